/*
 * Shows a paged list of installation receipts, with a slide-out drawer for filtering by
 * installation number, receipt type and date range, and a confirm popup for revoking a receipt.
 * Each load calls requestData, which posts the current filters and page number to the service,
 * parses the JSON result into mList, and binds it through one InstallReceiptListAdapter.
 * Pull-to-refresh, load-more and the drawer's confirm button all change the shared paging state
 * (mPageNum, mCountNum, mIsRefresh) before calling requestData, and its callbacks reset that state
 * and stop the list's loading indicators. A successful revoke triggers a refresh that reloads from
 * page 1.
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
import com.tortenia.ibosshj.adapter.InstallReceiptListAdapter;
import com.tortenia.ibosshj.adapter.ReadStateAdapter;
import com.tortenia.ibosshj.constant.Comment;
import com.tortenia.ibosshj.model.InstallReceiptInfo;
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
 * 安装回执列表
 */
@SuppressWarnings("deprecation")
public class InstallReceiptFragment extends IBossBaseFragment implements XListViewNew.IXListViewListener, InstallReceiptListAdapter.onRevokeClick {

    /**
     * Created on the first non-empty response after a refresh. Later pages only call
     * notifyDataSetChanged on it, because it holds the same mList instance.
     */
    private InstallReceiptListAdapter mAdapter;

    /**
     * Backing list shared with the adapter; it is cleared in place, never replaced, so the adapter
     * keeps seeing updates.
     */
    private List<InstallReceiptInfo> mList;

    private XListViewNew mListViewNew;

    /**
     * Page number sent as PageNum; it is kept as a string copy of mCountNum by addItems and the
     * failure rollback.
     */
    private String mPageNum = "1";       // 当前分页页数

    /**
     * Numeric page counter: starts at 1, is incremented by each load-more and decremented again if
     * that request fails.
     */
    private int mCountNum = 1;           //分页内变量,用来保存没有次数点击加载的总数

    /**
     * mIsRefresh makes requestData ask for page 1 and drop the adapter; mIsLoadMore gates
     * onLoadMore, and nothing in this class sets it false.
     */
    private boolean mIsRefresh = false, mIsLoadMore = true;// 是否更新和能够加载更多

    /**
     * Active filters sent with each request; an empty value means the parameter is left out.
     */
    private String mInstallNo, mStateid, mSdateStart, mSdateEnd; //安装单号

    //Drawerlayout
    public GenericDrawerLayout mDrawerLayout;

    private View mDrawerLayoutView;

    /**
     * Set true and false by the drawer callbacks once the open or close animation ends.
     */
    public boolean mDrawerLayoutStatus;

    private LinearLayout installDrawer;

    private EditText edtInstallNo;

    private RelativeLayout relStartDate, relEndDate;

    private TextView tvStartDate, tvEndDate, tvCancel, tvSure, tvReset, tvReceiptType;

    /**
     * Date picker shared by both date rows; isStartDate and isEndDate decide which field receives
     * the picked date.
     */
    private TimePickerInfo mTimePickerInfo;

    private FrameLayout mFrameLayout;

    /**
     * Captured once in initDate, so the picker always opens at the time the views were set up.
     */
    private long mCurrentTimeMillis;

    private boolean isStartDate, isEndDate;

    private List<StateInfo> mStateList;

    private AlertDialog mDialog;

    private ListView lvDailog;

    private EditText etText;

    /**
     * Timestamp shown as the list's last refresh time, updated in onLoad.
     */
    private String mCurrentDate;//刷新时间

    /**
     * Created lazily on the first revoke tap and reused afterwards.
     */
    private IBossBasePopupWindow iBossBasePopupWindowDelete;

