/*
 * Collects a material pickup record (type, model, count, unit and date) and submits it to a web
 * service. Each network call runs on a new thread, stores the reply string in mJsonResult, then
 * posts a message whose code tells handleMessage, on the handler's thread, how to read that reply.
 * When a reply equals Constant.ACCESSTOKEN_INVALID, mOperate records which call to repeat and
 * refreshAccessToken requests a new token. The REFRESH_TOKEN branch then stores the new token and
 * reruns that call, or opens the login screen when the reply is "0". The model is picked in
 * ChooseTextActivity under request code 100, using the currently chosen type id.
 */
package com.rendaro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendaro.R;
import com.rendaro.dialog.CustomDialog;
import com.rendaro.dialog.OnItemClickListener;
import com.rendaro.entity.GoodType;
import com.rendaro.utils.AnalyticalJson;
import com.rendaro.utils.Constant;
import com.rendaro.utils.DateUtils;
import com.rendaro.utils.StringUtils;
import com.rendaro.utils.UserManager;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交领货登记
 * 
 */
public class AddMaterialActivity extends BaseActivity implements
		View.OnClickListener, Handler.Callback {

	private static final String TAG = AddMaterialActivity.class.getSimpleName();
	/**
	 * The two request codes below are also the values stored in mOperate, so the refresh branch
	 * can tell which request to repeat.
	 */
	private final static int MATERIAL_TYPE_LIST = 1;// 领货种类list
	private final static int SUBMIT_DATA = 2;// 提交数据
	private final static int REFRESH_TOKEN = 3;// 刷新token
	private TextView mTitleTxt;// 标题
	private TextView mSaveTxt;// 保存
	private ImageView mBackImgView;// 返回
	private TextView mUnitTxt;// 单位
	private TextView mUsedTypeNameTxt;// 领货名称
	private TextView mUsedModeNameTxt;// 用料型号
	private EditText mCountEdit;// 领货数量
	private TextView mUsedTimeTxt;// 领货时间
	private UserManager mUserManager;// 用户信息管理器
	private Handler mHandler;
	private CustomDialog mDialog;// 自定义dialog
	/**
	 * Worker threads write this before posting their message, and handleMessage reads it. Only the
	 * most recent reply is kept.
	 */
	private String mJsonResult = "";// 接口返回json
	private List<GoodType> mGoodTypeList;
	/**
	 * Stays 0 until a type is picked, and save rejects any id of 0 or less.
	 */
	private int mUsedTypeId = 0;// 领货名称id
	/**
	 * Reset to 0 whenever the type changes and set from onActivityResult, so a model picked for an
	 * earlier type is never submitted.
	 */
	private int mUsedModeId = 0;// 领货型号id
	/**
	 * 刷新token后要重试的操作，1、加载材料种类列表 2、提交数据
	 */
	private int mOperate = MATERIAL_TYPE_LIST;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_material);
		mDialog = new CustomDialog(this);
		// The handler is created in onCreate, so it binds to the main thread's looper and
		// handleMessage may update views.
		mHandler = new Handler(this);
		mUserManager = new UserManager(this);
		checkNet();
		initView();
	}

	@Override
	protected void initView() {
		mTitleTxt = (TextView) findView(R.id.txt_title);
		mSaveTxt = (TextView) findView(R.id.txt_right);
		mBackImgView = (ImageView) findView(R.id.iv_back);
		mUnitTxt = (TextView) findView(R.id.txt_unit);
		mUsedTypeNameTxt = (TextView) findView(R.id.txt_usedTypeName);
		mUsedModeNameTxt = (TextView) findView(R.id.txt_usedModeName);
		mCountEdit = (EditText) findView(R.id.edit_count);
		mUsedTimeTxt = (TextView) findView(R.id.txt_usedTime);
		mTitleTxt.setText(R.string.use);
		mSaveTxt.setText(R.string.save);
		mSaveTxt.setVisibility(View.VISIBLE);
		mBackImgView.setVisibility(View.VISIBLE);
		// Defaults to today; the date picker can overwrite it.
		mUsedTimeTxt.setText(DateUtils.getTodayDate());
		mBackImgView.setOnClickListener(this);
		mSaveTxt.setOnClickListener(this);
		mUnitTxt.setOnClickListener(this);
		mUsedTypeNameTxt.setOnClickListener(this);
		mUsedModeNameTxt.setOnClickListener(this);
		mUsedTimeTxt.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_usedTypeName:// 领货名称
			loadMaterialType();
			break;
		case R.id.txt_usedModeName:// 用料型号
			Bundle bundle = new Bundle();
			// "sign" selects the list that ChooseTextActivity shows. goodTypeId is 0 if no type
			// has been chosen yet. Request code 100 matches the branch in onActivityResult.
			bundle.putString("sign", "usedMode");
			bundle.putInt("goodTypeId", mUsedTypeId);
			startActivityForResult(ChooseTextActivity.class, bundle, 100);
			break;
		case R.id.txt_unit:// 单位选择
			chooseUnit();
			break;
		case R.id.txt_usedTime:// 领货时间
			showDatePickerDialog(mUsedTimeTxt);
			break;
		case R.id.iv_back:
			finish();
			break;
		case R.id.txt_right:// 保存
			save();
			break;
		}
	}

	/**
	 * 选择单位
	 */
	private void chooseUnit() {
		// Fixed unit choices. save sends whatever the unit view shows and does not check that one
		// was chosen.
		String[] list = { "张", "包", "件" };
		mDialog.chooseTextDialog(R.string.choose_unit, list,
				new OnItemClickListener() {

					@Override
					public void onItemClick(Object obj, int position) {
						mUnitTxt.setText((String) obj);
					}
				});
	}

	/**
	 * 领货种类List
	 */
	private void loadMaterialType() {
		// The worker thread's REFRESH_TOKEN message path and handleMessage hide this dialog again.
		showLoadingDialog();
		Thread thread = new Thread() {

			@Override
			public void run() {
				super.run();

				String methodName = "queryMaterialList";
				JSONObject jsonObj = new JSONObject();
				try {
					jsonObj.put("type", String.valueOf(1));
					jsonObj.put("accessToken", mUserManager.getAccessToken());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				mJsonResult = AnalyticalJson.requestWebServiceJson(
						AddMaterialActivity.this, methodName, jsonObj);
				// The message is posted only after mJsonResult is assigned, so the handler reads
				// this request's reply.
				mHandler.sendEmptyMessage(MATERIAL_TYPE_LIST);
			}
		};
		thread.start();
	}

	/**
	 * 保存
	 */
	private void save() {
		// Read on the UI thread and captured as final for the worker thread.
		final String count = mCountEdit.getText().toString().trim();
		// Checks run in order (type, then model, then count). The first failure shows a toast and
		// no request is sent.
		if (mUsedTypeId <= 0) {
			showToast(R.string.choose_material_type);
		} else if (mUsedModeId <= 0) {
			showToast(R.string.choose_material_mode);
		} else if (StringUtils.isEmpty(count)) {
			showToast(R.string.input_count);
			mCountEdit.requestFocus();
		} else {
			showLoadingDialog();
			Thread thread = new Thread() {

				@Override
				public void run() {
					super.run();
					JSONObject jsonObj = new JSONObject();
					try {
						jsonObj.put("usedTypeId", String.valueOf(mUsedTypeId));
						jsonObj.put("usedModeId", String.valueOf(mUsedModeId));
						jsonObj.put("orgId", mUserManager.getOrgId());
						jsonObj.put("usedPrincipal", mUserManager.getUserName());
						jsonObj.put("usedTime", mUsedTimeTxt.getText()
								.toString());
						jsonObj.put("count", count);
						jsonObj.put("unit", mUnitTxt.getText().toString());
						jsonObj.put("accessToken", mUserManager.getAccessToken());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					String methodName = "usedSubmit";
					// Logs only the key names, not their values.
					Log.i(TAG, "jsonObj keys: " + jsonObj.names());
					mJsonResult = AnalyticalJson.requestWebServiceJson(
							AddMaterialActivity.this, methodName, jsonObj);
					mHandler.sendEmptyMessage(SUBMIT_DATA);
				}
			};
			thread.start();
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case MATERIAL_TYPE_LIST:
			hideLoadingDialog();
			// The expiry check comes first, so an expired-token reply is never parsed as a type
			// list.
			if (Constant.ACCESSTOKEN_INVALID.equals(mJsonResult)) {// accessToken过期
				mOperate = MATERIAL_TYPE_LIST;
				refreshAccessToken();
			} else {
				mGoodTypeList = AnalyticalJson.getGoodTypeList(mJsonResult);
				mDialog.chooseGoodTypeDialog(R.string.choose_material_type,
						mGoodTypeList, new OnItemClickListener() {

							@Override
							public void onItemClick(Object obj, int position) {
								GoodType goodType = (GoodType) obj;
								if (goodType != null) {
									mUsedTypeId = goodType.getId();
									mUsedTypeNameTxt.setText(goodType
											.getMaterialName());
									// 换了种类，原型号不再适用
									mUsedModeId = 0;
									mUsedModeNameTxt.setText("");
								}
							}
						});
			}
			break;
		case SUBMIT_DATA:// 提交
			hideLoadingDialog();
			// A reply of exactly "1" counts as success and closes the screen; any other reply
			// except token expiry shows the failure toast.
			if ("1".equals(mJsonResult)) {
				showToast("领料成功");
				finish();
			} else if (Constant.ACCESSTOKEN_INVALID.equals(mJsonResult)) {// accessToken过期
				mOperate = SUBMIT_DATA;
				refreshAccessToken();
			} else {// 领料失败
				showToast("领料失败");
			}
			break;
		case REFRESH_TOKEN:// 刷新令牌
			hideLoadingDialog();
			Log.i(TAG, "refresh token finished");
			// "0" means the refresh token itself was rejected, so the user must log in again.
			if ("0".equals(mJsonResult)) {// refreshToken过期，跳入登录
				startActivity(LoginActivity.class);
				finish();
			} else {
				// Any other reply is taken as the new access token. save runs its checks again and
				// re-reads the form, so edits made meanwhile are what gets sent.
				mUserManager.setAccessToken(mJsonResult);
				if (mOperate == MATERIAL_TYPE_LIST) {
					loadMaterialType();
				} else if (mOperate == SUBMIT_DATA) {
					save();
				}

			}
			break;
		}
		// Returning false lets the Handler's own handleMessage also run, and that method does
		// nothing for a plain Handler.
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null && resultCode == RESULT_OK) {
			if (requestCode == 100) {
				// A missing id falls back to 0, which save will reject.
				mUsedModeId = data.getIntExtra("goodModeId", 0);
				mUsedModeNameTxt.setText(data.getStringExtra("goodMode"));
			}
		}
	}

	private void refreshAccessToken() {
		showLoadingDialog();
		Thread thread = new Thread() {

			@Override
			public void run() {
				super.run();

				String methodName = "refreshToken";
				JSONObject jsonObj = new JSONObject();
				try {
					// Only the refresh token is sent, because the access token is what has
					// expired.
					jsonObj.put("refreshToken", mUserManager.getRefreshToken());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				mJsonResult = AnalyticalJson.requestWebServiceJson(
						AddMaterialActivity.this, methodName, jsonObj);
				mHandler.sendEmptyMessage(REFRESH_TOKEN);
			}
		};
		thread.start();
	}
}
