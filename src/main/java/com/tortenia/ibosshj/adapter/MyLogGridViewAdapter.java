/*
 * Fills a grid with pictures from a list of ImagePath, loading each server path through Glide with
 * a default image as placeholder. A null or empty list gives zero cells. Cells are recycled
 * through ViewHolder, and each bind starts a new Glide load into the cell's image view.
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

public class MyLogGridViewAdapter extends BaseAdapter {
    //照片列表
    private List<ImagePath> mList;
    //上下文
    private Context mContext;
    //图片加载工具类
    private ImageLoader mImageLoader;
    private LayoutInflater inflater;

    public MyLogGridViewAdapter(Context context, List<ImagePath> list,
                                String from) {
        this.mContext = context;
        this.mList = list;
        // The shared ImageLoader instance comes from getInstance.
        mImageLoader = ImageLoader.getInstance(context);
        inflater = LayoutInflater.from(context);
    }

    //返回gridview的长度
    @Override
    public int getCount() {
        // A null list and an empty list both give zero cells.
        return (mList == null || mList.size() == 0) ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {

        // Null for an empty list; otherwise List.get throws for a position out of range.
        return (mList == null || mList.size() == 0) ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.listview_gridview_item, null);
            holder.mImageView = (ImageView) convertView.findViewById(R.id.imageView_gridView);
            holder.progress = (ProgressBar) convertView.findViewById(R.id.ProgressBar);
            // Set only when the cell is first inflated; a recycled cell keeps its first position.
            holder.position = position;

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }

        // The default image is set as the background on every bind, behind whatever Glide draws.
        holder.mImageView.setBackgroundResource(R.drawable.default_img);
        if(mList != null && mList.size() > 0){
            String imageName = mList.get(position).getServerPath();

            // Calling into on a reused ImageView cancels that view's earlier Glide request, so a
            // recycled cell does not end up with an older position's picture.
            Glide.with(mContext)
                    .load(imageName)
                    .placeholder(R.drawable.default_img)
                    .into(holder.mImageView);
        } else {
            // Reached only for a null or empty list, which also makes getCount return zero.
            holder.mImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.default_img));
        }

        return convertView;
    }

    /**
     * Equality compares the position's text with obj.toString(), so a holder at position 3 equals
     * both the Integer 3 and "3".
     */
    class ViewHolder {
        ImageView mImageView;
        ProgressBar progress;
        public Integer position;

        @Override
        public boolean equals(Object obj) {
            if (position != null && obj != null) {
                if (String.valueOf(position).equals(obj.toString())) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public String toString() {
            if (position == null) {
                return "";
            } else {
                return String.valueOf(position);
            }
        }

    }

}
