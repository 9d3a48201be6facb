/*
 * Shows a paged, pull-to-refresh list of repair records that have not been receipted yet, fetched
 * by a POST with the "GetRepairNoReceipt" action, and opens NewRepairReceiptActivity for a tapped
 * row. A slide-out search drawer collects filter fields (arrangement number, repair number,
 * customer, staff, date range) into member fields, and requestData sends these with every request.
 * Paging state is shared by mCountNum, mPageNum, mIsRefresh and mIsLoadMore. onRefresh,
 * onLoadMore, the drawer's confirm button and onActivityResult each adjust this state and then
 * call requestData, whose callbacks reset the flags, roll back a failed load-more page and stop
 * the list's loading indicators. The host activity is cast to RepairReceiptMergeAcitivity so that
 * its pager can be locked while the drawer is open.
 */
package com.tortenia.ibosshj.activity.receipt;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.activity.common.IBossBaseFragment;
import com.tortenia.ibosshj.adapter.RepairNoReceiptFragmentListAdapter;
import com.tortenia.ibosshj.model.NoRepairRceiptListInfo;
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
 * 维修开单 未开单
 */
public class RepairNoReceiptFragment extends IBossBaseFragment implements
        XListViewNew.IXListViewListener {

    private XListViewNew mListView;

    /**
     * Page number sent to the server as text. addItems and rollbackPage keep it in step with
     * mCountNum, and the drawer's confirm button resets it to "1".
     */
    private String mPageNum = "1";
    /**
     * Rows gathered across pages. The adapter is given this same list, so clearing or appending to
     * it and then calling notifyDataSetChanged updates the view.
     */
    private List<NoRepairRceiptListInfo> mList;
    private RepairNoReceiptFragmentListAdapter mAdapter;
    /**
     * Numeric page counter. It goes up before a load-more and back down when that page fails;
     * requestData treats a value above 1 without a refresh as a load-more.
     */
    private int mCountNum = 1;
    /**
     * Blocks a second pull while a refresh is running, and makes requestData ask for page 1 and
     * drop the adapter so that a new one is built.
     */
    private boolean mIsRefresh = false;
    /**
     * Cleared when the server returns an empty page, so onLoadMore does nothing until a later
     * non-empty page sets it again.
     */
    private boolean mIsLoadMore = true;
    /**
     * Empty-state container, shown only when the list holds no rows at all.
     */
    private FrameLayout mFrameLayout;
    private String mCurrentDate;
    private LinearLayout llSearch;
    private GenericDrawerLayout mDrawerLayout;
    private TextView tvStartDate;
    private EditText edtServiceStaff;
    private TextView tvEndDate;
    private TimePickerInfo mTimePickerInfo;
    /**
     * Captured once in initDate; both date rows open the picker on this instant.
     */
    private long mCurrentTimeMillis;
    /**
     * Together with isEndDate, tells the shared picker callback which date text view gets the
     * chosen date.
     */
    private boolean isStartDate;
    private boolean isEndDate;
    /**
     * Request code passed to startActivityForResult and checked again in onActivityResult.
     */
    private int mRequestCode = 50;

    /**
     * Filter values stay null until the drawer's confirm or reset button sets them, and they are
     * sent unchanged in every request.
     */
    private String mBeginTime;
    private String mEndTime;
    private String mArrangementNo;// 安排单编号
    private String mCustomerName; // 客户名称
    private String mServiceStaff; // 服务人员
    private String mRepairNo;

    /**
     * Set only when the drawer finishes opening or closing; read by isOpen and switchStatus.
     */
    private boolean isOpen;

    @Override
    protected int initContentView() {
        return R.layout.activity_repair_receipt_list_activity;
    }

    @Override
    protected void findViewById() {
        llSearch = (LinearLayout) findView(R.id.ll_Search);

        mFrameLayout = (FrameLayout) findView(R.id.fl_repair_receipt_list_framerepair);
        mListView = (XListViewNew) findView(R.id.xlv_repair_receipt_list_view);

        // Must run here because it also creates mTimePickerInfo, which the date rows and
        // switchStatus rely on.
        initDrawerLayout();
    }

    @Override
    protected void setTitleBar() {
    }

    @Override
    protected void setOnClick() {

        llSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Drag opening is disabled at init and again after each close, so the search
                // button enables it just before toggling the drawer.
                mDrawerLayout.setOpennable(true);
                // 先向父view请求不要拦截.
                mDrawerLayout.requestDisallowInterceptTouchEvent(true);
                mDrawerLayout.switchStatus();
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {
                // Position 0 is not a data row here, so rows are offset by one: position 3 reads
                // mList.get(2).
                if (position == 0) {
                    return;
                }

                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("RepairID", String.valueOf(mList.get(position - 1).getRepairID()));
                bundle.putString("RepairNo", String.valueOf(mList.get(position - 1).getRepairNo()));
                bundle.putString("ArrangementID", mList.get(position - 1).getArrangementID());
                intent.putExtras(bundle);
                intent.setClass(getActivity(), NewRepairReceiptActivity.class);
                // The result is handled in onActivityResult, which reloads the list from page 1
                // when the result code is 60.
                startActivityForResult(intent, mRequestCode);
            }

        });

    }

    /**
     * 初始化抽出布局
     */
    private void initDrawerLayout() {
        mDrawerLayout = (GenericDrawerLayout) findView(R.id.drawerlayout);
        // The drawer content is inflated without a parent and attached later through
        // setContentLayout.
        View drawerView = View.inflate(getActivity(), R.layout.drawerlayout_no_reciept_search, null);

        //安排单
        final TextView title = (TextView) drawerView.findViewById(R.id.title);
        final EditText etOrder = (EditText) drawerView.findViewById(R.id.et_order_no);
        // The layout has two generic order-number fields; their titles and hints are set here so
        // the first holds the arrangement number and the second the repair number.
        etOrder.setHint("请输入安排单号");
        title.setText("安排单号");

        final TextView twoTitle = (TextView) drawerView.findViewById(R.id.two_title);
        final EditText etTwoOrderNo = (EditText) drawerView.findViewById(R.id.et_two_order_no);
        etTwoOrderNo.setHint("请输入维修单号");
        twoTitle.setText("维修单号");

        final EditText etCustomerName = (EditText) drawerView.findViewById(R.id.et_customer_name);

        RelativeLayout rlEndDate = (RelativeLayout) drawerView.findViewById(R.id.rl_end_date);
        tvEndDate = (TextView) drawerView.findViewById(R.id.tv_end_date);
        RelativeLayout rlStartDate = (RelativeLayout) drawerView.findViewById(R.id.rl_start_date);
        tvStartDate = (TextView) drawerView.findViewById(R.id.tv_start_date);
        tvEndDate.setHint("请选择维修结束日期");
        tvStartDate.setHint("请选择维修开始日期");
        final TextView btnReset = (TextView) drawerView.findViewById(R.id.btn_reset);
        final TextView btnSure = (TextView) drawerView.findViewById(R.id.btn_sure);
        TextView tvClose = (TextView) drawerView.findViewById(R.id.tv_close);
        edtServiceStaff = (EditText) drawerView.findViewById(R.id.et_service_staff);


        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset clears both the inputs and the stored filters but sends no request, so the
                // list keeps its rows until confirm is pressed.
                mArrangementNo = "";
                etOrder.setText("");
                mRepairNo = "";
                etTwoOrderNo.setText("");
                mCustomerName = "";
                etCustomerName.setText("");
                mEndTime = "";
                mBeginTime = "";
                tvEndDate.setText("");
                tvStartDate.setText("");
                edtServiceStaff.setText("");
                mServiceStaff = "";
            }
        });

        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.switchStatus();
            }
        });


        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm copies every input into the filter fields; an empty input becomes an
                // empty string, not null.
                mBeginTime = tvStartDate.getText().toString();
                mEndTime = tvEndDate.getText().toString();
                mArrangementNo = String.valueOf(etOrder.getText());
                mRepairNo = String.valueOf(etTwoOrderNo.getText());
                mCustomerName = String.valueOf(etCustomerName.getText());
                mServiceStaff = edtServiceStaff.getText().toString();
                // Date order is checked only when both dates are set. If CompareDate returns false
                // (a start later than the end), a toast is shown and the drawer stays open with no
                // request sent.
                if (!TextUtils.isEmpty(mBeginTime) && !TextUtils.isEmpty(mEndTime)) {
                    boolean b = CommonUtil.CompareDate(mBeginTime, mEndTime);
                    if (!b) {
                        ToastUtil.showShortToast(getActivity(), "开始日期不能大于结束日期");
                        return;
                    }
                }
                mDrawerLayout.switchStatus();
                // A new search restarts paging. With mPageNum back at "1", the success handler
                // clears mList before it adds the first page of filtered rows.
                mPageNum = "1";
                mCountNum = 1;
                requestData();
            }
        });

        rlStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These flags choose which text view the shared picker callback writes to.
                isStartDate = true;
                isEndDate = false;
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

        mDrawerLayout.setContentLayout(drawerView);
        // 设置可以打开或关闭的触摸范围.
        mDrawerLayout.setTouchSizeOfOpened(dip2px(getActivity(), 500));
        mDrawerLayout.setTouchSizeOfClosed(dip2px(getActivity(), 0));
        // 是否在移动时下面的View有视差效果(如果为true，会达到下面View一动不动的效果).
        mDrawerLayout.setOpaqueWhenTranslating(true);
        mDrawerLayout.setOpennable(false);// 设置能不能拉出来.
        // 设置抽屉空出的大小(50dp换算为像素),在setContentLayout()之后调用
        float scale = getResources().getDisplayMetrics().density;
        // Converts 50dp to pixels with rounding; at density 2.0 this gives 50*2+0.5 = 100.5,
        // truncated to 100.
        int mEmptyWidth = (int) (50.f * scale + 0.5f);
        mDrawerLayout.setDrawerEmptySize(mEmptyWidth);
        mDrawerLayout.setDrawerCallback(new GenericDrawerLayout.DrawerCallbackAdapter() {
            @Override
            public void onStartOpen() {
            }

            @Override
            public void onEndOpen() {
                // While the drawer is open, the host's pager is kept from scrolling so that swipes
                // reach the drawer; this cast fails unless the host is
                // RepairReceiptMergeAcitivity.
                isOpen = true;
                ((RepairReceiptMergeAcitivity) getActivity()).mViewPager.setNoScroll(true);
            }

            @Override
            public void onStartClose() {
            }

            @Override
            public void onEndClose() {
                // Turns drag opening off again so that only the search button can open the drawer.
                mDrawerLayout.setOpennable(false);
                isOpen = false;
                ((RepairReceiptMergeAcitivity) getActivity()).mViewPager.setNoScroll(false);
            }

            @Override
            public void onTranslating(int translating, float openRatio, float translatedRatio) {
            }

            @Override
            public void onPreOpen() {
            }
        });

        // Creates the picker that both date rows show, so it must exist before either row is
        // tapped.
        initDate();
    }

    public void initDate() {
        // The picker always opens on this captured time, not on the date picked last.
        mCurrentTimeMillis = System.currentTimeMillis();
        mTimePickerInfo = new TimePickerInfo(getActivity(),
                TimePickerInfo.Type.YEAR_MONTH_DAY);
        mTimePickerInfo.setCyclic(true);
        mTimePickerInfo.setCancelable(true);
        // 时间选择回调
        mTimePickerInfo.setOnTimeSelectListener(new TimePickerInfo.OnTimeSelectListener() {
            @SuppressLint("SimpleDateFormat")
            @Override
            public void onTimeSelect(Date date) {
                // The chosen date is stored as yyyy-MM-dd text, and the confirm button later reads
                // it back as mBeginTime or mEndTime.
                String timeTape = new SimpleDateFormat("yyyy-MM-dd")
                        .format(date);
                if (isStartDate) {
                    tvStartDate.setText(timeTape);

                }
                if (isEndDate) {
                    tvEndDate.setText(timeTape);
                }

            }
        });
    }

    /**
     * 切换抽屉布局
     */
    public void switchStatus() {
        // Closes only the topmost open layer: the picker first if it is showing, otherwise the
        // drawer if open. This method never opens the drawer.
        if (mTimePickerInfo.isShowing()) {
            mTimePickerInfo.dismiss();
        } else {
            if (isOpen) {
                mDrawerLayout.switchStatus();
            }
        }

    }

    /**
     * 判断抽屉布局是否打开
     */
    public boolean isOpen() {
        // True if either layer is showing, matching the two cases that switchStatus closes.
        return isOpen || mTimePickerInfo.isShowing();
    }

    private int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 500dp at density 3.0 gives 1500.5, truncated to 1500.
        return (int) (dpValue * scale + 0.5f);
    }


    @Override
    protected void initData() {
        // The list must exist before the first request, because the response handler adds rows
        // into it.
        mList = new ArrayList<NoRepairRceiptListInfo>();
        mListView.setXListViewListener(this);
        requestData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mList != null) {
            mList.clear();
        }

    }

    @Override
    public void onRefresh() {
        // Ignores a pull while a refresh is running. Load-more is disabled until a non-empty page
        // arrives, and stale rows are cleared from view before requestData asks for page 1.
        if (mIsRefresh) return;
        mIsRefresh = true;
        mListView.setPullLoadEnable(false);
        mCountNum = 1;
        mList.clear();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        requestData();
    }

    @Override
    public void onLoadMore() {
        // Clearing the refresh flag makes requestData treat this call as a load-more. After an
        // empty page nothing happens; otherwise addItems advances page 1 to "2" before the
        // request.
        mIsRefresh = false;
        if (!mIsLoadMore) return;
        addItems();
        requestData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads the list like a pull refresh, but without the re-entry guard or disabling
        // pull-load.
        if (requestCode == mRequestCode && resultCode == 60) {
            mIsRefresh = true;
            mCountNum = 1;
            mList.clear();
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            requestData();
        }
    }

    /**
     * 网络请求
     */
    private void requestData() {
        // The progress dialog is closed in both the success and failure callbacks.
        ProcessDialogUtils.showProcessDialog(getActivity());
        String pageSize = String.valueOf(20);
        String strPageNum = mPageNum;
        // Captured before the request so the callbacks know whether to roll back. With mIsRefresh
        // false and mCountNum 3 it is true, and a failure drops the count to 2 so the next
        // load-more retries page 3.
        final boolean isLoadMore = !mIsRefresh && mCountNum > 1;
        // A refresh always asks for page "1" whatever mPageNum holds, and nulls the adapter so the
        // success path builds and sets a new one.
        if (mIsRefresh) {
            strPageNum = "1";
            mAdapter = null;
        }

        RequestParams params = new RequestParams();
        params.put("Action", "GetRepairNoReceipt");
        params.put("AccountCode", mAccountCode);
        params.put("UserCode", mUserCode);
        params.put("UserPassword", mPassword);
        params.put("SessionKey", mSessionKey);
        params.put("RepairNo", mRepairNo);
        params.put("BeginTime", mBeginTime);
        params.put("EndTime", mEndTime);
        params.put("ArrangementNo", mArrangementNo);
        params.put("CustomerName", mCustomerName);
        params.put("StaffName", mServiceStaff);
        params.put("PageSize", pageSize);
        params.put("PageNum", strPageNum);

        // Host and port come from server fields inherited from the base fragment.
        String url = String.format("http://%s:%s/WebService/SMD/DKSMD.aspx",
                mServerAddressIp, mServerAddressPort);
        client.post(url, params, new AsyncHttpResponseHandler(getActivity()) {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // Status 0 is the only success path; any other status is handled in the else
                    // branch below.
                    if (jsonObject.getInt("Status") == 0) {
                        // On page "1" the list is emptied before rows are added, which covers the
                        // first load and each new search.
                        if (mPageNum.equals("1")) {
                            mList.removeAll(mList);
                        }

                        JSONArray result = jsonObject.getJSONArray("Result");
                        // A non-empty page appends its rows; optString yields an empty string for
                        // any missing key.
                        if (result != null && result.length() > 0) {
                            for (int i = 0; i < result.length(); i++) {
                                JSONObject itemJsonObject = result
                                        .getJSONObject(i);
                                NoRepairRceiptListInfo info = new NoRepairRceiptListInfo();

                                info.setRepairID(itemJsonObject.optString("RepairID"));
                                info.setRepairNo(itemJsonObject.optString("RepairNo"));
                                info.setCustomerCode(itemJsonObject.optString("CustomerCode"));
                                info.setContacts(itemJsonObject.optString("Contacts"));
                                info.setTelephone(itemJsonObject.optString("Telephone"));
                                info.setRepairDate(itemJsonObject.optString("RepairDate"));
                                info.setAddress(itemJsonObject.optString("Address"));
                                info.setAccountDate(itemJsonObject.optString("AccountDate"));
                                info.setArrangementNo(itemJsonObject.optString("ArrangementNo"));
                                info.setArrangementID(itemJsonObject.optString("ArrangementID"));
                                info.setRemarks(itemJsonObject.optString("Remarks"));
                                info.setCustomerName(itemJsonObject.optString("CustomerName"));
                                // The server's DistributionStaff value is stored as the row's
                                // service staff.
                                info.setServiceStaff(itemJsonObject.optString("DistributionStaff"));
                                mList.add(info);
                            }
                            mFrameLayout.setVisibility(View.GONE);
                            // The adapter is built once around mList, and later pages only notify
                            // it.
                            if (mAdapter == null) {
                                mAdapter = new RepairNoReceiptFragmentListAdapter(getActivity());
                                mAdapter.setData(mList);
                                mListView.setAdapter(mAdapter);
                            } else {
                                mAdapter.notifyDataSetChanged();
                            }
                            mListView.setPullLoadEnable(true);
                            mIsLoadMore = true;
                            mIsRefresh = false;
                            onLoad();
                        } else {
                            // An empty page ends paging. The empty-state frame and alert appear
                            // only when the list holds no rows at all, so an empty page after
                            // earlier pages just stops load-more.
                            mIsLoadMore = false;
                            mListView.setPullLoadEnable(false);
                            if (mList.size() == 0) {
                                if (mAdapter != null) {
                                    mAdapter.notifyDataSetChanged();
                                }
                                mFrameLayout.setVisibility(View.VISIBLE);
                                AlertAnimateUtil.alertShow(getActivity(), "提示",
                                        "未找到匹配结果");
                            }
                            mIsRefresh = false;
                            onLoad();
                        }
                    } else {
                        // These four statuses show a re-login dialog with the server's message,
                        // and any other non-zero status shows it as a toast. Neither case rolls
                        // back the page counter.
                        if (jsonObject.getInt("Status") == -4
                                || jsonObject.getInt("Status") == -990
                                || jsonObject.getInt("Status") == -3
                                || jsonObject.getInt("Status") == -2) {
                            mIsRefresh = false;
                            onLoad();
                            AlertAnimateUtil.showReLoginDialog(getActivity(), "异常登录",
                                    jsonObject.getString("Message"));
                        } else {
                            mIsRefresh = false;
                            onLoad();
                            ToastUtil.showShortToast(getActivity(),
                                    jsonObject.getString("Message"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // getInt and getJSONArray throw on a missing key or wrong type, so a malformed
                    // reply lands here and a load-more page is rolled back.
                    if (isLoadMore) {
                        rollbackPage();
                    }
                    mIsRefresh = false;
                    onLoad();
                    ToastUtil.showShortToast(getActivity(), "数据解析异常");
                }
                // Reached after every path in onSuccess, including a parse failure, because the
                // catch handles JSONException.
                ProcessDialogUtils.closeProgressDilog();
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // A network failure undoes the page advance only for a load-more; a refresh or a
                // first load leaves the counter unchanged.
                if (isLoadMore) {
                    rollbackPage();
                }
                mIsRefresh = false;
                onLoad();
                ProcessDialogUtils.closeProgressDilog();
                ToastUtil.showShortToast(getActivity(), "网络异常");
            }
        });
    }

    private void addItems() {
        // Together with rollbackPage, keeps the numeric counter and its text form equal.
        mCountNum++;
        mPageNum = String.valueOf(mCountNum);
    }

    private void rollbackPage() {
        mCountNum--;
        mPageNum = String.valueOf(mCountNum);
    }

    private void onLoad() {
        // Both header and footer indicators are stopped whatever request ran, and the refresh time
        // shown is the moment this call is made.
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mCurrentDate = CommonUtil.getCurrentDateTime();
        mListView.setRefreshTime(mCurrentDate);
    }
}
