/*
 * Shows the full record of one fee-detail report row, taken from the launching Intent, as
 * read-only labelled text. The layout is inflated first. findViewById then sets the title and
 * looks up one TextView per displayed field. setOnclick copies the received result bean into those
 * views and wires the back icon. setTitleBar is empty here, so the title is set during the lookup
 * step, and each view is filled once and never reloaded or edited.
 */
package com.tortenia.ibosshj.activity.report;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.activity.common.IBossBaseActivity;
import com.tortenia.ibosshj.model.GsonFeesDetailReportBean;
import com.tortenia.ibosshj.utils.NumberUtil;

/**
 * Keeps only view references; the record itself lives in the Intent extra and is never stored in a
 * field.
 */
public class ParticularFeesDetailReportActivity extends IBossBaseActivity {

    private TextView tv_bean_type;//对象类型
    private TextView tv_cost_number;//费用单号
    private TextView tv_finance_bean;//财务对象
    private TextView tv_close_an_account_organization;//入帐机构
    private TextView tv_cost_direction;//费用方向
    private TextView tv_cost_project;//费用项目
    private TextView tv_receipts_status;//单据状态
    private TextView tv_business_department;//业务部门
    private TextView tv_salesman;//业务员
    private TextView tv_commodity_brand;//商品品牌
    private TextView tv_commodity_classification;//商品类别
    private TextView tv_commodity_series;//商品系列
    private TextView tv_Rush_is_cost_number;//被冲账费用
    private TextView tv_Cost_amount;//费用金额
    private TextView tv_affirm_Cost_amount;//确认费用金额
    private TextView tv_business_type;//业务功能
    private TextView tv_source_numbers;//来源单号
    private TextView tv_customer_code;//客户代码
    private TextView tv_customer_name;//客户名称
    private TextView tv_pay_identification;//付款标识
    private TextView tv_pay_money;//已付款金额
    private TextView tv_auditor;//审核人
    private TextView tv_Audit_time;//审核时间
    private TextView tv_approval_opinion;//审批意见
    private TextView tv_remark;//备注
    private TextView tv_creator;//创建人
    private TextView tv_creation_time;//创建时间
    private TextView tv_recent_updates_person;//最近修改人
    private TextView tv_recent_updates_time;//最近修改时间

