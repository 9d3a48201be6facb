/*
 * Backs a ListView of install-receipt rows. Each row shows product and quantity details and lets
 * the user pick a state and a paving style and type a receipt quantity and a remark. Typed text is
 * written straight back into the list items through text watchers, which find their row from a
 * position tag kept on each EditText. State and paving-style choices open a dialog fed by shared
 * static lists in Comment. If no paving styles are cached yet, they are fetched on a background
 * HandlerThread and the reply is handed to handlerPay. While the delay flag is set, input is
 * blocked and quantities are forced to zero.
 */
package com.tortenia.ibosshj.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.constant.Comment;
import com.tortenia.ibosshj.model.NewInstallReceiptInfo;
import com.tortenia.ibosshj.model.StateInfo;
import com.tortenia.ibosshj.net.AsyncHttpCilentUtil;
import com.tortenia.ibosshj.net.AsyncHttpClient;
import com.tortenia.ibosshj.utils.AlertAnimateUtil;
import com.tortenia.ibosshj.utils.ProcessDialogUtils;
import com.tortenia.ibosshj.utils.StringUtils;
import com.tortenia.ibosshj.utils.ToastUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class NewInstallReceiptAdapter extends BaseAdapter {
	/**
	 * getView and the text watchers change these items in place, so whoever passed the list sees
	 * the edits; the list must not be null, or getCount throws.
	 */
	public List<NewInstallReceiptInfo> mList;
	/**
	 * The user code and the credential fields below are read once in the constructor, so later
	 * changes to the "user" preferences are not picked up by an existing adapter.
	 */
	public String userCode = "";
	private SharedPreferences preferences;
	private String strIP = "", serverAddressPort = "";
	private AsyncHttpClient client;
	private String accountCode = "", password = "", sessionKey = "";
	private Context mContext;
	public NewInstallReceiptInfo bean;
	/**
	 * When true, taps on state and paving style do nothing and getView disables both fields and
	 * zeroes the quantities.
	 */
	private boolean _isDelay = false;
	/**
	 * Shown code only stores and returns this flag; nothing here reads it.
	 */
	private boolean isLastFlg = false;

	public NewInstallReceiptAdapter(Context context, List<NewInstallReceiptInfo> list) {
		this.mContext = context;
		this.mList = list;
		preferences = mContext.getSharedPreferences("user", Context.MODE_PRIVATE);
		userCode = preferences.getString("UserCode", "");
		accountCode = preferences.getString("AccountCode", "");
		password = preferences.getString("UserPassword", "");
		sessionKey = preferences.getString("SessionKey", "");
		strIP = preferences.getString("ServerAddressIp", "");
		serverAddressPort = preferences.getString("ServerAddressPort", "");
		// Shared HTTP client used by paveStyleRunnable to post the paving-style request.
		client = AsyncHttpCilentUtil.getInstance(mContext);
	}

	public List<NewInstallReceiptInfo> getmList() {
		return mList;
	}

	public void setmList(List<NewInstallReceiptInfo> mList) {
		this.mList = mList;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	/**
	 * Rows only change on their next getView, for example after refeshNotifyDataSetChanged.
	 */
	public void setDelay(boolean isDelay) {
		_isDelay = isDelay;
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the row index, so ids do not stay with an item when the list is
		// reordered.
		return position;
	}

	/*
	 * 判断是否为数字
	 */
	public boolean Formate(String str) {
		// Returns true only when the text parses as a double. Null or empty returns false without
		// a toast, while text that does not parse shows a toast and returns false. For example
		// "12." and ".5" pass, but "." alone throws, which is why the quantity watcher lets a lone
		// "." through before calling this.
		try {
			if ((str == null) || (str.length() == 0)) {
				return false;
			} else {
				Double.valueOf(str);
				return true;
			}
		} catch (Exception e) {
			ToastUtil.showShortToast(mContext, "数字格式错误，请重新输入");
		}
		return false;
	}

	public boolean isLastFlg() {
		return isLastFlg;
	}

	public void setLastFlg(boolean isLastFlg) {
		this.isLastFlg = isLastFlg;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Holder pattern: the views and listeners are created only for a fresh row, and recycled
		// rows reuse them.
		final ViewHold viewhold;
		if (convertView == null) {
			viewhold = new ViewHold();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.new_install_receipt_item, null);
			viewhold.productCode = (TextView) convertView.findViewById(R.id.ProductCode);
			viewhold.commodityName = (TextView) convertView.findViewById(R.id.tv_commodity_name);
			viewhold.installQuantity = (TextView) convertView.findViewById(R.id.InstallQuantity);
			viewhold.installOkQuantity = (TextView) convertView.findViewById(R.id.InstallOkQuantity);
			viewhold.installUnitName = (TextView) convertView.findViewById(R.id.installUnitName);
			viewhold.ppackage = (TextView) convertView.findViewById(R.id.pPackage);

			viewhold.state = (TextView) convertView.findViewById(R.id.receipstate);
			viewhold.paveStyle = (TextView) convertView.findViewById(R.id.paveStyle);
			viewhold.receiptQuantity = (EditText) convertView.findViewById(R.id.ReceiptQuantity);
			viewhold.receipremark = (EditText) convertView.findViewById(R.id.receipremark);
			viewhold.receiptBox = (TextView) convertView.findViewById(R.id.ReceiptBox);
			viewhold.receiptPiece = (TextView) convertView.findViewById(R.id.ReceiptPiece);
			viewhold.mm = (TextView) convertView.findViewById(R.id.tv_square);

			// The watcher is attached once per view, so this tag, not the captured position, tells
			// it which item to write to. It is refreshed on reuse in the else branch.
			viewhold.receiptQuantity.setTag(position);
			viewhold.receiptQuantity.addTextChangedListener(new CustTextWatch(viewhold) {
				@Override
				public void afterTextChanged(Editable paramEditable, ViewHold viewhold) {
					// The tag is an Integer and is unboxed here; cacheData then ignores positions
					// past the list end.
					int selectedPosition = (int) viewhold.receiptQuantity.getTag();
					cacheData(paramEditable.toString(), selectedPosition);
				}

				@Override
				public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
					super.onTextChanged(paramCharSequence, paramInt1, paramInt2, paramInt3);
					// Empty text is left alone here, but afterTextChanged still caches "" for the
					// row.
					if (viewhold.receiptQuantity.getText().toString().equals("")) {
						return;
					}

					// A lone "." is allowed so a decimal can be started; any other text that does
					// not parse clears the field. That setText fires this watcher again with the
					// new text.
					if (!paramCharSequence.toString().trim().equals(".") && !Formate(paramCharSequence.toString())) {
						viewhold.receiptQuantity.setText("");
						return;
					}
					if (paramCharSequence.toString().contains(".")) {
						// Keeps at most six decimals. For "1.1234567" the length is 9 and the dot
						// is at 1, so 9 - 1 - 1 = 7 > 6, and the text is cut to subSequence(0, 8)
						// = "1.123456".
						if (paramCharSequence.length() - 1 - paramCharSequence.toString().indexOf(".") > 6) {
							paramCharSequence = paramCharSequence.toString().subSequence(0,
									paramCharSequence.toString().indexOf(".") + 6 + 1);
							viewhold.receiptQuantity.setText(paramCharSequence);
							viewhold.receiptQuantity.setSelection(paramCharSequence.length());
						}
					}
					// A lone "." becomes "0." with the cursor moved to the end; substring(0) is
					// the whole string.
					if (paramCharSequence.toString().trim().substring(0).equals(".")) {
						paramCharSequence = "0" + paramCharSequence;
						viewhold.receiptQuantity.setText(paramCharSequence);
						viewhold.receiptQuantity.setSelection(paramCharSequence.length());
					}
					// A leading zero must be followed by a dot. "05" is cut back to "0", while
					// "0.5" passes.
					if (paramCharSequence.toString().startsWith("0")
							&& paramCharSequence.toString().trim().length() > 1) {

						if (!paramCharSequence.toString().substring(1, 2).equals(".")) {
							viewhold.receiptQuantity.setText(paramCharSequence.subSequence(0, 1));
							viewhold.receiptQuantity.setSelection(1);
							return;
						}
					}
				}
			});

			// Same position-tag scheme as the quantity field, refreshed when the row is reused.
			viewhold.receipremark.setTag(position);
			viewhold.receipremark.addTextChangedListener(new CustTextWatch(viewhold) {
				@Override
				public void afterTextChanged(Editable paramEditable, ViewHold viewhold) {
					int selectedPosition = (int) viewhold.receipremark.getTag();
					cacheDataRemark(paramEditable.toString(), selectedPosition);
				}
			});

			viewhold.state.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View paramView) {
					// Blocked while delayed, so the state cannot change while the quantities are
					// forced to zero.
					if (_isDelay) {
						return;
					}
					// 给状态列表赋初始值
					if (Comment.readStateInfos == null || Comment.readStateInfos.size() == 0) {
						// Seeds the shared state list once, with ids 1 and 5 at indexes 0 and 1;
						// getView relies on this order when it reads readStateInfos.get(0) and
						// get(1).
						String[] names = new String[] { "完成", "再安装" };// 1：完成（默认）；5：再安装。
						Integer[] status = new Integer[] { 1, 5 };
						Comment.readStateInfos = new ArrayList<>();
						for (int i = 0; i < names.length; i++) {
							StateInfo stateInfo = new StateInfo();
							stateInfo.setState(names[i]);
							stateInfo.setStateid(status[i]);
							Comment.readStateInfos.add(stateInfo);
						}
					}
					// Uses the quantity field's tag as the row position, since this listener is
					// also kept across reuse.
					showltDialog((int) viewhold.receiptQuantity.getTag(), "state");
				}
			});

			viewhold.paveStyle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View paramView) {
					if (_isDelay) {
						return;
					}
					// With styles cached, the picker opens at once. Otherwise only the fetch
					// starts, and a later tap opens the picker once handlerPay has filled
					// Comment.listPayStyle.
					if (Comment.listPayStyle != null && Comment.listPayStyle.size() != 0) {
						showltDialog((int) viewhold.receiptQuantity.getTag(), "paveStyle");
					} else {
						paveStyleInfo();
					}
				}
			});
			convertView.setTag(viewhold);
		} else {
			viewhold = (ViewHold) convertView.getTag();
			viewhold.receiptQuantity.setTag(position);
			viewhold.receipremark.setTag(position);
		}

		// Binding runs on every call, so the texts always come from the current item, not from the
		// recycled view.
		viewhold.productCode.setText(mList.get(position).getProductCode());
		viewhold.commodityName.setText(mList.get(position).getProductName());
		viewhold.installQuantity.setText(String.valueOf(mList.get(position).getInstallQuantity()));
		viewhold.installOkQuantity.setText(String.valueOf(mList.get(position).getInstallOkQuantity()));
		viewhold.installUnitName.setText(mList.get(position).getUnitName());
		viewhold.ppackage.setText(mList.get(position).getPackage());
		viewhold.mm.setText(mList.get(position).getMm());
		viewhold.receiptBox.setText(mList.get(position).getReceiptBox());
		viewhold.receiptPiece.setText(mList.get(position).getReceiptPiece());

		// 根据保存到bean的值，判断
		if (mList.get(position).getPaveStyle() != 0) {
			viewhold.paveStyle.setText(mList.get(position).getPaveStyleName());
		}
		int state = mList.get(position).getReceipstate();
		// A state of 0 or less, or no state list, falls back to state 1 ("完成"). The stored state
		// is set to 1 and the quantity becomes the remaining amount, not editable. Example:
		// install "1,200.5" and ok "200" with 2 decimal places give 1000.5, shown as "1000.50".
		if (state <= 0 || Comment.readStateInfos == null || Comment.readStateInfos.size() == 0) {
			viewhold.state.setText("完成");
			mList.get(position).setReceipstate(1);
			viewhold.receiptQuantity.setEnabled(false);
			String ok = mList.get(position).getInstallOkQuantity();
			double d = Double.valueOf(mList.get(position).getInstallQuantity().replace(",", ""))
					- (StringUtils.isEmpty(ok) ? 0 : Double.valueOf(ok.replace(",", "")));
			String left = setMaximumFractionDigits(mList.get(position).getDecimalPlaces(), d);
			// setText fires the quantity watcher, which caches the same value; the next line
			// stores it explicitly too.
			viewhold.receiptQuantity.setText(left);
			mList.get(position).setReceiptQuantity(left);
		} else {
			switch (state) {
			// State 1 also fills in the remaining amount, but as plain String.valueOf with no
			// decimal-place formatting: 1000.5 shows as "1000.5".
			case 1:
				viewhold.state.setText(Comment.readStateInfos.get(0).getState());
				viewhold.receiptQuantity.setEnabled(false);
				double d = Double.valueOf(mList.get(position).getInstallQuantity().replace(",", ""))
						- Double.valueOf(mList.get(position).getInstallOkQuantity().replace(",", ""));
				viewhold.receiptQuantity.setText(String.valueOf(d));
				mList.get(position).setReceiptQuantity(String.valueOf(d));
				break;
			// State 5 is the only state whose quantity the user can edit; the previously cached
			// quantity is restored.
			case 5:
				viewhold.state.setText(Comment.readStateInfos.get(1).getState());
				viewhold.receiptQuantity.setEnabled(true);
				viewhold.receiptQuantity.setText(mList.get(position).getReceiptQuantity());
				break;
			default:
				break;
			}

		}

		/**
		 * 送货延时，不允许输入，置0
		 */
		if (_isDelay) {
			viewhold.receipremark.setEnabled(false);
			viewhold.receiptQuantity.setEnabled(false);
			viewhold.receiptQuantity.setText("0");
			viewhold.receiptBox.setText("0");
			viewhold.receiptPiece.setText("0");
			viewhold.mm.setText("0.000000");
			mList.get(position).setReceiptQuantity("0");
			mList.get(position).setReceiptBox("0");
			mList.get(position).setReceiptPiece("0");
			mList.get(position).setMm("0.000000");
		} else {
			viewhold.receipremark.setEnabled(true);
		}

		return convertView;
	}

	/*
	 * 按指定小数位数格式化数值（不分组）
	 */
	public String setMaximumFractionDigits(int fractionDigits, double setstr) {
		String formateValue = "";
		try {
			DecimalFormat df = new DecimalFormat();
			df.setGroupingUsed(false);
			df.setMinimumFractionDigits(fractionDigits);
			df.setMaximumFractionDigits(fractionDigits);
			formateValue = df.format(setstr);
		} catch (Exception e) {
		}
		formateValue = formateValue.replace(",", "");
		return formateValue;
	}

	/**
	 * 按流通方式计算箱数、件数及面积，写回列表和视图，返回实际数量
	 * 
	 * @param viewHolder 当前行的视图
	 * @param positon 当前行位置
	 */
	private double setBoxAndPiece(ViewHold viewHolder, int positon) {
		long boxDouble = 0;
		long pieceDouble = 0;
		String mmDouble = "0.000000";
		// 保留小数位
		int decimalPlaces = mList.get(positon).getDecimalPlaces();

		/**
		 * 当前填写的原毫米数
		 */

		String dqReceiptQuantity = mList.get(positon).getReceiptQuantity();
		if (!StringUtils.isEmpty(dqReceiptQuantity)) {
			// Rewrites the stored quantity in its fixed-decimal form before it is parsed again
			// below. Empty text becomes a zero formatted to the same places.
			mList.get(positon).setReceiptQuantity(setMaximumFractionDigits(decimalPlaces, Double.valueOf(dqReceiptQuantity.replace(",", ""))));
		} else {
			mList.get(positon).setReceiptQuantity(setMaximumFractionDigits(decimalPlaces, 0));
		}

		double _dqReceiptQuantity = StringUtils.isEmpty(mList.get(positon).getReceiptQuantity()) ? 0 : Double.valueOf(mList.get(positon).getReceiptQuantity().replace(",", ""));

		// Circulate type and package are parsed with Integer.parseInt, so text that is not an
		// integer throws NumberFormatException. Empty text counts as 0.
		int circulateType = StringUtils.isEmpty(mList.get(positon).getCirculateType()) ? 0 : Integer.parseInt(mList.get(positon).getCirculateType());

		int packageInt = StringUtils.isEmpty(mList.get(positon).getPackage()) ? 0 : Integer.parseInt(mList.get(positon).getPackage());

		double acreageStr = StringUtils.isEmpty(mList.get(positon).getAcreage()) ? 0 : Double.valueOf(mList.get(positon).getAcreage().replace(",", ""));
		switch (circulateType) {
		// Quantity is in pieces. Boxes are quantity / package rounded toward zero, and pieces are
		// the remainder; Java % keeps the sign, so -25 with package 10 gives -2 and -5. Example:
		// 25, package 10, acreage 0.36 gives box 2, piece 5, mm "9.000000".
		case 1:
			if (packageInt > 0) {
				// 件数：取整向下，余数为零数
				if (_dqReceiptQuantity >= 0) {
					boxDouble = Math.round(Math.floor(_dqReceiptQuantity / packageInt));
				} else {
					boxDouble = Math.round(Math.ceil(_dqReceiptQuantity / packageInt));
				}
				pieceDouble = Math.round(_dqReceiptQuantity % packageInt);
				mmDouble = setMaximumFractionDigits(6, _dqReceiptQuantity * acreageStr);
			}
			break;
		// Quantity is an area, turned into whole pieces by rounding away from zero. Example: 10 /
		// 0.36 = 27.78 rounds up to 28, which with package 10 gives box 2, piece 8. The quantity
		// becomes 28 * 0.36 = 10.08.
		case 2:
			if (packageInt > 0 && acreageStr > 0) {
				double realMM = 0;
				// 箱数：包规之前向上取整，包规之后向下取整
				// 余数(件数)：包规之后的余数
				if (_dqReceiptQuantity >= 0) {
					realMM = Math.round(Math.ceil(_dqReceiptQuantity / acreageStr));
					boxDouble = Math.round(Math.floor(realMM / packageInt));
				} else {
					realMM = Math.round(Math.floor(_dqReceiptQuantity / acreageStr));
					boxDouble = Math.round(Math.ceil(realMM / packageInt));
				}
				pieceDouble = Math.round(realMM % packageInt);
				_dqReceiptQuantity = realMM * acreageStr;
				mmDouble = setMaximumFractionDigits(6, _dqReceiptQuantity);
			}
			break;
		// With no known type, boxes are 0, pieces 1, and the area is the quantity itself.
		default:
			/**
			 * 重置件数及箱数
			 */
			boxDouble = 0;
			pieceDouble = 1;
			mmDouble = setMaximumFractionDigits(6, _dqReceiptQuantity);
			break;
		}

		// 箱数
		viewHolder.receiptBox.setText(String.valueOf(boxDouble));
		// 件数
		viewHolder.receiptPiece.setText(String.valueOf(pieceDouble));
		// 当前原毫数数
		viewHolder.mm.setText(mmDouble);
		// 丢回list里面进行下次计算
		mList.get(positon).setReceiptBox(String.valueOf(boxDouble));
		mList.get(positon).setReceiptPiece(String.valueOf(pieceDouble));
		mList.get(positon).setMm(mmDouble);

		// 请数字正确的显示在数量一栏
		String _mm = setMaximumFractionDigits(decimalPlaces, _dqReceiptQuantity);
		// setText fires the quantity watcher, which caches this formatted value into the item
		// again.
		viewHolder.receiptQuantity.setText(_mm);
		viewHolder.receiptQuantity.setSelection(_mm.length());
		// 真实的原毫米数
		return _dqReceiptQuantity;
	}

	/**
	 * Binds a row's holder to the watcher so subclasses get it in afterTextChanged. The other
	 * callbacks do nothing unless overridden.
	 */
	private abstract class CustTextWatch implements TextWatcher {
		private ViewHold mViewHolder;

		public CustTextWatch(ViewHold viewHolder2) {
			this.mViewHolder = viewHolder2;
		}

		@Override
		public void afterTextChanged(Editable paramEditable) {
			afterTextChanged(paramEditable, mViewHolder);
		}

		@Override
		public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		public abstract void afterTextChanged(Editable paramEditable, ViewHold viewhold);
	}

	public class ViewHold {
		private TextView productCode, commodityName, state, installUnitName,
				installQuantity, installOkQuantity, ppackage,
				receiptBox, receiptPiece, paveStyle, mm;
		private EditText receiptQuantity, receipremark;
	}

	/**
	 * 状态选择对话框
	 */
	private void showltDialog(final int position, final String name) {
		final AlertDialog mDialog = new AlertDialog.Builder(mContext).create();
		mDialog.setCanceledOnTouchOutside(false);
		LayoutInflater inflater = LayoutInflater.from(mContext);
		View view = inflater.inflate(R.layout.dialog_choose, null);
		mDialog.getWindow().setWindowAnimations(R.style.bottom_up_animation);
		mDialog.show();
		mDialog.setContentView(view);
		mDialog.getWindow().setGravity(Gravity.CENTER);
		// Sizes the dialog to the full display; mContext must be an Activity, or the cast throws
		// ClassCastException.
		mDialog.getWindow().setLayout(((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth(), ((Activity) (Activity) mContext)
				.getWindowManager().getDefaultDisplay().getHeight());
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.getWindow().setWindowAnimations(R.style.bottom_up_animation);
		LinearLayout ll = (LinearLayout) view.findViewById(R.id.ll_bussiness);
		ListView users = (ListView) view.findViewById(R.id.select_list);
		EditText et = (EditText) view.findViewById(R.id.et_search);
		et.setVisibility(View.GONE);
		ll.setVisibility(View.GONE);

		ReadStateAdapter adapter = null;
		if ("paveStyle".equals(name)) {
			adapter = new ReadStateAdapter(mContext, Comment.listPayStyle);
		}
		if ("state".equals(name)) {
			adapter = new ReadStateAdapter(mContext, Comment.readStateInfos);
		}
		users.setAdapter(adapter);

		users.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// The clicked index i must match the shared list the dialog was built from; it is
				// read again here, so that list must not change while the dialog is open.
				if ("paveStyle".equals(name)) {

					mList.get(position).setPaveStyle(Comment.listPayStyle.get(i).getStateid());// 设置铺贴方式的id
					mList.get(position).setPaveStyleName(Comment.listPayStyle.get(i).getState() + "");// 设置铺贴方式的名称
				}
				if ("state".equals(name)) {
					mList.get(position).setReceipstate(Comment.readStateInfos.get(i).getStateid());
				}
				mDialog.dismiss();
				// Rebinding lets getView apply the new state, for example turning the quantity
				// field on for state 5 or recomputing the remainder for state 1.
				notifyDataSetChanged();
			}
		});
	}

	public void refeshNotifyDataSetChanged() {
		notifyDataSetChanged();
	}

	/**
	 * 获取铺贴方式
	 */
	private void paveStyleInfo() {
		// A one-off background thread. The request runnable is posted first and the quit runnable
		// second, so the looper stops only after the request has finished.
		final HandlerThread handlerThread = new HandlerThread("paveStyleThread", Process.THREAD_PRIORITY_BACKGROUND);
		handlerThread.start();
		Handler handler = new Handler(handlerThread.getLooper());
		// Closed by handlerPay when the reply arrives, or in the runnable's catch block on
		// failure.
		ProcessDialogUtils.showProcessDialog(mContext);
		handler.post(paveStyleRunnable);
		handler.post(new Runnable() {
			public void run() {
				handlerThread.quit();
			}
		});
	}

	// 缓存输入的数量
	void cacheData(String str, int position) {
		// Positions at or past the list end are ignored, for example a stale tag after the list
		// was replaced with a shorter one.
		if (position >= mList.size()) {
			return;
		}
		bean = mList.get(position);
		bean.setReceiptQuantity(str);
		// Stores the same object back, so the edit is already visible through the item; set only
		// reassigns that slot.
		mList.set(position, bean);
	}

	// 缓存输入的备注
	void cacheDataRemark(String str, int position) {
		if (position >= mList.size()) {
			return;
		}
		bean = mList.get(position);
		bean.setReceipremark(str);
		mList.set(position, bean);
	}

	/**
	 * Runs on the background thread from paveStyleInfo. It posts the credentials from the
	 * constructor and passes the raw reply to handlerPay in a Message with what 0.
	 */
	private Runnable paveStyleRunnable = new Runnable() {

		public void run() {
			try {
				String data = "";

				List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();

				nameValuePairs.add(new BasicNameValuePair("Action", "GetPaveStyle"));
				nameValuePairs.add(new BasicNameValuePair("AccountCode", accountCode));
				nameValuePairs.add(new BasicNameValuePair("UserCode", userCode));
				nameValuePairs.add(new BasicNameValuePair("UserPassword", password));
				nameValuePairs.add(new BasicNameValuePair("SessionKey", sessionKey));
				// The endpoint is built from the stored server IP and port; empty preferences give
				// a URL with no host.
				data = client.post("http://" + strIP + ":" + serverAddressPort + "/WebService/SMD/DKSMD.aspx", nameValuePairs, mContext);

				Bundle bundle = new Bundle();
				bundle.putString("Result", data);
				Message msg = new Message();
				msg.what = 0;
				msg.setData(bundle);
				handlerPay.sendMessage(msg);

			} catch (Exception e) {
				e.printStackTrace();
				// On failure no message reaches handlerPay, so the progress dialog is closed here
				// instead.
				ToastUtil.showShortToast(mContext, "网络异常");
				ProcessDialogUtils.closeProgressDilog();
			}
		}
	};

	/**
	 * The no-argument Handler constructor binds to the Looper of the thread that creates the
	 * adapter, so handleMessage runs there rather than on the fetch thread.
	 */
	Handler handlerPay = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				ProcessDialogUtils.closeProgressDilog();
				String jsonResult = msg.getData().getString("Result");
				try {
					JSONObject jsonObject = new JSONObject(jsonResult);
					// Status 0 means success. Codes -4, -990, -3 and -2 open the re-login dialog,
					// and any other code shows the server message. A missing "Message" or bad JSON
					// lands in the catch block as a network-error toast.
					int status = jsonObject.optInt("Status");
					String Message = jsonObject.getString("Message");
					if (status == 0) {
						JSONArray jsonArray = jsonObject.getJSONArray("Result");
						List<StateInfo> payStyles = new ArrayList<StateInfo>();
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject0 = jsonArray.getJSONObject(i);
							StateInfo payStyle = new StateInfo();
							// 读取状态数据
							payStyle.setStateid(jsonObject0.getInt("ID"));
							payStyle.setState(jsonObject0.getString("NAME"));
							payStyles.add(payStyle);
						}
						// Replaces the shared list for every later picker, and the seeded state
						// list is untouched. The picker is not opened here, so the user has to tap
						// the paving-style field again.
						Comment.listPayStyle = payStyles;
					} else if (status == -4 || status == -990 || status == -3 || status == -2) {
						AlertAnimateUtil.showReLoginDialog(mContext, "异常登录", Message);
					} else {
						ToastUtil.showShortToast(mContext, Message);
					}
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtil.showShortToast(mContext, "网络异常");
				}
			}
		}
	};
}
