/*
 * Shows the details of one delivery and installation receipt fetched from the server. onCreate
 * reads the delivery ID, receipt ID and receipt number from the intent extras. It then calls init,
 * which shows a progress dialog and posts those values with the account and session values held by
 * the base activity. The success callback fills the header labels from the Table array and builds
 * the item list from Table1. It also builds the site photo grid from ImagePath, fills the location
 * line from Position, and loads the signature through
 * DeliveryRequirementReceiptDetailActivity$5$1. The path lists built there are what the click
 * handlers in setOnclick pass to the image browser, so a tap before the response arrives uses
 * whatever those fields hold at that moment.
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
import com.tortenia.ibosshj.adapter.DeliveryRequirementReceiptDetailAdapyer;
import com.tortenia.ibosshj.adapter.DetailImgAdapter;
import com.tortenia.ibosshj.adapter.ImageLoader;
import com.tortenia.ibosshj.model.DeliveryReceiptRequirementDetailInfo;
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
 * @ClassName: DeliveryRequirementReceiptDetailActivity.java
 *  @Description: 送安回执明细
 */
public class DeliveryRequirementReceiptDetailActivity extends IBossBaseActivity {
    private ListView lvReceipt;
    /**
     * Item rows parsed from Table1; replaced by a new list on every successful response.
     */
    private List<DeliveryReceiptRequirementDetailInfo> mList;
    private DeliveryRequirementReceiptDetailAdapyer mAdapyer;
    private ScrollView mScrollView;
    private TextView tvCenter;
    private ImageView tvBack;
    /**
     * Sent as DeliveryID; stays null if the activity was started without extras.
     */
    private String ID;
    private String mReceiptID;
    /**
     * Starts empty so the ReceiptNo parameter has a value even when there are no extras; onCreate
     * overwrites it when extras exist.
     */
    private String mRecReceiptNo="";
    private TextView tvLocation;//定位
    private LinearLayout llLocation;

    private TextView tvReceiptNo, tvRecReceiptType, tvCustomerName, tvContacts, tvTelephone, tvDeliveryDate, tvDeliveryNo, tvArrangementNo,
            tvDeliveryAddress, tvReceivables, tvCompleteReceivables, tvReceiptAmount, tvReceivablesType, tvReceiptType, tvNextDeliveryDate,tvRecoverFlag;
    private TextView tvAccountDate, tvServiceStaffName, tvRemarks, tvCreatetime;

    private ImageLoader mImageLoader;
    private ImageView mHandWriteSign;

