/*
 * Shows a Baidu map centred on a position passed in the starting intent, with a draggable marker
 * the user moves by dragging it or tapping the map. On confirm, it queues a background job that
 * stores the marker's latitude and longitude for the user, then returns RESULT_OK and closes. The
 * centring, marker, listeners and confirm handler are set up only when the intent carries both
 * coordinate extras. Without them the map shows but has no marker, and the button has no click
 * handler. The pause, resume and destroy callbacks pass through to the MapView, which needs them
 * to manage its own rendering.
 */
package com.bramerix.seller.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.bramerix.seller.R;
import com.bramerix.seller.jobs.UpdateUserInfoJob;
import com.bramerix.seller.ui.base.BaseActivity;

/**
 * 地图
 * 
 */
public class MapSettingActivity extends BaseActivity {

	// UI相关
	private MapView mapView = null;
	private Button confirmButton;

	/**
	 * Hold the starting coordinates from the intent; they are not updated when the marker moves.
	 */
	private double latitude; // 纬度
	private double longitude; // 经度

	/**
	 * 提交地址
	 * 
	 * @param lat
	 * @param lng
	 */
	final void submitLocation(double lat, double lng) {
		// The job only updates latitude and longitude. It runs through jobManager in the
		// background, so this method returns before the update is done.
		UpdateUserInfoJob updateUserInfoJob = new UpdateUserInfoJob();
		updateUserInfoJob.setLatitude(lat);
		updateUserInfoJob.setLongitude(lng);
		jobManager.addJobInBackground(updateUserInfoJob);
	}

	/**
	 * 初始化地图
	 * 
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The Baidu SDK must be initialised before a layout holding a MapView is inflated, so this
		// has to come before setContentView.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_map_setting);
		mapView = (MapView) findViewById(R.id.mv_map);
		confirmButton = (Button) findViewById(R.id.btn_active);
		
		BaiduMap baiduMap = mapView.getMap();
		
		Intent intent = getIntent();
		// Both extras are required, so the 0 defaults below are never used.
		if (intent.hasExtra("longitude") && intent.hasExtra("latitude")) {
			latitude = intent.getDoubleExtra("latitude", 0);
			longitude = intent.getDoubleExtra("longitude", 0);
			LatLng latlng = new LatLng(latitude, longitude);
			
			MapStatusUpdate status = MapStatusUpdateFactory.newLatLng(latlng);
			baiduMap.setMapStatus(status);
			
			// Zoom is applied as a second status update after the move to the centre.
			MapStatusUpdate status2 = MapStatusUpdateFactory.zoomTo(13.0F);
			baiduMap.setMapStatus(status2);
			
			BitmapDescriptor markerResource = BitmapDescriptorFactory
					.fromResource(R.drawable.icon_geo);
			
			// The marker is final so the tap, drag and confirm handlers all share the same
			// overlay.
			final Marker marker = (Marker) baiduMap.addOverlay((new MarkerOptions())
					.position(latlng).icon(markerResource).zIndex(9).draggable(true));
			
			baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

				@Override
				public boolean onMapPoiClick(MapPoi arg0) {
					return false;
				}

				@Override
				public void onMapClick(LatLng geo) {
					// A tap only moves the marker. Its position is read later, when confirm is
					// pressed.
					marker.setPosition(geo);
				}

			});

			baiduMap.setOnMarkerDragListener(new BaiduMap.OnMarkerDragListener() {

				@Override
				public void onMarkerDrag(Marker arg0) {
				}

				@Override
				public void onMarkerDragEnd(Marker marker) {
					// A drag end only logs the new position; nothing is saved until confirm.
					LatLng geo = marker.getPosition();
					double lat = geo.latitude;
					double log = geo.longitude;
					Log.d("Fabrico", String.format("lat:%f, log:%f", lat, log));
				}

				@Override
				public void onMarkerDragStart(Marker marker) {
				}
			});

			confirmButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Submits wherever the marker sits at click time, whether it was moved by a
					// drag or a tap.
					submitLocation(marker.getPosition().latitude, marker.getPosition().longitude);
					setResult(RESULT_OK);
					finish();
				}
			});
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

}
