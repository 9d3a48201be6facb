/*
 * Shows a paged list of sales orders fetched from the DKSMD web service, with a slide-out filter
 * drawer and actions on each order. Filter input is edited in the drawer and kept in temporary
 * fields and views. It is copied into the query fields only when the apply button is pressed.
 * loadData then posts those fields with the current pageNum and appends the parsed OrderModel rows
 * to mList, which the adapter displays. A fresh query replaces mList with an empty list and sets
 * pageNum to 1 before calling loadData, while load-more increments pageNum and appends. Adapter
 * callbacks open the goods detail, digital receipt and reversal flows. A successful reversal, or a
 * 321 result from a child screen, reloads page one.
 */
package com.tortenia.ibosshj.activity.salesorder;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.activity.common.IBossBaseActivity;
import com.tortenia.ibosshj.activity.common.IBossBasePopupWindow;
import com.tortenia.ibosshj.adapter.InvoiceStyleAdapter;
import com.tortenia.ibosshj.adapters.OrderListAdapter;
import com.tortenia.ibosshj.model.OrderModel;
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
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the XListViewNew listener so that pulling the list down calls onRefresh and scrolling
 * to the end calls onLoadMore. The protected overrides set the layout, bind views, attach
 * listeners and start the first load.
 */
public class OrderListActivity extends IBossBaseActivity implements XListViewNew.IXListViewListener {

    // 页面控件
    private TextView titleTxt;
    private ImageView iv_left, ivRight;
    private LinearLayout llNoData, llSearch;
    private XListViewNew mListView;

    // 页面变量
    private OrderListAdapter mAdapter;
    /**
     * Backing list for the adapter. Each fresh query replaces it with a new empty list, and every
     * successful page load appends to it, so it holds the loaded pages of the current criteria in
     * load order.
     */
    private ArrayList<OrderModel> mList;
    private TranslateAnimation animation;
    /**
     * One-based page index sent as PageNum. Load-more increments it and a new query resets it to
     * 1. After a failed load it is stepped back by one while above 1, so the next load-more asks
     * for the same page again.
     */
    private int pageNum = 1;

    // 自定义弹出框
    private GenericDrawerLayout mDrawerLayout;
    private View mDrawerLayoutView;

    private TextView tvStartDate, tvEndDate;
    private RelativeLayout rlStartDate, rlEndDate;

    // 自定义弹出下拉框
    private PopupWindow popupWindow;
    private View popupView;
    private InvoiceStyleAdapter adapter;
    private ListView invoiceStyleLst;
    /**
     * True between the drawer's onEndOpen and onEndClose callbacks. onBackPressed reads it to
     * decide whether Back closes the drawer or leaves the screen.
     */
    private Boolean mDrawerLayoutStatus = false;
    private EditText etOrderCode, etCustomerName, etGoodsCode, etCustomerCode, etAddress;
    private TextView tvSure, tvComplete, tvUnComplete, tvCorrect;
    private TextView btnClose, btnSure, btnReset;

    // 选择时间
    private TimePickerInfo mTimePickerInfo;
    /**
     * Set by the start or end date row just before the picker opens, so the single picker callback
     * knows which of the two temporary dates to fill.
     */
    private boolean isStartDate = false;
    /**
     * Dates chosen in the picker, formatted as yyyy-MM-dd. They become query criteria only when
     * the apply button copies them into mStartDate and mEndDate, so picking a date by itself does
     * not change the list.
     */
    private String
            mTempStartDate = "",
            mTempEndDate = "";

