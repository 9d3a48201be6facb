/*
 * Shows installation orders that have not been paid yet, loading them page by page from a web
 * service into a pull-to-refresh list, with a side drawer of search filters. initData creates
 * mList and makes this fragment the list's pull listener before the first requestData call.
 * requestData sends the drawer filters and a page number, appends the parsed rows to mList and
 * creates or updates the adapter. Refresh, load-more, search and the receipt screen's result all
 * share mCountNum, mPageNum, mIsRefresh and IsLoadMore to pick the page and to decide whether the
 * list is rebuilt or appended to. Tapping a row opens NewInstallReceiptActivity, and a result code
 * of 60 from it reloads from page 1.
 */
package com.tortenia.ibosshj.activity.receipt;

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
import com.tortenia.ibosshj.adapter.InstallNoReceiptFragmentListAdapter;
import com.tortenia.ibosshj.model.InstallNoReceiptInfo;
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
 * 安装收款单主界面(未收客户)
 */
public class InstallNoReceiptFragment extends IBossBaseFragment implements XListViewNew.IXListViewListener {

    private XListViewNew mListView;
    private FrameLayout mFrameLayout;// 当前页面为空时的提示界面

    /**
     * Filled in by onLoad after each request ends and shown as the list's last refresh time.
     */
    private String mCurrentDate;// 记录更新时的日期时间

    /**
     * Page number sent as PageNum. addItems keeps it equal to mCountNum and search resets it to
     * "1"; requestData sends "1" instead while mIsRefresh is true.
     */
    private String mPageNum = "1";
    /**
     * Count of pages requested. onFailure lowers it again after a failed load-more, so the same
     * page is asked for next time.
     */
    private int mCountNum = 1; // 加载次数
    /**
     * True while a page-1 reload is pending. onRefresh ignores new pulls while it is set, and
     * requestData then forces page 1 and drops the adapter. Each response path sets it back to
     * false.
     */
    private boolean mIsRefresh = false;// 防止重复加载

    private InstallNoReceiptFragmentListAdapter mAdapter;
    private List<InstallNoReceiptInfo> mList;// 安装未收款单记录数据

    /**
     * onActivityResult tests the literal 50, so this value and that check must change together.
     */
    private int mRequestCode = 50;// 跳转收款界面的请求码

    public GenericDrawerLayout mDrawerLayout;// 搜索界面
    /**
     * Set to true or false only by the drawer callbacks when the drawer finishes opening or
     * closing.
     */
    public boolean mDrawerLayoutStatus;
    private LinearLayout installDrawer;// 显示搜索界面
    /**
     * Drawer content inflated on its own in findViewById and attached to mDrawerLayout in
     * initDrawerLayout.
     */
    private View mDrawerLayoutView;

    /**
     * Becomes false when a page comes back empty, which makes onLoadMore do nothing. It becomes
     * true again once any non-empty page arrives.
     */
    private boolean IsLoadMore = true;// 是否允许加载更多

    // 搜索客户数据
    private String mInstallationNo;
    private String mBeginTime;
    private String mEndTime;
    /**
     * The four filters here and the two below are copied from the drawer only when the confirm
     * button is tapped, so edits not yet confirmed are never sent. They stay null until the first
     * confirm.
     */
    private String mServiceStaff;
    // 安排单号及客户名称
    private String mArrangementNo;
    private String mCustomerName;
    /**
     * 安排单号
     */
    private EditText edtArrangementNo;
    /**
     * 客户名称
     */
    private EditText edtCustomerName;
    /**
     * 安装单号
     */
    private EditText edtInstallNo;
    /**
     * 服务人员
     */
    private EditText edtServiceStaff;
    /**
     * 开始日期
     */
    private RelativeLayout relStartDate;
    /**
     * 结束日期
     */
    private RelativeLayout relEndDate;
    /**
     * 显示开始时间
     */
    private TextView tvStartDate;
    /**
     * 显示结束时间
     */
    private TextView tvEndDate;
    /**
     * 取消 重置 确定
     */
    private TextView tvCancel, tvReset, tvSure;

