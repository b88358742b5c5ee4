/*
 * Reports whether the device has a connected active network, and logs the outcome.
 */
package com.rendaro.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class NetUtils {
	private static final String TAG = "NetUtils";
	
	public static boolean hasNet(Context context){
		boolean flag = false;
		//检查网络
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// This is null when there is no default network; the call needs the ACCESS_NETWORK_STATE
		// permission.
		NetworkInfo netinfo = cm.getActiveNetworkInfo();
		if (netinfo != null && netinfo.isConnected()) {
			flag = true;
			Log.i(TAG, "The net was connected");
		}else{
			Log.i(TAG, "The net was bad!");
		}
		return flag;
	}
}
