/*
 * Builds the receipt tab: a grid of receipt-type tiles, filtered by the permission string mRights,
 * each opening its own receipt screen when tapped. All setup happens in findViewById: the banner
 * is sized, then the tile list is built and attached to the grid, with this fragment as the click
 * listener. initData is left empty. onItemClick looks up the tapped tile by position, ignores taps
 * that come less than 1000 ms after the last accepted one, and picks the target activity by
 * comparing the tile title.
 */
package com.tortenia.ibosshj.activity.fragment;

import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.activity.common.IBossBaseFragment;
import com.tortenia.ibosshj.activity.receipt.CustomReceiptActivity;
import com.tortenia.ibosshj.activity.receipt.DeliveryReceiptAcitivity;
import com.tortenia.ibosshj.activity.receipt.DeliveryRequirementActivity;
import com.tortenia.ibosshj.activity.receipt.InstallReceiptMergeAcitivity;
import com.tortenia.ibosshj.activity.receipt.PresaleReceiptActivity;
import com.tortenia.ibosshj.activity.receipt.RepairReceiptMergeAcitivity;
import com.tortenia.ibosshj.adapters.FragmentImageGridAdapter;
import com.tortenia.ibosshj.constant.Constants;
import com.tortenia.ibosshj.model.FragmentGridViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 *回执界面
 */
public class ReceiptFragment extends IBossBaseFragment implements AdapterView.OnItemClickListener {
    /**
     * Holds tiles in display order, so a grid position maps directly to an entry here in
     * onItemClick.
     */
    List<FragmentGridViewModel> lists;
    private TextView tvTitle;
    private TextView tvNoReceipt;
    /**
     * Time of the last accepted tap, used as the 1000 ms debounce reference.
     */
    private long lastClickTime;

    @Override
    protected int initContentView() {
        return R.layout.fragment_service_receipt;
    }

    @Override
    protected void setOnClick() {

    }

    @Override
    protected void setTitleBar() {

    }

    /**
     * Nothing is deferred to this step; the grid is fully set up in findViewById.
     */
    @Override
    protected void initData() {
    }

    @Override
    protected void findViewById() {
        ImageView ivService = (ImageView) findView(R.id.iv_fragement_service_receipt_title);
        ivService.setBackgroundResource(R.drawable.service_receipt_title);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Banner resizing only happens above 1080 px, keeping a 1080:467 ratio; for example, a
        // 2160 px screen gives a height of 2160*467/1080 = 934.
        if (dm.widthPixels > 1080) {
            LinearLayout.LayoutParams ivParams = new LinearLayout.LayoutParams(dm.widthPixels, dm.widthPixels * 467 / 1080);
            LinearLayout llStoragein = (LinearLayout) findView(R.id.ll_fragement_service_receipt_title);
            llStoragein.setLayoutParams(ivParams);
            ivService.setLayoutParams(new LinearLayout.LayoutParams(dm.widthPixels, dm.widthPixels * 467 / 1080));
        }
        tvNoReceipt = (TextView) findView(R.id.tv_no_receipt);
        tvTitle = (TextView) findView(R.id.tv_center);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText("iBOSS");

        GridView gridView = (GridView) findView(R.id.gv_fragement_service_receipt);
        FragmentImageGridAdapter adapter = new FragmentImageGridAdapter(getActivity());
        lists = new ArrayList<FragmentGridViewModel>();
        // This model is only added when the delivery right check passes; otherwise it is left
        // unused.
        FragmentGridViewModel model = new FragmentGridViewModel();
        // An empty rights string counts as full access; otherwise each tile needs its function
        // constant to occur within mRights.
        if (mRights.equals("") || mRights.contains(Constants.FUNCTION_DISTRIBUTION_RECEIP_ANDROID)) {
            model.setImageID(R.drawable.service_receipt_delivery);
            model.setImageTitle("配送回执");
            lists.add(model);
        }
        if (mRights.equals("") || mRights.contains(Constants.FUNCTION_CUSTOMER_SERVICE_INSTALLATIONMANAGE_ANDROID)) {
            FragmentGridViewModel model1 = new FragmentGridViewModel();
            model1.setImageID(R.drawable.service_receipt_install);
            model1.setImageTitle("安装回执");
            lists.add(model1);
        }
        if (mRights.equals("") || mRights.contains(Constants.FUNCTION_CUSTOMER_SERVICE_REPAIR_ANDROID)) {
            FragmentGridViewModel model2 = new FragmentGridViewModel();
            model2.setImageID(R.drawable.service_receipt_repair);
            model2.setImageTitle("维修回执");
            lists.add(model2);
        }
        if (mRights.equals("") || mRights.contains(Constants.FUNCTION_CUSTOMER_SERVICE_PRESALE_ANDROID)) {
            FragmentGridViewModel model3 = new FragmentGridViewModel();
            model3.setImageID(R.drawable.service_receipt_presale);
            model3.setImageTitle("售前回执");
            lists.add(model3);
        }
        if (mRights.equals("") || mRights.contains(Constants.FUNCTION_CUSTOMER_SERVICE_FIXEDMANAGE_ANDROID)) {
            FragmentGridViewModel model4 = new FragmentGridViewModel();
            model4.setImageID(R.drawable.service_receipt_fixed);
            model4.setImageTitle("定制品回执");
            lists.add(model4);
        }
        // The combined delivery and install tile has no rights check and is always added last.
        FragmentGridViewModel model5 = new FragmentGridViewModel();
        model5.setImageID(R.drawable.icon_delivery_requirement);
        model5.setImageTitle("送安一体回执");
        lists.add(model5);
        // Setting the adapter data, the adapter and the listener a second time below leaves the
        // same list, adapter and listener in place.
        adapter.setData(lists);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        adapter.setData(lists);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        if (lists.size() == 0) {
            tvNoReceipt.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent intent = null;
        FragmentGridViewModel model = lists.get(position);
        // The tile is looked up before the debounce check, but nothing is started when a tap
        // arrives within 1000 ms of the previous one.
        if (Math.abs(System.currentTimeMillis() - lastClickTime) < 1000) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        // Each title compared here must match the string set for that tile in findViewById
        // exactly; a title with no match does nothing.
        if (model.getImageTitle().equals("配送回执")) {
            intent = new Intent();
            intent.setClass(getActivity(), DeliveryReceiptAcitivity.class);
            startActivity(intent);
        } else if (model.getImageTitle().equals("售前回执")) {
            intent = new Intent();
            intent.setClass(getActivity(), PresaleReceiptActivity.class);
            startActivity(intent);
        } else if (model.getImageTitle().equals("定制品回执")) {
            intent = new Intent();
            intent.setClass(getActivity(), CustomReceiptActivity.class);
            startActivity(intent);
        } else if (model.getImageTitle().equals("安装回执")) {
            intent = new Intent();
            intent.setClass(getActivity(), InstallReceiptMergeAcitivity.class);
            startActivity(intent);
        } else if (model.getImageTitle().equals("维修回执")) {
            intent = new Intent();
            intent.setClass(getActivity(), RepairReceiptMergeAcitivity.class);
            startActivity(intent);
        } else if (model.getImageTitle().equals("送安一体回执")) {
            intent = new Intent();
            intent.setClass(getActivity(), DeliveryRequirementActivity.class);
            startActivity(intent);
        }

    }

}
