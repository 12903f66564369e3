/*
 * Shows the device's external-storage images in a grid, newest first, by querying MediaStore
 * through a support CursorLoader. onCreate sets up the grid and its adapter, adds an action-bar
 * text action and the grid's click and layout listeners, then starts loader 0. When the query
 * returns, onLoadFinished collects the file path of every row into a new list and passes it to the
 * adapter.
 */
package com.bramerix.seller.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.widget.GridView;

import com.bramerix.seller.R;
import com.bramerix.seller.ui.adapter.ImageGridAdapter;
import com.bramerix.seller.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ImageSelectorActivity extends BaseActivity implements LoaderCallbacks<Cursor>{

	/**
	 * Column order matters: index 0 (DATA) is read as the file path and index 2 (DATE_ADDED) is
	 * the sort key.
	 */
	private static final String[] projection = new String[]{
		MediaStore.Images.Media.DATA,
        MediaStore.Images.Media.DISPLAY_NAME,
        MediaStore.Images.Media.DATE_ADDED,
        MediaStore.Images.ImageColumns._ID
	};
	
	ArrayList<String> imagePaths = new ArrayList<String>();
	
	GridView gridView;
	ImageGridAdapter adapter;
	
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle arg1) {
		// No selection arguments, so every image row is returned, sorted by DATE_ADDED with the
		// newest first.
		return new CursorLoader(ImageSelectorActivity.this, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, projection[2]+" DESC");
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		List<String> temp = new ArrayList<String>();
		// A null or empty cursor leaves the adapter's current data unchanged.
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					// The column index is looked up again for every row; DATA holds the image's
					// file path.
					String path = cursor.getString(cursor.getColumnIndex(projection[0]));
					temp.add(path);
				} while (cursor.moveToNext());
				adapter.setData(temp);
			} else {
				System.out.println("no image found");
			}
		}
	}
	
	@Override
	public void onLoaderReset(Loader<Cursor> arg0) {}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_selector);
		
		actionBar.addTextAction("确定", new ConfirmClickListener(this));
		
		gridView = (GridView) findViewById(R.id.grid);
		adapter = new ImageGridAdapter(this);
		gridView.setAdapter(adapter);
		
		gridView.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(this));
		
		gridView.setOnItemClickListener(new GridItemClickListener(this));
		
		// Runs after the adapter is built, because onLoadFinished writes into the adapter.
		getSupportLoaderManager().initLoader(0,null,this);
	}
	
}
