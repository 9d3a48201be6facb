/*
 * Shows one order's header and its goods lines. The caller passes an OrderListModel under the
 * extra key "orderDetail". findViewById binds the views, copies that model's header values into
 * string fields and then calls initDetailData. That method posts the order id, along with
 * inherited account, user, password and session values, to the server. On a zero Status it fills
 * the header views from the copied fields and builds the goods list from the response's Result
 * array. A progress dialog is shown before the post and closed after an error status, a caught
 * parse error, a success or a network failure.
 */
package com.tortenia.ibosshj.activity.order;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.activity.common.IBossBaseActivity;
import com.tortenia.ibosshj.adapters.OrderGoodsListItemAdapter;
import com.tortenia.ibosshj.model.GoodsDetailModel;
import com.tortenia.ibosshj.model.OrderListModel;
import com.tortenia.ibosshj.net.AsyncHttpResponseHandler;
import com.tortenia.ibosshj.net.RequestParams;
import com.tortenia.ibosshj.utils.NumberUtil;
import com.tortenia.ibosshj.utils.ProcessDialogUtils;
import com.tortenia.ibosshj.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详细
 */
@SuppressLint("UseValueOf")
public class OrderDetailActivity extends IBossBaseActivity {

    private ImageView ivBack;
    private TextView tvTitle;
    /**
     * Server id of the order, sent as OrderID and copied into each goods model as its cart id;
     * stays null when the intent carries no extras.
     */
    private String orderId;
    /**
     * Rebuilt on every successful response and handed to a new adapter.
     */
    private List<GoodsDetailModel> resultList;
    private ListView resultListView;

    private TextView tvOrderCode;// 订单号
    private TextView tvMarkedPriceAmount;// 金额
    private TextView tvCustomerName;// 客户名称
    private TextView tvGoodsAmount;// 合计数量
    private TextView tvChannelName;// 所属渠道
    private TextView tvStaffName;// 制单员
    private TextView tvCreateTime;// 下单时间
    private TextView tvCustomerAddress;// 发货地址
    private TextView tvOrganizationName;// 配送单位

    /**
     * Header values taken from the passed model at setup; the success handler writes these to the
     * header views instead of reading them from the response.
     */
    private String mOrderCode;// 订单号
    private String mMarkedPriceAmount;// 金额
    private String mCustomerName;// 客户名称
    private String mCustomerCode;// 客户编码
    private String mGoodsAmount;// 合计数量
    private String mChannelName;// 所属渠道
    private String mStaffName;// 制单员
    private String mCustomerAddress;// 发货地址
    private String mOrganizationName;// 配送单位
    private String mCreateTime;// 下单时间
    private String mCustomerType;// 客户类型
    private String mTelephone;// 电话
    private String mRemarks;// 备注

    @Override
    protected void initContentView() {
        this.setContentView(R.layout.activity_order_detail);

    }

    @Override
    protected void findViewById() {
        ivBack = (ImageView) this.findViewById(R.id.iv_left);
        tvTitle = (TextView) this.findViewById(R.id.tv_center);
        tvOrderCode = (TextView) this.findViewById(R.id.tvOrderCode);
        tvMarkedPriceAmount = (TextView) this
                .findViewById(R.id.tvMarkedPriceAmount);
        tvCustomerName = (TextView) this.findViewById(R.id.tvCustomerName);
        tvCreateTime = (TextView) this.findViewById(R.id.tv_create_time);
        tvGoodsAmount = (TextView) this.findViewById(R.id.tvGoodsAmount);
        tvChannelName = (TextView) this.findViewById(R.id.tvChannelName);
        tvStaffName = (TextView) this.findViewById(R.id.tvStaffName);
        tvCustomerAddress = (TextView) this
                .findViewById(R.id.tvCustomerAddress);
        tvOrganizationName = (TextView) this
                .findViewById(R.id.tvOrganizationName);
        resultListView = (ListView) this.findViewById(R.id.resultListView);

        // When extras are absent every header field and orderId stay null, yet initDetailData
        // below still sends the request.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            OrderListModel orderListModel = (OrderListModel) bundle
                    .getSerializable("orderDetail");
            orderId = orderListModel.getOrderID();
            mOrderCode = orderListModel.getOrderNo();
            // Price total and goods quantity are stored as strings already formatted by
            // NumberUtil.DoubleToString.
            mMarkedPriceAmount = NumberUtil.DoubleToString(new Double(
                    orderListModel.getMarkedPriceAmount()));
            mCustomerName = orderListModel.getCustomerName();
            mCustomerCode = orderListModel.getCustomerCode();
            mGoodsAmount = NumberUtil.DoubleToString(new Double(
                    orderListModel.getGoodsAmount()));
            mChannelName = orderListModel.getChannelName();
            mStaffName = orderListModel.getStaffName();
            mCustomerAddress = orderListModel.getAddress();
            mOrganizationName = orderListModel.getOrganizationName();
            mCustomerType = orderListModel.getCustomerTypeName();
            mTelephone = orderListModel.getTelephone();
            mRemarks = orderListModel.getRemarks();
            mCreateTime = orderListModel.getCreateTime();
        }

