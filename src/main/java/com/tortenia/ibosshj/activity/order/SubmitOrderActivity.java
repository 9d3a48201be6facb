/*
 * Builds and submits a sales order from the cart lines passed in the launch intent "cartList",
 * keeping a rounded-off total in step with those lines. Customer details arrive in one of two
 * ways: from a search screen through onActivityResult, or by looking up the typed customer code
 * when that field loses focus (Load). Both paths end in showData, which fills the fields and calls
 * LoadData to fetch customer-specific prices, and LoadData then chains to UpdateMarkedPrice for
 * list prices. Channel, customer type, department and staff are chosen in a searchable full-screen
 * dialog (baseinfo, then showltDialog). The submit button validates every field, then SaveInfo
 * runs a blocking save request on a fresh HandlerThread and hands the reply back to main-thread
 * handlers.
 */
package com.tortenia.ibosshj.activity.order;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.activity.common.IBossBaseActivity;
import com.tortenia.ibosshj.adapters.SubOrderChannelAdapter;
import com.tortenia.ibosshj.adapters.SubOrderCustomerTypeAdapter;
import com.tortenia.ibosshj.adapters.SubOrderOrganizationAdapter;
import com.tortenia.ibosshj.adapters.SubOrderStaffAdapter;
import com.tortenia.ibosshj.adapters.SubmitOrderListAdapter;
import com.tortenia.ibosshj.model.CartInfoModel;
import com.tortenia.ibosshj.model.OrderSearchInfoModel;
import com.tortenia.ibosshj.model.SubOrderBaseInfo;
import com.tortenia.ibosshj.net.AsyncHttpResponseHandler;
import com.tortenia.ibosshj.net.RequestParams;
import com.tortenia.ibosshj.utils.AlertAnimateUtil;
import com.tortenia.ibosshj.utils.CommonUtil;
import com.tortenia.ibosshj.utils.NumberUtil;
import com.tortenia.ibosshj.utils.ProcessDialogUtils;
import com.tortenia.ibosshj.utils.ToastUtil;
import com.tortenia.ibosshj.viewscroll.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The HTTP client, server address and port, and the credential fields (mAccountCode, mUserCode,
 * mPassword, mSessionKey, mLicenseCode) used by every request here are not declared in this class,
 * so they come from IBossBaseActivity.
 */
public class SubmitOrderActivity extends IBossBaseActivity {

    private TextView tvCenter;
    private ImageView ivLeft;

    /**
     * These EditTexts are read again on submit, so any edits made after a customer was loaded are
     * what gets sent.
     */
    private EditText Telephone;
    private EditText CustomerCode;
    private EditText CustomerName;
    private EditText Address;
    /**
     * These four TextViews act as picker buttons. Submit only checks that their displayed text is
     * non-empty; the ids actually sent live in strChannelID, strCustomerType, strOrganizationID
     * and strStaffID.
     */
    private TextView Channel;
    private TextView CustomerType;
    private TextView Organization;
    private TextView Staff;
    private LinearLayout customerSearchLin;
    // 下单明细
    private NoScrollListView suOrderRecyclerview;
    /**
     * Displays the order total after round-off. Submit parses this text back as the amount it
     * checks, so it must always hold a plain number or be empty.
     */
    public TextView totalTv;
    private Button submitOrder;
    // 抹零
    private EditText roundEdt;
    // 备注
    private EditText remarkEdt;
    // 上个页面传过来的购物车集合
    private List<CartInfoModel> orderlist;

    /**
     * Rebuilt on every successful picker response, then assigned to infolist.
     */
    private List<SubOrderBaseInfo> baseinfolist;
    /**
     * Full unfiltered rows for the picker that is currently open. Being static, this list is
     * shared by every instance of the activity.
     */
    private static List<SubOrderBaseInfo> infolist;
    /**
     * The rows the picker's ListView shows right now. Item clicks index into this list by
     * position, so it must stay in step with the adapter that was set last.
     */
    private static List<SubOrderBaseInfo> showlist;
    /**
     * Filter result built on each change of the search text; showlist is then pointed at it.
     */
    public static List<SubOrderBaseInfo> cachelist;
    private ListView selectList;
    private EditText edtSearch;
    /**
     * Receives focus when submit is tapped. Taking focus away from CustomerCode fires its focus
     * listener, which starts a lookup of the typed code.
     */
    private EditText focusEdt;

    private SubmitOrderListAdapter adapter;

    /**
     * Request code for the customer search screen; onActivityResult accepts only results that
     * carry this code.
     */
    private int request = 1;
    /**
     * Source code of the picker that is open ("T_MST_Channel", "CustomerType", "OrganizationName"
     * or "StaffName"). The search filter and the item click both branch on it.
     */
    private String name;
    //计算出来的合计金额
    private double totalDiscount = 0;
    private AlertDialog mDialog;

