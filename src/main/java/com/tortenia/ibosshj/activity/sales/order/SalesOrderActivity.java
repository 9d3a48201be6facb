/*
 * Shows a filterable report of orders and sales documents. It has a slide-in filter drawer, summed
 * amounts in a list header, and a tap-through to one document's detail screen. Loading is a
 * two-step chain: requestSaleOrderTotal runs on a worker thread and posts its JSON to mHandler on
 * the main thread, and only a non-empty totals result makes the handler start
 * requestSaleOrderDetail, whose reply fills mSaleOrderDetailList and rebuilds the adapter. Most
 * drawer inputs stay in views or staged fields until the confirm button copies them into the
 * fields the requests send. The department, salesman and area-group pickers fetch their choices
 * from the server into the shared Comment lists and show them in one reused dialog.
 */
package com.tortenia.ibosshj.activity.sales.order;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.activity.common.IBossBaseActivity;
import com.tortenia.ibosshj.adapter.AchievementAdapter;
import com.tortenia.ibosshj.adapter.CounterManAdapter;
import com.tortenia.ibosshj.adapter.ReadStateAdapter;
import com.tortenia.ibosshj.constant.Comment;
import com.tortenia.ibosshj.model.AchievementInfo;
import com.tortenia.ibosshj.model.SaleOrderDetail;
import com.tortenia.ibosshj.model.StateInfo;
import com.tortenia.ibosshj.model.TimePickerInfo;
import com.tortenia.ibosshj.net.AsyncHttpResponseHandler;
import com.tortenia.ibosshj.net.RequestParams;
import com.tortenia.ibosshj.utils.AlertAnimateUtil;
import com.tortenia.ibosshj.utils.CommonUtil;
import com.tortenia.ibosshj.utils.DateTimeUtils;
import com.tortenia.ibosshj.utils.ProcessDialogUtils;
import com.tortenia.ibosshj.utils.ToastUtil;
import com.tortenia.ibosshj.utils.XListViewNew;
import com.tortenia.ibosshj.view.GenericDrawerLayout;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 销售订单
 */
@SuppressWarnings("deprecation")
public class SalesOrderActivity extends IBossBaseActivity implements XListViewNew.IXListViewListener {
    /**
     * Staff ID sent as StaffID. It is 0 when no salesman is picked, which is also the value Reset
     * restores. The staff picker writes it directly instead of staging it the way the department
     * code is staged.
     */
    private int mStaffId;
    /**
     * Area-group staff name sent as SubSalesMan. It is null until a pick is made, and Reset sets
     * it back to null.
     */
    private String mSubSalesman;
    /**
     * List and search box of the latest staff picker dialog; the search listener swaps this list's
     * adapter as the text changes.
     */
    private ListView lvSelect;
    private EditText edtSearch;
    private TextView tvOrganization;
    private TextView tvStaff;
    private TextView tvSubSalesMan;
    /**
     * One dialog object shared by the invoice-type, staff and department pickers; each of them
     * replaces its content view before use.
     */
    private AlertDialog mDialog;
    /**
     * Request kind remembered by showDialog(String) so its search and click listeners can check it
     * later; only "1" (staff) is handled.
     */
    private String name;
    /**
     * Chooses which field a staff pick fills: true targets the area-group field, false the
     * salesman field. The two click listeners set it before the staff list is fetched.
     */
    private boolean isSubSalesman;
    /**
     * Staff rows parsed by baseinfo(String) on each reply before being published to
     * Comment.achievementInfos.
     */
    private List<AchievementInfo> listDataAchievementInfos;
    /**
     * Filtered list rebuilt from the full shared list on every change to a picker's search text.
     */
    private ArrayList<AchievementInfo> achievementList;
    private long mTimeMillis;
    //对列表进行头部布局
    private View mSalesOrderListHead;
    //在头部进行产品总金额的展示控件
    private TextView mCargo;

    /**
     * Header text for the DiscountAmount of the totals reply, formatted with df.
     */
    private TextView mAbandonZeroMoney;

    /**
     * Header text for the TotalAmount of the totals reply, formatted with df.
     */
    private TextView mTotalMoney;

    //对抽屉布局中的内容进行映射
    private View mDrawerLayoutView;
    //关闭抽屉布局中的控件
    private TextView mDrawerLayoutClose;

    //重置控件
    private TextView mBtnReset;

    //确定控件
    private TextView mBtnSure;
    //客户名称
    private EditText mCustomerNameEdt;
    /**
     * Committed customer-name filter. It is copied from mCustomerNameEdt only when the confirm
     * button passes validation and is null before the first confirm.
     */
    private String mCustomerName;
    //客户地址
    private EditText mCustomerAddressEdt;
    /**
     * Committed address filter, copied on confirm and cleared by Reset.
     */
    private String mCustomerAddress;
    //联系方式
    private EditText mContactTelephoneEdt;
    /**
     * Committed telephone filter, copied on confirm.
     */
    private String mTelephone;
    //时间段(开始日期控件、结束日期控件)
    private TextView mStartDateTxt;
    /**
     * Start date in yyyy-MM-dd form. The date picker writes it immediately as well as the confirm
     * button, so requests use whatever date the picker last chose.
     */
    private String mStartDate;

    private TextView mEndDateTxt;
    /**
     * End date in yyyy-MM-dd form, kept the same way as mStartDate.
     */
    private String mEndDate;

    //发票类型
    private TextView mInvoiceTypeTxt;
    /**
     * Invoice-type choices, rebuilt on every tap of mInvoiceTypeTxt; each entry's id equals its
     * index.
     */
    private List<StateInfo> mInvoiceTypeList;
    /**
     * Selected invoice type sent as InvoiceType. 0, the first entry, is both the default and the
     * value Reset restores; picking the third entry sets it to 2.
     */
    private int mInvoiceTypeId = 0;
    //发票类型选择列表
    private ListView mSelectList;
    //状态(已过滤、未过滤)
    private RelativeLayout mRlDrawerLayoutCorrectcheck;
    //状态过滤布局的控件
    private TextView mTvDrawerLayoutCorrectcheck;
    /**
     * Committed filter state sent as Status, where true becomes 1 and false becomes 0. The confirm
     * button copies it from mIsFiltration.
     */
    private boolean mCorrectCheck = true;
    /**
     * Staged filter state flipped by the drawer toggle; it reaches a request only through
     * mCorrectCheck.
     */
    private boolean mIsFiltration = true;
    //部门编号(确定后生效的与临时选择的)
    private String mOrganizationCode = "";
    /**
     * Department code picked in the dialog but not yet confirmed. The confirm button copies it
     * into mOrganizationCode, which is the value the requests send.
     */
    private String mTempOrganizationCode = "";
    //抽屉布局
    private GenericDrawerLayout mDrawerLayout;

    //抽屉布局的状态(默认为关闭)
    private boolean mDrawerLayoutStatus = false;

    //审批标题
    private TextView mApproveTitle;

    //标题栏的返回按钮
    private ImageView mApproveReturn;

    //日期控件
    private TimePickerInfo mTimePickerInfo;

    //日期控件选中的日期
    private Date mDateStart;

    /**
     * Last end date chosen in the picker; requests use the string form kept in mEndDate.
     */
    private Date mDateEnd;

    //开始或是结束标志(true为开始,false为结束)
    private boolean mStartOrEndDate;

    //抽屉布局右侧的屏幕控件
    private ImageView mScreen;

    //屏幕控件旁边的文字
    private TextView mTvRight;

    //订单列表的listview控件
    private XListViewNew mSalesOrderList;
    /**
     * Rows parsed from the detail reply. The adapter and the item click handler both index into
     * it, and the handler replaces it as a whole on the main thread.
     */
    private List<SaleOrderDetail> mSaleOrderDetailList;
    //对金钱保留两位小数
    private DecimalFormat df = new DecimalFormat("0.00");

    //订单列表如若无数据的话的布局
    private RelativeLayout mRlSalesOrderFramekuchun;

