/*
 * Binds Order records to rows of the adapter_store_order layout, showing goods name, the people
 * involved, time, amounts and a status label. A row is inflated and its seven text views stored in
 * a ViewHolder tag only when the list offers no recycled view. Each bind writes every field from
 * the order at that position and formats the amount and outstanding amount with
 * StringUtils.formatMoney plus 元. It maps the numeric status to a label by comparing it with
 * values from Constant.
 */
package com.rendaro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendaro.R;
import com.rendaro.entity.Order;
import com.rendaro.utils.Constant;
import com.rendaro.utils.StringUtils;

import java.util.List;

public class StoreOrderAdapter extends MyBaseAdapter {

	private LayoutInflater mInflater;
	private Context mContext;
	private List<Order> mOrderList;

	public StoreOrderAdapter(Context mContext, List<Order> mOrderList) {
		super();
		this.mContext = mContext;
		this.mInflater = LayoutInflater.from(mContext);
		this.mOrderList = mOrderList;
	}

	@Override
	public int getCount() {
		// Gives 0 rows for a null list and the list size otherwise.
		return (null != mOrderList && mOrderList.size() > 0) ? mOrderList
				.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mOrderList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is returned as the id, so it is not tied to a particular order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_store_order, null);
			holder = new ViewHolder();
			holder.goodPrincipalTxt = (TextView) convertView
					.findViewById(R.id.txt_goodPrincipal);
			holder.goodTimeTxt = (TextView) convertView
					.findViewById(R.id.txt_goodTime);
			holder.accepPrincipalTxt = (TextView) convertView
					.findViewById(R.id.txt_accepPrincipal);
			holder.moneyTxt = (TextView) convertView.findViewById(R.id.txt_money);
			holder.poorMoneyTxt = (TextView) convertView
					.findViewById(R.id.txt_poorMoney);
			holder.statusTxt = (TextView) convertView
					.findViewById(R.id.txt_status);
			holder.goodNameTxt = (TextView) convertView
					.findViewById(R.id.txt_goodName);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.goodNameTxt.setText(mOrderList.get(position).getGoodName());
		holder.goodPrincipalTxt.setText(mOrderList.get(position)
				.getGoodPrincipal());
		holder.goodTimeTxt.setText(mOrderList.get(position).getGoodTime());
		holder.accepPrincipalTxt.setText(mOrderList.get(position)
				.getAccepPrincipal());
		holder.moneyTxt.setText(StringUtils.formatMoney(mOrderList.get(position)
				.getMoney())
				+ "元");
		holder.poorMoneyTxt.setText(StringUtils.formatMoney(mOrderList.get(
				position).getPoorMoney())
				+ "元");
		// The status is read once and compared against three Constant codes in turn: the new code
		// gives 新建, the shipping code gives 发货中 and the confirm code gives 确认收货.
		int status = mOrderList.get(position).getStatus();
		// With this empty default, a status that matches none of the three codes shows a blank
		// label. Because the label is set on every bind, this also clears any label left on a
		// recycled row.
		String statusStr = "";
		if (status == Constant.ORDER_STATUS_NEW) {
			statusStr = "新建";
		} else if (status == Constant.ORDER_STATUS_SHIPMENTING) {
			statusStr = "发货中";
		} else if (status == Constant.ORDER_STATUS_CONFIRM) {
			statusStr = "确认收货";
		}
		holder.statusTxt.setText(statusStr);
		return convertView;
	}

	private class ViewHolder {
		TextView goodNameTxt, goodPrincipalTxt, goodTimeTxt, accepPrincipalTxt,
				moneyTxt, statusTxt, poorMoneyTxt;
	}
}
