/*
 * Shows a paged list of presale receipts fetched from the DKSMD web service, with a slide-in
 * search drawer that filters by presale number, receipt status and a receipt date range. Search,
 * pull-to-refresh and load-more all lead into initData, which posts the filters with a page number
 * and a page size of 20, then replaces or appends to mList and updates one shared adapter. Paging
 * state is split across mPage, its string copy mCurrentPage and the refresh flag, and restorePage
 * rolls the page back when a later page fails. Tapping a row opens
 * PresaleRegisterReceiptDetailActivity with that row's IDs, while switchStatus and isOpen let the
 * host close the date picker or the drawer.
 */
package com.tortenia.ibosshj.activity.receipt;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.activity.common.IBossBaseFragment;
import com.tortenia.ibosshj.adapter.PresaleRegisterReceiptAdapter;
import com.tortenia.ibosshj.adapter.ReadStateAdapter;
import com.tortenia.ibosshj.model.PresaleRegisterReceiptInfo;
import com.tortenia.ibosshj.model.StateInfo;
import com.tortenia.ibosshj.model.TimePickerInfo;
import com.tortenia.ibosshj.net.AsyncHttpResponseHandler;
import com.tortenia.ibosshj.net.RequestParams;
import com.tortenia.ibosshj.utils.AlertAnimateUtil;
import com.tortenia.ibosshj.utils.CommonUtil;
import com.tortenia.ibosshj.utils.ProcessDialogUtils;
import com.tortenia.ibosshj.utils.StringUtils;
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
 * Description:售前单回执单列表
 */
public class PresaleRegisterReceiptListFragment extends IBossBaseFragment implements XListViewNew.IXListViewListener {
    /**
     * String copy of mPage that is sent as PageNum; the success handler clears mList only while
     * this equals "1".
     */
    private String mCurrentPage = "1";
    /**
     * Numeric page counter; geneItems increments it before a load-more and restorePage decrements
     * it after a failure.
     */
    private int mPage = 1;
    private LinearLayout llSearch;
    private XListViewNew mListView;
    /**
     * True while a pull-to-refresh request is in flight; it makes initData ask for page 1 and drop
     * the adapter, and it blocks a second onRefresh until a response resets it.
     */
    private boolean refresh = false;
    private PresaleRegisterReceiptAdapter mAdapter;
    private List<PresaleRegisterReceiptInfo> mList;
    private GenericDrawerLayout mDrawerLayout;
    private RelativeLayout mFrameLayout;
    /**
     * Set by the drawer callbacks when opening or closing finishes, not when the user taps, so it
     * stays false during the open animation.
     */
    private boolean isOpen;
    /**
     * Captured once in initDate, so both date pickers always open on the day the fragment set up
     * its drawer, not on the date already chosen.
     */
    private long mCurrentTimeMillis;
    /**
     * Written on every response but never read in this class.
     */
    private boolean isLoadMore = true;
    private TextView tvEndDate;
    private TextView tvStartDate;
    /**
     * isStartDate and isEndDate are set as an exclusive pair by the two date rows, telling the
     * shared picker callback which TextView receives the chosen date.
     */
    private boolean isStartDate;
    private boolean isEndDate;
    private TimePickerInfo mTimePickerInfo;
    private TextView tvReceiptType;
    /**
     * Index of the chosen status row as a string ("0", "1" or "2"); an empty value leaves
     * ReceiptStatus out of the request.
     */
    private String mStateid;//是否已回执
    private String mPresaleRegisterNo;
    private String mDateStart;
    private String mDateEnd;

    @Override
    protected int initContentView() {
        // Every filter starts empty, so the first request sends only the account, paging and
        // session fields.
        this.mPresaleRegisterNo = "";
        this.mStateid = "";
        this.mDateStart = "";
        this.mDateEnd = "";
        this.mPresaleRegisterNo = "";
        this.mStateid = "";
        return R.layout.activity_presale_register_receipt_list;
    }

    @Override
    protected void findViewById() {
        llSearch = (LinearLayout) findView(R.id.ll_Search);
        mListView = (XListViewNew) findView(R.id.receipt_listview);
        mFrameLayout = (RelativeLayout) findView(R.id.framereceipt);
        // The drawer's views and listeners, including the date picker, are built here, so they
        // exist before any click listener set in setOnClick can use mDrawerLayout.
        initDrawerLayout();
    }

