/*
 * Loads images and audio files off the UI thread for list rows and hands the results back on the
 * UI thread. displayImage and display first check the MemoryCache by ImagePath. On a miss they
 * queue a PhotosLoader4Listener on a five-thread pool, which reads the file at path or downloads
 * it with the shared AsyncHttpClient, caches it, and posts a BitmapDisplayer through the view's
 * Activity. downloadAudioFile takes the same route through AudioLoader4Listener and
 * AudioDisplayer. The shared flags and load limits decide which positions load, and the Views map
 * plus each view's tag let tasks drop results meant for recycled views.
 */
package com.tortenia.ibosshj.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.tortenia.ibosshj.net.AsyncHttpCilentUtil;
import com.tortenia.ibosshj.net.AsyncHttpClient;
import com.tortenia.ibosshj.utils.AbstractFileCache;
import com.tortenia.ibosshj.utils.FileCache;
import com.tortenia.ibosshj.utils.MemoryCache;
import com.tortenia.ibosshj.utils.ViewUtil;

import java.io.File;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/*
 * 开启多线程异步加载图片
 */

public class ImageLoader {
	public interface ImageLoadListener {
		public void ImageLoad(View imageView, Integer position, String type,
				Bitmap bitmap);

		public void Error(Integer position);
	}

	public interface OnAudioLoadListener {
		public void onAudioLoad(boolean downloaded, View imageView, String path,
								Integer position, boolean isReplace);

		public void onError(Integer position);
	}

	public interface OnImageLoadListener {
		public void onImageLoad(int index, View imageView, Integer position,
								String type, Bitmap bitmap);

		public void onError(Integer position);
	}

	/**
	 * Single instance built by the first getInstance call; later calls keep the first Context but
	 * replace client.
	 */
	private static ImageLoader imageLoader = null;
	private static AsyncHttpClient client;
	/**
	 * A task loads only when mAllowLoad is true and either firstLoad is true or its position lies
	 * in [mStartLoadLimit, mStopLoadLimit] inclusive. Example: after lock() with limits 3 and 8,
	 * position 5 loads and position 9 ends with no callback.
	 */
	private boolean mAllowLoad = true;
	private boolean firstLoad = true;
	private int mStartLoadLimit = 0;
	private int mStopLoadLimit = 0;
	/**
	 * Monitor that worker tasks wait on while mAllowLoad is false; unlock() wakes them through it.
	 */
	private static Object lock = new Object();

	private ImageLoader(Context context) {
		fileCache = new FileCache(context);
		// Five worker threads; further tasks queue until one frees up.
		executorService = Executors.newFixedThreadPool(5);
		mContext = context;
	}

	private MemoryCache memoryCache = new MemoryCache();
	private AbstractFileCache fileCache;
	private Bitmap defaultImage = null;
	/**
	 * Maps each view to the url last requested for it, with weak keys so dropped views can be
	 * collected. It is synchronized because worker threads read it while the UI thread writes it.
	 */
	private Map<View, String> Views = Collections
			.synchronizedMap(new WeakHashMap<View, String>());
	private ExecutorService executorService;

	private Context mContext;

	/**
	 * 设置图片开始加载的起始位置和最大加载范围.
	 * 
	 * @param startLoadLimit
	 * @param endLoadLimit
	 */
	public void setLoadLimit(int startLoadLimit, int endLoadLimit) {
		// A reversed range is ignored and the previous limits stay in force.
		if (startLoadLimit > endLoadLimit)
			return;
		mStartLoadLimit = startLoadLimit;
		mStopLoadLimit = endLoadLimit;
	}

	/**
	 * 恢复完全加载
	 */
	public void restore() {
		mAllowLoad = true;
		firstLoad = true;
	}

	/**
	 * 只加载一页
	 */
	public void lock() {
		// With firstLoad false, only positions inside the setLoadLimit range load from now on.
		mAllowLoad = true;
		firstLoad = false;
	}

	/**
	 * 解除限制并唤醒等待的加载任务
	 */
	public void unlock() {
		mAllowLoad = true;
		synchronized (lock) {
			// notifyAll must run while holding the monitor; it releases every task blocked in run
			// on lock.
			lock.notifyAll();
		}
	}

	/**
	 * 设置默认图片.
	 * 
	 * @param ImageBitmap
	 */
	public void setDefaultImage(Bitmap ImageBitmap) {
		defaultImage = ImageBitmap;
	}

