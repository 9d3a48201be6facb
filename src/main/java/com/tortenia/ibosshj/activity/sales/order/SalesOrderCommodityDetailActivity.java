/*
 * Fetches the goods line items of one sales invoice from the server and shows them as a list.
 * setTitleBar calls initData, which reads the invoice number from the launching intent, shows a
 * progress dialog and starts a background thread that runs requestData. requestData sends the
 * blocking POST and hands either the reply text (what 0) or an error text (what 1) to handler.
 * handler runs on the main thread, closes the dialog, parses the JSON into
 * salesOrderGoodsDetailList and calls setAdapter to bind that list to the ListView, one recycled
 * row per item.
 */
package com.tortenia.ibosshj.activity.sales.order;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.activity.common.IBossBaseActivity;
import com.tortenia.ibosshj.model.SalesOrderGoodsDetail;
import com.tortenia.ibosshj.utils.NumberUtil;
import com.tortenia.ibosshj.utils.ProcessDialogUtils;
import com.tortenia.ibosshj.utils.ToastUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单查询订单销售单商品详细
 *
 */
public class SalesOrderCommodityDetailActivity extends IBossBaseActivity {

    //界面
    private TextView mApproveTitle;//标题栏
    /**
     * Tapping this title-bar icon closes the activity.
     */
    private ImageView mApproveReturn;//标题栏返回
    /**
     * Stays without an adapter until a successful reply with at least one row reaches setAdapter.
     */
    private ListView mListView;

