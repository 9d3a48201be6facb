/*
 * Shows one presale receipt in detail, identified by three intent extras, by posting a
 * GetPreSaleReceiptDetail request to the configured server and filling the screen from its JSON
 * reply. The Result object must hold four arrays. Table fills the header text views, Table1
 * becomes the row list in a ListView, ImagePath becomes a grid of images, and Position fills a
 * location line. Each image entry pairs a server URL with a local cache file named from an MD5 of
 * its relative path. imgPathList is shared between the response handler and the grid click
 * listener, which opens the image browser at the tapped position. Status codes -4, -990, -3 and -2
 * lead to a re-login dialog, and any other non-zero status shows the server message.
 */
package com.tortenia.ibosshj.activity.receipt;

import android.annotation.SuppressLint;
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
import com.tortenia.ibosshj.adapter.DetailImgAdapter;
import com.tortenia.ibosshj.adapter.PresaleRegisterReceiptDetailAdapyer;
import com.tortenia.ibosshj.model.ImagePath;
import com.tortenia.ibosshj.model.PresaleRegisterReceiptDetailInfo;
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

public class PresaleRegisterReceiptDetailActivity extends IBossBaseActivity{

    /**
     * Sent as ReceiptNo. It stays empty only when there are no extras; if extras exist without
     * RecReceiptNo, getString sets it to null.
     */
    private String mRecReceiptNo = "";
    private TextView tv_Center;
    private String mArrangementID;
    private ImageView ivBack;
    private GridView mGridView;
    /**
     * Null until a response with at least one non-empty image path arrives; the grid click
     * listener indexes into this same list.
     */
    private List<ImagePath> imgPathList;
    private DetailImgAdapter mDetailImgAdapter;

    private TextView tvReceiptNo;//回执单号
    private TextView tvRecReceiptType;//回执单状态
    private TextView tvCustomerName;
    private TextView tvServiceStaff;
    private TextView tvReceiptDate;
    private TextView tvPresaleRegisterNo;
    private TextView tvReceivables;
    private TextView tvCompleteReceivables;
    private TextView tvReceiptAmount;
    private TextView tvReceivablesType;
    private TextView tvReceiptFlag;
    private TextView tvReceiptStatus;
    /**
     * Value of the PresaleRegisterID extra, sent to the server as PreSaleID.
     */
    private String ID;
    private ListView mListView;
    private ScrollView mScrollView;
    private PresaleRegisterReceiptDetailAdapyer mDetailAdapyer;
    /**
     * Detail rows built in reverse of the server order, because each row is inserted at index 0.
     */
    private List<PresaleRegisterReceiptDetailInfo> mList;
    private TextView tvLocation;
    private LinearLayout llLocation;
    private LinearLayout llGridview;

