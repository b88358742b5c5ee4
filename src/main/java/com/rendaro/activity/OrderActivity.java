/*
 * Shows a paged list of orders for the user's organization, optionally narrowed by a "status"
 * extra, and lets a long press clear an order's outstanding amount or update it. Each web call
 * runs on a new thread that stores the raw reply in mJsonResult and posts a message code.
 * handleMessage then reads that reply on the main thread and updates the list, retries the call,
 * or moves to another screen. An invalid-token reply starts a token refresh, and mOperate,
 * mOrderId and mPoorMoney record which call to repeat once the new token arrives.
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
import com.rendaro.adapter.OrderAdapter;
import com.rendaro.custom.MyRefreshListView;
import com.rendaro.dialog.CustomDialog;
import com.rendaro.dialog.OnConfirmCancelListener;
import com.rendaro.dialog.OnItemClickListener;
import com.rendaro.entity.Order;
import com.rendaro.utils.AnalyticalJson;
import com.rendaro.utils.Constant;
import com.rendaro.utils.DateUtils;
import com.rendaro.utils.StringUtils;
import com.rendaro.utils.UserManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, MyRefreshListView.OnRefreshListener,
		MyRefreshListView.OnFootClickListener, Handler.Callback,
		AdapterView.OnItemLongClickListener {

	private ImageView mBackImgView;
	private TextView mTitleTxt, mNoDataTxt, mSearchTxt, mBeginTimeTxt,
			mEndTimeTxt, mAddTxt;
	private MyRefreshListView mListView;
	private OrderAdapter mOrderAdapter;
	private Handler mHandler;
	private String mJsonResult;

	/**
	 * Rows shown on screen. This same list object is handed to OrderAdapter, so it is cleared and
	 * appended in place and never reassigned.
	 */
	private List<Order> mOrderTotal = new ArrayList<Order>();
	/**
	 * Holds only the most recent page, replaced by the worker thread before it posts ORDER_LIST.
	 */
	private List<Order> mOrderList = new ArrayList<Order>();
	/**
	 * Zero-based page index sent with each list request; a reply for page 0 replaces the whole
	 * list instead of extending it.
	 */
	private int mPageNo = 0;
	/**
	 * Set when a page comes back shorter than Constant.PAGE_SIZE, so later footer loads send no
	 * request.
	 */
	private boolean isEnd = false;

	private LinearLayout mDateLayout;

	private UserManager mUserManager;

	private static final int ORDER_LIST = 1;
	private static final int REFRESH_TOKEN = 2;
	private static final int CLEAR_POORMONEY = 3;

	private CustomDialog mDialog;

	/**
	 * Status filter from the launching intent; stays null when the intent has no extras.
	 */
	private String mStatus = null;

	/**
	 * 刷新token后要重试的操作：ORDER_LIST加载列表，CLEAR_POORMONEY重发清账/更新尾款
	 */
	private int mOperate = ORDER_LIST;
	/**
	 * Arguments of the last modifyPoorMoney call, kept so the REFRESH_TOKEN branch can resend the
	 * same request.
	 */
	private int mOrderId;
	private Double mPoorMoney;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order);
		// The handler is built on the main thread, so messages posted from the worker threads are
		// handled there.
		mHandler = new Handler(this);
		mUserManager = new UserManager(this);
		mDialog=new CustomDialog(this);
		checkNet();
		// parseBundle must run before initView, which reads mStatus to pick the visible controls;
		// the first list request comes from onResume, not from here.
		parseBundle();
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the first page on every resume, so coming back from AddOrderActivity or
		// OrderDetailActivity refreshes the list.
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

		mTitleTxt.setText(R.string.order);
		// Without a status the screen offers a date range, a query button and a new-order button;
		// with one, all three are hidden and loadData sends empty start and end times.
		if (StringUtils.isEmpty(mStatus)) {
			mSearchTxt.setVisibility(View.VISIBLE);
			mSearchTxt.setText(R.string.query);
			mDateLayout.setVisibility(View.VISIBLE);
			mAddTxt.setVisibility(View.VISIBLE);
			mAddTxt.setText(R.string.xiadan);
		} else {
			mSearchTxt.setVisibility(View.GONE);
			mDateLayout.setVisibility(View.GONE);
			mAddTxt.setVisibility(View.GONE);
		}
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
		mListView.setOnItemClickListener(this);
		mListView.setOnItemLongClickListener(this);
		// The adapter holds mOrderTotal, so notifyDataSetChanged after changing that list is
		// enough to redraw.
		mOrderAdapter = new OrderAdapter(this, mOrderTotal);
		mListView.setAdapter(mOrderAdapter);
	}

	private void parseBundle() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			mStatus = bundle.getString("status");
		}
	}

	private void loadData() {
		showLoadingDialog();
		// The worker builds the request, blocks on the web service, parses the reply into
		// mOrderList, then posts ORDER_LIST. The raw reply is kept in mJsonResult so handleMessage
		// can detect an invalid token.
		Thread thread = new Thread() {
			@Override
			public void run() {
				super.run();
				String methodName = "queryGoodsList";
				JSONObject jsonObj = new JSONObject();
				try {
					jsonObj.put("orgId", mUserManager.getOrgId());
					jsonObj.put("status", mStatus);
					// Dates are whatever the two text views currently show, so picking a date
					// refetches nothing until query is pressed.
					if (StringUtils.isEmpty(mStatus)) {
						jsonObj.put("startTime", mBeginTimeTxt.getText()
								.toString());
						jsonObj.put("endTime", mEndTimeTxt.getText().toString());
					} else {
						jsonObj.put("startTime", "");
						jsonObj.put("endTime", "");
					}

					jsonObj.put("page", mPageNo);
					jsonObj.put("accessToken", mUserManager.getAccessToken());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				mJsonResult = AnalyticalJson.requestWebServiceJson(
						OrderActivity.this, methodName, jsonObj);
				mOrderList = AnalyticalJson.getOrderList(mJsonResult);
				mHandler.sendEmptyMessage(ORDER_LIST);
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
		case R.id.txt_right_two:
			Bundle bundle = new Bundle();
			bundle.putString("operate", "order");
			startActivity(AddOrderActivity.class, bundle);
			break;
		case R.id.txt_right:
			// Restarts at page 0 so the new results replace the current list.
			mPageNo = 0;
			loadData();
			break;
		default:
			break;
		}
	}

	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case ORDER_LIST:
			hideLoadingDialog();
			if (Constant.ACCESSTOKEN_INVALID.equals(mJsonResult)) {
				// Recording ORDER_LIST makes the REFRESH_TOKEN branch reload the list after the
				// token is renewed.
				mOperate = ORDER_LIST;
				refreshAccessToken();
			} else {
				// Paging trace: a pull-down sets mPageNo to 0, so its reply clears mOrderTotal
				// first; a footer load then sets 1, and its rows are appended after the first
				// page.
				if (mPageNo == 0) {
					mOrderTotal.clear();
					mListView.onRefreshComplete();
				}
				mOrderTotal.addAll(mOrderList);
				// A page holding at least PAGE_SIZE rows may have more behind it. A shorter page,
				// including an empty one, closes the footer and sets isEnd.
				if (mOrderList.size() >= Constant.PAGE_SIZE) {
					mListView.onLoadComplete();
					isEnd = false;
				} else {
					mListView.onLoadFinal();
					isEnd = true;
				}
				mOrderAdapter.notifyDataSetChanged();

				if (mOrderTotal != null && mOrderTotal.size() > 0) {
					mNoDataTxt.setVisibility(View.GONE);
				} else {
					mNoDataTxt.setVisibility(View.VISIBLE);
				}
			}
			break;
		case REFRESH_TOKEN:
			hideLoadingDialog();
			// A refresh reply of "0" sends the user to the login screen. Any other reply is stored
			// as the new access token and the request recorded in mOperate is retried.
			if ("0".equals(mJsonResult)) {
				startActivity(LoginActivity.class);
				finish();
			} else {
				mUserManager.setAccessToken(mJsonResult);
				// Dispatches on mOperate, which the list and amount branches set just before
				// calling refreshAccessToken.
				if (mOperate == CLEAR_POORMONEY) {
					modifyPoorMoney(mOrderId, mPoorMoney);
				} else {
					loadData();
				}
			}
			break;
		case CLEAR_POORMONEY:
			hideLoadingDialog();
			if (Constant.ACCESSTOKEN_INVALID.equals(mJsonResult)) {
				mOperate = CLEAR_POORMONEY;
				refreshAccessToken();
			} else if ("1".equals(mJsonResult)) {
				mPageNo = 0;
				loadData();
			} else {
				// Any reply other than "1" or an invalid token is reported as a failure, and the
				// list is left unchanged.
				showToast(R.string.operate_fail);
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
		// At the end nothing is requested; the footer is only put back into its final state.
		if (isEnd) {
			mListView.onLoadFinal();
		} else {
			mPageNo++;
			loadData();
		}
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Bundle bundle = new Bundle();
		// Row positions run one ahead of mOrderTotal's indices, so tapping row 1 opens the order
		// at index 0.
		bundle.putInt("orderId", mOrderTotal.get((position - 1)).getId());
		startActivity(OrderDetailActivity.class, bundle);
	}

	/**
	 * Sends the stored refresh token. handleMessage treats a reply of "0" as a failed refresh and
	 * any other reply as the new access token.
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
						OrderActivity.this, methodName, jsonObj);
				mHandler.sendEmptyMessage(REFRESH_TOKEN);
			}
		};
		thread.start();
	}

	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Returning true consumes the long press, so no item click follows it.
		chooseOperate(mOrderTotal.get((position - 1)));
		return true;
	}

	private void chooseOperate(final Order order) {
		// The first option clears the amount by sending null; the second opens an editor preset to
		// the order's current amount.
		String[] list = { "清账", "更新尾款" };
		mDialog.chooseTextDialog(R.string.choose_operate,list,new OnItemClickListener() {
			public void onItemClick(Object obj, int position) {
				if (position==0) {
					modifyPoorMoney(order.getId(), null);
				}else if (position==1) {
					getPoorMoney(order.getId(), order.getPoorMoney());
				}
			}
		});
	}

	/**
	 * Sends an order id and an amount to updateGoodMoneyStatus, with a null amount when clearing.
	 * The fields are assigned before the thread starts so that a token retry can resend the same
	 * values.
	 */
	private void modifyPoorMoney(final int orderId, final Double poorMoney) {
		mOrderId = orderId;
		mPoorMoney = poorMoney;
		showLoadingDialog();
		Thread thread = new Thread() {
			@Override
			public void run() {
				super.run();
				String methodName = "updateGoodMoneyStatus";
				JSONObject jsonObj = new JSONObject();
				try {
					jsonObj.put("id", orderId);
					jsonObj.put("money", poorMoney);
					jsonObj.put("accessToken", mUserManager.getAccessToken());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				mJsonResult = AnalyticalJson.requestWebServiceJson(OrderActivity.this, methodName, jsonObj);
				mHandler.sendEmptyMessage(CLEAR_POORMONEY);
			}
		};
		thread.start();
	}
	
	private void getPoorMoney(final int orderId, double poorMoney) {
		// A fresh CustomDialog replaces mDialog before the amount editor is shown.
		mDialog=new CustomDialog(this);
		mDialog.showModifyPoorMoneyDialog(poorMoney, R.string.confirm,
				R.string.cancel, new OnConfirmCancelListener() {
					@Override
					public void onConfirm(Object obj) {
						// The dialog hands back the entered text. A non-numeric entry is refused
						// with a toast.
						try {
							// Input such as "12.5" is sent as 12.5.
							modifyPoorMoney(orderId, Double.parseDouble((String) obj));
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
