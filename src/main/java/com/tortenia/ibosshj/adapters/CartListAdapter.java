/*
 * Binds the shopping-cart rows of CartActivity. Each row shows one CartInfoModel with a checkbox,
 * a quantity box with plus and minus buttons, a delete area, and a body that opens
 * GoodsDetailActivity when tapped. Quantities changed by the buttons or by leaving the box are
 * normalised through CommonUtil.calculateOrderQuantity and written back into the shared list.
 * Checkbox changes recount the checked items into the activity's checkout button and keep its
 * select-all box in step. Deleting asks for confirmation, then posts the cart id with session
 * values read from SharedPreferences, removing the row only on Status 0; the context must be a
 * CartActivity because several callbacks cast it.
 */
package com.tortenia.ibosshj.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.activity.common.IBossBasePopupWindow;
import com.tortenia.ibosshj.activity.order.CartActivity;
import com.tortenia.ibosshj.activity.order.GoodsDetailActivity;
import com.tortenia.ibosshj.constant.Constants;
import com.tortenia.ibosshj.model.CartInfoModel;
import com.tortenia.ibosshj.net.AsyncHttpCilentUtil;
import com.tortenia.ibosshj.net.AsyncHttpClient;
import com.tortenia.ibosshj.net.AsyncHttpResponseHandler;
import com.tortenia.ibosshj.net.RequestParams;
import com.tortenia.ibosshj.utils.AlertAnimateUtil;
import com.tortenia.ibosshj.utils.CommonUtil;
import com.tortenia.ibosshj.utils.ProcessDialogUtils;
import com.tortenia.ibosshj.utils.ToastUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车信息列表。
 * 
 */
public class CartListAdapter extends BaseAdapter {

	/**
	 * The caller's list is used as is, and the adapter edits its items and removes entries from it
	 * in place, so the caller sees the same changes.
	 */
	private List<CartInfoModel> cartList;
	private Context context;
	/**
	 * This holds the most recently built delete confirmation popup, which both the success and
	 * failure callbacks of Delete dismiss if it exists.
	 */
	private IBossBasePopupWindow iBossBasePopupWindowDelete;
	/**
	 * Scratch value reused by the checkbox listener while it scans the list.
	 */
	private Boolean checkflag;
	/**
	 * A new holder is assigned on every getView call and is not stored as the row's tag, so this
	 * only ever refers to the last row bound.
	 */
	ViewHolder holder = null;
	/**
	 * These connection and session values are copied once in the constructor and sent with every
	 * delete request, so later changes to the preferences are not seen by this adapter instance.
	 */
	private String mServerAddressIp;
	private String mServerAddressPort;
	private String mAccountCode;
	private String mUserCode ;
	private String mSessionKey;
	private String mPassword;
	private SharedPreferences preferences;
	/**
	 * This is the item last handled by a plus, minus or focus listener, and each listener reloads
	 * it from cartList before using it.
	 */
	public CartInfoModel bean;
	private AsyncHttpClient mClient;
	/**
	 * This is the position of the quantity box last tapped, or -1 when none has been tapped.
	 * getView uses it to give that row's box the focus back after the list is redrawn.
	 */
	private int mCurrentIndex = -1;

	public CartListAdapter(Context context, List<CartInfoModel> cartList) {
		this.context = context;
		this.cartList = cartList;

		// Missing keys fall back to empty strings, which then go into the request address and
		// parameters unchanged.
		preferences = context.getSharedPreferences(
				Constants.STR_SHARED_PRE_KEYS, Context.MODE_PRIVATE);
		mServerAddressIp = preferences.getString("ServerAddressIp", "");
		mServerAddressPort = preferences.getString("ServerAddressPort", "");
		mAccountCode = preferences.getString("AccountCode", "");
		mUserCode = preferences.getString("UserCode", "");
		mPassword = preferences.getString("UserPassword", "");
		mSessionKey = preferences.getString("SessionKey", "");
	}

	@Override
	public int getCount() {
		// The count is read straight from cartList, so it follows removals made by Delete once
		// notifyDataSetChanged runs.
		return cartList.size();
	}

