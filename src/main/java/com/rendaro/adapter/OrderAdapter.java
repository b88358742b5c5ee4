/*
 * Binds Order records to adapter_order rows: partner, organization, goods, person and time,
 * delivery address, total money, poor money with a colour cue, and a status label. Money values
 * pass through StringUtils.formatMoney and get a 元 suffix. The caller's list is kept by reference,
 * so the caller edits it and calls notifyDataSetChanged.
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

public class OrderAdapter extends MyBaseAdapter {

	private List<Order> mOrderList;
	private LayoutInflater mInflater;
	/**
	 * Needed in getView to resolve colour resources.
	 */
	private Context mContext;

	public OrderAdapter(Context context, List<Order> list) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.mOrderList = list;
	}

	@Override
	public int getCount() {
		// A null list and an empty list both give zero rows.
		return (mOrderList != null && mOrderList.size() > 0) ? mOrderList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mOrderList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row inflates the layout and caches its ten text views in a ViewHolder tag; a
		// recycled row skips those lookups.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_order, null);
			holder = new ViewHolder();
			holder.goodNameTxt = (TextView) convertView.findViewById(R.id.txt_goodName);
			holder.goodPrincipalTxt = (TextView) convertView.findViewById(R.id.txt_goodPrincipal);
			holder.goodTimeTxt = (TextView) convertView.findViewById(R.id.txt_goodTime);
			holder.accepAdderTxt = (TextView) convertView.findViewById(R.id.txt_accepAdder);
			holder.accepPrincipalTxt = (TextView) convertView.findViewById(R.id.txt_accepPrincipal);
			holder.moneyTxt = (TextView) convertView.findViewById(R.id.txt_money);
			holder.poorMoneyTxt = (TextView) convertView.findViewById(R.id.txt_poorMoney);
			holder.statusTxt = (TextView) convertView.findViewById(R.id.txt_status);
			holder.orgNameTxt = (TextView) convertView.findViewById(R.id.txt_orgName);
			holder.partnerNameTxt = (TextView) convertView.findViewById(R.id.txt_partnerName);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.partnerNameTxt.setText(mOrderList.get(position).getPartnerName());
		holder.orgNameTxt.setText(mOrderList.get(position).getOrgName());
		holder.goodNameTxt.setText(mOrderList.get(position).getGoodName());
		holder.goodPrincipalTxt.setText(mOrderList.get(position).getGoodPrincipal());
		holder.goodTimeTxt.setText(mOrderList.get(position).getGoodTime());
		// The address is shown after a fixed label prefix.
		holder.accepAdderTxt.setText("地址：" + mOrderList.get(position).getAccepAdder());
		holder.accepPrincipalTxt.setText(mOrderList.get(position).getAccepPrincipal());
		holder.moneyTxt.setText(StringUtils.formatMoney(mOrderList.get(position).getMoney()) + "元");
		// The colour is set on every bind, in both branches, because a recycled row would
		// otherwise keep the previous order's colour: poor_money for a positive amount, poor_blue
		// for zero or below.
		if (mOrderList.get(position).getPoorMoney() > 0) {
			holder.poorMoneyTxt.setTextColor(mContext.getResources().getColor(R.color.poor_money));
		} else {
			holder.poorMoneyTxt.setTextColor(mContext.getResources().getColor(R.color.poor_blue));
		}
		holder.poorMoneyTxt.setText(StringUtils.formatMoney(mOrderList.get(position).getPoorMoney()) + "元");
		// Starts empty, so any status other than the three Constant values gives a blank label
		// instead of the text left over from a recycled row.
		String statusStr = "";
		int status = mOrderList.get(position).getStatus();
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
		TextView goodNameTxt, goodPrincipalTxt, goodTimeTxt, accepAdderTxt, accepPrincipalTxt, moneyTxt,
				poorMoneyTxt, statusTxt, orgNameTxt,partnerNameTxt;
	}
}
