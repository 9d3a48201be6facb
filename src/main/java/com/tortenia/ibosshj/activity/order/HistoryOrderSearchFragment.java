/*
 * Searches past orders by filter: a result list fills the screen, and a slide-in drawer holds the
 * filter form. setTitleBar fills both date fields with a window from 31 days back to today.
 * Tapping the search bar opens the drawer, and the date rows share one time picker. Confirming
 * checks the dates, copies the form into the m-prefixed query fields, closes the drawer and posts
 * the query. The server's JSON is parsed into OrderListModel rows shown through
 * OrderListItemAdapter. While the drawer is open, isOpen is true and the host activity's view
 * pager cannot scroll; switchStatus and isOpen() let a caller close the picker or the drawer.
 */
package com.tortenia.ibosshj.activity.order;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.activity.common.IBossBaseFragment;
import com.tortenia.ibosshj.adapters.OrderListItemAdapter;
import com.tortenia.ibosshj.model.OrderListModel;
import com.tortenia.ibosshj.model.TimePickerInfo;
import com.tortenia.ibosshj.net.AsyncHttpResponseHandler;
import com.tortenia.ibosshj.net.RequestParams;
import com.tortenia.ibosshj.utils.AlertAnimateUtil;
import com.tortenia.ibosshj.utils.CommonUtil;
import com.tortenia.ibosshj.utils.NumberUtil;
import com.tortenia.ibosshj.utils.ProcessDialogUtils;
import com.tortenia.ibosshj.utils.ToastUtil;
import com.tortenia.ibosshj.view.GenericDrawerLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragment whose content view holds the search bar, the result ListView and a GenericDrawerLayout;
 * the filter form is inflated separately and placed inside that drawer.
 */
@SuppressLint("SimpleDateFormat")
public class HistoryOrderSearchFragment extends IBossBaseFragment {
    /**
     * Time captured in initDate; each opening of the picker starts from this moment, not from the
     * date already shown in the field.
     */
    private long mCurrentTimeMillis;
    /**
     * One picker serves both date rows; isStartDate and isEndDate decide which TextView gets the
     * chosen date.
     */
    private TimePickerInfo mTimePickerInfo;
    private GenericDrawerLayout mDrawerLayout;
    /**
     * Root of the inflated drawer form; every filter widget below is looked up in this view, not
     * in the fragment layout.
     */
    private View view;
    private ListView resultListView;

    private EditText etOrderCode;
    private EditText etCustomerName;
    private TextView tvStartDate;
    private TextView tvEndDate;
    private TextView tvCancel;
    private EditText etCustomerCode;
    private EditText etCustomerAddress;
    private TextView tvSure;
    private TextView tvReset;
    /**
     * Set once in setTitleBar to today's date, then used for the end-date field; endDate holds the
     * date 31 days back and is used for the start-date field.
     */
    private String startDate;
    private String endDate;
    private RelativeLayout rlStartDate;
    private RelativeLayout rlEndDate;
    private LinearLayout llOrderSearch;
    /**
     * Query fields, copied from the form only when confirm passes validation, so getResultList
     * sends the last confirmed filters and not unconfirmed edits.
     */
    private String mOrderNo;
    private String mStartDate;
    private String mEndDate;
    private String mCustomerName;
    private String mCustomerCode;
    private String mCustomerAddress;
    /**
     * True only between onEndOpen and onEndClose of the drawer; it is public and setOpen can also
     * overwrite it.
     */
    public boolean isOpen;

    /**
     * Replaced with a new list on each successful response, so results never build up across
     * searches.
     */
    private List<OrderListModel> mOrderResultList;

    private OrderListItemAdapter mOrderListItemAdapter;

    /**
     * Only one of these two flags is true after a date row is tapped; which one decides the field
     * the picker's result fills.
     */
    private boolean isStartDate;
    private boolean isEndDate;

    /**
     * Layout resource id that the base fragment uses as this fragment's content view.
     */
    @Override
    protected int initContentView() {
        return R.layout.activity_history_order_search;
    }

