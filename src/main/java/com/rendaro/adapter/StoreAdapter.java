/*
 * Shows Store records in rows of the adapter_store layout and lets the user start a phone call by
 * tapping the phone number. getView inflates a row and caches its nine text views in a ViewHolder
 * only when no recycled view is given. It then fills every field from the record at that position,
 * formatting the money fields and the rate with StringUtils.formatMoney. It also attaches a
 * PhoneClickListener built around that row's holder. On a click, the listener reads the number
 * currently shown and starts a view intent for a tel: URI through the stored context.
 */
package com.rendaro.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendaro.R;
import com.rendaro.entity.Store;
import com.rendaro.utils.StringUtils;

import java.util.List;

public class StoreAdapter extends MyBaseAdapter {

	private LayoutInflater mInflater;
	private List<Store> mStoreList;
	private Context mContext;

	public StoreAdapter(Context mContext, List<Store> mStoreList) {
		super();
		this.mContext = mContext;
		this.mInflater = LayoutInflater.from(mContext);
		this.mStoreList = mStoreList;
	}

	@Override
	public int getCount() {
		// A null list gives 0 rows; a list of five stores gives 5.
		return (null != mStoreList && mStoreList.size() > 0) ? mStoreList
				.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mStoreList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_store, null);
			holder = new ViewHolder();
			holder.partnerNameTxt = (TextView) convertView
					.findViewById(R.id.txt_partnerName);
			holder.numberTxt = (TextView) convertView
					.findViewById(R.id.txt_number);
			holder.principalTxt = (TextView) convertView
					.findViewById(R.id.txt_principal);
			holder.phoneTxt = (TextView) convertView.findViewById(R.id.txt_phone);
			holder.addressTxt = (TextView) convertView
					.findViewById(R.id.txt_address);
			holder.amoutToTxt = (TextView) convertView
					.findViewById(R.id.txt_amoutTo);
			holder.poorMoneyTxt = (TextView) convertView
					.findViewById(R.id.txt_poorMoney);
			holder.rateTxt = (TextView) convertView.findViewById(R.id.txt_rate);
			holder.orgNameTxt = (TextView) convertView
					.findViewById(R.id.txt_orgName);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.orgNameTxt.setText(mStoreList.get(position).getOrgName());
		holder.partnerNameTxt
				.setText(mStoreList.get(position).getPartnerName());
		holder.principalTxt.setText(mStoreList.get(position).getPrincipal());
		holder.phoneTxt.setText(mStoreList.get(position).getPhone());
		// The address is prefixed with the label 地址：, so the view never shows the bare address.
		holder.addressTxt.setText("地址："
				+ mStoreList.get(position).getAddress());
		holder.amoutToTxt.setText(StringUtils.formatMoney(mStoreList.get(
				position).getAmoutTo())
				+ "元");
		holder.poorMoneyTxt.setText(StringUtils.formatMoney(mStoreList.get(
				position).getPoorMoney())
				+ "元");
		// The rate goes through the same formatMoney helper as the amounts, but ends in % instead
		// of 元.
		holder.rateTxt
				.setText(StringUtils.formatMoney(mStoreList.get(position)
						.getRate())
						+ "%");
		// String.valueOf turns the number into text, because setText given an int treats it as a
		// resource id.
		holder.numberTxt.setText(String.valueOf(mStoreList.get(position)
				.getNumber()));
		// 点击电话跳转
		holder.phoneTxt.setOnClickListener(new PhoneClickListener(holder));
		return convertView;
	}

	/**
	 * 点击电话设置跳转
	 * 
	 */
	private class PhoneClickListener implements View.OnClickListener {
		/**
		 * The listener keeps the holder rather than the phone string. The number dialled is
		 * therefore whatever the row shows at click time, even after the row has been recycled and
		 * rebound.
		 */
		private ViewHolder holder;

		public PhoneClickListener(ViewHolder holder) {
			super();
			this.holder = holder;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			// The displayed text is appended to tel: unchanged, so an empty phone field gives a
			// bare tel: URI.
			intent.setData(Uri.parse("tel:" + holder.phoneTxt.getText().toString()));
			// The intent is started with the context that was passed to the adapter's constructor.
			mContext.startActivity(intent);

		}

	}

	private class ViewHolder {
		TextView orgNameTxt, partnerNameTxt, numberTxt, principalTxt,
				phoneTxt, addressTxt, amoutToTxt, poorMoneyTxt, rateTxt;
	}
}
