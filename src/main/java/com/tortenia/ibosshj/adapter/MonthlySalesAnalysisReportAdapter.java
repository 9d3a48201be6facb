/*
 * Lists monthly sales per salesperson, with each row showing the current amount and its share in
 * parentheses with a percent sign. Last year's and last month's amounts appear beside them. Rows
 * are recycled through ViewHold, so each bind overwrites all five fields from the model at that
 * position.
 */
package com.tortenia.ibosshj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.model.MonthlySalesAmountAnalysisModel;

import java.util.List;

public class MonthlySalesAnalysisReportAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<MonthlySalesAmountAnalysisModel> reportList;
    private boolean phoneFlag;
    /**
     * Only stored and returned through getPosition and setPosition; the position parameter in
     * getView shadows it.
     */
    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public MonthlySalesAnalysisReportAdapter(Context context, List<MonthlySalesAmountAnalysisModel> list) {
        this.context = context;
        reportList = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The list must not be null, or this throws.
        return reportList.size();
    }

    @Override
    public Object getItem(int position) {
        return reportList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // On first use the five text views are looked up once and kept in the row's tag; later
        // binds reuse them.
        ViewHold view = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.monthly_sales_analysis_item, null);
            view = new ViewHold();
            view.customer = convertView.findViewById(R.id.tvCustomer);
            view.salesAmount =  convertView.findViewById(R.id.tvSalesAmount);
            view.salesAmountPercent = convertView.findViewById(R.id.tvSalesAmountPercent);
            view.lastYearSalesAmount = convertView.findViewById(R.id.tvLastYearSalesAmount);
            view.lastMonthSalesAmount = convertView.findViewById(R.id.lastMonthSalesAmount);
            convertView.setTag(view);
        } else {
            view = (ViewHold) convertView.getTag();
        }

        // Every field is set on each bind, so a recycled row never shows values from its earlier
        // position.
        MonthlySalesAmountAnalysisModel model = reportList.get(position);
        view.customer.setText(model.getSaler());
        view.salesAmount.setText(model.getCurrentSalesAmount());
        view.lastYearSalesAmount.setText(model.getLastYearSalesAmount());
        // A proportion of 12.5 shows as "(12.5%)".
        view.salesAmountPercent.setText("(" + model.getProportion() + "%)");
        view.lastMonthSalesAmount.setText(model.getLastMonthSalesAmount());

        return convertView;
    }

    /**
     * Static, so holders keep no reference to the adapter.
     */
    public static class ViewHold {
        public TextView customer;
        public TextView salesAmount;
        public TextView salesAmountPercent;
        public TextView lastYearSalesAmount;
        public TextView lastMonthSalesAmount;

    }

}
