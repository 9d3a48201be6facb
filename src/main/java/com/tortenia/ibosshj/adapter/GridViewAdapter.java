/*
 * Shows a grid of photos by loading each item's server path with Glide, using a default image as
 * both placeholder and error image.
 */
package com.tortenia.ibosshj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.model.ImagePath;

import java.util.List;

/**
 * 查看照片的适配器
 *
 */
public class GridViewAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Can be null until setmList is called. getCount and getItem treat null or empty as zero
     * items.
     */
    private List<ImagePath> mList;

    public GridViewAdapter(Context mContext) {
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
    }

    public List<ImagePath> getmList() {
        return mList;
    }

    /**
     * Does not refresh the grid; callers must call notifyDataSetChanged after setting the list.
     */
    public void setmList(List<ImagePath> mList) {
        this.mList = mList;
    }

    @Override
    public int getCount() {
        if (mList == null || mList.size() == 0) return 0;
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        if (mList == null || mList.size() == 0) return null;
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.listview_gridview_item, null);
            holder.mImageView = (ImageView) view.findViewById(R.id.imageView_gridView);
            // Records only the index the row was first inflated for; it is not updated when the
            // row is reused for another position.
            holder.position = i;
            holder.progressBar = (ProgressBar) view.findViewById(R.id.ProgressBar);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        try {
            if (mList != null && mList.size() > 0) {
            	String url = mList.get(i).getServerPath();
            	// Loading into the holder's ImageView lets Glide replace any request still pending
            	// for that reused view. Errors thrown during setup are swallowed, and the cell
            	// keeps whatever image it had.
            	Glide.with(mContext).load(url).placeholder(R.drawable.default_img).error(R.drawable.default_img).into(holder.mImageView);
            }
        } catch (Exception e) {
        }

        return view;
    }

    class ViewHolder {
        ImageView mImageView;
        ProgressBar progressBar;
        public Integer position;
        /**
         * Matches by the decimal text of position, so a holder created for index 2 equals the
         * Integer 2; a null position equals nothing.
         */
        @Override
        public boolean equals(Object o) {
            if(position==null||null==o){
                return false;
            }
            if(String.valueOf(position).equals(o.toString())){
                return true;
            }else{
                return false;
            }
        }
        @Override
        public String toString() {
            return position==null?"":String.valueOf(position);
        }

    }
}
