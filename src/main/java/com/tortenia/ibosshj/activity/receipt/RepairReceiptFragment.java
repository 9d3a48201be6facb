/*
 * Shows a paged list of repair receipts fetched by POST from the configured server, with a side
 * drawer for filtering by repair number, receipt type and a date range, a tap-through to a detail
 * screen and a confirmed revoke action per row. Paging state lives in mCountNum and its string
 * twin mPageNum, which addItems advances before a load-more and rollbackPage undoes after a failed
 * one. mIsRefresh makes requestData ask for page 1 and rebuild the adapter, and mIsLoadMore stops
 * further paging once a page comes back empty. requestData reads mRepairNo and mStateId with
 * equals, so initData must set them before the first request. findViewById builds the drawer and,
 * through initDate, the date picker that switchStatus and isOpen depend on.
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
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.activity.common.IBossBaseFragment;
import com.tortenia.ibosshj.activity.common.IBossBasePopupWindow;
import com.tortenia.ibosshj.adapter.ReadStateAdapter;
import com.tortenia.ibosshj.adapter.RepairReceiptFragmentListAdapter;
import com.tortenia.ibosshj.model.RepairRceiptListInfo;
import com.tortenia.ibosshj.model.StateInfo;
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
 * Acts as the pull-to-refresh and load-more listener of the list (onRefresh, onLoadMore) and as
 * the adapter's row callback (clickRevoke, onItemClick).
 */
public class RepairReceiptFragment extends IBossBaseFragment implements XListViewNew.IXListViewListener, RepairReceiptFragmentListAdapter.onRevokeClick {
    /**
     * Captured once in initDate, so the date picker always opens at the moment the fragment was
     * set up, not at the moment of the click.
     */
    private long mCurrentTimeMillis;
    private LinearLayout llSearch;
    private XListViewNew mListView;//列表
    private List<RepairRceiptListInfo> mList;//适配器数据
    private RepairReceiptFragmentListAdapter mAdapter;
    private FrameLayout mFrameLayout;//无数据缺省页
    private GenericDrawerLayout mDrawerLayout;

    //上拉加载
    private String mPageNum = "1";
    /**
     * Numeric page counter kept in step with mPageNum: addItems increments it, rollbackPage
     * decrements it, and the confirm button and onRefresh reset it to 1.
     */
    private int mCountNum = 1;
    /**
     * Set by onRefresh to block a second refresh and to make requestData force page 1; every
     * completion path of requestData sets it back to false.
     */
    private boolean mIsRefresh = false;//刷新请求网路时不在增加
    private String mCurrentDate;

    /**
     * Cleared when a page comes back empty and set again only by a non-empty page; while false,
     * onLoadMore does nothing.
     */
    private boolean mIsLoadMore = true;//如果网络数据返回空，则表示不能翻页

    /**
     * An empty string means the filter is left out of the request; both must be non-null before
     * requestData runs.
     */
    private String mRepairNo, mStateId;
    /**
     * Tracks the drawer state as reported by its end-of-open and end-of-close callbacks.
     */
    private boolean isOpen;
    /**
     * Exactly one of isStartDate and isEndDate is true after a date row is tapped, and it decides
     * which text view the picker result fills.
     */
    private boolean isStartDate;
    private boolean isEndDate;
    /**
     * Filter dates actually sent to the server; they are copied from the drawer text views only
     * when the confirm button is pressed, but the reset button clears them directly.
     */
    private String mBeginTime = "";
    private String mEndTime = "";

    private TextView tvStartDate;
    private TextView tvEndDate;
    private TextView tvReceiptType;
    private TimePickerInfo mTimePickerInfo;
    /**
     * Created on the first revoke and reused for every later one.
     */
    private IBossBasePopupWindow iBossBasePopupWindowDelete;//撤销回执弹窗

