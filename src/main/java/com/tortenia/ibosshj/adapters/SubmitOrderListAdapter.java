/*
 * Binds a list of CartInfoModel items to editable order rows, where each row shows product details
 * and lets the user change sales quantity and sales price by typing or with plus and minus
 * buttons. getView inflates a fresh row on every call and attaches listeners that carry that row's
 * position. A touch listener records which row and field were last tapped, so the next getView can
 * give focus back to that field. Edits are written into the shared list on focus loss or button
 * click, and each write calls calculate() on the hosting SubmitOrderActivity, so the Context
 * passed in must be that activity.
 */
package com.tortenia.ibosshj.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.activity.order.GoodsDetailActivity;
import com.tortenia.ibosshj.activity.order.SubmitOrderActivity;
import com.tortenia.ibosshj.model.CartInfoModel;
import com.tortenia.ibosshj.utils.CommonUtil;
import com.tortenia.ibosshj.utils.NumberUtil;
import com.tortenia.ibosshj.utils.ToastUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

/**
 * 购物车列表适配器
 */
public class SubmitOrderListAdapter extends BaseAdapter {

	private Context context;
	private List<CartInfoModel> submitcartlist;

	/**
	 * Set by every edit handler to the item it is changing, so between calls it only holds
	 * whichever item was edited last.
	 */
	public CartInfoModel bean;
	//当前正在编辑数据的position
	private int mCurrentIndex = -1;
	//当前正在编辑的输入框id
	private int mCurrentViewId;
	
	/**是否要重新计算总金额
	 * 
	 * */
	private boolean flag;
	
	/**
	 * When false, the next focus loss of a sales price field skips writing back and recalculating.
	 * The field starts false, so that first skip also happens when setFlag(true) was never called.
	 */
	public void setFlag(boolean flag)
	{
		this.flag = flag;
	}
	

	public SubmitOrderListAdapter(Context context, List<CartInfoModel> submitcartlist) {
		super();
		this.submitcartlist = submitcartlist;
		this.context = context;
	}

	@Override
	public int getCount() {
		return submitcartlist.size();
	}

