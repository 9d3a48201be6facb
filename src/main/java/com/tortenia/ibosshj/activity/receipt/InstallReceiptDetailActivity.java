/*
 * Shows the details of one installation receipt fetched from the server. onCreate reads the server
 * address and login values from the "user" preferences, takes the installation, arrangement and
 * receipt IDs from the launching intent, binds the views and then calls init. init posts a
 * GetInstallationReceiptDetail request. Its callback fills the header text views from the "Table"
 * array, the item list from "Table1", the photo grid from "ImagePath" and the location row from
 * "Position". A progress dialog is shown before the request and closed once the response or
 * failure has been handled. Tapping a photo opens a viewer over the same image list the grid
 * shows.
 */
package com.tortenia.ibosshj.activity.receipt;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.activity.common.SystemBarTintManager;
import com.tortenia.ibosshj.adapter.DetailImgAdapter;
import com.tortenia.ibosshj.adapter.InstallReceiptDetailAdapyer;
import com.tortenia.ibosshj.model.ImagePath;
import com.tortenia.ibosshj.model.InstallReceiptDetailInfo;
import com.tortenia.ibosshj.net.AsyncHttpCilentUtil;
import com.tortenia.ibosshj.net.AsyncHttpClient;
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

public class InstallReceiptDetailActivity extends Activity {

