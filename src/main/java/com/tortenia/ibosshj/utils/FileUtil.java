/*
 * Saves a signature Bitmap as a PNG in the app cache directory and builds voice-recording paths in
 * an ibosshj folder under the external storage root.
 */
package com.tortenia.ibosshj.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 签名图片、录音文件的路径
 */
public class FileUtil {

	/**
	 * 把签名图片存成 PNG，返回文件路径；失败时为 null
	 */
	public static String createFile(Context context, Bitmap bitmap) {
		File file = new File(context.getCacheDir(), "sign_" + System.currentTimeMillis() + ".png");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// PNG is lossless, so the quality value 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
			return file.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 录音文件的完整路径(ibosshj 目录)
	 */
	public static String getRecordFilePath(String voiceName) {
		File dir = new File(CommonUtil.getRootFilePath() + "/ibosshj/");
		// A failed mkdirs is not reported; the path is returned either way.
		dir.mkdirs();
		return new File(dir, voiceName).getAbsolutePath();
	}
}
