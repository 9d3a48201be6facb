/*
 * Shows the detail of one custom-product pre-sale receipt. onCreate reads the arrangement id,
 * fixed id and receipt number from the intent extras, then init posts them with the session
 * credentials to the GetFixedReceiptDetail action. The response's Result object carries up to four
 * arrays: Table fills the header text views, Table1 feeds product rows to the list adapter,
 * ImagePath becomes server URLs and local files for the photo grid, and Position gives the receipt
 * location. The handler writes into the views looked up in findViewById, so those fields must be
 * bound before a response arrives.
 */
package com.tortenia.ibosshj.activity.receipt;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.activity.common.IBossBaseActivity;
import com.tortenia.ibosshj.adapter.CusomerReceiptDetailAdapter;
import com.tortenia.ibosshj.adapter.MyLogGridViewAdapter;
import com.tortenia.ibosshj.model.CustomerProductPreSaleReceiptDetailInfo;
import com.tortenia.ibosshj.model.ImagePath;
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
import com.tortenia.ibosshj.view.NoScrollGridView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述： 定制品售前回执明细界面
 */
public class CustomerProductPreSaleReceiptDetailActivity extends IBossBaseActivity {

    private TextView tvCenter;
    private ImageView ivBack;
    private ScrollView mScrollView;//整体ScrollView
    private MyListView mListView;// 产品列表

    /**
     * Created only when Table1 has at least one row, so an empty product table leaves the list
     * view without this adapter.
     */
    private CusomerReceiptDetailAdapter mReceiptDetailAdapter;//产品适配器
    private List<CustomerProductPreSaleReceiptDetailInfo> mList;
    /**
     * Read by the grid click listener when it fires, so it must hold the same entries the grid
     * adapter was built from.
     */
    private List<ImagePath> mImagePathList;
    private NoScrollGridView mGridView;
    private MyLogGridViewAdapter myLogGridViewAdapter;//图片适配器

    /**
     * Sent as ArrangementID and FixedID; Bundle.getInt yields 0 for an absent key, and that 0 is
     * then sent as the string "0".
     */
    private int mArrangementId;
    private int mFixedId;

    /**
     * Starts as the ReceiptNo extra (null when absent) and is replaced by the server's ReceiptNo
     * once Table is parsed.
     */
    private String mNoReceipt;
    private String mNoArrangement;
    private String mNoFixed;
    private String mCustomerName;
    private String mContacts;
    private String mAddress;
    private boolean isReceiptStatus;//全部回执完成状态
    private String mReceivables;//应收款
    private String mCompleteReceipt;//已回款
    private String mReceiptAmount;// 回执金额
    /**
     * True marks a revoked receipt, shown as 撤销回执; false or a missing key shows 回执.
     */
    private boolean isRecReceiptType;//回执类型

