/*
 * Shows a paged list of material usage records from the web service, with pull-to-refresh and a
 * load-more footer. loadData runs the query on a worker thread, parses the reply into mList and
 * posts HANDLE_LIST. handleMessage then either merges that page into mTotal, the list the adapter
 * shows, or starts a token refresh when the reply says the access token is invalid. After a
 * refresh, the new token is saved and the same page is requested again; a failed refresh sends the
 * user to login. mPageNo 0 replaces the list, and higher pages append to it.
 */
package com.rendaro.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendaro.R;
import com.rendaro.adapter.MaterialAdapter;
import com.rendaro.custom.MyRefreshListView;
import com.rendaro.entity.Material;
import com.rendaro.utils.AnalyticalJson;
import com.rendaro.utils.Constant;
import com.rendaro.utils.DateUtils;
import com.rendaro.utils.UserManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MaterialActivity extends BaseActivity implements View.OnClickListener,MyRefreshListView.OnRefreshListener,MyRefreshListView.OnFootClickListener,Handler.Callback{
	
	private TextView mTitleTxt,mSearchTxt,mBeginTimeTxt,mEndTimeTxt,mNoDataTxt,mAddTxt;
	private ImageView mBackImgView;
	private LinearLayout mDateLayout;
	private MyRefreshListView mListView;
	private Handler mHandler;
	private String mJsonResult;
	/**
	 * The same list object is given to the adapter, so it is cleared and appended in place rather
	 * than replaced.
	 */
	private List<Material> mTotal=new ArrayList<Material>();
	/**
	 * Holds only the most recently fetched page and is reassigned by the worker thread.
	 */
	private List<Material> mList=new ArrayList<Material>();
	private MaterialAdapter mAdapter;
	private static final int HANDLE_LIST=1;
	private static final int REFRESH_TOKEN=2;
	private UserManager mUserManager;
	/**
	 * Zero-based page index; it is reset to 0 on resume, on query and on refresh, and advanced in
	 * onFoot.
	 */
	private int mPageNo=0;
	/**
	 * Set when the last page came back short, so onFoot stops asking for more.
	 */
	private boolean isEnd=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_material);
		mHandler=new Handler(this);
		mUserManager=new UserManager(this);
		checkNet();
		initView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		mPageNo=0;
		// The first page is reloaded each time the screen returns, for example after
		// AddMaterialActivity closes.
		loadData();
	}
	
	@Override
	protected void initView() {
		mTitleTxt=(TextView)findView(R.id.txt_title);
		mBackImgView=(ImageView)findView(R.id.iv_back);
		mSearchTxt=(TextView)findView(R.id.txt_right);
		mListView=(MyRefreshListView)findView(R.id.lv_list);
		mBeginTimeTxt=(TextView)findView(R.id.txt_beginTime);
		mEndTimeTxt=(TextView)findView(R.id.txt_endTime);
		mNoDataTxt=(TextView)findView(R.id.txt_noData);
		mDateLayout=(LinearLayout)findView(R.id.layout_date);
		mAddTxt=(TextView)findView(R.id.txt_right_two);
		
		mTitleTxt.setText(R.string.material_use);
		mSearchTxt.setVisibility(View.VISIBLE);
		mSearchTxt.setText(R.string.query);
		// The date row is hidden, and the request puts null for both times, so the dates set below
		// do not filter the query.
		mDateLayout.setVisibility(View.GONE);
		mAddTxt.setVisibility(View.VISIBLE);
		mAddTxt.setText(R.string.use);
		
		mBeginTimeTxt.setText(DateUtils.getFirstDay());
		mEndTimeTxt.setText(DateUtils.getTodayDate());
		
		mBackImgView.setOnClickListener(this);
		mSearchTxt.setOnClickListener(this);
		mBeginTimeTxt.setOnClickListener(this);
		mEndTimeTxt.setOnClickListener(this);
		mAddTxt.setOnClickListener(this);
		
		mListView.setonRefreshListener(this);
		mListView.setOnFootClickListener(this);
		// Lets scrolling to the end trigger load-more as well as tapping the footer.
		mListView.setLoadByScroll(true);
		
		mAdapter=new MaterialAdapter(this, mTotal);
		mListView.setAdapter(mAdapter);
	}
	
	private void loadData(){
		showLoadingDialog();
		//开启新的线程，在后台访问网络
		Thread thread=new Thread(){
			@Override
			public void run() {
				super.run();
				//要调用的方法名称
				String methodName="queryUsedList";
				//实例化一个对象，用来传递参数
				JSONObject jsonObj=new JSONObject();
				try {
					jsonObj.put("orgId", mUserManager.getOrgId());
					jsonObj.put("startTime", null);
					jsonObj.put("endTime", null);
					// The page is read when the thread runs, after the caller has already set
					// mPageNo.
					jsonObj.put("page", mPageNo);
					jsonObj.put("accessToken", mUserManager.getAccessToken());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				mJsonResult=AnalyticalJson.requestWebServiceJson(MaterialActivity.this, methodName, jsonObj);
				// Parsing happens on the worker thread; only the finished list reaches the main
				// thread, through this field.
				mList=AnalyticalJson.getMaterialList(mJsonResult);
				mHandler.sendEmptyMessage(HANDLE_LIST);
			};
		};
		thread.start();
	}

	@Override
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
		case R.id.txt_right_two:
			startActivity(AddMaterialActivity.class);
			break;
		case R.id.txt_right:
			mPageNo=0;
			loadData();
			break;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case HANDLE_LIST:
			hideLoadingDialog();
			// On this sentinel the list is left untouched, and a token refresh starts instead.
			if(Constant.ACCESSTOKEN_INVALID.equals(mJsonResult)){
				refreshAccessToken();
			}else{
				// Page 0 means a fresh load, so the old rows are dropped and the pull-to-refresh
				// header is closed.
				if(mPageNo==0){
					mTotal.clear();
					mListView.onRefreshComplete();
				}
				mTotal.addAll(mList);
				// A full page means more may follow; if PAGE_SIZE were 10, ten rows keep the
				// footer active, while seven rows mark the end.
				if(mList.size()>=Constant.PAGE_SIZE){
					mListView.onLoadComplete();
					isEnd=false;
				}else{
					mListView.onLoadFinal();
					isEnd=true;
				}
				mAdapter.notifyDataSetChanged();
				if(mTotal!=null&&mTotal.size()>0){
					mNoDataTxt.setVisibility(View.GONE);
				}else{
					mNoDataTxt.setVisibility(View.VISIBLE);
				}
			}
			break;
		case REFRESH_TOKEN:
			hideLoadingDialog();
			// A reply of "0" means the refresh token was rejected, so the user has to log in
			// again.
			if("0".equals(mJsonResult)){
				startActivity(LoginActivity.class);
				finish();
			}else{
				// Any other reply is taken as the new access token, and the same page is requested
				// again, since mPageNo was not changed.
				mUserManager.setAccessToken(mJsonResult);
				loadData();
			}
			break;
		}
		return false;
	}

	@Override
	public void onRefresh() {
		//刷新
		mPageNo=0;
		isEnd=false;
		loadData();
	}

	@Override
	public void onFoot() {
		//加载更多
		if(isEnd){
			mListView.onLoadFinal();
		}else{
			// The page is advanced before loading, so the request asks for the next page.
			mPageNo++;
			loadData();
		}
	}
	
	private void refreshAccessToken(){
		showLoadingDialog();
		//开启新的线程，在后台访问网络
		Thread thread=new Thread(){
			@Override
			public void run() {
				super.run();
				//要调用的方法名称
				String methodName="refreshToken";
				//实例化一个对象，用来传递参数
				JSONObject jsonObj=new JSONObject();
				try {
					// This is the refresh token saved at login.
					jsonObj.put("refreshToken", mUserManager.getRefreshToken());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				mJsonResult=AnalyticalJson.requestWebServiceJson(MaterialActivity.this, methodName, jsonObj);
				mHandler.sendEmptyMessage(REFRESH_TOKEN);
			};
		};
		thread.start();
	}

}
