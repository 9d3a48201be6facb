/*
 * Drives a sales-outbound screen in which a sales order's goods are loaded, picked and submitted
 * as a delivery. An order is found either from a barcode (camera scan or text typed into the
 * barcode field) or through the filter drawer, which opens a separate search screen that returns
 * sales IDs. Each network call runs on its own HandlerThread and posts its JSON reply to the
 * main-thread handler. Reply code 1 fills searchBean, the info tab and orderGoodsList; reply code
 * 2 handles the save; exceptionHandler reports failures. Saving reads the checked rows into
 * orderGoodsSelectedList before the save runnable reads that list on the background thread.
 */
package com.tortenia.ibosshj.activity.salesoutstoragescan;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.activity.approve.ViewPagerIndicator;
import com.tortenia.ibosshj.activity.common.IBossBaseFragementActivity;
import com.tortenia.ibosshj.activity.photo.CaptureActivity;
import com.tortenia.ibosshj.model.SaleOrderDetail;
import com.tortenia.ibosshj.model.SalesOutStorageOrderGoodsModel;
import com.tortenia.ibosshj.model.TimePickerInfo;
import com.tortenia.ibosshj.photo.util.NoScrollViewPager;
import com.tortenia.ibosshj.utils.AlertAnimateUtil;
import com.tortenia.ibosshj.utils.CommonUtil;
import com.tortenia.ibosshj.utils.DataBaseOpenHelper;
import com.tortenia.ibosshj.utils.DateTimeUtils;
import com.tortenia.ibosshj.utils.ProcessDialogUtils;
import com.tortenia.ibosshj.utils.ToastUtil;
import com.tortenia.ibosshj.view.GenericDrawerLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Hosts two tabs, a goods list and order info, plus a side drawer of search filters, and shares
 * the loaded order state between them through its fields.
 */
public class SalesOutStorageScanActivity extends IBossBaseFragementActivity {
	private OrderInfoFragment orderInfoFragment;
	public OrderGoodsFragment orderGoodsFragment;
	public ScanFragment scanListFragment;
	private ViewPagerIndicator viewPagerIndicator;
	private NoScrollViewPager viewPager;
	private ArrayList<Fragment> mListFragment;
	private FragmentPagerAdapter mAdapter;
	private ImageView ivLeft, ivScan;
	public CheckBox btnCheckAll; // 全选按钮
	public Button btnSave;
	private EditText edtBarcode;
	/**
	 * Filled only by initScanData with one fixed sample row plus the current barcode.
	 */
	private List<SalesOutStorageOrderGoodsModel> scanList;
	private TextView tvTitle, tvDrawerClose, tvCheckAll;
	private LinearLayout llOutNo;
	private EditText edtSaleNo, edtCustomerCode, edtCustomerName;
	private TextView tvStartDate, tvEndDate, tvDrawerReset, tvDrawerSure;
	private GenericDrawerLayout drawerLayout;
	private View mDrawerLayoutView;
	private TextView tvSalesNo;
	/**
	 * Last barcode taken from the barcode field, with the trailing two characters already removed.
	 */
	private String barcode;
	/**
	 * Handler on the looper of the most recent search thread; the reply and error handlers quit
	 * that looper once a result or failure arrives.
	 */
	private Handler commonHandler;
	/**
	 * Thread created on each save click; it is quit in the save-reply branch or in
	 * exceptionHandler.
	 */
	private HandlerThread handlerThread;
	private DataBaseOpenHelper dataBaseOpenHelper;

	public String mStartDate, mEndDate; // 开始时间，结束时间
	/**
	 * Tell the single shared date picker which drawer field its next selection belongs to; at most
	 * one of them is true at a time.
	 */
	private boolean startDateFlag, endDateFlag;
	private TimePickerInfo mTimePickerInfo; // 时间选择器

	/**
	 * Rebuilt from the checked rows on every save click and read by saveRunnable off the main
	 * thread, so it must be set before the runnable is posted.
	 */
	public List<SalesOutStorageOrderGoodsModel> orderGoodsSelectedList; // 选择的集合
	/**
	 * Receives the goods parsed from each search reply and is handed to the goods fragment; it is
	 * cleared before a new scan search or drawer search so rows do not pile up.
	 */
	List<SalesOutStorageOrderGoodsModel> orderGoodsList;

	/**
	 * Handler on the save thread's looper, used only to post saveRunnable.
	 */
	private Handler mHandler;
	/**
	 * Order header from the latest search reply; null before any reply and reset to null when a
	 * scan starts, in which case the save sends empty header values.
	 */
	private SaleOrderDetail searchBean;

	@Override
	protected void initContentView() {
		setContentView(R.layout.activity_sales_out_storage);
	}

