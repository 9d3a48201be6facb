/*
 * Shows the read-only detail of one customer balance record, passed in as the serializable
 * "CustomerCurrentBalance" extra. initContentView reads the record. findViewById locates every
 * text view and then calls loadData, which copies each getter's value into its view. loadData
 * depends on both steps having run, since it reads currentBalance and every view field. The back
 * arrow is the only interactive element.
 */
package com.tortenia.ibosshj.activity.report;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.activity.common.IBossBaseActivity;
import com.tortenia.ibosshj.model.CustomerCurrentBalance;

public class CustomerBalanceReportDetailActivity extends IBossBaseActivity {

    private TextView tvCenter;
    private ImageView ivBack;
    private TextView tvCustomeCode, tvCustomerName, tvChannelName, tvDictionaryValue, tvAccountName, tvOrganizationName, tvDistrictName, tvSalesmanName,
            tvCreditline, tvTelephone, tvAdress,tvDepositReceived,tvAccountReceivable,tvEarnest,tvOverdraftstatus;
    /**
     * Set once in initContentView from the intent, and read by loadData with no null check, so the
     * launching screen must supply the extra.
     */
    private CustomerCurrentBalance currentBalance;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_customer_balance_report_detail);
        // Read after setContentView but before any view lookup, so the record is ready by the time
        // findViewById reaches loadData.
        currentBalance = (CustomerCurrentBalance) getIntent().getSerializableExtra("CustomerCurrentBalance");
    }

    @Override
    protected void findViewById() {
        tvCenter = (TextView) findViewById(R.id.tv_center);
        ivBack = (ImageView) findViewById(R.id.iv_left);

        tvCustomeCode = (TextView) findViewById(R.id.customerCode);
        tvCustomerName = (TextView) findViewById(R.id.tv_cosname);
        tvChannelName = (TextView) findViewById(R.id.tv_channel_name);
        tvDictionaryValue = (TextView) findViewById(R.id.tv_dictionaryvalue);
        tvAccountName = (TextView) findViewById(R.id.tv_account_name);
        tvOrganizationName = (TextView) findViewById(R.id.tv_organization_name);
        tvDistrictName = (TextView) findViewById(R.id.tv_district_name);
        tvSalesmanName = (TextView) findViewById(R.id.tv_salesman_name);
        tvCreditline = (TextView) findViewById(R.id.tv_creditline);
        tvTelephone = (TextView) findViewById(R.id.tv_telephone);
        tvAdress = (TextView) findViewById(R.id.tv_adress);

        tvDepositReceived = (TextView)findViewById(R.id.tv_depositreceived);
        tvAccountReceivable = (TextView)findViewById(R.id.tv_able);
        tvEarnest = (TextView)findViewById(R.id.tv_earnest);
        tvOverdraftstatus = (TextView)findViewById(R.id.tv_overdraftstatus);

        // Called last, after every view field has been assigned, because loadData writes into all
        // of them.
        loadData();
    }

    /**
     * Fills each view straight from a getter on the record. Several pairs don't share a name:
     * tvAccountName shows getAccountOrganizationName, tvSalesmanName shows getSalesMan,
     * tvDepositReceived shows getAdvancesReceived, and tvAccountReceivable is bound to
     * R.id.tv_able. Keep these pairings in mind when renaming fields, getters or layout ids.
     */
    private void loadData() {
        tvCustomeCode.setText(currentBalance.getCustomerCode());
        tvCustomerName.setText(currentBalance.getCustomerName());
        tvChannelName.setText(currentBalance.getChannelName());
        tvDictionaryValue.setText(currentBalance.getDictionaryValue());
        tvAccountName.setText(currentBalance.getAccountOrganizationName());
        tvOrganizationName.setText(currentBalance.getOrganizationName());
        tvSalesmanName.setText(currentBalance.getSalesMan());
        tvDistrictName.setText(currentBalance.getDistrictName());
        tvCreditline.setText(currentBalance.getCreditLine());
        tvTelephone.setText(currentBalance.getTelephone());
        tvAdress.setText(currentBalance.getAddress());

        tvDepositReceived.setText(currentBalance.getAdvancesReceived());
        tvAccountReceivable.setText(currentBalance.getAccountReceivable());
        tvEarnest.setText(currentBalance.getEarnest());
        tvOverdraftstatus.setText(currentBalance.getOverdraftStatus());
    }

    /**
     * Back arrow closes the screen; nothing is returned to the caller.
     */
    @Override
    protected void setOnclick() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void setTitleBar() {
        tvCenter.setVisibility(View.VISIBLE);
        tvCenter.setText("客户往来余额表详细");
        ivBack.setVisibility(View.VISIBLE);
    }

}
