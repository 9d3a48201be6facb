/*
 * Binds each InstallReceiptDetailInfo in the list to a row showing its sales number, quantities,
 * goods attributes, warehouse data and receipt type. getView fills the text fields straight from
 * the item, then calls setBoxAndPiece. That method parses the receipt quantity, package size and
 * per-piece area, derives the box count, leftover pieces and area text according to the circulate
 * type, and writes them both to the row and back onto the item. Drawing a row therefore changes
 * the item in the shared list, and setMaximumFractionDigits supplies the six-decimal area text.
 */
package com.tortenia.ibosshj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.model.InstallReceiptDetailInfo;
import com.tortenia.ibosshj.utils.StringUtils;

import java.text.DecimalFormat;
import java.util.List;

public class InstallReceiptDetailAdapyer extends BaseAdapter {

    /**
     * Held by reference, so the box, piece and square values written during getView land on the
     * owner's objects, and the owner's changes show on the next redraw.
     */
    private List<InstallReceiptDetailInfo> mList;
    private Context mContext;

    public InstallReceiptDetailAdapyer(Context mContext,
                                   List<InstallReceiptDetailInfo> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not used, so each call builds its
        // own holder and tags the new view with it.
        View v = null;
        ViewHold hold = null;
        v = LayoutInflater.from(mContext).inflate(R.layout.install_receipt_detail_item, null);
        if (v != null) {
            hold = new ViewHold();

            hold.LayoutSalesNo= v.findViewById(R.id.layoutSalesNo);
            hold.ASalesNo= v.findViewById(R.id._SalesNo);
            hold.AReceiptQuantity= v.findViewById(R.id._ReceiptQuantity);
            hold.AInstallQuantity= v.findViewById(R.id._InstallQuantity);
            hold.AReceiptRemarks= v.findViewById(R.id._ReceiptRemarks);
            hold.ACode= v.findViewById(R.id._Code);
            hold.AOnlyCode= v.findViewById(R.id._OnlyCode);
            hold.tvGoodsName= v.findViewById(R.id.tvGoodsName);
            hold.AExpandAttribute= v.findViewById(R.id._ExpandAttribute);
            hold.AExpandAttributeTwo= v.findViewById(R.id._ExpandAttributeTwo);
            hold.ABrandName= v.findViewById(R.id._BrandName);
            hold.ASeriesName= v.findViewById(R.id._SeriesName);
            hold.AKindName= v.findViewById(R.id._KindName);
            hold.ADetailReceiptTypeName= v.findViewById(R.id._ReceiptType);
            hold.AUnitName= v.findViewById(R.id._UnitName);
            hold.APackage= v.findViewById(R.id._Package);
            hold.AWeight= v.findViewById(R.id._Weight);
            hold.AAcreage= v.findViewById(R.id._Acreage);
            hold.AGradeName= v.findViewById(R.id._GradeName);
            hold.ABox= v.findViewById(R.id._Box);
            hold.APiece= v.findViewById(R.id._Piece);
            hold.AMTwo= v.findViewById(R.id._MM);
            hold.AOtherContact= v.findViewById(R.id._OtherContact);
            hold.ASpecification= v.findViewById(R.id._Specification);
            hold.AColorNumber= v.findViewById(R.id._ColorNumber);
            hold.AWarehouseName= v.findViewById(R.id._WarehouseName);
            hold.APositionNumber= v.findViewById(R.id._PositionNumber);
            hold.ARemarks= v.findViewById(R.id._Remarks);
            hold.AVarietyName= v.findViewById(R.id._VarietyName);

            v.setTag(hold);
        } else {
            hold = (ViewHold) v.getTag();
        }

        // An empty sales number hides its whole layout instead of showing a blank label; otherwise
        // the layout is made visible and filled.
        if(StringUtils.isEmpty(mList.get(position).getSalesNo())){
            hold.LayoutSalesNo.setVisibility(View.GONE);
        }else{
            hold.LayoutSalesNo.setVisibility(View.VISIBLE);
            hold.ASalesNo.setText(mList.get(position).getSalesNo());
        }

        hold.AReceiptQuantity.setText(String.valueOf(mList.get(position).getReceiptQuantity()));
        hold.AInstallQuantity.setText(String.valueOf(mList.get(position).getInstallQuantity()));
        hold.AReceiptRemarks.setText(mList.get(position).getReceiptRemarks());
        hold.ACode.setText(mList.get(position).getCode());
        hold.tvGoodsName.setText(mList.get(position).getGoodsName());
        hold.AOnlyCode.setText(mList.get(position).getOnlyCode());
        hold.AExpandAttribute.setText(mList.get(position).getExpandAttribute());
        hold.AExpandAttributeTwo.setText(mList.get(position).getExpandAttributeTwo());
        hold.ABrandName.setText(mList.get(position).getBrandName());
        hold.AKindName.setText(mList.get(position).getKindName());
        hold.ASeriesName.setText(mList.get(position).getSeriesName());
        hold.AUnitName.setText(mList.get(position).getUnitName());
        hold.APackage.setText(mList.get(position).getPackage());
        hold.AWeight.setText(mList.get(position).getWeight());
        hold.AAcreage.setText(mList.get(position).getAcreage());
        hold.AGradeName.setText(mList.get(position).getGradeName());

        // Box, piece and area labels come from values derived here, not from raw item fields; the
        // quantity it returns is discarded by this caller.
        setBoxAndPiece(hold,position);

        hold.AOtherContact.setText(mList.get(position).getOtherContact());
        hold.ASpecification.setText(mList.get(position).getSpecification());
        hold.AColorNumber.setText(mList.get(position).getColorNumber());
        hold.AWarehouseName.setText(mList.get(position).getWarehouseName());
        hold.APositionNumber.setText(mList.get(position).getPositionNumber());
        hold.ARemarks.setText(mList.get(position).getRemarks());
        hold.AVarietyName.setText(mList.get(position).getVarietyName());

        // Only receipt types 1 and 5 set a label, as completed and reinstall; any other type
        // leaves whatever text the freshly inflated layout holds.
        switch (mList.get(position).getReceiptType()){
            case 1:
                hold.ADetailReceiptTypeName.setText("完成");
                break;
            case 5:
                hold.ADetailReceiptTypeName.setText("再安装");
                break;
        }

        return v;
    }

