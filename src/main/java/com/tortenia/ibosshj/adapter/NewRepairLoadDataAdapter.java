/*
 * Binds each repair-receipt row of the hosting NewRepairReceiptActivity's newRepairListDataInfos
 * list to a list-item view, and writes the user's edits back into that list. getView fills a
 * reused ViewHold. Each of the four EditTexts gets a focus listener that attaches a CustTextWatch
 * only while the field has focus. The watcher's onTextChanged cleans up the typed number. Its
 * afterTextChanged clamps the value to the row's remaining quantity and passes it to cacheData,
 * cacheDataTwo, cacheDatatwo or cacheDataone. Those methods store count, box, loose and square
 * strings in the row bean, and the watcher then redraws the other fields from the bean. The fields
 * bl_lock and bl_CirculateType are shared by all rows: the first stops programmatic setText calls
 * from re-running afterTextChanged logic, and the second is re-derived from the edited row before
 * each use.
 */
package com.tortenia.ibosshj.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.activity.receipt.NewRepairReceiptActivity;
import com.tortenia.ibosshj.model.NewRepairListDataInfo;
import com.tortenia.ibosshj.utils.ToastUtil;

import java.text.DecimalFormat;

/**
 * The lint suppression covers the new Integer(...) and new Double(...) boxing that the watchers
 * use to parse bean strings before formatting them.
 */
@SuppressLint("UseValueOf")
public class NewRepairLoadDataAdapter extends BaseAdapter {
	/**
	 * Circulation type of the row last bound in getView. The switch there handles values 1, 2 and
	 * 3, and only 3 also disables the box and loose fields inside that switch.
	 */
	private int CirculateType;
	/**
	 * Must be the NewRepairReceiptActivity that owns newRepairListDataInfos. Every data access
	 * casts it, so any other Context throws ClassCastException on first use.
	 */
	private Context mContext;
	/**
	 * Row most recently loaded by one of the cacheData methods; each of them reads the row,
	 * changes it and sets it back at the same index. getView declares its own local bean instead
	 * of using this one.
	 */
	public NewRepairListDataInfo bean;
	/**
	 * finish and finishtwo copy the bound row's isFinish and isFinishTwo flags, and they pick
	 * which of the three display branches at the end of getView runs.
	 */
	private boolean finish;
	private boolean finishtwo;	
	/**
	 * Re-entrancy guard. It is set true while getView binds text and while an afterTextChanged
	 * handler rewrites fields, so those setText calls do not run the same handler's caching logic
	 * again. onTextChanged does not consult it.
	 */
	private boolean bl_lock = false;
	/**
	 * Holds the type of the row most recently bound in getView or edited through a watcher. The
	 * watchers and all three cacheData methods read it when they run.
	 */
	private boolean bl_CirculateType = false;
	private boolean isLastFlg = false;

	public NewRepairLoadDataAdapter(Context context) {
		this.mContext = context;
	}

	@Override
	public int getCount() {
		// Count and items come straight from the activity's list; the adapter keeps no copy of the
		// rows.
		return ((NewRepairReceiptActivity) mContext).newRepairListDataInfos
				.size();
	}

	@Override
	public Object getItem(int position) {
		return ((NewRepairReceiptActivity) mContext).newRepairListDataInfos
				.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are plain positions, so an id shifts when rows before it are inserted or
		// removed.
		return position;
	}

	/**
	 * permit to input only number;
	 * 
	 * @param valueStr
	 * @return boolean value: true represent that input is number
	 */
	public boolean Formate(String valueStr) {
		// Double.parseDouble decides validity, so forms such as "1e3" or " 2 " count as numbers.
		// Null or empty input returns false without a toast, while any parse failure shows the
		// short toast before returning false.
		try {
			if (valueStr == null || valueStr.length() == 0) {
				return false;
			} else {
				Double.parseDouble(valueStr);
				return true;
			}
		} catch (Exception e) {
			ToastUtil.showShortToast(mContext, "数字格式错误，请重新输入");
			return false;
		}
	}

	public boolean isLastFlg() {
		return isLastFlg;
	}

	public void setLastFlg(boolean isLastFlg) {
		this.isLastFlg = isLastFlg;
	}