        // Called after the fields above are filled so the request carries this order's id.
        initDetailData();
    }

    @Override
    protected void setOnclick() {
        ivBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });

        resultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long id) {

            }
        });
    }

    @Override
    protected void setTitleBar() {
        ivBack.setVisibility(View.VISIBLE);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(getResources().getString(R.string.title_order_detail_activity));

    }

    /**
     * 获取详细信息
     */
    private void initDetailData() {
        // Shown before the post; each response branch below must close it.
        ProcessDialogUtils.showProcessDialog(OrderDetailActivity.this);
        RequestParams params = new RequestParams();
        params.put("Action", "GetIOrderDetailSourceAndroid");
        params.put("AccountCode", mAccountCode);
        params.put("UserCode", mUserCode);
        params.put("UserPassword", mPassword);
        params.put("SessionKey", mSessionKey);
        params.put("OrderID", orderId);
        // Endpoint built from the inherited server address and port over plain HTTP.
        String url = "http://" + mServerAddressIp + ":" + mServerAddressPort
                + "/WebService/SMD/DKSMD.aspx";
        client.post(url, params, new AsyncHttpResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                // 解析返回数据
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // A missing or non-integer Status throws JSONException, which the catch below
                    // turns into the parse-error toast.
                    int resultCode = jsonObject.getInt("Status");

                    // 判断返回状态
                    if (resultCode != 0) {
                        // Any nonzero Status is a server-side error: its Message is shown and the
                        // dialog closed here, because the return skips the close at the end of the
                        // handler.
                        ToastUtil.showShortToast(OrderDetailActivity.this, jsonObject
                                .getString("Message"));
                        ProcessDialogUtils.closeProgressDilog();
                        return;
                    }

                    // Read before any view is touched, so a missing Result array leaves the header
                    // empty and ends in the parse-error toast.
                    JSONArray resultArray = jsonObject.getJSONArray("Result");

                    tvOrderCode.setText(mOrderCode);
                    // The stored amount string is parsed back to Double and formatted again; a
                    // parse failure throws NumberFormatException, caught below, leaving the later
                    // header views and the list unset.
                    tvMarkedPriceAmount.setText(NumberUtil
                            .DoubleToString(new Double(mMarkedPriceAmount)));
                    tvCustomerName.setText(mCustomerName);
                    tvGoodsAmount.setText(mGoodsAmount);
                    tvChannelName.setText(mChannelName);
                    tvStaffName.setText(mStaffName);
                    tvCreateTime.setText(mCreateTime);
                    tvCustomerAddress.setText(mCustomerAddress);
                    tvOrganizationName.setText(mOrganizationName);

                    // A fresh list per response, so a reload replaces rather than appends; a
                    // Result of three objects yields three models in the same order.
                    resultList = new ArrayList<GoodsDetailModel>();
                    for (int i = 0; i < resultArray.length(); i++) {
                        GoodsDetailModel model = new GoodsDetailModel();
                        JSONObject object = resultArray.getJSONObject(i);

                        // Every key read with getString here, apart from Remarks, must be present;
                        // one missing key throws and the whole list is dropped with no adapter
                        // set.
                        model.setmId(object.getString("InventoryID"));
                        // The order id fills the cart-id slot of each line.
                        model.setmCartID(orderId);
                        // Prices arrive as strings and are parsed and reformatted; a non-numeric
                        // value throws NumberFormatException and ends the loop.
                        model.setmSalesPrice(NumberUtil.DoubleToString(new Double(
                                object.getString("SalesPrice"))));
                        model.setmMarkedPrice(NumberUtil.DoubleToString(new Double(
                                object.getString("MarkedPrice"))));
                        model.setmQuantity(object.getString("SalesQuantity"));
                        model.setmSpecification(object.getString("Specification"));
                        model.setmAcreage(object.getString("Acreage"));
                        model.setmVolume(object.getString("Volume"));
                        model.setmCode(object.getString("Code"));
                        model.setmOnlyCode(object.getString("OnlyCode"));
                        model.setmColorNumber(object.getString("ColorNumber"));
                        model.setmPositionNumber(object.getString("PositionNumber"));
                        model.setmWarehouseName(object.getString("WarehouseName"));
                        model.setmBrandName(object.getString("BrandName"));
                        model.setmKindName(object.getString("KindName"));
                        model.setmVarietyName(object.getString("VarietyName"));
                        model.setmSeriesName(object.getString("SeriesName"));
                        model.setmUnitName(object.getString("UnitName"));
                        model.setmGradeName(object.getString("GradeName"));
                        model.setmPackage(object.getString("Package"));
                        model.setmWeight(object.getString("Weight"));
                        // Remarks is optional; when absent the model's remark is left unset.
                        if (object.has("Remarks")) {
                            model.setmRemark(object.getString("Remarks"));
                        }
                        resultList.add(model);
                    }
                    // The adapter is set only after the loop completes, so a partial list is never
                    // shown.
                    OrderGoodsListItemAdapter orderGoodsListItemAdapter = new OrderGoodsListItemAdapter(OrderDetailActivity.this, resultList);
                    resultListView.setAdapter(orderGoodsListItemAdapter);

                } catch (JSONException | NumberFormatException e) {
                    // Views already filled before the exception keep their text; control falls
                    // through to the dialog close.
                    e.printStackTrace();
                    ToastUtil.showShortToast(OrderDetailActivity.this, "数据解析异常");
                }
                // Reached both after a full success and after a caught parse error.
                ProcessDialogUtils.closeProgressDilog();
            }

            @Override
            public void onFailure(Throwable error, String mess) {
                super.onFailure(error, mess);
                // On network failure the dialog is closed and a generic network-error toast shown;
                // no views are filled.
                ProcessDialogUtils.closeProgressDilog();
                ToastUtil.showShortToast(OrderDetailActivity.this, "网络异常");

            }
        });
    }

}
