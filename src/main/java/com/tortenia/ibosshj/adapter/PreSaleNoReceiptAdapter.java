/*
 * Binds pre-sale records that have no receipt yet to rows of one list layout. The base adapter
 * supplies mData and the view holder. getItemViewType returns 0 for every position, so
 * getItemLayoutId always answers the same row layout. handleItem fills that row's text views from
 * mData at the given position, passing the pre-sale date through FormatDate.
 */
package com.tortenia.ibosshj.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.adapters.IBossBaseAdapter;
import com.tortenia.ibosshj.model.PreSaleNoReceiptInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PreSaleNoReceiptAdapter extends IBossBaseAdapter<PreSaleNoReceiptInfo> {
    public PreSaleNoReceiptAdapter(Context ctx) {
        super(ctx);
    }

    /**
     * Cuts a date string down to yyyy-MM-dd. str must not be null; only the exact empty string
     * returns "". Parsing reads from the start and ignores trailing text, so a value with a time
     * part keeps just the day. A string that fails to parse is returned unchanged.
     */
    private String FormatDate(String str) {
        // The empty string is caught before parsing, so a blank date shows blank without a
        // ParseException being logged.
        if (str.equals("")) return "";
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            date = format.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
            return str;
        }
        // Formatting the parsed Date with the same pattern drops any time of day that parse
        // skipped.
        return format.format(date);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.pre_sale_noreceipt_list;
    }

    @Override
    public void handleItem(int viewType, final int position, final PreSaleNoReceiptInfo dataEntity, ViewHolder holder, boolean isLastItem) {
        TextView tv_arrangementno = (TextView) holder.get(R.id.tv_arrangementno);
        TextView tv_staff = (TextView) holder.get(R.id.tv_staff);
        TextView tv_presaleno = (TextView) holder.get(R.id.tv_presaleno);
        TextView tv_customername = (TextView) holder.get(R.id.tv_customername);
        View line = (View) holder.get(R.id.line);
        TextView tv_presaledate = (TextView) holder.get(R.id.tv_presaledate);
        TextView tv_telephone = (TextView) holder.get(R.id.tv_telephone);
        TextView tv_address = (TextView) holder.get(R.id.tv_address);

        // Only the first row shows the divider. Every other row hides it explicitly, so the
        // visibility never depends on what the view showed before.
        if (position == 0) {
            line.setVisibility(View.VISIBLE);
        } else {
            line.setVisibility(View.GONE);
        }

        PreSaleNoReceiptInfo item;

        // The row reads its entry from mData by position rather than from the dataEntity
        // parameter.
        item = mData.get(position);

        tv_customername.setText(item.getCustomerName());
        tv_arrangementno.setText(item.getArrangementNo());
        tv_presaleno.setText(item.getPreSaleNo());
        // getPreSaleDate must not return null, because FormatDate calls equals on it.
        tv_presaledate.setText(FormatDate(item.getPreSaleDate()));
        tv_telephone.setText(item.getTelephone());
        tv_address.setText(item.getAddress());
        tv_staff.setText(item.getServiceStaff());
    }


}
