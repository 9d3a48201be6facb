/*
 * Shows a paged list of customer filing records from a web service, with a slide-in drawer of
 * filters: creation and validity date ranges, amount range, phone, address, department, salesman,
 * area and deal status. Each load first posts a count request, fills the three total labels, then
 * chains into the page request, which appends up to 20 rows to the list behind the adapter. Paging
 * state lives in pageNum, refresh and IsLoadMore, which onRefresh, onLoadMore and the response
 * handlers update between them. The department, salesman and area fields fetch their options on
 * each tap and open one shared searchable dialog, and a separate permission request decides
 * whether phone numbers are masked.
 */
package com.tortenia.ibosshj.activity.report;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.activity.common.IBossBaseActivity;
import com.tortenia.ibosshj.adapter.AchievementAdapter;
import com.tortenia.ibosshj.adapter.AeroAdapter;
import com.tortenia.ibosshj.adapter.CounterManAdapter;
import com.tortenia.ibosshj.adapter.CustomerFilingReportListAdapter;
import com.tortenia.ibosshj.adapter.StateAdapter;
import com.tortenia.ibosshj.model.AchievementInfo;
import com.tortenia.ibosshj.model.BaseInfo;
import com.tortenia.ibosshj.model.CustomerFillingReportListInfo;
import com.tortenia.ibosshj.model.StateAndRankInfo;
import com.tortenia.ibosshj.model.TimePickerInfo;
import com.tortenia.ibosshj.net.AsyncHttpCilentUtil;
import com.tortenia.ibosshj.net.AsyncHttpClient;
import com.tortenia.ibosshj.net.AsyncHttpResponseHandler;
import com.tortenia.ibosshj.net.RequestParams;
import com.tortenia.ibosshj.utils.AlertAnimateUtil;
import com.tortenia.ibosshj.utils.CommonUtil;
import com.tortenia.ibosshj.utils.NumberUtil;
import com.tortenia.ibosshj.utils.ProcessDialogUtils;
import com.tortenia.ibosshj.utils.ToastUtil;
import com.tortenia.ibosshj.utils.XListViewNew;
import com.tortenia.ibosshj.view.GenericDrawerLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the list's pull callbacks: onRefresh reloads from page one and onLoadMore asks for
 * the next page, and both go through getTransactionCount.
 */
public class CustomerFillingListReportActivity extends IBossBaseActivity implements XListViewNew.IXListViewListener {

    private TextView titleTxt; //屏幕标题
    private ImageView iv_left;

    private LinearLayout llNoData;
    private LinearLayout llSearch;

    private XListViewNew reportLstView;//报备详细报表列表
    private TextView allTransactionCountTxt;
    private TextView transactionedCountTxt;
    private TextView noTransactionedCountTxt;

    private GenericDrawerLayout mDrawerLayout;// 添加一个GenericDrawLayout到布局文件开发时可使用
    private View mDrawerLayoutView; //抽屉布局
    private TextView filingListCancelTxt;//客户报备  返回
    private TextView filingListResetTxt; //重置
    private TextView filingListSureTxt;  //查询

    /**
     * Toggled by the drawer's end-open and end-close callbacks from a start of false, so it reads
     * true after an open and false after the following close; onBackPressed reads it to close the
     * drawer instead of leaving the screen.
     */
    private boolean mDrawerLayoutStatus = false;  // 记录当前抽屉最外层布局的状态

    /**
     * One picker shared by all four date fields; which field receives the chosen day is decided by
     * the four flags below.
     */
    private TimePickerInfo mTimePickerInfo;
    /**
     * Last date chosen in the picker, kept with its text in mTransactionDate; both are overwritten
     * on every selection, whichever field it was for.
     */
    public Date mDateStart;//时间戳
    public String mTransactionDate;//成交日期

    /**
     * Rows of every page loaded so far. The adapter is built over this same list, so the list is
     * cleared and appended in place and followed by notifyDataSetChanged rather than replaced.
     */
    private List<CustomerFillingReportListInfo> customerFillingReportList;
    private CustomerFilingReportListAdapter adapter;
    private AsyncHttpClient client;
    /**
     * 1-based page sent as PageNum. A new query or refresh resets it to 1, onLoadMore raises it,
     * and a failed load-more steps it back so the same page is asked for again.
     */
    private int pageNum;//页号
    /**
     * Set once in initDate to the current time; every date picker opens on this moment rather than
     * on the date already in the field.
     */
    private long timeMillis;

    /**
     * True while a pull-to-refresh is in flight. onRefresh ignores repeat pulls while it is set,
     * and the failure handlers use it to tell a refresh from a load-more before rolling pageNum
     * back.
     */
    private boolean refresh = false;
    /**
     * Cleared when a page comes back empty, which makes onLoadMore do nothing until onRefresh sets
     * it again.
     */
    private boolean IsLoadMore = true;
    private TextView startDateTxt; //报备开始时间
    private TextView endDateTxt;   //报备结束时间
    private TextView validStartDateTxt;  //报备有效期开始时间
    private TextView validEndDateTxt;    //报备有效期结束时间
    /**
     * Each tap on a date field sets its own flag and clears the other three; the picker's select
     * callback writes the date into the flagged field and clears that flag.
     */
    private boolean dateStartFlag;  //报备开始时间 flag
    private boolean dateEndFlag;
    private boolean validDateStartFlag; //报备有效期开始时间 flag
    private boolean validDateEndFlag;   //报备有效期结束时间 flag

    private EditText minAmountEdt;  //预计成交最小金额
    private EditText maxAmountEdt;  //预计成交最大金额
    /**
     * Amount bounds as read from the edit texts when the query button passed validation; the
     * requests send these captured values, not the live edit text contents.
     */
    private String minAmount;
    private String maxAmount;

    private EditText etTelephone;//联系电话
    private EditText etCustomerAddress; //客户地址

    private TextView businessDeptTxt;//营业部
    /**
     * Full department options from the last fetch. The filter list holds matches for the current
     * search text, and the result list points at whichever of the two the dialog shows, so a
     * tapped position is looked up in it. The salesman, area and status lists below follow the
     * same arrangement.
     */
    private List<AchievementInfo> businessDeptList;
    private List<AchievementInfo> businessDeptFilterList;//select filter
    private List<AchievementInfo> businessDeptResultList;
    /**
     * Code of the chosen department, sent as OrganizationCode; the text view shows its name
     * instead.
     */
    private String organizationCode;
    private TextView salesmanTxt;//业务员
    private List<AchievementInfo> salesmanList;
    private List<AchievementInfo> salesmanFilterList;
    private List<AchievementInfo> salesmanResultList;
    /**
     * Name of the chosen salesman, sent as SalesManName.
     */
    private String salesman;
    private TextView customerAreaTxt;//报备片区
    private List<BaseInfo> customerAreaList;
    private List<BaseInfo> customerAreaFilterList;
    private List<BaseInfo> customerAreaResultList;
    /**
     * Id of the chosen area as text, sent as DeliveryArea; the text view shows the area name.
     */
    private String areaId;
    private TextView transactionStatusTxt;//成交状态
    private String transactionStatusId;//成交状态Id
    /**
     * Fixed two-entry list built in findViewById with ids 0 and 1; it is never fetched from the
     * server.
     */
    private List<StateAndRankInfo> transactionStatusList;
    private List<StateAndRankInfo> transactionStatusFilterList;
    private List<StateAndRankInfo> transactionStatusResultList;
    private TextView followStatusTxt;//跟进状态

