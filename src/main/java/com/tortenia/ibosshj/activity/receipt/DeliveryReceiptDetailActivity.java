/*
 * Shows the detail of one delivery receipt. It reads the delivery ID, arrangement ID and receipt
 * number from the intent extras, posts them with the account credentials to the server's
 * GetIntelligentReceiptDetail action, and fills the screen from the JSON reply. The reply's Result
 * carries four arrays: Table fills the header text views, Table1 becomes the line-item list,
 * ImagePath fills the photo grid and Position fills the location row. The hand-written signature
 * is loaded through the shared ImageLoader with DeliveryReceiptImageLoadListener. Tapping the
 * signature or a grid photo opens the image browser on path lists that are built only while the
 * reply is parsed. A progress dialog is shown before the request and closed in both the success
 * and the failure callback.
 */
package com.tortenia.ibosshj.activity.receipt;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.activity.common.IBossBaseActivity;
import com.tortenia.ibosshj.adapter.DeliveryReceiptDetailAdapyer;
import com.tortenia.ibosshj.adapter.DetailImgAdapter;
import com.tortenia.ibosshj.adapter.ImageLoader;
import com.tortenia.ibosshj.model.DeliveryReceiptDetailInfo;
import com.tortenia.ibosshj.model.ImagePath;
import com.tortenia.ibosshj.net.AsyncHttpResponseHandler;
import com.tortenia.ibosshj.net.RequestParams;
import com.tortenia.ibosshj.utils.AlertAnimateUtil;
import com.tortenia.ibosshj.utils.CommonUtil;
import com.tortenia.ibosshj.utils.Md5Utils;
import com.tortenia.ibosshj.utils.NumberUtil;
import com.tortenia.ibosshj.utils.ProcessDialogUtils;
import com.tortenia.ibosshj.utils.StringUtils;
import com.tortenia.ibosshj.utils.ToastUtil;
import com.tortenia.ibosshj.utils.ViewUtil;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配送回执明细
 */
public class DeliveryReceiptDetailActivity extends IBossBaseActivity {

	private ListView lvReceipt;
	private LinearLayout ll_Delivery, llLocation,llHandWriteSign;
	private GridView mGridView;
	private ImageView mHandWriteSign;

	private TextView tvCenter, tvRecReceiptType, tvReceiptNo, tvCustomerName, tvDeliveryStaff, tvContacts, tvTelephone,
			tvReceiptDate, tvDeliveryNo, tvDeliveryDate, tvArrangementNo, tvDeliveryAddress, tvReceivables,
			tvReceiptType, tvNextDeliveryDate, tvCompleteReceivables, tvReceiptAmount, tvReceivablesType, tvRecoverFlag,
			tvReceiptFlag, tvLocation;

	private ImageView tvBack;
	private ScrollView mScrollView;

	private DeliveryReceiptDetailAdapyer mAdapyer;

	/**
	 * Line items parsed from Table1, stored in reverse server order and rebuilt on each successful
	 * reply.
	 */
	private List<DeliveryReceiptDetailInfo> mList;

	private ImageLoader mImageLoader;

	private DetailImgAdapter mImgAdapter;

	/**
	 * Photo paths shared by the grid adapter and its image browser. This is assigned only when the
	 * ImagePath array is non-empty, so it stays null until then.
	 */
	private List<ImagePath> mImgpathList;

	/**
	 * ID is sent as DeliveryID. Both values come from the intent extras and stay null when no
	 * extras were passed.
	 */
	private String ID, mArrangementID;

	private String mRecReceiptNo = "";// 回执编号

