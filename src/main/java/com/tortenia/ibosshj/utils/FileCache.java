/*
 * Supplies AbstractFileCache with its folder, ibosshj inside the app's internal cache directory,
 * resolved once in the constructor.
 */
package com.tortenia.ibosshj.utils;

import android.content.Context;

import java.io.File;

/**
 * 图片、语音下载缓存，放在应用缓存目录下
 */
public class FileCache extends AbstractFileCache {

	private final String dir;

	public FileCache(Context context) {
		dir = new File(context.getCacheDir(), "ibosshj").getAbsolutePath();
	}

	@Override
	protected String getCacheDir() {
		return dir;
	}
}
