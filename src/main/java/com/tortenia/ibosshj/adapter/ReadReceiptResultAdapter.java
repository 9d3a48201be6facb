/*
 * An editable list of receipt results in which each row shows a name and two edit fields, result
 * and remark. Every text change is written back into the matching ReceiptResultInfo in mList.
 * getView inflates a fresh row, fills it from the list, tags both edit fields with the row
 * position and attaches a CustTextWatch to each field. The watcher's afterTextChanged reads the
 * position back from the tag and calls cacheResult or cacheRemark. mList is public, so the owner
 * can read the edited entries after input.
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
import com.tortenia.ibosshj.model.ReceiptResultInfo;

import java.util.List;

public class ReadReceiptResultAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * This is public so the caller can read the edited results and remarks; the edits change the
     * same list the constructor received.
     */
    public List<ReceiptResultInfo> mList;
    /**
     * A scratch reference that cacheResult and cacheRemark reuse; nothing reads it between calls.
     */
    private ReceiptResultInfo bean;

    public ReadReceiptResultAdapter(Context context, List<ReceiptResultInfo> data) {
        this.mContext = context;
        this.mList = data;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.read_receipt_result_item, null);
        if (view != null) {
            ViewHold viewHold = new ViewHold();
            viewHold.name = (TextView) view.findViewById(R.id.receiptName);
            viewHold.receipresult = (EditText) view.findViewById(R.id.receipresult);
            viewHold.receipremark = (EditText) view.findViewById(R.id.receipremark);
            viewHold.name.setText(mList.get(position).getName());
            // These setText calls fire no watcher, because the listeners are attached only
            // afterwards. Attaching them first would push the initial values back through the
            // cache methods.
            viewHold.receipresult.setText(mList.get(position).getResult());
            viewHold.receipremark.setText(mList.get(position).getRemark());

            // The position is kept on each field's tag, so the watcher reads it when the edit
            // happens.
            viewHold.receipremark.setTag(position);
            viewHold.receipresult.setTag(position);
            viewHold.receipremark.addTextChangedListener(new CustTextWatch(viewHold) {
                @Override
                public void afterTextChanged(Editable editable, ViewHold vh) {

                    // The tag is read through the holder the watcher was built with, which belongs
                    // to this row.
                    int position = (int) vh.receipremark.getTag();
                    cacheRemark(editable.toString(), position);
                }
            });
            viewHold.receipresult.addTextChangedListener(new CustTextWatch(viewHold) {
                @Override
                public void afterTextChanged(Editable editable, ViewHold vh) {

                    int position = (int) vh.receipresult.getTag();
                    cacheResult(editable.toString(), position);
                }
            });

        } else {
            ViewHold viewHold = (ViewHold) view.getTag();
            viewHold.receipresult.setTag(position);
            viewHold.receipremark.setTag(position);
        }

        return view;
    }

    /**
     * Writes result into the entry at postion. set then stores the same object back, so the list
     * keeps one instance per row.
     */
    void cacheResult(String result, int postion) {

        if (postion > mList.size()) return;
        bean = mList.get(postion);
        bean.setResult(result);
        mList.set(postion, bean);
        return;


    }

    /**
     * Works the same way as cacheResult, but for the remark field.
     */
    void cacheRemark(String remark, int postion) {

        if (postion > mList.size()) return;
        bean = mList.get(postion);
        bean.setRemark(remark);
        mList.set(postion, bean);
        return;
    }

    /**
     * Groups one row's views so that both watchers can reach the edit fields that carry the
     * position tags.
     */
    public class ViewHold {
        TextView name;
        TextView id;
        EditText receipresult;
        EditText receipremark;
    }

    /**
     * Reduces TextWatcher to a single callback that also receives the row's holder. The
     * before-change and on-change hooks do nothing.
     */
    private abstract class CustTextWatch implements TextWatcher {
        private ViewHold mViewHolder;

        public CustTextWatch(ViewHold holder) {
            mViewHolder = holder;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Delegates to the two-argument overload, passing the holder given at construction.
            afterTextChanged(editable, mViewHolder);
        }

        public abstract void afterTextChanged(Editable editable, ViewHold vh);
    }
}
