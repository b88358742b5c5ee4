/*
 * Customer statistics screen that pages through queryParterStatisticList results for the date
 * range shown in two picker fields. onCreate loads page 0 immediately. The query button,
 * pull-to-refresh and the list footer all call loadData, whose worker thread stores the raw reply
 * and the parsed page, then posts LIST_DATA to a Handler that calls back into this activity.
 * handleMessage merges pages into mStoreTotal, or on an expired token starts refreshToken and then
 * retries the same page. Tapping a row opens that customer's order list.
 */
package com.rendaro.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendaro.R;
import com.rendaro.adapter.StoreAdapter;
import com.rendaro.custom.MyRefreshListView;
import com.rendaro.custom.MyRefreshListView.OnFootClickListener;
import com.rendaro.custom.MyRefreshListView.OnRefreshListener;
import com.rendaro.entity.Store;
import com.rendaro.utils.AnalyticalJson;
import com.rendaro.utils.Constant;
import com.rendaro.utils.DateUtils;
import com.rendaro.utils.UserManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户统计页面
 */
public class StoreActivity extends BaseActivity implements OnClickListener, OnItemClickListener, OnRefreshListener,
	OnFootClickListener, Callback{
	private MyRefreshListView mListView;
	private ImageView mBackImgView;
	private TextView mTitleTxt,mSearchTxt,mBeginTimeTxt,mEndTimeTxt,mNoDataTxt;

	private UserManager mUserManager;
	private String mJsonResult;
	private Handler mHandler;
	private StoreAdapter mStoreAdapter;

	/**
	 * mStoreTotal backs the adapter and accumulates pages; mStoreList is only the most recent
	 * page.
	 */
	private List<Store> mStoreTotal = new ArrayList<Store>();
	private List<Store> mStoreList = new ArrayList<Store>();
	private int mPageNo = 0;
	private boolean isEnd = false;

	private static final int LIST_DATA = 1;
	private static final int REFRESH_TOKEN = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store);
		mHandler = new Handler(this);
		mUserManager = new UserManager(this);
		checkNet();
		initView();
		// Must follow initView, because loadData reads the date fields and the handler updates
		// views that initView looks up.
		loadData();
	}

	@Override
	protected void initView() {
		mTitleTxt = (TextView) findView(R.id.txt_title);
		mBackImgView = (ImageView) findView(R.id.iv_back);
		mSearchTxt = (TextView)findView(R.id.txt_right);
		mListView = (MyRefreshListView)findView(R.id.lv_list);
		mBeginTimeTxt = (TextView)findView(R.id.txt_beginTime);
		mEndTimeTxt = (TextView)findView(R.id.txt_endTime);
		mNoDataTxt = (TextView)findView(R.id.txt_noData);

		mTitleTxt.setText(R.string.store);
		mSearchTxt.setVisibility(View.VISIBLE);
		mSearchTxt.setText(R.string.query);
		// These texts are the query range: loadData sends them as they stand as startTime and
		// endTime, so a change to their format changes the request.
		mBeginTimeTxt.setText(DateUtils.getFirstDay());
		mEndTimeTxt.setText(DateUtils.getTodayDate());

		mBackImgView.setOnClickListener(this);
		mSearchTxt.setOnClickListener(this);
		mBeginTimeTxt.setOnClickListener(this);
		mEndTimeTxt.setOnClickListener(this);

		mListView.setonRefreshListener(this);
		mListView.setOnFootClickListener(this);
		mListView.setLoadByScroll(true);
		mListView.setOnItemClickListener(this);
		mStoreAdapter = new StoreAdapter(this, mStoreTotal);
		mListView.setAdapter(mStoreAdapter);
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
				String methodName = "queryParterStatisticList";
				JSONObject jsonObj = new JSONObject();
				try {
					jsonObj.put("orgId", mUserManager.getOrgId());
					jsonObj.put("startTime", mBeginTimeTxt.getText().toString());
					jsonObj.put("endTime", mEndTimeTxt.getText().toString());
					jsonObj.put("page", mPageNo);
					jsonObj.put("accessToken", mUserManager.getAccessToken());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				mJsonResult = AnalyticalJson.requestWebServiceJson(StoreActivity.this, methodName, jsonObj);
				mStoreList = AnalyticalJson.getStoreList(mJsonResult);
				mHandler.sendEmptyMessage(LIST_DATA);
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
		case R.id.txt_beginTime:
			showDatePickerDialog(mBeginTimeTxt);
			break;
		case R.id.txt_endTime:
			showDatePickerDialog(mEndTimeTxt);
			break;
		case R.id.txt_right:
			// Querying resets to page 0, so the reply replaces the list with results for the
			// chosen dates instead of being appended.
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
		case LIST_DATA:
			hideLoadingDialog();
			// The raw reply is checked for the token-expired marker before paging state is
			// touched, leaving mStoreTotal unchanged while the token is renewed.
			if (Constant.ACCESSTOKEN_INVALID.equals(mJsonResult)) {
				refreshAccessToken();
			} else {
				if (mPageNo == 0) {
					mStoreTotal.clear();
					// 刷新完毕
					mListView.onRefreshComplete();
				}
				mStoreTotal.addAll(mStoreList);

				// A full page of at least Constant.PAGE_SIZE rows leaves more to fetch; a shorter
				// reply, such as 0 rows, sets isEnd so the footer shows its final state.
				if (mStoreList.size() >= Constant.PAGE_SIZE) {
					// 加载完毕
					mListView.onLoadComplete();

					isEnd = false;
				} else {
					// 加载完毕
					mListView.onLoadFinal();

					isEnd = true;
				}
				mStoreAdapter.notifyDataSetChanged();
				if (mStoreTotal == null || mStoreTotal.size() <= 0) {
					mNoDataTxt.setVisibility(View.VISIBLE);
				} else {
					mNoDataTxt.setVisibility(View.GONE);
				}
			}
			break;
		case REFRESH_TOKEN:
			// "0" means renewal failed and the user is sent to login; any other reply is taken as
			// the new access token and stored before the same page is retried.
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
		// After a short page no request is sent; otherwise the page number advances and the reply
		// is appended.
		if (isEnd) {
			mListView.onLoadFinal();
		} else {
			mPageNo++;
			loadData();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Bundle bundle = new Bundle();
		// The list position is reduced by one before indexing mStoreTotal, so position 3 reads
		// element 2. That row's orgId and partnerId, with partnerId turned into a string, are
		// passed to StoreOrderActivity.
		bundle.putString("orgId", mStoreTotal.get(position - 1).getOrgId());
		bundle.putString("partnerId", String.valueOf(mStoreTotal.get(position - 1).getPartnerId()));
		startActivity(StoreOrderActivity.class, bundle);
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
				mJsonResult = AnalyticalJson.requestWebServiceJson(StoreActivity.this, methodName, jsonObj);
				mHandler.sendEmptyMessage(REFRESH_TOKEN);
			}
		};
		thread.start();
	}
}