    /**
     * Set by SubmitCheck when a line has zero or negative quantity, and reset before SubmitCheck
     * returns true, so every tap checks afresh.
     */
    private Boolean ordercheck = false;
    // 向后台传送的参数
    // 客户编码
    private String strCustomerCode;
    // 手机号码
    private String strTelephone;
    // 客户名称
    private String strCustomerName;
    // 客户渠道ID
    private String strChannelID;
    // 客户性质
    private String strCustomerType;
    // 业务部门ID
    private String strOrganizationID;
    /**
     * Sent only to UpdateMarkedPrice, where it selects department-specific list prices. It is not
     * part of the save request.
     */
    private String strOrganizationCode;
    // 业务员ID
    private String strStaffID;
    // 联系地址
    private String strAddress;
    // 抹零后的合计金额
    private String totalItemDiscount;
    // 备注
    private String strRemarks;
    /**
     * Becomes non-null once showData has run, and null again when a code lookup finds no customer.
     * The submit guard and LoadData both read it.
     */
    private String strCustomerID;
    /**
     * Filing id of the loaded customer, set in showData and cleared by an empty lookup.
     */
    private String mFilngID;
    // 保存判断
    private int SaveStatus = 0;
    /**
     * Recreated on each run of saveRunnable, so a repeated save never carries pairs left over from
     * an earlier attempt.
     */
    private List<NameValuePair> requestParam;
    /**
     * Value of system setting SS_CMN_23. When it is 1, the phone field is capped at 11 characters
     * and submit requires a valid mobile number.
     */
    private int settingValues = 0;
    /**
     * Per-line prices parsed from the GetOrderPriceAndroid response, keyed by CodeID and GradeID.
     */
    private List<CartInfoModel> orderPriceList;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_submit_order);
    }

    @Override
    protected void findViewById() {
        // Target of the requestFocus call on submit (see focusEdt).
        focusEdt = (EditText) findViewById(R.id.focus);
        ivLeft = (ImageView) findViewById(R.id.iv_left);
        ivLeft.setVisibility(View.VISIBLE);
        tvCenter = (TextView) findViewById(R.id.tv_center);

        Telephone = (EditText) findViewById(R.id.Telephone);
        // Limits the phone field to digits. systemSetting may add a length cap later.
        Telephone.setInputType(InputType.TYPE_CLASS_NUMBER);
        CustomerCode = (EditText) findViewById(R.id.CustomerCode);
        customerSearchLin = (LinearLayout) findViewById(R.id.customerCodeLin);
        CustomerName = (EditText) findViewById(R.id.CustomerName);
        Address = (EditText) findViewById(R.id.Address);
        Channel = (TextView) findViewById(R.id.tvChannel);
        CustomerType = (TextView) findViewById(R.id.CustomerType);
        Organization = (TextView) findViewById(R.id.Organization);
        Staff = (TextView) findViewById(R.id.Staff);
        suOrderRecyclerview = (NoScrollListView) findViewById(R.id.su_order_recyclerview);
        totalTv = (TextView) findViewById(R.id.Discount);
        submitOrder = (Button) findViewById(R.id.submitOrder);
        roundEdt = (EditText) findViewById(R.id.etRound);
        // Allows a decimal point so the round-off can hold cents, e.g. "0.5".
        roundEdt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        remarkEdt = (EditText) findViewById(R.id.Remarks);
        tvCenter.setText("提交订单");
        tvCenter.setVisibility(View.VISIBLE);
        // init has to run before calculate: calculate returns early while adapter is null, and it
        // iterates orderlist, which init loads.
        init();
        calculate();
        // 系统设置
        systemSetting();
    }

    /**
     * 系统设置
     */
    private void systemSetting() {
        RequestParams params = new RequestParams();
        // Asks the web service for the single setting SS_CMN_23; the reply's first Result row
        // carries the value.
        params.put("Action", "GetSystemSetting");
        params.put("AccountCode", mAccountCode);
        params.put("UserCode", mUserCode);
        params.put("UserPassword", mPassword);
        params.put("SessionKey", mSessionKey);
        params.put("SettingType", "SS_CMN_23");

        String url = String.format("http://%s:%s/WebService/SMD/DKSMD.aspx", mServerAddressIp,
                mServerAddressPort);
        // The post is asynchronous, so until it succeeds settingValues stays 0 and no phone-format
        // check is applied.
        client.post(url, params, new AsyncHttpResponseHandler(this) {
            @Override
            public void onSuccess(int arg0, String arg1) {
                super.onSuccess(arg0, arg1);
                try {
                    JSONObject jsonObject = new JSONObject(arg1);
                    // Only a Status of 0 with a non-empty Result array changes settingValues; any
                    // other reply leaves it at its current value.
                    if (jsonObject.getInt("Status") == 0) {
                        JSONArray array = (JSONArray) jsonObject.opt("Result");
                        if (array != null && array.length() > 0) {
                            JSONObject object = (JSONObject) array.opt(0);
                            // Takes SettingValues from the first row only. The text must be an
                            // integer, for example "1".
                            settingValues = Integer.parseInt(object.optString("SettingValues"));
                        }
                    }

                    // 根据系统设置来进行对号码校验
                    if (settingValues==1) {
                        // setFilters replaces the field's filter array with a single 11-character
                        // length limit.
                        Telephone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable arg0, String arg1) {
                super.onFailure(arg0, arg1);
                // Any open progress dialog is closed before the network error is shown.
                ProcessDialogUtils.closeProgressDilog();
                ToastUtil.showShortToast(SubmitOrderActivity.this, "网络异常");
            }
        });
    }

    @Override
    protected void setOnclick() {
        // 焦点改变事件
        CustomerCode.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (!CustomerCode.getText().toString().isEmpty()) {
                        Load(CustomerCode.getText().toString().toString());
                    }
                }
            }
        });
        // Recomputes the total on every edit of the round-off field, independently of calculate.
        roundEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty or unparseable text such as "." counts as a round-off of 0.
                String roundStr = s.toString();
                // 抹零
                double roundDouble;
                try {
                    roundDouble = TextUtils.isEmpty(roundStr) ? 0 : Double.parseDouble(roundStr);
                } catch (NumberFormatException e) {
                    roundDouble = 0;
                }
                //合计
                double total = 0;
                for (int i = 0; i < orderlist.size(); i++) {
                    total += Double.parseDouble(orderlist.get(i).getSalesPrice())
                            * new Double(orderlist.get(i).getSalesQuantity());
                }
                total = total - roundDouble;
                total = total < 0 ? 0 : total;
                // The same string is shown and later sent as "Discount" in the save request.
                totalItemDiscount = String.format("%.2f", total);
                totalTv.setText(totalItemDiscount);
            }
        });
        ivLeft.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Opens the customer search screen. The result arrives in onActivityResult with code 100
        // and a "SearchInfoModel" extra.
        customerSearchLin.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(SubmitOrderActivity.this, SubmitOrderSearchActivity.class);
                Bundle bundle = new Bundle();
                // The search screen receives an empty string under "data".
                bundle.putSerializable("data", "");
                intent.putExtras(bundle);
                startActivityForResult(intent, request);
            }
        });
        // Each of the four picker handlers first hides the soft keyboard so the full-screen dialog
        // is not covered, then asks baseinfo for the rows of its source.
        Channel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                InputMethodManager inManager = (InputMethodManager) Channel.getContext().getSystemService(INPUT_METHOD_SERVICE);
                inManager.hideSoftInputFromWindow(arg0.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                // "T_MST_Channel" and "CustomerType" go through the generic GetDataSource action
                // in baseinfo.
                baseinfo("T_MST_Channel");
            }
        });
        CustomerType.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                InputMethodManager inManager = (InputMethodManager) CustomerType.getContext().getSystemService(INPUT_METHOD_SERVICE);
                inManager.hideSoftInputFromWindow(arg0.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                baseinfo("CustomerType");
            }
        });
        Organization.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                InputMethodManager inManager = (InputMethodManager) Organization.getContext().getSystemService(INPUT_METHOD_SERVICE);
                inManager.hideSoftInputFromWindow(arg0.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                // Choosing a department triggers repricing afterwards, because department code and
                // channel determine the list prices.
                baseinfo("OrganizationName");
            }
        });
        Staff.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                InputMethodManager inManager = (InputMethodManager) Staff.getContext().getSystemService(INPUT_METHOD_SERVICE);
                inManager.hideSoftInputFromWindow(arg0.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                baseinfo("StaffName");
            }
        });
        submitOrder.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // LoadData and UpdateMarkedPrice set this flag to false after repricing; submit
                // sets it back to true before validating.
                adapter.setFlag(true);
                // Moving focus here makes CustomerCode lose focus if it had it, which starts Load
                // for the typed code before the checks below run.
                focusEdt.requestFocus();
                // A customer is loaded, but the field no longer shows that customer's code. Submit
                // stops silently. If the lookup started above succeeds, showData updates
                // strCustomerCode; if it finds nothing, strCustomerID becomes null. Either way,
                // the next tap passes this check.
                if (strCustomerID != null && !CustomerCode.getText().toString().equals(strCustomerCode)) {
                    return; // 新输入的客户编码正在加载
                }
                // 判空验证
                if (CustomerCode.getText().toString().equals("")) {
                    ToastUtil.showShortToast(SubmitOrderActivity.this, "客户编码不能为空！");
                    return;
                } else {
                    // Copied into the sent fields only after passing the empty check, so a
                    // rejected tap leaves the earlier values in place.
                    strCustomerCode = CustomerCode.getText().toString();
                }
                if (CustomerName.getText().toString().equals("")) {
                    ToastUtil.showShortToast(SubmitOrderActivity.this, "客户名称不能为空！");
                    return;
                } else {
                    strCustomerName = CustomerName.getText().toString();
                }

                //电话号码以及规范
                strTelephone = Telephone.getText().toString();
                if (TextUtils.isEmpty(strTelephone)) {
                    ToastUtil.showShortToast(SubmitOrderActivity.this, "联系电话不能为空！");
                    return;
                }
                // The mobile format rule applies only when settingValues is 1; otherwise any
                // non-empty text is accepted.
                if (settingValues == 1) {
                    if (!CommonUtil.IsValidMobileTelephone(strTelephone)) {
                        ToastUtil.showShortToast(SubmitOrderActivity.this, "电话号码格式不正确");
                        return;
                    }
                }
                // These checks look only at the displayed labels. A label filled by showData
                // counts as chosen even when the id behind it came from a missing field and is
                // "0".
                if (CustomerType.getText().toString().equals("")) {
                    ToastUtil.showShortToast(SubmitOrderActivity.this, "客户性质不能为空！");
                    return;
                }
                if (Channel.getText().toString().equals("")) {
                    ToastUtil.showShortToast(SubmitOrderActivity.this, "客户渠道不能为空！");
                    return;
                }
                if (Organization.getText().toString().equals("")) {
                    ToastUtil.showShortToast(SubmitOrderActivity.this, "业务部门不能为空！");
                    return;
                }
                if (Staff.getText().toString().equals("")) {
                    ToastUtil.showShortToast(SubmitOrderActivity.this, "业务员不能为空！");
                    return;
                }
                //订单验证
                for (CartInfoModel cartInfoModel : orderlist) {
                    // 订单数量数值范围数据验证
                    if (new Double(cartInfoModel.getSalesQuantity()) > 9.999999999999998E09) {
                        SaveStatus = 1;
                    }
                    // 订单价格数值范围数据验证
                    if (Double.parseDouble(cartInfoModel.getSalesPrice()) > 9.999999999999998E09) {
                        SaveStatus = 2;
                    }
                }

                // Only the first reported problem is shown, and the status is reset so a corrected
                // order can be tried again.
                switch (SaveStatus) {
                    case 1:
                        ToastUtil.showShortToast(SubmitOrderActivity.this, "订单数量不能超过9999999999.999999");
                        SaveStatus = 0;
                        return;
                    case 2:
                        ToastUtil.showShortToast(SubmitOrderActivity.this, "订单价格不能超过9999999999.999999");
                        SaveStatus = 0;
                        return;
                    default:
                        break;
                }
                // 地址和备注
                strAddress = Address.getText().toString();
                strRemarks = remarkEdt.getText().toString();
                // Takes the amount that is on screen, written last by either calculate or the
                // round-off watcher.
                String strAmount = totalTv.getText().toString();
                if (!TextUtils.isEmpty(strAmount)) {
                    // 金额不能超出范围
                    if (Double.parseDouble(strAmount) > 9.999999999999998E09) {
                        SaveStatus = 3;
                        ToastUtil.showShortToast(SubmitOrderActivity.this, "货物金额不能超过9999999999.999999！");
                        SaveStatus = 0;
                        return;
                    } else if (Double.parseDouble(strAmount) < 0) {
                        ToastUtil.showShortToast(getApplicationContext(), "货物金额不能小于零");
                        return;
                    }
                }

                // 此处添加核对功能,数量为0不允许保存
                if (SubmitCheck()) {
                    return;
                }

                ((InputMethodManager) SubmitOrderActivity.this
                        .getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(v.getApplicationWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                SaveInfo();
            }
        });
    }

    /**
     * Must run before any method that reads orderlist. The activity has to be started with a
     * "cartList" serializable extra.
     */
    private void init() {
        orderlist = new ArrayList<CartInfoModel>();
        Bundle bundle = this.getIntent().getExtras();
        // orderlist is the list that calculate, the round-off watcher, validation, repricing and
        // the save request all read and update.
        orderlist = (List<CartInfoModel>) bundle.getSerializable("cartList");
        // The adapter is created on the first call; later calls only refresh it.
        if (adapter == null) {
            adapter = new SubmitOrderListAdapter(this, orderlist);
            suOrderRecyclerview.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        adapter.setFlag(true);
        calculate();
    }

    /**
     * 计算
     */
    public void calculate() {
        // Guards calls made before init has created the adapter, because orderlist is not loaded
        // yet at that point.
        if (adapter == null)
            return;
        double roundDouble = 0;
        // Same parsing rule as the round-off watcher: empty or unparseable text counts as 0.
        String roundStr = roundEdt.getText().toString();
        if (!TextUtils.isEmpty(roundStr)) {
            try {
                roundDouble = Double.parseDouble(roundStr);
            } catch (NumberFormatException e) {
                roundDouble = 0;
            }
        }

        Double price = 0.0;
        for (int i = 0; i < orderlist.size(); i++) {

            // Example: prices "12.5" and "3" with quantities 2 and 1 give 28.0. A round-off of 0.5
            // makes totalDiscount 27.5, which is shown as "27.50".
            price = price + new Double(orderlist.get(i).getSalesPrice()) * new Double(orderlist.get(i).getSalesQuantity());
        }
        // Not clamped, so a round-off above the sum yields a negative displayed total.
        totalDiscount = price - roundDouble;
        totalItemDiscount = String.format("%.2f", totalDiscount);
        totalTv.setText(totalItemDiscount);
    }

    //提交订单前的一些逻辑判断
    private boolean SubmitCheck() {
        if (orderlist != null && orderlist.size() > 0) {
            for (CartInfoModel cartInfoModel : orderlist) {
                // Stops at the first offending line, since one is enough to block the save.
                if (Double.valueOf(cartInfoModel.getSalesQuantity()) <= 0.0) {
                    ordercheck = true;
                    break;
                } else {
                    continue;
                }
            }
        }

        if (ordercheck) {
            ToastUtil.showShortToast(SubmitOrderActivity.this, "每件商品的数量不能为0！");
            ordercheck = false;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Created anew by every call to SaveInfo. The result handlers quit its looper, which ends the
     * thread.
     */
    private HandlerThread handlerThread;
    private Handler mHandler;
    /**
     * Runs on the save thread. It builds the form pairs, posts them synchronously, and forwards
     * the reply to handler; any exception goes to exceptionHandler instead. Both handlers run on
     * the main thread.
     */
    private Runnable saveRunnable = new Runnable() {
        public void run() {
            String url = String.format("http://%s:%s/WebService/SMD/DKSMD.aspx", mServerAddressIp, mServerAddressPort);
            String responseStr;
            try {
                requestParam = new ArrayList<NameValuePair>();
                requestParam.add(new BasicNameValuePair("Action", "SaveIOrderAndroid"));
                requestParam.add(new BasicNameValuePair("AccountCode", mAccountCode));
                requestParam.add(new BasicNameValuePair("UserCode", mUserCode));
                requestParam.add(new BasicNameValuePair("UserPassword", mPassword));
                requestParam.add(new BasicNameValuePair("SessionKey", mSessionKey));
                requestParam.add(new BasicNameValuePair("LicenseCode", mLicenseCode));
                requestParam.add(new BasicNameValuePair("Telephone", strTelephone));
                requestParam.add(new BasicNameValuePair("CustomerCode", strCustomerCode));
                requestParam.add(new BasicNameValuePair("CustomerName", strCustomerName));
                requestParam.add(new BasicNameValuePair("ChannelID", strChannelID));
                requestParam.add(new BasicNameValuePair("CustomerType", strCustomerType));
                requestParam.add(new BasicNameValuePair("OrganizationID", strOrganizationID));
                requestParam.add(new BasicNameValuePair("StaffID", strStaffID));
                // "Discount" carries the total after round-off, as last formatted by calculate or
                // the round-off watcher.
                requestParam.add(new BasicNameValuePair("Discount", totalItemDiscount));
                requestParam.add(new BasicNameValuePair("Address", strAddress));
                requestParam.add(new BasicNameValuePair("Remarks", strRemarks));
                // CustomerID and FilingID come from the last customer shown. They are null when no
                // customer was loaded or when the last lookup found nothing.
                requestParam.add(new BasicNameValuePair("CustomerID", strCustomerID));
                requestParam.add(new BasicNameValuePair("FilingID", mFilngID));
                // Serializes every cart line as one JSON object, with quantity, price, balance,
                // volume and marked price sent as numbers.
                JSONArray array = new JSONArray();
                for (CartInfoModel cartInfoModel : orderlist) {
                    JSONObject json = new JSONObject();
                    json.put("CartID", cartInfoModel.getCartID());
                    json.put("Code", cartInfoModel.getCode());
                    json.put("OnlyCode", cartInfoModel.getOnlyCode());
                    json.put("BrandName", cartInfoModel.getBrandName());
                    json.put("GradeName", cartInfoModel.getGradeName());
                    json.put("Specification", cartInfoModel.getSpecification());
                    json.put("ColorNumber", cartInfoModel.getColorNumber());
                    json.put("WarehouseName", cartInfoModel.getWarehouseName());
                    json.put("PositionNumber", cartInfoModel.getPositionNumber());
                    json.put("BalanceQuantity", new Double(cartInfoModel.getBalanceQuantity()));
                    json.put("InventoryID", cartInfoModel.getInventoryID());
                    json.put("SalesQuantity", new Double(cartInfoModel.getSalesQuantity()));
                    json.put("SalesPrice", new Double(cartInfoModel.getSalesPrice()));
                    json.put("Remarks", cartInfoModel.getRemarks());
                    json.put("Acreage", cartInfoModel.getAcreage());
                    // parseDouble throws on non-numeric volume text. The exception lands in the
                    // catch below, so the user sees the network error toast.
                    json.put("Volume", Double.parseDouble(cartInfoModel.getVolume()));
                    json.put("CodeID", cartInfoModel.getCodeID());
                    json.put("GradeID", cartInfoModel.getGradeID());
                    json.put("WarehouseID", cartInfoModel.getWarehouseID());
                    json.put("BrandID", cartInfoModel.getBrandID());
                    json.put("KindID", cartInfoModel.getKindID());
                    json.put("KindName", cartInfoModel.getKindName());
                    json.put("VarietyID", cartInfoModel.getVarietyID());
                    json.put("VarietyName", cartInfoModel.getVarietyName());
                    json.put("SeriesID", cartInfoModel.getSeriesID());
                    json.put("SeriesName", cartInfoModel.getSeriesName());
                    json.put("UnitID", cartInfoModel.getUnitID());
                    json.put("UnitName", cartInfoModel.getUnitName());
                    json.put("MarkedPrice", new Double(cartInfoModel.getMarkedPrice()));
                    json.put("Weight", cartInfoModel.getWeight());
                    json.put("Package", cartInfoModel.getPackage());
                    json.put("Discount", cartInfoModel.getDiscount());
                    array.put(json);
                }
                String ShoppingCartData = array.toString();
                requestParam.add(new BasicNameValuePair("ShoppingCartData", ShoppingCartData));
                // Blocking post that returns the response body. It is only allowed here because
                // this code runs off the main thread.
                responseStr = client
                        .post(url, requestParam, SubmitOrderActivity.this);
                Bundle bundle = new Bundle();
                bundle.putString("Result", responseStr);
                Message message = new Message();
                message.what = 0;
                message.setData(bundle);
                // handler was created on the main thread, so its handleMessage runs there and may
                // touch views.
                handler.sendMessage(message);
            } catch (Exception e) {
                e.printStackTrace();
                Bundle bundle = new Bundle();
                bundle.putString("message", "网络异常");
                Message message = new Message();
                message.what = 0;
                message.setData(bundle);
                // Any failure while building or sending the request ends up here, including JSON
                // and number-format errors.
                exceptionHandler.sendMessage(message);
            }
        }
    };
    /**
     * Reports a failed save: closes the progress dialog, stops the save thread's looper and shows
     * the message carried in the bundle.
     */
    @SuppressLint("HandlerLeak")
    Handler exceptionHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                Bundle bundle = msg.getData();
                String message = bundle.getString("message");
                ProcessDialogUtils.closeProgressDilog();
                if (mHandler != null) {
                    // Drops anything still queued for the save thread before quitting its looper,
                    // so the thread started by SaveInfo ends.
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.getLooper().quit();
                }
                ToastUtil.showShortToast(SubmitOrderActivity.this, message);
            }
        }
    };
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                ProcessDialogUtils.closeProgressDilog();
                Bundle bundle = msg.getData();
                String result = bundle.getString("Result");
                if (mHandler != null) {
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.getLooper().quit();
                }
                JSONObject jobject;
                try {
                    jobject = new JSONObject(result);
                    int statusCode = jobject.optInt("Status");
                    // getString throws when "Message" is absent. That case, and a body that is not
                    // JSON, falls into the catch and shows the network error.
                    String Msg = jobject.getString("Message");
                    if (statusCode == 0) {
                        Intent intent = new Intent();
                        Bundle bd = new Bundle();
                        intent.putExtras(bd);
                        // Result code 101 with an empty bundle tells the calling screen that the
                        // order was saved.
                        setResult(101, intent);
                        SubmitOrderActivity.this.finish();
                        ToastUtil.showShortToast(SubmitOrderActivity.this,
                                Msg);
                    } else if (statusCode == -4
                            || statusCode == -990
                            || statusCode == -3
                            || statusCode == -2) {
                        AlertAnimateUtil.showReLoginDialog(
                                SubmitOrderActivity.this, "异常登录", Msg);
                    } else {
                        ToastUtil.showShortToast(SubmitOrderActivity.this,
                                Msg);
                    }
                } catch (Exception e) {
                    ProcessDialogUtils.closeProgressDilog();
                    e.printStackTrace();
                    ToastUtil.showShortToast(SubmitOrderActivity.this, "网络异常");
                }
            }
        }
    };

    /**
     * Shows the progress dialog, which the result handlers close, then starts a new save thread
     * and posts saveRunnable to it. The second HandlerThread argument is the thread priority.
     */
    private void SaveInfo() {
        ProcessDialogUtils.showProcessDialog(this);
        handlerThread = new HandlerThread("saveThread", 1);
        handlerThread.start();
        mHandler = new Handler(handlerThread.getLooper());
        mHandler.post(saveRunnable);
    }

    /**
     * Fetches rows for one picker and opens the dialog. The sourceCode string selects both the
     * request built here and the row mapping applied to the reply.
     */
    private void baseinfo(String sourceCode) {
        ProcessDialogUtils.showProcessDialog(this);
        RequestParams params = new RequestParams();
        // Staff and department use dedicated actions, with empty name and code filters. Department
        // also asks only for end-level rows through IsOnlyDisplayEnd.
        if (sourceCode.equals("StaffName")) {
            params.put("Action", "GetStaffDataSource");
            params.put("StaffName", "");
            params.put("StaffCode", "");
        } else if (sourceCode.equals("OrganizationName")) {
            params.put("Action", "GetOrganizationDataSource");
            params.put("OrganizationName", "");
            params.put("OrganizationCode", "");
            params.put("IsOnlyDisplayEnd", "true");
        } else {
            // Channel and customer type share the generic action, which takes the source code as
            // DataSourceCode.
            params.put("Action", "GetDataSource");
            params.put("DataSourceCode", sourceCode);
        }

        params.put("AccountCode", mAccountCode);
        params.put("UserCode", mUserCode);
        params.put("UserPassword", mPassword);
        params.put("SessionKey", mSessionKey);

        String url = String.format("http://%s:%s/WebService/SMD/DKSMD.aspx", mServerAddressIp, mServerAddressPort);

        client.post(url, params, new AsyncHttpResponseHandler(this) {
            @Override
            public void onSuccess(int arg0, String arg1) {
                super.onSuccess(arg0, arg1);
                // Both lists are replaced on every reply, so a picker never shows rows left from
                // the previous source.
                baseinfolist = new ArrayList<SubOrderBaseInfo>();
                infolist = new ArrayList<SubOrderBaseInfo>();
                try {
                    JSONObject result = new JSONObject(arg1);
                    // Result holds a JSON array in text form; each element is parsed again from
                    // its string form.
                    if (result.getInt("Status") == 0) {
                        JSONArray array = new JSONArray(
                                result.getString("Result"));
                        if (sourceCode.equals("T_MST_Channel")) {
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject json = (JSONObject) new JSONObject(
                                        array.getString(i));
                                SubOrderBaseInfo bsInfo = new SubOrderBaseInfo();

                                // getInt and getString throw when a key is missing. The catch
                                // below then swallows the error and the dialog is not opened.
                                bsInfo.setChannelID(json.getInt("ChannelID"));
                                bsInfo.setChannelName(json
                                        .getString("ChannelName"));

                                baseinfolist.add(bsInfo);

                            }
                            // showltDialog reads infolist, so it has to be assigned before the
                            // dialog opens.
                            infolist = baseinfolist;
                            showltDialog(sourceCode);

                        }
                        if (sourceCode.equals("CustomerType")) {
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject json = (JSONObject) new JSONObject(
                                        array.getString(i));
                                SubOrderBaseInfo bsInfo = new SubOrderBaseInfo();
                                bsInfo.setCustomerType(json
                                        .getInt("CustomerType"));
                                bsInfo.setCustomerTypeName(json
                                        .getString("CustomerTypeName"));

                                baseinfolist.add(bsInfo);

                            }
                            infolist = baseinfolist;
                            showltDialog(sourceCode);
                        }
                        if (sourceCode.equals("OrganizationName")) {
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject json = (JSONObject) new JSONObject(
                                        array.getString(i));
                                SubOrderBaseInfo bsInfo = new SubOrderBaseInfo();
                                bsInfo.setOrganizationID(json
                                        .getInt("OrganizationID"));
                                bsInfo.setOrganizationName(json
                                        .getString("OrganizationName"));
                                bsInfo.setOrganizationCode(json
                                        .getString("OrganizationCode"));
                                // optString returns "" when the full name is missing, so that
                                // field never blocks the list.
                                bsInfo.setOrganizationFullName(json.optString("OrganizationFullName"));
                                baseinfolist.add(bsInfo);

                            }
                            infolist = baseinfolist;
                            showltDialog(sourceCode);
                        }
                        if (sourceCode.equals("StaffName")) {
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject json = (JSONObject) new JSONObject(
                                        array.getString(i));
                                SubOrderBaseInfo bsInfo = new SubOrderBaseInfo();
                                bsInfo.setStaffID(json.getInt("StaffID"));
                                bsInfo.setStaffName(json.getString("StaffName"));
                                bsInfo.setOrganizationName(json
                                        .getString("OrganizationName"));
                                bsInfo.setStaffCode(json.getString("StaffCode"));
                                bsInfo.setOrganizationFullName(json.optString("OrganizationFullName"));
                                baseinfolist.add(bsInfo);

                            }
                            infolist = baseinfolist;
                            showltDialog(sourceCode);
                        }

                    } else if (result.getInt("Status") == -4
                            || result.getInt("Status") == -990
                            || result.getInt("Status") == -3
                            || result.getInt("Status") == -2) {
                        AlertAnimateUtil.showReLoginDialog(SubmitOrderActivity.this, "异常登录",
                                result.getString("Message"));
                    } else {
                        ToastUtil.showShortToast(SubmitOrderActivity.this,
                                result.getString("Message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached after every success path and after JSON errors, so the progress dialog
                // shown at the start is always closed.
                ProcessDialogUtils.closeProgressDilog();
            }

            @Override
            public void onFailure(Throwable arg0, String arg1) {
                super.onFailure(arg0, arg1);
                // The server's failure text is preferred; otherwise the generic network message is
                // shown.
                if (arg1 != null && arg1.length() > 0) {
                    ToastUtil.showShortToast(SubmitOrderActivity.this,
                            arg1);
                } else {
                    ToastUtil.showShortToast(SubmitOrderActivity.this, "网络异常");
                }
                ProcessDialogUtils.closeProgressDilog();

            }
        });
    }

    /**
     * Requests customer-specific prices for every cart line, identified by CodeID and GradeID, and
     * on success chains into UpdateMarkedPrice.
     */
    private void LoadData() {
        ProcessDialogUtils.showProcessDialog(this);
        RequestParams params = new RequestParams();
        params.put("Action", "GetOrderPriceAndroid");

        params.put("AccountCode", mAccountCode);
        params.put("UserCode", mUserCode);
        params.put("UserPassword", mPassword);
        params.put("SessionKey", mSessionKey);
        // Prices depend on the customer, so this call follows showData and the department picker.
        params.put("CustomerID", strCustomerID);
        JSONArray array = new JSONArray();
        for (CartInfoModel cartInfoModel : orderlist) {
            JSONObject json = new JSONObject();

            try {
                json.put("CodeID", cartInfoModel.getCodeID());
                json.put("GradeID", cartInfoModel.getGradeID());
                array.put(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        params.put("OrderDetail", array.toString());
        String url = String.format("http://%s:%s/WebService/SMD/DKSMD.aspx", mServerAddressIp,
                mServerAddressPort);

        client.post(url, params, new AsyncHttpResponseHandler(this) {
            @Override
            public void onSuccess(int arg0, String arg1) {
                super.onSuccess(arg0, arg1);
                try {
                    JSONObject jobj = new JSONObject(arg1);
                    int status = jobj.getInt("Status");
                    if (status == 0) {
                        JSONArray jarray = new JSONArray(jobj.getString("Result"));
                        // An empty Result changes nothing and skips the list-price update as well.
                        if (jarray.length() > 0) {
                            orderPriceList = new ArrayList<CartInfoModel>();
                            for (int i = 0; i < jarray.length(); i++) {
                                JSONObject json = (JSONObject) jarray.opt(i);
                                CartInfoModel cartInfoModel = new CartInfoModel();
                                cartInfoModel.setCodeID(json.optInt("CodeID"));
                                cartInfoModel.setGradeID(json.optInt("GradeID"));
                                // A row without OrderPrice yields "0.0". UpdateMarkedPrice later
                                // replaces a zero sales price with the list price.
                                cartInfoModel.setSalesPrice(
                                        String.valueOf(json.has("OrderPrice") ? json.optDouble("OrderPrice") : 0.0)
                                );
                                orderPriceList.add(cartInfoModel);
                            }
                            // Matches on both CodeID and GradeID. Every cart line with that pair
                            // gets the new price, and lines missing from the reply keep their
                            // current price.
                            for (int i = 0; i < orderPriceList.size(); i++) {
                                CartInfoModel revised = orderPriceList.get(i);
                                for (int j = 0; j < orderlist.size(); j++) {
                                    if (orderlist.get(j).getCodeID() == revised.getCodeID()
                                            && orderlist.get(j).getGradeID() == revised.getGradeID()) {
                                        CartInfoModel cartInfoModel = orderlist.get(j);
                                        cartInfoModel.setSalesPrice(revised.getSalesPrice());
                                        orderlist.set(j, cartInfoModel);
                                    }
                                }
                            }
                            // The total is recomputed before the adapter refresh so the list and
                            // totalTv show the new prices together.
                            calculate();
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                                adapter.setFlag(false);
                            }
                            //根据CodeID,GradeID调用网络获取最新的标准价
                            UpdateMarkedPrice();
                        }
                    } else if (status == -4
                            || jobj.getInt("Status") == -990
                            || status == -3
                            || status == -2) {
                        AlertAnimateUtil.showReLoginDialog(SubmitOrderActivity.this, "异常登录",
                                jobj.getString("Message"));
                    } else {
                        ToastUtil.showShortToast(SubmitOrderActivity.this,
                                jobj.getString("Message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ProcessDialogUtils.closeProgressDilog();
            }

            @Override
            public void onFailure(Throwable arg0, String arg1) {
                super.onFailure(arg0, arg1);
                if (arg1 != null && arg1.length() > 0) {
                    ToastUtil.showShortToast(SubmitOrderActivity.this,
                            arg1);
                } else {
                    ToastUtil.showShortToast(SubmitOrderActivity.this, "网络异常");
                }
                ProcessDialogUtils.closeProgressDilog();

            }
        });
    }

    /**
     * Fetches list prices for every cart line by department code and channel, writes them to
     * MarkedPrice, and fills in any sales price that is still zero.
     */
    private void UpdateMarkedPrice() {
        ProcessDialogUtils.showProcessDialog(this);
        RequestParams params = new RequestParams();
        params.put("Action", "GetMarkedPriceAndroid");

        params.put("AccountCode", mAccountCode);
        params.put("UserCode", mUserCode);
        params.put("UserPassword", mPassword);
        params.put("SessionKey", mSessionKey);
        // Department code and channel id decide which list price the server returns; both come
        // from showData or the pickers.
        params.put("OrganizationCode", strOrganizationCode);
        params.put("ChannelID", strChannelID);
        JSONArray array = new JSONArray();
        for (CartInfoModel cartInfoModel : orderlist) {
            JSONObject json = new JSONObject();

            try {
                json.put("CodeID", cartInfoModel.getCodeID());
                json.put("GradeID", cartInfoModel.getGradeID());
                array.put(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        params.put("OrderDetail", array.toString());
        String url = String.format("http://%s:%s/WebService/SMD/DKSMD.aspx", mServerAddressIp,
                mServerAddressPort);

        client.post(url, params, new AsyncHttpResponseHandler(this) {
            @Override
            public void onSuccess(int arg0, String arg1) {
                super.onSuccess(arg0, arg1);
                try {
                    JSONObject jobj = new JSONObject(arg1);
                    int status = jobj.getInt("Status");
                    if (status == 0) {
                        JSONArray jarray = new JSONArray(jobj.getString("Result"));
                        if (jarray.length() > 0) {
                            for (int i = 0; i < jarray.length(); i++) {
                                JSONObject json = (JSONObject) jarray.opt(i);
                                int codeID = json.optInt("CodeID");
                                int gradeID = json.optInt("GradeID");
                                for (int j = 0; j < orderlist.size(); j++) {
                                    if (orderlist.get(j).getCodeID() == codeID
                                            && orderlist.get(j).getGradeID() == gradeID) {
                                        // Precedence is ChannelPrice, then BasePrice, then
                                        // StandardPrice, then "0.00" when none of them is present.
                                        if (json.has("ChannelPrice")) {
                                            orderlist.get(j).setMarkedPrice(
                                                    NumberUtil.DoubleToString(json.getDouble("ChannelPrice")));
                                        } else {
                                            if (json.has("BasePrice")) {
                                                orderlist.get(j).setMarkedPrice(
                                                        NumberUtil.DoubleToString(json.getDouble("BasePrice")));
                                            } else if (json.has("StandardPrice")) {
                                                orderlist.get(j).setMarkedPrice(
                                                        NumberUtil.DoubleToString(json.getDouble("StandardPrice")));
                                            } else {
                                                orderlist.get(j).setMarkedPrice("0.00");
                                            }
                                        }

                                        //当标准价被更新，若售价为0，则用标准价替换
                                        if (new Double(orderlist.get(j).getSalesPrice()) == 0) {
                                            orderlist.get(j).setSalesPrice(
                                                    orderlist.get(j).getMarkedPrice());
                                        }
                                    }
                                }
                            }
                            // Recomputes the total because sales prices may have changed above.
                            calculate();
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                                adapter.setFlag(false);
                            }
                        }
                    } else if (status == -4
                            || jobj.getInt("Status") == -990
                            || status == -3
                            || status == -2) {
                        AlertAnimateUtil.showReLoginDialog(SubmitOrderActivity.this, "异常登录",
                                jobj.getString("Message"));
                    } else {
                        ToastUtil.showShortToast(SubmitOrderActivity.this,
                                jobj.getString("Message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ProcessDialogUtils.closeProgressDilog();
            }

            @Override
            public void onFailure(Throwable arg0, String arg1) {
                super.onFailure(arg0, arg1);
                if (arg1 != null && arg1.length() > 0) {
                    ToastUtil.showShortToast(SubmitOrderActivity.this,
                            arg1);
                } else {
                    ToastUtil.showShortToast(SubmitOrderActivity.this, "网络异常");
                }
                ProcessDialogUtils.closeProgressDilog();

            }
        });
    }

    /**
     * Shows the full-screen picker for the source in code, listing infolist, with a search box
     * that filters it. A tap stores the chosen id and label and closes the dialog.
     */
    @SuppressLint("InflateParams")
    private void showltDialog(String code) {
        // Stored in a field because the search watcher and the item listener run later and must
        // know which source is open.
        name = code;
        // One dialog is reused by all pickers; a fresh layout is inflated on every opening.
        if (mDialog == null) {
            mDialog = new AlertDialog.Builder(this).create();
        }
        mDialog.setCanceledOnTouchOutside(false);
        View layout = LayoutInflater.from(this).inflate(
                R.layout.dialog_choose, null);

        Window window = mDialog.getWindow();
        window.setWindowAnimations(R.style.bottom_up_animation);
        // setContentView is called after show so the custom layout replaces the content
        // AlertDialog installs when it is first shown.
        mDialog.show();
        mDialog.setContentView(layout);

        window.setGravity(Gravity.CENTER);
        // 设置对话框尺寸为全屏
        window.setLayout(getWindowManager().getDefaultDisplay().getWidth(),
                getWindowManager().getDefaultDisplay().getHeight());

        mDialog.setCanceledOnTouchOutside(true); // 点击外部可关闭

        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM); // 清除flag，允许弹出输入法

        showlist = new ArrayList<SubOrderBaseInfo>();
        // showlist now refers to the same list object as infolist, so with no search text typed,
        // positions map straight onto infolist.
        showlist = infolist;

        selectList = (ListView) layout.findViewById(R.id.select_list);
        edtSearch = (EditText) layout.findViewById(R.id.et_search);

        // Each source has its own adapter type; exactly one of these branches matches a valid
        // name.
        if (name.equals("T_MST_Channel")) {
            SubOrderChannelAdapter adapter = new SubOrderChannelAdapter(this,
                    showlist);
            selectList.setAdapter(adapter);
        }
        if (name.equals("CustomerType")) {
            SubOrderCustomerTypeAdapter adapter = new SubOrderCustomerTypeAdapter(
                    this, showlist);
            selectList.setAdapter(adapter);
        }
        if (name.equals("OrganizationName")) {
            SubOrderOrganizationAdapter adapter = new SubOrderOrganizationAdapter(
                    this, showlist);
            selectList.setAdapter(adapter);
        }
        if (name.equals("StaffName")) {
            SubOrderStaffAdapter adapter = new SubOrderStaffAdapter(this,
                    showlist);
            selectList.setAdapter(adapter);
        }

        edtSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Rebuilds the filtered list on every change of the search text. The match is a
                // case-sensitive substring test, and empty text matches every row because
                // indexOf("") is 0.
                cachelist = new ArrayList<SubOrderBaseInfo>();
                for (int k = 0; k < infolist.size(); k++) {
                    if (name.equals("OrganizationName")) {
                        // Department and staff match against name and code joined together.
                        // Example: searching "A01" finds a department named "Sales" with code
                        // "A01", because "SalesA01" contains it.
                        String str = (infolist.get(k).getOrganizationName()
                                .toString() + infolist.get(k)
                                .getOrganizationCode().toString());
                        if (str.indexOf(edtSearch.getText().toString()) >= 0) {
                            cachelist.add(infolist.get(k));
                        }
                        // showlist and the adapter are reset on every pass of the loop, so after
                        // the last row they hold the full filtered list. With an empty infolist
                        // the previous adapter stays.
                        showlist = cachelist;
                        SubOrderOrganizationAdapter adapter = new SubOrderOrganizationAdapter(
                                SubmitOrderActivity.this, showlist);
                        selectList.setAdapter(adapter);
                    }

                    if (name.equals("CustomerType")) {
                        if (infolist.get(k).getCustomerTypeName().toString()
                                .indexOf(edtSearch.getText().toString()) >= 0) {
                            cachelist.add(infolist.get(k));
                        }
                        showlist = cachelist;
                        SubOrderCustomerTypeAdapter adapter = new SubOrderCustomerTypeAdapter(
                                SubmitOrderActivity.this, showlist);
                        selectList.setAdapter(adapter);
                    }
                    if (name.equals("T_MST_Channel")) {
                        if (infolist.get(k).getChannelName().toString()
                                .indexOf(edtSearch.getText().toString()) >= 0) {
                            cachelist.add(infolist.get(k));
                        }
                        showlist = cachelist;
                        SubOrderChannelAdapter adapter = new SubOrderChannelAdapter(
                                SubmitOrderActivity.this, showlist);
                        selectList.setAdapter(adapter);
                    }
                    if (name.equals("StaffName")) {
                        String str = (infolist.get(k).getStaffName().toString() + infolist
                                .get(k).getStaffCode().toString());
                        if (str.indexOf(edtSearch.getText().toString()) >= 0) {
                            cachelist.add(infolist.get(k));
                        }
                        showlist = cachelist;
                        SubOrderStaffAdapter adapter = new SubOrderStaffAdapter(
                                SubmitOrderActivity.this, showlist);
                        selectList.setAdapter(adapter);
                    }
                }
            }
        });
        selectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // arg2 is a position in the current adapter, which was built from showlist, so
                // each branch reads its row from showlist.
                if (name.equals("T_MST_Channel")) {
                    strChannelID = String.valueOf(showlist.get(arg2)
                            .getChannelID());
                    Channel.setText(showlist.get(arg2).getChannelName()
                            .toString());
                    mDialog.dismiss();
                } else if (name.equals("CustomerType")) {
                    CustomerType.setText(showlist.get(arg2)
                            .getCustomerTypeName().toString());
                    strCustomerType = String.valueOf(showlist.get(arg2)
                            .getCustomerType());
                    mDialog.dismiss();
                } else if (name.equals("StaffName")) {
                    Staff.setText(showlist.get(arg2).getStaffName().toString());
                    strStaffID = String.valueOf(showlist.get(arg2).getStaffID());
                    // clear empties whatever showlist refers to: the filtered cachelist, or
                    // infolist itself when no search text was typed.
                    showlist.clear();
                    mDialog.dismiss();
                } else if (name.equals("OrganizationName")) {
                    Organization.setText(showlist.get(arg2)
                            .getOrganizationName().toString());
                    // Department selection also stores the code that UpdateMarkedPrice needs, then
                    // reprices through LoadData.
                    strOrganizationID = String.valueOf(showlist.get(arg2).getOrganizationID());
                    strOrganizationCode = showlist.get(arg2).getOrganizationCode();
                    mDialog.dismiss();
                    //选择业务部门后，重新获取订单价格与最新的标准价
                    for (int i = 0; i < orderlist.size(); i++) {
                        CartInfoModel cartInfoModel = orderlist.get(i);
                        orderlist.set(i, cartInfoModel);
                    }
                    LoadData();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result with code 100 from the search screen started with request is used;
        // cancelling leaves the form unchanged.
        if (requestCode == request && resultCode == 100 && data != null) {
            OrderSearchInfoModel model = (OrderSearchInfoModel) data.getExtras().getSerializable("SearchInfoModel");
            showData(model);
            // A customer chosen from search locks channel, customer name and customer type.
            setTextEnabled(false);
        }
    }

    @Override
    protected void setTitleBar() {
    }

    /**
     * Looks up a customer by exact code, with the other filters empty. On success it fills the
     * form through showData, which also reprices the lines; when nothing is found it unlocks the
     * fields.
     */
    private void Load(String strCode) {
        ProcessDialogUtils.showProcessDialog(this);
        RequestParams params = new RequestParams();
        params.put("Action", "GetCutomersDataSource");
        params.put("AccountCode", mAccountCode);
        params.put("UserCode", mUserCode);
        params.put("UserPassword", mPassword);
        params.put("SessionKey", mSessionKey);

        params.put("CustomerCode", strCode);
        params.put("CustomerName", "");
        params.put("ChannelID", "");
        params.put("CustomerType", "");

        String url = String.format("http://%s:%s/WebService/SMD/DKSMD.aspx", mServerAddressIp,
                mServerAddressPort);

        client.post(url, params, new AsyncHttpResponseHandler(this) {
            @Override
            public void onSuccess(int arg0, String arg1) {
                super.onSuccess(arg0, arg1);
                try {
                    JSONObject jobj = new JSONObject(arg1);

                    if (jobj.getInt("Status") == 0) {
                        JSONArray jsonArray = new JSONArray(jobj.getString("Result"));
                        // No match: the customer id and filing id are cleared, so the submit guard
                        // lets the order through with whatever the user types.
                        if (jsonArray.length() == 0) {
                            strCustomerID = null;
                            mFilngID = null;
                            setTextEnabled(true);
                            ProcessDialogUtils.closeProgressDilog();
                            return;
                        }
                        // Only the first matching customer is used.
                        JSONObject jsonObject = new JSONObject(jsonArray.getString(0));
                        OrderSearchInfoModel model = new OrderSearchInfoModel();
                        // 客户名称
                        model.setCustomerName(jsonObject.getString("CustomerName"));
                        // 客户编码
                        model.setCustomerCode(jsonObject.getString("CustomerCode"));
                        // 客户ID
                        int customerId = jsonObject.optInt("CustomerID");
                        // 渠道ID
                        int channelId = jsonObject.optInt("ChannelID");
                        //建档ID
                        String mFilngID = jsonObject.optString("FilingID");
                        model.setChannelId(channelId);
                        model.setFilingID(mFilngID);
                        // 渠道名称
                        model.setChannelName(jsonObject.optString("ChannelName"));
                        // 电话号码
                        model.setTelephone(jsonObject.optString("Telephone"));
                        // 地址
                        model.setAddress(jsonObject.optString("Address"));
                        // 业务员ID
                        model.setStaffId(jsonObject.optInt("StaffID"));
                        // 业务员名称
                        model.setStaffName(jsonObject.optString("StaffName"));

                        model.setCustomerType(jsonObject.optInt("CustomerType"));
                        model.setCustomerTypeName(jsonObject.optString("CustomerTypeName"));

                        model.setOrganizationId(jsonObject.optInt("OrganizationID"));
                        model.setOrganizationCode(jsonObject.optString("OrganizationCode"));
                        model.setOrganizationName(jsonObject.optString("OrganizationName"));
                        model.setCustomerId(customerId);
                        // showData also starts LoadData, so repricing follows every successful
                        // lookup.
                        showData(model);
                        setTextEnabled(false);
                    } else if (jobj.getInt("Status") == -4
                            || jobj.getInt("Status") == -990
                            || jobj.getInt("Status") == -3
                            || jobj.getInt("Status") == -2) {
                        AlertAnimateUtil.showReLoginDialog(SubmitOrderActivity.this, "异常登录",
                                jobj.getString("Message"));
                        ProcessDialogUtils.closeProgressDilog();
                        setTextEnabled(true);
                    } else {
                        setTextEnabled(true);
                        ToastUtil.showShortToast(getApplicationContext(),
                                jobj.getString("Message"));
                        ProcessDialogUtils.closeProgressDilog();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    setTextEnabled(true);
                }
                // Closes the progress dialog once more after every path through the handler,
                // including JSON errors.
                ProcessDialogUtils.closeProgressDilog();
            }

            @Override
            public void onFailure(Throwable arg0, String arg1) {
                super.onFailure(arg0, arg1);
                // A failed lookup unlocks the fields so the user can enter the customer by hand.
                setTextEnabled(true);
                if (arg1 != null && arg1.length() > 0) {
                    ToastUtil.showShortToast(getApplicationContext(), arg1);
                } else {
                    ToastUtil.showShortToast(getApplicationContext(), "网络异常");
                }
                ProcessDialogUtils.closeProgressDilog();

            }
        });
    }

    /**
     * Copies a customer into every form field and into the ids that will be sent. It overwrites
     * any earlier picker choices, then reprices the cart through LoadData.
     */
    private void showData(OrderSearchInfoModel model) {
        // 客户编码
        strCustomerCode = model.getCustomerCode();
        CustomerCode.setText(strCustomerCode);
        //建档ID
        mFilngID = model.getFilingID();
        // 客户名称
        strCustomerName = model.getCustomerName();
        CustomerName.setText(strCustomerName);
        // 渠道ID
        strChannelID = String.valueOf(model.getChannelId());
        // 客户类型
        strCustomerType = String.valueOf(model.getCustomerType());
        // 客户ID
        strCustomerID = String.valueOf(model.getCustomerId());
        // 地址
        strAddress = model.getAddress();
        // 电话号码
        strTelephone = model.getTelephone();
        Telephone.setText(strTelephone);
        Address.setText(strAddress);
        // 设置渠道名称
        String channelName = model.getChannelName();
        strChannelID = String.valueOf(model.getChannelId());
        Channel.setText(channelName);
        strCustomerType = String.valueOf(model.getCustomerType());
        CustomerType.setText(model.getCustomerTypeName());
        strOrganizationID = String.valueOf(model.getOrganizationId());
        strOrganizationCode = model.getOrganizationCode();
        Organization.setText(model.getOrganizationName());
        strStaffID = String.valueOf(model.getStaffId());
        Staff.setText(model.getStaffName());
        for (int i = 0; i < orderlist.size(); i++) {
            CartInfoModel cartInfoModel = orderlist.get(i);
            orderlist.set(i, cartInfoModel);
        }
        // LoadData uses the strCustomerID just set; its success then triggers UpdateMarkedPrice
        // with the department code and channel set above.
        LoadData();
    }

    // 设置相关选项是否编辑
    private void setTextEnabled(boolean yesORno) {
        Channel.setEnabled(yesORno);
        CustomerName.setEnabled(yesORno);
        CustomerType.setEnabled(yesORno);
    }
}
