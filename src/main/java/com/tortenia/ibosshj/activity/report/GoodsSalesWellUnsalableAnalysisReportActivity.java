/*
 * Shows a ranked report of best- and slow-selling goods. A slide-out filter drawer collects goods
 * name, unique code, brand, a date range, a sort type and four grouping flags, and initData posts
 * them to the DKSMD.aspx web service. Each row of the response goes into goodsSalesList with a
 * rank equal to its position, and PageModel then slices that list into pages of 20.
 * goodsSalesPagingList receives those pages one at a time as the user pulls to load more, so
 * paging after the first request happens on the device. Pull-to-refresh and the drawer's query
 * button both clear the lists, reset mPage to 1 and run initData again. Tapping the brand field
 * fetches brands into the shared Comment holder and opens a searchable picker whose choice sets
 * brandId.
 */
package com.tortenia.ibosshj.activity.report;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.activity.common.IBossBaseActivity;
import com.tortenia.ibosshj.adapter.InventoryAdapter;
import com.tortenia.ibosshj.adapters.GoodsSalesWellUnsalableAdapter;
import com.tortenia.ibosshj.constant.Comment;
import com.tortenia.ibosshj.model.BrandInfo;
import com.tortenia.ibosshj.model.GoodsSalesWellUnsalableModel;
import com.tortenia.ibosshj.model.PageModel;
import com.tortenia.ibosshj.model.TimePickerInfo;
import com.tortenia.ibosshj.net.AsyncHttpResponseHandler;
import com.tortenia.ibosshj.net.RequestParams;
import com.tortenia.ibosshj.utils.AlertAnimateUtil;
import com.tortenia.ibosshj.utils.CommonUtil;
import com.tortenia.ibosshj.utils.NumberUtil;
import com.tortenia.ibosshj.utils.ProcessDialogUtils;
import com.tortenia.ibosshj.utils.ToastUtil;
import com.tortenia.ibosshj.utils.XListViewNew;
import com.tortenia.ibosshj.view.GenericDrawerLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//商品畅销滞销分析
public class GoodsSalesWellUnsalableAnalysisReportActivity extends IBossBaseActivity implements XListViewNew.IXListViewListener {
    private TextView tvTitle;
    private LinearLayout llRight;
    private ImageView ivLeft;
    /**
     * Holds the filter panel inflated in findViewById. It is toggled by llRight, btnClose and a
     * query that passes validation, and its open state is copied into isOpen by the drawer
     * callbacks.
     */
    private GenericDrawerLayout mDrawerlayout;
    private TextView btnClose, btnSure, btnReset;
    private EditText edtProductName, edtOnlyCode;
    private TextView tvBrandName, tvStartDate, tvEndDate;
    private RadioGroup rgSortMethod;
    private RadioButton rbSalesQuantity, rbSalesAmount, rbSalesTimes;
    private CheckBox cbColorNumber, cbGrade, cbSpecification, cbChannel;
    private RelativeLayout rlNoData;
    private TextView tvNodata;

    // 侧滑栏是否打开
    private boolean isOpen;
    /**
     * Pull-down refresh and pull-up load-more on this list call onRefresh and onLoadMore, and
     * onLoad must run after either one finishes so the list's indicators stop.
     */
    private XListViewNew goodsSalesLstView;
    private int mPage = 1; // 分页加载，页数
    /**
     * Rows per page, set to 20 in initContentView; sent as PageSize and used by onLoadMore to
     * decide whether another page exists.
     */
    private int pageNumber;
    private GoodsSalesWellUnsalableAdapter adapter;
    // 是否是最后一页
    private boolean isLastPage;

    /**
     * Every row of the latest non-empty response, in server order; replaced by a new list on each
     * non-empty result and cleared before a new query or refresh.
     */
    private List<GoodsSalesWellUnsalableModel> goodsSalesList;
    /**
     * The rows the adapter shows: page 1 after a load, then one more page appended per load-more,
     * so it grows towards the full goodsSalesList.
     */
    private List<GoodsSalesWellUnsalableModel> goodsSalesPagingList;
    /**
     * Pages goodsSalesList in slices of 20; rebuilt on each non-empty result and read by
     * onLoadMore with the current mPage.
     */
    private PageModel pm;

    // 筛选
    private String goodsName, onlyCode, sortType, brandId, kindCode, startDate, endDate;
    /**
     * Grouping flags sent to the server as "1" when the matching checkbox is ticked and "0"
     * otherwise; all four start at "0".
     */
    private String colorNumberFlag, specificationFlag, gradeFlag, channelFlag;
    private Date start;
    private Date end;

