/*
 * Wraps the location SDK client to deliver repeated position fixes, with address parts, to one
 * Callback. The constructor sets high-accuracy mode, GCJ-02 coordinates, GPS, address lookup and a
 * 5-second scan interval. Callers call registerListener before start, and stop to unregister and
 * halt the client. The inner listener copies each fix into a LocationInfo of strings and passes it
 * to the public callback field, which can be set or replaced at any time.
 */
package com.bramerix.seller.utils;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class LocationManager {
    private final LocationClient locationClient;
    private final LocationListener locationListener;
    public Callback callback;

    public LocationManager(Context context) {
        LocationClientOption option = new LocationClientOption();

        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);

        // "gcj02" makes the reported latitude and longitude GCJ-02 coordinates, not raw WGS-84.
        option.setCoorType("gcj02");

        // While the client runs, fixes repeat every 5000 ms.
        option.setScanSpan(5000);

        option.setOpenGps(true);

        option.setProdName("Marketplace Customer");

        option.setIsNeedAddress(true);

        option.setScanSpan(5000);

        locationListener = new LocationListener();

        // The application context is passed, so the client is not given the caller's Activity.
        locationClient = new LocationClient(context.getApplicationContext());
        locationClient.setLocOption(option);
    }

    private class LocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Fixes that arrive while no callback is set are dropped. A null location is forwarded
            // as null, so callbacks must handle null.
            if (callback != null) {
                if (bdLocation != null) {
                    double latitude = bdLocation.getLatitude();
                    double longitude = bdLocation.getLongitude();
                    String province = bdLocation.getProvince();
                    String city = bdLocation.getCity();
                    String district = bdLocation.getDistrict();
                    String street = bdLocation.getStreet();

                    LocationInfo info = new LocationInfo();
                    // Coordinates become decimal strings via String.valueOf; for example, 31.2304
                    // becomes "31.2304".
                    info.latitude = String.valueOf(latitude);
                    info.longitude = String.valueOf(longitude);
                    info.province = province;
                    info.city = city;
                    info.district = district;
                    info.street = street;
                    callback.onLocationReceived(info);
                } else {
                    callback.onLocationReceived(null);
                }
            }
        }
    }

    public final void start() {
        if (locationClient != null) {
            locationClient.start();
            // requestLocation asks for a fix right away, on top of the periodic scans.
            locationClient.requestLocation();
        }
    }

    public final void registerListener() {
        // Registration is skipped once the client has started, so registerListener must run before
        // start() or no fixes reach the callback.
        if (locationClient != null && !locationClient.isStarted()) {
            locationClient.registerLocationListener(locationListener);
        }
    }

    public final void stop() {
        // Only a started client is stopped. The listener is unregistered before the client stops,
        // and a later registerListener and start pair can run again.
        if (locationClient != null && locationClient.isStarted()) {
            locationClient.unRegisterLocationListener(locationListener);
            locationClient.stop();
        }
    }

    public static class LocationInfo {
        public String longitude;
        public String latitude;
        public String province;
        public String city;
        public String district;
        public String street;
    }

    public interface Callback {
        void onLocationReceived(LocationInfo info);
    }
}
