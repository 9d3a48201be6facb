/*
 * Shows education entries in a list, with each row displaying the entry's name and its ID as text.
 */
package com.tortenia.ibosshj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.model.EducationInfo;

import java.util.List;

/**
 * 描述：学历adapter
 *
 */

public class EducationAdapter extends BaseAdapter {
    private List<EducationInfo> mList;
    private Context mContext;

    public EducationAdapter(Context ctx,List<EducationInfo> list) {
        super();
        mContext = ctx;
        mList = list;
    }

    @Override
    public int getCount() {
        // The list must be non-null; it is read directly with no guard.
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

        // A new row is inflated on every call and convertView is ignored, so no view is ever
        // recycled.
        View educationitem = LayoutInflater.from(mContext).inflate(
                R.layout.education_item, null);
        if(educationitem!=null){
            TextView edugroup = (TextView)educationitem.findViewById(R.id.edu);
            TextView edu_id = (TextView)educationitem.findViewById(R.id.eduid);
            // Appending an empty string turns the ID into text before it is shown.
            edu_id.setText(mList.get(position).getEducationalID()+"");
            edugroup.setText(mList.get(position).getEducationalName());
        }

        return educationitem;
    }

}
