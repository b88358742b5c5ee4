package com.rendaro.adapter;

import android.content.Context;

import com.rendaro.entity.Store;

import java.util.List;

/**
 * Shows the orgName of each entry.
 */
public class ChooseOrgAdapter extends ChooseTextAdapter {

	public ChooseOrgAdapter(Context context, List<Store> list) {
		super(context, toNames(list));
	}

	private static String[] toNames(List<Store> list) {
		String[] names = new String[list.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = list.get(i).getOrgName();
		}
		return names;
	}
}
