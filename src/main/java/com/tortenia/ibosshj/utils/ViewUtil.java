/*
 * Decodes image files at a power-of-two sample that keeps the pixel count under a limit, and opens
 * ImagePagerActivity over a list of images. decodeFile checks that the file exists and calls
 * Compress with the MAX_PIXELS budget; Compress reads the bounds first, asks sampleSize for a
 * sample, then decodes.
 */
package com.tortenia.ibosshj.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tortenia.ibosshj.activity.photo.ImagePagerActivity;
import com.tortenia.ibosshj.model.ImagePath;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片解码与查看
 */
public class ViewUtil {

	/** 解码时的最大像素数 */
	private static final int MAX_PIXELS = 480 * 800;

	/**
	 * 按采样率解码图片，使像素数不超过 maxPixels
	 */
	public static Bitmap Compress(String path, int maxPixels) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		opts.inSampleSize = sampleSize(opts.outWidth, opts.outHeight, maxPixels);
		opts.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, opts);
	}

	/**
	 * 解码本地图片文件(过大的按采样率缩小)，失败时为 null
	 */
	public static Bitmap decodeFile(File f) {
		if (f == null || !f.exists()) {
			return null;
		}
		return Compress(f.getAbsolutePath(), MAX_PIXELS);
	}

	/**
	 * 全屏浏览一组图片，从第 index 张开始
	 */
	public static void imageBrower(int index, List<ImagePath> images, Context context) {
		Intent intent = new Intent(context, ImagePagerActivity.class);
		// Copied into an ArrayList so the extra is a serializable list whatever List the caller
		// passed.
		intent.putExtra(ImagePagerActivity.EXTRA_IMAGE_URLS, new ArrayList<ImagePath>(images));
		intent.putExtra(ImagePagerActivity.EXTRA_IMAGE_INDEX, index);
		// Starting an activity from a non-Activity context requires NEW_TASK.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	private static int sampleSize(int width, int height, int maxPixels) {
		int sample = 1;
		// Unreadable files report no size, so sample 1 is used and the decode that follows returns
		// null.
		if (width <= 0 || height <= 0 || maxPixels <= 0) {
			return sample;
		}
		// Long math avoids int overflow; e.g. 1920x1080 against 384000: sample 2 gives 518400,
		// still over, and sample 4 gives 129600, so 4 is returned.
		while ((long) (width / sample) * (height / sample) > maxPixels) {
			sample *= 2;
		}
		return sample;
	}
}
