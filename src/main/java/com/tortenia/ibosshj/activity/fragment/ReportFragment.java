/*
 * Shows a grid of report tiles, each an icon and a Chinese title, and opens the matching report
 * screen when a tile is tapped. findViewById builds the tile list from the rights string mRights
 * and binds it to the grid. onItemClick reads the same list by position and picks the target
 * activity by comparing the tile title to fixed strings, so each title must be spelled the same in
 * both methods. When mRights is empty, the first eight tiles appear; the last eight appear only
 * when their right code is a substring of mRights.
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
import com.tortenia.ibosshj.activity.report.AveragePriceMonitoringActivity;
import com.tortenia.ibosshj.activity.report.CustomerCurrentBalanceReportActivity;
import com.tortenia.ibosshj.activity.report.CustomerFillingListReportActivity;
import com.tortenia.ibosshj.activity.report.DailyActivity;
import com.tortenia.ibosshj.activity.report.FeesDetailReportActivity;
import com.tortenia.ibosshj.activity.report.GoodsSalesWellUnsalableAnalysisReportActivity;
import com.tortenia.ibosshj.activity.report.InventoryAnalysisActivity;
import com.tortenia.ibosshj.activity.report.InventoryListActivity;
import com.tortenia.ibosshj.activity.report.MonthlySalesAmountAnalysisReportActivity;
import com.tortenia.ibosshj.activity.report.PaymentReceivedActivity;
import com.tortenia.ibosshj.activity.report.PerItemProfitReportActivity;
import com.tortenia.ibosshj.activity.report.SalesPaymentRankActivity;
import com.tortenia.ibosshj.activity.report.SalesPerformanceActivity;
import com.tortenia.ibosshj.activity.report.StockingCheckedSearchActivity;
import com.tortenia.ibosshj.activity.report.WarehouseAgeAnalysisActivity;
import com.tortenia.ibosshj.activity.sales.order.SalesOrderActivity;
import com.tortenia.ibosshj.adapters.FragmentImageGridAdapter;
import com.tortenia.ibosshj.constant.Constants;
import com.tortenia.ibosshj.model.FragmentGridViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Report home tab; the fragment registers itself as the grid's item click listener in
 * findViewById.
 */