    private TextView tvReceiptNo;
    private TextView tvRecReceiptType;
    private TextView tvArrangementNo;
    private TextView tvNoFixed;
    private TextView tvCustomerName;
    private TextView tvContacts;
    private TextView tvReceiptStatus;
    private TextView tvReceivables;
    private TextView tvCompleteReceipt;
    private TextView tvReceiptAmount;
    private TextView tvAddress;
    private TextView tvLocation;
    private LinearLayout llPosition;//回执位置列表布局
    private TextView tvServiceStaff;// 业务员

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras are read before init because the request sends these three values; without a
        // bundle the ids stay 0 and the receipt number stays null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mArrangementId = bundle.getInt("arrangementId");
            mFixedId = bundle.getInt("fixedId");
            mNoReceipt = bundle.getString("ReceiptNo");
        }
        init();
    }

    /**
     * Jumps straight to the top edge, unlike the smooth scroll to y = 20 done after the data
     * loads.
     */
    public void srcollUp() {
        mScrollView.fullScroll(ScrollView.FOCUS_UP);
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.customer_product_presale_receipt_detail);
    }

    @Override
    protected void findViewById() {
        tvCenter = (TextView) findViewById(R.id.tv_center);
        ivBack = (ImageView) findViewById(R.id.iv_left);
        mScrollView = (ScrollView) findViewById(R.id.sv_customer_detail);
        mListView = (MyListView) findViewById(R.id.lv_prereceipt_detail);

        tvReceiptNo = (TextView) findViewById(R.id.tv_receiptno);
        tvRecReceiptType = (TextView) findViewById(R.id.tv_recreceiptype);
        tvArrangementNo = (TextView) findViewById(R.id.tv_arrangementno);
        tvNoFixed = (TextView) findViewById(R.id.tv_fixedno);
        tvCustomerName = (TextView) findViewById(R.id.tv_customername);
        tvContacts = (TextView) findViewById(R.id.tv_contacts);
        tvAddress = (TextView) findViewById(R.id.tv_addressid);
        tvReceiptStatus = (TextView) findViewById(R.id.tv_receiptstatusid);
        tvReceivables = (TextView) findViewById(R.id.tv_receivablesid);
        tvCompleteReceipt = (TextView) findViewById(R.id.tv_completereceivablesid);
        tvReceiptAmount = (TextView) findViewById(R.id.tv_receiptamount);

        mGridView = (NoScrollGridView) findViewById(R.id.gv_customer_detail);
        tvLocation = (TextView) findViewById(R.id.tv_location);
        llPosition = (LinearLayout) findViewById(R.id.ll_location);
        tvServiceStaff = (TextView) findViewById(R.id.tv_serviceStaff);
    }

    @Override
    protected void setOnclick() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void setTitleBar() {
        tvCenter.setVisibility(View.VISIBLE);
        tvCenter.setText("定制品售前回执明细");
        ivBack.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the progress dialog and posts the request; all parsing runs later in the asynchronous
     * handler, which is therefore responsible for closing the dialog.
     */
    private void init() {
        ProcessDialogUtils.showProcessDialog(this);

        RequestParams params = new RequestParams();
        params.put("Action", "GetFixedReceiptDetail");
        params.put("AccountCode", mAccountCode);
        params.put("UserCode", mUserCode);
        params.put("UserPassword", mPassword);
        params.put("SessionKey", mSessionKey);
        params.put("ArrangementID", String.valueOf(mArrangementId));
        params.put("FixedID", String.valueOf(mFixedId));
        params.put("ReceiptNo", mNoReceipt);

        String action = String.format("http://%s:%s/WebService/SMD/DKSMD.aspx", mServerAddressIp, mServerAddressPort);
        client.post(action, params, new AsyncHttpResponseHandler(this) {

            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(content);
                    // optInt returns 0 when Status is missing, so a response with no Status key
                    // also takes this success branch.
                    if (jsonObject.optInt("Status") == 0) {  // 如果Status ＝ 0: 成功
                        JSONObject json = jsonObject.optJSONObject("Result");
                        JSONArray jsonArray = json.optJSONArray("Table");
                        // A missing or empty Table aborts with a network-error toast; the dialog
                        // is closed here because the early return skips the close at the end of
                        // onSuccess.
                        if (jsonArray == null || jsonArray.length() == 0) {
                            ToastUtil.showShortToast(CustomerProductPreSaleReceiptDetailActivity.this, "网络异常");
                            ProcessDialogUtils.closeProgressDilog();
                            return;
                        }
                        // Only the first Table row is used as the receipt header.
                        JSONObject jsonObject1 = jsonArray.optJSONObject(0);
                        mNoReceipt = jsonObject1.optString("ReceiptNo");
                        tvReceiptNo.setText(mNoReceipt);

                        isRecReceiptType = jsonObject1.optBoolean("recReceiptType");
                        if (isRecReceiptType)
                            tvRecReceiptType.setText("撤销回执 ");
                        else
                            tvRecReceiptType.setText("回执 ");

                        mNoArrangement = jsonObject1.optString("ArrangementNo");
                        tvArrangementNo.setText(mNoArrangement);

                        mNoFixed = jsonObject1.optString("FixedNo");
                        tvNoFixed.setText(mNoFixed);

                        mCustomerName = jsonObject1.optString("CustomerName");
                        tvCustomerName.setText(mCustomerName);

                        mContacts = jsonObject1.optString("Contacts");
                        tvContacts.setText(mContacts);

                        mAddress = jsonObject1.optString("Address");

                        String serviceStaff = jsonObject1.optString("ServiceStaffName");
                        tvServiceStaff.setText(serviceStaff);

                        tvAddress.setText(mAddress);

                        // getBoolean accepts true/false or the strings "true"/"false" and throws
                        // JSONException for anything else, which the catch below turns into a
                        // toast; a missing key blanks the status text.
                        if (jsonObject1.has("ReceiptStatus")) {// 是否全部回执完成（true/false）
                            isReceiptStatus = jsonObject1.getBoolean("ReceiptStatus");
                            if (isReceiptStatus)
                                tvReceiptStatus.setText("完成");
                            else
                                tvReceiptStatus.setText("再次安排");
                        } else tvReceiptStatus.setText("");

                        // optString gives "" for a missing Receivables and new Double("") throws
                        // NumberFormatException, so the catch shows a toast while header fields
                        // set above stay filled and products, images and position are skipped. The
                        // next two amounts use optDouble, which yields NaN instead of throwing.
                        mReceivables = NumberUtil.DoubleToString(new Double(jsonObject1.optString("Receivables")));
                        tvReceivables.setText(mReceivables);

                        mCompleteReceipt = NumberUtil.DoubleToString(jsonObject1.optDouble("CompleteReceivables"));
                        tvCompleteReceipt.setText(mCompleteReceipt);

                        mReceiptAmount = NumberUtil.DoubleToString(jsonObject1.optDouble("ReceiptAmount"));
                        tvReceiptAmount.setText(mReceiptAmount);


                        // Table1 holds one object per product line, each copied into its own info
                        // object in server order.
                        jsonArray = json.optJSONArray("Table1");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            mList = new ArrayList<CustomerProductPreSaleReceiptDetailInfo>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                jsonObject1 = jsonArray.optJSONObject(i);
                                CustomerProductPreSaleReceiptDetailInfo info = new CustomerProductPreSaleReceiptDetailInfo();
                                info.setProductCode(jsonObject1.optString("Code"));
                                info.setProductOnlyCode(jsonObject1.optString("OnlyCode"));
                                info.setBrandName(jsonObject1.optString("BrandName"));// 品牌
                                info.setKindName(jsonObject1.optString("KindName"));// 类型
                                info.setVarietyName(jsonObject1.optString("VarietyName"));
                                info.setSeriesName(jsonObject1.optString("SeriesName"));
                                info.setUnitName(jsonObject1.optString("UnitName"));  // 单位
                                // optInt gives 0 for a missing or non-numeric Package, so the
                                // package always shows a number.
                                info.setPackage(String.valueOf(jsonObject1.optInt("Package"))); // 包装
                                // Weight and Acreage are parsed and formatted to six decimals,
                                // e.g. "1.5" becomes "1.500000"; a missing value gives "" and
                                // throws NumberFormatException, which ends parsing of every
                                // remaining row and section.
                                info.setWeight(String.format("%.6f", Double.parseDouble(jsonObject1.optString("Weight"))));// 重量
                                info.setArea(String.format("%.6f", Double.parseDouble(jsonObject1.optString("Acreage"))));// 面积
                                info.setGoodsName(jsonObject1.optString("GoodsName"));// 商品名称
                                info.setExpandAttribute(jsonObject1.optString("ExpandAttribute")); // 扩展属性
                                info.setExpandAttribute2(jsonObject1.optString("ExpandAttribute2"));// 扩展属性2
                                info.setReceiptSpecification(jsonObject1.optString("ReceiptSpecification"));//回执规格
                                info.setReceiptRemarks(jsonObject1.optString("ReceiptRemarks"));//回执备注

                                mList.add(info);
                            }
                            mReceiptDetailAdapter = new CusomerReceiptDetailAdapter(CustomerProductPreSaleReceiptDetailActivity.this);
                            mReceiptDetailAdapter.setData(mList); //设置数据源
                            mListView.setAdapter(mReceiptDetailAdapter);
                        }

                        //解析图片
                        jsonArray = json.optJSONArray("ImagePath");
                        // Each entry's ImagePath is relative to the WebService folder on the same
                        // server as the request.
                        if (jsonArray != null && jsonArray.length() > 0) {
                            mImagePathList = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                final ImagePath imagePath = new ImagePath();
                                String path = jsonArray.optJSONObject(i).optString("ImagePath");
                                String serverPath = String.format("http://%s:%s/WebService/%s", mServerAddressIp, mServerAddressPort, path);
                                imagePath.setServerPath(serverPath);

                                // Local copies live in an ibosshj folder under the root path;
                                // mkdir creates only that last folder, so the root path itself
                                // must already exist.
                                String pathFile = CommonUtil.getRootFilePath();
                                pathFile+="/ibosshj/";
                                File file = new File(pathFile);
                                if (!file.exists())
                                    file.mkdir();
                                // The local name is the encoded server URL plus ".jpg", which ties
                                // each local file to the URL it came from.
                                String imageName = Md5Utils.encode(serverPath);
                                imageName += ".jpg";
                                File f = new File(file.getAbsolutePath(), imageName);
                                // An empty file is created when absent; if creation fails the
                                // exception is only printed and the path is still stored for the
                                // grid.
                                if (!f.exists()) {
                                    try {
                                        f.createNewFile();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                                imagePath.setLocalPath(f.getAbsolutePath());

                                mImagePathList.add(imagePath);
                            }
                            myLogGridViewAdapter = new MyLogGridViewAdapter(CustomerProductPreSaleReceiptDetailActivity.this, mImagePathList, null);
                            mGridView.setAdapter(myLogGridViewAdapter);

                            mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                // Time of the last accepted click; it starts at 0, so the first
                                // tap always passes.
                                private long lastClickTime;

                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // Taps within 1000 ms of the last accepted tap are ignored:
                                    // accepted at 5000, a tap at 5600 is dropped and one at 6100
                                    // passes, since dropped taps do not move lastClickTime.
                                    // Math.abs also blocks taps if the clock moves backwards by
                                    // under a second.
                                    if (Math.abs(System.currentTimeMillis() - lastClickTime) < 1000)
                                        return;
                                    else lastClickTime = System.currentTimeMillis();
                                    // Opens the image browser at the tapped index over the whole
                                    // list, so the index must match the grid adapter's order.
                                    ViewUtil.imageBrower(position, mImagePathList, CustomerProductPreSaleReceiptDetailActivity.this);
                                }
                            });
                        }
                            // 解析回执位置
                            jsonArray = json.optJSONArray("Position");
                            // Only the first Position entry is shown, and the location row is made
                            // visible only when one exists.
                            if (jsonArray != null && jsonArray.length() > 0) {
                                llPosition.setVisibility(View.VISIBLE);
                                String position = jsonArray.optJSONObject(0).optString("Position");
                                tvLocation.setText(position);
                            }
                        // Runs after the content is filled so the scroll view settles near the
                        // top, at y offset 20.
                        mScrollView.smoothScrollTo(0, 20);// 自动滚动至顶部

                    } else if (jsonObject.getInt("Status") == -4 || jsonObject.getInt("Status") == -990 ||
                            jsonObject.getInt("Status") == -3 || jsonObject.getInt("Status") == -2)
                        AlertAnimateUtil.showReLoginDialog(CustomerProductPreSaleReceiptDetailActivity.this, "异常登录", jsonObject.getString("Message"));
                    else ToastUtil.showShortToast(CustomerProductPreSaleReceiptDetailActivity.this, jsonObject.getString("Message"));

                } catch (JSONException | NumberFormatException e) {
                    // Parse errors only show a toast here and then reach the dialog close below.
                    e.printStackTrace();
                    ToastUtil.showShortToast(CustomerProductPreSaleReceiptDetailActivity.this, "网络异常");
                }
                // Closes the dialog after successful parsing, a login or error status, and any
                // caught parse error.
                ProcessDialogUtils.closeProgressDilog();
            }

            @Override
            public void onFailure(Throwable error, String content) {
                // On a request failure the dialog is closed before the network-error toast, so the
                // screen does not stay blocked.
                super.onFailure(error, content);
                ProcessDialogUtils.closeProgressDilog();
                ToastUtil.showShortToast(CustomerProductPreSaleReceiptDetailActivity.this, "网络异常");
            }
        });
    }
}
