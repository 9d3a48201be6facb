/*
 * Loads the signed-in user's pending approvals from the server, shows them in a pull-to-refresh
 * list, and lets the user open a detail screen or approve or reject an item with a typed opinion.
 * onCreateView registers a broadcast receiver, builds the views and calls initData, which reads
 * the server address and credentials from the "user" SharedPreferences and calls requestJSON.
 * requestJSON posts GetAuditList, parses the reply into ApproveInfo objects stored in both
 * mListApprove and the static Comment.approveInfos, and switches between the list and an empty
 * placeholder. The row buttons open showPopupWindow, which sets mResult before submitRequest posts
 * AuditInvoiceInfo and then reloads the list. Pull-to-refresh, a tap on the placeholder and the
 * WAIT_APPROVE broadcast all reload through requestJSON.
 */
package com.tortenia.ibosshj.activity.approve;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.constant.Comment;
import com.tortenia.ibosshj.model.ApproveInfo;
import com.tortenia.ibosshj.net.AsyncHttpCilentUtil;
import com.tortenia.ibosshj.net.AsyncHttpClient;
import com.tortenia.ibosshj.net.AsyncHttpResponseHandler;
import com.tortenia.ibosshj.net.RequestParams;
import com.tortenia.ibosshj.utils.AlertAnimateUtil;
import com.tortenia.ibosshj.utils.CommonUtil;
import com.tortenia.ibosshj.utils.ProcessDialogUtils;
import com.tortenia.ibosshj.utils.ToastUtil;
import com.tortenia.ibosshj.utils.XListViewNew;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 待审批界面
 */
public class WaitApproveFragment extends Fragment implements XListViewNew.IXListViewListener {

	private View mFragmentWaitApprove;
	private XListViewNew mListView = null;
	private WaitApproveAdapter mListViewAdapter;
	private WaitApproveBroadcastReceiver receiver;
	private List<ApproveInfo> mListApprove;
	private RelativeLayout mWaitApproveNotData;
	private String mServerAddressIp;
	/**
	 * Audit result sent by submitRequest: "1" means approve and "0" means reject. Only
	 * showPopupWindow writes it, so the most recently opened popup decides the value.
	 */
	private String mResult = "1";
	private EditText mApproveOpinion;
	private AsyncHttpClient mClient;
	private SharedPreferences mPreferences;
	private String mServerAddressPort;
	private PopupWindow mPopupWindow;
	/**
	 * True while a pull-to-refresh request is in flight, so onRefresh ignores further pulls. Both
	 * response callbacks clear it. Reloads started by the broadcast, the placeholder or an
	 * approval do not set it.
	 */
	private boolean refresh = false;