    // 弹出框
    private AlertDialog mDialog;
    /**
     * List and search box of the current picker dialog; both are bound again each time showDialog
     * inflates a fresh content view.
     */
    private ListView lvDialogSelect;
    private EditText etDialogSearch;
    // 时间
    private TimePickerInfo mTimePickerInfo;
    private long mCurrentTimeMillis;
    private boolean isStartDate, isEndDate; // 判断是否选择了日期

    // 品牌
    private List<BrandInfo> brandInfosList = new ArrayList<BrandInfo>();
    /**
     * Brands whose name contains the picker's search text; rebuilt on every keystroke and
     * published as Comment.brandLists, which item clicks index into.
     */
    private List<BrandInfo> brandListFilters;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Sets the layout before the views are looked up. pageNumber is fixed here at 20, the same
     * page size PageModel is built with in initData.
     */
    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_goods_sales_well_unsalable_analysis_report);
        pageNumber = 20;
    }

    @Override
    protected void setTitleBar() {
    }

    /**
     * Binds the screen and drawer views and fills in the default filter state. It then sends the
     * first report request straight away, so a report for the last 31 days loads without the user
     * opening the drawer.
     */
    @Override
    protected void findViewById() {

        tvTitle = (TextView) findViewById(R.id.tv_center);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText("商品畅滞销分析");

        llRight = (LinearLayout) findViewById(R.id.ll_right);
        ivLeft = (ImageView) findViewById(R.id.iv_left);
        ivLeft.setVisibility(View.VISIBLE);

        mDrawerlayout = (GenericDrawerLayout) findViewById(R.id.drawerlayout);

        // 侧滑按钮
        View drawerLayoutView = LayoutInflater.from(this).inflate(R.layout.goods_saleswell_unsalable_report_search, null);
        // The inflated panel is handed to the drawer first, and its children are then looked up on
        // drawerLayoutView itself rather than on the activity.
        initDrawerLayout(drawerLayoutView);
        btnClose = (TextView) drawerLayoutView.findViewById(R.id.tv_close); // 关闭筛选窗口
        btnSure = (TextView) drawerLayoutView.findViewById(R.id.btn_sure); // 查询
        btnReset = (TextView) drawerLayoutView.findViewById(R.id.btn_reset); // 重置

        edtProductName = (EditText) drawerLayoutView.findViewById(R.id.et_goods_name);
        edtOnlyCode = (EditText) drawerLayoutView.findViewById(R.id.et_only_code);
        tvBrandName = (TextView) drawerLayoutView.findViewById(R.id.tv_brand);
        tvStartDate = (TextView) drawerLayoutView.findViewById(R.id.tv_start_date);
        tvEndDate = (TextView) drawerLayoutView.findViewById(R.id.tv_end_date);

        rgSortMethod = (RadioGroup) drawerLayoutView.findViewById(R.id.rg_SortMethod);
        rbSalesQuantity = (RadioButton) drawerLayoutView.findViewById(R.id.rbSalesQuantity);
        rbSalesAmount = (RadioButton) drawerLayoutView.findViewById(R.id.rbSalesAmount);
        rbSalesTimes = (RadioButton) drawerLayoutView.findViewById(R.id.rbSalesTimes);

        cbColorNumber = (CheckBox) drawerLayoutView.findViewById(R.id.cb_colorNumber);
        cbGrade = (CheckBox) drawerLayoutView.findViewById(R.id.cb_grade);
        cbSpecification = (CheckBox) drawerLayoutView.findViewById(R.id.cb_specification);
        cbChannel = (CheckBox) drawerLayoutView.findViewById(R.id.cb_channel);

        // 没有数据
        rlNoData = (RelativeLayout) findViewById(R.id.rl_no_data);
        tvNodata = (TextView) findViewById(R.id.tv_nodata);
        // This text shows until a result arrives; initData hides the panel on each request and
        // switches the text to "无数据" when a result is empty.
        tvNodata.setText("请筛选后查询");

        // 可上拉加载 可下拉刷新
        goodsSalesLstView = (XListViewNew) findViewById(R.id.goodsSalesLst);
        // This activity is the listener, so pulls arrive in onRefresh and onLoadMore.
        goodsSalesLstView.setXListViewListener(this);
        // 设置可加载更多和可以下拉刷新功能
        goodsSalesLstView.setPullLoadEnable(true);

        // 获取当前系统时间 日期加减运算
        Calendar calendar = Calendar.getInstance();
        // 将System.currentTimeMillis()换成Date类型
        calendar.setTime(new Date());
        end = calendar.getTime();
        // Dates are kept as yyyy-MM-dd strings, the same format the time picker writes and the
        // request sends.
        endDate = new SimpleDateFormat("yyyy-MM-dd").format(end);
        // Subtracting 31 days from today gives the default start. Calendar rolls across month and
        // year ends, so from the 5th of a month the start falls in the previous month.
        calendar.add(Calendar.DATE, -31);
        start = calendar.getTime();
        startDate = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
        tvStartDate.setText(startDate);
        tvEndDate.setText(endDate);

        onlyCode = "";
        brandId = "";
        kindCode = "";
        // These defaults match what the reset button restores: sort by quantity ("1") with all
        // four grouping flags off.
        sortType = "1"; // 按销售数量排序
        gradeFlag = "0"; // 等级比较
        colorNumberFlag = "0"; // 按色号统计
        channelFlag = "0";
        specificationFlag = "0";

        // 初始化日期选择器
        initDate();

        // The progress dialog opened here is closed by initData's response handlers on success, on
        // a server error, on a parse error and on a network failure.
        ProcessDialogUtils.showProcessDialog(GoodsSalesWellUnsalableAnalysisReportActivity.this);
        initData();
    }

    /**
     * Wires the filter widgets to the filter fields. The checkboxes and the sort group write their
     * values at once, while the name and code texts and the dates are read only when the query
     * button is pressed.
     */
    @Override
    protected void setOnclick() {
        // 返回键
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoodsSalesWellUnsalableAnalysisReportActivity.this.finish();
            }
        });
        // 开始时间
        tvStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 设置开始时间为：true
                isStartDate = true;
                isEndDate = false;

                // 显示日期控件
                long currentTimeMillis = System.currentTimeMillis();
                Date currentDate = new Date(currentTimeMillis);
                mTimePickerInfo.show(currentDate);
            }
        });
        // 截止时间
        tvEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 设置结束时间为：true
                isEndDate = true;
                isStartDate = false;

                // 显示日期控件
                long currentTimeMillis = System.currentTimeMillis();
                Date currentDate = new Date(currentTimeMillis);
                mTimePickerInfo.show(currentDate);
            }
        });

        // 侧滑打开
        llRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // switchStatus toggles, so this click opens the drawer when it is closed and
                // closes it when it is open.
                mDrawerlayout.switchStatus();
            }
        });
        // 品牌
        tvBrandName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Brands are fetched from the server on every tap, and the picker opens only after
                // the response arrives.
                loadData("T_MST_Goods_Brand");
            }
        });
        // 色号
        cbColorNumber.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checkbox state maps to "1"/"0" flags. setChecked from the reset button also
                // fires these listeners whenever it changes the state.
                if (isChecked == true) {
                    colorNumberFlag = "1";
                } else {
                    colorNumberFlag = "0";
                }
            }
        });
        // 等级
        cbGrade.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == true) {
                    gradeFlag = "1";
                } else {
                    gradeFlag = "0";
                }
            }
        });
        // 规格
        cbSpecification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == true) {
                    specificationFlag = "1";
                } else {
                    specificationFlag = "0";
                }
            }
        });
        // 渠道
        cbChannel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == true) {
                    channelFlag = "1";
                } else {
                    channelFlag = "0";
                }
            }
        });
        // 排序方式
        rgSortMethod.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Sort codes are 1 for quantity, 2 for amount and 3 for times; an id that matches
                // none of the buttons leaves sortType unchanged.
                if (rbSalesQuantity.getId() == checkedId) {
                    sortType = "1";
                } else if (rbSalesAmount.getId() == checkedId) {
                    sortType = "2";
                } else if (rbSalesTimes.getId() == checkedId) {
                    sortType = "3";
                }
            }
        });
        // 重置
        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears each widget and its matching field together. The date range is left as it
                // is, and no request is sent until the query button is pressed.
                edtProductName.setText("");
                goodsName = "";
                edtOnlyCode.setText("");
                onlyCode = "";
                brandId = "";
                tvBrandName.setText("");
                rbSalesQuantity.setChecked(true);
                sortType = "1";
                cbColorNumber.setChecked(false);
                colorNumberFlag = "0";
                cbSpecification.setChecked(false);
                specificationFlag = "0";
                cbGrade.setChecked(false);
                gradeFlag = "0";
                cbChannel.setChecked(false);
                channelFlag = "0";
            }
        });
        //关闭
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerlayout.switchStatus();
            }
        });
        // 查询
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text inputs are read only here, so onRefresh reuses the values last
                // submitted rather than the current drawer contents.
                goodsName = edtProductName.getText().toString(); // 获取商品名称
                onlyCode = edtOnlyCode.getText().toString(); // 获取唯一码
                startDate = tvStartDate.getText().toString();
                endDate = tvEndDate.getText().toString();
                if (TextUtils.isEmpty(startDate)) {
                    ToastUtil.showShortToast(GoodsSalesWellUnsalableAnalysisReportActivity.this, "请选择开始日期");
                    return;
                }
                if (TextUtils.isEmpty(endDate)) {
                    ToastUtil.showShortToast(GoodsSalesWellUnsalableAnalysisReportActivity.this, "请选择结束日期");
                    return;
                }
                // The empty checks above have already returned, so this branch proceeds only when
                // CommonUtil.CompareDate accepts the start/end pair; otherwise a toast says the
                // start date is later than the end date.
                if (TextUtils.isEmpty(startDate) || TextUtils.isEmpty(endDate) || CommonUtil.CompareDate(startDate, endDate)) {

                } else {
                    ToastUtil.showShortToast(GoodsSalesWellUnsalableAnalysisReportActivity.this, "开始日期不能大于结束日期");
                    return;
                }
                // Lists are emptied and the adapter notified before the request so stale rows
                // disappear at once. If the new result is empty, goodsSalesList stays empty and
                // onLoadMore treats it as the last page.
                if (goodsSalesPagingList != null && goodsSalesPagingList.size() > 0) {
                    goodsSalesPagingList.clear();
                }
                if (goodsSalesList != null && goodsSalesList.size() > 0) {
                    goodsSalesList.clear();
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

                ProcessDialogUtils.showProcessDialog(GoodsSalesWellUnsalableAnalysisReportActivity.this);
                // A new query always starts at page 1 and clears isLastPage so load-more works
                // again, and the drawer closes before the request goes out.
                mPage = 1;
                isLastPage = false;
                mDrawerlayout.switchStatus();
                initData();
            }
        });
    }

    /**
     * Performs the same reset as the query button, but it does not read the drawer inputs again or
     * close the drawer. It also hides the no-data panel until the response decides.
     */
    @Override
    public void onRefresh() {
        if (goodsSalesPagingList != null && goodsSalesPagingList.size() > 0) {
            goodsSalesPagingList.clear();
        }
        if (goodsSalesList != null && goodsSalesList.size() > 0) {
            goodsSalesList.clear();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        ProcessDialogUtils.showProcessDialog(GoodsSalesWellUnsalableAnalysisReportActivity.this);
        mPage = 1;
        rlNoData.setVisibility(View.GONE);
        isLastPage = false;
        initData();
    }

    /**
     * Adds the next page from pm to the shown list without a network call. With 45 rows, the first
     * load shows 20. The first pull makes mPage 2; 2*20=40<45, so isLastPage stays false and rows
     * 21-40 are added. The next pull makes mPage 3; 60>=45 sets isLastPage and adds rows 41-45.
     * Any later pull returns at the isLastPage check. A result of 20 rows or fewer counts as one
     * page and stops at once.
     */
    @Override
    public void onLoadMore() {
        // 上次记录条数小于分页时，不继续执行加载
        if (goodsSalesList == null || goodsSalesList.size() <= pageNumber) {
            isLastPage = true;
            onLoad();
            return;
        }
        // 页码自增1
        mPage++;
        // mPage has already been advanced when this check runs, so each pull after the last page
        // still raises mPage before returning.
        if (isLastPage) {
            onLoad();
            return;
        }
        // 判断是否是最后一页
        if (mPage * pageNumber < goodsSalesList.size()) {
            isLastPage = false;
        } else {
            isLastPage = true;
        }

        // getObjects returns the slice for the advanced mPage. The slice is appended rather than
        // substituted, so earlier pages stay visible.
        List<GoodsSalesWellUnsalableModel> e = (List<GoodsSalesWellUnsalableModel>) pm.getObjects(mPage);
        goodsSalesPagingList.addAll(e);
        // 加载没有更多数据
        onLoad();
        // 通知数据更新
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

    }

    // 停止刷新和加载，更新刷新时间
    private void onLoad() {
        // Called after every load attempt, whether it worked or not, so the refresh and load-more
        // indicators stop. It also stamps the header with the current time.
        goodsSalesLstView.stopRefresh();
        goodsSalesLstView.stopLoadMore();
        String currentDateTime = CommonUtil.getCurrentDateTime();
        goodsSalesLstView.setRefreshTime(currentDateTime);
    }

    // 返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open drawer and consumes the event. Only with the drawer closed
        // does it fall through to the default handling, which finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isOpen) {
                mDrawerlayout.switchStatus();
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    // 滑动筛选
    private void initDrawerLayout(View view) {
        // Touch sizes are given in pixels through dip2px; at density 3.0, 500 dp becomes 1500 px.
        mDrawerlayout.setTouchSizeOfOpened(dip2px(this, 500f));
        mDrawerlayout.setTouchSizeOfClosed(dip2px(this, 0f));
        mDrawerlayout.setOpaqueWhenTranslating(true);
        mDrawerlayout.setOpennable(false);

        // 设置弹出窗口的边距
        float density = getResources().getDisplayMetrics().density;
        // Same rounding as dip2px: at density 2.0, 50*2+0.5=100.5, which truncates to 100 px.
        float paddingSize = 50 * density + 0.5f;
        mDrawerlayout.setDrawerEmptySize((int) paddingSize);

        mDrawerlayout.setDrawerCallback(new GenericDrawerLayout.DrawerCallback() {
            @Override
            public void onTranslating(int slideOffset, float newBottomPos, float newTopPos) {
                // 侧滑过程触发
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

            // isOpen changes only when a transition finishes, so a back press during the animation
            // sees the previous state.
            @Override
            public void onEndOpen() {
                // 打开侧滑栏触发
                isOpen = true;
            }

            @Override
            public void onEndClose() {
                // 关闭侧滑栏触发
                isOpen = false;
            }
        });

        mDrawerlayout.setContentLayout(view);
    }

    // 8. 获取品牌数据源
    private void loadData(final String dataSourceCode) {

        // Fetches a server data source by code. Only the brand code's result is parsed: its rows
        // are stored in brandInfosList and Comment.brandInfos, and then the picker opens.
        ProcessDialogUtils.showProcessDialog(GoodsSalesWellUnsalableAnalysisReportActivity.this);
        RequestParams params = new RequestParams();
        params.put("Action", "GetDataSource");
        params.put("AccountCode", mAccountCode);
        params.put("UserCode", mUserCode);
        params.put("UserPassword", mPassword);
        params.put("SessionKey", mSessionKey);
        params.put("DataSourceCode", dataSourceCode); // 品牌 T_MST_Goods_Brand

        String url = String.format("http://%s:%s/WebService/SMD/DKSMD.aspx", mServerAddressIp, mServerAddressPort);
        client.post(url, params, new AsyncHttpResponseHandler(GoodsSalesWellUnsalableAnalysisReportActivity.this) {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                JSONObject jsonObj;
                try {
                    jsonObj = new JSONObject(content);
                    // Status 0 is success; -4, -990, -3 and -2 open the re-login dialog; any other
                    // status shows the server's Message.
                    if (jsonObj.getInt("Status") == 0) {
                        // Result arrives as a string holding a JSON array, so it is parsed a
                        // second time, and so is each element.
                        JSONArray resultObject = new JSONArray(jsonObj.getString("Result"));
                        // 2. 获取品牌数据源
                        if (dataSourceCode.equals("T_MST_Goods_Brand")) {
                            // Cleared first so repeated taps do not pile up duplicates. A missing
                            // BrandID or BrandName throws JSONException, which ends the loop and
                            // skips the picker.
                            brandInfosList.clear();
                            for (int i = 0; i < resultObject.length(); i++) {
                                JSONObject data = new JSONObject(resultObject.getString(i));

                                BrandInfo brandInfo = new BrandInfo();
                                brandInfo.setBrandID(data.getString("BrandID"));
                                brandInfo.setBrandName(data.getString("BrandName"));
                                brandInfosList.add(brandInfo);
                            }
                            // Comment.brandInfos is static shared state that showDialog and its
                            // search filter read, so it has to be set before showDialog runs.
                            Comment.brandInfos = brandInfosList;
                            // 2.1 弹出窗口
                            showDialog(dataSourceCode);
                        }
                    } else if (jsonObj.getInt("Status") == -4 || jsonObj.getInt("Status") == -990 || jsonObj.getInt("Status") == -3
                            || jsonObj.getInt("Status") == -2) { // 异常登录
                        AlertAnimateUtil.showReLoginDialog(GoodsSalesWellUnsalableAnalysisReportActivity.this, "异常登录",
                                jsonObj.getString("Message"));
                    } else {
                        ToastUtil.showShortToast(GoodsSalesWellUnsalableAnalysisReportActivity.this, jsonObj.getString("Message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Runs after the try so the progress dialog closes whether parsing succeeded or
                // threw.
                ProcessDialogUtils.closeProgressDilog();
            }

            @Override
            public void onFailure(Throwable error, String msg) {
                super.onFailure(error, msg);
                // Falls back to a generic network message when the failure carries no text.
                if (msg != null && msg.length() > 0) {
                    ToastUtil.showShortToast(GoodsSalesWellUnsalableAnalysisReportActivity.this, msg);
                } else {
                    ToastUtil.showShortToast(GoodsSalesWellUnsalableAnalysisReportActivity.this, "网络异常");
                }
                ProcessDialogUtils.closeProgressDilog();
            }
        });

    }

    // 初始化日期选择器
    @SuppressLint("SimpleDateFormat")
    private void initDate() {
        mCurrentTimeMillis = System.currentTimeMillis();
        // The picker is created once and reused. Its listener writes the chosen date into
        // whichever field isStartDate or isEndDate marks, in the same yyyy-MM-dd form used for the
        // defaults.
        mTimePickerInfo = new TimePickerInfo(this, TimePickerInfo.Type.YEAR_MONTH_DAY);
        mTimePickerInfo.setCyclic(true);
        mTimePickerInfo.setCancelable(true);

        // 时间选择后回调
        mTimePickerInfo.setOnTimeSelectListener(new TimePickerInfo.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String str = sdf.format(date);
                if (isStartDate) {
                    tvStartDate.setText(str);
                }
                if (isEndDate) {
                    tvEndDate.setText(str);
                }
            }
        });
    }

    // 根据手机分辨率从 dp 的单位 转成为 px(像素)
    private int dip2px(Context context, float dpValue) {
        // Adds 0.5 before truncating so the value rounds to the nearest pixel: 500 dp at density
        // 1.5 is 750.5, giving 750.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    // 9. 商品畅滞销报表
    private void initData() {
        // 没有数据
        rlNoData.setVisibility(View.GONE);

        // Sends the current filter fields together with PageSize and PageNum. It then parses the
        // whole Result array into goodsSalesList and shows page mPage of it through a new adapter.
        // Every response path closes the progress dialog and calls onLoad.
        RequestParams params = new RequestParams();
        params.put("Action", "BestsellersAnalysisAndroid");
        params.put("AccountCode", mAccountCode);
        params.put("UserCode", mUserCode);
        params.put("UserPassword", mPassword);
        params.put("SessionKey", mSessionKey);
        params.put("GoodsName", goodsName);
        params.put("OnlyCode", onlyCode);
        params.put("BrandID", brandId);
        params.put("KindCode", "");
        params.put("OperateDateFrom", startDate);
        params.put("OperateDateTo", endDate);
        params.put("SortType", sortType);
        params.put("GradeFlag", gradeFlag);
        params.put("ColorNoFlag", colorNumberFlag);
        params.put("ChannelFlag", channelFlag);
        params.put("SpecificationFlag", specificationFlag);
        // PageNum is mPage, which is 1 on every path that reaches here: the first load, the query
        // button and onRefresh.
        params.put("PageSize", "" + pageNumber);
        params.put("PageNum", "" + mPage);

        String url = String.format("http://%s:%s/WebService/SMD/DKSMD.aspx", mServerAddressIp, mServerAddressPort);
        client.post(url, params, new AsyncHttpResponseHandler(GoodsSalesWellUnsalableAnalysisReportActivity.this) {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                JSONObject jsonObj;
                try {
                    // 关闭进度
                    ProcessDialogUtils.closeProgressDilog();
                    // 转json
                    jsonObj = new JSONObject(content);
                    if (jsonObj.getInt("Status") == 0) {
                        // 解析result
                        JSONArray jsonArray = jsonObj.getJSONArray("Result");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            goodsSalesList = new ArrayList<GoodsSalesWellUnsalableModel>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jObject = jsonArray.optJSONObject(i);

                                String oGoodsName = jObject.optString("GoodsName"); // 商品名称
                                // Rank is the row's position in the response, counted from 1, so
                                // the server's row order decides the ranking.
                                String oRank = String.valueOf((i + 1));
                                String oOnlyCode = jObject.optString("OnlyCode"); // 商品编号
                                String oBrandName = jObject.optString("BrandName"); // 品牌
                                String oColorNumber = jObject.optString("ColorNumber"); // 色号
                                String oSpecification = jObject.optString("Specification"); // 规格
                                String oGradeName = jObject.optString("GradeName"); // 等级
                                String oKindName = jObject.optString("KindName"); // 种类名称
                                // optDouble yields NaN and optInt yields 0 when a field is
                                // missing, and optString yields an empty string, so absent fields
                                // do not throw.
                                String oSalesQuantity = NumberUtil.DoubleToString(jObject.optDouble("SalesNumber")); // 销售数量
                                String oSalesAmount = NumberUtil.DoubleToString(jObject.optDouble("SalesAmount")); // 销售金额
                                String oSalesTimes = String.valueOf(jObject.optInt("SalesTimes")); // 销售次数

                                GoodsSalesWellUnsalableModel goodsSalesObject = new GoodsSalesWellUnsalableModel();

                                goodsSalesObject.setGoodsName(oGoodsName); // 商品名称
                                goodsSalesObject.setRank(oRank); // 排名
                                goodsSalesObject.setOnlyCode(oOnlyCode); // 商品编号
                                goodsSalesObject.setBrandName(oBrandName); // 品牌
                                goodsSalesObject.setColorNumber(oColorNumber); // 色号
                                goodsSalesObject.setSpecification(oSpecification); // 规格
                                goodsSalesObject.setGrade(oGradeName); // 等级
                                goodsSalesObject.setKindName(oKindName); // 种类
                                goodsSalesObject.setSalesQuantity(oSalesQuantity); // 销售数量
                                goodsSalesObject.setSalesAmount(oSalesAmount); // 销售金额
                                goodsSalesObject.setSalesTimes(oSalesTimes); // 销售次数

                                goodsSalesList.add(goodsSalesObject);
                            }
                            // A fresh paging list and PageModel are built for each non-empty
                            // result. PageModel uses the literal 20, the same value as pageNumber,
                            // and onLoadMore's last-page arithmetic depends on the two matching.
                            goodsSalesPagingList = new ArrayList<GoodsSalesWellUnsalableModel>();
                            // 获取分页后的数据
                            pm = new PageModel(goodsSalesList, 20);
                            // 首次下载数据
                            List<GoodsSalesWellUnsalableModel> goodsSales = (List<GoodsSalesWellUnsalableModel>) pm.getObjects(mPage);
                            goodsSalesPagingList.addAll(goodsSales);

                            // A new adapter bound to goodsSalesPagingList is set on every
                            // successful load, so later appends in onLoadMore only need
                            // notifyDataSetChanged.
                            adapter = new GoodsSalesWellUnsalableAdapter(GoodsSalesWellUnsalableAnalysisReportActivity.this, goodsSalesPagingList);
                            goodsSalesLstView.setAdapter(adapter);
                        } else {
                            // An empty result leaves goodsSalesList as it was and shows the
                            // no-data panel instead.
                            rlNoData.setVisibility(View.VISIBLE);
                            tvNodata.setText("无数据");
                        }
                    } else if (jsonObj.getInt("Status") == -4 || jsonObj.getInt("Status") == -990 || jsonObj.getInt("Status") == -3
                            || jsonObj.getInt("Status") == -2) { // 异常登录
                        ProcessDialogUtils.closeProgressDilog();
                        AlertAnimateUtil.showReLoginDialog(GoodsSalesWellUnsalableAnalysisReportActivity.this, "异常登录",
                                jsonObj.getString("Message"));
                    } else {
                        // Shows the server's message and returns after onLoad, so the
                        // close-and-finish steps below are not run a second time.
                        ToastUtil.showShortToast(getApplicationContext(), jsonObj.getString("Message"));
                        // 关闭进度
                        ProcessDialogUtils.closeProgressDilog();
                        onLoad();
                        return;
                    }

                    // 关闭进度
                    ProcessDialogUtils.closeProgressDilog();
                    // 加载数据完成
                    onLoad();

                } catch (JSONException e) {
                    // Parse errors still stop the indicators through onLoad, so the list can be
                    // pulled again.
                    e.printStackTrace();
                    // 关闭进度
                    ProcessDialogUtils.closeProgressDilog();
                    ToastUtil.showShortToast(getApplicationContext(), "数据解析异常");
                    onLoad();
                }
            }

            @Override
            public void onFailure(Throwable error, String msg) {
                super.onFailure(error, msg);
                // 关闭进度
                ProcessDialogUtils.closeProgressDilog();
                // Shows a fixed network message whatever msg holds, unlike the failure handler in
                // loadData.
                ToastUtil.showShortToast(getApplicationContext(), "网络异常");
                // 加载数据失败完成
                onLoad();
            }

        });
    }

    // 公用弹出框
    private void showDialog(final String dataSourceCode) {
        // The dialog object is reused across calls but gets a newly inflated content view each
        // time, so the search box starts empty and the list shows every brand.
        if (mDialog == null) {
            mDialog = new AlertDialog.Builder(GoodsSalesWellUnsalableAnalysisReportActivity.this).create();
        }
        mDialog.setCanceledOnTouchOutside(false);
        // 设置自己定义的布局文件作为弹出框的Content
        View dialogView = LayoutInflater.from(GoodsSalesWellUnsalableAnalysisReportActivity.this).inflate(R.layout.dialog_choose, null);
        // setContentView comes after show() because AlertDialog installs its own layout when first
        // shown, which would replace a view set earlier.
        mDialog.show();
        mDialog.setContentView(dialogView);
        mDialog.getWindow().setGravity(Gravity.CENTER);//设置居中
        // Sized to the display's full width and height, so the picker covers the screen.
        mDialog.getWindow().setLayout(this.getWindowManager().getDefaultDisplay().getWidth(),
                this.getWindowManager().getDefaultDisplay().getHeight());//设置为满屏
        mDialog.getWindow().setWindowAnimations(R.style.bottom_up_animation);//设置动画
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the search EditText inside the dialog bring up the
        // soft keyboard.
        mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);//没有焦点
        // This later call overrides the false set above, so touching outside the picker dismisses
        // it.
        mDialog.setCanceledOnTouchOutside(true);

        Comment.inventoryInfos = Comment.list;
        // Comment.brandLists starts as the full brand list; it is what the adapter shows and what
        // item clicks index into.
        Comment.brandLists = Comment.brandInfos;

        // 选择弹窗
        lvDialogSelect = (ListView) dialogView.findViewById(R.id.select_list);
        etDialogSearch = (EditText) dialogView.findViewById(R.id.et_search);

        InventoryAdapter inventoryAdapter = new InventoryAdapter(Comment.inventoryInfos, Comment.brandLists,
                GoodsSalesWellUnsalableAnalysisReportActivity.this, dataSourceCode);
        lvDialogSelect.setAdapter(inventoryAdapter);

        etDialogSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 品牌
                if (dataSourceCode.equals("T_MST_Goods_Brand")) {
                    // Matches by substring with indexOf, case-sensitive; an empty search matches
                    // every brand and restores the full list. A new adapter is set on each
                    // keystroke.
                    brandListFilters = new ArrayList<BrandInfo>();
                    for (int i = 0; i < Comment.brandInfos.size(); i++) {
                        if (Comment.brandInfos.get(i).getBrandName().toString().indexOf(etDialogSearch.getText().toString()) >= 0) {
                            brandListFilters.add(Comment.brandInfos.get(i));
                        }
                    }
                    Comment.brandLists = brandListFilters;
                    InventoryAdapter inventoryAdapter = new InventoryAdapter(Comment.inventoryInfos, Comment.brandLists,
                            GoodsSalesWellUnsalableAnalysisReportActivity.this, dataSourceCode);
                    lvDialogSelect.setAdapter(inventoryAdapter);
                }
            }
        });

        lvDialogSelect.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // 品牌
                if (dataSourceCode.equals("T_MST_Goods_Brand")) {
                    // position indexes Comment.brandLists, which the search filter keeps in step
                    // with the rows on screen, so the tapped row maps to the right BrandID.
                    tvBrandName.setTextColor(Color.parseColor("#000000"));
                    tvBrandName.setText(Comment.brandLists.get(position).getBrandName().toString());
                    // 品牌ID:BrandID
                    brandId = Comment.brandLists.get(position).getBrandID();
                }
                // Dismissed for any click, but the brand is applied only when the picker was
                // opened for brands.
                mDialog.dismiss();
            }
        });
    }

}
