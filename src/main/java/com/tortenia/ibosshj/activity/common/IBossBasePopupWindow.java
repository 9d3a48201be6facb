/*
 * Popup window whose content is inflated from a layout id and sized to the screen by default.
 * Before each showing, show passes the content view to an optional callback and sets the size. It
 * then places the popup below an anchor or on the screen.
 */
package com.tortenia.ibosshj.activity.common;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

public class IBossBasePopupWindow extends PopupWindow {
    /**
     * Screen height and width at construction time, used as the default size and for the drop-down
     * offset.
     */
    private final int h;
    private final int w;
    private View contentView;
    private LayoutInflater inflater;
    private IPopUpWindowCallBack iPopUpWindowCallBack;
    public IBossBasePopupWindow(Activity context, int layout) {
        inflater = (LayoutInflater) context.getSystemService("layout_inflater");
        contentView = this.inflater.inflate(layout, null);
        h = context.getWindowManager().getDefaultDisplay().getHeight();
        w = context.getWindowManager().getDefaultDisplay().getWidth();
        setContentView(contentView);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        setBackgroundDrawable(new BitmapDrawable(context.getResources(),
                (Bitmap) null));
        setSoftInputMode(1);
        setSoftInputMode(32);
        // Returning false lets every touch continue to normal popup handling.
        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
    }


    public void show(boolean isDropDown, View view,int w,int h) {
        // The callback runs before sizing and showing, so it can fill or change the content view
        // first.
        if( iPopUpWindowCallBack != null)
            iPopUpWindowCallBack.popUpWindowCallBack(contentView);
        // A custom size is used only when both values are positive. Otherwise the popup takes the
        // full screen size.
        if(w>0&&h>0){
            setWidth(w);
            setHeight(h);
        }else {
            setWidth(this.w);
            setHeight(this.h);
        }
        if (isDropDown) {
            // Example: a screen 1920 high and an anchor 100 high give a vertical offset of 480 -
            // 100 = 380 pixels.
            showAsDropDown(view, 0,
                    this.h/ 4 - view.getHeight());
        } else {
            showAtLocation(view, 17, 0, 0);
        }
    }

    public interface IPopUpWindowCallBack {
        void popUpWindowCallBack(View contentView);
    }

    public void setPopUpWindowCallBack( IPopUpWindowCallBack popUpWindowCallBack) {
        iPopUpWindowCallBack = popUpWindowCallBack;
    }
}
