/*
 * Shows ProcurementClassify records in a list view, one row per record, each row built from the
 * adapter_productclassify layout. A new row is inflated and its five text views looked up only
 * when the list supplies no view to reuse. The views are kept in a ViewHolder attached as the tag
 * and fetched back from recycled rows. Each call to getView then writes every field of the record
 * at that position, so nothing from a row's earlier item survives reuse.
 */
package com.rendaro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendaro.R;
import com.rendaro.entity.ProcurementClassify;
import com.rendaro.utils.StringUtils;

import java.util.List;

public class ProcurementClassifyAdapter extends MyBaseAdapter {

	private LayoutInflater mInflater;
	private List<ProcurementClassify> mClassifyList;
	private Context mContext;

	public ProcurementClassifyAdapter(Context mContext,
			List<ProcurementClassify> mClassifyList) {
		super();
		this.mContext = mContext;
		this.mInflater = LayoutInflater.from(mContext);
		this.mClassifyList = mClassifyList;
	}

	@Override
	public int getCount() {
		// Returns 0 for a null list, so an adapter built with no data shows an empty list instead
		// of failing.
		return (null != mClassifyList && mClassifyList.size() > 0) ? mClassifyList
				.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mClassifyList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// ProductClassifyAdapter inflates this same layout, so both classes depend on its five
			// view ids.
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
		holder.countTxt.setText(mClassifyList.get(position).getCount()
				+ mClassifyList.get(position).getUnit());
		// Only the total amount is passed through StringUtils.formatMoney and suffixed with 元; the
		// count is shown with its unit in a single view.
		holder.amoutToTxt.setText(StringUtils.formatMoney(mClassifyList.get(
				position).getAmoutTo())
				+ "元");
		return convertView;
	}

	private class ViewHolder {
		TextView orgNameTxt, materialNameTxt, modeNameTxt, countTxt, amoutToTxt;
	}
}