    /**
     * These are the shared title-bar views tv_center and iv_left from the layout. They are made
     * visible in findViewById because this class leaves setTitleBar empty.
     */
    private ImageView iv_left;
    private TextView titleTxt;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_particular_fees_report);
    }

    /**
     * Only binds views and sets the title text; no data is read here. Every TextView field stays
     * unassigned until this runs, and setOnclick dereferences all of them.
     */
    @Override
    protected void findViewById() {
        titleTxt = (TextView) findViewById(R.id.tv_center);
        iv_left = (ImageView) findViewById(R.id.iv_left);
        titleTxt.setVisibility(View.VISIBLE);
        titleTxt.setText("费用明细表详细");
        iv_left.setVisibility(View.VISIBLE);

        tv_bean_type = (TextView) findViewById(R.id.tv_bean_type);
        tv_cost_number= (TextView) findViewById(R.id.tv_cost_number);
        tv_finance_bean= (TextView) findViewById(R.id.tv_finance_bean);
        tv_close_an_account_organization= (TextView) findViewById(R.id.tv_close_an_account_organization);
        tv_cost_direction= (TextView) findViewById(R.id.tv_cost_direction);
        tv_cost_project= (TextView) findViewById(R.id.tv_cost_project);
        tv_receipts_status= (TextView) findViewById(R.id.tv_receipts_status);
        tv_business_department= (TextView) findViewById(R.id.tv_business_department);
        tv_salesman= (TextView) findViewById(R.id.tv_salesman);
        tv_commodity_brand= (TextView) findViewById(R.id.tv_commodity_brand);
        tv_commodity_classification= (TextView) findViewById(R.id.tv_commodity_classification);
        tv_commodity_series= (TextView) findViewById(R.id.tv_commodity_series);
        tv_Rush_is_cost_number= (TextView) findViewById(R.id.tv_Rush_is_cost_number);
        tv_Cost_amount= (TextView) findViewById(R.id.tv_Cost_amount);
        tv_affirm_Cost_amount= (TextView) findViewById(R.id.tv_affirm_Cost_amount);
        tv_business_type= (TextView) findViewById(R.id.tv_business_type);
        tv_source_numbers= (TextView) findViewById(R.id.tv_source_numbers);
        tv_customer_code= (TextView) findViewById(R.id.tv_customer_code);
        tv_customer_name= (TextView) findViewById(R.id.tv_customer_name);
        tv_pay_identification= (TextView) findViewById(R.id.tv_pay_identification);
        tv_pay_money= (TextView) findViewById(R.id.tv_pay_money);
        tv_auditor= (TextView) findViewById(R.id.tv_auditor);
        tv_Audit_time= (TextView) findViewById(R.id.tv_Audit_time);
        tv_approval_opinion= (TextView) findViewById(R.id.tv_approval_opinion);
        tv_remark= (TextView) findViewById(R.id.tv_remark);
        tv_creator= (TextView) findViewById(R.id.tv_creator);
        tv_creation_time= (TextView) findViewById(R.id.tv_creation_time);
        tv_recent_updates_person= (TextView) findViewById(R.id.tv_recent_updates_person);
        tv_recent_updates_time= (TextView) findViewById(R.id.tv_recent_updates_time);
    }

    /**
     * Left empty because the title bar is configured in findViewById.
     */
    @Override
    protected void setTitleBar() {

    }

    /**
     * Fills the views from the record as well as registering the click, so it must run after
     * findViewById has assigned every field.
     */
    @Override
    protected void setOnclick() {
        // The caller must put a GsonFeesDetailReportBean.ResultBean under the key
        // "GsonFeesDetailReportBean". If that extra is missing, getSerializableExtra returns null
        // and the first setText call below throws NullPointerException.
        GsonFeesDetailReportBean.ResultBean beang= (GsonFeesDetailReportBean.ResultBean) getIntent().getSerializableExtra("GsonFeesDetailReportBean");
        // Text fields are shown exactly as the bean returns them; a null String shows as empty
        // text.
        tv_bean_type.setText(beang.getObjectTypeName());
        tv_cost_number.setText(beang.getFeeNo());
        tv_finance_bean.setText(beang.getObjectName());
        tv_close_an_account_organization.setText(beang.getAccountOrganizationName());
        tv_cost_direction.setText(beang.getFeeDirectionName());
        tv_cost_project.setText(beang.getFeeItemName());
        tv_receipts_status.setText(beang.getStatusName());
        tv_business_department.setText(beang.getOrganizationName());
        tv_salesman.setText(beang.getStaffName());
        tv_commodity_brand.setText(beang.getBrandName());
        tv_commodity_classification.setText(beang.getKindName());
        tv_commodity_series.setText(beang.getSeriesName());
        tv_Rush_is_cost_number.setText(beang.getReversedFeeNo());
        // Only the three money fields (fee amount, confirmed amount and paid amount) pass through
        // Double.valueOf and NumberUtil.DoubleToString, so they appear in that helper's number
        // format. If a getter returns text that is not a number, Double.valueOf throws
        // NumberFormatException and the remaining views are not filled.
        tv_Cost_amount.setText(NumberUtil.DoubleToString(Double.valueOf(beang.getFeeSum())));
        tv_affirm_Cost_amount.setText(NumberUtil.DoubleToString(Double.valueOf(beang.getConfirmFeeSum())));
        tv_business_type.setText(beang.getBusinessFunctionName());
        tv_source_numbers.setText(beang.getInvoiceNo());
        tv_customer_code.setText(beang.getCustomerCode());
        tv_customer_name.setText(beang.getCustomerName());
        tv_pay_identification.setText(beang.getFeePayName());
        tv_pay_money.setText(NumberUtil.DoubleToString(Double.valueOf(beang.getPaySum())));
        tv_auditor.setText(beang.getCheckUserName());
        tv_Audit_time.setText(beang.getCheckTime());
        tv_approval_opinion.setText(beang.getSuggestion());
        tv_remark.setText(beang.getRemarks());
        tv_creator.setText(beang.getCreateUserName());
        tv_creation_time.setText(beang.getCreateTime());
        tv_recent_updates_person.setText(beang.getUpdateUserName());
        tv_recent_updates_time.setText(beang.getUpdateTime());

        // The back icon just closes this screen; no result is returned to the caller.
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