    /**
     * 时间选择控件
     */
    private TimePickerInfo mTimePickerInfo;
    /**
     * 当前日期转化的毫秒数
     */
    private long mCurrentTimeMillis;
    /**
     * These two flags tell the single shared date picker which text view to fill. Only the
     * start-date and end-date row handlers set them.
     */
    private boolean isStartDate;
    private boolean isEndDate ;

    @Override
    protected int initContentView() {
        return R.layout.activity_install_noreceipt_list;
    }

    @Override
    protected void findViewById() {
        mListView = (XListViewNew) findView(R.id.install_noreceipt_listview);
        mFrameLayout = (FrameLayout) findView(R.id.frameinstallnoreceipt);

        installDrawer = (LinearLayout) findView(R.id.installUnreceiptSearchLin);
        mDrawerLayout = (GenericDrawerLayout) findView(R.id.install_unreceipt_fragment_drawerlayout);
        // The drawer fields below are found in this inflated view, not in the fragment layout,
        // because it is a separate tree.
        mDrawerLayoutView = View.inflate(getActivity(), R.layout.fragment_install_unreceipt_drawer_layout, null);


        edtArrangementNo = (EditText) mDrawerLayoutView.findViewById(R.id.et_arrangement_no);
        edtInstallNo = (EditText) mDrawerLayoutView.findViewById(R.id.et_installNo);
        edtServiceStaff = (EditText) mDrawerLayoutView.findViewById(R.id.et_serviceStaff);
        relStartDate = (RelativeLayout) mDrawerLayoutView.findViewById(R.id.rel_startDate);
        relEndDate = (RelativeLayout) mDrawerLayoutView.findViewById(R.id.rel_endDate);
        tvStartDate = (TextView) mDrawerLayoutView.findViewById(R.id.tv_startDate);
        tvEndDate = (TextView) mDrawerLayoutView.findViewById(R.id.tv_endDate);
        edtCustomerName = (EditText) mDrawerLayoutView.findViewById(R.id.et_customerName);
        tvCancel = (TextView) mDrawerLayoutView.findViewById(R.id.tv_install_unreceipt_drawer_layout_close);
        tvReset = (TextView) mDrawerLayoutView.findViewById(R.id.tv_install_unreceipt_drawer_layout_btn_reset);
        tvSure = (TextView) mDrawerLayoutView.findViewById(R.id.tv_install_unreceipt_drawer_layout_btn_sure);

        /**
         * 初始化当前时间
         */
        initDate();
    }

