/*
 * Lists the goods rows of a sales out-storage order, each with a check box, read-only product
 * fields and editable delivery quantity and remarks, and writes edits back into the shared
 * SalesOutStorageOrderGoodsModel list. Checking a row updates its model, recounts the checked rows
 * into the host activity's save button label and syncs the activity's check-all box, so the
 * context must be a SalesOutStorageScanActivity. A touch on either edit box records that row and
 * box in mCurrentIndex and mCurrentViewId, and the next getView of that row gives the box focus
 * again. When the quantity box loses focus, CommonUtil.calculateBoxAndPiece derives box and piece
 * from the typed amount; when the remarks box loses focus, its text is stored in the model.
 */
package com.tortenia.ibosshj.adapters;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.activity.salesoutstoragescan.SalesOutStorageScanActivity;
import com.tortenia.ibosshj.model.SalesOutStorageOrderGoodsModel;
import com.tortenia.ibosshj.utils.CommonUtil;

import java.io.Serializable;
import java.util.List;

public class SalesOutStorageOrderGoodsAdapter extends BaseAdapter {
	/**
	 * The caller's list, edited in place by the check box and focus listeners, so the caller sees
	 * every change.
	 */
	private List<SalesOutStorageOrderGoodsModel> productList;
	private Context context;
	/** 当前选中的Item */
	private int mCurrentIndex = -1;
	/** 当前选中的输入框 */
	private int mCurrentViewId = -1;
	/**
	 * Must be set through setOnClickListener before any color number is tapped, because the click
	 * handler calls it without a null check.
	 */
	private onClickListener onClickListener;

	public SalesOutStorageOrderGoodsAdapter(
			 Context context,List<SalesOutStorageOrderGoodsModel> productList) {
		this.productList = productList;
		this.context = context;
	}

	public void setOnClickListener(onClickListener onClickListener){
		this.onClickListener = onClickListener;
	}
	public int getCount() {
		return productList.size();
	}

	public Object getItem(int position) {
		return productList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Every call inflates a new row, so the listeners and tags created here belong to this
	 * position only.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);

		ViewHolder holder = new ViewHolder();
		
		convertView = inflater.inflate(R.layout.adapter_sales_out_storage_order_goods_list_item, null);
		holder.tvCodeName = (TextView) convertView.findViewById(R.id.tvCodeName);
		holder.tvCode = (TextView) convertView.findViewById(R.id.tvCode);
		holder.goodsCheck = (CheckBox) convertView.findViewById(R.id.goodsCheck);
		holder.tvOnlyCode = (TextView) convertView.findViewById(R.id.tvOnlyCode);
		holder.tvColorNumber = (TextView) convertView.findViewById(R.id.tvColorNumber);
		holder.tvSpecification = (TextView) convertView.findViewById(R.id.tvSpecification);
		holder.tvGrade = (TextView) convertView.findViewById(R.id.tvGrade);
		holder.tvWarehouse = (TextView) convertView.findViewById(R.id.tvWarehouse);
		holder.tvSalesBox = (TextView) convertView.findViewById(R.id.tvBox);
		holder.tvSalesPiece = (TextView) convertView.findViewById(R.id.tvPiece);
		holder.tvUploadedQuantity = (TextView) convertView.findViewById(R.id.tvUploadedQuantity);
		holder.edtDeliveryQuantity = (EditText) convertView.findViewById(R.id.edtDeliveryQuantity);
		holder.tvUploadQuantity = (TextView) convertView.findViewById(R.id.tvUploadQuantity);
		holder.edtRemarks=(EditText) convertView.findViewById(R.id.edtRemarks);
		holder.tvSalesNo=(TextView)convertView.findViewById(R.id.tvSalesNo);
        // Touch listeners record which row and which box the user last tapped, so focus can be put
        // back after the list redraws.
        holder.edtDeliveryQuantity.setOnTouchListener(new OnEditTextTouched(position));
        holder.edtRemarks.setOnTouchListener(new OnEditTextTouched(position));
       