    @Override
    protected void findViewById() {
        // List, empty-result frame and drawer trigger come from the fragment layout. The drawer's
        // controls come from a separately inflated view that initDrawerLayout later hands to
        // mDrawerLayout.
        mListViewNew = (XListViewNew) findView(R.id.install_receipt_listview);
        mFrameLayout = (FrameLayout) findView(R.id.frameinstallreceipt);
        installDrawer = (LinearLayout) findView(R.id.installReceiptSearchLin);
        mDrawerLayout = (GenericDrawerLayout) findView(R.id.install_receipt_fragment_drawerlayout);

        // Inflated with no parent; it is only attached when setContentLayout installs it in the
        // drawer.
        mDrawerLayoutView = View.inflate(getActivity(), R.layout.fragment_install_receipt_drawer_layout, null);
        edtInstallNo = (EditText) mDrawerLayoutView.findViewById(R.id.et_install_no);

        relStartDate = (RelativeLayout) mDrawerLayoutView.findViewById(R.id.rel_startDate);
        relEndDate = (RelativeLayout) mDrawerLayoutView.findViewById(R.id.rel_endDate);

        tvStartDate = (TextView) mDrawerLayoutView.findViewById(R.id.tv_startDate);
        tvEndDate = (TextView) mDrawerLayoutView.findViewById(R.id.tv_endDate);

        tvCancel = (TextView) mDrawerLayoutView.findViewById(R.id.tv_install_receipt_drawer_layout_close);
        tvReset = (TextView) mDrawerLayoutView.findViewById(R.id.tv_install_receipt_drawer_layout_btn_reset);
        tvSure = (TextView) mDrawerLayoutView.findViewById(R.id.tv_install_receipt_drawer_layout_btn_sure);
        tvReceiptType = (TextView) mDrawerLayoutView.findViewById(R.id.tv_receiptType);
        // The picker must exist before setOnClick, because the date rows call
        // mTimePickerInfo.show.
        initDate();
    }

    @Override
    protected int initContentView() {
        return R.layout.activity_install_receipt_list;
    }

    @Override
    protected void setOnClick() {
        // initDrawerLayout makes the drawer non-openable, so tapping the trigger first enables
        // opening, then toggles it and asks parents not to steal the drag gesture.
        installDrawer.setOnClickListener(new View.OnClickListener() {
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

        // Applies the drawer filters: validates the date range, stores the installation number,
        // closes the drawer, empties the list and reloads from page 1.
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                mSdateStart = tvStartDate.getText().toString();
                mSdateEnd = tvEndDate.getText().toString();

                // The check runs only when both dates are filled; if CompareDate returns false for
                // the pair, a toast is shown and the drawer stays open with no request.
                if (!TextUtils.isEmpty(mSdateStart)
                        && !TextUtils.isEmpty(mSdateEnd)
                        && !CommonUtil.CompareDate(mSdateStart, mSdateEnd)) {
                    ToastUtil.showShortToast(getActivity(), "开始日期不能大于结束日期");
                    return;
                }

                // mStateid is not read here; it was already set when a receipt type was chosen in
                // the dialog.
                mInstallNo = edtInstallNo.getText().toString();

                mDrawerLayout.switchStatus();
                // The list is cleared before the new request so the results of the new filter
                // replace, not extend, what is shown.
                if (mList != null && mList.size() > 0) {
                    mList.clear();
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                }
// 加载数据
                mPageNum = "1";
                // Both the string page and the counter go back to 1 so a later load-more asks for
                // page 2.
                mCountNum = 1;
                requestData();
            }
        });

