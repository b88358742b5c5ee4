package com.rendaro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Rows of plain text for the pickers, in array order with no header rows; the other Choose*
 * adapters hand it the names of their entries.
 */
public class ChooseTextAdapter extends MyBaseAdapter {

	private String[] mTextArray;
	private LayoutInflater mInflater;

	public ChooseTextAdapter(Context context, String[] textArray) {
		this.mInflater = LayoutInflater.from(context);
		this.mTextArray = textArray;
	}

	@Override
	public int getCount() {
		return mTextArray != null ? mTextArray.length : 0;
	}

	@Override
	public Object getItem(int position) {
		return mTextArray[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(mTextArray[position]);
		return convertView;
	}
}