    /**
     * Binds views, puts the filter form into the drawer, sets drawer behaviour and builds the date
     * picker; it must run before setTitleBar and setOnClick, which use these views.
     */
    @Override
    protected void findViewById() {
        llOrderSearch = (LinearLayout) findView(R.id.orderSearchLin);
        resultListView = (ListView) findView(R.id.result_lstView);

        // The form is inflated with no parent and only attached through setContentLayout below.
        view = View.inflate(getActivity(), R.layout.drawerlayout_history_order_search, null);
        etOrderCode = (EditText) view.findViewById(R.id.et_order_no);
        etCustomerName = (EditText) view.findViewById(R.id.et_customer_name);
        etCustomerCode = (EditText) view.findViewById(R.id.et_customer_code);
        etCustomerAddress = (EditText) view.findViewById(R.id.et_address);
        tvStartDate = (TextView) view.findViewById(R.id.tv_start_date);
        tvEndDate = (TextView) view.findViewById(R.id.tv_end_date);
        rlStartDate = (RelativeLayout) view.findViewById(R.id.rl_start_date);
        rlEndDate = (RelativeLayout) view.findViewById(R.id.rl_end_date);

        mDrawerLayout = (GenericDrawerLayout) findView(R.id.drawerlayout);
        tvSure = (TextView) view.findViewById(R.id.btn_sure);
        tvReset = (TextView) view.findViewById(R.id.btn_reset);
        tvCancel = (TextView) view.findViewById(R.id.tv_close);

        mDrawerLayout.setContentLayout(view);
        // The opened-state touch area is 500dp, and the closed-state one is 0dp, so the drawer
        // cannot be dragged open from the edge; for example, at density 2.0, 500dp gives
        // (int)(1000 + 0.5) = 1000px.
        mDrawerLayout.setTouchSizeOfOpened(dip2px(getActivity(), 500));
        mDrawerLayout.setTouchSizeOfClosed(dip2px(getActivity(), 0));
        mDrawerLayout.setOpaqueWhenTranslating(true);
        // Opening by gesture is turned off here and again in onEndClose; only the search bar's
        // click handler turns it on just before it opens the drawer.
        mDrawerLayout.setOpennable(false);
        // Same rounding as dip2px, inlined: 50dp at density 3.0 is (int)(150 + 0.5) = 150px.
        float pxOfDip = (50 * getResources().getDisplayMetrics().density) + 0.5f;
        mDrawerLayout.setDrawerEmptySize((int) pxOfDip);

        // Only the end-of-open and end-of-close events matter; the other callbacks are left empty.
        mDrawerLayout.setDrawerCallback(new GenericDrawerLayout.DrawerCallbackAdapter() {

            @Override
            public void onTranslating(int status, float percent, float offset) {
            }

            @Override
            public void onEndOpen() {
                // The host must be an OrderFragmentActivity; the cast fails with any other
                // activity. Blocking pager scroll keeps swipes inside the open drawer from
                // changing pages.
                isOpen = true;
                ((OrderFragmentActivity)getActivity()).mViewPager.setNoScroll(true);
            }

            @Override
            public void onEndClose() {
                // Turns gesture opening off again, so after any close only the search bar can
                // reopen the drawer.
                mDrawerLayout.setOpennable(false);
                isOpen = false;
                ((OrderFragmentActivity)getActivity()).mViewPager.setNoScroll(false);
            }

            @Override
            public void onPreOpen() {
            }

            @Override
            public void onStartClose() {
            }

            @Override
            public void onStartOpen() {
            }
        });
        initDate();
    }