    @Override
    protected void setOnClick() {
        /**
         * listView的item点击事件
         */
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is skipped and position - 1 indexes mList, so the list is expected to
                // have one row ahead of the data.
                if (position == 0) {
                    return;
                }

                Intent intent = new Intent();
                Bundle bundle = new Bundle();

                bundle.putString("InstallationNo", String.valueOf(mList.get(position - 1).getInstallationNo()));
                bundle.putString("InstallationID", String.valueOf(mList.get(position - 1).getInstallationID()));
                bundle.putString("ArrangementID", String.valueOf(mList.get(position - 1).getArrangementID()));

                intent.putExtras(bundle);
                intent.setClass(getActivity(), NewInstallReceiptActivity.class);
                // A result returned under mRequestCode is handled in onActivityResult.
                startActivityForResult(intent, mRequestCode);
            }
        });


        /**
         * 显示侧边栏
         */
        installDrawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // initDrawerLayout calls setOpennable(false), and this handler sets it to true
                // before toggling the drawer.
                mDrawerLayout.setOpennable(true);
                mDrawerLayout.switchStatus();
                mDrawerLayout.requestDisallowInterceptTouchEvent(true);
            }
        });


        /**
         * 选择开始时间
         */
        relStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isStartDate = true;
                isEndDate = false;
                // The picker always opens at the time taken in initDate, not at the date already
                // shown.
                mTimePickerInfo.show(new Date(mCurrentTimeMillis));
            }
        });


        /**
         * 选择结束时间
         */
        relEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isEndDate = true;
                isStartDate = false;
                mTimePickerInfo.show(new Date(mCurrentTimeMillis));
            }
        });

        /**
         * 确定按钮的点击事件
         */
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mBeginTime = tvStartDate.getText().toString();
                mEndTime = tvEndDate.getText().toString();

                // The order check runs only when both dates are set, so one date alone or no dates
                // are accepted. A false result from CommonUtil.CompareDate shows the error, and
                // nothing else changes.
                if (!TextUtils.isEmpty(mBeginTime) && !TextUtils.isEmpty(mEndTime) && !CommonUtil.CompareDate(mBeginTime, mEndTime)) {
                    ToastUtil.showShortToast(getActivity(), "开始日期不能大于结束日期");
                    return;
                }


                // A search starts again at page 1. mIsRefresh is not set here, so the adapter is
                // kept and the cleared mList is refilled in place.
                mPageNum = "1";
                mCountNum = 1;
                mArrangementNo = edtArrangementNo.getText().toString();
                mCustomerName = edtCustomerName.getText().toString();
                mInstallationNo = edtInstallNo.getText().toString();
                mServiceStaff = edtServiceStaff.getText().toString();

                // 切换搜索界面
                mDrawerLayout.switchStatus();

                // Old rows are cleared before the request, so search results replace them instead
                // of being added after them.
                if (mList != null && mList.size() > 0) {
                    // 清空集合
                    mList.clear();
                    if (mAdapter != null)
                        // 刷新适配器
                        mAdapter.notifyDataSetChanged();
                }

                requestData();
            }
        });

        /**
         * 关闭按钮的点击事件
         */
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.switchStatus();
            }
        });

        /**
         * 重置按钮的点击事件
         */
        tvReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset only empties the fields. The stored filters stay in use until confirm is
                // tapped again.
                edtArrangementNo.setText("");
                edtInstallNo.setText("");
                tvStartDate.setText("");
                tvEndDate.setText("");
                edtCustomerName.setText("");
                edtServiceStaff.setText("");
            }
        });
    }

    @Override
    protected void setTitleBar() {
        initDrawerLayout();
    }

    @Override
    protected void initData() {
        // mList must exist before the first request, because the response handler and every
        // refresh path add to it or clear it.
        mList = new ArrayList<InstallNoReceiptInfo>();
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
        if (mIsRefresh) {
            return;
        } else {
            // Load-more is turned off so it cannot fire while page 1 is loading. A non-empty
            // response turns it back on.
            mCountNum = 1;
            mIsRefresh = true;
            mListView.setPullLoadEnable(false);
            mList.clear();
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            requestData();
        }
    }

    @Override
    public void onLoadMore() {
        // Clearing mIsRefresh makes requestData send mPageNum and keep the adapter, so the new
        // rows are appended.
        mIsRefresh = false;

        if (!IsLoadMore) {
            return;
        }

        // The page number is raised before the request. For example, with two pages loaded
        // mCountNum goes to 3 and page "3" is sent; if it fails, onFailure puts it back to 2.
        addItems();
        requestData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 最终收款成功后刷新数据
        if (requestCode == 50 && resultCode == 60) {
            // A successful receipt from NewInstallReceiptActivity (result 60) reloads from page 1,
            // the same way a pull-to-refresh does.
            mCountNum = 1;
            mIsRefresh = true;
            mList.clear();

            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }

            requestData();
        }
    }

    // 获取未收款单列表
    private void requestData() {
        // The progress dialog is closed on every path below, either at the end of onSuccess, in
        // the non-zero-status branch before it returns, or in onFailure.
        ProcessDialogUtils.showProcessDialog(getActivity());

        // 默认每页显示20条数据
        String pageSize = String.valueOf(20);
        String mPageNumber = mPageNum;
        if (mIsRefresh) {
            // Only the local copy is forced to "1", so mPageNum keeps its old value. Nulling
            // mAdapter makes a successful response build a new adapter over mList.
            mPageNumber = "1";
            mAdapter = null;
        }



        RequestParams params = new RequestParams();
        params.put("Action", "GetInstallationNoReceipt");
        params.put("AccountCode", mAccountCode);
        params.put("UserCode", mUserCode);
        params.put("UserPassword", mPassword);
        params.put("SessionKey", mSessionKey);
        // Before the first search these filter values are null and are passed to RequestParams as
        // they are.
        params.put("InstallationNo", mInstallationNo);
        params.put("BeginTime", mBeginTime);
        params.put("EndTime", mEndTime);
        params.put("StaffName", mServiceStaff);
        params.put("ArrangementNo", mArrangementNo);
        params.put("CustomerName",mCustomerName);
        params.put("PageSize", pageSize);
        params.put("PageNum", mPageNumber);

        // The URL is built from the server address and port fields this class inherits.
        client.post(String.format("http://%s:%s/WebService/SMD/DKSMD.aspx", mServerAddressIp, mServerAddressPort), params, new AsyncHttpResponseHandler(getActivity()) {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                try {
                    JSONObject jsonObject = new JSONObject(content);

                    // Status 0 means success. Any other status, and a missing Status or Result, is
                    // handled by the branches below.
                    if (jsonObject.getInt("Status") == 0) {
                        JSONArray jsonArray = jsonObject.getJSONArray("Result");
                        // A non-empty Result array is appended to mList. Missing string fields
                        // become empty strings through optString.
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                InstallNoReceiptInfo info = new InstallNoReceiptInfo();
                                info.setInstallationID(object.optString("InstallationID"));
                                info.setInstallationNo(object.optString("InstallationNo"));
                                info.setArrangementID(object.optString("ArrangementID"));
                                info.setArrangementNo(object.optString("ArrangementNo"));
                                info.setTelephone(object.optString("Telephone"));
                                info.setCustomerName(object.optString("CustomerName"));
                                info.setCustomerCode(object.optString("CustomerCode"));
                                info.setContacts(object.optString("Contacts"));
                                info.setAccountDate(object.optString("AccountDate"));
                                info.setServiceStaff(object.optString("ServiceStaffName"));
                                info.setRemarks(object.optString("Remarks"));
                                info.setInstallationDate(object.optString("InstallationDate"));
                                info.setAddress(object.optString("Address"));
                                mList.add(info);
                            }

                            // The adapter is created on the first data or after a refresh dropped
                            // it. Otherwise the one it already has over mList is notified.
                            if (mAdapter == null) {
                                mAdapter = new InstallNoReceiptFragmentListAdapter(getActivity());
                                mAdapter.setData(mList);
                                mListView.setAdapter(mAdapter);
                            } else {
                                mAdapter.notifyDataSetChanged();
                            }

                            // 启用上拉加载功能
                            mListView.setPullLoadEnable(true);
                            IsLoadMore = true;//可以加载更多

                            mIsRefresh = false;
                            onLoad();

                            mFrameLayout.setVisibility(View.GONE);
                        } else {
                            // An empty page ends paging. The empty-state view and the alert appear
                            // only when mList has no rows at all. For example, page 3 coming back
                            // empty after two full pages just stops load-more.
                            mListView.setPullLoadEnable(false);
                            mIsRefresh = false;
                            IsLoadMore = false; // 无更多加载
                            onLoad();
                            if (mList.size() == 0) {
                                mFrameLayout.setVisibility(View.VISIBLE);
                                AlertAnimateUtil.alertShow(getActivity(), "提示", "未找到匹配结果");
                            }

                        }

                    } else if (jsonObject.getInt("Status") == -4 || jsonObject.getInt("Status") == -990 || jsonObject.getInt("Status") == -3 || jsonObject.getInt("Status") == -2) {
                        mIsRefresh = false;
                        onLoad();
                        AlertAnimateUtil.showReLoginDialog(getActivity(), "异常登录", jsonObject.getString("Message"));
                    } else {
                        mIsRefresh = false;
                        onLoad();
                        ToastUtil.showShortToast(getActivity(), jsonObject.getString("Message"));
                        ProcessDialogUtils.closeProgressDilog();
                        // This return skips the closing call at the end of onSuccess, so the
                        // dialog is closed just above instead.
                        return;
                    }
                } catch (JSONException e1) {
                    // Covers content that is not a JSON object, a missing Status, or a Result that
                    // is not an array. The dialog is still closed afterwards.
                    e1.printStackTrace();
                    ToastUtil.showShortToast(getActivity(), "数据解析异常");
                    mIsRefresh = false;
                    onLoad();
                }
                ProcessDialogUtils.closeProgressDilog();
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // Only a failed load-more rolls the counter back, for example from 3 to 2 with
                // mPageNum "2". A failed refresh or search leaves the counter as it was.
                if (!mIsRefresh && mCountNum > 1) {
                    mCountNum--;
                    mPageNum = String.valueOf(mCountNum);
                }
                ProcessDialogUtils.closeProgressDilog();
                ToastUtil.showShortToast(getActivity(), "网络异常");
                mIsRefresh = false;
                onLoad();
            }

        });
    }



    /**
     * 初始化当前日期
     */
    public void initDate() {
        // The time is read once, here, and the picker opens at it every time.
        mCurrentTimeMillis = System.currentTimeMillis();

        mTimePickerInfo = new TimePickerInfo(getActivity(), TimePickerInfo.Type.YEAR_MONTH_DAY);
        mTimePickerInfo.setCyclic(true);
        mTimePickerInfo.setCancelable(true);
        mTimePickerInfo.setOnTimeSelectListener(new TimePickerInfo.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                //初始化为年月日
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                // The formatted text written here is what the confirm handler later reads as
                // BeginTime and EndTime.
                String format = dateFormat.format(date);
                if (isStartDate) {
                    tvStartDate.setText(format);
                }

                if (isEndDate) {
                    tvEndDate.setText(format);
                }
            }
        });
    }

    private void initDrawerLayout() {
        mDrawerLayout.setContentLayout(mDrawerLayoutView);
        // Touch sizes are given in dp and turned into pixels by dip2px.
        mDrawerLayout.setTouchSizeOfOpened(dip2px(getActivity(), 500));
        mDrawerLayout.setTouchSizeOfClosed(dip2px(getActivity(), 0));
        mDrawerLayout.setOpaqueWhenTranslating(true);

        mDrawerLayout.setOpennable(false);
        float density = getResources().getDisplayMetrics().density;
        // Turns 50 dp into pixels, rounding to the nearest value. For example, at density 2 this
        // is 100.5, cast to 100.
        float gap = 50 * density + 0.5f;
        mDrawerLayout.setDrawerEmptySize((int) gap);

        mDrawerLayout.setDrawerCallback(new GenericDrawerLayout.DrawerCallback() {
            // 测滑界面拖动开始时调用
            @Override
            public void onStartOpen() {
            }

            // 测滑界面拖动中调用
            @Override
            public void onTranslating(int slider, float fromspeed, float speed) {
            }

            // 即将完全打开测滑界面时调用
            @Override
            public void onPreOpen() {
            }

            // 测滑界面完全打开时调用
            @Override
            public void onEndOpen() {
                mDrawerLayoutStatus = true;
            }

            // 即将关闭测滑界面时调用
            @Override
            public void onStartClose() {
            }

            // 测滑界面完全关闭时调用
            @Override
            public void onEndClose() {
                mDrawerLayoutStatus = false;
            }
        });
    }

    /**
     * Multiplies the dp value by the screen density and adds 0.5 so the int cast rounds to
     * nearest. For example, 500 at density 3 gives 1500.5, which becomes 1500.
     */
    private int dip2px(Context context, float density) {
        float d = context.getResources().getDisplayMetrics().density;
        return (int) (density * d + 0.5f);
    }

    // 控制后续加载数据
    private void addItems() {
        // The counter and the page string move together, so mPageNum always matches mCountNum
        // after a load-more.
        mCountNum++;
        mPageNum = String.valueOf(mCountNum); // 设置加载数据页码
    }

    // 刷新后动作
    private void onLoad() {
        // Both the refresh and load-more indicators are stopped whichever kind of request ended,
        // then the refresh time is stamped.
        mListView.stopRefresh();
        mListView.stopLoadMore();

        mCurrentDate = CommonUtil.getCurrentDateTime();
        mListView.setRefreshTime(mCurrentDate);
    }
}