	/**
	 * One-element list holding the signature path. It is created only when the reply carries a
	 * HandWriteSign value, and the signature tap opens index 0 of it.
	 */
	private List<ImagePath> mLocalImagePathList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			ID = bundle.getString("ID");
			mArrangementID = bundle.getString("ArrangementID");
			// Appending an empty string turns a missing extra into the text "null" instead of a
			// null reference, so RecReceiptNo is never sent as null.
			mRecReceiptNo = bundle.getString("RecReceiptNo") + "";
		}
		mImageLoader = ImageLoader.getInstance(this);
		// init uses the client and session fields inherited from the base activity. Its callback
		// writes into the views looked up in findViewById.
		init();
	}

	@Override
	protected void initContentView() {
		setContentView(R.layout.activity_delivery_receipt_detail);
	}

	@Override
	protected void findViewById() {
		tvCenter = (TextView) findViewById(R.id.tv_center);
		tvBack = (ImageView) findViewById(R.id.iv_left);
		tvReceiptNo = (TextView) findViewById(R.id.tv_receiptno);
		tvRecReceiptType = (TextView) findViewById(R.id.tv_recreceipt_type);
		tvCustomerName = (TextView) findViewById(R.id.tv_customer_name);
		tvDeliveryStaff = (TextView) findViewById(R.id.tv_deliveryStaff);
		tvContacts = (TextView) findViewById(R.id.tv_contacts);
		tvTelephone = (TextView) findViewById(R.id.tv_telephone);
		tvDeliveryDate = (TextView) findViewById(R.id.tv_delivery_date);
		tvReceiptDate = (TextView) findViewById(R.id.tv_receipt_date);
		tvDeliveryNo = (TextView) findViewById(R.id.tv_deliveryno);
		tvArrangementNo = (TextView) findViewById(R.id.tv_arrangementno);
		tvDeliveryAddress = (TextView) findViewById(R.id.tv_delivery_address);
		tvReceivables = (TextView) findViewById(R.id.tv_receivables);
		tvCompleteReceivables = (TextView) findViewById(R.id.tv_complete_receivables);
		tvReceiptAmount = (TextView) findViewById(R.id.tv_receipt_amounts);
		tvReceivablesType = (TextView) findViewById(R.id.tv_receivables_type);
		tvReceiptFlag = (TextView) findViewById(R.id.tv_receipt_flag);
		tvReceiptType = (TextView) findViewById(R.id.tv_receipt_type);
		tvNextDeliveryDate = (TextView) findViewById(R.id.tv_next_delivery_date);
		tvRecoverFlag = (TextView) findViewById(R.id.tv_recover_flag);
		lvReceipt = (ListView) findViewById(R.id.lv_delivery_detail);
		mScrollView = (ScrollView) findViewById(R.id.sv_delivery_detail);
		ll_Delivery = (LinearLayout) findViewById(R.id.ll_delivery_gridview); // 送货签收图片展示区域
		mGridView = (GridView) findViewById(R.id.gv_delivery_detail);
		tvLocation = (TextView) findViewById(R.id.tv_location);
		llLocation = (LinearLayout) findViewById(R.id.ll_location);
		llHandWriteSign = (LinearLayout) findViewById(R.id.ll_handwritesign);
		mHandWriteSign = (ImageView) findViewById(R.id.iv_handwritesign);
	}

	@Override
	protected void setOnclick() {

		mHandWriteSign.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Index 0 is the signature. mLocalImagePathList only exists after a reply that
				// carried HandWriteSign.
				ViewUtil.imageBrower(0, mLocalImagePathList, DeliveryReceiptDetailActivity.this);
			}
		});

		lvReceipt.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});

		// 返回
		tvBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				DeliveryReceiptDetailActivity.this.finish();
			}
		});

		// 图片点击后放大后进行查看
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Grid positions line up with mImgpathList because DetailImgAdapter is built from
				// that same list.
				ViewUtil.imageBrower(position, mImgpathList, DeliveryReceiptDetailActivity.this);
			}
		});
	}

	@Override
	protected void setTitleBar() {
		tvCenter.setVisibility(View.VISIBLE);
		tvCenter.setText("配送回执明细");
		tvBack.setVisibility(View.VISIBLE);
	}

	/**
	 * 初始化
	 */
	private void init() {
		// Closed again in onSuccess, whatever the parse outcome, and in onFailure.
		ProcessDialogUtils.showProcessDialog(this);
		RequestParams params = new RequestParams();
		params.put("Action", "GetIntelligentReceiptDetail");
		params.put("AccountCode", mAccountCode);
		params.put("UserCode", mUserCode);
		params.put("UserPassword", mPassword);
		params.put("SessionKey", mSessionKey);
		params.put("DeliveryID", ID);
		params.put("ArrangementID", mArrangementID);
		params.put("RecReceiptNo", mRecReceiptNo);
		client.post(
				String.format("http://%s:%s/WebService/SMD/DKSMD.aspx", mServerAddressIp, mServerAddressPort), params,
				new AsyncHttpResponseHandler(this) {
					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						try {
							JSONObject jsonObj = new JSONObject(content);
							// Status 0 means success, and Result must then hold all four arrays.
							// getJSONArray throws JSONException on a missing key, which skips the
							// rest of the handling and lands in the catch below.
							if (jsonObj.getInt("Status") == 0) {
								JSONObject resultObj = jsonObj.getJSONObject("Result");
								JSONArray detailJsonArray = resultObj.getJSONArray("Table");
								JSONArray mInsJsonArray = resultObj.getJSONArray("Table1");
								JSONArray mImgPathJsonArray = resultObj.getJSONArray("ImagePath");
								JSONArray mPositionArray = resultObj.getJSONArray("Position");
								// Every Table row writes into the same header views, so with
								// several rows the last row's values stay shown.
								for (int i = 0; i < detailJsonArray.length(); i++) {
									JSONObject object = detailJsonArray.getJSONObject(i);
									if (object.has("ReceiptNo")) {
										tvReceiptNo.setText(object.getString("ReceiptNo"));
									}
									if (object.has("ArrangementNo")) {
										tvArrangementNo.setText(object.getString("ArrangementNo"));
									}
									
									tvDeliveryStaff.setText(object.optString("DistributionStaff"));
									
									if (object.has("recReceiptType")) {
										String recReceiptType = object.getString("recReceiptType");
										// The flag may arrive as a boolean or as 0/1 text. Any
										// other value leaves the view's text unchanged.
										if ("false".equals(recReceiptType) || "0".equals(recReceiptType)) {
											tvRecReceiptType.setText("回执");
										}
										if ("true".equals(recReceiptType) || "1".equals(recReceiptType)) {
											tvRecReceiptType.setText("撤销回执");
										}
									}
									if (object.has("CustomerName")) {
										tvCustomerName.setText(object.getString("CustomerName"));
									}
									if (object.has("Contacts")) {
										tvContacts.setText(object.getString("Contacts"));
									}
									if (object.has("Telephone")) {
										tvTelephone.setText(object.getString("Telephone"));
									}
									if (object.has("ReceiptTime")) {
										tvReceiptDate.setText(FormatDate(object.getString("ReceiptTime")));
									}
									if (object.has("DeliveryDate")) {
										tvDeliveryDate.setText(FormatDate(object.getString("DeliveryDate")));
									}
									if (object.has("DeliveryNo")) {
										tvDeliveryNo.setText(object.getString("DeliveryNo"));
									}
									if (object.has("DeliveryAddress")) {
										tvDeliveryAddress.setText(object.getString("DeliveryAddress"));
									}
									if (object.has("Receivables")) {
										// Amounts arrive as strings. A non-numeric value throws
										// NumberFormatException, which the same catch handles,
										// ending the parse at that point.
										tvReceivables.setText(NumberUtil.DoubleToString(new Double(object
												.getString("Receivables"))));
									}
									if (object.has("CompleteReceivables")) {
										tvCompleteReceivables.setText(NumberUtil.DoubleToString(new Double(object
												.getString("CompleteReceivables"))));
									}
									if (object.has("ReceiptAmount")) {
										tvReceiptAmount.setText(NumberUtil.DoubleToString(new Double(object
												.getString("ReceiptAmount"))));
									}
									if (object.has("ReceivablesType")) {
										tvReceivablesType.setText(String.valueOf(object.getInt("ReceivablesType")));
									}
									// ReceiptFlag and RecoverFlag are read without a has() check.
									// A row lacking either throws JSONException, and nothing after
									// it (line items, photos, location) is filled.
									boolean mReceiptFlag = object.getBoolean("ReceiptFlag");
									if (mReceiptFlag) {
										tvReceiptFlag.setText("是");
									} else {
										tvReceiptFlag.setText("否");
									}
									// ReceiptType defaults to 0, which sets no text. Value 1 shows
									// complete; value 2 shows postponed and also reads
									// NextDeliveryDate with getString, so that key must be
									// present.
									int mReceiptType = 0;
									if (object.has("ReceiptType")) {
										mReceiptType = object.getInt("ReceiptType");
									}
									if (mReceiptType == 1) {
										tvReceiptType.setText("完成");
									}
									if (mReceiptType == 2) {
										tvReceiptType.setText("推迟送货");
									}
									if (mReceiptType == 2) {
										tvNextDeliveryDate.setText(FormatDate(object.getString("NextDeliveryDate")));
									}
									// Values other than 0 and 1 leave the text unchanged.
									int mRecoverFlag = object.getInt("RecoverFlag");
									if (mRecoverFlag == 1) {
										tvRecoverFlag.setText("是");
									}
									if (mRecoverFlag == 0) {
										tvRecoverFlag.setText("否");
									}
									// 客户签名：用 DeliveryReceiptImageLoadListener 载入，点击放大
									String sign = object.optString("HandWriteSign");
									if (!StringUtils.isEmpty(sign)) {
										ImagePath signPath = new ImagePath();
										// The signature path is relative to the WebService root.
										// The local cache file is named by the MD5 of that
										// relative path, so the same signature always maps to the
										// same file.
										signPath.setServerPath(String.format("http://%s:%s/WebService/%s", mServerAddressIp, mServerAddressPort, sign));
										signPath.setLocalPath(new File(CommonUtil.getRootFilePath() + "/ibosshj/", Md5Utils.encode(sign) + ".jpg").getAbsolutePath());
										mLocalImagePathList = new ArrayList<ImagePath>();
										mLocalImagePathList.add(signPath);
										// The current time in milliseconds becomes the view's tag
										// and is also passed to the loader as the key.
										String key = String.valueOf(new Date().getTime());
										mHandWriteSign.setTag(key);
										// The listener puts the loaded bitmap into mHandWriteSign,
										// or default_img when the bitmap is null.
										mImageLoader.displayImage(0, null, DeliveryReceiptDetailActivity.this, null, null, null, null, signPath.getServerPath(), key,
												signPath.getServerPath(), mHandWriteSign, false, 0, signPath.getLocalPath(), new DeliveryReceiptImageLoadListener(DeliveryReceiptDetailActivity.this));
										llHandWriteSign.setVisibility(View.VISIBLE);
									}
								}
								mList = new ArrayList<DeliveryReceiptDetailInfo>();
								for (int i = 0; i < mInsJsonArray.length(); i++) {
									JSONObject obj = mInsJsonArray.getJSONObject(i);
									DeliveryReceiptDetailInfo info = new DeliveryReceiptDetailInfo();
									info.setDetailID(obj.optInt("DetailID"));
									info.setDeliveryID(obj.optInt("DeliveryID"));
									info.setSourceFromName(obj.optString("SourceFromName"));
									info.setSourceFrom(obj.optInt("SourceFrom"));
									info.setInvoiceNo(obj.optString("InvoiceNo"));
									info.setInvoiceID(obj.optInt("InvoiceID"));
									info.setInvoiceDetailID(obj.optInt("InvoiceDetailID"));
									info.setDeliveryQuantity(obj.optString("DeliveryQuantity"));
									info.setOutQuantity(obj.optString("OutQuantity"));
									info.setReceiptQuantity(obj.optString("ReceiptQuantity"));
									if (obj.has("ReceiptRemarks")) {
										info.setReceiptRemarks(obj.getString("ReceiptRemarks"));
									}
									if (obj.has("ReceiptType")) {
										info.setReceiptType(obj.getInt("ReceiptType"));
									}
									info.setCode(obj.optString("Code"));
									if (obj.has("OnlyCode")) {
										info.setOnlyCode(obj.getString("OnlyCode"));
									}
									if (obj.has("GoodsName")) {
										info.setGoodsName(obj.getString("GoodsName"));
									}
									if (obj.has("ExpandAttribute")) {
										info.setExpandAttribute(obj.getString("ExpandAttribute"));
									}
									if (obj.has("ExpandAttribute2")) {
										info.setExpandAttribute2(obj.getString("ExpandAttribute2"));
									}
									if (obj.has("BrandName")) {
										info.setBrandName(obj.getString("BrandName"));
									}
									if (obj.has("KindName")) {
										info.setKindName(obj.getString("KindName"));
									}
									if (obj.has("VarietyName")) {
										info.setVarietyName(obj.getString("VarietyName"));
									}
									if (obj.has("SeriesName")) {
										info.setSeriesName(obj.getString("SeriesName"));
									}
									if (obj.has("UnitName")) {
										info.setUnitName(obj.getString("UnitName"));
									}
									if (obj.has("DecimalPlaces")) {
										info.setDecimalPlaces(obj.getString("DecimalPlaces"));
									}
									if (obj.has("Package")) {
										info.setPackage(obj.getString("Package"));
									}
									if (obj.has("Weight")) {
										info.setWeight(obj.getString("Weight"));
									}

									if (obj.has("Acreage")) {
										info.setAcreage(obj.getString("Acreage"));
									}
									if (obj.has("GradeName")) {
										info.setGradeName(obj.getString("GradeName"));
									}
									if (obj.has("Specification")) {
										info.setSpecification(obj.getString("Specification"));
									}
									if (obj.has("ColorNumber")) {
										info.setColorNumber(obj.getString("ColorNumber"));
									}
									if (obj.has("WarehouseName")) {
										info.setWarehouseName(obj.getString("WarehouseName"));
									}
									if (obj.has("PositionNumber")) {
										info.setPositionNumber(obj.getString("PositionNumber"));
									}
									if (obj.has("SalesDetailType")) {
										info.setSalesDetailType(String.valueOf(obj.getString("SalesDetailType")));
									}
									// Inserting at index 0 reverses the order: server rows A, B, C
									// are listed as C, B, A.
									mList.add(0, info);
								}
								mAdapyer = new DeliveryReceiptDetailAdapyer(DeliveryReceiptDetailActivity.this);
								mAdapyer.setData(mList);
								lvReceipt.setAdapter(mAdapyer);
								if (mImgPathJsonArray != null && mImgPathJsonArray.length() > 0) {
									mImgpathList = new ArrayList<ImagePath>();
									for (int i = 0; i < mImgPathJsonArray.length(); i++) {
										JSONObject object = mImgPathJsonArray.optJSONObject(i);
										String serverpath = object.optString("ImagePath");
										// Rows without an ImagePath value are skipped, so the grid
										// can hold fewer entries than the array.
										if (serverpath == null || serverpath.length() == 0) {
											continue;
										}
										ImagePath path = new ImagePath();
										path.setServerPath(String.format("http://%s:%s/WebService/%s",
												mServerAddressIp, mServerAddressPort, serverpath));
										String mBasePath = CommonUtil.getRootFilePath() + "/ibosshj/";
										File dir = new File(mBasePath);
										// mkdir creates only the final directory level.
										if (!dir.exists())
											dir.mkdir();
										String md5 = Md5Utils.encode(serverpath) + ".jpg";
										File myCaptureFile = new File(dir.getAbsolutePath(), md5);

										// An empty placeholder file is created when none exists.
										// The local path is stored whether or not creation
										// succeeded.
										if (!myCaptureFile.exists()) {
											try {
												myCaptureFile.createNewFile();
											} catch (IOException e) {
												e.printStackTrace();
											}
										}
										path.setLocalPath(myCaptureFile.getAbsolutePath());
										mImgpathList.add(path);
									}
								}
								// The photo area is hidden first and shown only when at least one
								// path was kept.
								ll_Delivery.setVisibility(View.GONE);
								if (mImgpathList != null && mImgpathList.size() > 0) {
									mImgAdapter = new DetailImgAdapter(mImgpathList, DeliveryReceiptDetailActivity.this);
									mGridView.setAdapter(mImgAdapter);
									ll_Delivery.setVisibility(View.VISIBLE);
								}

								// Hidden first. Each non-empty Position overwrites the text, so
								// the last one stays shown along with the row.
								llLocation.setVisibility(View.GONE);
								if (mPositionArray != null && mPositionArray.length() > 0) {
									for (int i = 0; i < mPositionArray.length(); i++) {
										JSONObject object1 = mPositionArray.getJSONObject(i);
										if (object1.has("Position")
												&& !StringUtils.isEmpty(object1.getString("Position"))) {
											tvLocation.setText(object1.getString("Position"));
											llLocation.setVisibility(View.VISIBLE);
										}

									}
								}
								// Scrolls the page back near the top once the content has been
								// filled in.
								mScrollView.smoothScrollTo(0, 20);
							} else if (jsonObj.getInt("Status") == -4 || jsonObj.getInt("Status") == -990
									|| jsonObj.getInt("Status") == -3 || jsonObj.getInt("Status") == -2) {
								// Status -4, -990, -3 or -2 opens the re-login dialog with the
								// server's message. Any other non-zero status only shows that
								// message as a toast.
								AlertAnimateUtil.showReLoginDialog(DeliveryReceiptDetailActivity.this, "异常登录",
										jsonObj.getString("Message"));
							} else {
								ToastUtil.showShortToast(DeliveryReceiptDetailActivity.this,
										jsonObj.getString("Message"));
							}
						} catch (JSONException | NumberFormatException e) {
							e.printStackTrace();
						}
						// Reached after success, after an error status, or after a caught parse
						// exception alike.
						ProcessDialogUtils.closeProgressDilog();
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						ProcessDialogUtils.closeProgressDilog();
						// On network failure the dialog is closed before the toast appears.
						ToastUtil.showShortToast(DeliveryReceiptDetailActivity.this, "网络异常");
					}
				});
	}

	/**
	 * Keeps only the yyyy-MM-dd part of a value. parse reads from the start of the text and
	 * ignores trailing text such as a time, and format then writes just the date back. Empty input
	 * returns an empty string, and text that does not start with that pattern is returned
	 * unchanged.
	 */
	@SuppressLint("SimpleDateFormat")
	private String FormatDate(String value) {
		if (value.equals(""))
			return "";
		String resultstring = "";
		Date d = new Date();
		SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyy-MM-dd");
		try {
			d = simpleFormat.parse(value);
		} catch (ParseException e) {
			e.printStackTrace();
			return value;
		}

		resultstring = simpleFormat.format(d);
		return resultstring;
	}

}
