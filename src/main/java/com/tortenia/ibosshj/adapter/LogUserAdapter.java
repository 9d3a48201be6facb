/*
 * Shows each LogUserInfo as a row with its user name and user code, inflating a fresh row on every
 * call instead of reusing convertView.
 */
package com.tortenia.ibosshj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.model.LogUserInfo;

import java.util.List;

public class LogUserAdapter extends BaseAdapter {
    private Context mContext;
    //绑定适配器的容器
    private List<LogUserInfo> mList;

    public LogUserAdapter(Context mContext, List<LogUserInfo> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        // The list is used as given and must not be null.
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
        LayoutInflater inflater = LayoutInflater.from(mContext);//加载
        // convertView is ignored, so every scroll inflates a new row.
        View mView = inflater.inflate(R.layout.log_user_item, null);
        if (mView != null) {
            TextView name = mView.findViewById(R.id.LogUserName);
            TextView code = mView.findViewById(R.id.LogUserCode);
            name.setText(mList.get(position).getUserName());
            // String.valueOf makes sure setText receives text; an int passed directly would be
            // read as a string resource id.
            code.setText(String.valueOf(mList.get(position).getUserCode()));
        }
        return mView;
    }

}