	/**
	 * Binds the main views and inflates the drawer content separately, then sets up the drawer,
	 * the date picker and the tab pager in that order. The drawer fields must exist before
	 * initDrawerLayout attaches their layout.
	 */
	@Override
	protected void findViewById() {
		tvTitle = (TextView) findViewById(R.id.tv_center);
		tvTitle.setVisibility(View.VISIBLE);
		tvTitle.setText("销售出库");
		viewPagerIndicator = (ViewPagerIndicator) findViewById(R.id.vpi_merger);
		viewPager = (NoScrollViewPager) findViewById(R.id.vp_merger);
		tvSalesNo = (TextView) findViewById(R.id.tv_sales_no);
		btnCheckAll = (CheckBox) findViewById(R.id.btnCheckall);
		tvCheckAll = (TextView) findViewById(R.id.btnCheckAllTxt);
		ivScan = (ImageView) findViewById(R.id.ivScan);
		edtBarcode = (EditText) findViewById(R.id.barcodeEdt);
		btnSave = (Button) findViewById(R.id.btn_save);
		drawerLayout = (GenericDrawerLayout) findViewById(R.id.out_storage_drawerlayout);

		ivLeft = (ImageView) findViewById(R.id.iv_left);
		ivLeft.setVisibility(View.VISIBLE);
		llOutNo = (LinearLayout) findViewById(R.id.no_Lin); // 出库单号

		// The drawer content is inflated on its own, with no parent, and is attached to the drawer
		// in initDrawerLayout.
		mDrawerLayoutView = View
				.inflate(this, R.layout.activity_sales_out_storage_scan_drawer_layout, null);
		edtSaleNo = (EditText) mDrawerLayoutView.findViewById(R.id.edt_SaleNo);
		edtCustomerCode = (EditText) mDrawerLayoutView.findViewById(R.id.et_CustomerCode);
		edtCustomerName = (EditText) mDrawerLayoutView.findViewById(R.id.et_CustomerName);
		tvStartDate = (TextView) mDrawerLayoutView.findViewById(R.id.tv_start_date);
		tvEndDate = (TextView) mDrawerLayoutView.findViewById(R.id.tv_end_date);
		tvDrawerClose = (TextView) mDrawerLayoutView.findViewById(R.id.tv_sales_out_storage_scan_drawer_layout_close);
		tvDrawerReset = (TextView) mDrawerLayoutView.findViewById(R.id.tv_sales_out_storage_scan_layout_btn_reset);
		tvDrawerSure = (TextView) mDrawerLayoutView.findViewById(R.id.tv_sales_out_storage_scan_drawer_layout_btn_sure);

		// Created here so the search reply handler and the clear steps always have a list to work
		// on.
		orderGoodsList = new ArrayList<SalesOutStorageOrderGoodsModel>();

		initDrawerLayout();
		initDate();
		initData();
	}

	/**
	 * 侧滑初始化
	 */
	private void initDrawerLayout() {
		// Configures the drawer: touch areas in pixels, no opening by gesture, and an empty strip
		// of 50 dp. The callbacks are all empty.
		drawerLayout.setContentLayout(mDrawerLayoutView);

		// With a density of 2.0, the 500 dp opened touch size becomes 1000 px, and the closed
		// touch size is 0 px.
		drawerLayout.setTouchSizeOfOpened(dip2px(this, 500));
		drawerLayout.setTouchSizeOfClosed(dip2px(this, 0));

		drawerLayout.setOpaqueWhenTranslating(true);

		drawerLayout.setOpennable(false);
		float scale = getResources().getDisplayMetrics().density; // 屏幕密度
		// Same rounding as dip2px: at a density of 1.5, 50 dp gives 75.5, which truncates to 75
		// px.
		drawerLayout.setDrawerEmptySize(((int) (50 * scale + 0.5f)));

		drawerLayout.setDrawerCallback(new GenericDrawerLayout.DrawerCallback() {

			@Override
			public void onTranslating(int i, float v, float v1) {
			}

			@Override
			public void onStartOpen() {

			}

			@Override
			public void onStartClose() {

			}

			@Override
			public void onPreOpen() {

			}

			@Override
			public void onEndOpen() {

			}

			@Override
			public void onEndClose() {

			}
		});
	}

