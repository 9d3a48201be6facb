/*
 * Shows one sales order, passed in under the intent extra "OrderModel", as read-only text, and
 * lets the user open its goods list or ask the server to reverse the order. findViewById binds
 * every view, stores the model and calls initData. initData fills the views and styles the edit
 * and reverse buttons according to the order's numeric status. setOnclick wires the back, reverse
 * and edit buttons; confirming a reversal calls toCorrect, which posts the request and, on
 * success, returns result code 321 and closes. The same 321 code is passed on when the goods list
 * screen returns it, so the caller receives one result code for both paths.
 */
package com.tortenia.ibosshj.activity.salesorder;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.activity.common.IBossBaseActivity;
import com.tortenia.ibosshj.activity.common.IBossBasePopupWindow;
import com.tortenia.ibosshj.model.OrderModel;
import com.tortenia.ibosshj.net.AsyncHttpResponseHandler;
import com.tortenia.ibosshj.net.RequestParams;
import com.tortenia.ibosshj.utils.AlertAnimateUtil;
import com.tortenia.ibosshj.utils.ProcessDialogUtils;
import com.tortenia.ibosshj.utils.ToastUtil;

import org.json.JSONObject;

/**
 * 描述: 销售订单信息
 */
public class SalesOrderInfoActivity extends IBossBaseActivity {

    /**
     * The action buttons are TextViews whose look and clickability are set by setEnabled and
     * setEditEnabled. btnCorrectNumber only displays the reversed order number and gets no click
     * handler here.
     */
    private TextView titleTxt, btnCorrect, btnCorrectNumber, btnEdit;

    private ImageView iv_left;

    /**
     * Order shown on this screen. It is assigned in findViewById before initData runs, and the
     * reversal confirm handler later reads its ID, status and number through this field.
     */
    private OrderModel mModel;
    // 详细信息
    private TextView tvDetail, tvCode, tvBusinessType, tvDocumentStatus, tvTime,
            tvBusinessDepartment, tvSalesman, tvCustomerCode,
            tvCustomerName, tvContacts, tvCustomerNature, tvTel,tvAddress, tvChannel,
            tvSurplusEarnestRatio, tvSurplusEarnest,  tvEstimatedInstallationDate,
            tvEstimatedDeliveryDate, tvDeliveryArea, tvFloor;

    // 其它信息
    private TextView tvCreator, tvCreateTime, tvUpdater, tvUpdateTime, tvReceiptRemarks
            ,tvContactsInfo;

    // 联系人信息
    private TextView tvContactsNumber, tvIntermediateCustomers;

    // 底部布局
    private TextView tvGoodsNumber, tvEposit, tvTotalAmount3;