    //变量
    private List<NameValuePair> requestParam;
    /**
     * Set from the "InvoiceNo" intent extra; stays null when the intent carries no extras.
     */
    private String invoiceNo;
    /**
     * Created in initData before the thread starts, then appended to only inside handler, so every
     * change happens on the main thread.
     */
    private List<SalesOrderGoodsDetail> salesOrderGoodsDetailList;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_sales_order_commodity_detail);
    }

    /**
     * The casts rely on the layout set in initContentView containing these ids with these view
     * types.
     */
    @Override
    protected void findViewById() {
        mApproveTitle = (TextView) findViewById(R.id.tv_center);
        mApproveReturn = (ImageView) findViewById(R.id.iv_left);
        mListView = (ListView) findViewById(R.id.lv_sales_order_commodity_detail_list);
    }

    @Override
    protected void setOnclick() {
        mApproveReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Besides filling the title bar, this starts the data load through initData, so the network
     * request begins here.
     */
    @Override
    protected void setTitleBar() {
        mApproveTitle.setText("订单销售单商品详细");
        mApproveTitle.setVisibility(View.VISIBLE);
        mApproveReturn.setVisibility(View.VISIBLE);
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // getExtras can return null for an intent without extras, hence the guard before reading
        // the invoice number.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            invoiceNo = bundle.getString("InvoiceNo");
        }
        // The list exists before the thread starts, so handler never finds it null when adding
        // rows.
        salesOrderGoodsDetailList = new ArrayList<SalesOrderGoodsDetail>();
        // Shown here and closed in both handler branches, so every message from requestData ends
        // the dialog.
        ProcessDialogUtils.showProcessDialog(SalesOrderCommodityDetailActivity.this);
        //请求网络：获取商品详细数据
        new Thread() {
            @Override
            public void run() {
                // client.post blocks until the server answers, so the request runs on a worker
                // thread rather than the UI thread.
                requestData();
            }
        }.start();
    }

    /**
     * 获取数据
     */
    private void requestData() {
        // Form parameters: "Action" names the server operation, and the account, user, password
        // and session key come from fields of the base activity.
        requestParam = new ArrayList<NameValuePair>();
        requestParam.add(new BasicNameValuePair("Action", "GetOrderSalesReportListDetail"));
        requestParam.add(new BasicNameValuePair("AccountCode", mAccountCode));
        requestParam.add(new BasicNameValuePair("UserCode", mUserCode));
        requestParam.add(new BasicNameValuePair("UserPassword", mPassword));
        requestParam.add(new BasicNameValuePair("SessionKey", mSessionKey));
        requestParam.add(new BasicNameValuePair("InvoiceNo", invoiceNo));


        try {
            // The endpoint is built from the configured server IP and port; the path is the same
            // for every request.
            String url = String.format("http://%s:%s/WebService/SMD/DKSMD.aspx", mServerAddressIp, mServerAddressPort);
            String result = client.post(url, requestParam, SalesOrderCommodityDetailActivity.this);
            // A null reply is turned into an exception so it takes the same what 1 error path as a
            // network failure.
            if (result == null) {
                throw new IOException("no reply");
            }

            // The raw reply travels to the main thread under the key "result", with what 0 marking
            // a reply to be parsed.
            Bundle data = new Bundle();
            data.putString("result", result);
            Message message = new Message();
            message.what = 0;
            message.setData(data);
            handler.sendMessage(message);

        } catch (Exception e) {
            e.printStackTrace();
            Bundle data = new Bundle();
            data.putString("result", "网络连接异常");
            Message message = new Message();
            message.what = 1;
            message.setData(data);
            handler.sendMessage(message);
        }
    }

    /**
     * Created when the activity object is built, so it is bound to the main thread's looper and
     * handleMessage may touch views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 0 carries a server reply to parse; 1 carries a message to toast; other values are
            // ignored.
            switch (msg.what) {
                case 0:
                    //结果
                    Bundle data = msg.getData();
                    String result = data.getString("result");

                    //关闭Dialog
                    ProcessDialogUtils.closeProgressDilog();

                    try {
                        // The reply must be a JSON object; anything else raises JSONException and
                        // shows the parse-error toast.
                        JSONObject object = new JSONObject(result);
                        // optInt yields 0 when "Status" is missing or not numeric, so a reply
                        // without a status is treated like a success.
                        int state = object.optInt("Status");
                        String msgText = object.optString("Message");
                        // Status 0 means success; Result then holds one object per goods line.
                        if (state == 0) {
                            JSONArray jsonArray = object.optJSONArray("Result");
                            // A missing or empty Result array shows a "no goods" dialog whose
                            // confirm button finishes the activity instead of showing an empty
                            // list.
                            if (jsonArray != null && jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                                    String detailInvoiceNo = jsonObject.optString("DetailInvoiceNo");
                                    String invoiceTypeName = jsonObject.optString("InvoiceTypeName");
                                    String salesDetailTypeName = jsonObject.optString("SalesDetailTypeName");
                                    String orderSalesTypeName = jsonObject.optString("OrderSalesTypeName");
                                    // Number of decimal places applied to the two quantities;
                                    // optInt gives 0 when the field is absent, so quantities then
                                    // print as whole numbers.
                                    int d = jsonObject.optInt("DecimalPlaces");
                                    //商品id
                                    String onlyCode = jsonObject.optString("OnlyCode");
                                    //商品Code
                                    String goodsCode = jsonObject.optString("Code");
                                    //品牌
                                    String brandName = jsonObject.optString("BrandName");
                                    //类别
                                    String kindName = jsonObject.optString("KindName");
                                    //品种
                                    String varietyName = jsonObject.optString("VarietyName");
                                    //系列
                                    String seriesName = jsonObject.optString("SeriesName");
                                    //单位
                                    String unitName = jsonObject.optString("UnitName");
                                    //规格
                                    String specification = jsonObject.optString("Specification");
                                    //等级
                                    String gradeName = jsonObject.optString("GradeName");
                                    //色号
                                    String colorNumber = jsonObject.optString("ColorNumber");
                                    //订货数量
                                    double orderQuantity = jsonObject.optDouble("OrderQuantity");
                                    //出货数量
                                    double salesQuantity = jsonObject.optDouble("SalesQuantity");
                                    //卖价
                                    double salesPrice = jsonObject.optDouble("SalesPrice");
                                    //成交价
                                    double goodsSettlementPrice = jsonObject.optDouble("GoodsSettlementPrice");
                                    //成交金额
                                    double goodsSettlementAmount = jsonObject.optDouble("GoodsSettlementAmount");
                                    //原单金额
                                    double amount = jsonObject.optDouble("Amount");
                                    //标牌价
                                    double markedPrice = jsonObject.optDouble("MarkedPrice");
                                    //折扣
                                    double discount = jsonObject.optDouble("Discount");

                                    // One model object per array element, with every quantity and
                                    // price stored as a ready-to-show string except the discount.
                                    SalesOrderGoodsDetail goodsDetail = new SalesOrderGoodsDetail();
                                    goodsDetail.setInvoiceNo(detailInvoiceNo);
                                    goodsDetail.setInvoiceType(invoiceTypeName);
                                    goodsDetail.setSalesDetailType(salesDetailTypeName);
                                    goodsDetail.setOrderSalesTypeName(orderSalesTypeName);
                                    goodsDetail.setOnlyCode(onlyCode);
                                    goodsDetail.setGoodsCode(goodsCode);
                                    goodsDetail.setBrandName(brandName);
                                    goodsDetail.setKindName(kindName);
                                    goodsDetail.setVarietyName(varietyName);
                                    goodsDetail.setSeriesName(seriesName);
                                    goodsDetail.setUnitName(unitName);
                                    goodsDetail.setSpecification(specification);
                                    goodsDetail.setGradeName(gradeName);
                                    goodsDetail.setColorNumber(colorNumber);
                                    // With 0 decimal places the quantity is truncated toward zero
                                    // by the int cast, e.g. 12.7 becomes "12"; a missing value
                                    // (optDouble gives NaN) casts to 0 and shows "0".
                                    if (d == 0) {
                                        goodsDetail.setOrderQuantity(String.valueOf((int) orderQuantity));
                                    } else {
                                        // Otherwise the format string is built from d, e.g. d = 2
                                        // gives "%.2f" and 3.14159 becomes "3.14"; String.format
                                        // uses the default locale, so the decimal separator
                                        // follows the device language.
                                        goodsDetail.setOrderQuantity(String.format("%." + d + "f", orderQuantity));
                                    }
                                    // Same rule as the order quantity, so both quantity columns
                                    // always show the same number of decimals.
                                    if (d == 0) {
                                        goodsDetail.setSalesQuantity(String.valueOf((int) salesQuantity));
                                    } else {
                                        goodsDetail.setSalesQuantity(String.format("%." + d + "f", salesQuantity));
                                    }
                                    // Prices and amounts do not use DecimalPlaces; their text
                                    // comes from NumberUtil.DoubleToString.
                                    goodsDetail.setSalesPrice(NumberUtil.DoubleToString(salesPrice));
                                    goodsDetail.setGoodsSettlementPrice(NumberUtil.DoubleToString(goodsSettlementPrice));
                                    goodsDetail.setGoodsSettlementAmount(NumberUtil.DoubleToString(goodsSettlementAmount));
                                    goodsDetail.setAmount(NumberUtil.DoubleToString(amount));
                                    goodsDetail.setMarkedPrice(NumberUtil.DoubleToString(markedPrice));
                                    // The discount is stored as the raw double and only turned
                                    // into text when a row is bound.
                                    goodsDetail.setDiscount(discount);

                                    salesOrderGoodsDetailList.add(goodsDetail);
                                }
                                // Called once after the loop, so the list view sees all rows at
                                // once.
                                setAdapter();
                            } else {
                                AlertDialog dialog = new AlertDialog.Builder(SalesOrderCommodityDetailActivity.this)
                                        .setTitle("详细").setMessage("无货订单")
                                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                finish();
                                            }
                                        }).create();
                                dialog.show();
                            }
                        } else if (state == -4 || state == -990 || state == -3 || state == -2) {
                            ProcessDialogUtils.showReLoginDialog(SalesOrderCommodityDetailActivity.this, msgText);
                        } else {
                            ToastUtil.showShortToast(getApplicationContext(), msgText);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.showShortToast(getApplicationContext(), "数据解析异常");
                    }
                    break;

                // Error path from requestData: the text is the fixed network-error message.
                case 1:
                    //出错信息
                    Bundle errorData = msg.getData();
                    String errorResult = errorData.getString("result");

                    // Closed here as well, so the dialog never outlives a failed request.
                    ProcessDialogUtils.closeProgressDilog();

                    ToastUtil.showShortToast(getApplicationContext(), errorResult);
                    break;
            }
        }
    };

    /**
     * Binds salesOrderGoodsDetailList to the list view through a new anonymous adapter that reads
     * the list directly on every call.
     */
    private void setAdapter() {
        // Rows are shown with no divider lines and no vertical scroll bar.
        mListView.setDividerHeight(0);
        mListView.setVerticalScrollBarEnabled(false);
        mListView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // Counts the shared list live, so the row count matches whatever the handler has
                // added.
                return salesOrderGoodsDetailList.size();
            }

            @Override
            public Object getItem(int position) {
                // Always null; rows are bound from the list by position in getView, not through
                // getItem.
                return null;
            }

            @Override
            public long getItemId(int position) {
                // The position doubles as the row id.
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v;
                ViewHold vh;
                LayoutInflater inflater = LayoutInflater.from(SalesOrderCommodityDetailActivity.this);

                final SalesOrderGoodsDetail goodsDetail = salesOrderGoodsDetailList.get(position);

                // Without a recycled view the row layout is inflated, its TextViews are looked up
                // once and kept in a ViewHold stored as the view's tag; a recycled view reuses its
                // tag and skips the lookups.
                if (convertView == null) {
                    vh = new ViewHold();
                    v = inflater.inflate(R.layout.activity_sales_order_commodity_detail_list_item, null);
                    vh.invoiceNoTxt = (TextView) v.findViewById(R.id.tv_sales_order_commodity_detail_list_item_invoiceNo);
                    vh.invoiceTypeTxt = (TextView) v.findViewById(R.id.tv_sales_order_commodity_detail_list_item_invoiceType);
                    vh.orderSalesTypeNameTxt = (TextView) v.findViewById(R.id.tv_sales_order_commodity_detail_list_item_saleOrderTypeName);
                    vh.salesDetailTypeTxt = (TextView) v.findViewById(R.id.tv_sales_order_commodity_detail_list_item_salesDetailType);
                    vh.onlyCodeTxt = (TextView) v.findViewById(R.id.tv_sales_order_commodity_detail_list_item_onlyCode);
                    vh.goodsCodeTxt = (TextView) v.findViewById(R.id.tv_sales_order_commodity_detail_list_item_goodsCode);
                    vh.brandNameTxt = (TextView) v.findViewById(R.id.tv_sales_order_commodity_detail_list_item_brandName);
                    vh.kindNameTxt = (TextView) v.findViewById(R.id.tv_sales_order_commodity_detail_list_item_kindName);
                    vh.varietyNameTxt = (TextView) v.findViewById(R.id.tv_sales_order_commodity_detail_list_item_varietyName);
                    vh.seriesNameTxt = (TextView) v.findViewById(R.id.tv_sales_order_commodity_detail_list_item_seriesName);
                    vh.unitNameTxt = (TextView) v.findViewById(R.id.tv_sales_order_commodity_detail_list_item_unitName);
                    vh.specificationTxt = (TextView) v.findViewById(R.id.tv_sales_order_commodity_detail_list_item_specification);
                    vh.gradeNameTxt = (TextView) v.findViewById(R.id.tv_sales_order_commodity_detail_list_item_grade);
                    vh.colorNumberTxt = (TextView) v.findViewById(R.id.tv_sales_order_commodity_detail_list_item_colorNumber);
                    vh.orderQuantityTxt = (TextView) v.findViewById(R.id.tv_sales_order_commodity_detail_list_item_orderQuantity);
                    vh.salesQuantityTxt = (TextView) v.findViewById(R.id.tv_sales_order_commodity_detail_list_item_salesQuantity);
                    vh.salesPriceTxt = (TextView) v.findViewById(R.id.tv_sales_order_commodity_detail_list_item_salesPrice);
                    vh.goodsSettlementPriceTxt = (TextView) v.findViewById(R.id.tv_sales_order_commodity_detail_list_item_goodsSettlementPrice);
                    vh.goodsSettlementAmountTxt = (TextView) v.findViewById(R.id.tv_sales_order_commodity_detail_list_item_goodsSettlementAmount);
                    vh.amountTxt = (TextView) v.findViewById(R.id.tv_sales_order_commodity_detail_list_item_amount);
                    vh.markedPriceTxt = (TextView) v.findViewById(R.id.tv_sales_order_commodity_detail_list_item_markedPrice);
                    vh.discountTxt = (TextView) v.findViewById(R.id.tv_sales_order_commodity_detail_list_item_discount);
                    v.setTag(vh);
                } else {
                    v = convertView;
                    vh = (ViewHold) v.getTag();
                }
                // Every field is reset on each bind, so a recycled row never keeps text from the
                // item it showed before.
                vh.invoiceNoTxt.setText(goodsDetail.getInvoiceNo());
                vh.invoiceTypeTxt.setText(goodsDetail.getInvoiceType());
                vh.orderSalesTypeNameTxt.setText(goodsDetail.getOrderSalesTypeName());
                vh.salesDetailTypeTxt.setText(goodsDetail.getSalesDetailType());
                vh.onlyCodeTxt.setText(goodsDetail.getOnlyCode());
                vh.goodsCodeTxt.setText(goodsDetail.getGoodsCode());

                vh.brandNameTxt.setText(goodsDetail.getBrandName());
                vh.kindNameTxt.setText(goodsDetail.getKindName());
                vh.varietyNameTxt.setText(goodsDetail.getVarietyName());
                vh.seriesNameTxt.setText(goodsDetail.getSeriesName());
                vh.unitNameTxt.setText(goodsDetail.getUnitName());
                vh.specificationTxt.setText(goodsDetail.getSpecification());
                vh.gradeNameTxt.setText(goodsDetail.getGradeName());
                vh.colorNumberTxt.setText(goodsDetail.getColorNumber());
                // Appending "" turns each value into text, which is how the raw double discount
                // reaches setText.
                vh.orderQuantityTxt.setText(goodsDetail.getOrderQuantity() + "");
                vh.salesQuantityTxt.setText(goodsDetail.getSalesQuantity() + "");
                vh.salesPriceTxt.setText(goodsDetail.getSalesPrice() + "");
                vh.goodsSettlementPriceTxt.setText(goodsDetail.getGoodsSettlementPrice() + "");
                vh.goodsSettlementAmountTxt.setText(goodsDetail.getGoodsSettlementAmount() + "");
                vh.amountTxt.setText(goodsDetail.getAmount() + "");
                vh.markedPriceTxt.setText(goodsDetail.getMarkedPrice() + "");
                vh.discountTxt.setText(goodsDetail.getDiscount() + "");

                // The same view, recycled or new, is returned with its holder still in the tag.
                return v;
            }
        });
    }

    /**
     * Holds the 22 TextViews of one list row so getView can refill a recycled row without repeated
     * findViewById calls.
     */
    private static class ViewHold {
        private TextView invoiceNoTxt;
        private TextView invoiceTypeTxt;
        private TextView orderSalesTypeNameTxt;
        private TextView salesDetailTypeTxt;
        private TextView onlyCodeTxt;
        private TextView goodsCodeTxt;
        private TextView brandNameTxt;
        private TextView kindNameTxt;
        private TextView varietyNameTxt;
        private TextView seriesNameTxt;
        private TextView unitNameTxt;
        private TextView specificationTxt;
        private TextView gradeNameTxt;
        private TextView colorNumberTxt;
        private TextView orderQuantityTxt;
        private TextView salesQuantityTxt;
        private TextView salesPriceTxt;
        private TextView goodsSettlementPriceTxt;
        private TextView goodsSettlementAmountTxt;
        private TextView amountTxt;
        private TextView markedPriceTxt;
        private TextView discountTxt;
    }
}
