package com.rendaro.adapter;

import android.content.Context;

import com.rendaro.entity.GoodType;

import java.util.List;

/**
 * Shows the materialName of each entry.
 */
public class ChooseGoodTypeAdapter extends ChooseTextAdapter {

	public ChooseGoodTypeAdapter(Context context, List<GoodType> list) {
		super(context, toNames(list));
	}

	private static String[] toNames(List<GoodType> list) {
		String[] names = new String[list.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = list.get(i).getMaterialName();
		}
		return names;
	}
}