    // 看板查询数据
    private String
            mAddress = "",
            mCustomerCode = "",
            mCustomerName = "",
            mGoodsCode = "",
            mOrderCode = "",
            mStartDate = "",
            mEndDate = "",
            mInvoiceStatus = "";


    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_order_list);
        // Starts paging at page 1 so that the first request asks for the first page.
        pageNum = 1;
    }

    @Override
    protected void findViewById() {
        titleTxt = (TextView) findViewById(R.id.tv_center);
        iv_left = (ImageView) findViewById(R.id.iv_left);
        ivRight = (ImageView) findViewById(R.id.iv_right);
        llNoData = (LinearLayout) findViewById(R.id.ll_no_data);


        mListView = (XListViewNew) findViewById(R.id.report_listview);
        mAdapter = new OrderListAdapter(this);
        // The adapter's row actions report the tapped position, which indexes mList directly,
        // unlike the row click listener below, which subtracts one.
        mAdapter.setOnClickListener(new OrderListAdapter.onClickListener() {
            @Override
            public void goPhoto(int position) {

            }

            @Override
            public void goDetail(int position) {
                // 查看订单商品明细
                Intent intent = new Intent(OrderListActivity.this, OrderGoodsListActivity.class);
                intent.putExtra("OrderID", mList.get(position).getOrderID());
                intent.putExtra("CustomerID", mList.get(position).getCustomerID());
                // flag is true unless the order's invoice status name is exactly "完成" or "冲正".
                // flag and Status go to the goods screen, and request code 123 lets
                // onActivityResult reload the list when that screen returns result 321.
                if (!mList.get(position).getInvoiceStatusName().equals("完成")
                        && !mList.get(position).getInvoiceStatusName().equals("冲正")) {
                    intent.putExtra("flag", true);
                } else {
                    intent.putExtra("flag", false);
                }
                intent.putExtra("Status", mList.get(position).getStatus());
                startActivityForResult(intent, 123);
            }

            @Override
            public void goDigitalInvoice(int position) {
                // 去数码小票
                Intent intent = new Intent(OrderListActivity.this, PhotoActivity.class);
                // Only the OrderID is passed. The screen is started without a request code, so
                // returning from it never triggers a reload.
                intent.putExtra("OrderID", mList.get(position).getOrderID());
                startActivity(intent);
            }

            @Override
            public void goEdit(int position) {

            }

            @Override
            public void goCorrect(final int position) {
                // Builds a confirmation popup from popup_window_exit and fills its title, message
                // and buttons inside the callback. Cancel just dismisses the popup; only the ok
                // button sends the reversal request for this row.
                final IBossBasePopupWindow iBossBasePopupWindowLogout = new IBossBasePopupWindow(OrderListActivity.this, R.layout.popup_window_exit);
                iBossBasePopupWindowLogout.setPopUpWindowCallBack(new IBossBasePopupWindow.IPopUpWindowCallBack() {
                    @Override
                    public void popUpWindowCallBack(View contentView) {
                        final TextView messageView = (TextView) contentView.findViewById(R.id.tv_popup_window_message);
                        ((TextView) contentView.findViewById(R.id.tv_popup_window_title)).setText("提示");
                        try {
                            messageView.setText("确定要冲正吗？");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        ((RelativeLayout) contentView.findViewById(R.id.ll_cancel)).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                iBossBasePopupWindowLogout.dismiss();
                            }
                        });

                        ((RelativeLayout) contentView.findViewById(R.id.ll_ok)).setOnClickListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View arg0) {
                                        // 订单冲正
                                        toCorrect(mList.get(position).getOrderID(), mList.get(position).getStatus() + "", mList.get(position).getOrderNo());
                                        iBossBasePopupWindowLogout.dismiss();
                                    }
                                }
                        );
                    }
                });

                iBossBasePopupWindowLogout.show(false, findViewById(R.id.layout_content), 0, 0);
            }
        });
        mListView.setAdapter(mAdapter);

        mDrawerLayout = (GenericDrawerLayout) findViewById(R.id.filing_list_activity_drawerlayout);
        // The drawer's contents are inflated separately from the activity layout and handed to the
        // drawer in initDrawerLayout. Their views must therefore be looked up on
        // mDrawerLayoutView, while llSearch below belongs to the activity layout.
        mDrawerLayoutView = View.inflate(OrderListActivity.this, R.layout.order_list_drawerlayout, null);
        etOrderCode = (EditText) mDrawerLayoutView.findViewById(R.id.et_order_code);
        etCustomerName = (EditText) mDrawerLayoutView.findViewById(R.id.et_customer_name);

        rlStartDate = (RelativeLayout) mDrawerLayoutView.findViewById(R.id.rl_start_date);
        rlEndDate = (RelativeLayout) mDrawerLayoutView.findViewById(R.id.rl_end_date);
        tvStartDate = (TextView) mDrawerLayoutView.findViewById(R.id.tv_start_date);
        tvEndDate = (TextView) mDrawerLayoutView.findViewById(R.id.tv_end_date);
        etGoodsCode = (EditText) mDrawerLayoutView.findViewById(R.id.et_goods_code);
        etCustomerCode = (EditText) mDrawerLayoutView.findViewById(R.id.et_customer_code);
        etAddress = (EditText) mDrawerLayoutView.findViewById(R.id.et_address);

        tvSure = (TextView) mDrawerLayoutView.findViewById(R.id.tv_sure);
        tvComplete = (TextView) mDrawerLayoutView.findViewById(R.id.tv_complete);
        tvUnComplete = (TextView) mDrawerLayoutView.findViewById(R.id.tv_uncomplete);
        tvCorrect = (TextView) mDrawerLayoutView.findViewById(R.id.tv_correct);
        btnClose = (TextView) mDrawerLayoutView.findViewById(R.id.btn_close);
        btnSure = (TextView) mDrawerLayoutView.findViewById(R.id.btn_sure);
        btnReset = (TextView) mDrawerLayoutView.findViewById(R.id.btn_reset);
        llSearch = (LinearLayout) findViewById(R.id.ll_search);
        // Both init calls depend on the views bound above: initDrawerLayout attaches
        // mDrawerLayoutView, and the picker callback writes into tvStartDate and tvEndDate.
        initDrawerLayout();
        initTimePickerInfo();
    }

    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
    @Override
    protected void setOnclick() {
        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // Clears the drawer inputs and every stored criterion, including the temporary dates, but
        // does not reload the list. The empty criteria take effect on the next load, whether that
        // comes from apply, refresh or load-more.
        btnReset.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
            @Override
            public void onClick(View view) {
                etAddress.setText("");
                etCustomerCode.setText("");
                etCustomerName.setText("");
                etGoodsCode.setText("");
                etOrderCode.setText("");
                etAddress.setText("");

                // Each status chip is forced to "1" and then clicked. Its click handler flips "1"
                // to "0" and turns the chip gray, so all four chips end up deselected whatever
                // their previous state.
                tvSure.setTag("1");
                tvSure.callOnClick();

                tvUnComplete.setTag("1");
                tvUnComplete.callOnClick();

                tvCorrect.setTag("1");
                tvCorrect.callOnClick();

                tvComplete.setTag("1");
                tvComplete.callOnClick();

                tvStartDate.setText("");
                tvEndDate.setText("");

                mStartDate = "";
                mEndDate = "";
                mAddress = "";
                mCustomerCode = "";
                mCustomerName = "";
                mGoodsCode = "";
                mOrderCode = "";
                // 临时存放时间
                mTempEndDate = "";
                mTempStartDate = "";
                // 查询的数据
                mInvoiceStatus = "";
            }
        });

        // Applies the drawer. It copies the temporary dates and text fields into the query
        // criteria, rebuilds the status list, restarts at page 1 with an empty list, and toggles
        // the drawer closed.
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pageNum = 1;
                mStartDate = mTempStartDate;
                mEndDate = mTempEndDate;
                mAddress = etAddress.getText().toString();
                mCustomerCode = etCustomerCode.getText().toString();
                mCustomerName = etCustomerName.getText().toString();
                mGoodsCode = etGoodsCode.getText().toString();
                mOrderCode = etOrderCode.getText().toString();

                String temp = "";
                // 按选中的状态拼接状态码
                if (tvSure.getTag().toString().equals("1")) {
                    temp += "4,";
                }

                if (tvCorrect.getTag().toString().equals("1")) {
                    temp += "10,";
                }

                if (tvUnComplete.getTag().toString().equals("1")) {
                    temp += "5,";
                }

                if (tvComplete.getTag().toString().equals("1")) {
                    temp += "7,";
                }

                // A non-empty code list gets a leading comma, so "4,7," is stored as ",4,7,". With
                // no chip selected, mInvoiceStatus is the empty string and loadData sends that.
                if (temp.length() != 0) {
                    temp = "," + temp.substring(0, temp.length());
                }

                mInvoiceStatus = temp;

                // A new list is required here because loadData only appends to mList.
                mList = new ArrayList<OrderModel>();
                loadData();
                // switchStatus is used both to open the drawer (search bar) and to close it (close
                // button, apply, and Back while open).
                mDrawerLayout.switchStatus();
            }
        });

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDrawerLayout.switchStatus();
            }
        });

        // Each status chip toggles its tag between "0" and "1", turning red when selected and gray
        // when not. The apply button reads only the tag, never the colour. Any tag other than "0"
        // is treated as selected and switches to "0" on the next tap.
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tvSure.getTag().toString().equals("0")) {
                    tvSure.setTag("1");
                    tvSure.setTextColor(Color.RED);
                    tvSure.setBackgroundResource(R.drawable.btn_red_corner_shape);
                } else {
                    tvSure.setTag("0");
                    tvSure.setTextColor(Color.GRAY);
                    tvSure.setBackgroundResource(R.drawable.btn_gray_corner_shape);
                }
            }
        });

        tvComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tvComplete.getTag().toString().equals("0")) {
                    tvComplete.setTag("1");
                    tvComplete.setTextColor(Color.RED);
                    tvComplete.setBackgroundResource(R.drawable.btn_red_corner_shape);
                } else {
                    tvComplete.setTag("0");
                    tvComplete.setTextColor(Color.GRAY);
                    tvComplete.setBackgroundResource(R.drawable.btn_gray_corner_shape);
                }
            }
        });

        tvUnComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tvUnComplete.getTag().toString().equals("0")) {
                    tvUnComplete.setTag("1");
                    tvUnComplete.setTextColor(Color.RED);
                    tvUnComplete.setBackgroundResource(R.drawable.btn_red_corner_shape);
                } else {
                    tvUnComplete.setTag("0");
                    tvUnComplete.setTextColor(Color.GRAY);
                    tvUnComplete.setBackgroundResource(R.drawable.btn_gray_corner_shape);
                }
            }
        });

        tvCorrect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tvCorrect.getTag().toString().equals("0")) {
                    tvCorrect.setTag("1");
                    tvCorrect.setTextColor(Color.RED);
                    tvCorrect.setBackgroundResource(R.drawable.btn_red_corner_shape);
                } else {
                    tvCorrect.setTag("0");
                    tvCorrect.setTextColor(Color.GRAY);
                    tvCorrect.setBackgroundResource(R.drawable.btn_gray_corner_shape);
                }
            }
        });

        // Each date row records which date is being chosen, then opens the shared picker at the
        // current date. The picked value goes only to the temporary date and its label.
        rlEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isStartDate = false;
                mTimePickerInfo.show(new Date());
            }

        });


        rlStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isStartDate = true;
                mTimePickerInfo.show(new Date());
            }

        });

        mListView.setXListViewListener(this);
        // Positions from this listener are one above the mList index, so position 1 opens
        // mList.get(0). The whole OrderModel is passed as an extra, which requires it to be
        // Serializable or Parcelable. Request code 123 shares the reload rule in onActivityResult.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(OrderListActivity.this, SalesOrderInfoActivity.class);
                intent.putExtra("OrderModel", mList.get(i - 1));
                startActivityForResult(intent, 123);
            }
        });

        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        llSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDrawerLayout.switchStatus();
            }
        });

        // Enables the load-more footer, so reaching the end of the list calls onLoadMore.
        mListView.setPullLoadEnable(true);
    }


    @Override
    protected void setTitleBar() {
        ivRight.setVisibility(View.GONE);

        titleTxt.setVisibility(View.VISIBLE);
        titleTxt.setText("销售订单列表");

        iv_left.setVisibility(View.VISIBLE);
        // The initial load happens here, so the adapter, the list view and the no-data view must
        // already be bound. mList is created first because loadData only appends to it.
        mList = new ArrayList<OrderModel>();
        loadData();
    }

    @Override
    public void onBackPressed() {
        // Back first closes the date picker, then an open drawer, and leaves the screen only when
        // neither is showing.
        if (mTimePickerInfo.isShowing()) {
            mTimePickerInfo.dismiss();
        } else {
            if (!mDrawerLayoutStatus) {
                super.onBackPressed();
            } else {
                mDrawerLayout.switchStatus();
            }
        }
    }


    /**
     * 拉刷新监听
     */
    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts from page 1 with the applied criteria. Text typed into the
        // drawer but not applied is ignored.
        pageNum = 1;
        mListView.setRefreshTime(CommonUtil.getCurrentDateTime());
        mList = new ArrayList<OrderModel>();
        loadData();
        mListView.stopRefresh();
    }

    /**
     * 添加更多监听
     */
    @Override
    public void onLoadMore() {
        // Requests the next page with the same criteria and appends its rows to mList. If that
        // request fails, onFailure steps pageNum back so the same page is requested again.
        pageNum++;
        loadData();
        mListView.stopLoadMore();
    }

    private void initDrawerLayout() {
        mDrawerLayout.setContentLayout(mDrawerLayoutView);
        // Touch sizes are given in dip and converted with dip2px. For example, 500 dip at density
        // 2.0 is 1000 pixels, and the closed size of 0 dip stays 0.
        mDrawerLayout.setTouchSizeOfOpened(dip2px(OrderListActivity.this, 500));
        mDrawerLayout.setTouchSizeOfClosed(dip2px(OrderListActivity.this, 0));
        mDrawerLayout.setOpaqueWhenTranslating(true);
        mDrawerLayout.setOpennable(false);
        float density = getResources().getDisplayMetrics().density;
        // Same rounding as dip2px: 50 dip at density 3.0 gives 150.5, which the int cast makes 150
        // pixels.
        float gap = 50 * density + 0.5f;
        mDrawerLayout.setDrawerEmptySize((int) gap);
        mDrawerLayout.setDrawerCallback(new GenericDrawerLayout.DrawerCallback() {

            @Override
            public void onTranslating(int orientation, float translatedValue, float translatedFactor) {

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
                // Set only once the opening animation has finished, so a Back press during the
                // animation still goes to super.onBackPressed.
                mDrawerLayoutStatus = true;
            }

            @Override
            public void onEndClose() {
                // Clearing the flag here lets Back leave the screen again. setOpennable(false) is
                // reapplied after each close, keeping the setting made at setup.
                mDrawerLayoutStatus = false;
                mDrawerLayout.setOpennable(false);
            }
        });
    }

    /**
     * Adds 0.5 before the int cast so that positive values round to the nearest pixel. For
     * example, 9 dip at density 1.5 is 13.5, plus 0.5 gives 14.0, which becomes 14.
     */
    public int dip2px(Context context, float dip) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dip * density + 0.5f);
    }

    private void initTimePickerInfo() {
        // A year-month-day picker shared by both date rows, cyclic and cancelable. The chosen date
        // is formatted with the pattern yyyy-MM-dd in the device's default locale.
        mTimePickerInfo = new TimePickerInfo(OrderListActivity.this, TimePickerInfo.Type.YEAR_MONTH_DAY);
        mTimePickerInfo.setCyclic(true);
        mTimePickerInfo.setCancelable(true);
        mTimePickerInfo.setOnTimeSelectListener(new TimePickerInfo.OnTimeSelectListener() {
            @SuppressLint("SimpleDateFormat")
            @Override
            public void onTimeSelect(Date date) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                // isStartDate, set by whichever row opened the picker, decides which temporary
                // date and label receive the value.
                if (isStartDate) {
                    mTempStartDate = simpleDateFormat.format(date);
                    tvStartDate.setText(mTempStartDate);
                } else {
                    mTempEndDate = simpleDateFormat.format(date);
                    tvEndDate.setText(mTempEndDate);
                }
            }
        });
    }


    /**
     * 加载数据
     */
    private void loadData() {
        // Sends every current criterion, including empty ones, with a fixed page size of 20. The
        // progress dialog opened here is closed in both onSuccess and onFailure.
        ProcessDialogUtils.showProcessDialog(this);
        RequestParams params = new RequestParams();
        params.put("Action", "GetOrderListNew");
        params.put("AccountCode", mAccountCode);
        params.put("UserCode", mUserCode);
        params.put("UserPassword", mPassword);
        params.put("SessionKey", mSessionKey);
        params.put("OrderNo", mOrderCode);
        params.put("Code", mGoodsCode);
        params.put("CustomerName", mCustomerName);
        params.put("CustomerCode", mCustomerCode);
        params.put("CreateTimeFrom", mStartDate);
        params.put("Address", mAddress);
        params.put("CreateTimeTo", mEndDate);
        params.put("InvoiceStatus", mInvoiceStatus);
        params.put("PageSize", "20");
        // PageNum is sent as a decimal string, for example "3" for the third page.
        params.put("PageNum", pageNum + "");

        // The server host and port come from inherited fields. The same endpoint serves both
        // listing and reversal, told apart by the Action parameter.
        client.post(String.format("http://%s:%s/WebService/SMD/DKSMD.aspx", mServerAddressIp, mServerAddressPort),
                params, new AsyncHttpResponseHandler(this) {
                    @Override
                    public void onSuccess(int status, String content) {
                        super.onSuccess(status, content);
                        try{
                            JSONObject jo = new JSONObject(content);
                            // On Status 0, rows are appended to mList, so a load-more adds to the
                            // pages already loaded rather than replacing them.
                            if (jo.getInt("Status") == 0) {
                                JSONArray jsonArray = jo.getJSONArray("Result");
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject json = jsonArray.getJSONObject(i);
                                        OrderModel model = new OrderModel();
                                        model.setStatus(json.optInt("Status"));
                                        model.setCustomerID(json.optString("CustomerID"));
                                        model.setInvoiceStatusName(json.optString("InvoiceStatusName"));
                                        model.setCustomerName(json.optString("CustomerName"));
                                        model.setContractNumber(json.optString("ContractNumber"));
                                        // Amounts are formatted only when the key's string value
                                        // is non-empty, because optDouble on an absent key returns
                                        // NaN. For example, 12.5 becomes "12.5000", and an absent
                                        // value becomes "0.00". The formatted strings use the
                                        // default locale's decimal separator.
                                        if (!json.optString("ToSalesAmount").equals("")) {
                                            model.setToOrderAmount(String.format("%.4f", json.optDouble("ToSalesAmount")));
                                        } else {
                                            model.setToOrderAmount("0.00");
                                        }
                                        if (!json.optString("MarkedPriceAmount").equals("")) {
                                            model.setPriceTotal(String.format("%.4f", json.optDouble("MarkedPriceAmount")));
                                        } else {
                                            model.setPriceTotal("0.00");
                                        }
                                        model.setContactsInfo(json.optString("OtherContact"));
                                        model.setIntermediateCustomersName(json.optString("IntermediateCustomersName"));
                                        model.setCustomerCode(json.optString("CustomerCode"));
                                        if (json.optString("TotalAmount").equals("")) {
                                            model.setTotalAmount("0.00");
                                        } else {
                                            model.setTotalAmount(String.format("%.4f", json.optDouble("TotalAmount")));
                                        }

                                        model.setOrderID(json.optString("OrderID"));
                                        model.setChannelName(json.optString("ChannelName"));
                                        model.setDeliveryFlag(json.optBoolean("DeliveryFlag"));
                                        model.setInstallationFlag(json.optBoolean("InstallationFlag"));
                                        if (!json.optString("EstimateDeliveryDate").equals("")) {
                                            // Date fields keep only their first ten characters.
                                            // Any non-empty value is therefore expected to be at
                                            // least ten characters long.
                                            model.setEstimateDeliveryDate(json.optString("EstimateDeliveryDate").substring(0, 10));
                                        } else {
                                            model.setEstimateDeliveryDate("");
                                        }
                                        if (!json.optString("EstimateInstallationDate").equals("")) {
                                            model.setEstimateInstallationDate(json.optString("EstimateInstallationDate").substring(0, 10));
                                        } else {
                                            model.setEstimateInstallationDate("");
                                        }
                                        model.setDeliveryAreaName(json.optString("DeliveryAreaName"));
                                        model.setFloorsName(json.optString("FloorsName"));
                                        model.setReversedOrderNo(json.optString("ReversedOrderNo"));
                                        model.setCreateUser(json.optString("CreateUser"));
                                        model.setUpdateUser(json.optString("UpdateUser"));
                                        if (!json.optString("CreateTime").equals("")) {
                                            model.setCreateTime(json.optString("CreateTime").substring(0, 10));
                                        } else {
                                            model.setCreateTime("");
                                        }
                                        if (!json.optString("UpdateTime").equals("")) {
                                            model.setUpdateTime(json.optString("UpdateTime").substring(0, 10));
                                        } else {
                                            model.setUpdateTime("");
                                        }
                                        model.setRemarks(json.optString("Remarks"));
                                        model.setWeight(json.optString("Weight"));
                                        // TotalVolume here, and Discount further down, are
                                        // formatted without the empty check. An absent key
                                        // therefore yields the string "NaN".
                                        model.setVolume(String.format("%.6f", json.optDouble("TotalVolume")));
                                        model.setContacts(json.optString("Contacts"));
                                        model.setOrderTypeName(json.optString("OrderTypeName"));
                                        model.setOrderType(json.optInt("OrderType"));
                                        model.setTelephone(json.optString("Telephone"));
                                        model.setCustomerTypeName(json.optString("CustomerTypeName"));
                                        model.setOrderNo(json.optString("OrderNo"));

                                        if (!json.optString("OrderEarnestSum").equals("")) {
                                            // Locale.US is used because the formatted text is
                                            // parsed back with Double.valueOf, which needs a dot
                                            // as decimal separator. The round trip rounds to two
                                            // places, for example 3.14159 becomes 3.14.
                                            model.setUseEarnest(Double.valueOf(String.format(Locale.US, "%.2f", json.optDouble("OrderEarnestSum"))));
                                        } else {
                                            model.setUseEarnest(0.00);
                                        }

                                        model.setChannelName(json.optString("ChannelName"));
                                        if (!json.optString("GoodsAmount").equals("")) {
                                            model.setGoodsAmount(Double.valueOf(String.format(Locale.US, "%.2f", json.optDouble("GoodsAmount"))));
                                        } else {
                                            model.setGoodsAmount(0.00);
                                        }

                                        if (json.optString("DiscountAmount").equals("")) {
                                            model.setDiscountAmount("0.00");
                                        } else {
                                            model.setDiscountAmount(String.format("%.4f", json.optDouble("DiscountAmount")));
                                        }
                                        if (json.optString("EarnestAmount").equals("")) {
                                            model.setEarnestAmount("0.00");
                                        } else {
                                            model.setEarnestAmount(String.format("%.2f", json.optDouble("EarnestAmount")));
                                        }
                                        if (json.optString("TotalEarnestAmount").equals("")) {
                                            model.setSurplusEarnest("0.00");
                                        } else {
                                            model.setSurplusEarnest(String.format("%.4f", json.optDouble("TotalEarnestAmount")));
                                        }
                                        if (json.optString("EarnestRate").equals("")) {
                                            model.setEarnestRate("0.00%");
                                        } else {
                                            // Rates get a percent sign appended, for example 12.5
                                            // becomes "12.50%". A missing rate becomes "0.00%".
                                            model.setEarnestRate(String.format("%.2f", json.optDouble("EarnestRate")) + "%");
                                        }
                                        if (json.optString("TotalEarnestRate").equals("")) {
                                            model.setSurplusEarnestRate("0.00%");
                                        } else {
                                            model.setSurplusEarnestRate(String.format("%.2f", json.optDouble("TotalEarnestRate")) + "%");
                                        }
                                        model.setDiscount(String.format("%.2f", json.optDouble("Discount")));
                                        model.setGoodsCount(json.optString("GoodsCount"));
                                        model.setOrganizationName(json.optString("OrganizationName"));
                                        model.setStaffName(json.optString("StaffName"));
                                        // CreateUserName replaces the CreateUser value set above,
                                        // so the model ends up holding CreateUserName.
                                        model.setCreateUser(json.optString("CreateUserName"));
                                        if (!json.optString("CreateTime").equals("")) {
                                            model.setCreateTime(json.optString("CreateTime").substring(0, 10));
                                        }
                                        model.setAddress(json.optString("Address"));
                                        mList.add(model);
                                    }
                                }
                                // The empty view is decided from the whole accumulated list. A
                                // load-more that returns no rows therefore keeps an already filled
                                // list visible.
                                if (mList.size() == 0) {
                                    llNoData.setVisibility(View.VISIBLE);
                                    mListView.setVisibility(View.GONE);
                                } else {
                                    llNoData.setVisibility(View.GONE);
                                    mListView.setVisibility(View.VISIBLE);
                                }
                                mAdapter.setData(mList);
                                mAdapter.notifyDataSetChanged();
                            } else if (jo.getInt("Status") == -4 || jo.getInt("Status") == -3 || jo.getInt("Status") == -2 || jo.getInt("Status") == -990) {
                                // 提示重新登录
                                AlertAnimateUtil.showReLoginDialog(OrderListActivity.this, "异常登录", jo.getString("Message"));
                            } else {
                                // Statuses -4, -3, -2 and -990 were handled above with a re-login
                                // dialog. Any other non-zero Status shows the server's Message as
                                // a toast and leaves mList unchanged.
                                ToastUtil.showShortToast(OrderListActivity.this, jo.getString("Message"));
                            }
                        }catch (JSONException je){
                            // A malformed response only shows a toast. Rows parsed before the
                            // exception stay in mList.
                            je.printStackTrace();
                            ToastUtil.showShortToast(OrderListActivity.this, "加载数据失败");
                        }
                        // Runs on every success path, so the adapter is given the current mList
                        // object even when the response failed to parse after a fresh query.
                        mAdapter.setData(mList);
                        ProcessDialogUtils.closeProgressDilog();
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        if (content != null && content.length() > 0) {
                            ToastUtil.showShortToast(OrderListActivity.this, content);
                        } else {
                            ToastUtil.showShortToast(OrderListActivity.this, "网络异常");
                        }
                        // Undoes the load-more increment so the failed page is requested again
                        // next time. Page 1 is never decremented.
                        if (pageNum > 1) {
                            pageNum--;
                        }
                        mAdapter.setData(mList);
                        ProcessDialogUtils.closeProgressDilog();
                    }
                });
    }

    /**
     * 冲正
     */

    private void toCorrect(String thisOrderID, String thisStatus, String thisOrderNo) {
        // ApplyID is always sent as "0". On Status 0 the list is fetched again from the first
        // page. The other non-zero statuses are handled with the same re-login and toast rules as
        // loadData.
        ProcessDialogUtils.showProcessDialog(OrderListActivity.this);
        RequestParams params = new RequestParams();
        params.put("Action", "SaveReverseOrderAndroid");
        params.put("AccountCode", mAccountCode);
        params.put("UserCode", mUserCode);
        params.put("UserPassword", mPassword);
        params.put("SessionKey", mSessionKey);
        params.put("OrderID", thisOrderID);
        params.put("Status", thisStatus);
        params.put("OrderNo", thisOrderNo);
        params.put("ApplyID", "0");


        try {
            client.post(String.format("http://%s:%s/WebService/SMD/DKSMD.aspx", mServerAddressIp, mServerAddressPort),
                    params, new AsyncHttpResponseHandler(this) {
                        @Override
                        public void onSuccess(int status, String content) {
                            super.onSuccess(status, content);
                            try {
                                JSONObject jo = new JSONObject(content);
                                if (jo.getInt("Status") == 0) {
                                    // 刷新列表
                                    pageNum = 1;
                                    mList = new ArrayList<OrderModel>();
                                    loadData();

                                    ToastUtil.showShortToast(OrderListActivity.this, "冲正成功");

                                } else if (jo.getInt("Status") == -4 || jo.getInt("Status") == -3 || jo.getInt("Status") == -2 || jo.getInt("Status") == -990) {
                                    // 提示重新登录
                                    AlertAnimateUtil.showReLoginDialog(OrderListActivity.this, "异常登录", jo.getString("Message"));
                                } else {
                                    ToastUtil.showShortToast(OrderListActivity.this, jo.getString("Message"));
                                }

                                ProcessDialogUtils.closeProgressDilog();
                            } catch (Exception e) {
                                ToastUtil.showShortToast(OrderListActivity.this, "加载数据失败");
                                ProcessDialogUtils.closeProgressDilog();
                            }
                        }
                        @Override
                        public void onFailure(Throwable error, String content) {
                            super.onFailure(error, content);

                            ProcessDialogUtils.closeProgressDilog();
                            ToastUtil.showShortToast(OrderListActivity.this, "加载数据失败");
                        }
                    });
        } catch (Exception e) {
            // Catches failures raised while starting the request itself and closes the dialog
            // opened at the top of this method.
            ProcessDialogUtils.closeProgressDilog();
            ToastUtil.showShortToast(OrderListActivity.this, "加载数据失败");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both child screens started for a result use request code 123. Only result code 321
        // triggers a reload from page 1; any other result keeps the current list and page.
        if (requestCode == 123 && resultCode == 321) {
            pageNum = 1;
            mList = new ArrayList<OrderModel>();
            loadData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
