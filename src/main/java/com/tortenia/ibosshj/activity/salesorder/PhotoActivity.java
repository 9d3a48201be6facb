/*
 * Lets a user attach photos to an order. On start it fetches the order's saved attachments and
 * adds them as "remote" items to the shared static Bimp.tempSelectBitmap list that the grid
 * adapter shows; camera shots join the same list as "local" items. Saving runs saveRunnable on a
 * new HandlerThread, which uploads each image with a SaveImg request, gathers the returned server
 * paths, and sends one SaveInvoiceAttachmentPath request listing them as a JSON array. The outcome
 * reaches the UI thread through handler, or exceptionHandler on failure, where a success clears
 * the list and finishes with result code 101.
 */
package com.tortenia.ibosshj.activity.salesorder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.activity.common.IBossBaseActivity;
import com.tortenia.ibosshj.activity.photo.AlbumActivity;
import com.tortenia.ibosshj.adapters.MyGridViewAdapter;
import com.tortenia.ibosshj.net.AsyncHttpResponseHandler;
import com.tortenia.ibosshj.net.RequestParams;
import com.tortenia.ibosshj.photo.util.Bimp;
import com.tortenia.ibosshj.photo.util.ImageItem;
import com.tortenia.ibosshj.utils.AlertAnimateUtil;
import com.tortenia.ibosshj.utils.BitmapUtils;
import com.tortenia.ibosshj.utils.CameraImage;
import com.tortenia.ibosshj.utils.CommonUtil;
import com.tortenia.ibosshj.utils.Md5Utils;
import com.tortenia.ibosshj.utils.ProcessDialogUtils;
import com.tortenia.ibosshj.utils.ToastUtil;
import com.tortenia.ibosshj.viewscroll.NoScrollGridView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The overridden hooks and the fields client, mAccountCode, mUserCode, mPassword, mSessionKey,
 * mServerAddressIp, mServerAddressPort and exceptionHandler all come from IBossBaseActivity, since
 * none is declared here.
 */
public class PhotoActivity extends IBossBaseActivity {
	/**
	 * Request code passed to the camera intent and matched again in onActivityResult.
	 */
	private static final int CAMERA_WITH_DATA = 50;
	/**
	 * Cell size in dp; shakeAnimation multiplies it by mDensity to put the rotation pivot at the
	 * cell centre, e.g. (80, 94) px at density 2.
	 */
	private static final int ICON_WIDTH = 80;
	private static final int ICON_HEIGHT = 94;
	/**
	 * Start angles cycled by shakeAnimation; each swing runs from one of these to its negation and
	 * back.
	 */
	private static final float DEGREE_0 = 1.8f;
	private static final float DEGREE_1 = -2f;
	private static final float DEGREE_2 = 2f;
	private static final float DEGREE_3 = -1.5f;
	private static final float DEGREE_4 = 1.5f;
	/**
	 * Length in milliseconds of each half swing.
	 */
	private static final int ANIMATION_DURATION = 80;
	public boolean isShowDelete = false;
	public MyGridViewAdapter myGridViewAdapter;
	public NoScrollGridView mGridView;
	private Button btnSave;
	private TextView tvCenter;
	private ImageView ivLeft;
	private LinearLayout llTakePhoto;// 拍照
	private LinearLayout llLocalPhoto;// 本地相册
	private String picPath;
	private String orderID;// 订单id
	/**
	 * Holds only the items loaded from the server, so the save button is also enabled when the
	 * order already has attachments.
	 */
	private ArrayList<ImageItem> localSelectBitmap = new ArrayList<ImageItem>();
	/**
	 * Comma-joined server paths returned by the SaveImg uploads, built on the worker thread.
	 */
	private StringBuffer imagePathBufferList;
	private List<NameValuePair> requestParam;
	/**
	 * Read by both animation listeners; once false, the wobble stops at the end of its current
	 * half swing.
	 */
	private boolean mNeedShake = false;
	private int mCount = 0;
	private float mDensity;
	private HandlerThread mHandlerThread;
	private Handler mHandler;

	@Override
	protected void initContentView() {
		setContentView(R.layout.activity_photo);
		// Clears the shared static list so items left from an earlier screen are neither shown nor
		// uploaded again.
		Bimp.tempSelectBitmap.clear();
		orderID = this.getIntent().getStringExtra("OrderID");
	}

