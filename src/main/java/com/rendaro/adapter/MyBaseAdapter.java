/*
 * Base adapter that gives subclasses one shared image-loading setup and centered short toasts. Its
 * own list methods report no rows and return no views, so each concrete adapter overrides them
 * with its own data.
 */
package com.rendaro.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.rendaro.R;
import com.rendaro.custom.AnimateFirstDisplayListener;

public class MyBaseAdapter extends BaseAdapter {
	
	/**
	 * Both fields are public, so subclasses can display images through the shared ImageLoader
	 * singleton with AnimateFirstDisplayListener attached.
	 */
	public ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	public ImageLoader imageLoader = ImageLoader.getInstance();
	
	/**
	 * Shows R.drawable.icon while loading, for an empty URI and on failure; keeps images in memory
	 * and on disk, and applies no scaling.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.icon)
			.showImageForEmptyUri(R.drawable.icon)
			.imageScaleType(ImageScaleType.NONE)
			.showImageOnFail(R.drawable.icon)
			.cacheInMemory(true).cacheOnDisk(true).build();
	
	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}

	protected void showToast(Context context, String content) {
		Toast toast = Toast.makeText(context, content, Toast.LENGTH_SHORT);
		// Toasts are moved to the screen center instead of their default position.
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	protected void showToast(Context context, int resId) {
		Toast toast = Toast.makeText(context, context.getString(resId), Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

}