    /**
     * 将日期字符串格式化为 yyyy-MM-dd，解析失败时返回原字符串
     */
    @SuppressLint("SimpleDateFormat")
    private String FormatDate(String date) {
        // Missing header fields reach here as empty strings because the caller uses optString, and
        // an empty string returns at once without parsing.
        if (date.equals("")) {
            return "";
        }
        Date d = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // parse reads only the leading yyyy-MM-dd part and ignores any trailing text, so a
            // value with a time after the date comes back as just the day; the format is lenient,
            // so an out-of-range month or day rolls over rather than failing.
            d = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            // Text that does not start with a parsable date is shown unchanged instead of blank.
            return date;
        }
        return sdf.format(d);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getIntent().getExtras();
        // Without extras, ID and mArrangementID stay null, and those nulls are what the request
        // carries.
        if (bundle != null) {

            ID = bundle.getString("PresaleRegisterID");
            mArrangementID = bundle.getString("ArrangementID");
            mRecReceiptNo = bundle.getString("RecReceiptNo");
        }
        // The request starts immediately, and its handler writes to the view fields, so those
        // views must already be bound when the reply arrives.
        init();
    }

    private void init() {
        // The progress dialog opened here is closed on every path of both callbacks.
        ProcessDialogUtils.showProcessDialog(this);
        RequestParams params = new RequestParams();
        params.put("Action", "GetPreSaleReceiptDetail");
        // The account, user, password, session and server fields are inherited from the base
        // activity and sent with every request.
        params.put("AccountCode", mAccountCode);
        params.put("UserCode", mUserCode);
        params.put("UserPassword", mPassword);
        params.put("SessionKey", mSessionKey);
        params.put("PreSaleID", ID);
        params.put("ArrangementID", mArrangementID);
        params.put("ReceiptNo", mRecReceiptNo);
        client.post(String.format("http://%s:%s/WebService/SMD/DKSMD.aspx",
                mServerAddressIp, mServerAddressPort), params,
                new AsyncHttpResponseHandler(PresaleRegisterReceiptDetailActivity.this) {
                    @Override
                    public void onSuccess(int statusCode, String content) {
                        super.onSuccess(statusCode, content);
                        try {
                            JSONObject obj = new JSONObject(content);
                            // Status 0 means success. The four getJSONArray calls below throw if
                            // any array is missing, which jumps to the JSONException handler
                            // before any view is filled.
                            if (obj.getInt("Status") == 0) {
                                JSONObject jsonObject = obj.getJSONObject("Result");
                                JSONArray jsonArray = jsonObject.getJSONArray("Table");
                                JSONArray jsonArray1 = jsonObject.getJSONArray("Table1");
                                JSONArray jsonArray2 = jsonObject.getJSONArray("ImagePath");//图片
                                JSONArray jsonArray3 = jsonObject.getJSONArray("Position");//位置
                                // Every Table row writes the same views, so with several rows the
                                // last one wins.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject j = jsonArray.getJSONObject(i);
                                    tvReceiptNo.setText(j.optString("ReceiptNo"));//回执单号
                                    String recReceiptType = j.optString("recReceiptType");//回执单状态
                                    // The server may send this flag as a boolean or as 0/1 text;
                                    // any other value leaves the view's previous text in place.
                                    if ("false".equals(recReceiptType) || "0".equals(recReceiptType)) {
                                        tvRecReceiptType.setText("回执");
                                    }
                                    if ("true".equals(recReceiptType) || "1".equals(recReceiptType)) {
                                        tvRecReceiptType.setText("撤销回执");
                                    }
                                    tvCustomerName.setText(j.optString("CustomerName"));
                                    tvServiceStaff.setText(j.optString("ServiceStaffName"));
                                    tvReceiptDate.setText(FormatDate(j.optString("ReceiptTime")));
                                    tvPresaleRegisterNo.setText(j.optString("PreSaleNo"));//售前编号
                                    // optDouble yields NaN for a missing or non-numeric key, and
                                    // that value is passed on to NumberUtil as is.
                                    tvReceivables.setText(NumberUtil.DoubleToString(j.optDouble("Receivables")));//应收款项
                                    tvCompleteReceivables.setText(NumberUtil.DoubleToString(j.optDouble("CompleteReceivables")));//实收款项
                                    tvReceiptAmount.setText(NumberUtil.DoubleToString(j.optDouble("ReceiptAmount")));//收款金额
                                    // optInt shows a missing type as 0.
                                    tvReceivablesType.setText(String.valueOf(j.optInt("ReceivablesType")));//收款类型
                                    // optBoolean is false for a missing key and also accepts the
                                    // text "true", so a missing flag shows as no.
                                    if (j.optBoolean("ReceiptFlag")) {
                                        tvReceiptFlag.setText("是");//当前收款标识
                                    } else {
                                        tvReceiptFlag.setText("否");
                                    }
                                    //收款状态
                                    String receiptStatus = j.optString("ReceiptStatus");//收款状态
                                    // Same boolean-or-0/1 handling as recReceiptType; unknown
                                    // values leave the text unchanged.
                                    if ("false".equals(receiptStatus) || "0".equals(receiptStatus)) {
                                        tvReceiptStatus.setText("再次安排");
                                    }
                                    if ("true".equals(receiptStatus) || "1".equals(receiptStatus)) {
                                        tvReceiptStatus.setText("完成");
                                    }
                                }
                                // A new list is built on each successful response, replacing any
                                // earlier one.
                                mList = new ArrayList<PresaleRegisterReceiptDetailInfo>();
                                for (int i = 0; i < jsonArray1.length(); i++) {
                                    JSONObject object = jsonArray1.getJSONObject(i);
                                    PresaleRegisterReceiptDetailInfo info = new PresaleRegisterReceiptDetailInfo();
                                    // DetailID uses optInt and defaults to 0; the other fields
                                    // below are only set when their key is present, and a getInt
                                    // on a non-numeric value throws JSONException and aborts the
                                    // whole response.
                                    info.setDetailID(object.optInt("DetailID"));
                                    if (object.has("PresaleRegisterDetailID")) {
                                        info.setPresaleRegisterID(object.getInt("PresaleRegisterDetailID"));
                                    }
                                    if (object.has("PreSaleNo")) {
                                        info.setPresaleRegisterNo(object.getString("PreSaleNo"));
                                    }
                                    if (object.has("Contacts")) {
                                        info.setContacts(object.getString("Contacts"));
                                    }
                                    if (object.has("AddressDetail")) {
                                        info.setAddress(object.getString("AddressDetail"));
                                    }
                                    if (object.has("BrandName")) {
                                        info.setBrandName(object.getString("BrandName"));
                                    }
                                    if (object.has("TelephoneDetail")) {
                                        info.setTelephone(object.getString("TelephoneDetail"));
                                    }
                                    if (object.has("GradeName")) {
                                        info.setGradeName(object.getString("GradeName"));
                                    }
                                    if (object.has("ColorNumber")) {
                                        info.setColorNumber(object.getString("ColorNumber"));
                                    }
                                    if (object.has("SourceFromName")) {
                                        info.setSourceFromName(object.getString("SourceFromName"));
                                    }
                                    // SourceFrom is read as an int, while SourceFromName above is
                                    // its text, and both are copied independently.
                                    if (object.has("SourceFrom")) {
                                        info.setSourceFrom(object.getInt("SourceFrom"));
                                    }
                                    if (object.has("InvoiceNo")) {
                                        info.setInvoiceNo(object.getString("InvoiceNo"));
                                    }
                                    if (object.has("InvoiceID")) {
                                        info.setInvoiceID(object.getInt("InvoiceID"));
                                    }
                                    if (object.has("InvoiceDetailID")) {
                                        info.setInvoiceDetailID(object.getInt("InvoiceDetailID"));
                                    }
                                    if (object.has("ReceiptResults")) {
                                        info.setReceiptResult(object.getString("ReceiptResults"));
                                    }
                                    if (object.has("ReceiptRemarks")) {
                                        info.setReceiptRemarks(object.getString("ReceiptRemarks"));
                                    }
                                    if (object.has("OrderNo")) {
                                        // The server's OrderNo is stored as the sales number.
                                        info.setSalesNo(object.getString("OrderNo"));
                                    }
                                    if (object.has("ReceiptType")) {
                                        info.setReceiptType(object.getInt("ReceiptType"));
                                    }
                                    if (object.has("Code")) {
                                        info.setCode(object.getString("Code"));
                                    }
                                    if (object.has("OnlyCode")) {
                                        info.setOnlyCode(object.getString("OnlyCode"));
                                    }
                                    if (object.has("GoodsName")) {
                                        info.setGoodsName(object.getString("GoodsName"));
                                    }
                                    if (object.has("ExpandAttribute")) {
                                        info.setExpandAttribute(object.getString("ExpandAttribute"));
                                    }
                                    if (object.has("ExpandAttribute2")) {
                                        info.setExpandAttribute2(object.getString("ExpandAttribute2"));
                                    }
                                    if (object.has("BrandName")) {
                                        info.setBrandName(object.getString("BrandName"));
                                    }
                                    if (object.has("KindName")) {
                                        info.setKindName(object.getString("KindName"));
                                    }
                                    if (object.has("VarietyName")) {
                                        info.setVarietyName(object.getString("VarietyName"));
                                    }
                                    if (object.has("SeriesName")) {
                                        info.setSeriesName(object.getString("SeriesName"));
                                    }
                                    if (object.has("UnitName")) {
                                        info.setUnitName(object.getString("UnitName"));
                                    }
                                    if (object.has("DecimalPlaces")) {
                                        info.setDecimalPlaces(object.getString("DecimalPlaces"));
                                    }
                                    if (object.has("Package")) {
                                        info.setPackage(object.getString("Package"));
                                    }
                                    // The value must be present, not JSON null and not empty
                                    // before it is converted. It is then printed with six decimals
                                    // in the default locale, so 2.5 becomes 2.500000, and text
                                    // that is not a number makes the Double constructor throw
                                    // NumberFormatException.
                                    if (object.has("Weight") && !object.isNull("Weight") && !StringUtils.isEmpty(object.getString("Weight"))) {
                                        String Weight = object.getString("Weight");
                                        info.setWeight(String.format("%.6f", new Double(Weight)));
                                    }
                                    // Same checks and six-decimal formatting as Weight.
                                    if (object.has("Acreage") && !object.isNull("Acreage") && !StringUtils.isEmpty(object.getString("Acreage"))) {
                                        String Acreage = object.getString("Acreage");
                                        info.setAcreage(String.format("%.6f", new Double(Acreage)));
                                    }
                                    if (object.has("OtherContact")) {
                                        info.setOtherContact(object.getString("OtherContact"));
                                    }

                                    // Inserting at the front reverses the order, so server rows A,
                                    // B, C are shown as C, B, A.
                                    mList.add(0, info);
                                }
                                // A fresh adapter is made per response and given the reversed
                                // list.
                                mDetailAdapyer = new PresaleRegisterReceiptDetailAdapyer(PresaleRegisterReceiptDetailActivity.this);
                                mDetailAdapyer.setData(mList);
                                mListView.setAdapter(mDetailAdapyer);


                                //获取照片路径
                                if (jsonArray2 != null && jsonArray2.length() > 0) {
                                    // imgPathList is only replaced when the ImagePath array has
                                    // entries; with an empty array it keeps its earlier value,
                                    // which is null on the first load.
                                    imgPathList = new ArrayList<ImagePath>();
                                    for (int j = 0; j < jsonArray2.length(); j++) {
                                        JSONObject json = jsonArray2.optJSONObject(j);
                                        String str = json.optString("ImagePath");
                                        // Entries with no ImagePath text are skipped, so the list
                                        // can end up shorter than the array.
                                        if (str == null || str.length() == 0) {
                                            continue;
                                        }
                                        ImagePath path = new ImagePath();
                                        // The relative path from the server is appended after the
                                        // WebService segment to form the download URL.
                                        path.setServerPath(String.format("http://%s:%s/WebService/%s",
                                                mServerAddressIp, mServerAddressPort, str));
                                        // 获得图片地址
                                        String retAddr = CommonUtil.getRootFilePath() + "/ibosshj/";
                                        File f_ImgAddr = new File(retAddr);
                                        if (!f_ImgAddr.exists()) {
                                            // mkdir creates only the last directory level, so this
                                            // depends on the root path from CommonUtil already
                                            // existing.
                                            f_ImgAddr.mkdir();
                                        }
                                        // Hashing the relative path gives each server image a
                                        // fixed local file name, so the same image always maps to
                                        // the same cache file.
                                        str = Md5Utils.encode(str);
                                        String personalImgAddrTmp = str + ".jpg";
                                        File myCaptureFile_Sign = new File(
                                                f_ImgAddr.getAbsolutePath(),
                                                personalImgAddrTmp);
                                        if (!myCaptureFile_Sign.exists()) {
                                            // 在指定的文件夹中创建文件
                                            try {
                                                // An empty file is created when none exists; an
                                                // IOException is only printed, and the path is still
                                                // recorded.
                                                myCaptureFile_Sign.createNewFile();
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        path.setLocalPath(myCaptureFile_Sign.getAbsolutePath());
                                        imgPathList.add(path);
                                    }
                                }
                                //更新界面
                                llGridview.setVisibility(View.GONE);
                                // The grid is hidden first and shown only when at least one image
                                // path was collected, which also means a grid tap always has a
                                // list to index.
                                if (imgPathList != null && imgPathList.size() > 0) {
                                    mDetailImgAdapter = new DetailImgAdapter(imgPathList, PresaleRegisterReceiptDetailActivity.this);
                                    mGridView.setAdapter(mDetailImgAdapter);
                                    llGridview.setVisibility(View.VISIBLE);
                                }

                                //获取位置
                                llLocation.setVisibility(View.GONE);
                                // Each non-empty Position overwrites the label, so the last one
                                // wins, and the row becomes visible if any entry has text.
                                if (jsonArray3 != null && jsonArray3.length() > 0) {
                                    for (int i = 0; i < jsonArray3.length(); i++) {
                                        JSONObject json = jsonArray3.getJSONObject(i);
                                        if (json.has("Position")&&!StringUtils.isEmpty(json.getString("Position"))) {
                                            tvLocation.setText(json.getString("Position"));
                                            llLocation.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }

                                // After the content is filled, the ScrollView is moved to vertical
                                // offset 20 px.
                                mScrollView.smoothScrollTo(0, 20);
                            } else if (obj.getInt("Status") == -4 || obj.getInt("Status") == -990 || obj.getInt("Status") == -3 || obj.getInt("Status") == -2) {
                                // For these session-related statuses the server's Message is shown
                                // in a re-login dialog, and the progress dialog is closed after
                                // the try block.
                                AlertAnimateUtil.showReLoginDialog(PresaleRegisterReceiptDetailActivity.this, "异常登录", obj.getString("Message"));
                            } else {
                                ToastUtil.showShortToast(PresaleRegisterReceiptDetailActivity.this, obj.getString("Message"));
                                // This branch closes the dialog itself and returns, so the close
                                // after the try block is not reached.
                                ProcessDialogUtils.closeProgressDilog();
                                return;
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A malformed reply, or any missing array or field read with a get
                            // method, ends here with a parse-error toast, and the views may be
                            // only partly filled.
                            ToastUtil.showShortToast(PresaleRegisterReceiptDetailActivity.this, "数据解析异常");
                        }
                        ProcessDialogUtils.closeProgressDilog();
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        // On a network failure only the dialog is closed and a toast shown; the
                        // views keep their layout defaults.
                        super.onFailure(error, content);
                        ProcessDialogUtils.closeProgressDilog();
                        ToastUtil.showShortToast(PresaleRegisterReceiptDetailActivity.this, "网络异常");
                    }
                });
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_presale_register_receipt_detail);
    }

    @Override
    protected void findViewById() {
        tv_Center = (TextView) findViewById(R.id.tv_center);
        ivBack = (ImageView) findViewById(R.id.iv_left);
        tvReceiptNo = (TextView) findViewById(R.id.tv_receiptno);
        tvRecReceiptType = (TextView) findViewById(R.id.tv_recreceipt_type);
        tvCustomerName = (TextView) findViewById(R.id.tv_customer_name);
        tvServiceStaff = (TextView) findViewById(R.id.tv_serviceStaff);
        tvReceiptDate = (TextView) findViewById(R.id.tv_receipt_date);
        tvPresaleRegisterNo = (TextView) findViewById(R.id.tv_registerno);
        tvReceivables = (TextView) findViewById(R.id.tv_receivables);
        tvCompleteReceivables = (TextView) findViewById(R.id.tv_complete_receivables);
        tvReceiptAmount = (TextView) findViewById(R.id.tv_receipt_amounts);
        tvReceivablesType = (TextView) findViewById(R.id.tv_receivables_type);
        tvReceiptFlag = (TextView) findViewById(R.id.tv_receipt_flag);
        tvReceiptStatus = (TextView) findViewById(R.id.tv_receipt_status);
        // The ListView sits inside mScrollView, which the response handler scrolls once the data
        // is in.
        mListView = (ListView) findViewById(R.id.lv_presale_detail);
        mScrollView = (ScrollView) findViewById(R.id.sv_presale_detail);
        llGridview = (LinearLayout) findViewById(R.id.ll_gridview);
        mGridView = (GridView) findViewById(R.id.gv_presale_detail);
        tvLocation = (TextView) findViewById(R.id.tv_location);
        llLocation = (LinearLayout) findViewById(R.id.ll_location);
    }

    @Override
    protected void setOnclick() {
        // Row taps are received but do nothing.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The position is passed straight to the image browser with imgPathList; this
                // lines up because the grid adapter is built from that same list.
                ViewUtil.imageBrower(position, imgPathList, PresaleRegisterReceiptDetailActivity.this);
            }
        });
    }

    @Override
    protected void setTitleBar() {
        tv_Center.setVisibility(View.VISIBLE);
        // Sets the title for the detail screen, and the back arrow set visible here finishes the
        // activity when tapped.
        tv_Center.setText("售前回执明细");
        ivBack.setVisibility(View.VISIBLE);
    }
}
