package com.rendaro.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendaro.R;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

	private TextView mTitleTxt;
	private ImageView mBackImgView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		initView();
	}

	@Override
	protected void initView() {
		mTitleTxt = (TextView) findView(R.id.txt_title);
		mBackImgView = (ImageView) findView(R.id.iv_back);
		mTitleTxt.setText(R.string.about_us);
		mBackImgView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		}
	}
}
