/*
 * Shows the sales orders that match search criteria passed in by the caller, and returns the IDs
 * of the ones the user ticks. findViewById sets up the title bar and then calls initData. initData
 * reads saleNo, startDate, endDate, code and name from the intent extras, posts a
 * GetDeliverySalesList request with the account credentials, and fills saleOrderDetailList from
 * the JSON reply. The save button reads each order's checked flag and requires the chosen orders
 * to share customer, staff and organization IDs. It then finishes with result code 101 and a
 * comma-joined ID string.
 */
package com.tortenia.ibosshj.activity.salesoutstoragescan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.activity.common.IBossBaseActivity;
import com.tortenia.ibosshj.adapter.OutNoSearchAdapter;
import com.tortenia.ibosshj.model.SaleOrderDetail;
import com.tortenia.ibosshj.net.AsyncHttpResponseHandler;
import com.tortenia.ibosshj.net.RequestParams;
import com.tortenia.ibosshj.utils.AlertAnimateUtil;
import com.tortenia.ibosshj.utils.ProcessDialogUtils;
import com.tortenia.ibosshj.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本文件功能：销售出库搜索销售单界面
 */
public class OutInventoryNoSearchActivity extends IBossBaseActivity {
	/**
	 * Created empty in initData and appended to by the search response. The adapter is built on
	 * this same list object, and save reads isChecked from its entries.
	 */
	private List<SaleOrderDetail> saleOrderDetailList;// 销售单集合
	ListView salesLstView;
	private OutNoSearchAdapter adapter;
	/**
	 * Search filters copied from the intent extras and sent as SalesNo, CustomerCode,
	 * CreateTimeFrom, CreateTimeTo and CustomerName.
	 */
	private String sNo, startDate, endDate, code, name;
	TextView tvCenter;
	ImageView ivLeft;
	private TextView tvRight;
	LinearLayout llNoData;

	@Override
	protected void initContentView() {
		setContentView(R.layout.activity_out_inventory_no_search);
	}

	@Override
	protected void setTitleBar() {
	}

	@Override
	protected void findViewById() {
		salesLstView = (ListView) findViewById(R.id.outNoLstView);
		tvCenter = (TextView) findViewById(R.id.tv_center);
		tvCenter.setVisibility(View.VISIBLE);
		tvCenter.setText("销售单列表");
		ivLeft = (ImageView) findViewById(R.id.iv_left);
		ivLeft.setVisibility(View.VISIBLE);
		tvRight = (TextView) findViewById(R.id.tv_right);
		tvRight.setVisibility(View.VISIBLE);
		tvRight.setText("保存");
		
		// The request starts only after the list view is found, because the response handler binds
		// an adapter to salesLstView.
		initData();
	}


	@Override
	protected void setOnclick() {
		ivLeft.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tvRight.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Collect the ticked orders in list order; a missing or empty list yields no
				// selection and the toast below.
				List<SaleOrderDetail> checkedSaleOrderDetailList = new ArrayList<SaleOrderDetail>();
				if (saleOrderDetailList != null && saleOrderDetailList.size()>0) {
					for (int i = 0; i < saleOrderDetailList.size(); i++) {
						SaleOrderDetail saleOrderDetail = saleOrderDetailList.get(i);
						if (saleOrderDetail.isChecked()) {
							checkedSaleOrderDetailList.add(saleOrderDetail);
						}
					}
				}
				if(checkedSaleOrderDetailList.size()==0){
					Toast.makeText(getApplicationContext(), "请选择销售单", Toast.LENGTH_SHORT).show();
					return ;
				}
				
				// Each later selection is compared with the first one; a single mismatch in
				// customer, staff or organization ID stops the loop and blocks saving.
				if(checkedSaleOrderDetailList.size()>1){//判断是否只有同一个客户、业务员、业务部门的销售单
					boolean result = true;
					SaleOrderDetail tmpOrderDetail = checkedSaleOrderDetailList.get(0);
					for (int i = 1; i < checkedSaleOrderDetailList.size(); i++) {
						SaleOrderDetail saleOrderDetail = checkedSaleOrderDetailList.get(i);
						if(tmpOrderDetail.getCustomerId().equals(saleOrderDetail.getCustomerId())&&
								tmpOrderDetail.getStaffId().equals(saleOrderDetail.getStaffId())&&
										tmpOrderDetail.getOrganizationId().equals(saleOrderDetail.getOrganizationId())){
							
						}else {
							result=false;
							break;
						}
					}
					if(!result){
						Toast.makeText(getApplicationContext(), "只能选择同一个客户、业务员、业务部门的销售单", Toast.LENGTH_SHORT).show();
						return ;
					}
				}
				
				// Join invoice IDs with commas, then drop the trailing comma; at least one order
				// is selected at this point, so there is always a comma to remove. Example: IDs 12
				// and 15 give "12,15," and then "12,15".
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < checkedSaleOrderDetailList.size(); i++) {
					SaleOrderDetail saleOrderDetail = checkedSaleOrderDetailList.get(i);
					sb.append(saleOrderDetail.getInvoiceId()).append(",");
				}
				String ids = sb.toString();
				ids = ids.substring(0, ids.length()-1);
				
