/*
 * Lists purchase orders page by page, and a long press on a row offers two actions: clearing its
 * balance or updating the balance to an entered amount. List loads, balance updates and token
 * refreshes each run on a new thread, put the raw reply in mJsonResult and post a code to
 * mHandler. handleMessage acts on each code on the thread that created the handler. When a reply
 * equals Constant.ACCESSTOKEN_INVALID, mOperate records which call failed so the refreshed token
 * can retry it, using mPruchaseId and mPoorMoney for a balance update. A "1" reply to an update
 * reloads from page 0, as does every return to the screen through onResume.
 */
package com.rendaro.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendaro.R;
import com.rendaro.adapter.PruchaseAdapter;
import com.rendaro.custom.MyRefreshListView;
import com.rendaro.dialog.CustomDialog;
import com.rendaro.dialog.OnConfirmCancelListener;
import com.rendaro.dialog.OnItemClickListener;
import com.rendaro.entity.Pruchase;
import com.rendaro.utils.AnalyticalJson;
import com.rendaro.utils.Constant;
import com.rendaro.utils.DateUtils;
import com.rendaro.utils.UserManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 采购单 操作流程：
 * <p/>
 * 1.获取采购单信息
 * <p/>
 * 2.刷新令牌
 * <p/>
 *
 */
