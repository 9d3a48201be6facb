/*
 * Fills each home-screen grid cell from a FragmentGridViewModel with an icon resource, a title and
 * a count badge. Views are found by id through the holder that IBossBaseAdapter passes in. This
 * class tells the base adapter that every cell uses the item_grid layout under the single view
 * type 0.
 */
package com.tortenia.ibosshj.adapters;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.model.FragmentGridViewModel;

/**
 * 首页的GridView适配器
 */
public class FragmentImageGridAdapter extends IBossBaseAdapter<FragmentGridViewModel> {

    public FragmentImageGridAdapter(Context context) {
        super(context);
    }

    @Override
    public void handleItem(int viewType, int position, FragmentGridViewModel item, IBossBaseAdapter.ViewHolder holder, boolean isLastItem) {
        ImageView imageView = holder.get(R.id.iv_image, ImageView.class);
        TextView tvTitle = holder.get(R.id.tv_title, TextView.class);
        Button btnDot = holder.get(R.id.btn_dot, Button.class);

        // The badge shows only for a positive count: size 3 shows a badge reading 3, while 0, a
        // negative number or null hides it. A non-null size must be an integer string, or parseInt
        // throws.
        if (item.getSize() != null) {
            if (Integer.parseInt(item.getSize()) > 0) {
                btnDot.setVisibility(View.VISIBLE);
                btnDot.setText(item.getSize());
            } else {
                btnDot.setVisibility(View.GONE);
            }
        }else {
            btnDot.setVisibility(View.GONE);
        }
        tvTitle.setText(item.getImageTitle());
        imageView.setImageResource(item.getImageID());


    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_grid;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }
}
