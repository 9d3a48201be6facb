/*
 * A plain BaseAdapter that shows decoration progress steps, one row per ProgressInfo in the list
 * given to the constructor. The list is kept by reference, so the count and the rows follow
 * whatever that list holds when the list view asks. getItemId simply returns the position.
 */
package com.tortenia.ibosshj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.model.ProgressInfo;

import java.util.List;

public class ProgressAdapter extends BaseAdapter {
    private Context mContext;
    private List<ProgressInfo> mList;

    public ProgressAdapter(Context context, List<ProgressInfo> data) {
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
        // A new row is inflated on every call and convertView is not reused. Inflating with a null
        // parent means the parent's layout parameters are not applied to the row root.
        View view = LayoutInflater.from(mContext).inflate(R.layout.progress_item, null);
        if (view != null) {
            // The names cross over: processorder holds the view with id progressname and shows the
            // step number, while processname holds progress1 and shows the step name.
            TextView processorder = (TextView) view.findViewById(R.id.progressname);
            TextView processname = (TextView) view.findViewById(R.id.progress1);
            processname.setText(mList.get(position).getDecorationProcessName());
            // String.valueOf turns the step value into text before it is displayed.
            processorder.setText(String.valueOf(mList.get(position).getDecorationProcess()));
        }
        return view;
    }
}
