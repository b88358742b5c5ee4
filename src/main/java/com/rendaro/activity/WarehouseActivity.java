/*
 * Shows a paged warehouse list filtered by one of three type codes, with the data fetched from a
 * web service on background threads. loadData sends orgId, type, page and access token from a
 * worker thread, keeps the raw reply and the parsed page in fields, and posts LIST_DATA.
 * handleMessage then runs on the main thread and either merges the page into mWarehouseTotal,
 * which is the list the adapter holds, or calls refreshAccessToken when the reply is the
 * invalid-token marker. After a token refresh, a new token is stored and loadData repeats with the
 * same type and page, while a "0" reply sends the user to LoginActivity.
 */
package com.rendaro.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendaro.R;
import com.rendaro.adapter.WarehouseAdapter;
import com.rendaro.custom.MyRefreshListView;
import com.rendaro.entity.Warehouse;
import com.rendaro.utils.AnalyticalJson;
import com.rendaro.utils.Constant;
import com.rendaro.utils.UserManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WarehouseActivity extends BaseActivity implements View.OnClickListener,
		MyRefreshListView.OnRefreshListener, MyRefreshListView.OnFootClickListener, Handler.Callback {
	private TextView mTitleTxt, mYuanLiaoTxt, mHalfChengPinTxt, mChengPinTxt;
	private ImageView mBackImgView;
	private MyRefreshListView mListView;
	private WarehouseAdapter mAdapter;
	/**
	 * Every row shown so far. It is handed to the adapter by reference in initView, so it is
	 * changed in place and followed by notifyDataSetChanged rather than replaced.
	 */
	private List<Warehouse> mWarehouseTotal = new ArrayList<Warehouse>();
	/**
	 * Only the latest page. The worker thread replaces it before posting LIST_DATA, and
	 * handleMessage then appends it to mWarehouseTotal.
	 */
	private List<Warehouse> mWarehouseList = new ArrayList<Warehouse>();
	private Handler mHandler;
	private UserManager mUserManager;
	/**
	 * Raw reply of the last request of either kind; handleMessage reads it according to which
	 * message arrived.
	 */
	private String mJsonResult;
	/**
	 * Zero-based page sent to the server; page 0 rebuilds the list instead of appending to it.
	 */
	private int mPageNo = 0;
	/**
	 * Set when the last page held fewer than Constant.PAGE_SIZE items, so onFoot stops requesting
	 * more.
	 */
	private boolean isEnd = false;
	private String mType = YUANG_LIAO;

	private static final int LIST_DATA = 1, REFRESH_TOKEN = 2;
	private static final String YUANG_LIAO = "1", HALF_CHENG_PIN = "2", CHENG_PIN = "3";
	private static final String TAG = AnalyticalJson.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_warehouse);
		// The handler is created here on the main thread, so handleMessage may touch views even
		// though the messages are sent from worker threads.
		mHandler = new Handler(this);
		mUserManager = new UserManager(this);
		initView();
		checkNet();
		loadData();
	}

	@Override
	protected void initView() {

		mTitleTxt = (TextView) findView(R.id.txt_title);
		mBackImgView = (ImageView) findView(R.id.iv_back);
		mListView = (MyRefreshListView) findView(R.id.lv_list);
		mYuanLiaoTxt = (TextView) findView(R.id.txt_yuanliao);
		mHalfChengPinTxt = (TextView) findView(R.id.txt_half_chengpin);
		mChengPinTxt = (TextView) findView(R.id.txt_chengpin);

		mTitleTxt.setText(R.string.warehouse);

		mYuanLiaoTxt.setOnClickListener(this);
		mHalfChengPinTxt.setOnClickListener(this);
		mChengPinTxt.setOnClickListener(this);
		mBackImgView.setOnClickListener(this);
		mListView.setonRefreshListener(this);
		mListView.setOnFootClickListener(this);
		mListView.setLoadByScroll(true);
		mAdapter = new WarehouseAdapter(this, mWarehouseTotal);
		mListView.setAdapter(mAdapter);

	}

	private void loadData() {
		showLoadingDialog();
		new Thread() {
			public void run() {
				super.run();
				String methodName = "queryWarehouseList";
				Log.i(TAG, "mType------->" + mType);
				Log.i(TAG, "mPageNo------->" + mPageNo);
				JSONObject jsonObj = new JSONObject();
				try {
					jsonObj.put("orgId", mUserManager.getOrgId());
					jsonObj.put("type", mType);
					jsonObj.put("page", mPageNo);
					jsonObj.put("accessToken", mUserManager.getAccessToken());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Blocking network call, which is why it runs off the main thread; the page is
				// parsed here too, so handleMessage only merges lists.
				mJsonResult = AnalyticalJson.requestWebServiceJson(WarehouseActivity.this, methodName, jsonObj);
				mWarehouseList = AnalyticalJson.getWarehouseList(mJsonResult);
				mHandler.sendEmptyMessage(LIST_DATA);
			};
		}.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_yuanliao:
			mType = YUANG_LIAO;
			mYuanLiaoTxt.setTextColor(getResources().getColor(R.color.poor_money));
			mHalfChengPinTxt.setTextColor(getResources().getColor(R.color.black));
			mChengPinTxt.setTextColor(getResources().getColor(R.color.black));
			// Switching type restarts at page 0, so handleMessage clears the previous type's rows
			// before adding the new ones.
			mPageNo = 0;
			loadData();
			break;
		case R.id.txt_half_chengpin:
			mType = HALF_CHENG_PIN;
			mYuanLiaoTxt.setTextColor(getResources().getColor(R.color.black));
			mHalfChengPinTxt.setTextColor(getResources().getColor(R.color.poor_money));
			mChengPinTxt.setTextColor(getResources().getColor(R.color.black));
			mPageNo = 0;
			loadData();
			break;
		case R.id.txt_chengpin:
			mType = CHENG_PIN;
			mYuanLiaoTxt.setTextColor(getResources().getColor(R.color.black));
			mHalfChengPinTxt.setTextColor(getResources().getColor(R.color.black));
			mChengPinTxt.setTextColor(getResources().getColor(R.color.poor_money));
			mPageNo = 0;
			loadData();
			break;
		case R.id.iv_back:
			this.finish();
			break;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case LIST_DATA:
			hideLoadingDialog();
			// On an invalid-token reply nothing is merged, and the same page is requested again
			// once refreshAccessToken finishes.
			if (Constant.ACCESSTOKEN_INVALID.equals(mJsonResult)) {
				refreshAccessToken();
			} else {
				// Page 0 comes from the first load, a tab switch or pull-to-refresh, so old rows
				// are dropped and the list scrolls back to the top.
				if (mPageNo == 0) {
					mWarehouseTotal.clear();
					mListView.onRefreshComplete();
					mListView.setSelection(0);
				}
				mWarehouseTotal.addAll(mWarehouseList);
				// A full page means more may follow: if PAGE_SIZE were 10, a reply of 10 rows
				// keeps loading enabled, while 7 rows marks the end.
				if (mWarehouseList.size() >= Constant.PAGE_SIZE) {
					mListView.onLoadComplete();
					isEnd = false;
				} else {
					mListView.onLoadFinal();
					isEnd = true;
				}
				mAdapter.notifyDataSetChanged();
			}
			break;
		case REFRESH_TOKEN:
			hideLoadingDialog();
			// A "0" reply means the user must log in again; any other reply is taken as the new
			// access token.
			if ("0".equals(mJsonResult)) {
				startActivity(LoginActivity.class);
				finish();
			} else {
				mUserManager.setAccessToken(mJsonResult);
				// Retries with the unchanged mType and mPageNo, so the request that hit the
				// expired token is the one fetched again.
				loadData();
			}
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
		// Once the end is reached, only the footer state is reset and no request is sent.
		if (isEnd)
			mListView.onLoadFinal();
		else {
			mPageNo += 1;
			loadData();
		}
	}

	private void refreshAccessToken() {
		showLoadingDialog();
		new Thread() {
			public void run() {
				super.run();
				String methodName = "refreshToken";
				JSONObject jsonObj = new JSONObject();
				try {
					jsonObj.put("refreshToken", mUserManager.getRefreshToken());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				mJsonResult = AnalyticalJson.requestWebServiceJson(WarehouseActivity.this, methodName, jsonObj);
				mHandler.sendEmptyMessage(REFRESH_TOKEN);
			};
		}.start();
	}
}
