package com.rendaro.adapter;

import android.content.Context;

import com.rendaro.entity.GoodMode;

import java.util.List;

/**
 * Shows the modeName of each entry.
 */
public class ChooseGoodModeAdapter extends ChooseTextAdapter {

	public ChooseGoodModeAdapter(Context context, List<GoodMode> list) {
		super(context, toNames(list));
	}

	private static String[] toNames(List<GoodMode> list) {
		String[] names = new String[list.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = list.get(i).getModeName();
		}
		return names;
	}
}