	/*
	 * 设置待审批界面
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// register returns early when the receiver already exists, so the view being recreated
		// never registers a second receiver.
		register();
		mFragmentWaitApprove = View.inflate(getActivity(), R.layout.fragmentwaitapprove_not_data_layout, null);
		// Dropping the adapter makes setListViewAdapter create a new one and attach it to the list
		// view just inflated, instead of notifying an adapter bound to an earlier view.
		mListViewAdapter = null;
		initView();
		// initData starts the first request before this method returns. The reply arrives later
		// through the async handler and fills the list.
		initData();
		mListView.setDividerHeight(0);
		return mFragmentWaitApprove;
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		mWaitApproveNotData = (RelativeLayout) mFragmentWaitApprove.findViewById(R.id.rl_WaitApprove_not_data);
		mListView = (XListViewNew) mFragmentWaitApprove.findViewById(R.id.lv_WaitApprove_not_content);
		mListView.setXListViewListener(this);
		mListView.setRefreshTime(CommonUtil.getCurrentDateTime());
		mWaitApproveNotData.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				requestJSON();
			}
		});

		// The list view has a header at position 0 and a footer after the last item, so position -
		// 1 is the index into the data. With 3 items, positions 1 to 3 map to indices 0 to 2, and
		// position 4 is the footer. The size check reads Comment.approveInfos, which after each
		// successful load is the same list object as mListApprove.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 跳过列表头和列表尾
				if (position == Comment.approveInfos.size() + 1 || position == 0) {
					return;
				}
				// Copies every field the detail screen shows into extras, so that screen does not
				// need access to this list. The "position" extra carries the zero-based data
				// index.
				Intent intent = new Intent(getActivity(), ApproveDetailsActivity.class);
				intent.putExtra("FlowCode", mListApprove.get(position - 1).getFlowCode().toString());
				intent.putExtra("InvoiceID", mListApprove.get(position - 1).getInvoiceID().toString());
				intent.putExtra("InvoiceNo", mListApprove.get(position - 1).getInvoiceNo().toString());
				intent.putExtra("AuditTypeName", mListApprove.get(position - 1).getAuditTypeName().toString());
				intent.putExtra("CreateUserName", mListApprove.get(position - 1).getCreateUserName().toString());
				intent.putExtra("CreateTime", mListApprove.get(position - 1).getCreateTime().toString());
				intent.putExtra("Remarks", mListApprove.get(position - 1).getRemarks().toString());
				intent.putExtra("AuditReason", mListApprove.get(position - 1).getAuditReason().toString());

				intent.putExtra("CustomerAddress", mListApprove.get(position - 1).getCustomerAddress());
				intent.putExtra("position", position - 1);
				intent.putExtra("CustomerName", mListApprove.get(position - 1).getCustomerName());
				intent.putExtra("CustomerTypeName", mListApprove.get(position - 1).getCustomerTypeName());
				intent.putExtra("Discount", mListApprove.get(position - 1).getDiscount());
				intent.putExtra("GoodsAmount", mListApprove.get(position - 1).getGoodsAmount());
				intent.putExtra("MarkedPriceAmount", mListApprove.get(position - 1).getMarkedPriceAmount());
				intent.putExtra("FeeItemName", mListApprove.get(position - 1).getFeeItemName());
				intent.putExtra("EstimateDeliveryDate", mListApprove.get(position - 1).getEstimateDeliveryDate());
				intent.putExtra("EstimateInstallationDate",
						mListApprove.get(position - 1).getEstimateInstallationDate());
				intent.putExtra("TotalAmount", mListApprove.get(position - 1).getTotalAmount());
				intent.putExtra("TotalEarnestAmount", mListApprove.get(position - 1).getTotalEarnestAmount());
				intent.putExtra("TotalEarnestRate", mListApprove.get(position - 1).getTotalEarnestRate());
				intent.putExtra("OrderEarnestSum", mListApprove.get(position - 1).getOrderEarnestSum());
				intent.putExtra("EarnestAmount", mListApprove.get(position - 1).getEarnestAmount());
				intent.putExtra("EarnestRate", mListApprove.get(position - 1).getEarnestRate());
				intent.putExtra("PriceDecimal", mListApprove.get(position - 1).getPriceDecimal());
				intent.putExtra("AccountCategory", mListApprove.get(position - 1).getAccountCategory());

				startActivity(intent);

			}
		});
		// Load-more is off because GetAuditList returns the whole pending list in one reply, which
		// is also why onLoadMore is empty.
		mListView.setPullLoadEnable(false);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// 初始化文件存储文件
		mPreferences = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
		// 从文件读取数据
		mServerAddressIp = mPreferences.getString("ServerAddressIp", "");
		// The address and port are read only once, when the view is created. A server change saved
		// later takes effect only after the view is rebuilt.
		mServerAddressPort = mPreferences.getString("ServerAddressPort", "");
		// 得到连接对象
		mClient = AsyncHttpCilentUtil.getInstance(getActivity());

		// Must come after mPreferences and mClient are set, because requestJSON reads credentials
		// from the first and posts through the second.
		requestJSON();
	}

	/**
	 * 请求服务器数据
	 */
	private void requestJSON() {
		// The list is shown while loading so the placeholder does not stay up during the request.
		// Every outcome branch below sets both visibilities again.
		mWaitApproveNotData.setVisibility(View.GONE);
		mListView.setVisibility(View.VISIBLE);
		ProcessDialogUtils.showProcessDialog(getActivity());
		RequestParams params = new RequestParams();
		params.put("Action", "GetAuditList");
		// The account, user, password and session key saved in preferences are sent with every
		// list request.
		params.put("AccountCode", mPreferences.getString("AccountCode", ""));
		params.put("UserCode", mPreferences.getString("UserCode", ""));
		params.put("UserPassword", mPreferences.getString("UserPassword", ""));
		params.put("SessionKey", mPreferences.getString("SessionKey", ""));
		mClient.post(String.format("http://%s:%s/WebService/SMD/DKSMD.aspx", mServerAddressIp, mServerAddressPort),
				params, new AsyncHttpResponseHandler(getActivity()) {

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						JSONObject jsonObject;
						// refresh is cleared and the header stopped before parsing, so a JSON
						// error cannot leave pull-to-refresh blocked or the header spinning.
						refresh = false;
						try {
							mListView.stopRefresh();
							jsonObject = new JSONObject(content);
							// Status 0 means success, and the items are in the "Result" array.
							if (jsonObject.getInt("Status") == 0) {
								JSONArray jsonArray = jsonObject.getJSONArray("Result");
								List<ApproveInfo> list = new ArrayList<ApproveInfo>();
								// Fields read with getString are required: a missing key throws
								// JSONException and aborts the whole load into the parse-error
								// branch. Fields read with optString default to an empty string,
								// and PriceDecimal defaults to 0. CustomerAddress is set only when
								// the key exists, otherwise ApproveInfo keeps its own default.
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject result = jsonArray.getJSONObject(i);
									ApproveInfo approveInfo = new ApproveInfo();
									approveInfo.setCustomerTypeName(result.getString("CustomerTypeName"));
									approveInfo.setDiscount(result.getString("Discount"));
									approveInfo.setFeeItemName(result.getString("FeeItemName"));
									approveInfo.setEstimateDeliveryDate(result.getString("EstimateDeliveryDate"));
									approveInfo
											.setEstimateInstallationDate(result.getString("EstimateInstallationDate"));

									approveInfo.setAuditTypeName(result.getString("AuditTypeName"));
									approveInfo.setInvoiceNo(result.getString("InvoiceNo"));
									approveInfo.setAuditReason(result.getString("AuditReason"));
									approveInfo.setCreateUserName(result.getString("CreateUserName"));
									approveInfo.setCreateTime(result.getString("CreateTime"));
									approveInfo.setOrganizationName(result.getString("OrganizationName"));
									approveInfo.setRemarks(result.getString("Remarks"));
									approveInfo.setFlowCode(result.getString("FlowCode"));
									approveInfo.setInvoiceID(result.getString("InvoiceID"));
									approveInfo.setStepNo(result.getString("StepNo"));
									approveInfo.setStatus(result.getString("Status"));
									approveInfo.setCustomerName(result.optString("CustomerName"));// 客户名称
									if (result.has("CustomerAddress")) {
										approveInfo.setCustomerAddress(result.optString("CustomerAddress"));
									}
									approveInfo.setTotalAmount(result.optString("TotalAmount"));
									approveInfo.setTotalEarnestAmount(result.optString("TotalEarnestAmount"));
									approveInfo.setTotalEarnestRate(result.optString("TotalEarnestRate"));

									approveInfo.setOrderEarnestSum(result.optString("OrderEarnestSum"));
									approveInfo.setEarnestAmount(result.optString("EarnestAmount"));
									approveInfo.setEarnestRate(result.optString("EarnestRate"));
									approveInfo.setPriceDecimal(result.optInt("PriceDecimal"));

									approveInfo.setGoodsAmount(result.getString("GoodsAmount"));
									approveInfo.setAccountCategory(result.optString("AccountCategory"));
									approveInfo.setMarkedPriceAmount(result.getString("MarkedPriceAmount"));
									list.add(approveInfo);
								}
								// The new list replaces the old one. The fragment field and the
								// static Comment.approveInfos then point to the same object, which
								// resultIsEmpty and the item click handler rely on.
								mListApprove = list;
								Comment.approveInfos = mListApprove;
								// An empty reply shows an alert and the placeholder. A tap on the
								// placeholder retries through requestJSON.
								if (resultIsEmpty()) {
									AlertAnimateUtil.alertShow(getActivity(), "提示", "未找到匹配结果");
									mWaitApproveNotData.setVisibility(View.VISIBLE);
									mListView.setVisibility(View.GONE);
								} else {
									setListViewAdapter(mListApprove);
								}
							} else if (jsonObject.getInt("Status") == -4 || jsonObject.getInt("Status") == -990
									|| jsonObject.getInt("Status") == -3 || jsonObject.getInt("Status") == -2) {
								AlertAnimateUtil.showReLoginDialog(getActivity(), "异常登录",
										jsonObject.getString("Message"));
								mWaitApproveNotData.setVisibility(View.VISIBLE);
								mListView.setVisibility(View.GONE);
							} else {
								ToastUtil.showShortToast(getActivity(), jsonObject.getString("Message"));
								mWaitApproveNotData.setVisibility(View.VISIBLE);
								mListView.setVisibility(View.GONE);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							ToastUtil.showShortToast(getActivity(), "数据解析异常");
							mWaitApproveNotData.setVisibility(View.VISIBLE);
							mListView.setVisibility(View.GONE);
						}
						// Runs after every branch, including the JSONException catch, so the
						// progress dialog opened in requestJSON is closed on every parsed or
						// unparsable reply.
						ProcessDialogUtils.closeProgressDilog();
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						ProcessDialogUtils.closeProgressDilog();
						if (content != null && content.length() > 0) {
							ToastUtil.showShortToast(getActivity(), content);
						} else {
							ToastUtil.showShortToast(getActivity(), "网络异常");
						}
						mWaitApproveNotData.setVisibility(View.VISIBLE);
						mListView.setVisibility(View.GONE);
						refresh = false;
						mListView.stopRefresh();
					}
				});

	}

	/**
	 * 设置适配器
	 */
	private void setListViewAdapter(List<ApproveInfo> mListApprove) {
		// The first load creates the adapter and attaches it. Later loads swap the list and
		// notify, which keeps the scroll position instead of resetting the list view.
		if (mListViewAdapter == null) {
			mListViewAdapter = new WaitApproveAdapter();
			mListViewAdapter.setmListApprove(mListApprove);
			mListView.setAdapter(mListViewAdapter);
		} else {
			mListViewAdapter.setmListApprove(mListApprove);
			mListViewAdapter.notifyDataSetChanged();
			refresh = false;
			mListView.stopRefresh();
		}
	}

	/**
	 * 注册广播接收者
	 */
	private void register() {
		// Makes registration idempotent for this fragment instance. The matching unregister is in
		// onDestroy.
		if (receiver != null) {
			return;
		}
		receiver = new WaitApproveBroadcastReceiver();
		// Any broadcast with this action reloads the list. The receiver is registered on the
		// hosting activity, so it fires while the fragment is alive.
		getActivity().registerReceiver(receiver, new IntentFilter("android.intent.action.WAIT_APPROVE"));
	}

	private class WaitApproveBroadcastReceiver extends BroadcastReceiver {

		public WaitApproveBroadcastReceiver() {
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			requestJSON();
		}

	}

	/**
	 * Holds its own reference to the data list, set through setmListApprove, which is the same
	 * object as the fragment's mListApprove after a load.
	 */
	private class WaitApproveAdapter extends BaseAdapter {

		private List<ApproveInfo> mListApprove;

		public List<ApproveInfo> getmListApprove() {
			return mListApprove;
		}

		public void setmListApprove(List<ApproveInfo> mListApprove) {
			this.mListApprove = mListApprove;
		}

		@Override
		public int getCount() {
			// The count excludes the header and footer that the list view adds, which is why the
			// click handler subtracts one.
			return mListApprove.size();
		}

		@Override
		public Object getItem(int position) {
			return mListApprove.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = View.inflate(getActivity(), R.layout.approve_list_item_layout, null);
				holder = new ViewHolder();
				holder.approveBillsId = (TextView) convertView.findViewById(R.id.tv_approve_bills_id);
				holder.clientName = (TextView) convertView.findViewById(R.id.tv_approve_client_name);
				holder.billsType = (TextView) convertView.findViewById(R.id.tv_approve_bills_type);
				holder.clientAddress = (TextView) convertView.findViewById(R.id.tv_approve_client_address);
				holder.createDate = (TextView) convertView.findViewById(R.id.tv_approve_create_date);
				holder.approveCause = (TextView) convertView.findViewById(R.id.tv_approve_approve_cause);
				holder.createPersonName = (TextView) convertView.findViewById(R.id.tv_approve_create_person_name);
				holder.approveConsent = (Button) convertView.findViewById(R.id.btn_approve_consent);
				holder.approveRepulse = (Button) convertView.findViewById(R.id.btn_approve_repulse);
				holder.tvAmount = (TextView) convertView.findViewById(R.id.tv_approve_amount);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.approveBillsId.setText("单据号：" + mListApprove.get(position).getInvoiceNo());
			holder.clientName.setText("客户名称：" + mListApprove.get(position).getCustomerName());// 客户名称
			holder.billsType.setText("" + mListApprove.get(position).getAuditTypeName());// 单据类型
			holder.clientAddress.setText("客户地址：" + mListApprove.get(position).getCustomerAddress());// 客户地址
			// CreateTime goes through CommonUtil.commonDateConverter before display instead of
			// showing the server's raw value.
			String dateFormat = CommonUtil.commonDateConverter(mListApprove.get(position).getCreateTime());
			holder.createDate.setText("" + dateFormat);// 创建日期
			holder.approveCause.setText("审批原因：" + mListApprove.get(position).getAuditReason());
			// 创建人名称
			holder.createPersonName.setText("" + mListApprove.get(position).getCreateUserName());
			// 如果是"销售订单"或"销售单"则显示金额
			if ("销售订单".equals(mListApprove.get(position).getAuditTypeName())
					|| "销售单".equals(mListApprove.get(position).getAuditTypeName())) {

				holder.tvAmount.setText("货物总额:" + mListApprove.get(position).getGoodsAmount() + " 标价总额:"
						+ mListApprove.get(position).getMarkedPriceAmount() + " 整单折扣:"
						+ mListApprove.get(position).getDiscount());
				holder.tvAmount.setVisibility(View.VISIBLE);
			} else {
				holder.tvAmount.setVisibility(View.GONE);
			}
			// 同意
			holder.approveConsent.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showPopupWindow(true,position);
				}
			});
			// 不同意
			holder.approveRepulse.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showPopupWindow(false,position);
				}
			});
			return convertView;
		}

	}

	private static class ViewHolder {
		public Button approveRepulse;
		public Button approveConsent;
		public TextView createPersonName;
		public TextView approveCause;
		public TextView createDate;
		public TextView clientAddress;
		public TextView billsType;
		public TextView clientName;
		public TextView approveBillsId;
		public TextView tvAmount;
	}

	/**
	 * Opens a full-screen, focusable popup centred over the fragment's view for the opinion text.
	 * The position is captured for submitRequest, and the shared mResult and mApproveOpinion
	 * fields are overwritten on each call.
	 */
	private void showPopupWindow(boolean bool, final int position) {
		// 加载弹出框的布局
		View view = View.inflate(getActivity(), R.layout.approve_opinion_popup_window, null);

		mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);

		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);

		// 需要设置一下此参数,点击外边可消失
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		// 设置整个view的位置
		mPopupWindow.showAtLocation(getView(), Gravity.CENTER, 0, 0);

		// 控件
		View v_parent = view.findViewById(R.id.rl_approve_opinion_popup_window);
		mApproveOpinion = (EditText) view.findViewById(R.id.et_approve_opinion);
		RelativeLayout btnCancel = (RelativeLayout) view.findViewById(R.id.btn_approve_opinion_cancel);
		RelativeLayout btnConfirm = (RelativeLayout) view.findViewById(R.id.btn_approve_opinion_confirm);

		// 判断是"同意"还是"不同意" bool为true,是同意,bool为false,是不同意
		mResult = bool ? "1" : "0";
		mApproveOpinion.setText(bool ? "同意" : "不同意");
		mApproveOpinion.setSelection(mApproveOpinion.getText().length());

		// 确认审批
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// getSuggestion trims the text, so an opinion of only spaces counts as empty and
				// is rejected.
				if (TextUtils.isEmpty(getSuggestion())) {
					ToastUtil.showShortToast(getActivity(), "请输入审批意见!");
				} else {
					// The request is built before the popup is dismissed. submitRequest reads the
					// opinion text synchronously while filling its parameters.
					submitRequest(position);
					mPopupWindow.dismiss();// 隐藏窗口
				}
			}
		});
		// 取消审批
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();// 隐藏窗口

			}
		});
		// PopupWindow根布局的点击事件,让外边消失
		v_parent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();// 隐藏窗口
			}
		});

	}

	/**
	 * 提交审批请求
	 */
	private void submitRequest(int position) {
		// Sends the audit decision for one item: mResult, the trimmed opinion, and that item's
		// FlowCode, InvoiceID, Status and StepNo, plus LicenseCode from preferences. The position
		// is looked up in whatever list mListApprove holds when confirm is pressed.
		ProcessDialogUtils.showProcessDialog(getActivity());
		RequestParams params = new RequestParams();
		params.put("Action", "AuditInvoiceInfo");
		params.put("AccountCode", mPreferences.getString("AccountCode", ""));
		params.put("UserCode", mPreferences.getString("UserCode", ""));
		params.put("UserPassword", mPreferences.getString("UserPassword", ""));
		params.put("SessionKey", mPreferences.getString("SessionKey", ""));
		params.put("AuditResult", mResult);
		params.put("Suggestion", getSuggestion());
		params.put("FlowCode", mListApprove.get(position).getFlowCode());
		params.put("InvoiceID", mListApprove.get(position).getInvoiceID());
		params.put("Status", mListApprove.get(position).getStatus());
		params.put("StepNo", mListApprove.get(position).getStepNo());
		params.put("LicenseCode", mPreferences.getString("LicenseCode", ""));

		mClient.post(String.format("http://%s:%s/WebService/SMD/DKSMD.aspx", mServerAddressIp, mServerAddressPort),
				params, new AsyncHttpResponseHandler(getActivity()) {
					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(content);
							if (jsonObject.getInt("Status") == 0) {
								ToastUtil.showShortToast(getActivity(), "审批成功");
							} else if (jsonObject.getInt("Status") == -4 || jsonObject.getInt("Status") == -990
									|| jsonObject.getInt("Status") == -3 || jsonObject.getInt("Status") == -2) {
								AlertAnimateUtil.showReLoginDialog(getActivity(), "异常登录",
										jsonObject.getString("Message"));
							} else {
								ToastUtil.showShortToast(getActivity(), jsonObject.getString("Message"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
							ToastUtil.showShortToast(getActivity(), "数据解析异常");
						}
						ProcessDialogUtils.closeProgressDilog();
						// The list reloads after any reply the server returns, whether it
						// succeeded, asked for re-login, reported an error or failed to parse, so
						// a processed item drops off. A network failure does not reload.
						requestJSON();
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						ProcessDialogUtils.closeProgressDilog();
						if (content != null && content.length() > 0) {
							ToastUtil.showShortToast(getActivity(), content);
						} else {
							ToastUtil.showShortToast(getActivity(), "网络异常");
						}
					}
				});
	}

	/**
	 * 获取审批建议
	 * 
	 * @return
	 */
	private String getSuggestion() {
		// Reads the EditText of the most recently opened popup, because showPopupWindow reassigns
		// mApproveOpinion on each call.
		String ideaString = mApproveOpinion.getText().toString().trim();
		return ideaString;
	}

	private boolean resultIsEmpty() {
		// Reads the static list that requestJSON assigns just before calling this method.
		if (Comment.approveInfos.size() == 0) {
			return true;
		}
		return false;
	}

	@Override
	public void onRefresh() {
		// Ignores a pull while an earlier pull-to-refresh request is still pending.
		if (refresh) {
			return;
		}
		refresh = true;
		requestJSON();
		// The shown refresh time is the moment the request was sent, not when the reply arrived.
		mListView.setRefreshTime(CommonUtil.getCurrentDateTime());

	}

	@Override
	public void onLoadMore() {
	}

	@Override
	public void onDestroy() {
		// Unregisters the receiver added by register so the activity no longer delivers
		// WAIT_APPROVE to a destroyed fragment.
		getActivity().unregisterReceiver(receiver); // 注销为了管理器避免资源浪费
		super.onDestroy();
	}

}
