/*
 * Shows the detail of one repair receipt. It reads the receipt, repair and arrangement identifiers
 * from the launching intent. It posts them, with the account credentials stored in the "user"
 * preferences, to the server host and port kept there. From the JSON reply it fills header text
 * fields, a line-item list, an image grid and a location row. onCreate must run findviewbyid
 * before setonclick and init, because both use the bound view fields. The image list built in the
 * response handler is shared with the grid click handler, which opens an image browser at the
 * tapped position.
 */
package com.tortenia.ibosshj.activity.receipt;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.activity.common.SystemBarTintManager;
import com.tortenia.ibosshj.adapter.DetailImgAdapter;
import com.tortenia.ibosshj.adapter.RepairReceiptDetailAdapter;
import com.tortenia.ibosshj.model.ImagePath;
import com.tortenia.ibosshj.model.RepairReceiptDetailInfo;
import com.tortenia.ibosshj.net.AsyncHttpCilentUtil;
import com.tortenia.ibosshj.net.AsyncHttpClient;
import com.tortenia.ibosshj.net.AsyncHttpResponseHandler;
import com.tortenia.ibosshj.net.RequestParams;
import com.tortenia.ibosshj.utils.AlertAnimateUtil;
import com.tortenia.ibosshj.utils.CommonUtil;
import com.tortenia.ibosshj.utils.Md5Utils;
import com.tortenia.ibosshj.utils.NumberUtil;
import com.tortenia.ibosshj.utils.ProcessDialogUtils;
import com.tortenia.ibosshj.utils.ToastUtil;
import com.tortenia.ibosshj.utils.ViewUtil;
import com.tortenia.ibosshj.view.MyListView;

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

public class RepairReceiptDetailActivity extends Activity {
	
	/**
	 * Identifiers taken from the intent extras in onCreate and sent as RepairID, ArrangementID and
	 * ReceiptNo. They stay null when the intent has no extras.
	 */
	private String ID,ArrangementID,RecReceiptNo;
	/**
	 * Header fields filled from the rows of the reply's Table array. A field whose key is absent
	 * keeps its layout text.
	 */
	private TextView repaircodedetail,RepairNodetail,ArrangementNodetail,RepairAddressdetail,CustomerNamedetail,
			ServiceStaffNamedetail,repairReceiptTypeDetail,ReceiptTimedetail,ReceiptAmountdetail,CompleteReceivablesdetail,
			NextInstallDatedetail,ReceiptFlag,Locationdetail,receiptstatedetail;
	private ImageView imback;
	private TextView title;
	
	/**
	 * Repairgridview wraps the image grid and locationlindetail wraps the location row. Each is
	 * hidden until the reply has at least one kept image or position. textlin is hidden together
	 * with the next-date field.
	 */
	private LinearLayout Repairgridview,locationlindetail,textlin;
	private ScrollView scrollView;
	
