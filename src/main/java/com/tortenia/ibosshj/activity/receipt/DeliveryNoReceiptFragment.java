/*
 * Shows a paged list of delivery records awaiting receipt, fetched from the server action
 * GetIntelligentNoReceipt, with a slide-out drawer that filters by arrangement number, delivery
 * number, staff, customer and date range. The base-fragment hooks wire the views, listeners and
 * drawer, and initData starts the first request through init(). init() builds the request from the
 * stored filter fields and page number and appends parsed rows to mList, the list shared with the
 * adapter. Pull-to-refresh, load-more, a submitted search and a result from the receipt screen all
 * lead into init(); they differ only in how they reset mPage, mList and the adapter first. Tapping
 * a row opens NewDeliveryReceiptActivity, and its result code 60 triggers a refresh.
 */
package com.tortenia.ibosshj.activity.receipt;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.activity.common.IBossBaseFragment;
import com.tortenia.ibosshj.adapter.NoReceiptAdapter;
import com.tortenia.ibosshj.model.IntelligentNoReceiptInfo;
import com.tortenia.ibosshj.model.TimePickerInfo;
import com.tortenia.ibosshj.net.AsyncHttpResponseHandler;
import com.tortenia.ibosshj.net.RequestParams;
import com.tortenia.ibosshj.utils.AlertAnimateUtil;
import com.tortenia.ibosshj.utils.CommonUtil;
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
 * 智能提货未收款Fragment
 *
 */

public class DeliveryNoReceiptFragment extends IBossBaseFragment implements XListViewNew.IXListViewListener {

    /**
     * Filter entry row; clicking it makes the drawer openable and toggles it.
     */
    private LinearLayout deliveryDrawer;
    /**
     * Drawer content inflated in findViewById; the filter inputs and drawer buttons are looked up
     * inside it rather than in the fragment layout, and initDrawerLayout hands it to
     * mDrawerLayout.
     */
    private View mDrawerLayoutView;
    // 单据追踪
    private XListViewNew mListView;
    private NoReceiptAdapter mNoReceiptAdapter;
    /**
     * Backing list for the adapter. Parsed rows are appended to it, and a refresh or a new search
     * clears it in place, so the adapter holding this same list sees the change after
     * notifyDataSetChanged.
     */
    private List<IntelligentNoReceiptInfo> mList;
    // 提货筛选
    private EditText edtArrangementNo, edtDeliveryNo, edtServiceStaff, edtCustomerName;
    // 抽屉控件
    public GenericDrawerLayout mDrawerLayout;
    private TextView tvCancel, tvSure, tvReset;
    /**
     * Set true when the drawer finishes opening and false when it finishes closing, by the
     * callback in initDrawerLayout; it does not change while the drawer slides.
     */
    public boolean mDrawerLayoutStatus;

    /**
     * Filter values actually sent to the server; they are copied from the drawer inputs only when
     * the search button is pressed, so edits or a reset in the drawer have no effect until then.
     */
    private String mStartDate, mEndDate, mDeliveryNo, mReceiptArrangementNo, mReceiptCustomer,
            mServiceStaff;

    private TimePickerInfo mTimePickerInfo;
    /**
     * Captured once in initDate, so both date pickers open on that moment's date rather than on a
     * previously picked date.
     */
    private long mCurrentTimeMillis;
    private RelativeLayout relStartDate, relEndDate;
    private TextView tvStartDate, tvEndDate;
    /**
     * Empty-result view, shown when a page returns no rows while nothing is listed, and hidden
     * once any rows arrive.
     */
    private RelativeLayout mFrameLayout;
    /**
     * String form of mPage sent as PageNum; geneItems and rollbackPage keep the two in step, e.g.
     * mPage 3 gives "3".
     */
    private String mCurrentPage = "1";
    private int mPage = 1;
    /**
     * True while a pull-to-refresh request is in flight; it blocks a second refresh and makes
     * init() request page 1 and discard the adapter. init()'s response handlers clear it again.
     */
    private boolean isRefresh = false;
    /**
     * Request code for the receipt screen; onActivityResult refreshes only when this code comes
     * back with result code 60.
     */
    private int requestCode = 50;
    private String mCurrentDate;
    private View contentView;
    /**
     * Becomes false once a page comes back with no rows, which makes onLoadMore return without
     * requesting; it is set true again when a page has rows.
     */
    private boolean isLoadMore = true;

