/*
 * Settings screen that shows the stored organisation name and routes taps to the about, IP
 * configuration and organisation chooser screens, or to logout. Clicks from every bound view go
 * through one onClick switch keyed by view id. The organisation chooser is started for a result
 * under request code 100, and onActivityResult writes the returned name back into the label.
 * Logout first asks for confirmation through CustomDialog.
 */
package com.rendaro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendaro.R;
import com.rendaro.dialog.CustomDialog;
import com.rendaro.dialog.OnConfirmCancelListener;
import com.rendaro.utils.AppManager;
import com.rendaro.utils.UserManager;

/**
 * 设置页面
 */
public class SettingActivity extends BaseActivity implements OnClickListener{
	private TextView mTitleTxt,mAboutUsTxt,mIpConfigTxt,mOrgNameTxt;
	private ImageView mBackImgView;
	private Button mExitBtn;
	private RelativeLayout mOrgNameLayout;

	private UserManager mUserManager;
	private CustomDialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		mDialog = new CustomDialog(this);
		mUserManager = new UserManager(this);
		initView();
	}

	@Override
	protected void initView() {
		mTitleTxt = (TextView)findView(R.id.txt_title);
		mBackImgView = (ImageView)findView(R.id.iv_back);
		mExitBtn = (Button)findView(R.id.btn_exit);
		mAboutUsTxt = (TextView)findView(R.id.txt_aboutUs);
		mIpConfigTxt = (TextView) findView(R.id.txt_ipconfig);
		mOrgNameTxt = (TextView)findView(R.id.txt_orgName);
		mOrgNameLayout = (RelativeLayout)findView(R.id.layout_orgName);

		mTitleTxt.setText(R.string.setting);
		// Shows the name held by UserManager when the screen is created; after that the label
		// changes only through onActivityResult.
		mOrgNameTxt.setText(mUserManager.getOrgName());

		mBackImgView.setOnClickListener(this);
		mExitBtn.setOnClickListener(this);
		mAboutUsTxt.setOnClickListener(this);
		mIpConfigTxt.setOnClickListener(this);
		mOrgNameLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.btn_exit:
			exitAccount();
			break;
		case R.id.txt_aboutUs:
			startActivity(AboutUsActivity.class);
			break;
		case R.id.txt_ipconfig:
			startActivity(IpConfigActivity.class);
			break;
		case R.id.layout_orgName:
			Bundle bundle = new Bundle();
			bundle.putString("sign", "changeFactory");
			// Request code 100 must match the check in onActivityResult, or the returned name is
			// ignored.
			startActivityForResult(ChooseTextActivity.class, bundle, 100);
			break;

		default:
			break;
		}
	}

	/**
	 * 退出账号
	 */
	private void exitAccount() {
		mDialog.showConfirmCancelDialog(R.string.exit_prompt, R.string.confirm, R.string.cancel, new OnConfirmCancelListener() {

			@Override
			public void onConfirm(Object arg) {
				// Clears stored user data first, then closes every activity AppManager tracks, and
				// only then starts HomeActivity, so the new screen is not among those finished.
				mUserManager.clear();
				AppManager.getInstance().finishAllActivity();
				startActivity(HomeActivity.class);
			}

			@Override
			public void onCancel(Object arg) {
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// All three checks must pass: a null Intent, a non-OK result or a different request code
		// leaves the label unchanged.
		if (data != null && resultCode == RESULT_OK && requestCode == 100) {
			mOrgNameTxt.setText(data.getStringExtra("orgName"));
		}
	}

}
