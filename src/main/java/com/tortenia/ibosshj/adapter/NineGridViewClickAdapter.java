/*
 * Nine-grid adapter that opens an image browser at the tapped index by passing the index, the path
 * list and the context to ViewUtil.imageBrower. It also offers getStatusHeight, which reads the
 * system status bar height in pixels through reflection.
 */
package com.tortenia.ibosshj.adapter;

import android.content.Context;

import com.tortenia.ibosshj.model.ImagePath;
import com.tortenia.ibosshj.utils.ViewUtil;
import com.tortenia.ibosshj.viewscroll.NineGridView;

import java.util.List;

public class NineGridViewClickAdapter extends NineGridViewAdapter {

    public NineGridViewClickAdapter(Context context, List<ImagePath> ImagePath) {
        super(context, ImagePath);
    }

    @Override
    public void onImageItemClick(Context context, NineGridView nineGridView, int index, List<ImagePath> ImagePath) {
        ViewUtil.imageBrower(index,(List<ImagePath>)ImagePath, context);
    }
    public int getStatusHeight(Context context){

        // -1 is returned when any reflective step or resource lookup throws.
        int statusHeight = -1;
        try
        {
            // Instantiates the internal com.android.internal.R$dimen class and reads its
            // status_bar_height field to get a resource id. getDimensionPixelSize then converts
            // that dimension to pixels for the current screen.
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField("status_bar_height")
                    .get(object).toString());
            statusHeight = context.getResources().getDimensionPixelSize(height);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return statusHeight;
    }
}