	/**
	 * Converts dp to pixels, adding 0.5 before truncating so the result rounds to nearest for
	 * positive values; for example 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px.
	 */
	private int dip2px(Context context, float dpValue) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * density + 0.5F);
	}

	/**
	 * 初始化起始时间&结束时间
	 */
	private void initDate() {
		// A single picker serves both dates; the click handlers set the flags and the listener
		// writes the chosen day to whichever field is flagged.
		mTimePickerInfo = new TimePickerInfo(this, TimePickerInfo.Type.YEAR_MONTH_DAY);
		mTimePickerInfo.setCyclic(true);
		mTimePickerInfo.setCancelable(true);
		mTimePickerInfo.setOnTimeSelectListener(new TimePickerInfo.OnTimeSelectListener() {
			@Override
			@SuppressLint("SimpleDateFormat")
			public void onTimeSelect(Date date) {
				// The yyyy-MM-dd text is also what the date click handlers parse back to preselect
				// the day when the picker reopens.
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
				// Each flag is cleared after use, so a picker dismissed without a selection leaves
				// the next open to set the flag again.
				if (startDateFlag) {
					mStartDate = format.format(date);
					tvStartDate.setText(mStartDate);
					startDateFlag = false;
				}
				if (endDateFlag) {
					mEndDate = format.format(date);
					tvEndDate.setText(mEndDate);
					endDateFlag = false;
				}
			}
		});

	}

	/**
	 * Builds the two tabs; the title order must match the fragment order, goods at index 0 and
	 * info at index 1.
	 */
	private void initData() {
		List<String> titles = new ArrayList<String>();
		titles.add("商品列表");
		titles.add("单据信息");
		viewPagerIndicator.setTabItemTitles(titles);
		viewPagerIndicator.setQuadrangle(false);
		mListFragment = new ArrayList<Fragment>();

		orderInfoFragment = new OrderInfoFragment();
		orderGoodsFragment = new OrderGoodsFragment();

		mListFragment.add(orderGoodsFragment);
		mListFragment.add(orderInfoFragment);

		// The limit equals the page count, so both fragments stay created while the user switches
		// tabs.
		viewPager.setOffscreenPageLimit(mListFragment.size());
		mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return mListFragment.size();
			}

			@Override
			public Fragment getItem(int position) {
				return mListFragment.get(position);
			}

			// The empty override skips FragmentPagerAdapter's default detach, so a page's fragment
			// is not torn down when it leaves the screen.
			@Override
			public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
			}

		};
		viewPager.setAdapter(mAdapter);
		viewPagerIndicator.setViewPager(viewPager, 0);

	}

	/**
	 * Wires every click and text listener: scanning, barcode entry, back, drawer open, close,
	 * reset and search, save with validation, the two select-all controls and the two date fields.
	 */
	@Override
	protected void setOnClick() {
		/**
		 * 扫描二维码
		 */
		ivScan.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(SalesOutStorageScanActivity.this, CaptureActivity.class);
				// Request code 102 is matched in onActivityResult, which reads the "SCAN_RESULT"
				// extra.
				startActivityForResult(intent, 102);
			}
		});
		/**
		 * 获取条形码内容
		 */
		edtBarcode.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Reacts only once the text contains a backslash followed by n; the text is
				// trimmed, newline characters are removed by regex, and the last two characters
				// are dropped. For example, typed text ABC123\n gives ABC123.
				if (edtBarcode.getText().toString().contains("\\n")) {
					//去掉空格和 '\n'字符
					barcode = edtBarcode.getText().toString().trim().replaceAll("\\n", "");
					//去掉后两位
					barcode = barcode.substring(0, barcode.length() - 2);

					// Locks the field while the lookup runs; setEdt later unlocks and clears it.
					edtBarcode.setFocusable(false);
					edtBarcode.setEnabled(false);
					// This filter replaces any inserted text with nothing and keeps the deleted
					// range unchanged, so the field content cannot be edited until setEdt replaces
					// the filter.
					edtBarcode.setFilters(new InputFilter[] {new InputFilter() {
						@Override
						public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
							// An empty source means a deletion, and returning the deleted slice of
							// dest keeps it in place.
							return source.length() < 1 ? dest.subSequence(dstart, dend) : "";
						}
					}});
					// 与扫描结果相同，按销售单号查询出库明细
					onActivityResult(102, RESULT_OK, new Intent().putExtra("SCAN_RESULT", barcode));
					// Runs right after the lookup has been started on its own thread, so the field
					// is ready for the next barcode at once.
					setEdt();
				}
			}
		});
		/**
		 * 返回键
		 */
		ivLeft.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		/**
		 * 出库单单号
		 */
		llOutNo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the filter drawer; this is the only opener shown, because gesture opening
				// is turned off in initDrawerLayout.
				drawerLayout.switchStatus();
			}
		});
		/**
		 * 保存
		 */
		btnSave.setOnClickListener(new OnClickListener() {

			// Checks the fragment's goods list, collects the checked rows, and validates each
			// quantity before any request is sent. Any failure shows a toast and returns without
			// starting a thread.
			@Override
			public void onClick(View v) {
				//获取出库商品列表
				if (orderGoodsFragment.orderGoodsList != null && orderGoodsFragment.orderGoodsList.size() != 0) {
					//筛选商品列表中已选中的商品进行出库提交
					orderGoodsSelectedList = new ArrayList<SalesOutStorageOrderGoodsModel>();
					// Reads the check state stored on each row model, which the select-all
					// controls and the goods adapter toggle.
					for (int i = 0; i < orderGoodsFragment.orderGoodsList.size(); i++) {
						SalesOutStorageOrderGoodsModel deliverSave = orderGoodsFragment.orderGoodsList.get(i);
						if (deliverSave.isCheckedStatus()) {
							orderGoodsSelectedList.add(deliverSave);
						}
					}
					// Stops when rows exist but none are checked.
					if (orderGoodsSelectedList.size() == 0) {
						Toast.makeText(getApplicationContext(), "请选择产品", Toast.LENGTH_SHORT).show();
						return;
					}
					//循环判断每一个出库数量是否符合规则
					for (int i = 0; i < orderGoodsSelectedList.size(); i++) {
						// Allowed range is above zero and at most the sales quantity minus the
						// quantity already delivered; for example, sales 10 and out 4 allow up to
						// 6, so 7 is rejected.
						SalesOutStorageOrderGoodsModel deliverSave = orderGoodsSelectedList.get(i);
						String outStorageNum = deliverSave.getDeliveryQuantity();

						// A zero check uses parsed values, so "0", "0.00" and similar strings are
						// all refused.
						if (TextUtils.isEmpty(outStorageNum)) {
							Toast.makeText(getApplicationContext(), "出库数量不能为空", Toast.LENGTH_SHORT).show();
							return;
						} else if (Double.parseDouble(outStorageNum) == 0) {
							Toast.makeText(getApplicationContext(), "出库数量不能为0", Toast.LENGTH_SHORT).show();
							return;
						} else if ((Double.parseDouble(outStorageNum) > Double.parseDouble(deliverSave.getSalesQuantity()) - Double.parseDouble(deliverSave.getOutQuantity()))) {
							Toast.makeText(getApplicationContext(), "出库数量不能大于销售未出库数量", Toast.LENGTH_SHORT).show();
							return;
						}
					}

					// The dialog is closed in the save branch of handler or in exceptionHandler.
					ProcessDialogUtils.showProcessDialog(SalesOutStorageScanActivity.this);
					handlerThread = new HandlerThread("saveThread", 1);
					handlerThread.start();
					// Runs saveRunnable on the new thread, leaving the main thread free while the
					// HTTP post is made.
					mHandler = new Handler(handlerThread.getLooper());
					mHandler.post(saveRunnable); // 出库提交
				} else {
					Toast.makeText(getApplicationContext(), "产品列表不能为空", Toast.LENGTH_SHORT).show();
				}
			}
		});
		/**
		 * mDrawerLayoutView关闭
		 */
		tvDrawerClose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				drawerLayout.switchStatus();
			}
		});
		/**
		 * 重置
		 */
		tvDrawerReset.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clears the filter fields only; mStartDate and mEndDate keep their values, so the
				// picker still reopens on the old day.
				edtSaleNo.setText("");
				edtCustomerCode.setText("");
				edtCustomerName.setText("");
				tvStartDate.setText("");
				tvEndDate.setText("");
			}
		});
		/**
		 * 查询
		 */
		tvDrawerSure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Collects the filter texts into a bundle for the search screen, whose result
				// comes back with request code 100 and result code 101.
				Intent intent = new Intent();
				String saleNo = edtSaleNo.getText().toString();
				String start = tvStartDate.getText().toString();
				String end = tvEndDate.getText().toString();
				String code = edtCustomerCode.getText().toString();
				String name = edtCustomerName.getText().toString();
				// Clears the current goods before leaving, so the reply to the coming search
				// starts from an empty list.
				if (orderGoodsList != null && orderGoodsList.size() > 0) {
					orderGoodsList.clear();
					if (orderGoodsFragment.adapter != null) {
						orderGoodsFragment.adapter.notifyDataSetChanged();
					}
				}
				// 出库列表
				Bundle bundle = new Bundle();

				bundle.putString("saleNo", saleNo);
				bundle.putString("startDate", start);
				bundle.putString("endDate", end);
				bundle.putString("code", code);
				bundle.putString("name", name);

				intent.putExtras(bundle);
				// The selected sales IDs return through the "SalesIds" extra in onActivityResult.
				intent.setClass(SalesOutStorageScanActivity.this, OutInventoryNoSearchActivity.class);
				startActivityForResult(intent, 100);
				// Toggles the drawer, which was open when its search button was pressed, so it
				// closes.
				drawerLayout.switchStatus();
			}
		});

		/**
		 *
		 *  按钮"全选"
		 */
		tvCheckAll.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The label next to the checkbox flips the box itself and then reads the new
				// state. From there it matches the checkbox's own listener, except that it shows
				// 保存(0) whenever the list is null.
				boolean boo = btnCheckAll.isChecked();
				btnCheckAll.setChecked(!boo);
				boolean bn = btnCheckAll.isChecked(); // 点击之后的boolean状态
				if (bn && orderGoodsFragment.orderGoodsList != null) { // 选中
					btnSave.setText("保存(" + orderGoodsFragment.orderGoodsList.size() + ")");
				} else { // 不选择
					btnSave.setText("保存(0)");
				}

				// Without an adapter the button text is still updated, but no row states change.
				if (orderGoodsFragment.adapter == null) { // 若adapter为空则不进行数据更新
					return;
				}
				if (orderGoodsFragment.orderGoodsList != null && orderGoodsFragment.orderGoodsList.size() > 0) {
					for (SalesOutStorageOrderGoodsModel deliverSave : orderGoodsFragment.orderGoodsList) {
						deliverSave.setCheckedStatus(bn);
					}
				}
				orderGoodsFragment.adapter.notifyDataSetChanged();
			}
		});

		/**
		 * 全选
		 */
		btnCheckAll.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A click has already toggled the box, so this value is the state after the click.
				// Every row gets that state and the button shows the full row count or zero.
				boolean b = btnCheckAll.isChecked(); // 点击后选择的状态
				if (b) { // 选中
					if (orderGoodsFragment.orderGoodsList != null) {
						btnSave.setText("保存(" + orderGoodsFragment.orderGoodsList.size() + ")");
					}
				} else {
					btnSave.setText("保存(0)");
				}

				if (orderGoodsFragment.adapter == null) {
					return;
				}
				if (orderGoodsFragment.orderGoodsList != null && orderGoodsFragment.orderGoodsList.size() > 0) {
					for (SalesOutStorageOrderGoodsModel deliverSave : orderGoodsFragment.orderGoodsList) {
						deliverSave.setCheckedStatus(b);
					}
				}
				orderGoodsFragment.adapter.notifyDataSetChanged();
			}
		});

		/**
		 * 起始时间
		 */
		tvStartDate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Marks the start field as the target of the next picker selection and clears the
				// end flag, so one selection sets only one date.
				startDateFlag = true;
				endDateFlag = false;
				// Opens on today when no start date was chosen, otherwise on the chosen day parsed
				// back from yyyy-MM-dd.
				if (TextUtils.isEmpty(mStartDate)) {
					mTimePickerInfo.show(new Date());
				} else {
					Date date = DateTimeUtils.stringToDate(mStartDate, "yyyy-MM-dd");
					mTimePickerInfo.show(date);
				}
			}
		});
		/**
		 * 结束时间
		 */
		tvEndDate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startDateFlag = false;
				endDateFlag = true;
				if (TextUtils.isEmpty(mEndDate)) {
					mTimePickerInfo.show(new Date());
				} else {
					Date date = DateTimeUtils.stringToDate(mEndDate, "yyyy-MM-dd");
					mTimePickerInfo.show(date);
				}
			}
		});
	}

	/**
	 * 初始化详情信息至ScanFragment
	 */
	private void initScanData() {
		// Builds a one-row list with fixed sample field values and the current barcode, unlocks
		// the barcode field, then passes the list to scanListFragment.
		scanList = new ArrayList<SalesOutStorageOrderGoodsModel>();
		SalesOutStorageOrderGoodsModel goods = new SalesOutStorageOrderGoodsModel();
		goods.setCodeName("单冷墙式水龙头");
		goods.setCode("0001001");
		goods.setOnlyCode("12300000000");
		goods.setColorNumber("-");
		goods.setSpecification("100*188");
		goods.setGrade("优");
		goods.setScanCode(barcode);
		goods.setOutStorageQuantity("100");
		scanList.add(goods);
		setEdt();
		scanListFragment.setData(scanList);
	}

	/**
	 * Unlocks and focuses the barcode field for the next scan. Swapping in a filter that returns
	 * null accepts all input again, which must happen before the text is cleared.
	 */
	public void setEdt() {
		edtBarcode.setEnabled(true);
		edtBarcode.setFocusable(true);
		edtBarcode.setFocusableInTouchMode(true);
		edtBarcode.requestFocus();
		edtBarcode.findFocus();
		// Returning null from an InputFilter accepts the change as typed, which undoes the
		// blocking filter set in afterTextChanged.
		edtBarcode.setFilters(new InputFilter[] {
				new InputFilter() {

					@Override
					public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
						return null;
					}
				}
		});
		edtBarcode.setText(""); // 输入限制解除后才能清空
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Routes two results to the same search runnable: code 100 with result 101 searches by
		// sales IDs, and code 102 with RESULT_OK searches by sales number. The barcode listener
		// calls this method directly to reuse the scan path.
		super.onActivityResult(requestCode, resultCode, data);
		//出库单号
		if (requestCode == 100 && resultCode == 101) {

			// The extras are read without a null check, so this branch relies on the search screen
			// always setting the "SalesIds" extra when it returns 101.
			String salesIds = data.getExtras().getString("SalesIds");
			ProcessDialogUtils.showProcessDialog(SalesOutStorageScanActivity.this);
			HandlerThread thread = new HandlerThread("productListThread", 1);
			thread.start();
			commonHandler = new Handler((thread.getLooper()));
			// Sales IDs only; the sales number is left empty.
			OrderSearchRunnable runnable = new OrderSearchRunnable(salesIds, "");
			commonHandler.post(runnable);
		}

		// 扫描二维码
		if (requestCode == 102 && resultCode == RESULT_OK) {
			// A scan with no result data is ignored, without a dialog or a request.
			if (data != null) {
				String result = data.getStringExtra("SCAN_RESULT");

				ProcessDialogUtils.showProcessDialog(SalesOutStorageScanActivity.this);
				// Drops the previous header and goods before the new lookup, so a failed or empty
				// reply does not leave an older order in place to save.
				searchBean = null;
				tvSalesNo.setText("");
				if (orderGoodsList != null && orderGoodsList.size() > 0) {
					orderGoodsList.clear();
					if (orderGoodsFragment.adapter != null) {
						orderGoodsFragment.adapter.notifyDataSetChanged();
					}
				}
				// Each search gets a fresh thread; commonHandler is repointed to it, and the reply
				// handlers quit only this latest looper.
				HandlerThread thread = new HandlerThread("productListThread", 1);
				thread.start();
				commonHandler = new Handler((thread.getLooper()));
				// Sales number only; the ID is left empty.
				OrderSearchRunnable runnable = new OrderSearchRunnable("", result);
				commonHandler.post(runnable);

			}
		}

	}

	@Override
	protected void setTitleBar() {

	}


	/**
	 * Runs on the save thread: it builds the SaveSalesDelivery form from session fields, the
	 * chosen docker and driver ids, the searchBean header, and one JSON object per checked row. It
	 * then posts the form and sends the reply to handler as code 2, or sends a network error to
	 * exceptionHandler.
	 */
	private Runnable saveRunnable = new Runnable() { // 出库保存
		@Override
		public void run() { // 线程中进行信息上传
			try {

				// Each header field falls back to an empty string when searchBean is null, for
				// example after a scan lookup that returned no Table rows.
				List<NameValuePair> params = new ArrayList<>();
				params.add(new BasicNameValuePair("Action", "SaveSalesDelivery"));
				params.add(new BasicNameValuePair("AccountCode", mAccountCode));
				params.add(new BasicNameValuePair("UserCode", mUserCode));
				params.add(new BasicNameValuePair("UserPassword", mPassword));
				params.add(new BasicNameValuePair("SessionKey", mSessionKey));
				params.add(new BasicNameValuePair("Docker", orderInfoFragment.dockId));//发货人
				params.add(new BasicNameValuePair("Driver", orderInfoFragment.staffId));//负责人
				params.add(new BasicNameValuePair("Remarks", searchBean != null ? searchBean.getRemarks() : ""));//备注
				params.add(new BasicNameValuePair("InvoiceLayoutID", ""));//发货单打印模板ID
				params.add(new BasicNameValuePair("CustomerID", searchBean != null ? searchBean.getCustomerId() : ""));//客户ID
				params.add(new BasicNameValuePair("CustomerCode", searchBean != null ? searchBean.getCustomerCode() : ""));//客户编码
				params.add(new BasicNameValuePair("CustomerName", searchBean != null ? searchBean.getCustomerName() : ""));//客户名称
				params.add(new BasicNameValuePair("Telephone", searchBean != null ? searchBean.getTelephone() : ""));//联系电话
				params.add(new BasicNameValuePair("Contacts", searchBean != null ? searchBean.getContacts() : ""));//联系人
				params.add(new BasicNameValuePair("OtherContact", searchBean != null ? searchBean.getOtherContacts() : ""));//其他联系人
				params.add(new BasicNameValuePair("Address", searchBean != null ? searchBean.getAddress() : ""));//发货地址
				params.add(new BasicNameValuePair("OrganizationID", searchBean != null ? searchBean.getOrganizationId() : ""));//部门ID
				params.add(new BasicNameValuePair("OrganizationCode", searchBean != null ? searchBean.getOrganizationCode() : ""));//部门编码
				params.add(new BasicNameValuePair("TruckNumber", searchBean != null ? searchBean.getTruckNumber() : ""));//车次
				// Serialises orderGoodsSelectedList, which was filled on the main thread before
				// this runnable was posted; each entry carries the quantity the user set and the
				// source detail ID that links it to the order line.
				JSONArray array = new JSONArray();
				for (int i = 0; i < orderGoodsSelectedList.size(); i++) {
					SalesOutStorageOrderGoodsModel deliverSave = orderGoodsSelectedList.get(i);
					JSONObject jb = new JSONObject();
					jb.put("SourceDetailID", deliverSave.getSourceDetailId());//明细ID
					jb.put("DeliveryQuantity", deliverSave.getDeliveryQuantity());//本次出库数量
					jb.put("InventoryID", deliverSave.getInventoryId());//仓别分区ID
					jb.put("Remarks", deliverSave.getRemarks() + "");//备注
					jb.put("CodeID", deliverSave.getCodeId());
					jb.put("Code", deliverSave.getCode()); //产品编码
					jb.put("ColorNumber", deliverSave.getColorNumber());//色号
					jb.put("PriorColorNumber", deliverSave.getPriorColorNumber());
					jb.put("WarehouseID", deliverSave.getWarehouseId());//仓库
					jb.put("PriorWarehouseID", deliverSave.getPriorWarehouseId());
					jb.put("PositionNumber", deliverSave.getPositionNumber());//储位
					jb.put("PriorPositionNumber", deliverSave.getPriorPositionNumber());
					jb.put("PriorInventoryID", deliverSave.getPriorInventoryId());
					jb.put("Specification", deliverSave.getSpecification());//规格
					jb.put("GradeID", deliverSave.getGradeId());
					jb.put("GradeName", deliverSave.getGrade());//等级
					array.put(jb);
				}
				String detailData = array.toString();
				params.add(new BasicNameValuePair("DeliveryDetailData", detailData));
				// The same endpoint serves both search and save; the Action parameter selects the
				// operation.
				String json = client.post(String.format("http://%s:%s/WebService/SMD/DKSMD.aspx", mServerAddressIp, mServerAddressPort), params, SalesOutStorageScanActivity.this);

				// Code 2 tells handler to parse this reply as a save result.
				Bundle data = new Bundle();
				data.putString("result", json);
				Message msg = new Message();
				msg.what = 2;
				msg.setData(data);
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
				// Any failure, including a JSON or network exception, is shown as 网络异常, and the
				// save thread is quit in exceptionHandler.
				Message msg = exceptionHandler.obtainMessage(0);
				msg.getData().putString("message", "网络异常");
				msg.sendToTarget();
			}
		}
	};

	/**
	 * Fetches delivery detail for one order by ID or by number; the caller fills exactly one of
	 * the two and passes an empty string for the other.
	 */
	private class OrderSearchRunnable implements Runnable {
		String salesid;
		String salesNo;

		public OrderSearchRunnable(String salesid, String salesNo) {
			this.salesid = salesid;
			this.salesNo = salesNo;
		}

		@Override
		public void run() {
			/**
			 * 按销售单ID或销售单号获取出库明细
			 */
			List<NameValuePair> params = new ArrayList<>();
			params.add(new BasicNameValuePair("Action", "GetDeliverySalesDetailList"));
			params.add(new BasicNameValuePair("AccountCode", mAccountCode));
			params.add(new BasicNameValuePair("UserCode", mUserCode));
			params.add(new BasicNameValuePair("UserPassword", mPassword));
			params.add(new BasicNameValuePair("SessionKey", mSessionKey));
			params.add(new BasicNameValuePair("CustomerName", ""));
			// The "" prefix turns a null argument into the text "null" instead of failing.
			params.add(new BasicNameValuePair("SalesID", "" + salesid));
			params.add(new BasicNameValuePair("SalesNo", "" + salesNo));
			try {

				String json = client.post(String.format("http://%s:%s/WebService/SMD/DKSMD.aspx", mServerAddressIp, mServerAddressPort), params, SalesOutStorageScanActivity.this);

				Bundle data = new Bundle();
				data.putString("result", json);
				Message msg = new Message();
				// Code 1 selects the search-reply branch of handler.
				msg.what = 1;
				msg.setData(data);
				handler.sendMessage(msg);


			} catch (Exception e) {
				// Sends code 0 to exceptionHandler, which closes the dialog, stops the worker
				// loopers and shows the message.
				Bundle data = new Bundle();
				data.putString("message", "网络异常");
				Message msg = new Message();
				msg.what = 0;
				msg.setData(data);
				exceptionHandler.sendMessage(msg);
				e.printStackTrace();
			}

		}
	}

	/**
	 * Runs on the main thread and handles only code 0; any other code is ignored.
	 */
	@SuppressLint("HandlerLeak")
	Handler exceptionHandler = new Handler() {

		@Override
		@SuppressLint("HandlerLeak")
		public void handleMessage(Message msg) {

			if (msg.what == 0) {

				// 关闭ProcessDialog
				ProcessDialogUtils.closeProgressDilog();
				// Quits the latest search looper and the save thread whichever of them failed, so
				// a late reply from either thread is no longer handled there.
				if (commonHandler != null) {

					commonHandler.removeCallbacksAndMessages(null);
					commonHandler.getLooper().quit();
				}
				if (handlerThread != null) {
					handlerThread.quit();
				}
				String message = msg.getData().getString("message");

				ToastUtil.showShortToast(getApplicationContext(), message);
			}
		}
	};
	/**
	 * Main-thread handler for replies: code 1 is a search result and code 2 is a save result. In
	 * both, Status 0 means success, -4, -990, -3 and -2 open the re-login dialog, and any other
	 * status shows the server message.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

				/**
				 * 1：解析单据查询结果
				 */


				case 1:

					// The dialog and search looper are released before parsing, so they are freed
					// even when parsing fails.
					String response = msg.getData().getString("result");
					ProcessDialogUtils.closeProgressDilog();
					if (commonHandler != null) {
						commonHandler.removeCallbacksAndMessages(null);
						commonHandler.getLooper().quit();
					}
					try {
						JSONObject json = new JSONObject(response);
						int status = json.optInt("Status");
						String message = json.optString("Message");
						if (status == 0) {
							if (json.has("Result")) {
								// Result holds two arrays: Table, whose first row is the order
								// header, and Table1, whose rows are the goods lines.
								JSONObject result = (JSONObject) json.opt("Result");
								JSONArray jsonArray = (JSONArray) result.opt("Table");
								if (jsonArray != null && jsonArray.length() > 0) {
									// Only the first header row is used; any further rows are
									// ignored.
									JSONObject o = (JSONObject) jsonArray.opt(0);

									String customerID = o.optString("CustomerID");//客户ID
									String customerCode = o.optString("CustomerCode");//客户编码
									String customerName = o.optString("CustomerName"); //客户名称
									String telephone = o.optString("Telephone");//联系电话
									String address = o.optString("Address");//发货地址
									String remarks = o.optString("Remarks");//备注
									String contacts = o.optString("Contacts"); // 联系人
									String otherContacs = o.optString("OtherContacts");//其他联系人
									String organizationID = o.optString("OrganizationID");//部门ID
									String organizationCode = o.optString("OrganizationCode");//部门编码
									String truckNumber = o.optString("TruckNumber");//车次

									searchBean = new SaleOrderDetail();
									//单据详情
									searchBean.setCustomerId(customerID);
									searchBean.setCustomerCode(customerCode);
									searchBean.setCustomerName(customerName);
									searchBean.setTelephone(telephone);
									searchBean.setAddress(address);
									searchBean.setRemarks(remarks);
									searchBean.setContacts(contacts);
									searchBean.setOtherContacts(otherContacs);
									searchBean.setOrganizationId(organizationID);
									searchBean.setOrganizationCode(organizationCode);
									searchBean.setTruckNumber(truckNumber);

									// Fills the info tab as soon as the header is parsed; it is
									// loaded again below once both arrays are done.
									orderInfoFragment.loadData(searchBean);
								}
								JSONArray jsonArray1 = (JSONArray) result.opt("Table1");
								if (jsonArray1 != null && jsonArray1.length() > 0) {
									for (int i = 0; i < jsonArray1.length(); i++) {
										JSONObject order = (JSONObject) jsonArray1.opt(i);
										String SourceDetailID = order.optString("SourceDetailID");//销售出库明细ID
										String inventoryId = order.optString("InventoryID");//仓别分区ID
										String codeName = order.optString("GoodsName"); //商品名称
										String salesNo = order.optString("SalesNo");//销售单号
										String code = order.optString("Code");   //编码
										String codeID = order.optString("CodeID");//商品ID
										String onlyCode = order.optString("OnlyCode");//唯一编码
										String colorNum = order.optString("ColorNumber"); //色号
										String priorColorNum = order.optString("PriorColorNumber");
										String warehouseId = order.optString("WarehouseID");//仓库ID
										String warehouseName = order.optString("WarehouseName");//仓库名称
										String priorWarehouseID = order.optString("PriorWarehouseID");//优先仓库ID
										String priorPositionNumber = order.optString("PriorPositionNumber");
										String priorInventoryId = order.optString("PriorInventoryID");//仓别分区ID优先
										String goodsSpecification = order.optString("Specification"); // 规格
										String grade = order.optString("GradeName"); //等级
										String gradeId = order.optString("GradeID");
										int piece = order.optInt("Package"); //片
										int circulateType = order.optInt("CirculateType");  // 计量单位
										int decimalPlaces = order.optInt("DecimalPlaces");
										// optDouble returns NaN when a key is missing, and that
										// value then carries into the sales, out and delivery
										// quantities below.
										double salesQuantity = order.optDouble("SalesQuantity");

										double nullQuantity = order.optDouble("OutQuantity");

										// Default delivery quantity is the undelivered remainder,
										// for example sales 12 minus out 4 gives 8.
										double inStorageQuantity = salesQuantity - nullQuantity; // 出库数量

										SalesOutStorageOrderGoodsModel deliverSave = new SalesOutStorageOrderGoodsModel();

										deliverSave.setSourceDetailId(SourceDetailID);
										deliverSave.setInventoryId(inventoryId);
										deliverSave.setCodeName(codeName);//商品名称
										deliverSave.setCode(code);
										deliverSave.setSalesNo(salesNo);
										// Every loaded row starts checked, matching the select-all
										// box and the button count set after the loop.
										deliverSave.setCheckedStatus(true);
										deliverSave.setCodeId(codeID);//商品ID
										deliverSave.setOnlyCode(onlyCode);//唯一编码
										deliverSave.setColorNumber(colorNum);//色号
										deliverSave.setSpecification(goodsSpecification);//规格
										deliverSave.setGradeId(gradeId);//等级id
										deliverSave.setGrade(grade);
										deliverSave.setWarehouseId(warehouseId);//仓库ID
										deliverSave.setWarehouseName(warehouseName);//仓库名称
										deliverSave.setPriorWarehouseId(priorWarehouseID);//优先仓库ID
										deliverSave.setPackageValue(piece);
										deliverSave.setPriorColorNumber(priorColorNum);
										deliverSave.setCirculateType(circulateType);
										deliverSave.setSalesQuantity(String.valueOf(salesQuantity));//数量
										deliverSave.setOutQuantity(String.valueOf(nullQuantity));
										deliverSave.setPositionNumber(priorPositionNumber);
										deliverSave.setPriorInventoryId(priorInventoryId);
										deliverSave.setPriorPositionNumber(priorPositionNumber);

										// Rounds the remainder to the server's DecimalPlaces, for
										// example 8 with 2 places gives "8.00" and 7.5 with 0
										// places gives "8". Save validation later compares this
										// text against the same remainder.
										String format = String.format("%." + decimalPlaces + "f", inStorageQuantity);
										deliverSave.setDeliveryQuantity(format);


										//根据出库数量计算箱、片
										CommonUtil.calculateBoxAndPiece(format, deliverSave);

										// Appends rather than replaces; the callers clear this
										// list before starting a new scan or drawer search.
										orderGoodsList.add(deliverSave);
									}
									// Reflects the all-checked state of the new rows on the
									// checkbox and the save button count.
									btnCheckAll.setChecked(true);

									btnSave.setText("保存(" + orderGoodsList.size() + ")");
								}

							} else {
								// Shown only when the reply has no Result key; empty Table arrays
								// produce no alert.
								AlertAnimateUtil.alertShow(SalesOutStorageScanActivity.this,
										"提示", "未找到匹配结果");
							}
							// Runs on every Status 0 reply, so searchBean may be null here if no
							// header row came back.
							orderInfoFragment.loadData(searchBean);
							orderGoodsFragment.setData(orderGoodsList);
						} else if (status == -4 || status == -990 || status == -3 || status == -2) {
							// The same status codes open the re-login dialog in the save branch
							// too.
							AlertAnimateUtil.showReLoginDialog(SalesOutStorageScanActivity.this, "异常登录", message);
						} else {
							ToastUtil.showShortToast(SalesOutStorageScanActivity.this, message);
						}

					} catch (Exception e) {
						e.printStackTrace();
						ToastUtil.showShortToast(SalesOutStorageScanActivity.this, "数据解析异常");
					}
				break;
				// Save reply: on success it clears the goods, the sales number text and the info
				// tab fields, including the docker and driver ids. Resetting the ids stops the
				// next save from reusing the previous people.
				case 2:
					/**
					 * 保存
					 */
					response = msg.getData().getString("result");
					try {
						JSONObject json = new JSONObject(response);
						int status = json.optInt("Status");
						String message = json.optString("Message");
						// Only success clears the screen; a rejected save keeps the rows and
						// header so the user can correct them and retry.
						if (status == 0) {
							ToastUtil.showShortToast(SalesOutStorageScanActivity.this, message);
							// Clears the fragment's list in place and refreshes its adapter when
							// one exists.
							if (orderGoodsFragment.orderGoodsList != null && orderGoodsFragment.orderGoodsList.size() > 0) {
								orderGoodsFragment.orderGoodsList.clear();
								if (orderGoodsFragment.adapter != null) {
									orderGoodsFragment.adapter.notifyDataSetChanged();
								}
							}
							// The reset covers the sales number and each info tab text, so the
							// screen matches the emptied goods list.
							tvSalesNo.setText("");
							orderInfoFragment.tvCustomerCode.setText("");
							orderInfoFragment.tvCustomerName.setText("");
							orderInfoFragment.tvTelephone.setText("");
							orderInfoFragment.tvDriver.setText("");
							orderInfoFragment.tvWorker.setText("");
							orderInfoFragment.tvCustomerAddress.setText("");
							orderInfoFragment.tvRemarks.setText("");
							// The empty ids are what the next saveRunnable sends as Docker and
							// Driver unless new ones are chosen.
							orderInfoFragment.dockId = "";
							orderInfoFragment.staffId = "";
						} else if (status == -4 || status == -990 || status == -3 || status == -2) {
							// A failed session leaves the rows loaded; only the dialog is shown.
							AlertAnimateUtil.showReLoginDialog(SalesOutStorageScanActivity.this, "异常登录", message);
						} else {
							ToastUtil.showShortToast(SalesOutStorageScanActivity.this, message);
						}
					} catch (Exception e) {
						e.printStackTrace();
						ToastUtil.showShortToast(SalesOutStorageScanActivity.this, "数据解析异常");
					}
					// Runs after the try block whatever the outcome, so the dialog closes and the
					// loopers quit even when parsing fails.
					ProcessDialogUtils.closeProgressDilog();
					if (commonHandler != null) {
						commonHandler.removeCallbacksAndMessages(null);
						commonHandler.getLooper().quit();
					}
					// Ends the save thread created by the last save click; a new one is created on
					// the next click.
					if (handlerThread != null) {
						handlerThread.quit();
					}
					break;
			}
		}
	};
}