	/**
	 * Re-derives bl_CirculateType from the row at p: type 1 sets it true and types 2 and 3 set it
	 * false. Any other value leaves whatever the last bound or edited row set.
	 */
	private void applyCirculateType(int p) {
		switch (((NewRepairReceiptActivity) mContext).newRepairListDataInfos
				.get(p).getCirculateType()) {
		case 1:
			bl_CirculateType = true;
			break;
		case 2:
		case 3:
			bl_CirculateType = false;
			break;
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHold viewhold;
		// A new view gets its widgets and listeners only once. A recycled view keeps those
		// listeners and only gets fresh position tags in the else branch below.
		if (convertView == null) {
			viewhold = new ViewHold();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.new_repair_load_data_item, null);
			viewhold.repaironlycode = (TextView) convertView
					.findViewById(R.id.onlycode);// 唯一码控件
			viewhold.goodsnumber = (TextView) convertView
					.findViewById(R.id.goodscode);// 商品编号
			viewhold.tvGoodsName = (TextView) convertView
					.findViewById(R.id.goodsname);// 品项名称
			viewhold.brand = (TextView) convertView
					.findViewById(R.id.repairbrand);
			viewhold.mpackage = (TextView) convertView
					.findViewById(R.id.repairpackage);
			viewhold.reapirnumber = (TextView) convertView
					.findViewById(R.id.reapirnumber);
			// 可维修控件
			viewhold.repairreceiptnum = (EditText) convertView
					.findViewById(R.id.repairreceiptnum);
			viewhold.repairreceiptbox = (EditText) convertView
					.findViewById(R.id.repairreceiptbox);
			viewhold.repairnum = (EditText) convertView
					.findViewById(R.id.repairnum);// 维修散数
			viewhold.FinishQuantity = (TextView) convertView
					.findViewById(R.id.FinishQuantity);
			viewhold.repairremark = (EditText) convertView
					.findViewById(R.id.repairremark);
			viewhold.mTwoQuantity = (TextView) convertView
					.findViewById(R.id.MtwoQuantity);
			viewhold.AcreageQuantity = (TextView) convertView
					.findViewById(R.id.AcreageQuantity);
			// The tag is the only link from a listener to its row. Every watcher reads the
			// position from the tag when it runs, so re-tagging on reuse makes a recycled view
			// write to the row it now shows.
			viewhold.repairreceiptnum.setTag(position);// 设置标签用于区分所在listView的item位置
			viewhold.repairreceiptnum
					.setOnFocusChangeListener(new OnFocusChangeListener() {
						@Override
						public void onFocusChange(View v, boolean hasFocus) {
							// The old watcher is removed on both focus gain and loss, so at most
							// one receipt-count watcher is attached, and only while this field has
							// focus. setText calls on this field from getView or from another
							// field's watcher, made while it is unfocused, then write nothing to
							// the bean.
							viewhold.repairreceiptnum.removeTextChangedListener(viewhold.receiptnumWatcher);
							if (hasFocus) {
								viewhold.repairreceiptnum
										.addTextChangedListener(
												viewhold.receiptnumWatcher = new CustTextWatch(viewhold) {

													@Override
													public void afterTextChanged(
															Editable s,
															ViewHold viewHolder) {
														// The package check and the row the data is
														// written to both come from the tag. Integer.valueOf
														// throws if the package text is not a whole number.
														applyCirculateType((Integer) viewHolder.repairreceiptnum
																.getTag());
														// Type-1 rows whose package exceeds 1 take this
														// integer path. All other rows, including type 1
														// with a package of 1, take the else branch.
														// Example: package "4" with type 1 comes here;
														// package "1" does not.
														if (Integer
																.valueOf(((NewRepairReceiptActivity) mContext).newRepairListDataInfos
																		.get((Integer) viewHolder.repairreceiptnum.getTag())
																		.getMpackage())
																.intValue() > 1
																&& bl_CirculateType == true) {
															// From the first edit on such a row, the field keeps
															// TYPE_CLASS_NUMBER, which has no decimal flag, so
															// only whole digits can be typed. Nothing in this
															// adapter resets it, including when the view is
															// recycled for another row.
															viewhold.repairreceiptnum
																	.setInputType(InputType.TYPE_CLASS_NUMBER);// 限制输入只能是数字
															// The setText calls below re-enter this watcher
															// synchronously. The lock makes those nested calls
															// return at once, and calls made during getView's
															// binding return here too.
															if (bl_lock)
																return;
															bl_lock = true;

															int p = (Integer) viewHolder.repairreceiptnum
																	.getTag();
															// 当输入框第一个位.则将第一个替换成空
															if (s.toString()
																	.trim()
																	.substring(
																			0)
																	.equals(".")) {
																// substring(0) is the whole string, so only a lone
																// "." clears the field. With the lock held, that
																// setText stores nothing, and the bean keeps its
																// earlier values.
																viewhold.repairreceiptnum
																		.setText("");
															} else if (s
																	.toString() != ""
																	&& !s.toString()
																			.equals("")
																	&& Double
																			.valueOf(s
																					.toString())
																			.doubleValue() > Double
																			.valueOf(((NewRepairReceiptActivity) mContext).newRepairListDataInfos
																					.get(p)
																					.getReapirnumber())
																			.doubleValue()
																			- Double
																					.valueOf(((NewRepairReceiptActivity) mContext).newRepairListDataInfos
																							.get(p).getFinishQuantity())
																					.doubleValue()) {
																// Over-limit input is replaced by the remaining
																// quantity, which is repair number minus finished
																// quantity. Example: repair number "10", finished
																// "3", package "4", input "9". Since 9 > 7, c = 7.0,
																// the loose field gets "3.0" (7.0 % 4), the count
																// field gets "7.0", and cacheData stores "7.0".
																// Integer.valueOf parses the repair number here, so
																// it must be a whole number.
																double a = Integer
																		.valueOf(((NewRepairReceiptActivity) mContext).newRepairListDataInfos
																				.get(p)
																				.getReapirnumber())
																		.intValue();
																double b = Double
																		.valueOf(((NewRepairReceiptActivity) mContext).newRepairListDataInfos
																				.get(p)
																				.getFinishQuantity());
																double c = a
																		- b;
																String d = String
																		.valueOf(c);
																viewhold.repairnum
																		.setText(String
																				.valueOf((Double
																						.valueOf(d)
																						.doubleValue() % Integer
																						.valueOf(((NewRepairReceiptActivity) mContext).newRepairListDataInfos
																								.get(p).getMpackage())
																						.intValue())));
																viewhold.repairreceiptnum
																		.setText(d);
																cacheData(d, p);
															} else {
																// Input within the limit is stored as typed. Empty
																// input also reaches this call, and cacheData turns
																// it into zeros for box, loose, count and square.
																cacheData(
																		s.toString(),
																		p);
															}
															// After caching, box and loose are redrawn from the
															// bean rather than computed here. For type-1 rows
															// cacheData stores them as whole-number strings,
															// which new Integer needs; in the example above the
															// fields show "1" and "3". DecimalFormat() uses the
															// default locale's pattern, so large values may gain
															// grouping separators.
															DecimalFormat decimalFormat = new DecimalFormat();
															Integer repairbox = new Integer(
																	((NewRepairReceiptActivity) mContext).newRepairListDataInfos
																			.get(p)
																			.getRepairreceiptbox());
															Integer repaitnut = new Integer(
																	((NewRepairReceiptActivity) mContext).newRepairListDataInfos
																			.get(p)
																			.getRepairnum());
															// Square is count times acreage, shown as the raw
															// Double string; for example, count "7.0" with
															// acreage "2.5" shows "17.5".
															viewhold.mTwoQuantity
																	.setText(String
																			.valueOf(Double
																					.valueOf(((NewRepairReceiptActivity) mContext).newRepairListDataInfos
																							.get(p)
																							.getRepairreceiptnum())
																					.doubleValue()
																					* Double.valueOf(
																							((NewRepairReceiptActivity) mContext).newRepairListDataInfos
																									.get(p).getAcreage())
																							.doubleValue()));
															viewhold.repairreceiptbox
																	.setText(decimalFormat
																			.format(repairbox));
															viewhold.repairnum
																	.setText(decimalFormat
																			.format(repaitnut));
															// Released only on the normal path. The early
															// returns above run only while another caller
															// already holds the lock, and that caller releases
															// it.
															bl_lock = false;

														} else {
															if (bl_lock) {
																return;
															}
															bl_lock = true;

															int p = (Integer) viewHolder.repairreceiptnum
																	.getTag();
															// A lone "." becomes "0." with the cursor at the
															// end. Double.valueOf("0.") is 0.0, so cacheData
															// stores box, loose and square as zero for the row.
															if (s.toString()
																	.trim()
																	.substring(
																			0)
																	.equals(".")) { // 当输入框为.时在前面补0
																String j = "0"
																		+ s;
																viewhold.repairreceiptnum
																		.setText(j);
																viewhold.repairreceiptnum
																		.setSelection(j
																				.length());
																cacheData(j, p);
															} else if (s
																	.toString() != ""
																	&& !s.toString()
																			.equals("")
																	&& Double
																			.valueOf(s
																					.toString())
																			.doubleValue() > Double
																			.valueOf(((NewRepairReceiptActivity) mContext).newRepairListDataInfos
																					.get(p)
																					.getReapirnumber())
																			.doubleValue()
																			- Double
																					.valueOf(((NewRepairReceiptActivity) mContext).newRepairListDataInfos
																							.get(p).getFinishQuantity())
																					.doubleValue()) {
																// Same clamp as the integer path, but done fully in
																// doubles, so the repair number may be fractional.
																// Example: repair number "10", finished "2.5",
																// package "3", input "9": the count field gets "7.5"
																// and the loose field gets "1.5" (7.5 % 3).
																String repairnum = String
																		.valueOf(Double
																				.valueOf(((NewRepairReceiptActivity) mContext).newRepairListDataInfos
																						.get(p)
																						.getReapirnumber())
																				.doubleValue()
																				- Double.valueOf(
																						((NewRepairReceiptActivity) mContext).newRepairListDataInfos
																								.get(p).getFinishQuantity())
																						.doubleValue());
																viewhold.repairreceiptnum
																		.setText(repairnum);
																viewhold.repairnum
																		.setText(String
																				.valueOf((Double
																						.valueOf(repairnum)
																						.doubleValue() % Integer
																						.valueOf(((NewRepairReceiptActivity) mContext).newRepairListDataInfos
																								.get(p).getMpackage())
																						.intValue())));
																cacheData(
																		repairnum,
																		p);
															} else {
																cacheData(
																		s.toString(),
																		p);
															}

															// Rows on this path may hold decimal box and loose
															// strings, such as "1.5" from cacheData's non-type-1
															// branch, so they are parsed as Double. Square is
															// redrawn from the bean's stored square.
															DecimalFormat decimalFormat = new DecimalFormat();
															Double repairbox = new Double(
																	((NewRepairReceiptActivity) mContext).newRepairListDataInfos
																			.get(p)
																			.getRepairreceiptbox());
															Double repaitnut = new Double(
																	((NewRepairReceiptActivity) mContext).newRepairListDataInfos
																			.get(p)
																			.getRepairnum());
															Double mTwoQuantity = new Double(
																	((NewRepairReceiptActivity) mContext).newRepairListDataInfos
																			.get(p)
																			.getSquare());
															viewhold.mTwoQuantity
																	.setText(decimalFormat
																			.format(mTwoQuantity));
															viewhold.repairreceiptbox
																	.setText(decimalFormat
																			.format(repairbox));
															viewhold.repairnum
																	.setText(decimalFormat
																			.format(repaitnut));
															bl_lock = false;
														}
													}

													@Override
													public void onTextChanged(
															CharSequence s,
															int start,
															int before,
															int count) {
														super.onTextChanged(s,
																start, before,
																count);
														// The check reads the field itself, not s. An empty
														// field skips all clean-up, and afterTextChanged
														// then stores zeros.
														if (viewhold.repairreceiptnum
																.getText()
																.toString()
																.equals("")) {
															return;
														}
														// 限制只能输入数字
														if (!Formate(s
																.toString())) {
															// Formate has already shown its toast. Clearing the
															// text re-runs this method on an empty field, which
															// returns at the check above.
															viewhold.repairreceiptnum
																	.setText("");
															return;
														}
														// 限制小数点后最多六位
														if (s.toString()
																.contains(".")) {
															// (length - 1) minus the index of "." counts the
															// digits after the point. Example: "1.1234567" has
															// length 9 with the point at 1, giving 7 > 6, so it
															// is cut to indexOf + 7 = 8 characters, "1.123456",
															// and the cursor moves to the end.
															if ((s.length() - 1)
																	- s.toString()
																			.indexOf(".") > 6) {
																s = s.toString()
																		.subSequence(
																				0,
																				s.toString()
																						.indexOf(
																								".") + 7);
																viewhold.repairreceiptnum
																		.setText(s);
																viewhold.repairreceiptnum
																		.setSelection(s
																				.length());
															}
														}
														if (s.toString().trim()
																.substring(0)
																.equals(".")) {
															s = "0" + s;
															viewhold.repairreceiptnum
																	.setText(s);
															viewhold.repairreceiptnum
																	.setSelection(2);
														}
														// A leading zero may only be followed by a point:
														// "05" becomes "0" with the cursor after it, while
														// "0.5" passes unchanged.
														if (s.toString()
																.startsWith(
																		"0")
																&& s.toString()
																		.trim()
																		.length() > 1) {
															if (!s.toString()
																	.substring(
																			1, 2)
																	.equals(".")) {
																viewhold.repairreceiptnum
																		.setText(s
																				.subSequence(
																						0,
																						1));
																viewhold.repairreceiptnum
																		.setSelection(1);
																return;
															}
														}
													}
												});
							}
						}
					});

			viewhold.repairreceiptbox.setTag(position);// 设置标签用于区分所在listView的item位置
			viewhold.repairreceiptbox
					.setOnFocusChangeListener(new OnFocusChangeListener() {

						@Override
						public void onFocusChange(View v, boolean hasFocus) {
							// Same single-watcher rule as the receipt count: this field's watcher
							// exists only while it has focus.
							viewhold.repairreceiptbox.removeTextChangedListener(viewhold.receiptboxWatcher);
							if (hasFocus) {
								viewhold.repairreceiptbox
										.addTextChangedListener(viewhold.receiptboxWatcher = new CustTextWatch(
												viewhold) {
											@Override
											public void afterTextChanged(
													Editable s,
													ViewHold viewHolder) {
												applyCirculateType((Integer) viewHolder.repairreceiptbox
														.getTag());
												// The box field uses the same split as the count
												// field: type 1 with a package above 1 takes the
												// integer path, and all other rows take the decimal
												// path.
												if (Integer
														.valueOf(((NewRepairReceiptActivity) mContext).newRepairListDataInfos
																.get((Integer) viewHolder.repairreceiptbox.getTag())
																.getMpackage())
														.intValue() > 1
														&& bl_CirculateType == true) {
													viewhold.repairreceiptbox
															.setInputType(InputType.TYPE_CLASS_NUMBER);// 限制输入只能是数字
													if (bl_lock)
														return;
													bl_lock = true;
													int p = (Integer) viewHolder.repairreceiptbox
															.getTag();
													// 当输入框第一个位.则将第一个替换成空
													if (s.toString()
															.trim()
															.substring(0)
															.equals(".")) {
														viewhold.repairreceiptbox
																.setText("");
													} else if (s.toString() != ""
															&& !s.toString()
																	.equals("")
															&& Double
																	.valueOf(s
																			.toString())
																	.doubleValue()
																	* Double.valueOf(((NewRepairReceiptActivity) mContext).newRepairListDataInfos
																			.get(p).getMpackage())
																			.doubleValue() > Double
																	.valueOf(((NewRepairReceiptActivity) mContext).newRepairListDataInfos
																			.get(p)
																			.getReapirnumber())
																	.doubleValue()
																	- Double.valueOf(
																			((NewRepairReceiptActivity) mContext).newRepairListDataInfos
																					.get(p).getFinishQuantity())
																			.doubleValue()) {
														// Here the limit compares boxes × package with the
														// remaining quantity. Example: repair number "10",
														// finished "3", package "4", input "2": 8 > 7, so a
														// = 7.0, count = "1.75", repairnum = "7" and
														// repairbox = ceil(7 / 4) = "2.0". The box field
														// shows "2.0", count shows "7" and loose shows "0",
														// while cacheDataTwo stores "1.75".
														double a = Double
																.valueOf(((NewRepairReceiptActivity) mContext).newRepairListDataInfos
																		.get(p)
																		.getReapirnumber())
																.doubleValue()
																- Double.valueOf(
																		((NewRepairReceiptActivity) mContext).newRepairListDataInfos
																				.get(p)
																				.getFinishQuantity())
																		.doubleValue();
														double b = Integer
																.valueOf(((NewRepairReceiptActivity) mContext).newRepairListDataInfos
																		.get(p)
																		.getMpackage())
																.intValue();

														String count = String
																.valueOf(a / b);
														String repairnum = String
																.valueOf((int) a);
														String repairbox = String
																.valueOf(Math
																		.ceil(Double
																				.valueOf(repairnum)
																				.doubleValue()
																				/ Double.valueOf(
																						((NewRepairReceiptActivity) mContext).newRepairListDataInfos
																								.get(p).getMpackage())
																						.doubleValue()));
														viewhold.repairreceiptbox
																.setText(repairbox);
														viewhold.repairreceiptnum
																.setText(repairnum);
														viewhold.repairnum
																.setText("0");
														cacheDataTwo(count, p);
													} else {
														// Within-limit input is cached as typed. An empty
														// box field makes cacheDataTwo set only the box to
														// "0", leaving count and loose as they were.
														cacheDataTwo(
																s.toString(), p);
													}
													// Count and loose are redrawn from what cacheDataTwo
													// stored. For an in-limit box of "1" with package
													// "4", that gives count "4" and loose "0".
													DecimalFormat decimalFormat = new DecimalFormat();
													Integer repairbox = new Integer(
															((NewRepairReceiptActivity) mContext).newRepairListDataInfos
																	.get(p)
																	.getRepairreceiptnum());
													Integer repaitnut = new Integer(
															((NewRepairReceiptActivity) mContext).newRepairListDataInfos
																	.get(p)
																	.getRepairnum());
													viewhold.repairreceiptnum
															.setText(decimalFormat
																	.format(repairbox));
													viewhold.repairnum
															.setText(decimalFormat
																	.format(repaitnut));
													bl_lock = false;

												} else {

													if (bl_lock) {
														return;
													}
													bl_lock = true;
													int p = (Integer) viewHolder.repairreceiptbox
															.getTag();
													if (s.toString()
															.trim()
															.substring(0)
															.equals(".")) { // 当输入框为.时在前面补0
														String j = "0" + s;
														viewhold.repairreceiptbox
																.setText(j);
														viewhold.repairreceiptbox
																.setSelection(j
																		.length());
														cacheDataTwo(j, p);
													} else if (s.toString() != ""
															&& !s.toString()
																	.equals("")
															&& Double
																	.valueOf(s
																			.toString())
																	.doubleValue()
																	* Double.valueOf(((NewRepairReceiptActivity) mContext).newRepairListDataInfos
																			.get(p)
																			.getMpackage()).doubleValue() > Double
																	.valueOf(((NewRepairReceiptActivity) mContext).newRepairListDataInfos
																			.get(p)
																			.getReapirnumber())
																	.doubleValue()
																	- Double.valueOf(
																			((NewRepairReceiptActivity) mContext).newRepairListDataInfos
																					.get(p).getFinishQuantity())
																			.doubleValue()) {
														// Decimal-path clamp. Example: repair number "10",
														// finished "2.5", package "4", input "3": 12 > 7.5,
														// so e = "1.875", count = "7.5" and j = ceil(7.5 /
														// 4) = "2.0". The fields show box "2.0", count "7.5"
														// and loose "0", square becomes 7.5 × acreage, and
														// cacheDataTwo stores "1.875".
														double a = Double
																.valueOf(((NewRepairReceiptActivity) mContext).newRepairListDataInfos
																		.get(p)
																		.getReapirnumber())
																.doubleValue()
																- Double.valueOf(
																		((NewRepairReceiptActivity) mContext).newRepairListDataInfos
																				.get(p)
																				.getFinishQuantity())
																		.doubleValue();
														double b = Double
																.valueOf(((NewRepairReceiptActivity) mContext).newRepairListDataInfos
																		.get(p)
																		.getMpackage())
																.doubleValue();

														String e = String
																.valueOf(a / b);

														String count = String
																.valueOf(Double
																		.valueOf(((NewRepairReceiptActivity) mContext).newRepairListDataInfos
																				.get(p)
																				.getReapirnumber())
																		.doubleValue()
																		- Double.valueOf(
																				((NewRepairReceiptActivity) mContext).newRepairListDataInfos
																						.get(p)
																						.getFinishQuantity())
																				.doubleValue());

														double mCirculat = Double
																.valueOf(((NewRepairReceiptActivity) mContext).newRepairListDataInfos
																		.get(p)
																		.getMpackage())
																.doubleValue();
														String j = String
																.valueOf(Math
																		.ceil(Double
																				.valueOf(Double
																						.valueOf(count)
																						.doubleValue()
																						/ mCirculat)
																				.doubleValue()));
														viewhold.repairreceiptbox
																.setText(j);
														viewhold.repairreceiptnum
																.setText(count);
														viewhold.repairnum
																.setText("0");
														viewhold.mTwoQuantity
																.setText(String
																		.valueOf(Double
																				.valueOf(count)
																				.doubleValue()
																				* Double.valueOf(
																						((NewRepairReceiptActivity) mContext).newRepairListDataInfos
																								.get(p).getAcreage())
																						.doubleValue()));
														cacheDataTwo(e, p);
													} else {
														cacheDataTwo(
																s.toString(), p);
													}
													// Final redraw: square is recomputed here as stored
													// count × acreage rather than read from the bean,
													// and then count and loose are formatted.
													DecimalFormat decimalFormat = new DecimalFormat();
													Double repairbox = new Double(
															((NewRepairReceiptActivity) mContext).newRepairListDataInfos
																	.get(p)
																	.getRepairreceiptnum());
													Double repaitnut = new Double(
															((NewRepairReceiptActivity) mContext).newRepairListDataInfos
																	.get(p)
																	.getRepairnum());

													Double mTwoQuantity = new Double(
															Double.valueOf(((NewRepairReceiptActivity) mContext).newRepairListDataInfos
																	.get(p)
																	.getRepairreceiptnum())
																	.doubleValue()
																	* Double.valueOf(
																			((NewRepairReceiptActivity) mContext).newRepairListDataInfos
																					.get(p).getAcreage())
																			.doubleValue());
													viewhold.mTwoQuantity
															.setText(decimalFormat
																	.format(mTwoQuantity));
													viewhold.repairreceiptnum
															.setText(decimalFormat
																	.format(repairbox));
													viewhold.repairnum
															.setText(decimalFormat
																	.format(repaitnut));

													bl_lock = false;
												}
											}

											@Override
											public void onTextChanged(
													CharSequence s, int start,
													int before, int count) {
												super.onTextChanged(s, start,
														before, count);
												if (viewhold.repairreceiptbox
														.getText().toString()
														.equals("")) {
													return;
												}
												// 限制只能输入数字
												if (!Formate(s.toString())) {
													viewhold.repairreceiptbox
															.setText("");
													return;
												}
												// 限制小数点后最多六位
												if (s.toString().contains(".")) {
													if ((s.length() - 1)
															- s.toString()
																	.indexOf(".") > 6) {
														s = s.toString()
																.subSequence(
																		0,
																		s.toString()
																				.indexOf(
																						".") + 7);
														viewhold.repairreceiptbox
																.setText(s);
														viewhold.repairreceiptbox
																.setSelection(s
																		.length());
													}
												}
												if (s.toString().trim()
														.substring(0)
														.equals(".")) {
													s = "0" + s;
													viewhold.repairreceiptbox
															.setText(s);
													viewhold.repairreceiptbox
															.setSelection(2);
												}

												if (s.toString().startsWith(
														"0")
														&& s.toString().trim()
																.length() > 1) {
													if (!s.toString()
															.substring(1, 2)
															.equals(".")) {
														viewhold.repairreceiptbox
																.setText(s.subSequence(
																		0, 1));
														viewhold.repairreceiptbox
																.setSelection(1);
														return;
													}
												}
												Double.valueOf(viewhold.repairreceiptbox
														.getText().toString());
											}
										});
							}
						}
					});

			viewhold.repairnum.setTag(position);// 设置标签用于区分所在listView的item位置
			viewhold.repairnum
					.setOnFocusChangeListener(new OnFocusChangeListener() {

						@Override
						public void onFocusChange(View v, boolean hasFocus) {
							// Same focus-bound watcher pattern as the other numeric fields, keyed
							// on this field's own tag.
							viewhold.repairnum.removeTextChangedListener(viewhold.numWatcher);
							if (hasFocus) {
								viewhold.repairnum
										.addTextChangedListener(viewhold.numWatcher = new CustTextWatch(
												viewhold) {
											@Override
											public void afterTextChanged(
													Editable s,
													ViewHold viewHolder) {
												applyCirculateType((Integer) viewHolder.repairnum
														.getTag());
												if (Integer
														.valueOf(((NewRepairReceiptActivity) mContext).newRepairListDataInfos
																.get((Integer) viewHolder.repairnum.getTag())
																.getMpackage())
														.intValue() > 1
														&& bl_CirculateType == true) {
													viewhold.repairnum
															.setInputType(InputType.TYPE_CLASS_NUMBER);// 限制输入只能是数字
													if (bl_lock)
														return;
													bl_lock = true;
													int p = (Integer) viewHolder.repairnum
															.getTag();
													// 当输入框第一个位.则将第一个替换成空
													if (s.toString()
															.trim()
															.substring(0)
															.equals(".")) {
														viewhold.repairnum
																.setText("");
													} else if (s.toString() != ""
															&& !s.toString()
																	.equals("")
															&& Double
																	.valueOf(s
																			.toString())
																	.doubleValue() > Double
																	.valueOf(((NewRepairReceiptActivity) mContext).newRepairListDataInfos
																			.get(p)
																			.getMpackage())
																	.doubleValue()) {// 当输入大于包装数
														// A loose value above one package first resets the
														// field to "0", and the inner test then rewrites the
														// field. This path calls no cache method, so the
														// bean keeps its previous loose and count values.
														viewhold.repairnum
																.setText("0");
														if (Double
																.valueOf(s.toString())
																.doubleValue() > Double
																.valueOf(((NewRepairReceiptActivity) mContext).newRepairListDataInfos
																		.get(p)
																		.getReapirnumber())
																.doubleValue()
																&& Double
																		.valueOf(s
																				.toString())
																		.doubleValue() < Double
																		.valueOf(((NewRepairReceiptActivity) mContext).newRepairListDataInfos
																				.get(p)
																				.getMpackage())
																		.doubleValue()) {
															viewhold.repairnum
																	.setText(((NewRepairReceiptActivity) mContext).newRepairListDataInfos
																			.get(p)
																			.getReapirnumber());
														} else {
															viewhold.repairnum
																	.setText(s);
														}
													} else {
														// In-range input goes to cacheDatatwo, which adds it
														// to the stored count. Example: count "8", input
														// "3", package "4": the stored count becomes "11"
														// and loose becomes "3".
														cacheDatatwo(
																s.toString(), p);
													}
													// Count and box are redrawn from the bean. The box
													// shown is whatever cacheData or cacheDataTwo stored
													// earlier, because cacheDatatwo never changes it.
													DecimalFormat decimalFormat = new DecimalFormat();
													Double repairbox = new Double(
															((NewRepairReceiptActivity) mContext).newRepairListDataInfos
																	.get(p)
																	.getRepairreceiptnum());
													Double repaitnut = new Double(
															((NewRepairReceiptActivity) mContext).newRepairListDataInfos
																	.get(p)
																	.getRepairreceiptbox());
													viewhold.repairreceiptnum
															.setText(decimalFormat
																	.format(repairbox));
													viewhold.repairreceiptbox
															.setText(decimalFormat
																	.format(repaitnut));
													viewhold.mTwoQuantity
															.setText(String
																	.valueOf(Double
																			.valueOf(((NewRepairReceiptActivity) mContext).newRepairListDataInfos
																					.get(p)
																					.getRepairreceiptnum())
																			.doubleValue()
																			* Double.valueOf(
																					((NewRepairReceiptActivity) mContext).newRepairListDataInfos
																							.get(p)
																							.getAcreage())
																					.doubleValue()));
													bl_lock = false;

												} else {
													if (bl_lock) {
														return;
													}
													bl_lock = true;
													int p = (Integer) viewHolder.repairnum
															.getTag();
													if (s.toString()
															.trim()
															.substring(0)
															.equals(".")) { // 当输入框为.时在前面补0
														String j = "0" + s;
														viewhold.repairnum
																.setText(j);
														viewhold.repairnum
																.setSelection(j
																		.length());
														cacheDatatwo(j, p);
													} else if (Double
															.valueOf(((NewRepairReceiptActivity) mContext).newRepairListDataInfos
																	.get(p)
																	.getMpackage())
															.doubleValue() > Double
															.valueOf(((NewRepairReceiptActivity) mContext).newRepairListDataInfos
																	.get(p)
																	.getReapirnumber())
															.doubleValue()
															- Double.valueOf(
																	((NewRepairReceiptActivity) mContext).newRepairListDataInfos
																			.get(p)
																			.getFinishQuantity())
																	.doubleValue()) { // 当剩余可维修数量小于包装数
														// When less than one package remains, the loose
														// value is capped by the remaining quantity.
														// Example: repair number "10", finished "8", package
														// "4": 4 > 2, so input "3" resets the field to "0"
														// and input "1" is cached.
														if (Double
																.valueOf(s.toString())
																.doubleValue() > Double
																.valueOf(((NewRepairReceiptActivity) mContext).newRepairListDataInfos
																		.get(p)
																		.getReapirnumber())
																.doubleValue()
																- Double.valueOf(
																		((NewRepairReceiptActivity) mContext).newRepairListDataInfos
																				.get(p)
																				.getFinishQuantity())
																		.doubleValue()) {
															viewhold.repairnum
																	.setText("0");
														} else {
															String j = s.toString();
															cacheDatatwo(j, p);
														}

													} else if (s.toString() != ""
															&& !s.equals("")
															&& s != null
															&& !(Double
																	.valueOf(s.toString())
																	.doubleValue() > Double
																	.valueOf(((NewRepairReceiptActivity) mContext).newRepairListDataInfos
																			.get(p)
																			.getReapirnumber())
																	.doubleValue()
																	- Double.valueOf(
																			((NewRepairReceiptActivity) mContext).newRepairListDataInfos
																					.get(p)
																					.getFinishQuantity())
																			.doubleValue())) {
														// Otherwise, input within the remaining quantity is
														// capped by the package instead. Example: remaining
														// 7 and package 4: input "5" resets the field to
														// "0", while input "3" is cached.
														if (Double
																.valueOf(s.toString())
																.doubleValue() > Double
																.valueOf(((NewRepairReceiptActivity) mContext).newRepairListDataInfos
																		.get(p)
																		.getMpackage())
																.doubleValue()) {
															viewhold.repairnum
																	.setText("0");
														} else {
															String j = s == null ? "0"
																	: s.toString();
															cacheDatatwo(j, p);
														}
													} else {
														// What reaches here is input above the remaining
														// quantity while at least a full package still
														// remains, and it is cached as typed.
														cacheDatatwo(
																s.toString(), p);
													}
													DecimalFormat decimalFormat = new DecimalFormat();
													Double repairbox = new Double(
															((NewRepairReceiptActivity) mContext).newRepairListDataInfos
																	.get(p)
																	.getRepairreceiptnum());
													Double repaitnut = new Double(
															((NewRepairReceiptActivity) mContext).newRepairListDataInfos
																	.get(p)
																	.getRepairreceiptbox());
													Double mTwoQuantity = new Double(
															(Double.valueOf(((NewRepairReceiptActivity) mContext).newRepairListDataInfos
																	.get(p)
																	.getRepairreceiptnum())
																	.doubleValue())
																	* (Double.valueOf(
																			((NewRepairReceiptActivity) mContext).newRepairListDataInfos
																					.get(p).getAcreage())
																			.doubleValue()));
													viewhold.repairreceiptnum
															.setText(decimalFormat
																	.format(repairbox));
													viewhold.repairreceiptbox
															.setText(decimalFormat
																	.format(repaitnut));
													viewhold.mTwoQuantity
															.setText(decimalFormat
																	.format(mTwoQuantity));
													bl_lock = false;
												}

											}

											@Override
											public void onTextChanged(
													CharSequence s, int start,
													int before, int count) {
												super.onTextChanged(s, start,
														before, count);
												if (viewhold.repairnum
														.getText().toString()
														.equals("")) {
													return;
												}
												// 限制只能输入数字
												if (!Formate(s.toString())) {
													viewhold.repairnum
															.setText("");
													return;
												}
												// 限制小数点后最多六位
												if (s.toString().contains(".")) {
													if ((s.length() - 1)
															- s.toString()
																	.indexOf(".") > 6) {
														s = s.toString()
																.subSequence(
																		0,
																		s.toString()
																				.indexOf(
																						".") + 7);
														viewhold.repairnum
																.setText(s);
														viewhold.repairnum
																.setSelection(s
																		.length());
													}
												}
												if (s.toString().trim()
														.substring(0)
														.equals(".")) {
													s = "0" + s;
													viewhold.repairnum
															.setText(s);
													viewhold.repairnum
															.setSelection(2);
												}
												if (s.toString().startsWith(
														"0")
														&& s.toString().trim()
																.length() > 1) {
													if (!s.toString()
															.substring(1, 2)
															.equals(".")) {
														viewhold.repairnum
																.setText(s.subSequence(
																		0, 1));
														viewhold.repairnum
																.setSelection(1);
														return;
													}
												}

											}
										});
							}
						}
					});

			viewhold.repairremark.setTag(position);// 设置标签用于区分所在listView的item位置
			viewhold.repairremark
					.setOnFocusChangeListener(new OnFocusChangeListener() {

						@Override
						public void onFocusChange(View v, boolean hasFocus) {

							// The remark watcher follows the same focus rule and writes every
							// change straight to the bean without checking the lock. A getView
							// setText on the remark while this field has focus therefore rewrites
							// that remark into the row the view now shows.
							viewhold.repairremark.removeTextChangedListener(viewhold.remarkWatcher);
							if (hasFocus) {
								viewhold.repairremark
										.addTextChangedListener(viewhold.remarkWatcher = new CustTextWatch(
												viewhold) {
											@Override
											public void afterTextChanged(
													Editable s, ViewHold hold) {
												int p = (Integer) hold.repairremark
														.getTag();
												cacheDataone(s.toString(), p);
											}

											@Override
											public void onTextChanged(
													CharSequence s, int start,
													int before, int count) {
												super.onTextChanged(s, start,
														before, count);
											}
										});
							}
						}
					});

			// The holder is stored on the row view so that a recycled view can be recognised in
			// the else branch.
			convertView.setTag(viewhold);

		} else {
			viewhold = (ViewHold) convertView.getTag();

			// Re-tagging must happen before any setText below, because a watcher still attached to
			// a focused field reads these tags when its text changes.
			viewhold.repairreceiptnum.setTag(position);
			viewhold.repairreceiptbox.setTag(position);
			viewhold.repairnum.setTag(position);
			viewhold.repairremark.setTag(position);
		}
		// This local bean shadows the field of the same name, so binding never changes which row
		// the cacheData methods last loaded.
		NewRepairListDataInfo bean = ((NewRepairReceiptActivity) mContext).newRepairListDataInfos
				.get(position);
		finish = bean.isFinish();
		finishtwo = bean.isFinishTwo();
		viewhold.repaironlycode.setText(bean.getRepaironlycode());
		viewhold.goodsnumber.setText(bean.getGoodcode());
		viewhold.brand.setText(bean.getBrand());
		viewhold.mpackage.setText(bean.getMpackage());
		viewhold.reapirnumber.setText(bean.getReapirnumber());
		viewhold.FinishQuantity.setText(bean.getFinishQuantity());
		viewhold.repairremark.setText(bean.getRepairremark());
		viewhold.AcreageQuantity.setText(bean.getAcreage());
		viewhold.tvGoodsName.setText(bean.getGoodsName());
		// Binding holds the lock so that, if one of this view's fields still has focus and a
		// watcher, its afterTextChanged returns before writing anything.
		bl_lock = true;
		viewhold.repairreceiptnum.setEnabled(true);
		// These four setText calls are repeated in the final else branch below, and the finish
		// branches replace them.
		viewhold.repairnum.setText(bean.getRepairnum());
		viewhold.repairreceiptnum.setText(bean.getRepairreceiptnum());
		viewhold.repairreceiptbox.setText(bean.getRepairreceiptbox());
		viewhold.mTwoQuantity.setText(bean.getSquare());

		CirculateType = bean.getCirculateType();
		// Sets bl_CirculateType for the bound row; case 3 is the only case in this switch that
		// also disables fields.
		switch (CirculateType) {
		case 1:
			bl_CirculateType = true;
			break;
		case 2:
			bl_CirculateType = false;
			break;
		case 3:
			bl_CirculateType = false;
			viewhold.repairreceiptbox.setEnabled(false);
			viewhold.repairnum.setEnabled(false);
			break;
		}

		// Box and loose fields are disabled for every row after the switch, whatever the type. The
		// count field is enabled again below except on finishtwo rows, and the remark field is
		// never disabled.
		viewhold.repairreceiptbox.setEnabled(false);
		viewhold.repairnum.setEnabled(false);

		// A finish row shows its saved Two-suffixed values and copies the shown texts into the
		// bean's plain count, box, loose and remark fields. Its Two square is only displayed, not
		// copied.
		if (finish) {
			viewhold.repairreceiptnum.setEnabled(true);
			viewhold.repairnum.setText(bean.getRepairnumTwo());
			viewhold.repairreceiptnum.setText(bean.getRepairreceiptnumTwo());
			viewhold.repairreceiptbox.setText(bean.getRepairreceiptboxTwo());
			viewhold.mTwoQuantity.setText(bean.getSquareTwo());

			bean.setRepairreceiptnum(viewhold.repairreceiptnum.getText()
					.toString());
			bean.setRepairreceiptbox(viewhold.repairreceiptbox.getText()
					.toString());
			bean.setRepairnum(viewhold.repairnum.getText().toString());
			bean.setRepairremark(viewhold.repairremark.getText().toString());
			((NewRepairReceiptActivity) mContext).newRepairListDataInfos.set(
					position, bean);
		} else if (finishtwo) {
			// A finishtwo row is locked at zero: all three numeric fields are disabled and zeroed
			// in both the view and the bean, and only the remark keeps its text.
			viewhold.repairreceiptnum.setEnabled(false);
			viewhold.repairreceiptbox.setEnabled(false);
			viewhold.repairnum.setEnabled(false);
			viewhold.repairreceiptnum.setText("0");
			viewhold.repairreceiptbox.setText("0");
			viewhold.repairnum.setText("0");
			viewhold.mTwoQuantity.setText("0");
			bean.setRepairreceiptnum("0");
			bean.setRepairreceiptbox("0");
			bean.setRepairnum("0");
			bean.setRepairremark(viewhold.repairremark.getText().toString());
			((NewRepairReceiptActivity) mContext).newRepairListDataInfos.set(
					position, bean);
		} else {
			// Any other row shows its current bean values with the count field editable.
			viewhold.repairreceiptnum.setEnabled(true);
			viewhold.repairnum.setText(bean.getRepairnum());
			viewhold.repairreceiptnum.setText(bean.getRepairreceiptnum());
			viewhold.repairreceiptbox.setText(bean.getRepairreceiptbox());
			viewhold.mTwoQuantity.setText(bean.getSquare());
		}
		// Released only after all binding setText calls, so none of them reaches a watcher's
		// caching code.
		bl_lock = false;

		return convertView;
	}

