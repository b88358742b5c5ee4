/*
 * Builds a sales order or a purchase (partner, name, delivery date, product lines and amount owed)
 * and submits it with a payment status derived from the amounts. The "operate" extra, either
 * "order" or "pruchase", selects the title, the JSON key names and the service method. Product
 * lines come back from AddProductActivity under request code 100 and are appended to mTotal, the
 * list the adapter displays; the totals are then recomputed. The partner comes from
 * ChooseTextActivity under request code 200. save validates the form and sends the request on a
 * worker thread that fills mJsonResult. An expired access token triggers refreshAccessToken, after
 * which save runs again.
 */
package com.rendaro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rendaro.R;
import com.rendaro.adapter.OrderProductAdapter;
import com.rendaro.entity.OrderDetail;
import com.rendaro.utils.AnalyticalJson;
import com.rendaro.utils.Constant;
import com.rendaro.utils.DateUtils;
import com.rendaro.utils.StringUtils;
import com.rendaro.utils.UserManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新增订单/采购
 * 
 */
public class AddOrderActivity extends BaseActivity implements View.OnClickListener,
		Handler.Callback {

	private TextView mTitleTxt;// 标题
	private TextView mSaveTxt;// 保存
	private ImageView mBackImgView;// 返回
	private TextView mAddTxt;// 添加产品
	private ListView mListView;// 产品列表
	private OrderProductAdapter mAdapter;// 适配器
	/**
	 * The adapter shares this list and it is never replaced, so adding items and calling
	 * notifyDataSetChanged keeps the ListView and save in step.
	 */
	private List<OrderDetail> mTotal = new ArrayList<OrderDetail>();
	private TextView mGoodTimeTxt;// 送货时间
	private TextView mTotalMoneyTxt;// 总金额
	private TextView mPartnerTxt;// 客户/供应商
	/**
	 * Remains 0 until a partner is picked; save checks the partner's text rather than this id.
	 */
	private int mPartnerId = 0;// 客户/供应商id
	private EditText mGoodNameEdit;// 订单名称
	private EditText mPoorMoneyEdit;// 欠款
	private UserManager mUserManager;
	private Handler mHandler;
	private String mJsonResult = "";
	/**
	 * Empty or null when no matching extra is given. In that case neither mode branch matches, so
	 * no mode-specific keys are added and the method name stays empty.
	 */
	private String mOperate = "";// 操作类型，采购和订单

	private final static int SUBMIT_DATA = 1;
	private final static int REFRESH_TOKEN = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_order);
		mUserManager = new UserManager(this);
		mHandler = new Handler(this);
		checkNet();
		initView();
		// Must run after initView, because it writes to mTitleTxt.
		parseBundle();
	}

	@Override
	protected void initView() {
		mTitleTxt = (TextView) findView(R.id.txt_title);
		mSaveTxt = (TextView) findView(R.id.txt_right);
		mBackImgView = (ImageView) findView(R.id.iv_back);
		mAddTxt = (TextView) findView(R.id.txt_right_two);
		mListView = (ListView) findView(R.id.lv_list);
		mGoodTimeTxt = (TextView) findView(R.id.txt_goodTime);
		mTotalMoneyTxt = (TextView) findView(R.id.txt_money);
		mPartnerTxt = (TextView) findView(R.id.txt_partner);
		mGoodNameEdit = (EditText) findView(R.id.edit_goodName);
		mPoorMoneyEdit = (EditText) findView(R.id.edit_poorMoney);
		mGoodTimeTxt.setText(DateUtils.getTodayDate());
		mSaveTxt.setText(R.string.save);
		mAddTxt.setText("添加");
		mSaveTxt.setVisibility(View.VISIBLE);
		mBackImgView.setVisibility(View.VISIBLE);
		mAddTxt.setVisibility(View.VISIBLE);
		mBackImgView.setOnClickListener(this);
		mSaveTxt.setOnClickListener(this);
		mAddTxt.setOnClickListener(this);
		mGoodTimeTxt.setOnClickListener(this);
		mPartnerTxt.setOnClickListener(this);
		mAdapter = new OrderProductAdapter(this, mTotal);
		mListView.setAdapter(mAdapter);
	}

	private void parseBundle() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// Comparing from the literal side means a null value matches neither mode without
			// throwing.
			mOperate = bundle.getString("operate");
			if ("order".equals(mOperate)) {
				mTitleTxt.setText(R.string.xiadan);
			} else if ("pruchase".equals(mOperate)) {
				mTitleTxt.setText(R.string.caigou);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// One bundle is shared by all cases; only the cases that start another screen fill it.
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.txt_partner:// 客户/供应商
			bundle.putString("sign", "customer");
			bundle.putString("operate", mOperate);
			// Request code 200 is read back in onActivityResult to set the partner.
			startActivityForResult(ChooseTextActivity.class, bundle, 200);
			break;
		case R.id.txt_goodTime:// 送货时间
			showDatePickerDialog(mGoodTimeTxt);
			break;
		case R.id.iv_back:
			finish();
			break;
		case R.id.txt_right_two:
			// 选择产品
			bundle.putString("operate", mOperate);
			// Request code 100 makes onActivityResult treat the result as a new product line.
			startActivityForResult(AddProductActivity.class, bundle, 100);
			break;
		case R.id.txt_right:
			// 保存
			save();
			break;
		}
	}

	/**
	 * 保存，提交数据
	 */
	private void save() {
		final String partnerName = mPartnerTxt.getText().toString().trim();
		final String goodName = mGoodNameEdit.getText().toString().trim();
		final String goodTime = mGoodTimeTxt.getText().toString().trim();
		// Checks run in order (partner, name, date, at least one product, a numeric amount owed);
		// the first failure shows a toast and stops.
		if (StringUtils.isEmpty(partnerName)) {
			showToast(R.string.choose_customer);
		} else if (StringUtils.isEmpty(goodName)) {
			showToast(R.string.input_order_name);
			mGoodNameEdit.requestFocus();
		} else if (StringUtils.isEmpty(goodTime)) {
			showToast(R.string.choose_good_time);
		} else if (mTotal == null || mTotal.size() == 0) {
			showToast("请添加产品");
		} else {
			// 欠款须为数字，空值按0处理
			try {
				// The parsed value is discarded; this only checks the input. For example "12.5"
				// passes, while "abc" shows a toast and returns before the loading dialog appears.
				Double.parseDouble(StringUtils.isEmpty(mPoorMoneyEdit.getText().toString()) ? "0"
						: mPoorMoneyEdit.getText().toString());
			} catch (NumberFormatException e) {
				showToast(R.string.input_poor_money);
				mPoorMoneyEdit.requestFocus();
				return;
			}
			showLoadingDialog();
			Thread thread = new Thread() {

				@Override
				public void run() {
					super.run();
					JSONObject jsonObj = new JSONObject();
					try {
						String totalMoney = mTotalMoneyTxt.getText().toString()
								.trim();
						String poorMoney = mPoorMoneyEdit.getText().toString();
						if (StringUtils.isEmpty(totalMoney)) {
							totalMoney = "0";
						}
						if (StringUtils.isEmpty(poorMoney)) {
							poorMoney = "0";
						}

						// For example, with a total of 100: owed 100 stays ORDER_UNPAY, owed 0
						// gives ORDER_COMPLETE, and owed 40 gives ORDER_AMOUTTOYU. Owed 150 or a
						// negative amount matches no branch and stays ORDER_UNPAY, as does a total
						// of 0.
						String moneyStatus = Constant.ORDER_UNPAY;
						if (Double.parseDouble(totalMoney) > 0) {
							if (Double.parseDouble(totalMoney) == Double
									.parseDouble(poorMoney)) {
								moneyStatus = Constant.ORDER_UNPAY;
							} else if (Double.parseDouble(poorMoney) == 0) {
								moneyStatus = Constant.ORDER_COMPLETE;
							} else if (Double.parseDouble(poorMoney) > 0
									&& Double.parseDouble(totalMoney) > Double
											.parseDouble(poorMoney)) {
								moneyStatus = Constant.ORDER_AMOUTTOYU;
							}
						}
						// The mode decides the key names. The status goes under "moneyStatus" for
						// orders and under "status" for purchases.
						if ("order".equals(mOperate)) {
							jsonObj.put("goodName", mGoodNameEdit.getText()
									.toString());
							jsonObj.put("goodTime", mGoodTimeTxt.getText()
									.toString());
							jsonObj.put("goodPrincipal",
									mUserManager.getUserName());
							jsonObj.put("moneyStatus", moneyStatus);
						} else if ("pruchase".equals(mOperate)) {
							jsonObj.put("pruchaseName", mGoodNameEdit.getText()
									.toString());
							jsonObj.put("pruchaseTime", mGoodTimeTxt.getText()
									.toString());
							jsonObj.put("pruchasePrincipal",
									mUserManager.getUserName());
							jsonObj.put("status", moneyStatus);
						}
						jsonObj.put("orgId", mUserManager.getOrgId());
						jsonObj.put("partnerId", String.valueOf(mPartnerId));
						// Sends the raw total text, while the status calculation above used "0"
						// when that text was empty.
						jsonObj.put("money", mTotalMoneyTxt.getText().toString());
						jsonObj.put("poorMoney", poorMoney);
						jsonObj.put("accessToken", mUserManager.getAccessToken());
						// Each line becomes an object with mode-specific type and model id keys
						// plus price, unit and count, stored at the same index as in mTotal.
						JSONArray array = new JSONArray();
						if (mTotal != null && mTotal.size() > 0) {
							for (int i = 0; i < mTotal.size(); i++) {
								JSONObject obj = new JSONObject();
								if ("order".equals(mOperate)) {
									obj.put("goodTypeId",
											String.valueOf(mTotal.get(i)
													.getGoodTypeId()));
									obj.put("goodModeId",
											String.valueOf(mTotal.get(i)
													.getGoodModeId()));
								} else if ("pruchase".equals(mOperate)) {
									obj.put("pruchaseTypeId",
											String.valueOf(mTotal.get(i)
													.getGoodTypeId()));
									obj.put("pruchaseModeId",
											String.valueOf(mTotal.get(i)
													.getGoodModeId()));
								}

								obj.put("price",
										String.valueOf(mTotal.get(i).getPrice()));
								obj.put("unit", mTotal.get(i).getUnit());
								obj.put("count",
										String.valueOf(mTotal.get(i).getCount()));
								array.put(i, obj);
							}
						}
						jsonObj.put("List", array);
					} catch (JSONException e) {
						e.printStackTrace();
					}

					// Stays empty if the mode matches neither value.
					String methodName = "";
					if ("order".equals(mOperate)) {
						methodName = "orderFormSubmit";
					} else if ("pruchase".equals(mOperate)) {
						methodName = "pruchaseSubmit";
					}
					Log.i(TAG, "jsonObj keys: " + jsonObj.names());
					mJsonResult = AnalyticalJson.requestWebServiceJson(
							AddOrderActivity.this, methodName, jsonObj);
					mHandler.sendEmptyMessage(SUBMIT_DATA);
				}
			};
			thread.start();
		}
	}

	private static final String TAG = AddOrderActivity.class.getSimpleName();

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null && resultCode == RESULT_OK) {
			if (requestCode == 100) {
				OrderDetail product = new OrderDetail();
				product.setGoodTypeId(data.getIntExtra("goodTypeId", 0));
				product.setGoodTypeName(data.getStringExtra("goodType"));
				product.setGoodModeId(data.getIntExtra("goodModeId", 0));
				product.setGoodModeName(data.getStringExtra("goodMode"));
				product.setPrice(data.getDoubleExtra("price", 0));
				product.setCount(data.getIntExtra("count", 0));
				product.setUnit(data.getStringExtra("unit"));
				// The line amount is price times count (for example 2.5 × 3 = 7.5), passed through
				// StringUtils.formatMoney and parsed back to a double.
				product.setAmoutTo(Double.parseDouble(StringUtils
						.formatMoney(product.getPrice() * product.getCount())));
				mTotal.add(product);
				mAdapter.notifyDataSetChanged();
				// Sums every line's amount. The owed field is reset to that full total, so adding
				// a product overwrites any owed amount typed earlier.
				double totalMoney = 0;
				if (mTotal != null && mTotal.size() > 0) {
					for (int i = 0; i < mTotal.size(); i++) {
						totalMoney += mTotal.get(i).getAmoutTo();
					}
					mTotalMoneyTxt.setText(StringUtils.formatMoney(totalMoney));
					mPoorMoneyEdit.setText(StringUtils.formatMoney(totalMoney));
				}
			} else if (requestCode == 200) {
				// A missing id falls back to 0.
				mPartnerId = data.getIntExtra("partnerId", 0);
				mPartnerTxt.setText(data.getStringExtra("partnerName"));
			}
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case SUBMIT_DATA:
			hideLoadingDialog();
			if ("1".equals(mJsonResult)) {
				showToast("下单成功");
				finish();
			} else if (Constant.ACCESSTOKEN_INVALID.equals(mJsonResult)) {// token过期
				// Nothing needs to be recorded here, because save is the only request that is
				// retried after a refresh.
				refreshAccessToken();
			} else {
				showToast("下单失败");
			}
			break;
		case REFRESH_TOKEN:
			hideLoadingDialog();
			if ("0".equals(mJsonResult)) {// refreshToken过期，跳入登录
				startActivity(LoginActivity.class);
				finish();
			} else {
				mUserManager.setAccessToken(mJsonResult);
				// save validates again and rebuilds the JSON from the current views, so edits made
				// while the refresh was running are included.
				save();// 重新调用提交
			}
			break;
		}
		return false;
	}

	private void refreshAccessToken() {
		showLoadingDialog();
		Thread thread = new Thread() {

			@Override
			public void run() {
				super.run();

				String methodName = "refreshToken";
				JSONObject jsonObj = new JSONObject();
				try {
					// Only the refresh token is sent; the reply is either "0" or a new access
					// token.
					jsonObj.put("refreshToken", mUserManager.getRefreshToken());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				mJsonResult = AnalyticalJson.requestWebServiceJson(
						AddOrderActivity.this, methodName, jsonObj);
				mHandler.sendEmptyMessage(REFRESH_TOKEN);
			}
		};
		thread.start();
	}
}
