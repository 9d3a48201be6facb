/*
 * Builds the basic customer-info tab of a filing form, and keeps picked values as display text
 * plus string IDs in public fields. Tapping a picker row hides the keyboard and calls baseinfo,
 * which posts a GetDataSource request and parses the result into the static lists on Comment. It
 * then opens one of three list dialogs with a search box; the search filters a copy of the list
 * and a tap writes the choice back. Picking a customer status also calls Limits, which recolours
 * required-field titles here and in three sibling fragments of the host NewFillingActivity. The
 * single mDialog, key, lvSelect and etSearch are shared by every picker, so only one dialog is
 * live at a time.
 */
package com.tortenia.ibosshj.activity.filling;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.activity.common.IBossBaseFragment;
import com.tortenia.ibosshj.adapter.AeroAdapter;
import com.tortenia.ibosshj.adapter.BbaseAdapter;
import com.tortenia.ibosshj.adapter.PropertyAdapter;
import com.tortenia.ibosshj.adapter.RankAdapter;
import com.tortenia.ibosshj.adapter.StateAdapter;
import com.tortenia.ibosshj.constant.Comment;
import com.tortenia.ibosshj.model.BaseInfo;
import com.tortenia.ibosshj.model.LimitesInfo;
import com.tortenia.ibosshj.model.StateAndRankInfo;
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
 * 基本信息
 */
public class BaseInfoFragment extends IBossBaseFragment {

    /****
     * =============控件定义====================
     */
    public EditText etCustomer;
    public EditText edtContactPerson;
    public EditText edtPhoneNumber;
    public EditText etCustomerAddress;
    public TextView tvCustomerState;
    public TextView tvCustomerStateTitle;
    public TextView tvChannel;
    public TextView tvChannelTitle;
    public TextView tvCustomerType;
    public TextView tvCustomerTypeTitle;
    public TextView tvCustomerLevel;
    public TextView tvCustomerLevelTitle;
    private LinearLayout llCustomerLevel;
    public TextView tvCustomerArea;
    private TextView tvCustomerAreaTitle;
    public TextView tvDetailAddressTitle;
    public EditText etDetailAddress;
    private LinearLayout llCustomerArea;
    private LinearLayout llCustomerStatus;
    private LinearLayout llChannel;
    private LinearLayout llCustomerType;
    public CheckBox ckValid;
    private TextView tvContactPersonTitle;

    /****
     * ==============数据定义==============
     */
    public String mCustomerStateId, mRankId, mChannel, mChannelId, mCustomerArea, mCustomerType,
                sIsAllowChangeAddress, mCustomerTypeId, mCustomerAreaId;
    /**
     * Created lazily by the first picker and reused by all three dialog methods; each call
     * inflates a new content view into it.
     */
    private AlertDialog mDialog;

    /**
     * Holds either freshly parsed BaseInfo rows or the current search matches; the picker click
     * handlers clear it after a selection.
     */
    private List<BaseInfo> baseInfosList;
    /**
     * Rebuilt empty at the start of every baseinfo response, then filled for the status or rank
     * data sources.
     */
    public List<StateAndRankInfo> stateAndRankInfo;
    /**
     * Scratch list for search matches in the status and rank dialogs, replaced on each keystroke
     * before it is published to Comment.
     */
    public List<StateAndRankInfo> stateAndRankInfoLists;
    /**
     * Rows from the StatusWithAttribute source whose StatusID equals the selected status; Limits
     * replaces it on each call.
     */
    public List<LimitesInfo> limitsList;

    /**
     * Set on any change to the phone field, including programmatic setText calls such as the one
     * that clears a masked number.
     */
    public boolean isEdited = false;
    /**
     * Data source code of the dialog shown last; the status and rank click handlers read it
     * through BaseInfoFragment.this.key.
     */
    private String key;
    /**
     * Point at the views inside the current dialog's inflated layout and are reassigned each time
     * a picker dialog opens.
     */
    private ListView lvSelect;
    private EditText etSearch;