    /**
     * Date bounds captured from the drawer text views when the query button passes validation; the
     * count and page requests send these captured values.
     */
    private String startDate; //接收到的startDate
    private String endDate;
    private String validStartDate;
    private String validEndDate;


    //dialog
    private AlertDialog mDialog;
    /**
     * Search box and list of whichever selection dialog was opened last; each show method
     * re-inflates the layout and rebinds both.
     */
    private EditText editTextSearch;
    private ListView select_list;

    /**
     * Null until the permission response arrives. Only Boolean.TRUE lets numbers through unmasked,
     * so null and false both mask them.
     */
    private Boolean isShowTelePhone;

    /**
     * Creates the row list and HTTP client and starts paging at 1, ready for the requests that
     * findViewById sends.
     */
    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_customer_filling_report_list);
        customerFillingReportList = new ArrayList<>();
        // The client from AsyncHttpCilentUtil carries every request on this screen.
        client = AsyncHttpCilentUtil.getInstance(this);
        pageNum = 1;
    }

    /**
     * Attaches every click handler. It dereferences the fields bound in findViewById, so those
     * views must already be looked up when this runs.
     */
    @Override
    protected void setOnclick() {
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Cancel only toggles the drawer; filter values typed so far stay in the views and are
        // picked up by the next query.
        filingListCancelTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.switchStatus();
            }
        });
        // Validates the drawer's filters, captures them into fields, closes the drawer and starts
        // a fresh query from page 1. Any failed check shows a toast and returns with the drawer
        // still open and nothing sent.
        filingListSureTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDate = startDateTxt.getText().toString();
                endDate = endDateTxt.getText().toString();

                // Dates are compared only when both ends are filled, so an open-ended range
                // passes. The toast is shown whenever CommonUtil.CompareDate returns false for the
                // pair.
                if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
                    if (!CommonUtil.CompareDate(startDate, endDate)) {
                        ToastUtil.showShortToast(getApplicationContext(), "报备开始时间不能大于报备结束时间");
                        return;
                    }
                }
                validStartDate = validStartDateTxt.getText().toString();
                validEndDate = validEndDateTxt.getText().toString();
                if (!TextUtils.isEmpty(validStartDate) && !TextUtils.isEmpty(validEndDate)) {
                    if (!CommonUtil.CompareDate(validStartDate, validEndDate)) {
                        ToastUtil.showShortToast(getApplicationContext(), "报备有效期开始时间不能大于结束时间");
                        return;
                    }
                }
                minAmount = minAmountEdt.getText().toString();
                maxAmount = maxAmountEdt.getText().toString();

                // Each amount is checked on its own with CommonUtil.isDecimal, and only if
                // non-empty, so a blank bound sends no limit.
                if (!TextUtils.isEmpty(minAmount)) {
                    if (!CommonUtil.isDecimal(minAmount)) {
                        ToastUtil.showShortToast(getApplicationContext(), "预计成交最小金额数字格式不正确");
                        return;
                    }
                }
                if (!TextUtils.isEmpty(maxAmount)) {
                    if (!CommonUtil.isDecimal(maxAmount)) {
                        ToastUtil.showShortToast(getApplicationContext(), "预计成交最大金额数字格式不正确");
                        return;
                    }
                }

                // Both bounds have passed isDecimal by now. Only a strictly larger minimum is
                // refused: 100 and 50 are rejected, while 50 and 50 pass.
                if (!TextUtils.isEmpty(minAmount) && !TextUtils.isEmpty(maxAmount) && Double.parseDouble(minAmount) > Double.parseDouble(maxAmount)) {
                    ToastUtil.showShortToast(getApplicationContext(), "预计成交最小金额不能大于预计成交最大金额");
                    return;
                }
                // The list is emptied and the adapter told before the request, so rows from the
                // old filter never show next to new ones.
                mDrawerLayout.switchStatus();  //查询结果的view隐藏。
                customerFillingReportList.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                // The new filter starts at page 1; getTransactionCount shows the progress dialog
                // and then chains into init for the rows.
                pageNum = 1;
                getTransactionCount();
            }
        });
        // Clears the drawer's views and most captured filter fields; nothing is sent until the
        // query button is pressed. The validity range fields are not reset here, but the query
        // handler re-reads them from the now empty text views.
        filingListResetTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDateTxt.setText("");
                endDateTxt.setText("");
                validStartDateTxt.setText("");
                validEndDateTxt.setText("");
                minAmountEdt.setText("");
                maxAmountEdt.setText("");
                businessDeptTxt.setText("");
                salesmanTxt.setText("");
                customerAreaTxt.setText("");
                transactionStatusTxt.setText("");
                followStatusTxt.setText("");
                etCustomerAddress.setText("");
                etTelephone.setText("");

                startDate = ""; //接收到的startDate
                endDate = "";
                minAmount = "";
                maxAmount = "";
                organizationCode = "";
                salesman = "";
                transactionStatusId = "";
                areaId = "";
            }
        });
        // The status options are local, so this dialog opens at once without a request.
        transactionStatusTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTransactionStatusDialog();
            }
        });
        // The area list is cleared first because customerAreaInit appends parsed rows to it rather
        // than building a new list; without this, each opening would repeat the options.
        customerAreaTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customerAreaList.clear();
                customerAreaInit();
            }
        });
        // Department and salesman options are fetched again on every tap, and the dialog opens
        // only after a status-0 response.
        businessDeptTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                businessDeptInit();
            }
        });
        salesmanTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                salesmanInit();
            }
        });
        // Setting only this field's flag before opening the shared picker makes the selection land
        // in the field that was tapped.
        startDateTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dateStartFlag = true;
                dateEndFlag = false;
                validDateStartFlag = validDateEndFlag = false;
                mTimePickerInfo.show(new Date(timeMillis));
            }
        });
        endDateTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dateStartFlag = false;
                dateEndFlag = true;
                validDateStartFlag = validDateEndFlag = false;
                mTimePickerInfo.show(new Date(timeMillis));
            }
        });
        validStartDateTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validDateStartFlag = true;
                validDateEndFlag = false;
                dateStartFlag = dateEndFlag = false;
                mTimePickerInfo.show(new Date(timeMillis));
            }
        });
        validEndDateTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validDateStartFlag = false;
                validDateEndFlag = true;
                dateStartFlag = dateEndFlag = false;
                mTimePickerInfo.show(new Date(timeMillis));
            }
        });
        // Taps less than 1000 ms apart are dropped so the drawer is not toggled twice. With taps
        // at 0, 600 and 1200 ms, the second is ignored and the third passes, because only accepted
        // taps update lastClickTime.
        llSearch.setOnClickListener(new View.OnClickListener() {
            // Time of the last accepted tap; it starts at 0, so the first tap passes.
            private long lastClickTime;

            @Override
            public void onClick(View v) {
                if (Math.abs(System.currentTimeMillis() - lastClickTime) < 1000) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                // initDrawerLayout disables swipe-opening, so it is enabled just before the
                // toggle, and onEndClose disables it again.
                mDrawerLayout.setOpennable(true); // 必须要设置为true才可以打开
                mDrawerLayout.switchStatus();
            }
        });

        reportLstView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is not a data row, so it is ignored and every other position maps to
                // list index i - 1; position 3 opens the third loaded record.
                if (i == 0) {
                    return;
                }
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // Only the filing id is handed to the detail screen, under the extras key
                // filingId.
                bundle.putString("filingId", customerFillingReportList.get(i - 1).getFilingId());
                intent.putExtras(bundle);
                intent.setClass(CustomerFillingListReportActivity.this, CustomerFillingDetailReportActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * 是否可以显示联系电话
     */
    private void isShowTelePhone() {
        // Asks the server for hidden items matching one fixed code. A non-empty Result means the
        // phone column is restricted and numbers get masked; an empty Result, another error
        // status, a bad JSON body or a network error all leave them visible.
        RequestParams params = new RequestParams();
        params.put("Action", "GetRoleMoneyHideItemTelByCode");
        params.put("AccountCode", mAccountCode);
        params.put("UserCode", mUserCode);
        params.put("UserPassword", mPassword);
        params.put("SessionKey", mSessionKey);
        params.put("Code", "'CTM0011001'");
        client.post(String.format("http://%s:%s/WebService/SMD/DKSMD.aspx", mServerAddressIp, mServerAddressPort), params, new AsyncHttpResponseHandler(CustomerFillingListReportActivity.this) {
            @Override
            public void onSuccess(int arg0, String arg1) {
                super.onSuccess(arg0, arg1);
                try {
                    JSONObject jsonObject = new JSONObject(arg1);
                    int statusCode = jsonObject.optInt("Status");
                    String message = jsonObject.optString("Message");
                    if (statusCode == 0) {
                        // 加载成功
                        JSONArray jsonArray = jsonObject.optJSONArray("Result");
                        // Only whether rows exist matters; their contents are not read.
                        if (jsonArray != null && jsonArray.length() > 0) {
                            // 数据不为空
                            isShowTelePhone = false;
                        } else {
                            // 为空
                            isShowTelePhone = true;
                        }
                    } else if (statusCode == -4 || statusCode == -990 || statusCode == -3 || statusCode == -2) {
                        // Statuses -4, -990, -3 and -2 are handled as a login problem: the
                        // progress dialog closes and the re-login dialog shows the server message.
                        // isShowTelePhone is left as it was, so numbers stay masked.
                        ProcessDialogUtils.closeProgressDilog();
                        AlertAnimateUtil.showReLoginDialog(CustomerFillingListReportActivity.this, "异常登录", message);
                    } else {
                        isShowTelePhone = true;
                        ProcessDialogUtils.closeProgressDilog();
                    }
                } catch (JSONException e) {
                    isShowTelePhone = true;
                    ProcessDialogUtils.closeProgressDilog();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable arg0, String arg1) {
                super.onFailure(arg0, arg1);
                isShowTelePhone = true;
                ToastUtil.showShortToast(getApplicationContext(), "网络异常");
                ProcessDialogUtils.closeProgressDilog();
            }

        });
    }

    /**
     * Posts the page query with the captured filters and pageNum, turns each result object into a
     * row and appends it. A non-empty page keeps load-more on; an empty page turns it off and, if
     * nothing was loaded at all, shows a no-match alert. The success and failure handlers both
     * finish with onLoad, so the list's spinners stop whether or not the body parsed.
     */
    private void init() {
//        GetCustomersFilingSearchReport[客户报备明细记录查询]
        RequestParams params = new RequestParams();
        params.put("Action", "GetCustomersFilingSearchReport");
        params.put("AccountCode", mAccountCode);
        params.put("UserCode", mUserCode);
        params.put("UserPassword", mPassword);
        params.put("SessionKey", mSessionKey);
        params.put("CreateTimeFrom", startDate);
        params.put("CreateTimeTo", endDate);
        params.put("StopTimeFrom", validStartDate);
        params.put("StopTimeTo", validEndDate);
        // Address and phone are read from the edit texts at send time, unlike the other filters,
        // which were captured when the query button was pressed.
        params.put("Address", etCustomerAddress.getText().toString());
        params.put("Telephone", etTelephone.getText().toString());
        params.put("EstimateTransactionAmountFrom", minAmount);
        params.put("EstimateTransactionAmountTo", maxAmount);
        params.put("OrganizationCode", organizationCode);
        params.put("SalesManName", salesman);
        params.put("TurnoverStatus", transactionStatusId);
        params.put("DeliveryArea", areaId);
        // Pages hold 20 rows. With pageNum 3 the server is asked for the third block of 20, which
        // is appended after the 40 rows already held.
        params.put("PageSize", String.valueOf(20));    //默认pagesize = 20,每次翻页往下追加。
        params.put("PageNum", String.valueOf(pageNum));
        String url = String.format("http://%s:%s/WebService/SMD/DKSMD.aspx", mServerAddressIp, mServerAddressPort);
        client.post(url, params, new AsyncHttpResponseHandler(CustomerFillingListReportActivity.this) {
            @Override
            public void onSuccess(int arg0, String arg1) {
                super.onSuccess(arg0, arg1);
                try {
                    JSONObject jsonObject = new JSONObject(arg1);
                    int statusCode = jsonObject.optInt("Status");
                    String message = jsonObject.optString("Message");
                    if (statusCode == 0) {
                        // 加载成功
                        refresh = false;
                        JSONArray jsonArray = jsonObject.optJSONArray("Result");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.optJSONObject(i);
                                CustomerFillingReportListInfo info = new CustomerFillingReportListInfo();
                                info.setCustomerName(object.optString("CustomerName"));// 客户名称（string）
                                // FilingID is read as an int and stored as text; optInt turns a
                                // missing field into 0.
                                info.setFilingId(String.valueOf(object.optInt("FilingID")));//报备id
                                //==============================联系电话==================================================
                                String telephone = object.optString("Telephone");
                                // The number is kept as sent when showing is allowed or the value
                                // is empty; otherwise each character becomes an asterisk, so a
                                // five-character value turns into five asterisks.
                                if (Boolean.TRUE.equals(isShowTelePhone) || telephone == null || telephone.length() <= 0) {
                                    info.setTelephone(telephone); // 联系电话（string）
                                } else {
                                    // 无权限时用 * 遮盖联系电话
                                    info.setTelephone(replaceAll(telephone));
                                }
                                //=================================联系电话=========================================================
                                info.setCustomerAddress(object.optString("Address")); // 客户地址（string）
                                info.setCustomerType(object.optString("ChannelName")); // 渠道名称（string）
                                info.setCustomerSource(object.optString("CustomerTypeName")); // 客户来源（string）
                                info.setContacts(object.optString("Contacts"));// 联系人（string）
                                // DistrictName is set only when present, so rows without it keep
                                // whatever value the model starts with.
                                if (object.has("DistrictName")) {
                                    info.setDistrictName(object.optString("DistrictName"));// 报备区域（string）
                                }
                                info.setOrganizationName(object.optString("OrganizationName"));// 营业部（string）
                                info.setStaffName(object.optString("StaffName")); // 业务员（string）
                                // optDouble yields NaN for a missing or non-numeric amount before
                                // NumberUtil.DoubleToString formats it.
                                info.setEstimateTransactionAmount(NumberUtil.DoubleToString(object.optDouble("EstimateTransactionAmount"))); // 预计报备金额（string）
                                info.setTurnoverAmount(NumberUtil.DoubleToString(object.optDouble("TurnoverAmount"))); // 成交金额（string）
                                info.setFollowFlag(object.optString("StatusName"));//  跟进状态（string）
                                info.setFollowMethod(object.optString("FollowWayName"));//  跟进方法（string）
                                info.setTurnoverStatus(object.optString("TurnoverStatus"));// 成交状态（string）
                                // Both dates go through CommonUtil.commonDateConverter before
                                // display.
                                info.setFilingDate(CommonUtil.commonDateConverter(object.optString("CreateTime"))); // 报备日期（string）
                                info.setFilingValidDate(CommonUtil.commonDateConverter(object.optString("FilingPeriodDate"))); // 报备有效期（string）

                                customerFillingReportList.add(info);
                            }
                            // Full and partial pages both keep load-more on; only an empty page
                            // stops it, so the end of the data is found by one extra request that
                            // returns no rows.
                            IsLoadMore = true;//继续加载
                            // The adapter is created on the first non-empty page, or after
                            // onRefresh nulled it, and reused otherwise; it wraps the same list,
                            // so notifyDataSetChanged is enough to show appended rows.
                            if (adapter == null) {
                                adapter = new CustomerFilingReportListAdapter(CustomerFillingListReportActivity.this, customerFillingReportList);
                                reportLstView.setAdapter(adapter);
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                            reportLstView.setPullLoadEnable(true);
                        } else {
                            IsLoadMore = false;
                            reportLstView.setPullLoadEnable(false);
                            // The no-match alert appears only while the list is still empty, that
                            // is on a first page with no rows; an empty later page just ends
                            // paging quietly.
                            if (customerFillingReportList != null && customerFillingReportList.size() == 0) {
                                AlertAnimateUtil.alertShow(CustomerFillingListReportActivity.this, "提示", "未找到匹配结果");
                            }
                        }
                        ProcessDialogUtils.closeProgressDilog();
                    } else if (statusCode == -4 || statusCode == -990 || statusCode == -3 || statusCode == -2) {
                        ProcessDialogUtils.closeProgressDilog();
                        AlertAnimateUtil.showReLoginDialog(CustomerFillingListReportActivity.this, "异常登录", message);
                    } else {
                        ProcessDialogUtils.closeProgressDilog();
                        ToastUtil.showShortToast(getApplicationContext(), message);
                    }
                } catch (JSONException e) {
                    // A JSON error still falls through to onLoad below, so the list's spinners
                    // stop.
                    ProcessDialogUtils.closeProgressDilog();
                    e.printStackTrace();
                }
                onLoad();
            }

            @Override
            public void onFailure(Throwable arg0, String arg1) {
                super.onFailure(arg0, arg1);
                ToastUtil.showShortToast(getApplicationContext(), "网络异常");
                ProcessDialogUtils.closeProgressDilog();
                // A failed load-more steps pageNum back so the next pull retries the same page:
                // page 3 failing leaves pageNum at 2, and the next onLoadMore asks for 3 again. A
                // failed refresh or first page stays at 1.
                if (!refresh && pageNum > 1) {
                    pageNum--;
                }
                refresh = false;
                onLoad();
            }

        });
    }

    /**
     * Builds a string of asterisks as long as the input, so the length of the number stays visible
     * but its digits do not; an empty input gives an empty string.
     */
    private String replaceAll(String telephone) {
        String masked = "";
        for (int i = 0; i < telephone.length(); i++) {
            masked += "*";
        }
        return masked;
    }

    /**
     * Shows the progress dialog and posts the count request with the same filters as the page
     * query minus paging, then fills the total, dealt and not-dealt labels. On status 0 it goes on
     * to call init whether or not a count row came back; other statuses and failures stop there.
     * It runs for refresh, new query and load-more alike, so the counts are re-read on each page.
     */
    public void getTransactionCount() {
        ProcessDialogUtils.showProcessDialog(CustomerFillingListReportActivity.this);
        RequestParams params = new RequestParams();
        params.put("Action", "GetCustomersFilingSearchReportCount");
        params.put("AccountCode", mAccountCode);
        params.put("UserCode", mUserCode);
        params.put("UserPassword", mPassword);
        params.put("SessionKey", mSessionKey);
        params.put("CreateTimeFrom", startDate);
        params.put("Address", etCustomerAddress.getText().toString());
        params.put("Telephone", etTelephone.getText().toString());
        params.put("CreateTimeTo", endDate);
        params.put("StopTimeFrom", validStartDate);
        params.put("StopTimeTo", validEndDate);
        params.put("EstimateTransactionAmountFrom", minAmount);
        params.put("EstimateTransactionAmountTo", maxAmount);
        params.put("OrganizationCode", organizationCode);
        params.put("SalesManName", salesman);
        params.put("TurnoverStatus", transactionStatusId);
        params.put("DeliveryArea", areaId);
        String url = String.format("http://%s:%s/WebService/SMD/DKSMD.aspx", mServerAddressIp, mServerAddressPort);
        client.post(url, params, new AsyncHttpResponseHandler(CustomerFillingListReportActivity.this) {
            @Override
            public void onSuccess(int arg0, String arg1) {
                super.onSuccess(arg0, arg1);

                try {
                    JSONObject jsonObject = new JSONObject(arg1);
                    // Status is read with getInt here, unlike the page query, so a body without
                    // Status throws and lands in the catch, which ends the refresh and stops the
                    // list's spinners.
                    int statusCode = jsonObject.getInt("Status");
                    if (statusCode == 0) {
                        // 加载成功
                        JSONArray jsonArray = jsonObject.optJSONArray("Result");
                        // Only the first Result object is read; its Total, IsTurnoverStatus and
                        // NoTurnoverStatus fill the three bracketed labels, so a total of 42 shows
                        // as (42).
                        if (jsonArray != null && jsonArray.length() > 0) {
                            JSONObject object = jsonArray.optJSONObject(0);
                            int allTransactionCount = object.optInt("Total");
                            int transactionedCount = object.optInt("IsTurnoverStatus");
                            int noTransactionedCount = object.optInt("NoTurnoverStatus");
                            allTransactionCountTxt.setText("(" + allTransactionCount + ")");
                            transactionedCountTxt.setText("(" + transactionedCount + ")");
                            noTransactionedCountTxt.setText("(" + noTransactionedCount + ")");
                            reportLstView.setVisibility(View.VISIBLE);
                            llNoData.setVisibility(View.GONE);
                        } else {
                            // With no count row, the empty-state layout replaces the list and all
                            // three labels read (0); init still runs afterwards.
                            llNoData.setVisibility(View.VISIBLE);
                            reportLstView.setVisibility(View.GONE);
                            allTransactionCountTxt.setText("(" + 0 + ")");
                            transactionedCountTxt.setText("(" + 0 + ")");
                            noTransactionedCountTxt.setText("(" + 0 + ")");
                            ProcessDialogUtils.closeProgressDilog();
                        }
                        // Called inside the status-0 branch after the labels are set; init's
                        // handlers close the progress dialog this method opened.
                        init();
                    } else if (jsonObject.getInt("Status") == -4 || jsonObject.getInt("Status") == -990 || jsonObject.getInt("Status") == -3
                            || jsonObject.getInt("Status") == -2) {
                        ProcessDialogUtils.closeProgressDilog();
                        AlertAnimateUtil.showReLoginDialog(CustomerFillingListReportActivity.this, "异常登录", jsonObject.getString("Message"));
                    } else {
                        ProcessDialogUtils.closeProgressDilog();
                        ToastUtil.showShortToast(CustomerFillingListReportActivity.this, jsonObject.getString("Message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    refresh = false;
                    ProcessDialogUtils.closeProgressDilog();
                    onLoad();   //加载完成
                }
            }

            @Override
            public void onFailure(Throwable arg0, String arg1) {
                super.onFailure(arg0, arg1);
                ProcessDialogUtils.closeProgressDilog();
                ToastUtil.showShortToast(CustomerFillingListReportActivity.this, "网络异常");
                // Same rollback as the page failure, since a load-more can fail at the count stage
                // before init is ever sent.
                if (!refresh && pageNum > 1) {
                    pageNum--;
                }
                refresh = false;
                onLoad();
            }

        });
    }

    /**
     * XListview停止
     */
    private void onLoad() {
        // Stops both pull animations because the caller may have been either a refresh or a
        // load-more, then stamps the header with the current time from CommonUtil.
        reportLstView.stopRefresh();
        reportLstView.stopLoadMore();
        String currentDateTime = CommonUtil.getCurrentDateTime();
        reportLstView.setRefreshTime(currentDateTime);
    }

    /**
     * Restarts from page 1 with the captured filters: clears the rows, drops the adapter so the
     * next non-empty page builds a new one, and turns load-more off until that page arrives. The
     * refresh flag blocks further pulls until a response clears it.
     */
    @Override
    public void onRefresh() {
        if (refresh) {
            return;
        }
        IsLoadMore = true;
        reportLstView.setPullLoadEnable(false);//下拉刷新时，禁止上拉加载
        pageNum = 1;
        customerFillingReportList.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // Nulling the adapter after the notify makes init attach a fresh adapter to the list on
        // the next non-empty page.
        adapter = null;
        refresh = true;
        getTransactionCount();
    }

    /**
     * Clears the refresh flag so a failure here counts as a load-more and rolls pageNum back, then
     * asks for the next page only while IsLoadMore is true.
     */
    @Override
    public void onLoadMore() {
        refresh = false;
        if (!IsLoadMore) {
            return;
        }
        // The page is raised before the request; the failure handlers undo it.
        pageNum++;
        getTransactionCount();
    }


    /**
     * Looks up the main screen's views, inflates the drawer content separately and binds its
     * fields from it, builds the fixed deal-status options, then sets up the drawer and picker and
     * sends the permission and first count requests. The two requests run side by side, so rows
     * parsed before the permission answer arrives are masked.
     */
    @Override
    protected void findViewById() {
        titleTxt = (TextView) findViewById(R.id.tv_center);
        titleTxt.setVisibility(View.VISIBLE);
        titleTxt.setText("客户报备明细列表");

        iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_left.setVisibility(View.VISIBLE);

        llNoData = (LinearLayout) findViewById(R.id.ll_no_data);
        reportLstView = (XListViewNew) findViewById(R.id.report_listview);
        reportLstView.setXListViewListener(this);
        allTransactionCountTxt = (TextView) findViewById(R.id.tv_all_transaction);
        transactionedCountTxt = (TextView) findViewById(R.id.tv_transactioned);
        noTransactionedCountTxt = (TextView) findViewById(R.id.tv_no_transactioned);

        // The drawer content is inflated on its own, so its fields are found through
        // mDrawerLayoutView rather than the activity; initDrawerLayout later hands it to the
        // drawer.
        mDrawerLayoutView = View.inflate(this, R.layout.customerfillingsearchreport, null);
        startDateTxt = (TextView) mDrawerLayoutView.findViewById(R.id.tv_Start_Date);//报备开始时间
        endDateTxt = (TextView) mDrawerLayoutView.findViewById(R.id.tv_End_Date);//报备结束时间
        validStartDateTxt = (TextView) mDrawerLayoutView.findViewById(R.id.tv_Valid_Start_Date);//报备有效期开始时间
        validEndDateTxt = (TextView) mDrawerLayoutView.findViewById(R.id.tv_Valid_End_Date);//报备有效期结束时间
        etTelephone = (EditText) mDrawerLayoutView.findViewById(R.id.et_telephone);//联系电话
        minAmountEdt = (EditText) mDrawerLayoutView.findViewById(R.id.edt_min_amount);//预计成交最小金额
        etCustomerAddress = (EditText) mDrawerLayoutView.findViewById(R.id.et_customer_address);//客户地址
        maxAmountEdt = (EditText) mDrawerLayoutView.findViewById(R.id.edt_max_amount);//预计成交最大金额
        businessDeptTxt = (TextView) mDrawerLayoutView.findViewById(R.id.tv_organization);//营业部
        salesmanTxt = (TextView) mDrawerLayoutView.findViewById(R.id.tv_staff);//业务员
        customerAreaTxt = (TextView) mDrawerLayoutView.findViewById(R.id.tv_customer_area);//报备区域
        transactionStatusTxt = (TextView) mDrawerLayoutView.findViewById(R.id.tv_transaction_status);//成交状态
        followStatusTxt = (TextView) mDrawerLayoutView.findViewById(R.id.tv_follow_status);//跟进状态
        filingListCancelTxt = (TextView) mDrawerLayoutView.findViewById(R.id.tv_filing_list_cancel);//报备明细列表，抽屉布局取消
        filingListResetTxt = (TextView) mDrawerLayoutView.findViewById(R.id.tv_filing_list_drawer_layout_btn_reset);//报备明细列表，抽屉布局重置
        filingListSureTxt = (TextView) mDrawerLayoutView.findViewById(R.id.tv_filing_list_drawer_layout_btn_sure);//报备明细列表，抽屉布局查询

        mDrawerLayout = (GenericDrawerLayout) findViewById(R.id.filing_list_activity_drawerlayout);
        llSearch = (LinearLayout) findViewById(R.id.ll_search);

        // Deal status has no server fetch: the two options are built here with ids 0 and 1, and
        // the chosen id is sent as TurnoverStatus.
        transactionStatusList = new ArrayList<>();
        StateAndRankInfo stateAndRankInfo1 = new StateAndRankInfo();
        stateAndRankInfo1.setStateId(0);
        stateAndRankInfo1.setStateName("未成交");

        transactionStatusList.add(stateAndRankInfo1);
        StateAndRankInfo stateAndRankInfo2 = new StateAndRankInfo();
        stateAndRankInfo2.setStateId(1);
        stateAndRankInfo2.setStateName("成交");
        transactionStatusList.add(stateAndRankInfo2);
        // Created once here; customerAreaInit appends into it and the area click handler clears it
        // first.
        customerAreaList = new ArrayList<>();
        client = AsyncHttpCilentUtil.getInstance(this);

        initDrawerLayout();
        initDate();
        isShowTelePhone();
        getTransactionCount();
    }

    // 初始化右边抽屉布局
    private void initDrawerLayout() {
        // Configures the drawer to open only through the search button: swipe-opening starts
        // disabled and is re-enabled just before each toggle.
        mDrawerLayout.setContentLayout(mDrawerLayoutView);
        // Sizes are converted from dp with dip2px; at density 2.0, 500 dp becomes 1000 px and 0 dp
        // stays 0.
        mDrawerLayout.setTouchSizeOfOpened(dip2px(this, 500)); // 设置点击除外区域
        mDrawerLayout.setTouchSizeOfClosed(dip2px(this, 0));
        mDrawerLayout.setOpaqueWhenTranslating(true); // 设置透明度
        mDrawerLayout.setOpennable(false); // 设置能否过滚动开启抽屉
        float scale;
        final float scaleDensity = getResources().getDisplayMetrics().density;
        // Same rounding as dip2px, done inline: at density 3.0, 50 dp gives 150.5, which the cast
        // truncates to 150 px.
        scale = scaleDensity * 50 + 0.5f;   //非点击区域大小。
        mDrawerLayout.setDrawerEmptySize((int) scale);

        // 设置脱拽开关的回调方法
        mDrawerLayout.setDrawerCallback(new GenericDrawerLayout.DrawerCallback() {
            @Override
            public void onTranslating(int drawerState, float offset, float offsetPixels) {
            }

            @Override
            public void onStartClose() {

            }

            @Override
            public void onStartOpen() {

            }

            @Override
            public void onPreOpen() {

            }

            @Override
            public void onEndOpen() {
                mDrawerLayoutStatus = !mDrawerLayoutStatus;
            }

            @Override
            public void onEndClose() {
                mDrawerLayoutStatus = !mDrawerLayoutStatus;
                // Swipe-opening is switched off again after every close, so only the search button
                // can reopen the drawer.
                mDrawerLayout.setOpennable(false);
            }
        });
    }

    /**
     * Creates the shared day-only picker with cyclic wheels and cancelling allowed, and routes
     * each selection into the field whose flag is set.
     */
    private void initDate() {
        /*查询*/
        timeMillis = System.currentTimeMillis();
        mTimePickerInfo = new TimePickerInfo(this, TimePickerInfo.Type.YEAR_MONTH_DAY);
        mTimePickerInfo.setCyclic(true);
        mTimePickerInfo.setCancelable(true);
        mTimePickerInfo.setOnTimeSelectListener(new TimePickerInfo.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // Dates are formatted as yyyy-MM-dd in the device's default locale and time zone,
                // the same text later sent as the date filters.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                mDateStart = date;
                mTransactionDate = sdf.format(mDateStart);
                // Each check also requires the paired flag to be clear, and the flag is reset
                // after writing. A picker closed without a selection leaves its flag set until
                // another date field is tapped.
                if (dateStartFlag && !dateEndFlag) {
                    dateStartFlag = false;
                    startDateTxt.setText(mTransactionDate);
                }
                if (dateEndFlag && !dateStartFlag) {
                    dateEndFlag = false;
                    endDateTxt.setText(mTransactionDate);
                }
                if (validDateStartFlag && !validDateEndFlag) {
                    validDateStartFlag = false;
                    validStartDateTxt.setText(mTransactionDate);
                }
                if (validDateEndFlag && !validDateStartFlag) {
                    validDateEndFlag = false;
                    validEndDateTxt.setText(mTransactionDate);
                }
            }
        });

    }

    /**
     * Opens the shared selection dialog over the department list. The view is inflated fresh each
     * time and set after show, and the window is stretched to the display size. Typing rebuilds
     * the adapter over a filtered list; tapping a row stores its code and shows its name.
     */
    private void showltDialog() {
        if (mDialog == null) {
            mDialog = new AlertDialog.Builder(this).create();
        }
        mDialog.setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_choose, null);
        mDialog.show();
        mDialog.setContentView(view);// 必须加上否则显示不出来
        mDialog.getWindow().setGravity(Gravity.CENTER);
        // Window size is the full width and height of the default display.
        mDialog.getWindow().setLayout(getWindowManager().getDefaultDisplay().getWidth(), getWindowManager().getDefaultDisplay().getHeight());
        mDialog.setCanceledOnTouchOutside(true);//适配，点击其他位置隐藏对话框
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the search box in this dialog bring up the soft
        // keyboard.
        mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        mDialog.getWindow().setWindowAnimations(R.style.bottom_up_animation);// 添加动画
        select_list = (ListView) view.findViewById(R.id.select_list);
        editTextSearch = (EditText) view.findViewById(R.id.et_search);
        // Before any typing, the result list is businessDeptList itself, so taps index into the
        // full list.
        businessDeptResultList = businessDeptList;
        AchievementAdapter adapter = new AchievementAdapter(this, businessDeptResultList);
        select_list.setAdapter(adapter);

        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                businessDeptFilterList = new ArrayList<AchievementInfo>();
                for (int i = 0; i < businessDeptList.size(); i++) {
                    // Matching is a case-sensitive substring test on the organization code, while
                    // a tapped row's name is what fills the field. An empty box matches every
                    // entry, since indexOf of an empty string is 0.
                    if (businessDeptList.get(i).getOrganizationCode().indexOf(s.toString()) >= 0) {
                        businessDeptFilterList.add(businessDeptList.get(i));
                    }
                }
                // The result list is swapped to the filtered one so row taps index the same list
                // the adapter shows; with three matches, position 1 is the second match.
                businessDeptResultList = businessDeptFilterList;
                AchievementAdapter adapter = new AchievementAdapter(CustomerFillingListReportActivity.this, businessDeptResultList);
                select_list.setAdapter(adapter);
            }
        });

        select_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int positon, long arg3) {
                AchievementInfo closeDealHistoryInfo = businessDeptResultList.get(positon);
                organizationCode = closeDealHistoryInfo.getOrganizationCode();
                businessDeptTxt.setText(closeDealHistoryInfo.getOrganizationName().toString());
                mDialog.dismiss();
            }
        });
    }

    /**
     * Fetches all departments with empty code and name filters, rebuilds businessDeptList from
     * Result and opens the dialog only on status 0. A missing field makes getString or
     * getJSONArray throw; the catch then skips the dialog, and the progress dialog is still
     * closed.
     */
    private void businessDeptInit() {
        ProcessDialogUtils.showProcessDialog(CustomerFillingListReportActivity.this);
        RequestParams params = new RequestParams();
        params.put("Action", "GetOrganizationDataSource");
        params.put("AccountCode", mAccountCode);
        params.put("UserCode", mUserCode);
        params.put("UserPassword", mPassword);
        params.put("SessionKey", mSessionKey);
        params.put("OrganizationCode", "");
        params.put("OrganizationName", "");
        String url = String.format("http://%s:%s/WebService/SMD/DKSMD.aspx", mServerAddressIp, mServerAddressPort);
        client.post(url, params, new AsyncHttpResponseHandler(CustomerFillingListReportActivity.this) {
            @Override
            public void onSuccess(int arg0, String arg1) {
                super.onSuccess(arg0, arg1);
                try {

                    JSONObject jsonObject = new JSONObject(arg1);
                    int statusCode = jsonObject.getInt("Status");
                    if (statusCode == 0) {
                        businessDeptList = new ArrayList<>();
                        JSONArray jsonArray = jsonObject.getJSONArray("Result");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            AchievementInfo achievementInfo = new AchievementInfo();
                            achievementInfo.setOrganizationCode(object.getString("OrganizationCode"));
                            achievementInfo.setOrganizationFullName(object.getString("OrganizationFullName"));
                            // OrganizationID is read as text and parsed with Integer.parseInt.
                            achievementInfo.setOrganizationID(Integer.parseInt(object.getString("OrganizationID")));
                            achievementInfo.setOrganizationName(object.getString("OrganizationName"));
                            businessDeptList.add(achievementInfo);
                        }
                        showltDialog();
                    } else if (jsonObject.getInt("Status") == -4 || jsonObject.getInt("Status") == -990 || jsonObject.getInt("Status") == -3
                            || jsonObject.getInt("Status") == -2) {
                        AlertAnimateUtil.showReLoginDialog(CustomerFillingListReportActivity.this, "异常登录", jsonObject.getString("Message"));
                    } else {
                        ToastUtil.showShortToast(getApplicationContext(), jsonObject.getString("Message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ProcessDialogUtils.closeProgressDilog();
            }

            @Override
            public void onFailure(Throwable arg0, String arg1) {
                super.onFailure(arg0, arg1);
                ProcessDialogUtils.closeProgressDilog();
                ToastUtil.showShortToast(getApplicationContext(), "网络异常");
            }

        });
    }

    /**
     * Same dialog pattern as the department picker, over salesmen; the filter matches staff names,
     * and a tap stores the name itself as the query value.
     */
    private void showSalesmanDialog() {
        if (mDialog == null) {
            mDialog = new AlertDialog.Builder(this).create();
        }
        mDialog.setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_choose, null);
        mDialog.show();
        mDialog.setContentView(view);// 必须加上否则显示不出来
        mDialog.getWindow().setGravity(Gravity.CENTER);
        mDialog.getWindow().setLayout(getWindowManager().getDefaultDisplay().getWidth(), getWindowManager().getDefaultDisplay().getHeight());
        mDialog.setCanceledOnTouchOutside(true);//适配，点击其他位置隐藏对话框
        mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        mDialog.getWindow().setWindowAnimations(R.style.bottom_up_animation);// 添加动画
        select_list = (ListView) view.findViewById(R.id.select_list);
        editTextSearch = (EditText) view.findViewById(R.id.et_search);
        salesmanResultList = salesmanList;
        CounterManAdapter adapter = new CounterManAdapter(CustomerFillingListReportActivity.this, salesmanResultList);
        select_list.setAdapter(adapter);

        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                salesmanFilterList = new ArrayList<AchievementInfo>();
                for (int i = 0; i < salesmanList.size(); i++) {
                    if (salesmanList.get(i).getStaffName().indexOf(s.toString()) >= 0) {// 业务员名称包含输入的字符
                        salesmanFilterList.add(salesmanList.get(i));
                    }
                }
                salesmanResultList = salesmanFilterList;
                CounterManAdapter adapter = new CounterManAdapter(CustomerFillingListReportActivity.this, salesmanResultList);
                select_list.setAdapter(adapter);
            }
        });

        select_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    final int positon, long arg3) {
                AchievementInfo closeDealHistoryInfo = salesmanResultList.get(positon);
                salesman = closeDealHistoryInfo.getStaffName();
                salesmanTxt.setText(salesman);
                mDialog.dismiss();

            }

        });
    }

    /**
     * Fetches every salesman, replacing salesmanList before parsing, so a failed parse leaves an
     * empty list rather than the previous one; the dialog opens only after all rows parse.
     */
    private void salesmanInit() {
        //业务员数据集
        ProcessDialogUtils.showProcessDialog(CustomerFillingListReportActivity.this);
        RequestParams params = new RequestParams();
        params.put("Action", "GetStaffDataSource");
        params.put("AccountCode", mAccountCode);
        params.put("UserCode", mUserCode);
        params.put("UserPassword", mPassword);
        params.put("SessionKey", mSessionKey);
        params.put("StaffCode", "");
        params.put("StaffName", "");
        String url = String.format("http://%s:%s/WebService/SMD/DKSMD.aspx", mServerAddressIp, mServerAddressPort);
        client.post(url, params, new AsyncHttpResponseHandler(CustomerFillingListReportActivity.this) {
            @Override
            public void onSuccess(int arg0, String arg1) {
                super.onSuccess(arg0, arg1);
                salesmanList = new ArrayList<>();
                try {
                    JSONObject jsonObject = new JSONObject(arg1);
                    int statusCode = jsonObject.getInt("Status");
                    if (statusCode == 0) {
                        JSONObject jsonObject1 = new JSONObject(arg1);
                        // Result and each of its entries are read as strings and parsed again into
                        // JSON values before fields are taken.
                        JSONArray jsonArray = new JSONArray(jsonObject1.getString("Result"));
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject2 = new JSONObject(jsonArray.getString(i));
                            AchievementInfo uploadActivities = new AchievementInfo();
                            uploadActivities.setStaffCode(jsonObject2.getString("StaffCode"));
                            uploadActivities.setStaffID(jsonObject2.getInt("StaffID"));
                            uploadActivities.setOrganizationName(jsonObject2.getString("OrganizationName"));

                            uploadActivities.setOrganizationID(jsonObject2.getInt("OrganizationID"));
                            uploadActivities.setOrganizationCode(jsonObject2.getString("OrganizationCode"));

                            uploadActivities.setStaffName(jsonObject2.getString("StaffName"));
                            salesmanList.add(uploadActivities);
                        }
                        showSalesmanDialog();
                    } else if (jsonObject.getInt("Status") == -4 || jsonObject.getInt("Status") == -990 || jsonObject.getInt("Status") == -3
                            || jsonObject.getInt("Status") == -2) {
                        AlertAnimateUtil.showReLoginDialog(CustomerFillingListReportActivity.this, "异常登录", jsonObject.getString("Message"));
                    } else {
                        ToastUtil.showShortToast(getApplicationContext(), jsonObject.getString("Message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ProcessDialogUtils.closeProgressDilog();
            }

            @Override
            public void onFailure(Throwable arg0, String arg1) {
                super.onFailure(arg0, arg1);
                ToastUtil.showShortToast(getApplicationContext(), "网络异常");
                ProcessDialogUtils.closeProgressDilog();
            }

        });
    }

    //客户报备模块报备片区选择对话框
    private void showCustomerAreaDialog() {
        if (mDialog == null) {
            mDialog = new AlertDialog.Builder(this).create();
        }
        mDialog.setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_choose, null);
        mDialog.show();
        mDialog.setContentView(view);// 必须加上否则显示不出来
        mDialog.getWindow().setGravity(Gravity.CENTER);
        mDialog.getWindow().setLayout(getWindowManager().getDefaultDisplay().getWidth(), getWindowManager().getDefaultDisplay().getHeight());
        mDialog.setCanceledOnTouchOutside(true);//适配，点击其他位置隐藏对话框
        mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        mDialog.getWindow().setWindowAnimations(R.style.bottom_up_animation);// 添加动画
        select_list = (ListView) view.findViewById(R.id.select_list);
        editTextSearch = (EditText) view.findViewById(R.id.et_search);
        customerAreaResultList = customerAreaList;
        AeroAdapter adapter = new AeroAdapter(CustomerFillingListReportActivity.this, customerAreaResultList);
        select_list.setAdapter(adapter);
        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                customerAreaFilterList = new ArrayList<BaseInfo>();
                for (int i = 0; i < customerAreaList.size(); i++) {
                    if (customerAreaList.get(i).getAeroName().indexOf(s.toString()) >= 0) {// 片区名称包含输入的字符
                        customerAreaFilterList.add(customerAreaList.get(i));
                    }
                }
                customerAreaResultList = customerAreaFilterList;
                AeroAdapter adapter = new AeroAdapter(CustomerFillingListReportActivity.this, customerAreaResultList);
                select_list.setAdapter(adapter);
            }
        });

        select_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    final int positon, long arg3) {
                BaseInfo closeDealHistoryInfo = customerAreaResultList.get(positon);
                areaId = String.valueOf(closeDealHistoryInfo.getAeroId());
                customerAreaTxt.setText(closeDealHistoryInfo.getAeroName());
                mDialog.dismiss();
            }
        });

    }

    /**
     * 客户报备区域,获取报备区域
     */
    private void customerAreaInit() {
        // Fetches districts through the generic data-source action and appends each to
        // customerAreaList, which the caller has just cleared, then opens the dialog. Message is
        // read with getString before the status branch, so a body without it throws even on status
        // 0 and no dialog opens.
        ProcessDialogUtils.showProcessDialog(CustomerFillingListReportActivity.this);
        RequestParams params = new RequestParams();
        params.put("Action", "GetDataSource");
        params.put("AccountCode", mAccountCode);
        params.put("UserCode", mUserCode);
        params.put("UserPassword", mPassword);
        params.put("SessionKey", mSessionKey);
        params.put("DataSourceCode", "T_MST_District");
        String url = String.format("http://%s:%s/WebService/SMD/DKSMD.aspx", mServerAddressIp, mServerAddressPort);
        client.post(url, params, new AsyncHttpResponseHandler(CustomerFillingListReportActivity.this) {
            @Override
            public void onSuccess(int arg0, String arg1) {
                super.onSuccess(arg0, arg1);
                try {
                    JSONObject jsonObject = new JSONObject(arg1);
                    int statusCode = jsonObject.getInt("Status");
                    String message = jsonObject.getString("Message");
                    if (statusCode == 0) {
                        JSONObject jsonObject1 = new JSONObject(arg1);
                        JSONArray jsonArray = new JSONArray(jsonObject1.getString("Result"));
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject2 = new JSONObject(jsonArray.getString(i));
                            BaseInfo uploadActivities = new BaseInfo();
                            uploadActivities.setAeroId(jsonObject2.getInt("DistrictID"));
                            uploadActivities.setAeroName(jsonObject2.getString("DistrictName"));
                            uploadActivities.setDistrictCode(jsonObject2.getString("DistrictCode"));
                            customerAreaList.add(uploadActivities);
                        }
                        showCustomerAreaDialog();
                    } else if (jsonObject.getInt("Status") == -4 || jsonObject.getInt("Status") == -990 || jsonObject.getInt("Status") == -3
                            || jsonObject.getInt("Status") == -2) {
                        AlertAnimateUtil.showReLoginDialog(CustomerFillingListReportActivity.this, "异常登录", message);
                    } else {
                        ToastUtil.showShortToast(getApplicationContext(), message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ProcessDialogUtils.closeProgressDilog();
            }

            @Override
            public void onFailure(Throwable arg0, String arg1) {
                super.onFailure(arg0, arg1);
                ToastUtil.showShortToast(getApplicationContext(), "网络异常");
                ProcessDialogUtils.closeProgressDilog();
            }

        });
    }

    /**
     * Same dialog pattern over the two fixed deal statuses, without the slide-in animation the
     * other pickers set.
     */
    private void showTransactionStatusDialog() {
        if (mDialog == null) {
            mDialog = new AlertDialog.Builder(this).create();
        }
        mDialog.setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_choose, null);
        mDialog.show();
        mDialog.setContentView(view);
        mDialog.getWindow().setGravity(Gravity.CENTER);
        mDialog.getWindow().setLayout(getWindowManager().getDefaultDisplay().getWidth(), getWindowManager().getDefaultDisplay().getHeight());
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        select_list = (ListView) view.findViewById(R.id.select_list);
        editTextSearch = (EditText) view.findViewById(R.id.et_search);
        transactionStatusResultList = transactionStatusList;
        StateAdapter adapter = new StateAdapter(CustomerFillingListReportActivity.this, transactionStatusResultList);
        select_list.setAdapter(adapter);
        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                transactionStatusFilterList = new ArrayList<StateAndRankInfo>();
                for (int i = 0; i < transactionStatusList.size(); i++) {
                    // The filter text is matched against name and id joined together, so typing 1
                    // finds the status with id 1 and typing 0 the one with id 0.
                    if ((transactionStatusList.get(i).getStateName() + transactionStatusList.get(i).getStateId())
                            .indexOf(s.toString()) >= 0) {// 状态名称或状态Id包含输入的字符
                        transactionStatusFilterList.add(transactionStatusList.get(i));
                    }
                }
                transactionStatusResultList = transactionStatusFilterList;
                StateAdapter adapter = new StateAdapter(CustomerFillingListReportActivity.this, transactionStatusResultList);
                select_list.setAdapter(adapter);
            }
        });

        select_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    final int positon, long arg3) {
                StateAndRankInfo closeDealHistoryInfo = transactionStatusResultList.get(positon);
                // The chosen id is stored as text, 0 or 1, and sent as TurnoverStatus.
                transactionStatusId = String.valueOf(closeDealHistoryInfo.getStateId());
                transactionStatusTxt.setText(closeDealHistoryInfo.getStateName());
                mDialog.dismiss();
            }

        });
    }

    /**
     * Left empty; the title and back arrow are set up in findViewById.
     */
    @Override
    protected void setTitleBar() {

    }

    /**
     * While the drawer is open, back closes it, first dismissing the date picker if it is showing;
     * only with the drawer closed does back leave the screen.
     */
    @Override
    public void onBackPressed() {
        if (mDrawerLayoutStatus) {
            if (mTimePickerInfo.isShowing()) {
                mTimePickerInfo.dismiss();
            }
            mDrawerLayout.switchStatus();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Converts dp to pixels by multiplying by the display density and adding 0.5 before the int
     * cast, which rounds half up for positive values: 7 dp at density 1.5 is 10.5, plus 0.5 gives
     * 11.
     */
    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
