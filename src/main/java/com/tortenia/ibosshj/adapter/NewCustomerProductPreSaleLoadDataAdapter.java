/*
 * Binds a list of pre-receipt items to rows that show code, goods name, brand and kind, plus two
 * editable fields for specification and remarks. Each row's text watchers write edits straight
 * into the matching item of mlist through cacheData1 and cacheData2. The caller's list, which
 * getMlist also returns, therefore holds the edited values. The row position travels in the
 * EditText tags, which getView refreshes on every bind, so a recycled row writes to its new item.
 * slidelock decides whether the two fields accept input.
 */
package com.tortenia.ibosshj.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.model.NewCustomerProductPreSaleReceiptInfo;

import java.util.List;

/**
 * 这里是预受的界面
 */
public class NewCustomerProductPreSaleLoadDataAdapter extends BaseAdapter{
	private List<NewCustomerProductPreSaleReceiptInfo> mlist;
	private LayoutInflater inflater=null;
	/**
	 * When true, getView enables the specification and remarks fields; when false they are
	 * read-only. Setting it redraws nothing, so the change shows on the next getView.
	 */
	private boolean slidelock=true;
	
	public boolean isSlidelock() {
		return slidelock;
	}
	public void setSlidelock(boolean slidelock) {
		this.slidelock = slidelock;
	}
	
	
	
	public List<NewCustomerProductPreSaleReceiptInfo> getMlist() {
		return mlist;
	}
	public void setMlist(List<NewCustomerProductPreSaleReceiptInfo> mlist) {
		this.mlist = mlist;
	}
	public NewCustomerProductPreSaleLoadDataAdapter(Context context,List<NewCustomerProductPreSaleReceiptInfo> mlist){
		this.mlist=mlist;
	inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);	
	}
	
	@Override
	public int getCount() {		
		return mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {	
		return position;
	}
	
	/**
	 * Stored as convertView's tag so the findViewById lookups run only when a row is first
	 * inflated.
	 */
	public class ViewHold{
	private TextView OnlyCode;//唯一编码
	public TextView tvGoodsName;
	private TextView BrandName;//品牌
	private TextView KindName;//分类
	private TextView delete;
	private EditText ReceiptRemarks;//备注
	private EditText ReceiptSpecification;//规格
	
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHold viewHold;
		if(convertView==null){
		    viewHold=new ViewHold();
			convertView=inflater.inflate(R.layout.new_costomer_product_presale_item, null);//填充布局
			viewHold.OnlyCode = (TextView)convertView.findViewById(R.id.preOnlyCode);
			viewHold.tvGoodsName = (TextView)convertView.findViewById(R.id.tvGoodsName);
			viewHold.BrandName = (TextView)convertView.findViewById(R.id.preBrandName);
			viewHold.KindName = (TextView)convertView.findViewById(R.id.preKindName);
			viewHold.delete = (TextView)convertView.findViewById(R.id.message_delete);
			//规格
			viewHold.ReceiptSpecification = (EditText)convertView.findViewById(R.id.preReceiptSpecification);
			//备注
			viewHold.ReceiptRemarks = (EditText)convertView.findViewById(R.id.preReceiptRemarks);	
			// The watcher reads this tag rather than capturing position, because the holder and
			// its watchers stay with the view after it is recycled for another position.
			viewHold.ReceiptSpecification.setTag(position);
			viewHold.ReceiptSpecification.addTextChangedListener(new CustTextWatch(viewHold) {
					@Override
					public void afterTextChanged(Editable s, ViewHold mViewHol) {
						int postiont = (Integer) mViewHol.ReceiptSpecification.getTag();
						cacheData1(s.toString(), postiont);				
					}		});	
			
			viewHold.ReceiptRemarks.setTag(position);
			viewHold.ReceiptRemarks.addTextChangedListener(new CustTextWatch(viewHold) {
								@Override
							public void afterTextChanged(Editable s, ViewHold mViewHol) {
								int postiont = (Integer) mViewHol.ReceiptRemarks.getTag();
								cacheData2(s.toString(), postiont);						
						}		});	
			convertView.setTag(viewHold);
			}else
			{
				viewHold=(ViewHold)convertView.getTag();	
				// Retag before the setText calls below: setText fires afterTextChanged, which
				// caches the shown text into whatever item the tag names, so with the fresh tag it
				// just writes the item's own value back.
				viewHold.ReceiptSpecification.setTag(position);
				viewHold.ReceiptRemarks.setTag(position);
			}
		viewHold.OnlyCode.setText(mlist.get(position).getOnlyCode()); //唯一编码
		viewHold.BrandName.setText(mlist.get(position).getBrandName()); //品牌
		viewHold.KindName.setText(mlist.get(position).getKindName());   //类别
		viewHold.tvGoodsName.setText(mlist.get(position).getGoodsName());
		viewHold.ReceiptSpecification.setText(mlist.get(position).getReceiptSpecification());
		viewHold.ReceiptRemarks.setText(mlist.get(position).getReceiptRemarks());
	    // The same enable state is applied on every bind, so a recycled row never keeps the state
	    // of its previous item.
	    if (slidelock){
	    	viewHold.ReceiptSpecification.setEnabled(true);
			viewHold.ReceiptRemarks.setEnabled(true);
			}else{
			viewHold.ReceiptSpecification.setEnabled(false);
			viewHold.ReceiptRemarks.setEnabled(false);
			}
			// The delete control is hidden on every row in this adapter.
			viewHold.delete.setVisibility(View.GONE);
		return convertView;
	}
	
	/**
	 * Holds the item most recently updated by cacheData1 or cacheData2.
	 */
	public NewCustomerProductPreSaleReceiptInfo bean;
	/**
	 * Sets the typed specification on the item at position; mlist.set puts back the same object,
	 * so the change lives in the item itself.
	 */
	void cacheData1(String str,int position){
		if (position>mlist.size()) {
			return;
		}
		bean = mlist.get(position);
		bean.setReceiptSpecification(str);
		mlist.set(position, bean);
	}
	/**
	 * Same as cacheData1, but for the remarks text.
	 */
	void cacheData2(String str,int position){
		if (position>mlist.size()) {
			return;
		}
		bean = mlist.get(position);
		bean.setReceiptRemarks(str);
		mlist.set(position, bean);
	}
	
	/**
	 * Carries the row's holder into the two-argument afterTextChanged, so each anonymous watcher
	 * can read the holder's current position tag.
	 */
	private abstract class CustTextWatch implements TextWatcher {
		private ViewHold mViewHolder;

		public CustTextWatch(ViewHold mViewHolder) {
			this.mViewHolder = mViewHolder;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			afterTextChanged(s, mViewHolder);
		}

		public abstract void afterTextChanged(Editable text, ViewHold mViewHoler);
	}
}