	/**
	 * Passes the holder captured at creation to the two-argument afterTextChanged, so each handler
	 * works on the row view it was attached to. beforeTextChanged and onTextChanged are empty, so
	 * the subclasses' super.onTextChanged calls do nothing.
	 */
	private abstract class CustTextWatch implements TextWatcher {

		private ViewHold mViewHolder;

		public CustTextWatch(ViewHold holder) {
			mViewHolder = holder;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			afterTextChanged(s, mViewHolder);
		}

		public abstract void afterTextChanged(Editable s,
				NewRepairLoadDataAdapter.ViewHold holder);
	}

	/**
	 * Stores a typed piece count for the row and derives box and loose from the package size. On
	 * type-1 rows, box is the whole number of packages and loose is the remainder: count "7.0"
	 * with package "4" gives box "1" (1.75 truncated) and loose "3". Otherwise, box is the plain
	 * quotient and loose is count − quotient × package, close to zero: count "6" gives box "1.5"
	 * and loose "0.0".
	 */
	void cacheData(String count, int position) {
		if (position > ((NewRepairReceiptActivity) mContext).newRepairListDataInfos
				.size())
			return;
		bean = ((NewRepairReceiptActivity) mContext).newRepairListDataInfos
				.get(position);
		// An empty count zeroes box, loose, count and square without touching the finish flags.
		if (!count.equals(null) && !count.equals("")) {
			if (bl_CirculateType == true) { // 当数据为循环换件时
				Double jj = Double.valueOf(count)
						/ Integer
								.valueOf(((NewRepairReceiptActivity) mContext).newRepairListDataInfos
										.get(position).getMpackage())
								.intValue();
				Double qq = Double.valueOf(count)
						% Integer
								.valueOf(((NewRepairReceiptActivity) mContext).newRepairListDataInfos
										.get(position).getMpackage())
								.intValue();
				// Any nonzero quotient not above 1 is stored as one box, so count "2" with package
				// "4" gives box 1. The clamp runs after qq was computed, so it changes only the
				// stored box, never loose.
				if (!(jj > 1) && jj != 0) {
					jj = 1D;
				}

				bean.setSquare(String.valueOf(Double.valueOf(count)
						.doubleValue()
						* Double.valueOf(
								((NewRepairReceiptActivity) mContext).newRepairListDataInfos
										.get(position).getAcreage())
								.doubleValue()));
				bean.setRepairreceiptnum(count);
				bean.setRepairreceiptbox(String.valueOf(jj.intValue()));
				bean.setRepairnum(String.valueOf(qq.intValue()));
				// Caching a type-1 edit clears only finish; the else branch below also clears
				// finishTwo.
				bean.setFinish(false);
			} else {

				Double jj = Double.valueOf(count)
						/ Integer
								.valueOf(((NewRepairReceiptActivity) mContext).newRepairListDataInfos
										.get(position).getMpackage())
								.intValue();
				Double qq = Double.valueOf(count)
						- jj
						* Integer
								.valueOf(((NewRepairReceiptActivity) mContext).newRepairListDataInfos
										.get(position).getMpackage())
								.intValue();
				if (!(jj > 1) && jj != 0) {
					jj = 1D;
				}

				bean.setSquare(String.valueOf(Double.valueOf(count)
						.doubleValue()
						* Double.valueOf(
								((NewRepairReceiptActivity) mContext).newRepairListDataInfos
										.get(position).getAcreage())
								.doubleValue()));
				bean.setRepairreceiptnum(count);
				bean.setRepairreceiptbox(String.valueOf(jj));
				bean.setRepairnum(String.valueOf(qq));
				bean.setFinish(false);
				bean.setFinishTwo(false);
			}
		} else {
			bean.setRepairreceiptbox("0");
			bean.setRepairnum("0");
			bean.setRepairreceiptnum("0");
			bean.setSquare("0");
		}
		((NewRepairReceiptActivity) mContext).newRepairListDataInfos.set(
				position, bean);
	}

