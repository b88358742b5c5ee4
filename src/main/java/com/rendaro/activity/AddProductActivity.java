/*
 * Collects one product line (category, model, unit, price and count) and returns it to the calling
 * activity as a result Intent rather than sending it to the server. The category list is fetched
 * on a worker thread that stores the raw reply in mJsonResult and posts GOOD_TYPE_LIST to
 * mHandler, so parsing and dialogs run back on the main thread. If the reply reports an invalid
 * access token, refreshAccessToken posts REFRESH_TOKEN, and that branch either sends the user to
 * login or stores the new token and loads the list again. The model is picked in
 * ChooseTextActivity under request code 100.
 */
package com.rendaro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.rendaro.utils.StringUtils;
import com.rendaro.utils.UserManager;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加产品
 * 
 */
public class AddProductActivity extends BaseActivity implements
		View.OnClickListener, Handler.Callback {

	private static final String TAG = AddProductActivity.class.getSimpleName();
	/**
	 * Message codes that worker threads post and handleMessage switches on.
	 */
	private static final int GOOD_TYPE_LIST = 0X01;//获取商品分类列表
	private static final int REFRESH_TOKEN = 0x02;//刷新accessToken

	private TextView mTitleTxt, mSaveTxt;
	private ImageView mBackImgView;
	private TextView mUnitTxt, mGoodTypeTxt, mGoodModeTxt;
	private EditText mPriceEdit, mCountEdit;
	private CustomDialog mDialog;
	private Handler mHandler;
	/**
	 * Raw reply of the latest web request. A worker thread writes it just before posting its
	 * message, handleMessage reads it, and each new request overwrites it.
	 */
	private String mJsonResult = "";
	private UserManager mUserManager;
	private List<GoodType> mGoodTypeList;
	/**
	 * Ids of the chosen category and model, where 0 means nothing has been chosen yet. Choosing a
	 * category resets the model id to 0.
	 */
	private int mGoodTypeId = 0, mGoodModeId = 0;
	/**
	 * Holds the "operate" extra, which decides the type sent with queryMaterialList. It stays
	 * empty when the Intent has no extras, and becomes null when extras exist without that key.
	 */
	private String mOperate = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_product);
		mDialog = new CustomDialog(this);
		mHandler = new Handler(this);
		mUserManager = new UserManager(this);
		checkNet();
		initView();
		parseBundle();
	}

	@Override
	protected void initView() {
		mTitleTxt = (TextView) findView(R.id.txt_title);
		mSaveTxt = (TextView) findView(R.id.txt_right);
		mBackImgView = (ImageView) findView(R.id.iv_back);

		mUnitTxt = (TextView) findView(R.id.txt_unit);
		mGoodTypeTxt = (TextView) findView(R.id.txt_goodType);
		mGoodModeTxt = (TextView) findView(R.id.txt_goodMode);
		mPriceEdit = (EditText) findView(R.id.et_price);
		mCountEdit = (EditText) findView(R.id.edit_count);

		mTitleTxt.setText("添加产品");
		mSaveTxt.setText(R.string.save);
		mSaveTxt.setVisibility(View.VISIBLE);
		mBackImgView.setVisibility(View.VISIBLE);
		mBackImgView.setOnClickListener(this);
		mSaveTxt.setOnClickListener(this);
		mUnitTxt.setOnClickListener(this);
		mGoodTypeTxt.setOnClickListener(this);
		mGoodModeTxt.setOnClickListener(this);
	}
	/**
	 * 获取页面传过来的参数
	 * */
	private void parseBundle() {
		Bundle bundle = getIntent().getExtras();
		if(bundle != null) {
			mOperate = bundle.getString("operate");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_unit:
			// 选择单位
			this.chooseUnit();
			break;
		case R.id.txt_goodType:
			// 加载商品分类
			this.loadGoodType();
			break;
		case R.id.txt_goodMode:
			// 选择商品类型
			Bundle bundle = new Bundle();
			bundle.putString("sign", "goodMode");
			bundle.putInt("goodTypeId", mGoodTypeId);
			this.startActivityForResult(ChooseTextActivity.class, bundle, 100);
			break;
		case R.id.iv_back:
			this.finish();
			break;
		case R.id.txt_right:
			// 保存
			this.save();
			break;

		default:
			break;
		}
	}

	private void chooseUnit() {
		// The chosen text itself is returned as the unit, and no id is kept for it.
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
					// "order" maps to type 3 and "pruchase" to type 1. Any other value, including
					// null, leaves type out of the request.
					if("order".equals(mOperate)) {
						jsonObj.put("type", "3");
					} else if("pruchase".equals(mOperate)) {
						jsonObj.put("type", "1");
					}
					jsonObj.put("accessToken", mUserManager.getAccessToken());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// This is a blocking network call, so it runs off the main thread. The result
				// reaches handleMessage through mJsonResult and the message posted below.
				mJsonResult = AnalyticalJson.requestWebServiceJson(
						AddProductActivity.this, methodName, jsonObj);
				mHandler.sendEmptyMessage(GOOD_TYPE_LIST);
			}
		};
		thread.start();
	}

	private void save() {
		String goodType = mGoodTypeTxt.getText().toString().trim();
		String goodMode = mGoodModeTxt.getText().toString().trim();
		String price = mPriceEdit.getText().toString().trim();
		String count = mCountEdit.getText().toString().trim();
		// Checks run in form order and stop at the first gap: category, model, price, then count.
		// The unit is not required.
		if (StringUtils.isEmpty(goodType)) {
			this.showToast(R.string.choose_good_type);
		} else if (StringUtils.isEmpty(goodMode)) {
			this.showToast(R.string.choose_good_mode);
		} else if (StringUtils.isEmpty(price)) {
			this.showToast(R.string.input_price);
			mPriceEdit.requestFocus();
		} else if (StringUtils.isEmpty(count)) {
			this.showToast(R.string.input_count);
			mCountEdit.requestFocus();
		} else {
			Intent intent = new Intent();
			intent.putExtra("goodTypeId", this.mGoodTypeId);
			intent.putExtra("goodType", goodType);
			intent.putExtra("goodModeId", this.mGoodModeId);
			intent.putExtra("goodMode", goodMode);
			try {
				// Price is parsed before count, so after a failure the presence of the price extra
				// shows which field was bad. With price "12.5" and count "3x", price is stored,
				// count fails, and input_count is shown. With price "abc", price fails first and
				// input_price is shown.
				intent.putExtra("price", Double.parseDouble(price));
				intent.putExtra("count", Integer.parseInt(count));
			} catch (NumberFormatException e) {
				// 单价或数量不是合法数字
				this.showToast(intent.hasExtra("price") ? R.string.input_count : R.string.input_price);
				return;
			}
			intent.putExtra("unit", mUnitTxt.getText().toString());
			this.setResult(RESULT_OK, intent);
			this.finish();
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case GOOD_TYPE_LIST:
			// 分类列表
			this.hideLoadingDialog();
			// A stale token is answered with Constant.ACCESSTOKEN_INVALID. In that case no dialog
			// is shown, and the list is requested again only after the refresh reply arrives.
			if(Constant.ACCESSTOKEN_INVALID.equals(mJsonResult)){
				this.refreshAccessToken();
				break;
			}
			this.mGoodTypeList = AnalyticalJson.getGoodTypeList(mJsonResult);
			this.mDialog.chooseGoodTypeDialog(R.string.choose_good_type,
					this.mGoodTypeList, new OnItemClickListener() {
						@Override
						public void onItemClick(Object obj, int position) {
							GoodType goodType = (GoodType) obj;
							if (goodType != null) {
								mGoodTypeId = goodType.getId();
								mGoodTypeTxt
										.setText(goodType.getMaterialName());
								// 换了分类，原型号不再适用
								mGoodModeId = 0;
								mGoodModeTxt.setText("");
							}
						}
					});
			break;
		case REFRESH_TOKEN:
			// 更新accessToken
			this.hideLoadingDialog();
			// A reply of "0" means the refresh token was not accepted either, so the user has to
			// log in again.
			if("0".equals(mJsonResult)) {
				//refreshToken过期，重新获取，需重新登录
				this.startActivity(LoginActivity.class);
				this.finish();
				break;
			}
			// Any other reply is stored as the new access token, and the category request is
			// repeated with it.
			this.mUserManager.setAccessToken(mJsonResult);
			this.loadGoodType();
			break;
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A picker closed without data leaves the current model unchanged.
		if (data == null)
			return;
		if (resultCode == RESULT_OK) {
			if (requestCode == 100) {
				// 选择型号类型
				this.mGoodModeId = data.getIntExtra("goodModeId", 0);
				this.mGoodModeTxt.setText(data.getStringExtra("goodMode"));
			}
		}
	}
	
	/**
	 * 刷新AccessToken，完成后重新加载商品分类
	 * */
	private void refreshAccessToken() {
		this.showLoadingDialog();
		Thread thread = new Thread() {
			public void run() {
				super.run();
				String methodName = "refreshToken";
				JSONObject jsonObj = new JSONObject();
				try {
					// Sends the refresh token, not the access token. The reply is handled in the
					// REFRESH_TOKEN branch.
					jsonObj.put("refreshToken", mUserManager.getRefreshToken());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				mJsonResult = AnalyticalJson.requestWebServiceJson(
						AddProductActivity.this, methodName, jsonObj);
				mHandler.sendEmptyMessage(REFRESH_TOKEN);
			}
		};
		thread.start();
	}
}
