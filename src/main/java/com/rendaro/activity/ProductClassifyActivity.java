/*
 * Shows a paged list of product-category statistics for a date range set in two text fields,
 * starting from DateUtils' first day up to today. loadData calls the queryStorageStatisticList
 * service on a new thread and stores the raw reply and the parsed page in fields. It then posts
 * LIST_DATA to mHandler, whose handleMessage merges the page into mClassifyTotal for the adapter.
 * When the reply equals Constant.ACCESSTOKEN_INVALID, refreshAccessToken fetches a new token and
 * then calls loadData again. A "0" reply from the refresh ends the screen and opens login. mPageNo
 * and isEnd link pull-to-refresh, the query button and footer paging.
 */
package com.rendaro.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendaro.R;
import com.rendaro.adapter.ProductClassifyAdapter;
import com.rendaro.custom.MyRefreshListView;
import com.rendaro.entity.ProductClassify;
import com.rendaro.utils.AnalyticalJson;
import com.rendaro.utils.Constant;
import com.rendaro.utils.DateUtils;
import com.rendaro.utils.UserManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 产品分类统计 操作流程：
 * <p/>
 * 1.获取产品统计信息
 * <p/>
 * 2.刷新令牌
 * <p/>
 */
public class ProductClassifyActivity extends BaseActivity implements View.OnClickListener,
        MyRefreshListView.OnRefreshListener, MyRefreshListView.OnFootClickListener, Handler.Callback {

    /**
     * Message codes posted by the worker threads: LIST_DATA when a statistics page is ready,
     * REFRESH_TOKEN when the token refresh reply is in.
     */
    private static final int LIST_DATA = 1;
    private static final int REFRESH_TOKEN = 2;

    private TextView mTitleTxt;
    private ImageView mBackImgView;
    private TextView mSearchTxt;
    private MyRefreshListView mListView;
    private TextView mBeginTimeTxt, mEndTimeTxt;

    /**
     * mClassifyTotal is the adapter's own backing list and collects all loaded pages in place.
     * mClassifyList is replaced by each new parsed page.
     */
    private List<ProductClassify> mClassifyTotal;
    private List<ProductClassify> mClassifyList;
    private ProductClassifyAdapter mProductClassifyAdapter;

    private int mPageNo = 0;                // 当前页面
    private boolean isEnd = false;          // 是否到底

    private UserManager mUserManager;
    private Handler mHandler;
    /**
     * Written by whichever worker thread ran last, just before it posts its message, and read in
     * handleMessage.
     */
    private String mJsonResult;
    private TextView mNoDataTxt;

    /**
     * The lists are created in the constructor so the adapter built in initView already has a list
     * to show.
     */
    public ProductClassifyActivity() {
        mClassifyTotal = new ArrayList<ProductClassify>();
        mClassifyList = new ArrayList<ProductClassify>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_classify);
        // Messages posted from worker threads are handled by handleMessage on the thread that runs
        // onCreate.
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
        mSearchTxt = (TextView) findView(R.id.txt_right);
        mListView = (MyRefreshListView) findView(R.id.lv_list);
        mBeginTimeTxt = (TextView) findView(R.id.txt_beginTime);
        mEndTimeTxt = (TextView) findView(R.id.txt_endTime);
        mNoDataTxt = (TextView) findView(R.id.txt_noData);

        mTitleTxt.setText(R.string.product_classify);
        mSearchTxt.setVisibility(View.VISIBLE);
        mSearchTxt.setText(R.string.query);

        mBeginTimeTxt.setText(DateUtils.getFirstDay());
        mEndTimeTxt.setText(DateUtils.getTodayDate());

        mBackImgView.setOnClickListener(this);
        mSearchTxt.setOnClickListener(this);
        mBeginTimeTxt.setOnClickListener(this);
        mEndTimeTxt.setOnClickListener(this);

        mListView.setonRefreshListener(this);
        mListView.setOnFootClickListener(this);
        mListView.setLoadByScroll(true);

        mProductClassifyAdapter = new ProductClassifyAdapter(this, mClassifyTotal);
        mListView.setAdapter(mProductClassifyAdapter);

    }

    /**
     * Fetches page mPageNo for the dates shown in the text fields, reading them when the worker
     * thread runs. The loading dialog shown here is hidden in handleMessage.
     */
    private void loadData() {
        showLoadingDialog();
        Thread thread = new Thread() {

            @Override
            public void run() {
                super.run();
                String methodName = "queryStorageStatisticList";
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
                mJsonResult = AnalyticalJson.requestWebServiceJson(ProductClassifyActivity.this, methodName, jsonObj);
                // Parsing happens on the worker thread before LIST_DATA is posted, so
                // handleMessage only merges and displays.
                mClassifyList = AnalyticalJson.getProductClassifyList(mJsonResult);
                mHandler.sendEmptyMessage(LIST_DATA);
            }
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
            case R.id.txt_right:
                // The query button starts over at page 0 so the old rows are replaced by the new
                // range's rows.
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
                if (Constant.ACCESSTOKEN_INVALID.equals(mJsonResult)) {
                    refreshAccessToken(); // 令牌过期，重新获取
                } else {
                    // Only page 0 clears the accumulated rows and closes the pull-down header; any
                    // later page is added after the existing rows.
                    if (mPageNo == 0) {
                        mClassifyTotal.clear();
                        mListView.onRefreshComplete();
                    }

                    mClassifyTotal.addAll(mClassifyList);
                    // A page of exactly Constant.PAGE_SIZE rows or more leaves paging open. With a
                    // page size of 10, receiving 10 rows keeps isEnd false, and receiving 4 sets
                    // it true so the footer shows the final state.
                    if (mClassifyList.size() >= Constant.PAGE_SIZE) {
                        mListView.onLoadComplete();
                        isEnd = false;
                    } else {
                        mListView.onLoadFinal();
                        isEnd = true;
                    }
                    mProductClassifyAdapter.notifyDataSetChanged();

                    // Checks the total, not the last page, so "no data" appears only when nothing
                    // at all has been loaded.
                    if (mClassifyTotal == null || mClassifyTotal.size() <= 0) {
                        mNoDataTxt.setVisibility(View.VISIBLE);
                    } else {
                        mNoDataTxt.setVisibility(View.GONE);
                    }
                }
                break;
            case REFRESH_TOKEN:
                hideLoadingDialog();
                // "0" from the refresh call sends the user to LoginActivity and closes this
                // screen. Otherwise the reply becomes the access token and the list request is
                // repeated for the same page.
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
        // With false, the Handler's own handleMessage also runs, and it is empty because the
        // Handler is a plain instance.
        return false;
    }

    /**
     * Resets the page number and end flag, then loads the first page, which clears the old rows.
     */
    @Override
    public void onRefresh() {
        mPageNo = 0;
        isEnd = false;
        loadData();
    }

    /**
     * Called by the footer or by scrolling to the end. When isEnd is set, no request is made;
     * otherwise mPageNo moves on by one and that page is appended.
     */
    @Override
    public void onFoot() {
        if (isEnd) {
            mListView.onLoadFinal();
        } else {
            mPageNo++;
            loadData();
        }
    }

    /**
     * Posts REFRESH_TOKEN with the reply to the stored refresh token. handleMessage then chooses
     * between login and retrying loadData.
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
                mJsonResult = AnalyticalJson.requestWebServiceJson(ProductClassifyActivity.this, methodName, jsonObj);
                mHandler.sendEmptyMessage(REFRESH_TOKEN);
            }
        };
        thread.start();
    }

}