        // Only clears the inputs and mStateid; mInstallNo and the dates keep their old values
        // until the confirm handler reads the inputs again, and no request is made.
        tvReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtInstallNo.setText("");
                tvStartDate.setText("");
                tvEndDate.setText("");
                tvReceiptType.setText("");
                mStateid = "";
            }
        });

        // Each date row sets exactly one of the two flags before opening the shared picker, so the
        // selection callback writes into the matching field.
        relStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isStartDate = true;
                isEndDate = false;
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

        // Rebuilds the three receipt-type choices on every tap (ids 1, 3 and 4) and publishes them
        // through Comment.readStateFilterInfos, which showDialog reads for both its adapter and
        // its click handler.
        tvReceiptType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mStateList = new ArrayList<StateInfo>();
                StateInfo item = new StateInfo();
                item.setState("完成");
                item.setStateid(1);
                mStateList.add(item);
                item = new StateInfo();
                item.setState("推迟安装");
                item.setStateid(3);
                mStateList.add(item);

                item = new StateInfo();
                item.setState("全部");
                item.setStateid(4);
                mStateList.add(item);

                // Must be assigned before showDialog, which builds its adapter from this shared
                // field.
                Comment.readStateFilterInfos = mStateList;
                showDialog();
            }
        });

        // Position 0 is ignored and the rest map to mList at position - 1; for example, tapping
        // position 3 opens the receipt at index 2.
        mListViewNew.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> view, View v, int position, long id) {
                if (position == 0) {
                    return;
                }
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // Installation id, arrangement id and receipt number are passed to the detail
                // screen as strings.
                bundle.putString("InstallationID", String.valueOf(mList.get(position - 1).getInstallID()));
                bundle.putString("ArrangementID", String.valueOf(mList.get(position - 1).getArrangementID()));
                bundle.putString("RecReceiptNo",String.valueOf(mList.get(position - 1).getRecReceiptNo()));
                intent.putExtras(bundle);
                intent.setClass(getActivity(), InstallReceiptDetailActivity.class);
                startActivity(intent);

            }
        });
    }

    @Override
    protected void setTitleBar() {
        // The title-bar hook is used only to configure the filter drawer.
        initDrawerLayout();
    }

    @Override
    protected void initData() {
        // Turns missing filters into empty strings; requestData treats empty as "not set" and
        // leaves the parameter out.
        if (StringUtils.isEmpty(mInstallNo)) {
            mInstallNo = "";
        }
        if (StringUtils.isEmpty(mStateid)) {
            mStateid = "";
        }
        // mList must exist before the first requestData, because the success callback appends to
        // it.
        mList = new ArrayList<>();
        mListViewNew.setXListViewListener(this);
        requestData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mList != null) {
            mList.clear();
        }
    }

    /**
     * Pull-to-refresh: ignored while a refresh is still running. Otherwise it resets the counter,
     * disables load-more until data returns, empties the list and reloads.
     */
    @Override
    public void onRefresh() {
        if (mIsRefresh) {
            return;
        }
// 刷新就更新页码
        mCountNum = 1;
        // The success path re-enables load-more only when a non-empty page arrives.
        mListViewNew.setPullLoadEnable(false);
        mIsRefresh = true;
        mList.clear();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        requestData();
    }

    /**
     * Load-more: advances the page through addItems, then requests it; results are appended to
     * mList.
     */
    @Override
    public void onLoadMore() {
        // Clears the refresh flag so requestData uses mPageNum and keeps the current adapter.
        mIsRefresh = false;
        if (!mIsLoadMore) {
            return;
        }
        addItems();
        requestData();
    }

    /**
     * Shows the progress dialog, builds the query from credentials, filters and paging, then posts
     * it. Every response path clears mIsRefresh, stops the list indicators through onLoad, and
     * closes the dialog.
     */
    private void requestData() {
        ProcessDialogUtils.showProcessDialog(getActivity());

        String accountCode = mAccountCode;
        String userCode = mUserCode;
        String password = mPassword;
        String sessionKey = mSessionKey;
        // Fixed page size of 20 rows per request.
        String pageSize = String.valueOf(20);
        String pageNum = mPageNum;
        // A refresh always fetches page 1, whatever mPageNum holds. Dropping the adapter makes the
        // success path create and attach a new one.
        if (mIsRefresh) {
            pageNum = "1";
            mAdapter = null;
        }

        RequestParams params = new RequestParams();
        params.put("Action", "GetInstallationReceipt");
        params.put("AccountCode", accountCode);
        params.put("UserCode", userCode);
        params.put("UserPassword", password);
        params.put("SessionKey", sessionKey);
        // Each filter is sent only when non-empty, so an unset filter does not narrow the server
        // query.
        if (!StringUtils.isEmpty(mInstallNo)) {
            params.put("InstallationNo", mInstallNo);
        }
        if (!StringUtils.isEmpty(mStateid)) {
            params.put("ReceiptType", mStateid);
        }
        if (!StringUtils.isEmpty(mSdateStart)) {
            params.put("BeginTime", mSdateStart);
        }
        if (!StringUtils.isEmpty(mSdateEnd)) {
            params.put("endTime", mSdateEnd);
        }

        params.put("PageSize", pageSize);
        params.put("PageNum", pageNum);

        // The endpoint is built from the base class's server address and port.
        String serviceLatelyUrl = String.format("http://%s:%s/WebService/SMD/DKSMD.aspx", mServerAddressIp, mServerAddressPort);
        client.post(serviceLatelyUrl, params, new AsyncHttpResponseHandler(getActivity()) {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                try {
                    JSONObject jo = new JSONObject(content);
                    // Status 0 means the call succeeded; Result then holds this page's rows, and
                    // an empty array means no more data.
                    if (jo.getInt("Status") == 0) {

                        JSONArray ja = jo.getJSONArray("Result");
                        // Each key is read only when present, so missing fields leave the item's
                        // defaults in place.
                        if (ja != null && ja.length() > 0) {
                            for (int i = 0; i < ja.length(); i++) {
                                jo = ja.getJSONObject(i);
                                InstallReceiptInfo item = new InstallReceiptInfo();

                                if (jo.has("ReceiptNo")) {
                                    item.setRecReceiptNo(jo.getString("ReceiptNo"));
                                }
                                if (jo.has("recReceiptType")) {
                                    item.setRecReceiptType(jo.getString("recReceiptType"));
                                }

                                if (jo.has("InstallationID")) {
                                    item.setInstallID(jo.getInt("InstallationID"));
                                }
                                if (jo.has("InstallationNo")) {
                                    item.setInstallNo(jo.getString("InstallationNo"));
                                }
                                if (jo.has("ArrangementID")) {
                                    item.setArrangementID(jo.getInt("ArrangementID"));
                                }
                                if (jo.has("ArrangementNo")) {
                                    item.setArrangementNo(jo.getString("ArrangementNo"));
                                }
                                if (jo.has("Receivables")) {
                                    item.setReceivables(jo.getDouble("Receivables"));
                                }
                                if (jo.has("CompleteReceivables")) {
                                    item.setCompleteReceivables(jo.getDouble("CompleteReceivables"));
                                }
                                if (jo.has("ReceiptAmount")) {
                                    item.setReceiptAmount(jo.getDouble("ReceiptAmount"));
                                }
                                if (jo.has("CustomerName")) {
                                    item.setCustomerName(jo.getString("CustomerName"));
                                }
                                if (jo.has("ReceiptFlag")) {
                                    item.setReceiptFlag(jo.getBoolean("ReceiptFlag"));
                                }
                                if (jo.has("ReceiptType")) {
                                    item.setReceiptType(jo.getInt("ReceiptType"));
                                }
                                if (jo.has("NextInstallDate")) {
                                    item.setNextInstallDate(jo.getString("NextInstallDate"));
                                }
                                if (jo.has("ReceiptTime")) {
                                    item.setReceiptTime(jo.getString("ReceiptTime"));
                                }
                                if (jo.has("ReceiptID")) {
                                    item.setReceiptID(jo.optInt("ReceiptID"));
                                }
                                // optString gives an empty string when the key is absent, so no
                                // has-check is needed here.
                                item.setServiceStaffName(jo.optString("ServiceStaffName"));
                                mList.add(item);
                            }

                            // A null adapter (first load or just after a refresh) is created and
                            // attached; otherwise the shared mList has already grown and only
                            // needs a redraw.
                            if (mAdapter == null) {
                                mAdapter = new InstallReceiptListAdapter(getActivity());
                                mAdapter.setData(mList);
                                mAdapter.setClick(InstallReceiptFragment.this);
                                mListViewNew.setAdapter(mAdapter);
                            } else {
                                mAdapter.notifyDataSetChanged();
                            }

                            // Rows arrived, so the empty-result frame is hidden and load-more is
                            // enabled for the next page.
                            mIsRefresh = false;
                            onLoad();
                            mFrameLayout.setVisibility(View.GONE);
                            mListViewNew.setPullLoadEnable(true);
                        } else {
                            mIsRefresh = false;
                            onLoad();
                            // The empty frame and "no matching results" alert appear only when
                            // nothing is loaded at all, not when a later page comes back empty.
                            if (mList.size() == 0) {
                                mFrameLayout.setVisibility(View.VISIBLE);
                                AlertAnimateUtil.alertShow(getActivity(), "提示", "未找到匹配结果");
                            }
                            mListViewNew.setPullLoadEnable(false);
                        }
                    } else if (jo.getInt("Status") == -4 || jo.getInt("Status") == -990
                            ||jo.getInt("Status") == -3||jo.getInt("Status") == -2) {
                        // These status values show the re-login dialog with the server's message.
                        mIsRefresh = false;
                        onLoad();
                        AlertAnimateUtil.showReLoginDialog(getActivity(), "异常登录", jo.getString("Message"));
                    } else {
                        // Any other status shows the server message. The progress dialog is closed
                        // here because the return skips the close at the end.
                        mIsRefresh = false;
                        onLoad();
                        ToastUtil.showShortToast(getActivity(), jo.getString("Message"));
                        ProcessDialogUtils.closeProgressDilog();
                        return;
                    }
                } catch (JSONException e) {
                    // A malformed response still stops the loading indicators; the progress dialog
                    // is closed after the catch.
                    e.printStackTrace();
                    mIsRefresh = false;
                    onLoad();
                }

                // Reached by the status 0, re-login and parse-error paths.
                ProcessDialogUtils.closeProgressDilog();
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                ProcessDialogUtils.closeProgressDilog();
                ToastUtil.showShortToast(getActivity(), "网络异常");
                // Only a load-more past page 1 is rolled back; for example, a failed request for
                // page 3 sets mCountNum back to 2 and mPageNum to "2", so the next load-more
                // retries page 3.
                if (!mIsRefresh && mCountNum > 1) {
                    mCountNum--;
                    mPageNum = String.valueOf(mCountNum);
                }
                mIsRefresh = false;
                onLoad();
            }

        });
    }

    /**
     * Creates the shared year-month-day picker. Its callback formats the chosen date as yyyy-MM-dd
     * and writes it to whichever date field the last tapped row selected.
     */
    public void initDate() {
        mCurrentTimeMillis = System.currentTimeMillis();

        mTimePickerInfo = new TimePickerInfo(getActivity(), TimePickerInfo.Type.YEAR_MONTH_DAY);
        mTimePickerInfo.setCyclic(true);
        mTimePickerInfo.setCancelable(true);
        mTimePickerInfo.setOnTimeSelectListener(new TimePickerInfo.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // The same pattern as the strings sent as BeginTime and endTime, and the form
                // CompareDate receives.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                String dateTime = format.format(date);
                if (isStartDate) {
                    tvStartDate.setText(dateTime);
                }
                if (isEndDate) {
                    tvEndDate.setText(dateTime);
                }
            }
        });
    }

    /**
     * Installs the filter view into the drawer, sets touch areas and spacing, and tracks open and
     * closed state through the drawer callback.
     */
    private void initDrawerLayout() {
        mDrawerLayout.setContentLayout(mDrawerLayoutView);
// 右侧出现布局宽度 dp
        mDrawerLayout.setTouchSizeOfOpened(dip2px(getActivity(), 500));
// 关闭状态下的触摸区域宽度 dp
        mDrawerLayout.setTouchSizeOfClosed(dip2px(getActivity(), 0));
// 打开关闭动画是否是透明变化
        mDrawerLayout.setOpaqueWhenTranslating(true);
        // Opening starts disabled; the trigger's click handler enables it before toggling.
        mDrawerLayout.setOpennable(false);
        // Converts 50 dp to pixels with rounding; at density 3.0 this is 50 × 3 + 0.5 = 150.5,
        // truncated to 150.
        float density = getResources().getDisplayMetrics().density;
        float size = 50;
        mDrawerLayout.setDrawerEmptySize((int) (size * density + 0.5f));
        // Only onEndOpen and onEndClose act, so mDrawerLayoutStatus changes only once an animation
        // has finished.
        mDrawerLayout.setDrawerCallback(new GenericDrawerLayout.DrawerCallback() {

            @Override
            public void onStartOpen() {
            }

            @Override
            public void onPreOpen() {
            }

            @Override
            public void onEndOpen() {
                mDrawerLayoutStatus = true;
            }

            @Override
            public void onStartClose() {
            }

            @Override
            public void onEndClose() {
                mDrawerLayoutStatus = false;
            }

            @Override
            public void onTranslating(int translationToRight, float percentOpenedFromLeft, float percentOpenedFromRight) {
            }
        });
    }

    /**
     * Converts dp to whole pixels, rounding half up by adding 0.5 before truncating; for example,
     * 500 dp at density 2.0 gives 1000.5, which becomes 1000.
     */
    private int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Shows the receipt-type chooser in a dialog filled from Comment.readStateFilterInfos.
     * Choosing an entry sets mStateid and the label text, then dismisses.
     */
    private void showDialog() {
        // The dialog object is reused across taps, but a new content view and adapter are made
        // each time.
        if (mDialog == null) {
            mDialog = new AlertDialog.Builder(getActivity()).create();
        }
        mDialog.setCanceledOnTouchOutside(false);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // The search box and the ll_bussiness section of this shared layout are hidden further
        // down, leaving only the list.
        View v = inflater.inflate(R.layout.dialog_choose, null);
        // show is called before setContentView and the window settings, so they apply to the
        // dialog's created window.
        mDialog.show();
        mDialog.setContentView(v);
        mDialog.getWindow().setGravity(Gravity.CENTER);
        // Sizes the dialog window to the full display width and height.
        mDialog.getWindow().setLayout(getActivity().getWindowManager().getDefaultDisplay().getWidth(), getActivity().getWindowManager().getDefaultDisplay().getHeight());
        // Overrides the false set earlier, so touching outside does dismiss the dialog.
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.getWindow().setWindowAnimations(R.style.bottom_up_animation);
        LinearLayout llBussinress = (LinearLayout) v.findViewById(R.id.ll_bussiness);
        lvDailog = (ListView) v.findViewById(R.id.select_list);
        etText = (EditText) v.findViewById(R.id.et_search);
        etText.setVisibility(View.GONE);
        llBussinress.setVisibility(View.GONE);
        ReadStateAdapter adapter = new ReadStateAdapter(getActivity(), Comment.readStateFilterInfos);
        lvDailog.setAdapter(adapter);
        lvDailog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The only id above 3 is the "all" entry (4). It clears mStateid so no ReceiptType
                // is sent; ids 1 and 3 are sent as strings.
                if (Comment.readStateFilterInfos.get(position).getStateid() > 3) {
                    mStateid = "";
                } else {
                    mStateid = String.valueOf(Comment.readStateFilterInfos.get(position).getStateid());
                }
                tvReceiptType.setText(Comment.readStateFilterInfos.get(position).getState().toString());
                mDialog.dismiss();
            }
        });
    }

    /**
     * Advances the page counter and keeps mPageNum in step with it; for example, 1 becomes 2 and
     * "2".
     */
    private void addItems() {
        mCountNum++;
        mPageNum = String.valueOf(mCountNum);
    }

    /**
     * 停止刷新
     */
    private void onLoad() {
        // Ends both refresh and load-more states, since either may have started the request.
        mListViewNew.stopRefresh();
        mListViewNew.stopLoadMore();
        mCurrentDate = CommonUtil.getCurrentDateTime();
        mListViewNew.setRefreshTime(mCurrentDate);
    }


    /**
     * Adapter callback for revoking a receipt. It shows a confirm popup whose OK button sends the
     * cancel request for this item.
     */
    @Override
    public void clickRevoke(final InstallReceiptInfo item) {
        if(iBossBasePopupWindowDelete == null){
            iBossBasePopupWindowDelete = new IBossBasePopupWindow(getActivity(), R.layout.popup_window_exit);
        }
        // The callback is replaced on each tap so the OK handler captures the current item, not
        // the one from an earlier tap.
        iBossBasePopupWindowDelete.setPopUpWindowCallBack(new IBossBasePopupWindow.IPopUpWindowCallBack() {

            @Override
            public void popUpWindowCallBack(final View popup_window_view) {

                TextView tvMessage = (TextView) popup_window_view.findViewById(R.id.tv_popup_window_message);
                TextView tvTitle = (TextView) popup_window_view.findViewById(R.id.tv_popup_window_title);
                tvTitle.setText("提示");
                try {
                    tvMessage.setText("是否要撤销回执？ ");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                RelativeLayout cancel = (RelativeLayout)popup_window_view.findViewById(R.id.ll_cancel);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        iBossBasePopupWindowDelete.dismiss();
                    }
                });
                RelativeLayout setOk = (RelativeLayout)popup_window_view.findViewById(R.id.ll_ok);
                setOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The request is sent before the popup is dismissed; its result arrives
                        // asynchronously.
                        requestCancelDeliveryReceipt(item);
                        iBossBasePopupWindowDelete.dismiss();
                    }
                });

            }
        });
        // 显示窗口
        iBossBasePopupWindowDelete.show(false, findView(R.id.content), 0, 0);


    }

    /**
     * Adapter row callback; unlike the list view listener, the position is used directly as an
     * index into mList.
     */
    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("InstallationID", String.valueOf(mList.get(position).getInstallID()));
        bundle.putString("ArrangementID", String.valueOf(mList.get(position).getArrangementID()));
        bundle.putString("RecReceiptNo",String.valueOf(mList.get(position).getRecReceiptNo()));
        intent.putExtras(bundle);
        intent.setClass(getActivity(), InstallReceiptDetailActivity.class);
        startActivity(intent);
    }


    /**
     * Posts a CancelInstallReceipt request for the item's ReceiptID. Success shows a toast and
     * refreshes the list; other statuses show the server message or the re-login dialog.
     */
    private void requestCancelDeliveryReceipt(InstallReceiptInfo data) {
        ProcessDialogUtils.showProcessDialog(getActivity());

        String accountCode = mAccountCode;
        String userCode = mUserCode;
        String password = mPassword;
        String sessionKey = mSessionKey;
        RequestParams params = new RequestParams();
        params.put("Action", "CancelInstallReceipt");
        params.put("AccountCode", accountCode);
        params.put("UserCode", userCode);
        params.put("UserPassword", password);
        params.put("SessionKey", sessionKey);
        // The receipt id is sent as its decimal string; for example, id 42 becomes "42".
        params.put("ReceiptID", "" + data.getReceiptID());
        try {
            String serverUrl = String.format("http://%s:%s/WebService/SMD/DKSMD.aspx", mServerAddressIp, mServerAddressPort);
            client.post(serverUrl, params, new AsyncHttpResponseHandler(getActivity()) {
                @Override
                public void onSuccess(int statusCode, String content) {
                    super.onSuccess(statusCode, content);
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        // On success onRefresh reloads page 1, unless a refresh is already
                        // running, in which case it returns at once.
                        if (jsonObject.getInt("Status") == 0) {
                            ToastUtil.showShortToast(getActivity(), "撤销成功");
                            onRefresh();
                        } else if (jsonObject.getInt("Status") == -4 || jsonObject.getInt("Status") == -3 || jsonObject.getInt("Status") == -2) {
                            // The re-login check here covers -4, -3 and -2; any other non-zero
                            // status falls through to a toast.
                            AlertAnimateUtil.showReLoginDialog(getActivity(), "异常登录", jsonObject.getString("Message"));
                        } else {
                            ToastUtil.showShortToast(getActivity(), jsonObject.getString("Message"));
                        }
                        // Closed on every branch, including the parse-error path in the catch
                        // below.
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
            // Covers exceptions thrown while building the URL or starting the post, so the
            // progress dialog never stays open.
            ProcessDialogUtils.closeProgressDilog();
            ToastUtil.showShortToast(getActivity(), "加载数据失败");
        }
    }
}
