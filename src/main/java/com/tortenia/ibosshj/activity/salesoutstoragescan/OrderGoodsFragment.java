/*
 * Shows the goods lines of a sales outbound order and lets the user replace a line's color number.
 * setData binds the list to a new adapter and registers a callback that opens ColorNumberActivity
 * for a row with request code 100. When that activity returns 101, onActivityResult copies the
 * chosen bean's inventory, warehouse, position, color, specification and grade fields into the
 * same row and rebinds through setData. setData uses goodsLst, so it can only run after
 * findViewById has bound it.
 */
package com.tortenia.ibosshj.activity.salesoutstoragescan;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.activity.common.IBossBaseFragment;
import com.tortenia.ibosshj.adapters.SalesOutStorageOrderGoodsAdapter;
import com.tortenia.ibosshj.model.ColorNumberBean;
import com.tortenia.ibosshj.model.SalesOutStorageOrderGoodsModel;

import java.util.List;

/**
 * 销售出库单据商品界面
 *
 */
public class OrderGoodsFragment extends IBossBaseFragment{

    /**
     * The list is held by reference, and onActivityResult edits its items in place.
     */
    public List<SalesOutStorageOrderGoodsModel> orderGoodsList;
    public SalesOutStorageOrderGoodsAdapter adapter;

    private ListView goodsLst;//商品界面

    @Override
    protected int initContentView() {
        return R.layout.fragment_order_goods;
    }

    @Override
    protected void setTitleBar() {

    }

    @Override
    protected void findViewById() {


        goodsLst = (ListView) findView(R.id.orderGoodsLst);
    }

    @Override
    protected void setOnClick() {

    }

    @Override
    protected void initData() {

    }

    /**
     * 商品界面数据
     *
     * @param orderGoodsList
     */
    public void setData(List<SalesOutStorageOrderGoodsModel> orderGoodsList){
        this.orderGoodsList = orderGoodsList;
        // Each call creates a fresh adapter and re-registers the click callback, so rebinding
        // after an edit redraws every row.
        adapter = new SalesOutStorageOrderGoodsAdapter(getActivity(), this.orderGoodsList);
        goodsLst.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        //跳转色号

        adapter.setOnClickListener(new SalesOutStorageOrderGoodsAdapter.onClickListener() {
            @Override
            public void goColorNumber(int position) {
                Intent intent = new Intent(getActivity(), ColorNumberActivity.class);

                // The row index travels to ColorNumberActivity and comes back unchanged, which
                // tells onActivityResult which row to update.
                intent.putExtra("position", position);
                intent.putExtra("Code", orderGoodsList.get(position).getCode());
                intent.putExtra("OnlyCode", orderGoodsList.get(position).getOnlyCode());
                intent.putExtra("CodeID", orderGoodsList.get(position).getCodeId());

                startActivityForResult(intent, 100);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both codes must match, so closing the color screen with the back icon leaves the default
        // cancelled result and nothing changes.
        if(requestCode == 100 && resultCode == 101){
            Bundle bundle = data.getExtras();

            //修改色号
            int position = bundle.getInt("position");
            ColorNumberBean colorNumber = (ColorNumberBean) bundle.getSerializable("colorNumber");

            // The returned position indexes the same orderGoodsList that was used to launch the
            // picker. The bean's GradeName is stored through setGrade.
            SalesOutStorageOrderGoodsModel goods = orderGoodsList.get(position);
            goods.setInventoryId(colorNumber.getInventoryId());
            goods.setWarehouseId(colorNumber.getWarehouseId());
            goods.setWarehouseName(colorNumber.getWarehouseName());
            goods.setPositionNumber(colorNumber.getPositionNumber());
            goods.setColorNumber(colorNumber.getColorNumber());
            goods.setSpecification(colorNumber.getSpecification());
            goods.setGradeId(colorNumber.getGradeId());
            goods.setGrade(colorNumber.getGradeName());

            // Rebinding rebuilds the adapter so the edited row shows its new values.
            setData(orderGoodsList);
        }
    }
}
