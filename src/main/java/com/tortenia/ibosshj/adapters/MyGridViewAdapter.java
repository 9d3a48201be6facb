/*
 * Shows the images in the shared static list Bimp.tempSelectBitmap as a grid, so every adapter
 * instance shows the same selection. A "local" item is compressed from its file path and set at
 * once. A "remote" item shows a progress bar and is loaded through ImageLoader with a callback. A
 * time-based id stored as the button's tag lets that callback tell whether the recycled button
 * still belongs to the same request. Each cell's delete button appears only while isShowDelete is
 * set; it removes the item from the shared list and refreshes. Tapping an image opens
 * GalleryActivity with the item's index.
 */
package com.tortenia.ibosshj.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.activity.photo.GalleryActivity;
import com.tortenia.ibosshj.adapter.ImageLoader;
import com.tortenia.ibosshj.photo.util.Bimp;
import com.tortenia.ibosshj.photo.util.ImageItem;
import com.tortenia.ibosshj.utils.ViewUtil;

import java.util.Date;

public class MyGridViewAdapter extends BaseAdapter {
    private Context context;
    /**
     * Read on every bind, so it takes effect only after notifyDataSetChanged, which
     * setIsShowDelete calls for that reason.
     */
    private boolean isShowDelete;
    private ImageLoader mImageLoader;

    public MyGridViewAdapter(Context c) {
        context = c;
        mImageLoader = ImageLoader.getInstance(context);
    }


    public void setIsShowDelete(boolean isShowDelete) {
        this.isShowDelete = isShowDelete;
        // 最后要调用此法，否则不会及时更新.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Both branches return the shared list's size, so a list of 9 items gives 9, the same as
        // the general case.
        if (Bimp.tempSelectBitmap.size() == 9) {
            return 9;
        }
        return Bimp.tempSelectBitmap.size();
    }

    @Override
    public Object getItem(int position) {
        return Bimp.tempSelectBitmap.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view without a holder tag is treated like a missing view and a fresh cell is
        // inflated.
        if (convertView == null || (ViewHolder) convertView.getTag() == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.gv_item_pic, null);
            holder.imgbtButton = (ImageButton) convertView.findViewById(R.id.pic);
            holder.deleteView = (ImageButton) convertView.findViewById(R.id.delete);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.ProgressBar);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.deleteView.setVisibility(isShowDelete == true ? View.VISIBLE : View.GONE);

        ImageItem item = Bimp.tempSelectBitmap.get(position);
        String imagePath = item.getImagePath();
        // getFlag() must not be null here, or equals throws.
        if (item.getFlag().equals("local")) {
            // Clearing the tag makes any remote load still pending for this recycled button fail
            // the id check in onImageLoad, so it cannot overwrite the local bitmap.
            holder.imgbtButton.setTag(null);
            holder.progressBar.setVisibility(View.GONE);
            Bitmap bitmap = ViewUtil.Compress(imagePath, 40 * 1000);
            holder.imgbtButton.setImageBitmap(bitmap);
        } else if (item.getFlag().equals("remote")) {

            holder.progressBar.setIndeterminate(false);
            holder.progressBar.setVisibility(View.VISIBLE);
            String servepath = item.getServepath();

            // The id is the current time in milliseconds, and the button's tag is set to it. A
            // later bind of the same recycled button replaces the tag, so an older request's
            // callback no longer matches.
            final String id = String.valueOf(new Date().getTime());
            holder.imgbtButton.setTag(id);
            // The holder is copied to a final local so the anonymous listener can hide this cell's
            // progress bar.
            final ViewHolder viewHolder = holder;
            mImageLoader.displayImage(0, null, context, null, null, null,
                    null, servepath, id, servepath,
                    holder.imgbtButton, false, position, imagePath, new ImageLoader.OnImageLoadListener() {

                        @Override
                        public void onImageLoad(int tag, View view, Integer position, String imageAddress, Bitmap resultBitmap) {
                        	// 去除旋转的圈圈
                            viewHolder.progressBar.setVisibility(View.GONE);
                            // The image is applied only if the view is still tagged with this
                            // request's id. A null bitmap falls back to the default drawable.
                            if (view != null && id.equals(view.getTag())) {
                                ImageView imageView = (ImageView) view;
                                if (resultBitmap != null)
                                    imageView.setImageBitmap(resultBitmap);
                                else {
                                    imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.default_img));
                                }
                            }

                        }

                        @Override
                        public void onError(Integer position) {
                            viewHolder.progressBar.setVisibility(View.GONE);
                        }

                    });

        }


        holder.imgbtButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // position is the index captured at bind time. notifyDataSetChanged rebinds every
                // cell, so the listeners get the shifted indexes after a removal.
                Bimp.tempSelectBitmap.remove(position);
                System.gc();
                notifyDataSetChanged();
            }
        });


        holder.imgbtButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GalleryActivity.class);
                Bundle bundle = new Bundle();
                // The "position" extra is fixed to 1, and the tapped item's index travels in "ID".
                bundle.putInt("position", 1);
                bundle.putInt("ID", position);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageButton imgbtButton;
        ProgressBar progressBar;
        ImageButton deleteView;
    }
}