    @Override
    protected int initContentView() {
        return R.layout.fragment_delivery_noreceipt;
    }

    @Override
    protected void findViewById() {
        deliveryDrawer = (LinearLayout) findView(R.id.deliveryUnreceiptSearchLin);
        mListView = (XListViewNew) findView(R.id.receipt_task_listview);
        mFrameLayout = (RelativeLayout) findView(R.id.frametaskreceipt);
        // 设置抽屉视图内容
        mDrawerLayoutView = View.inflate(getActivity(),
                R.layout.fragment_delivery_unreceipt_drawer_layout, null);
        mDrawerLayout = (GenericDrawerLayout) findView(R.id.delivery_unreceipt_fragment_drawerlayout);
        // 提货筛选
        edtArrangementNo = (EditText) mDrawerLayoutView.findViewById(R.id.et_arrangement_no);
        edtDeliveryNo = (EditText) mDrawerLayoutView.findViewById(R.id.et_deliveryNo);
        edtServiceStaff = (EditText) mDrawerLayoutView.findViewById(R.id.et_serviceStaff);
        relStartDate = (RelativeLayout) mDrawerLayoutView.findViewById(R.id.rel_startDate);
        relEndDate = (RelativeLayout) mDrawerLayoutView.findViewById(R.id.rel_endDate);
        tvStartDate = (TextView) mDrawerLayoutView.findViewById(R.id.tv_startDate);
        tvEndDate = (TextView) mDrawerLayoutView.findViewById(R.id.tv_endDate);
        edtCustomerName = (EditText) mDrawerLayoutView.findViewById(R.id.et_customerName);

        // 抽屉控件
        tvCancel = (TextView) mDrawerLayoutView
                .findViewById(R.id.tv_delivery_unreceipt_drawer_layout_close);
        tvReset = (TextView) mDrawerLayoutView
                .findViewById(R.id.tv_delivery_unreceipt_drawer_layout_btn_reset);
        tvSure = (TextView) mDrawerLayoutView
                .findViewById(R.id.tv_delivery_unreceipt_drawer_layout_btn_sure);
        // Creates the date picker that both date rows show, with its selection callback.
        initDate();
    }

