package com.tortenia.ibosshj.photo.util;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures picked for the screen being filled in, shared by that screen, the album
 * (AlbumActivity adds to it) and the gallery (GalleryActivity removes from it). Screens clear it
 * when they open or close.
 */
public class Bimp {
	/** 已加载显示的图片数 */
	public static int max = 0;

	/** 当前已选的图片 */
	public static List<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();
}
