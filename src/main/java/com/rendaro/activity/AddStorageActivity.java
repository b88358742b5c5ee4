/*
 * Records a stock-in entry: the warehouse type, category, model, count, unit and date are
 * collected, checked, and posted to the storageSubmit web method. Each network call runs on a
 * plain thread that writes the raw reply into mJsonResult and posts a message to mHandler, so
 * every reply is handled in handleMessage on the main thread. When a reply reports an invalid
 * access token, mOperate records whether the category load or the submit failed.
 * refreshAccessToken then fetches a new token, and the REFRESH_TOKEN branch repeats that step. The
 * warehouse type id decides which category list is loaded, and the category id is passed to the
 * model picker.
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
 * 录入-商品入库
 * 
 */
public class AddStorageActivity extends BaseActivity implements
		View.OnClickListener, Handler.Callback {

	private static final String TAG = AddStorageActivity.class.getSimpleName();
	private static final int GOOD_TYPE_LIST = 0x01;
	private static final int SUBMIT_DATA = 0x02;//提交表单
	private static final int REFRESH_TOKEN = 0x03;//刷新accessToken
	
	private TextView mTitleTxt, mSaveTxt;
	private ImageView mBackImgView;
	private TextView mUnitTxt, mWarehouseTypeNameTxt, mStorageTypeNameTxt,
			mStorageModeNameTxt, mStorageTimeTxt;
	private EditText mCountEdit;
	private CustomDialog mDialog;
	private Handler mHandler;
	private String mJsonResult = "";
	private UserManager mUserManager;
	private List<GoodType> mGoodTypeList;
	/**
	 * A value of 0 means not chosen, and save rejects any of these that is 0 or less.
	 * chooseWarehouseType sets the warehouse id to 2 or 3.
	 */
	private int mWarehouseTypeId = 0, mGoodTypeId = 0, mGoodModeId = 0;
	/**
	 * Records which request to repeat after a token refresh. It reuses the message codes
	 * GOOD_TYPE_LIST (1) and SUBMIT_DATA (2) as its values.
	 */
	private int mOperate = GOOD_TYPE_LIST;//操作类型，1：获取商品种类；2：入库

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_storage);
		mDialog = new CustomDialog(this);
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
		mWarehouseTypeNameTxt = (TextView) findView(R.id.txt_warehouseTypeName);
		mStorageTypeNameTxt = (TextView) findView(R.id.txt_storageTypeName);
		mStorageModeNameTxt = (TextView) findView(R.id.txt_storageModeName);
		mCountEdit = (EditText) findView(R.id.edit_count);
		mStorageTimeTxt = (TextView) findView(R.id.txt_storageTime);

		mTitleTxt.setText(R.string.in_storage);
		mSaveTxt.setText(R.string.save);
		mSaveTxt.setVisibility(View.VISIBLE);
		mBackImgView.setVisibility(View.VISIBLE);
		// The date defaults to today. The date picker replaces this text, and the text is sent
		// unchanged as storageTime.
		mStorageTimeTxt.setText(DateUtils.getTodayDate());
		mBackImgView.setOnClickListener(this);
		mSaveTxt.setOnClickListener(this);
		mUnitTxt.setOnClickListener(this);
		mWarehouseTypeNameTxt.setOnClickListener(this);
		mStorageTypeNameTxt.setOnClickListener(this);
		mStorageModeNameTxt.setOnClickListener(this);
		mStorageTimeTxt.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_unit:
			// 选择单位
			this.chooseUnit();
			break;
		case R.id.txt_warehouseTypeName:
			// 选择仓库类型
			this.chooseWarehouseType();
			break;
		case R.id.txt_storageTypeName:
			// 加载商品分类
			this.loadGoodType();
			break;
		case R.id.txt_storageModeName:
			// 选择商品类型
			Bundle bundle = new Bundle();
			bundle.putString("sign", "goodMode");
			bundle.putInt("goodTypeId", mGoodTypeId);
			// Sends the current category id (0 if none has been chosen). The picked model returns
			// through onActivityResult under request code 100.
			this.startActivityForResult(ChooseTextActivity.class, bundle, 100);
			break;
		case R.id.txt_storageTime:
			this.showDatePickerDialog(mStorageTimeTxt);
			break;
		case R.id.iv_back:
			this.finish();
			break;
		case R.id.txt_right:
			// 保存
			this.save();
			break;
		}
	}

	private void chooseWarehouseType() {
		String[] list = { "半成品库", "产品库" };
		this.mDialog.chooseTextDialog(R.string.choose_warehouse_type, list,
				new OnItemClickListener() {

					@Override
					public void onItemClick(Object obj, int position) {
						// Position 0 maps to id 2 and position 1 to id 3. That id is sent as the
						// queryMaterialList type and as warehouseTypeId.
						if (position == 0) {
							mWarehouseTypeId = 2;
						} else if (position == 1) {
							mWarehouseTypeId = 3;
						}
						mWarehouseTypeNameTxt.setText((String) obj);
					}
				});
	}

	private void chooseUnit() {
		String[] list = { "张", "包", "件" };
		this.mDialog.chooseTextDialog(R.string.choose_unit, list,
				new OnItemClickListener() {

					@Override
					public void onItemClick(Object obj, int position) {
						mUnitTxt.setText((String) obj);
					}
				});
	}

	// 获取商品种类
	private void loadGoodType() {
		this.showLoadingDialog();
		Thread thread = new Thread() {
			public void run() {
				super.run();
				String methodName = "queryMaterialList";
				JSONObject jsonObj = new JSONObject();
				try {
					// Sends "0" if no warehouse type has been chosen yet.
					jsonObj.put("type", String.valueOf(mWarehouseTypeId));
					jsonObj.put("accessToken", mUserManager.getAccessToken());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				mJsonResult = AnalyticalJson.requestWebServiceJson(
						AddStorageActivity.this, methodName, jsonObj);
				mHandler.sendEmptyMessage(GOOD_TYPE_LIST);
			}
		};
		thread.start();
	}

	private void save() {
		// Declared final because the anonymous submit thread reads it.
		final String count = mCountEdit.getText().toString().trim();
		// Checks stop at the first gap: warehouse type, category, model, then count. The unit is
		// not required and is sent as whatever text the view holds.
		if (this.mWarehouseTypeId <= 0) {
			this.showToast(R.string.choose_warehouse_type);
		} else if (this.mGoodTypeId <= 0) {
			this.showToast(R.string.choose_good_type);
		} else if (this.mGoodModeId <= 0) {
			this.showToast(R.string.choose_good_mode);
		} else if (StringUtils.isEmpty(count)) {
			this.showToast(R.string.input_count);
			mCountEdit.requestFocus();
		} else {
			this.showLoadingDialog();
			Thread thread = new Thread() {
				public void run() {
					super.run();
					JSONObject jsonObj = new JSONObject();
					try {
						// All ids are sent as strings, while orgId and the user name are taken
						// from UserManager.
						jsonObj.put("warehouseTypeId",
								String.valueOf(mWarehouseTypeId));
						jsonObj.put("storageTypeId",
								String.valueOf(mGoodTypeId));
						jsonObj.put("storageModeId",
								String.valueOf(mGoodModeId));
						jsonObj.put("orgId", mUserManager.getOrgId());
						jsonObj.put("storagePrincipal", mUserManager.getUserName());
						jsonObj.put("storageTime", mStorageTimeTxt.getText().toString());
						jsonObj.put("count", count);
						jsonObj.put("unit", mUnitTxt.getText().toString());
						// logged before the access token is added
						Log.i(TAG, "jsonObj: " + jsonObj.toString());
						jsonObj.put("accessToken", mUserManager.getAccessToken());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					String methodName = "storageSubmit";
					// The reply is read in the SUBMIT_DATA branch of handleMessage.
					mJsonResult = AnalyticalJson.requestWebServiceJson(
							AddStorageActivity.this, methodName, jsonObj);
					mHandler.sendEmptyMessage(SUBMIT_DATA);
				}
			};
			thread.start();
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case GOOD_TYPE_LIST:
			// 分类列表
			this.hideLoadingDialog();
			// Records the failed step as the category load before refreshing, so REFRESH_TOKEN
			// knows to repeat it.
			if(Constant.ACCESSTOKEN_INVALID.equals(mJsonResult)){
				mOperate = GOOD_TYPE_LIST;
				this.refreshAccessToken();
				break;
			}
			mGoodTypeList = AnalyticalJson.getGoodTypeList(mJsonResult);
			this.mDialog.chooseGoodTypeDialog(R.string.choose_good_type,
					mGoodTypeList, new OnItemClickListener() {
						@Override
						public void onItemClick(Object obj, int position) {
							GoodType goodType = (GoodType) obj;
							if (goodType != null) {
								mGoodTypeId = goodType.getId();
								mStorageTypeNameTxt.setText(goodType
										.getMaterialName());
								// 换了分类，原型号不再适用
								mGoodModeId = 0;
								mStorageModeNameTxt.setText("");
							}
						}
					});
			break;
		case SUBMIT_DATA:
			// 保存结果
			this.hideLoadingDialog();
			// "1" means the entry was stored. ACCESSTOKEN_INVALID leads to a refresh and a
			// resubmit, and any other reply counts as a failure and keeps the form open.
			if ("1".equals(mJsonResult)) {
				this.showToast("入库成功");
				this.finish();
			} else if(Constant.ACCESSTOKEN_INVALID.equals(mJsonResult)){
				mOperate = SUBMIT_DATA;
				// The retry calls save again, which reads and checks the form fields anew before
				// posting.
				this.refreshAccessToken();
			} else {
				this.showToast("入库失败");
			}
			break;
		case REFRESH_TOKEN:
			// 重新获取accessToken
			this.hideLoadingDialog();
			Log.i(TAG, "refreshToken result received");
			// "0" means the refresh token was rejected, so the user is sent to login and this
			// screen closes. Returning here has the same effect as break.
			if ("0".equals(mJsonResult)) {
				// refreshToken过期，重新获取，需重新登录
				this.startActivity(LoginActivity.class);
				this.finish();
				return false;
			}
			// Any other reply becomes the access token, and the step named by mOperate is run
			// again.
			mUserManager.setAccessToken(mJsonResult);
			if(mOperate == GOOD_TYPE_LIST) {
				this.loadGoodType();
			} else if(mOperate == SUBMIT_DATA) {
				this.save();
			}
			break;
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data == null)
			return;
		if (resultCode == RESULT_OK) {
			if (requestCode == 100) {
				// 选择型号类型
				this.mGoodModeId = data.getIntExtra("goodModeId", 0);
				this.mStorageModeNameTxt.setText(data.getStringExtra("goodMode"));
			}
		}
	}
	
	/**
	 * 刷新AccessToken，完成后按mOperate重新获取商品种类或重新入库
	 * */
	private void refreshAccessToken() {
		this.showLoadingDialog();
		Thread thread = new Thread() {
			public void run() {
				super.run();
				String methodName = "refreshToken";
				JSONObject jsonObj = new JSONObject();
				try {
					// Sends only the refresh token. The REFRESH_TOKEN branch decides from mOperate
					// what to retry.
					jsonObj.put("refreshToken", mUserManager.getRefreshToken());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				mJsonResult = AnalyticalJson.requestWebServiceJson(
						AddStorageActivity.this, methodName, jsonObj);
				mHandler.sendEmptyMessage(REFRESH_TOKEN);
			}
		};
		thread.start();
	}

}
