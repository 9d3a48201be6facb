/*
 * Shows a paged inventory list from a web service and lets the user narrow it through a slide-out
 * filter drawer. onCreate sets the filter fields to empty defaults and calls init(). init() posts
 * a GetNewInventoryList request built from the filter fields and the current page. It turns each
 * result row into a SearchInfo, appends it to mSearchInfoList, and binds or refreshes the list
 * adapter. The warehouse, brand, position-number and cease-flag rows fetch or build their option
 * lists and publish them through static Comment fields; showltDialog then offers a searchable
 * chooser that writes the pick back into this activity's filter fields. Confirm, pull-to-refresh
 * and load-more change the paging state (page, mCurrentPage, mRefresh, IsLoadMore) before calling
 * init() again.
 */
package com.tortenia.ibosshj.activity.report;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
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
import com.tortenia.ibosshj.adapter.CeaseFlagAdapter;
import com.tortenia.ibosshj.adapter.InventoryAdapter;
import com.tortenia.ibosshj.adapter.InventorysearchAdapter;
import com.tortenia.ibosshj.adapter.PositionNumberAdapter;
import com.tortenia.ibosshj.constant.Comment;
import com.tortenia.ibosshj.model.BrandInfo;
import com.tortenia.ibosshj.model.CeaseFlagModel;
import com.tortenia.ibosshj.model.InventoryInfo;
import com.tortenia.ibosshj.model.PositionNumber;
import com.tortenia.ibosshj.model.SearchInfo;
import com.tortenia.ibosshj.net.AsyncHttpResponseHandler;
import com.tortenia.ibosshj.net.RequestParams;
import com.tortenia.ibosshj.utils.AlertAnimateUtil;
import com.tortenia.ibosshj.utils.CommonUtil;
import com.tortenia.ibosshj.utils.NumberUtil;
import com.tortenia.ibosshj.utils.ProcessDialogUtils;
import com.tortenia.ibosshj.utils.ToastUtil;
import com.tortenia.ibosshj.utils.XListViewNew;
import com.tortenia.ibosshj.view.GenericDrawerLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 存货明细列表
 *
 */
public class InventoryListActivity extends IBossBaseActivity implements View.OnClickListener, XListViewNew.IXListViewListener {


    private ImageView ivLeft;        //返回按钮

    //查询布局的控件
    private TextView tvReservoir, mTvDrawerLayoutCease, tvBrand;  //仓储、停产标记、品牌
    /**
     * Both are re-bound to the freshly inflated chooser view each time showltDialog runs, so they
     * only point at the chooser that is currently showing.
     */
    private EditText etDialogSearch, etSpecification;   //列表搜索 规格型号
    private ListView lvDialogSelect;    //下拉框选择
    private TextView btnReset, tvClose, btnSure;  //抽屉的 重置、关闭 和 确定
    private EditText etCommodityCode, etOnlyCode, etMinimumCanSaleQuantity, etMaximumCanSaleQuantity;  //商品编码、唯一编码、可销售数量范围
    private EditText goodsName;                                   //抽屉 的品名
    private RelativeLayout rlReservoir, rlBrand, rlPositionNumber, mRlDrawerLayoutCeaseFlag,
            rlCommodityCode, rlOnlyCode, rlZeroInventory;
    private TextView tvZeroInventory; //是否过滤0库存
    /**
     * Starts true in onCreate and is flipped by the zero-inventory row. It is sent to the server
     * as the string "true" or "false", and the reset button does not change it.
     */
    private boolean isFilterQuantityEqZero;
    private RelativeLayout mFrameLayout;
    /**
     * Holds the brand picked in the chooser. It is cleared to an empty string on confirm only when
     * the brand label still shows its placeholder text.
     */
    private String BrandID;         //品牌ID
    /**
     * Holds the warehouse code picked in the chooser, and is cleared on confirm the same way as
     * BrandID.
     */
    private String WarehouseCode;   //库区code
    /**
     * Collects the rows of every page loaded so far, in order. The list item click reads it at
     * position - 1, onRefresh and onDestroy clear it, and confirm replaces it with a new list.
     */
    private List<SearchInfo> mSearchInfoList;
    private TextView tvPositionNumber;   //显示仓位号
    /**
     * Stores the display name of the chosen position, not its id, and that name is what init()
     * sends as PositionNumber.
     */
    private String positionNumber;       //仓位号

    private String commodityCode;  //商品编号
    private String distinguishedEncodingRules; //唯一编码
    private String strGoodsName; //商品名称
    /**
     * The specification and the two quantity bounds are sent exactly as typed, without trimming,
     * because the confirm button reads them raw.
     */
    private String specification = ""; //商品规格
    private String minimumCanSaleQuantity = "";  //起始可销售数量
    private String maximumCanSaleQuantity = "";  //结束可销售数量
    /**
     * Filled by initCeaseFlagData in a fixed order, and the cease-flag chooser indexes into that
     * order.
     */
    private List<CeaseFlagModel> ceaseFlagList = new ArrayList<CeaseFlagModel>();
    /**
     * Cleared before each position-number request so that a repeated tap does not append the same
     * entries twice.
     */
    private List<PositionNumber> positionNumberList = new ArrayList<PositionNumber>();
    /**
     * The value 2 stands for "all" and is sent as an empty CeaseFlag parameter. The values 0 and 1
     * are sent as the digit itself.
     */
    private int ceaseFlagId = 2;  //默认为2 ,0：未停产  1：已停产  2、全部

    private XListViewNew lvResult;                        //listview
    private InputMethodManager mInputMethodManager;       //管理键盘

    private TextView tvCenter;                       //中间的tv
    private View view;

    private LinearLayout llRight;      //右上角的布局


    public String hideRoleValues = "";

