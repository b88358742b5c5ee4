/*
 * Order list for one partner: the partner id arrives in the launching Intent's extras, and pages
 * of queryPartnerGoodsList results fill a pull-to-refresh list. onCreate calls parseBundle before
 * loadData because the worker thread reads partnerId when it builds the request. That thread
 * stores the reply and posts ORDER_LIST, and handleMessage either merges the page into mOrderTotal
 * or, on an expired token, refreshes it and retries the same page.
 */
package com.rendaro.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendaro.R;
import com.rendaro.adapter.StoreOrderAdapter;
import com.rendaro.custom.MyRefreshListView;
import com.rendaro.custom.MyRefreshListView.OnFootClickListener;
import com.rendaro.custom.MyRefreshListView.OnRefreshListener;
import com.rendaro.entity.Order;
import com.rendaro.utils.AnalyticalJson;
import com.rendaro.utils.Constant;
import com.rendaro.utils.UserManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 门店订单列表页面
 */
public class StoreOrderActivity extends BaseActivity implements OnClickListener, OnRefreshListener, OnFootClickListener,
		Callback {
	private MyRefreshListView mListView;
	private ImageView mBackImgView;
	private TextView mTitleTxt, mNoDataTxt;

	private UserManager mUserManager;
	private String mJsonResult;
	private Handler mHandler;
	private StoreOrderAdapter mOrderAdapter;

	/**
	 * mOrderTotal backs the adapter and accumulates pages; mOrderList holds only the latest reply.
	 */
	private List<Order> mOrderTotal = new ArrayList<Order>();
	private List<Order> mOrderList = new ArrayList<Order>();
	private int mPageNo = 0;
	private boolean isEnd = false;

	private static final int ORDER_LIST = 1;
	private static final int REFRESH_TOKEN = 2;

	/**
	 * Both start as empty strings; parseBundle overwrites them only when extras exist, and a
	 * missing key yields null.
	 */
	private String orgId = "", partnerId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store_order);
		mHandler = new Handler(this);
		mUserManager = new UserManager(this);
		checkNet();
		initView();
		// Must run before loadData so the request carries the partnerId from the extras rather
		// than the empty default.
		parseBundle();
		loadData();
	}

	@Override
	protected void initView() {
		mTitleTxt = (TextView) findView(R.id.txt_title);
		mBackImgView = (ImageView) findView(R.id.iv_back);
		mListView = (MyRefreshListView) findView(R.id.lv_list);
		mNoDataTxt = (TextView) findView(R.id.txt_noData);

		mTitleTxt.setText(R.string.order_list);

		mBackImgView.setOnClickListener(this);

		mListView.setonRefreshListener(this);
		mListView.setOnFootClickListener(this);
		mListView.setLoadByScroll(true);
		mOrderAdapter = new StoreOrderAdapter(this, mOrderTotal);
		mListView.setAdapter(mOrderAdapter);
	}

	private void parseBundle() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			orgId = bundle.getString("orgId");
			partnerId = bundle.getString("partnerId");
		}
	}

	/**
	 * 加载数据
	 */
	private void loadData() {
		showLoadingDialog();
		Thread thread = new Thread() {
			@Override
			public void run() {
				super.run();
				String methodName = "queryPartnerGoodsList";
				JSONObject jsonObj = new JSONObject();
				try {
					jsonObj.put("orgId", mUserManager.getOrgId());
					// Only partnerId comes from the extras; the org id is taken from UserManager.
					jsonObj.put("partnerId", partnerId);
					jsonObj.put("page", mPageNo);
					jsonObj.put("accessToken", mUserManager.getAccessToken());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				mJsonResult = AnalyticalJson.requestWebServiceJson(StoreOrderActivity.this, methodName, jsonObj);
				mOrderList = AnalyticalJson.getOrderList(mJsonResult);
				mHandler.sendEmptyMessage(ORDER_LIST);
			}
		};
		thread.start();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.txt_right:
			mPageNo = 0;
			loadData();
			break;

		default:
			break;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case ORDER_LIST:
			hideLoadingDialog();
			// Checked before any paging state changes, so mOrderTotal is kept while the token is
			// renewed.
			if (Constant.ACCESSTOKEN_INVALID.equals(mJsonResult)) {
				refreshAccessToken();
			} else {
				if (mPageNo == 0) {
					mOrderTotal.clear();
					// 刷新完毕
					mListView.onRefreshComplete();
				}
				mOrderTotal.addAll(mOrderList);

				// A full page of at least Constant.PAGE_SIZE rows leaves more to fetch; a shorter
				// one, such as 0 rows, sets isEnd so the footer stops asking.
				if (mOrderList.size() >= Constant.PAGE_SIZE) {
					// 加载完毕
					mListView.onLoadComplete();

					isEnd = false;
				} else {
					// 加载完毕
					mListView.onLoadFinal();

					isEnd = true;
				}
				mOrderAdapter.notifyDataSetChanged();
				if (mOrderTotal == null || mOrderTotal.size() <= 0) {
					mNoDataTxt.setVisibility(View.VISIBLE);
				} else {
					mNoDataTxt.setVisibility(View.GONE);
				}
			}
			break;
		case REFRESH_TOKEN:
			hideLoadingDialog();
			// "0" means renewal failed and sends the user to login; any other reply is stored as
			// the new access token before loadData retries the unchanged mPageNo.
			if ("0".equals(mJsonResult)) {
				startActivity(LoginActivity.class);
				finish();
			} else {
				mUserManager.setAccessToken(mJsonResult);
				loadData();
			}
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public void onRefresh() {
		mPageNo = 0;
		isEnd = false;
		loadData();
	}

	@Override
	public void onFoot() {
		// After a short page no request is sent; otherwise the page number advances and
		// handleMessage appends the reply.
		if (isEnd) {
			mListView.onLoadFinal();
		} else {
			mPageNo++;
			loadData();
		}
	}

	/**
	 * 刷新accessToken
	 */
	private void refreshAccessToken() {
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
				mJsonResult = AnalyticalJson.requestWebServiceJson(StoreOrderActivity.this, methodName, jsonObj);
				mHandler.sendEmptyMessage(REFRESH_TOKEN);
			}
		};
		thread.start();
	}
}