	/**
	 * Stores a typed box count and derives the piece count as box × package. qq subtracts that
	 * same product from itself, so the stored loose count is 0. Example: box "1.75" with package
	 * "4" gives 7 pieces, stored as "7" on type-1 rows and "7.0" otherwise; square is pieces ×
	 * acreage. A nonzero box not above 1 is stored as "1" or "1.0", after pieces were computed
	 * from the unclamped value.
	 */
	void cacheDataTwo(String count, int position) {
		if (position > ((NewRepairReceiptActivity) mContext).newRepairListDataInfos
				.size())
			return;
		bean = ((NewRepairReceiptActivity) mContext).newRepairListDataInfos
				.get(position);
		if (!count.equals(null) && !count.equals("")) {
			if (bl_CirculateType == true) { // 当数据为循环换件时

				Double jj = Double.valueOf(count)
						* Integer
								.valueOf(((NewRepairReceiptActivity) mContext).newRepairListDataInfos
										.get(position).getMpackage())
								.intValue();

				Double qq = jj
						- Double.valueOf(count)
						* Integer
								.valueOf(((NewRepairReceiptActivity) mContext).newRepairListDataInfos
										.get(position).getMpackage())
								.intValue();

				if (!(Double.valueOf(count) > 1) && Double.valueOf(count) != 0) {
					count = "1";
				}

				bean.setSquare(String.valueOf(jj.doubleValue()
						* Double.valueOf(
								((NewRepairReceiptActivity) mContext).newRepairListDataInfos
										.get(position).getAcreage())
								.doubleValue()));
				bean.setRepairreceiptbox(count);
				bean.setRepairreceiptnum(String.valueOf(jj.intValue()));
				bean.setRepairnum(String.valueOf(qq.intValue()));
			} else {
				Double jj = Double.valueOf(count)
						* Integer
								.valueOf(((NewRepairReceiptActivity) mContext).newRepairListDataInfos
										.get(position).getMpackage())
								.intValue();
				Double qq = jj
						- Double.valueOf(count)
						* Integer
								.valueOf(((NewRepairReceiptActivity) mContext).newRepairListDataInfos
										.get(position).getMpackage())
								.intValue();
				if (!(Double.valueOf(count) > 1) && Double.valueOf(count) != 0) {
					count = "1.0";
				}

				bean.setSquare(String.valueOf(jj.doubleValue()
						* Double.valueOf(
								((NewRepairReceiptActivity) mContext).newRepairListDataInfos
										.get(position).getAcreage())
								.doubleValue()));
				bean.setRepairreceiptbox(count);
				bean.setRepairreceiptnum(String.valueOf(jj));
				bean.setRepairnum(String.valueOf(qq));
			}
		} else {
			// An empty box count sets only the box to "0"; count, loose and square keep their
			// earlier values.
			bean.setRepairreceiptbox("0");
		}

		((NewRepairReceiptActivity) mContext).newRepairListDataInfos.set(
				position, bean);
	}

