/*
 * Lists Storage records in rows of the adapter_storage layout, showing warehouse type, storage
 * type, storage mode, count with unit and storage time. A row is inflated and its five text views
 * cached in a ViewHolder only when the list gives no view to recycle; otherwise the holder is read
 * from the view's tag. Every bind rewrites all five texts from the record at the given position.
 * No money formatting is applied in this adapter.
 */
package com.rendaro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendaro.R;
import com.rendaro.entity.Storage;

import java.util.List;

public class StorageAdapter extends MyBaseAdapter {

	private LayoutInflater mInflater;
	private Context mContext;
	private List<Storage> mList;

	public StorageAdapter(Context mContext, List<Storage> mList) {
		super();
		this.mContext = mContext;
		this.mInflater = LayoutInflater.from(mContext);
		this.mList = mList;
	}

	@Override
	public int getCount() {
		// Returns 0 when the list is null, so the list view shows nothing instead of failing.
		return (null != mList && mList.size() > 0) ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row index, not a value taken from the record.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_storage, null);
			holder = new ViewHolder();
			holder.warehouseTypeNameTxt = (TextView) convertView
					.findViewById(R.id.txt_warehouseTypeName);
			holder.storageTypeNameTxt = (TextView) convertView
					.findViewById(R.id.txt_storageTypeName);
			holder.storageModeNameTxt = (TextView) convertView
					.findViewById(R.id.txt_storageModeName);
			holder.countTxt = (TextView) convertView
					.findViewById(R.id.txt_count);
			holder.storageTimeTxt = (TextView) convertView
					.findViewById(R.id.txt_storageTime);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.warehouseTypeNameTxt.setText(mList.get(position)
				.getWarehouseTypeName());
		holder.storageTypeNameTxt.setText(mList.get(position)
				.getStorageTypeName());
		holder.storageModeNameTxt.setText(mList.get(position)
				.getStorageModeName());
		holder.countTxt.setText(mList.get(position).getCount()
				+ mList.get(position).getUnit());
		// The storage time is set as the record supplies it, with no formatting.
		holder.storageTimeTxt.setText(mList.get(position).getStorageTime());
		return convertView;
	}

	private class ViewHolder {
		TextView warehouseTypeNameTxt, storageTypeNameTxt, storageModeNameTxt,
				countTxt, storageTimeTxt;
	}
}
