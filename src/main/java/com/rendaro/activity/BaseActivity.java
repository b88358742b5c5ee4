package com.rendaro.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.rendaro.R;
import com.rendaro.utils.AppManager;
import com.rendaro.utils.NetUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Base of every screen: registers the activity with AppManager while it lives, and supplies view
 * lookup, toasts, the loading dialog, the network check, starting screens and the date picker.
 */
public abstract class BaseActivity extends Activity {

	// 加载对话框
	private Dialog mLoadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		hideLoadingDialog();
		AppManager.getInstance().removeActivity(this);
		super.onDestroy();
	}

	// 初始化控件
	protected abstract void initView();

	protected View findView(int id) {
		return findViewById(id);
	}

	protected View findView(View view, int id) {
		return view.findViewById(id);
	}

	protected void showToast(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}

	protected void showToast(String content) {
		Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
	}

	// 显示加载对话框
	protected void showLoadingDialog() {
		if (mLoadingDialog == null) {
			mLoadingDialog = new Dialog(this, R.style.Dialog);
			mLoadingDialog.setContentView(new ProgressBar(this));
			mLoadingDialog.setCanceledOnTouchOutside(false);
		}
		if (!mLoadingDialog.isShowing()) {
			mLoadingDialog.show();
		}
	}

	// 隐藏加载对话框
	protected void hideLoadingDialog() {
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
	}

	// 检查网络
	protected void checkNet() {
		if (!NetUtils.hasNet(this)) {
			showToast(R.string.check_net);
		}
	}

	protected void startActivity(Class<?> cls) {
		startActivity(cls, null);
	}

	protected void startActivity(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(this, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	protected void startActivityForResult(Class<?> cls, Bundle bundle, int requestCode) {
		Intent intent = new Intent(this, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivityForResult(intent, requestCode);
	}

	/**
	 * 选择日期，以yyyy-MM-dd写入textView；对话框从textView中已有的日期开始，没有时从今天开始
	 */
	protected void showDatePickerDialog(final TextView textView) {
		final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		Calendar c = Calendar.getInstance();
		try {
			c.setTime(format.parse(textView.getText().toString()));
		} catch (Exception e) {
			// 没有日期时使用今天
		}
		new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
				Calendar chosen = Calendar.getInstance();
				chosen.set(year, month, dayOfMonth);
				textView.setText(format.format(chosen.getTime()));
			}
		}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
	}
}
