/*
 * Shows each AchievementInfo as a row with its IntCustomerName, IntCustomer and IntCustomerCode
 * values. It inflates a new row on every getView call and reads items by position from the list
 * given to the constructor.
 */
package com.tortenia.ibosshj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.model.AchievementInfo;

import java.util.List;

public class IntCustomerAdapter extends BaseAdapter {

    private List<AchievementInfo> mList;
    private Context mContext;

    public IntCustomerAdapter(Context mContext,
                                   List<AchievementInfo> mList) {
        this.mContext = mContext;
        this.mList = mList;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = null;
        v = LayoutInflater.from(mContext).inflate(R.layout.intcustomer_item, null);
        if (v != null) {
            TextView name = (TextView) v.findViewById(R.id.intcustomer);
            TextView Id = v.findViewById(R.id.IntCustomerID);
            TextView code = v.findViewById(R.id.IntCustomerCode);
            name.setText(mList.get(position).getIntCustomerName());
            // Id and code pass through String.valueOf, so values that are not text appear in
            // string form. Were a getter to return an int, passing it straight to setText would
            // make Android treat it as a string resource id.
            Id.setText(String.valueOf(mList.get(position).getIntCustomer()));
            code.setText(String.valueOf(mList.get(position).getIntCustomerCode()));
        }
        return v;
    }
}