    @Override
    protected void findViewById() {
        llSearch = (LinearLayout) findView(R.id.ll_Search);
        mListView = (XListViewNew) findView(R.id.xlv_repair_receipt_listview);
        mFrameLayout = (FrameLayout) findView(R.id.fl_repair_receipt_frameLayout);
        // The drawer is built here because its listeners need the views above and because it
        // creates the date picker.
        initDrawerLayout();
    }

    @Override
    protected int initContentView() {
        return R.layout.activity_repair_receipt_list;
    }

    @Override
    protected void setTitleBar() {
    }

    @Override
    protected void setOnClick() {
        // The drawer is only made openable on this click and made unopenable again when it
        // finishes closing, so the search button is the way to open it.
        llSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDrawerLayout.setOpennable(true);
                mDrawerLayout.requestDisallowInterceptTouchEvent(true);
                mDrawerLayout.switchStatus();
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List rows are offset by one: row 0 is ignored, and row n maps to mList.get(n -
                // 1).
                if (position == 0) {
                    return;
                }
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("ID", String.valueOf(mList.get(position - 1).getRepairID()));
                bundle.putString("ArrangementID", String.valueOf(mList.get(position - 1).getArrangementID()));
                bundle.putString("RecReceiptNo", String.valueOf(mList.get(position - 1).getReceiptNo()));
                intent.putExtras(bundle);
                intent.setClass(getActivity(), RepairReceiptDetailActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Inflates the search panel, wires its filter rows and buttons, puts it into the drawer and
     * then creates the date picker.
     */
    private void initDrawerLayout() {
        mDrawerLayout = (GenericDrawerLayout) findView(R.id.drawerlayout);
        View view = View.inflate(getActivity(), R.layout.drawerlayout_reciept_search, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.title);
        final EditText etOrder = (EditText) view.findViewById(R.id.et_order_no);
        etOrder.setHint("请输入维修单号");
        tvTitle.setText("维修单号");
        RelativeLayout rlEndDate = (RelativeLayout) view.findViewById(R.id.rl_end_date);
        tvEndDate = (TextView) view.findViewById(R.id.tv_end_date);
        RelativeLayout rlStartDate = (RelativeLayout) view.findViewById(R.id.rl_start_date);
        tvStartDate = (TextView) view.findViewById(R.id.tv_start_date);
        tvEndDate.setHint("请选择回执结束日期");
        tvStartDate.setHint("请选择回执开始日期");
        TextView btnReset = (TextView) view.findViewById(R.id.btn_reset);
        TextView btnSure = (TextView) view.findViewById(R.id.btn_sure);
        TextView tvClose = (TextView) view.findViewById(R.id.tv_close);

        RelativeLayout rlReceiptType = (RelativeLayout) view.findViewById(R.id.rl_receiptType);
        tvReceiptType = (TextView) view.findViewById(R.id.tv_receiptType);
        rlReceiptType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The option's index becomes its state id, so the three options map to 0, 1 and 2.
                // The last option is still sent as ReceiptType 2, because only an empty mStateId
                // leaves the parameter out.
                String[] receiptType = {"再次安排", "完成", "全部"};
                final ArrayList<StateInfo> stateList = new ArrayList<>();
                for (int a = 0; a < receiptType.length; a++) {
                    StateInfo money = new StateInfo();
                    money.setState(receiptType[a]);
                    money.setStateid(a);
                    stateList.add(money);

                }
                showltDialog(stateList);
            }
        });
        // Clears the filters and their displayed text, but sends no request; the cleared values
        // take effect on the next confirm, refresh or load-more.
        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRepairNo = "";
                etOrder.setText("");
                mEndTime = "";
                tvReceiptType.setText("");
                mStateId = "";
                mBeginTime = "";
                tvEndDate.setText("");
                tvStartDate.setText("");
            }
        });
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDrawerLayout.switchStatus();
            }
        });

        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dates are compared only when both are filled; if CompareDate rejects the pair, a
                // toast is shown and the drawer stays open.
                mBeginTime = tvStartDate.getText().toString();
                mEndTime = tvEndDate.getText().toString();
                if (!TextUtils.isEmpty(mBeginTime) && !TextUtils.isEmpty(mEndTime)) {
                    //比较日期大小
                    if (!CommonUtil.CompareDate(mBeginTime, mEndTime)) {
                        ToastUtil.showShortToast(getActivity(), "开始日期不能大于结束日期");
                        return;
                    }
                }
                mRepairNo = etOrder.getText().toString();
                // The repair number is read only on confirm, so text typed without confirming is
                // not used.
                mDrawerLayout.switchStatus();

                // Resetting to page 1 makes onSuccess empty mList before appending, so the
                // filtered results replace the old list instead of following it.
                mPageNum = "1";
                mCountNum = 1;
                // 重新添加请求网络数据
                requestData();
            }
        });
        rlStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flags are set before showing the picker so its callback knows which field to
                // fill.
                isStartDate = true;
                isEndDate = false;
                mTimePickerInfo.show(new Date(mCurrentTimeMillis));
            }
        });
        rlEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isEndDate = true;
                isStartDate = false;
                mTimePickerInfo.show(new Date(mCurrentTimeMillis));
            }
        });

        mDrawerLayout.setContentLayout(view);
        // The open and closed touch sizes are converted from dp with dip2px; the drawer is created
        // unopenable until the search button enables it.
        mDrawerLayout.setTouchSizeOfOpened(dip2px(getActivity(), 500));
        mDrawerLayout.setTouchSizeOfClosed(dip2px(getActivity(), 0));
        mDrawerLayout.setOpaqueWhenTranslating(true);
        mDrawerLayout.setOpennable(false);

        float scale = getResources().getDisplayMetrics().density;
        // Same dp-to-px rounding as dip2px, for 50dp: at density 3.0, 50 * 3 + 0.5 = 150.5,
        // truncated to 150 px.
        int pixels = (int) (50 * scale + 0.5f);
        mDrawerLayout.setDrawerEmptySize(pixels);
        mDrawerLayout.setDrawerCallback(new GenericDrawerLayout.DrawerCallbackAdapter() {
            @Override
            public void onStartOpen() {
            }

            @Override
            public void onEndOpen() {
                // Casts the host to RepairReceiptMergeAcitivity, so this fragment can only live in
                // that activity. Its pager's swiping is locked while the drawer is open and
                // unlocked in onEndClose.
                isOpen = true;
                ((RepairReceiptMergeAcitivity) getActivity()).mViewPager.setNoScroll(true);
            }

            @Override
            public void onPreOpen() {
            }

            @Override
            public void onStartClose() {
            }

            @Override
            public void onEndClose() {
                // Making the drawer unopenable again is what keeps it from opening except through
                // the search button.
                mDrawerLayout.setOpennable(false);
                isOpen = false;
                ((RepairReceiptMergeAcitivity) getActivity()).mViewPager.setNoScroll(false);
            }

            @Override
            public void onTranslating(int gravity, float translation, float fraction) {
            }
        });
        initDate();
    }

    /**
     * Builds a cyclic, cancelable year-month-day picker whose selection is written into whichever
     * date field isStartDate or isEndDate points to.
     */
    public void initDate() {
        mCurrentTimeMillis = System.currentTimeMillis();
        //时间选择器，只显示年月日
        mTimePickerInfo = new TimePickerInfo(getActivity(), TimePickerInfo.Type.YEAR_MONTH_DAY);
        mTimePickerInfo.setCyclic(true);
        mTimePickerInfo.setCancelable(true);
        //时间选择后回调
        mTimePickerInfo.setOnTimeSelectListener(new TimePickerInfo.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date) {
                // Produces a zero-padded four-digit year, month and day joined by dashes, which is
                // the text later copied into mBeginTime or mEndTime.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                String time = format.format(date);
                if (isStartDate) {
                    tvStartDate.setText(time);
                }
                if (isEndDate) {
                    tvEndDate.setText(time);
                }
            }
        });
    }

    /**
     * Shows the given states in a full-screen list dialog, and on a pick stores the state id in
     * mStateId and its label in the receipt type field.
     */
    private void showltDialog(final ArrayList<StateInfo> stateList) {
        final AlertDialog mDialog = new AlertDialog.Builder(getActivity()).create();
        mDialog.setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.dialog_choose, null);

        // The dialog is shown before setContentView so that the custom view replaces the content
        // AlertDialog installs when it is first shown.
        mDialog.show();
        mDialog.setContentView(view);
        mDialog.getWindow().setGravity(Gravity.CENTER);
        mDialog.getWindow().setLayout(
                getActivity().getWindowManager().getDefaultDisplay().getWidth(),
                getActivity().getWindowManager().getDefaultDisplay().getHeight());

        // This later setting overrides the earlier false, so tapping outside does dismiss the
        // dialog.
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.getWindow().setWindowAnimations(R.style.bottom_up_animation);

        LinearLayout ll_bussiness = (LinearLayout) view.findViewById(R.id.ll_bussiness);

        ListView select_list = (ListView) view.findViewById(R.id.select_list);
        EditText et_search = (EditText) view.findViewById(R.id.et_search);
        et_search.setVisibility(View.GONE);
        // The shared choose layout's search box and extra header are hidden because only the fixed
        // state list is needed here.
        ll_bussiness.setVisibility(View.GONE);
        ReadStateAdapter adapter = new ReadStateAdapter(getActivity(), stateList);

        select_list.setAdapter(adapter);
        select_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The id stored is the option's index from the list built in the receipt type
                // click handler.
                mStateId = String.valueOf(stateList.get(position).getStateid());
                tvReceiptType.setText(stateList.get(position).getState().toString());
                mDialog.dismiss();
            }
        });
    }

    /**
     * Dismisses the topmost overlay: the date picker if it is showing, otherwise the drawer if it
     * is open; if neither is up, it does nothing.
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
     * True while either the drawer or the date picker is up, matching what switchStatus would
     * close.
     */
    public boolean isOpen() {
        return isOpen || mTimePickerInfo.isShowing();
    }

    /**
     * Converts dp to whole pixels with rounding, for example 500dp at density 2.75 gives 1375.5,
     * truncated to 1375.
     */
    private int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Sets the filters to empty strings, creates the list the adapter will share, registers the
     * refresh and load-more listener, and loads the first page.
     */
    @Override
    protected void initData() {
        mRepairNo = "";
        mStateId = "";
        //创建缓存，和adapter 里面的数据
        mList = new ArrayList<RepairRceiptListInfo>();

        mListView.setXListViewListener(this);

        // 首先请求服务器
        requestData();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the data list is cleared; the adapter and views are left to the fragment's own
        // teardown.
        if (null != mList) {
            mList.clear();
        }
    }

    @Override
    public void onRefresh() {
        // Ignores a refresh while one is already running.
        if (mIsRefresh) {
            return;
        }
        // mPageNum is not reset here, but requestData sends page 1 while mIsRefresh is set, and a
        // later load-more advances from mCountNum = 1 to page 2.
        mCountNum = 1;
        mIsRefresh = true;
        // Load-more is disabled and the rows are cleared at once, so stale rows disappear before
        // the reload; a non-empty response turns load-more back on.
        mListView.setPullLoadEnable(false);
        mList.clear();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        requestData();
    }

    @Override
    public void onLoadMore() {
        mIsRefresh = false;
        //如果获得的数据为空，则表示全部获取完毕
        if (!mIsLoadMore) {
            return;
        }
        // The page is advanced before the request, and failures undo it: from page 2, a load-more
        // asks for page 3, and a server error rolls back to 2.
        addItems();
        requestData();
    }

    /**
     * 请求网络数据
     */
    private void requestData() {
        // 打开加载条
        ProcessDialogUtils.showProcessDialog(getActivity());
        // Fixed page size of 20 rows per request.
        String pageSizeStr = String.valueOf(20);

        String pageNum = this.mPageNum;
        // During a refresh the adapter is dropped, so the success handler creates a new one and
        // sets it on the list.
        if (mIsRefresh) {
            pageNum = "1";
            this.mAdapter = null;
        }

        RequestParams params = new RequestParams();
        params.put("Action", "GetRepairReceipt");
        params.put("AccountCode", mAccountCode);
        params.put("UserCode", mUserCode);
        params.put("UserPassword", mPassword);
        params.put("SessionKey", mSessionKey);
        // Filters are optional parameters, sent only when non-empty.
        if (!mRepairNo.equals("")) {
            params.put("RepairNo", mRepairNo);
        }
        if (!mStateId.equals("")) {
            params.put("ReceiptType", mStateId);
        }
        if (!mBeginTime.equals("")) {
            params.put("BeginTime", mBeginTime);
        }
        if (!mEndTime.equals("")) {
            params.put("endTime", mEndTime);
        }
        params.put("PageSize", pageSizeStr);
        params.put("PageNum", pageNum);

        // The endpoint is built from the server address and port fields, so both must be set
        // before any request.
        String requestUrl = String.format("http://%s:%s/WebService/SMD/DKSMD.aspx", mServerAddressIp, mServerAddressPort);

        client.post(requestUrl, params, new AsyncHttpResponseHandler(getActivity()) {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);

                try {
                    JSONObject object = new JSONObject(content);
                    // Status 0 means success; any other status goes to the error branch below.
                    if (object.getInt("Status") == 0) {
                        // Page 1 replaces the list: removeAll(mList) empties it before the new
                        // rows are appended.
                        if (mPageNum.equals("1")) {
                            // 如果是刷新加载的数据，则先清空数据，再添加
                            mList.removeAll(mList);
                            if (mAdapter != null) {
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                        JSONArray jsonArray = object.getJSONArray("Result");

                        // A missing or empty Result array is treated as the end of the data.
                        if (jsonArray != null && jsonArray.length() > 0) {

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                RepairRceiptListInfo info = new RepairRceiptListInfo();

                                // Each field is copied only if present, so absent keys leave the
                                // model's defaults. ServiceStaffName is the exception and falls
                                // back to an empty string.
                                if (jsonObject.has("ReceiptID")) {
                                    info.setReceiptID(jsonObject.getInt("ReceiptID"));
                                }
                                if (jsonObject.has("ReceiptNo")) {
                                    info.setReceiptNo(jsonObject.getString("ReceiptNo"));
                                }
                                if (jsonObject.has("ArrangementID")) {
                                    info.setArrangementID(jsonObject.getInt("ArrangementID"));
                                }
                                if (jsonObject.has("ArrangementNo")) {
                                    info.setArrangementNo(jsonObject.getString("ArrangementNo"));
                                }
                                if (jsonObject.has("RepairID")) {
                                    info.setRepairID(jsonObject.getInt("RepairID"));
                                }
                                if (jsonObject.has("RepairNo")) {
                                    info.setRepairNo(jsonObject.getString("RepairNo"));
                                }
                                if (jsonObject.has("CustomerName")) {
                                    info.setCustomerName(jsonObject.getString("CustomerName"));
                                }
                                if (jsonObject.has("ServiceStaffName")) {
                                    info.setServiceStaffName(jsonObject.getString("ServiceStaffName"));
                                } else {
                                    info.setServiceStaffName("");
                                }

                                if (jsonObject.has("ReceiptTime")) {
                                    info.setReceiptTime(jsonObject.getString("ReceiptTime"));
                                }
                                if (jsonObject.has("ReceiptStatus")) {
                                    info.setReceiptStatus(jsonObject.optInt("ReceiptStatus"));
                                }
                                if (jsonObject.has("recReceiptType")) {
                                    info.setRecReceiptType(jsonObject.optString("recReceiptType"));
                                }
                                mList.add(info);

                            }
                            // 第一页，表示刷新
                            if (mAdapter == null) {
                                mAdapter = new RepairReceiptFragmentListAdapter(getActivity());
                                mAdapter.setData(mList);
                                mAdapter.setClick(RepairReceiptFragment.this);
                                mListView.setAdapter(mAdapter);
                            } else {
                                mAdapter.notifyDataSetChanged();
                            }
                            // Pull-up loading is turned back on after every non-empty page, which
                            // undoes onRefresh disabling it.
                            mListView.setPullLoadEnable(true);

                            mIsLoadMore = true;
                            mIsRefresh = false;
                            onLoad();
                            mFrameLayout.setVisibility(View.GONE);
                        } else {
                            // 数据源为空，加载失败，停止加载更多
                            mListView.setPullLoadEnable(false);
                            // An empty page does not roll back the counter; mIsLoadMore being
                            // false keeps onLoadMore from requesting further pages.
                            mIsLoadMore = false;
                            mIsRefresh = false;
                            onLoad();
                            // The empty view and its alert appear only when there is no data at
                            // all, not when a later page is merely empty.
                            if (mList.size() == 0) {
                                // 显示缺省页
                                mFrameLayout.setVisibility(View.VISIBLE);
                                AlertAnimateUtil.alertShow(getActivity(), "提示", "未找到匹配结果");
                            }
                        }
                    } else {
                        // A rejected request undoes the page advance made by onLoadMore before the
                        // status is examined.
                        rollbackPage();
                        // Statuses -4, -990, -3 and -2 show the re-login dialog; any other
                        // non-zero status shows the server's message as a toast.
                        if (object.getInt("Status") == -4 || object.getInt("Status") == -990
                                || object.getInt("Status") == -3 || object.getInt("Status") == -2 ) {
                            mIsRefresh = false;
                            onLoad();
                            AlertAnimateUtil.showReLoginDialog(getActivity(), "异常登录", object.getString("Message"));
                        } else {
                            mIsRefresh = false;
                            onLoad();
                            ToastUtil.showShortToast(getActivity(), object.getString("Message"));
                            ProcessDialogUtils.closeProgressDilog();
                            // The early return only skips the progress dialog close below, which
                            // has already been done on this path.
                            return;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mIsRefresh = false;
                    onLoad();

                }
                ProcessDialogUtils.closeProgressDilog();
            }

            // A network failure undoes the page advance, stops the indicators and closes the
            // progress dialog.
            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                rollbackPage();
                mIsRefresh = false;
                onLoad();
                ProcessDialogUtils.closeProgressDilog();
                ToastUtil.showShortToast(getActivity(), "网络异常");
            }
        });

    }

    /**
     * Advances both forms of the page counter before a load-more request.
     */
    private void addItems() {
        mCountNum++;
        mPageNum = String.valueOf(mCountNum);
    }

    /**
     * Undoes addItems after a failed load-more; skipped during a refresh, which always asks for
     * page 1, and never goes below page 1.
     */
    private void rollbackPage() {
        if (!mIsRefresh && mCountNum > 1) {
            mCountNum--;
            mPageNum = String.valueOf(mCountNum);
        }
    }

    /**
     * Stops whichever indicator is running and stamps the header with the current time; it is
     * called on every completion path of requestData.
     */
    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mCurrentDate = CommonUtil.getCurrentDateTime();
        mListView.setRefreshTime(mCurrentDate);
    }

    /**
     * Asks for confirmation before revoking the given receipt, and on OK sends the cancel request.
     */
    @Override
    public void clickRevoke(final RepairRceiptListInfo item) {
        if (null == iBossBasePopupWindowDelete) {
            iBossBasePopupWindowDelete = new IBossBasePopupWindow(getActivity(), R.layout.popup_window_exit);
        }
        // The callback is set again on every call, so the OK button acts on the row most recently
        // tapped, even though the popup itself is reused.
        iBossBasePopupWindowDelete.setPopUpWindowCallBack(new IBossBasePopupWindow.IPopUpWindowCallBack() {
            @Override
            public void popUpWindowCallBack(View view) {
                TextView tvMessage = (TextView) view.findViewById(R.id.tv_popup_window_message);
                TextView tvTitle = (TextView) view.findViewById(R.id.tv_popup_window_title);
                tvTitle.setText("提示");
                try {

                    tvMessage.setText("是否要撤销回执？ ");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //PopUpWindow中的取消
                RelativeLayout llCancel = (RelativeLayout) view.findViewById(R.id.ll_cancel);
                llCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        iBossBasePopupWindowDelete.dismiss();
                    }
                });
                //PopUpWindow中的确定
                RelativeLayout llOk = (RelativeLayout) view.findViewById(R.id.ll_ok);
                llOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 调用 撤消网络接口
                        requestCancelDeliveryReceipt(item);
                        iBossBasePopupWindowDelete.dismiss();
                    }
                });

            }
        });
        // The popup is shown over the view with id content.
        iBossBasePopupWindowDelete.show(false, findView(R.id.content), 0, 0);

    }

    /**
     * Unlike the list's own click listener, this indexes mList directly, so position must already
     * be a data index, not a list row position.
     */
    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("ID", String.valueOf(mList.get(position).getRepairID()));
        bundle.putString("ArrangementID", String.valueOf(mList.get(position).getArrangementID()));
        bundle.putString("RecReceiptNo", String.valueOf(mList.get(position).getReceiptNo()));
        intent.putExtras(bundle);
        intent.setClass(getActivity(), RepairReceiptDetailActivity.class);
        startActivity(intent);
    }

    /**
     * 请求服务器，撤销回执
     */
    private void requestCancelDeliveryReceipt(RepairRceiptListInfo item) {

        ProcessDialogUtils.showProcessDialog(getActivity());

        RequestParams params = new RequestParams();
        params.put("Action", "CancelRepairReceipt");
        params.put("AccountCode", mAccountCode);
        params.put("UserCode", mUserCode);
        params.put("UserPassword", mPassword);
        params.put("SessionKey", mSessionKey);
        // The id is sent as a decimal string built by concatenation.
        params.put("ReceiptID", item.getReceiptID() + "");
        try {
            String requestUrl = String.format("http://%s:%s/WebService/SMD/DKSMD.aspx", mServerAddressIp, mServerAddressPort);
            client.post(requestUrl, params, new AsyncHttpResponseHandler(getActivity()) {
                @Override
                public void onSuccess(int i, String s) {
                    super.onSuccess(i, s);
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        if (jsonObject.getInt("Status") == 0) {
                            ToastUtil.showShortToast(getActivity(), "撤销成功");
                            // 请求一次数据
                            onRefresh();
                        } else {
                            // Here only statuses -4, -3 and -2 trigger the re-login dialog; others
                            // show the server message as a toast.
                            if (jsonObject.getInt("Status") == -4 || jsonObject.getInt("Status") == -3
                                    || jsonObject.getInt("Status") == -2) {
                                AlertAnimateUtil.showReLoginDialog(getActivity(), "异常登录", jsonObject.getString("Message"));
                            } else {
                                ToastUtil.showShortToast(getActivity(), jsonObject.getString("Message"));
                            }
                        }
                        ProcessDialogUtils.closeProgressDilog();
                    } catch (Exception e) {
                        ToastUtil.showShortToast(getActivity(), "加载数据失败");
                        ProcessDialogUtils.closeProgressDilog();
                    }

                }

                @Override
                public void onFailure(Throwable error, String content) {
                    super.onFailure(error, content);
                    ProcessDialogUtils.closeProgressDilog();
                    ToastUtil.showShortToast(getActivity(), "加载数据失败");
                }
            });
        } catch (Exception e) {
            ProcessDialogUtils.closeProgressDilog();
            ToastUtil.showShortToast(getActivity(), "加载数据失败");
        }
    }
}