    @Override
    protected void setOnClick() {
        deliveryDrawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 打开筛选框
                mDrawerLayout.setOpennable(true);
                mDrawerLayout.switchStatus();
                mDrawerLayout.requestDisallowInterceptTouchEvent(true);
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.switchStatus();
            }
        });

        tvReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears only the drawer inputs; the stored filter fields keep their old values
                // until the search button copies them again.
                edtArrangementNo.setText("");
                edtDeliveryNo.setText("");
                tvStartDate.setText("");
                tvEndDate.setText("");
                edtCustomerName.setText("");
                edtServiceStaff.setText("");
            }
        });

        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 查询

                mStartDate = tvStartDate.getText().toString();
                mEndDate = tvEndDate.getText().toString();

                // Dates are compared only when both are set, so a range with one empty side is
                // sent as is; a false result from CompareDate is taken as the start being later
                // than the end, and the search is abandoned with the drawer still open.
                if (!TextUtils.isEmpty(mStartDate) && !TextUtils.isEmpty(mEndDate)
                        && !CommonUtil.CompareDate(mStartDate, mEndDate)) {
                    ToastUtil.showShortToast(getActivity(), "开始日期不能大于结束日期");
                    return;
                }

                mReceiptArrangementNo = edtArrangementNo.getText().toString();
                mReceiptCustomer = edtCustomerName.getText().toString();
                mDeliveryNo = edtDeliveryNo.getText().toString();
                mServiceStaff = edtServiceStaff.getText().toString();

                // 查询，关闭抽屉
                mDrawerLayout.switchStatus();
                // 清空原有数据
                if (mList != null && mList.size() > 0) {
                    mList.clear();
                    if (mNoReceiptAdapter != null) {
                        mNoReceiptAdapter.notifyDataSetChanged();
                    }
                }
                // Both page fields return to 1 so init() requests the first page and isNextPage is
                // false, meaning a failure does not roll the page back.
                mPage = 1;
                mCurrentPage = "1";
                init();
            }
        });
      
        /*提货日期开始*/

        relStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two flags tell the shared picker callback which text view receives the
                // chosen date.
                isStartDate = true;
                isEndDate = false;
                mTimePickerInfo.show(new Date(mCurrentTimeMillis));
            }
        });

        /*提货日期结束*/
        relEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isEndDate = true;
                isStartDate = false;
                mTimePickerInfo.show(new Date(mCurrentTimeMillis));
            }
        });
        
        /**
         * 提货回款
         */
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Time of the last accepted tap, kept per listener; taps less than 1000 ms after it
            // are dropped so the receipt screen does not open twice.
            private long lastClickTime;
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions are offset by one against mList: position 0 is ignored and
                // position n maps to mList.get(n - 1).
                if (position == 0) {
                    return;
                }
                if (Math.abs(System.currentTimeMillis() - lastClickTime) < 1000) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // DeliveryID is an int in the model and is converted here, so the receipt screen
                // receives all three values as strings.
                bundle.putString("DeliveryID", String.valueOf(mList.get(position - 1).getDeliveryID()));
                bundle.putString("DeliveryNo", mList.get(position - 1).getDeliveryNo());
                bundle.putString("ArrangementID", mList.get(position - 1).getArrangementID());
                intent.putExtras(bundle);
                intent.setClass(getActivity(), NewDeliveryReceiptActivity.class);
                // Started for result so onActivityResult can reload the list when the receipt
                // screen returns result code 60.
                startActivityForResult(intent,requestCode);
            }
        });

    }

    /**
     * Which date text view the next picker selection goes into; each date row click sets this or
     * isEndDate and clears the other, so exactly one is true afterwards.
     */
    private boolean isStartDate;

    private boolean isEndDate;

    @Override
    protected void setTitleBar() {
        initDrawerLayout();
    }

    private View.OnKeyListener backlistener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return true;
            }
            return false;
        }
    };

    @Override
    protected void initData() {
        mStartDate = "";
        mEndDate = "";
        mDeliveryNo = "";
        mReceiptArrangementNo = "";
        mReceiptCustomer = "";
        mList = new ArrayList<>();
        // The listener is set before the first load so pull and load-more gestures reach onRefresh
        // and onLoadMore.
        mListView.setXListViewListener(this);
        init();
    }

    @Override
    public void onRefresh() {
        // Ignores pulls while a refresh is still in flight.
        if (isRefresh) {
            return;
        } else {
            // Only mPage is reset here; while isRefresh is true, init() forces PageNum to "1"
            // whatever mCurrentPage holds, and it nulls the adapter so the first successful page
            // builds a fresh one. Load-more stays disabled until that page arrives.
            mPage = 1;
            isRefresh = true;
            mListView.setPullLoadEnable(false);
            mList.clear();
            if (mNoReceiptAdapter != null) {
                mNoReceiptAdapter.notifyDataSetChanged();
            }
            init();
        }
    }

    @Override
    public void onLoadMore() {
        // Clearing isRefresh makes init() treat this as a next-page request rather than a page-1
        // reload.
        isRefresh = false;

        if (!isLoadMore)
            return;

        // The page advances before the request; if the request fails or returns an error status,
        // init() rolls it back. For example, mPage 2 goes to 3 and back to 2, so the next
        // load-more asks for page 3 again.
        geneItems();
        init();

        if (mNoReceiptAdapter != null) {
            mNoReceiptAdapter.notifyDataSetChanged();
        }
    }

    public void initDate() {
        mCurrentTimeMillis = System.currentTimeMillis();
        //时间选择器
        mTimePickerInfo = new TimePickerInfo(getActivity(), TimePickerInfo.Type.YEAR_MONTH_DAY);
        // 循环滚动
        mTimePickerInfo.setCyclic(true);
        mTimePickerInfo.setCancelable(true);
        // 时间选择后回调
        mTimePickerInfo.setOnTimeSelectListener(new TimePickerInfo.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // Picked dates are stored as yyyy-MM-dd text, the same strings that are later
                // compared by CompareDate and sent as BeginTime and EndTime.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                String timeFormat = dateFormat.format(date);
                // Both flags are checked, but the click listeners set one and clear the other, so
                // only one view changes.
                if (isStartDate) {
                    tvStartDate.setText(timeFormat);
                }
                if (isEndDate) {
                    tvEndDate.setText(timeFormat);
                }
            }
        });
    }

    private void init() {

        // The dialog opened here is closed on every completion path of the handler below.
        ProcessDialogUtils.showProcessDialog(getActivity());

        String pageSeze = String.valueOf(20);
        String pageNum = mCurrentPage;
        // Computed before the request is sent; it is true only for a load-more of page 2 or later
        // and decides whether a failure undoes the page increment. A refresh gives false, and a
        // load-more after page 1 (mPage 2) gives true.
        final boolean isNextPage = !isRefresh && mPage > 1;
        // A refresh always asks for page 1 and drops the adapter, so the success branch creates
        // and attaches a new one.
        if (isRefresh) {
            pageNum = "1";
            mNoReceiptAdapter = null;
        }

        RequestParams params = new RequestParams();
        params.put("Action", "GetIntelligentNoReceipt");
        params.put("AccountCode", mAccountCode);
        params.put("UserCode", mUserCode);
        params.put("UserPassword", mPassword);
        params.put("SessionKey", mSessionKey);

        params.put("DeliveryNo", mDeliveryNo);
        params.put("ArrangementNo", mReceiptArrangementNo);
        params.put("CustomerName", mReceiptCustomer);
        params.put("StaffName", mServiceStaff);
        params.put("BeginTime", mStartDate);
        params.put("EndTime", mEndDate);
        params.put("PageSize", pageSeze);
        params.put("PageNum", pageNum);

        // The endpoint is built from the server address and port held by the base fragment and is
        // requested over plain HTTP.
        String url = String.format("http://%s:%s/WebService/SMD/DKSMD.aspx", mServerAddressIp,
                mServerAddressPort);

        client.post(url, params, new AsyncHttpResponseHandler(getActivity()) {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);

                try {
                    JSONObject obj = new JSONObject(content);
                    // Status 0 means success; -4, -990, -3 and -2 lead to a re-login dialog, and
                    // any other status is an error whose Message is shown.
                    if (obj.getInt("Status") == 0) { //成功

                        JSONArray rows = obj.getJSONArray("Result");
                        if (rows != null && rows.length() > 0) {
                            for (int i = 0; i < rows.length(); i++) {
                                JSONObject jsonItem = rows.getJSONObject(i);

                                IntelligentNoReceiptInfo receiptInfo = new IntelligentNoReceiptInfo();
                                // optInt and optString return 0 or an empty string for missing
                                // keys, so incomplete rows are kept rather than failing the parse.
                                receiptInfo.setDeliveryID(jsonItem.optInt("DeliveryID"));
                                receiptInfo.setCustomerCode(jsonItem.optString("CustomerCode"));
                                receiptInfo.setArrangementNo(jsonItem.optString("ArrangementNo"));
                                receiptInfo.setArrangementID(jsonItem.optString("ArrangementID"));
                                receiptInfo.setDeliveryNo(jsonItem.optString("DeliveryNo"));
                                // The staff name is read from the DistributionStaff key.
                                receiptInfo.setServiceStaffName(jsonItem.optString("DistributionStaff"));
                                receiptInfo.setCustomerName(jsonItem.optString("CustomerName"));
                                receiptInfo.setContacts(jsonItem.optString("Contacts"));
                                receiptInfo.setTelephone(jsonItem.optString("Telephone"));
                                receiptInfo.setDeliveryDate(jsonItem.optString("DeliveryDate"));
                                receiptInfo.setDeliveryAddress(jsonItem.optString("DeliveryAddress"));
                                receiptInfo.setAccountDate(jsonItem.optString("AccountDate"));
                                receiptInfo.setRemarks(jsonItem.optString("Remarks"));
                                receiptInfo.setTruckID(jsonItem.optString("TruckID"));
                                receiptInfo.setTruckName(jsonItem.optString("TruckName"));
                                mList.add(receiptInfo);
                            }

                            // The adapter is created once per list view or after a refresh, and
                            // afterwards it is only notified because it already holds mList.
                            if (mNoReceiptAdapter == null) {
                                mNoReceiptAdapter = new NoReceiptAdapter(getActivity());
                                mNoReceiptAdapter.setData(mList);
                                mListView.setAdapter(mNoReceiptAdapter);
                            } else {
                                mNoReceiptAdapter.notifyDataSetChanged();
                            }

                            // Any non-empty page re-enables load-more, even a short one; the end
                            // of the data is detected only when a later page comes back empty.
                            mListView.setPullLoadEnable(true);
                            isLoadMore = true;

                            mFrameLayout.setVisibility(View.GONE);

                            isRefresh = false;
                            onLoad();
                        } else { //若第一页请求数据为零，则无需再次自动请求第二页
                            isLoadMore = false;
                            mListView.setPullLoadEnable(false);
                            if (mList != null && mList.size() == 0) { //显示空界面
                                mFrameLayout.setVisibility(View.VISIBLE);
                                AlertAnimateUtil.alertShow(getActivity(), "提示", "未找到匹配结果");

                                ProcessDialogUtils.closeProgressDilog();
                                isRefresh = false;
                                onLoad();
                                return;
                            }
                        }
                    } else if (obj.getInt("Status") == -4
                            || obj.getInt("Status") == -990
                            || obj.getInt("Status") == -3
                            || obj.getInt("Status") == -2) { // 异常登录
                        // Paging state is left unchanged here; the user is sent to a re-login
                        // dialog with the server's message.
                        isRefresh = false;
                        onLoad();
                        AlertAnimateUtil.showReLoginDialog(getActivity(), "异常登录",
                                obj.getString("Message"));
                    } else {
                        // Only a next-page request rolls back, so a failed page 1 leaves mPage at
                        // 1.
                        if (isNextPage) {
                            rollbackPage();
                        }
                        isRefresh = false;
                        onLoad();
                        ToastUtil.showShortToast(getActivity(), obj.getString("Message"));
                        ProcessDialogUtils.closeProgressDilog();//关闭加载条
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A response that cannot be parsed is handled like an error status: the page
                    // increment is undone and loading stops.
                    if (isNextPage) {
                        rollbackPage();
                    }
                    ToastUtil.showShortToast(getActivity(), "数据解析异常");
                    isRefresh = false;
                    onLoad();
                }
                ProcessDialogUtils.closeProgressDilog();
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                ProcessDialogUtils.closeProgressDilog();
                ToastUtil.showShortToast(getActivity(), "网络异常");
                // A network failure also undoes a next-page increment, so the same page is
                // requested on the next load-more.
                if (isNextPage) {
                    rollbackPage();
                }
                isRefresh = false;
                onLoad();
            }
        });
    }

    private void initDrawerLayout() {
        mDrawerLayout.setContentLayout(mDrawerLayoutView);
        // 抽屉可滑动范围
        mDrawerLayout.setTouchSizeOfOpened(dip2px(getActivity(), 500f));
        mDrawerLayout.setTouchSizeOfClosed(dip2px(getActivity(), 0f));
        // 抽屉开启或关闭时设置页面是否可交互
        mDrawerLayout.setOpaqueWhenTranslating(true);
        // 侧滑抽屉是否可打开
        mDrawerLayout.setOpennable(false);
        // 设置margin
        DisplayMetrics dm = getResources().getDisplayMetrics();
        float displayDensity = dm.density;
        // 50 dp rounded to pixels, e.g. density 3.0 gives 150.5, truncated to 150.
        int px50 = (int) (50 * displayDensity + 0.5f);
        mDrawerLayout.setDrawerEmptySize(px50);

        mDrawerLayout.setDrawerCallback(new GenericDrawerLayout.DrawerCallback() {
            @Override
            public void onEndClose() {
                mDrawerLayoutStatus = false;
            }

            @Override
            public void onStartOpen() {

            }

            @Override
            public void onEndOpen() {
                mDrawerLayoutStatus = true;
            }

            @Override
            public void onStartClose() {

            }

            @Override
            public void onPreOpen() {

            }

            @Override
            public void onTranslating(int i, float v, float v1) {

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the adapter makes the next successful load create one and set it on the list
        // view again, instead of only notifying an adapter tied to the old view.
        mNoReceiptAdapter = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only this fragment's request code with result code 60 reloads from page 1; other results
        // leave the list as it is.
        if (requestCode == this.requestCode && resultCode == 60) {
            onRefresh();
        }
    }

    private void geneItems() {
        mPage++;
        mCurrentPage = String.valueOf(mPage);
    }

    private void rollbackPage() {
        // Never goes below page 1.
        if (mPage > 1) {
            mPage--;
            mCurrentPage = String.valueOf(mPage);
        }
    }

    private int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    private void onLoad() {
        // Stops both the refresh and load-more indicators whichever gesture started the request,
        // then stamps the header with the current time.
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mCurrentDate = CommonUtil.getCurrentDateTime();
        mListView.setRefreshTime(mCurrentDate);
    }
}
