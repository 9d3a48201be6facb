/*
 * Hosts the main screen, where four bottom tabs swap fragments in the content area and a red dot
 * on the business tab shows whether the server reports pending audit items. The base class's
 * onCreate loads the login fields and calls initContentView, findViewById, setOnClick and
 * setTitleBar, in that order. This onCreate then builds the tab records, starts the audit-count
 * request and shows tab 0. SearchRunnable runs on the worker looper created by setPostHandler and
 * passes the item count to handler on the main thread, and an intent.approve broadcast starts the
 * same request again. Back opens an exit popup whose confirm button logs out through exist().
 */
package com.tortenia.ibosshj.activity.common;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.activity.fragment.BusinessFragment;
import com.tortenia.ibosshj.activity.fragment.ReceiptFragment;
import com.tortenia.ibosshj.activity.fragment.ReportFragment;
import com.tortenia.ibosshj.activity.fragment.SettingFragment;
import com.tortenia.ibosshj.model.TabInfo;
import com.tortenia.ibosshj.net.AsyncHttpResponseHandler;
import com.tortenia.ibosshj.net.RequestParams;
import com.tortenia.ibosshj.utils.ProcessDialogUtils;
import com.tortenia.ibosshj.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 主页Activity，切换显示商务，报告，单据设置
 *
 */
public class HomeActivity extends IBossBaseFragementActivity implements View.OnClickListener {

	private LinearLayout llBusiness, llReceipt, llReport, llSet;

	private ImageView ivBusiness, ivReceipt, ivReport, ivSet, ivDot;

	private TextView tvBuniness, tvReceipt, tvReport, tvSet;

	/**
	 * One record per tab, indexed by position. The array has five slots, but initTab fills only 0
	 * to 3, the four indices handled by onClick and changeFragment.
	 */
	private TabInfo[] tabInfos;

	/**
	 * Tab currently shown, or null before the first changeFragment call. changeFragment compares
	 * its index to skip reselection and detaches its fragment before showing another.
	 */
	private TabInfo lastTab;

	private FragmentTransaction fTransaction;

	/**
	 * A new popup is built on each back press. Both outcomes of exist() dismiss it.
	 */
	private IBossBasePopupWindow iBossBasePopupWindowLogout;

	/**
	 * Assigned in findViewById. Of the four static views, only this one is set in this class.
	 */
	public static LinearLayout moduleTab;

	public static EditText comment;

	public static RelativeLayout pinglunLay;

	public static Button sendBtn;

	/**
	 * 受到推送的action
	 */
	private String ActionName = "intent.approve";

	private List<NameValuePair> requestParam;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 添加Activity
		SysApplication.getInstance().addActivity(this);

		tabInfos = new TabInfo[5];

		initTab();

		// Posts SearchRunnable onto a new background looper; the count comes back through handler.
		setPostHandler(new SearchRunnable());