	@Override
	protected void findViewById() {
		tvCenter = (TextView) this.findViewById(R.id.tv_center);
		ivLeft = (ImageView) this.findViewById(R.id.iv_left);
		llTakePhoto = (LinearLayout) this.findViewById(R.id.ll_takephoto);
		llLocalPhoto = (LinearLayout) this.findViewById(R.id.ll_localphoto);
		btnSave = (Button) this.findViewById(R.id.btn_save);
		
		mGridView = (NoScrollGridView) this.findViewById(R.id.grid_photo);
		myGridViewAdapter = new MyGridViewAdapter(this);
		mGridView.setAdapter(myGridViewAdapter);
		// Screen density, cached for the pivot calculation in shakeAnimation.
		mDensity = getResources().getDisplayMetrics().density;

		tvCenter.setVisibility(View.VISIBLE);
		ivLeft.setVisibility(View.VISIBLE);
		tvCenter.setText("附件");
	}

	@Override
	protected void setOnclick() {
		
		mGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Each long press flips delete mode, so a second long press also sets mNeedShake
				// false and stops the wobble.
				isShowDelete = !isShowDelete;
				myGridViewAdapter.setIsShowDelete(isShowDelete);
				mNeedShake = isShowDelete;
				shakeAnimation(view);
				return true;
			}
		});
		
		llTakePhoto.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The photo comes back in onActivityResult under CAMERA_WITH_DATA; delete mode is
				// switched off first so the grid is not left shaking.
				CameraImage.imageCaptureAction(PhotoActivity.this,
						CAMERA_WITH_DATA);
				isShowDelete = false;
				mNeedShake = false;
				if(myGridViewAdapter != null){
					myGridViewAdapter.setIsShowDelete(isShowDelete);
				}
			}
		});
		llLocalPhoto.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PhotoActivity.this,
						AlbumActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("position", 1);
				intent.putExtras(bundle);
				// Started without a result request; on return, onResume refreshes the grid from
				// the shared list.
				startActivity(intent);
				isShowDelete = false;
				mNeedShake = false;
				myGridViewAdapter.setIsShowDelete(isShowDelete);
			}
		});
		btnSave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// tempSelectBitmap also holds the remote items, so either list being non-empty
				// lets the save run.
				if(localSelectBitmap.size() == 0 && Bimp.tempSelectBitmap.size() == 0){
					ToastUtil.showShortToast(PhotoActivity.this, "请选择上传附件");
				}else {
					saveInfo();
				}
			}
		});
		ivLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PhotoActivity.this.finish();
			}
		});
	}

	@Override
	protected void setTitleBar() {
		// Used to load the attachments already stored for orderID.
		getInvoiceAttachment();
	}

	/**
	 * Runs on mHandlerThread's looper, so the blocking postFile and post calls stay off the UI
	 * thread; the finally block quits that looper, so each thread serves one save.
	 */
	private Runnable saveRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				requestParam = new ArrayList<NameValuePair>();
				requestParam.add(new BasicNameValuePair("Action",
						"SaveInvoiceAttachmentPath"));
				requestParam
						.add(new BasicNameValuePair("AccountCode", mAccountCode)); 
				requestParam.add(new BasicNameValuePair("UserCode", mUserCode));
				requestParam.add(new BasicNameValuePair("UserPassword",
						mPassword));
				requestParam
						.add(new BasicNameValuePair("SessionKey", mSessionKey));
				requestParam
						.add(new BasicNameValuePair("InvoiceType", "ORD001"));
				requestParam
						.add(new BasicNameValuePair("InvoiceID", orderID));

				// Every item with a non-empty path is compressed and uploaded, remote ones
				// included, since their image path is the local cache file set in
				// getInvoiceAttachment.
				if (Bimp.tempSelectBitmap != null
						&& Bimp.tempSelectBitmap.size() > 0) {
					imagePathBufferList = new StringBuffer();
					Iterator<ImageItem> iit = Bimp.tempSelectBitmap.iterator();
					// 遍历
					while (iit.hasNext()) {
						ImageItem items = iit.next();
						String filePath = items.getImagePath();
						if (TextUtils.isEmpty(filePath)) {
							continue;
						}
						HashMap<String, String> params = new HashMap<String, String>();
						params.put("Action", "SaveImg");
						params.put("AccountCode", mAccountCode);
						params.put("UserCode", mUserCode);
						params.put("UserPassword", mPassword);
						params.put("SessionKey", mSessionKey);
						String url = String.format(
								"http://%s:%s/WebService/SMD/DKSMD.aspx",
								mServerAddressIp, mServerAddressPort);
						// The compressed copy, not the original photo, is what gets posted.
						File file = BitmapUtils.compressImage(filePath); // 压缩图片
						String response = client.postFile(file.getAbsolutePath(),
								url, PhotoActivity.this, params);
						if (response != null) {
							JSONObject jsonObject = new JSONObject(response);
							// Any non-zero Status aborts the whole save: the failure goes to
							// exceptionHandler and the final request is never sent, while finally
							// still quits the looper.
							if (jsonObject.optInt("Status") != 0) {
								Bundle bundle = new Bundle();
								bundle.putString("message", "图片上传失败");
								Message msg = new Message();
								msg.what = 0;
								msg.setData(bundle);
								exceptionHandler.sendMessage(msg);
								return;
							}
							String value = jsonObject.optString("Result");
							// Each path is followed by a comma, e.g. uploads returning "a/x.jpg"
							// and "b/y.jpg" build "a/x.jpg,b/y.jpg,".
							if (value != null) {
								imagePathBufferList.append(value);
								imagePathBufferList.append(",");
							}
						} else {
							// A null response jumps to the catch block, which reports a generic
							// network error instead of the upload message.
							throw new Exception("图片上传失败");
						}
					}
				}
				if (Bimp.tempSelectBitmap.size() > 0) {
					String imagePath = imagePathBufferList.toString();
					if (!TextUtils.isEmpty(imagePath)) {
						// Drops the trailing comma before splitting; "a/x.jpg,b/y.jpg," yields
						// entries {FileName "x.jpg", FilePath "a/x.jpg"} and {FileName "y.jpg",
						// FilePath "b/y.jpg"}. A path with no slash gives lastIndexOf -1, so the
						// whole string becomes the name.
						imagePath = imagePath.substring(0,
								imagePath.length() - 1);
						String[] str = imagePath.split(",");
						JSONArray jsonArray = new JSONArray();
						for (int i = 0; i < str.length; i++) {
							JSONObject jsonObject = new JSONObject();
							// 大概取到文件名
							String fileName = str[i].substring(str[i]
									.lastIndexOf("/") + 1);
							jsonObject.put("FileName", fileName);
							jsonObject.put("FilePath", str[i]);
							jsonArray.put(jsonObject);
						}
						// Attachment is only added when at least one path came back; otherwise the
						// request goes out without it.
						requestParam.add(new BasicNameValuePair("Attachment",
								jsonArray.toString()));
					}
				}
				String url = String.format(
						"http://%s:%s/WebService/SMD/DKSMD.aspx",
						mServerAddressIp, mServerAddressPort);
				// Blocking post; its raw response is handed to handler on the UI thread as a what
				// 0 message.
				String result = client.post(url, requestParam, PhotoActivity.this);
				Bundle bundle = new Bundle();
				bundle.putString("Result", result);
				Message msg = new Message();
				msg.what = 0;
				msg.setData(bundle);
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
				Bundle bundle = new Bundle();
				bundle.putString("message", "网络异常");
				Message msg = new Message();
				msg.what = 0;
				msg.setData(bundle);
				exceptionHandler.sendMessage(msg);
			} finally {
				Looper.myLooper().quit();
			}
		}
	};

	public void shakeAnimation(View v) {
		float degree0;
		float degree1;
		// mCount++ modulo 5 walks through the five angles; the seventh call has mCount 6, so i is
		// 1 and the view swings from -2 to 2 degrees.
		int i = (mCount++) % 5;
		if (i == 0) {
			degree0 = DEGREE_0;
		} else if (i == 1) {
			degree0 = DEGREE_1;
		} else if (i == 2) {
			degree0 = DEGREE_2;
		} else if (i == 3) {
			degree0 = DEGREE_3;
		} else {
			degree0 = DEGREE_4;
		}
		degree1 = -degree0;

		// Pivot is given in absolute pixels relative to the view, hence the density factor.
		RotateAnimation mra = new RotateAnimation(degree0, degree1, mDensity
				* ICON_WIDTH / 2, mDensity * ICON_HEIGHT / 2);
		RotateAnimation mrb = new RotateAnimation(degree1, degree0, mDensity
				* ICON_WIDTH / 2, mDensity * ICON_HEIGHT / 2);

		mra.setDuration(ANIMATION_DURATION);
		mrb.setDuration(ANIMATION_DURATION);

		mra.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Ping-pong loop: the end of mra starts mrb and vice versa while mNeedShake is
				// true; reset lets the finished animation run again.
				if (mNeedShake) {
					mra.reset();
					v.startAnimation(mrb);
				}
			}
		});

		mrb.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (mNeedShake) {
					mrb.reset();
					v.startAnimation(mra);
				}
			}
		});
		v.startAnimation(mra);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == CAMERA_WITH_DATA && resultCode == Activity.RESULT_OK) {
			// picPath is taken from the file CameraImage returns for this capture.
			File file = CameraImage.onActivityResult(this, 4);
			picPath = file.getAbsolutePath();
			// The limit is checked before adding, so with nine items already present the new photo
			// is rejected and the total stays at nine.
			if (Bimp.tempSelectBitmap.size() >= 9) {
				ToastUtil.showShortToast(this, "最多添加9张图片！！");
				return;
			}
			if (!TextUtils.isEmpty(picPath)) {
				ImageItem takePhoto = new ImageItem();
				takePhoto.setFlag("local");
				takePhoto.setImagePath(picPath);
				Bimp.tempSelectBitmap.add(takePhoto);
			}
			// Sums the on-disk size of every item, cached remote files included.
			long count = 0l;
			for (ImageItem items : Bimp.tempSelectBitmap) {
				String imagePath = items.getImagePath();
				File currentImge = new File(imagePath);
				count = count + currentImge.length();
			}
			// 31457280 is 30 × 1024 × 1024 bytes; over that, the last list entry, normally the
			// photo just added, is removed again.
			if(count > 31457280){
				Bimp.tempSelectBitmap.remove(Bimp.tempSelectBitmap.size()-1);
				ToastUtil.showShortToast(PhotoActivity.this, "图片尺寸不能超过30Mb");
			}else {
				if (myGridViewAdapter != null) {
					myGridViewAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Clears the shared static list so the next screen using Bimp starts empty.
		if (Bimp.tempSelectBitmap != null && Bimp.tempSelectBitmap.size() > 0) {
			Bimp.tempSelectBitmap.clear();
			if (myGridViewAdapter != null) {
				myGridViewAdapter.notifyDataSetChanged();
			}
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		// Picks up items added to the shared list while another screen was in front, such as
		// AlbumActivity.
		if (myGridViewAdapter != null) {
			myGridViewAdapter.notifyDataSetChanged();
		}
		super.onResume();
	}

	/**
	 * A new HandlerThread is created per save; the progress dialog stays up until handler closes
	 * it.
	 */
	private void saveInfo() {
		mHandlerThread = new HandlerThread("uploadLogThread",
				Thread.NORM_PRIORITY);
		mHandlerThread.start();
		ProcessDialogUtils.showProcessDialog(this);
		// Binding the Handler to the worker's looper makes saveRunnable run on that thread.
		mHandler = new Handler(mHandlerThread.getLooper());
		mHandler.post(saveRunnable);
	}

	// 获取附件
	private void getInvoiceAttachment() {
		ProcessDialogUtils.showProcessDialog(this);
		RequestParams params = new RequestParams();
		params.put("Action", "GetInvoiceAttachment");
		params.put("AccountCode", mAccountCode);
		params.put("UserCode", mUserCode);
		params.put("UserPassword", mPassword);
		params.put("SessionKey", mSessionKey);
		params.put("InvoiceID", orderID);
		params.put("InvoiceType", "ORD001");
		String urlString = String.format(
				"http://%s:%s/WebService/SMD/DKSMD.aspx", mServerAddressIp,
				mServerAddressPort);
		client.post(urlString, params, new AsyncHttpResponseHandler(this) {
			@Override
			public void onSuccess(int statusCode, String response) {
				super.onSuccess(statusCode, response);
				try {
					JSONObject jObject = new JSONObject(response);
					if (jObject.getInt("Status") == 0) {
						String result = jObject.getString("Result");
						JSONArray array = new JSONArray(result);
						for (int i = 0; i < array.length(); i++) {
							JSONObject obj = array.getJSONObject(i);
							String filePath = obj.getString("FilePath");
							if(TextUtils.isEmpty(filePath)){
								continue;
							}
							// The server returns a relative FilePath, turned here into an absolute
							// URL under /WebService/.
							String address = "http://" + mServerAddressIp + ":"
									+ mServerAddressPort + "/WebService/"
									+ filePath;
							ImageItem shopping_incrementHead = new ImageItem();
							shopping_incrementHead.setServepath(address);
							shopping_incrementHead.setFlag("remote");
							String saveDir = CommonUtil.getRootFilePath()
									+ "/ibosshj/";
							File fileSave = new File(saveDir);
							if (!fileSave.exists()) {
								fileSave.mkdir();
							}
							// The cache name is the MD5 of the server path plus ".jpg", so the
							// same attachment maps to the same local file on every visit; a
							// missing file is created empty.
							String medString = Md5Utils.encode(filePath) + ".jpg";
							File mediaFile = new File(fileSave.getAbsolutePath(), medString);
							if (!mediaFile.exists()) {
								try {
									mediaFile.createNewFile();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
							shopping_incrementHead
							.setImagePath(mediaFile.getAbsolutePath());
							// Added to both lists: tempSelectBitmap for display and upload,
							// localSelectBitmap so the save button accepts the order.
							Bimp.tempSelectBitmap.add(shopping_incrementHead);
							localSelectBitmap.add(shopping_incrementHead);
						}
						// A fresh adapter is set so the grid redraws with the newly added items.
						if(array.length() > 0){
							myGridViewAdapter = new MyGridViewAdapter(PhotoActivity.this);
							mGridView.setAdapter(myGridViewAdapter);
						}
					} else {
						// These four status codes open the re-login dialog; any other non-zero
						// status shows the server's message as a toast.
						if (jObject.getInt("Status") == -4
								|| jObject.getInt("Status") == -990
								|| jObject.getInt("Status") == -3
								|| jObject.getInt("Status") == -2) {
							AlertAnimateUtil.showReLoginDialog(
									PhotoActivity.this, "异常登录",
									jObject.getString("Message"));
						} else {
							ToastUtil.showShortToast(
									getApplicationContext(),
									jObject.getString("Message"));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.showShortToast(getApplicationContext(), "网络连接异常");
				}
				// Reached after both a normal result and a JSON parse failure, so the dialog
				// always closes on success callbacks.
				ProcessDialogUtils.closeProgressDilog();
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				ProcessDialogUtils.closeProgressDilog();
				ToastUtil.showShortToast(getApplicationContext(), "网络异常");
			}
		});
	}

	/**
	 * Created on the UI thread, so handleMessage runs there and can touch views and finish the
	 * activity.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				String result = msg.getData().getString("Result");
				ProcessDialogUtils.closeProgressDilog();
				// Drops any pending work on the worker and quits its looper.
				if (mHandler != null) {
					mHandler.removeCallbacksAndMessages(null);
					mHandler.getLooper().quit();
				}
				try {
					JSONObject objectResult = new JSONObject(result);
					int status = objectResult.optInt("Status");
					String message = objectResult.optString("Message");
					if (status == 0) {
						// On success the shared list is cleared, result code 101 is returned to
						// the caller and the screen closes; the toast uses the application context
						// so it outlives the activity.
						Bimp.tempSelectBitmap.clear();
						myGridViewAdapter.notifyDataSetChanged();
						Intent intent = new Intent();
						setResult(101, intent);
						finish();
						ToastUtil
								.showShortToast(getApplicationContext(), message);
					} else if(status == -4 || status == -990 || status ==-3 || status ==-2) {
							AlertAnimateUtil.showReLoginDialog(
								PhotoActivity.this, "异常登录",
									message);
					} else {
						ToastUtil.showShortToast(getApplicationContext(), message);
					}
				} catch (Exception e) {
					ToastUtil.showShortToast(getApplicationContext(), "网络连接异常");
					e.printStackTrace();
				}
			}
		}
	};
}
