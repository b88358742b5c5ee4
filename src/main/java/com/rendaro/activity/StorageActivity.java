/*
 * Stock-in list screen that loads pages of entries from the queryStorageList web service and shows
 * them in a pull-to-refresh list. Each load runs on a new worker thread. That thread stores the
 * raw reply in mJsonResult and the parsed page in mList, then posts HANDLE_LIST to a Handler whose
 * callback is this activity, so list and view updates happen in handleMessage. mPageNo and isEnd
 * carry paging state between onRefresh, onFoot and handleMessage. An expired-token reply triggers
 * a refreshToken call, after which the same page is requested again.
 */
package com.rendaro.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendaro.R;
import com.rendaro.adapter.StorageAdapter;
import com.rendaro.custom.MyRefreshListView;
import com.rendaro.custom.MyRefreshListView.OnFootClickListener;
import com.rendaro.custom.MyRefreshListView.OnRefreshListener;
import com.rendaro.entity.Storage;
import com.rendaro.utils.AnalyticalJson;
import com.rendaro.utils.Constant;
import com.rendaro.utils.DateUtils;
import com.rendaro.utils.UserManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StorageActivity extends BaseActivity implements OnClickListener, OnRefreshListener,
		OnFootClickListener, Callback {
	private TextView mTitleTxt, mSearchTxt, mBeginTimeTxt, mEndTimeTxt, mNoDataTxt,mAddTxt;
	private ImageView mBackImgView;
	private LinearLayout mDateLayout;
	private MyRefreshListView mListView;

	private Handler mHandler;
	private UserManager mUserManager;

	private String mJsonResult;
	private StorageAdapter mAdapter;

	/**
	 * mTotal backs the adapter and accumulates every page shown; mList holds only the latest page
	 * and is replaced by each load.
	 */
	private List<Storage> mTotal = new ArrayList<Storage>();
	private List<Storage> mList = new ArrayList<Storage>();
	/**
	 * Zero-based page number sent to the server; 0 makes the next reply replace mTotal rather than
	 * append to it.
	 */
	private int mPageNo = 0;
	private boolean isEnd = false;

	private static final int HANDLE_LIST = 1;
	private static final int REFRESH_TOKEN = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_storage);
		// Built on the main thread, so messages posted from the worker threads are handled there.
		mHandler = new Handler(this);
		mUserManager = new UserManager(this);
		checkNet();
		// No load here: the first request comes from onResume, which runs after onCreate.
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume shows entries added on the add-stock screen; it starts again
		// from page 0.
		mPageNo = 0;
		loadData();
	}

	@Override
	protected void initView() {
		mTitleTxt = (TextView) findView(R.id.txt_title);
		mBackImgView = (ImageView) findView(R.id.iv_back);
		mSearchTxt = (TextView) findView(R.id.txt_right);
		mListView = (MyRefreshListView) findView(R.id.lv_list);
		mBeginTimeTxt = (TextView) findView(R.id.txt_beginTime);
		mEndTimeTxt = (TextView) findView(R.id.txt_endTime);
		mNoDataTxt = (TextView) findView(R.id.txt_noData);
		mDateLayout = (LinearLayout) findView(R.id.layout_date);
		mAddTxt = (TextView)findView(R.id.txt_right_two);

		mTitleTxt.setText(R.string.storage);
		mSearchTxt.setVisibility(View.VISIBLE);
		mSearchTxt.setText(R.string.query);
		mDateLayout.setVisibility(View.GONE);
		mAddTxt.setVisibility(View.VISIBLE);
		mAddTxt.setText(R.string.in_storage);
		mBeginTimeTxt.setText(DateUtils.getFirstDay());
		mEndTimeTxt.setText(DateUtils.getTodayDate());

		mBackImgView.setOnClickListener(this);
		mSearchTxt.setOnClickListener(this);
		mBeginTimeTxt.setOnClickListener(this);
		mEndTimeTxt.setOnClickListener(this);
		mAddTxt.setOnClickListener(this);

		mListView.setonRefreshListener(this);
		mListView.setOnFootClickListener(this);
		mListView.setLoadByScroll(true);

		// mTotal is handed over once, so handleMessage edits that same list in place and then
		// calls notifyDataSetChanged.
		mAdapter = new StorageAdapter(this, mTotal);
		mListView.setAdapter(mAdapter);
	}

	/**
	 * 获取入库列表
	 */
	private void loadData() {
		showLoadingDialog();
		Thread thread = new Thread() {
			@Override
			public void run() {
				super.run();
				String methodName = "queryStorageList";
				JSONObject jsonObj = new JSONObject();
				try {
					jsonObj.put("orgId", mUserManager.getOrgId());
					// The date row is hidden in initView, and the request sends empty start and
					// end times rather than the picked dates.
					jsonObj.put("startTime", "");
					jsonObj.put("endTime", "");
					jsonObj.put("page", mPageNo);
					jsonObj.put("accessToken", mUserManager.getAccessToken());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				mJsonResult = AnalyticalJson.requestWebServiceJson(StorageActivity.this, methodName, jsonObj);
				mList = AnalyticalJson.getStorageList(mJsonResult);
				mHandler.sendEmptyMessage(HANDLE_LIST);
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
		case R.id.txt_right_two:
			startActivity(AddStorageActivity.class);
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
		case HANDLE_LIST:
			hideLoadingDialog();
			// The raw reply is checked for the token-expired marker before any paging state is
			// touched, so mTotal stays as it was while the token is renewed.
			if (Constant.ACCESSTOKEN_INVALID.equals(mJsonResult)) {
				refreshAccessToken();
			} else {
				if (mPageNo == 0) {
					mTotal.clear();
					// 刷新完毕
					mListView.onRefreshComplete();
				}
				mTotal.addAll(mList);

				// A full page of at least Constant.PAGE_SIZE rows leaves more to fetch; a shorter
				// one, such as 0 rows after the last full page, sets isEnd so the footer shows its
				// final state.
				if (mList.size() >= Constant.PAGE_SIZE) {
					// 加载完毕
					mListView.onLoadComplete();

					isEnd = false;
				} else {
					// 加载完毕
					mListView.onLoadFinal();

					isEnd = true;
				}
				mAdapter.notifyDataSetChanged();
				if (mTotal == null || mTotal.size() <= 0) {
					mNoDataTxt.setVisibility(View.VISIBLE);
				} else {
					mNoDataTxt.setVisibility(View.GONE);
				}
			}
			break;
		case REFRESH_TOKEN:
			hideLoadingDialog();
			// The refreshToken reply is either "0", meaning renewal failed and the user is sent to
			// login, or the new access token, which is stored before loadData retries with the
			// unchanged mPageNo.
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
		// handleMessage appends the reply to mTotal.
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
				mJsonResult = AnalyticalJson.requestWebServiceJson(StorageActivity.this, methodName, jsonObj);
				mHandler.sendEmptyMessage(REFRESH_TOKEN);
			}
		};
		thread.start();
	}

}
