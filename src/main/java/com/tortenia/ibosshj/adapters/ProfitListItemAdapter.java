/*
 * Binds a list of PerItemProfitInfo records to list rows, one row layout per record, and reuses
 * rows through a holder kept in each row's tag. getView looks up the record at the given position
 * and copies its invoice type, organization, staff, customer, date, income, cost and margin
 * strings into the row's text views. The adapter holds the caller's list by reference, so getCount
 * and getView always read that list's current contents.
 */
package com.tortenia.ibosshj.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.model.PerItemProfitInfo;

import java.util.List;

public class ProfitListItemAdapter extends BaseAdapter {

    /**
     * Created once in the constructor and used by every getView call that needs a new row.
     */
    private LayoutInflater inflater;
    private List<PerItemProfitInfo> reportList;


    /**
     * Caches the row's text views so a reused row skips the findViewById lookups; it is stored as
     * the row view's tag.
     */
    public static class ViewHold {

        public TextView tvInvoiceType;
        public TextView tvBusinessDept; //定义业务部门
        public TextView tvStaff; //定义业务员
        public TextView tvCustomer; //定义客户
        public TextView tvAccountDate; //定义记账日期
        public TextView tvProfit; //定义利润
        public TextView tvCost; // 定义成本
        public TextView tvMargin; //定义利润率
    }

    public ProfitListItemAdapter(Context context, List<PerItemProfitInfo> list) {
        this.reportList = list;
        // from is a static method of LayoutInflater, so calling it through the field, which is
        // still null here, runs without an instance and returns an inflater for the context.
        this.inflater = this.inflater.from(context);
    }

    @Override
    public int getCount() {
        return reportList.size();
    }

    @Override
    public Object getItem(int i) {
        return reportList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The item id is just the position, so a record's id changes when records before it are
        // added or removed.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold holder = null;
        // A null convertView means there is no row to reuse: inflate one, look its views up once
        // and keep them in the tag; otherwise the tag set on an earlier call already holds them.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_profit_list_item, null);
            holder = new ViewHold();
            holder.tvInvoiceType = (TextView) convertView.findViewById(R.id.tvInvoiceType);
            holder.tvBusinessDept = (TextView) convertView.findViewById(R.id.tvDepartment);
            holder.tvStaff = (TextView) convertView.findViewById(R.id.tvStaff);
            holder.tvCustomer = (TextView) convertView.findViewById(R.id.tvCustomer);
            holder.tvAccountDate = (TextView) convertView.findViewById(R.id.tvDate);
            holder.tvProfit = (TextView) convertView.findViewById(R.id.tvProfit);
            holder.tvCost = (TextView) convertView.findViewById(R.id.tvCost);
            holder.tvMargin = (TextView) convertView.findViewById(R.id.tvMargin);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHold)convertView.getTag();
        }
        final PerItemProfitInfo mperItemProfitInfo = (PerItemProfitInfo) this.reportList.get(position);
        holder.tvInvoiceType.setText(mperItemProfitInfo.getInvoiceType());
        holder.tvBusinessDept.setText(mperItemProfitInfo.getOrganizationName());
        holder.tvStaff.setText(mperItemProfitInfo.getStaffName());
        holder.tvCustomer.setText(mperItemProfitInfo.getCustomerName());
        String incomeAmount = mperItemProfitInfo.getIncomeAmount();
        // The profit view receives the income amount with ";" appended, so an income of "120.5"
        // shows as "120.5;".
        holder.tvProfit.setText(incomeAmount + ";");
        holder.tvAccountDate.setText(mperItemProfitInfo.getAccountDate());
        String costAmount = mperItemProfitInfo.getCostAmount();
        // Cost gets the same suffix, so "80" shows as "80;".
        holder.tvCost.setText(costAmount + ";" );
        String marginAmount = mperItemProfitInfo.getMarginAmount();
        // Margin is shown exactly as the model returns it, with no suffix.
        holder.tvMargin.setText(marginAmount);
        return convertView;
    }

}
