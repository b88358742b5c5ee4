/*
 * Fills list rows from Pruchase records using the adapter_pruchase layout: name, factory, time,
 * amount and outstanding amount. Rows are inflated only when no recycled view is passed in, and
 * their text views are cached in a ViewHolder kept as the view's tag. On every bind both amounts
 * are formatted with StringUtils.formatMoney plus 元. The outstanding amount also gets a text
 * colour chosen by its sign.
 */
package com.rendaro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendaro.R;
import com.rendaro.entity.Pruchase;
import com.rendaro.utils.StringUtils;

import java.util.List;

public class PruchaseAdapter extends MyBaseAdapter {

	private LayoutInflater mInflater;
	private Context mContext;
	private List<Pruchase> mList;

	public PruchaseAdapter(Context mContext, List<Pruchase> mList) {
		super();
		this.mContext = mContext;
		this.mInflater = LayoutInflater.from(mContext);
		this.mList = mList;
	}

	@Override
	public int getCount() {
		// A null list is treated as empty and yields 0 rows.
		return (null != mList && mList.size() > 0) ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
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
			// This runs only for a fresh row; recycled rows take the else branch and reuse their
			// cached holder.
			convertView = mInflater.inflate(R.layout.adapter_pruchase, null);
			holder = new ViewHolder();
			holder.pruchaseNameTxt = (TextView) convertView
					.findViewById(R.id.txt_pruchaseName);
			holder.factoryNameTxt = (TextView) convertView
					.findViewById(R.id.txt_factoryName);
			holder.pruchaseTimeTxt = (TextView) convertView
					.findViewById(R.id.txt_pruchaseTime);
			holder.moneyTxt = (TextView) convertView.findViewById(R.id.txt_money);
			holder.poorMoneyTxt = (TextView) convertView
					.findViewById(R.id.txt_poorMoney);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.pruchaseNameTxt.setText(mList.get(position).getPruchaseName());
		holder.factoryNameTxt.setText(mList.get(position).getFactoryName());
		// The purchase time is shown as the record supplies it, with no formatting.
		holder.pruchaseTimeTxt.setText(mList.get(position).getPruchaseTime());
		holder.moneyTxt.setText(StringUtils.formatMoney(mList.get(position)
				.getMoney())
				+ "元");
		// 欠款为正时用 poor_money 颜色，否则用 poor_blue 颜色
		if (mList.get(position).getPoorMoney()>0) {
			holder.poorMoneyTxt.setTextColor(mContext.getResources().getColor(R.color.poor_money));
		} else {
			// Zero and negative amounts both land here, so an outstanding amount of 0 shows in
			// poor_blue. A colour is set in each branch because a recycled row would otherwise
			// keep the colour of the item it showed before.
			holder.poorMoneyTxt.setTextColor(mContext.getResources().getColor(R.color.poor_blue));
		}
		holder.poorMoneyTxt.setText(StringUtils.formatMoney(mList.get(position)
				.getPoorMoney())
				+ "元");
		return convertView;
	}

	private class ViewHolder {
		TextView pruchaseNameTxt, factoryNameTxt, pruchaseTimeTxt, moneyTxt,
				poorMoneyTxt;
	}
}
