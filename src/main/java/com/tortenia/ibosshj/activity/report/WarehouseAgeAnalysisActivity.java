/*
 * Screen for a stock-age report: the user fills filters in a side drawer and confirms, and the
 * activity posts them to the server and lists the returned rows. The whole result set is
 * downloaded at once and kept in warehouseAgeList; a PageModel slices it into pages of pageNumber
 * rows, and warehouseAgePagingList holds the rows shown so far. Pull-to-refresh re-runs the query
 * with the last confirmed filters, and load-more appends the next slice locally without a new
 * request. Tapping the warehouse field fetches the warehouse list into the shared Comment statics
 * and opens a searchable picker dialog that writes back warehouseAreaId.
 */
package com.tortenia.ibosshj.activity.report;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.activity.common.IBossBaseActivity;
import com.tortenia.ibosshj.adapter.InventoryAdapter;
import com.tortenia.ibosshj.adapters.WarehouseAgeAdapter;
import com.tortenia.ibosshj.constant.Comment;
import com.tortenia.ibosshj.model.InventoryInfo;
import com.tortenia.ibosshj.model.PageModel;
import com.tortenia.ibosshj.model.WarehouseAgeAnalysisModel;
import com.tortenia.ibosshj.net.AsyncHttpResponseHandler;
import com.tortenia.ibosshj.net.RequestParams;
import com.tortenia.ibosshj.utils.AlertAnimateUtil;
import com.tortenia.ibosshj.utils.CommonUtil;
import com.tortenia.ibosshj.utils.NumberUtil;
import com.tortenia.ibosshj.utils.ProcessDialogUtils;
import com.tortenia.ibosshj.utils.ToastUtil;
import com.tortenia.ibosshj.utils.XListViewNew;
import com.tortenia.ibosshj.view.GenericDrawerLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("ALL")
public class WarehouseAgeAnalysisActivity extends IBossBaseActivity implements XListViewNew.IXListViewListener {

    private TextView tvTitle, btnClose, btnReset, btnSure;
    private EditText edtOnlyCode, edtGoodsName, edtSpecification, edtWarehouseAge;
    private TextView tvWarehouseArea;
    //xListView控件，显示查询结果
    private XListViewNew ageAnalysisLst;
    /**
     * Rebuilt on every successful query around warehouseAgePagingList, so later appends to that
     * list appear after notifyDataSetChanged.
     */
    private WarehouseAgeAdapter adapter;
    /**
     * 1-based index of the last page slice appended; reset to 1 before each new request so the
     * first slice is page 1.
     */
    private int mPage = 1;
    /**
     * Pager over the full warehouseAgeList; only assigned when a query returns at least one row,
     * so it may still be null while warehouseAgeList is null or empty.
     */
    private PageModel pm;
    private GenericDrawerLayout mDrawerLayout;
    //每页显示的数据条数
    private int pageNumber;
    private TextView tvNodata;
    private RelativeLayout rlNoData;
    private LinearLayout llRight;
    /**
     * Tracks whether the filter drawer is fully open; set only by the drawer callbacks and read by
     * onKeyDown.
     */
    private boolean isOpen;

