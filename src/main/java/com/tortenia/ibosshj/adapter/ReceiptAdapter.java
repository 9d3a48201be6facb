/*
 * Fills rows of a delivery receipt list and passes row actions to a listener of type
 * DeliveryRequirementReceiptAdapter.onRevokeClick. Both click handlers call that listener
 * directly, so setClick has to be called before any row is tapped. getItemViewType returns 0, so
 * one layout serves every row. handleItem sets the texts from mData, picks the type label and
 * button background from getRecReceiptType, and maps the numeric getReceiptType to a status label.
 */
package com.tortenia.ibosshj.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.adapters.IBossBaseAdapter;
import com.tortenia.ibosshj.model.DeliveryReceiptInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ReceiptAdapter extends IBossBaseAdapter<DeliveryReceiptInfo> {
    /**
     * This receives both revoke taps and row taps. It stays null until setClick is called.
     */
    private DeliveryRequirementReceiptAdapter.onRevokeClick click;

    public ReceiptAdapter(Context context) {
        super(context);
    }

    public void setClick(DeliveryRequirementReceiptAdapter.onRevokeClick click) {
        this.click = click;
    }

    /**
     * Cuts a date string down to yyyy-MM-dd. str must not be null; only the exact empty string
     * returns "". Trailing text after the day is ignored. A string that fails to parse is returned
     * unchanged.
     */
    private String FormatDate(String str) {
        if (str.equals("")) return "";
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            date = format.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
            return str;
        }
        return format.format(date);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.activity_receipt_item;
    }

    @Override
    public void handleItem(int viewType, final int position, final DeliveryReceiptInfo item, ViewHolder holder, boolean isLastItem) {
        TextView tv_receiptno = (TextView) holder.get(R.id.tv_receiptno);
        TextView tv_receiptdate = (TextView) holder.get(R.id.tv_receiptdate);
        TextView tv_receiptname = (TextView) holder.get(R.id.tv_receiptname);
        TextView tv_receiptcode = (TextView) holder.get(R.id.tv_receiptcode);
        TextView tv_receiptstate = (TextView) holder.get(R.id.tv_receiptstate);
        TextView tv_deliveryStaff = (TextView) holder.get(R.id.tv_deliveryStaff);
        TextView btn_revoke = (TextView) holder.get(R.id.btn_revoke);
        LinearLayout ll_other = (LinearLayout) holder.get(R.id.content);
        TextView receiptType = (TextView) holder.get(R.id.tv_type);
        View line = (View) holder.get(R.id.line);
        if (position == 0) {
            line.setVisibility(View.VISIBLE);
        } else {
            line.setVisibility(View.GONE);
        }
        TextView tv_arrangementNo = (TextView) holder.get(R.id.tv_arrangementNo);
        tv_receiptno.setText(mData.get(position).getRecReceiptNo());
        tv_arrangementNo.setText(mData.get(position).getArrangementNo());
        // getReceiptTime must not return null, because FormatDate calls equals on it.
        tv_receiptdate.setText(FormatDate(mData.get(position).getReceiptTime()));
        tv_deliveryStaff.setText(mData.get(position).getDeliveryStaff());
        tv_receiptname.setText(mData.get(position).getCustomerName());
        tv_receiptcode.setText(mData.get(position).getDeliveryNo());

        // Both listeners are replaced on each bind, so they always refer to this row's item and
        // position.
        btn_revoke.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A receipt type of "true" makes the tap do nothing. Any other value sends the
                // bound item to clickRevoke.
                if (item.getRecReceiptType().equals("true")) {
                    return;
                }
                click.clickRevoke(item);
            }
        });

        ll_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the content area reports only the position, not the item.
                click.onItemClick(position);
            }
        });
        // A type of "true" shows the revoke-receipt label with a gray button; every other value shows
        // the plain receipt label with a brown one. getRecReceiptType must not be null here.
        if (item.getRecReceiptType().equals("true")) {
            receiptType.setText("撤销回执");
            btn_revoke.setBackgroundResource(R.drawable.rounder_corners_gray);
        } else {
            receiptType.setText("回执");
            btn_revoke.setBackgroundResource(R.drawable.rounded_corners_brown);
        }
        // A status of 1 shows the complete label and 2 shows the delayed-delivery label; any other
        // number shows the all label.
        if (mData.get(position).getReceiptType() == 1) {
            tv_receiptstate.setText("完成");
        } else if (mData.get(position).getReceiptType() == 2) {
            tv_receiptstate.setText("推迟送货");
        } else {
            tv_receiptstate.setText("全部");
        }
    }

}
