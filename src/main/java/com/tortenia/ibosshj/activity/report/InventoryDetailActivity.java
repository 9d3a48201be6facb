/*
 * Shows one inventory item's fields, read from a SearchInfo passed in the launching Intent under
 * "bean". findViewById binds the views, and setOnclick makes the left image close the screen.
 * setTitleBar sets the title and then calls loadData, so the views must be bound before
 * setTitleBar runs. loadData fills each field and hides the value-and-label pairs whose data is
 * null or empty.
 */
package com.tortenia.ibosshj.activity.report;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.activity.common.IBossBaseActivity;
import com.tortenia.ibosshj.model.SearchInfo;

/**
 * 库存商品详细界面
 */
public class InventoryDetailActivity extends IBossBaseActivity implements View.OnClickListener {

    /**
     * Value views; the label views tvStockName, tvPriceName and tvAvailableName are hidden
     * together with their values when the data is absent.
     */
    private TextView tvCenter, tvCommodityCode, tvOnlycode,
            tvSpecification, tvReservoirAreaName, tvBrand, tvOccupyQuantity, tvCansaleQuantity, tvSetTlement, tvBidPrice,
            tvColorCode, tvGradeName, tvPositionNumber, tvAvailableName, tvStockName, tvPriceName, mGoodsNameEdit, tvNoOccupyQuantity,
            tvBalanceQuantityDes;
    /**
     * Wraps the sellable-quantity description, and the whole wrapper is hidden when there is no
     * description.
     */
    private LinearLayout llBalanceQuantityDes;
    private ImageView ivLeft;

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_inventory);
    }

    @Override
    protected void findViewById() {
        tvCenter = (TextView) findViewById(R.id.tv_center);
        ivLeft = (ImageView) findViewById(R.id.iv_left);
        tvCommodityCode = (TextView) findViewById(R.id.tv_commodity_code);
        tvOnlycode = (TextView) findViewById(R.id.tv_onlycode);
        tvSpecification = (TextView) findViewById(R.id.tv_standard);
        tvReservoirAreaName = (TextView) findViewById(R.id.tv_reservoir_area);
        tvBrand = (TextView) findViewById(R.id.tv_brand);
        tvColorCode = (TextView) findViewById(R.id.tv_color_number);
        tvGradeName = (TextView) findViewById(R.id.tv_level);
        tvPositionNumber = (TextView) findViewById(R.id.tv_positions);
        tvOccupyQuantity = (TextView) findViewById(R.id.tv_occupy_quantity);
        tvAvailableName = (TextView) findViewById(R.id.tv_available_name);
        tvStockName = (TextView) findViewById(R.id.tv_stock_name);
        tvPriceName = (TextView) findViewById(R.id.tv_price_name);
        tvSetTlement = (TextView) findViewById(R.id.tv_stock);
        tvBidPrice = (TextView) findViewById(R.id.tv_price);
        tvCansaleQuantity = (TextView) findViewById(R.id.tv_available);
        tvNoOccupyQuantity = (TextView) findViewById(R.id.tv_no_occupy_quantity);
        tvBalanceQuantityDes = (TextView) findViewById(R.id.tv_cansale_quantity_des);
        mGoodsNameEdit = (TextView) findViewById(R.id.tv_Goods_name_edit);   //商品名称
        llBalanceQuantityDes = (LinearLayout) findViewById(R.id.ll_cansale_quantity_des);
    }

    @Override
    protected void setOnclick() {

        // The back arrow closes the screen.
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void setTitleBar() {
        tvCenter.setText("库存商品详细");
        tvCenter.setVisibility(View.VISIBLE);
        ivLeft.setVisibility(View.VISIBLE);
        // Filling happens here, so findViewById must already have bound the views by the time the
        // title bar is set up.
        loadData();
    }

    private void loadData() {
        // Passed by the caller under the key "bean". Every read below sits in one try block. A
        // missing bean stops the fill, and null text fields are shown as empty text.
        SearchInfo bean = (SearchInfo) getIntent().getSerializableExtra("bean");
        try {
            tvCommodityCode.setText(textOf(bean.getCode()));//商品编号
            tvOnlycode.setText(textOf(bean.getOnlyCode()));//唯一码
            tvSpecification.setText(textOf(bean.getSpecification()));//规格型号
            tvReservoirAreaName.setText(textOf(bean.getWarehouseName()));//库区
            tvBrand.setText(textOf(bean.getBrandName()));//品牌名称
            //占库量
            if (!TextUtils.isEmpty(bean.getOccupyQuantity())) {
                // The occupied quantity is shown with its label inline in one view; null or empty
                // hides it.
                tvOccupyQuantity.setText("占  库  量:   " + bean.getOccupyQuantity());//占库量
            } else {
                tvOccupyQuantity.setVisibility(View.GONE);
            }

            // A null quantity hides both the value and its label; any other value is shown through
            // toString.
            if (bean.getInventoryQuantity() != null) {
                tvSetTlement.setText(bean.getInventoryQuantity().toString());//结存量
            } else {
                tvSetTlement.setVisibility(View.GONE);
                tvStockName.setVisibility(View.GONE);
            }
            // A null price hides both the price and its label.
            if (bean.getKcprice() != null) {
                tvBidPrice.setText(bean.getKcprice());//结存价
            } else {
                tvBidPrice.setVisibility(View.GONE);
                tvBidPrice.setText("0.00");
                tvPriceName.setVisibility(View.GONE);
            }
            if (bean.getCanSaleQuantity() != null) {
                tvCansaleQuantity.setText(bean.getCanSaleQuantity().toString());//可售量
            } else {
                tvCansaleQuantity.setVisibility(View.GONE);
                tvAvailableName.setVisibility(View.GONE);
            }

            tvColorCode.setText(textOf(bean.getColorNumber()));//颜色编码
            mGoodsNameEdit.setText(textOf(bean.getGoodsName()));  //商品名称
            tvPositionNumber.setText(bean.getPositionNumber());//仓位号
            tvGradeName.setText(bean.getGrade());//等级名称
            String noOccupyQuantity = bean.getNoOccupyQuantity();
            // Null or empty hides this line; otherwise it gets a label and is made visible
            // explicitly.
            if (TextUtils.isEmpty(noOccupyQuantity)) {
                tvNoOccupyQuantity.setVisibility(View.GONE);
            } else {
                tvNoOccupyQuantity.setText("订单未占库量：" + noOccupyQuantity);
                tvNoOccupyQuantity.setVisibility(View.VISIBLE);
            }
            // 可售量描述
            String balanceQuantityDes = bean.getBalanceQuantityDes();
            // An empty description hides the whole wrapper, not only its text view.
            if (TextUtils.isEmpty(balanceQuantityDes)) {
                llBalanceQuantityDes.setVisibility(View.GONE);
            } else {
                tvBalanceQuantityDes.setText(balanceQuantityDes);
                llBalanceQuantityDes.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // Views set before the failing step keep their new values, and the rest keep what the
            // layout gave them.
            Log.e("InventoryDetailActivity", "loadData", e);
        }

    }

    private static String textOf(Object value) {
        // Null becomes empty text; anything else uses its toString, so the number 5 shows as "5".
        return value == null ? "" : value.toString();
    }
}