    // 仓库
    private String warehouseAreaId;
    private List<InventoryInfo> warehouseAreaList;
    /**
     * Reused buffer for the warehouse picker; it is cleared before each refill and then published
     * through Comment.list.
     */
    private List<InventoryInfo> areaList = new ArrayList<InventoryInfo>();
    /**
     * Every row returned by the last query; onLoadMore compares its size against pageNumber to
     * decide whether more slices remain.
     */
    private List<WarehouseAgeAnalysisModel> warehouseAgeList;
    /**
     * Rows currently bound to the list view: page 1 after a query, growing by one slice per
     * load-more.
     */
    private List<WarehouseAgeAnalysisModel> warehouseAgePagingList;
    private String onlyCode;
    private String goodsName;
    private String specification;
    /**
     * Kept as text and sent unchanged as the InventoryAge parameter; "720" is the default here and
     * after reset.
     */
    private String warehouseAge;
    private ListView lvDialogSelect;
    private EditText etDialogSearch;
    /**
     * Created lazily and reused for every picker opening; its content view is replaced each time.
     */
    private AlertDialog mDialog;
    //返回按钮
    private ImageView ivLeft;
    //是否已经到了最后一页
    private boolean isLastPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_warehouse_age_analysis);
        // Page size for the local PageModel slicing and for the load-more limit checks.
        pageNumber = 20;
    }

    @Override
    protected void findViewById() {
        tvTitle = (TextView) findViewById(R.id.tv_center);
        tvTitle.setVisibility(TextView.VISIBLE);
        tvTitle.setText("库龄分析");
        llRight = (LinearLayout) findViewById(R.id.ll_right);
        ivLeft = (ImageView) findViewById(R.id.iv_left);
        ivLeft.setVisibility(View.VISIBLE);
        mDrawerLayout = (GenericDrawerLayout) findViewById(R.id.drawerlayout);
        ageAnalysisLst = (XListViewNew) findViewById(R.id.ageAnalysisLst);
        rlNoData = (RelativeLayout) findViewById(R.id.rl_no_data);
        tvNodata = (TextView) findViewById(R.id.tv_nodata);
        tvNodata.setText("请筛选后查询");
        //为XListView设置监听，刷新的时候调用onRefresh，加载更多的时候调用onLoadMore
        ageAnalysisLst.setXListViewListener(this);
        ageAnalysisLst.setPullLoadEnable(true);
        // The filter form is inflated separately and handed to the drawer as its content, so all
        // filter views are looked up on this view rather than the activity layout.
        View view = LayoutInflater.from(this).inflate(
                R.layout.warehouse_age_analysis_search, null);
        edtOnlyCode = (EditText) view.findViewById(R.id.et_only_code);
        edtGoodsName = (EditText) view.findViewById(R.id.et_goods_name);
        edtSpecification = (EditText) view.findViewById(R.id.et_specification);
        tvWarehouseArea = (TextView) view.findViewById(R.id.tv_warehouse_area);
        edtWarehouseAge = (EditText) view.findViewById(R.id.et_warehouse_age);
        btnClose = (TextView) view.findViewById(R.id.tv_close);
        btnSure = (TextView) view.findViewById(R.id.btn_sure);
        btnReset = (TextView) view.findViewById(R.id.btn_reset);
        initDrawerLayout(view);

        // Filter fields start empty except the age, so a first query without edits searches all
        // goods in all warehouses at the default age.
        onlyCode = "";
        goodsName = "";
        specification = "";
        warehouseAreaId = "";
        warehouseAge = "720";
        edtWarehouseAge.setText(warehouseAge);

        // Until the first query the placeholder text is shown and the list is hidden; initData
        // flips these back.
        rlNoData.setVisibility(View.VISIBLE);
        ageAnalysisLst.setVisibility(View.GONE);
    }

    @Override
    protected void setOnclick() {
        tvWarehouseArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap triggers a fresh network load; the picker opens only after the response
                // parses successfully.
                loadWarehouseAreaData("T_MST_Warehouse");
            }
        });
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        llRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.switchStatus();
            }
        });
        // Clears the form and the stored filter values but sends no request; the list keeps its
        // current results until the next confirm.
        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtGoodsName.setText("");
                goodsName = "";
                edtOnlyCode.setText("");
                onlyCode = "";
                edtSpecification.setText("");
                specification = "";
                warehouseAge = "720";
                edtWarehouseAge.setText(warehouseAge);
                tvWarehouseArea.setText("");
                warehouseAreaId = "";
            }
        });
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.switchStatus();
            }
        });
        // Confirm copies the form into the filter fields; only this path reads the edit texts, so
        // onRefresh reuses whatever was last confirmed here.
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goodsName = edtGoodsName.getText().toString();
                onlyCode = edtOnlyCode.getText().toString();
                specification = edtSpecification.getText().toString();
                warehouseAge = edtWarehouseAge.getText().toString();

                // 每次查询的时候都把数据用page分页一下
                mPage = 1;
                // Clearing both lists and notifying before the request keeps the old rows from
                // staying visible if the request fails.
                isLastPage = false;
                // 在更新数据之前，清空之前的数据
                if (warehouseAgePagingList != null
                        && warehouseAgePagingList.size() > 0) {
                    warehouseAgePagingList.clear();
                }
                if (warehouseAgeList != null && warehouseAgeList.size() > 0) {
                    warehouseAgeList.clear();
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                ProcessDialogUtils.showProcessDialog(WarehouseAgeAnalysisActivity.this);
                // The drawer is toggled closed before the request starts so the results are
                // visible behind the progress dialog.
                mDrawerLayout.switchStatus();
                initData();

            }
        });
    }

    /**
     * Pull-to-refresh repeats the last confirmed query from page 1, discarding rows loaded so far.
     */
    @Override
    public void onRefresh() {
        // 在更新数据之前，清空之前的数据
        if (warehouseAgePagingList != null && warehouseAgePagingList.size() > 0) {
            warehouseAgePagingList.clear();
        }
        if (warehouseAgeList != null && warehouseAgeList.size() > 0) {
            warehouseAgeList.clear();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        //加载Dialog
        ProcessDialogUtils.showProcessDialog(this);
        //请求第一页
        mPage = 1;
        isLastPage = false;
        //请求数据
        initData();
    }

    /**
     * Paging is purely local. Example with pageNumber 20 and 45 rows: first call sets mPage 2, 40
     * < 45 so not last, appends rows 21-40; second sets mPage 3, 60 >= 45 so isLastPage, appends
     * rows 41-45; third sees isLastPage and only stops the footer.
     */
    @Override
    public void onLoadMore() {
        //如果webService返回的所有数据都没有超过每页显示的数据
        if (warehouseAgeList == null || warehouseAgeList.size() <= pageNumber) {
            //标志位，标志数据已经到了最后一页
            isLastPage = true;
            //更新时间
            onLoad();
            return;
        }
        // The page counter advances before the isLastPage check, so it keeps growing on calls made
        // after the last slice.
        mPage++;
        //如果已经到了最后一页
        if (isLastPage) {
            //更新时间
            onLoad();
            return;
        }
        //如果请求页面的时候已经没有更多的数据了
        if (mPage * pageNumber >= warehouseAgeList.size()) {
            //标志位，标志数据已经到了最后一页
            isLastPage = true;
        } else {
            //标志位，标志数据还没有到最后一页
            isLastPage = false;
        }
        // Relies on pm having been built from the same warehouseAgeList; the size check above
        // ensures it holds more than one page, which only happens after initData built pm.
        List objects = pm.getObjects(mPage);
        // Appending to the list the adapter already holds is what lets notifyDataSetChanged show
        // the new slice.
        warehouseAgePagingList.addAll(objects);
        onLoad();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Back closes an open drawer first; with the drawer closed the key falls through to the
     * default behaviour, which finishes the activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //当点击返回按钮时 关闭侧滑菜单
        if (keyCode == KeyEvent.KEYCODE_BACK && isOpen) {
            mDrawerLayout.switchStatus();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 初始化侧滑抽屉布局
     */
    private void initDrawerLayout(View view) {
        // Touch widths are converted from dip so the drag areas match across screen densities; a 0
        // width when closed combined with setOpennable(false) leaves llRight and the close button
        // as the ways to toggle it.
        mDrawerLayout.setTouchSizeOfOpened(dip2px(this, 500));
        mDrawerLayout.setTouchSizeOfClosed(dip2px(this, 0));
        mDrawerLayout.setOpaqueWhenTranslating(true);
        mDrawerLayout.setOpennable(false);
        // Same rounding as dip2px: at density 2.0, 50 * 2.0 + 0.5 = 100.5, truncated to 100 px.
        float density = getResources().getDisplayMetrics().density;
        float dip = 50;
        float distance = dip * density + 0.5f;
        mDrawerLayout.setDrawerEmptySize((int) distance);
        mDrawerLayout
                .setDrawerCallback(new GenericDrawerLayout.DrawerCallback() {

                    @Override
                    public void onTranslating(int translatedDistance,
                                              float percentOpenedDistanceAll, float percentMoveDistance) {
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

                    // The flag is updated only when the open or close animation ends, so a back
                    // press during the animation uses the previous state.
                    @Override
                    public void onEndOpen() {
                        isOpen = true;

                    }

                    @Override
                    public void onEndClose() {
                        isOpen = false;
                    }
                });
        // Must come after the drawer settings above so the inflated search form becomes the
        // drawer's content.
        mDrawerLayout.setContentLayout(view);
    }

    @Override
    protected void setTitleBar() {

    }

    /**
     * dip转换px
     */
    private int dip2px(Context context, float dipValue) {
        // Adding 0.5 before the int cast rounds to the nearest pixel for positive input: 500 dip
        // at density 3.0 gives 1500.5, so 1500 px.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * Generic data-source loader keyed by the DataSourceCode it posts; the response is only
     * handled when that code is "T_MST_Warehouse", which is the only value passed in this
     * activity.
     */
    private void loadWarehouseAreaData(final String str1) {
        ProcessDialogUtils.showProcessDialog(this);
        RequestParams params = new RequestParams();
        params.put("Action", "GetDataSource");
        params.put("AccountCode", mAccountCode);
        params.put("UserCode", mUserCode);
        params.put("UserPassword", mPassword);
        params.put("SessionKey", mSessionKey);
        params.put("DataSourceCode", str1);
        client.post(String.format("http://%s:%s/WebService/SMD/DKSMD.aspx", mServerAddressIp,
                mServerAddressPort), params, new AsyncHttpResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                try {
                    JSONObject object = new JSONObject(content);
                    int status = object.getInt("Status");
                    if (status == 0) {
                        // Result is read as a string and parsed again as an array, so it may
                        // arrive either as a nested array or as a JSON-encoded string.
                        String str = object.getString("Result");
                        JSONArray array = new JSONArray(str);
                        if (str1.equals("T_MST_Warehouse")) {
                            // 重新加载前清空旧的仓库列表，避免重复
                            areaList.clear();
                            // Each element is re-parsed from its string form; only WarehouseID and
                            // WarehouseName are kept, and a missing key throws and aborts the
                            // loop.
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object1 = new JSONObject(array.getString(i));
                                InventoryInfo inventoryInfo = new InventoryInfo();
                                inventoryInfo.setWarehouseID(object1.getString("WarehouseID"));
                                inventoryInfo.setWarehouseName(object1.getString("WarehouseName"));
                                areaList.add(inventoryInfo);
                            }
                            // Publishing to the shared static is what the dialog reads from;
                            // showDialog must run after this assignment.
                            Comment.list = areaList;
                            showDialog(str1);
                        }
                    }else if (status==-4||status==-990||status==-3||status==-2){
                        // These four status codes are treated as a session problem and prompt a
                        // new login with the server's message; any other non-zero status only
                        // shows a toast.
                        AlertAnimateUtil.showReLoginDialog(WarehouseAgeAnalysisActivity.this, "异常登录", object.getString("Message").toString());
                    }else {
                        ToastUtil.showShortToast(WarehouseAgeAnalysisActivity.this, object.getString("Message").toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Placed after the try block so the progress dialog closes on every parsed
                // outcome, including a JSON parse error.
                ProcessDialogUtils.closeProgressDilog();
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // Shows the server's response body when there is one, otherwise a generic network
                // error message.
                if (content != null && content.length() > 0) {
                    ToastUtil.showShortToast(WarehouseAgeAnalysisActivity.this, content);
                } else {
                    ToastUtil.showShortToast(WarehouseAgeAnalysisActivity.this, "网络异常");
                }
                ProcessDialogUtils.closeProgressDilog();
            }
        });
    }

    //展示选择菜单
    private void showDialog(final String str) {
        // Reusing one dialog instance avoids stacking several pickers when the warehouse field is
        // tapped repeatedly.
        if (mDialog == null) {
            mDialog = new AlertDialog.Builder(this).create();
        }
        mDialog.setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_choose,
                null);
        // show() runs before setContentView and the window calls because the dialog window is only
        // ready for customisation once it has been shown.
        mDialog.show();
        mDialog.setContentView(view);
        mDialog.getWindow().setGravity(Gravity.CENTER);
        // Sizes the dialog to the full display width and height, so it covers the whole screen.
        mDialog.getWindow().setLayout(getWindowManager().getDefaultDisplay().getWidth(),
                getWindowManager().getDefaultDisplay().getHeight());
        mDialog.getWindow().setWindowAnimations(R.style.bottom_up_animation);
        // An AlertDialog sets FLAG_ALT_FOCUSABLE_IM by default, which would stop the soft keyboard
        // from appearing for the search box; clearing it lets users type a filter.
        mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        mDialog.setCanceledOnTouchOutside(true);

        // Comment.inventoryInfos is the list the adapter and the item click both read, so it
        // starts as the full warehouse list and is replaced by each filtered list.
        Comment.inventoryInfos = Comment.list;
        Comment.brandLists = Comment.brandInfos;
        lvDialogSelect = (ListView) view.findViewById(R.id.select_list);
        etDialogSearch = (EditText) view.findViewById(R.id.et_search);
        //适配器
        InventoryAdapter adapter = new InventoryAdapter(
                Comment.inventoryInfos, Comment.brandLists, this, str);
        lvDialogSelect.setAdapter(adapter);

        // Filtering rebuilds the adapter after every edit rather than filtering in place.
        etDialogSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A new list on every keystroke, so earlier filtered results are never mutated.
                warehouseAreaList = new ArrayList<InventoryInfo>();
                if (str.equals("T_MST_Warehouse")) {
                    for (int i = 0; i < Comment.list.size(); i++) {
                        // Case-sensitive substring match via indexOf; an empty search box matches
                        // every warehouse because indexOf("") returns 0.
                        if (Comment.list.get(i).getWarehouseName().toString().indexOf(etDialogSearch.getText().toString()) >= 0) {
                            warehouseAreaList.add(Comment.list.get(i));
                        }
                    }
                    // Swapping the shared list together with the adapter keeps list positions and
                    // Comment.inventoryInfos indices aligned for the click handler.
                    Comment.inventoryInfos = warehouseAreaList;
                    InventoryAdapter adapter = new InventoryAdapter(
                            Comment.inventoryInfos, Comment.brandLists, WarehouseAgeAnalysisActivity.this, str);
                    lvDialogSelect.setAdapter(adapter);
                }
            }
        });
        lvDialogSelect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (str.equals("T_MST_Warehouse")) {
                    tvWarehouseArea.setText(Comment.inventoryInfos.get(position).getWarehouseName().toString());
                    // The chosen ID is not sent right away; it only takes effect when the user
                    // confirms the filter form.
                    warehouseAreaId = Comment.inventoryInfos.get(position).getWarehouseID();
                    // Switches the field to black text once a real warehouse has been chosen.
                    tvWarehouseArea.setTextColor(Color.parseColor("#000000"));
                }
                mDialog.dismiss();
            }
        });
    }

    /**
     * Runs the report query with the stored filter fields and, on success, rebuilds the full list,
     * the pager and the adapter from page mPage, which callers set to 1 first.
     */
    private void initData() {
        rlNoData.setVisibility(View.GONE);
        RequestParams params = new RequestParams();
        // ColorNumber is always sent empty; it has no input in the filter form.
        params.put("Action", "InventoryAgeReportAndroid");
        // 账户代码
        params.put("AccountCode", mAccountCode);
        // 用户编号
        params.put("UserCode", mUserCode);
        // 用户密码
        params.put("UserPassword", mPassword);
        // SessionKey
        params.put("SessionKey", mSessionKey);
        // 商品名字
        params.put("GoodsName", goodsName);
        // 唯一编码
        params.put("OnlyCode", onlyCode);
        // 颜色编号
        params.put("ColorNumber", "");
        // 规格
        params.put("Specification", specification);
        // 仓库ID
        params.put("WarehouseID", warehouseAreaId);
        // 库龄天数
        params.put("InventoryAge", warehouseAge);
        // 请求的URL
        String url = String.format("http://%s:%s/WebService/SMD/DKSMD.aspx", mServerAddressIp,
                mServerAddressPort);
        // Every callback path except the re-login branch ends by closing the progress dialog and
        // calling onLoad so the pull header and footer stop spinning.
        client.post(url, params, new AsyncHttpResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    int status = jsonObject.getInt("Status");
                    if (status == 0) {
                        JSONArray jsonArray = jsonObject
                                .getJSONArray("Result");
                        // An empty Result array is shown as the "无数据" placeholder rather than an
                        // empty list.
                        if (jsonArray != null && jsonArray.length() > 0) {
                            // A new list replaces any previous result set, so stale rows from an
                            // earlier query cannot mix in.
                            warehouseAgeList = new ArrayList<>();
                            // ListView数据集初始化
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObj = jsonArray.optJSONObject(i);
                                // These locals shadow the filter fields of the same names; the
                                // stored filters stay unchanged.
                                String goodsName = jsonObj
                                        .optString("GoodsName");
                                String onlyCode = jsonObj.optString("OnlyCode");
                                // Without a default, optDouble yields NaN when the key is missing
                                // or not numeric; the quantities below use 0 instead.
                                double inventoryAge = jsonObj
                                        .optDouble("InventoryAge");
                                String gradeName = jsonObj.optString("GradeName");
                                String colorNumber = jsonObj
                                        .optString("ColorNumber");
                                String specification = jsonObj
                                        .optString("Specification");
                                String warehouseName = jsonObj
                                        .optString("WarehouseName");
                                double inventoryQuantity = jsonObj
                                        .optDouble("InventoryQuantity", 0);
                                double Quantityone = jsonObj.optDouble("Quantityone", 0);
                                double Quantitytwo = jsonObj.optDouble("Quantitytwo", 0);
                                double Quantitythree = jsonObj
                                        .optDouble("Quantitythree", 0);
                                double Quantityfour = jsonObj
                                        .optDouble("Quantityfour", 0);
                                double Quantityfive = jsonObj
                                        .optDouble("Quantityfive", 0);
                                double Quantitysix = jsonObj.optDouble("Quantitysix", 0);

                                double Amountone = jsonObj.optDouble("Amountone");
                                double Amounttwo = jsonObj.optDouble("Amounttwo");
                                double Amountthree = jsonObj
                                        .optDouble("Amountthree");
                                double Amountfour = jsonObj
                                        .optDouble("Amountfour");
                                double Amountfive = jsonObj
                                        .optDouble("Amountfive");
                                double Amountsix = jsonObj.optDouble("Amountsix");

                                WarehouseAgeAnalysisModel warehouseAgeAnalysisModel = new WarehouseAgeAnalysisModel();
                                warehouseAgeAnalysisModel.setGoodsName(goodsName);
                                warehouseAgeAnalysisModel.setOnlyCode(onlyCode);
                                warehouseAgeAnalysisModel
                                        .setInventoryAge(NumberUtil.DoubleToString(inventoryAge));
                                warehouseAgeAnalysisModel
                                        .setGradeName(gradeName);
                                warehouseAgeAnalysisModel
                                        .setColorNumber(colorNumber);
                                warehouseAgeAnalysisModel
                                        .setSpecification(specification);
                                warehouseAgeAnalysisModel
                                        .setWarehouseName(warehouseName);
                                // String.valueOf(12.0) gives "12.0" and the regex strips the
                                // trailing ".0" to give "12"; 12.5 stays "12.5".
                                warehouseAgeAnalysisModel
                                        .setInventoryQuantity(String
                                                .valueOf(inventoryQuantity).replaceAll("\\.0$", ""));
                                warehouseAgeAnalysisModel
                                        .setQuantityOne(String
                                                .valueOf(Quantityone).replaceAll("\\.0$", ""));
                                warehouseAgeAnalysisModel
                                        .setQuantityTwo(String
                                                .valueOf(Quantitytwo).replaceAll("\\.0$", ""));
                                warehouseAgeAnalysisModel
                                        .setQuantityThree(String
                                                .valueOf(Quantitythree).replaceAll("\\.0$", ""));
                                warehouseAgeAnalysisModel
                                        .setQuantityFour(String
                                                .valueOf(Quantityfour).replaceAll("\\.0$", ""));
                                warehouseAgeAnalysisModel
                                        .setQuantityFive(String
                                                .valueOf(Quantityfive).replaceAll("\\.0$", ""));
                                warehouseAgeAnalysisModel
                                        .setQuantitySix(String
                                                .valueOf(Quantitysix).replaceAll("\\.0$", ""));
                                // Amounts, unlike quantities, are formatted through
                                // NumberUtil.DoubleToString.
                                warehouseAgeAnalysisModel
                                        .setAmountOne(NumberUtil
                                                .DoubleToString(Amountone));
                                warehouseAgeAnalysisModel
                                        .setAmountTwo(NumberUtil
                                                .DoubleToString(Amounttwo));
                                warehouseAgeAnalysisModel
                                        .setAmountThree(NumberUtil
                                                .DoubleToString(Amountthree));
                                warehouseAgeAnalysisModel
                                        .setAmountFour(NumberUtil
                                                .DoubleToString(Amountfour));
                                warehouseAgeAnalysisModel
                                        .setAmountFive(NumberUtil
                                                .DoubleToString(Amountfive));
                                warehouseAgeAnalysisModel
                                        .setAmountSix(NumberUtil
                                                .DoubleToString(Amountsix));
                                // 数据集
                                warehouseAgeList
                                        .add(warehouseAgeAnalysisModel);
                            }
                            // 分页后的列表
                            pm = new PageModel(warehouseAgeList, pageNumber);
                            // With mPage at 1 this yields the first page slice; the rest stay in
                            // warehouseAgeList for onLoadMore.
                            List objects = pm.getObjects(mPage);
                            warehouseAgePagingList = new ArrayList<WarehouseAgeAnalysisModel>();
                            warehouseAgePagingList.addAll(objects);
                            // A new adapter is bound to the freshly built paging list, which is
                            // the instance onLoadMore later appends to.
                            adapter = new WarehouseAgeAdapter(
                                    WarehouseAgeAnalysisActivity.this,
                                    warehouseAgePagingList);
                            ageAnalysisLst.setAdapter(adapter);
                            rlNoData.setVisibility(View.GONE);
                            ageAnalysisLst.setVisibility(View.VISIBLE);
                        } else {
                            // The list was cleared before the request, so hiding it and showing
                            // the placeholder is all that is needed for an empty result.
                            rlNoData.setVisibility(View.VISIBLE);
                            ageAnalysisLst.setVisibility(View.GONE);
                            tvNodata.setText("无数据");
                        }
                    }else if (status==-4||status==-990||status==-3||status==-2){
                        // This branch falls through to the shared cleanup below, so the progress
                        // dialog also closes before the re-login prompt is handled.
                        AlertAnimateUtil.showReLoginDialog(WarehouseAgeAnalysisActivity.this, "异常登录", jsonObject.getString("Message").toString());
                    } else {
                        // Other errors show the server message and return early with the same
                        // cleanup done inline.
                        ToastUtil.showShortToast(getApplicationContext(),
                                jsonObject.getString("Message").toString());
                        ProcessDialogUtils.closeProgressDilog();
                        onLoad();
                        return;
                    }
                    ProcessDialogUtils.closeProgressDilog();
                    onLoad();
                } catch (JSONException e) {
                    // A malformed response or a missing required key ends here; rows parsed before
                    // the error are discarded because pm and the adapter are not rebuilt.
                    e.printStackTrace();
                    ProcessDialogUtils.closeProgressDilog();
                    ToastUtil.showShortToast(getApplicationContext(), "数据解析异常");
                    onLoad();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // A failed request leaves the lists as cleared by the caller, so the screen shows
                // no rows until the next successful query.
                ProcessDialogUtils.closeProgressDilog();
                ToastUtil.showShortToast(getApplicationContext(), "网络异常");
                onLoad();
            }
        });
    }

    /**
     * 刷新或者加载更多完成之后，调用此函数更新UI显示
     */
    private void onLoad() {
        // Both indicators are stopped whichever one started the request, and the header timestamp
        // is updated even when the load failed.
        ageAnalysisLst.stopRefresh();
        ageAnalysisLst.stopLoadMore();
        String currentDateTime = CommonUtil.getCurrentDateTime();
        ageAnalysisLst.setRefreshTime(currentDateTime);
    }
}
