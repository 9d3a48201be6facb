/*
 * Shows a receipts-and-payments report fetched from a web service, with a right-side drawer for
 * filtering by fee type, organization, staff and a date range. loadData posts the current filters
 * and the session credentials, then fills a PaymentAdapter with the returned rows and running
 * debit and credit totals; it runs from setTitleBar and again each time the drawer's confirm
 * button is pressed. Organization and staff choices come from getSource, which fetches a list into
 * the static infolist and opens showltDialog, where a search box narrows the entries and a tap
 * stores the chosen code or ID. The fee type comes back from PriaceActivity through
 * onActivityResult, and one shared date picker fills whichever date field was tapped last. Tapping
 * a report row opens PaymentDetailActivity with that row's bean.
 */
package com.tortenia.ibosshj.activity.report;

import android.annotation.SuppressLint;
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
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.activity.common.IBossBaseActivity;
import com.tortenia.ibosshj.adapter.PaymentAdapter;
import com.tortenia.ibosshj.adapters.SubOrderOrganizationAdapter;
import com.tortenia.ibosshj.adapters.SubOrderStaffAdapter;
import com.tortenia.ibosshj.model.OrganizationnameBean;
import com.tortenia.ibosshj.model.PaymentBean;
import com.tortenia.ibosshj.model.SubOrderBaseInfo;
import com.tortenia.ibosshj.model.TimePickerInfo;
import com.tortenia.ibosshj.net.AsyncHttpResponseHandler;
import com.tortenia.ibosshj.net.RequestParams;
import com.tortenia.ibosshj.utils.AlertAnimateUtil;
import com.tortenia.ibosshj.utils.DateTimeUtils;
import com.tortenia.ibosshj.utils.NumberUtil;
import com.tortenia.ibosshj.utils.ProcessDialogUtils;
import com.tortenia.ibosshj.utils.ToastUtil;
import com.tortenia.ibosshj.view.GenericDrawerLayout;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收付款明细的Activity
 */
public class PaymentReceivedActivity extends IBossBaseActivity {
    private ListView listViewNew;// 列表
    private TextView tv_center;// 标题
    private ImageView iv_left;// 返回
    private LinearLayout ll_right;// 筛选


    private GenericDrawerLayout mDrawerLayout;// 右侧菜单的附加vIEW
    private View mDrawerLayoutView;


    private TextView btnClose;// 关闭
    private TextView btnSure; // 确定
    private TextView btnReset;// 重置
    private RelativeLayout mRl_price_type;// 收付分类
    private TextView mTv_price_type;// 收付分类
    /**
     * Sent as FeeItemID in loadData; set only from the PriaceActivity result and cleared to an
     * empty string by the reset button.
     */
    private String FeeItemID = ""; // 收付类型ID
    private String FeeItemName = "";
    /**
     * Set by the drawer callbacks when an open or close animation ends.
     */
    private Boolean mDrawerLayoutStatus = false; // FALSE代表默认关闭
    private RelativeLayout mRl_OrganizationName; // 组织单位名称
    private TextView mTv_OrganizationName;
    private RelativeLayout mRl_StaffName; // 员工姓名
    private TextView mTv_StaffName;
    /**
     * One picker serves both date fields; isStartDate decides which field a selection is written
     * to.
     */
    private TimePickerInfo mTimePickerInfo;

    /**
     * Both dates are "yyyy-MM-dd" strings sent as AccountDateFrom and AccountDateTo; the click
     * handlers parse them back with the same pattern to preset the picker.
     */
    private String mStartDate; // 开始日期
    private String mEndDate; // 结束日期
    /**
     * Set by the start or end date row just before the picker is shown, and read in onTimeSelect.
     */
    private boolean isStartDate = false;
    private String mTempStartDate = "";
    private String mTempEndDate = "";
    private AlertDialog mDialog;