    /**
     * Binds every view of the layout; it must run before setOnClick, which registers listeners on
     * several of these fields.
     */
    @Override
    protected void findViewById() {
        tvContactPersonTitle = (TextView) findView(R.id.contactPersonTitle);
        tvCustomerAreaTitle = (TextView) findView(R.id.customerAreaTitle);
        etCustomer = (EditText) findView(R.id.et_customer_name);
        edtContactPerson = (EditText) findView(R.id.et_contact_person);
        edtPhoneNumber = (EditText) findView(R.id.et_contact_phone);
        // A numeric input type makes the keyboard show digits only; a masked value containing '*'
        // still comes from setText.
        edtPhoneNumber.setInputType(InputType.TYPE_CLASS_NUMBER);

        etCustomerAddress = (EditText) findView(R.id.et_address);
        tvCustomerState = (TextView) findView(R.id.tv_customer_status);
        tvCustomerStateTitle = (TextView) findView(R.id.customerStatusTitle);
        // These four titles are always red, unlike the contact, area and detail address titles,
        // which Limits recolours per status.
        tvCustomerStateTitle.setTextColor(Color.RED);
        tvChannel = (TextView) findView(R.id.tv_channel);
        tvChannelTitle = (TextView) findView(R.id.channelTitle);
        tvChannelTitle.setTextColor(Color.RED);
        tvCustomerType = (TextView) findView(R.id.tv_customer_type);
        tvCustomerTypeTitle = (TextView) findView(R.id.customerTypeTitle);
        tvCustomerTypeTitle.setTextColor(Color.RED);
        tvCustomerLevel = (TextView) findView(R.id.tv_customer_level);
        tvCustomerLevelTitle = (TextView) findView(R.id.customerLevelTitle);
        tvCustomerLevelTitle.setTextColor(Color.RED);
        llCustomerLevel = (LinearLayout) findView(R.id.customerLevelLin);
        tvCustomerArea = (TextView) findView(R.id.tv_customer_area);
        tvDetailAddressTitle = (TextView) findView(R.id.detailAddressTitle);
        etDetailAddress = (EditText) findView(R.id.et_detail_address);
        llCustomerArea = (LinearLayout) findView(R.id.customerAreaLin);
        llCustomerStatus = (LinearLayout) findView(R.id.customerStatusLin);
        llChannel = (LinearLayout) findView(R.id.channelLin);
        llCustomerType = (LinearLayout) findView(R.id.customerTypeLin);
        ckValid = (CheckBox) findView(R.id.flagCheck);
    }

    /**
     * The tab inflates the same layout id as the new-report screen, and every findView id above is
     * expected in it.
     */
    @Override
    protected int initContentView() {
        return R.layout.activity_new_report;
    }

    /**
     * Nothing is loaded up front; each list is fetched only when its picker row is tapped.
     */
    @Override
    protected void initData() {

    }

