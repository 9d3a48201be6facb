/*
 * Manages the photo part of the form: a memo field and a grid of selected images held in the
 * shared Bimp.tempSelectBitmap list. The take-photo row starts the camera with request code 50,
 * and onActivityResult appends the captured picture while enforcing at most 9 images and a 30 MB
 * total. The local-photo row opens AlbumActivity instead. A long press toggles delete mode in
 * MyGridViewAdapter and starts shakeAnimation, whose two rotations restart each other while
 * mNeedShake stays true. Both photo rows leave delete mode, and onResume notifies the adapter so
 * the grid redraws on return.
 */
package com.tortenia.ibosshj.activity.filling;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.activity.common.IBossBaseFragment;
import com.tortenia.ibosshj.activity.photo.AlbumActivity;
import com.tortenia.ibosshj.adapters.MyGridViewAdapter;
import com.tortenia.ibosshj.photo.util.Bimp;
import com.tortenia.ibosshj.photo.util.ImageItem;
import com.tortenia.ibosshj.utils.CameraImage;
import com.tortenia.ibosshj.utils.ToastUtil;
import com.tortenia.ibosshj.viewscroll.NoScrollGridView;

import java.io.File;

/**
 * 图片
 */
@SuppressLint("ShowToast")
public class ImageInfoFragment extends IBossBaseFragment {

    public EditText etMemo;  //备注

    private LinearLayout llTakePhoto, llLocalPhoto; // 拍照 本地图库

    public NoScrollGridView mGridView;

    public MyGridViewAdapter myGridViewAdapter;

    /**
     * Delete-mode flag: a long press toggles it and both photo rows reset it to false. Each change
     * is pushed to the adapter.
     */
    public boolean isShowDelete = false;

    /**
     * Keeps the shake loop running. Each rotation's end listener starts the other only while this
     * is true, so setting it false stops the shake after the current 80 ms swing.
     */
    private boolean mNeedShake = false;
    /**
     * Counts shakeAnimation calls. Its value modulo 5 picks the start angle.
     */
    private int mCount = 0;

    /**
     * Start angles in degrees for the five shake variants. Each one rotates to its negation and
     * back.
     */
    private static final float DEGREE_0 = 1.8f;
    private static final float DEGREE_1 = -2.0f;
    private static final float DEGREE_2 = 2.0f;
    private static final float DEGREE_3 = -1.5f;
    private static final float DEGREE_4 = 1.5f;
    /**
     * Request code matched in onActivityResult. The take-photo click passes the same value, 50, as
     * a literal.
     */
    private static final int CAMERA_WITH_DATA = 50;
    private static final int ANIMATION_DURATION = 80;
    /**
     * Icon size in dp. Half of each dimension, multiplied by mDensity, gives the rotation pivot.
     */
    private static final int ICON_HEIGHT = 94;
    private static final int ICON_WIDTH = 80;
    private float mDensity;
    private String picPath;

