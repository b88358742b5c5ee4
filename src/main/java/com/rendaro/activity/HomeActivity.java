/*
 * Home dashboard: a pull-to-refresh list whose header holds navigation entries and a panel of
 * order and warehouse statistics. When the user is logged in, loadData fetches the statistics for
 * the current org id on a worker thread. It hands the reply to handleMessage through mJsonResult,
 * and showStatisticsData then writes each figure into its text view. An expired token triggers
 * refreshAccessToken; that call either replays loadData with the new token or opens the login
 * screen. The static sign field lets other screens ask for one reload on the next resume. Every
 * navigation entry except the setting entry first checks the login state.
 */
package com.rendaro.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendaro.R;
import com.rendaro.adapter.OrderAdapter;
import com.rendaro.custom.MyRefreshListView;
import com.rendaro.utils.AnalyticalJson;
import com.rendaro.utils.AppManager;
import com.rendaro.utils.Constant;
import com.rendaro.utils.StringUtils;
import com.rendaro.utils.UserManager;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The list is used only as a container for the header and its pull gesture; its adapter starts
 * empty.
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener, Handler.Callback,
		MyRefreshListView.OnRefreshListener, MyRefreshListView.OnFootClickListener {

	// 列表
	private MyRefreshListView mListView;
	// 标题
	private TextView mTitleTxt;
	// 右文本
	private TextView mSettingTxt;
	// 返回
	private ImageView mBackImgView;
	// 顶部布局头
	private View header;
	// 店铺
	private TextView mStoreTxt;
	// 物料分类
	private TextView mProductClassifyTxt;
	// 采购分类
	private TextView mProcurementClassifyTxt;
	// 订单
	private TextView mOrderTxt;
	// 仓库
	private TextView mWarehouseTxt;
	// 货位
	private TextView mPositionTxt;
	// 部门数
	private TextView mDepartCountTxt;
	// 订单总金额
	private TextView mAmoutToTxt;
	// 剩余额度
	private TextView mRemainAmoutToTxt;
	// 已完成数量
	private TextView mAmoutToFinNumTxt;
	// 未完成数量
	private TextView mAmoutToNoTxt;
	// 预定数量
	private TextView mAmoutToYuTxt;
	// 已完成数量布局
	private LinearLayout mAmoutToFinNumLayout;
	// 未完成数量布局
	private LinearLayout mAmoutToNoLayout;
	// 预定数量布局
	private LinearLayout mAmoutToYuLayout;
	// 总和
	private TextView mWarehAmoutToTxt;
	// 原料
	private TextView mWarehAmoutToYlTxt;
	// 成品
	private TextView mWarehAmoutToCpTxt;
	// 半成品
	private TextView mWarehAmoutToBcpTxt;
	// 采购预览
	private TextView mPruchaseTxt;
	// 入库预览
	private TextView mStorageTxt;
	// 出库预览
	private TextView materialTxt;
	// 加载条目抬头数据
	private OrderAdapter mOrderAdapter;
	// 今日
	private TextView mAmoutToDayTxt;
	// 昨日
	private TextView mAmoutToYesterDayTxt;
	// HTTP返回结果
	private String mJsonResult;
	// 解析mJsonResult标识符
	private static final int QUERY_RESULT = 1;
	// 刷新
	private static final int REFRESH_TOKEN = 2;
	// Handler
	private Handler mHandler;
	// 用户管理类
	private UserManager mUserManager;
	// BACK
	private long mExitTime = 0;
	// LOG_TAG
	private static final String TAG = HomeActivity.class.getSimpleName();
	// 标识符
	public static String sign = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		mUserManager = new UserManager(this);
		mHandler = new Handler(this);
		initView();
		// Runs before any load; when logged out, the statistics get zero placeholders and no
		// request is sent.
		checkNet();
		if (mUserManager.isLogined()) {
			loadData();
		} else {
			// Counts show "0" and money fields "0.00"; the warehouse fields lack the 万 suffix that
			// showStatisticsData adds.
			mDepartCountTxt.setText("0");
			mAmoutToTxt.setText("0.00");
			mRemainAmoutToTxt.setText("0.00");
			mAmoutToFinNumTxt.setText("0");
			mAmoutToNoTxt.setText("0");
			mAmoutToYuTxt.setText("0");
			mWarehAmoutToTxt.setText("0.00");
			mWarehAmoutToYlTxt.setText("0.00");
			mWarehAmoutToCpTxt.setText("0.00");
			mWarehAmoutToBcpTxt.setText("0.00");
			mAmoutToDayTxt.setText("0.00");
			mAmoutToYesterDayTxt.setText("0.00");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Another screen may set sign to "loadData"; the reload happens once and the flag is then
		// cleared. While logged out the flag stays set, so the reload waits for a later resume
		// after login.
		if (mUserManager.isLogined() && "loadData".equals(sign)) {
			loadData();
			sign = "";
		}
	}

	/*
	 * 
	 * (non-Javadoc)
	 * 
	 * @see com.rendaro.activity.BaseActivity#initView()
	 */
	@Override
	protected void initView() {
		mTitleTxt = (TextView) findView(R.id.txt_title);
		mSettingTxt = (TextView) findView(R.id.txt_right);
		mBackImgView = (ImageView) findView(R.id.iv_back);
		mListView = (MyRefreshListView) findView(R.id.lv_list);
		// Inflated with no parent, so its views are looked up through findView(header, ...) and
		// not in the activity layout.
		header = LayoutInflater.from(this).inflate(R.layout.layout_home_header,
				null);
		mStoreTxt = (TextView) findView(header, R.id.txt_store);
		mProductClassifyTxt = (TextView) findView(header,
				R.id.txt_product_classify);
		mProcurementClassifyTxt = (TextView) findView(header,
				R.id.txt_procurement_classify);
		mOrderTxt = (TextView) findView(header, R.id.txt_order);
		mWarehouseTxt = (TextView) findView(header, R.id.txt_warehouse);
		mPositionTxt = (TextView) findView(header, R.id.txt_position);
		mDepartCountTxt = (TextView) findView(header, R.id.txt_departCount);
		mAmoutToTxt = (TextView) findView(header, R.id.txt_amoutTo);
		mRemainAmoutToTxt = (TextView) findView(header, R.id.txt_remainAmoutTo);
		mAmoutToFinNumTxt = (TextView) findView(header, R.id.txt_amoutToFinNum);
		mAmoutToNoTxt = (TextView) findView(header, R.id.txt_amoutToNo);
		mAmoutToYuTxt = (TextView) findView(header, R.id.txt_amoutToYu);
		mAmoutToFinNumLayout = (LinearLayout) findView(header,
				R.id.layout_amoutToFinNum);
		mAmoutToNoLayout = (LinearLayout) findView(header,
				R.id.layout_amoutToNo);
		mAmoutToYuLayout = (LinearLayout) findView(header,
				R.id.layout_amoutToYu);

		mWarehAmoutToTxt = (TextView) findView(header, R.id.txt_warehAmoutTo);
		mWarehAmoutToYlTxt = (TextView) findView(header,
				R.id.txt_warehAmoutToYl);
		mWarehAmoutToCpTxt = (TextView) findView(header,
				R.id.txt_warehAmoutToCp);
		mWarehAmoutToBcpTxt = (TextView) findView(header,
				R.id.txt_warehAmoutToBcp);
		mPruchaseTxt = (TextView) findView(header, R.id.txt_pruchase);
		mStorageTxt = (TextView) findView(header, R.id.txt_storage);
		materialTxt = (TextView) findView(header, R.id.txt_material);
		mAmoutToDayTxt = (TextView) findView(header, R.id.txt_amoutToDay);
		mAmoutToYesterDayTxt = (TextView) findView(header,
				R.id.txt_amoutToYesterDay);

		// The header is added before the adapter is set; with an empty OrderAdapter the header is
		// the only visible content.
		mListView.addHeaderView(header);
		mListView.setonRefreshListener(this);
		mListView.setOnFootClickListener(this);
		mListView.setLoadByScroll(true);
		// Starts empty and gets no rows anywhere in this class.
		mOrderAdapter = new OrderAdapter(this, new ArrayList<>());
		mListView.setAdapter(mOrderAdapter);
		mTitleTxt.setText(R.string.home);
		mSettingTxt.setVisibility(View.VISIBLE);
		mSettingTxt.setText(R.string.setting);
		mBackImgView.setVisibility(View.GONE);
		mSettingTxt.setOnClickListener(this);
		mStoreTxt.setOnClickListener(this);
		mProductClassifyTxt.setOnClickListener(this);
		mProcurementClassifyTxt.setOnClickListener(this);
		mOrderTxt.setOnClickListener(this);
		mWarehouseTxt.setOnClickListener(this);
		mPositionTxt.setOnClickListener(this);
		mAmoutToFinNumLayout.setOnClickListener(this);
		mAmoutToNoLayout.setOnClickListener(this);
		mAmoutToYuLayout.setOnClickListener(this);
		mPruchaseTxt.setOnClickListener(this);
		mStorageTxt.setOnClickListener(this);
		materialTxt.setOnClickListener(this);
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
				String methodName = "queryNumberStatistics";
				JSONObject jsonObj = new JSONObject();
				try {
					// The org id comes from UserManager, which the organization picker updates, so
					// a reload after switching organizations shows the new organization's figures.
					jsonObj.put("orgId", mUserManager.getOrgId());
					jsonObj.put("accessToken", mUserManager.getAccessToken());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				mJsonResult = AnalyticalJson.requestWebServiceJson(HomeActivity.this,
						methodName, jsonObj);
				mHandler.sendEmptyMessage(QUERY_RESULT);
			}
		};
		thread.start();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// Filled only in the three count cases, where it carries the order status filter.
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.txt_right:
			startActivity(SettingActivity.class);
			break;

		// Each of the three count panels opens OrderActivity filtered by a status constant;
		// txt_order opens it with no filter.
		case R.id.layout_amoutToNo:
			// A logged-out user is sent to login instead of the target screen.
			if (mUserManager.isNotLogined()) {
				startActivity(LoginActivity.class);
			} else {
				bundle.putString("status", Constant.ORDER_UNPAY);
				startActivity(OrderActivity.class, bundle); // 订单
			}
			break;

		case R.id.layout_amoutToFinNum:
			if (mUserManager.isNotLogined()) {
				startActivity(LoginActivity.class);
			} else {
				bundle.putString("status", Constant.ORDER_COMPLETE);
				startActivity(OrderActivity.class, bundle);
			}
			break;
		case R.id.layout_amoutToYu:
			if (mUserManager.isNotLogined()) {
				startActivity(LoginActivity.class);
			} else {
				bundle.putString("status", Constant.ORDER_AMOUTTOYU);
				startActivity(OrderActivity.class, bundle);
			}
			break;
		case R.id.txt_store:
			if (mUserManager.isNotLogined()) {
				startActivity(LoginActivity.class);
			} else {
				startActivity(StoreActivity.class); // 店铺
			}
			break;
		case R.id.txt_product_classify:
			if (mUserManager.isNotLogined()) {
				startActivity(LoginActivity.class);
			} else {
				startActivity(ProductClassifyActivity.class); // 物料分类
			}
			break;
		case R.id.txt_procurement_classify:
			if (mUserManager.isNotLogined()) {
				startActivity(LoginActivity.class);
			} else {
				startActivity(ProcurementClassifyActivity.class); // 采购分类
			}
			break;

		case R.id.txt_order:
			if (mUserManager.isNotLogined()) {
				startActivity(LoginActivity.class);
			} else {
				startActivity(OrderActivity.class); // 订单
			}
			break;
		case R.id.txt_warehouse:
			if (mUserManager.isNotLogined()) {
				startActivity(LoginActivity.class);
			} else {
				startActivity(WarehouseActivity.class); // 仓库
			}
			break;
		case R.id.txt_position:
			if (mUserManager.isNotLogined()) {
				startActivity(LoginActivity.class);
			} else {
				startActivity(PositionActivity.class); // 货位
			}
			break;
		case R.id.txt_pruchase:
			if (mUserManager.isNotLogined()) {
				startActivity(LoginActivity.class);
			} else {
				startActivity(PruchaseActivity.class); // 采购
			}
			break;
		case R.id.txt_storage:
			if (mUserManager.isNotLogined()) {
				startActivity(LoginActivity.class);
			} else {
				startActivity(StorageActivity.class); // 入库
			}
			break;
		case R.id.txt_material:
			if (mUserManager.isNotLogined()) {
				startActivity(LoginActivity.class);
			} else {
				startActivity(MaterialActivity.class); // 出库
			}
			break;
		default:
			break;
		}
	}

	// 在当前Activity中得到退出事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// 判断用户是否点击了“返回键”
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 与上次点击返回键时刻作差
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				showToast(R.string.exit_press_again);
				mExitTime = System.currentTimeMillis();// 刷新计时
			} else {
				// Closes all tracked activities, then ends the process.
				AppManager.getInstance().finishAllActivity();
				// 否则两次点击返回键小于2000ms，此时允许关闭widget
				System.exit(0);
				android.os.Process.killProcess(android.os.Process.myPid());
			}
			// The back key is consumed in both branches, so the default back handling never runs
			// for it.
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case QUERY_RESULT:
			hideLoadingDialog();
			// With an expired token the pull indicator is left running; it completes only when a
			// later load returns a usable reply.
			if (Constant.ACCESSTOKEN_INVALID.equals(mJsonResult)) {
				refreshAccessToken();
			} else {
				// Called on every usable reply, including loads started from onCreate or onResume
				// and not from a pull.
				mListView.onRefreshComplete();
				showStatisticsData();
			}
			break;
		case REFRESH_TOKEN:
			hideLoadingDialog();
			Log.i(TAG, "refreshToken result received");
			// "0" means the refresh token was refused, so the user must log in again and this
			// screen closes.
			if ("0".equals(mJsonResult)) {
				startActivity(LoginActivity.class);
				finish();
			} else {
				// 保存返回来的accessToken信息
				mUserManager.setAccessToken(mJsonResult);
				// Replays the statistics load with the saved token; if that token is again
				// reported invalid, the refresh cycle repeats.
				loadData();
			}

			break;
		}
		return false;
	}

	/**
	 * 展示数据统计
	 */
	private void showStatisticsData() {
		JSONObject obj;
		try {
			// An empty reply leaves whatever values are shown. A malformed one throws in the
			// JSONObject constructor before any view is written. Missing keys give 0 from optInt
			// and NaN from optDouble.
			if (StringUtils.isNotEmpty(mJsonResult)) {
				obj = new JSONObject(mJsonResult);
				mDepartCountTxt.setText(String.valueOf(obj
						.optInt("departCount")));
				mAmoutToTxt.setText(StringUtils.formatMoney(obj
						.optDouble("amoutTo")));
				mRemainAmoutToTxt.setText(StringUtils.formatMoney(obj
						.optDouble("remainAmoutTo")));
				mAmoutToFinNumTxt.setText(String.valueOf(obj
						.optInt("amoutToFinNum")));
				mAmoutToNoTxt
						.setText(String.valueOf(obj.optInt("amoutToNo")));
				mAmoutToYuTxt
						.setText(String.valueOf((obj.optInt("amoutToYu"))));
				// The four warehouse values get the 万 suffix, so the figure from formatMoney is
				// shown in units of ten thousand.
				mWarehAmoutToTxt.setText(StringUtils.formatMoney(obj
						.optDouble("warehAmoutTo")) + "万");
				mWarehAmoutToYlTxt.setText(StringUtils.formatMoney(obj
						.optDouble("warehAmoutToYl")) + "万");
				mWarehAmoutToCpTxt.setText(StringUtils.formatMoney(obj
						.optDouble("warehAmoutToCp")) + "万");
				mWarehAmoutToBcpTxt.setText(StringUtils.formatMoney(obj
						.optDouble("warehAmoutToBcp")) + "万");
				mAmoutToDayTxt.setText(StringUtils.formatMoney(obj
						.optDouble("amoutToDay")));
				mAmoutToYesterDayTxt.setText(StringUtils.formatMoney(obj
						.optDouble("amoutToYesterDay")));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onRefresh() {
		// A pull while logged out opens login and sends no request.
		if (mUserManager.isLogined()) {
			loadData();
		} else {
			startActivity(LoginActivity.class);
		}
	}

	@Override
	public void onFoot() {
	}

	/**
	 * 加载令牌信息
	 */
	private void refreshAccessToken() {
		// Sends the stored refresh token; handleMessage reads the reply as a new access token or
		// as "0".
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
						HomeActivity.this, methodName, jsonObj);
				mHandler.sendEmptyMessage(REFRESH_TOKEN);
			}
		};
		thread.start();
	}

}
