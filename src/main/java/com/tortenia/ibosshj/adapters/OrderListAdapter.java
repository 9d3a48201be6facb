/*
 * Binds order summaries into list rows through IBossBaseAdapter, which calls handleItem with the
 * row position, its OrderModel and a view holder for order_adapter_item. Each bind fills the order
 * and customer fields, colours the status, formats the goods count, deposit and goods total
 * (parsed and shown with two decimals), and attaches click handlers to five buttons. Those
 * handlers forward the row position to the one onClickListener set by the screen. The order's
 * numeric status then decides whether the edit and correct buttons look active and respond to
 * taps; the invoice, photo and detail buttons are not changed by the status.
 */
package com.tortenia.ibosshj.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.model.OrderModel;

public class OrderListAdapter extends IBossBaseAdapter<OrderModel> {
    /**
     * Single receiver for all five row buttons; it must be set before a tap reaches any row
     * button, because each handler calls it directly.
     */
    private onClickListener onClickListener;

    public void setOnClickListener(OrderListAdapter.onClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public OrderListAdapter(Context context) {
        super(context);

    }

    @Override
    public int getItemViewType(int position) {
        // Every row has the same type, so getItemLayoutId always returns order_adapter_item
        // whatever type it is given.
        return 0;
    }

    @Override
    public int getItemLayoutId(int type) {
        return R.layout.order_adapter_item;
    }

    @Override
    public void handleItem(int viewType, final int position, OrderModel data, ViewHolder holder, boolean isLastItem) {
        //编号
        ((TextView) holder.get(R.id.tv_code)).setText(mData.get(position).getOrderNo());
        //状态
        TextView tv_state = (TextView) holder.get(R.id.tv_state);
        tv_state.setText(mData.get(position).getInvoiceStatusName());
        // A status name of 冲正 is shown in red and any other in black; setting the colour in both
        // branches keeps it right if this view showed another order before.
        if (data.getInvoiceStatusName().equals("冲正")) {
            tv_state.setTextColor(0xffff0000);
        } else {
            tv_state.setTextColor(0xff000000);
        }
        //客户
        ((TextView) holder.get(R.id.tv_customer_name)).setText(mData.get(position).getCustomerName());
        //电话
        ((TextView) holder.get(R.id.tv_telephone)).setText(mData.get(position).getTelephone());
        //编码
        ((TextView) holder.get(R.id.tv_customer_code)).setText(mData.get(position).getCustomerCode());
        //渠道
        ((TextView) holder.get(R.id.tv_channel)).setText(mData.get(position).getChannelName());
        //业务部门
        ((TextView) holder.get(R.id.tv_business_department)).setText(mData.get(position).getOrganizationName());
        //业务员
        ((TextView) holder.get(R.id.tv_salesman)).setText(mData.get(position).getStaffName());
        //制单人
        ((TextView) holder.get(R.id.tv_creator)).setText(mData.get(position).getCreateUser());
        //时间
        ((TextView) holder.get(R.id.tv_time)).setText(mData.get(position).getCreateTime());
        //地址
        ((TextView) holder.get(R.id.tv_address)).setText(mData.get(position).getAddress());
        //明细
        TextView tv_detail = (TextView) holder.get(R.id.tv_detail);
        //商品number
        TextView tv_goods_number = (TextView) holder.get(R.id.tv_goods_number);
        // An empty goods count shows 共0件商品; otherwise the value is placed between 共 and 件商品, so a
        // count of "3" reads 共3件商品.
        if (mData.get(position).getGoodsCount().equals("")) {
            tv_goods_number.setText("共0件商品");
        } else {
            tv_goods_number.setText("共" + mData.get(position).getGoodsCount() + "件商品");
        }
        //定金
        ((TextView) holder.get(R.id.tv_eposit)).setText("定金:￥" + mData.get(position).getEarnestAmount());
        //总额
        ((TextView) holder.get(R.id.tv_total_amount)).setText("货物总额:￥" + String.format("%.2f", Double.valueOf(mData.get(position).getGoodsAmount())));
        //底部
        //冲正
        TextView tv_correct = (TextView) holder.get(R.id.tv_correct);
        //数字发票
        TextView tv_attach = (TextView) holder.get(R.id.tv_attach);
        //照片
        TextView tv_photo = (TextView) holder.get(R.id.tv_photo);
        // Each bind installs fresh listeners that capture this row's position, so a reused view
        // reports the order it currently shows; the listener passes only the index and the screen
        // looks up the order.
        tv_attach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener.goDigitalInvoice(position);
            }
        });
        tv_correct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener.goCorrect(position);
            }
        });
        //编辑
        TextView tv_edit = (TextView) holder.get(R.id.tv_edit);
        tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener.goEdit(position);
            }
        });
        tv_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener.goDetail(position);
            }
        });
        tv_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener.goPhoto(position);
            }
        });
        // getStatus is parsed as an integer, and a non-numeric string throws
        // NumberFormatException. Status 4 and 11 enable both edit and correct; 5, 7 and 10 enable
        // edit only; any other value disables both. For example, status "7" leaves edit black and
        // active, while correct turns grey and ignores taps.
        switch (Integer.valueOf(mData.get(position).getStatus())) {
            case 4:
                //可编辑可冲正
                setEditEnabled(tv_edit, true);
                setEnabled(tv_correct, true);
                break;
            case 5:
                //可编辑，不可冲正
                setEditEnabled(tv_edit, true);
                setEnabled(tv_correct, false);
                break;
            case 7:
                //可编辑，不可冲正
                setEditEnabled(tv_edit, true);
                setEnabled(tv_correct, false);
                break;
            case 10:
                //可编辑，不可冲正
                setEditEnabled(tv_edit, true);
                setEnabled(tv_correct, false);
                break;
            case 11:
                //可冲正，可编辑
                setEnabled(tv_correct, true);
                setEditEnabled(tv_edit, true);
                break;
            default://除以上之外的不可编辑
                setEditEnabled(tv_edit, false);
                setEnabled(tv_correct, false);
                break;

        }

    }

    /**
     * Styles the correct button: red text on the red corner shape when allowed, light grey text on
     * the grey shape when not. setEnabled(false) also stops the click listener set in handleItem
     * from firing.
     */
    private void setEnabled(TextView textView, boolean flag) {
        if (flag) {
            textView.setTextColor(0xffff0000);
            textView.setBackgroundResource(R.drawable.btn_red_corner_shape);
        } else {
            textView.setTextColor(Color.parseColor("#EBEBEB"));
            textView.setBackgroundResource(R.drawable.btn_gray_corner_shape);
        }
        textView.setEnabled(flag);
    }

    /**
     * Same as setEnabled, but the active look is black text on the black corner shape; it is used
     * for the edit button.
     */
    private void setEditEnabled(TextView textView, boolean flag) {
        if (flag) {
            textView.setTextColor(0xff000000);
            textView.setBackgroundResource(R.drawable.btn_black_corner_shape);
        } else {
            textView.setTextColor(Color.parseColor("#EBEBEB"));
            textView.setBackgroundResource(R.drawable.btn_gray_corner_shape);
        }
        textView.setEnabled(flag);
    }

    /**
     * Callbacks for the row buttons; each receives the adapter position of the tapped row, which
     * the implementer uses to find the order.
     */
    public interface onClickListener {
        /**
         * 数字发票
         *
         * @param position
         */
        void goDigitalInvoice(int position);

        /**
         * 冲正
         *
         * @param position
         */
        void goCorrect(int position);

        /**
         * 编辑
         *
         * @param position
         */
        void goEdit(int position);

        /**
         * 照片
         *
         * @param position
         */
        void goPhoto(int position);

        /**
         * 明细
         *
         * @param position
         */
        void goDetail(int position);
    }
}