				Intent result = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("SalesIds", ids);
				result.putExtras(bundle);
				// The caller receives result code 101, with the joined IDs under the SalesIds key
				// in the extras.
				setResult(101, result);
				finish();
			}
		});
	}

	private void initData() {
		// The dialog shown here is closed in each response path: failure, empty result, and after
		// parsing otherwise, including when parsing throws.
		ProcessDialogUtils.showProcessDialog(this);
		saleOrderDetailList = new ArrayList<SaleOrderDetail>();
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		sNo = bundle.getString("saleNo");
		startDate = bundle.getString("startDate");
		endDate = bundle.getString("endDate");
		code = bundle.getString("code");
		name = bundle.getString("name");

		RequestParams params = new RequestParams();
		params.put("Action", "GetDeliverySalesList");
		params.put("AccountCode", mAccountCode);
		params.put("UserCode", mUserCode);
		params.put("UserPassword", mPassword);
		params.put("SessionKey", mSessionKey);
		params.put("SalesNo", sNo);
		params.put("CustomerCode", code);
		params.put("CreateTimeFrom", startDate);
		params.put("CreateTimeTo", endDate);
		params.put("CustomerName", name);
		client.post(String.format("http://%s:%s/WebService/SMD/DKSMD.aspx",
				mServerAddressIp, mServerAddressPort), params,
				new AsyncHttpResponseHandler(OutInventoryNoSearchActivity.this) {
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);

						JSONArray array = null;
						try {
							JSONObject json = new JSONObject(content);

							// Status 0 means the Result array holds the matching orders; any other
							// status carries a Message for the user.
							if (json.getInt("Status") == 0) {

								array = json.getJSONArray("Result");
								
								if (array!=null&&array.length()>0) {

									for (int i = 0; i < array.length(); i++) {
										JSONObject js = array.getJSONObject(i);
										SaleOrderDetail model = new SaleOrderDetail();
										// SalesID is read as an int and becomes the invoice ID
										// joined on save; the other fields are copied as strings.
										model.setInvoiceId(js.optInt("SalesID"));
										model.setInvoiceNo(js.optString("SalesNo"));
										model.setCustomerId(js.optString("CustomerID"));
										model.setStaffId(js.optString("StaffID"));
										model.setCustomerCode(js.optString("CustomerCode"));
										model.setCustomerName(js.optString("CustomerName"));
										model.setInvoiceLayoutId(js.optString("InvoiceLayoutID"));
										model.setCustomerAddress(js.optString("Address"));
										model.setCreateDate(js.optString("CreateTime"));
										model.setTelephone(js.optString("Telephone"));
										model.setRemarks(js.optString("Remarks"));
										model.setContacts(js.optString("Contacts"));
										model.setOtherContacts(js.optString("OtherContact"));
										model.setOrganizationId(js.optString("OrganizationID"));
										model.setOrganizationCode(js.optString("OrganizationCode"));
										model.setTruckNumber(js.optString("TruckNumber"));
										
										saleOrderDetailList.add(model);
									}

									// The adapter is created on the first non-empty response and
									// only refreshed on later ones, since it already holds the
									// list reference.
									if (adapter == null) {
										adapter = new OutNoSearchAdapter(
												saleOrderDetailList, OutInventoryNoSearchActivity.this);
										salesLstView.setAdapter(adapter);
									} else {
										adapter.notifyDataSetChanged();
									}
								} else {
										// An empty Result closes the dialog. When no orders have
										// been loaded, the user gets a no-match alert and the
										// method returns before the second close at the end.
										ProcessDialogUtils.closeProgressDilog();
										if (saleOrderDetailList != null
												&& saleOrderDetailList.size() == 0) {

											AlertAnimateUtil
													.alertShow(
															OutInventoryNoSearchActivity.this,
															"提示", "未找到匹配结果");
											return;
										}
								}
							} else {
								// These four status values open the re-login dialog with the
								// server message; other non-zero values only show it as a toast.
								if (json.getInt("Status") == -4
										|| json.getInt("Status") == -990
										|| json.getInt("Status") == -3
										|| json.getInt("Status") == -2) {
									AlertAnimateUtil.showReLoginDialog(
											OutInventoryNoSearchActivity.this,
											"异常登录", json.getString("Message"));
								} else {
									ToastUtil.showShortToast(
											OutInventoryNoSearchActivity.this,
											json.getString("Message"));
								}
							}
						} catch (JSONException e) {
							// A malformed reply is only logged; control still reaches the dialog
							// close below, and the list keeps whatever it already held.
							e.printStackTrace();
						}

						ProcessDialogUtils.closeProgressDilog();
					}

					@Override
					public void onFailure(Throwable error, String content) {
						// A failed request leaves the list unchanged and shows a network error
						// toast.
						super.onFailure(error, content);
						ProcessDialogUtils.closeProgressDilog();
						ToastUtil.showShortToast(
								OutInventoryNoSearchActivity.this, "网络异常");
					}
				});

	}
}
