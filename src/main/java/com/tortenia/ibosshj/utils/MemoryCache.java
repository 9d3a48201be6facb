/*
 * Holds decoded bitmaps in an LRU map keyed by string, capped at an eighth of the app's maximum
 * heap in bytes.
 */
package com.tortenia.ibosshj.utils;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * 内存中的图片缓存(按占用字节限制大小)
 */
public class MemoryCache {

	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			// Cost is the bitmap's byte size, matching the byte cap above.
			return value.getRowBytes() * value.getHeight();
		}
	};

	public Bitmap get(String key) {
		return key == null ? null : cache.get(key);
	}

	public void put(String key, Bitmap bitmap) {
		// Null keys and values are skipped because LruCache rejects them.
		if (key != null && bitmap != null) {
			cache.put(key, bitmap);
		}
	}

	public void clear() {
		cache.evictAll();
	}
}
