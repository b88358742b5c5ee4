/*
 * Shows the paged line items of one order, whose id arrives as the "orderId" extra. loadData
 * fetches one page on a worker thread, leaves the raw reply in mJsonResult and posts ORDER_LIST.
 * handleMessage then merges that page into mTotal on the main thread. An invalid-token reply
 * triggers refreshAccessToken, and its REFRESH_TOKEN reply either sends the user to login or
 * stores the new token and repeats the same page request.
 */
package com.rendaro.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendaro.R;
import com.rendaro.adapter.OrderDetailAdapter;
import com.rendaro.custom.MyRefreshListView;
import com.rendaro.entity.OrderDetail;
import com.rendaro.utils.AnalyticalJson;
import com.rendaro.utils.Constant;
import com.rendaro.utils.UserManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailActivity extends BaseActivity implements
		View.OnClickListener, MyRefreshListView.OnRefreshListener,
		MyRefreshListView.OnFootClickListener, Handler.Callback {

	private ImageView mBackImgView;
	private TextView mTitleTxt, mNoDataTxt;
	private MyRefreshListView mListView;
	private OrderDetailAdapter mAdapter;
	private Handler mHandler;
	private String mJsonResult;

	/**
	 * mTotal is the list the adapter displays and is only changed in place; mList holds the last
	 * page fetched.
	 */
	private List<OrderDetail> mTotal = new ArrayList<OrderDetail>();
	private List<OrderDetail> mList = new ArrayList<OrderDetail>();
	private int mPageNo = 0;
	private boolean isEnd = false;
	/**
	 * Stays 0 when the intent carries no extras, and a missing "orderId" key also reads as 0.
	 */
	private int mOrderId = 0;

	private UserManager mUserManager;

	private static final int ORDER_LIST = 1;
	private static final int REFRESH_TOKEN = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);
		mHandler = new Handler(this);
		mUserManager = new UserManager(this);
		checkNet();
		// initView must come first because handleMessage touches the list view. parseBundle must
		// precede loadData because the request reads mOrderId. Loading starts only here, so
		// returning to this screen does not refetch.
		initView();
		parseBundle();
		loadData();
	}

	@Override
	protected void initView() {
		mTitleTxt = (TextView) findView(R.id.txt_title);
		mBackImgView = (ImageView) findView(R.id.iv_back);
		mListView = (MyRefreshListView) findView(R.id.lv_list);
		mNoDataTxt = (TextView) findView(R.id.txt_noData);

		mTitleTxt.setText(R.string.order_detail);

		mBackImgView.setOnClickListener(this);
		mListView.setonRefreshListener(this);
		mListView.setOnFootClickListener(this);
		mListView.setLoadByScroll(true);
		mAdapter = new OrderDetailAdapter(this, mTotal);
		mListView.setAdapter(mAdapter);
	}

	private void parseBundle() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			mOrderId = bundle.getInt("orderId");
		}
	}

	private void loadData() {
		showLoadingDialog();
		Thread thread = new Thread() {
			@Override
			public void run() {
				super.run();
				String methodName = "queryOrderDetailsList";
				JSONObject jsonObj = new JSONObject();
				try {
					// The order id is sent as a string, while page stays numeric.
					jsonObj.put("id", String.valueOf(mOrderId));
					jsonObj.put("page", mPageNo);
					jsonObj.put("accessToken", mUserManager.getAccessToken());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				mJsonResult = AnalyticalJson.requestWebServiceJson(
						OrderDetailActivity.this, methodName, jsonObj);
				mList = AnalyticalJson.getOrderDetailList(mJsonResult);
				mHandler.sendEmptyMessage(ORDER_LIST);
			}
		};
		thread.start();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		default:
			break;
		}
	}

	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case ORDER_LIST:
			hideLoadingDialog();
			// Only one kind of request exists here, so a renewed token always repeats loadData.
			if (Constant.ACCESSTOKEN_INVALID.equals(mJsonResult)) {
				refreshAccessToken();
			} else {
				// Page 0 replaces the shown rows; later pages are appended to them.
				if (mPageNo == 0) {
					mTotal.clear();
					mListView.onRefreshComplete();
				}
				mTotal.addAll(mList);
				// A page shorter than Constant.PAGE_SIZE, including an empty page, marks the end,
				// and onFoot then sends no further requests.
				if (mList.size() >= Constant.PAGE_SIZE) {
					mListView.onLoadComplete();
					isEnd = false;
				} else {
					mListView.onLoadFinal();
					isEnd = true;
				}
				mAdapter.notifyDataSetChanged();

				if (mTotal != null && mTotal.size() > 0) {
					mNoDataTxt.setVisibility(View.GONE);
				} else {
					mNoDataTxt.setVisibility(View.VISIBLE);
				}
			}
			break;
		case REFRESH_TOKEN:
			hideLoadingDialog();
			// "0" from the refresh call sends the user to login and closes this screen; any other
			// reply becomes the access token.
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

	public void onRefresh() {
		mPageNo = 0;
		isEnd = false;
		loadData();
	}

	public void onFoot() {
		// After the last page the footer only shows its final state again.
		if (isEnd) {
			mListView.onLoadFinal();
		} else {
			mPageNo++;
			loadData();
		}
	}

	/**
	 * Posts REFRESH_TOKEN with the raw reply left in mJsonResult.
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
				mJsonResult = AnalyticalJson.requestWebServiceJson(
						OrderDetailActivity.this, methodName, jsonObj);
				mHandler.sendEmptyMessage(REFRESH_TOKEN);
			}
		};
		thread.start();
	}
}