		SalesOutStorageOrderGoodsModel productInfo = null;
		productInfo = (SalesOutStorageOrderGoodsModel) productList.get(position);
		holder.goodsCheck.setChecked(productInfo.isCheckedStatus());
		holder.tvCodeName.setText(productInfo.getCodeName());
		holder.tvCode.setText(productInfo.getCode());
		holder.tvOnlyCode.setText(productInfo.getOnlyCode());
		holder.tvColorNumber.setText(productInfo.getColorNumber());
		holder.tvSpecification.setText(productInfo.getSpecification());
		holder.tvGrade.setText(productInfo.getGrade());
		holder.tvSalesBox.setText(productInfo.getBox());
		holder.tvSalesPiece.setText(productInfo.getPiece());
		holder.tvUploadedQuantity.setText(productInfo.getUploadedQuantity());
		holder.tvWarehouse.setText(productInfo.getWarehouseName());

		// Each view is tagged with its position so the focus listeners can confirm that the views
		// still belong to their row before they write to the model.
		holder.edtDeliveryQuantity.setTag(position);
      holder.edtDeliveryQuantity.setTag(position);
      holder.tvSalesBox.setTag(position);
      holder.tvSalesPiece.setTag(position);
      holder.edtRemarks.setTag(position);
      
      holder.tvSalesNo.setText(productInfo.getSalesNo());
      
		holder.goodsCheck
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
                // The model is changed in place and then set back at the same index.
                SalesOutStorageOrderGoodsModel paidOrdermodel = productList.get(position);
                paidOrdermodel.setCheckedStatus(isChecked);
                productList.set(position, paidOrdermodel);
                boolean isAllCheck = true;
                int chekedGoods = 0;
                // Counts every checked row; with 5 rows of which 2 are checked, the save button
                // reads "保存(2)".
                for(int s=0; s < productList.size(); s ++){
                    isAllCheck =productList.get(s).isCheckedStatus();
                    if (isAllCheck){
                        chekedGoods++;
                    }
                }
		((SalesOutStorageScanActivity)context).btnSave.setText("保存("+chekedGoods+")");