    private InventorysearchAdapter mInventorysearchAdapter;
    /**
     * The page number as a string, sent as PageNum. geneItems keeps it in step with page, and a
     * failed load-more request rolls it back.
     */
    private String mCurrentPage = "1";
    /**
     * The numeric page counter. geneItems raises it before a load-more request, and onRefresh and
     * confirm set it back to 1.
     */
    private int page = 1;
    /**
     * Is true while a pull-to-refresh request is running. It blocks a second refresh and makes
     * init() ask for page "1" and drop the adapter.
     */
    private boolean mRefresh = false;//刷新控制
    /**
     * Turns false when a request returns an empty page, and onLoadMore then does nothing until a
     * non-empty page turns it back on.
     */
    private boolean IsLoadMore = true;//加载更多控制

    private List<InventoryInfo> areaList = new ArrayList<InventoryInfo>();   //区域
    private List<BrandInfo> brandInfosList = new ArrayList<BrandInfo>();     //品牌
    /**
     * These filtered lists are rebuilt on every keystroke in the chooser's search box.
     */
    private List<PositionNumber> positionNumberListFilter;            //仓位
    private List<CeaseFlagModel> ceaseFlagFilterList;          //停产过滤

    /**
     * Created once and reused. Each showltDialog call gives it freshly inflated content.
     */
    private AlertDialog mDialog;//dialog
    private List<InventoryInfo> listData;//搜索过滤
    private List<BrandInfo> brandListFilters;//品牌过滤
    private GenericDrawerLayout mDrawerLayout;
    /**
     * Set by the drawer's end-open and end-close callbacks, and read by onBackPressed.
     */
    private boolean isOpen = false;
    private String currentDate;

    /**
     * 获得焦点时隐藏输入框的提示文字,失去焦点时恢复
     */
    private View.OnFocusChangeListener mOnFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            //获得焦点时把hint保存到tag并清空,失去焦点时从tag恢复hint
            EditText et = (EditText) v;