	public static ImageLoader getInstance(Context context) {
		if (imageLoader == null)
			imageLoader = new ImageLoader(context);
		// The client is refreshed on every call, not only when the instance is created.
		client = AsyncHttpCilentUtil.getInstance(context);
		return imageLoader;
	}

	/**
	 * 显示图片
	 * @param index        序号
	 * @param action       图片的操作类型
	 * @param context      上下文
	 * @param AccountCode  公司账号
	 * @param UserName     用户名
	 * @param Password     密码
	 * @param SessionKey   SessionKey
	 * @param ImagePath    服务器上图片的路径
	 * @param timetemp     时间戳
	 * @param url          文件完整路径
	 * @param imageView    视图
	 * @param cacheOnly    是否只从缓存中取
	 * @param position     位置
	 * @param path         最终的存放路径
	 * @param lis          OnImageLoadListener
	 */
	public void displayImage(int index, String action, Context context,
							 String AccountCode, String UserName, String Password,
							 String SessionKey, String ImagePath, String timetemp, String url,
							 View imageView, boolean cacheOnly, Integer position, String path,
							 OnImageLoadListener lis) {
		// An empty url returns at once with no listener callback.
		if (url == null || url.length() == 0)
			return;
		// ViewReused treats a view with no entry here as reused, so the entry must exist before
		// the task checks it.
		Views.put(imageView, url);

		// The memory cache is keyed by ImagePath, not url. A hit sets the image and calls the
		// listener at once on the caller's thread. A miss with cacheOnly true does nothing and
		// calls no listener.
		Bitmap bitmap = memoryCache.get(ImagePath);
		if (bitmap != null) {
			setImage(imageView, bitmap);
			lis.onImageLoad(index, imageView, position, path, bitmap);
		} else if (!cacheOnly) {
			queuePhoto(index, action, context, AccountCode, UserName, Password,
					SessionKey, ImagePath, timetemp, url, imageView, position,
					path, lis);
		}
	}

	/**
	 * 显示图片
	 * @param AccountCode  公司账号
	 * @param UserName     用户名
	 * @param Password     密码
	 * @param SessionKey   SessionKey
	 * @param ImagePath    服务器上图片的路径
	 * @param timetemp     时间戳
	 * @param url          文件完整路径
	 * @param imageView    视图
	 * @param cacheOnly    是否只从缓存中取
	 * @param position     位置
	 * @param path         最终的存放路径
	 * @param lis          ImageLoadListener
	 */
	public void display(String AccountCode, String UserName, String Password,
						String SessionKey, String ImagePath, String timetemp, String url,
						View imageView, boolean cacheOnly, Integer position, String path,
						ImageLoadListener lis) {
		if (url == null || url.length() == 0)
			return;
		Views.put(imageView, url);
		Bitmap bitmap = memoryCache.get(ImagePath);
		if (bitmap != null) {
			setImage(imageView, bitmap);
			lis.ImageLoad(imageView, position, path, bitmap);
		} else if (!cacheOnly) {
			queuePhotos(AccountCode, UserName, Password, SessionKey, ImagePath,
					timetemp, url, imageView, position, path, lis);
		}
	}

