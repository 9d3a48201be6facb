/*
 * Shows a paged list of delivery requirements that have no receipt yet, fetched from a server web
 * service, with a slide-out drawer of filter fields. initData clears the filters and calls init,
 * which posts the filter strings and a page number and appends the parsed rows to mList; the
 * adapter is handed mList once and is afterwards only notified. Pull-to-refresh sets isRefresh so
 * init asks for page 1 and rebuilds the adapter. Load-more first advances mPage and mCurrentPage
 * through geneItems, and onFailure rolls that step back. Confirming the drawer, or returning from
 * the detail screen with result code 60, empties the list and loads from page 1 again.
 */
package com.tortenia.ibosshj.activity.receipt;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.activity.common.IBossBaseFragment;
import com.tortenia.ibosshj.adapter.DeliveryRequirementNoReceiptAdapter;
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

public class DeliveryRequirementNoReceiptFragment extends IBossBaseFragment implements
        XListViewNew.IXListViewListener {
    public GenericDrawerLayout mDrawerLayout;
    /**
     * Set to true by the drawer callback when opening finishes and to false when closing finishes.
     */
    public boolean mDrawerLayoutStatus;
    /**
     * Page number sent as PageNum, kept as text; geneItems and onFailure keep it equal to mPage.
     */
    private String mCurrentPage = "1";
    private int mPage = 1;
    /**
     * True while a pull refresh or a reload after the detail screen is in flight. It blocks a
     * second onRefresh, makes init request page 1 and drop the adapter, and every response path
     * sets it back to false.
     */
    private boolean isRefresh = false;
    private String mCurrentDate;
    private XListViewNew mListView;
    private RelativeLayout mFrameLayout;
    private View contentView;
    private View mDrawerLayoutView;
    private TextView tvCancel, tvReset, tvSure, tvStartDate, tvEndDate;
    private EditText edtArrangementNo, edtCustomerName, edtServiceStaff;
    private String mServiceStaff;
    private String mReceiptArrangementNo;
    private String mReceiptCustomer;
    private String mStartDate;
    private String mEndDate;
    private RelativeLayout relStartDate, relEndDate;
    private EditText edtDeliveryNo;
    private String mDeliveryNo;
    private List<IntelligentNoReceiptInfo> mList;
    private DeliveryRequirementNoReceiptAdapter mNoReceiptAdapter;
    /**
     * Matched in onActivityResult together with result code 60 to trigger a reload.
     */
    private int requestCode = 50;
    /**
     * Becomes false once a page comes back empty, so onLoadMore does nothing until a later
     * non-empty page sets it true again.
     */
    private boolean isLoadMore = true;
    private TimePickerInfo mTimePickerInfo;
    /**
     * The start and end flags pick which date text the picker writes; each date row's click sets
     * one of them and clears the other.
     */
    private boolean isStartDate;
    private boolean isEndDate;
    /**
     * Captured once in initDate; the picker always opens at that moment, not at the date already
     * shown.
     */
    private long mCurrentTimeMillis;
    private LinearLayout deliveryDrawer;
    /**
     * Consumes the back key by returning true and lets every other key pass through.
     */
    private View.OnKeyListener backlistener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK)
                return true;
            return false;
        }
    };

    @Override
    protected int initContentView() {
        return R.layout.fragment_delivery_requirement_no_receipt;
    }

    @Override
    protected void findViewById() {
        deliveryDrawer = (LinearLayout) findView(R.id.deliveryUnreceiptSearchLin);
        mListView = (XListViewNew) findView(R.id.receipt_task_listview);
        mFrameLayout = (RelativeLayout) findView(R.id.frametaskreceipt);
        // The drawer content is inflated with no parent, so the filter views below are looked up
        // on mDrawerLayoutView; initDrawerLayout later places it inside the drawer.
        mDrawerLayoutView = View.inflate(getActivity(), R.layout.drawerlayout_delivery_requirement_no_receipt, null);
        mDrawerLayout = (GenericDrawerLayout) findView(R.id.delivery_unreceipt_fragment_drawerlayout);
        edtArrangementNo = (EditText) mDrawerLayoutView.findViewById(R.id.et_arrangement_no);
        edtServiceStaff = (EditText) mDrawerLayoutView.findViewById(R.id.et_serviceStaff);
        edtDeliveryNo = (EditText) mDrawerLayoutView.findViewById(R.id.et_deliveryNo);
        relStartDate = (RelativeLayout) mDrawerLayoutView.findViewById(R.id.rel_startDate);
        relEndDate = (RelativeLayout) mDrawerLayoutView.findViewById(R.id.rel_endDate);
        tvStartDate = (TextView) mDrawerLayoutView.findViewById(R.id.tv_startDate);
        tvEndDate = (TextView) mDrawerLayoutView.findViewById(R.id.tv_endDate);
        edtCustomerName = (EditText) mDrawerLayoutView.findViewById(R.id.et_customerName);
        tvCancel = (TextView) mDrawerLayoutView.findViewById(R.id.tv_delivery_unreceipt_drawer_layout_close);
        tvReset = (TextView) mDrawerLayoutView.findViewById(R.id.tv_delivery_unreceipt_drawer_layout_btn_reset);
        tvSure = (TextView) mDrawerLayoutView.findViewById(R.id.tv_delivery_unreceipt_drawer_layout_btn_sure);
        // Builds the date picker here so it already exists when the date rows set up in setOnClick
        // call show on it.
        initDate();
    }

    @Override
    protected void setOnClick() {
        // initDrawerLayout leaves the drawer not openable, so it is made openable before
        // switching. Disallowing intercept keeps parent views from taking the touches.
        deliveryDrawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        // Clears only the visible fields and mServiceStaff. The other filter strings keep their
        // old values until confirm copies the now-empty fields into them.
        tvReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtArrangementNo.setText("");
                edtDeliveryNo.setText("");
                tvStartDate.setText("");
                tvEndDate.setText("");
                edtCustomerName.setText("");
                edtServiceStaff.setText("");
                mServiceStaff = "";
            }
        });

        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mStartDate = tvStartDate.getText().toString();
                mEndDate = tvEndDate.getText().toString();
                // Only when both dates are filled and CompareDate returns false does it toast and
                // keep the drawer open. If either date is blank the check is skipped and the blank
                // date is sent as is.
                if (!TextUtils.isEmpty(mStartDate) && !TextUtils.isEmpty(mEndDate) && !CommonUtil.CompareDate(mStartDate, mEndDate)) {
                    ToastUtil.showShortToast(getActivity(), "开始日期不能大于结束日期");
                    return;
                } else {
                    mReceiptArrangementNo = edtArrangementNo.getText().toString();
                    mReceiptCustomer = edtCustomerName.getText().toString();
                    mDeliveryNo = edtDeliveryNo.getText().toString();
                    mServiceStaff = edtServiceStaff.getText().toString();
                    mDrawerLayout.switchStatus();
                    // Empties the list and notifies the adapter so old rows vanish before the
                    // request. isRefresh is not set here, so the existing adapter is kept and new
                    // rows are appended into the emptied list.
                    if (mList != null && mList.size() > 0) {
                        mList.clear();
                        if (mNoReceiptAdapter != null) {
                            mNoReceiptAdapter.notifyDataSetChanged();
                        }
                    }
                    mPage = 1;
                    mCurrentPage = "1";
                    init();
                }
            }
        });

        relStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isStartDate = true;
                isEndDate = false;
                // Opens at the time captured in initDate.
                mTimePickerInfo.show(new Date(mCurrentTimeMillis));
            }
        });

        relEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isEndDate = true;
                isStartDate = false;
                mTimePickerInfo.show(new Date(mCurrentTimeMillis));
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            private long lastClickTime;

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 is treated as a non-data row and every other position is offset by one, so
                // tapping position 3 opens mList.get(2).
                if (position == 0) {
                    return;
                }
                // 防止Item快速点击
                if (Math.abs((System.currentTimeMillis() - lastClickTime)) < 1000) {
                    return;
                } else {
                    lastClickTime = System.currentTimeMillis();
                }
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("DeliveryID", String.valueOf(mList.get(position - 1).getDeliveryID()));
                bundle.putString("ArrangementID", mList.get(position - 1).getArrangementID());
                intent.putExtras(bundle);
                intent.setClass(getActivity(), NewDeliveryRequirementActivity.class);
                // Uses requestCode 50 so that onActivityResult can reload when the detail screen
                // returns 60.
                startActivityForResult(intent, requestCode);
            }
        });
    }

    @Override
    protected void setTitleBar() {
        //初始化抽屉布局
        initDrawerLayout();
    }

    @Override
    protected void initData() {
        // Filters start as empty strings, so the first request sends empty values rather than null
        // ones.
        mStartDate = "";
        mEndDate = "";
        mDeliveryNo = "";
        mReceiptArrangementNo = "";
        mReceiptCustomer = "";
        mList = new ArrayList<IntelligentNoReceiptInfo>();
        // 设置下拉监听
        mListView.setXListViewListener(this);
        // First load: isRefresh is false and mCurrentPage is "1".
        init();
    }

    @Override
    public void onRefresh() {
        // Ignores a pull while a refresh is still pending.
        if (isRefresh) {
            return;
        }
        mPage = 1;
        isRefresh = true;
        // Load-more stays off during a refresh; only a page that returns rows turns it back on.
        mListView.setPullLoadEnable(false);
        mList.clear();
        if (mNoReceiptAdapter != null) {
            mNoReceiptAdapter.notifyDataSetChanged();
        }
        init();
    }

    @Override
    public void onLoadMore() {
        // Clears isRefresh so that init sends mCurrentPage instead of forcing page 1.
        isRefresh = false;
        if (!isLoadMore) {
            // 不执行LoadMore
            return;
        }
        // The page must be advanced before init reads mCurrentPage; for example, page 1 becomes
        // "2".
        geneItems();
        init();
        if (mNoReceiptAdapter != null) {
            mNoReceiptAdapter.notifyDataSetChanged();
        }
    }

    public void initDate() {
        mCurrentTimeMillis = System.currentTimeMillis();
        mTimePickerInfo = new TimePickerInfo(getActivity(), TimePickerInfo.Type.YEAR_MONTH_DAY);
        mTimePickerInfo.setCyclic(true);//是否循环滚动
        mTimePickerInfo.setCancelable(true);//是否可以取消
        mTimePickerInfo.setOnTimeSelectListener(new TimePickerInfo.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // Dates are written as yyyy-MM-dd, the same text later passed to CompareDate and
                // sent as BeginTime and EndTime.
                final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                final String time = simpleDateFormat.format(date);
                // Both flags are checked independently; the row click handlers keep only one of
                // them true.
                if (isStartDate) {
                    tvStartDate.setText(time);
                }
                if (isEndDate) {
                    tvEndDate.setText(time);
                }
            }
        });
    }

    private void init() {
        ProcessDialogUtils.showProcessDialog(getActivity());
        // Each request asks for 20 rows per page.
        String pageSize = String.valueOf(20);
        String currentPage = mCurrentPage;
        // A refresh requests page 1 whatever mCurrentPage holds, and nulls the adapter so a
        // successful response creates and binds a new one.
        if (isRefresh) {
            currentPage = "1";
            mNoReceiptAdapter = null;
        }
        RequestParams params = new RequestParams();
        params.put("Action", "GetDeliveryRequirementNoReceipt");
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
        params.put("PageSize", pageSize);
        params.put("PageNum", currentPage);
        // The URL is built from the server address and port held in the base class.
        client.post(String.format("http://%s:%s/WebService/SMD/DKSMD.aspx", mServerAddressIp, mServerAddressPort), params, new AsyncHttpResponseHandler(getActivity()) {
            @Override
            public void onSuccess(int arg0, String content) {
                super.onSuccess(arg0, content);
                try {
                    JSONObject object = new JSONObject(content);
                    // Status 0 means success; the rows in Result are appended to mList, after any
                    // rows already there.
                    if (object.getInt("Status") == 0) {
                        JSONArray array = object.getJSONArray("Result");
                        if (array != null && array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject arrayObject = array.getJSONObject(i);
                                IntelligentNoReceiptInfo noReceiptInfo = new IntelligentNoReceiptInfo();
                                // The opt getters give 0 or an empty string for missing fields
                                // instead of throwing.
                                noReceiptInfo.setDeliveryID(arrayObject.optInt("DeliveryID"));
                                noReceiptInfo.setCustomerCode(arrayObject.optString("CustomerCode"));
                                noReceiptInfo.setArrangementNo(arrayObject.optString("ArrangementNo"));
                                noReceiptInfo.setArrangementID(arrayObject.optString("ArrangementID"));
                                noReceiptInfo.setDeliveryNo(arrayObject.optString("DeliveryNo"));
                                noReceiptInfo.setCustomerName(arrayObject.optString("CustomerName"));
                                noReceiptInfo.setContacts(arrayObject.optString("Contacts"));
                                noReceiptInfo.setTelephone(arrayObject.optString("Telephone"));
                                noReceiptInfo.setDeliveryDate(arrayObject.optString("DeliveryDate"));
                                noReceiptInfo.setDeliveryAddress(arrayObject.optString("DeliveryAddress"));
                                noReceiptInfo.setAccountDate(arrayObject.optString("AccountDate"));
                                noReceiptInfo.setServiceStaffName(arrayObject.optString("ServiceStaffName"));
                                noReceiptInfo.setTruckName(arrayObject.optString("TruckName"));
                                mList.add(noReceiptInfo);
                            }
                            // With no adapter, which happens on the first load or after a refresh,
                            // one is created on mList and bound. Otherwise the existing adapter is
                            // just notified of the appended rows.
                            if (mNoReceiptAdapter == null) {
                                mNoReceiptAdapter = new DeliveryRequirementNoReceiptAdapter(getActivity());
                                mNoReceiptAdapter.setData(mList);
                                mListView.setAdapter(mNoReceiptAdapter);
                            } else {
                                mNoReceiptAdapter.notifyDataSetChanged();
                            }
                            // A non-empty page turns paging back on, hides mFrameLayout (shown
                            // when nothing matched), clears the refresh state and stops the list
                            // animations.
                            mListView.setPullLoadEnable(true);
                            isLoadMore = true;
                            mFrameLayout.setVisibility(View.GONE);
                            isRefresh = false;
                            onLoad();
                        } else {
                            // An empty page ends paging. Only when the list is also empty does it
                            // show mFrameLayout and the no-match alert; if earlier pages exist,
                            // control falls through to the dialog close at the end.
                            isLoadMore = false;
                            mListView.setPullLoadEnable(false);
                            if (mList != null && mList.size() == 0) {
                                mFrameLayout.setVisibility(View.VISIBLE);
                                AlertAnimateUtil.alertShow(getActivity(), "提示", "未找到匹配结果");
                                ProcessDialogUtils.closeProgressDilog();
                                isRefresh = false;
                                onLoad();
                                return;
                            }
                        }
                    } else {
                        // Statuses -4, -990, -3 and -2 open the re-login dialog with the server's
                        // Message. Any other non-zero status shows the Message as a toast and
                        // closes the progress dialog itself before returning.
                        if (object.getInt("Status") == -4 || object.getInt("Status") == -990
                                || object.getInt("Status") == -3 || object.getInt("Status") == -2) {
                            isRefresh = false;
                            onLoad();
                            AlertAnimateUtil.showReLoginDialog(getActivity(), "异常登录", object.getString("Message"));
                        } else {
                            isRefresh = false;
                            onLoad();
                            ToastUtil.showShortToast(getActivity(), object.getString("Message"));
                            ProcessDialogUtils.closeProgressDilog();
                            return;
                        }
                    }
                } catch (JSONException e) {
                    // Bad JSON, or a missing Status or Message, ends here; the refresh state is
                    // cleared and the dialog is closed below.
                    e.printStackTrace();
                    isRefresh = false;
                    onLoad();
                }
                // Closes the progress dialog on every path that reaches here; the early returns
                // above close it themselves.
                ProcessDialogUtils.closeProgressDilog();
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                ProcessDialogUtils.closeProgressDilog();
                ToastUtil.showShortToast(getActivity(), "网络异常");
                // Only a failed load-more rolls the page back. For example, mPage goes from 3 to
                // 2, so the next load-more asks for page 3 again.
                if (!isRefresh && mPage > 1) {
                    mPage--;
                    mCurrentPage = String.valueOf(mPage);
                }
                isRefresh = false;
                onLoad();
            }
        });
    }

    private void initDrawerLayout() {
        // 1.设置抽屉布局
        mDrawerLayout.setContentLayout(mDrawerLayoutView);
        // 7.设置打开时左侧预留空间宽度
        mDrawerLayout.setTouchSizeOfOpened(dip2px(getActivity(), 500));
        // 8.设置关闭时左侧预留空间宽度
        mDrawerLayout.setTouchSizeOfClosed(dip2px(getActivity(), 0));
        // 9.设置开启或关闭时是否距离再最前方
        mDrawerLayout.setOpaqueWhenTranslating(true);
        // 初始状态为关闭
        mDrawerLayout.setOpennable(false);
        // Converts 50 dp to pixels with rounding, the same formula as dip2px; at density 2.0 this
        // is 100.5, cast to 100.
        float ratio = getResources().getDisplayMetrics().density * 50 + 0.5f;
        mDrawerLayout.setDrawerEmptySize((int) ratio);
        // 12.获取抽屉内部事件
        mDrawerLayout.setDrawerCallback(new GenericDrawerLayout.DrawerCallback() {

            @Override
            public void onTranslating(int left, float offsetX, float offsetY) {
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
                // 抽屉打开状态，此时设置标记
                mDrawerLayoutStatus = true;
            }

            @Override
            public void onEndClose() {
                // 抽屉关闭状态，此时设置标记
                mDrawerLayoutStatus = false;
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the adapter along with the view, so a recreated view gets a new adapter on the
        // next successful response instead of notifying the old one.
        mNoReceiptAdapter = null;
    }

    private void geneItems() {
        // Advances the page. onFailure undoes this step when a load-more request fails.
        mPage++;
        mCurrentPage = String.valueOf(mPage);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A reload sets isRefresh, so init requests page 1 and rebuilds the adapter. mCurrentPage
        // is not reset here, but init ignores it while isRefresh is true.
        if (requestCode == 50 && resultCode == 60) {
            isRefresh = true;
            if (mList != null && mList.size() > 0) {
                mList.clear();
            }
            if (mNoReceiptAdapter != null) {
                mNoReceiptAdapter.notifyDataSetChanged();
            }
            mPage = 1;
            init();
        }
    }

    /**
     * Rounds dp to whole pixels; 500 dp at density 3.0 gives 1500.5, cast to 1500.
     */
    private int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Stops both the refresh and load-more animations and stamps the current time as the last
     * refresh time on the list header.
     */
    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mCurrentDate = CommonUtil.getCurrentDateTime();
        mListView.setRefreshTime(mCurrentDate);
    }
}