    @Override
    protected void setOnClick() {

        llSearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The drawer is only made openable for this explicit tap; onEndClose makes it
                // closed to gestures again.
                mDrawerLayout.setOpennable(true);
                mDrawerLayout.requestDisallowInterceptTouchEvent(true);
                mDrawerLayout.switchStatus();
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            private long lastClickTime;

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 of XListViewNew is not a data row, so data rows start at position 1 and
                // map to mList index position - 1.
                if (position == 0) {
                    return;
                }
                //如果用户频繁点击指定的item时，只会响应第一次点击事件的防暴处理
                if (Math.abs(System.currentTimeMillis() - lastClickTime) < 1000) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The three values are sent as strings, so ints become their decimal text and a
                // null receipt number becomes "null".
                bundle.putString("PresaleRegisterID", String.valueOf(mList.get(position - 1).getPresaleRegisterID()));
                bundle.putString("ArrangementID", String.valueOf(mList.get(position - 1).getArrangementID()));
                bundle.putString("RecReceiptNo", String.valueOf(mList.get(position - 1).getRecReceiptNo()));
                intent.putExtras(bundle);
                intent.setClass(getActivity(), PresaleRegisterReceiptDetailActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void setTitleBar() {
        mListView.setXListViewListener(this);
        // mList is created here rather than in a field initializer; the item click, refresh and
        // response handlers all assume it is already non-null.
        mList = new ArrayList<PresaleRegisterReceiptInfo>();
    }

    /**
     * 初始化DrawerLayout并且设置搜索界面
     */
    private void initDrawerLayout() {
        mDrawerLayout = (GenericDrawerLayout) findView(R.id.drawerlayout);
        View view = View.inflate(getActivity(), R.layout.drawerlayout_reciept_search, null);
        TextView title = (TextView) view.findViewById(R.id.title);
        final EditText etOrder = (EditText) view.findViewById(R.id.et_order_no);
        etOrder.setHint("请输入售前单号");
        title.setText("售前单号");
        RelativeLayout rlFinalTime = (RelativeLayout) view.findViewById(R.id.rl_end_date);
        tvEndDate = (TextView) view.findViewById(R.id.tv_end_date);
        tvEndDate.setHint("请选择回执结束日期");
        RelativeLayout rlStartTime = (RelativeLayout) view.findViewById(R.id.rl_start_date);
        tvStartDate = (TextView) view.findViewById(R.id.tv_start_date);
        tvStartDate.setHint("请选择回执开始日期");
        TextView btnReset = (TextView) view.findViewById(R.id.btn_reset);
        TextView btnSure = (TextView) view.findViewById(R.id.btn_sure);
        TextView tvClose = (TextView) view.findViewById(R.id.tv_close);
        RelativeLayout rlReceiptType = (RelativeLayout) view.findViewById(R.id.rl_receiptType);
        tvReceiptType = (TextView) view.findViewById(R.id.tv_receiptType);

        rlReceiptType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row index becomes the status id, so the three options map to 0, 1 and 2 in
                // this order.
                String str[] = {"再次安排", "完成", "全部"};
                final ArrayList<StateInfo> list = new ArrayList<StateInfo>();
                for (int i = 0; i < str.length; i++) {
                    StateInfo info = new StateInfo();
                    info.setState(str[i]);
                    info.setStateid(i);
                    list.add(info);
                }
                showltDialog(list);
            }
        });
        btnReset.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reset only clears the filter fields and their views; the list keeps its current
                // rows until the user confirms a new search.
                mPresaleRegisterNo = "";
                etOrder.setText("");
                mDateEnd = "";
                tvReceiptType.setText("");
                mDateStart = "";
                mStateid = "";
                tvEndDate.setText("");
                tvStartDate.setText("");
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
                // Dates are read from the TextViews, which the picker fills in yyyy-MM-dd form, so
                // the stored filter matches what the user sees.
                mDateStart = tvStartDate.getText().toString();
                mDateEnd = tvEndDate.getText().toString();

