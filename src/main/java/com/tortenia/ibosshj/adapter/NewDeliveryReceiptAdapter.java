/*
 * Shows delivery items to be received, each with a state picker, a received quantity and a remark.
 * The row state (receipstate 1 完成, 2 再送, 3 换货, 4 退货) decides the quantity in getView: only state 2
 * lets the user type it, state 1 copies goodsnumber, and 3 and 4 force "0". Tapping the state
 * opens showltDialog, which stores the chosen state id on the item and redraws. The state names
 * come from the shared Comment.readStateInfos list, built on the first tap. Text watchers clean up
 * the quantity and cache quantity and remark into mList through tags refreshed on every bind.
 */
package com.tortenia.ibosshj.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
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
import com.tortenia.ibosshj.model.NewDeliveryReceiptInfo;
import com.tortenia.ibosshj.model.StateInfo;
import com.tortenia.ibosshj.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class NewDeliveryReceiptAdapter extends BaseAdapter{
	public  NewDeliveryReceiptInfo bean;
	/**
	 * When true, state taps are ignored, both fields are disabled, and each bound row's quantity
	 * is set to "0" in the item as well as on screen.
	 */
	private boolean _isDelay=false;
	private boolean isLastFlg=false;
	private Context mContext;
	AlertDialog mDialog;
	private EditText etSearch;
	private ListView selectList;
	public List<NewDeliveryReceiptInfo> mList;
	public List<NewDeliveryReceiptInfo> getmList() {
		return mList;
	}
	public void setmList(List<NewDeliveryReceiptInfo> mList) {
		this.mList = mList;
	}
	public NewDeliveryReceiptAdapter(Context context,List<NewDeliveryReceiptInfo> list){
	this.mContext=context;
	this.mList=list;	
	}
	@Override
	public int getCount() {
		return mList.size();
	}
	public void setDelay(boolean _isDelay){
		this._isDelay=_isDelay;
	}
	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}
	/**
	 * Returns false for null or empty text without a message; other text passes if
	 * Double.parseDouble accepts it (forms like "1e3" included), and a toast appears only when
	 * parsing throws.
	 */
	public boolean Formate (String temp) {
		boolean flag =true;
		try {
			if(temp==null||temp.length()==0)
			{
				return false;
			}else{
				Double.parseDouble(temp);
				flag=true;
			}	
		}catch (Exception e) {
			ToastUtil.showShortToast(mContext, "数字格式错误，请重新输入");
			flag=false;
		}							
		return flag;		
	}
	
	public boolean isLastFlg() {
		return isLastFlg;
	}
	public void setLastFlg(boolean isLastFlg) {
		this.isLastFlg = isLastFlg;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHold viewhold ;
		if(convertView==null){
			viewhold=new ViewHold();
			convertView=LayoutInflater.from(mContext).inflate(R.layout.new_delivery_receipt_item,null);
			viewhold.deliverycode=(TextView)convertView.findViewById(R.id.productnumber);
			viewhold.tvGoodsName=(TextView)convertView.findViewById(R.id.tvGoodsName);
			viewhold.goodsnumber=(TextView)convertView.findViewById(R.id.goodsnumber);		
			viewhold.state=(TextView)convertView.findViewById(R.id.receipstate);
			// Read back by showltDialog to know which item the picked state belongs to.
			viewhold.state.setTag(position);
			viewhold.receiptnumber=(EditText)convertView.findViewById(R.id.receiptnumbers);
			viewhold.receipremark=(EditText)convertView.findViewById(R.id.receipremark);
			viewhold.OutQuantity=(TextView)convertView.findViewById(R.id.OutQuantity);
			viewhold.deliverycode.setText(mList.get(position).getProductnumber());
			viewhold.goodsnumber.setText(String.valueOf(mList.get(position).getGoodsnumber()));
			viewhold.OutQuantity.setText(String.valueOf(mList.get(position).getOutQuantity()));
			//商品标题
			viewhold.tvGoodsName.setText(mList.get(position).getGoodsName()); 
			
			viewhold.receiptnumber.setTag(position);
			viewhold.receiptnumber.addTextChangedListener(new CustTextWatch(viewhold) {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					super.onTextChanged(s, start, before, count);
					// The setText calls below re-enter this method, because setText fires the
					// watchers again; returning on empty text stops the cleared field from being
					// checked again.
					if(viewhold.receiptnumber.getText().toString().equals("")){
						return;
					}
					// Text that does not parse as a double, other than a lone dot, is cleared; Formate shows the toast.
					if (!s.toString().trim().equals(".") && !Formate(s.toString())) {
						viewhold.receiptnumber.setText("");
						return;
					}
					
					
					// Keeps at most six decimals: for "12.12345678" the length 11, minus 1, minus
					// dot index 2 gives 8 > 6, so the text is cut to subSequence(0, 9) =
					// "12.123456" and the cursor moved to the end.
					if (s.toString().contains(".")) {
						//首先判断一下算出小数点的值
						if (s.length() -1 - s.toString().indexOf(".") > 6) {
							s = s.toString().subSequence(0,s.toString().indexOf(".") + 7);
							viewhold.receiptnumber.setText(s);
							viewhold.receiptnumber.setSelection(s.length());
						}
					}
					// A lone "." becomes "0." with the cursor placed after the dot.
					if (s.toString().trim().substring(0).equals(".")) {
						s = "0" + s;
						viewhold.receiptnumber.setText(s);
						viewhold.receiptnumber.setSelection(2);
					}
					// A leading zero followed by anything but a dot collapses to "0": "05" becomes
					// "0", while "0.5" is left alone.
					if (s.toString().startsWith("0")&& s.toString().trim().length() > 1) {
						if (!s.toString().substring(1, 2).equals(".")) {
							viewhold.receiptnumber.setText(s.subSequence(0, 1));
							viewhold.receiptnumber.setSelection(1);
							return;
						}
					}
				}
				
				@Override
				public void afterTextChanged(Editable s, ViewHold mViewHol) {
					// The tag, not the captured position, names the item, because this watcher
					// stays on the view when the row is recycled.
					int postiont = (Integer) mViewHol.receiptnumber.getTag();
					cacheData(s.toString(), postiont);				
				}		});	
			viewhold.receipremark.setTag(position);
			viewhold.receipremark.addTextChangedListener(new CustTextWatch(viewhold) {	
				@Override
				public void afterTextChanged(Editable s, ViewHold mViewHol) {
					int postiont = (Integer) mViewHol.receipremark.getTag();
					cacheData2(s.toString(), postiont);						
			}		});
			
			//规格状态 一共有四种状态,1是完成，2.是再送，3.是换货，4.是退货
			viewhold.state.setOnClickListener(new View.OnClickListener() {					
				@Override
				public void onClick(View v) {
					if (_isDelay) {
						return;
					}
					// On the first tap this builds the four states with ids 1 to 4 in list order,
					// so readStateInfos.get(id - 1) is the entry for that id. The list is static
					// and shared with any other code that uses Comment.
					if(Comment.readStateInfos == null || Comment.readStateInfos.size() == 0){
						String[] states={"完成","再送","换货","退货"};
						List<StateInfo> stateInfos=new ArrayList<StateInfo>();
						for(int i=0;i<states.length;i++){
							StateInfo stateInfo=new StateInfo();
							stateInfo.setState(states[i]);
							stateInfo.setStateid(i+1);	
							stateInfos.add(stateInfo);
							}
						Comment.readStateInfos= stateInfos;
					}					
					showltDialog(viewhold.state);			
				}
			});
			convertView.setTag(viewhold);
		}else
		{
			// Every tag is refreshed before any setText, so watcher-driven caching lands on this
			// row's item. The read-only labels are also set here because the inflate branch fills
			// them only for the first item it was made for.
			viewhold=(ViewHold)convertView.getTag(); 
			viewhold.receiptnumber.setTag(position);
			viewhold.receipremark.setTag(position);
			viewhold.state.setTag(position);
			viewhold.deliverycode.setText(mList.get(position).getProductnumber());
			viewhold.goodsnumber.setText(String.valueOf(mList.get(position).getGoodsnumber()));
			viewhold.OutQuantity.setText(String.valueOf(mList.get(position).getOutQuantity()));
			viewhold.tvGoodsName.setText(mList.get(position).getGoodsName());
		}
		// Until readStateInfos has been built by a first tap, every row takes the first branch,
		// which also rewrites the item's state to 1 and its receipt number to goodsnumber.
		int states=mList.get(position).getReceipstate();//规格状态
		if(states<=0||Comment.readStateInfos==null||Comment.readStateInfos.size()==0)
		{
			viewhold.state.setText("完成");
			mList.get(position).setReceipstate(1);
			viewhold.receiptnumber.setEnabled(false);
			// setText fires the quantity watcher, which caches the shown text; the explicit
			// setReceiptnumber keeps the item in step with the disabled field as well.
			viewhold.receiptnumber.setText(""+mList.get(position).getGoodsnumber());//默认是完成的
			mList.get(position).setReceiptnumber(String.valueOf(mList.get(position).getGoodsnumber()));
		}else{
			switch(states)
			{
			case 1://完成
				viewhold.state.setText(Comment.readStateInfos.get(states-1).getState());
				viewhold.receiptnumber.setEnabled(false);
				viewhold.receiptnumber.setText(""+mList.get(position).getGoodsnumber());
				mList.get(position).setReceiptnumber(String.valueOf(mList.get(position).getGoodsnumber()));
				break;
			case 2:		//再送
				viewhold.state.setText(Comment.readStateInfos.get(states-1).getState());
				viewhold.receiptnumber.setEnabled(true);
				// State 2 shows the stored receipt number and is the only state that enables the
				// field for typing.
				viewhold.receiptnumber.setText(""+mList.get(position).getReceiptnumber());	
				break;
			case 3:		//换货
				viewhold.state.setText(Comment.readStateInfos.get(states-1).getState());
				viewhold.receiptnumber.setEnabled(false);
				viewhold.receiptnumber.setText("0");
				mList.get(position).setReceiptnumber("0");
				break;
			case 4:		//退货
				viewhold.state.setText(Comment.readStateInfos.get(states-1).getState());
				viewhold.receiptnumber.setEnabled(false);
				viewhold.receiptnumber.setText("0");
				mList.get(position).setReceiptnumber("0");
				break;
			}
		}
		// Runs after the state switch, so delay mode overrides whatever the state chose for the
		// quantity field.
		if(_isDelay) {
			viewhold.receipremark.setEnabled(false);
			viewhold.receiptnumber.setEnabled(false);
			viewhold.receiptnumber.setText("0");
			mList.get(position).setReceiptnumber("0");
		}else {
			viewhold.receipremark.setEnabled(true);
		}
		return convertView;
	}

	public class ViewHold
	{
		private TextView deliverycode;
		private TextView tvGoodsName;//商品名称
		private TextView goodsnumber;//预收货数
		private TextView state;//规格状态，默认为完成
		private EditText receiptnumber;//收货数量
		private EditText receipremark;//备注
		private TextView OutQuantity;//出库数量
		
	
	}

	private void showltDialog(TextView textView) {
		// The row position comes from the state view's tag, which getView sets on each bind.
		final int position=(Integer)textView.getTag();
		mDialog = new AlertDialog.Builder(mContext).create();
		mDialog.setCanceledOnTouchOutside(false);	
		View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_choose, null);
		mDialog.show();
		mDialog.setContentView(view);
		mDialog.getWindow().setGravity(Gravity.CENTER);
		// Sizes the dialog window to the full display width and height of the hosting Activity.
		mDialog.getWindow().setLayout(((Activity)mContext).getWindowManager().getDefaultDisplay().getWidth(),
		((Activity)mContext).getWindowManager().getDefaultDisplay().getHeight());
		// This later call is the one in effect, so a touch outside the content dismisses the
		// dialog.
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.getWindow().setWindowAnimations(R.style.bottom_up_animation);
		LinearLayout ll_bussiness = (LinearLayout)view.findViewById(R.id.ll_bussiness);
		selectList = (ListView)view.findViewById(R.id.select_list);
		etSearch = (EditText)view.findViewById(R.id.et_search);
		// 隐藏搜索框和业务布局，只显示状态列表
		etSearch.setVisibility(View.GONE);
		ll_bussiness.setVisibility(View.GONE);
		ReadStateAdapter rsa = new ReadStateAdapter(mContext,Comment.readStateInfos);
		selectList.setAdapter(rsa);
		selectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position2, long id) {
				// position2 indexes readStateInfos, and that entry's stateid, not the index,
				// becomes the item's receipstate. notifyDataSetChanged reruns getView, which
				// applies the quantity rules for the new state.
				mList.get(position).setReceipstate(Comment.readStateInfos.get(position2).getStateid());
				mDialog.dismiss();
				notifyDataSetChanged();
			}
		});
	}
	
	public void refeshNotifyDataSetChanged() {
		this.notifyDataSetChanged();
	}
	
	/**
	 * Sets the typed quantity on the item at position; the same object is set back, so the edit
	 * lives in the item that mList and getmList expose.
	 */
	void cacheData(String str,int position){
		if (position>mList.size()) {
			return;
		}
		bean = mList.get(position);
		bean.setReceiptnumber(str);
		mList.set(position, bean);
	}
	
	/**
	 * Same as cacheData, but stores the remark text.
	 */
	void cacheData2(String str,int position){
		if (position>mList.size()) {
			return;
		}
		bean = mList.get(position);
		bean.setReceipremark(str);
		mList.set(position, bean);
	}
	
	/**
	 * Passes the row's holder to the two-argument afterTextChanged; the quantity watcher also
	 * overrides onTextChanged to clean up input.
	 */
	private abstract class CustTextWatch implements TextWatcher {
		private ViewHold mViewHolder;
	
		public CustTextWatch(ViewHold mViewHolder) {
			this.mViewHolder = mViewHolder;
		}
	
		@Override
		public void onTextChanged(CharSequence s, int start, int before,int count) {
		}
	
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,	int after) {
		}
	
		@Override
		public void afterTextChanged(Editable s) {
			afterTextChanged(s, mViewHolder);
		}
	
		public abstract void afterTextChanged(Editable text, ViewHold mViewHoler);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

}
