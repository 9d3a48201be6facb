/*
 * Abstract base for a nine-grid image view's adapter. It holds a context and the list of image
 * paths to show. generateImageView creates a centre-cropped wrapper view preset with a placeholder
 * drawable, and getImagePath exposes the current list. onImageItemClick does nothing here, so
 * click handling comes from a subclass override.
 */
package com.tortenia.ibosshj.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.model.ImagePath;
import com.tortenia.ibosshj.viewscroll.NineGridView;

import java.io.Serializable;
import java.util.List;

public abstract class NineGridViewAdapter implements Serializable {

	protected Context context;
	private List<ImagePath> ImagePath;

	public NineGridViewAdapter(Context context, List<ImagePath> ImagePath) {
		this.context = context;
		this.ImagePath = ImagePath;
	}

	//生成用于加载图片的ImageView
	public ImageView generateImageView(Context context) {
		// Each cell gets a new wrapper view. The placeholder is shown until something else sets
		// the real image.
		NineGridViewWrapper imageView = new NineGridViewWrapper(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setImageResource(R.drawable.ic_default_color); //设置占位图
		return  imageView;
	}

	//返回图片信息列表
	public List<ImagePath> getImagePath() {
		return ImagePath;
	}

	/**
	 * Keeps the given reference rather than copying it, so later changes to that list show through
	 * getImagePath.
	 */
	public void setImagePathList(List<ImagePath> ImagePath) {
		this.ImagePath = ImagePath;
	}

	public void onImageItemClick(Context context, NineGridView nineGridView, int index, List<ImagePath> ImagePath) {

	}
}
