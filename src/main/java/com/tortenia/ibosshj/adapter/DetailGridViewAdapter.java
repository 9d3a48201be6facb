/*
 * Shows a grid of images from a list of ImagePath entries. Each cell loads through the shared
 * ImageLoader instance from the entry's server path, with its local path passed alongside. A cell
 * first shows the default image, and a load listener fills it when a bitmap arrives. The
 * constructor also joins all local paths into one comma-separated string.
 */
package com.tortenia.ibosshj.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.model.ImagePath;

import java.util.Date;
import java.util.List;

public class DetailGridViewAdapter extends BaseAdapter {

    private Context mContext;
    private List<ImagePath> mList;
    private LayoutInflater inflater;

    private ImageLoader mImageLoader;
    private String imgPathArray;

    public DetailGridViewAdapter(Context mContext, List<ImagePath> mList) {
        this.mContext = mContext;
        this.mList = mList;
        this.mImageLoader = ImageLoader.getInstance(mContext);
        inflater = LayoutInflater.from(mContext);
        // The size check means the list must not be null here; for an empty list imgPathArray
        // stays null.
        if(mList.size()>0){
            StringBuffer sbf=new StringBuffer();
            for(ImagePath imagePath :mList){
                sbf.append(imagePath.getLocalPath());
                sbf.append(",");
            }
            imgPathArray=sbf.toString();
            // Drops the trailing comma, so local paths a and b yield "a,b".
            imgPathArray = imgPathArray.substring(0,imgPathArray.length() - 1);
        }
    }

    @Override
    public int getCount() {
        // Null and empty lists both count as zero cells.
        if (this.mList == null || this.mList.size() == 0) {
            return 0;
        }
        return this.mList.size();
    }

    @Override
    public Object getItem(int position) {
        if (this.mList == null || this.mList.size() == 0) {
            return null;
        }
        return this.mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The new holder is only kept when a view is inflated. A recycled view brings back its own
        // holder from the tag, and that holder's position is the one it was first inflated for.
        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listview_gridview_item,null);
            holder.mImageView = (ImageView) convertView
                    .findViewById(R.id.imageView_gridView);
            holder.position = position;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Resets a recycled cell to the default image before the load, so it does not show the
        // previous cell's picture while loading.
        holder.mImageView.setBackgroundResource(R.drawable.default_img);
        holder.mImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.default_img));

        if (this.mList != null && this.mList.size() > 0) {
            final ImagePath imgEntity = this.mList.get(position);
            String imgUrl = imgEntity.getServerPath();
            // The current time in milliseconds becomes both the view's tag and the load key, so
            // they are the same string.
            String uniqueKey = String.valueOf(new Date().getTime());
            holder.mImageView.setTag(uniqueKey);
            final String localPath =imgEntity.getLocalPath();
            this.mImageLoader.displayImage(0, null, mContext, null, null,
                    null, null, imgUrl, uniqueKey, imgUrl,
                    holder.mImageView, false, position,localPath,
                    new ImageLoader.OnImageLoadListener() {

                        @Override
                        public void onImageLoad(int index, View targetView,
                                                Integer loadPosition, String key, Bitmap bitmap) {
                            if (targetView != null) {
                                ImageView iv = (ImageView) targetView;
                                if (bitmap != null) {
                                    iv.setImageBitmap(bitmap);
                                } else {
                                    iv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.default_img));
                                }
                            }
                        }

                        // Nothing happens on error, so the default image set above stays.
                        @Override
                        public void onError(Integer loadPos) {
                        }

                    });
        } else {
            holder.mImageView.setImageDrawable(mContext.getResources()
                    .getDrawable(R.drawable.default_img));
        }
        return convertView;
    }

    /**
     * equals compares the position's text with o.toString(), so a holder at position 3 equals the
     * Integer 3 or the string "3". A null position or null argument is never equal.
     */
    class ViewHolder {
        ImageView mImageView;
        public Integer position;

        @Override
        public boolean equals(Object o) {
            if (position == null || o == null) {
                return false;
            } else if (String.valueOf(position).equals(o.toString())) {
                return true;
            }
            return false;
        }

        @Override
        public String toString() {
            // A null position prints as an empty string.
            if (position == null) {
                return "";
            }
            return String.valueOf(position);
        }
    }

}