                // Stops at the first unchecked row, so isAllCheck ends true only when every row is
                // checked, and the check-all box follows that result.
                for(int s=0; s < productList.size(); s ++){
                    isAllCheck =productList.get(s).isCheckedStatus();
                    if (!isAllCheck){
                        break;
                    }
                }
                if (isAllCheck) {
                    ((SalesOutStorageScanActivity)context).btnCheckAll.setChecked(true);

                }else{
                    ((SalesOutStorageScanActivity)context).btnCheckAll.setChecked(false);

                }
						}
					});

		holder.tvColorNumber.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Passes only the row position; the listener looks up the model itself.
						onClickListener.goColorNumber(position);
					}
				});


       // Accepts digits with a decimal point, such as "12.5".
       holder.edtDeliveryQuantity.setInputType(InputType.TYPE_CLASS_NUMBER
                | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        //根据当前点击标识设置焦点
        holder.tvUploadQuantity.setText(productInfo.getUploadQuantity());
        // Gives the box last touched in this row its focus back and puts the cursor at the end of
        // its text.
        if (mCurrentIndex != -1 && position == mCurrentIndex && mCurrentViewId == R.id.edtDeliveryQuantity) {
            holder.edtDeliveryQuantity.requestFocus();
            holder.edtDeliveryQuantity.setSelection(holder.edtDeliveryQuantity.getText().toString().length());
        }
        if (mCurrentIndex != -1 && position == mCurrentIndex && mCurrentViewId == R.id.edtRemarks) {
            holder.edtRemarks.requestFocus();
            holder.edtRemarks.setSelection(holder.edtRemarks.getText().toString().length());
        }
        holder.tvSalesBox.setText(productInfo.getBox());
        holder.tvSalesPiece.setText(productInfo.getPiece());
        holder.edtRemarks.setText(productInfo.getRemarks());
        // The cursor is moved only when there is text, since the end of an empty box is position
        // 0.
        if(!TextUtils.isEmpty(productInfo.getRemarks())){
            holder.edtRemarks.setSelection(productInfo.getRemarks().length());
        }
        // Each focus listener keeps direct references to this row's views, which is why the tags
        // are checked before it writes.
        holder.edtDeliveryQuantity.setOnFocusChangeListener(new QuantityEditTextListener(position,holder.edtDeliveryQuantity,holder.tvSalesBox,holder.tvSalesPiece));
        holder.edtRemarks.setOnFocusChangeListener(new RemarksEditTextListener(position,holder.edtRemarks));

        // The quantity shown always comes from the model, which the focus listener updates when
        // the box loses focus.
        holder.edtDeliveryQuantity.setText(productInfo.getDeliveryQuantity());

        return convertView;
	}

	/**
	 * Records the row and the view id of the edit box the user lifts a finger from.
	 */
	private class OnEditTextTouched implements View.OnTouchListener {
        private int position;

        public OnEditTextTouched(int position){
            this.position=position;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                mCurrentIndex =position;
                mCurrentViewId = v.getId();
            }
            // Returning false leaves the touch unconsumed, so the EditText still handles focus and
            // cursor placement.
            return false;
        }

    }

	/**
	 * Groups one row's views inside a single getView call; it is not stored in the row's tag.
	 */
	public class ViewHolder implements Serializable {
		TextView tvCodeName;
		TextView tvCode;
		TextView tvOnlyCode;
		TextView tvColorNumber;
		TextView tvSpecification;
		TextView tvGrade;
		TextView tvWarehouse;
		TextView tvSalesBox;
		TextView tvSalesPiece;
		TextView tvUploadedQuantity;
		EditText edtDeliveryQuantity;
		TextView tvUploadQuantity;
		CheckBox goodsCheck;
		EditText edtRemarks;
        TextView tvSalesNo;
	}

	
	/**
	 * Implemented by the owner to react to a tap on a row's color number.
	 */
	public interface onClickListener{
		void goColorNumber(int position);
		
	}
	  //数量文本框焦点监听
    private class QuantityEditTextListener implements View.OnFocusChangeListener{
        private EditText edtQuantity;
        private int position;
        private TextView tvBox,tvPiece;

        public QuantityEditTextListener(int position,EditText editQuantity, TextView tvBox, TextView tvPiece) {
            this.position=position;
            this.edtQuantity=editQuantity;
            this.tvBox=tvBox;
            this.tvPiece=tvPiece;
        }

        /**
         * Runs on both gaining and losing focus; only the loss, checked through
         * edtQuantity.hasFocus(), commits the value.
         */
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!edtQuantity.hasFocus()) {
                // Each tag holds the Integer position set in getView and is unboxed here.
                int boxPosition=(int) tvBox.getTag();
                int piecePosition=(int)tvPiece.getTag();
                int position2 = (int)edtQuantity.getTag();

                // Writes only when the box, piece and quantity views all still carry this
                // listener's position.
                if(boxPosition==position && piecePosition==position && position2== position) {
                    String quantity = edtQuantity.getText().toString();
                    // The bounds check skips the write if the list has shrunk below this position
                    // since the row was built.
                    if (productList.size() > 0 && position < productList.size()) {
                        if(!TextUtils.isEmpty(quantity)) {
                            // After the call, box, piece and the delivery quantity are read back
                            // from the model, so the shown quantity matches whatever the model now
                            // holds.
                            CommonUtil.calculateBoxAndPiece(quantity,productList.get(position));
                            tvBox.setText(productList.get(position).getBox());
                            tvPiece.setText(productList.get(position).getPiece());
                            edtQuantity.setText(productList.get(position).getDeliveryQuantity());
                            edtQuantity.setSelection(productList.get(position).getDeliveryQuantity().length());
                        }else{
                            // An empty box resets m2, box and piece to "0" and clears the delivery
                            // quantity.
                            productList.get(position).setM2("0");
                            productList.get(position).setBox("0");
                            productList.get(position).setPiece("0");
                            productList.get(position).setDeliveryQuantity("");
                            tvBox.setText(productList.get(position).getBox());
                            tvPiece.setText(productList.get(position).getPiece());
                        }
                    }
                }
            }
        }
    }

    //备注文本框焦点监听
    private class RemarksEditTextListener implements View.OnFocusChangeListener{
        private EditText edtRemarks;
        private int position;

        public RemarksEditTextListener(int position,EditText edtRemarks) {
            this.position=position;
            this.edtRemarks=edtRemarks;
        }

        /**
         * Stores the remarks text in the model only when the box loses focus and its tag still
         * matches this row, so text typed before a focus loss is what reaches the model.
         */
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!edtRemarks.hasFocus()) {
                int position2 = (int)edtRemarks.getTag();
                if(position2== position) {
                    String quantity = edtRemarks.getText().toString();
                    if (productList.size() > 0 && position < productList.size()) {

                        productList.get(position).setRemarks(quantity);

                    }
                }
            }
        }
    }
}