    /**
     * Empty until a row is picked in the organization dialog; sent unchanged as the
     * OrganizationCode filter.
     */
    private String OrganizationCode = "";
    /**
     * Holds the picked staff member's integer ID as a string, or empty when none is chosen.
     */
    private String StaffID = "";

    private RelativeLayout rlStartDate; // 时间
    private RelativeLayout rlEndDate;

    private TextView tvStartDate; // 时间
    private TextView tvEndDate;

    /**
     * Built fresh on each getSource response and then assigned to infolist, so both names point to
     * one list.
     */
    private List<SubOrderBaseInfo> baseinfolist; // 存放组织单位

    private ListView selectList;
    private EditText edtSearch;

    private RelativeLayout nodata;

    private PaymentAdapter adapter;
    /**
     * Rows of the last successful load; the report list shows them shifted by one position, so
     * list index i-1 backs list position i.
     */
    private List<PaymentBean> list;

    private ArrayList<OrganizationnameBean> organizationList;

    /**
     * Running totals that loadData only adds to; they must be zeroed before each reload or the
     * previous load's amounts stay in the sum.
     */
    private double DebitAmount = 0;
    private double CreditAmount = 0;

    /**
     * Trimmed flag ("StaffName" or "OrganizationName") for the picker dialog now open; the search
     * and click handlers branch on it.
     */
    private String name; // 对话框传入数据

    /**
     * Static, so these lists are shared by every instance of the activity rather than held per
     * screen.
     */
    private static List<SubOrderBaseInfo> infolist; // 源数据
    private static List<SubOrderBaseInfo> showlist; // 显示数据
    /**
     * Rebuilt from empty on each change of the search text and then handed to showlist.
     */
    public static List<SubOrderBaseInfo> cachelist; // 缓冲数据

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_payment_received);
    }

    @Override
    protected void findViewById() {
        nodata = (RelativeLayout) findViewById(R.id.framekuchun);
        listViewNew = (ListView) findViewById(R.id.listview);
        tv_center = (TextView) findViewById(R.id.tv_center);
        iv_left = (ImageView) findViewById(R.id.iv_left);
        ll_right = (LinearLayout) findViewById(R.id.ll_right);
        mDrawerLayout = (GenericDrawerLayout) findViewById(R.id.drawerlayout);
        mDrawerLayoutView = View.inflate(this, R.layout.payment_drawerlayout, null);
        btnClose = (TextView) mDrawerLayoutView.findViewById(R.id.btn_close);
        btnSure = (TextView) mDrawerLayoutView.findViewById(R.id.btn_sure);
        btnReset = (TextView) mDrawerLayoutView.findViewById(R.id.btn_reset);
        mRl_price_type = (RelativeLayout) mDrawerLayoutView.findViewById(R.id.rl_price_type);
        mTv_price_type = (TextView) mDrawerLayoutView.findViewById(R.id.tv_price_type);
        mRl_OrganizationName = (RelativeLayout) mDrawerLayoutView.findViewById(R.id.rl_OrganizationName);
        mTv_OrganizationName = (TextView) mDrawerLayoutView.findViewById(R.id.tv_OrganizationName);
        mRl_StaffName = (RelativeLayout) mDrawerLayoutView.findViewById(R.id.rl_StaffName);
        mTv_StaffName = (TextView) mDrawerLayoutView.findViewById(R.id.tv_StaffName);
        rlStartDate = (RelativeLayout) mDrawerLayoutView.findViewById(R.id.rl_start_date);
        rlEndDate = (RelativeLayout) mDrawerLayoutView.findViewById(R.id.rl_end_date);
        tvStartDate = (TextView) mDrawerLayoutView.findViewById(R.id.tv_start_date);
        tvEndDate = (TextView) mDrawerLayoutView.findViewById(R.id.tv_end_date);
        // Calendar.MONTH is zero-based, so adding 1 gives the 1–12 month the helper takes; in
        // March it passes 3.
        mStartDate = DateTimeUtils.getSupportStrBeginDayofMonth(Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH) + 1);
        mEndDate = DateTimeUtils.getSupportStrEndDayofMonth(Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH) + 1);

        // The drawer's text views are the source of truth: the confirm button copies their text
        // back into mStartDate and mEndDate.
        tvEndDate.setText(mEndDate);
        tvStartDate.setText(mStartDate);

        // 初始化侧滑栏
        initDrawerLayout();

        // 初始化时间选择器
        initTimePickerInfo();

    }


    @Override
    protected void setOnclick() {
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ll_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // switchStatus toggles the drawer, so the filter button both opens it and closes
                // it.
                mDrawerLayout.switchStatus();
            }
        });
        // 关闭侧滑栏监听
        btnClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDrawerLayout.switchStatus();
            }
        });
        // 开始日期选择
        rlStartDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The flag must be set before show(), because the shared picker's callback reads
                // it to choose the field.
                isStartDate = true;
                // Presets the picker to the current date string, or to today when the string is
                // empty.
                if (TextUtils.isEmpty(mStartDate)) {
                    mTimePickerInfo.show(new Date());
                } else {
                    mTimePickerInfo.show(DateTimeUtils.stringToDate(mStartDate, "yyyy-MM-dd"));
                }
            }
        });
        // 结束日期选择
        rlEndDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing the flag routes the picker's result to the end date.
                isStartDate = false;
                if (TextUtils.isEmpty(mEndDate)) {
                    mTimePickerInfo.show(new Date());
                } else {
                    mTimePickerInfo.show(DateTimeUtils.stringToDate(mEndDate, "yyyy-MM-dd"));
                }
            }
        });

        mRl_OrganizationName.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 隐藏软键盘
                InputMethodManager imm = (InputMethodManager) mTv_OrganizationName.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS; the keyboard is hidden before the
                // request and the full-screen dialog.
                imm.hideSoftInputFromWindow(v.getWindowToken(), 2);
                // The trailing space is harmless because getSource trims its argument before
                // comparing.
                getSource("OrganizationName ");
            }
        });

        mRl_StaffName.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 隐藏软键盘
                InputMethodManager imm = (InputMethodManager) mTv_StaffName.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 2);
                getSource("StaffName");
            }
        });
