package com.rendaro.adapter;

import android.content.Context;

import com.rendaro.entity.Store;

import java.util.List;

/**
 * Shows the partnerName of each entry.
 */
public class ChooseCustomerAdapter extends ChooseTextAdapter {

	public ChooseCustomerAdapter(Context context, List<Store> list) {
		super(context, toNames(list));
	}

	private static String[] toNames(List<Store> list) {
		String[] names = new String[list.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = list.get(i).getPartnerName();
		}
		return names;
	}
}