	private GridView gview;
	private MyListView repairlist;
	private List<RepairReceiptDetailInfo> list;
	/**
	 * Built in the response handler and read by the grid click listener, so a tapped position
	 * indexes the same order the image adapter shows.
	 */
	private List<ImagePath> imgpathLists;
	private DetailImgAdapter imgadapter;
	private RepairReceiptDetailAdapter adapter;
	private AsyncHttpClient client;
	/**
	 * Host and port are read once in onCreate and put in front of both the request path and every
	 * image path.
	 */
	private String serverAddressIp,serverAddressPort;
	private SharedPreferences preferences;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_repair_receipt_detail);
		// FLAG_TRANSLUCENT_STATUS exists from API 19, so the status bar is made translucent and
		// tinted only on those versions.
		if (Build.VERSION.SDK_INT >= 19) {
			setTranslucentStatus(true);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(R.color.oldred); //通知栏所需颜色
        }
		preferences = getSharedPreferences("user", Context.MODE_PRIVATE);
		serverAddressIp = preferences.getString("ServerAddressIp", "");
		serverAddressPort = preferences.getString("ServerAddressPort", "");
		client = AsyncHttpCilentUtil.getInstance(this);
		findviewbyid();
		// Extras are read after view binding but before init, because init sends these three
		// values.
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			ID = bundle.getString("ID");
			ArrangementID = bundle.getString("ArrangementID");
			RecReceiptNo = bundle.getString("RecReceiptNo");
		}
		title.setVisibility(View.VISIBLE);
		title.setText("维修回执明细");
		imback.setVisibility(View.VISIBLE);
		// The location row stays hidden unless a reply entry carries a Position.
		locationlindetail.setVisibility(View.GONE);
		setonclick();
		init();
	}
	
	@SuppressLint("InlinedApi")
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
	
	private void setonclick(){
		imback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		gview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,long id) {
				// Passes the tapped index and the shared image list built from the last reply.
				ViewUtil.imageBrower(position, imgpathLists, RepairReceiptDetailActivity.this);
			}
		});
	}
	
	private void findviewbyid() {
		title = (TextView)findViewById(R.id.tv_center);
		imback = (ImageView)findViewById(R.id.iv_left);
		gview = (GridView)findViewById(R.id.repairdetailview);
		scrollView = (ScrollView)findViewById(R.id.repairscrollView);
		repairlist = (MyListView)findViewById(R.id.repairitem);
		repaircodedetail = (TextView)findViewById(R.id.repaircodedetail);
		RepairNodetail = (TextView)findViewById(R.id.RepairNodetail);
		ArrangementNodetail = (TextView)findViewById(R.id.ArrangementNodetail);
		RepairAddressdetail = (TextView)findViewById(R.id.RepairAddressdetail);
		CustomerNamedetail = (TextView)findViewById(R.id.CustomerNamedetail);
		ServiceStaffNamedetail = (TextView)findViewById(R.id.ServiceStaffNamedetail);
		repairReceiptTypeDetail  = (TextView)findViewById(R.id.repairReceiptTypeDetail);
		ReceiptTimedetail = (TextView)findViewById(R.id.ReceiptTimedetail);
		ReceiptAmountdetail = (TextView)findViewById(R.id.ReceiptAmountdetail);
		CompleteReceivablesdetail = (TextView)findViewById(R.id.CompleteReceivablesdetail);
		NextInstallDatedetail = (TextView)findViewById(R.id.NextInstallDatedetail);
		textlin = (LinearLayout)findViewById(R.id.textlin);
		ReceiptFlag = (TextView)findViewById(R.id.ReceiptFlagdetail);
		Repairgridview = (LinearLayout)findViewById(R.id.Repairgridview);
		locationlindetail = (LinearLayout)findViewById(R.id.locationlindetail);
		Locationdetail = (TextView)findViewById(R.id.Locationdetail);
		receiptstatedetail = (TextView)findViewById(R.id.receiptstatedetail);
	}
	
	/**
	 * Shows a progress dialog, then posts the GetRepairReceiptDetail action with the stored
	 * account code, user code, password and session key plus the three identifiers. Each status
	 * branch, a parse error and a network failure close the dialog again.
	 */
	private void init() {
		ProcessDialogUtils.showProcessDialog(this);
		RequestParams params = new RequestParams();
		params.put("Action", "GetRepairReceiptDetail");
		params.put("AccountCode", preferences.getString("AccountCode", ""));
		params.put("UserCode", preferences.getString("UserCode", ""));
		params.put("UserPassword", preferences.getString("UserPassword", ""));
		params.put("SessionKey", preferences.getString("SessionKey", ""));
		params.put("RepairID", ID);
		params.put("ArrangementID", ArrangementID);
		params.put("ReceiptNo", RecReceiptNo);
		client.post("http://" + serverAddressIp + ":" + serverAddressPort
				+ "/WebService/SMD/DKSMD.aspx", params, new AsyncHttpResponseHandler(this) {
			@Override
			public void onSuccess(int arg0, String arg1) {
				super.onSuccess(arg0, arg1);
				try {
					JSONObject obj = new JSONObject(arg1);
					if (obj.getInt("Status") == 0) {
						JSONObject result = obj.getJSONObject("Result");
						// All four arrays are fetched before any view is touched. If Table,
						// Table1, ImagePath or Position is missing, JSONException is raised and
						// nothing is filled; only the parse-error toast appears.
						JSONArray dataArray = result.getJSONArray("Table");
						JSONArray dataArraytable = result.getJSONArray("Table1");
						JSONArray imgpaths = result.getJSONArray("ImagePath");
						JSONArray locations = result.getJSONArray("Position");
						// Every row of Table writes into the same header views, so with several
						// rows the last row's values remain.
						for (int i = 0; i < dataArray.length(); i++) {
							JSONObject data = dataArray.getJSONObject(i);
							if (data.has("ReceiptNo")) 
								repaircodedetail.setText(data.getString("ReceiptNo"));
							if (data.has("RepairNo")) 
								RepairNodetail.setText(data.getString("RepairNo"));
							if (data.has("ArrangementNo")) 
								ArrangementNodetail.setText(data.getString("ArrangementNo"));
							if (data.has("Address")) 
								RepairAddressdetail.setText(data.getString("Address"));
							if (data.has("CustomerName")) 
								CustomerNamedetail.setText(data.getString("CustomerName"));
							if (data.has("ServiceStaffName")) 
								ServiceStaffNamedetail.setText(data.getString("ServiceStaffName"));
							if (data.has("ReceiptTime")) 
								ReceiptTimedetail.setText(FormatDate(data.getString("ReceiptTime")));
							// optDouble returns NaN when the key is missing or not numeric, so the
							// amount text is set only for a numeric value.
							if (!Double.isNaN(data.optDouble("ReceiptAmount"))) 
								ReceiptAmountdetail.setText(NumberUtil.DoubleToString(data.optDouble("ReceiptAmount")));
							if (!Double.isNaN(data.optDouble("CompleteReceivables"))) 
								CompleteReceivablesdetail.setText(NumberUtil.DoubleToString(data.optDouble("CompleteReceivables")));
							boolean recReceiptType = false;
							// Only a present key changes the type text: true shows the
							// revoked-receipt label, false the plain receipt label.
							if (data.has("recReceiptType")) {
								recReceiptType = data.getBoolean("recReceiptType");
								if(recReceiptType) {
									repairReceiptTypeDetail.setText("撤销回执");
								}else {
									repairReceiptTypeDetail.setText("回执");
								}
							}
							if (data.has("ReceiptFlag")) {
								boolean receiptFlag = data.getBoolean("ReceiptFlag");
								if(receiptFlag) {
									ReceiptFlag.setText("是");
								}else {
									ReceiptFlag.setText("否");
								}
							}
							// optInt gives 0 when ReceiptStatus is absent, so a present
							// NextRepairDate with no status is still shown. In any other case the
							// date is formatted into the field, and then the field and its row are
							// hidden.
							if (data.has("NextRepairDate")&&data.optInt("ReceiptStatus")==0)
								NextInstallDatedetail.setText(FormatDate(data.getString("NextRepairDate")));
							else {
								NextInstallDatedetail.setText(FormatDate(data.optString("NextRepairDate")));
								NextInstallDatedetail.setVisibility(View.GONE);
								textlin.setVisibility(View.GONE);
							}
							if (data.has("ReceiptStatus")) {
								int status = data.getInt("ReceiptStatus");
								// 0, 1 and 2 map to the rearrange, complete and partly-complete
								// labels. Any other value leaves the text unchanged.
								switch (status) {
								case 0:receiptstatedetail.setText("再安排");
									break;
								case 1:receiptstatedetail.setText("完成");
									break;
								case 2:receiptstatedetail.setText("部分完成");
									break;
								default:
									break;
								}
							}
						}
						// A fresh list is created for each reply, so the adapter gets only this
						// reply's Table1 rows.
						list = new ArrayList<RepairReceiptDetailInfo>();
						for (int i = 0; i < dataArraytable.length(); i++) {
							JSONObject data = dataArraytable.getJSONObject(i);
							RepairReceiptDetailInfo orderdetail = new RepairReceiptDetailInfo();
							if (data.has("DetailID")) 
								orderdetail.setDetailID(data.getInt("DetailID"));
							if (data.has("ReceiptID")) 
								orderdetail.setReceiptID(data.getInt("ReceiptID"));
							if (data.has("RepairDetailID")) 
								orderdetail.setRepairDetailID(data.getInt("RepairDetailID"));
							if (data.has("SalesNo")) 
								orderdetail.setSalesNo(data.getString("SalesNo"));
							// Read once per row and reused for the three quantity fields. optInt
							// gives 0 when the key is absent, which selects whole-number output.
							int decimalPlaces = data.optInt("DecimalPlaces");
							if (data.has("CustomerCode")) 
								orderdetail.setCustomerCode(data.getString("CustomerCode"));
							if (data.has("RepairNo")) 
								orderdetail.setRepairNo(data.getString("RepairNo"));
							if (data.has("CodeID")) 
								orderdetail.setCodeID(data.getInt("CodeID"));
							if (data.has("RepairQuantity")) {
								String quantity = data.getString("RepairQuantity");
								// An empty string is skipped, because converting it to a Double
								// would throw.
								if (quantity != null && quantity.length() > 0) {
									// With zero places the value is truncated, not rounded: "3.7"
									// becomes "3". Otherwise String.format rounds to the row's
									// places: with 2 places "3.456" becomes "3.46", using the
									// default locale's decimal separator.
									if (decimalPlaces == 0) {
										orderdetail.setRepairQuantity(String.valueOf(new Double(quantity).intValue()));
									}else {
										orderdetail.setRepairQuantity(String.format("%."+decimalPlaces+"f",Double.parseDouble(quantity)));
									}
								}
							}
							if (data.has("Address")) 
								orderdetail.setAddress(data.getString("Address"));
							if (data.has("ReceiptQuantity")) {
								// optDouble gives NaN for a non-numeric value. The int cast turns
								// NaN into 0, while the formatted branch prints "NaN".
								double receiptQuantity = data.optDouble("ReceiptQuantity");
								if (decimalPlaces == 0) {
									orderdetail.setReceiptQuantity(String.valueOf((int)receiptQuantity));
								}else {
									orderdetail.setReceiptQuantity(String.format("%."+decimalPlaces+"f", receiptQuantity));
								}
							}
							if (data.has("Code")) 
								orderdetail.setCode(data.getString("Code"));
							if (data.has("OnlyCode")) 
								orderdetail.setOnlyCode(data.getString("OnlyCode"));
							if (data.has("GoodsName")) 
								orderdetail.setGoodsName(data.getString("GoodsName"));
							if (data.has("ExpandAttribute")) 
								orderdetail.setExpandAttribute(data.getString("ExpandAttribute"));
							if (data.has("ExpandAttribute2")) 
								orderdetail.setExpandAttributeTwo(data.getString("ExpandAttribute2"));
							if (data.has("BrandName")) 
								orderdetail.setBrandName(data.getString("BrandName"));
							if (data.has("KindName")) 
								orderdetail.setKindName(data.getString("KindName"));
							if (data.has("VarietyName")) 
								orderdetail.setVarietyName(data.getString("VarietyName"));
							if (data.has("SeriesName")) 
								orderdetail.setSeriesName(data.getString("SeriesName"));
							if (data.has("UnitName")) 
								orderdetail.setUnitName(data.getString("UnitName"));
							if (data.has("DecimalPlaces")) 
								orderdetail.setDecimalPlaces(data.getInt("DecimalPlaces"));
							if (data.has("Package")) 
								orderdetail.setPackage(data.getInt("Package"));
							// Weight and acreage always use six decimal places whatever
							// DecimalPlaces says, so 1.5 becomes "1.500000".
							if (data.has("Weight")) 
								orderdetail.setWeight(String.format("%.6f", data.getDouble("Weight")));
							if (data.has("Acreage")) 
								orderdetail.setAcreage(String.format("%.6f", data.getDouble("Acreage")));
							if (data.has("Specification")) 
								orderdetail.setSpecification(data.getString("Specification"));
							if (data.has("ColorNumber")) 
								orderdetail.setColorNumber(data.getString("ColorNumber"));
							if (data.has("WarrantyDate")) 
								orderdetail.setWarrantyDate(FormatDate(data.getString("WarrantyDate")));
							if (data.has("ReceiptRemarks")) 
								orderdetail.setReceiptRemarks(data.getString("ReceiptRemarks"));
							if (data.has("M2"))
								orderdetail.setSquare(data.getDouble("M2"));
							if (data.has("Box"))
								orderdetail.setBox(data.getDouble("Box"));
							if (data.has("Remarks"))
								orderdetail.setRemarks(data.getString("Remarks"));
							if (data.has("CirculateType"))
								orderdetail.setCirculateType(String.valueOf(data.getInt("CirculateType")));
							if (data.has("FinishQuantity")) {
								double finishQuantity = data.optDouble("FinishQuantity");
								if (decimalPlaces == 0) {
									orderdetail.setFinishQuantity(String.valueOf((int)finishQuantity));
								}else {
									orderdetail.setFinishQuantity(String.format("%."+decimalPlaces+"f", finishQuantity));
								}
							}
							list.add(orderdetail);
						}
						adapter = new RepairReceiptDetailAdapter(RepairReceiptDetailActivity.this, list);
						// A zero divider height draws the item rows with no separator lines
						// between them.
						repairlist.setDividerHeight(0);
						repairlist.setAdapter(adapter);
						if (imgpaths != null) {
							if (imgpaths.length() > 0) {
								imgpathLists = new ArrayList<ImagePath>();
								for (int i = 0; i < imgpaths.length(); i++) {
									JSONObject imgpathobj = imgpaths.optJSONObject(i);
									String imgpath = imgpathobj.optString("ImagePath");
									// Each non-empty ImagePath gets a server URL made from the
									// stored host and port. It also gets a local file in the
									// ibosshj folder under the root path, named by the MD5 of the
									// relative path plus ".jpg". The same relative path therefore
									// always maps to the same local file.
									if (imgpath != null && imgpath.length() != 0){
										ImagePath path = new ImagePath();
										String ImagePath = "http://"+serverAddressIp+":"+serverAddressPort+"/WebService/"+imgpath;
										path.setServerPath(ImagePath);
										String dirPath = CommonUtil.getRootFilePath()+"/ibosshj/";
										File dir = new File(dirPath);
										// mkdir creates only the last directory level, so the root
										// path itself must already exist.
										if (!dir.exists()) {
											dir.mkdir();
										}
										String imgName = Md5Utils.encode(imgpath)+".jpg";
										File myCaptureFile = new File(dir.getAbsolutePath(), imgName);
										// An empty file is created when none exists. A creation
										// failure is only logged, and the path is still added to
										// the list.
										if (!myCaptureFile.exists()) {
											try {
												myCaptureFile.createNewFile();
											} catch (IOException e) {
												e.printStackTrace();
											}
										}
										String filepath = myCaptureFile.getAbsolutePath();
										path.setLocalPath(filepath);
										imgpathLists.add(path);
									}
								}
							}
						}
						// The grid is hidden first and shown again only when at least one image
						// path was kept.
						Repairgridview.setVisibility(View.GONE);
						if (imgpathLists != null) {
							if (imgpathLists.size() > 0) {
								imgadapter = new DetailImgAdapter(imgpathLists, RepairReceiptDetailActivity.this);
								gview.setAdapter(imgadapter);
								Repairgridview.setVisibility(View.VISIBLE);
							}
						}
						// Each entry with a Position makes the row visible and overwrites the
						// text, so the last such entry is the one shown.
						for (int i = 0; i < locations.length(); i++) {
							JSONObject data = locations.getJSONObject(i);
							if (data.has("Position")) {
								locationlindetail.setVisibility(View.VISIBLE);
								Locationdetail.setText(data.getString("Position"));
							}
						}
						scrollView.smoothScrollTo(0, 20); 
					} else if(obj.getInt("Status") == -4 || 
							obj.getInt("Status") == -990 || 
							obj.getInt("Status") == -3 || 
							obj.getInt("Status") == -2){
						AlertAnimateUtil.showReLoginDialog(RepairReceiptDetailActivity.this, "异常登录", obj.getString("Message"));
					}else {
						ToastUtil.showShortToast(RepairReceiptDetailActivity.this, obj.getString("Message"));
						ProcessDialogUtils.closeProgressDilog();
						return ;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.showShortToast(RepairReceiptDetailActivity.this, "数据解析异常");
				}
				ProcessDialogUtils.closeProgressDilog();
			}

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
				ProcessDialogUtils.closeProgressDilog();
				ToastUtil.showShortToast(RepairReceiptDetailActivity.this,
						"网络异常");
			}
		});
	}
	
	/**
	 * Scrolls the whole scroll view back to its top edge.
	 */
	public void srcollUp(){
		scrollView.fullScroll(ScrollView.FOCUS_UP);
	}
	
	@SuppressLint("SimpleDateFormat")
	private String FormatDate(String strtime) {
		if(strtime.equals(""))
			return "";
		Date date = new Date();
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			date = sf.parse(strtime);
		} catch (ParseException e) {
			e.printStackTrace();
			return strtime;
		}
		return sf.format(date);
	}

}