            if (hasFocus) {
                et.setTag(et.getHint().toString());
                et.setHint("");

            } else {
                et.setHint(et.getTag().toString());
            }
        }
    };

    //点击事件
    @Override
    public void onClick(View v) {
        // The input method manager is fetched lazily on the first click. onEndClose checks it for
        // null because the drawer can close before any click has happened.
        if (mInputMethodManager == null) {
            mInputMethodManager = (InputMethodManager) getBaseContext().getSystemService(INPUT_METHOD_SERVICE);
        }
        switch (v.getId()) {

            case R.id.iv_left:
                finish();
                break;

            case R.id.ll_right:
                // Opening by gesture is disabled in findViewById and again in onEndClose, so this
                // button first allows opening and then toggles the drawer.
                mDrawerLayout.setOpennable(true);
                mDrawerLayout.switchStatus();
                break;

            case R.id.rl_reservoir://仓储
                // The warehouse list is emptied before reloading so that entries from the last
                // response are not appended a second time. The chooser opens from the response
                // callback, not here.
                if (areaList != null) {
                    areaList.clear();
                }
                loadData("T_MST_Warehouse");
                break;

            case R.id.rl_brand://品牌
                brandInfosList.clear();
                loadData("T_MST_Goods_Brand");
                break;

            case R.id.rl_commodity_code: //商品编码
                etCommodityCode.requestFocus();
                // Toggling the soft input here brings the keyboard up for the field that just took
                // focus.
                mInputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
                break;

            case R.id.rl_only_code:     //唯一编码
                etOnlyCode.requestFocus();
                mInputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
                break;

            case R.id.tv_close:         //关闭抽屉
                mDrawerLayout.switchStatus();
                // Both code fields can own the keyboard, so each one's window token is asked to
                // hide it.
                mInputMethodManager.hideSoftInputFromWindow(etCommodityCode.getWindowToken(), 0);
                mInputMethodManager.hideSoftInputFromWindow(etOnlyCode.getWindowToken(), 0);
                break;

            case R.id.rl_positionNumber://仓位号
                positionNumberList.clear();
                loadPositionNumberData("PositionNumber");
                break;

            case R.id.rl_cease_flag:      //停产
                showltDialog("CeaseFlag");
                break;

            // Reset restores only the widgets and ceaseFlagId. BrandID, WarehouseCode and
            // positionNumber keep their old values until confirm sees the placeholder labels and
            // clears them. The zero-inventory toggle is not touched.
            case R.id.btn_reset://重置

                goodsName.setText("");
                etCommodityCode.setText("");
                etOnlyCode.setText("");
                etSpecification.setText("");
                etMinimumCanSaleQuantity.setText("");
                etMaximumCanSaleQuantity.setText("");
                tvBrand.setText("请选择品牌");
                tvBrand.setTextColor(Color.parseColor("#808080"));
                tvReservoir.setText("请选择库区");
                tvReservoir.setTextColor(Color.parseColor("#808080"));
                mTvDrawerLayoutCease.setText("全部");
                mTvDrawerLayoutCease.setTextColor(Color.parseColor("#000000"));
                ceaseFlagId = 2;
                mRlDrawerLayoutCeaseFlag.setBackgroundResource(R.drawable.background_line_shape);
                tvPositionNumber.setText("请选择仓位号");
                tvPositionNumber.setTextColor(Color.parseColor("#808080"));

                break;

            case R.id.btn_sure://搜索

                strGoodsName = goodsName.getText().toString().trim();

                //商品编码
                if (etCommodityCode.getText().toString().trim().length() == 0) {
                    commodityCode = "";
                } else {
                    commodityCode = etCommodityCode.getText().toString().trim();
                }

                //唯一编码
                if (etOnlyCode.getText().toString().trim().length() == 0) {
                    distinguishedEncodingRules = "";
                } else {
                    distinguishedEncodingRules = etOnlyCode.getText().toString().trim();
                }

                //商品规格
                specification = etSpecification.getText().toString();

                //起始可销售数量
                minimumCanSaleQuantity = etMinimumCanSaleQuantity.getText().toString();

                //结束可销售数量
                maximumCanSaleQuantity = etMaximumCanSaleQuantity.getText().toString();

                // The selection fields are cleared only when their label still shows the
                // placeholder. For example, if you pick a brand, press reset and then confirm, the
                // label text makes BrandID empty.
                if (tvBrand.getText().toString().equals("请选择品牌")) {
                    BrandID = "";
                }

                if (tvReservoir.getText().toString().equals("请选择库区")) {
                    WarehouseCode = "";
                }

                if (tvPositionNumber.getText().toString().equals("请选择仓位号")) {
                    positionNumber = "";
                }

                // A new row list, page 1 and a null adapter make init() build a new adapter over
                // the new list instead of appending to the old results.
                mSearchInfoList = new ArrayList<>();
                page = 1;
                mCurrentPage = "1";
                mInventorysearchAdapter = null;
                init();
                // The drawer is closed only after the search has started. The results then arrive
                // in init's callback.
                mDrawerLayout.switchStatus();
                break;

            case R.id.rl_zero_inventory:    //是否过滤0库存
                // Each tap flips the flag and the label, and shows red when zero-stock rows are
                // being filtered out.
                if (isFilterQuantityEqZero) {
                    tvZeroInventory.setText("未过滤");
                    tvZeroInventory.setTextColor(Color.parseColor("#808080"));
                    isFilterQuantityEqZero = false;
                    rlZeroInventory.setBackgroundResource(R.drawable.background_line_shape);
                } else {
                    isFilterQuantityEqZero = true;
                    tvZeroInventory.setText("已过滤");
                    tvZeroInventory.setTextColor(Color.parseColor("#ff0000"));
                    rlZeroInventory.setBackgroundResource(R.drawable.background_line_red_shape);
                }
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The filter strings start empty so that the first init() call sends empty parameters
        // instead of unset values.
        BrandID = "";
        WarehouseCode = "";
        commodityCode = "";
        distinguishedEncodingRules = "";
        strGoodsName = "";
        isFilterQuantityEqZero = true;
        // The list must exist before init(), because the response handler appends straight into
        // it.
        mSearchInfoList = new ArrayList<>();
        // init's callbacks use lvResult and mFrameLayout, so those views must already be bound
        // when this first request returns.
        init();
    }

    /**
     * 初始化停产标记的数据
     */
    private void initCeaseFlagData() {
        // The options are added in the order all (2), not ceased (0), ceased (1). The chooser
        // shows them in this order, and the selected row maps back to its id.
        CeaseFlagModel cfFlag = new CeaseFlagModel();
        cfFlag.setCeaseFlagId(2);
        cfFlag.setCeaseFlagValue("全部");
        ceaseFlagList.add(cfFlag);

        CeaseFlagModel cfFlag0 = new CeaseFlagModel();
        cfFlag0.setCeaseFlagId(0);
        cfFlag0.setCeaseFlagValue("未停产");
        ceaseFlagList.add(cfFlag0);
        CeaseFlagModel cfFlag1 = new CeaseFlagModel();
        cfFlag1.setCeaseFlagId(1);
        cfFlag1.setCeaseFlagValue("已停产");
        ceaseFlagList.add(cfFlag1);
        // The same list object is also published through the static Comment field, which
        // showltDialog reads.
        Comment.ceaseFlagList = ceaseFlagList;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared static search list and this screen's rows when the activity is
        // destroyed.
        Comment.searchInfos.clear();
        mSearchInfoList.clear();
    }

    @Override
    protected void setTitleBar() {

    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_inventorysearchresult);
    }

    @Override
    protected void findViewById() {
        // The drawer's content is inflated separately, so most filter widgets are looked up in
        // this view. The title bar, result list and drawer itself come from the activity layout.
        view = View.inflate(this, R.layout.drawerlayout_item_inventory, null);
        btnReset = (TextView) view.findViewById(R.id.btn_reset);
        btnSure = (TextView) view.findViewById(R.id.btn_sure);
        tvClose = (TextView) view.findViewById(R.id.tv_close);
        tvBrand = (TextView) view.findViewById(R.id.tv_brand);
        tvReservoir = (TextView) view.findViewById(R.id.tv_reservoir);
        rlPositionNumber = (RelativeLayout) view.findViewById(R.id.rl_positionNumber);
        tvPositionNumber = (TextView) view.findViewById(R.id.tv_positionNumber);
        mRlDrawerLayoutCeaseFlag = (RelativeLayout) view.findViewById(R.id.rl_cease_flag);
        mTvDrawerLayoutCease = (TextView) view.findViewById(R.id.tv_cease_flag);
        rlBrand = (RelativeLayout) view.findViewById(R.id.rl_brand);
        rlReservoir = (RelativeLayout) view.findViewById(R.id.rl_reservoir);
        rlOnlyCode = (RelativeLayout) view.findViewById(R.id.rl_only_code);
        rlCommodityCode = (RelativeLayout) view.findViewById(R.id.rl_commodity_code);
        llRight = (LinearLayout) findViewById(R.id.ll_right);

        etOnlyCode = (EditText) view.findViewById(R.id.et_only_code);
        goodsName = (EditText) view.findViewById(R.id.et_goods_name);
        // 获得焦点时隐藏输入框的默认提示
        etOnlyCode.setOnFocusChangeListener(mOnFocusChangeListener);
        etCommodityCode = (EditText) view.findViewById(R.id.et_commodity_code);
        etCommodityCode.setOnFocusChangeListener(mOnFocusChangeListener);
        goodsName.setOnFocusChangeListener(mOnFocusChangeListener);
        etSpecification = (EditText) view.findViewById(R.id.et_goods_specification);
        etMinimumCanSaleQuantity = (EditText) view.findViewById(R.id.et_minimum_can_sale_quantity);
        // Both quantity fields use a numeric keyboard that allows a decimal point.
        etMinimumCanSaleQuantity.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
        etMaximumCanSaleQuantity = (EditText) view.findViewById(R.id.et_maximum_can_sale_quantity);
        etMaximumCanSaleQuantity.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
        lvResult = (XListViewNew) findViewById(R.id.result_listview2);
        tvCenter = (TextView) findViewById(R.id.tv_center);


        tvCenter.setText("库存明细表");
        tvCenter.setVisibility(View.VISIBLE);

        ivLeft = (ImageView) findViewById(R.id.iv_left);
        rlZeroInventory = (RelativeLayout) view.findViewById(R.id.rl_zero_inventory);
        tvZeroInventory = (TextView) view.findViewById(R.id.tv_zero_inventory);

        ivLeft.setVisibility(View.VISIBLE);

        mFrameLayout = (RelativeLayout) findViewById(R.id.framekuchun);
        mDrawerLayout = (GenericDrawerLayout) findViewById(R.id.drawerlayout);
        mDrawerLayout.setContentLayout(view);
        // The drawer is draggable over 500dp while open and over 0dp while closed, so an edge
        // swipe cannot open it.
        mDrawerLayout.setTouchSizeOfOpened(dip2px(this, 500));
        mDrawerLayout.setTouchSizeOfClosed(dip2px(this, 0));
        mDrawerLayout.setOpaqueWhenTranslating(true);
        mDrawerLayout.setOpennable(false);
        float scale = getResources().getDisplayMetrics().density;
        // This converts 50dp to pixels with rounding. At density 2.0 it gives (int)(100 + 0.5) =
        // 100, and at density 1.5 it gives (int)(75 + 0.5) = 75.
        int value = (int) (50 * scale + 0.5f);
        mDrawerLayout.setDrawerEmptySize(value);

        mDrawerLayout.setDrawerCallback(new GenericDrawerLayout.DrawerCallbackAdapter() {
            @Override
            public void onStartOpen() {
            }

            @Override
            public void onEndOpen() {
                isOpen = true;
            }

            @Override
            public void onStartClose() {
            }

            @Override
            public void onEndClose() {
                // After closing, gesture opening is disabled again. The keyboard is hidden, and
                // clearing focus lets the focus listener put the hints back.
                mDrawerLayout.setOpennable(false);
                if (mInputMethodManager != null) {
                    mInputMethodManager.hideSoftInputFromWindow(etCommodityCode.getWindowToken(), 0);
                    mInputMethodManager.hideSoftInputFromWindow(etOnlyCode.getWindowToken(), 0);
                }
                isOpen = false;
                etCommodityCode.clearFocus();
                etOnlyCode.clearFocus();
            }

            @Override
            public void onPreOpen() {
            }

            @Override
            public void onTranslating(int edgeStart, float movePercent, float moveSpeed) {
            }
        });


        // Each call appends three more options to ceaseFlagList, so this setup is meant to run
        // once.
        initCeaseFlagData();

        mTvDrawerLayoutCease.setText("全部");
        mTvDrawerLayoutCease.setTextColor(Color.parseColor("#000000"));
    }


    @Override
    protected void setOnclick() {
        ivLeft.setOnClickListener(this);
        lvResult.setXListViewListener(this);

        /*
         * listview监听事件
         */
        lvResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Kept per listener so that taps on the result list less than one second apart are
            // ignored.
            private long lastClickTime;
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Position 0 is skipped and rows are read at position - 1, so the list treats
                // index 0 as a header row.
                if (position == 0) return;
                // The absolute difference keeps the one-second debounce working even if the clock
                // moves backwards.
                if (Math.abs(System.currentTimeMillis() - lastClickTime) < 1000) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                Intent intent = new Intent(InventoryListActivity.this, InventoryDetailActivity.class);
                // The row is passed to the detail screen as a Serializable extra, so SearchInfo
                // must be serializable for this cast to succeed.
                intent.putExtra("bean", (Serializable) mSearchInfoList.get(position - 1));
                startActivity(intent);
            }
        });

        tvClose.setOnClickListener(this);
        rlCommodityCode.setOnClickListener(this);
        rlOnlyCode.setOnClickListener(this);

        rlReservoir.setOnClickListener(this);
        rlBrand.setOnClickListener(this);
        btnReset.setOnClickListener(this);
        btnSure.setOnClickListener(this);
        rlZeroInventory.setOnClickListener(this);
        llRight.setOnClickListener(this);
        rlPositionNumber.setOnClickListener(this);
        mRlDrawerLayoutCeaseFlag.setOnClickListener(this);

    }


    @Override
    public void onLoadMore() {
        // geneItems advances the page before init() builds the request. For example, page 3
        // becomes 4 and PageNum "4" is sent; a failed request sets it back to 3.
        mRefresh = false;
        if (!IsLoadMore) return;
        geneItems();
        init();
        // This notify only redraws rows already held. New rows are shown later by init's response
        // handler.
        if (mInventorysearchAdapter != null) {
            mInventorysearchAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        // A second pull while a refresh is running is ignored.
        if (mRefresh) {
            return;
        }
        // mCurrentPage is left as it is, because init() forces page "1" while mRefresh is true.
        // The next geneItems then counts up from page = 1.
        page = 1;
        // Load-more is switched off during a refresh and comes back on when a non-empty page
        // arrives.
        lvResult.setPullLoadEnable(false);
        mRefresh = true;
        // Emptying the rows and notifying the adapter clears the list on screen before the new
        // results come in.
        mSearchInfoList.clear();
        if (mInventorysearchAdapter != null) {
            mInventorysearchAdapter.notifyDataSetChanged();
        }
        init();
    }


    //dp转px
    private int dip2px(Context context, float dpValue) {
        // This rounds to the nearest pixel. For example, 500dp at density 3.0 gives (int)(1500 +
        // 0.5) = 1500.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    /**
     * 加载数据的方法
     */
    private void loadData(final String dataSourceCode) {
        // A progress dialog stays up until either callback closes it. The request asks for the
        // named data source using the session credentials.
        ProcessDialogUtils.showProcessDialog(InventoryListActivity.this);
        RequestParams params = new RequestParams();
        params.put("Action", "GetDataSource");
        params.put("AccountCode", mAccountCode);
        params.put("UserCode", mUserCode);
        params.put("UserPassword", mPassword);
        params.put("SessionKey", mSessionKey);
        params.put("DataSourceCode", dataSourceCode);
        client.post(String.format("http://%s:%s/WebService/SMD/DKSMD.aspx", mServerAddressIp,
                mServerAddressPort), params,new AsyncHttpResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, String status) {
                super.onSuccess(statusCode, status);

                try {
                    JSONObject statusObj = new JSONObject(status);
                    // Status 0 means success. Status -4, -990, -3 or -2 brings up the re-login
                    // dialog, and any other status shows the server's Message as a toast.
                    if (statusObj.getInt("Status") == 0) {
                        // Here Result is a string that holds JSON, so it is parsed a second time
                        // into an array.
                        JSONArray json = new JSONArray(statusObj.getString("Result"));

                        /**
                         * 仓库的数据
                         */
                        if (dataSourceCode.equals("T_MST_Warehouse")) {
                            for (int i = 0; i < json.length(); i++) {
                                JSONObject stu = new JSONObject(json.getString(i));
                                InventoryInfo inventoryInfo = new InventoryInfo();
                                inventoryInfo.setWarehouseID(stu.getString("WarehouseCode"));
                                inventoryInfo.setWarehouseName(stu.getString("WarehouseName"));
                                areaList.add(inventoryInfo);
                            }
                            // This assigns a reference, not a copy, so clearing areaList on the
                            // next tap also empties Comment.list.
                            Comment.list = areaList;
                            showltDialog(dataSourceCode);
                        }

                        /**
                         * 品牌的数据
                         */
                        if (dataSourceCode.equals("T_MST_Goods_Brand")) {
                            for (int i = 0; i < json.length(); i++) {
                                JSONObject stu = new JSONObject(json.getString(i));
                                BrandInfo brandInfo = new BrandInfo();
                                brandInfo.setBrandID(stu.getString("BrandID"));
                                brandInfo.setBrandName(stu.getString("BrandName"));
                                brandInfosList.add(brandInfo);
                            }
                            // As with warehouses, the static field shares the same list object as
                            // brandInfosList.
                            Comment.brandInfos = brandInfosList;
                            showltDialog(dataSourceCode);
                        }

                    } else if (statusObj.getInt("Status") == -4 || statusObj.getInt("Status") == -990
                            || statusObj.getInt("Status") == -3 || statusObj.getInt("Status") == -2) {// 重新登陆

                        AlertAnimateUtil.showReLoginDialog(InventoryListActivity.this, "异常登录", statusObj.getString("Message"));
                    } else {
                        ToastUtil.showShortToast(InventoryListActivity.this, statusObj.getString("Message"));
                    }
                } catch (JSONException e) {
                    // A parse error is only printed. The progress dialog is still closed after the
                    // try block.
                    e.printStackTrace();
                }
                ProcessDialogUtils.closeProgressDilog();
            }


            @Override
            public void onFailure(Throwable arg0, String content) {
                super.onFailure(arg0, content);

                // A non-empty failure message from the handler is shown as is, and otherwise a
                // generic network-error text is shown.
                if (content != null && content.length() > 0) {
                    ToastUtil.showShortToast(InventoryListActivity.this, content);
                } else {
                    ToastUtil.showShortToast(InventoryListActivity.this, "网络异常");
                }
                ProcessDialogUtils.closeProgressDilog();
            }
        });
    }


    /**
     * 加载仓位号数据的方法
     */
    private void loadPositionNumberData(final String dataSourceCode) {
        // dataSourceCode is not sent to the server. It only tells showltDialog which chooser to
        // build.
        ProcessDialogUtils.showProcessDialog(InventoryListActivity.this);
        RequestParams params = new RequestParams();
        params.put("Action", "GetPositionNumber");//获取仓位号方法编码
        params.put("AccountCode", mAccountCode);
        params.put("UserCode", mUserCode);
        params.put("UserPassword", mPassword);
        params.put("SessionKey", mSessionKey);
        client.post(String.format("http://%s:%s/WebService/SMD/DKSMD.aspx", mServerAddressIp,
                mServerAddressPort), params, new AsyncHttpResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, String status) {
                super.onSuccess(statusCode, status);

                try {
                    JSONObject statusObj = new JSONObject(status);
                    if (statusObj.getInt("Status") == 0) {
                        // Result is a JSON object string whose "Table" array holds the entries.
                        // Each entry gives a DictionaryID and a DictionaryValue.
                        JSONObject jsonObject = new JSONObject(statusObj.getString("Result"));
                        JSONArray jsonArray = (JSONArray) jsonObject.opt("Table");

                        /**
                         * 仓位号的数据
                         */
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.optJSONObject(i);
                                int dictionaryId = object.optInt("DictionaryID");
                                String dictionaryValue = object.optString("DictionaryValue");

                                PositionNumber positionNumber = new PositionNumber();
                                positionNumber.setPositionNumberId(String.valueOf(dictionaryId));
                                positionNumber.setPositionNumberName(dictionaryValue);
                                positionNumberList.add(positionNumber);
                            }
                            Comment.positionNumberLists = positionNumberList;
                            showltDialog(dataSourceCode);
                        }

                    } else if (statusObj.getInt("Status") == -4 || statusObj.getInt("Status") == -990
                            || statusObj.getInt("Status") == -3 || statusObj.getInt("Status") == -2) {// 重新登陆
                        AlertAnimateUtil.showReLoginDialog(InventoryListActivity.this, "异常登录", statusObj.getString("Message"));
                    } else {
                        ToastUtil.showShortToast(InventoryListActivity.this, statusObj.getString("Message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ProcessDialogUtils.closeProgressDilog();
            }

            @Override
            public void onFailure(Throwable arg0, String content) {
                super.onFailure(arg0, content);
                if (content != null && content.length() > 0) {
                    ToastUtil.showShortToast(InventoryListActivity.this, content);
                } else {
                    ToastUtil.showShortToast(InventoryListActivity.this, "网络异常");
                }
                ProcessDialogUtils.closeProgressDilog();
            }
        });
    }


    /**
     * dialog下拉列表的显示
     *
     * @param dataSourceCode
     */
    @SuppressWarnings("deprecation")
    private void showltDialog(final String dataSourceCode) {
        // The dialog object is kept across calls, but each call inflates a new view and builds new
        // adapters and listeners for it.
        if (mDialog == null)
            mDialog = new AlertDialog.Builder(InventoryListActivity.this).create();
        mDialog.setCanceledOnTouchOutside(false);
        View viewFilter = LayoutInflater.from(InventoryListActivity.this).inflate(R.layout.dialog_choose, null);
        mDialog.show();
        // For an AlertDialog, custom content is set after show(), because show() installs the
        // dialog's own layout first.
        mDialog.setContentView(viewFilter);
        mDialog.getWindow().setGravity(Gravity.CENTER);
        // The chooser is stretched to the full width and height of the display.
        mDialog.getWindow().setLayout(getWindowManager().getDefaultDisplay().getWidth(), getWindowManager().getDefaultDisplay().getHeight());
        mDialog.getWindow().setWindowAnimations(R.style.bottom_up_animation);
        // Clearing this flag lets the search field in the dialog bring up the soft keyboard.
        mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        mDialog.setCanceledOnTouchOutside(true);
        // The working lists are reset to the full lists on every show, so a filter typed last time
        // does not carry over. The item click below reads from these working lists.
        Comment.inventoryInfos = Comment.list; // 默认显示原先的数据
        Comment.brandLists = Comment.brandInfos;
        Comment.positionNumberInfoLists = Comment.positionNumberLists;
        Comment.ceaseFlagInfoList = Comment.ceaseFlagList;
        lvDialogSelect = (ListView) viewFilter.findViewById(R.id.select_list);
        etDialogSearch = (EditText) viewFilter.findViewById(R.id.et_search);
        if (dataSourceCode.equals("PositionNumber")) {   //仓位号的adapter
            PositionNumberAdapter mPositionNumberAdapter = new PositionNumberAdapter(Comment.positionNumberInfoLists, InventoryListActivity.this);
            lvDialogSelect.setAdapter(mPositionNumberAdapter);
        } else if (dataSourceCode.equals("CeaseFlag")) {
            CeaseFlagAdapter ceaseFlagAdapter = new CeaseFlagAdapter(Comment.ceaseFlagInfoList, InventoryListActivity.this);
            lvDialogSelect.setAdapter(ceaseFlagAdapter);

        } else {   //其他的adapter
            // Warehouse and brand choosers share this adapter. It gets both lists plus the data
            // source code.
            InventoryAdapter mInventoryAdapter = new InventoryAdapter(Comment.inventoryInfos, Comment.brandLists, InventoryListActivity.this, dataSourceCode);
            lvDialogSelect.setAdapter(mInventoryAdapter);
        }


        // The watcher is attached to the newly inflated search field, so each dialog view has
        // exactly one.
        etDialogSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The filter lists are rebuilt from the full lists on every change. Matching is a
                // case-sensitive substring test with indexOf, so empty text matches every entry.
                listData = new ArrayList<>();
                brandListFilters = new ArrayList<>();
                positionNumberListFilter = new ArrayList<>();
                ceaseFlagFilterList = new ArrayList<>();

                if (dataSourceCode.equals("T_MST_Warehouse")) {  //仓储的筛选
                    for (int i = 0; i < Comment.list.size(); i++) {
                        if (Comment.list.get(i).getWarehouseName().toString().indexOf(etDialogSearch.getText().toString()) >= 0) {
                            listData.add(Comment.list.get(i));
                        }
                    }
                    // The filtered list replaces the working list so that click positions line up
                    // with what is shown. For example, with warehouses A, B, C and the text "B",
                    // the working list becomes [B] and position 0 selects B.
                    Comment.inventoryInfos = listData;
                    InventoryAdapter inventoryAdapter = new InventoryAdapter(Comment.inventoryInfos, Comment.brandLists, InventoryListActivity.this, dataSourceCode);
                    lvDialogSelect.setAdapter(inventoryAdapter);

                } else if (dataSourceCode.equals("PositionNumber")) {   //仓位号
                    for (int i = 0; i < Comment.positionNumberLists.size(); i++) {
                        if (Comment.positionNumberLists.get(i).getPositionNumberName().indexOf(etDialogSearch.getText().toString()) >= 0) {
                            positionNumberListFilter.add(Comment.positionNumberLists.get(i));
                        }
                    }
                    Comment.positionNumberInfoLists = positionNumberListFilter;
                    PositionNumberAdapter mPositionNumberAdapter = new PositionNumberAdapter(Comment.positionNumberInfoLists, InventoryListActivity.this);
                    lvDialogSelect.setAdapter(mPositionNumberAdapter);

                } else if (dataSourceCode.equals("CeaseFlag")) {   //停产标记
                    for (int i = 0; i < Comment.ceaseFlagList.size(); i++) {
                        if (Comment.ceaseFlagList.get(i).getCeaseFlagValue().indexOf(etDialogSearch.getText().toString()) >= 0) {
                            ceaseFlagFilterList.add(Comment.ceaseFlagList.get(i));
                        }
                    }
                    Comment.ceaseFlagInfoList = ceaseFlagFilterList;
                    CeaseFlagAdapter ceaseFlagAdapter = new CeaseFlagAdapter(Comment.ceaseFlagInfoList, InventoryListActivity.this);
                    lvDialogSelect.setAdapter(ceaseFlagAdapter);
                } else {   //品牌
                    for (int i = 0; i < Comment.brandInfos.size(); i++) {
                        if (Comment.brandInfos.get(i).getBrandName().toString().indexOf(etDialogSearch.getText().toString()) >= 0) {
                            brandListFilters.add(Comment.brandInfos.get(i));
                        }
                    }
                    Comment.brandLists = brandListFilters;
                    // The adapter gets the current warehouse working list as well, just as when
                    // the dialog first opened.
                    InventoryAdapter inventoryAdapter = new InventoryAdapter(Comment.inventoryInfos, Comment.brandLists, InventoryListActivity.this, dataSourceCode);
                    lvDialogSelect.setAdapter(inventoryAdapter);
                }
            }
        });


        lvDialogSelect.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The picked entry is read from the same working list the visible adapter was
                // built from.
                if (dataSourceCode.equals("T_MST_Warehouse")) {
                    tvReservoir.setText(Comment.inventoryInfos.get(position).getWarehouseName().toString());
                    WarehouseCode = Comment.inventoryInfos.get(position).getWarehouseID();
                    tvReservoir.setTextColor(Color.parseColor("#000000"));
                } else if (dataSourceCode.equals("PositionNumber")) {
                    tvPositionNumber.setText(Comment.positionNumberInfoLists.get(position).getPositionNumberName());
                    // The position's name is stored as the filter value, not its id.
                    positionNumber = Comment.positionNumberInfoLists.get(position).getPositionNumberName();
                    tvPositionNumber.setTextColor(Color.parseColor("#000000"));
                } else if (dataSourceCode.equals("CeaseFlag")) {
                    mTvDrawerLayoutCease.setText(Comment.ceaseFlagInfoList.get(position).getCeaseFlagValue());
                    // Choosing a cease flag updates only the label text and ceaseFlagId, not the
                    // label color.
                    ceaseFlagId = Comment.ceaseFlagInfoList.get(position).getCeaseFlagId();
                } else {
                    tvBrand.setTextColor(Color.parseColor("#000000"));
                    tvBrand.setText(Comment.brandLists.get(position).getBrandName().toString());
                    BrandID = Comment.brandLists.get(position).getBrandID();
                }
                // Dismissing hides the dialog but keeps it in mDialog for the next chooser.
                mDialog.dismiss();
            }
        });
    }

    /**
     * 如果打开了筛选,在后退的时候先关闭掉筛选栏
     */
    @Override
    public void onBackPressed() {
        // If the filter drawer is open, back closes it first, and a second press leaves the
        // screen.
        if (isOpen) {
            mDrawerLayout.switchStatus();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The request asks for 20 rows per page. The local page shadows the field, and while mRefresh
     * is true it is forced to "1" and the adapter is dropped so that a new one is built.
     */
    private void init() {
        ProcessDialogUtils.showProcessDialog(InventoryListActivity.this);
        String pageSize = String.valueOf(20);
        String page = mCurrentPage;
        if (mRefresh) {
            page = "1";
            mInventorysearchAdapter = null;
        }
        // This is captured so the failure handler knows whether a page beyond the first was being
        // requested.
        final boolean isLoadMorePage = !"1".equals(page);
        RequestParams params = new RequestParams();
        params.put("Action", "GetNewInventoryList");
        params.put("AccountCode", mAccountCode);
        params.put("UserCode", mUserCode);
        params.put("UserPassword", mPassword);
        params.put("SessionKey", mSessionKey);
        // These fields are set to empty strings in onCreate and on confirm, so an unset filter
        // goes out as an empty parameter.
        params.put("GoodsCode", "" + commodityCode);
        params.put("OnlyCode", "" + distinguishedEncodingRules);
        params.put("GoodsName", "" + strGoodsName);  //商品名称
        params.put("WarehouseCode", "" + WarehouseCode);  //库区code
        params.put("BrandID", "" + BrandID); //品牌ID
        //停产标记
        if (ceaseFlagId == 2)
            params.put("CeaseFlag", "");   //默认为全部
        else
            params.put("CeaseFlag", "" + ceaseFlagId);
        params.put("PositionNumber", positionNumber); //仓位号
        params.put("Specification", specification);  //商品规格
        params.put("CanSaleQuantityBegin", minimumCanSaleQuantity);   //最小可销售数量
        params.put("CanSaleQuantityEnd", maximumCanSaleQuantity);  //最大可销售数量
        params.put("PageSize", pageSize);//每页显示条数
        params.put("PageNum", page);//页码
        // The boolean is sent as the text "true" or "false".
        params.put("isfilterQuantityEqZero", String.valueOf(isFilterQuantityEqZero));
        client.post(String.format("http://%s:%s/WebService/SMD/DKSMD.aspx", mServerAddressIp,
                mServerAddressPort), params, new AsyncHttpResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, String status) {
                super.onSuccess(statusCode, status);

                try {
                    JSONObject jsonObject = new JSONObject(status);

                    if (jsonObject.getInt("Status") == 0) {
                        // Unlike the data-source lookups, Result here must already be a JSON
                        // array, not a string holding one.
                        JSONArray jsonArray = jsonObject.getJSONArray("Result");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int index = 0; index < jsonArray.length(); index++) {
                                JSONObject obj = jsonArray.getJSONObject(index);
                                SearchInfo searchInfo = new SearchInfo();
                                searchInfo.setInventoryID(obj.optString("InventoryID"));   //主键Id
                                searchInfo.setCode(obj.optString("Code"));   //商品编码
                                searchInfo.setOnlyCode(obj.optString("OnlyCode"));  //唯一编码

                                searchInfo.setWarehouseName(obj.optString("WarehouseName"));     //区域名称
                                searchInfo.setOccupyQuantity(obj.optString("OccupyQuantity"));     //冻结数量

                                searchInfo.setSpecification(obj.optString("Specification"));    //规格型号

                                // optInt gives 0 when the field is missing, which makes the
                                // quantities below display as whole numbers.
                                int DecimalPlaces = obj.optInt("DecimalPlaces");   //小数位

                                searchInfo.setBrandName(obj.optString("BrandName"));          //品牌

                                // optDouble gives NaN when Acreage is missing, so the stored
                                // string becomes "NaN".
                                searchInfo.setAcreage(String.valueOf(obj.optDouble("Acreage")));   //面积
                                searchInfo.setGrade(obj.optString("GradeName"));  //等级
                                searchInfo.setColorNumber(obj.optString("ColorNumber"));   //色号
                                String NoBookOccupyQuantity = obj.optString("NoBookOccupyQuantity");   //无账面冻结

                                // The number of decimal places decides the format. With 0, "12.7"
                                // is cut to "12". With 2, it is formatted as "12.70". Missing or
                                // empty quantities are not set at all.
                                if (NoBookOccupyQuantity != null && NoBookOccupyQuantity.length() > 0) {
                                    if (DecimalPlaces == 0) {
                                        searchInfo.setNoOccupyQuantity(String.valueOf(new Double(NoBookOccupyQuantity).intValue()));
                                    } else {
                                        searchInfo.setNoOccupyQuantity(String.format("%." + DecimalPlaces + "f", Double.parseDouble(NoBookOccupyQuantity)));
                                    }
                                }
                                String inventoryQuantity = obj.optString("InventoryQuantity");
                                if (inventoryQuantity != null && inventoryQuantity.length() > 0) {
                                    if (DecimalPlaces == 0) {
                                        searchInfo.setInventoryQuantity(String.valueOf(new Double(inventoryQuantity).intValue()));
                                    } else {
                                        searchInfo.setInventoryQuantity(String.format("%." + DecimalPlaces + "f", Double.parseDouble(inventoryQuantity)));
                                    }
                                }
                                String CanSaleQuantity = obj.optString("CanSaleQuantity");
                                if (CanSaleQuantity != null && CanSaleQuantity.length() > 0) {
                                    if (DecimalPlaces == 0) {
                                        searchInfo.setCanSaleQuantity(String.valueOf(new Double(CanSaleQuantity).intValue()));
                                    } else {
                                        searchInfo.setCanSaleQuantity(String.format("%." + DecimalPlaces + "f", Double.parseDouble(CanSaleQuantity)));
                                    }
                                }
                                searchInfo.setPositionNumber(obj.optString("PositionNumber"));//货位号
                                searchInfo.setGoodsName(obj.optString("GoodsName"));//商品名称
                                // The two prices are set only when the row has those keys.
                                if (obj.has("jzj")) {
                                    searchInfo.setKcprice(NumberUtil.DoubleToString(obj.optDouble("jzj")));
                                }
                                if (obj.has("EnterPrice")) {
                                    searchInfo.setCostPrice(NumberUtil.DoubleToString(obj.optDouble("EnterPrice")));
                                }

                                String OccupyQuantity = obj.optString("OccupyQuantity");  //冻结数量
                                // OccupyQuantity was already stored raw above. It is overwritten
                                // here with the formatted value when it is present.
                                if (OccupyQuantity != null && OccupyQuantity.length() > 0) {
                                    if (DecimalPlaces == 0) {
                                        searchInfo.setOccupyQuantity(String.valueOf(new Double(OccupyQuantity).intValue()));
                                    } else {
                                        searchInfo.setOccupyQuantity(String.format("%." + DecimalPlaces + "f", Double.parseDouble(OccupyQuantity)));
                                    }
                                }

                                searchInfo.setBalanceQuantityDes(obj.optString("BalanceQuantityDes"));  //结存数量描述
                                mSearchInfoList.add(searchInfo);
                            }
                            // The first non-empty page creates the adapter over mSearchInfoList.
                            // Later pages add to the same list and only notify.
                            if (mInventorysearchAdapter == null) {
                                mInventorysearchAdapter = new InventorysearchAdapter(InventoryListActivity.this);
                                mInventorysearchAdapter.setData(mSearchInfoList);
                                lvResult.setAdapter(mInventorysearchAdapter);
                            } else {
                                mInventorysearchAdapter.notifyDataSetChanged();
                            }
                            // A page with rows turns paging back on, hides the empty-result view
                            // and ends any refresh.
                            IsLoadMore = true;
                            lvResult.setPullLoadEnable(true);
                            mFrameLayout.setVisibility(View.GONE);
                            mRefresh = false;
                            onLoad();

                        } else {
                            // An empty page stops further load-more. The empty view and "no match"
                            // alert appear only when no rows have been loaded at all.
                            mRefresh = false;
                            onLoad();
                            IsLoadMore = false;
                            lvResult.setPullLoadEnable(false);
                            if (mSearchInfoList != null && mSearchInfoList.size() == 0) {
                                mFrameLayout.setVisibility(View.VISIBLE);
                                AlertAnimateUtil.alertShow(InventoryListActivity.this, "提示", "未找到匹配结果");
                                ProcessDialogUtils.closeProgressDilog();
                                // Returning early still closes the progress dialog first, because
                                // the closing call at the end is skipped.
                                return;
                            }
                        }
                    } else if (jsonObject.getInt("Status") == -4 || jsonObject.getInt("Status") == -990
                            || jsonObject.getInt("Status") == -3 || jsonObject.getInt("Status") == -2) {// 重新登陆
                        // The same status codes as in the lookups bring up the re-login dialog.
                        // The list animations are stopped first.
                        mRefresh = false;
                        onLoad();
                        AlertAnimateUtil.showReLoginDialog(InventoryListActivity.this, "异常登录", jsonObject.getString("Message"));
                    } else {
                        mRefresh = false;
                        onLoad();
                        ToastUtil.showShortToast(InventoryListActivity.this, jsonObject.getString("Message"));
                    }
                } catch (JSONException e) {
                    // A parse error ends the refresh state and stops the list animations, so the
                    // list is not left spinning.
                    e.printStackTrace();
                    mRefresh = false;
                    onLoad();
                }
                ProcessDialogUtils.closeProgressDilog();

            }

            @Override
            public void onFailure(Throwable arg0, String content) {
                super.onFailure(arg0, content);

                if (content != null && content.length() > 0) {
                    ToastUtil.showShortToast(InventoryListActivity.this, content);
                } else {
                    ToastUtil.showShortToast(InventoryListActivity.this, "网络异常");
                }
                // A failed load-more request undoes the page step from geneItems. For example, if
                // page 4 fails, page and mCurrentPage go back to 3. Refreshes and page-1 requests
                // are left as they are.
                if (isLoadMorePage && !mRefresh && InventoryListActivity.this.page > 1) {
                    InventoryListActivity.this.page--;
                    mCurrentPage = String.valueOf(InventoryListActivity.this.page);
                }
                mRefresh = false;
                onLoad();
                ProcessDialogUtils.closeProgressDilog();
            }
        });
    }


    private void geneItems() {
        // The counter is advanced first, and the string copy sent to the server is then updated to
        // match.
        ++page;
        mCurrentPage = String.valueOf(page);
    }

    private void onLoad() {
        // Both the pull-down header and the load-more footer are stopped, and the refresh time
        // label is stamped with the current time.
        lvResult.stopRefresh();
        lvResult.stopLoadMore();
        currentDate = CommonUtil.getCurrentDateTime();
        lvResult.setRefreshTime(currentDate);
    }


}
