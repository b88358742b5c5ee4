/*
 * Binds a list of Position records to rows of a list view, one row per record, using the
 * adapter_position layout. getCount reports the list size. getView inflates a row only when no
 * recycled view is supplied, and caches the row's five text views in a ViewHolder stored as the
 * view's tag. Every bind then overwrites all five fields from the record at that position, so a
 * recycled row never keeps values from its previous item.
 */
package com.rendaro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendaro.R;
import com.rendaro.entity.Position;
import com.rendaro.utils.StringUtils;

import java.util.List;

public class PositionAdapter extends MyBaseAdapter {

	private LayoutInflater mInflater;
	private Context mContext;
	private List<Position> mList;

	public PositionAdapter(Context mContext, List<Position> mList) {
		super();
		this.mContext = mContext;
		this.mInflater = LayoutInflater.from(mContext);
		this.mList = mList;
	}

	@Override
	public int getCount() {
		// A null list yields 0 rows rather than an exception, so the adapter can be built before
		// data arrives; a list of three records yields 3.
		return (null != mList && mList.size() > 0) ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so ids shift whenever the list is reordered or items are
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_position, null);
			holder = new ViewHolder();
			holder.positionNameTxt = (TextView) convertView
					.findViewById(R.id.txt_positionName);
			holder.fineTxt = (TextView) convertView.findViewById(R.id.txt_fine);
			holder.countTxt = (TextView) convertView
					.findViewById(R.id.txt_count);
			holder.amoutToTxt = (TextView) convertView
					.findViewById(R.id.txt_amoutTo);
			holder.orgNameTxt = (TextView) convertView
					.findViewById(R.id.txt_orgName);
			// The tag keeps the holder with the view, so later binds of this row skip the
			// findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.orgNameTxt.setText(mList.get(position).getOrgName());
		holder.positionNameTxt.setText(mList.get(position).getPositionName());
		// The fine and total amounts go through StringUtils.formatMoney and get the 元 suffix; the
		// count is shown next to its unit in one view.
		holder.fineTxt.setText(StringUtils.formatMoney(mList.get(position)
				.getFine())
				+ "元");
		holder.countTxt.setText(mList.get(position).getCount()
				+ mList.get(position).getUnit());
		holder.amoutToTxt
				.setText(StringUtils.formatMoney(mList.get(position)
						.getAmoutTo())
						+ "元");
		return convertView;
	}

	private class ViewHolder {
		TextView orgNameTxt, positionNameTxt, fineTxt, countTxt, amoutToTxt;
	}
}
