/*
 * Fills rows of a pre-sale register receipt list with the receipt date, customer, receipt number,
 * register number, service staff, arrangement number and a status label. getItemViewType returns 0
 * for every position, so one layout serves all rows. handleItem reads each entry from mData,
 * formats the receipt time through FormatDate and maps the string status to a label.
 */
package com.tortenia.ibosshj.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.adapters.IBossBaseAdapter;
import com.tortenia.ibosshj.model.PresaleRegisterReceiptInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PresaleRegisterReceiptAdapter extends IBossBaseAdapter<PresaleRegisterReceiptInfo> {
    public PresaleRegisterReceiptAdapter(Context ctx) {
        super(ctx);
    }

    /**
     * Reduces a date string to yyyy-MM-dd by parsing and re-formatting with the same pattern,
     * which drops any time after the day. str must not be null, and the empty string returns ""
     * before parsing. A parse failure is only logged; the method then formats the Date it created
     * before the try.
     */
    private String FormatDate(String str) {
        if (str.equals("")) return "";
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            date = format.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return format.format(date);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.activity_receipt_presal_register_item;
    }

    @Override
    public void handleItem(int viewType, final int position, final PresaleRegisterReceiptInfo dataEntity, ViewHolder holder, boolean isLastItem) {
        View line = (View) holder.get(R.id.line);
        TextView tv_receiptdate = (TextView) holder.get(R.id.tv_receiptdate);
        TextView tv_receiptname = (TextView) holder.get(R.id.tv_receiptname);
        TextView tv_receiptno = (TextView) holder.get(R.id.tv_receiptno);
        TextView tv_receiptstate = (TextView) holder.get(R.id.tv_receiptstate);
        TextView tv_registerNo = (TextView) holder.get(R.id.tv_registerNo);
        TextView tv_arrangementNo = (TextView) holder.get(R.id.tv_arrangementNo);
        TextView tv_serviceStaff = (TextView) holder.get(R.id.tv_serviceStaff);

        PresaleRegisterReceiptInfo item = null;

        item = mData.get(position);
        // getReceiptTime must not return null, since FormatDate calls equals on it.
        tv_receiptdate.setText(FormatDate(item.getReceiptTime()));
        // The divider shows only above the first row and is hidden on every other row, so the
        // visibility never depends on the view's earlier state.
        if (position == 0) {
            line.setVisibility(View.VISIBLE);
        } else {
            line.setVisibility(View.GONE);
        }
        tv_receiptname.setText(item.getCustomerName());
        tv_receiptno.setText(item.getRecReceiptNo());
        tv_registerNo.setText(item.getPresaleRegisterNo());
        tv_serviceStaff.setText(item.getServiceStaffName());
        tv_arrangementNo.setText(item.getArrangementNo());
        // Status is compared as a string: "1" and "0" each set a label, and any other value, null
        // included, clears the TextView.
        if ("1".equals(item.getReceiptStatus())) {
            tv_receiptstate.setText("完成");
        } else if ("0".equals(item.getReceiptStatus())) {
            tv_receiptstate.setText("再次安排");
        } else {
            tv_receiptstate.setText("");
        }
    }
}
