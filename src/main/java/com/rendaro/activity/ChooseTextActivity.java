/*
 * Shows a pick list and returns the tapped entry to the screen that opened it. The "sign" extra
 * chooses the list: "goodMode" or "usedMode" (specification models), "customer" (partners) or
 * "changeFactory" (organizations). Each load runs on a worker thread that stores the raw reply in
 * mJsonResult and posts a message code. handleMessage then parses that reply into the matching
 * list and adapter on the UI thread. If the reply is Constant.ACCESSTOKEN_INVALID, mFlag records
 * which load to repeat, a token refresh runs, and its REFRESH_TOKEN message either replays that
 * load or sends the user to login.
 */
package com.rendaro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rendaro.R;
import com.rendaro.adapter.ChooseCustomerAdapter;
import com.rendaro.adapter.ChooseGoodModeAdapter;
import com.rendaro.adapter.ChooseOrgAdapter;
import com.rendaro.entity.GoodMode;
import com.rendaro.entity.Store;
import com.rendaro.utils.AnalyticalJson;
import com.rendaro.utils.Constant;
import com.rendaro.utils.UserManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文本选择类
 * 
 */
public class ChooseTextActivity extends BaseActivity implements AdapterView.OnItemClickListener, Handler.Callback,
		View.OnClickListener {

	// 列表
	private ListView mListView;
	// 返回
	private ImageView mBackImgView;
	// 标题
	private TextView mTitleTxt;
	// 规格型号
	private ChooseGoodModeAdapter mGoodModeAdapter;
	// 客户名称
	private ChooseCustomerAdapter mCustomerAdapter;

	/**
	 * Adapter for the organization list, used only when sign is "changeFactory".
	 */
	private ChooseOrgAdapter chooseOrgAdapter;
	// 物料分类id
	private int mGoodTypeId = 0;
	// JSON返回的结果
	private String mJsonResult = "";
	// 列表枚举
	private static final int GOOD_MODE_LIST = 1;
	/**
	 * Message codes for handleMessage; the three list codes also serve as mFlag values naming the
	 * load to replay after a token refresh.
	 */
	private static final int CUSTOMER_LIST = 2;
	private static final int ORGNAME_LIST = 3;
	/**
	 * Never stored in mFlag; it only marks the reply of refreshAccessToken.
	 */
	private static final int REFRESH_TOKEN = 4;
	// 区分规格型号/系数型号
	private String mSign;
	// 区分客户请求需要加关键词，是采购客户/订单客户
	private String mOperate = "";
	// 1:规格型号标识/2:客户名称/3:组织名称
	private int mFlag = GOOD_MODE_LIST;
	// 存放规格型号
	private List<GoodMode> mTypeModeTotal = new ArrayList<GoodMode>();
	// 存放客户
	private List<Store> mStoreTotal = new ArrayList<Store>();

	/**
	 * Organizations parsed from the reply; onItemClick indexes it by the tapped position.
	 */
	private List<Store> mOrgTotal = new ArrayList<Store>();
	// Handler
	private Handler mHandler;
	// 用户管理类
	private UserManager mUserManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_text);
		// Created on the UI thread, so messages posted from the worker threads are handled where
		// the views may be touched.
		mHandler = new Handler(this);
		mUserManager = new UserManager(this);
		initView();
		// Must follow initView, because parseBundle writes the title view set up there.
		parseBundle();
	}

	/*
	 * 
	 * (non-Javadoc)
	 * 
	 * @see com.rendaro.activity.BaseActivity#initView()
	 */
	@Override
	protected void initView() {
		mTitleTxt = (TextView) findView(R.id.txt_title);
		mListView = (ListView) findView(R.id.lv_list);
		mBackImgView = (ImageView) findView(R.id.iv_back);
		mBackImgView.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
	}

	/**
	 * 封装参数
	 */
	private void parseBundle() {
		// With no extras nothing is loaded, the title stays unset and the list stays empty.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// mSign chooses both the load here and the result keys in onItemClick; an unknown sign
			// loads nothing.
			mSign = bundle.getString("sign");
			mOperate = bundle.getString("operate");
			if ("goodMode".equals(mSign)) {
				mTitleTxt.setText(R.string.choose_good_mode);
				// getInt yields 0 when the key is absent, so the request then carries materialId
				// "0".
				mGoodTypeId = bundle.getInt("goodTypeId");
				loadGoodType();
			} else if ("customer".equals(mSign)) {
				mTitleTxt.setText(R.string.choose_customer);
				loadCustomer();
			} else if ("usedMode".equals(mSign)) {
				mTitleTxt.setText(R.string.choose_material_mode);
				mGoodTypeId = bundle.getInt("goodTypeId");
				loadGoodType();
			} else if ("changeFactory".equals(mSign)) {
				mTitleTxt.setText(R.string.factory_change);
				loadOrgName();
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * 通过物料分类加载规格型号
	 */
	private void loadGoodType() {
		showLoadingDialog();
		// The request runs off the UI thread; its only output is the shared mJsonResult field plus
		// the GOOD_MODE_LIST message.
		Thread thread = new Thread() {
			@Override
			public void run() {
				super.run();
				String methodName = "queryMaterialModeList";
				JSONObject jsonObj = new JSONObject();
				try {
					jsonObj.put("materialId", String.valueOf(mGoodTypeId));
					jsonObj.put("accessToken", mUserManager.getAccessToken());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				mJsonResult = AnalyticalJson.requestWebServiceJson(
						ChooseTextActivity.this, methodName, jsonObj);
				mHandler.sendEmptyMessage(GOOD_MODE_LIST);
			}
		};
		thread.start();
	}

	/**
	 * 加载客户列表
	 */
	private void loadCustomer() {
		showLoadingDialog();
		Thread thread = new Thread() {
			@Override
			public void run() {
				super.run();
				String methodName = "queryPartnerList";
				JSONObject jsonObj = new JSONObject();
				try {
					// "order" sends type "1" and "pruchase" sends type "0"; any other operate
					// value, null included, omits type.
					if ("order".equals(mOperate)) {
						jsonObj.put("type", String.valueOf(1));
					} else if ("pruchase".equals(mOperate)) {
						jsonObj.put("type", String.valueOf(0));
					}
					jsonObj.put("accessToken", mUserManager.getAccessToken());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				mJsonResult = AnalyticalJson.requestWebServiceJson(
						ChooseTextActivity.this, methodName, jsonObj);
				mHandler.sendEmptyMessage(CUSTOMER_LIST);
			}
		};
		thread.start();
	}

	/**
	 * 加载组织名称列表
	 */
	private void loadOrgName() {
		showLoadingDialog();
		Thread thread = new Thread() {
			@Override
			public void run() {
				super.run();
				String methodName = "queryOrgNameList";
				JSONObject jsonObj = new JSONObject();
				try {
					jsonObj.put("accessToken", mUserManager.getAccessToken());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				mJsonResult = AnalyticalJson.requestWebServiceJson(
						ChooseTextActivity.this, methodName, jsonObj);
				mHandler.sendEmptyMessage(ORGNAME_LIST);
			}
		};
		thread.start();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget
	 * .AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		// Both model signs share one list and one pair of result keys.
		if ("goodMode".equals(mSign) || "usedMode".equals(mSign)) {
			intent.putExtra("goodModeId", mTypeModeTotal.get(position).getId());
			intent.putExtra("goodMode", mTypeModeTotal.get(position)
					.getModeName());
		} else if ("customer".equals(mSign)) {
			intent.putExtra("partnerId", mStoreTotal.get(position)
					.getPartnerId());
			intent.putExtra("partnerName", mStoreTotal.get(position)
					.getPartnerName());
		} else if ("changeFactory".equals(mSign)) {
			// The chosen organization is saved in UserManager before returning, so later requests
			// that read the org id use it even if the caller ignores the result.
			mUserManager.setOrgId(mOrgTotal.get(position).getOrgId());
			mUserManager.setOrgName(mOrgTotal.get(position).getOrgName());
			intent.putExtra("orgName", mOrgTotal.get(position).getOrgName());
		}
		// For an unknown sign the result intent carries no extras.
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		// 获取到规格型号列表
		case GOOD_MODE_LIST:
			hideLoadingDialog();
			// An expired token does not fill the list; the list kind is remembered and the load is
			// replayed once the refresh succeeds.
			if (Constant.ACCESSTOKEN_INVALID.equals(mJsonResult)) {
				mFlag = GOOD_MODE_LIST;
				refreshAccessToken();
			} else {
				// 解析得到规格型号列表
				mTypeModeTotal = AnalyticalJson.getGoodModeList(mJsonResult);
				// A new adapter replaces the old one each time, and the list stays in a field so
				// that tapped positions match the rows.
				mGoodModeAdapter = new ChooseGoodModeAdapter(ChooseTextActivity.this,
						mTypeModeTotal);
				mListView.setAdapter(mGoodModeAdapter);
			}
			break;
		case CUSTOMER_LIST:
			hideLoadingDialog();
			if (Constant.ACCESSTOKEN_INVALID.equals(mJsonResult)) {
				mFlag = CUSTOMER_LIST;
				refreshAccessToken();
			} else {
				// 解析得到客户列表
				mStoreTotal = AnalyticalJson.getCustomerList(mJsonResult);
				mCustomerAdapter = new ChooseCustomerAdapter(ChooseTextActivity.this,
						mStoreTotal);
				mListView.setAdapter(mCustomerAdapter);
			}
			break;
		case ORGNAME_LIST:
			hideLoadingDialog();
			if (Constant.ACCESSTOKEN_INVALID.equals(mJsonResult)) {
				mFlag = ORGNAME_LIST;
				refreshAccessToken();
			} else {
				// 解析得到组织列表
				mOrgTotal = AnalyticalJson.getOrgList(mJsonResult);
				chooseOrgAdapter = new ChooseOrgAdapter(ChooseTextActivity.this,
						mOrgTotal);
				mListView.setAdapter(chooseOrgAdapter);
			}
			break;
		case REFRESH_TOKEN:
			hideLoadingDialog();
			// A "0" reply means the refresh token was refused: the login screen opens and this
			// picker closes without a result.
			if ("0".equals(mJsonResult)) {
				startActivity(LoginActivity.class);
				finish();
			} else {
				// 保存返回来的accessToken信息
				mUserManager.setAccessToken(mJsonResult);
				// mFlag is the only link from a refresh back to its load; it starts as
				// GOOD_MODE_LIST.
				if (mFlag == GOOD_MODE_LIST) {
					loadGoodType();
				} else if (mFlag == CUSTOMER_LIST) {
					loadCustomer();
				} else if (mFlag == ORGNAME_LIST) {
					loadOrgName();
				}
			}
			break;
		}
		// Returning false lets Handler also call its own handleMessage, which a plain Handler
		// leaves empty.
		return false;
	}

	/**
	 * 加载令牌信息
	 */
	private void refreshAccessToken() {
		// Sends the stored refresh token; the reply is either a new access token or "0".
		showLoadingDialog();
		Thread thread = new Thread() {
			@Override
			public void run() {
				super.run();
				String methodName = "refreshToken";
				JSONObject jsonObj = new JSONObject();
				try {
					jsonObj.put("refreshToken", mUserManager.getRefreshToken());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				mJsonResult = AnalyticalJson.requestWebServiceJson(
						ChooseTextActivity.this, methodName, jsonObj);
				mHandler.sendEmptyMessage(REFRESH_TOKEN);
			}
		};
		thread.start();
	}

}
