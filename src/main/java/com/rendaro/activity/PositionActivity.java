/*
 * Shows paged statistics grouped by position for the user's organization, between two dates chosen
 * on screen. loadData sends the date range and page number from a worker thread, stores the raw
 * reply in mJsonResult and the parsed rows in mPositionList, then posts LIST_DATA. handleMessage
 * merges the rows into mPositionTotal on the main thread. If the token is invalid, it refreshes
 * the token and repeats the load. The query button and pull-to-refresh restart at page 0; the
 * footer advances one page at a time until a short page sets isEnd.
 */
package com.rendaro.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendaro.R;
import com.rendaro.adapter.PositionAdapter;
import com.rendaro.custom.MyRefreshListView;
import com.rendaro.entity.Position;
import com.rendaro.utils.AnalyticalJson;
import com.rendaro.utils.Constant;
import com.rendaro.utils.DateUtils;
import com.rendaro.utils.UserManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PositionActivity extends BaseActivity implements View.OnClickListener,
		MyRefreshListView.OnRefreshListener, MyRefreshListView.OnFootClickListener,
		Handler.Callback {

	private ImageView mBackImgView;
	private TextView mTitleTxt, mNoDataTxt, mSearchTxt, mBeginTimeTxt,
			mEndTimeTxt;
	private MyRefreshListView mListView;
	private PositionAdapter mAdapter;
	private Handler mHandler;
	private String mJsonResult;

	/**
	 * Shared with PositionAdapter and changed only in place, so notifyDataSetChanged redraws it.
	 */
	private List<Position> mPositionTotal = new ArrayList<Position>();
	/**
	 * Only the last page parsed by the worker thread.
	 */
	private List<Position> mPositionList = new ArrayList<Position>();
	private int mPageNo = 0;
	private boolean isEnd = false;

	private UserManager mUserManager;

	private static final int LIST_DATA = 1;
	private static final int REFRESH_TOKEN = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_position);
		mHandler = new Handler(this);
		mUserManager = new UserManager(this);

		// initView runs before loadData because the request reads the date text views that it
		// fills.
		initView();
		checkNet();
		loadData();
	}

	@Override
	protected void initView() {
		mTitleTxt = (TextView) findView(R.id.txt_title);
		mBackImgView = (ImageView) findView(R.id.iv_back);
		mSearchTxt=(TextView) findView(R.id.txt_right);
		mListView = (MyRefreshListView) findView(R.id.lv_list);
		mBeginTimeTxt = (TextView) findView(R.id.txt_beginTime);
		mEndTimeTxt = (TextView) findView(R.id.txt_endTime);
		mNoDataTxt = (TextView) findView(R.id.txt_noData);

		mTitleTxt.setText(R.string.position_statistics);
		mSearchTxt.setVisibility(View.VISIBLE);
		mSearchTxt.setText(R.string.query);
		// The default range comes from DateUtils; the date pickers overwrite these texts.
		mBeginTimeTxt.setText(DateUtils.getFirstDay());
		mEndTimeTxt.setText(DateUtils.getTodayDate());

		mBackImgView.setOnClickListener(this);
		mSearchTxt.setOnClickListener(this);
		mBeginTimeTxt.setOnClickListener(this);
		mEndTimeTxt.setOnClickListener(this);

		mListView.setonRefreshListener(this);
		mListView.setOnFootClickListener(this);
		mListView.setLoadByScroll(true);
		mAdapter = new PositionAdapter(PositionActivity.this, mPositionTotal);
		mListView.setAdapter(mAdapter);
	}

	private void loadData() {
		showLoadingDialog();
		Thread thread = new Thread() {
			@Override
			public void run() {
				super.run();
				// The remote method name is sent exactly as written.
				String methodName = "queryPostionNameStatisticList";
				JSONObject jsonObj = new JSONObject();
				try {
					jsonObj.put("orgId", mUserManager.getOrgId());
					// Dates are read as the text views show them, so a new date is applied only on
					// the next query, refresh or footer load.
					jsonObj.put("startTime", mBeginTimeTxt.getText().toString());
					jsonObj.put("endTime", mEndTimeTxt.getText().toString());

					jsonObj.put("page", mPageNo);
					jsonObj.put("accessToken", mUserManager.getAccessToken());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				mJsonResult = AnalyticalJson.requestWebServiceJson(
						PositionActivity.this, methodName, jsonObj);
				mPositionList = AnalyticalJson.getPositionList(mJsonResult);
				mHandler.sendEmptyMessage(LIST_DATA);
			}
		};
		thread.start();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_beginTime:
			showDatePickerDialog(mBeginTimeTxt);
			break;
		case R.id.txt_endTime:
			showDatePickerDialog(mEndTimeTxt);
			break;
		case R.id.iv_back:
			finish();
			break;
		case R.id.txt_right:
			// Query restarts at page 0 so the results replace the current rows.
			mPageNo=0;
			loadData();
			break;
		default:
			break;
		}
	}

	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case LIST_DATA:
			hideLoadingDialog();
			// An invalid token leads to a refresh, and the REFRESH_TOKEN branch then calls
			// loadData with the same mPageNo.
			if (Constant.ACCESSTOKEN_INVALID.equals(mJsonResult)) {
				refreshAccessToken();
			} else {
				// Paging trace: after a query, mPageNo is 0 and the rows are replaced; the next
				// footer load sends page 1 and appends its rows below them.
				if (mPageNo == 0) {
					mPositionTotal.clear();
					mListView.onRefreshComplete();
				}
				mPositionTotal.addAll(mPositionList);
				// At least PAGE_SIZE rows leaves paging open; fewer, including none, closes the
				// footer.
				if (mPositionList.size() >= Constant.PAGE_SIZE) {
					mListView.onLoadComplete();
					isEnd = false;
				} else {
					mListView.onLoadFinal();
					isEnd = true;
				}
				mAdapter.notifyDataSetChanged();

				// The empty label appears only when no rows were collected across all loaded
				// pages.
				if (mPositionTotal != null && mPositionTotal.size() > 0) {
					mNoDataTxt.setVisibility(View.GONE);
				} else {
					mNoDataTxt.setVisibility(View.VISIBLE);
				}
			}
			break;
		case REFRESH_TOKEN:
			hideLoadingDialog();
			// "0" means the refresh failed, so the user is sent to login and this screen closes.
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
		// Clearing isEnd here lets footer loads work again after a refresh.
		mPageNo = 0;
		isEnd = false;
		loadData();
	}

	public void onFoot() {
		// Once the end is reached, the footer only shows its final state and no request is sent.
		if (isEnd) {
			mListView.onLoadFinal();
		} else {
			mPageNo++;
			loadData();
		}
	}

	/**
	 * Sends the stored refresh token and posts REFRESH_TOKEN with the reply in mJsonResult.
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
						PositionActivity.this, methodName, jsonObj);
				mHandler.sendEmptyMessage(REFRESH_TOKEN);
			}
		};
		thread.start();
	}
}