    private DetailImgAdapter mImgAdapter;
    private LinearLayout llHandWriteSign, ll_Delivery;
    /**
     * Server and local paths of the site photos. It stays null until a response carries a
     * non-empty ImagePath array, and the grid click handler indexes into it by position.
     */
    private List<ImagePath> mImgpathList;
    private GridView mGridView;
    /**
     * Single-entry list holding only the signature image, replaced for each Table row with a
     * non-empty HandWriteSign; the signature view opens it at index 0.
     */
    private List<ImagePath> mLocalImagePathList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            ID = bundle.getString("ID");
            mReceiptID = bundle.getString("ReceiptID");
            mRecReceiptNo = "" + bundle.getString("RecReceiptNo");
        }
        mImageLoader = ImageLoader.getInstance(this);


        // The request callback writes to the views assigned in findViewById, so those fields must
        // be set before the response arrives.
        init();
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_delivery_requirement_receipt_detail);
    }

    @Override
    protected void findViewById() {
        tvCenter = findViewById(R.id.tv_center);
        tvBack = findViewById(R.id.iv_left);
        tvReceiptNo = findViewById(R.id.tv_receiptno);
        tvRecReceiptType = findViewById(R.id.tv_recreceipt_type);
        tvCustomerName = findViewById(R.id.tv_customer_name);
        tvContacts = findViewById(R.id.tv_contacts);
        tvTelephone = findViewById(R.id.tv_telephone);
        tvDeliveryDate = findViewById(R.id.tv_delivery_date);
        tvDeliveryNo = findViewById(R.id.tv_deliveryno);
        tvArrangementNo = findViewById(R.id.tv_arrangementno);
        tvDeliveryAddress = findViewById(R.id.tv_delivery_address);
        tvReceivables = findViewById(R.id.tv_receivables);
        tvCompleteReceivables = (TextView) findViewById(R.id.tv_complete_receivables);
        tvReceiptAmount = (TextView) findViewById(R.id.tv_receipt_amounts);
        tvReceivablesType = findViewById(R.id.tv_receivables_type);
        tvReceiptType = (TextView) findViewById(R.id.tv_receipt_type);
        tvNextDeliveryDate = (TextView) findViewById(R.id.tv_next_delivery_date);
        tvRecoverFlag = (TextView) findViewById(R.id.tv_recover_flag);
        lvReceipt = findViewById(R.id.lv_delivery_detail);
        mScrollView = (ScrollView) findViewById(R.id.sv_delivery_detail);


        ll_Delivery = findViewById(R.id.ll_delivery_gridview);
        mGridView = findViewById(R.id.gv_delivery_detail);

        // 定位
        tvLocation = findViewById(R.id.tv_location);
        llLocation = findViewById(R.id.ll_location);
        llHandWriteSign = findViewById(R.id.ll_handwritesign);
        mHandWriteSign = (ImageView) findViewById(R.id.iv_handwritesign);
        tvAccountDate = (TextView) findViewById(R.id.tv_account_date);
        tvServiceStaffName = (TextView) findViewById(R.id.tv_service_staff_name);
        tvRemarks = (TextView) findViewById(R.id.tv_remarks);
        tvCreatetime = (TextView) findViewById(R.id.tv_createtime);
    }


    @Override
    protected void setOnclick() {
        mHandWriteSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // mLocalImagePathList is only assigned once a response carried a non-empty
                // HandWriteSign.
                ViewUtil.imageBrower(0, mLocalImagePathList, DeliveryRequirementReceiptDetailActivity.this);

            }
        });


        lvReceipt.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position indexes mImgpathList, which is the same list the grid
                // adapter was built from, so the browser opens the tapped photo first.
                ViewUtil.imageBrower(position, mImgpathList, DeliveryRequirementReceiptDetailActivity.this);
            }
        });
    }

    @Override
    protected void setTitleBar() {
        tvCenter.setVisibility(View.VISIBLE);
        tvCenter.setText("送安回执明细");
        tvBack.setVisibility(View.VISIBLE);
    }


    /**
     * Posts the detail request and fills the screen from the reply. The progress dialog shown here
     * is closed on every outcome: after a successful parse, on a parse error, on an error status
     * before returning, and in onFailure.
     */
    private void init() {


        ProcessDialogUtils.showProcessDialog(this);

        RequestParams params = new RequestParams();
        params.put("Action", "GetDeliveryRequirementReceiptDetail");
        params.put("AccountCode", mAccountCode);
        params.put("UserCode", mUserCode);
        params.put("UserPassword", mPassword);
        params.put("SessionKey", mSessionKey);
        // DeliveryID, ReceiptID and ReceiptNo come from the intent extras; the credentials and
        // session key are inherited fields.
        params.put("DeliveryID", ID);
        params.put("ReceiptID", mReceiptID);
        params.put("ReceiptNo", mRecReceiptNo);

        // The endpoint is built from the configured server IP and port; the same host and port
        // also prefix the WebService image paths below.
        String urlPath = String.format("http://%s:%s/WebService/SMD/DKSMD.aspx", mServerAddressIp, mServerAddressPort);
        client.post(urlPath, params, new AsyncHttpResponseHandler(DeliveryRequirementReceiptDetailActivity.this) {

            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);

                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // Status 0 is success. Statuses -4, -990, -3 and -2 open the re-login dialog
                    // with the server message, and any other status shows the message as a toast.
                    if (jsonObject.getInt("Status") == 0) {
                        jsonObject = jsonObject.getJSONObject("Result");
                        // getJSONArray throws JSONException when a key is missing. If any of
                        // Table, Table1, ImagePath or Position is absent, nothing is filled and
                        // the catch shows the parse-error toast.
                        JSONArray data = jsonObject.getJSONArray("Table");
                        JSONArray data1 = jsonObject.getJSONArray("Table1");
                        JSONArray data2 = jsonObject.getJSONArray("ImagePath"); // 现场图

                        JSONArray data3 = jsonObject.getJSONArray("Position");

                        // Each Table row writes to the same header labels, so with several rows
                        // the last row's values remain; an absent key leaves its label unchanged.
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject vo = data.getJSONObject(i);
                            if (vo.has("ReceiptNo")) {
                                tvReceiptNo.setText(vo.getString("ReceiptNo"));
                            }
                            if (vo.has("ArrangementNo")) {
                                tvArrangementNo.setText(vo.getString("ArrangementNo"));
                            }
                            if (vo.has("RecReceiptType")) {
                                //0:回执；1：撤销回执
                                String type = vo.getString("RecReceiptType");
                                // getString returns a boolean or a number as text, so the flag may
                                // arrive as false/true or 0/1; any other value leaves the label
                                // unchanged.
                                if ("false".equals(type) || "0".equals(type)) {
                                    tvRecReceiptType.setText("回执");
                                }
                                if ("true".equals(type) || "1".equals(type)) {
                                    tvRecReceiptType.setText("撤销回执");
                                }
                            }
                            if (vo.has("CustomerName")) {
                                tvCustomerName.setText(vo.getString("CustomerName"));
                            }

                            if (vo.has("Contacts")) {
                                tvContacts.setText(vo.getString("Contacts"));
                            }
                            if (vo.has("Telephone")) {
                                tvTelephone.setText(vo.getString("Telephone"));
                            }
                            if (vo.has("DeliveryDate")) {
                                tvDeliveryDate.setText(FormatDate(vo.getString("DeliveryDate")));
                            }
                            if (vo.has("DeliveryNo")) {
                                tvDeliveryNo.setText(vo.getString("DeliveryNo"));
                            }
                            if (vo.has("DeliveryAddress")) {
                                tvDeliveryAddress.setText(vo.getString("DeliveryAddress"));
                            }
                            if (vo.has("Receivables")) {
                                // new Double throws NumberFormatException for non-numeric text
                                // such as an empty string. The catch handles it, but labels set
                                // earlier in the row stay filled and the later sections are not
                                // built.
                                tvReceivables.setText(NumberUtil.DoubleToString(new Double(vo.getString("Receivables"))));
                            }
                            if (vo.has("DeliveryReceiptAmount")) {
                                tvCompleteReceivables.setText(NumberUtil.DoubleToString(new Double(vo.getString("DeliveryReceiptAmount"))));
                            }
                            if (vo.has("ReceiptAmount")) {
                                tvReceiptAmount.setText(NumberUtil.DoubleToString(new Double(vo.getString("ReceiptAmount"))));
                            }
                            if (vo.has("ReceivablesType")) {
                                // getInt accepts numbers and numeric strings; any other value
                                // throws JSONException.
                                tvReceivablesType.setText(String.valueOf(vo.getInt("ReceivablesType")));
                            }
                            // The default of -1 for a missing or non-numeric flag matches neither
                            // branch and leaves the label unchanged; 1 shows 是 and 0 shows 否.
                            int iRecoverFlag = vo.optInt("RecoverFlag", -1);
                            if (iRecoverFlag == 1) {
                                tvRecoverFlag.setText("是");
                            }
                            if (iRecoverFlag == 0) {
                                tvRecoverFlag.setText("否");
                            }
                            // optString returns an empty string for a missing key, and FormatDate
                            // passes that through as empty.
                            tvAccountDate.setText(FormatDate(vo.optString("AccountDate")));
                            tvServiceStaffName.setText(vo.optString("ServiceStaffName"));

                            // Stays 0 when the key is absent, which matches neither 1 (完成) nor 2
                            // (推迟送安), so the receipt type label is left unset.
                            int iDeliveryReceiptType = 0;
                            if (vo.has("DeliveryReceiptType")) {
                                iDeliveryReceiptType = vo.getInt("DeliveryReceiptType");
                            }
                            tvRemarks.setText(vo.optString("Remarks"));

                            if (iDeliveryReceiptType == 1) {
                                tvReceiptType.setText("完成");
                            }
                            if (iDeliveryReceiptType == 2) {
                                tvReceiptType.setText("推迟送安");
                            }
                            tvNextDeliveryDate.setText(FormatDate(vo.optString("NextDeliveryDate")));
                            tvCreatetime.setText(FormatDate(vo.optString("CreateTime")));
                            // 客户签名：用 DeliveryRequirementReceiptDetailActivity$5$1 载入，点击放大
                            String sign = vo.optString("HandWriteSign");
                            if (!StringUtils.isEmpty(sign)) {
                                ImagePath signPath = new ImagePath();
                                // The server path is relative to the WebService root. The local
                                // file name is the MD5 of that relative path plus .jpg, the same
                                // naming used for the site photos below.
                                signPath.setServerPath(String.format("http://%s:%s/WebService/%s", mServerAddressIp, mServerAddressPort, sign));
                                signPath.setLocalPath(new File(CommonUtil.getRootFilePath() + "/ibosshj/", Md5Utils.encode(sign) + ".jpg").getAbsolutePath());
                                mLocalImagePathList = new ArrayList<ImagePath>();
                                mLocalImagePathList.add(signPath);
                                // The current time in milliseconds is stored as the view's tag and
                                // passed to the loader as its key, so each load gets a new key.
                                String key = String.valueOf(new Date().getTime());
                                mHandWriteSign.setTag(key);
                                // The loader reports back to
                                // DeliveryRequirementReceiptDetailActivity$5$1 with mHandWriteSign
                                // as the view. The signature row is made visible right after the
                                // load starts, before the image has arrived.
                                mImageLoader.displayImage(0, null, DeliveryRequirementReceiptDetailActivity.this, null, null, null, null, signPath.getServerPath(), key,
                                        signPath.getServerPath(), mHandWriteSign, false, 0, signPath.getLocalPath(), new DeliveryRequirementReceiptDetailActivity$5$1(DeliveryRequirementReceiptDetailActivity.this));
                                llHandWriteSign.setVisibility(View.VISIBLE);
                            }
                        }

                        // Building a fresh list keeps rows from an earlier response out of the
                        // display.
                        mList = new ArrayList<DeliveryReceiptRequirementDetailInfo>();
                        for (int i = 0; i < data1.length(); i++) {

                            JSONObject vo = data1.getJSONObject(i);

                            DeliveryReceiptRequirementDetailInfo objDetailInfo = new DeliveryReceiptRequirementDetailInfo();
                            // The opt getters default to 0, false or an empty string, so a missing
                            // key never aborts a row.
                            objDetailInfo.setDetailID(vo.optInt("DetailID"));
                            objDetailInfo.setReceiptID(vo.optInt("ReceiptID"));
                            objDetailInfo.setDeliveryID(vo.optInt("DeliveryID"));
                            objDetailInfo.setDeliveryNo(vo.optString("DeliveryID"));
                            objDetailInfo.setSourceFrom(vo.optInt("SourceFrom"));
                            objDetailInfo.setSourceFromName(vo.optString("SourceFromName"));
                            objDetailInfo.setInvoiceDetailID(vo.optInt("InvoiceDetailID"));

                            objDetailInfo.setDeliveryQuantity(vo.optString("DeliveryQuantity"));
                            objDetailInfo.setOutQuantity(vo.optString("OutQuantity"));

                            objDetailInfo.setDeliveryReceiptQuantity(vo.optString("DeliveryReceiptQuantity"));
                            objDetailInfo.setDeliveryReceiptFlag(vo.optBoolean("DeliveryReceiptFlag"));
                            objDetailInfo.setDeliveryReceiptType(vo.optInt("DeliveryReceiptType"));

                            objDetailInfo.setInstallationQuantity(vo.optString("InstallationQuantity"));
                            objDetailInfo.setInstallationReceiptQuantity(vo.optString("InstallationReceiptQuantity"));
                            objDetailInfo.setInstallationReceiptFlag(vo.optBoolean("InstallationReceiptFlag"));
                            objDetailInfo.setInstallationReceiptType(vo.optInt("InstallationReceiptType"));

                            objDetailInfo.setRecoverQuantity(vo.optString("RecoverQuantity"));
                            objDetailInfo.setReturnQuantity(vo.optString("ReturnQuantity"));

                            objDetailInfo.setRemarks(vo.optString("Remarks"));
                            objDetailInfo.setCode(vo.optString("Code"));
                            objDetailInfo.setOnlyCode(vo.optString("OnlyCode"));
                            objDetailInfo.setGoodsName(vo.optString("GoodsName"));
                            objDetailInfo.setBrandName(vo.optString("BrandName"));
                            objDetailInfo.setKindName(vo.optString("KindName"));
                            objDetailInfo.setVarietyName(vo.optString("VarietyName"));
                            objDetailInfo.setSeriesName(vo.optString("SeriesName"));

                            objDetailInfo.setGradeName(vo.optString("GradeName"));
                            objDetailInfo.setCirculateType(vo.optInt("CirculateType"));
                            objDetailInfo.setDecimalPlaces(vo.optInt("DecimalPlaces"));
                            objDetailInfo.setPackage(vo.optInt("Package"));
                            // %.2f rounds to two decimals in the device's default locale, for
                            // example 3.14159 becomes 3.14. A missing value reads as NaN and
                            // prints as NaN.
                            objDetailInfo.setAcreage(String.format("%.2f", vo.optDouble("Acreage")));
                            objDetailInfo.setWeight(String.format("%.2f", vo.optDouble("Weight")));
                            objDetailInfo.setSpecification(vo.optString("Specification"));
                            objDetailInfo.setColorNumber(vo.optString("ColorNumber"));

                            objDetailInfo.setWarehouseName(vo.optString("WarehouseName"));
                            objDetailInfo.setPositionNumber(vo.optString("PositionNumber")); // 仓位

                            objDetailInfo.setDetailDeliveryReceiptTypeName(vo.optString("DetailDeliveryReceiptTypeName")); // 送货回执类型名称
                            objDetailInfo.setDetailInstallationReceiptTypeName(vo.optString("DetailInstallationReceiptTypeName"));// 安装回执类型名称
                            objDetailInfo.setDeliveryReceiptType1(vo.optString("DeliveryReceiptType1"));
                            objDetailInfo.setInstallationReceiptType1(vo.optString("InstallationReceiptType1"));

                            objDetailInfo.setCustomerName(vo.optString("CustomerName"));
                            objDetailInfo.setContacts(vo.optString("Contacts"));
                            objDetailInfo.setTelephone(vo.optString("Telephone"));
                            objDetailInfo.setDeliveryAddress(vo.optString("DeliveryAddress"));

                            // Inserting at index 0 reverses the server order, so rows A, B, C are
                            // shown as C, B, A.
                            mList.add(0, objDetailInfo);
                        }
                        // A new adapter is created for each response rather than updating the old
                        // one.
                        mAdapyer = new DeliveryRequirementReceiptDetailAdapyer(DeliveryRequirementReceiptDetailActivity.this);
                        mAdapyer.setData(mList);
                        lvReceipt.setAdapter(mAdapyer);

                        // mImgpathList is only replaced when ImagePath has entries; an empty array
                        // keeps the list from any earlier response.
                        if (data2 != null && data2.length() > 0) {
                            mImgpathList = new ArrayList<ImagePath>();
                            for (int i = 0; i < data2.length(); i++) {
                                String imgURL = data2.optJSONObject(i).optString("ImagePath");

                                // Entries without a path are skipped, so the list can be shorter
                                // than the array and grid positions follow the list, not the
                                // array.
                                if (imgURL == null || imgURL.length() == 0) {
                                    continue;
                                }
                                ImagePath entity = new ImagePath();
                                entity.setServerPath(String.format("http://%s:%s/WebService/%s", mServerAddressIp, mServerAddressPort, imgURL));
                                String newPath = CommonUtil.getRootFilePath() + "/ibosshj/";
                                File file = new File(newPath);
                                if (!file.exists()) {
                                    // mkdir creates only the last directory level, so the root
                                    // returned by CommonUtil must already exist.
                                    file.mkdir();
                                }
                                String filename = Md5Utils.encode(imgURL) + ".jpg";

                                File imgFile = new File(file.getAbsolutePath(), filename);
                                // An empty placeholder file is created when none exists. A failure
                                // to create it is only logged, and the entry is still added with
                                // that path.
                                if (!imgFile.exists()) {
                                    try {
                                        imgFile.createNewFile();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                                entity.setLocalPath(imgFile.getAbsolutePath());

                                mImgpathList.add(entity);

                            }
                        }
                        // The photo section is hidden first and shown only when the list has
                        // entries.
                        ll_Delivery.setVisibility(View.GONE);
                        if (mImgpathList != null && mImgpathList.size() > 0) {
                            mImgAdapter = new DetailImgAdapter(mImgpathList, DeliveryRequirementReceiptDetailActivity.this);
                            mGridView.setAdapter(mImgAdapter);
                            ll_Delivery.setVisibility(View.VISIBLE);
                        }
                        // Each row with a non-empty Position overwrites the label, so the last
                        // such row is shown; the section stays hidden when no row has one.
                        llLocation.setVisibility(View.GONE);
                        if (data3 != null && data3.length() > 0) {
                            for (int i = 0; i < data3.length(); i++) {
                                JSONObject vo = data3.getJSONObject(i);
                                if (vo.has("Position") && !StringUtils.isEmpty(vo.getString("Position"))) {
                                    tvLocation.setText(vo.getString("Position"));
                                    llLocation.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        // Scrolls the outer ScrollView to 20 pixels from its top once the content
                        // is set.
                        mScrollView.smoothScrollTo(0, 20);
                    } else if (jsonObject.getInt("Status") == -4 || jsonObject.getInt("Status") == -990
                            || jsonObject.getInt("Status") == -3 || jsonObject.getInt("Status") == -2) {
                        // This branch does not return, so the dialog is closed by the call after
                        // the try block.
                        AlertAnimateUtil.showReLoginDialog(DeliveryRequirementReceiptDetailActivity.this, "异常登录", jsonObject.getString("Message"));
                    } else {
                        ToastUtil.showShortToast(DeliveryRequirementReceiptDetailActivity.this, jsonObject.getString("Message"));
                        ProcessDialogUtils.closeProgressDilog();
                        // The dialog is closed first because this return skips the closing call at
                        // the end of the method.
                        return;
                    }
                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                    // Parse failures fall through to the shared closing call after the catch.
                    ToastUtil.showShortToast(DeliveryRequirementReceiptDetailActivity.this, "数据解析异常");
                }
                ProcessDialogUtils.closeProgressDilog();
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                ProcessDialogUtils.closeProgressDilog();
                ToastUtil.showShortToast(DeliveryRequirementReceiptDetailActivity.this, "网络异常");
            }
        });
    }

    @SuppressLint("SimpleDateFormat")
    private String FormatDate(String Date) {
        if (Date.equals("")) {
            return "";
        }
        // This initial value is never used, because a parse failure returns early.
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            date = sdf.parse(Date);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        return sdf.format(date);
    }


}