    @Override
    protected int initContentView() {
        return R.layout.activity_image_info;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void findViewById() {
        etMemo = (EditText) findView(R.id.edtRemark);
        llTakePhoto = (LinearLayout) findView(R.id.ll_takephoto);
        llLocalPhoto = (LinearLayout) findView(R.id.ll_localphoto);
        mGridView = (NoScrollGridView) findView(R.id.grid_photo);
        // Screen density turns the dp icon size into pixel pivot coordinates for shakeAnimation.
        mDensity = getResources().getDisplayMetrics().density;
        myGridViewAdapter = new MyGridViewAdapter(getActivity());
        mGridView.setAdapter(myGridViewAdapter);
    }

    @Override
    protected void setTitleBar() {


    }

    @Override
    protected void setOnClick() {

        /**
         * 长按切换删除状态
         */
        mGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View itemView, int position,
                                           long id) {

                // Each long press flips delete mode for the whole grid, but only the pressed view
                // shakes.
                isShowDelete = !isShowDelete;
                myGridViewAdapter.setIsShowDelete(isShowDelete);
                mNeedShake = isShowDelete;

                shakeAnimation(itemView);

                // Returning true consumes the long press, so no item click follows it.
                return true;
            }
        });

        /**
         * 拍照事件
         */
        llTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //打开相机拍照
                CameraImage.imageCaptureFragmentAction(ImageInfoFragment.this, 50);

                // Starting a capture leaves delete mode and lets the running shake stop after its
                // current swing.
                isShowDelete = false;
                mNeedShake = false;
                if (myGridViewAdapter != null) {
                    myGridViewAdapter.setIsShowDelete(isShowDelete);
                }
            }
        });
        /**
         * 本地图库
         */
        llLocalPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AlbumActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("position", 1);
                intent.putExtras(bundle);
                startActivity(intent);

                isShowDelete = false;
                mNeedShake = false;
                myGridViewAdapter.setIsShowDelete(isShowDelete);
            }
        });


    }

    public void shakeAnimation(final View v) {
        // Example: on the third call mCount was 2, so i is 2 and the view swings from 2.0 to -2.0
        // degrees and back.
        int i = mCount++ % 5;
        float startDegree = DEGREE_0;
        if (i == 0) {
            startDegree = DEGREE_0;
        } else if (i == 1) {
            startDegree = DEGREE_1;
        } else if (i == 2) {
            startDegree = DEGREE_2;
        } else if (i == 3) {
            startDegree = DEGREE_3;
        } else {
            startDegree = DEGREE_4;
        }
        float endDegree = -startDegree;
        // The pivot is the icon centre in pixels; at density 2 that is (80, 94).
        final RotateAnimation mra = new RotateAnimation(startDegree, endDegree, mDensity * ICON_WIDTH / 2, mDensity * ICON_HEIGHT / 2);
        final RotateAnimation mrb = new RotateAnimation(endDegree, startDegree, mDensity * ICON_WIDTH / 2, mDensity * ICON_HEIGHT / 2);
        mra.setDuration(ANIMATION_DURATION);
        mrb.setDuration(ANIMATION_DURATION);

        mra.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (mNeedShake) {
                    // reset() lets the same animation object be started again on a later swing.
                    mra.reset();
                    v.startAnimation(mrb);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        mrb.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (mNeedShake) {
                    mrb.reset();
                    v.startAnimation(mra);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // Starting mra begins the loop. If mNeedShake is already false, the view makes one swing
        // and stops.
        v.startAnimation(mra);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CAMERA_WITH_DATA) {
            if (resultCode == getActivity().RESULT_OK) {
                // The captured file comes from CameraImage, and its absolute path is what gets
                // stored in the new ImageItem.
                picPath = (CameraImage.onActivityResult(getActivity(), 4)).getAbsolutePath();

                // The count is checked before adding, so this path never takes the list past 9.
                // With 9 images already selected, the new photo is dropped.
                if (Bimp.tempSelectBitmap.size() >= 9) {
                    ToastUtil.showShortToast(getActivity(), "最多添加9张图片！！");
                    return;
                } else {
                    if (!TextUtils.isEmpty(picPath)) {
                        ImageItem ii = new ImageItem();
                        ii.setFlag("local");
                        ii.setImagePath(picPath);
                        Bimp.tempSelectBitmap.add(ii);
                    }
                }


                long fileSize = 0;
                //判断当前图片尺寸是否超过30M
                for (ImageItem img : Bimp.tempSelectBitmap) {
                    String imgPath = img.getImagePath();
                    File file = new File(imgPath);
                    fileSize += file.length();
                }

                // 30 * 1024 * 1024 is 31,457,280 bytes. When the total exceeds it, the last list
                // entry, where the new photo was appended, is removed, and the grid is not
                // refreshed.
                if(fileSize>30 * 1024 * 1024){//图片总尺寸超过30M，排除此图片
                    Bimp.tempSelectBitmap.remove(Bimp.tempSelectBitmap.size()-1);
                    ToastUtil.showShortToast(getActivity(), "图片尺寸不能超过30Mb");
                    return;
                }

                if (myGridViewAdapter != null)
                    myGridViewAdapter.notifyDataSetChanged();


            }


        }
    }

    @Override
    public void onResume() {
        // Refreshes the grid on every resume, for example after returning from AlbumActivity.
        if (myGridViewAdapter != null)
            myGridViewAdapter.notifyDataSetChanged();
        super.onResume();
    }
}
