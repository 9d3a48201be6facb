/*
 * Fragment that shows a list of scanned goods models in scanLst; the owning code pushes rows in
 * through setData.
 */
package com.tortenia.ibosshj.activity.salesoutstoragescan;

import android.widget.ListView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.activity.common.IBossBaseFragment;
import com.tortenia.ibosshj.adapters.SalesOutStorageScanGoodsAdapter;
import com.tortenia.ibosshj.model.SalesOutStorageOrderGoodsModel;

import java.util.List;

public class ScanFragment extends IBossBaseFragment{

	private ListView scanLst;
	private SalesOutStorageScanGoodsAdapter adapter;

    @Override
    protected int initContentView() {
        return R.layout.fragment_scan;
    }

    @Override
    protected void setTitleBar() {

    }

    @Override
    protected void findViewById() {
        scanLst = (ListView) findView(R.id.scanLst);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setOnClick() {

    }

    /**
     * Each call builds a new adapter around the given list and binds it, so both branches act the
     * same. It needs findViewById to have run first so that scanLst is set.
     */
    public void setData(List<SalesOutStorageOrderGoodsModel> list){
       if(adapter == null){
           adapter = new SalesOutStorageScanGoodsAdapter(getActivity(), list);
           scanLst.setAdapter(adapter);
       } else {
           adapter = new SalesOutStorageScanGoodsAdapter(getActivity(), list);
           scanLst.setAdapter(adapter);
       }
    }

}
