/*
 * Binds a list of Material records to rows of adapter_material, showing used type, mode, count
 * with unit, and used time. The caller's list is kept by reference, so the caller edits that list
 * and calls notifyDataSetChanged to refresh the rows.
 */
package com.rendaro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendaro.R;
import com.rendaro.entity.Material;

import java.util.List;

public class MaterialAdapter extends MyBaseAdapter {

	private List<Material> mList;
	private LayoutInflater mInflater;
	private Context mContext;

	public MaterialAdapter(Context context, List<Material> list) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.mList = list;
	}

	@Override
	public int getCount() {
		// A null list and an empty list both report zero rows.
		return (mList != null && mList.size() > 0) ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so an id changes when items are inserted or removed
		// above it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a new row inflates the layout and looks up its four text views; a recycled row
		// reuses the holder stored in its tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_material, null);
			holder = new ViewHolder();
			holder.usedTypeNameTxt = (TextView) convertView.findViewById(R.id.txt_usedTypeName);
			holder.usedModeNameTxt = (TextView) convertView.findViewById(R.id.txt_usedModeName);
			holder.countTxt = (TextView) convertView.findViewById(R.id.txt_count);
			holder.usedTimeTxt = (TextView) convertView.findViewById(R.id.txt_usedTime);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.usedTypeNameTxt.setText(mList.get(position).getUsedTypeName());
		holder.usedModeNameTxt.setText(mList.get(position).getUsedModeName());
		// Count and unit are joined with no separator.
		holder.countTxt.setText(mList.get(position).getCount() + mList.get(position).getUnit());
		holder.usedTimeTxt.setText(mList.get(position).getUsedTime());

		return convertView;
	}

	private class ViewHolder {
		TextView usedTypeNameTxt, usedModeNameTxt, countTxt, usedTimeTxt;
	}
}
