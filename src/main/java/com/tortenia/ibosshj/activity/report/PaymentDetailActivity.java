/*
 * Shows one receipt or payment document passed in through the Intent as a column of read-only
 * fields. findViewById looks up each TextView and immediately sets its text from the PaymentBean.
 * setTitleBar then shows the centred title and back arrow, and setOnclick makes the back arrow
 * close the screen. Both of those use the two title-bar views that findViewById assigns, so that
 * step has to come first.
 */
package com.tortenia.ibosshj.activity.report;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.activity.common.IBossBaseActivity;
import com.tortenia.ibosshj.model.PaymentBean;

/**
 * 收付款单详细
 */
public class PaymentDetailActivity extends IBossBaseActivity {

    private TextView mTv_InvoiceNo;  //单据号码
    private TextView mTv_InvoiceType;//单据类型
    private TextView mTv_AccountDate;//日期
    private TextView mTv_ObjectTypeName;//对象类型
    private TextView mTv_ObjectName;//对象
    private TextView mTv_OrganizationName;//机构名称
    private TextView mTv_StaffName;//员工名称
    private TextView mTv_SettlementTypeName;//结算方式
    private TextView mTv_FeeItemName;//费用项目
    private TextView mTv_DebitAmount;//借方金额
    private TextView mTv_CreditAmount;//贷方金额
    private TextView mTv_ValueFlagName;//业务标识
    private TextView mTv_ReversedInvoiceNo;//被冲账单号
    private TextView mTv_Remarks;//备注
    private TextView mTv_DetailRemarks;//明细备注
    private TextView mTv_CreateUserName;//创建人


    /**
     * Shared title-bar views from the layout; assigned in findViewById and used afterwards only by
     * setTitleBar and setOnclick.
     */
    private TextView tvCenter;
    private ImageView ivLeft;
    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_payment_detail);
    }

    /**
     * Reads the record and fills the views in the same pass, setting each view right after its
     * lookup, so no field is ever left bound but empty.
     */
    @Override
    protected void findViewById() {
        tvCenter = (TextView) findViewById(R.id.tv_center);
        ivLeft = (ImageView) findViewById(R.id.iv_left);
        Intent intent=getIntent();
        // getExtras returns null when the Intent carries no extras, and the caller must store the
        // PaymentBean under the key "bean". If either value is missing, the following lines throw
        // NullPointerException.
        Bundle b = intent.getExtras();
        PaymentBean bean= (PaymentBean) b.getSerializable("bean");
        mTv_InvoiceNo = (TextView) findViewById(R.id.tv_InvoiceNo);
        mTv_InvoiceNo.setText(bean.getInvoiceNo());
        mTv_InvoiceType = (TextView) findViewById(R.id.tv_InvoiceType);
        mTv_InvoiceType.setText(bean.getInvoiceType());
        mTv_AccountDate = (TextView) findViewById(R.id.tv_AccountDate);
        // Keeps only the first ten characters, so a "yyyy-MM-dd HH:mm:ss" string shows as
        // "yyyy-MM-dd". A value shorter than ten characters throws
        // StringIndexOutOfBoundsException, and a null value throws NullPointerException.
        mTv_AccountDate.setText(bean.getAccountDate().substring(0,10));
        mTv_ObjectTypeName = (TextView) findViewById(R.id.tv_ObjectTypeName);
        mTv_ObjectTypeName.setText(bean.getObjectTypeName());
        mTv_ObjectName = (TextView) findViewById(R.id.tv_ObjectName);
        mTv_ObjectName.setText(bean.getObjectName());
        mTv_OrganizationName = (TextView) findViewById(R.id.tv_OrganizationName);
        mTv_OrganizationName.setText(bean.getOrganizationName());
        mTv_StaffName = (TextView) findViewById(R.id.tv_StaffName);
        mTv_StaffName.setText(bean.getStaffName());
        mTv_SettlementTypeName = (TextView) findViewById(R.id.tv_SettlementTypeName);
        mTv_SettlementTypeName.setText(bean.getSettlementTypeName());
        mTv_FeeItemName = (TextView) findViewById(R.id.tv_FeeItemName);
        mTv_FeeItemName.setText(bean.getFeeItemName());
        mTv_DebitAmount = (TextView) findViewById(R.id.tv_DebitAmount);
        // Debit and credit amounts are shown exactly as returned, with no number formatting.
        mTv_DebitAmount.setText(bean.getDebitAmount());
        mTv_CreditAmount = (TextView) findViewById(R.id.tv_CreditAmount);
        mTv_CreditAmount.setText(bean.getCreditAmount());
        mTv_ValueFlagName = (TextView) findViewById(R.id.tv_ValueFlagName);
        mTv_ValueFlagName.setText(bean.getValueFlagName());
        mTv_ReversedInvoiceNo = (TextView) findViewById(R.id.tv_ReversedInvoiceNo);
        mTv_ReversedInvoiceNo.setText(bean.getReversedInvoiceNo());
        mTv_Remarks = (TextView) findViewById(R.id.tv_Remarks);
        mTv_Remarks.setText(bean.getRemarks());
        mTv_DetailRemarks = (TextView) findViewById(R.id.tv_DetailRemarks);
        mTv_DetailRemarks.setText(bean.getDetailRemarks());
        mTv_CreateUserName = (TextView) findViewById(R.id.tv_CreateUserName);
        mTv_CreateUserName.setText(bean.getCreateUserName());

    }

    @Override
    protected void setOnclick() {
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without setting a result.
                finish();
            }
        });

    }

    @Override
    protected void setTitleBar() {
        tvCenter.setVisibility(View.VISIBLE);
        tvCenter.setText("收付款单详细");
        ivLeft.setVisibility(View.VISIBLE);
    }
}