public class ReportFragment extends IBossBaseFragment implements
		AdapterView.OnItemClickListener {
	private TextView tvTitle;
	/**
	 * Filled in findViewById and read in onItemClick; its order is the grid order, so a click
	 * position indexes it directly.
	 */
	List<FragmentGridViewModel> lists;
	/**
	 * Starts at 0, so the first tap always passes the one-second check below.
	 */
	private long lastClickTime;
	/**
	 * Shown when no report tile is permitted.
	 */
	private TextView tvNoReport;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Fetched before the debounce check; the position is valid because the adapter was given
		// this same list.
		FragmentGridViewModel model = lists.get(position);

		// Ignores a tap less than 1000 ms after the last accepted one, for example a tap at 5600
		// after one at 5000 (a gap of 600). Math.abs keeps the check working if the clock moved
		// backwards.
		if (Math.abs(System.currentTimeMillis() - lastClickTime) < 1000)
			return;

		// Updated only for accepted taps, so a burst of rapid taps is measured from the first tap
		// that opened a screen.
		lastClickTime = System.currentTimeMillis();
		// 判断点击后跳转的页面
		if (model.getImageTitle().equals("日结对账表")) {
			Intent intent = new Intent();
			intent.setClass(getActivity(), DailyActivity.class);
			startActivity(intent);
		} else if (model.getImageTitle().equals("库存明细表")) {
			Intent intent = new Intent();
			intent.setClass(getActivity(), InventoryListActivity.class);
			startActivity(intent);
		} else if (model.getImageTitle().equals("订单销售单")) {
			Intent intent = new Intent();
			intent.setClass(getActivity(), SalesOrderActivity.class);
			startActivity(intent);
		} else if (model.getImageTitle().equals("报备明细表")) {
			Intent intent = new Intent();
			intent.setClass(getActivity(), CustomerFillingListReportActivity.class);
			startActivity(intent);
		} else if (model.getImageTitle().equals("库存盘点")){
			Intent intent = new Intent();
			intent.setClass(getActivity(), StockingCheckedSearchActivity.class);
			startActivity(intent);
		}else if (model.getImageTitle().equals("客户往来余额")){
			Intent intent = new Intent();
			intent.setClass(getActivity(), CustomerCurrentBalanceReportActivity.class);
			startActivity(intent);
		}else if (model.getImageTitle().equals("每单利润表")){
			Intent intent = new Intent();
			intent.setClass(getActivity(), PerItemProfitReportActivity.class);
			startActivity(intent);
		}else if (model.getImageTitle().equals("费用明细表")){
			Intent intent = new Intent();
			intent.setClass(getActivity(), FeesDetailReportActivity.class);
			startActivity(intent);
		}else if (model.getImageTitle().equals("月销售额分析")){
			Intent intent = new Intent();
			intent.setClass(getActivity(), MonthlySalesAmountAnalysisReportActivity.class);
			startActivity(intent);
		}else if (model.getImageTitle().equals("商品畅滞销")){
			Intent intent = new Intent();
			intent.setClass(getActivity(), GoodsSalesWellUnsalableAnalysisReportActivity.class);
			startActivity(intent);
		}else if (model.getImageTitle().equals("库龄分析")){
			Intent intent = new Intent();
			intent.setClass(getActivity(), WarehouseAgeAnalysisActivity.class);
			startActivity(intent);
		}else if (model.getImageTitle().equals("销售回款排行")){
			Intent intent = new Intent();
			intent.setClass(getActivity(), SalesPaymentRankActivity.class);
			startActivity(intent);
		}else if (model.getImageTitle().equals("销售业绩排行")){
			Intent intent = new Intent();
			intent.setClass(getActivity(), SalesPerformanceActivity.class);
			startActivity(intent);
		}else if (model.getImageTitle().equals("均价监控表")){
			Intent intent = new Intent();
			intent.setClass(getActivity(), AveragePriceMonitoringActivity.class);
			startActivity(intent);
		}else if (model.getImageTitle().equals("库存分析表")){
			Intent intent = new Intent();
			intent.setClass(getActivity(), InventoryAnalysisActivity.class);
			startActivity(intent);
		}else if (model.getImageTitle().equals("收付款单明细表")){
			Intent intent = new Intent();
			intent.setClass(getActivity(), PaymentReceivedActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * Left empty; the centered title is set in findViewById instead.
	 */
	@Override
	protected void setTitleBar() {
	}

	/**
	 * Besides finding views, this sizes the banner and builds and binds the rights-filtered tile
	 * list.
	 */
	@Override
	protected void findViewById() {
		tvNoReport = (TextView) findView(R.id.tv_no_report);
		ImageView ivTitle = (ImageView) findView(R.id.iv_fragement_report_title);
		ivTitle.setBackgroundResource(R.drawable.report_title);
		// Reads the real display width so the banner can scale with it.
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// On screens wider than 1080 px, the banner keeps a 1080:467 ratio. For a width of 1440,
		// the height is 1440*467/1080 = 622 after integer division. Narrower screens keep the
		// layout's own sizes.
		if (dm.widthPixels > 1080) {
			LinearLayout ll = (LinearLayout) findView(R.id.ll_fragement_report_title);
			// The container and the image get the same size, so the image fills the banner.
			ll.setLayoutParams(new LinearLayout.LayoutParams(dm.widthPixels,
					(dm.widthPixels * 467) / 1080));
			ivTitle.setLayoutParams(new LinearLayout.LayoutParams(
					dm.widthPixels, (dm.widthPixels * 467) / 1080));
		}
		tvTitle = (TextView) findView(R.id.tv_center);
		tvTitle.setVisibility(View.VISIBLE);
		tvTitle.setText("iBOSS");
		GridView gv = (GridView) findView(R.id.gv_fragement_report);
		FragmentImageGridAdapter adapter = new FragmentImageGridAdapter(this.getActivity());
		// Recreated on each call, so running this again replaces the tiles instead of appending to
		// them.
		lists = new ArrayList<>();
		// This first instance is never added; each permitted block makes a fresh model so that
		// every list entry is a separate object.
		FragmentGridViewModel model = new FragmentGridViewModel();
		// An empty rights string grants this and the next seven tiles. Otherwise the constant must
		// occur somewhere in mRights, because contains does substring matching.
		if (mRights.equals("") || mRights.contains(Constants.FUNCTION_INTELLIGENT_ANDROIDPHONE_DAILYREPORT)) {
			model = new FragmentGridViewModel();
			model.setImageID(R.drawable.report_daily_account);
			model.setImageTitle("日结对账表");
			lists.add(model);
		}
		if (mRights.equals("") || mRights.contains(Constants.FUNCTION_INTELLIGENT_ANDROIDPHONE_IVTSEARCH)) {
			model = new FragmentGridViewModel();
			model.setImageID(R.drawable.report_inventory);
			model.setImageTitle("库存明细表");
			lists.add(model);
		}
		if (mRights.equals("") || mRights.contains(Constants.FUNCTION_ORDER_SALE_REPORT_ANDROID)) {
			model = new FragmentGridViewModel();
			model.setImageID(R.drawable.report_order);
			model.setImageTitle("订单销售单");
			lists.add(model);
		}
		if (mRights.equals("") || mRights.contains(Constants.FUNCTION_CUSTOMER_FILLING_REPORT_ANDROID)) {
			model = new FragmentGridViewModel();
			model.setImageID(R.drawable.report_filing);
			model.setImageTitle("报备明细表");
			lists.add(model);
		}

		// Uses the report_purchase drawable for the stock-check tile.
		if (mRights.equals("") || mRights.contains(Constants.FUNCTION_STOCKING_ANDROID)){
			model = new FragmentGridViewModel();
			model.setImageID(R.drawable.report_purchase);
			model.setImageTitle("库存盘点");
			lists.add(model);
		}
		if (mRights.equals("") || mRights.contains(Constants.FUNCTION_CUSTOMER_BALANCE_REPORT_ANDROID)){
			model = new FragmentGridViewModel();
			model.setImageID(R.drawable.currentbalance);
			model.setImageTitle("客户往来余额");
			lists.add(model);
		}
		if (mRights.equals("") || mRights.contains(Constants.FUNCTION_SINGLE_PROFIT_REPORT_ANDROID)){
			model = new FragmentGridViewModel();
			model.setImageID(R.drawable.peritemprofit);
			model.setImageTitle("每单利润表");
			lists.add(model);
		}
		if (mRights.equals("") || mRights.contains(Constants.FUNCTION_EXPENSE_DETAIL_REPORT_ANDROID)){
			model = new FragmentGridViewModel();
			model.setImageID(R.drawable.feesdetail);
			model.setImageTitle("费用明细表");
			lists.add(model);
		}
		// From here on there is no empty-string fallback, so with empty rights none of these tiles
		// appear.
		if (mRights.contains(Constants.FUNCTION_SALES_ANALYSIS_BYMONTH_REPORT_ANDROID)){
			model = new FragmentGridViewModel();
			model.setImageID(R.drawable.monthly_sales);
			model.setImageTitle("月销售额分析");
			lists.add(model);
		}
		if (mRights.contains(Constants.FUNCTION_BEST_SELLERS_ANALYSIS_REPORT_ANDROID)){
			model = new FragmentGridViewModel();
			model.setImageID(R.drawable.best_sellers);
			model.setImageTitle("商品畅滞销");
			lists.add(model);
		}
		if (mRights.contains(Constants.FUNCTION_INVENTORY_AGE_REPORT_ANDROID)){
			model = new FragmentGridViewModel();
			model.setImageID(R.drawable.inventory_age);
			model.setImageTitle("库龄分析");
			lists.add(model);
		}
		if (mRights.contains(Constants.FUNCTION_SALES_BACKAMOUNT_RANKING_REPORT_ANDROID)){
			model = new FragmentGridViewModel();
			model.setImageID(R.drawable.sales_backamount);
			model.setImageTitle("销售回款排行");
			lists.add(model);
		}
		if (mRights.contains(Constants.FUNCTION_SALES_PERFORMANCE_RANKING_REPORT_ANDROID)){
			model = new FragmentGridViewModel();
			model.setImageID(R.drawable.sales_performance);
			model.setImageTitle("销售业绩排行");
			lists.add(model);
		}
		if (mRights.contains(Constants.FUNCTION_ORDER_SALE_MONITOR_REPORT_ANDROID)){
			model = new FragmentGridViewModel();
			model.setImageID(R.drawable.order_sale_monitor);
			model.setImageTitle("均价监控表");
			lists.add(model);
		}
		if (mRights.contains(Constants.FUNCTION_INVENTORY_STATISTICS_ANDROID)){
			model = new FragmentGridViewModel();
			model.setImageID(R.drawable.icon_inventoryanalysis);
			model.setImageTitle("库存分析表");
			lists.add(model);
		}
		// Uses the same drawable as the inventory analysis tile above.
		if (mRights.contains(Constants.PAYMENT_RECEIVED)){
			model = new FragmentGridViewModel();
			model.setImageID(R.drawable.icon_inventoryanalysis);
			model.setImageTitle("收付款单明细表");
			lists.add(model);
		}
		// The adapter gets the finished list, whose order is the display order.
		adapter.setData(lists);
		gv.setAdapter(adapter);
		// Clicks arrive in onItemClick, which maps them back through lists.
		gv.setOnItemClickListener(this);
		// Only ever set visible here; if tiles exist, the text keeps the visibility from the
		// layout.
		if (lists.size() == 0) {
			tvNoReport.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * No extra click handlers; grid clicks are wired in findViewById.
	 */
	@Override
	protected void setOnClick() {
	}

	/**
	 * Layout inflated for this fragment; it must contain every view id looked up in findViewById.
	 */
	@Override
	protected int initContentView() {
		return R.layout.fragment_report;
	}

	/**
	 * No data loading; all tiles are built from rights in findViewById.
	 */
	@Override
	protected void initData() {
	}

}
