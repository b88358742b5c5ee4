/*
 * Renders ProductClassify records as list rows with the adapter_productclassify layout, the same
 * layout and field set that ProcurementClassifyAdapter uses. getView inflates a row and caches its
 * five text views in a ViewHolder only for a fresh row; for a recycled row it reads the holder
 * back from the tag. It then fills organisation, material, model, count and total from the record
 * at that position. All five are written on every bind, so reused rows show only current data.
 */
package com.rendaro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendaro.R;
import com.rendaro.entity.ProductClassify;
import com.rendaro.utils.StringUtils;

import java.util.List;

public class ProductClassifyAdapter extends MyBaseAdapter {

	private LayoutInflater mInflater;
	private List<ProductClassify> mClassifyList;
	private Context mContext;

	public ProductClassifyAdapter(Context mContext,
			List<ProductClassify> mClassifyList) {
		super();
		this.mContext = mContext;
		this.mInflater = LayoutInflater.from(mContext);
		this.mClassifyList = mClassifyList;
	}

	@Override
	public int getCount() {
		// Null and empty lists both give 0 rows; otherwise the row count equals the list size.
		return (null != mClassifyList && mClassifyList.size() > 0) ? mClassifyList
				.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mClassifyList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Position doubles as the id, so it only identifies a record while the list order stays
		// the same.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_productclassify,
					null);
			holder = new ViewHolder();
			holder.materialNameTxt = (TextView) convertView
					.findViewById(R.id.txt_materialName);
			holder.modeNameTxt = (TextView) convertView
					.findViewById(R.id.txt_modeName);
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
		holder.orgNameTxt.setText(mClassifyList.get(position).getOrgName());
		holder.materialNameTxt.setText(mClassifyList.get(position)
				.getMaterialName());
		holder.modeNameTxt.setText(mClassifyList.get(position).getModeName());
		// Count and unit share one text view; the total is formatted by StringUtils.formatMoney
		// and ends in 元.
		holder.countTxt.setText(mClassifyList.get(position).getCount()
				+ mClassifyList.get(position).getUnit());
		holder.amoutToTxt.setText(StringUtils.formatMoney(mClassifyList.get(
				position).getAmoutTo())
				+ "元");
		return convertView;
	}

	private class ViewHolder {
		TextView orgNameTxt, materialNameTxt, modeNameTxt, countTxt, amoutToTxt;
	}
}