    /**
     * Wires the phone field, the detail-address focus rule and the five picker rows; each row
     * passes its data source code to baseinfo.
     */
    @Override
    protected void setOnClick() {

        // 号码含有掩码时，按删除键清空整个号码
        edtPhoneNumber.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of a delete press on a value containing '*' is handled, so
                // normal editing of an unmasked number is untouched.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                        && edtPhoneNumber.getText().toString().contains("*")) {
                    // Clearing the whole text and returning true consumes the event, so the usual
                    // one-character delete does not also run; the clear also fires the watcher
                    // below.
                    edtPhoneNumber.setText("");
                    return true;
                } else
                    return false;
            }
        });
        edtPhoneNumber.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the flag is set; nothing here tells a manual edit from a value loaded by
                // code.
                isEdited = true;
            }
        });

        // 详细地址的监听
        etDetailAddress.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // The address is rebuilt only when focus leaves the detail field,
                // sIsAllowChangeAddress is exactly "0" and a district name has been picked.
                if (!b && "0".equals(sIsAllowChangeAddress)
                        && mCustomerArea != null && mCustomerArea.length() > 0) {
                    // The full address is the district name, a '#' and the detail text, e.g.
                    // "Central" and "Road 5" give "Central#Road 5"; the same rule runs again after
                    // a district is picked.
                    etCustomerAddress.setText(mCustomerArea + "#"
                            + etDetailAddress.getText().toString());
                }
            }
        });
        // 客户区域
        llCustomerArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((InputMethodManager) tvCustomerArea.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // Hiding the keyboard first keeps it from covering the full-screen dialog that
                // opens when the district list arrives.
                baseinfo("T_MST_District");
            }
        });
        // 渠道
        llChannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((InputMethodManager) tvChannel.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // The channel source is parsed into BaseInfo channel fields and shown with
                // BbaseAdapter.
                baseinfo("T_MST_Channel");
            }
        });
        // 客户类型
        llCustomerType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((InputMethodManager) tvCustomerType.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // The CustomerType source fills the BaseInfo property fields and uses
                // PropertyAdapter.
                baseinfo("CustomerType");
            }
        });
        // 程度
        llCustomerLevel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((InputMethodManager) tvCustomerLevel.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // CustomersTypeID is the only source routed to showDialog and RankAdapter; a pick
                // fills tvCustomerLevel and mRankId.
                baseinfo("CustomersTypeID");
            }
        });
        // 阶段
        llCustomerStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((InputMethodManager) tvCustomerState.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // CustomerStatus is the only source whose selection also triggers a Limits
                // request.
                baseinfo("CustomerStatus");
            }
        });
    }

    /*判断权限*/
    public void Limits(int ID) {
        // Replaced before the request, so during the call the list is empty, and it stays empty if
        // the request fails.
        limitsList = new ArrayList<>();
        // Every exit of the response handlers closes this progress dialog again.
        ProcessDialogUtils.showProcessDialog(getActivity());
        RequestParams requestParams = new RequestParams();
        requestParams.put("Action", "GetDataSource");
        requestParams.put("AccountCode", mAccountCode);
        requestParams.put("UserCode", mUserCode);
        requestParams.put("UserPassword", mPassword);
        requestParams.put("SessionKey", mSessionKey);
        // Uses the same endpoint and credential fields as baseinfo; only the data source code is
        // fixed here.
        requestParams.put("DataSourceCode", "StatusWithAttribute");
        String url = String.format("http://%s:%s/WebService/SMD/DKSMD.aspx",
                mServerAddressIp, mServerAddressPort);
        client.post(url, requestParams, new AsyncHttpResponseHandler(getActivity()) {
            @Override
            public void onSuccess(int statusCode, String content) {
                // The base handler is called first, before the body is parsed.
                super.onSuccess(statusCode, content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // A Status of 0 means the Result field holds a JSON array encoded as a string,
                    // which is why it is parsed a second time.
                    if (jsonObject.getInt("Status") == 0) {
                        JSONArray result = new JSONArray(jsonObject.getString("Result"));
                        for (int i = 0; i < result.length(); i++) {
                            // Each array element is read as a string and parsed again, so elements
                            // may arrive as JSON text rather than nested objects.
                            JSONObject resultItem = new JSONObject(result.getString(i));
                            // Rows for other statuses are skipped. If no row matches, every title
                            // below ends up black, so no optional field is marked required.
                            if (ID == resultItem.getInt("StatusID")) {
                                LimitesInfo limitesInfo = new LimitesInfo();
                                limitesInfo.setStatusID(resultItem.getInt("StatusID"));
                                limitesInfo.setAttributeID(resultItem.getInt("AttributeID"));
                                // AttributeName is optional in a row; a row without it is kept but
                                // cannot mark any title, since the loop below skips empty names.
                                if (resultItem.has("AttributeName")) {
                                    limitesInfo.setAttributeName(resultItem.getString("AttributeName"));
                                }
                                limitesInfo.setStatusName(resultItem.getString("StatusName"));
                                limitsList.add(limitesInfo);
                            }
                        }

                        // The cast throws ClassCastException if the fragment sits in any other
                        // activity.
                        NewFillingActivity activity = (NewFillingActivity) getActivity();

                        // Every title this method can mark red is first reset to black, so
                        // switching status never leaves marks from the previous one.
                        tvContactPersonTitle.setTextColor(Color.BLACK);
                        tvCustomerAreaTitle.setTextColor(Color.BLACK);
                        tvDetailAddressTitle.setTextColor(Color.BLACK);
                        activity.achievementInfoFragment.tvDepartmentTitle.setTextColor(Color.BLACK);
                        activity.achievementInfoFragment.tvIntermidiateCustomerTitle.setTextColor(Color.BLACK);
                        activity.achievementInfoFragment.tvIntermidiateCustomerStaffTitle.setTextColor(Color.BLACK);
                        activity.achievementInfoFragment.tvTransactionDateTitle.setTextColor(Color.BLACK);
                        activity.achievementInfoFragment.tvTransactionAmountTitle.setTextColor(Color.BLACK);
                        activity.achievementInfoFragment.tvFillingFeesTitle.setTextColor(Color.BLACK);
                        activity.achievementInfoFragment.tvDiscussResultTitle.setTextColor(Color.BLACK);
                        activity.decorationInfoFragment.tvRoomAreaTitle.setTextColor(Color.BLACK);
                        activity.decorationInfoFragment.tvDecorationProgressTitle.setTextColor(Color.BLACK);
                        activity.decorationInfoFragment.tvFurnitureColorTitle.setTextColor(Color.BLACK);
                        activity.decorationInfoFragment.tvHouseTypeTitle.setTextColor(Color.BLACK);
                        activity.decorationInfoFragment.tvDecorationCompanyTitle.setTextColor(Color.BLACK);
                        activity.decorationInfoFragment.tvShowWayTitle.setTextColor(Color.BLACK);
                        activity.decorationInfoFragment.tvStartDateTitle.setTextColor(Color.BLACK);
                        activity.privacyInfoFragment.tvBirthdayTitle.setTextColor(Color.BLACK);
                        activity.privacyInfoFragment.tvOtherContactTitle.setTextColor(Color.BLACK);
                        activity.privacyInfoFragment.tvSexTitle.setTextColor(Color.BLACK);
                        activity.privacyInfoFragment.tvProfessionTitle.setTextColor(Color.BLACK);
                        activity.privacyInfoFragment.tvHobbyTitle.setTextColor(Color.BLACK);
                        activity.privacyInfoFragment.tvLikeStyleTitle.setTextColor(Color.BLACK);
                        activity.privacyInfoFragment.tvCharacteristicTitle.setTextColor(Color.BLACK);
                        activity.privacyInfoFragment.tvEducationTitle.setTextColor(Color.BLACK);
                        activity.privacyInfoFragment.tvLiveCrowdTitle.setTextColor(Color.BLACK);
                        // Each kept row is compared with every known label, and matching is exact
                        // string equality; an unknown name changes nothing.
                        if (limitsList != null && limitsList.size() > 0) {
                            for (int i = 0; i < limitsList.size(); i++) {
                                // Guards the equals calls below against a null name from a row
                                // that lacked AttributeName.
                                if (!TextUtils.isEmpty(limitsList.get(i).getAttributeName())) {
                                    if (limitsList.get(i).getAttributeName().equals("联系人")) {
                                        tvContactPersonTitle.setTextColor(Color.RED);
                                    }
                                    if (limitsList.get(i).getAttributeName().equals("详细地址")) {
                                        tvDetailAddressTitle.setTextColor(Color.RED);
                                    }
                                    if (limitsList.get(i).getAttributeName().equals("客户区域")) {
                                        tvCustomerAreaTitle.setTextColor(Color.RED);
                                    }
                                    if (limitsList.get(i).getAttributeName().equals("业务部门")) {
                                        activity.achievementInfoFragment.tvDepartmentTitle.setTextColor(Color.RED);
                                    }
                                    if (limitsList.get(i).getAttributeName().equals("中间客户")) {
                                        activity.achievementInfoFragment.tvIntermidiateCustomerTitle.setTextColor(Color.RED);
                                    }
                                    if (limitsList.get(i).getAttributeName().equals("中间员工")) {
                                        activity.achievementInfoFragment.tvIntermidiateCustomerStaffTitle.setTextColor(Color.RED);
                                    }
                                    if (limitsList.get(i).getAttributeName().equals("预计成交时间")) {
                                        activity.achievementInfoFragment.tvTransactionDateTitle.setTextColor(Color.RED);
                                    }
                                    if (limitsList.get(i).getAttributeName().equals("预计成交金额")) {
                                        activity.achievementInfoFragment.tvTransactionAmountTitle.setTextColor(Color.RED);
                                    }
                                    if (limitsList.get(i).getAttributeName().equals("报备费用")) {
                                        activity.achievementInfoFragment.tvFillingFeesTitle.setTextColor(Color.RED);
                                    }
                                    if (limitsList.get(i).getAttributeName().equals("洽谈结果")) {
                                        activity.achievementInfoFragment.tvDiscussResultTitle.setTextColor(Color.RED);
                                    }
                                    if (limitsList.get(i).getAttributeName().equals("室内面积")) {
                                        activity.decorationInfoFragment.tvRoomAreaTitle.setTextColor(Color.RED);
                                    }
                                    if (limitsList.get(i).getAttributeName().equals("装修进度")) {
                                        activity.decorationInfoFragment.tvDecorationProgressTitle.setTextColor(Color.RED);
                                    }
                                    if (limitsList.get(i).getAttributeName().equals("家具颜色")) {
                                        activity.decorationInfoFragment.tvFurnitureColorTitle.setTextColor(Color.RED);
                                    }
                                    if (limitsList.get(i).getAttributeName().equals("户型")) {
                                        activity.decorationInfoFragment.tvHouseTypeTitle.setTextColor(Color.RED);
                                    }
                                    if (limitsList.get(i).getAttributeName().equals("装饰公司")) {
                                        activity.decorationInfoFragment.tvDecorationCompanyTitle.setTextColor(Color.RED);
                                    }
                                    if (limitsList.get(i).getAttributeName().equals("展示方式")) {
                                        activity.decorationInfoFragment.tvShowWayTitle.setTextColor(Color.RED);
                                    }
                                    if (limitsList.get(i).getAttributeName().equals("预计开工时间")) {
                                        activity.decorationInfoFragment.tvStartDateTitle.setTextColor(Color.RED);
                                    }
                                    if (limitsList.get(i).getAttributeName().equals("出生日期")) {
                                        activity.privacyInfoFragment.tvBirthdayTitle.setTextColor(Color.RED);
                                    }
                                    if (limitsList.get(i).getAttributeName().equals("其他联系")) {
                                        activity.privacyInfoFragment.tvOtherContactTitle.setTextColor(Color.RED);
                                    }
                                    if (limitsList.get(i).getAttributeName().equals("性别")) {
                                        activity.privacyInfoFragment.tvSexTitle.setTextColor(Color.RED);
                                    }
                                    if (limitsList.get(i).getAttributeName().equals("职业")) {
                                        activity.privacyInfoFragment.tvProfessionTitle.setTextColor(Color.RED);
                                    }
                                    if (limitsList.get(i).getAttributeName().equals("兴趣爱好")) {
                                        activity.privacyInfoFragment.tvHobbyTitle.setTextColor(Color.RED);
                                    }
                                    if (limitsList.get(i).getAttributeName().equals("喜好风格")) {
                                        activity.privacyInfoFragment.tvLikeStyleTitle.setTextColor(Color.RED);
                                    }
                                    if (limitsList.get(i).getAttributeName().equals("体貌特征")) {
                                        activity.privacyInfoFragment.tvCharacteristicTitle.setTextColor(Color.RED);
                                    }
                                    if (limitsList.get(i).getAttributeName().equals("学历")) {
                                        activity.privacyInfoFragment.tvEducationTitle.setTextColor(Color.RED);
                                    }
                                    if (limitsList.get(i).getAttributeName().equals("居住人群")) {
                                        activity.privacyInfoFragment.tvLiveCrowdTitle.setTextColor(Color.RED);
                                    }
                                }
                            }
                        }

                    } else if (jsonObject.getInt("Status") == -4
                            || jsonObject.getInt("Status") == -990
                            || jsonObject.getInt("Status") == -3
                            || jsonObject.getInt("Status") == -2) {
                        // These four status codes end the normal flow with a re-login dialog
                        // showing the server message; any other non-zero status only shows a
                        // toast.
                        AlertAnimateUtil.showReLoginDialog(getActivity(),
                                "异常登录", jsonObject.getString("Message"));
                    } else {
                        ToastUtil.showShortToast(getActivity(),
                                jsonObject.getString("Message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Closing after the try block means the dialog also goes away when the JSON cannot
                // be parsed, although the user then sees nothing.
                ProcessDialogUtils.closeProgressDilog();
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // A transport failure only shows a generic network toast; limitsList stays empty
                // and no title colours change.
                ToastUtil.showShortToast(getActivity(), "网络异常");
                ProcessDialogUtils.closeProgressDilog();
            }
        });
    }

    /**
     * @param key 数据源编码
     */
    private void baseinfo(final String key) {
        // Fetches the list for key and opens the matching picker dialog when the answer arrives.
        // key must be one of the five codes below; any other code parses nothing and opens no
        // dialog.
        ProcessDialogUtils.showProcessDialog(getActivity());
        RequestParams requestParams = new RequestParams();
        requestParams.put("Action", "GetDataSource");
        requestParams.put("AccountCode", mAccountCode);
        requestParams.put("UserCode", mUserCode);
        requestParams.put("UserPassword", mPassword);
        requestParams.put("SessionKey", mSessionKey);
        // The same request shape serves every picker, and only this code chooses which list the
        // server returns.
        requestParams.put("DataSourceCode", key);
        String url = String.format("http://%s:%s/WebService/SMD/DKSMD.aspx", mServerAddressIp, mServerAddressPort);
        client.post(url, requestParams, new AsyncHttpResponseHandler(getActivity()) {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                // Reset even for non-status sources and for failed responses, so after any reply
                // it holds only what this reply parsed.
                stateAndRankInfo = new ArrayList<>();
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    if (jsonObject.getInt("Status") == 0) {
                        JSONArray result = new JSONArray(jsonObject.getString("Result"));
                        // The key checks are separate ifs, but the codes differ, so at most one
                        // branch runs for a given response.
                        if (key.equals("CustomerStatus")) {
                            for (int i = 0; i < result.length(); i++) {
                                JSONObject resultItem = new JSONObject(result.getString(i));
                                StateAndRankInfo statusInfo = new StateAndRankInfo();
                                statusInfo.setStateId(resultItem.getInt("StatusID"));
                                statusInfo.setStateName(resultItem.getString("StatusName"));
                                stateAndRankInfo.add(statusInfo);
                            }
                            // Published to Comment so showltDialog and its search can read the
                            // full list; the field keeps the last status list loaded.
                            Comment.stateInfos = stateAndRankInfo;
                            showltDialog(key);
                        }
                        // Rank rows use the rank setters of StateAndRankInfo and are published to
                        // a different Comment list from the status rows.
                        if (key.equals("CustomersTypeID")) {
                            for (int i = 0; i < result.length(); i++) {
                                JSONObject resultItem = new JSONObject(result.getString(i));
                                StateAndRankInfo statusInfo = new StateAndRankInfo();
                                statusInfo.setRankId(resultItem.getInt("CustomersTypeID"));
                                statusInfo.setRankName(resultItem.getString("CustomersTypeName"));
                                stateAndRankInfo.add(statusInfo);
                            }
                            Comment.stateInfoLists = stateAndRankInfo;
                            showDialog(key);
                        }
                        // The channel, customer type and district branches all share
                        // Comment.baseInfos, so each load replaces the previous picker's list.
                        if (key.equals("T_MST_Channel")) {
                            // {"ChannelID":1,"ChannelName":"渠道名称"}
                            baseInfosList = new ArrayList<>();
                            for (int i = 0; i < result.length(); i++) {
                                JSONObject resultItem = new JSONObject(result.getString(i));
                                BaseInfo baseInfo = new BaseInfo();
                                baseInfo.setChannelId(resultItem.getInt("ChannelID"));
                                baseInfo.setChannelName(resultItem.getString("ChannelName"));
                                baseInfosList.add(baseInfo);
                            }
                            Comment.baseInfos = baseInfosList;
                            showBaseInfoDialog(key);
                        }
                        // The customer type branch keeps the numeric CustomerType as the property
                        // id and CustomerTypeName as its label.
                        if (key.equals("CustomerType")) {
                            baseInfosList = new ArrayList<>();
                            for (int i = 0; i < result.length(); i++) {
                                JSONObject resultItem = new JSONObject(result.getString(i));
                                BaseInfo baseInfo = new BaseInfo();
                                baseInfo.setPropertyId(resultItem.getInt("CustomerType"));
                                baseInfo.setPropertyName(resultItem.getString("CustomerTypeName"));
                                baseInfosList.add(baseInfo);
                            }
                            Comment.baseInfos = baseInfosList;
                            showBaseInfoDialog(key);
                        }
                        // Districts also keep DistrictCode, which the district search matches
                        // together with the name.
                        if (key.equals("T_MST_District")) {
                            baseInfosList = new ArrayList<>();
                            for (int i = 0; i < result.length(); i++) {
                                JSONObject resultItem = new JSONObject(result.getString(i));
                                BaseInfo baseInfo = new BaseInfo();
                                baseInfo.setAeroId(resultItem.getInt("DistrictID"));
                                baseInfo.setAeroName(resultItem.getString("DistrictName"));
                                // getString throws if DistrictCode is absent, and the catch below
                                // then drops the whole list, so no dialog opens.
                                baseInfo.setDistrictCode(resultItem.getString("DistrictCode"));
                                baseInfosList.add(baseInfo);
                            }
                            Comment.baseInfos = baseInfosList;
                            showBaseInfoDialog(key);
                        }
                    } else if (jsonObject.getInt("Status") == -4
                            || jsonObject.getInt("Status") == -990
                            || jsonObject.getInt("Status") == -3
                            || jsonObject.getInt("Status") == -2) {
                        // Same re-login rule as in Limits: only these four codes open the re-login
                        // dialog.
                        AlertAnimateUtil.showReLoginDialog(getActivity(),
                                "异常登录", jsonObject.getString("Message"));
                    } else {
                        ToastUtil.showShortToast(getActivity(),
                                jsonObject.getString("Message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after a dialog may already have opened, so the progress indicator closes
                // behind the new picker.
                ProcessDialogUtils.closeProgressDilog();
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // On network failure no Comment list is touched, so the next dialog of any kind
                // shows data from an earlier successful load.
                ToastUtil.showShortToast(getActivity(), "网络异常");
                ProcessDialogUtils.closeProgressDilog();
            }
        });

    }


    /*显示状态弹窗*/

    private void showltDialog(String key) {
        // Stored in the field because the item click handler below checks the field, not the
        // parameter.
        this.key = key;
        // The dialog object is created once and kept; later calls only swap its content view.
        if (mDialog == null) {
            mDialog = new AlertDialog.Builder(getActivity()).create();
        }
        mDialog.setCanceledOnTouchOutside(false);
        // A fresh layout is inflated on every call, so listeners never pile up on an old search
        // box.
        final View regionDialog = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_choose, null);
        mDialog.show();
        // The content is set after show(), so the custom layout replaces the alert's own layout,
        // which is created on first show.
        mDialog.setContentView(regionDialog);
        mDialog.getWindow().setGravity(Gravity.CENTER);
        // Width and height are the display's full size, so the picker covers the whole screen.
        mDialog.getWindow().setLayout(getActivity().getWindowManager().getDefaultDisplay().getWidth(), getActivity().getWindowManager().getDefaultDisplay().getHeight());
        mDialog.setCanceledOnTouchOutside(true);
        lvSelect = (ListView) regionDialog.findViewById(R.id.select_list);
        etSearch = (EditText) regionDialog.findViewById(R.id.et_search);
        mDialog.getWindow().setWindowAnimations(R.style.bottom_up_animation);
        // Clearing this flag lets the search field bring up the soft keyboard inside the dialog
        // window.
        mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // Both fields now refer to one list object rather than a copy, until the first search
        // replaces the displayed list.
        Comment.stateAndRankInfoLists = Comment.stateInfos;
        final StateAdapter stateAdapter = new StateAdapter(getActivity(), Comment.stateAndRankInfoLists);
        lvSelect.setAdapter(stateAdapter);

        etSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // A new list is built on every keystroke, and the match always runs against the
                // full Comment.stateInfos, so deleting characters brings items back.
                stateAndRankInfoLists = new ArrayList<StateAndRankInfo>();
                for (int i = 0; i < Comment.stateInfos.size(); i++) {
                    // Matching is a case-sensitive substring test; empty text gives indexOf 0, so
                    // clearing the box lists every status. For example "ma" matches "Formal" but
                    // not "Major".
                    if (Comment.stateInfos.get(i).getStateName().toString()
                            .indexOf(etSearch.getText().toString()) >= 0) {
                        stateAndRankInfoLists.add(Comment.stateInfos.get(i));
                    }
                }
                // The filtered list must be published before a tap, because the click handler maps
                // positions through Comment.stateAndRankInfoLists.
                Comment.stateAndRankInfoLists = stateAndRankInfoLists;
                StateAdapter stateAdapter = new StateAdapter(getActivity(),
                        Comment.stateAndRankInfoLists);
                lvSelect.setAdapter(stateAdapter);
            }
        });

        lvSelect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the list the adapter currently shows, which is why the
                // click reads the published filtered list and not the full one.
                if (BaseInfoFragment.this.key.equals("CustomerStatus")) {
                    tvCustomerState.setText(Comment.stateAndRankInfoLists.get(position)
                            .getStateName().toString());
                    mCustomerStateId = String.valueOf(Comment.stateAndRankInfoLists.get(position).getStateId());

                    // The id was stored as text; turning it back into an int gives the numeric ID
                    // that Limits compares with each row's StatusID.
                    int ID = Integer.valueOf(mCustomerStateId);
                    Limits(ID);

                    // The shown list is emptied before dismissing. Without a search it is the same
                    // object as Comment.stateInfos, so that list is emptied too.
                    Comment.stateAndRankInfoLists.clear();
                    mDialog.dismiss();
                }

            }
        });
    }

    /**
     * 基本信息
     *
     * @param key
     */
    private void showBaseInfoDialog(String key) {
        // Stored like the other pickers, but the listeners in this method use the key parameter
        // they capture.
        this.key = key;
        if (mDialog == null) {
            mDialog = new AlertDialog.Builder(getActivity()).create();
        }
        mDialog.setCanceledOnTouchOutside(false);
        final View regionDialog = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_choose, null);
        mDialog.show();
        mDialog.setContentView(regionDialog);
        mDialog.getWindow().setGravity(Gravity.CENTER);
        mDialog.getWindow().setLayout(getActivity().getWindowManager().getDefaultDisplay().getWidth(), getActivity().getWindowManager().getDefaultDisplay().getHeight());
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        mDialog.getWindow().setWindowAnimations(R.style.bottom_up_animation);
        // Both fields start as the same list object, so the adapter and the click handler see the
        // unfiltered rows until the user types.
        Comment.baseInfoLists = Comment.baseInfos;
        lvSelect = (ListView) regionDialog.findViewById(R.id.select_list);
        etSearch = (EditText) regionDialog.findViewById(R.id.et_search);
        // Each key has its own adapter type, and a key outside these three leaves the list without
        // an adapter.
        if (this.key.equals("T_MST_Channel")) {
            BbaseAdapter bbaseAdapter = new BbaseAdapter(getActivity(), Comment.baseInfoLists);
            lvSelect.setAdapter(bbaseAdapter);
        }
        if (this.key.equals("CustomerType")) {
            PropertyAdapter propertyAdapter = new PropertyAdapter(getActivity(), Comment.baseInfoLists);
            lvSelect.setAdapter(propertyAdapter);
        }
        if (this.key.equals("T_MST_District")) {
            AeroAdapter aeroAdapter = new AeroAdapter(getActivity(), Comment.baseInfoLists);
            lvSelect.setAdapter(aeroAdapter);
        }
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Rebuilt per keystroke from the full Comment.baseInfos, so a shorter query widens
                // the result again.
                baseInfosList = new ArrayList<>();
                for (int i = 0; i < Comment.baseInfos.size(); i++) {

                    // The published list and a new adapter are set at every loop step, so after
                    // the last element the view shows all matches for the query.
                    if (key.equals("T_MST_District")) {
                        // A district matches on its name followed by its code, so a query can hit
                        // either part, or a string that spans both. For example "East" with code
                        // "E01" matches both "E01" and "stE0".
                        if ((Comment.baseInfos.get(i).getAeroName().toString() +
                                Comment.baseInfos.get(i).getDistrictCode().toString())
                                .indexOf(etSearch.getText().toString()) >= 0) {
                            baseInfosList.add(Comment.baseInfos.get(i));
                        }
                        // The click handler indexes this published list, so it must always match
                        // the rows the adapter shows.
                        Comment.baseInfoLists = baseInfosList;
                        AeroAdapter aeroAdapter = new AeroAdapter(getActivity(), Comment.baseInfoLists);
                        lvSelect.setAdapter(aeroAdapter);
                    }
                    if (key.equals("CustomerType")) {
                        // Customer types match only on the property name, case-sensitively; an
                        // empty query keeps every type.
                        if (Comment.baseInfos.get(i).getPropertyName().toString()
                                .indexOf(etSearch.getText().toString()) >= 0) {
                            baseInfosList.add(Comment.baseInfos.get(i));
                        }
                        Comment.baseInfoLists = baseInfosList;
                        PropertyAdapter propertyAdapter = new PropertyAdapter(getActivity(), Comment.baseInfoLists);
                        lvSelect.setAdapter(propertyAdapter);
                    }
                    if (key.equals("T_MST_Channel")) {
                        // Channels match only on the channel name, in the same substring way.
                        if (Comment.baseInfos.get(i).getChannelName().toString()
                                .indexOf(etSearch.getText().toString()) >= 0) {
                            baseInfosList.add(Comment.baseInfos.get(i));
                        }
                        Comment.baseInfoLists = baseInfosList;
                        BbaseAdapter bbaseAdapter = new BbaseAdapter(getActivity(), Comment.baseInfoLists);
                        lvSelect.setAdapter(bbaseAdapter);
                    }
                }

            }
        });
        lvSelect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each branch stores the display name and the id as a string, clears the shared
                // lists and returns, so only one branch runs per tap.
                if (key.equals("T_MST_Channel")) {
                    tvChannel.setText(Comment.baseInfoLists.get(position).getChannelName().toString());
                    mChannel = Comment.baseInfoLists.get(position).getChannelName().toString();
                    mChannelId = String.valueOf(Comment.baseInfoLists.get(position).getChannelId());
                    // Clearing the shown list also empties Comment.baseInfos while it is still the
                    // same object, before any search replaced it.
                    Comment.baseInfoLists.clear();
                    baseInfosList.clear();
                    mDialog.dismiss();
                    return;
                }
                if (key.equals("CustomerType")) {
                    tvCustomerType.setText(Comment.baseInfoLists.get(position).getPropertyName().toString());
                    mCustomerType = Comment.baseInfoLists.get(position).getPropertyName().toString();
                    mCustomerTypeId = String.valueOf(Comment.baseInfoLists.get(position).getPropertyId());
                    Comment.baseInfoLists.clear();
                    baseInfosList.clear();
                    mDialog.dismiss();
                    return;
                }
                if (key.equals("T_MST_District")) {
                    // Besides the name and id, a district pick repeats the detail-field address
                    // rule so the address follows the new district right away.
                    tvCustomerArea.setText(Comment.baseInfoLists.get(position).getAeroName().toString());
                    mCustomerArea = Comment.baseInfoLists.get(position).getAeroName().toString();
                    mCustomerAreaId = String.valueOf(Comment.baseInfoLists.get(position).getAeroId());
                    // 根据返回结果修改地址栏
                    if ("0".equals(sIsAllowChangeAddress)
                            && mCustomerArea != null && mCustomerArea.length() > 0) {
                        // Uses the current detail text, e.g. picking "North" with detail "Lane 3"
                        // gives "North#Lane 3"; nothing changes unless sIsAllowChangeAddress is
                        // "0".
                        etCustomerAddress.setText(mCustomerArea + "#"
                                + etDetailAddress.getText().toString());
                    }
                    Comment.baseInfoLists.clear();
                    baseInfosList.clear();
                    mDialog.dismiss();
                    return;
                }

            }
        });
    }

    /**
     * 显示程度对应客户类型
     *
     * @param key
     */

    private void showDialog(String key) {
        // The click handler below compares the field with "CustomersTypeID", so the field must be
        // set before the dialog can accept a pick.
        this.key = key;
        if (mDialog == null) {
            mDialog = new AlertDialog.Builder(getActivity()).create();
        }
        mDialog.setCanceledOnTouchOutside(false);
        final View regionDialog = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_choose, null);
        mDialog.show();
        mDialog.setContentView(regionDialog);
        mDialog.getWindow().setGravity(Gravity.CENTER);
        mDialog.getWindow().setLayout(getActivity().getWindowManager().getDefaultDisplay().getWidth(), getActivity().getWindowManager().getDefaultDisplay().getHeight());
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.getWindow().setWindowAnimations(R.style.bottom_up_animation);
        mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // The displayed list starts as the same object as the loaded rank list; typing swaps in a
        // filtered copy.
        Comment.stateAndRankInfos = Comment.stateInfoLists;
        lvSelect = (ListView) regionDialog.findViewById(R.id.select_list);
        etSearch = (EditText) regionDialog.findViewById(R.id.et_search);
        // Unlike the other pickers, this one moves focus to the search box as soon as it opens.
        etSearch.setFocusable(true);
        etSearch.requestFocus();

        final RankAdapter rankAdapter = new RankAdapter(getActivity(), Comment.stateAndRankInfos);
        lvSelect.setAdapter(rankAdapter);

        etSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // Filtering always starts from the full Comment.stateInfoLists, so a shorter query
                // widens the result again.
                stateAndRankInfoLists = new ArrayList<StateAndRankInfo>();
                for (int i = 0; i < Comment.stateInfoLists.size(); i++) {
                    // The same case-sensitive substring test as the status picker, but on rank
                    // names; an empty query keeps every rank.
                    if (Comment.stateInfoLists.get(i).getRankName().toString()
                            .indexOf(etSearch.getText().toString()) >= 0) {
                        stateAndRankInfoLists.add(Comment.stateInfoLists
                                .get(i));
                    }
                }
                Comment.stateAndRankInfos = stateAndRankInfoLists;
                RankAdapter rankAdapter = new RankAdapter(getActivity(),
                        Comment.stateAndRankInfos);
                lvSelect.setAdapter(rankAdapter);
            }
        });


        lvSelect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions map through Comment.stateAndRankInfos, the list the adapter was last
                // given.
                if (BaseInfoFragment.this.key.equals("CustomersTypeID")) {
                    tvCustomerLevel.setText(Comment.stateAndRankInfos.get(position)
                            .getRankName().toString());
                    // Only the id is stored as text, and no Limits call follows; clearing the
                    // shown list afterwards also empties the loaded list if no search ran.
                    mRankId = String.valueOf(Comment.stateAndRankInfos.get(position).getRankId());
                    Comment.stateAndRankInfos.clear();
                    mDialog.dismiss();
                }
            }
        });
    }

    /**
     * The tab sets no title bar of its own.
     */
    @Override
    protected void setTitleBar() {

    }

}