    // 计算结果
    private TextView tvToOrderAmount, tvTotalAmount, tvTotalAmount1, tvZeroSum, tvFullDiscount,
            tvTotalEarnest, tvTotalEarnestRatio, tvUseEarnest, tvAllAmount;
    // 物流信息
    private TextView tvVolume, tvWeight, tvDeliveryFlag, tvInstallFlag, tvPriceTotal;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_sales_order_info);
    }

    @Override
    protected void findViewById() {
        // The launching intent must carry an OrderModel under the key "OrderModel", because
        // initData reads its getters unconditionally.
        OrderModel model = (OrderModel) getIntent().getSerializableExtra("OrderModel");

        titleTxt = (TextView) findViewById(R.id.tv_center);
        iv_left = (ImageView) findViewById(R.id.iv_left);
        tvDetail = (TextView) findViewById(R.id.tv_detail);

        tvCode = (TextView) findViewById(R.id.tv_code);
        tvPriceTotal = (TextView) findViewById(R.id.tv_price_total);
        tvBusinessType = (TextView) findViewById(R.id.tv_business_type);
        tvDocumentStatus = (TextView) findViewById(R.id.tv_document_status);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvBusinessDepartment = (TextView) findViewById(R.id.tv_business_department);
        tvSalesman = (TextView) findViewById(R.id.tv_salesman);

        tvCustomerCode = (TextView) findViewById(R.id.tv_customer_code);
        tvCustomerName = (TextView) findViewById(R.id.tv_customer_name);
        tvContacts = (TextView) findViewById(R.id.tv_contacts);
        tvCustomerNature = (TextView) findViewById(R.id.tv_customer_nature);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvChannel = (TextView) findViewById(R.id.tv_channel);
        tvTel = (TextView) findViewById(R.id.tv_customer_tel);
        tvTotalAmount = (TextView) findViewById(R.id.tv_total_amount);
        tvEstimatedInstallationDate = (TextView) findViewById(R.id.tv_estimated_installation_date);

        tvToOrderAmount = (TextView) findViewById(R.id.tv_to_order_amount);
        tvTotalAmount1 = (TextView) findViewById(R.id.tv_total_amount1);
        tvZeroSum = (TextView) findViewById(R.id.tv_zero_sum);
        tvFullDiscount = (TextView) findViewById(R.id.tv_full_discount);
        tvSurplusEarnest = (TextView) findViewById(R.id.tv_surplus_earnest);
        tvSurplusEarnestRatio = (TextView) findViewById(R.id.tv_surplus_earnest_ratio);
        tvTotalEarnest = (TextView) findViewById(R.id.tv_total_earnest);
        tvTotalEarnestRatio = (TextView) findViewById(R.id.tv_total_earnest_ratio);
        tvUseEarnest = (TextView) findViewById(R.id.tv_use_earnest);
        tvAllAmount = (TextView) findViewById(R.id.tv_all_amount);

        tvVolume = (TextView) findViewById(R.id.tv_volume);
        tvWeight = (TextView) findViewById(R.id.tv_weight);
        tvDeliveryFlag = (TextView) findViewById(R.id.tv_delivery_flag);
        tvInstallFlag = (TextView) findViewById(R.id.tv_install_flag);
        tvEstimatedDeliveryDate = (TextView) findViewById(R.id.tv_estimated_delivery_date);
        tvDeliveryArea = (TextView) findViewById(R.id.tv_delivery_area);
        tvFloor = (TextView) findViewById(R.id.tv_floor);

        btnCorrectNumber = (TextView) findViewById(R.id.tv_correct_number);
        tvCreator = (TextView) findViewById(R.id.tv_creator);
        tvCreateTime = (TextView) findViewById(R.id.tv_create_time);
        tvUpdater = (TextView) findViewById(R.id.tv_updater);
        tvUpdateTime = (TextView) findViewById(R.id.tv_update_time);
        tvReceiptRemarks = (TextView) findViewById(R.id.tv_receipt_remarks);
        tvContactsInfo =(TextView) findViewById(R.id.tv_contacts_info);

        tvContactsNumber = (TextView) findViewById(R.id.tv_contacts_number);
        tvIntermediateCustomers = (TextView) findViewById(R.id.tv_intermediate_customers);

        tvGoodsNumber = (TextView) findViewById(R.id.tv_goods_number);
        tvEposit = (TextView) findViewById(R.id.tv_eposit);
        tvTotalAmount3 = (TextView) findViewById(R.id.tv_bottom_total_amount);

        btnCorrect = (TextView) findViewById(R.id.tv_correct);
        btnEdit = (TextView) findViewById(R.id.tv_edit);
        // Stored before initData so that click handlers created later in setOnclick read the same
        // order object.
        mModel = model;
        initData(model);
    }

    /**
     * Copies model values into the views, mostly as they are. Only the goods amount is
     * reformatted, the two boolean flags become labels, and the goods count gets an empty-string
     * fallback. The parameter shadows the field but is the same object passed from findViewById.
     */
    private void initData(final OrderModel mModel) {
        tvCode.setText(mModel.getOrderNo());
        tvBusinessType.setText(mModel.getOrderTypeName());
        tvDocumentStatus.setText(mModel.getInvoiceStatusName());
        tvTime.setText(mModel.getAccountDate());
        tvBusinessDepartment.setText(mModel.getOrganizationName());
        tvSalesman.setText(mModel.getStaffName());
        tvCustomerCode.setText(mModel.getCustomerCode());
        tvCustomerName.setText(mModel.getCustomerName());
        tvContacts.setText(mModel.getContacts());
        tvContactsInfo.setText(mModel.getContactsInfo());
        tvCustomerNature.setText(mModel.getCustomerTypeName());
        tvPriceTotal.setText(mModel.getPriceTotal());
        tvTel.setText(mModel.getTelephone());
        tvAddress.setText(mModel.getAddress());
        tvChannel.setText(mModel.getChannelName());
        tvToOrderAmount.setText(mModel.getToOrderAmount());

        // getGoodsAmount must be a numeric string, or Double.valueOf throws NumberFormatException.
        // "%.2f" then rounds to two decimals in the default locale, so "1234.5" shows as 1234.50.
        tvTotalAmount.setText(String.format("%.2f", Double.valueOf(mModel.getGoodsAmount())));
        tvTotalAmount1.setText(String.format("%.2f", Double.valueOf(mModel.getGoodsAmount())));
        tvZeroSum.setText(mModel.getDiscountAmount());
        tvFullDiscount.setText(mModel.getDiscount());
        tvSurplusEarnest.setText(mModel.getEarnestAmount());
        tvSurplusEarnestRatio.setText(mModel.getEarnestRate());

        tvTotalEarnest.setText(mModel.getSurplusEarnest());
        tvTotalEarnestRatio.setText(mModel.getSurplusEarnestRate());
        // getUseEarnest is converted with String.valueOf, unlike the neighbouring getters, whose
        // values go straight to setText.
        tvUseEarnest.setText(String.valueOf(mModel.getUseEarnest()));
        tvAllAmount.setText(mModel.getTotalAmount());

        tvVolume.setText(mModel.getVolume());
        tvWeight.setText(mModel.getWeight());
        tvEstimatedInstallationDate.setText(mModel.getEstimateInstallationDate()); //预计安装日期

        tvIntermediateCustomers.setText(mModel.getIntermediateCustomersName()); //中间客户
        tvContactsNumber.setText(mModel.getContractNumber()); //合同号

        // Each boolean flag becomes a fixed label: true shows "送货" (delivery) and false shows
        // "不送货" (no delivery). The install flag below follows the same pattern with "安装" and
        // "不安装".
        if(mModel.isDeliveryFlag()) {
            tvDeliveryFlag.setText("送货");
        }else {
            tvDeliveryFlag.setText("不送货");
        }

        if(mModel.isInstallationFlag()) {
            tvInstallFlag.setText("安装");
        }else {
            tvInstallFlag.setText("不安装");
        }

        tvEstimatedDeliveryDate.setText(mModel.getEstimateDeliveryDate()); //预计送货日期
        tvDeliveryArea.setText(mModel.getDeliveryAreaName());
        tvFloor.setText(mModel.getFloorsName());

        btnCorrectNumber.setText(mModel.getReversedOrderNo());
        tvCreator.setText(mModel.getCreateUser());
        tvCreateTime.setText(mModel.getCreateTime());
        tvUpdater.setText(mModel.getUpdateUser());
        tvUpdateTime.setText(mModel.getUpdateTime());
        tvReceiptRemarks.setText(mModel.getRemarks());


        // An empty count string is shown as zero items. Otherwise the raw count is embedded in the
        // label, so "3" gives "共3件商品".
        if(mModel.getGoodsCount().equals("")) {
            tvGoodsNumber.setText("共0件商品");
        }else {
            tvGoodsNumber.setText("共" + mModel.getGoodsCount() + "件商品");
        }
        // The deposit is shown exactly as received. The goods total in the bottom bar uses the
        // same two-decimal formatting as the fields above.
        tvEposit.setText("定金:￥" + mModel.getEarnestAmount());
        tvTotalAmount3.setText("货物总额:￥" + String.format("%.2f", Double.valueOf(mModel.getGoodsAmount())));

        tvDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the goods list for this order with request code 123, which
                // onActivityResult checks for when the list returns.
                Intent goodsIntent = new Intent(SalesOrderInfoActivity.this, OrderGoodsListActivity.class);
                // The "flag" extra is false when the status name is "完成" (completed) or "冲正"
                // (reversed), and true for any other name. The receiving screen decides what the
                // flag means; Status, CustomerID and OrderID go along with it.
                if(mModel.getInvoiceStatusName().equals("完成") || mModel.getInvoiceStatusName().equals("冲正")) {
                    goodsIntent.putExtra("flag", false);
                }else {
                    goodsIntent.putExtra("flag", true);
                }

                goodsIntent.putExtra("Status", mModel.getStatus());
                goodsIntent.putExtra("CustomerID", mModel.getCustomerID());
                goodsIntent.putExtra("OrderID", mModel.getOrderID());
                startActivityForResult(goodsIntent, 123);
            }
        });

        // Button states follow the numeric status. 4 and 11 enable both edit and reverse; 5, 7 and
        // 10 enable edit only; any other value disables both. For example, status 7 leaves the
        // reverse button grey, and because it is disabled, its click listener does not fire.
        switch (mModel.getStatus()) {
            case 4:
                setEditEnabled(btnEdit, true);
                setEnabled(btnCorrect, true);
                break;
            case 5:
                setEditEnabled(btnEdit, true);
                setEnabled(btnCorrect, false);
                break;
            case 7:
                setEditEnabled(btnEdit, true);
                setEnabled(btnCorrect, false);
                break;
            case 10:
                setEditEnabled(btnEdit, true);
                setEnabled(btnCorrect, false);
                break;
            case 11:
                setEnabled(btnCorrect, true);
                setEditEnabled(btnEdit, true);
                break;
            default:
                setEditEnabled(btnEdit, false);
                setEnabled(btnCorrect, false);
                break;
        }


    }

    /**
     * Uses iv_left, btnCorrect and btnEdit, so it must run after findViewById has assigned them.
     */
    @Override
    protected void setOnclick() {
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnCorrect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click builds a new confirmation popup from the popup_window_exit layout.
                // The callback receives the popup's view and fills in its title, message and the
                // cancel and OK handlers.
                final IBossBasePopupWindow iBossBasePopupWindowLogout = new IBossBasePopupWindow(
                        SalesOrderInfoActivity.this, R.layout.popup_window_exit);
                iBossBasePopupWindowLogout.setPopUpWindowCallBack(new IBossBasePopupWindow.IPopUpWindowCallBack() {

                    @Override
                    public void popUpWindowCallBack(View view) {

                        final TextView popup_window_message = (TextView) view
                                .findViewById(R.id.tv_popup_window_message);
                        TextView popup_window_title = (TextView) view
                                .findViewById(R.id.tv_popup_window_title);
                        popup_window_title.setText("提示");
                        try {
                            popup_window_message.setText("确定要冲正吗？");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        RelativeLayout ll_cancel = (RelativeLayout) view.findViewById(R.id.ll_cancel);
                        RelativeLayout ll_ok = (RelativeLayout) view.findViewById(R.id.ll_ok);

                        ll_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                iBossBasePopupWindowLogout.dismiss();
                            }
                        });

                        ll_ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The popup is dismissed before the request starts. The numeric
                                // status is sent as a string, so status 4 becomes "4".
                                iBossBasePopupWindowLogout.dismiss();
                                toCorrect(mModel.getOrderID(), mModel.getStatus() + "", mModel.getOrderNo());
                            }
                        });
                    }
                });

                // Shows the popup against the layout_content view with zero x and y offsets.
                iBossBasePopupWindowLogout.show(false, findViewById(R.id.layout_content), 0, 0);
            }
        });

        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Relies on titleTxt and iv_left having already been bound in findViewById.
     */
    @Override
    protected void setTitleBar() {
        titleTxt.setVisibility(View.VISIBLE);
        titleTxt.setText("销售订单信息");
        iv_left.setVisibility(View.VISIBLE);
    }

    /**
     * Posts a reversal request for the given order, sending the account, user, password and
     * session values held by the base activity. ApplyID is always sent as "0". A progress dialog
     * is shown first, and each outcome path below closes it.
     */
    private void toCorrect(String orderID, String status, String orderNo) {
        ProcessDialogUtils.showProcessDialog(this);
        RequestParams params = new RequestParams();
        params.put("Action", "SaveReverseOrderAndroid");
        params.put("AccountCode", mAccountCode);
        params.put("UserCode", mUserCode);
        params.put("UserPassword", mPassword);
        params.put("SessionKey", mSessionKey);
        params.put("OrderID", orderID);
        params.put("Status", status);
        params.put("OrderNo", orderNo);
        params.put("ApplyID", "0");
        try {
            // The URL is built over plain http from mServerAddressIp and mServerAddressPort, and
            // the response handler is bound to this activity.
            client.post(
                    String.format("http://%s:%s/WebService/SMD/DKSMD.aspx", mServerAddressIp, mServerAddressPort),
                    params, new AsyncHttpResponseHandler(this) {
                        @Override
                        public void onSuccess(int statusCode, String content) {
                            super.onSuccess(statusCode, content);
                            try {
                                JSONObject obj = new JSONObject(content);

                                // Status 0 means success: a toast is shown, result code 321 is set
                                // for the caller, and the screen finishes. finish does not return
                                // early, so the dialog is still closed below.
                                if (obj.getInt("Status") == 0) {
                                    ToastUtil.showShortToast(SalesOrderInfoActivity.this, "冲正成功");
                                    setResult(321);
                                    finish();
                                } else if (obj.getInt("Status") == -4 || obj.getInt("Status") == -3 ||
                                        obj.getInt("Status") == -990 || obj.getInt("Status") == -2){
                                    // Status -4, -3, -990 or -2 opens the re-login dialog with the
                                    // server's Message. Any other non-zero status only shows that
                                    // Message as a toast.
                                    AlertAnimateUtil.showReLoginDialog(SalesOrderInfoActivity.this, "异常登录", obj.getString("Message"));
                                }else {
                                    ToastUtil.showShortToast(SalesOrderInfoActivity.this, obj.getString("Message"));
                                }
                                // Runs after every branch of a successfully parsed response, so
                                // each parsed outcome closes the progress dialog.
                                ProcessDialogUtils.closeProgressDilog();
                            } catch (Exception e) {
                                // Invalid JSON, or a missing Status or Message key, ends up here
                                // and shows a generic failure toast.
                                ToastUtil.showShortToast(SalesOrderInfoActivity.this, "加载数据失败");
                                ProcessDialogUtils.closeProgressDilog();
                            }
                        }

                        @Override
                        public void onFailure(Throwable error, String content) {
                            // Network or HTTP failures close the dialog and show the same generic
                            // failure toast as a parse error.
                            super.onFailure(error, content);
                            ProcessDialogUtils.closeProgressDilog();
                            ToastUtil.showShortToast(SalesOrderInfoActivity.this, "加载数据失败");
                        }

                    });
        } catch (Exception e) {
            // Catches exceptions thrown while starting the post itself, which neither response
            // callback would receive.
            ProcessDialogUtils.closeProgressDilog();
            ToastUtil.showShortToast(this, "加载数据失败");
        }
    }

    // 按钮可用与不可用时的背景和字体颜色设置
    private void setEnabled(TextView btn, boolean flag) {
        // Enabled buttons get red text and a red rounded background; disabled ones get a fixed
        // light text color and a grey background. The final setEnabled call also stops a disabled
        // view from receiving clicks.
        if (flag) {
            btn.setTextColor(Color.RED);
            btn.setBackgroundResource(R.drawable.btn_red_corner_shape);
        } else {
            btn.setTextColor(Color.parseColor("#EBEBEB"));
            btn.setBackgroundResource(R.drawable.btn_gray_corner_shape);
        }
        btn.setEnabled(flag);
    }

    private void setEditEnabled(TextView btn, boolean flag) {
        // Works like setEnabled but uses black text and a black background for the enabled state.
        // The disabled look is the same grey style.
        if (flag) {
            btn.setTextColor(Color.BLACK);
            btn.setBackgroundResource(R.drawable.btn_black_corner_shape);
        } else {
            btn.setTextColor(Color.parseColor("#EBEBEB"));
            btn.setBackgroundResource(R.drawable.btn_gray_corner_shape);
        }
        btn.setEnabled(flag);
    }

    // 商品列表返回结果码321时，回传结果并关闭页面
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When the goods list opened with request code 123 returns 321, the same code is set here
        // and this screen closes. The caller therefore receives 321 just as it does after a
        // successful reversal.
        if (requestCode == 123 && resultCode == 321) {
            setResult(321);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