    /**
     * Formats v with exactly value decimal places and no grouping, using the default locale and
     * DecimalFormat's half-even rounding, so value 6 and v 2.5 give "2.500000". If formatting
     * throws, an empty string is returned; any comma in the result is stripped.
     */
    private String setMaximumFractionDigits(int value, double v) {
        DecimalFormat decimalFormat = new DecimalFormat();
        decimalFormat.setGroupingUsed(false);
        decimalFormat.setMinimumFractionDigits(value);
        decimalFormat.setMaximumFractionDigits(value);
        String display = "";
        try{
            display=decimalFormat.format(v);
        }
        catch (Exception e) {

        }
        display = display.replace(",", "");
        return  display;
    }

    /**
     * 计算件、包、面积
     */
    private double setBoxAndPiece(ViewHold holder,int position) {
        // Each input defaults to zero when its string is empty, which sends a missing package or
        // area into the zero-result paths below. Quantity and area have commas removed before
        // parsing, while circulate type and package must parse as plain integers or
        // Integer.parseInt throws.
        double quantity = 0;
        String mMTwo = "";
        long i = 0;// 包装数量
        long piece = 0;// 件数
        long circulateType = 0;
        int packageInfo = 0;
        double mAcreage = 0;
        // 原数量
        if (!StringUtils.isEmpty(mList.get(position).getReceiptQuantity()))
            quantity = Double.valueOf(mList.get(position).getReceiptQuantity().replace(",", ""));
        // 件数转换
        if (!StringUtils.isEmpty(mList.get(position).getCirculateType()))
            circulateType = Integer.parseInt(mList.get(position).getCirculateType());
        // 件包
        if (!StringUtils.isEmpty(mList.get(position).getPackage()))
            packageInfo = Integer.parseInt(mList.get(position).getPackage());

        // 平方
        if (!StringUtils.isEmpty(mList.get(position).getAcreage()))
            mAcreage = Double.valueOf(mList.get(position).getAcreage().replace(",", ""));

        // Type 1 treats the quantity as a piece count and type 2 treats it as an area. Every other
        // value, including the default zero, counts the line as one piece with no boxes and shows
        // the raw quantity as the area.
        switch ((int) circulateType) {
            // 件numP
            case 1:
                // Boxes are the quotient rounded toward zero and pieces are the remainder.
                // Quantity 25 with package 10 gives 2 boxes and 5 pieces, and with a per-piece
                // area of 0.36 the area text is 25 × 0.36 = "9.000000"; a quantity of -25 gives -2
                // and -5. Without a positive package size, everything stays zero and the area text
                // stays empty.
                if (packageInfo > 0) {
                    if (quantity >= 0)
                        i = Math.round(Math.floor(quantity / packageInfo));
                    else
                        i = Math.round(Math.ceil(quantity / packageInfo));
                    piece = Math.round(quantity % packageInfo);
                    // 算出面积
                    mMTwo = setMaximumFractionDigits(6, quantity * mAcreage);
                }
                break;
            // 包numK
            case 2:
                // Needs both a positive package size and a positive per-piece area; otherwise
                // boxes and pieces stay zero, the area text stays empty and the quantity is
                // returned unchanged.
                if (packageInfo > 0 && mAcreage > 0) {
                    // 算出件数
                    if (quantity >= 0)
                        piece = Math.round(Math.ceil(quantity / mAcreage));
                    else
                        piece = Math.round(Math.floor(quantity / mAcreage));
                    // Pieces are rounded up from the area, then split into boxes by integer
                    // division. For example, area 10 with per-piece area 0.36 gives ceil(27.78) =
                    // 28 pieces, 28 / 10 = 2 boxes and 8 leftover pieces. The area text stays
                    // "10.000000", and the returned quantity becomes 28 × 0.36 = 10.08.
                    if (piece >= 0)
                        i = Math.round(Math.floor(piece / packageInfo));
                    else
                        i = Math.round(Math.ceil(piece / packageInfo));
                    long totalPiece = piece;
                    piece = Math.round(piece % packageInfo);
                    // 算出面积
                    mMTwo = setMaximumFractionDigits(6, quantity);
                    // 单位数量还原成件数带出件数+包
                    quantity = totalPiece * mAcreage;
                }
                break;
            // 个
            default:
                piece = 1;
                // 算出面积
                mMTwo = setMaximumFractionDigits(6, quantity);

                break;
        }

        // The same three strings go to the row labels and, through setBox, setPiece and setSquare,
        // to the item, so the item keeps what was last shown for it.
        holder.ABox.setText(String.valueOf(i));
        holder.APiece.setText(String.valueOf(piece));
        holder.AMTwo.setText(mMTwo);
        mList.get(position).setBox(String.valueOf(i));
        mList.get(position).setPiece(String.valueOf(piece));
        mList.get(position).setSquare(mMTwo);

        return quantity;
    }


    /**
     * Holds the views looked up in getView and is attached to the row as its tag.
     */
    public static class ViewHold {
        private TextView ASalesNo;
        private TextView AReceiptQuantity;
        public TextView AInstallQuantity;
        private TextView AReceiptRemarks;
        private TextView ACode;
        private TextView AOnlyCode;
        private TextView tvGoodsName;
        private TextView AExpandAttribute;
        private TextView AExpandAttributeTwo;
        private TextView ABrandName;
        private TextView AKindName;
        private TextView ASeriesName;
        private TextView ADetailReceiptTypeName;
        private TextView AUnitName;
        private TextView APackage;
        private TextView AWeight;
        private TextView AAcreage;
        private TextView AGradeName;
        private TextView ABox;
        private TextView APiece;
        private TextView AMTwo;
        private TextView AOtherContact;
        private TextView ASpecification;
        private TextView AColorNumber;
        private TextView AWarehouseName;
        private TextView APositionNumber;
        private TextView ARemarks;
        private TextView AVarietyName;

        public LinearLayout LayoutSalesNo;

        public TextView AInvoiceNo;
        private TextView ADecimalPlaces;
        public TextView ASourceFromName;



    }
}