    /**
     * Sets up the shared year-month-day picker; it can be cancelled, and its fields wrap around.
     */
    public void initDate() {
        mCurrentTimeMillis = System.currentTimeMillis();
        mTimePickerInfo = new TimePickerInfo(this.getActivity(), TimePickerInfo.Type.YEAR_MONTH_DAY);
        mTimePickerInfo.setCyclic(true);
        mTimePickerInfo.setCancelable(true);
        mTimePickerInfo.setOnTimeSelectListener(new TimePickerInfo.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // Dates are written as yyyy-MM-dd, the same format setTitleBar uses and the format
                // the request sends as CreateTimeFrom and CreateTimeTo.
                String format = new SimpleDateFormat("yyyy-MM-dd").format(date);
                // Both flags are checked on their own; since the row handlers always clear one of
                // them, exactly one field changes. If neither row was tapped, nothing is written.
                if (isStartDate)
                    tvStartDate.setText(format);
                if (isEndDate)
                    tvEndDate.setText(format);
            }
        });
    }

    /**
     * Wires reset, cancel, confirm, the search bar and the two date rows.
     */
    @Override
    protected void setOnClick() {
        tvReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset only clears the form; it does not search again or touch the result list.
                etOrderCode.setText("");
                etCustomerName.setText("");
                etCustomerCode.setText("");
                etCustomerAddress.setText("");

                // Puts back the default 31-day window from setTitleBar; the names are crossed
                // because startDate holds today and endDate holds the earlier date.
                mEndDate = startDate;
                mStartDate = endDate;
                tvEndDate.setText(startDate);
                tvStartDate.setText(endDate);
            }
        });
        // switchStatus toggles the drawer, and here it is used to close it.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.switchStatus();
            }
        });
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dates are read from the TextViews, so a date picked but not confirmed is used
                // only once confirm is tapped.
                mStartDate = tvStartDate.getText().toString();
                mEndDate = tvEndDate.getText().toString();

                // An empty start or end field stops the search with a toast before any request is
                // sent.
                if (TextUtils.isEmpty(mStartDate)) {
                    ToastUtil.showShortToast(getActivity(), "请选择开始日期");
                    return;
                }
                if (TextUtils.isEmpty(mEndDate)) {
                    ToastUtil.showShortToast(getActivity(), "请选择结束日期");
                    return;
                }

                // CommonUtil.CompareDate returning false is taken as the start coming after the
                // end, and the search stops there.
                if (!TextUtils.isEmpty(mStartDate) && !TextUtils.isEmpty(mEndDate)) {
                    boolean flag = CommonUtil.CompareDate(mStartDate, mEndDate);
                    if (flag == false) {
                        ToastUtil.showShortToast(getActivity(), "开始日期不能大于结束日期");
                        return;
                    }
                }

                // Text filters may be empty; they are sent as empty strings, not left out.
                mOrderNo = etOrderCode.getText().toString();
                mCustomerName = etCustomerName.getText().toString();
                mCustomerCode = etCustomerCode.getText().toString();
                mCustomerAddress = etCustomerAddress.getText().toString();
                // Closes the drawer before the request, so the progress dialog shows over the
                // result list.
                mDrawerLayout.switchStatus();
                getResultList();
            }
        });

        // Gesture opening has to be turned on before switchStatus so the drawer can open;
        // onEndClose turns it off again.
        llOrderSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.setOpennable(true);
                mDrawerLayout.switchStatus();
                // Asks parent views not to intercept touches, so the opening drawer keeps getting
                // the touch events.
                mDrawerLayout.requestDisallowInterceptTouchEvent(true);
            }
        });

        rlStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the start field as the target and clears the other flag left from an
                // earlier end-date tap.
                isStartDate = true;
                isEndDate = false;
                // The picker opens at the time stored in initDate, whatever the field already
                // shows.
                mTimePickerInfo.show(new Date(mCurrentTimeMillis));
            }
        });

        rlEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isEndDate = true;
                isStartDate = false;
                mTimePickerInfo.show(new Date(mCurrentTimeMillis));
            }
        });
    }

    /**
     * Fills in the default date window; it writes to the date TextViews, so findViewById must have
     * run first.
     */
    @Override
    protected void setTitleBar() {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        Date time = c.getTime();
        startDate = new SimpleDateFormat("yyyy-MM-dd").format(time);
        // Moves the calendar back 31 days from today; Calendar.add handles month and year
        // boundaries.
        c.add(Calendar.DATE, -31);
        c.getTime();
        endDate = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
        // The later date (today) goes to the end field and the earlier one to the start field,
        // matching reset.
        mEndDate = startDate;
        mStartDate = endDate;
        tvEndDate.setText(startDate);
        tvStartDate.setText(endDate);
    }

    /**
     * Nothing is loaded on entry; results appear only after a confirmed search.
     */
    @Override
    protected void initData() {
    }

    /**
     * Closes one layer per call: the picker if it is showing, otherwise the drawer if it is open;
     * with neither open it does nothing.
     */
    public void switchStatus() {
        if (mTimePickerInfo.isShowing()) {
            mTimePickerInfo.dismiss();
        } else {
            if (isOpen) {
                mDrawerLayout.switchStatus();
            }
        }
    }

    /**
     * True while the drawer or the picker is open, so a caller knows whether switchStatus would
     * close something.
     */
    public boolean isOpen() {
        return isOpen || mTimePickerInfo.isShowing();
    }

    /**
     * Posts the confirmed filters with the session's account, user, password and session key, and
     * shows a progress dialog that every response path closes.
     */
    private void getResultList() {
        ProcessDialogUtils.showProcessDialog(getActivity());
        RequestParams params = new RequestParams();
        // The Action value selects the server operation; the other keys are the query's filter
        // fields.
        params.put("Action", "GetOrderListAndroid");
        params.put("AccountCode", mAccountCode);
        params.put("UserCode", mUserCode);
        params.put("UserPassword", mPassword);
        params.put("SessionKey", mSessionKey);
        params.put("OrderNo", mOrderNo);
        params.put("CreateTimeFrom", mStartDate);
        params.put("CreateTimeTo", mEndDate);
        params.put("CustomerName", mCustomerName);
        params.put("CustomerCode", mCustomerCode);
        params.put("Address", mCustomerAddress);

        // Uses plain HTTP to the configured server IP and port.
        String url = String.format("http://%s:%s/WebService/SMD/DKSMD.aspx", mServerAddressIp, mServerAddressPort);
        client.post(url, params, new AsyncHttpResponseHandler(getActivity()) {
            @Override
            public void onSuccess(int statusCode, String content) {
                // Status 0 means success, and Result must be an array; any missing required key
                // throws and is handled by the catch below.
                super.onSuccess(statusCode, content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    int status = jsonObject.getInt("Status");
                    if (jsonObject.getInt("Status") == 0) {
                        // A new list is built each time, so an empty Result gives an empty list
                        // view and not stale rows.
                        mOrderResultList = new ArrayList<>();
                        JSONArray jsonArray = jsonObject.getJSONArray("Result");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject objects = jsonArray.getJSONObject(i);
                            OrderListModel listModel = new OrderListModel();
                            listModel.setAddress(objects.getString("Address"));
                            listModel.setChannelName(objects.getString("ChannelName"));
                            listModel.setCustomerCode(objects.getString("CustomerCode"));
                            listModel.setCustomerName(objects.getString("CustomerName"));
                            listModel.setCustomerTypeName(objects.getString("CustomerTypeName"));
                            listModel.setDiscount(objects.getString("Discount"));
                            // The amounts are read as doubles and stored as strings through
                            // NumberUtil.DoubleToString.
                            listModel.setGoodsAmount(NumberUtil.DoubleToString(objects.getDouble("GoodsAmount")));
                            listModel.setMarkedPriceAmount(NumberUtil.DoubleToString(objects.getDouble("MarkedPriceAmount")));
                            listModel.setOrderID(objects.getString("OrderID"));
                            listModel.setOrderNo(objects.getString("OrderNo"));
                            listModel.setOrganizationName(objects.getString("OrganizationName"));
                            listModel.setStaffName(objects.getString("StaffName"));
                            // Telephone, Remarks and CreateTime are optional; when a key is
                            // missing, that setter is not called.
                            if (objects.has("Telephone"))
                                listModel.setTelephone(objects.getString("Telephone"));
                            if (objects.has("Remarks"))
                                listModel.setRemarks(objects.getString("Remarks"));
                            if (objects.has("CreateTime"))
                                listModel.setCreateTime(objects.getString("CreateTime"));
                            mOrderResultList.add(listModel);
                        }
                        // A new adapter is set on every success instead of refreshing the old one.
                        mOrderListItemAdapter = new OrderListItemAdapter(getActivity());
                        mOrderListItemAdapter.setLists(mOrderResultList);
                        resultListView.setAdapter(mOrderListItemAdapter);
                        // The list is never null here; with zero rows a "no results" alert is
                        // shown, and the dialog is also closed again further down.
                        if (mOrderResultList != null && mOrderResultList.size() == 0) {
                            AlertAnimateUtil.alertShow(getActivity(), "提示", "未找到匹配结果");
                            ProcessDialogUtils.closeProgressDilog();
                        }
                    } else if (jsonObject.getInt("Status") == -4 || jsonObject.getInt("Status") == -990 || status == -3 || status == -2) {
                        AlertAnimateUtil.showReLoginDialog(getActivity(), "异常登录", jsonObject.getString("Message"));
                    } else {
                        // Any other status shows the server's Message, or a default query-failed
                        // text if there is none.
                        ToastUtil.showShortToast(getActivity(), jsonObject.optString("Message", "查询失败"));
                    }
                } catch (Exception e) {
                    // Parsing errors, including a missing key or a wrong type, end in a toast and
                    // no change to the list.
                    e.printStackTrace();
                    ToastUtil.showShortToast(getActivity(), "数据解析异常");
                }
                // Runs after every success path, including the catch, so the dialog never stays
                // open after a response.
                ProcessDialogUtils.closeProgressDilog();
            }

            // Network failures show a toast and close the dialog; the existing results stay as
            // they were.
            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                ToastUtil.showShortToast(getActivity(), "网络异常");
                ProcessDialogUtils.closeProgressDilog();
            }
        });
    }

    /**
     * Writes the drawer flag directly without moving the drawer or changing the pager's scroll
     * lock.
     */
    public void setOpen(boolean open) {
        isOpen = open;
    }

    /**
     * Converts dp to whole pixels, rounding to the nearest pixel: for example, 10dp at density 1.5
     * gives (int)(15 + 0.5) = 15.
     */
    private int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