    //进行请求的参数
    private List<NameValuePair> mRequestParam;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_sales_order_list);
    }

    /**
     * Looks up every view, including two layouts inflated here but attached elsewhere: the list
     * header is added in setAdapter and the drawer content in initDrawerLayout. It also seeds both
     * date filters with the first and last day of the current month, so the first load covers this
     * month.
     */
    @Override
    protected void findViewById() {
        // 订单列表头部布局的打气映射
        mSalesOrderListHead = View.inflate(this, R.layout.activity_sales_order_list_head, null);

        // 产品金额数量展示总容器
        mCargo = (TextView) mSalesOrderListHead.findViewById(R.id.tv_sales_order_cargo);

        //舍零容器
        mAbandonZeroMoney = (TextView) mSalesOrderListHead.findViewById(R.id.tv_sales_order_abandon_zero_money);

        //合计容器
        mTotalMoney = (TextView) mSalesOrderListHead.findViewById(R.id.tv_sales_order_total_money);

        // 抽屉布局的打气映射
        mDrawerLayoutView = View.inflate(this, R.layout.activity_sales_order_list_drawer_layout, null);

        //部门名称
        tvOrganization = (TextView) mDrawerLayoutView.findViewById(R.id.tv_organization);

        //业务员名称
        tvStaff = (TextView) mDrawerLayoutView.findViewById(R.id.tv_salesman);

        // Area-group field; its picker uses the same staff list as tvStaff and differs only in the
        // isSubSalesman flag.
        tvSubSalesMan = (TextView) mDrawerLayoutView.findViewById(R.id.tv_subsalesman);

        // 抽屉布局的关闭按钮
        mDrawerLayoutClose = (TextView) mDrawerLayoutView.findViewById(R.id.tv_sales_order_list_drawer_layout_close);

        // 抽屉布局的重置按钮
        mBtnReset = (TextView) mDrawerLayoutView.findViewById(R.id.tv_sales_order_list_drawer_layout_btn_reset);

        // 抽屉布局的确认按钮
        mBtnSure = (TextView) mDrawerLayoutView.findViewById(R.id.tv_sales_order_list_drawer_layout_btn_sure);

        // 抽屉布局的客户名称
        mCustomerNameEdt = (EditText) mDrawerLayoutView.findViewById(R.id.et_sales_order_list_drawer_layout_customerName);

        // 客户地址
        mCustomerAddressEdt = (EditText) mDrawerLayoutView.findViewById(R.id.et_sales_order_list_drawer_layout_customerAddress);

        // 联系方式
        mContactTelephoneEdt = (EditText) mDrawerLayoutView.findViewById(R.id.et_sales_order_list_drawer_layout_contactTelephone);

        //开始日期控件
        mStartDateTxt = (TextView) mDrawerLayoutView.findViewById(R.id.tv_sales_order_list_drawer_layout_startDate);

        //结束日期控件
        mEndDateTxt = (TextView) mDrawerLayoutView.findViewById(R.id.tv_sales_order_list_drawer_layout_endDate);

        //发票类型
        mInvoiceTypeTxt = (TextView) mDrawerLayoutView.findViewById(R.id.tv_sales_order_list_drawer_layout_invoiceType);

        // 抽屉布局的过滤按钮容器
        mRlDrawerLayoutCorrectcheck = (RelativeLayout) mDrawerLayoutView.findViewById(R.id.rl_sales_order_list_drawer_layout_correctcheck);

        // 抽屉布局过滤按钮容器的文本控件
        mTvDrawerLayoutCorrectcheck = (TextView) mDrawerLayoutView.findViewById(R.id.tv_sales_order_list_drawer_layout_correctcheck);

        //获取标题栏中的相关控件
        //审批的文本控件
        mApproveTitle = (TextView) findViewById(R.id.tv_center);

        //返回的图片控件
        mApproveReturn = (ImageView) findViewById(R.id.iv_left);

        //真正抽屉实现的状态控件
        mScreen = (ImageView) findViewById(R.id.iv_right);

        //抽屉布局右侧的文本控件
        mTvRight = (TextView) findViewById(R.id.tv_right);

        //筛选图标
        mScreen.setBackgroundResource(R.drawable.filter);

        mScreen.setVisibility(View.VISIBLE);

        // 订单销售列表控件
        mSalesOrderList = (XListViewNew) findViewById(R.id.lv_sales_order_activity_list);

        // 无数据的布局
        mRlSalesOrderFramekuchun = (RelativeLayout) findViewById(R.id.rl_sales_order_activity_framekuchun);

        // 抽屉布局的外侧布局
        mDrawerLayout = (GenericDrawerLayout) findViewById(R.id.gdl_sales_order_activity_drawerlayout);

        // 订单销售列表设置监听器的回调
        mSalesOrderList.setXListViewListener(this);

        // 禁用上拉加载和下拉刷新
        mSalesOrderList.setPullLoadEnable(false);
        // Both pull gestures are turned off; the list is reloaded through the drawer's confirm
        // button.
        mSalesOrderList.setPullRefreshEnable(false);

        //对日期进行赋值
        //月初日期(yyyy-MM-01)形式
        mStartDate = DateTimeUtils.getSupportStrBeginDayofMonth(Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH) + 1);
        //月末日期(yyyy-MM-当月最后一天)形式
        mEndDate = DateTimeUtils.getSupportStrEndDayofMonth(Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH) + 1);
        //跟随变化(开始日期)
        mStartDateTxt.setText(mStartDate);
        //跟随变化(结束日期)
        mEndDateTxt.setText(mEndDate);
    }

    /**
     * Wires every click path. The three picker fields fetch their choices from the server on every
     * tap instead of caching them.
     */
    @Override
    protected void setOnclick() {
        //部门名称
        tvOrganization.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Fetches departments; the chosen code is only staged in mTempOrganizationCode
                // until confirm.
                baseinfo();
            }
        });
        //业务员
        tvStaff.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Set before the fetch because the dialog's row click listener reads it later to
                // choose the field to fill.
                isSubSalesman = false;
                baseinfo("1");
            }
        });
        //区域组
        tvSubSalesMan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Routes the coming staff pick to the area-group field instead of the salesman
                // field.
                isSubSalesman = true;
                baseinfo("1");
            }
        });

        //状态过滤布局的点击事件
        mRlDrawerLayoutCorrectcheck.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Flips the staged filter state and its look: true shows red text on a
                // red-outlined background, false shows grey text on a plain outline. The value
                // applies to a request only after confirm copies it into mCorrectCheck.
                if (mIsFiltration) {
                    mTvDrawerLayoutCorrectcheck.setText("未过滤");
                    mTvDrawerLayoutCorrectcheck.setTextColor(Color.parseColor("#808080"));
                    mIsFiltration = false;
                    mRlDrawerLayoutCorrectcheck.setBackgroundResource(R.drawable.background_line_shape);
                }else{
                    mIsFiltration = true;
                    mTvDrawerLayoutCorrectcheck.setText("已过滤");
                    mTvDrawerLayoutCorrectcheck.setTextColor(Color.parseColor("#ff0000"));
                    mRlDrawerLayoutCorrectcheck.setBackgroundResource(R.drawable.background_line_red_shape);
                }
            }
        });

        mSalesOrderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // 前几项为列表头部(刷新头和合计)
                if (position >= mSalesOrderList.getHeaderViewsCount()) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // Header rows take the first positions, so position p maps to record p minus
                    // the header count. For example, with two header rows position 2 opens the
                    // first order. Only the invoice number goes into the extras.
                    bundle.putString("InvoiceNo", mSaleOrderDetailList.get(position - mSalesOrderList.getHeaderViewsCount()).getInvoiceNo());
                    intent.putExtras(bundle);
                    intent.setClass(SalesOrderActivity.this, SalesOrderCommodityDetailActivity.class);
                    startActivity(intent);
                }
            }
        });

        //标题栏的返回按钮监听器的方法回调
        mApproveReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //加入结束的方法
                finish();
            }
        });

        //单击标题栏的屏幕控件
        mScreen.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Toggles the drawer; its end callbacks keep mDrawerLayoutStatus in step.
                mDrawerLayout.switchStatus();
            }
        });

        //右侧文本框单击的回调方法
        mTvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.switchStatus();
            }
        });

        //关闭按钮监听的方法回调
        mDrawerLayoutClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Hides any keyboard opened by the drawer's text fields before the drawer closes.
                closeInputMethod(v);
                mDrawerLayout.switchStatus();
            }
        });

        //开始日期
        mStartDateTxt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                closeInputMethod(v);
                // Tells the shared picker's select callback to write the start date.
                mStartOrEndDate = true;
                //用户尚未点击情况
                if (TextUtils.isEmpty(mStartDate)) {
                    // With no stored date the picker opens on today. Otherwise it opens on the
                    // stored date, parsed with the same yyyy-MM-dd pattern that onTimeSelect
                    // formats with.
                    mTimePickerInfo.show(new Date());
                } else {
                    //用户自行点击后的情况
                    mTimePickerInfo.show(DateTimeUtils.stringToDate(mStartDate, "yyyy-MM-dd"));
                }
            }
        });

        //结束日期
        mEndDateTxt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                closeInputMethod(v);
                // The same picker serves both date fields; false sends its result to the end date.
                mStartOrEndDate = false;
                //用户尚未点击情况
                if (TextUtils.isEmpty(mEndDate)) {
                    mTimePickerInfo.show(new Date());
                } else {
                    //用户自行点击后的情况
                    mTimePickerInfo.show(DateTimeUtils.stringToDate(mEndDate, "yyyy-MM-dd"));
                }
            }
        });

        //发票类型
        mInvoiceTypeTxt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Rebuilds the four choices on every tap. Their ids are the array indexes 0 to 3,
                // so this order decides the InvoiceType value sent to the server.
                mInvoiceTypeList = new ArrayList<StateInfo>();
                //存储状态读取的文本
                String[] state;
                state = new String[]{"全部", "订单", "销售单", "销售单(包含转单)"};
                for (int i = 0; i < state.length; i++) {
                    StateInfo stateInfo = new StateInfo();
                    stateInfo.setStateid(i);
                    stateInfo.setState(state[i]);
                    mInvoiceTypeList.add(stateInfo);
                }
                // The pick sets mInvoiceTypeId straight away instead of waiting for confirm.
                showltDialog();
            }
        });

        //重置按钮的监听器回调方法
        mBtnReset.setOnClickListener(new View.OnClickListener() {

            // Restores defaults: blank text filters, the current month as the range, invoice type
            // 0, and no department, salesman or area group. Calendar.MONTH is zero-based, so March
            // gives 2 and the +1 makes it 3. No request is sent from here.
            @Override
            public void onClick(View v) {
                //客户名称
                mCustomerNameEdt.setText("");

                //联系方式
                mContactTelephoneEdt.setText("");

                //月初日期(yyyy-MM-01)形式
                mStartDate = DateTimeUtils.getSupportStrBeginDayofMonth(Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH) + 1);
                //月末日期(yyyy-MM-当月最后一天)形式
                mEndDate = DateTimeUtils.getSupportStrEndDayofMonth(Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH) + 1);
                //跟随变化(结束日期)
                mEndDateTxt.setText(mEndDate);
                //跟随变化(开始日期)
                mStartDateTxt.setText(mStartDate);

                //发票类型
                mInvoiceTypeTxt.setText("");
                mInvoiceTypeId = 0;

                //客户地址
                mCustomerAddressEdt.setText("");
                mCustomerAddress = "";

                tvOrganization.setText("");
                tvStaff.setText("");
                tvSubSalesMan.setText("");
                // Clears the picker values along with their labels, because these are written
                // directly and would otherwise still reach the next request.
                mStaffId = 0;
                mSubSalesman = null;
                mTempOrganizationCode = "";
                // The committed department code is cleared as well as the staged one, so it is
                // empty even if confirm is not pressed.
                mOrganizationCode = "";
            }
        });
        /*添加确认按钮的监听事件*/
        //确定按钮的监听器回调方法
        mBtnSure.setOnClickListener(new View.OnClickListener() {

            // Validates the range, commits the staged drawer values, closes the drawer and
            // reloads. Dates are read from the text views, which the picker and Reset keep equal
            // to mStartDate and mEndDate.
            @Override
            public void onClick(View v) {
                //新增结束日期和开始日期不为空的限制
                String startDate = mStartDateTxt.getText().toString();
                String endDate = mEndDateTxt.getText().toString();

                String customerName = mCustomerNameEdt.getText().toString();
                String customerAddress = mCustomerAddressEdt.getText().toString();
                String mContactTelephoneEdtTxt = mContactTelephoneEdt.getText().toString();

                //日期不能为空
                if (TextUtils.isEmpty(startDate)) {
                    ToastUtil.showShortToast(getApplicationContext(), "请选择开始日期");
                    return;
                }

                if (TextUtils.isEmpty(endDate)) {
                    ToastUtil.showShortToast(getApplicationContext(), "请选择结束日期");
                    return;
                }

                //开始日期不能大于结束日期
                boolean result = CommonUtil.CompareDate(startDate, endDate);
                // A false result from CommonUtil.CompareDate rejects the range, so nothing is
                // committed and no request is sent.
                if (!result) {
                    ToastUtil.showShortToast(getApplicationContext(), "开始日期不能大于结束日期");
                    return;
                }

                //客户名称
                mCustomerName = customerName;
                //开始时间
                mStartDate = startDate;
                //结束时间
                mEndDate = endDate;
                //联系方式
                mTelephone = mContactTelephoneEdtTxt;

                //状态
                mCorrectCheck = mIsFiltration;
                //客户地址
                mCustomerAddress = customerAddress;
                //部门
                mOrganizationCode = mTempOrganizationCode;
                //抽屉布局的状态
                mDrawerLayout.switchStatus();

                // 因为此时的头部布局改变了，所以先移除起初的布局
                mSalesOrderList.removeHeaderView(mSalesOrderListHead);

                mRequestParam.clear();

                //抽屉布局关闭后进行数据读取
                ProcessDialogUtils.showProcessDialog(SalesOrderActivity.this);
                //首先发送该方法，在获取金钱数量展示后调用第二个销售单据请求方法
                new Thread() {

                    @Override
                    public void run() {
                        // Runs on a worker thread because requestSaleOrderTotal waits for the HTTP
                        // reply. The progress dialog opened above stays up until the handler
                        // reaches a final branch of the chain.
                        requestSaleOrderTotal();
                    }
                }.start();
            }
        });
    }

    /**
     * Does first-time setup and the first load in addition to the title bar, so it relies on
     * findViewById having already filled the view fields and inflated the drawer content.
     */
    @Override
    protected void setTitleBar() {
        mApproveTitle.setText("订单销售单列表");
        //审批文本控件可见
        mApproveTitle.setVisibility(View.VISIBLE);
        //标题栏返回按钮可见
        mApproveReturn.setVisibility(View.VISIBLE);
        //系统日期控件初始化
        initData();
        //抽屉布局的初始化方法
        initDrawerLayout();
        //进度条展示
        ProcessDialogUtils.showProcessDialog(this);
        //首先发送该方法，在获取金钱数量展示后调用第二个销售单据请求方法
        new Thread() {
            @Override
            public void run() {
                // Same chain as the confirm button, here with the default month range and the
                // initial filter fields.
                requestSaleOrderTotal();
            }
        }.start();
    }

    /**
     * Back closes the date picker first, then an open drawer, and only after both leaves the
     * screen.
     */
    @Override
    public void onBackPressed() {
        if (mTimePickerInfo.isShowing()) {
            mTimePickerInfo.dismiss();
        } else if (mDrawerLayoutStatus) {
            mDrawerLayout.switchStatus();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //对抽屉进行处理
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mDrawerLayoutStatus) {
            mDrawerLayout.switchStatus();
            // Consumes the key so the activity does not finish while the drawer is open.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Left empty; pull-to-load is disabled for this list.
     */
    @Override
    public void onLoadMore() {
    }

    /**
     * Left empty; pull-to-refresh is disabled for this list.
     */
    @Override
    public void onRefresh() {
    }

    /**
     * 发票类型选择对话框
     */
    @SuppressLint("InflateParams")
    private void showltDialog() {
        // The dialog is created on first use and reused afterwards. Each call inflates a fresh
        // dialog_choose view and installs it as the content.
        if (mDialog == null) {
            mDialog = new AlertDialog.Builder(this).create();
        }
        mDialog.setCanceledOnTouchOutside(false);
        View alertview = LayoutInflater.from(this).inflate(R.layout.dialog_choose, null);
        mDialog.getWindow().setWindowAnimations(R.style.bottom_up_animation);
        // Content is set after show(), and the window is then stretched to the full display width
        // and height.
        mDialog.show();
        mDialog.setContentView(alertview);
        mDialog.getWindow().setGravity(Gravity.CENTER);
        mDialog.getWindow().setLayout(getWindowManager().getDefaultDisplay().getWidth(), getWindowManager().getDefaultDisplay().getHeight());
        mDialog.setCanceledOnTouchOutside(true);
        LinearLayout llBussiness = (LinearLayout) alertview.findViewById(R.id.ll_bussiness);
        mSelectList = (ListView) alertview.findViewById(R.id.select_list);
        ((EditText) alertview.findViewById(R.id.et_search)).setVisibility(View.GONE);
        // Hides the search box and business row of the shared layout; the four fixed entries are
        // listed without filtering.
        llBussiness.setVisibility(View.GONE);
        ReadStateAdapter adapter = new ReadStateAdapter(this, mInvoiceTypeList);
        mSelectList.setAdapter(adapter);
        mSelectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int postion, long arg3) {
                // The tapped position maps straight onto mInvoiceTypeList because this list is
                // never filtered.
                StateInfo info = mInvoiceTypeList.get(postion);
                mInvoiceTypeId = info.getStateid();
                String state = info.getState();
                mInvoiceTypeTxt.setText(state);
                mDialog.dismiss();
            }
        });
    }

    /**
     * Loads the staff list for the salesman and area-group pickers. Only the value "1" adds
     * request parameters, and both callers in this file pass it. The reply handler checks the same
     * value again before parsing and showing the list.
     */
    private void baseinfo(String name) {
        ProcessDialogUtils.showProcessDialog(this);
        // 请求参数
        RequestParams params = new RequestParams();
        if (name.equals("1")) {
            params.put("Action", "GetStaffDataSource");
            params.put("AccountCode", mAccountCode);
            params.put("UserCode", mUserCode);
            params.put("UserPassword", mPassword);
            params.put("SessionKey", mSessionKey);
            params.put("StaffCode", "");
            params.put("StaffName", "");
        }
        // Same endpoint as every request on this screen, built from the server address and port
        // fields.
        String url = String.format("http://%s:%s/WebService/SMD/DKSMD.aspx", mServerAddressIp, mServerAddressPort);
        // Asynchronous post; the progress dialog shown above is closed in onSuccess or onFailure.
        client.post(url, params, new AsyncHttpResponseHandler(SalesOrderActivity.this) {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                // A new list is made for each reply, so rows from an earlier fetch are not mixed
                // in.
                listDataAchievementInfos = new ArrayList<AchievementInfo>();
                try {
                    JSONObject json = new JSONObject(content);
                    // Status 0 is success. Any other status either opens the re-login dialog or
                    // shows the server Message as a toast.
                    if (json.getInt("Status") == 0) {
                        JSONArray array = new JSONArray(json.getString("Result"));
                        if (name.equals("1")) {
                            for (int i = 0; i < array.length(); i++) {
                                // Each element is parsed from its string form. getString and
                                // getInt throw JSONException on a missing key, which drops the
                                // whole reply after the catch below logs it, and no dialog opens.
                                JSONObject jsonObject = new JSONObject(array.getString(i));
                                AchievementInfo achievementInfo = new AchievementInfo();
                                achievementInfo.setStaffCode(jsonObject.getString("StaffCode"));
                                achievementInfo.setStaffID(jsonObject.getInt("StaffID"));
                                achievementInfo.setOrganizationName(jsonObject.getString("OrganizationName"));
                                achievementInfo.setOrganizationID(jsonObject.getInt("OrganizationID"));
                                achievementInfo.setOrganizationCode(jsonObject.getString("OrganizationCode"));
                                achievementInfo.setStaffName(jsonObject.getString("StaffName"));
                                listDataAchievementInfos.add(achievementInfo);
                            }
                            // Publishes the rows to the shared Comment.achievementInfos, which
                            // showDialog(String) lists and searches.
                            Comment.achievementInfos = listDataAchievementInfos;
                            showDialog(name);
                        }
                    } else if (json.getInt("Status") == -4 || json.getInt("Status") == -990 || json.getInt("Status") == -3 || json.getInt("Status") == -2) {
                        AlertAnimateUtil.showReLoginDialog(SalesOrderActivity.this, "异常登录", json.getString("Message"));
                    } else {
                        ToastUtil.showShortToast(SalesOrderActivity.this, json.getString("Message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after the try block whether parsing succeeded or threw, so the progress
                // dialog closes on every reply.
                ProcessDialogUtils.closeProgressDilog();
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // A network failure only shows a toast; the picker dialog does not open.
                ToastUtil.showShortToast(SalesOrderActivity.this, "网络异常");
                ProcessDialogUtils.closeProgressDilog();
            }
        });
    }

    /**
     * 业务员弹出提示对话框
     */
    private void showDialog(String name) {
        //记录请求进来的name
        this.name = name;
        // Reuses the shared dialog object in the same way as showltDialog.
        if (mDialog == null) {
            mDialog = new AlertDialog.Builder(this).create();
        }
        mDialog.setCanceledOnTouchOutside(false);
        View alertview = LayoutInflater.from(this).inflate(R.layout.dialog_choose, null);
        mDialog.show();
        mDialog.setContentView(alertview);
        mDialog.getWindow().setGravity(Gravity.CENTER);
        mDialog.getWindow().setLayout(getWindowManager().getDefaultDisplay().getWidth(), getWindowManager().getDefaultDisplay().getHeight());
        mDialog.setCanceledOnTouchOutside(true);
        lvSelect = (ListView) alertview.findViewById(R.id.select_list);
        edtSearch = (EditText) alertview.findViewById(R.id.et_search);
        mDialog.getWindow().setWindowAnimations(R.style.bottom_up_animation);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard appear for the search box inside
        // the AlertDialog.
        mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // achievementInfoLists starts as the same list object as achievementInfos, not a copy. The
        // search listener replaces it with a new filtered list, and the click handler indexes
        // whichever list is current, so positions match the rows on screen.
        Comment.achievementInfoLists = Comment.achievementInfos;
        if (this.name.equals("1")) {
            CounterManAdapter adapter = new CounterManAdapter(SalesOrderActivity.this, Comment.achievementInfoLists);
            lvSelect.setAdapter(adapter);
        }
        edtSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // Case-sensitive substring match over staff name, staff code and department name
                // joined together; empty text matches every row. For example, typing 01 keeps any
                // staff whose joined text contains 01. Matching always starts from the full
                // Comment.achievementInfos, so deleting characters widens the result again.
                achievementList = new ArrayList<AchievementInfo>();
                if (SalesOrderActivity.this.name.equals("1")) {
                    for (int i = 0; i < Comment.achievementInfos.size(); i++) {
                        if ((Comment.achievementInfos.get(i).getStaffName().toString() + Comment.achievementInfos.get(i).getStaffCode() + Comment.achievementInfos.get(i).getOrganizationName()).indexOf(
                                edtSearch.getText().toString()) >= 0) {
                            achievementList.add(Comment.achievementInfos.get(i));
                        }
                    }
                    Comment.achievementInfoLists = achievementList;
                    CounterManAdapter adapter = new CounterManAdapter(SalesOrderActivity.this, Comment.achievementInfoLists);
                    lvSelect.setAdapter(adapter);
                }
            }
        });
        lvSelect.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int postion, long arg3) {
                if (SalesOrderActivity.this.name.equals("1")) {
                    // isSubSalesman decides the target: an area-group pick stores the staff name,
                    // a salesman pick stores the staff ID.
                    if (isSubSalesman) {
                        tvSubSalesMan.setText(Comment.achievementInfoLists.get(postion).getStaffName());
                        mSubSalesman = Comment.achievementInfoLists.get(postion).getStaffName();
                    } else {
                        tvStaff.setText(Comment.achievementInfoLists.get(postion).getStaffName());
                        mStaffId = Comment.achievementInfoLists.get(postion).getStaffID();
                    }
                    // Empties the current list after a pick. When no search text was typed, this
                    // is the same object as Comment.achievementInfos, so that list is emptied too.
                    Comment.achievementInfoLists.clear();
                    mDialog.dismiss();
                }

            }
        });
    }

    /**
     * 日历控件初始化
     */
    @SuppressLint("SimpleDateFormat")
    private void initData() {
        //日期控件初始化
        mTimePickerInfo = new TimePickerInfo(this, TimePickerInfo.Type.YEAR_MONTH_DAY);
        //循环滚动
        mTimePickerInfo.setCyclic(true);
        //点击日期控件外侧关闭
        mTimePickerInfo.setCancelable(true);

        //日期选择监听回调事件
        mTimePickerInfo.setOnTimeSelectListener(new TimePickerInfo.OnTimeSelectListener() {
            // Receives the chosen date. mStartOrEndDate, set by whichever date field was tapped,
            // decides which string and label are updated.
            @Override
            public void onTimeSelect(Date date) {
                // Uses yyyy-MM-dd, the pattern the date fields parse when reopening the picker and
                // the form sent as BeginTime and EndTime.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                //开始日期
                if (mStartOrEndDate) {
                    mDateStart = date;
                    mStartDate = simpleDateFormat.format(mDateStart);
                    //动态的开始日期赋值
                    mStartDateTxt.setText(mStartDate);
                } else {
                    //结束日期
                    mDateEnd = date;
                    mEndDate = simpleDateFormat.format(mDateEnd);
                    //动态的结束日期赋值
                    mEndDateTxt.setText(mEndDate);
                }
            }
        });
    }

    /**
     * 初始化抽屉布局
     */
    private void initDrawerLayout() {
        //添加布局到抽屉布局中
        mDrawerLayout.setContentLayout(mDrawerLayoutView);
        // Touch sizes are dp values converted by dip2px: 500dp when open and 0 when closed. At a
        // density of 3.0 the open size is 1500 pixels.
        mDrawerLayout.setTouchSizeOfOpened(dip2px(this, 500));
        mDrawerLayout.setTouchSizeOfClosed(dip2px(this, 0));
        //如果为true，则直接绘制内容布局，而不通过由内容布局的rootView建立的缓存绘制。 这会带来一些效率
        mDrawerLayout.setOpaqueWhenTranslating(true);
        //将抽屉布局关闭方式设置为false，单击是抽屉布局的右边控件打开抽屉布局，抽屉布局必须通过抽屉布局的关闭按钮进行关闭
        mDrawerLayout.setOpennable(false);
        //当从上到下拉动时，上方悬停的高度
        float density = getResources().getDisplayMetrics().density;
        // Rounds 50dp to pixels the same way dip2px does. At a density of 2.75, 137.5 plus 0.5
        // truncates to 138.
        int padding = (int) (50 * density + 0.5f);
        mDrawerLayout.setDrawerEmptySize(padding);
        // Only the two end callbacks act: they record whether the drawer is open, which
        // onBackPressed and onKeyDown read.
        mDrawerLayout.setDrawerCallback(new GenericDrawerLayout.DrawerCallback() {

            @Override
            public void onTranslating(int direction, float fraction, float currentSize) {
                // translating...
            }

            @Override
            public void onStartOpen() {
                // start opening
            }

            @Override
            public void onStartClose() {
                // start closing
            }

            @Override
            public void onPreOpen() {
                // pre open
            }

            @Override
            public void onEndOpen() {
                // end opened
                mDrawerLayoutStatus = true;
            }

            @Override
            public void onEndClose() {
                // end closed
                mDrawerLayoutStatus = false;
            }
        });
    }

    /**
     * Caches a row's views in the view tag so recycled rows skip the lookups.
     */
    private static class ViewHolder {
        //业务单据的客户姓名
        public TextView clientName;
        //业务单据的日期
        public TextView date;
        //业务单据的部门名称
        public TextView department;
        //业务员
        public TextView salesman;
        //区域组
        public TextView subsalesman;
        //业务单据的单据类型
        public TextView billsType;
        //小计
        public TextView littleCount;
        /**
         * Holds the discount and goods amounts in one bracketed text. For a discount of 1.5 and
         * goods of 100 it reads (舍零￥1.50;货款￥100.00).
         */
        public TextView mElse;//(舍零￥0.00;货款￥0.00)
    }

    /**
     * 请求订单销售单合计
     */
    private void requestSaleOrderTotal() {
        /*准备对参数进行存储，方便后续使用*/
        mRequestParam = new ArrayList<NameValuePair>();
        //对订单销售列表操作
        mRequestParam.add(new BasicNameValuePair("Action", "GetOrderSalesReportTotal"));
        // Runs on a worker thread and waits on client.post, so results return only through
        // mHandler messages. The field mRequestParam is replaced with a fresh list on every call,
        // and IsTotalFlg 0 asks for the totals row.
        mRequestParam.add(new BasicNameValuePair("AccountCode", mAccountCode));
        mRequestParam.add(new BasicNameValuePair("UserCode", mUserCode));
        mRequestParam.add(new BasicNameValuePair("UserPassword", mPassword));
        mRequestParam.add(new BasicNameValuePair("SessionKey", mSessionKey));
        //客户名称
        mRequestParam.add(new BasicNameValuePair("CustomerName", mCustomerName));
        //开始时间
        mRequestParam.add(new BasicNameValuePair("BeginTime", mStartDate));
        //结束时间
        mRequestParam.add(new BasicNameValuePair("EndTime", mEndDate));
        //联系方式
        mRequestParam.add(new BasicNameValuePair("Telephone", mTelephone));
        //客户地址
        mRequestParam.add(new BasicNameValuePair("Address", mCustomerAddress));
        //发票类型
        mRequestParam.add(new BasicNameValuePair("InvoiceType", String.valueOf(mInvoiceTypeId)));

        //0:获取合计条目，1:获取详细列表
        mRequestParam.add(new BasicNameValuePair("IsTotalFlg", String.valueOf(0)));
        //部门
        mRequestParam.add(new BasicNameValuePair("OrganizationCode", mOrganizationCode));
        //业务员
        mRequestParam.add(new BasicNameValuePair("StaffID", mStaffId + ""));
        //区域组
        mRequestParam.add(new BasicNameValuePair("SubSalesMan", mSubSalesman));
        //状态
        int status = mCorrectCheck ? 1 : 0;
        // The committed filter state becomes 1 when true and 0 when false.
        mRequestParam.add(new BasicNameValuePair("Status", String.valueOf(status)));
        String result = "";
        try {
            result = client.post(String.format("http://%s:%s/WebService/SMD/DKSMD.aspx", mServerAddressIp, mServerAddressPort), mRequestParam, this);
            // A null reply is turned into an exception so it takes the same what=1 error path as a
            // network failure.
            if (result == null) {
                throw new IOException("no reply");
            }
            //将结果交给Handler在主线程处理
            Bundle bundle = new Bundle();
            bundle.putString("result", result);
            Message msg = new Message();
            msg.what = 0;
            msg.setData(bundle);
            // what=0 carries the totals reply to the handler on the main thread.
            mHandler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
            Bundle bundle = new Bundle();
            bundle.putString("result", "网络连接异常");
            Message msg = new Message();
            // what=1 is the error message shared by both requests; the handler shows its text as a
            // toast.
            msg.what = 1;
            msg.setData(bundle);
            mHandler.sendMessage(msg);
        }
    }

    /*
     * async task handler
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        // Runs on the main thread, because the Handler is created while the activity object is
        // constructed and binds to that thread's looper. Message 0 is the totals reply, 1 an error
        // text, and 2 the detail reply.
        @Override
        public void handleMessage(android.os.Message msg) {

            //有查询结果前先隐藏无数据界面
            mRlSalesOrderFramekuchun.setVisibility(View.GONE);

            String result;
            JSONObject mJsonObject = null;
            switch (msg.what) {

                case 0:
                    //合计请求结果
                    result = msg.getData().getString("result");
                    try {
                        mJsonObject = new JSONObject(result);
                        // optInt returns 0 when Status is missing, so a reply without it takes the
                        // success branch.
                        int Status = mJsonObject.optInt("Status");
                        String Message = mJsonObject.optString("Message");
                        if (Status == 0) {
                            //结果集
                            JSONArray optJSONArray = mJsonObject.optJSONArray("Result");

                            // An empty totals result ends the chain: the detail request is not
                            // sent and the empty layout replaces the list.
                            if (null == optJSONArray || optJSONArray.length() <= 0) {
                                AlertAnimateUtil.alertShow(SalesOrderActivity.this,"提示", "未找到匹配结果");
                                //没有查询结果时，该界面可见
                                mRlSalesOrderFramekuchun.setVisibility(View.VISIBLE);
                                //隐藏订单列表
                                mSalesOrderList.setVisibility(View.GONE);
                                ProcessDialogUtils.closeProgressDilog();
                            } else {

                                // These defaults show as 0.00 when a key is absent. df prints
                                // exactly two decimals without grouping, so 1234.5 shows as
                                // 1234.50.
                                double GoodsAmount = 0.00;
                                double DiscountAmount = 0.00;
                                double TotalAmount = 0.00;

                                // Only the first result element is read for the three header
                                // amounts.
                                JSONObject object = (JSONObject) optJSONArray.opt(0);
                                //结果金钱显示

                                if (object.has("GoodsAmount")) {
                                    //货款金额
                                    GoodsAmount = object.optDouble("GoodsAmount");
                                }
                                mCargo.setText("￥" + df.format(GoodsAmount));

                                if (object.has("DiscountAmount")) {
                                    //折扣金额
                                    DiscountAmount = object.optDouble("DiscountAmount");
                                }
                                mAbandonZeroMoney.setText("￥" + df.format(DiscountAmount));

                                if (object.has("TotalAmount")) {
                                    //合计金额
                                    TotalAmount = object.optDouble("TotalAmount");
                                }
                                mTotalMoney.setText("￥" + df.format(TotalAmount));

                                //进行单独线程处理不阻塞页面
                                new Thread() {

                                    @Override
                                    public void run() {
                                        // The detail request starts only after the header amounts
                                        // are set, and the progress dialog is left open for it to
                                        // close.
                                        requestSaleOrderDetail();
                                    }
                                }.start();
                            }
                        } else if (Status == -4 || Status == -990 || Status == -3 || Status == -2) {
                            //异常登录
                            AlertAnimateUtil.showReLoginDialog(SalesOrderActivity.this, "异常登录", Message);
                            ProcessDialogUtils.closeProgressDilog();
                        } else {
                            ToastUtil.showShortToast(getApplicationContext(), Message);
                            ProcessDialogUtils.closeProgressDilog();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ProcessDialogUtils.closeProgressDilog();
                    }
                    break;
                // Error text from either request; closing the progress dialog here ends the chain.
                case 1:
                    result = msg.getData().getString("result");
                    ToastUtil.showShortToast(getApplicationContext(), result);
                    ProcessDialogUtils.closeProgressDilog();
                    break;
                case 2:
                    /*对销售详细情况判断*/
                    //销售订单列表请求结果
                    result = msg.getData().getString("result");
                    try {
                        mJsonObject = new JSONObject(result);
                        int Status = mJsonObject.optInt("Status");
                        String Message = mJsonObject.optString("Message");
                        if (Status == 0) {
                            //结果集
                            JSONArray optJSONArray = mJsonObject.optJSONArray("Result");

                            // An empty detail result shows the empty layout and hides the list;
                            // mSaleOrderDetailList is left unchanged.
                            if (null == optJSONArray || optJSONArray.length() <= 0) {
                                AlertAnimateUtil.alertShow(SalesOrderActivity.this, "提示","未找到匹配结果");
                                //没有查询结果时，该界面可见
                                mRlSalesOrderFramekuchun.setVisibility(View.VISIBLE);
                                //隐藏订单列表
                                mSalesOrderList.setVisibility(View.GONE);
                            } else {
                                // A new list replaces the old one, so rows do not build up across
                                // searches.
                                mSaleOrderDetailList = new ArrayList<SaleOrderDetail>();
                                //获取销售单据信息
                                for (int i = 0; i < optJSONArray.length(); i++) {
                                    // String fields below are read with optString, which gives an
                                    // empty string when a key is missing.
                                    JSONObject innerObject = optJSONArray.optJSONObject(i);
                                    //发票编号
                                    int InvoiceID = innerObject.optInt("InvoiceID");
                                    //发票单号
                                    String InvoiceNo = innerObject.optString("InvoiceNo");
                                    //发票类型
                                    String InvoicesTypeName = innerObject.optString("InvoicesTypeName");
                                    //销售类型
                                    String OrderSalesTypeName = innerObject.optString("OrderSalesTypeName");
                                    //客户名称
                                    String CustomerName = innerObject.optString("CustomerName");
                                    //客户代码
                                    String CustomerCode = innerObject.optString("CustomerCode");
                                    //联系人
                                    String Contacts = innerObject.optString("Contacts");
                                    //联系方式
                                    String Telephone = innerObject.optString("Telephone");

                                    //货款合计
                                    double GoodsAmount = 0;
                                    // Each amount stays 0 when its key is absent. A value that is
                                    // present but not numeric makes optDouble return NaN, which df
                                    // then formats as its NaN symbol.
                                    if (innerObject.has("GoodsAmount")) {
                                        GoodsAmount = innerObject.optDouble("GoodsAmount");
                                    }

                                    //折扣合计
                                    double DiscountAmount = 0;
                                    if (innerObject.has("DiscountAmount")) {
                                        DiscountAmount = innerObject.optDouble("DiscountAmount");
                                    }

                                    //标准总计
                                    double MarkedPriceAmount = 0;
                                    if (innerObject.has("MarkedPriceAmount")) {
                                        MarkedPriceAmount = innerObject.optDouble("MarkedPriceAmount");
                                    }

                                    //附加费
                                    double FeeAmount = 0;
                                    if (innerObject.has("FeeAmount")) {
                                        FeeAmount = innerObject.optDouble("FeeAmount");
                                    }

                                    //已收订金
                                    double DepositReceivedAmount = 0;
                                    if (innerObject.has("DepositReceivedAmount")) {
                                        DepositReceivedAmount = innerObject.optDouble("DepositReceivedAmount");
                                    }

                                    //本次收款
                                    double ReceivableAmount = 0;
                                    if (innerObject.has("ReceivableAmount")) {
                                        ReceivableAmount = innerObject.optDouble("ReceivableAmount");
                                    }

                                    //合计
                                    double TotalAmount = 0;
                                    if (innerObject.has("TotalAmount")) {
                                        TotalAmount = innerObject.optDouble("TotalAmount");
                                    }

                                    //合计
                                    double AccountReceivableAmount = 0;
                                    if (innerObject.has("AccountReceivableAmount")) {
                                        AccountReceivableAmount = innerObject.optDouble("AccountReceivableAmount");
                                    }

                                    //合计
                                    double mToSalesAmount = 0;
                                    if (innerObject.has("ToSalesAmount")) {
                                        mToSalesAmount = innerObject.optDouble("ToSalesAmount");
                                    }

                                    //实销数量
                                    double mToFactSalesAmount = 0;
                                    if (innerObject.has("ToFactSalesAmount")) {
                                        mToFactSalesAmount = innerObject.optDouble("ToFactSalesAmount");

                                    }

                                    //使用订金
                                    double mUseEarnestAmount = 0;
                                    if (innerObject.has("UseEarnestAmount")) {
                                        mUseEarnestAmount = innerObject.optDouble("UseEarnestAmount");

                                    }

                                    //不使用订金
                                    double mTotalEarnestAmount = 0;
                                    if (innerObject.has("TotalEarnestAmount")) {
                                        mTotalEarnestAmount = innerObject.optDouble("TotalEarnestAmount");

                                    }

                                    //合计
                                    double mReceivableSum = 0;
                                    if (innerObject.has("ReceivableSum")) {
                                        mReceivableSum = innerObject.optDouble("ReceivableSum");
                                    }

                                    //出账日期
                                    String AccountDate = "";
                                    // The date is passed to CommonUtil.commonDateConverter only
                                    // when it is non-empty, so a missing or blank date shows as
                                    // empty text.
                                    if (innerObject.has("AccountDate")) {
                                        AccountDate = innerObject.optString("AccountDate");
                                        if (!TextUtils.isEmpty(AccountDate)) {
                                            AccountDate = CommonUtil.commonDateConverter(AccountDate);
                                        }

                                    }

                                    //部门名称
                                    String OrganizationName = "";
                                    if (innerObject.has("OrganizationName")) {
                                        OrganizationName = innerObject.optString("OrganizationName");
                                    }

                                    //业务员
                                    String StaffName = "";
                                    if (innerObject.has("StaffName")) {
                                        StaffName = innerObject.optString("StaffName");
                                    }
                                    //区域组
                                    String SubSalesMan = innerObject.optString("SubSalesMan");

                                    // One SaleOrderDetail is built per row. getView later reads
                                    // customer, date, department, staff, area group, type and
                                    // three amounts back from it.
                                    SaleOrderDetail mSaleOrderDetail = new SaleOrderDetail();
                                    mSaleOrderDetail.setInvoiceId(InvoiceID);
                                    mSaleOrderDetail.setInvoiceNo(InvoiceNo);
                                    mSaleOrderDetail.setInvoiceType(InvoicesTypeName);
                                    mSaleOrderDetail.setOrderSalesTypeName(OrderSalesTypeName);
                                    mSaleOrderDetail.setCustomerName(CustomerName);
                                    mSaleOrderDetail.setCustomerCode(CustomerCode);
                                    mSaleOrderDetail.setContacts(Contacts);
                                    mSaleOrderDetail.setTelephone(Telephone);

                                    //货款合计
                                    mSaleOrderDetail.setGoodsAmount(GoodsAmount);
                                    //折扣合计
                                    mSaleOrderDetail.setDiscountAmount(DiscountAmount);
                                    //标准总计
                                    mSaleOrderDetail.setMarkedPriceAmount(MarkedPriceAmount);
                                    //附加费
                                    mSaleOrderDetail.setFeeAmount(FeeAmount);
                                    //已收订金
                                    mSaleOrderDetail.setDepositReceivedAmount(DepositReceivedAmount);
                                    //本次收款
                                    mSaleOrderDetail.setReceivableAmount(ReceivableAmount);
                                    //合计
                                    mSaleOrderDetail.setTotalAmount(TotalAmount);

                                    //合计
                                    mSaleOrderDetail.setAccountReceivableAmount(AccountReceivableAmount);
                                    //合计
                                    mSaleOrderDetail.setToSalesAmount(mToSalesAmount);

                                    //实销数量
                                    mSaleOrderDetail.setToFactSalesAmount(mToFactSalesAmount);

                                    //使用订金
                                    mSaleOrderDetail.setUnUseEarnestAmount(mUseEarnestAmount);

                                    //不使用订金
                                    mSaleOrderDetail.setTotalEarnestAmount(mTotalEarnestAmount);

                                    //合计
                                    mSaleOrderDetail.setReceivableSum(mReceivableSum);

                                    //出账日期
                                    mSaleOrderDetail.setAccountDate(AccountDate);
                                    //部门名称
                                    mSaleOrderDetail.setOrganizationName(OrganizationName);
                                    //业务员
                                    mSaleOrderDetail.setStaffName(StaffName);
                                    //区域组
                                    mSaleOrderDetail.setSubSalesMan(SubSalesMan);

                                    mSaleOrderDetailList.add(mSaleOrderDetail);
                                }
                                //对适配器进行处理
                                setAdapter();
                            }
                        } else if (Status == -4 || Status == -990 || Status == -3 || Status == -2) {
                            //异常登录
                            AlertAnimateUtil.showReLoginDialog(SalesOrderActivity.this, "异常登录", Message);
                        } else {
                            ToastUtil.showShortToast(getApplicationContext(), Message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Closes the progress dialog on every detail outcome, including a logged
                    // JSONException, ending the load chain.
                    ProcessDialogUtils.closeProgressDilog();
                    break;

                default:
                    break;
            }

        }
    };

    /**
     * Loads departments for the department picker with empty name and code filters, parses them
     * into AchievementInfo rows, and opens showDialog().
     */
    private void baseinfo() {
        ProcessDialogUtils.showProcessDialog(this);
        // 请求参数
        RequestParams params = new RequestParams();
        params.put("Action", "GetOrganizationDataSource");
        params.put("AccountCode", mAccountCode);
        params.put("UserCode", mUserCode);
        params.put("UserPassword", mPassword);
        params.put("SessionKey", mSessionKey);
        params.put("OrganizationName", "");
        params.put("OrganizationCode", "");
        String url = String.format("http://%s:%s/WebService/SMD/DKSMD.aspx", mServerAddressIp, mServerAddressPort);
        client.post(url, params, new AsyncHttpResponseHandler(SalesOrderActivity.this) {
            // This handler-local list shadows the activity field of the same name, so department
            // rows are kept apart from that field.
            private ArrayList<AchievementInfo> listDataAchievementInfos;

            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                listDataAchievementInfos = new ArrayList<AchievementInfo>();
                try {
                    JSONObject json = new JSONObject(content);
                    // Status handling is the same as the staff request: 0 parses and shows, the
                    // listed codes ask for re-login, and any other code shows a toast with the
                    // Message.
                    if (json.getInt("Status") == 0) {
                        JSONArray array = new JSONArray(json.getString("Result"));

                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonObject = new JSONObject(array.getString(i));
                            AchievementInfo achievementInfo = new AchievementInfo();
                            achievementInfo.setOrganizationID(jsonObject.getInt("OrganizationID"));
                            achievementInfo.setOrganizationCode(jsonObject.getString("OrganizationCode"));
                            achievementInfo.setOrganizationName(jsonObject.getString("OrganizationName"));
                            // OrganizationFullName is read with getString, so a reply missing it
                            // throws JSONException and no list is shown.
                            achievementInfo.setOrganizationFullName(jsonObject.getString("OrganizationFullName"));
                            listDataAchievementInfos.add(achievementInfo);
                        }
                        Comment.achievementInfos = listDataAchievementInfos;
                        showDialog();
                    } else if (json.getInt("Status") == -4 || json.getInt("Status") == -990 || json.getInt("Status") == -3 || json.getInt("Status") == -2) {
                        AlertAnimateUtil.showReLoginDialog(SalesOrderActivity.this, "异常登录", json.getString("Message"));
                    } else {
                        ToastUtil.showShortToast(SalesOrderActivity.this, json.getString("Message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ProcessDialogUtils.closeProgressDilog();
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                ToastUtil.showShortToast(SalesOrderActivity.this, "网络异常");
                ProcessDialogUtils.closeProgressDilog();
            }
        });
    }

    /**
     * Department picker: lists Comment.achievementInfos through AchievementAdapter, filters the
     * rows by search text, and stages the picked code.
     */
    @SuppressLint("InflateParams")
    private void showDialog() {
        if (mDialog == null) {
            mDialog = new AlertDialog.Builder(this).create();
        }
        mDialog.setCanceledOnTouchOutside(false);
        View alertview = LayoutInflater.from(this).inflate(R.layout.dialog_choose, null);
        mDialog.show();
        mDialog.setContentView(alertview);
        mDialog.getWindow().setGravity(Gravity.CENTER);
        mDialog.getWindow().setLayout(getWindowManager().getDefaultDisplay().getWidth(), getWindowManager().getDefaultDisplay().getHeight());
        mDialog.setCanceledOnTouchOutside(true);
        ListView lvSelect = (ListView) alertview.findViewById(R.id.select_list);
        EditText edtSearch = (EditText) alertview.findViewById(R.id.et_search);
        mDialog.getWindow().setWindowAnimations(R.style.bottom_up_animation);
        mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // Same shared-object start as in showDialog(String): the list shown at first is the full
        // list itself.
        Comment.achievementInfoLists = Comment.achievementInfos;
        lvSelect.setAdapter(new AchievementAdapter(SalesOrderActivity.this, Comment.achievementInfoLists));
        edtSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // Substring match over department name, full name and code joined together; empty
                // text keeps all rows.
                achievementList = new ArrayList<AchievementInfo>();

                for (int i = 0; i < Comment.achievementInfos.size(); i++) {
                    if ((Comment.achievementInfos.get(i).getOrganizationName().toString() + Comment.achievementInfos.get(i).getOrganizationFullName().toString() + Comment.achievementInfos
                            .get(i).getOrganizationCode().toString()).indexOf(edtSearch.getText().toString()) >= 0) {
                        achievementList.add(Comment.achievementInfos.get(i));
                    }
                }
                Comment.achievementInfoLists = achievementList;
                AchievementAdapter adapter = new AchievementAdapter(SalesOrderActivity.this, Comment.achievementInfoLists);
                lvSelect.setAdapter(adapter);

            }
        });
        lvSelect.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int postion, long arg3) {
                tvOrganization.setText(Comment.achievementInfoLists.get(postion).getOrganizationName().toString());
                // The code is only staged; confirm moves it into mOrganizationCode, so closing the
                // drawer without confirming leaves the requests unchanged.
                mTempOrganizationCode = Comment.achievementInfoLists.get(postion).getOrganizationCode();
                Comment.baseInfos.clear();
                mDialog.dismiss();
            }
        });
    }

    /**
     * dip px 单位转换
     *
     * @param context
     * @param dpValue
     * @return
     */
    private int dip2px(Context context, float dpValue) {
        // Converts dp to pixels by multiplying by the density, then rounds to nearest by adding
        // 0.5 before truncating. For example, 500dp at a density of 2.0 gives 1000.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 关闭虚拟键盘
     *
     * @param view
     */
    private void closeInputMethod(View view) {
        // HIDE_NOT_ALWAYS hides the keyboard unless it was forced open; the tapped view supplies
        // the window token.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // 关闭软键盘
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Second step of the load chain, started by the handler after a non-empty totals reply. It
     * sends the same committed filters with IsTotalFlg 1 and posts the reply as what=2, or an
     * error text as what=1. It runs on a worker thread because client.post waits for the reply.
     */
    private void requestSaleOrderDetail() {
        /*准备对参数进行存储，方便后续使用*/
        mRequestParam = new ArrayList<NameValuePair>();
        //对订单销售列表操作
        mRequestParam.add(new BasicNameValuePair("Action", "GetOrderSalesReportList"));
        mRequestParam.add(new BasicNameValuePair("AccountCode", mAccountCode));
        mRequestParam.add(new BasicNameValuePair("UserCode", mUserCode));
        mRequestParam.add(new BasicNameValuePair("UserPassword", mPassword));
        mRequestParam.add(new BasicNameValuePair("SessionKey", mSessionKey));
        //客户名称
        mRequestParam.add(new BasicNameValuePair("CustomerName", mCustomerName));
        //联系方式
        mRequestParam.add(new BasicNameValuePair("Telephone", mTelephone));
        //客户地址
        mRequestParam.add(new BasicNameValuePair("Address", mCustomerAddress));

        //开始时间
        mRequestParam.add(new BasicNameValuePair("BeginTime", mStartDate));
        //结束时间
        mRequestParam.add(new BasicNameValuePair("EndTime", mEndDate));
        //部门
        mRequestParam.add(new BasicNameValuePair("OrganizationCode", mOrganizationCode));

        //业务员
        mRequestParam.add(new BasicNameValuePair("StaffID", mStaffId + ""));
        mRequestParam.add(new BasicNameValuePair("SubSalesMan", mSubSalesman));

        //发票类型
        mRequestParam.add(new BasicNameValuePair("InvoiceType", String.valueOf(mInvoiceTypeId)));
        //状态
        int status = mCorrectCheck ? 1 : 0;
        mRequestParam.add(new BasicNameValuePair("Status", String.valueOf(status)));
        //1:获取详细列表
        mRequestParam.add(new BasicNameValuePair("IsTotalFlg", String.valueOf(1)));

        String result = "";
        try {
            result = client.post(String.format("http://%s:%s/WebService/SMD/DKSMD.aspx", mServerAddressIp, mServerAddressPort), mRequestParam, this);
            if (result == null) {
                throw new IOException("no reply");
            }
            //将结果交给Handler在主线程处理
            Bundle bundle = new Bundle();
            bundle.putString("result", result);
            Message msg = new Message();
            // what=2 sends the reply to the detail parser in mHandler.
            msg.what = 2;
            msg.setData(bundle);
            mHandler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
            Bundle bundle = new Bundle();
            bundle.putString("result", "网络连接异常");
            Message msg = new Message();
            msg.what = 1;
            msg.setData(bundle);
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Shows the list, adds back the totals header that the confirm button removed, and installs a
     * new adapter over mSaleOrderDetailList. The header is added before setAdapter, which older
     * Android versions require.
     */
    private void setAdapter() {
        //设置订单列表可见
        mSalesOrderList.setVisibility(View.VISIBLE);
        //添加列表头部(确定查询时会先移除)
        mSalesOrderList.addHeaderView(mSalesOrderListHead);

        //去除分隔线
        mSalesOrderList.setDividerHeight(0);
        //去除滚动条
        mSalesOrderList.setVerticalScrollBarEnabled(false);
        // 订单列表适配器的展示
        mSalesOrderList.setAdapter(new BaseAdapter() {

            // Inflates a row only when no recycled view is given. Every field is then set again,
            // since a recycled row still carries the previous record's text.
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder viewHolder;
                View view;
                if (convertView == null) {
                    viewHolder = new ViewHolder();
                    view = View.inflate(getApplicationContext(), R.layout.activity_sales_order_detail_list_item_layout, null);
                    //客户名称
                    viewHolder.clientName = (TextView) view.findViewById(R.id.tv_sales_order_detail_list_item_client_name);
                    //日期
                    viewHolder.date = (TextView) view.findViewById(R.id.tv_sales_order_detail_list_item_date);
                    //部门名称
                    viewHolder.department = (TextView) view.findViewById(R.id.tv_sales_order_detail_list_item_department_edit);
                    //业务员
                    viewHolder.salesman = (TextView) view.findViewById(R.id.tv_sales_order_detail_list_item_salesman_edit);
                    //区域
                    viewHolder.subsalesman = (TextView) view.findViewById(R.id.tv_subsalesman);
                    //单据类型
                    viewHolder.billsType = (TextView) view.findViewById(R.id.tv_sales_order_detail_list_item_bills_type_edit);
                    //小计
                    viewHolder.littleCount = (TextView) view.findViewById(R.id.tv_sales_order_detail_list_item_little_count_edit);
                    //折扣合计货款合计
                    viewHolder.mElse = (TextView) view.findViewById(R.id.tv_sales_order_detail_list_item_else);
                    view.setTag(viewHolder);
                } else {
                    view = convertView;
                    viewHolder = (ViewHolder) view.getTag();
                }

                //将数据进行传输
                //客户名称
                viewHolder.clientName.setText(mSaleOrderDetailList.get(position).getCustomerName() + "");
                //出账日期
                viewHolder.date.setText(mSaleOrderDetailList.get(position).getAccountDate() + "");
                //部门名称
                viewHolder.department.setText(mSaleOrderDetailList.get(position).getOrganizationName() + "");
                //业务员
                viewHolder.salesman.setText(mSaleOrderDetailList.get(position).getStaffName() + "");
                //区域组
                viewHolder.subsalesman.setText(mSaleOrderDetailList.get(position).getSubSalesMan());
                //发票类型
                viewHolder.billsType.setText(mSaleOrderDetailList.get(position).getInvoiceType() + "");
                //合计金额
                viewHolder.littleCount.setText(df.format(mSaleOrderDetailList.get(position).getTotalAmount()) + "");
                //折扣合计货款合计
                viewHolder.mElse.setText("(舍零￥" + df.format(mSaleOrderDetailList.get(position).getDiscountAmount()) + ";货款￥" + df.format(mSaleOrderDetailList.get(position).getGoodsAmount()) + ")");
                return view;
            }

            @Override
            public long getItemId(int position) {
                // Items have no ids, and getItem returns the position itself; the click handler
                // reads mSaleOrderDetailList directly instead.
                return 0;
            }

            @Override
            public Object getItem(int position) {
                return position;
            }

            @Override
            public int getCount() {
                // The count follows the current list; the ListView places header rows above these.
                return mSaleOrderDetailList.size();
            }
        });
    }

    /**
     * 停止刷新和加载并更新刷新时间
     */
    private void onLoad() {
        // Stops both XListViewNew indicators and stamps the refresh time with
        // CommonUtil.getCurrentDateTime.
        mSalesOrderList.stopRefresh();
        mSalesOrderList.stopLoadMore();
        String currentDateTime = CommonUtil.getCurrentDateTime();
        mSalesOrderList.setRefreshTime(currentDateTime);
    }
}