	@Override
	public Object getItem(int position) {
		return cartList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A new row is inflated on every call and convertView is not reused, so every listener
		// below is attached to fresh views bound to this position.
		convertView = LayoutInflater.from(context).inflate(
				R.layout.cart_list_item, null);

		holder = new ViewHolder();
		holder.Code = (TextView) convertView.findViewById(R.id.Code);

		holder.ColorNumber = (TextView) convertView
				.findViewById(R.id.colorNumber);

		holder.OnlyCode = (TextView) convertView.findViewById(R.id.onlyCode);

		holder.WarehouseName = (TextView) convertView
				.findViewById(R.id.warehouseArea);

		holder.BrandName = (TextView) convertView.findViewById(R.id.brand);

		holder.GradeName = (TextView) convertView.findViewById(R.id.tvLevel);

		holder.Specification = (TextView) convertView
				.findViewById(R.id.tvSpecification);

		holder.deleteLin = (LinearLayout) convertView
				.findViewById(R.id.deleteLin);
		// The listener keeps the position, and the tag lets it confirm at click time that the
		// clicked view belongs to that row.
		holder.deleteLin.setOnClickListener(new BtnDeleteClickListener(position));
		holder.deleteLin.setTag(position);

		holder.SalesQuantity = (EditText) convertView
				.findViewById(R.id.edtQuantity);
		// Number input with the decimal flag allows values such as 2.5, which the quantity
		// handlers parse as doubles.
		holder.SalesQuantity.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		holder.SalesQuantity.setTag(position);

		// Losing focus is the point at which a typed quantity is normalised and saved into the
		// model.
		holder.SalesQuantity.setOnFocusChangeListener(new QuantityEditTextListener(position,holder.SalesQuantity));

		holder.cartcheck = (CheckBox) convertView
				.findViewById(R.id.cartcheck);
		holder.btnAdd = (Button) convertView.findViewById(R.id.btnadd);
		holder.btnAdd.setTag(position);
		// The plus and minus listeners check the row against the quantity box's tag, not the
		// button's own tag.
		holder.btnAdd.setOnClickListener(new BtnAddClickListener(position,holder.SalesQuantity));
		holder.btnSub = (Button) convertView.findViewById(R.id.btnsub);
		holder.btnSub.setOnClickListener(new BtnSubClickListener(position,holder.SalesQuantity));
		holder.btnSub.setTag(position);
		holder.cartcheck.setTag(position);


		holder.llCartDetail = (LinearLayout) convertView
				.findViewById(R.id.submitorderlin);
		holder.SalesQuantity.setTag(position);
		// The touch listener only records the row; it returns false so the box still handles the
		// touch normally.
		holder.SalesQuantity.setOnTouchListener(new OnEditTextTouched(position));

		// This restores focus to the box touched before the last redraw and puts the cursor at the
		// end of its text.
		if (mCurrentIndex != -1 && position == mCurrentIndex) {
			holder.SalesQuantity.requestFocus();
			holder.SalesQuantity.setSelection(holder.SalesQuantity.getText().toString().length());
		}

		holder.Code.setText(cartList.get(position).getCode());
		holder.ColorNumber.setText(cartList.get(position).getColorNumber());
		holder.OnlyCode.setText(cartList.get(position).getOnlyCode());
		holder.WarehouseName.setText(cartList.get(position).getWarehouseName());
		holder.BrandName.setText(cartList.get(position).getBrandName());
		holder.GradeName.setText(cartList.get(position).getGradeName());
		holder.Specification.setText(cartList.get(position).getSpecification());
		// The stored quantity is shown with the cursor after it, so getSalesQuantity must not be
		// null here because its length is taken.
		holder.SalesQuantity.setText(cartList.get(position).getSalesQuantity());
		holder.SalesQuantity
				.setSelection(cartList.get(position).getSalesQuantity()
						.length());
		// Because this listener is attached before the stored checked state is restored at the end
		// of getView, that restore can fire it too.
		holder.cartcheck
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						// The new state is written into the model, then the whole list is
						// rescanned. With three items of which two are checked, the checkout
						// button reads 去结算(2).
						CartInfoModel cart = cartList.get(position);
						cart.setCheckedStatus(isChecked);
						cartList.set(position, cart);

						// 遍历列表，查找是否有被勾选的项，若有，则获取数量
						int checktime = 0;
						for (int i = 0; i < cartList.size(); i++) {
							checkflag = cartList.get(i).isCheckedStatus();
							if (checkflag) {
								checktime++;
							}
						}

						((CartActivity) context).submitOrder.setText("去结算"
								+ "(" + checktime + ")");

						// 只要有一项未被勾选，全选按钮即为未勾选状态
						Boolean isAllChecked = true;
						// Select-all becomes checked only when no item is unchecked, so an empty
						// list also leaves it checked.
						for (int i = 0; i < cartList.size(); i++) {
							checkflag = cartList.get(i).isCheckedStatus();
							if (checkflag == false) {
								isAllChecked = false;
								break;
							}
						}
						if (isAllChecked) {
							((CartActivity) context).btnCheckall.setChecked(true);
						} else {
							((CartActivity) context).btnCheckall.setChecked(false);
						}
					}

				});
		// Tapping the row body opens the goods detail screen and passes the item's InventoryID as
		// a string extra.
		holder.llCartDetail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent1 = new Intent();
				Bundle bundle1 = new Bundle();
				bundle1.putString("InventoryID", String.valueOf(cartList.get(
						position).getInventoryID()));
				intent1.putExtras(bundle1);
				intent1.setClass(context, GoodsDetailActivity.class);
				context.startActivity(intent1);

			}
		});

		holder.cartcheck.setChecked(cartList.get(position).isCheckedStatus());
		return convertView;
	}

	/**
	 * 购物车内容物，数据容器
	 */
	private class ViewHolder {
		TextView Code;
		TextView ColorNumber;
		TextView OnlyCode;
		EditText SalesQuantity;
		TextView WarehouseName;
		TextView BrandName;
		TextView GradeName;
		TextView Specification;
		CheckBox cartcheck;
		LinearLayout llCartDetail;
		Button btnAdd;
		Button btnSub;
		LinearLayout deleteLin;
	}

	/**
	 * This posts the delete request for cartId and, on Status 0, removes the item at position. In
	 * every success and failure callback, even when the reply is not valid JSON, it closes the
	 * progress dialog opened here and dismisses the confirmation popup.
	 */
	private void Delete(final String cartId, final int position) {
		ProcessDialogUtils.showProcessDialog(context);

		// 与后台服务器联系，删除产品
		RequestParams params = new RequestParams();
		params.put("Action", "DeleteOrderShoppingCartAndroid");
		params.put("AccountCode", mAccountCode);
		params.put("UserCode", mUserCode);
		params.put("UserPassword", mPassword);
		params.put("SessionKey", mSessionKey);
		params.put("CartID", cartId);

		// The endpoint is built from the server address and port stored in the preferences.
		String url = String.format("http://%s:%s/WebService/SMD/DKSMD.aspx", mServerAddressIp, mServerAddressPort);

		mClient = AsyncHttpCilentUtil.getInstance(context);
		mClient.post(url, params, new AsyncHttpResponseHandler(context) {
			@Override
			public void onSuccess(int statusCode, String response) {

				super.onSuccess(statusCode, response);
				try {
					JSONObject jsonobject = new JSONObject(response);
					int status = jsonobject.getInt("Status");
					// Only Status 0 counts as deleted. The listed negative statuses open the
					// re-login dialog with the server message, and any other status shows that
					// message as a toast.
					if (status == 0) {
						// 从列表清除删除项，并且更新UI
						cartList.remove(position);
						notifyDataSetChanged();

						// 重算去结算数目
						int checktime = 0;
						Boolean checkflag;
						if (cartList != null && cartList.size() > 0) {
							for (CartInfoModel item : cartList) {
								checkflag = item.isCheckedStatus();
								if (checkflag) {
									checktime++;
								}
							}
						}

						// 当购物车为空时需要修改UI
						if (cartList.size() == 0) {
							CartActivity.llnodata.setVisibility(View.VISIBLE);
						}

						((CartActivity) context).submitOrder.setText("去结算"
								+ "(" + checktime + ")");
					} else  if ((status == -4) || (status == -990)
							|| (status == -3) || (status == -2)) {
						AlertAnimateUtil.showReLoginDialog(context, "异常登录",
								jsonobject.getString("Message"));
					} else {
						ToastUtil.showShortToast(context, jsonobject.getString("Message"));
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

				if (iBossBasePopupWindowDelete != null) {
					iBossBasePopupWindowDelete.dismiss();
				}
				ProcessDialogUtils.closeProgressDilog();
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);

				if (iBossBasePopupWindowDelete != null) {
					iBossBasePopupWindowDelete.dismiss();
				}
				ProcessDialogUtils.closeProgressDilog();
				// The failure toast appears only when the handler supplies non-empty content.
				if (content != null && content.length() > 0) {
					ToastUtil.showShortToast(context, content);
				}
			}
		});
	}


	/**
	 * 删除按钮点击事件
	 */
	private class BtnDeleteClickListener implements View.OnClickListener {
		private int position;

		public BtnDeleteClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View view) {
			// The tag set in getView is compared with the captured position, and the popup opens
			// only when they agree.
			int pos = (int) view.getTag();
			final String cartId;
			if (position == pos) {
				String cartID = String.valueOf(cartList.get(position)
						.getCartID());
				cartId = cartID;

				// 弹出提示框，确认是否删除
				iBossBasePopupWindowDelete = new IBossBasePopupWindow(
						(CartActivity) context, R.layout.popup_window_exit);
				iBossBasePopupWindowDelete
						.setPopUpWindowCallBack(new IBossBasePopupWindow.IPopUpWindowCallBack() {
							@Override
							public void popUpWindowCallBack(View view) {
								TextView tv_update_content = (TextView) view
										.findViewById(R.id.tv_popup_window_message);
								TextView tv_title = (TextView) view
										.findViewById(R.id.tv_popup_window_title);
								tv_title.setText("提示");
								try {
									tv_update_content.setText("是否要删除？ ");
								} catch (Exception e) {
									e.printStackTrace();
								}
								RelativeLayout ll_cancel = (RelativeLayout) view
										.findViewById(R.id.ll_cancel);
								ll_cancel
										.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View view) {
												iBossBasePopupWindowDelete
														.dismiss();
											}
										});
								RelativeLayout ll_ok = (RelativeLayout) view
										.findViewById(R.id.ll_ok);
								// Confirming passes the captured cart id and position to Delete,
								// while cancelling only dismisses the popup.
								ll_ok.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View view) {
										// 确认时删除产品
										Delete(cartId, position);
									}
								});
							}
						});
				iBossBasePopupWindowDelete.show(false, view, 0, 0);
			}
		}
	}


	/**
	 * 加号按钮点击事件
	 */
	private class BtnAddClickListener implements View.OnClickListener {
		private int position;
		private EditText edtQuantity;

		public BtnAddClickListener(int position,EditText edtQuantity) {
			this.position = position;
			this.edtQuantity = edtQuantity;
		}

		@Override
		public void onClick(View view) {
			// The current text is parsed as a double, and empty text or text that does not parse
			// leaves everything unchanged.
			int pos = (int) edtQuantity.getTag();
			if (position == pos) {
				String strQuantity = edtQuantity.getText().toString();
				if (!TextUtils.isEmpty(strQuantity)) {
					double quantity;
					try {
						quantity = Double.parseDouble(strQuantity);
					} catch (NumberFormatException e) {
						return;
					}
					bean = cartList.get(position);
					int circulateType = bean.getCirculateType();
					int decimalPlaces = bean.getDecimalPlaces();
					double acreage = bean.getAcreage();

					// Items whose circulateType is 2 cannot be stepped by the buttons; instead a
					// toast asks for the quantity to be typed in by hand.
					if (circulateType == 2){
                        ToastUtil.showShortToast(context, "请手动输入商品数量");
                        return;
					}
					// The value one higher goes through calculateOrderQuantity with the item's
					// decimal places and acreage. For example, text 2 is passed as the string 3.0,
					// and the result is stored in the model and shown in the box.
					String orderQuantity = CommonUtil.calculateOrderQuantity(circulateType,
							String.valueOf(decimalPlaces), String.valueOf(quantity + 1), acreage);
					bean.setSalesQuantity(orderQuantity);
					edtQuantity.setText(orderQuantity);
					cartList.set(position,bean);
				}
			}
		}
	}


	/**
	 * 减号按钮点击事件
	 */
	private class BtnSubClickListener implements View.OnClickListener {
		private int position;
		private EditText edtQuantity;

		public BtnSubClickListener(int position,EditText edtQuantity) {
			this.position = position;
			this.edtQuantity = edtQuantity;
		}

		@Override
		public void onClick(View view) {
			// This checks the row the same way the plus listener does, parses the text the same
			// way, and gives up silently on empty or unparsable text.
			int pos = (int) edtQuantity.getTag();
			if (position == pos) {
				String strQuantity = edtQuantity.getText().toString();
				if (!TextUtils.isEmpty(strQuantity)) {
					double quantity;
					try {
						quantity = Double.parseDouble(strQuantity);
					} catch (NumberFormatException e) {
						return;
					}
					bean = cartList.get(position);
					int circulateType = bean.getCirculateType();
					int decimalPlaces = bean.getDecimalPlaces();
					double acreage = bean.getAcreage();

					if (circulateType == 2){
						ToastUtil.showShortToast(context, "请手动输入商品数量");
						return;
					}

					// 减去后的数量
					quantity = quantity - 1;
					quantity = quantity < 0 ? 0 : quantity;

					String orderQuantity = CommonUtil.calculateOrderQuantity(circulateType,
							String.valueOf(decimalPlaces), String.valueOf(quantity), acreage);
					bean.setSalesQuantity(orderQuantity);
					edtQuantity.setText(orderQuantity);
					cartList.set(position,bean);
				}
			}
		}
	}


	private class QuantityEditTextListener implements View.OnFocusChangeListener{
		private int position;
		private EditText edtQuantity;

		public QuantityEditTextListener(int position,EditText edtQuantity) {
			this.position = position;
			this.edtQuantity = edtQuantity;
		}

		@Override
		public void onFocusChange(View view, boolean b) {
			// Only focus loss saves a value. On gaining focus the box requests focus and moves the
			// cursor to the end of its text.
			if (!b){
				int pos = (int) edtQuantity.getTag();
				if (position == pos) {
					String strQuantity = edtQuantity.getText().toString();
					// The size and bounds checks skip saving when the row is no longer in the
					// list, for example after a delete.
					if (cartList.size() > 0){
						if (position < cartList.size() ) {
							bean = cartList.get(position);
							String newQuantity;
							// Empty input is reset to 1.00 without being normalised.
							if (TextUtils.isEmpty(strQuantity)) {
								newQuantity = "1.00";
								bean.setSalesQuantity(newQuantity);
							} else {
								int circulateType = bean.getCirculateType();
								int decimalPlaces = bean.getDecimalPlaces();
								double acreage = bean.getAcreage();
								newQuantity = CommonUtil.calculateOrderQuantity(circulateType,
										String.valueOf(decimalPlaces), strQuantity, acreage);
								// A negative normalised result is replaced by 1.00 with a toast
								// saying the maximum was exceeded, so newQuantity must parse as a
								// double here.
								if (Double.parseDouble(newQuantity) < 0) {
									newQuantity = "1.00";
									ToastUtil.showShortToast(context, "已超出最大数量");
								}
								bean.setSalesQuantity(newQuantity);
							}
							edtQuantity.setText(newQuantity);
							cartList.set(position,bean);
						}
					}else {
						// 主动获取焦点
						edtQuantity.requestFocus();
						if (!TextUtils.isEmpty(edtQuantity.getText().toString())) {
							edtQuantity.setSelection(edtQuantity.getText().length());
						}

					}
				}
			}else {
				// 主动获取焦点
				edtQuantity.requestFocus();
				if (!TextUtils.isEmpty(edtQuantity.getText().toString())) {
					edtQuantity.setSelection(edtQuantity.getText().length());
				}
			}

		}
	}

	private class OnEditTextTouched implements View.OnTouchListener{
		private int position;

		public OnEditTextTouched(int position) {
			this.position = position;
		}

		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {
			// 记录最后触摸的输入框位置，刷新时恢复其焦点
			if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
				mCurrentIndex = position;
			}
			return false;
		}
	}
}
