/*
 * Decodes images at a power-of-two sample size and re-encodes them as JPEG for upload.
 * compressImage reads only the bounds through getOptions, asks sampleSize for the smallest sample
 * that fits both sides within MAX_SIDE, decodes, and writes the bitmap at QUALITY into
 * ibossPicture under the storage root. getBitmapByPath follows the same bounds-then-sample order
 * for limits the caller gives.
 */
package com.tortenia.ibosshj.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩(上传前)与按尺寸解码
 */
public class BitmapUtils {

	/** 压缩后长边不超过此像素 */
	private static final int MAX_SIDE = 1280;
	private static final int QUALITY = 80;
	/**
	 * Appended to file names under the class lock, so two compressions in the same millisecond get
	 * different names.
	 */
	private static int sCount;

	/**
	 * 把图片压缩成 JPEG 另存到 ibossPicture 目录，返回新文件；无法解码时返回原文件
	 */
	public static File compressImage(String path) {
		File source = new File(path);
		BitmapFactory.Options opts = getOptions(path);
		opts.inSampleSize = sampleSize(opts, MAX_SIDE, MAX_SIDE);
		opts.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
		// Null for a missing or undecodable file; the original is returned so the caller still has
		// a file to upload.
		if (bitmap == null) {
			return source;
		}
		File dir = new File(CommonUtil.getRootFilePath() + "/ibossPicture/");
		dir.mkdirs();
		File file;
		synchronized (BitmapUtils.class) {
			file = new File(dir, "compress_" + System.currentTimeMillis() + "_" + (sCount++) + ".jpg");
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
			return source;
		} finally {
			bitmap.recycle();
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return file;
	}

	/**
	 * 只读图片尺寸的解码参数
	 */
	public static BitmapFactory.Options getOptions(String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		return opts;
	}

	/**
	 * 按最大宽高采样解码
	 */
	public static Bitmap getBitmapByPath(String path, BitmapFactory.Options opts, int maxWidth, int maxHeight)
			throws FileNotFoundException {
		if (!new File(path).exists()) {
			throw new FileNotFoundException(path);
		}
		// A passed opts must already hold outWidth and outHeight from a bounds-only decode, or its
		// zero sizes leave the sample at 1.
		if (opts == null) {
			opts = getOptions(path);
		}
		opts.inSampleSize = sampleSize(opts, maxWidth, maxHeight);
		opts.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, opts);
	}

	private static int sampleSize(BitmapFactory.Options opts, int maxWidth, int maxHeight) {
		int sample = 1;
		// E.g. 4000x3000 with 1280 limits: sample 2 gives 2000 wide, still over; sample 4 gives
		// 1000x750, so 4 is returned.
		while (opts.outWidth / sample > maxWidth || opts.outHeight / sample > maxHeight) {
			sample *= 2;
		}
		return sample;
	}
}