	private TextView title;
	private ImageView imback;
	// 安装单据主键ID
	private String ID;
	// 安装、准备单据主键ID
	private String arrangementID;
	// 安装回执明细listview
	private ListView receiptlist;
	/**
	 * Line items parsed from the "Table1" array. The list is rebuilt on each successful response
	 * and handed to the list adapter.
	 */
	private List<InstallReceiptDetailInfo> list;
	private InstallReceiptDetailAdapyer adapter;
	private TextView ReceiptNo;// 回执单号
	private TextView recReceiptType;// 回执类型
	private TextView TCustomerName;// 客户名称
	private TextView tvServiceStaff;// 服务员
	private TextView ReceiptDate;// 回执日期
	private TextView InstallNo;// 安装单号
	private TextView arrangementNo;// 准备单号
	private TextView InstallAddress;// 安装地址
	private TextView Receivables;// 应收金额
	private TextView CompleteReceivables;// 完成应收金额
	private TextView ReceiptAmount;// 回收金额
	private TextView ReceivablesType;// 应收类型
	private TextView ReceiptFlag;// 回执标识
	private TextView ReceiptType;// 回执类型
	private TextView NextInstallDate;// 推迟安装日期
	/**
	 * Photo entries built from the "ImagePath" array. A grid position indexes straight into this
	 * list, so the grid adapter and the viewer must both get this same list. It stays null when
	 * the response carries no image entries.
	 */
	private List<ImagePath> imgpathLists;
	/**
	 * Shared HTTP client from AsyncHttpCilentUtil. The detail request goes out through it.
	 */
	private AsyncHttpClient client;
	/**
	 * The "user" preferences. They supply the server address here and the account and session
	 * values for the request.
	 */
	private SharedPreferences preferences;
	// 网络请求IP地址、端口
	private String serverAddressIP = "";
	private String serverAddressPort = "";
	private GridView gview;
	private DetailImgAdapter imgadapter;
	private LinearLayout InstallGridview;
	private TextView location;// 定位信息
	private LinearLayout layoutlocation;
	private ScrollView scrollView;
	// 回执ID
	private String recReceiptNo = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_install_receipt_detail);
		// Translucent status bar with a tinted colour, used only on API 19 and above.
		if (android.os.Build.VERSION.SDK_INT >= 19) {
			setTranslucentStatus(true);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(R.color.oldred);
		}
		// These values must be read before init runs, because init builds both the request URL and
		// the image URLs from the IP and port.
		preferences = getSharedPreferences("user",
				android.content.Context.MODE_PRIVATE);
		serverAddressIP = preferences.getString("ServerAddressIp", "");
		serverAddressPort = preferences.getString("ServerAddressPort", "");
		client = AsyncHttpCilentUtil.getInstance(this);
		// Views must be bound before init, because the response callback writes into them.
		findviewbyid();
		// 接收传入参数
		Bundle bundle = getIntent().getExtras();
		// With no extras the three IDs stay as they were (null for the first two, "" for the
		// receipt number), and those values are still sent as request parameters.
		if (bundle != null) {
			ID = bundle.getString("InstallationID");
			arrangementID = bundle.getString("ArrangementID");
			recReceiptNo = bundle.getString("RecReceiptNo");
		}
		title.setVisibility(View.VISIBLE);
		title.setText("安装回执明细");
		imback.setVisibility(View.VISIBLE);
		init();
		setonclick();
	}

	/**
	 * Turns the translucent-status window flag on or off without touching any other window flag.
	 * It ORs the bit in, or ANDs it out with the complement, and then writes the attributes back.
	 */
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	private void findviewbyid() {
		title = (TextView) findViewById(R.id.tv_center);
		imback = (ImageView) findViewById(R.id.iv_left);
		ReceiptNo = (TextView) findViewById(R.id.ReceiptNo);
		recReceiptType = (TextView) findViewById(R.id.recReceiptType);
		TCustomerName = (TextView) findViewById(R.id.CustomerNameid);
		tvServiceStaff = (TextView) findViewById(R.id.tvServiceStaff);
		ReceiptDate = (TextView) findViewById(R.id.ReceiptDate);
		InstallNo = (TextView) findViewById(R.id.installNoid);
		arrangementNo = (TextView) findViewById(R.id.arrangementNo);
		InstallAddress = (TextView) findViewById(R.id.intstallAddressid);
		Receivables = (TextView) findViewById(R.id.Receivablesid);
		CompleteReceivables = (TextView) findViewById(R.id.CompleteReceivablesid);
		ReceiptAmount = (TextView) findViewById(R.id.ReceiptAmountsid);
		ReceivablesType = (TextView) findViewById(R.id.ReceivablesTypeid);
		ReceiptFlag = (TextView) findViewById(R.id.ReceiptFlagid);
		ReceiptType = (TextView) findViewById(R.id.ReceiptTypeid);
		NextInstallDate = (TextView) findViewById(R.id.NextinstallDateid);
		receiptlist = (ListView) findViewById(R.id.receiptitem);
		scrollView = (ScrollView) findViewById(R.id.sv_activity_install_receipt_detail_scrollView);
		InstallGridview = (LinearLayout) findViewById(R.id.installgridview);
		gview = (GridView) findViewById(R.id.installdetailview);
		location = (TextView) findViewById(R.id.mlocation);
		layoutlocation = (LinearLayout) findViewById(R.id.layoutlocation);
	}

	private void setonclick() {
		receiptlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

			}
		});
		imback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// arg2 is the tapped grid position, and it is used as an index into imgpathLists. This
		// works because DetailImgAdapter is built from that same list.
		gview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				ViewUtil.imageBrower(arg2, imgpathLists,
						InstallReceiptDetailActivity.this);
			}
		});
	}

	/* 获取详情数据 */
	private void init() {
		ProcessDialogUtils
				.showProcessDialog(InstallReceiptDetailActivity.this);
		// The request carries the account code, user code, password and session key from
		// preferences, plus the three IDs taken from the intent.
		RequestParams params = new RequestParams();
		params.put("Action", "GetInstallationReceiptDetail");
		params.put("AccountCode", preferences.getString("AccountCode", ""));
		params.put("UserCode", preferences.getString("UserCode", ""));
		params.put("UserPassword", preferences.getString("UserPassword", ""));
		params.put("SessionKey", preferences.getString("SessionKey", ""));
		params.put("InstallationID", ID);
		params.put("ArrangementID", arrangementID);
		params.put("RecReceiptNo", recReceiptNo);

		client.post("http://" + serverAddressIP + ":" + serverAddressPort
				+ "/WebService/SMD/DKSMD.aspx", params,
				new AsyncHttpResponseHandler(InstallReceiptDetailActivity.this) {

					@Override
					public void onSuccess(int arg0, String arg2) {
						super.onSuccess(arg0, arg2);
						try {
							JSONObject jsonObject = new JSONObject(arg2);
							// 判断status是否为0
							if (jsonObject.getInt("Status") == 0) {
								JSONObject json = jsonObject
										.getJSONObject("Result");
								// getJSONArray throws JSONException if any of the four arrays is
								// missing. Control then jumps to the catch, which shows the
								// parse-error toast before any field is filled.
								JSONArray arr = json.getJSONArray("Table");
								JSONArray item = json.getJSONArray("Table1");
								JSONArray imagejson = json
										.getJSONArray("ImagePath");
								JSONArray positionjson = json
										.getJSONArray("Position");
								// 单据基本信息
								for (int i = 0; i < arr.length(); i++) {
									JSONObject object = arr.getJSONObject(i);
									if (object.has("ReceiptNo")) {
										ReceiptNo.setText(object
												.getString("ReceiptNo"));
									}
									if (object.has("ArrangementNo")) {
										arrangementNo.setText(object
												.getString("ArrangementNo"));
									}
									if (object.has("recReceiptType")) {
										String recType = object
												.getString("recReceiptType");
										// Accepts the flag as either a boolean or a 0/1 string.
										// Any other value leaves the label unchanged.
										if ("false".equals(recType)
												|| "0".equals(recType)) {
											recReceiptType.setText("回执");
										}
										if ("true".equals(recType)
												|| "1".equals(recType)) {
											recReceiptType.setText("撤销回执");
										}
									}
									if (object.has("CustomerName")) {
										TCustomerName.setText(object
												.getString("CustomerName"));
									}
									if (object.has("ReceiptTime")) {
										ReceiptDate.setText(FormatDate(object
												.getString("ReceiptTime")));
									}
									if (object.has("InstallationNo")) {
										InstallNo.setText(object
												.getString("InstallationNo"));
									}
									if (object.has("Address")) {
										InstallAddress.setText(object
												.getString("Address"));
									}
									// optString gives an empty string when the key is absent, so
									// the staff view is cleared instead of keeping old text.
									tvServiceStaff.setText(object
											.optString("ServiceStaffName"));
									if (object.has("Receivables")) {
										// The money fields are parsed with new Double. Non-numeric
										// text throws NumberFormatException, which the catch below
										// turns into the parse-error toast.
										Receivables.setText(NumberUtil
												.DoubleToString(new Double(
														object.getString("Receivables"))));
									}
									if (object.has("CompleteReceivables")) {
										CompleteReceivables
												.setText(NumberUtil
														.DoubleToString(new Double(
																object.getString("CompleteReceivables"))));
									}
									if (object.has("ReceiptAmount")) {
										ReceiptAmount.setText(NumberUtil
												.DoubleToString(new Double(
														object.getString("ReceiptAmount"))));
									}
									if (object.has("ReceivablesType")) {
										ReceivablesType.setText(String
												.valueOf(object
														.getInt("ReceivablesType")));
									}
									// optBoolean is false when the key is missing or cannot be
									// read as a boolean, so the flag then shows 否.
									if (object.optBoolean("ReceiptFlag")) {
										ReceiptFlag.setText("是");
									} else {
										ReceiptFlag.setText("否");
									}
									// This local variable has the same name as the ReceiptType
									// field, so the field has to be reached through
									// InstallReceiptDetailActivity.this. Type 1 shows 完成 and type
									// 3 shows 推迟安装. Any other type leaves the label unchanged.
									int ReceiptType = 0;
									if (object.has("ReceiptType")) {
										ReceiptType = object
												.getInt("ReceiptType");
									}
									if (ReceiptType == 1) {
										InstallReceiptDetailActivity.this.ReceiptType
												.setText("完成");
									}
									if (ReceiptType == 3) {
										InstallReceiptDetailActivity.this.ReceiptType
												.setText("推迟安装");
									}
									// The postponed install date is shown only for type 3. For
									// every other type the date field keeps its old text.
									if (ReceiptType == 3
											&& object.has("NextInstallDate")) {
										NextInstallDate.setText(FormatDate(object
												.getString("NextInstallDate")));
									}
								}
								// 物品列表信息
								list = new ArrayList<InstallReceiptDetailInfo>();
								// Builds one InstallReceiptDetailInfo per item row, copying only
								// the keys that are present. Missing keys keep the model's
								// defaults.
								for (int i = 0; i < item.length(); i++) {
									JSONObject jsonobject = item
											.getJSONObject(i);
									InstallReceiptDetailInfo info = new InstallReceiptDetailInfo();
									// 明细ID
									info.setDetailID(jsonobject
											.optInt("DetailID"));
									// 安装/准备 明细ID
									info.setInstallID(jsonobject
											.optInt("InstallationDetailID"));
									if (jsonobject.has("SourceFromName")) {
										info.setSourceFromName(jsonobject
												.getString("SourceFromName"));
									}
									// 物品来源
									if (jsonobject.has("SourceFrom")) {
										info.setSourceFrom(jsonobject
												.getInt("SourceFrom"));
									}
									// 小数位数
									int DecimalPlaces = jsonobject
											.optInt("DecimalPlaces");
									if (jsonobject.has("InvoiceNo")) {
										info.setInvoiceNo(jsonobject
												.getString("InvoiceNo"));
									}
									if (jsonobject.has("InvoiceID")) {
										info.setInvoiceID(jsonobject
												.getInt("InvoiceID"));
									}
									if (jsonobject.has("InvoiceDetailID")) {
										info.setInvoiceDetailID(jsonobject
												.getInt("InvoiceDetailID"));
									}
									if (jsonobject
											.has("InstallationQuantity")) {
										String InstallationQuantity = jsonobject
												.getString("InstallationQuantity");
										if (InstallationQuantity != null
												&& InstallationQuantity.length() > 0) {
											// With 0 decimal places the quantity is cut down to a
											// whole number, not rounded: "3.9" becomes "3".
											// Otherwise it goes through String.format. For
											// example, with 2 places "3.456" becomes "3.46".
											if (DecimalPlaces == 0) {
												info.setInstallQuantity(String
														.valueOf(new Double(
																InstallationQuantity)
																.intValue()));
											} else {
												info.setInstallQuantity(String
														.format("%."
																+ DecimalPlaces
																+ "f",
																Double.parseDouble(InstallationQuantity)));
											}
										}

									}
									if (jsonobject.has("ReceiptQuantity")) {
										String ReceiptQuantity = jsonobject
												.getString("ReceiptQuantity");
										if (ReceiptQuantity != null
												&& ReceiptQuantity.length() > 0) {
											// Same rule as the install quantity: truncate when
											// DecimalPlaces is 0, otherwise format to that many
											// places.
											if (DecimalPlaces == 0) {
												info.setReceiptQuantity(String
														.valueOf(new Double(
																ReceiptQuantity)
																.intValue()));
											} else {
												info.setReceiptQuantity(String
														.format("%."
																+ DecimalPlaces
																+ "f",
																Double.parseDouble(ReceiptQuantity)));
											}
										}
									}
									// Fills the goods name with an empty default first. The
									// explicit check further down sets it again when the key is
									// present.
									info.setGoodsName(jsonobject
											.optString("GoodsName"));
									if (jsonobject.has("ReceiptRemarks")) {
										info.setReceiptRemarks(jsonobject
												.getString("ReceiptRemarks"));
									}
									if (jsonobject.has("SalesNo")) {
										info.setSalesNo(jsonobject
												.getString("SalesNo"));
									}
									if (jsonobject.has("ReceiptType")) {
										info.setReceiptType(jsonobject
												.getInt("ReceiptType"));
									}
									if (jsonobject.has("Code")) {
										info.setCode(jsonobject
												.getString("Code"));
									}
									if (jsonobject.has("OnlyCode")) {
										info.setOnlyCode(jsonobject
												.getString("OnlyCode"));
									}
									if (jsonobject.has("GoodsName")) {
										info.setGoodsName(jsonobject
												.getString("GoodsName"));
									}
									if (jsonobject.has("ExpandAttribute")) {
										info.setExpandAttribute(jsonobject
												.getString("ExpandAttribute"));
									}
									if (jsonobject.has("ExpandAttribute2")) {
										info.setExpandAttributeTwo(jsonobject
												.getString("ExpandAttribute2"));
									}
									if (jsonobject.has("BrandName")) {
										info.setBrandName(jsonobject
												.getString("BrandName"));
									}
									if (jsonobject.has("KindName")) {
										info.setKindName(jsonobject
												.getString("KindName"));
									}
									if (jsonobject.has("VarietyName")) {
										info.setVarietyName(jsonobject
												.getString("VarietyName"));
									}
									if (jsonobject.has("SeriesName")) {
										info.setSeriesName(jsonobject
												.getString("SeriesName"));
									}
									if (jsonobject.has("UnitName")) {
										info.setUnitName(jsonobject
												.getString("UnitName"));
									}
									if (jsonobject.has("Package")) {
										info.setPackage(jsonobject
												.getString("Package"));
									}
									if (jsonobject.has("Weight")) {
										String Weight = jsonobject
												.getString("Weight");
										// Weight and acreage always get six decimal places no
										// matter what DecimalPlaces says: "1.5" becomes
										// "1.500000".
										if (Weight != null && Weight.length() > 0) {
											info.setWeight(String.format(
													"%.6f",
													Double.parseDouble(Weight)));
										}
									}
									if (jsonobject.has("Acreage")) {
										String Acreage = jsonobject
												.getString("Acreage");
										if (Acreage != null
												&& Acreage.length() > 0) {
											info.setAcreage(String.format(
													"%.6f",
													Double.parseDouble(Acreage)));
										}
									}
									if (jsonobject.has("CirculateType")) {
										info.setCirculateType(jsonobject
												.getString("CirculateType"));
									}
									if (jsonobject.has("Box")) {
										info.setBox(jsonobject.getString("Box"));
									}
									if (jsonobject.has("Piece")) {
										info.setPiece(jsonobject
												.getString("Piece"));
									}
									if (jsonobject.has("M2")) {
										info.setSquare(jsonobject
												.getString("M2"));
									}
									if (jsonobject.has("OtherContact")) {
										info.setOtherContact(jsonobject
												.getString("OtherContact"));
									}
									// Each item is inserted at index 0, so the list ends up in the
									// reverse of the server's order. Three rows A, B, C display as
									// C, B, A.
									list.add(0, info);// 添加到链表中
								}
								// 将ListView绑定到Adapter
								adapter = new InstallReceiptDetailAdapyer(
										InstallReceiptDetailActivity.this, list);
								// A divider height of 0 removes the ListView's default separators
								// between item rows.
								receiptlist.setDividerHeight(0);
								receiptlist.setAdapter(adapter);
								// 图片
								if (imagejson != null && imagejson.length() > 0) {
									// Only this branch assigns imgpathLists. When there are no
									// image entries, the grid code below sees null and leaves the
									// grid hidden.
									imgpathLists = new ArrayList<ImagePath>();
									for (int k = 0; k < imagejson.length(); k++) {
										JSONObject imagePath = imagejson
												.optJSONObject(k);
										String imageStrPath = imagePath
												.optString("ImagePath");
										// Entries with a missing or empty ImagePath are skipped,
										// so the list can end up shorter than the JSON array, or
										// even empty.
										if (imageStrPath == null
												|| imageStrPath.length() == 0) {
											continue;
										}
										ImagePath imagepath = new ImagePath();
										// Server images are fetched from the same host and port as
										// the API, under /WebService/ followed by the relative
										// path from the server.
										imagepath.setServerPath("http://"
												+ serverAddressIP + ":"
												+ serverAddressPort
												+ "/WebService/"
												+ imageStrPath);
										// Local copies live under the app's root folder in
										// ibosshj/. mkdir creates only that last folder level.
										String strFilePath = CommonUtil
												.getRootFilePath() + "/ibosshj/";
										File file = new File(strFilePath);
										if (!file.exists()) {
											file.mkdir();
										}
										File myCaptureFile = null;

										// The cache file name is the MD5 of the relative server
										// path plus ".jpg". The same image therefore always maps
										// to the same local file.
										String fileName = Md5Utils
												.encode(imageStrPath) + ".jpg";
										myCaptureFile = new File(
												file.getAbsolutePath(), fileName);
										// If the cache file does not exist yet, an empty one is
										// created so the local path points to a real file. A
										// failure here is only logged, and the path is still
										// recorded.
										if (!myCaptureFile.exists()) {
											try {
												myCaptureFile.createNewFile();
											} catch (IOException e) {
												e.printStackTrace();
											}
										}
										imagepath.setLocalPath(myCaptureFile
												.getAbsolutePath());
										imgpathLists.add(imagepath);
									}
								}
								// The grid is hidden first and shown again only when at least one
								// image entry survived the loop.
								InstallGridview.setVisibility(View.GONE);
								// 照片
								if (imgpathLists != null
										&& imgpathLists.size() > 0) {
									imgadapter = new DetailImgAdapter(
											imgpathLists,
											InstallReceiptDetailActivity.this);
									gview.setAdapter(imgadapter);
									InstallGridview.setVisibility(View.VISIBLE);
								}
								// The location row is hidden first. Each Position entry with
								// non-empty text overwrites the label, so the last such entry is
								// the one displayed.
								layoutlocation.setVisibility(View.GONE);
								// 定位信息
								if (positionjson != null
										&& positionjson.length() > 0) {
									for (int j = 0; j < positionjson.length(); j++) {
										JSONObject json2 = positionjson
												.getJSONObject(j);
										if (json2.has("Position")
												&& !StringUtils.isEmpty(json2
														.getString("Position"))) {
											location.setText(json2
													.getString("Position"));
											layoutlocation
													.setVisibility(View.VISIBLE);
										}
									}
								}
								// Scrolls the page to just below the top once the content has been
								// filled in.
								scrollView.smoothScrollTo(0, 20);

							} else if (jsonObject.getInt("Status") == -4
									|| jsonObject.getInt("Status") == -990
									|| jsonObject.getInt("Status") == -3
									|| jsonObject.getInt("Status") == -2) {// 登录状态异常，提示重新登录
								// For these login-state codes the server Message is shown in a
								// re-login dialog. The progress dialog is then closed after the
								// try block.
								AlertAnimateUtil.showReLoginDialog(
										InstallReceiptDetailActivity.this,
										"异常登录",
										jsonObject.getString("Message"));
							} else {
								ToastUtil.showShortToast(
										InstallReceiptDetailActivity.this,
										jsonObject.getString("Message"));
								// This branch closes the dialog and returns right away. The other
								// paths reach the shared close call after the catch.
								ProcessDialogUtils.closeProgressDilog();
								return;
							}
						} catch (JSONException | NumberFormatException e) {
							// Covers malformed JSON, missing keys and non-numeric number text.
							// Fields already set before the error keep their new values.
							e.printStackTrace();
							ToastUtil.showShortToast(
									InstallReceiptDetailActivity.this, "数据解析异常");
						}
						ProcessDialogUtils.closeProgressDilog();
					}

					@Override
					public void onFailure(Throwable arg0, String arg1) {
						super.onFailure(arg0, arg1);
						// A transport failure only closes the dialog and shows a network-error
						// toast, and the page keeps its layout defaults.
						ProcessDialogUtils.closeProgressDilog();
						ToastUtil.showShortToast(
								InstallReceiptDetailActivity.this, "网络异常");
					}
				});

	}

	/**
	 * Reformats a server date string as year-month-day. An empty string gives an empty string
	 * back. SimpleDateFormat.parse reads only the leading text it needs, so a value with a time
	 * after the day part is cut down to the day.
	 */
	private String FormatDate(String strTime) {
		if (strTime.equals("")) {
			return "";
		}
		Date curdate = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			curdate = sdf.parse(strTime);
		} catch (ParseException e) {
			e.printStackTrace();
			// If the text does not start with a year-month-day date, it is shown unchanged instead
			// of as today's date.
			return strTime;
		}
		return sdf.format(curdate);
	}
}