// 收付分类
        mRl_price_type.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PaymentReceivedActivity.this, PriaceActivity.class);
                // Request code 100 is matched in onActivityResult together with result code 102.
                startActivityForResult(intent, 100);
            }
        });
        btnReset.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only clears the drawer fields and restores the month dates; nothing reloads
                // until the confirm button is pressed.
                mTv_price_type.setText("");
                FeeItemID = "";
                OrganizationCode = "";
                StaffID = "";
                mTv_OrganizationName.setText("");
                mTv_StaffName.setText("");
                // 日期恢复为当月的第一天和最后一天
                mStartDate = DateTimeUtils.getSupportStrBeginDayofMonth(Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH) + 1);

                mEndDate = DateTimeUtils.getSupportStrEndDayofMonth(Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH) + 1);
                tvEndDate.setText(mEndDate);
                tvStartDate.setText(mStartDate);
            }
        });
        // 筛选确定后重新加载列表数据
        btnSure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The displayed dates become the query dates, and the totals are zeroed before
                // loadData because loadData adds onto them.
                mStartDate = tvStartDate.getText().toString();
                mEndDate = tvEndDate.getText().toString();
                DebitAmount = 0;
                CreditAmount = 0;
                loadData();
                // The drawer closes right after the request starts; the list updates later when
                // the response arrives.
                mDrawerLayout.switchStatus();
            }
        });

        listViewNew.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 of the report list has no backing record, so it is ignored and other
                // positions are shifted down by one.
                if (i == 0) {
                    return;
                }
                Intent intent = new Intent(PaymentReceivedActivity.this, PaymentDetailActivity.class);
                Bundle bundle = new Bundle();// 创建Bundle对象
                // Passed as Serializable under key "bean", which the detail screen reads back.
                bundle.putSerializable("bean", (Serializable) list.get(i - 1));// 加载我们的对象
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void setTitleBar() {
        tv_center.setVisibility(View.VISIBLE);
        iv_left.setVisibility(View.VISIBLE);
        tv_center.setText("收付款单明细表");


        // The first query runs from here with the default month range and empty filters.
        loadData();


    }

    /**
     * 初始化侧滑栏
     */
    private void initDrawerLayout() {
        // Installs the inflated filter view as the drawer content; all drawer widgets were found
        // inside that view earlier.
        mDrawerLayout.setContentLayout(mDrawerLayoutView);
        mDrawerLayout.setTouchSizeOfOpened(dip2px(this, 500));
        mDrawerLayout.setTouchSizeOfClosed(dip2px(this, 0));
        mDrawerLayout.setOpaqueWhenTranslating(true);
        // Opening by gesture is disabled, and disabled again after each close, so the drawer is
        // opened through switchStatus.
        mDrawerLayout.setOpennable(false);
        float scale = getResources().getDisplayMetrics().density;
        // 50 dp in pixels, rounded to the nearest integer: at density 2.0, 50 × 2 + 0.5 = 100.5
        // truncates to 100.
        int margin = (int) (50 * scale + 0.5f);
        mDrawerLayout.setDrawerEmptySize(margin);

        mDrawerLayout.setDrawerCallback(new GenericDrawerLayout.DrawerCallback() {

            @Override
            public void onTranslating(int state, float positionOffset, float positionOffsetPixels) {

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
                mDrawerLayoutStatus = true; // 显示的状态为TRUE
            }

            @Override
            public void onEndClose() {
                mDrawerLayoutStatus = false; // 默认关闭是FALSE
                mDrawerLayout.setOpennable(false);
            }
        });

    }

    /**
     * dp转换为px
     * @param context
     * @param dpValue
     * @return int
     */
    public int dip2px(Context context, float dpValue) {
        // Same rounding as the drawer margin: 500 dp at density 3.0 gives (int)(1500.5) = 1500 px.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 初始化时间选择器
     *
     */
    private void initTimePickerInfo() {
        // The picker offers year, month and day, and setCyclic lets the wheels wrap around.
        mTimePickerInfo = new TimePickerInfo(this, TimePickerInfo.Type.YEAR_MONTH_DAY);

        mTimePickerInfo.setCyclic(true);
        mTimePickerInfo.setCancelable(true);
        // 时间选择后回调
        mTimePickerInfo.setOnTimeSelectListener(new TimePickerInfo.OnTimeSelectListener() {

            // The output pattern matches the "yyyy-MM-dd" pattern the click handlers parse, so a
            // chosen date round-trips.
            @SuppressLint("SimpleDateFormat")
            @Override
            public void onTimeSelect(Date date) {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

                if (isStartDate == true) {
                    mStartDate = formatter.format(date);
                    tvStartDate.setText(mStartDate);
                } else {
                    mEndDate = formatter.format(date);
                    tvEndDate.setText(mEndDate);
                }

            }
        });
    }


    // 获取数据源，参数：StaffName 获取员工，OrganizationName 获取组织单位
    public void getSource(final String falgString1) {
        // Trimming lets callers pass a flag with surrounding spaces; only the exact strings
        // "StaffName" and "OrganizationName" add an Action and its fields.
        final String falgString = falgString1.trim();
        // The progress dialog shown here is closed at the end of both onSuccess and onFailure.
        ProcessDialogUtils.showProcessDialog(this);
        RequestParams params = new RequestParams();

        if (falgString.equals("StaffName")) {
            params.put("Action", "GetStaffDataSource");
            params.put("StaffName", ""); // 员工姓名
            params.put("StaffCode", ""); // 员工工号
        } else if (falgString.equals("OrganizationName")) {
            params.put("Action", "GetOrganizationDataSource");
            params.put("OrganizationName", ""); // 组织单位名称
            params.put("OrganizationCode", "");
            // Asks the service for end-level organization nodes only, as the existing comment
            // describes.
            params.put("IsOnlyDisplayEnd", "true"); // 是否只取末级节点
        }


        // The session credentials from the base activity go with every request, and loadData sends
        // the same four.
        params.put("AccountCode", mAccountCode);
        params.put("UserCode", mUserCode);
        params.put("UserPassword", mPassword);
        params.put("SessionKey", mSessionKey);
        String url = String.format("http://%s:%s/WebService/SMD/DKSMD.aspx",
                mServerAddressIp, mServerAddressPort);

        client.post(url, params, new AsyncHttpResponseHandler(this) {

            @Override
            public void onSuccess(int status, String content) {
                super.onSuccess(status, content);

                // Both lists are replaced on every response, so a new fetch discards the previous
                // picker data.
                baseinfolist = new ArrayList<>();
                infolist = new ArrayList<>();


                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // Status 0 means success; "Result" is read as a string and parsed as a JSON
                    // array.
                    if (jsonObject.getInt("Status") == 0) {


                        JSONArray jsonArray = new JSONArray(jsonObject.getString("Result"));

                        if (falgString.equals("OrganizationName")) {


                            // getInt and getString throw JSONException when a key is missing,
                            // which ends parsing and shows the parse error toast; optString gives
                            // "" for a missing full name.
                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject json = new JSONObject(jsonArray.getString(i));
                                SubOrderBaseInfo info = new SubOrderBaseInfo();
                                info.setOrganizationID(json.getInt("OrganizationID"));
                                info.setOrganizationName(json.getString("OrganizationName"));
                                info.setOrganizationCode(json.getString("OrganizationCode"));
                                info.setOrganizationFullName(json.optString("OrganizationFullName"));
                                baseinfolist.add(info);

                            }

                            infolist = baseinfolist;
                            // The untrimmed flag is passed on, and showltDialog trims it again.
                            showltDialog(falgString1);

                        }

                        if (falgString.equals("StaffName")) {


                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject json = new JSONObject(jsonArray.getString(i));
                                SubOrderBaseInfo info = new SubOrderBaseInfo();
                                info.setStaffID(json.getInt("StaffID"));
                                info.setStaffName(json.getString("StaffName"));
                                info.setOrganizationName(json.getString("OrganizationName"));
                                info.setStaffCode(json.getString("StaffCode"));
                                info.setOrganizationFullName(json.optString("OrganizationFullName"));
                                baseinfolist.add(info);

                            }

                            infolist = baseinfolist;
                            showltDialog(falgString1);

                        }


                    } else if (jsonObject.getInt("Status") == -4
                            || jsonObject.getInt("Status") == -3
                            || jsonObject.getInt("Status") == -2
                            || jsonObject.getInt("Status") == -990) {
                        // These four status codes are treated as session problems and show the
                        // re-login dialog with the server's message; any other nonzero status only
                        // shows a toast.
                        AlertAnimateUtil.showReLoginDialog(
                                PaymentReceivedActivity.this, "异常登录",
                                jsonObject.getString("Message"));
                    } else {
                        ToastUtil.showShortToast(PaymentReceivedActivity.this,
                                jsonObject.getString("Message"));
                    }

                } catch (JSONException e) {
                    // A JSONException from any step, including reading Status, lands here, so the
                    // dialog is not opened.
                    e.printStackTrace();
                    ToastUtil.showShortToast(PaymentReceivedActivity.this, "数据解析异常");
                }

                ProcessDialogUtils.closeProgressDilog();
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // Shows the response body when the failure carries one, else a generic network
                // message.
                if (content != null && content.length() > 0) {
                    ToastUtil.showShortToast(PaymentReceivedActivity.this, content);
                } else {
                    ToastUtil.showShortToast(PaymentReceivedActivity.this, "网络异常");
                }
                ProcessDialogUtils.closeProgressDilog();
            }
        });

    }

    /**
     * Opens a full-screen picker over infolist for the flag passed in, wires the search box to
     * filter it, and writes the tapped entry into the staff or organization filter.
     */
    public void showltDialog(String name) {

        this.name = name.trim();
        // One AlertDialog is created lazily and reused, and a new content view is inflated each
        // time it opens.
        if (mDialog == null) {
            mDialog = new AlertDialog.Builder(this).create();
        }
        mDialog.setCanceledOnTouchOutside(false);

        // 构造
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with a null parent, so the dialog window's size comes from setLayout below
        // rather than from the layout's root parameters.
        View v = inflater.inflate(R.layout.dialog_choose, null);

        mDialog.getWindow().setWindowAnimations(R.style.bottom_up_animation);

        // setContentView follows show() because an AlertDialog installs its own layout when first
        // shown, which would replace a view set earlier.
        mDialog.show();
        mDialog.setContentView(v);

        // 获取该对话框对应的窗口对象
        Window window = mDialog.getWindow();
        // 设置窗口的显示参数
        window.setGravity(Gravity.CENTER); // 设置该窗口的重心
        // 将整个屏幕设置为该对话框的显示范围
        window.setLayout(this.getWindowManager().getDefaultDisplay().getWidth(),
                this.getWindowManager().getDefaultDisplay().getHeight());

        mDialog.setCanceledOnTouchOutside(true);
        // 使Dialog获取焦点，以防弹出对话框输入法无法弹出
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        showlist = new ArrayList<>();
        // The empty list is replaced at once: showlist now refers to the same list object as
        // infolist.
        showlist = infolist;
        selectList = (ListView) v.findViewById(R.id.select_list);



        edtSearch = (EditText) v.findViewById(R.id.et_search);

        // The flag picks the adapter type; both adapters show the same shared list of
        // SubOrderBaseInfo.
        if (this.name.equals("OrganizationName")) {


            SubOrderOrganizationAdapter adapter = new SubOrderOrganizationAdapter(
                    this, showlist);
            selectList.setAdapter(adapter);

        }

        if (this.name.equals("StaffName")) {


            SubOrderStaffAdapter adapter = new SubOrderStaffAdapter(
                    this, showlist);
            selectList.setAdapter(adapter);

        }


        // Filtering happens on every edit, in afterTextChanged; the other two callbacks do
        // nothing.
        edtSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence charSequence, int startPosition, int lastPosition,
                                      int afterPosition) {

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int startPosition, int lastPosition,
                                          int afterPosition) {

            }

            // Each entry's name and code are joined, and the entry is kept when the search text is
            // a case-sensitive substring of that join. For example, "East" plus "E01" gives
            // "EastE01", which matches "tE0". An empty search matches every entry, because
            // indexOf("") is 0.
            @Override
            public void afterTextChanged(Editable editable) {
                // 清空缓存
                cachelist = new ArrayList<>();
                // 判断
                for (int i = 0; i < infolist.size(); i++) {

                    // The adapter is rebuilt on each pass of the loop, so after the last entry the
                    // list shows the full filtered cachelist.
                    if (PaymentReceivedActivity.this.name.equals("OrganizationName")) {

                        String word = infolist.get(i).getOrganizationName().toString()
                                + infolist.get(i).getOrganizationCode()
                                .toString();// 名称和代码
                        if (word.indexOf(edtSearch.getText().toString()) >= 0) {
                            cachelist.add(infolist.get(i));
                        }
                        // 将符合条件的放入缓存cachelist，然后交付给show，显示
                        showlist = cachelist;
                        SubOrderOrganizationAdapter adapter = new SubOrderOrganizationAdapter(
                                PaymentReceivedActivity.this, showlist);
                        selectList.setAdapter(adapter);

                    }
                    if (PaymentReceivedActivity.this.name.equals("StaffName")) {

                        // Staff entries are matched on name followed by staff code.
                        String word = infolist.get(i).getStaffName().toString()
                                + infolist.get(i).getStaffCode()
                                .toString();// 工号和姓名
                        if (word.indexOf(edtSearch.getText().toString()) >= 0) {
                            cachelist.add(infolist.get(i));
                        }
                        showlist = cachelist;
                        SubOrderStaffAdapter adapter = new SubOrderStaffAdapter(
                                PaymentReceivedActivity.this, showlist);
                        selectList.setAdapter(adapter);
                    }
                }

            }
        });

        // 设置item点击事件
        selectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            // position indexes showlist, the list currently shown, so a pick stays correct after
            // filtering.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (PaymentReceivedActivity.this.name.equals("StaffName")) {

                    mTv_StaffName.setText(showlist.get(position).getStaffName()

                            .toString());
                    // The staff ID is stored as its decimal string, for example 42 becomes "42",
                    // and sent as StaffID on the next load.
                    StaffID = String.valueOf(showlist.get(position).getStaffID());
                    showlist.clear();

                    mDialog.dismiss();

                    return;
                }

                if (PaymentReceivedActivity.this.name.equals("OrganizationName")) {

                    // The organization's name fills the drawer field, while its code becomes the
                    // filter.
                    mTv_OrganizationName.setText(showlist.get(position).getOrganizationName()

                            .toString());
                    OrganizationCode = String.valueOf(showlist.get(position).getOrganizationCode());

                    mDialog.dismiss();

                    return;
                }



            }
        });

    }

    /**
     * Only request 100 with result 102 and non-null data is handled; the "name" extra is shown and
     * the "id" extra becomes FeeItemID.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 100 && resultCode == 102 && data != null) {
            mTv_price_type.setText(data.getStringExtra("name"));
            FeeItemID = data.getStringExtra("id");
        }
    }

    // 加载数据
    public void loadData() {

        // Sends the report query with whatever filters are current, then rebuilds the list and
        // totals from the response.
        ProcessDialogUtils.showProcessDialog(this);
        RequestParams params = new RequestParams();

        params.put("Action", "SerachCasReceiptsAndPamentsReportForAndroid"); // 操作方法
        params.put("AccountCode", mAccountCode); // 企业代码
        params.put("UserCode", mUserCode); // 用户登录代码
        params.put("UserPassword", mPassword); // 用户登录密码
        params.put("SessionKey", mSessionKey); // 服务访问授权码
        // Filters that were never chosen go out as empty strings.
        params.put("OrganizationCode", OrganizationCode); // 组织单位代码
        params.put("AccountDateFrom", mStartDate); // 入账开始日期
        params.put("AccountDateTo", mEndDate); // 入账截止日期
        params.put("StaffID", StaffID); // 员工ID
        params.put("FeeItemID", FeeItemID); // 收支类别Id

        String url = String.format("http://%s:%s/WebService/SMD/DKSMD.aspx", mServerAddressIp, mServerAddressPort);

        client.post(url, params, new AsyncHttpResponseHandler(this) {

            @Override
            public void onSuccess(int status, String content) {
                super.onSuccess(status, content);
                try {
                    JSONObject jsonObject = new JSONObject(content);

                    if (jsonObject.getInt("Status") == 0) {

                        // Unlike getSource, "Result" is read directly as a JSON array here.
                        JSONArray jsonArray = jsonObject.getJSONArray("Result");

                        // The row list is replaced only once the status is 0, so an error response
                        // leaves the previous rows in place.
                        list=new ArrayList<>();

                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject json = new JSONObject(jsonArray.getString(i));

                            PaymentBean paymentBean = new PaymentBean();


                            paymentBean.setInvoiceNo(json.optString("InvoiceNo"));
                            paymentBean.setInvoiceType(json.optString("InvoiceType"));
                            paymentBean.setAccountDate(json.optString("AccountDate"));
                            paymentBean.setObjectTypeName(json.optString("ObjectTypeName"));
                            paymentBean.setObjectID(json.optString("ObjectID"));
                            paymentBean.setObjectName(json.optString("ObjectName"));
                            paymentBean.setOrganizationID(json.optString("OrganizationID"));
                            paymentBean.setOrganizationCode(json.optString("OrganizationCode"));
                            paymentBean.setOrganizationName(json.optString("OrganizationName"));
                            paymentBean.setStaffID(json.optString("StaffID"));
                            paymentBean.setStaffName(json.optString("StaffName"));
                            paymentBean.setSettlementType(json.optString("SettlementType"));
                            paymentBean.setSettlementTypeName(json.optString("SettlementTypeName"));
                            paymentBean.setFeeItemName(json.optString("FeeItemName"));
                            paymentBean.setDebitAmount(json.optString("DebitAmount"));
                            // optString gives "" for a missing amount, and Double.parseDouble("")
                            // throws NumberFormatException, which the multi-catch below turns into
                            // the parse error toast. With debit amounts "100.5" and "20",
                            // DebitAmount grows from 0 to 120.5.
                            DebitAmount = DebitAmount + Double.parseDouble(json.optString("DebitAmount"));
                            paymentBean.setCreditAmount(json.optString("CreditAmount"));
                            CreditAmount = CreditAmount + Double.parseDouble(json.optString("CreditAmount"));
                            paymentBean.setValueFlag(json.optString("ValueFlag"));
                            paymentBean.setValueFlagName(json.optString("ValueFlagName"));
                            paymentBean.setReversedInvoiceID(json.optString("ReversedInvoiceID"));
                            paymentBean.setReversedInvoiceNo(json.optString("ReversedInvoiceNo"));
                            paymentBean.setRemarks(json.optString("Remarks"));
                            paymentBean.setDetailRemarks(json.optString("DetailRemarks"));
                            paymentBean.setCreateUserName(json.optString("CreateUserName"));

                            list.add(paymentBean);
                        }

                        // An empty result shows the no-data view in place of the list, but a fresh
                        // adapter is still set below.
                        if (list.size() == 0) {
                            nodata.setVisibility(View.VISIBLE);
                            listViewNew.setVisibility(View.GONE);
                        } else {
                            nodata.setVisibility(View.GONE);
                            listViewNew.setVisibility(View.VISIBLE);
                        }
                        adapter = new PaymentAdapter(PaymentReceivedActivity.this);
                        // The totals are formatted by NumberUtil before they reach the adapter,
                        // alongside the row list.
                        adapter.setData(list, NumberUtil.DoubleToString(DebitAmount), NumberUtil.DoubleToString(CreditAmount));
                        listViewNew.setAdapter(adapter);


                    } else if (jsonObject.getInt("Status") == -4
                            || jsonObject.getInt("Status") == -3
                            || jsonObject.getInt("Status") == -2
                            || jsonObject.getInt("Status") == -990) {
                        // Same session-status handling as getSource: these codes show the re-login
                        // dialog.
                        AlertAnimateUtil.showReLoginDialog(PaymentReceivedActivity.this, "异常登录", jsonObject.getString("Message"));
                    } else {
                        ToastUtil.showShortToast(PaymentReceivedActivity.this, jsonObject.getString("Message"));
                    }

                } catch (JSONException | NumberFormatException e) {
                    // Catches both JSON errors and unparsable amounts; the adapter is then not
                    // replaced.
                    e.printStackTrace();
                    ToastUtil.showShortToast(PaymentReceivedActivity.this, "数据解析异常");
                }

                ProcessDialogUtils.closeProgressDilog();
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // As in getSource, a non-empty failure body is shown, otherwise a generic network
                // message.
                if (content != null && content.length() > 0) {
                    ToastUtil.showShortToast(PaymentReceivedActivity.this, content);
                } else {
                    ToastUtil.showShortToast(PaymentReceivedActivity.this, "网络异常");
                }

                ProcessDialogUtils.closeProgressDilog();
            }
        });

    }

}
