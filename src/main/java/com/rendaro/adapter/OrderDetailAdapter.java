/*
 * Binds OrderDetail lines to adapter_order_detail rows: goods type, mode, unit price, count with
 * unit, and line total. Price and total pass through StringUtils.formatMoney and get a 元 suffix.
 * The list is held by reference, so the caller edits it and calls notifyDataSetChanged to redraw.
 */
package com.rendaro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendaro.R;
import com.rendaro.entity.OrderDetail;
import com.rendaro.utils.StringUtils;

import java.util.List;

public class OrderDetailAdapter extends MyBaseAdapter {

	private List<OrderDetail> mOrderDetailList;
	private LayoutInflater mInflater;
	private Context mContext;

	public OrderDetailAdapter(Context context, List<OrderDetail> list) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.mOrderDetailList = list;
	}

	@Override
	public int getCount() {
		// A null list and an empty list both give zero rows.
		return (mOrderDetailList != null && mOrderDetailList.size() > 0) ? mOrderDetailList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mOrderDetailList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids shift when lines are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row inflates the layout and stores its five text views in a holder tag; a recycled
		// row reads that holder back.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_order_detail, null);
			holder = new ViewHolder();
			holder.goodTypeNameTxt = (TextView) convertView.findViewById(R.id.txt_goodTypeName);
			holder.goodModeNameTxt = (TextView) convertView.findViewById(R.id.txt_goodModeName);
			holder.priceTxt = (TextView) convertView.findViewById(R.id.txt_price);
			holder.countTxt = (TextView) convertView.findViewById(R.id.txt_count);
			holder.amoutToTxt = (TextView) convertView.findViewById(R.id.txt_amoutTo);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.goodTypeNameTxt.setText(mOrderDetailList.get(position).getGoodTypeName());
		holder.goodModeNameTxt.setText(mOrderDetailList.get(position).getGoodModeName());
		holder.priceTxt.setText(StringUtils.formatMoney(mOrderDetailList.get(position).getPrice()) + "元");
		// Count and unit are joined with no separator.
		holder.countTxt.setText(mOrderDetailList.get(position).getCount() + mOrderDetailList.get(position).getUnit());
		// The line total is read from the record as given; it is not computed here from price and
		// count.
		holder.amoutToTxt.setText(StringUtils.formatMoney(mOrderDetailList.get(position).getAmoutTo()) + "元");

		return convertView;
	}

	private class ViewHolder {
		TextView goodTypeNameTxt, goodModeNameTxt, priceTxt, countTxt, amoutToTxt;
	}
}