	@Override
	public Object getItem(int position) {
		return submitcartlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint({ "ViewHolder", "InflateParams" })
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The convertView passed in is ignored and a new row is inflated on each call, so the
		// listeners built below are always bound to the current position and the holder is never
		// cached in a tag.
		convertView = LayoutInflater.from(context).inflate(R.layout.submit_order_list_item, null);
		final ViewHolder holder = new ViewHolder();
		holder.Code = (TextView) convertView.findViewById(R.id.tvCode);
		holder.ColorNumber = (TextView) convertView.findViewById(R.id.tvColorNumber);
		holder.OnlyCode = (TextView) convertView.findViewById(R.id.tvOnlyCode);
		holder.WarehouseName = (TextView) convertView.findViewById(R.id.tvWarehouseArea);
		holder.BrandName = (TextView) convertView.findViewById(R.id.tvbrand);
		holder.GradeName = (TextView) convertView.findViewById(R.id.tvLevel);
		holder.btnAdd = (Button) convertView.findViewById(R.id.btnadd);
		holder.btnAdd.setTag(position);
		
		holder.btnSub = (Button) convertView.findViewById(R.id.btnsub);
		holder.btnSub.setTag(position);
		holder.Specification = (TextView) convertView.findViewById(R.id.tvSpecification);
		holder.SalesQuantity = (EditText) convertView.findViewById(R.id.edtQuantity);
		holder.SalesQuantity.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
		// Records the tapped row and field so focus can be restored after the list redraws, as the
		// checks just below do.
		holder.SalesQuantity.setOnTouchListener(new OnEditTextTouched(position));
		// Restores focus after a redraw: the quantity field of the last tapped row takes focus
		// here, and the check below moves focus to the price field only when the price field was
		// the one tapped.
		if (position == mCurrentIndex){
			holder.SalesQuantity.requestFocus(); 
			holder.SalesQuantity.setSelection(holder.SalesQuantity.getText().toString().length());
		}
		
		holder.submitorderlin = (LinearLayout) convertView.findViewById(R.id.submitorderlin);

		// The tag repeats the position so the button and price listeners can confirm the field
		// still belongs to the row they were built for.
		holder.SalesQuantity.setTag(position);
		holder.Price = (TextView) convertView.findViewById(R.id.tvPrice);
		holder.SalesPrice = (EditText) convertView.findViewById(R.id.etSalesPrice);
		holder.SalesPrice.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
		holder.SalesPrice.setTag(position);
		holder.SalesPrice.setOnTouchListener(new OnEditTextTouched(position));
		if (position == mCurrentIndex && mCurrentViewId == R.id.etSalesPrice){
			holder.SalesPrice.requestFocus(); 
			holder.SalesPrice.setSelection(holder.SalesPrice.getText().toString().length());
		}
		holder.btnAdd.setOnClickListener(new BtnAddClickListener(position,holder.SalesQuantity));
		holder.btnSub.setOnClickListener(new BtnSubClickListener(position,holder.SalesQuantity));
		holder.Code.setText(submitcartlist.get(position).getCode());
		holder.ColorNumber.setText(submitcartlist.get(position).getColorNumber());
		holder.OnlyCode.setText(submitcartlist.get(position).getOnlyCode());
		holder.WarehouseName.setText(submitcartlist.get(position).getWarehouseName());
		holder.BrandName.setText(submitcartlist.get(position).getBrandName());
		holder.GradeName.setText(submitcartlist.get(position).getGradeName());
		holder.Specification.setText(submitcartlist.get(position).getSpecification());

		// Tapping the row container opens GoodsDetailActivity with the item's InventoryID passed
		// as a string extra.
		holder.submitorderlin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("InventoryID", String.valueOf(submitcartlist.get(position).getInventoryID()));
				intent.putExtras(bundle);
				intent.setClass(context, GoodsDetailActivity.class);
				context.startActivity(intent);
			}
		});

		DecimalFormat df = new DecimalFormat("0.00");
		holder.SalesQuantity.setText(submitcartlist.get(position).getSalesQuantity());
		// Puts the cursor at the end of the quantity text; getSalesQuantity must not return null
		// because its length is read here.
		holder.SalesQuantity.setSelection(submitcartlist.get(position).getSalesQuantity().length());
		holder.Price.setText(submitcartlist.get(position).getMarkedPrice());
		holder.SalesPrice.setText(submitcartlist.get(position).getSalesPrice());
		holder.SalesPrice.setSelection(String.valueOf(submitcartlist.get(position).getSalesPrice()).length());
		
		// Quantity and price are committed only when their field loses focus, not on each
		// keystroke.
		holder.SalesQuantity.setOnFocusChangeListener(new QuantityEditTextListener(position,holder.SalesQuantity));
		
		holder.SalesPrice.setOnFocusChangeListener(new SalesPriceEditTextListener(position,holder.SalesPrice));
		
		return convertView;
	}

	/**
	 * onTouch returns false, so the EditText still handles the touch itself and takes focus as
	 * usual.
	 */
	private class OnEditTextTouched implements View.OnTouchListener
	{
		private int position;
		
		public OnEditTextTouched(int position)
		{
			this.position = position;
		}
		
		@SuppressLint("ClickableViewAccessibility")
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Only ACTION_UP updates the target, so a tap is counted once rather than on both
			// press and release.
			if (event.getAction() == MotionEvent.ACTION_UP){
                mCurrentIndex = position;
                mCurrentViewId = v.getId();
            }
			return false;
		}
		
	}
	
	private class QuantityEditTextListener implements View.OnFocusChangeListener
	{
		private int position;
		private EditText edtQuantity;
		
		public QuantityEditTextListener(int position,EditText edtQuantity)
		{
			this.position = position;
			this.edtQuantity = edtQuantity;
		}
		
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			
			// On focus loss the typed quantity is normalized and committed, and empty text becomes
			// "1.00".
			if(!hasFocus)
			{
				String quantity = edtQuantity.getText().toString();
				if(submitcartlist.size() > 0)
				{
					bean = submitcartlist.get(position);
					if(TextUtils.isEmpty(quantity))
					{
						quantity = "1.00";
						bean.setSalesQuantity(quantity);
					}
					else
					{
						//判断订单数量的正确性
						int circulateType = bean.getCirculateType();
						int decimalPlaces = bean.getDecimalPlaces();
						double acreage = bean.getAcreage();
						
						// calculateOrderQuantity adjusts the raw text using the item's
						// circulateType, decimal places and acreage. A negative result is treated
						// as over the maximum: it is replaced by "1.00" and a toast is shown.
						quantity = CommonUtil.calculateOrderQuantity(circulateType, String.valueOf(decimalPlaces), quantity, acreage);
						double quantityDouble = Double.parseDouble(quantity);
						if(quantityDouble < 0)
						{
							quantity = "1.00";
							ToastUtil.showShortToast(context,"已超出最大数量");
						}  
						bean.setSalesQuantity(quantity);
					}
					// The field is rewritten with the normalized value, so the shown text matches
					// the stored one before the total is recalculated.
					edtQuantity.setText(quantity);
					submitcartlist.set(position, bean);
					((SubmitOrderActivity) context).calculate();
				}
			}
			else
			{
				// On focus gain the cursor moves to the end of any existing text.
				edtQuantity.requestFocus();  
				if (!TextUtils.isEmpty(edtQuantity.getText().toString())){
					edtQuantity.setSelection(edtQuantity.getText().length());
				}
			}
		}
	}
	
	
	private class SalesPriceEditTextListener implements View.OnFocusChangeListener
	{
		private int position;
		private EditText edtSalesPrice;
		
		public SalesPriceEditTextListener(int position,EditText edtSalesPrice)
		{
			this.position = position;
			this.edtSalesPrice = edtSalesPrice;
		}
		
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			
			if(!hasFocus)
			{
				// When flag is false this focus loss is skipped entirely. The assignment after
				// this block then sets flag back to true, so setFlag(false) suppresses exactly one
				// commit.
				if(flag == true)
				{					
					String strsalesSalesPrice = edtSalesPrice.getText().toString();
					int pos = (int) edtSalesPrice.getTag();
					if (pos == position) 
					{
						if (submitcartlist.size() > 0) 
						{
							if (position < submitcartlist.size()) 
							{
								bean = submitcartlist.get(position);
								// Empty text or a lone "." counts as a zero price, since neither
								// can be parsed as a number.
								if (TextUtils.isEmpty(strsalesSalesPrice) || ".".equals(strsalesSalesPrice)) {
									bean.setSalesPrice("0.00");
								}
								else
								{
									// The price is rounded half-up to two places and then stored
									// through a double, so "12.345" becomes "12.35" while "12.50"
									// is stored as "12.5".
									double dsalesSalesPrice = new BigDecimal(strsalesSalesPrice).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
									bean.setSalesPrice(String.valueOf(dsalesSalesPrice));
								}
								submitcartlist.set(position, bean);
								((SubmitOrderActivity) context).calculate();
								submitcartlist.set(position, bean);
								((SubmitOrderActivity) context).calculate();
							}
						} 
						else 
						{
							// This branch runs only when the list is empty, and focus stays in the
							// price field.
							edtSalesPrice.requestFocus();
							if (!TextUtils.isEmpty(edtSalesPrice.getText().toString())) {
								edtSalesPrice.setSelection(edtSalesPrice.getText().length());
							}
						}
					}
				}
				flag = true;
			}
			else
			{
				edtSalesPrice.requestFocus();  
				if (!TextUtils.isEmpty(edtSalesPrice.getText().toString())){
					edtSalesPrice.setSelection(edtSalesPrice.getText().length());
				}
			}
		}
	}

	private class BtnAddClickListener implements View.OnClickListener{

		private int position;
		private EditText edtQuantity;
		
		public BtnAddClickListener(int position,EditText edtQuantity)
		{
			this.position = position;
			this.edtQuantity = edtQuantity;
		}
		
		@Override
		public void onClick(View v) {
			// The field's tag must still match the position this listener was built with;
			// otherwise the click is ignored.
			int pos = (int) edtQuantity.getTag();
			if (position == pos) 
			{
				String sQuantity = edtQuantity.getText().toString();
				// Empty text or a lone "." is ignored because Double.parseDouble cannot parse it.
				if(!TextUtils.isEmpty(sQuantity) && !".".equals(sQuantity))
				{
					double quantity = Double.parseDouble(sQuantity);
					
					bean = submitcartlist.get(position);
					
					int circulateType = bean.getCirculateType();
					int decimalPlaces = bean.getDecimalPlaces();
					double acreage = bean.getAcreage();
					// Items with circulateType 2 cannot be stepped with the buttons; the toast
					// asks the user to type the quantity instead.
					if(circulateType == 2)
					{
						ToastUtil.showShortToast(context, "请手动输入商品数量");
					}
					else
					{
						// Adds one before normalizing: "3.00" is parsed as 3.0, "4.0" is passed to
						// calculateOrderQuantity, and its result is shown and stored.
						sQuantity = CommonUtil.calculateOrderQuantity(circulateType, String.valueOf(decimalPlaces), String.valueOf(quantity + 1), acreage);
						edtQuantity.setText(sQuantity);
						
						bean.setSalesQuantity(sQuantity);
						submitcartlist.set(position, bean);
						((SubmitOrderActivity) context).calculate();
					}
				}
			}
		}
	}

	private class BtnSubClickListener implements View.OnClickListener{
		
		private int position;
		private EditText edtQuantity;
		
		public BtnSubClickListener(int position,EditText edtQuantity)
		{
			this.position = position;
			this.edtQuantity = edtQuantity;
		}
		
		@Override
		public void onClick(View v) 
		{
			int pos = (int) edtQuantity.getTag();
			if (position == pos) 
			{
				String sQuantity = edtQuantity.getText().toString();
				if(!TextUtils.isEmpty(sQuantity) && !".".equals(sQuantity))
				{
					double quantity = Double.parseDouble(sQuantity);
					
					bean = submitcartlist.get(position);
					int circulateType = bean.getCirculateType();
					int decimalPlaces = bean.getDecimalPlaces();
					if(circulateType == 2)
					{
						ToastUtil.showShortToast(context, "请手动输入商品数量");
					}
					else
					{
						double acreage = bean.getAcreage();
						// The subtraction is clamped at zero before normalizing, so 0.5 becomes 0
						// and 3 becomes 2.
						if((quantity -1) < 0)
						{
							quantity = 0;
						}
						else
						{
							quantity--;
						}
						sQuantity = CommonUtil.calculateOrderQuantity(circulateType, String.valueOf(decimalPlaces), String.valueOf(quantity), acreage);
						edtQuantity.setText(sQuantity);
						
						bean.setSalesQuantity(sQuantity);
						submitcartlist.set(position, bean);
						((SubmitOrderActivity) context).calculate();
					}
				}
			}
		}
	}

	/**
	 * 修改编辑框内容要改变当前商品的缓存
	 * */
	void PcacheData(String str, int position) 
	{
		// Stores a typed sales price in the item without recalculating the total. An empty string
		// becomes "0.00" and other text goes through Double.valueOf, so non-numeric text throws
		// NumberFormatException and null text throws on equals.
		bean = submitcartlist.get(position);
		if(str.equals(""))
		{
			bean.setSalesPrice("0.00");
		}
		else{
			bean.setSalesPrice(NumberUtil.DoubleToString(Double.valueOf(str)));
		}
		submitcartlist.set(position, bean);
	}

	/**
	 * 修改编辑框内容要改变当前商品的缓存
	 * */
	void RcacheData(String str, int position, int userflag) 
	{
		// The remark is stored only when position equals userflag; for any other pair the list is
		// left unchanged.
		if (position == userflag) {
			bean = submitcartlist.get(position);
			bean.setRemarks(str);
			submitcartlist.set(position, bean);
		}
	}

	/**
	 * Adapts TextWatcher so a subclass receives the row's ViewHolder along with the edited text;
	 * the other two callbacks do nothing.
	 */
	private abstract class CustTextWatch implements TextWatcher {

		private ViewHolder mViewHolder;

		public CustTextWatch(ViewHolder holder) {
			this.mViewHolder = holder;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			afterTextChanged(s, mViewHolder);
		}

		public abstract void afterTextChanged(Editable s, ViewHolder holder);
	}

	/**
	 * Holds one row's views; getView fills a new holder on every call and does not keep it.
	 */
	private class ViewHolder {
		TextView Code;

		TextView BrandName;

		TextView OnlyCode;

		TextView GradeName;

		TextView Specification;

		TextView Price;

		TextView WarehouseName;

		TextView ColorNumber;

		Button btnAdd;

		Button btnSub;

		EditText SalesQuantity;

		EditText SalesPrice;

		LinearLayout submitorderlin;
	}
}
