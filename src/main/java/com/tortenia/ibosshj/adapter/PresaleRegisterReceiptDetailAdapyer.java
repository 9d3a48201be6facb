/*
 * Fills one detail row per goods line of a pre-sale register receipt. Each row covers goods
 * identity (codes, brand, series, kind, grade, variety, specification, colour number), packing and
 * measures, warehouse and position, receipt result and remarks, and customer contact details.
 * getItemViewType returns 0 for every position, so every row uses the same detail layout.
 * handleItem looks up each view through the holder and then sets it from mData at the row
 * position. The only conditional part is the sales-number block, which shows only when the entry
 * has a sales number.
 */
package com.tortenia.ibosshj.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.adapters.IBossBaseAdapter;
import com.tortenia.ibosshj.model.PresaleRegisterReceiptDetailInfo;
import com.tortenia.ibosshj.utils.StringUtils;

public class PresaleRegisterReceiptDetailAdapyer extends IBossBaseAdapter<PresaleRegisterReceiptDetailInfo> {
    public PresaleRegisterReceiptDetailAdapyer(Context ctx) {
        super(ctx);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.presale_register_receipt_detail_item;
    }

    @Override
    public void handleItem(int viewType, final int position, final PresaleRegisterReceiptDetailInfo dataEntity, ViewHolder holder, boolean isLastItem) {
        // This container holds the sales-number label and value, and it is hidden as a whole when
        // there is no sales number.
        final LinearLayout ll_salesno = (LinearLayout) holder.get(R.id.ll_salesno);
        TextView tv_salesno = (TextView) holder.get(R.id.tv_salesno);
        TextView tv_goods_name = (TextView) holder.get(R.id.tv_goodsName);
        TextView tv_remarks = (TextView) holder.get(R.id.tv_receipt_remarks);
        TextView tv_result = (TextView) holder.get(R.id.tv_receipt_result);
        TextView tv_contacts = (TextView) holder.get(R.id._Contacts);
        TextView tv_code = (TextView) holder.get(R.id.tv_code);
        TextView tv_onlycode = (TextView) holder.get(R.id.tv_onlycode);
        TextView tv_expand_attribute = (TextView) holder.get(R.id.tv_expand_attribute);
        TextView tv_expand_attribute2 = (TextView) holder.get(R.id.tv_expand_attribute2);
        TextView tv_brandname = (TextView) holder.get(R.id.tv_brandname);
        TextView tv_seriesname = (TextView) holder.get(R.id.tv_seriesname);
        TextView tv_kindname = (TextView) holder.get(R.id.tv_kindname);
        TextView tv_unitname = (TextView) holder.get(R.id.tv_unitname);
        TextView tv_package = (TextView) holder.get(R.id.tv_package);
        TextView tv_weight = (TextView) holder.get(R.id.tv_weight);
        TextView tv_acreage = (TextView) holder.get(R.id.tv_acreage);
        TextView tv_gradename = (TextView) holder.get(R.id.tv_gradename);
        TextView tv_other_contact = (TextView) holder.get(R.id.tv_other_contact);
        TextView tv_specification = (TextView) holder.get(R.id.tv_specification);
        TextView tv_colornumber = (TextView) holder.get(R.id.tv_colornumber);
        TextView tv_warehousename = (TextView) holder.get(R.id.tv_warehousename);
        TextView tv_position_number = (TextView) holder.get(R.id.tv_position_number);
        TextView tv_varietname = (TextView) holder.get(R.id.tv_varietname);
        TextView tv_telephone = (TextView) holder.get(R.id._Telephone);
        TextView tv_address = (TextView) holder.get(R.id._CustomerAddress);

        // These look up the same ids as tv_gradename and tv_brandname, so they return the same
        // views. Grade and brand are therefore each set twice with the same value.
        TextView tv_gradename_ = (TextView) holder.get(R.id.tv_gradename);
        TextView tv_brandname_ = (TextView) holder.get(R.id.tv_brandname);

        // Every field reads mData.get(position) rather than the dataEntity parameter, so the row
        // always reflects the list's current entry at that position.
        tv_gradename_.setText(mData.get(position).getGradeName());
        tv_brandname_.setText(mData.get(position).getBrandName());
        tv_goods_name.setText(mData.get(position).getGoodsName());
        tv_contacts.setText(mData.get(position).getContacts());
        tv_telephone.setText(mData.get(position).getTelephone());
        tv_address.setText(mData.get(position).getAddress());
        // StringUtils.isEmpty decides whether the sales-number block shows. Both branches set
        // visibility, so the result never depends on the row's earlier state. The text is only set
        // when the block is visible.
        if (StringUtils.isEmpty(mData.get(position).getSalesNo())) {
            ll_salesno.setVisibility(View.GONE);
        } else {
            ll_salesno.setVisibility(View.VISIBLE);
            tv_salesno.setText(mData.get(position).getSalesNo());
        }
        // The remaining fields are copied across as the entry returns them, with no formatting or
        // checks applied here.
        tv_result.setText(mData.get(position).getReceiptResult());
        tv_remarks.setText(mData.get(position).getReceiptRemarks());
        tv_code.setText(mData.get(position).getCode());
        tv_onlycode.setText(mData.get(position).getOnlyCode());
        tv_expand_attribute.setText(mData.get(position).getExpandAttribute());
        tv_expand_attribute2.setText(mData.get(position).getExpandAttribute2());
        tv_brandname.setText(mData.get(position).getBrandName());
        tv_kindname.setText(mData.get(position).getKindName());
        tv_seriesname.setText(mData.get(position).getSeriesName());
        tv_unitname.setText(mData.get(position).getUnitName());
        tv_package.setText(mData.get(position).getPackage());
        tv_weight.setText(mData.get(position).getWeight());
        tv_acreage.setText(mData.get(position).getAcreage());
        tv_gradename.setText(mData.get(position).getGradeName());
        tv_other_contact.setText(mData.get(position).getOtherContact());
        tv_specification.setText(mData.get(position).getSpecification());
        tv_colornumber.setText(mData.get(position).getColorNumber());
        tv_warehousename.setText(mData.get(position).getWarehouseName());
        tv_position_number.setText(mData.get(position).getPositionNumber());
        tv_varietname.setText(mData.get(position).getVarietyName());

    }
}
