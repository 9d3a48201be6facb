/*
 * Maps each url to a file in the cache directory a subclass supplies, named by
 * Md5Utils.encode(url); createFile also makes the directory, and clear deletes its direct entries.
 */
package com.tortenia.ibosshj.utils;

import java.io.File;

/**
 * 下载文件的磁盘缓存：url 对应缓存目录中的一个文件
 */
public abstract class AbstractFileCache {

	/** 缓存目录 */
	protected abstract String getCacheDir();

	/** url 对应的缓存文件(可能还不存在) */
	public File getFile(String url) {
		return new File(getCacheDir(), Md5Utils.encode(url));
	}

	/** 建好缓存目录，返回 url 对应的文件 */
	public File createFile(String url) {
		new File(getCacheDir()).mkdirs();
		return getFile(url);
	}

	/** 删除所有缓存文件 */
	public void clear() {
		File[] files = new File(getCacheDir()).listFiles();
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
	}
}
