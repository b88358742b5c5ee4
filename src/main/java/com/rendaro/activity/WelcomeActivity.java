/*
 * Splash screen that waits three seconds and then picks the next step from a boolean in private
 * shared preferences. initView posts one delayed message, and handleMessage acts on it on the main
 * thread, while the back key is swallowed during the wait.
 */
package com.rendaro.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;

import com.rendaro.R;

public class WelcomeActivity extends BaseActivity implements Handler.Callback{
    
	private static final int GO_HOME = 1;
	private static final int GO_GUIDE = 2;
	private static final long DELAY_MILLIS = 3000;
	
	private Handler mHandler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		mHandler = new Handler(this);
		initView();
    }

	@Override
	protected void initView() {
		SharedPreferences preferences = getSharedPreferences("sharedpref_first",MODE_PRIVATE);
		// A missing flag reads as false, so a fresh install takes the GO_HOME path.
		boolean isFirstIn = preferences.getBoolean("isFirstIn", false);
		Log.i("WelcomeActivity", "isFirstIn: "+isFirstIn);
		if(!isFirstIn){
			mHandler.sendEmptyMessageDelayed(GO_HOME, DELAY_MILLIS);
		}else {
			mHandler.sendEmptyMessageDelayed(GO_GUIDE, DELAY_MILLIS);
		}
		
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case GO_HOME:
			startActivity(HomeActivity.class);
			finish();
			break;
		case GO_GUIDE:
			// Closes the splash without starting another screen.
			finish();
			break;
		}
		
		return false;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning true consumes the back key, so the user cannot leave before the timed
			// message fires.
			return true;
		}else {
			return super.onKeyDown(keyCode, event);
		}
	}
    
}
