/*
 * Lets the user view and edit the stored server IP, port and instance, and is opened from login
 * when any of them is missing. onCreate builds the UserManager before initView, so the fields
 * start out with the saved values. Saving checks the three fields in order and writes them only
 * when none is blank, then closes the screen.
 */
package com.rendaro.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendaro.R;
import com.rendaro.utils.StringUtils;
import com.rendaro.utils.UserManager;

public class IpConfigActivity extends BaseActivity implements View.OnClickListener{
	
	private static final String TAG=IpConfigActivity.class.getSimpleName();
	private ImageView mBackImgView;
	private TextView mTitleTxt,mSaveTxt;
	private EditText mIpEdit,mPortEdit,mInstanceEdit;
	private UserManager mUserManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ipconfig);
		// Must exist before initView runs, because initView reads the saved values from it to fill
		// the fields.
		mUserManager=new UserManager(this);
		checkNet();
		initView();
	}
	
	@Override
	protected void initView() {
		mTitleTxt=(TextView)findView(R.id.txt_title);
		mSaveTxt=(TextView)findView(R.id.txt_right);
		mBackImgView=(ImageView)findView(R.id.iv_back);
		mIpEdit=(EditText)findView(R.id.edit_ip);
		mPortEdit=(EditText)findView(R.id.edit_port);
		mInstanceEdit=(EditText)findView(R.id.edit_instance);
		
		mTitleTxt.setText(R.string.ip_config);
		mSaveTxt.setText(R.string.save);
		mSaveTxt.setVisibility(View.VISIBLE);
		mBackImgView.setVisibility(View.VISIBLE);
		
		mBackImgView.setOnClickListener(this);
		mSaveTxt.setOnClickListener(this);
		
		if(mUserManager!=null){
			mIpEdit.setText(mUserManager.getIp());
			mPortEdit.setText(mUserManager.getPort());
			mInstanceEdit.setText(mUserManager.getInstance());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.txt_right:
			save();
			break;
		}
	}
	
	/**
	 * Stops at the first blank field in the order IP, port, instance, shows its toast and focuses
	 * it; with an IP filled in but an empty port, only the port toast appears and nothing is
	 * stored.
	 */
	private void save(){
		// Trimming makes input of only spaces count as blank in the checks below.
		String ip=mIpEdit.getText().toString().trim();
		String port=mPortEdit.getText().toString().trim();
		String instance=mInstanceEdit.getText().toString().trim();
		
		if(StringUtils.isEmpty(ip)){
			showToast(R.string.input_ip_address);
			mIpEdit.requestFocus();
		}else if(StringUtils.isEmpty(port)){
			showToast(R.string.input_port);
			mPortEdit.requestFocus();
		}else if(StringUtils.isEmpty(instance)){
			showToast(R.string.input_instance);
			mInstanceEdit.requestFocus();
		}else{
			// Values are stored as the entered strings, and the port is not checked to be numeric.
			mUserManager.setIp(ip);
			mUserManager.setPort(port);
			mUserManager.setInstance(instance);
			showToast(R.string.save_success);
			// Closing returns to the previous screen, where login reads these values on its next
			// attempt.
			finish();
		}
	}

}
