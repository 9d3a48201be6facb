/*
 * Displays the details of one per-order profit record handed over in the Intent. initContentView
 * inflates the layout and pulls the PerItemProfitInfo out of the extras into the info field.
 * findViewById then binds every TextView, sets up the title bar and calls initData, which copies
 * each value into its view. Because initData runs from inside findViewById, info must already be
 * loaded by then; setTitleBar stays empty because the title is set during the lookup.
 */
package com.tortenia.ibosshj.activity.report;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.activity.common.IBossBaseActivity;
import com.tortenia.ibosshj.model.PerItemProfitInfo;

public class PerItemProfitReportDetailActivity extends IBossBaseActivity {
    private ImageView ivBack;
    private TextView tvTitle;
    private TextView tvInvoiceNo;
    private TextView tvInvoiceTypeName;
    private TextView tvOrganizationCode;
    private TextView tvOrganizationName;
    private TextView tvCustomerCode;
    private TextView tvCustomerName;
    private TextView tvStaffName;
    private TextView tvTelephone;
    private TextView tvCustomerType;
    private TextView tvCustomerAddress;
    private TextView tvChannelName;
    private TextView tvIncome;
    private TextView tvCost;
    private TextView tvMargin;
    private TextView tvCustomerAmount;
    private TextView tvStaffAmount;
    private TextView tvServiceAmount;
    private TextView tvFees;
    private TextView tvProfit;
    private TextView tvAccountDate;
    private TextView tvRemarks;

    /**
     * The record to show; set once in initContentView and only read afterwards.
     */
    private PerItemProfitInfo info;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_per_item_profit_report_detail);
        // The caller must put the record under the key "info". A missing extras bundle makes
        // getExtras return null, so the next line throws NullPointerException; a missing key
        // leaves info null, so initData fails on its first setText.
        Bundle bundle = this.getIntent().getExtras();
        info = (PerItemProfitInfo) bundle.getSerializable("info");
    }

    @Override
    protected void findViewById () {
        tvInvoiceNo = (TextView) findViewById(R.id.tvInvoiceNo);
        // Some field names differ from their layout ids: this field binds R.id.tvInvoiceType, and
        // tvCustomerType below binds R.id.tvCustomerTypeName.
        tvInvoiceTypeName = (TextView) findViewById(R.id.tvInvoiceType);
        tvOrganizationCode = (TextView) findViewById(R.id.tvOrganizationCode);
        tvOrganizationName = (TextView) findViewById(R.id.tvOrganizationName);
        tvCustomerCode = (TextView) findViewById(R.id.tvCustomerCode);
        tvCustomerName = (TextView) findViewById(R.id.tvCustomerName);
        tvStaffName = (TextView) findViewById(R.id.tvStaffName);
        tvTelephone = (TextView) findViewById(R.id.tvTelephone);
        tvCustomerType = (TextView) findViewById(R.id.tvCustomerTypeName);
        tvCustomerAddress = (TextView) findViewById(R.id.tvCustomerAddress);
        tvChannelName = (TextView) findViewById(R.id.tvChannelName);
        tvIncome = (TextView) findViewById(R.id.tvIncome);
        tvCost = (TextView) findViewById(R.id.tvCost);
        tvMargin = (TextView) findViewById(R.id.tvMargin);
        tvCustomerAmount = (TextView) findViewById(R.id.tvCustomerAmount);
        tvStaffAmount = (TextView) findViewById(R.id.tvStaffAmount);
        tvServiceAmount = (TextView) findViewById(R.id.tvServiceAmount);
        tvFees = (TextView) findViewById(R.id.tvFees);
        tvProfit = (TextView) findViewById(R.id.tvProfit);
        tvAccountDate = (TextView) findViewById(R.id.tvAccountDate);
        tvRemarks = (TextView) findViewById(R.id.tvRemarks);
        tvTitle = (TextView) findViewById(R.id.tv_center);
        ivBack = (ImageView) findViewById(R.id.iv_left);
        ivBack.setVisibility(View.VISIBLE);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText("每单利润详细表");

        // Called last so every view field is assigned before initData writes to it.
        initData();
    }

    /**
     * Empty; the title text and visibility are already set in findViewById.
     */
    @Override
    protected void setTitleBar() {

    }

    /**
     * A plain one-to-one copy with no formatting. Amounts such as income, cost, margin and profit
     * are shown exactly as the record returns them, and nothing here computes profit from the
     * other figures. Calling this before findViewById has bound the views throws
     * NullPointerException.
     */
    public void initData() {
        tvInvoiceNo.setText(info.getInvoiceNo());
        tvInvoiceTypeName.setText(info.getInvoiceType());
        tvOrganizationCode.setText(info.getOrganizationCode());
        tvOrganizationName.setText(info.getOrganizationName());
        tvCustomerCode.setText(info.getCustomerCode());
        tvCustomerName.setText(info.getCustomerName());
        tvStaffName.setText(info.getStaffName());
        tvTelephone.setText(info.getTelephone());
        tvCustomerType.setText(info.getCustomerTypeName());
        tvCustomerAddress.setText(info.getCustomerAddress());
        tvChannelName.setText(info.getChannelName());
        tvIncome.setText(info.getIncomeAmount());
        tvCost.setText(info.getCostAmount());
        tvMargin.setText(info.getMarginAmount());
        tvCustomerAmount.setText(info.getCustomerAmount());
        tvStaffAmount.setText(info.getStaffAmount());
        tvServiceAmount.setText(info.getServiceAmount());
        tvFees.setText(info.getFeesAmount());
        tvProfit.setText(info.getProfitAmount());
        tvAccountDate.setText(info.getAccountDate());
        tvRemarks.setText(info.getRemarks());
    }
    @Override
    protected void setOnclick() {
        // The back arrow only closes the screen; no result is set for the caller.
        ivBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
