/*
 * Fills rows of a list of repair jobs without a receipt with the arrangement number, repair
 * number, repair date, customer, telephone, address and service staff. getItemViewType returns 0
 * for every position, so every row uses the one list-item layout. handleItem takes the entry from
 * mData at the position and formats the repair date through FormatDate.
 */
package com.tortenia.ibosshj.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.adapters.IBossBaseAdapter;
import com.tortenia.ibosshj.model.NoRepairRceiptListInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RepairNoReceiptFragmentListAdapter extends IBossBaseAdapter<NoRepairRceiptListInfo> {
    public RepairNoReceiptFragmentListAdapter(Context ctx) {
        super(ctx);
    }

    /**
     * Cuts a date string down to yyyy-MM-dd. str must not be null; only the exact empty string
     * returns "". A time part after the day is ignored. A string that fails to parse is returned
     * unchanged.
     */
    private String FormatDate(String str) {
        // This check runs before parsing, so an empty date shows blank without a ParseException
        // being logged.
        if (str.equals("")) return "";
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            date = format.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
            return str;
        }
        // Re-formatting with the same pattern yields only year-month-day, with any time part
        // dropped.
        return format.format(date);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.repair_no_receipt_list_item;
    }

    @Override
    public void handleItem(int viewType, final int position, final NoRepairRceiptListInfo dataEntity, ViewHolder holder, boolean isLastItem) {
        TextView tv_arrangementNo = (TextView) holder.get(R.id.tv_repair_no_receipt_list_item_arrangementNo);
        TextView tv_RepairNo = (TextView) holder.get(R.id.tv_repair_no_receipt_list_item_RepairNo);
        TextView tv_RepairDate = (TextView) holder.get(R.id.tv_repair_no_receipt_list_item_RepairDate);
        TextView tv_CustomerName = (TextView) holder.get(R.id.tv_repair_no_receipt_list_item_CustomerName);
        TextView tv_Telephone = (TextView) holder.get(R.id.tv_repair_no_receipt_list_item_Telephone);
        TextView tv_DeliveryAddress = (TextView) holder.get(R.id.tv_repair_no_receipt_list_item_DeliveryAddress);
        TextView tv_ServiceStaff = (TextView) holder.get(R.id.tv_service_staff);
        View line = (View) holder.get(R.id.v_repair_no_receipt_list_item_line);


        // Only the first row shows its divider line; the else branch resets it for every other
        // row.
        if (position == 0) {
            line.setVisibility(View.VISIBLE);
        } else {
            line.setVisibility(View.GONE);
        }

        NoRepairRceiptListInfo item = null;

        item = mData.get(position);

        tv_arrangementNo.setText(item.getArrangementNo());
        tv_RepairNo.setText(item.getRepairNo());
        // getRepairDate must not return null, as FormatDate calls equals on it.
        tv_RepairDate.setText(FormatDate(item.getRepairDate()));
        tv_CustomerName.setText(item.getCustomerName());
        tv_Telephone.setText(item.getTelephone());
        tv_DeliveryAddress.setText(item.getAddress());
        tv_ServiceStaff.setText(item.getServiceStaff());
    }
}
