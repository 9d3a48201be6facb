/*
 * Fills install receipt rows for IBossBaseAdapter from InstallReceiptInfo items, showing receipt
 * and arrangement numbers, service staff, a date cut to yyyy-MM-dd, customer, install number,
 * receipt kind and state. Row taps and revoke-button taps go to the onRevokeClick given through
 * setClick. It must be set before any tap, because both listeners call it without a null check.
 */
package com.tortenia.ibosshj.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.adapters.IBossBaseAdapter;
import com.tortenia.ibosshj.model.InstallReceiptInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class InstallReceiptListAdapter extends IBossBaseAdapter <InstallReceiptInfo>{

    private onRevokeClick click;

    public void setClick(onRevokeClick click) {
        this.click = click;
    }

    public InstallReceiptListAdapter(Context mContext) {
        super(mContext);
    }

    /**
     * Reduces a date string to yyyy-MM-dd. Any text after the date part, such as a time, is
     * dropped, because parse reads only the leading match. If parsing fails, the string is
     * returned unchanged. An empty string stays empty, and null is not accepted.
     */
    private String FormatDate(String dateString)
    {
        if(dateString.equals(""))
            return "";
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            date = sdf.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
            return dateString;
        }
        return  sdf.format(date);
    }

    @Override
    public void handleItem(final int viewType, final int position, final InstallReceiptInfo item, ViewHolder holder, boolean isLastItem) {
        TextView receiptno = holder.get(R.id.tv_install_receipt_list_item_receiptno);
        TextView receiptdate = holder.get(R.id.tv_install_receipt_list_item_receiptdate);
        TextView customer = holder.get(R.id.tv_install_receipt_list_item_receiptname);
        TextView installcode = holder.get(R.id.tv_install_receipt_list_item_receiptcode);
        TextView state = holder.get(R.id.tv_install_receipt_list_item_receiptstate);
        TextView serviceStaff = holder.get(R.id.tv_serviceStaff);
        View line = holder.get(R.id.v_install_receipt_list_item_line);
        TextView mTvType = holder.get(R.id.tv_type);
        TextView mTvBtnRevoke = holder.get(R.id.btn_revoke);
        LinearLayout mLlContent = holder.get(R.id.content);
        // Only the first row shows the divider line, so the list gets a single top rule.
        if (position ==0){
            line.setVisibility(View.VISIBLE);
        }else {
            line.setVisibility(View.GONE);
        }

        /**
         * 安排单号
         */
        TextView arrangementNo = holder.get(R.id.tv_install_receipt_list_item_arrangementNo);
        // Reports the adapter position rather than the item, so the receiver has to look the item
        // up itself.
        mLlContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click.onItemClick(position);
            }
        });

        receiptno.setText(mData.get(position).getRecReceiptNo());
        arrangementNo.setText(mData.get(position).getArrangementNo());

        String serviceStaffNameString = mData.get(position).getServiceStaffName();
        serviceStaff.setText(serviceStaffNameString);

        receiptdate.setText(FormatDate(mData.get(position).getReceiptTime()));
        customer.setText(mData.get(position).getCustomerName());
        installcode.setText(mData.get(position).getInstallNo());

        // RecReceiptType is compared as the text "true". Such a receipt is labelled as revoked and
        // gets a gray button, while any other value is labelled as an ordinary receipt with a
        // brown button.
        if (item.getRecReceiptType().equals("true")){
            mTvType.setText("撤销回执");
            mTvBtnRevoke.setBackgroundResource(R.drawable.rounder_corners_gray);
        }else {
            mTvType.setText("回执");
            mTvBtnRevoke.setBackgroundResource(R.drawable.rounded_corners_brown);
        }



        mTvBtnRevoke.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button does nothing on a revoked receipt, so clickRevoke is reached only for
                // receipts not yet revoked.
                if (item.getRecReceiptType().equals("true")) return;
                click.clickRevoke(item);
            }
        });

        // State 1 shows as completed and 3 as postponed installation; every other value sets empty
        // text rather than leaving the earlier label in place.
        if(mData.get(position).getReceiptType() == 1)
            state.setText("完成");
        else if(mData.get(position).getReceiptType() == 3){
            state.setText("推迟安装");
        }
        else
            state.setText("");

    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.activity_install_receipt_list_item;
    }

    /**
     * With a single view type, every row uses the same item layout.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * Implemented by whoever calls setClick: clickRevoke receives the tapped item and onItemClick
     * its position.
     */
    public interface onRevokeClick {

        void clickRevoke(InstallReceiptInfo item);

        void onItemClick(int groupPosition);

    }
}
