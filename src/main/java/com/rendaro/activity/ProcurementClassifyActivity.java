/*
 * Shows a paged list of purchase-category statistics for a date range. The range is held in two
 * text fields and starts from DateUtils' first day up to today's date. Each load runs the
 * web-service call on a new thread, keeps the raw reply in mJsonResult and the parsed page in
 * mClassifyList, then posts DATE_LIST to mHandler. handleMessage then merges that page into
 * mClassifyTotal, the list the adapter shows, on the thread that created the handler in onCreate.
 * A reply equal to Constant.ACCESSTOKEN_INVALID starts a token refresh that calls loadData again
 * on success, while a "0" refresh reply sends the user to login. mPageNo and isEnd tie
 * pull-to-refresh, the query button and footer paging together.
 */
package com.rendaro.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendaro.R;
import com.rendaro.adapter.ProcurementClassifyAdapter;
import com.rendaro.custom.MyRefreshListView;
import com.rendaro.entity.ProcurementClassify;
import com.rendaro.utils.AnalyticalJson;
import com.rendaro.utils.Constant;
import com.rendaro.utils.DateUtils;
import com.rendaro.utils.UserManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 采购分类 操作流程：
 * <p/>
 * 1.获取采购分类信息
 * <p/>
 * 2.刷新令牌
 * <p/>
 *
 */
public class ProcurementClassifyActivity extends BaseActivity implements View.OnClickListener,
        MyRefreshListView.OnRefreshListener, MyRefreshListView.OnFootClickListener, Handler.Callback {

    /**
     * Message codes for mHandler: DATE_LIST after a page of statistics has been fetched and
     * parsed, REFRESH_TOKEN after the token refresh call returns.
     */
    private static final int DATE_LIST = 1;
    private static final int REFRESH_TOKEN = 2;

    private TextView mTitleTxt;
    private ImageView mBackImgView;
    private TextView mSearchTxt;
    private MyRefreshListView mListView;
    private TextView mBeginTimeTxt, mEndTimeTxt;

    /**
     * mClassifyTotal holds every row loaded so far and is the same list the adapter was built on,
     * so it is cleared and appended in place, never replaced. mClassifyList holds only the most
     * recent page.
     */
    private List<ProcurementClassify> mClassifyTotal;
    private List<ProcurementClassify> mClassifyList;
    private ProcurementClassifyAdapter mClassifyAdapter;

    private int mPageNo = 0;                // 当前页面
    private boolean isEnd = false;          // 是否到底

    private UserManager mUserManager;
    private Handler mHandler;
    /**
     * Raw reply of the last web call. The worker thread writes it before posting a message, and
     * handleMessage reads it.
     */
    private String mJsonResult;
    private TextView mNoDataTxt;

    /**
     * Both lists exist before onCreate runs, so initView can hand mClassifyTotal straight to the
     * adapter.
     */
    public ProcurementClassifyActivity() {
        mClassifyTotal = new ArrayList<ProcurementClassify>();
        mClassifyList = new ArrayList<ProcurementClassify>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_procurement_classify);
        // Handler(this) sends each posted message back to handleMessage on the thread running
        // onCreate, where the views may be touched.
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

        mTitleTxt.setText(R.string.procurement_classify);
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

        mClassifyAdapter = new ProcurementClassifyAdapter(this, mClassifyTotal);
        mListView.setAdapter(mClassifyAdapter);

    }

    /**
     * Requests page mPageNo for the dates currently shown in the two text fields. The loading
     * dialog stays up until handleMessage hides it.
     */
    private void loadData() {
        showLoadingDialog();
        Thread thread = new Thread() {

            @Override
            public void run() {
                super.run();
                String methodName = "queryPruchaseTypeStatisticList";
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
                mJsonResult = AnalyticalJson.requestWebServiceJson(ProcurementClassifyActivity.this, methodName,
                        jsonObj);
                // The page is parsed before the message is posted, so handleMessage finds both the
                // raw reply and the parsed list ready.
                mClassifyList = AnalyticalJson.getProcurementClassifyList(mJsonResult);
                mHandler.sendEmptyMessage(DATE_LIST);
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
                // A new query restarts at page 0, so handleMessage drops the old rows before
                // adding the new ones.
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
            case DATE_LIST:
                hideLoadingDialog();
                if (Constant.ACCESSTOKEN_INVALID.equals(mJsonResult)) {
                    refreshAccessToken();//令牌过期，重新获取
                } else {
                    // Page 0 comes from a query, pull-to-refresh or first load. For page 0 the old
                    // rows are cleared and the refresh header is closed; later pages are only
                    // appended.
                    if (mPageNo == 0) {
                        mClassifyTotal.clear();
                        mListView.onRefreshComplete();
                    }

                    mClassifyTotal.addAll(mClassifyList);
                    // A full page means more may follow, so the footer stays ready; a short page
                    // marks the end. With a page size of 10, a reply of 10 rows keeps isEnd false,
                    // while 7 rows sets it true and onFoot stops fetching.
                    if (mClassifyList.size() >= Constant.PAGE_SIZE) {
                        mListView.onLoadComplete();
                        isEnd = false;
                    } else {
                        mListView.onLoadFinal();
                        isEnd = true;
                    }
                    mClassifyAdapter.notifyDataSetChanged();

                    // The no-data text depends on the whole accumulated list, so an empty later
                    // page keeps the earlier rows visible.
                    if (mClassifyTotal == null || mClassifyTotal.size() <= 0) {
                        mNoDataTxt.setVisibility(View.VISIBLE);
                    } else {
                        mNoDataTxt.setVisibility(View.GONE);
                    }
                }
                break;
            case REFRESH_TOKEN:
                hideLoadingDialog();
                // A refresh reply of "0" closes this screen and opens login. Any other reply is
                // stored as the new access token, and the same page is requested again.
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
        // Returning false lets the Handler run its own handleMessage too, which is empty here
        // because the Handler is not subclassed.
        return false;
    }

    /**
     * Pull-to-refresh resets both paging and the end flag before reloading the first page.
     */
    @Override
    public void onRefresh() {
        mPageNo = 0;
        isEnd = false;
        loadData();
    }

    /**
     * Footer click or scroll load: once isEnd is set the footer is only shown as final again;
     * otherwise the next page is fetched and appended.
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
     * Sends the stored refresh token on a worker thread, leaves the reply in mJsonResult and posts
     * REFRESH_TOKEN for handleMessage to decide between login and retry.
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
                mJsonResult = AnalyticalJson.requestWebServiceJson(ProcurementClassifyActivity.this, methodName,
                        jsonObj);
                mHandler.sendEmptyMessage(REFRESH_TOKEN);
            }
        };
        thread.start();
    }

}
