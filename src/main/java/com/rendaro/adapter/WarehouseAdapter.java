/*
 * Presents Warehouse records in rows of the adapter_warehouse layout: organisation, warehouse
 * type, material type, material model, unit price, count with unit and total amount. getView
 * inflates a row and looks up its seven text views only when no recycled view is supplied, caching
 * them in a ViewHolder set as the tag. Each bind then overwrites all seven from the record at that
 * position. Price and total are formatted by StringUtils.formatMoney and suffixed with 元.
 */
package com.rendaro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendaro.R;
import com.rendaro.entity.Warehouse;
import com.rendaro.utils.StringUtils;

import java.util.List;

public class WarehouseAdapter extends MyBaseAdapter {

	private LayoutInflater mInflater;
	private Context mContext;
	private List<Warehouse> mList;

	public WarehouseAdapter(Context mContext, List<Warehouse> mList) {
		super();
		this.mContext = mContext;
		this.mInflater = LayoutInflater.from(mContext);
		this.mList = mList;
	}

	@Override
	public int getCount() {
		// A null list yields 0 rows, and an empty list yields 0 as well.
		return (null != mList && mList.size() > 0) ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the same Warehouse object that getView reads for this row.
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_warehouse, null);
			holder = new ViewHolder();
			holder.warehouseTypeNameTxt = (TextView) convertView
					.findViewById(R.id.txt_warehouseTypeName);
			holder.materialTypeNameTxt = (TextView) convertView
					.findViewById(R.id.txt_materialTypeName);
			holder.materialModeNameTxt = (TextView) convertView
					.findViewById(R.id.txt_materialModeName);
			holder.priceTxt = (TextView) convertView.findViewById(R.id.txt_price);
			holder.countTxt = (TextView) convertView
					.findViewById(R.id.txt_count);
			holder.amoutToTxt = (TextView) convertView
					.findViewById(R.id.txt_amoutTo);
			holder.orgNameTxt = (TextView) convertView
					.findViewById(R.id.txt_orgName);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.orgNameTxt.setText(mList.get(position).getOrgName());
		holder.warehouseTypeNameTxt.setText(mList.get(position)
				.getWarehouseTypeName());
		holder.materialTypeNameTxt.setText(mList.get(position)
				.getMaterialTypeName());
		holder.materialModeNameTxt.setText(mList.get(position)
				.getMaterialModeName());
		// Price and total both go through StringUtils.formatMoney; the count between them is shown
		// with its unit in one view.
		holder.priceTxt.setText(StringUtils.formatMoney(mList.get(position)
				.getPrice())
				+ "元");
		holder.countTxt.setText(mList.get(position).getCount()
				+ mList.get(position).getUnit());
		holder.amoutToTxt.setText(StringUtils.formatMoney(mList.get(position)
				.getAmoutTo())
				+ "元");

		// The returned view carries the holder in its tag, so the list view can pass it back as
		// convertView for a later row.
		return convertView;
	}

	private class ViewHolder {
		TextView orgNameTxt, warehouseTypeNameTxt, materialTypeNameTxt,
				materialModeNameTxt, priceTxt, countTxt, amoutToTxt;
	}
}