	/**
	 * Adds a typed loose count to the stored piece count, so repeated edits accumulate. On type-1
	 * rows, a loose count above the package stores zeros for count, loose and square; otherwise
	 * count becomes stored count + loose, truncated to an int ("8" + "3" gives "11"). On other
	 * rows, a loose count equal to the package is zeroed and count becomes "0.0"; any other value
	 * is added without truncation, giving "11.0".
	 */
	void cacheDatatwo(String count, int position) {
		if (position > ((NewRepairReceiptActivity) mContext).newRepairListDataInfos
				.size())
			return;
		bean = ((NewRepairReceiptActivity) mContext).newRepairListDataInfos
				.get(position);
		if (!count.equals(null) && !count.equals("")) {
			if (bl_CirculateType == true) { // 当数据为循环换件时

				Double boxcount = 0D;
				if (Double.valueOf(count) > Double
						.valueOf(((NewRepairReceiptActivity) mContext).newRepairListDataInfos
								.get(position).getMpackage())) {
					count = "0";
				} else {
					boxcount = Double
							.valueOf(((NewRepairReceiptActivity) mContext).newRepairListDataInfos
									.get(position).getRepairreceiptnum())
							+ Double.valueOf(count);

				}

				bean.setSquare(String.valueOf(boxcount.doubleValue()
						* Double.valueOf(
								((NewRepairReceiptActivity) mContext).newRepairListDataInfos
										.get(position).getAcreage())
								.doubleValue()));

				bean.setRepairreceiptnum(String.valueOf(boxcount.intValue()));
				bean.setRepairnum(count);

			} else {
				Double boxcount = 0D;
				if (Double.valueOf(count).doubleValue() == Double
						.valueOf(((NewRepairReceiptActivity) mContext).newRepairListDataInfos
								.get(position).getMpackage()).doubleValue()) {
					count = "0";
					bean.setRepairnum("0");

				} else {
					boxcount = Double
							.valueOf(((NewRepairReceiptActivity) mContext).newRepairListDataInfos
									.get(position).getRepairreceiptnum())
							+ Double.valueOf(count);

				}

				bean.setSquare(String.valueOf(boxcount.doubleValue()
						* Double.valueOf(
								((NewRepairReceiptActivity) mContext).newRepairListDataInfos
										.get(position).getAcreage())
								.doubleValue()));
				bean.setRepairreceiptnum(String.valueOf(boxcount));
				bean.setRepairnum(count);

			}
		} else {
			// An empty loose count sets only loose to "0", leaving count and square as they were.
			bean.setRepairnum("0");
		}
		((NewRepairReceiptActivity) mContext).newRepairListDataInfos.set(
				position, bean);
	}