                // The order check runs only when both ends are set, so an open-ended range with a
                // single date is allowed.
                if (!TextUtils.isEmpty(mDateStart) && !TextUtils.isEmpty(mDateEnd)) {
                    if (!CommonUtil.CompareDate(mDateStart, mDateEnd)) {
                        ToastUtil.showShortToast(getActivity(), "开始日期不能大于结束日期");
                        return;
                    }
                }
                mPresaleRegisterNo = etOrder.getText().toString();
                mDrawerLayout.switchStatus();
                // A confirmed search always restarts paging at page 1, so the success handler
                // clears the old rows before adding the new ones.
                mPage = 1;
                mCurrentPage = "1";
                initData();
            }
        });
        rlStartTime.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isStartDate = true;
                isEndDate = false;
                mTimePickerInfo.show(new Date(mCurrentTimeMillis));

            }
        });

        rlFinalTime.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isEndDate = true;
                isStartDate = false;
                mTimePickerInfo.show(new Date(mCurrentTimeMillis));
            }
        });
        mDrawerLayout.setContentLayout(view);
        // 500 dp of touch area while open lets a drag anywhere on the panel close it; 0 dp while
        // closed means it can only be opened from the search button.
        mDrawerLayout.setTouchSizeOfOpened(dip2px(getActivity(), 500));
        mDrawerLayout.setTouchSizeOfClosed(dip2px(getActivity(), 0));
        mDrawerLayout.setOpaqueWhenTranslating(true);
        mDrawerLayout.setOpennable(false);
        float density = getResources().getDisplayMetrics().density;
        // Converts 50 dp to pixels with rounding; at density 1.5 this is 75.5, truncated to 75.
        int drawerSize = (int) (50 * density + 0.5f);
        mDrawerLayout.setDrawerEmptySize(drawerSize);
        mDrawerLayout.setDrawerCallback(new GenericDrawerLayout.DrawerCallbackAdapter() {

            @Override
            public void onTranslating(int translationY, float factor, float offset) {
            }

            @Override
            public void onStartOpen() {
            }

            @Override
            public void onStartClose() {
            }

            @Override
            public void onPreOpen() {
            }

            @Override
            public void onEndOpen() {
                // Locks the host activity's view pager while the drawer is open so horizontal
                // swipes do not change tabs; this cast requires the host to be a
                // PresaleReceiptActivity.
                isOpen = true;
                ((PresaleReceiptActivity) getActivity()).mViewPager.setNoScroll(true);
            }

            @Override
            public void onEndClose() {
                // Re-locking the drawer here pairs with the setOpennable(true) in the search
                // button handler.
                mDrawerLayout.setOpennable(false);
                isOpen = false;
                ((PresaleReceiptActivity) getActivity()).mViewPager.setNoScroll(false);
            }
        });
        initDate();
    }

    /**
     * 日期选择对话框
     */
    public void initDate() {
        mCurrentTimeMillis = System.currentTimeMillis();
        mTimePickerInfo = new TimePickerInfo(getActivity(), TimePickerInfo.Type.YEAR_MONTH_DAY);
        // Cyclic wheels let the day, month and year values wrap around when scrolled past their
        // ends.
        mTimePickerInfo.setCyclic(true);
        mTimePickerInfo.setCancelable(true);
        mTimePickerInfo.setOnTimeSelectListener(new TimePickerInfo.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                //格式化日期
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                String stringDate = formatter.format(date);
                // Both checks run independently, but the click handlers never set both flags, so
                // only one field is written.
                if (isStartDate) {
                    tvStartDate.setText(stringDate);
                }
                if (isEndDate) {
                    tvEndDate.setText(stringDate);
                }

            }
        });
    }

    /**
     * 是否回执下拉列表对话框的自定义
     *
     * @param stateList 回执状态列表
     */

    private void showltDialog(final ArrayList<StateInfo> stateList) {
        final AlertDialog mDialog = new AlertDialog.Builder(getActivity()).create();
        mDialog.setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_choose, null);
        // The dialog is shown before its content view is set, and its window is then stretched to
        // the full display size so the custom layout fills the screen.
        mDialog.show();
        mDialog.setContentView(view);
        mDialog.getWindow().setGravity(Gravity.CENTER);
        mDialog.getWindow().setLayout(getActivity().getWindowManager().getDefaultDisplay().getWidth(), getActivity().getWindowManager().getDefaultDisplay().getHeight());
        // This overrides the false set just after creation, so a tap outside the list does dismiss
        // the dialog.
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.getWindow().setWindowAnimations(R.style.bottom_up_animation);
        //动态修改自定义Dialog的布局
        LinearLayout ll_business = (LinearLayout) view.findViewById(R.id.ll_bussiness);
        ListView listView = (ListView) view.findViewById(R.id.select_list);
        EditText et_search = (EditText) view.findViewById(R.id.et_search);
        // The shared dialog_choose layout also has a search box and a business row, both hidden
        // because this list has only three fixed options.
        et_search.setVisibility(View.GONE);
        ll_business.setVisibility(View.GONE);
        ReadStateAdapter adapter = new ReadStateAdapter(getActivity(), stateList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Only the filter and its label change here; the list reloads when the user
                // confirms the search.
                mStateid = String.valueOf(stateList.get(position).getStateid());
                tvReceiptType.setText(stateList.get(position).getState().toString());
                mDialog.dismiss();
            }
        });
    }

    /**
     * For the host's back handling: an open date picker is closed first, and the drawer closes
     * only if no picker was showing and its open animation had finished.
     */
    public void switchStatus() {
        if (mTimePickerInfo.isShowing()) {
            mTimePickerInfo.dismiss();
        } else if (isOpen) {
            mDrawerLayout.switchStatus();
        }
    }

    /**
     * True while either the drawer or the date picker is up, telling the host that switchStatus
     * has something to close.
     */
    public boolean isOpen() {
        return isOpen || mTimePickerInfo.isShowing();
    }

    private int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel, e.g. 500 dp at density 2.0
        // gives 1000.5, which becomes 1000.
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    protected void initData() {
        // The progress dialog opened here is closed on every path: by the early returns, at the
        // end of onSuccess, or in onFailure.
        ProcessDialogUtils.showProcessDialog(getActivity());
        String num = String.valueOf(20);
        String mCurPage = mCurrentPage;

        // A refresh always requests page 1 and discards the adapter, so the success path builds a
        // fresh adapter over mList.
        if (refresh) {
            mCurPage = "1";
            mAdapter = null;
        }
        // The page actually requested is captured so restorePage can undo the increment that
        // load-more made if this request fails.
        final String requestPage = mCurPage;

        RequestParams params = new RequestParams();
        params.put("Action", "GetPreSaleReceipt");
        params.put("AccountCode", mAccountCode);
        params.put("UserCode", mUserCode);
        params.put("UserPassword", mPassword);
        params.put("SessionKey", mSessionKey);
        // Each filter is sent only when non-empty, so the server applies no restriction for a
        // blank field.
        if (!StringUtils.isEmpty(mPresaleRegisterNo)) {
            params.put("PreSaleNo", mPresaleRegisterNo);
        }
        if (!StringUtils.isEmpty(mStateid)) {
            params.put("ReceiptStatus", mStateid);
        }
        if (!StringUtils.isEmpty(mDateStart)) {
            params.put("BeginTime", mDateStart);
        }
        if (!StringUtils.isEmpty(mDateEnd)) {
            params.put("EndTime", mDateEnd);
        }
        params.put("PageSize", num);
        params.put("PageNum", mCurPage);

        client.post(String.format("http://%s:%s/WebService/SMD/DKSMD.aspx", mServerAddressIp, mServerAddressPort), params,
                new AsyncHttpResponseHandler(getActivity()) {
                    @Override
                    public void onSuccess(int statusCode, String content) {
                        super.onSuccess(statusCode, content);
                        try {
                            JSONObject jsonobject = new JSONObject(content);
                            if (jsonobject.optInt("Status") == 0) {
                                // On a first-page response the old rows are removed before the new
                                // ones are appended; later pages only append.
                                if (mCurrentPage.equals("1")) {
                                    mList.removeAll(mList);
                                    if (mAdapter != null) {
                                        mAdapter.notifyDataSetChanged();
                                    }
                                }
                                JSONArray mJsonArray = jsonobject.getJSONArray("Result");
                                // An empty page ends paging by disabling pull-up loading; the
                                // empty-state view and alert appear only when no rows exist at
                                // all.
                                if (null == mJsonArray || mJsonArray.length() <= 0) {
                                    mListView.setPullLoadEnable(false);
                                    isLoadMore = false;
                                    refresh = false;
                                    onLoad();
                                    if (mList != null && mList.size() == 0) {
                                        mFrameLayout.setVisibility(View.VISIBLE);
                                        AlertAnimateUtil.alertShow(getActivity(), "提示", "未找到匹配结果");
                                        ProcessDialogUtils.closeProgressDilog();
                                        return;
                                    }
                                } else {
                                    JSONObject obj;
                                    for (int i = 0; i < mJsonArray.length(); i++) {
                                        obj = mJsonArray.getJSONObject(i);
                                        PresaleRegisterReceiptInfo info = new PresaleRegisterReceiptInfo();
                                        if (obj.has("ReceiptNo")) {
                                            info.setRecReceiptNo(obj.getString("ReceiptNo"));
                                        }
                                        if (obj.has("ReceiptStatus")) {
                                            // The server sends ReceiptStatus as a JSON boolean,
                                            // which is stored as "1" for true and "0" for false.
                                            if (obj.getBoolean("ReceiptStatus")) {
                                                info.setReceiptStatus("1");
                                            } else {
                                                info.setReceiptStatus("0");
                                            }
                                        }
                                        if (obj.has("PreSaleID")) {
                                            info.setPresaleRegisterID(obj.getInt("PreSaleID"));
                                        }
                                        if (obj.has("PreSaleNo")) {
                                            info.setPresaleRegisterNo(obj.getString("PreSaleNo"));
                                        }
                                        if (obj.has("ArrangementID")) {
                                            info.setArrangementID(obj.getInt("ArrangementID"));
                                        }
                                        if (obj.has("ArrangementNo")) {
                                            info.setArrangementNo(obj.getString("ArrangementNo"));
                                        }
                                        if (obj.has("CustomerName")) {
                                            info.setCustomerName(obj.getString("CustomerName"));
                                        }
                                        // optString returns an empty string when the field is
                                        // missing, unlike the has-guarded fields, which stay
                                        // unset.
                                        info.setServiceStaffName(obj.optString("ServiceStaffName"));
                                        if (obj.has("ReceiptTime")) {
                                            info.setReceiptTime(obj.getString("ReceiptTime"));
                                        }
                                        mList.add(info);
                                    }
                                    // The adapter is created once over mList itself, so later
                                    // appends need only notifyDataSetChanged.
                                    if (mAdapter == null) {
                                        mAdapter = new PresaleRegisterReceiptAdapter(getActivity());
                                        mAdapter.setData(mList);
                                        mListView.setAdapter(mAdapter);
                                    } else {
                                        mAdapter.notifyDataSetChanged();
                                    }
                                    mFrameLayout.setVisibility(View.GONE);
                                    mListView.setPullLoadEnable(true);
                                    isLoadMore = true;
                                    refresh = false;
                                    onLoad();
                                }
                            } else if (jsonobject.getInt("Status") == -4 || jsonobject.getInt("Status") == -990
                                    || jsonobject.getInt("Status") == -3 || jsonobject.getInt("Status") == -2) {
                                restorePage(requestPage);
                                refresh = false;
                                onLoad();
                                AlertAnimateUtil.showReLoginDialog(getActivity(), "异常登录", jsonobject.getString("Message"));
                            } else {
                                refresh = false;
                                onLoad();
                                restorePage(requestPage);
                                ToastUtil.showShortToast(getActivity(), jsonobject.getString("Message"));
                                ProcessDialogUtils.closeProgressDilog();
                                return;
                            }
                        } catch (JSONException e) {
                            refresh = false;
                            onLoad();
                            e.printStackTrace();
                        }
                        ProcessDialogUtils.closeProgressDilog();
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        // On a network failure a load-more page is rolled back so that the next
                        // pull-up retries the same page; page 1 is left as is.
                        restorePage(requestPage);
                        refresh = false;
                        onLoad();
                        ProcessDialogUtils.closeProgressDilog();
                        ToastUtil.showShortToast(getActivity(), "网络异常");
                    }

                });

    }

    @Override
    public void onRefresh() {
        // Ignores a second pull-down while a refresh is running; the flag is cleared by whichever
        // response arrives.
        if (refresh) {
            return;
        }
        // mPage returns to 1, but mCurrentPage keeps its old value; initData sends "1" because
        // refresh is set, and the next load-more sets mCurrentPage from mPage again.
        mPage = 1;
        refresh = true;
        // Pull-up loading is disabled while the list is rebuilt; a non-empty first page turns it
        // back on.
        mListView.setPullLoadEnable(false);
        mList.clear();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        initData();
    }

    @Override
    public void onLoadMore() {
        refresh = false;
        // The page is incremented before the request so initData sends the next page number, e.g.
        // after page 2 it asks for "3".
        geneItems();
        initData();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    private void geneItems() {
        mPage++;
        mCurrentPage = String.valueOf(mPage);
    }

    private void restorePage(String requestPage) {
        // Page 1 is never rolled back; for a failed page "3" this sets mPage to 2 and mCurrentPage
        // to "2".
        if (!"1".equals(requestPage)) {
            mPage = Integer.parseInt(requestPage) - 1;
            mCurrentPage = String.valueOf(mPage);
        }
    }

    private void onLoad() {
        // Both spinners are stopped because the same response handler serves pull-down and pull-up
        // requests.
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(CommonUtil.getCurrentDateTime());
    }


}