	/**
	 * 设置图片.
	 * 
	 * @param imageView
	 * @param bitmap
	 */
	private void setImage(View imageView, Bitmap bitmap) {
		// A null bitmap falls back to defaultImage. If both are null, the view is left untouched.
		if (bitmap == null && defaultImage != null) {
			bitmap = defaultImage;
		} else if (bitmap == null && defaultImage == null) {
			return;
		}
		// An ImageView gets the bitmap as its content; any other View gets it as a background
		// drawable built from mContext's resources.
		if (imageView instanceof ImageView) {
			((ImageView) imageView).setImageBitmap(bitmap);
		} else {
			imageView.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), bitmap));
		}
	}

	/**
	 * 加入到任务池
	 * 
	 * @param index
	 * @param action
	 * @param context
	 * @param AccountCode
	 * @param UserName
	 * @param Password
	 * @param SessionKey
	 * @param ImagePath
	 * @param timetemp
	 * @param url
	 * @param imageView
	 * @param position
	 * @param path
	 * @param lis
	 */
	private void queuePhoto(int index, String action, Context context,
							String AccountCode, String UserName, String Password,
							String SessionKey, String ImagePath, String timetemp, String url,
							View imageView, Integer position, String path, OnImageLoadListener lis) {
		// timetemp is captured now and later compared with the view's tag to detect that the row
		// was rebound.
		PhotoToLoad p = new PhotoToLoad(url, imageView, timetemp);
		executorService.execute(new PhotosLoader4Listener(index, action,
				context, AccountCode, UserName, Password, SessionKey,
				ImagePath, p, position, path, lis));
	}

	/**
	 * 加入到任务池
	 * 
	 * @param AccountCode
	 * @param UserName
	 * @param Password
	 * @param SessionKey
	 * @param ImagePath
	 * @param timetemp
	 * @param url
	 * @param imageView
	 * @param position
	 * @param path
	 * @param lis
	 */
	private void queuePhotos(String AccountCode, String UserName,
							 String Password, String SessionKey, String ImagePath, String timetemp,
							 String url, View imageView, Integer position, String path,
							 ImageLoadListener lis) {
		PhotoToLoad p = new PhotoToLoad(url, imageView, timetemp);
		// This constructor leaves index at 0 and action and context null, so results reach only
		// the ImageLoadListener.
		executorService.execute(new PhotosLoader4Listener(AccountCode,
				UserName, Password, SessionKey, ImagePath, p, position, path,
				lis));
	}

	/**
	 * 根据路径创建的图片文件.
	 * 
	 * @param url
	 * @param md5
	 * @param creater
	 * @return
	 */
	private Bitmap getImgBitmap(String url, String md5, String creater) {
		// Decode failures are logged and give null instead of an exception.
		File f = fileCache.createFile(url);
		Bitmap b = null;
		try {
			try {
				b = ViewUtil.decodeFile(f);
			} catch (Exception e) {
				Log.e("", "getBitmap catch Exception...\nmessage = "
						+ e.getMessage());
			}
		} catch (Throwable th) {
			throw th;
		}
		return b;
	}

	/**
	 * 根据文件路径获取文件
	 * @param action        图片的操作类型
	 * @param context       上下文
	 * @param AccountCode   公司账号
	 * @param UserName      用户名
	 * @param Password      密码
	 * @param SessionKey    SessionKey
	 * @param ImagePath     服务器上图片的路径
	 * @param url           文件完整路径
	 * @param path          最终的存放路径
	 * @return              Bitmap
	 */
	private Bitmap getBitmap(String action, Context context,
							 String AccountCode, String UserName, String Password,
							 String SessionKey, String ImagePath, String url, String path) {
		Bitmap bmp = null;
		try {
			// A file at path longer than one byte is decoded directly. Otherwise the url is
			// downloaded to path and decoded only if downloadStream reports success and the file
			// is now longer than one byte. Example: a leftover 0-byte file triggers a new
			// download. Any exception gives null.
			File imgFile = new File(path);
			if (imgFile.exists() && imgFile.length() > 1) {
				bmp = ViewUtil.decodeFile(imgFile);
			} else {
				if (client.downloadStream(url, path, null)) {
					if (imgFile.length() > 1) {
						bmp = ViewUtil.decodeFile(imgFile);
					}
				}
			}
		} catch (Exception ex) {
		}
		return bmp;
	}

	public void clearCache() {
		memoryCache.clear();
		fileCache.clear();
	}

	// Task for the queue
	private class PhotoToLoad {
		public String url;
		public View view;
		/**
		 * Tag value the view must still carry when the result arrives.
		 */
		public String timetemp;

		public PhotoToLoad(String url, View view, String timetemp) {
			this.url = url;
			this.view = view;
			this.timetemp = timetemp;
		}
	}

	class PhotosLoader implements Runnable {
		PhotoToLoad photoToLoad;
		Integer position;
		String path;

		PhotosLoader(PhotoToLoad photoToLoad) {
			this.photoToLoad = photoToLoad;
		}

		PhotosLoader(PhotoToLoad photoToLoad, String path) {
			this.photoToLoad = photoToLoad;
			this.path = path;
		}

		@Override
		public void run() {
			if ((mAllowLoad && firstLoad)
					|| (mAllowLoad && position <= mStopLoadLimit && position >= mStartLoadLimit)) {

			}
		}
	}

	/**
	 * 任务通道
	 */
	class PhotosLoader4Listener implements Runnable {
		Context context;
		PhotoToLoad photoToLoad;
		Integer position;
		String path;
		OnImageLoadListener listener;
		ImageLoadListener ImageListener;
		int index;
		String action;
		String AccountCode;
		String UserName;
		String Password;
		String SessionKey;
		String ImagePath;

		PhotosLoader4Listener(int index, String action, Context context,
							  String AccountCode, String UserName, String Password,
							  String SessionKey, String ImagePath, PhotoToLoad photoToLoad,
							  Integer position, String path, OnImageLoadListener listener) {
			this.photoToLoad = photoToLoad;
			this.position = position;
			this.path = path;
			this.listener = listener;
			this.AccountCode = AccountCode;
			this.UserName = UserName;
			this.Password = Password;
			this.SessionKey = SessionKey;
			this.ImagePath = ImagePath;
			this.index = index;
			this.action = action;
			this.context = context;
		}

		PhotosLoader4Listener(String AccountCode, String UserName,
							  String Password, String SessionKey, String ImagePath,
							  PhotoToLoad photoToLoad, Integer position, String path,
							  ImageLoadListener listener) {
			this.photoToLoad = photoToLoad;
			this.position = position;
			this.path = path;
			this.ImageListener = listener;
			this.AccountCode = AccountCode;
			this.UserName = UserName;
			this.Password = Password;
			this.SessionKey = SessionKey;
			this.ImagePath = ImagePath;
		}

		@Override
		public void run() {
			// While loading is not allowed, the task blocks until unlock(); an interrupt logs and
			// carries on.
			if (!mAllowLoad) {
				synchronized (lock) {
					try {
						lock.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			// The first check skips the download entirely for a view already rebound.
			if (ViewReused(photoToLoad))
				return;

			// Outside the allowed range the task ends silently and no listener hears about it.
			if ((mAllowLoad && firstLoad)
					|| (mAllowLoad && position <= mStopLoadLimit && position >= mStartLoadLimit)) {
				Bitmap bmp = getBitmap(action, context, AccountCode, UserName,
						Password, SessionKey, ImagePath, photoToLoad.url, path);

				if (bmp != null) {
					// The bitmap is cached even if the view turns out to be reused, so a later
					// displayImage for the same ImagePath hits memory.
					memoryCache.put(ImagePath, bmp);
				}
				// The second check covers views rebound during the slow download.
				if (ViewReused(photoToLoad))
					return;
				BitmapDisplayer bd = new BitmapDisplayer(index, bmp,
						photoToLoad, listener, position, path);
				// The displayer constructor doesn't take the ImageLoadListener, so it is set here;
				// only the listener passed to the chosen constructor is non-null.
				bd.imageListener = ImageListener;
				// The view's context must be an Activity, so the result is posted to the UI
				// thread.
				Activity a = (Activity) photoToLoad.view.getContext();
				a.runOnUiThread(bd);
			}
		}
	}

	class AudioLoader4Listener implements Runnable {
		View view;
		String filepath;
		String filename;
		String url;
		OnAudioLoadListener listener;
		Integer position;
		boolean flag;
		String timetemp;

		public AudioLoader4Listener(String timetemp, String url, View view,
									String filepath, String filename, Integer position, boolean flag,
									OnAudioLoadListener listener) {
			this.url = url;
			this.filepath = filepath;
			this.filename = filename;
			this.view = view;
			this.position = position;
			this.flag = flag;
			this.listener = listener;
			this.timetemp = timetemp;
		}

		@Override
		public void run() {
			if (!mAllowLoad) {
				synchronized (lock) {
					try {
						lock.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			if (ViewReused(view, url, timetemp))
				return;
			boolean downloaded = false;
			File file = new File(filepath);
			if ((mAllowLoad && firstLoad)
					|| (mAllowLoad && position <= mStopLoadLimit && position >= mStartLoadLimit)) {
				// A missing file has length 0 and is downloaded. For an existing file downloaded
				// stays false, so the listener gets false for an already cached file too.
				if (file.length() < 1) {
					downloaded = client.downloadStream(url, filepath, null);
				}
				Activity a = (Activity) view.getContext();
				AudioDisplayer avd = new AudioDisplayer(downloaded, timetemp,
						view, filepath, url, position, flag, listener);
				a.runOnUiThread(avd);
			}
		}
	}

	class ImgLoader implements Runnable {
		PhotoToLoad photoToLoad;
		String md5;
		String creater;

		ImgLoader(PhotoToLoad photoToLoad, String md5, String creater) {
			this.photoToLoad = photoToLoad;
			this.md5 = md5;
			this.creater = creater;
		}

		@Override
		public void run() {
			Bitmap bmp = getImgBitmap(photoToLoad.url, md5, creater);
			memoryCache.put(photoToLoad.url, bmp);
			BitmapDisplayer bd = new BitmapDisplayer(bmp, photoToLoad);
			Activity a = (Activity) photoToLoad.view.getContext();
			a.runOnUiThread(bd);
		}
	}

	/**
	 * Check if the view has been reused for another item
	 * 
	 * @param photoToLoad
	 * @return
	 */
	boolean ViewReused(PhotoToLoad photoToLoad) {
		// A view counts as reused when it has no Views entry or its tag string differs from the
		// timetemp captured at queue time; a null tag compares as "". Example: tag "b" against
		// captured "a" gives true and the result is dropped. The stored url itself is not
		// compared.
		String ImagePath = Views.get(photoToLoad.view);
		String timetemp = "";
		if (photoToLoad.view.getTag() != null) {
			timetemp = photoToLoad.view.getTag().toString();
		}

		if (ImagePath == null || !timetemp.equals(photoToLoad.timetemp))
			return true;
		return false;
	}

	/**
	 * Same rule as above, for audio tasks that carry view, url and timetemp directly.
	 */
	boolean ViewReused(View view, String url, String timetemp) {
		String ImagePath = Views.get(view);
		String timetmp = "";
		if (view.getTag() != null) {
			timetmp = view.getTag().toString();
		}

		if (ImagePath == null || !timetmp.equals(timetemp))
			return true;
		return false;
	}

	/**
	 * 加载的文件
	 * 
	 * @param url
	 * @param view
	 */
	public void DisplayImage(String url, ImageView view) {

		// Reads only the disk cache on the caller's thread, with no network and no change when
		// nothing decodes.
		File f = fileCache.getFile(url);
		Bitmap b = null;
		// from SD cache

		if (f != null && f.exists()) {
			b = ViewUtil.decodeFile(f);
		}

		if (b != null) {
			setImage(view, b);
		}

	}

	/**
	 * 图片显示器
	 */
	class BitmapDisplayer implements Runnable {
		Bitmap bitmap;
		PhotoToLoad photoToLoad;
		String path;
		OnImageLoadListener listener;
		ImageLoadListener imageListener;
		int index;
		Integer position;

		public BitmapDisplayer(Bitmap b, PhotoToLoad p) {
			bitmap = b;
			photoToLoad = p;
		}

		public BitmapDisplayer(int index, Bitmap b, PhotoToLoad p,
							   OnImageLoadListener l, Integer position, String path) {
			bitmap = b;
			photoToLoad = p;
			this.path = path;
			listener = l;
			this.position = position;
			this.index = index;
		}

		public void run() {
			// Checked again on the UI thread, since the row may have been rebound while this was
			// queued.
			if (ViewReused(photoToLoad))
				return;
			// OnImageLoadListener is called even with a null bitmap and the view is not set here,
			// so that listener must show the image itself. The ImageLoadListener path sets the
			// image or reports Error on null.
			if (listener != null) {
				listener.onImageLoad(index, photoToLoad.view, position, path,
						bitmap);
			}
			if (imageListener != null) {
				if (bitmap != null) {
					setImage(photoToLoad.view, bitmap);
					imageListener.ImageLoad(photoToLoad.view, position, path, bitmap);
				} else {
					imageListener.Error(position);
				}
			}
		}
	}

	class AudioDisplayer implements Runnable {
		View view;
		Integer position;
		boolean flag;
		String path;
		String url;
		OnAudioLoadListener listener;
		String timetemp;
		boolean downloaded;

		public AudioDisplayer(boolean downloaded, String timetemp, View view,
							  String path, String url, Integer position, boolean flag,
							  OnAudioLoadListener listener) {
			this.view = view;
			this.path = path;
			this.position = position;
			this.flag = flag;
			this.url = url;
			this.listener = listener;
			this.timetemp = timetemp;
			this.downloaded = downloaded;
		}

		public void run() {
			// Drops the callback if the view was rebound to another row after the download.
			if (ViewReused(view, url, timetemp))
				return;
			if (listener != null) {
				listener.onAudioLoad(downloaded, view, path, position, flag);
			}
		}
	}

	public void downloadAudioFile(String timetemp, String url, View view,
								  String filepath, String filename, Integer position, boolean flag,
								  OnAudioLoadListener listener) {
		// The entry must exist before the task runs, since ViewReused treats a view without one as
		// reused.
		Views.put(view, url);
		executorService.submit(new AudioLoader4Listener(timetemp, url, view,
				filepath, filename, position, flag, listener));
	}
}
