/*
 * Collects a user name and password and logs in through the web service, storing the returned
 * session data. login first requires saved server settings, sending the user to IpConfigActivity
 * if any is missing, then a network connection and both fields filled. The request runs on a
 * worker thread that leaves the raw reply in mJsonResult and posts USER_LOGIN. handleMessage then
 * parses that reply on the main thread and, on success, saves ids and tokens in UserManager before
 * closing. The eye icon switches the password field between hidden and visible.
 */
package com.rendaro.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendaro.R;
import com.rendaro.entity.User;
import com.rendaro.utils.AnalyticalJson;
import com.rendaro.utils.Constant;
import com.rendaro.utils.MD5;
import com.rendaro.utils.NetUtils;
import com.rendaro.utils.StringUtils;
import com.rendaro.utils.UserManager;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener,Handler.Callback{
	
	private static final String TAG=LoginActivity.class.getSimpleName();
	private ImageView mBackImgView,mEyeImgView;
	private TextView mForgetPwdTxt,mTitleTxt;
	private EditText mUserNameEdit,mPwdEdit;
	private Button mLoginBtn;
	/**
	 * Bound to the main thread in onCreate with this activity as its callback, so replies posted
	 * by the worker thread are handled in handleMessage.
	 */
	private Handler mHandler;
	private UserManager mUserManager;
	/**
	 * Written by the worker thread just before it posts USER_LOGIN, and read only once that
	 * message arrives.
	 */
	private String mJsonResult;
	private User user;
	private static final int USER_LOGIN=1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		mHandler=new Handler(this);
		mUserManager=new UserManager(getApplicationContext());
		checkNet();
		initView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs every time the screen comes back, so it replaces whatever was typed in the name
		// field with the stored login name.
		mUserNameEdit.setText(mUserManager.getLoginName());
	}
	
	@Override
	protected void initView() {
		mForgetPwdTxt=(TextView)findView(R.id.txt_forget_pwd);
		mBackImgView=(ImageView)findView(R.id.iv_back);
		mUserNameEdit=(EditText)findView(R.id.edit_userName);
		mPwdEdit=(EditText)findView(R.id.edit_pwd);
		mEyeImgView=(ImageView)findView(R.id.iv_eye);
		mLoginBtn=(Button)findView(R.id.btn_login);
		mTitleTxt=(TextView)findView(R.id.txt_title);
		mTitleTxt.setText(R.string.login);
		mBackImgView.setVisibility(View.VISIBLE);
		
		mForgetPwdTxt.setOnClickListener(this);
		mBackImgView.setOnClickListener(this);
		mEyeImgView.setOnClickListener(this);
		mLoginBtn.setOnClickListener(this);
		//密码输入框恢复点状
		mPwdEdit.setTypeface(Typeface.DEFAULT);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_eye:
			showPassword();
			break;
		case R.id.btn_login:
			login();
			break;
		case R.id.iv_back:
			finish();
			break;
		}
	}
	
	/**
	 * Checks run in a fixed order: server settings, then network, then user name, then password,
	 * and each failure stops the attempt before any request is made.
	 */
	private void login(){
		if(StringUtils.isEmpty(mUserManager.getIp())||
				StringUtils.isEmpty(mUserManager.getPort())||StringUtils.isEmpty(mUserManager.getInstance())){
			showToast(R.string.please_config_ip);
			startActivity(IpConfigActivity.class);
		}else{
			if(!NetUtils.hasNet(this)){//检查网络连接
				showToast(R.string.check_net);
			}else{
				// Final so the anonymous thread below can capture the values.
				final String userName=mUserNameEdit.getText().toString().trim();
				final String password=mPwdEdit.getText().toString().trim();
				if(StringUtils.isEmpty(userName)){
					showToast(R.string.login_phone_hint);
					mUserNameEdit.requestFocus();
					return;
				}
				if(StringUtils.isEmpty(password)){
					showToast(R.string.login_pwd_hint);
					mPwdEdit.requestFocus();
					return;
				}
				
				// The dialog is hidden again in handleMessage when USER_LOGIN arrives.
				showLoadingDialog();
				//开启新的线程，在后台访问网络
				Thread thread=new Thread(){
					@Override
					public void run() {
						super.run();
						//要调用的方法名称
						String methodName="logIn";
						//实例化一个对象，用来传递参数
						JSONObject jsonObj=new JSONObject();
						try {
							jsonObj.put("userName", userName);//根据不同的webservice方法，传递不同的参数值
							// Only the MD5 hash of the password goes into the request.
							jsonObj.put("passWord", MD5.toMD5(password));
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Blocking network call, which is why it runs on this thread rather than
						// the main one.
						mJsonResult=AnalyticalJson.requestWebServiceJson(LoginActivity.this, methodName, jsonObj);
						mHandler.sendEmptyMessage(USER_LOGIN);
					};
				};
				thread.start();
			}
		}
	}
	
	/**
	 * Switches only between the two exact input types below; any other input type leaves the field
	 * unchanged. setInputType can change the field's typeface, so the default face is set again
	 * after each switch.
	 */
	private void showPassword(){
		int inputType=mPwdEdit.getInputType();
		if(inputType==(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD)){//无显示密码输入类型
			mPwdEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			mEyeImgView.setImageResource(R.drawable.iconfont_xianshimima);
			mPwdEdit.setTypeface(Typeface.DEFAULT);//显示密码时输入框恢复点状
		}else if(inputType==InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD){//显示密码类型
			mPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
			mEyeImgView.setImageResource(R.drawable.iconfont_buxianshi);
			mPwdEdit.setTypeface(Typeface.DEFAULT);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case USER_LOGIN:
			hideLoadingDialog();
			try {
				// This sentinel reply is reported as a system configuration error instead of being
				// parsed as JSON.
				if("configError".equals(mJsonResult)){
					showToast(R.string.sys_config_error);
				}else{
					JSONObject obj=new JSONObject(mJsonResult);
					// Success means a positive userId; optLong gives 0 when the key is absent, so
					// a reply without userId counts as a wrong name or password.
					if(obj.optLong("userId")>0){
						showToast(R.string.login_success);
						mUserManager.setIsLogined(true);
						mUserManager.setUserId(obj.optInt("userId"));
						mUserManager.setUserName(obj.optString("userName"));
						mUserManager.setLoginName(obj.optString("loginName"));
						// The org id comes from a constant, not from the reply.
						mUserManager.setOrgId(Constant.ORG_ID);
						mUserManager.setAccessToken(obj.optString("accessToken"));
						mUserManager.setRefreshToken(obj.optString("refreshToken"));
						
						// The flag is set on the static field of HomeActivity before this screen
						// closes.
						HomeActivity.sign="loadData";
						finish();
					}else{
						//帐号名或密码错误
						showToast(R.string.username_or_pwd_error);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				showToast(R.string.operate_fail);
			}
			break;
		}
		// Returning false reports the message as not consumed by this callback.
		return false;
	}

}
