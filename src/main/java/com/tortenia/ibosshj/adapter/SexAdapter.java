/*
 * Shows a list of SexInfo entries, inflating a new sex_item row on each getView call and filling
 * it with the entry's gender code and gender name. The row id is simply the list index.
 */
package com.tortenia.ibosshj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.model.SexInfo;

import java.util.List;

public class SexAdapter extends BaseAdapter {

    private Context mContext;
    private List<SexInfo> mList;

    public SexAdapter(Context context, List<SexInfo> list) {
        mContext = context;
        mList = list;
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
        // Inflates a new row for every call; convertView is not reused.
        View view = LayoutInflater.from(mContext).inflate(R.layout.sex_item, null);
        if (view != null) {
            TextView tv_sex = (TextView) view.findViewById(R.id.sex);
            TextView tv_sexId = (TextView) view.findViewById(R.id.sexid);
            // The code and the name go into two separate views, so a row carries both its code and
            // its display text.
            tv_sexId.setText(mList.get(position).getGenderCode());
            tv_sex.setText(mList.get(position).getGenderName());
        }
        return view;
    }
}