		// lastTab is still null here, so nothing is detached and the business fragment is created
		// and shown.
		changeFragment(tabInfos[0]);
	}

	@Override
	protected void initContentView() {
		setContentView(R.layout.activity_home);

		// Runs inside the base class's onCreate, so the receiver is registered before findViewById
		// and before this class's onCreate body.
		registerBoradcastReceiver();
	}

	@Override
	protected void findViewById() {
		ivBusiness = (ImageView) findViewById(R.id.iv_home_business);

		ivReceipt = (ImageView) findViewById(R.id.iv_home_receipt);

		ivReport = (ImageView) findViewById(R.id.iv_home_report);

		ivSet = (ImageView) findViewById(R.id.iv_home_set);

		tvBuniness = (TextView) findViewById(R.id.tv_home_business);

		tvReceipt = (TextView) findViewById(R.id.tv_home_receipt);

		tvReport = (TextView) findViewById(R.id.tv_home_report);

		tvSet = (TextView) findViewById(R.id.tv_home_set);

		llBusiness = (LinearLayout) findViewById(R.id.ll_home_business);

		llReceipt = (LinearLayout) findViewById(R.id.ll_home_receipt);

		llReport = (LinearLayout) findViewById(R.id.ll_home_report);

		llSet = (LinearLayout) findViewById(R.id.ll_home_set);

		moduleTab = (LinearLayout) findViewById(R.id.moduleTab);

		ivDot = (ImageView) findViewById(R.id.iv_home_dot);

		// Stays hidden until handler receives a non-zero audit count.
		ivDot.setVisibility(View.GONE);

	}

	@Override
	protected void setOnClick() {
		llBusiness.setOnClickListener(this);

		llReceipt.setOnClickListener(this);

		llReport.setOnClickListener(this);

		llSet.setOnClickListener(this);
	}

	@Override
	protected void setTitleBar() {
		// 去掉了元素的标题

	}

	@Override
	public void onBackPressed() {
		// Replaces the default back behaviour, so the activity is not finished here. The callback
		// fills in the popup's title and message and wires its cancel and confirm areas.
		iBossBasePopupWindowLogout = new IBossBasePopupWindow(this,
				R.layout.popup_window_exit);

		iBossBasePopupWindowLogout
				.setPopUpWindowCallBack(new IBossBasePopupWindow.IPopUpWindowCallBack() {
					@Override
					public void popUpWindowCallBack(View view) {

						TextView tvMessage = (TextView) view
								.findViewById(R.id.tv_popup_window_message);

						TextView tvTitle = (TextView) view
								.findViewById(R.id.tv_popup_window_title);

						tvTitle.setText("退出程序");

						try {
							tvMessage.setText("是否要退出当前登录？");
						} catch (Exception e) {
							e.printStackTrace();
						}

						RelativeLayout llCancel = (RelativeLayout) view
								.findViewById(R.id.ll_cancel);

						llCancel.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								iBossBasePopupWindowLogout.dismiss();
							}
						});

						RelativeLayout llOk = (RelativeLayout) view
								.findViewById(R.id.ll_ok);

						llOk.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// 退出登录
								exist();
							}
						});
					}
				});

		iBossBasePopupWindowLogout.show(false,
				findViewById(R.id.layout_home_content), 0, 0);

	}

	@Override
	public void onClick(View v) {
		// Each branch resets all four icons and label colours through initImage, highlights the
		// tapped tab and switches fragment. Tapping the current tab still repaints it, but
		// changeFragment returns early.
		if (v == llBusiness) {
			initImage();
			ivBusiness.setImageResource(R.drawable.business_pressed);
			tvBuniness.setTextColor(getResources().getColor(R.color.oldred));
			changeFragment(tabInfos[0]);
		} else if (v == llReceipt) {
			changeFragment(tabInfos[1]);
			initImage();
			ivReceipt.setImageResource(R.drawable.receipt_pressed);
			tvReceipt.setTextColor(getResources().getColor(R.color.oldred));
		} else if (v == llReport) {
			changeFragment(tabInfos[2]);
			initImage();
			ivReport.setImageResource(R.drawable.report_pressed);
			tvReport.setTextColor(getResources().getColor(R.color.oldred));
		} else if (v == llSet) {
			changeFragment(tabInfos[3]);
			initImage();
			ivSet.setImageResource(R.drawable.set_pressed);
			tvSet.setTextColor(getResources().getColor(R.color.oldred));
		}
	}

	public void registerBoradcastReceiver() {
		IntentFilter filter = new IntentFilter();

		filter.addAction(ActionName);

		registerReceiver(mBroadcastReceiver, filter);

	}

	/**
	 * Starts the audit-count request again on each approval broadcast, so the dot can change while
	 * this screen stays open.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// 是否审批消息
			if (intent.getAction().equals(ActionName)) {
				setPostHandler(new SearchRunnable());
			}
		}
	};

	/**
	 * Background task that posts GetAuditList with the saved login fields. If the JSON Status is
	 * 0, it sends the length of the Result array to handler as a string under "size". Any other
	 * status, a failed request or unparsable JSON is only printed, so the dot keeps its current
	 * state.
	 */
	private class SearchRunnable implements Runnable {

		@Override
		public void run() {
			requestParam = new ArrayList<NameValuePair>();

			requestParam.add(new BasicNameValuePair("Action", "GetAuditList"));
			requestParam.add(new BasicNameValuePair("AccountCode",
					mAccountCode));
			requestParam.add(new BasicNameValuePair("UserCode", mUserCode));
			requestParam.add(new BasicNameValuePair("UserPassword", mPassword));
			requestParam.add(new BasicNameValuePair("SessionKey", mSessionKey));

			String url = String.format("http://%s:%s/WebService/SMD/DKSMD.aspx", mServerAddressIp,
					mServerAddressPort);

			try {
				// Synchronous post that returns the response body, made on the worker looper and
				// not on the main thread.
				String result = client.post(url, requestParam, HomeActivity.this);

				JSONObject jsonObject = new JSONObject(result);

				int status = jsonObject.getInt("Status");

				if (status == 0) {
					JSONArray jsonArray = jsonObject.getJSONArray("Result");

					int size = jsonArray.length();

					Bundle bundle = new Bundle();

					Message message = new Message();

					message.what = 0;

					bundle.putString("size", String.valueOf(size));

					message.setData(bundle);

					// handler was created on the main thread, so the view changes in handleMessage
					// happen there.
					handler.sendMessage(message);

				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Main-thread receiver for the audit count. For example, a Result array of 3 arrives as "3"
	 * and shows the dot; "0" hides the dot and sets the business label's margins to zero.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				// 请求成功解析数据
				if (Integer.parseInt(msg.getData().getString("size")) == 0) {
					ivDot.setVisibility(View.GONE);
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvBuniness
							.getLayoutParams();
					params.setMargins(0, 0, 0, 0);
					tvBuniness.setLayoutParams(params);
				} else {
					ivDot.setVisibility(View.VISIBLE);
				}

			}
		}
	};

	/**
	 * 重置颜色和字体
	 */
	private void initImage() {
		ivBusiness.setImageResource(R.drawable.business_normal);

		tvBuniness.setTextColor(getResources().getColor(R.color.home_btn));

		ivReceipt.setImageResource(R.drawable.receipt_normal);

		tvReceipt.setTextColor(getResources().getColor(R.color.home_btn));

		ivReport.setImageResource(R.drawable.report_normal);

		tvReport.setTextColor(getResources().getColor(R.color.home_btn));

		ivSet.setImageResource(R.drawable.set_normal);

		tvSet.setTextColor(getResources().getColor(R.color.home_btn));
	}

	/**
	 * 退出登录
	 */
	private void exist() {
		// Shows a progress dialog, then posts SMDLogout asynchronously. Success and failure both
		// close the dialog, dismiss the exit popup and call SysApplication exit, so the app exits
		// even when the request fails.
		ProcessDialogUtils.showProcessDialog(this);

		RequestParams params = new RequestParams();

		params.put("Action", "SMDLogout");
		params.put("AccountCode", mAccountCode);
		params.put("UserCode", mUserCode);
		params.put("UserPassword", mPassword);
		params.put("SessionKey", mSessionKey);

		String url = String.format("http://%s:%s/WebService/SMD/DKSMD.aspx", mServerAddressIp,
				mServerAddressPort);

		client.post(url, params,
				new AsyncHttpResponseHandler(HomeActivity.this) {
					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);

						ProcessDialogUtils.closeProgressDilog();

						if (iBossBasePopupWindowLogout != null) {
							iBossBasePopupWindowLogout.dismiss();
						}

						// 退出登录
						SysApplication.getInstance().exit();
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);

						ProcessDialogUtils.closeProgressDilog();

						// Shows the response content if there is any, otherwise a fixed
						// network-error text.
						if (content != null && content.length() > 0) {
							ToastUtil.showShortToast(HomeActivity.this, content);
						} else {
							ToastUtil.showShortToast(HomeActivity.this, "网络异常");
						}

						if (iBossBasePopupWindowLogout != null) {
							iBossBasePopupWindowLogout.dismiss();
						}

						// 退出登录
						SysApplication.getInstance().exit();
					}
				});
	}

	/**
	 * 初始化tab标签
	 */
	private void initTab() {
		// Fills only indices 0 to 3. Their fragments stay null until changeFragment creates them
		// on first display.
		for (int index = 0; index < 4; index++) {
			TabInfo tabInfo = new TabInfo();

			tabInfo.setClss("HomeActivity");

			tabInfo.setIndex(index);

			tabInfos[index] = tabInfo;

		}

	}

	/**
	 * Shows a tab's fragment. Example, switching from Business to Receipt for the first time: the
	 * Business fragment is detached, a ReceiptFragment is created, replaces the content area and
	 * is added to the back stack. Switching back to Business then detaches Receipt and reattaches
	 * the existing Business fragment instance.
	 */
	private void changeFragment(TabInfo tabInfo) {
		fTransaction = getSupportFragmentManager().beginTransaction();

		if (lastTab != null) {
			if (lastTab.getIndex() == tabInfo.getIndex()) {
				// Reselecting the current tab: the transaction begun above is never committed, so
				// nothing changes.
				return;
			}

			fTransaction.detach(lastTab.getFragment());
		}

		onStart();

		if (tabInfo != null) {
			if (tabInfo.getFragment() == null) {
				switch (tabInfo.getIndex()) {
				case 0:
					tabInfo.setFragment(new BusinessFragment());
					break;
				case 1:
					tabInfo.setFragment(new ReceiptFragment());
					break;
				case 2:
					tabInfo.setFragment(new ReportFragment());
					break;
				case 3:
					tabInfo.setFragment(new SettingFragment());
					break;
				default:
					break;
				}

				if (tabInfo.getFragment() == null) {
					// Reached only for an index outside 0 to 3. It returns before lastTab is
					// updated or the transaction is committed.
					return;
				}

				fTransaction.replace(R.id.layout_home_content,
						tabInfo.getFragment(), null);
				fTransaction.addToBackStack(null);
			} else {
				fTransaction.attach(tabInfo.getFragment());
			}
		}

		lastTab = tabInfo;
		// commitAllowingStateLoss lets the switch go through even after the activity state has
		// been saved. executePendingTransactions then applies it at once, so the fragment is in
		// place when this method returns.
		fTransaction.commitAllowingStateLoss();
		getSupportFragmentManager().executePendingTransactions();

	}

}