	/**
	 * 备注
	 * */
	void cacheDataone(String count, int position) {
		// Writes the remark text to the row; unlike the numeric caches, it changes no other field
		// of the bean.
		if (position > ((NewRepairReceiptActivity) mContext).newRepairListDataInfos
				.size())
			return;
		bean = ((NewRepairReceiptActivity) mContext).newRepairListDataInfos
				.get(position);
		bean.setRepairremark(count);
		((NewRepairReceiptActivity) mContext).newRepairListDataInfos.set(
				position, bean);

	}

	/**
	 * Holds the row widgets plus the watcher currently attached to each editable field. Keeping
	 * the watcher lets the focus listeners remove exactly that instance before adding a new one.
	 */
	public class ViewHold {
		private TextView repaironlycode;// 唯一码控件
		private TextView goodsnumber;
		private TextView brand;
		private TextView mpackage;
		private TextView reapirnumber;
		// 可维修控件
		private EditText repairreceiptnum;
		private EditText repairnum;
		private EditText repairreceiptbox;
		private TextView FinishQuantity;
		private EditText repairremark;
		private TextView mTwoQuantity;
		private TextView AcreageQuantity;
		private TextView tvGoodsName;
		private TextWatcher receiptnumWatcher;
		private TextWatcher receiptboxWatcher;
		private TextWatcher numWatcher;
		private TextWatcher remarkWatcher;
	}
}