public class PruchaseActivity extends BaseActivity implements View.OnClickListener, MyRefreshListView.OnRefreshListener,
        MyRefreshListView.OnFootClickListener, Handler.Callback, AdapterView.OnItemLongClickListener {

    /**
     * Message codes: PRUCHASE_LIST for a fetched page, REFRESH_TOKEN for the refresh reply, and
     * CLEAR_POORMONEY for the reply to a balance update. PRUCHASE_LIST and CLEAR_POORMONEY also
     * serve as values of mOperate.
     */
    private static final int PRUCHASE_LIST = 1;
    private static final int REFRESH_TOKEN = 2;
    private static final int CLEAR_POORMONEY = 3;

    private TextView mTitleTxt;
    private ImageView mBackImgView;
    private TextView mSearchTxt;
    private MyRefreshListView mListView;
    private CustomDialog mDialog;

    /**
     * mTotal is the adapter's backing list of all loaded orders and is changed in place. mList
     * holds only the latest parsed page.
     */
    private List<Pruchase> mTotal;
    private List<Pruchase> mList;
    private PruchaseAdapter mAdapter;

    private int mPageNo = 0;                // 当前页面
    private boolean isEnd = false;          // 是否到底

    /**
     * 刷新token后要重试的操作：PRUCHASE_LIST加载列表，CLEAR_POORMONEY重发清账/更新尾款
     */
    private int mOperate = PRUCHASE_LIST;
    /**
     * Arguments of the last balance update, kept so the REFRESH_TOKEN case can resend the same
     * call. A null amount is what the clear option sends.
     */
    private int mPruchaseId;
    private Double mPoorMoney;

    private UserManager mUserManager;
    private Handler mHandler;
    /**
     * Shared by all three worker threads; each writes it just before posting its message code.
     */
    private String mJsonResult;
    private TextView mNoDataTxt;
    private LinearLayout mDateLayout;
    private TextView mBeginTimeTxt, mEndTimeTxt, mAddTxt;

    public PruchaseActivity() {
        mTotal = new ArrayList<Pruchase>();
        mList = new ArrayList<Pruchase>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pruchase);
        mHandler = new Handler(this);
        mUserManager = new UserManager(this);
        // mDialog shows the operation chooser, and getPoorMoney replaces it with a new dialog each
        // time an amount is edited.
        mDialog = new CustomDialog(this);
        checkNet();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate also refreshes the list after returning from
        // AddOrderActivity. It starts again from the first page.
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
        mAddTxt = (TextView) findView(R.id.txt_right_two);

        mTitleTxt.setText(R.string.pruchase);
        mSearchTxt.setVisibility(View.VISIBLE);
        mSearchTxt.setText(R.string.query);
        // The date row is hidden and loadData sends empty start and end times, so the date fields
        // set below do not filter this list.
        mDateLayout.setVisibility(View.GONE);
        mAddTxt.setVisibility(View.VISIBLE);
        mAddTxt.setText(R.string.caigou);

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
        // A long press opens the clear or update choice for that order.
        mListView.setOnItemLongClickListener(this);

        mAdapter = new PruchaseAdapter(this, mTotal);
        mListView.setAdapter(mAdapter);

    }

    /**
     * Requests page mPageNo with empty time, partner and status filters, then parses the reply
     * into mList before posting PRUCHASE_LIST.
     */
    private void loadData() {
        showLoadingDialog();
        Thread thread = new Thread() {

            @Override
            public void run() {
                super.run();
                String methodName = "queryPruchaseListStatistic";
                JSONObject jsonObj = new JSONObject();
                try {
                    jsonObj.put("orgId", mUserManager.getOrgId());
                    jsonObj.put("startTime", "");
                    jsonObj.put("endTime", "");
                    jsonObj.put("partnerId", "");
                    jsonObj.put("status", "");
                    jsonObj.put("page", mPageNo);
                    jsonObj.put("accessToken", mUserManager.getAccessToken());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mJsonResult = AnalyticalJson.requestWebServiceJson(PruchaseActivity.this, methodName, jsonObj);
                mList = AnalyticalJson.getPruchaseList(mJsonResult);
                mHandler.sendEmptyMessage(PRUCHASE_LIST);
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
            case R.id.txt_right_two:
                // Passes operate set to "pruchase" to AddOrderActivity. When that screen closes,
                // onResume reloads the list.
                Bundle bundle = new Bundle();
                bundle.putString("operate", "pruchase");
                startActivity(AddOrderActivity.class, bundle);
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
            case PRUCHASE_LIST:
                hideLoadingDialog();
                // An expired token ("2") triggers a refresh, after which loadData is retried.
                if (Constant.ACCESSTOKEN_INVALID.equals(mJsonResult)) {
                    mOperate = PRUCHASE_LIST;
                    refreshAccessToken();
                } else {
                    // Page 0 clears the old rows and closes the pull-down header; later pages are
                    // appended to mTotal.
                    if (mPageNo == 0) {
                        mTotal.clear();
                        mListView.onRefreshComplete();
                    }

                    mTotal.addAll(mList);
                    // A full page keeps footer loading open; a shorter one sets isEnd. With a page
                    // size of 10, 10 rows leaves isEnd false and 3 rows sets it true.
                    if (mList.size() >= Constant.PAGE_SIZE) {
                        mListView.onLoadComplete();
                        isEnd = false;
                    } else {
                        mListView.onLoadFinal();
                        isEnd = true;
                    }
                    mAdapter.notifyDataSetChanged();

                    // Shows the no-data text only when no orders have been loaded across all
                    // pages.
                    if (mTotal == null || mTotal.size() <= 0) {
                        mNoDataTxt.setVisibility(View.VISIBLE);
                    } else {
                        mNoDataTxt.setVisibility(View.GONE);
                    }
                }
                break;
            case REFRESH_TOKEN:
                hideLoadingDialog();
                // A refresh reply of "0" sends the user to login. Otherwise the new token is
                // stored and the call named by mOperate is repeated: the balance update with its
                // saved id and amount, or the list load.
                if ("0".equals(mJsonResult)) {
                    startActivity(LoginActivity.class);
                    finish();
                } else {
                    mUserManager.setAccessToken(mJsonResult);
                    if (mOperate == CLEAR_POORMONEY) {
                        modifyPoorMoney(mPruchaseId, mPoorMoney);
                    } else {
                        loadData();
                    }
                }
                break;
            // Reply to updatePruchaseMoneyStatus. On "1" the list reloads from page 0 so the
            // changed order shows its new balance; any other reply except the invalid-token value
            // shows a failure toast.
            case CLEAR_POORMONEY:
                hideLoadingDialog();
                if (Constant.ACCESSTOKEN_INVALID.equals(mJsonResult)) {
                    // mOperate is set before refreshing so the REFRESH_TOKEN case resends the
                    // balance update instead of loading the list.
                    mOperate = CLEAR_POORMONEY;
                    refreshAccessToken();
                } else if ("1".equals(mJsonResult)) {
                    mPageNo = 0;
                    loadData();
                } else {
                    showToast(R.string.operate_fail);
                }
                break;
            default:
                break;
        }
        // Returning false also lets the plain Handler's own handleMessage run, and that method is
        // empty.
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
        // When the end has been reached, the footer is only reset to its final state; otherwise
        // the next page is requested and appended.
        if (isEnd) {
            mListView.onLoadFinal();
        } else {
            mPageNo++;
            loadData();
        }
    }

    /**
     * Sends the stored refresh token on a worker thread and posts REFRESH_TOKEN with the reply
     * left in mJsonResult.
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
                mJsonResult = AnalyticalJson.requestWebServiceJson(PruchaseActivity.this, methodName, jsonObj);
                mHandler.sendEmptyMessage(REFRESH_TOKEN);
            }
        };
        thread.start();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position is reduced by one before indexing mTotal, so position 1 picks the
        // first loaded order.
        chooseOperate(mTotal.get(position - 1));
        return true;
    }

    /**
     * Option 0 clears the balance by sending a null amount. Option 1 opens an input dialog filled
     * with the order's current balance.
     */
    private void chooseOperate(final Pruchase pruchase) {
        final String[] list = {"清账", "更新尾款"};
        mDialog.chooseTextDialog(R.string.choose_operate, list, new OnItemClickListener() {

            @Override
            public void onItemClick(Object obj, int position) {
                if (position == 0) {
                    modifyPoorMoney(pruchase.getId(), null);
                } else if (position == 1) {
                    getPoorMoney(pruchase.getId(), pruchase.getPoorMoney());
                }
            }
        });
    }

    /**
     * The id and amount are saved before the thread starts so a token refresh can repeat this
     * exact update. The reply comes back as CLEAR_POORMONEY.
     */
    private void modifyPoorMoney(final int id, final Double poorMoney) {
        mPruchaseId = id;
        mPoorMoney = poorMoney;
        showLoadingDialog();
        Thread thread = new Thread() {

            @Override
            public void run() {
                super.run();
                String methodName = "updatePruchaseMoneyStatus";
                JSONObject jsonObj = new JSONObject();
                try {
                    jsonObj.put("id", id);
                    jsonObj.put("money", poorMoney);
                    jsonObj.put("accessToken", mUserManager.getAccessToken());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mJsonResult = AnalyticalJson.requestWebServiceJson(PruchaseActivity.this, methodName, jsonObj);
                mHandler.sendEmptyMessage(CLEAR_POORMONEY);
            }
        };
        thread.start();
    }

    private void getPoorMoney(final int id, double poorMoney) {
        mDialog = new CustomDialog(this);
        // The dialog opens with the current balance and passes the entered text to onConfirm.
        mDialog.showModifyPoorMoneyDialog(poorMoney, R.string.confirm, R.string.cancel, new OnConfirmCancelListener() {

            @Override
            public void onConfirm(Object obj) {
                // The dialog returns the entered text; a value that is not a number is refused
                // with a toast.
                try {
                    // For example, "150.5" is sent as 150.5, while "abc" shows the
                    // input_poor_money toast and sends no request.
                    modifyPoorMoney(id, Double.parseDouble((String) obj));
                } catch (NumberFormatException e) {
                    showToast(R.string.input_poor_money);
                }
            }

            @Override
            public void onCancel(Object obj) {

            }
        });
    }

}
