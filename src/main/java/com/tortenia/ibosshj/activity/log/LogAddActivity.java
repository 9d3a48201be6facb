/*
 * Lets the user compose and save a daily log entry with text, a date, a share range, a reviewer,
 * and optionally a location, photos and voice clips. baseinfo fetches the selectable users from
 * the server, and showltDialog lets the user pick them; the chosen IDs land in mAuthorityId and
 * Commentsid. On save, the click listener validates the form, starts a fresh HandlerThread and
 * posts saveRunnable there. saveRunnable uploads each photo and voice file, then posts the log
 * with the returned paths. The reply reaches the main thread through handler or exceptionHandler,
 * and both quit the worker looper. Photos live in the shared Bimp.tempSelectBitmap list, and voice
 * clips are ChatMsgEntity items in mDataArrays added by send.
 */
package com.tortenia.ibosshj.activity.log;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.activity.common.IBossBaseActivity;
import com.tortenia.ibosshj.activity.photo.AlbumActivity;
import com.tortenia.ibosshj.activity.photo.GalleryActivity;
import com.tortenia.ibosshj.adapter.ChatMsgViewAdapter;
import com.tortenia.ibosshj.adapter.ImageAdapter;
import com.tortenia.ibosshj.adapter.LogAddAuthorityAdapter;
import com.tortenia.ibosshj.constant.Comment;
import com.tortenia.ibosshj.map.LocationActivity;
import com.tortenia.ibosshj.model.ChatMsgEntity;
import com.tortenia.ibosshj.model.LogAddAuthorityInfo;
import com.tortenia.ibosshj.model.TimePickerInfo;
import com.tortenia.ibosshj.net.AsyncHttpCilentUtil;
import com.tortenia.ibosshj.net.AsyncHttpClient;
import com.tortenia.ibosshj.net.AsyncHttpResponseHandler;
import com.tortenia.ibosshj.net.RequestParams;
import com.tortenia.ibosshj.photo.util.Bimp;
import com.tortenia.ibosshj.photo.util.ImageItem;
import com.tortenia.ibosshj.photo.util.Res;
import com.tortenia.ibosshj.utils.AlertAnimateUtil;
import com.tortenia.ibosshj.utils.BitmapUtils;
import com.tortenia.ibosshj.utils.CameraImage;
import com.tortenia.ibosshj.utils.FenBianLvUtil;
import com.tortenia.ibosshj.utils.FileUtil;
import com.tortenia.ibosshj.utils.ImageGridView;
import com.tortenia.ibosshj.utils.ProcessDialogUtils;
import com.tortenia.ibosshj.utils.SoundMeter;
import com.tortenia.ibosshj.utils.ToastUtil;
import com.tortenia.ibosshj.view.MyListView;
import com.tortenia.ibosshj.view.XWButton;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * setOnclick relies on findViewById having run first, because initData and every listener it
 * registers use the views bound there.
 */
@SuppressLint("HandlerLeak")
public class LogAddActivity extends IBossBaseActivity {
	// 图片
	/** 图片数据缓存路径 */
	private StringBuffer mImagePathBufferList;
	/** 相册选择图片 */
	private static final int RESULT_LOAD_IMAGE = 100;
	/** 拍照 */
	private static final int RESULT_CAPTURE_IMAGE = 101;
	/** 添加图片控件执行类 */
	private LinearLayout mLogAddShowLinearLayout;
	/** GridView控件 */
	private ImageGridView mLogAddShowImageGridView;
	/** 上传图片地址 */
	private String mPicturePath;

	/** 地图回掉码 */
	private static final int MAP_REQUEST_CODE = 10;
	// 语音
	/** 返回键盘 */
	private ImageView mCancelSound;
	/** 语音数据缓存路径 */
	private StringBuffer mSoundPathBufferList;
	/** 语音数据缓存时间段 */
	private StringBuffer mTimeBufferList;

	/** 进行定位 */
	private MyLocationListener mMyLocationListener;
	/**
	 * Created and started in initData. MyLocationListener stops it after its first callback, and
	 * onStop stops it again.
	 */
	public LocationClient mLocationClient;

	/** 网络请求参数 */
	private List<NameValuePair> mRequestParam;

	/* 音量轮询间隔 */
	private static final int POLL_INTERVAL = 300;

	/**
	 * Clickable areas for recording, camera, album and location. Each has a text twin (the
	 * matching TextView) that registers an identical listener.
	 */
	private View mViewNewLogAddLongRecording;
	private View mViewNewLogAddPhotograph;
	private View mViewNewLogAddPhotoAlbum;
	private View mViewNewLogAddLocation;

	private ImageView mBack;
	private LogAddAuthorityAdapter mLogAddAuthorityAdapter;
	/**
	 * Obtained from AsyncHttpCilentUtil.getInstance in initData. saveRunnable calls it with
	 * blocking postFile/post on the worker thread, and baseinfo calls it with an asynchronous
	 * callback.
	 */
	private AsyncHttpClient mClient;

	/**
	 * 头部公共部分
	 */
	private ImageView mIntensity;
	/**
	 * These layouts show the recording hints. In the code here, only mVoiceRcdHintRcding is
	 * changed, when mRunnable hides it.
	 */
	public LinearLayout mCancelLinearLayout;
	public LinearLayout mVoiceRcdHintRcding;
	public LinearLayout mVoiceRcdHintLoading;
	public LinearLayout mVoiceRcdHintTooshort;

	/**
	 * A new thread and handler are created for every save. handler or exceptionHandler quits the
	 * looper when the save ends, so neither is reused.
	 */
	private HandlerThread mHandlerThread;
	public Handler mSaveHandler;

	/**
	 * mList holds the users parsed from the server reply. mListtwo and mListthree hold search
	 * results. mListfour holds the share-range users confirmed in the dialog.
	 */
	private List<LogAddAuthorityInfo> mList;
	private List<LogAddAuthorityInfo> mListtwo;
	private List<LogAddAuthorityInfo> mListthree;
	private List<LogAddAuthorityInfo> mListfour;
	/**
	 * Created once on first use and reused by both selection modes. Its content view is replaced
	 * on every showltDialog call.
	 */
	AlertDialog mDialog;
	private ListView mChooseListView;
	/** 弹出框输入 */
	private EditText mSearchEditText;

	private TextView mNewLogAddAccountName;
	private TextView mNewLogAddSelectDate;
	private EditText mNewLogAddLogContent;
	private TextView mNewLogAddSelectPermissionRange;
	private TextView mNewLogAddSelectRemarkPerson;
	private TextView mNewLogAddLocationTextView;
	private TextView mNewLogAddPhotographText;
	private TextView mNewLogAddPhotoAlbumText;
	private TextView mNewLogAddLocationTextMark;
	private TextView mNewLogAddLongRecordingText;
	private Button mNewLogAddSave;
	private RelativeLayout mRlNewLogAddSave;// 点击按钮按钮布局背景发生颜色的点击动画效果
	/**
	 * Lists the recorded voice clips through mAdapter, which send creates on the first clip.
	 */
	private MyListView mListViewShowVoice;

	/** 图片控件 */
	public ImageView mLogAddImageView;

	/**
	 * Hidden again after a successful save, and shown when the map screen returns a location.
	 */
	private RelativeLayout mNewLogAddLocationLayout;
	/**
	 * Holds the cancel icon and the press-to-talk button that initData creates. It is shown in
	 * place of the save bar while voice input is active.
	 */
	private LinearLayout mNewLogAddDownSpeak;

	public LinearLayout mNewLogAddRcChatPopup;
	/**
	 * The dialog's confirm button. It is visible in share-range mode, where several rows can be
	 * checked, and invisible in reviewer mode, where one tap picks the user.
	 */
	private TextView mSaveSelete;
	/*** 图片适配器 **/
	private ImageAdapter mImageAdapter;

	/**
	 * Both buffers are rebuilt on each share-range confirm and hold the comma-joined names and
	 * user IDs of the checked rows.
	 */
	private StringBuffer mBufferListId;
	private StringBuffer mBufferListName;

	private TextView mTitle;
	private TextView mTitleSave;

	/**
	 * initData reads these from the "user" preferences, with an empty string when a key is absent.
	 * Every request sends the credentials, and the IP and port form the web-service URL.
	 */
	public String mUserCode;
	public String mUsername;
	private String mAccountCode;
	private String mPassword;
	private String mSessionKey;
	private String mServerAddressIp;
	private String mServerAddressPort;

	/**
	 * Nothing in this class moves mRecordState away from RECORD_NO.
	 */
	public int mRecordState = RECORD_NO;// 录音状态
	public static final int RECORD_NO = 0;// 不在录音
	public static final int RECORD_ING = 1;// 正在录音
	public static final int RECORD_ED = 2;// 完成录音
	/**
	 * Kept equal to mIsShowDownSpeak by every toggle.
	 */
	public boolean mBtnVoice = false;

	/**
	 * mRunnable turns mVoiceName into a record file path. mHandler is created on the main thread
	 * and drives the amplitude poll.
	 */
	public String mVoiceName;
	public long mStartVoiceT, mEndVoiceT;
	public int mFlag = 1;
	public boolean mIsShosrt = false;
	public MediaPlayer mMediaPlayer = new MediaPlayer();
	public Handler mHandler = new Handler();

	/**
	 * Created in initData. start, stop and Reset delegate to it.
	 */
	private SoundMeter mSensor;

	/**
	 * Holds the toggled check state of the share-range row tapped last.
	 */
	private Boolean mBooleanCheck = false;

	private SharedPreferences mPreferences;
	/**
	 * The save click sets these before posting saveRunnable, which reads them on the worker
	 * thread.
	 */
	private String mLogContent;// 日志内容
	private String mLogPosition;// 日志位置
	private String mLogDate;// 日志日期
	/** 新增 私有变量 修改图片 语音数据变量 */
	private List<ChatMsgEntity> mDataArrays = new ArrayList<ChatMsgEntity>();
	/**
	 * Stays null until send receives its first clip.
	 */
	private ChatMsgViewAdapter mAdapter;
	/**
	 * The chosen reviewer's user ID. An empty value blocks saving. It is reset when a new share
	 * range is confirmed and after a successful save.
	 */
	private String Commentsid = "";
	/**
	 * Holds the comma-joined user IDs from the share-range confirm. An empty value blocks saving.
	 */
	private String mAuthorityId = "";// 选择分享ID

	/**
	 * True while the image grid is in delete mode. A long press toggles it, and the back key or
	 * opening the camera or album turns it off.
	 */
	private boolean mIsShowDelete = false;
	/**
	 * Tracks whether the press-to-talk bar is shown instead of the save bar.
	 */
	private boolean mIsShowDownSpeak = false;

	/**
	 * @选择日期插件
	 */
	private TimePickerInfo mTimePickerInfo;
	/**
	 * The last date picked. The picker opens on it, or on today while it is still null.
	 */
	private Date mDateStart;

	/**
	 * 按住说话按钮
	 * */
	private XWButton mBtnRcd;

	/**
	 * 
	 * 网络请求回掉
	 * 
	 */
	Handler exceptionHandler = new Handler() {
		// Handles only what == 0. It closes the progress dialog, stops the save thread's looper
		// and toasts the text stored under "message".
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				String Message = msg.getData().getString("message");
				ProcessDialogUtils.closeProgressDilog();
				if (mSaveHandler != null) {
					// Dropping queued callbacks before quit ensures nothing else runs on the save
					// thread once it has failed.
					mSaveHandler.removeCallbacksAndMessages(null);
					mSaveHandler.getLooper().quit();
				}
				ToastUtil.showShortToast(LogAddActivity.this, Message);
			}
		}
	};

	/**
	 * 
	 * 网络请求回掉
	 * 
	 */
	Handler handler = new Handler() {
		// Receives the final server reply from saveRunnable under the "Result" key and acts on its
		// JSON Status.
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				String result = msg.getData().getString("Result");

				mIsShowDelete = false;

				ProcessDialogUtils.closeProgressDilog();

				// Quitting the looper ends the HandlerThread started by the save click, so each
				// save leaves no idle thread behind.
				if (mSaveHandler != null) {
					mSaveHandler.removeCallbacksAndMessages(null);
					mSaveHandler.getLooper().quit();
				}
				try {
					JSONObject object = new JSONObject(result);
					int status = object.optInt("Status");// 状态码
					String message = object.optString("Message");// 提示消息
					// On success the screen stays open and the form is reset for another entry,
					// rather than the activity finishing.
					if (status == 0) {
						ToastUtil.showShortToast(LogAddActivity.this, "保存成功");
						// Clearing these static lists empties the confirmed share range. The
						// reviewer picker then refuses to open until a new range is confirmed.
						Comment.logAddAuthorityInfos.clear();
						Comment.logAuthorityInfos.clear();
						Comment.logAddAuthorityInfoList.clear();
						// mTitleSave is used only for its window token, which identifies the
						// window whose keyboard is hidden.
						InputMethodManager imm = (InputMethodManager) mTitleSave.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(mTitleSave.getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);

						// 清空所有值
						mNewLogAddLogContent.setText("");
						Commentsid = "";
						mAuthorityId = "";
						mNewLogAddSelectRemarkPerson.setText("请选择点评人");
						mNewLogAddSelectPermissionRange.setText("请选择范围权限");
						mNewLogAddLocationLayout.setVisibility(View.GONE);

						if (mDataArrays != null && mDataArrays.size() > 0) {
							mDataArrays.clear();
							mAdapter.notifyDataSetChanged();
						}

						mNewLogAddLocationTextView.setText("");
						if (Bimp.tempSelectBitmap != null && Bimp.tempSelectBitmap.size() > 0) {
							Bimp.tempSelectBitmap.clear();
							mImageAdapter.notifyDataSetChanged();
						}

					} else if (status == -4 || status == -990 || status == -3 || status == -2) {
						AlertAnimateUtil.showReLoginDialog(LogAddActivity.this, "异常登录", message);
					} else {
						ToastUtil.showShortToast(getApplicationContext(), message);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.showShortToast(LogAddActivity.this, "网络异常");
				}
			}
		}
	};

	/**
	 * 此界面的线程
	 */
	private Runnable saveRunnable = new Runnable() {

		// Runs on the HandlerThread, so its blocking uploads and final post keep the UI free. All
		// UI work is passed back through handler or exceptionHandler.
		@Override
		public void run() {
			try {
				mRequestParam = new ArrayList<NameValuePair>();
				mRequestParam.add(new BasicNameValuePair("Action", "SaveDailyRecordManager"));
				mRequestParam.add(new BasicNameValuePair("AccountCode", mAccountCode));
				mRequestParam.add(new BasicNameValuePair("UserCode", mUserCode));
				mRequestParam.add(new BasicNameValuePair("UserPassword", mPassword));
				mRequestParam.add(new BasicNameValuePair("SessionKey", mSessionKey));
				// RecordStatus is always "0", and RecordSource is "1" for entries made in the app.
				mRequestParam.add(new BasicNameValuePair("RecordStatus", "0"));
				mRequestParam.add(new BasicNameValuePair("RecordContent", mLogContent));
				mRequestParam.add(new BasicNameValuePair("RecordSource", "1"));// 这里保存日志来源app里面是1
				// mLogDate already carries the picked date plus the current time of day, added by
				// the save click.
				mRequestParam.add(new BasicNameValuePair("CreateTime", mLogDate));
				mRequestParam.add(new BasicNameValuePair("PreviewUserIDs", mAuthorityId));
				mRequestParam.add(new BasicNameValuePair("CommentUserID", Commentsid));

				// The location is sent only when the location text is non-empty.
				if (!TextUtils.isEmpty(mLogPosition)) {
					mRequestParam.add(new BasicNameValuePair("RecordLocation", mLogPosition));
				}
				// 图片上传
				if (Bimp.tempSelectBitmap != null && Bimp.tempSelectBitmap.size() > 0) {
					mImagePathBufferList = new StringBuffer();
					for (ImageItem imageData : Bimp.tempSelectBitmap) {
						String imagePath = imageData.getImagePath();
						Map<String, String> configParamMap = new HashMap<String, String>();
						configParamMap.put("Action", "SaveImg");
						configParamMap.put("AccountCode", mAccountCode);
						configParamMap.put("UserCode", mUserCode);
						configParamMap.put("UserPassword", mPassword);
						configParamMap.put("SessionKey", mSessionKey);
						String fileData = mClient.postFile(BitmapUtils.compressImage(imagePath).getAbsolutePath(), "http://" + mServerAddressIp + ":"
								+ mServerAddressPort + "/WebService/SMD/DKSMD.aspx", LogAddActivity.this, configParamMap);
						// A null reply skips this image without stopping the save, so it adds
						// nothing to ImagePath.
						if (null != fileData) {
							JSONObject fileDataObject = new JSONObject(fileData);
							int fileOperateStatus = fileDataObject.optInt("Status");
							// 上传成功
							if (fileOperateStatus == 0) {
								String filePathResult = fileDataObject.optString("Result");
								if (null != filePathResult) {
									// After a successful upload, the file returned by
									// compressImage for this path is deleted.
									BitmapUtils.compressImage(imagePath).delete();
									mImagePathBufferList.append(filePathResult);
									mImagePathBufferList.append(",");
								}
							} else {
								Bundle fileBundle = new Bundle();
								fileBundle.putString("message", "图片上传失败");
								Message fileMessage = new Message();
								fileMessage.what = 0;
								fileMessage.setData(fileBundle);
								exceptionHandler.sendMessage(fileMessage);
								return;
							}
						}
					}
					// Drops the trailing comma. For example, "p1,p2," becomes "p1,p2".
					String temp = mImagePathBufferList.substring(0, mImagePathBufferList.toString().length() - 1);
					mRequestParam.add(new BasicNameValuePair("ImagePath", temp));
				}
				// Voice clips follow the same pattern under action SaveSound. A clip's time is
				// appended only when its upload status is 0, so SoundPath and SoundTime stay in
				// step for successful uploads.
				if (mDataArrays != null && mDataArrays.size() > 0) {
					mSoundPathBufferList = new StringBuffer();
					mTimeBufferList = new StringBuffer();
					for (ChatMsgEntity chatMsgEntity : mDataArrays) {
						String soundPath = chatMsgEntity.getPath();
						String soundTime = chatMsgEntity.getTime();
						Map<String, String> configParamMap = new HashMap<String, String>();
						configParamMap.put("Action", "SaveSound");
						configParamMap.put("AccountCode", mAccountCode);
						configParamMap.put("UserCode", mUserCode);
						configParamMap.put("UserPassword", mPassword);
						configParamMap.put("SessionKey", mSessionKey);
						String fileData = mClient.postFile(soundPath, "http://" + mServerAddressIp + ":" + mServerAddressPort
								+ "/WebService/SMD/DKSMD.aspx", LogAddActivity.this, configParamMap);
						if (null != fileData) {
							JSONObject fileDataObject = new JSONObject(fileData);
							int fileOperateStatus = fileDataObject.optInt("Status");
							// 上传成功
							if (fileOperateStatus == 0) {
								String filePathResult = fileDataObject.optString("Result");
								if (null != filePathResult) {
									mSoundPathBufferList.append(filePathResult);
									mSoundPathBufferList.append(",");
								}
								// For clips lasting "5" and "12", mTimeBufferList becomes "5,12,"
								// and is trimmed to "5,12" below.
								mTimeBufferList.append(soundTime);
								mTimeBufferList.append(",");
							} else {
								Bundle fileBundle = new Bundle();
								fileBundle.putString("message", "语音上传失败");
								Message fileMessage = new Message();
								fileMessage.what = 0;
								fileMessage.setData(fileBundle);
								exceptionHandler.sendMessage(fileMessage);
								return;
							}
						}
					}
					String result = mSoundPathBufferList.substring(0, mSoundPathBufferList.toString().length() - 1);
					mRequestParam.add(new BasicNameValuePair("SoundPath", result));
					String timeResult = mTimeBufferList.substring(0, mTimeBufferList.toString().length() - 1);
					mRequestParam.add(new BasicNameValuePair("SoundTime", timeResult));

				}

				// This blocking post returns the raw response text, which handler parses on the
				// main thread.
				String result = mClient.post("http://" + mServerAddressIp + ":" + mServerAddressPort + "/WebService/SMD/DKSMD.aspx", mRequestParam,
						LogAddActivity.this);

				Bundle bundle = new Bundle();
				bundle.putString("Result", result);
				Message msm = new Message();
				msm.what = 0;
				msm.setData(bundle);
				handler.sendMessage(msm);

			} catch (Exception e) {
				e.printStackTrace();
				Bundle bundle = new Bundle();
				bundle.putString("message", "网络异常");
				Message msm = new Message();
				msm.what = 0;
				msm.setData(bundle);
				exceptionHandler.sendMessage(msm);
			}
		}
	};

	/**
	 * Returns "" for null. For any other input, the loop only reads characters and the method
	 * returns null.
	 */
	public String getString(String s) {
		if (s == null) {
			return "";
		}
		for (int i = s.length() - 1; i > 0; i--) {
			s.charAt(i);
		}
		return null;
	}

	@Override
	protected void initContentView() {
		setContentView(R.layout.activity_new_log_add);
		Res.init(this);

	}

	@Override
	protected void findViewById() {
		mNewLogAddAccountName = (TextView) findViewById(R.id.tv_new_log_add_account_name);
		mNewLogAddSelectDate = (TextView) findViewById(R.id.tv_new_log_add_select_date);
		mNewLogAddLogContent = (EditText) findViewById(R.id.et_new_log_add_log_content);
		mNewLogAddSelectPermissionRange = (TextView) findViewById(R.id.tv_new_log_add_select_permission_range);
		mNewLogAddSelectRemarkPerson = (TextView) findViewById(R.id.tv_new_log_add_select_remark_person);
		mViewNewLogAddLongRecording = findViewById(R.id.view_new_log_add_long_recording);
		mViewNewLogAddPhotograph = findViewById(R.id.view_new_log_add_photograph);
		mViewNewLogAddPhotoAlbum = findViewById(R.id.view_new_log_add_photo_album);
		mViewNewLogAddLocation = findViewById(R.id.view_new_log_add_location);
		mListViewShowVoice = (MyListView) findViewById(R.id.listview_show_voice);
		mLogAddShowLinearLayout = (LinearLayout) findViewById(R.id.ll_log_add_show_ImageGridView);
		mLogAddShowImageGridView = (ImageGridView) findViewById(R.id.igv_log_add_show_ImageGridView);
		mNewLogAddLocationLayout = (RelativeLayout) findViewById(R.id.rl_new_log_add_location_Layout);
		mNewLogAddLocationTextView = (TextView) findViewById(R.id.tv_new_log_add_location_TextView);
		mNewLogAddDownSpeak = (LinearLayout) findViewById(R.id.ll_new_log_add_down_speak);
		mNewLogAddRcChatPopup = (LinearLayout) findViewById(R.id.ll_new_log_add_rcChat_popup);
		mNewLogAddPhotographText = (TextView) findViewById(R.id.tv_new_log_add_photograph_text);
		mNewLogAddPhotoAlbumText = (TextView) findViewById(R.id.tv_new_log_add_photo_album_text);
		mNewLogAddLocationTextMark = (TextView) findViewById(R.id.tv_new_log_add_location_text_mark);
		mNewLogAddLongRecordingText = (TextView) findViewById(R.id.tv__new_log_add_long_recording_text);
		mNewLogAddSave = (Button) findViewById(R.id.btn_new_log_add_save);
		mRlNewLogAddSave = (RelativeLayout) findViewById(R.id.rl_new_log_add_save);
		mTitle = (TextView) findViewById(R.id.tv_center);
		mTitle.setVisibility(View.VISIBLE);
		mTitle.setText("新增日志");
		mBack = (ImageView) findViewById(R.id.iv_left);
		mBack.setVisibility(View.VISIBLE);

		/**
		 * 头部信息
		 */
		mIntensity = (ImageView) findViewById(R.id.volume);
		mCancelLinearLayout = (LinearLayout) findViewById(R.id.del_re);
		mVoiceRcdHintRcding = (LinearLayout) findViewById(R.id.voice_rcd_hint_rcding);
		mVoiceRcdHintLoading = (LinearLayout) findViewById(R.id.voice_rcd_hint_loading);
		mVoiceRcdHintTooshort = (LinearLayout) findViewById(R.id.voice_rcd_hint_tooshort);
		/**
		 * 头部信息
		 */
		mLogAddImageView = (ImageView) findViewById(R.id.img1);
		// initData makes mTitleSave visible. Its window token is also used to hide the keyboard
		// after a successful save.
		mTitleSave = (TextView) findViewById(R.id.tv_right);

	}

	@Override
	protected void setOnclick() {

		// 初始化数据
		initData();
		mNewLogAddSelectPermissionRange.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (mNewLogAddSelectPermissionRange.getText().toString().equals("")) {
					if (mNewLogAddSelectPermissionRange.getText().toString().equals("")) {
					}
				}
			}
		});
		mNewLogAddSelectRemarkPerson.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (mNewLogAddSelectRemarkPerson.getText().toString().equals("")) {
					if (mNewLogAddSelectRemarkPerson.getText().toString().equals("")) {
					}
				}
			}
		});
		// Always fetches a fresh user list before opening the share-range dialog.
		mNewLogAddSelectPermissionRange.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				baseinfo("authority");
			}

		});
		// The reviewer list is the set of share-range users confirmed in the dialog, so at least
		// one must be confirmed before it opens.
		mNewLogAddSelectRemarkPerson.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Comment.logAddAuthorityInfoList.size() == 0) {
					ToastUtil.showShortToast(getApplicationContext(), "请选择分享范围");
				} else if (Comment.logAddAuthorityInfoList.size() > 0) {
					baseinfo("Comments");
				}

			}
		});
		// 保存
		mNewLogAddSave.setOnClickListener(new OnClickListener() {

			// Checks run in this order: content, date, date not after today, share range,
			// reviewer. The first failure shows a toast and returns without starting a thread.
			@Override
			public void onClick(View v) {
				mLogContent = mNewLogAddLogContent.getText().toString();
				if (TextUtils.isEmpty(mLogContent)) {
					ToastUtil.showShortToast(getApplicationContext(), "日志内容不能为空");
					return;
				}
				mLogPosition = mNewLogAddLocationTextView.getText().toString();
				// The current date-time is captured here so the time of day can be appended to the
				// picked date below.
				SimpleDateFormat d2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String nowDate2 = d2.format(new Date(System.currentTimeMillis()));
				mLogDate = mNewLogAddSelectDate.getText().toString();
				if (TextUtils.isEmpty(mLogDate)) {
					ToastUtil.showShortToast(getApplicationContext(), "日志日期不能为空");
					return;
				}
				// Both sides are yyyy-MM-dd. Once the dashes are removed, they become same-length
				// yyyyMMdd numbers that compare in calendar order.
				if (CompareServerVersion(mNewLogAddSelectDate.getText().toString(), new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()))) == true) {
					ToastUtil.showShortToast(getApplicationContext(), "选择日期不能大于当前日期！！！");
					return;
				}
				// 判断范围权限是否为null值
				if (mAuthorityId.equals("")) {
					ToastUtil.showShortToast(getApplicationContext(), "请选择分享范围！！！");
					return;
				}
				// 判断点评人是否为null值
				if (Commentsid.equals("")) {
					ToastUtil.showShortToast(getApplicationContext(), "请选择点评人！！！");
					return;
				}
				// Index 10 of "yyyy-MM-dd HH:mm:ss" is the space, so the suffix is " HH:mm:ss".
				// The result is the picked date with the current time.
				mLogDate = mNewLogAddSelectDate.getText().toString() + nowDate2.substring(10);
				// A new thread is started for each save, with 5 passed as its priority. Its looper
				// backs mSaveHandler.
				mHandlerThread = new HandlerThread("uploadLogThread", 5);
				mHandlerThread.start();
				mSaveHandler = new Handler(mHandlerThread.getLooper());
				mSaveHandler.post(saveRunnable);
				// The progress dialog stays up until handler or exceptionHandler closes it.
				ProcessDialogUtils.showProcessDialog(LogAddActivity.this);
			}

		});

		// Opens the map screen with an empty "location". onActivityResult handles the reply under
		// MAP_REQUEST_CODE.
		mViewNewLogAddLocation.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("location", "");
				intent.putExtras(bundle);
				intent.setClass(LogAddActivity.this, LocationActivity.class);
				startActivityForResult(intent, MAP_REQUEST_CODE);
			}

		});
		mNewLogAddLocationTextMark.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("location", "");
				intent.putExtras(bundle);
				intent.setClass(LogAddActivity.this, LocationActivity.class);
				startActivityForResult(intent, MAP_REQUEST_CODE);
			}

		});
		mNewLogAddLocationTextView.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (mNewLogAddLocationTextView.getText() != null) {
					if (mNewLogAddLocationTextView.getText().toString().equals("")) {
					}
				}
			}
		});

		// 选择日期插件

		mTimePickerInfo = new TimePickerInfo(this, TimePickerInfo.Type.YEAR_MONTH_DAY);
		// 循环滚动
		mTimePickerInfo.setCyclic(true);
		// 点击外部消失Dialog
		mTimePickerInfo.setCancelable(true);
		// 设置时间监听
		mTimePickerInfo.setOnTimeSelectListener(new TimePickerInfo.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date) {
				// 声明日期格式
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				mDateStart = date;
				mNewLogAddSelectDate.setText(sdf.format(mDateStart));
			}
		});

		mNewLogAddSelectDate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The keyboard is hidden first so it does not cover the picker.
				closeInputMethod(v);
				if (mDateStart == null) {
					mTimePickerInfo.show(new Date(System.currentTimeMillis()));
				} else {
					mTimePickerInfo.show(mDateStart);
				}
			}
		});

		// 进入地图获取位置信息
		mNewLogAddLocationTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("location", mNewLogAddLocationTextView.getText() != null ? mNewLogAddLocationTextView.getText().toString() : "");
				intent.putExtras(bundle);
				intent.setClass(LogAddActivity.this, LocationActivity.class);
				startActivityForResult(intent, MAP_REQUEST_CODE);
			}

		});

		// 打开相册
		mViewNewLogAddPhotoAlbum.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LogAddActivity.this, AlbumActivity.class);
				Bundle bundle = new Bundle();
				intent.putExtras(bundle);
				startActivityForResult(intent, RESULT_LOAD_IMAGE);
				overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
				mIsShowDelete = false;
				mImageAdapter.setIsShowDelete(mIsShowDelete);
			}
		});

		// 打开相册
		mNewLogAddPhotoAlbumText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LogAddActivity.this, AlbumActivity.class);
				Bundle bundle = new Bundle();
				intent.putExtras(bundle);
				startActivityForResult(intent, RESULT_LOAD_IMAGE);
				overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
				mIsShowDelete = false;
				mImageAdapter.setIsShowDelete(mIsShowDelete);
			}
		});

		// 开启摄像头
		mViewNewLogAddPhotograph.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// CameraImage starts the capture with RESULT_CAPTURE_IMAGE. The photo is added in
				// onActivityResult.
				CameraImage.imageCaptureAction(LogAddActivity.this, RESULT_CAPTURE_IMAGE);

				mIsShowDelete = false;
				mImageAdapter.setIsShowDelete(mIsShowDelete);
			}

		});

		// 开启摄像头
		mNewLogAddPhotographText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				CameraImage.imageCaptureAction(LogAddActivity.this, RESULT_CAPTURE_IMAGE);
				mIsShowDelete = false;
				mImageAdapter.setIsShowDelete(mIsShowDelete);
			}

		});

		// 返回
		mBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Bimp.tempSelectBitmap.clear();
				Intent intent = new Intent();
				setResult(RESULT_CAPTURE_IMAGE, intent);
				// 结束本页面
				finish();
			}

		});

		// 点击预览编辑图片
		mLogAddShowImageGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(LogAddActivity.this, GalleryActivity.class);
				// GalleryActivity receives the tapped grid position as "ID".
				intent.putExtra("ID", position);
				startActivity(intent);
			}
		});

		// 长按控制删除动画
		mLogAddShowImageGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Returning true consumes the long press, so no item click fires after it.
				mIsShowDelete = !mIsShowDelete;
				mImageAdapter.setIsShowDelete(mIsShowDelete);
				mImageAdapter.shakeAnimation(view);
				return true;
			}
		});

		mCancelSound.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Returns from voice input to the save bar, the same as the voice toggle's "off"
				// branch.
				mRlNewLogAddSave.setVisibility(View.VISIBLE);
				mNewLogAddDownSpeak.setVisibility(View.GONE);
				mIsShowDownSpeak = false;
				mBtnVoice = false;
			}
		});

		// 语音
		mViewNewLogAddLongRecording.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles between the save bar and the press-to-talk bar. The text twin below does
				// the same.
				if (mIsShowDownSpeak) {
					mRlNewLogAddSave.setVisibility(View.VISIBLE);
					mNewLogAddDownSpeak.setVisibility(View.GONE);
					mIsShowDownSpeak = false;
					mBtnVoice = false;
				} else {
					mRlNewLogAddSave.setVisibility(View.GONE);
					mNewLogAddDownSpeak.setVisibility(View.VISIBLE);
					mIsShowDownSpeak = true;
					mBtnVoice = true;
				}
			}
		});

		// 语音
		mNewLogAddLongRecordingText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mIsShowDownSpeak) {
					mRlNewLogAddSave.setVisibility(View.VISIBLE);
					mNewLogAddDownSpeak.setVisibility(View.GONE);
					mIsShowDownSpeak = false;
					mBtnVoice = false;
				} else {
					mRlNewLogAddSave.setVisibility(View.GONE);
					mNewLogAddDownSpeak.setVisibility(View.VISIBLE);
					mIsShowDownSpeak = true;
					mBtnVoice = true;
				}
			}
		});

	}

	/**
	 * 初始化数据
	 */
	public void initData() {
		// mClient must be set here because every network path uses it, both saveRunnable and
		// baseinfo.
		mClient = AsyncHttpCilentUtil.getInstance(this);
		SimpleDateFormat d2 = new SimpleDateFormat("yyyy-MM-dd");
		String nowDate2 = d2.format(new Date(System.currentTimeMillis()));
		// Defaults the log date to today in the same yyyy-MM-dd form the picker writes.
		mNewLogAddSelectDate.setText(nowDate2);
		// 初始化
		mLocationClient = new LocationClient(getApplicationContext());
		// 注册定位回调
		mMyLocationListener = new MyLocationListener();
		mLocationClient.registerLocationListener(mMyLocationListener);
		mLocationClient.start();
		// 定义动态样式
		/** 设置取消语音按钮 */
		mCancelSound = new ImageView(this);
		int cacel = FenBianLvUtil.dip2px(this, 32);
		LayoutParams temp = new LayoutParams(cacel, cacel);
		// 居中分区
		temp.setMargins(60, 0, 0, 0);
		temp.gravity = Gravity.CENTER;
		mCancelSound.setLayoutParams(temp);
		mCancelSound.setBackgroundResource(R.drawable.sv);
		mNewLogAddDownSpeak.addView(mCancelSound);
		/** 设置按住说话 */
		mBtnRcd = new XWButton(this);
		int layout = FenBianLvUtil.dip2px(this, 32);
		LayoutParams temp2 = new LayoutParams(LayoutParams.MATCH_PARENT, layout);
		// 居中分区
		temp2.setMargins(35, 0, 65, 0);
		temp2.gravity = Gravity.CENTER;
		mBtnRcd.setTextSize(15);
		mBtnRcd.setText("按住 说话");
		mTitleSave.setVisibility(View.VISIBLE);
		mBtnRcd.setTextColor(getResources().getColor(R.color.black));
		mBtnRcd.setBackgroundDrawable(getResources().getDrawable(R.drawable.sound_bt_bg_selector));
		mBtnRcd.setLayoutParams(temp2);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mNewLogAddDownSpeak.addView(mBtnRcd);
		/** 获取登录SharePreferences信息 */
		mPreferences = getSharedPreferences("user", MODE_PRIVATE);
		mUserCode = mPreferences.getString("UserCode", "");
		mUsername = mPreferences.getString("UserName", "");
		mAccountCode = mPreferences.getString("AccountCode", "");
		mPassword = mPreferences.getString("UserPassword", "");
		mSessionKey = mPreferences.getString("SessionKey", "");
		mServerAddressIp = mPreferences.getString("ServerAddressIp", "");
		mServerAddressPort = mPreferences.getString("ServerAddressPort", "");
		mNewLogAddAccountName.setText(mUsername);
		mSensor = new SoundMeter();

	}

	@Override
	protected void setTitleBar() {

	}

	@Override
	protected void onStop() {
		// 退出时停止定位
		mLocationClient.stop();
		super.onStop();
	}

	// 定位事件类
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			StringBuffer sb = new StringBuffer(256);
			// GPS或网络定位成功时取地址
			if (location.getLocType() == BDLocation.TypeGpsLocation) {
				sb.append(location.getAddrStr());
			} else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
				sb.append(location.getAddrStr());
			}
			mNewLogAddLocationTextView.setText(sb.toString());
			mLocationClient.stop();

		}

	}

	/**
	 * An empty voiceName is ignored. Only chatType "audio" fills the entity, marking it as an aac
	 * clip with its path and time.
	 */
	public void send(String voiceName, String chatType, String time) {
		if (voiceName.length() > 0) { // 非空
			ChatMsgEntity entity = new ChatMsgEntity();
			if ("audio".equals(chatType)) {
				entity.setText("");
				entity.setExtension("aac");
				entity.setPath(voiceName);
				entity.setTime(time);
			}
			// Each clip is inserted at index 0, so the newest clip is first in the list and in the
			// upload order.
			mDataArrays.add(0, entity); // 动态数组与ListView绑定
			mListViewShowVoice.setSelection(0);
			if (mDataArrays.size() == 0) {
				mListViewShowVoice.setAdapter(null);
			} else if (mAdapter != null) {
				mAdapter.setColl(mDataArrays);
				mAdapter.notifyDataSetChanged();
				mListViewShowVoice.setSelection(0);
			} else {
				mAdapter = new ChatMsgViewAdapter(this, mDataArrays, mListViewShowVoice);
				mListViewShowVoice.setAdapter(mAdapter);
			}

		}
	}

	/**
	 * Returns true only when the first string is greater after removing dashes and leading zeros.
	 * For example, "12-5" vs "12-4" gives 125 > 124, so it returns true. Equal values return
	 * false. Any non-digit text left over makes Long.parseLong throw NumberFormatException.
	 */
	public static boolean CompareServerVersion(String version1, String version2) {
		version2 = version2.replace("-", "");
		version1 = version1.replace("-", "");

		if (version2.startsWith("0")) {
			version2 = version2.replaceFirst("^0*", "");
		}

		if (version1.startsWith("0")) {
			version1 = version1.replaceFirst("^0*", "");
		}

		long vamax = Long.parseLong(version1);
		long vaver = Long.parseLong(version2);

		boolean falg = false;
		if (vamax > vaver) {
			falg = true;
		}
		return falg;

	}

	/**
	 * Hides the recording hint, stops metering and adds the clip for mVoiceName with a fixed time
	 * of "60".
	 */
	public Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			mVoiceRcdHintRcding.setVisibility(View.GONE);// 声音取消
			stop();
			send(FileUtil.getRecordFilePath(mVoiceName), "audio", "60");
		}
	};

	/**
	 * Cancels the pending amplitude poll before stopping the sensor, so no poll runs against a
	 * stopped meter.
	 */
	public void stop() {
		mHandler.removeCallbacks(mPollTask);
		mSensor.stop();
		mIntensity.setImageResource(R.drawable.amp1);
	}

	/**
	 * Starts recording to name and schedules the first amplitude poll 300 ms later.
	 */
	public void start(String name) {
		mSensor.start(name);
		mHandler.postDelayed(mPollTask, POLL_INTERVAL);
	}

	public void Reset() {
		mSensor.Reset();
	}

	/**
	 * Reschedules itself every POLL_INTERVAL ms until stop removes it.
	 */
	private Runnable mPollTask = new Runnable() {
		public void run() {
			double amp = mSensor.getAmplitude();
			updateDisplay(amp);
			mHandler.postDelayed(mPollTask, POLL_INTERVAL);

		}
	};

	/**
	 * Truncates the amplitude to an int and maps each pair of values to one image. For example,
	 * 4.9 becomes 4, which shows amp3. Values of 12 or more, and negative values, fall to amp7.
	 */
	private void updateDisplay(double signalEMA) {

		switch ((int) signalEMA) {
		case 0:
		case 1:
			mIntensity.setImageResource(R.drawable.amp1);
			break;
		case 2:
		case 3:
			mIntensity.setImageResource(R.drawable.amp2);

			break;
		case 4:
		case 5:
			mIntensity.setImageResource(R.drawable.amp3);
			break;
		case 6:
		case 7:
			mIntensity.setImageResource(R.drawable.amp4);
			break;
		case 8:
		case 9:
			mIntensity.setImageResource(R.drawable.amp5);
			break;
		case 10:
		case 11:
			mIntensity.setImageResource(R.drawable.amp6);
			break;
		default:
			mIntensity.setImageResource(R.drawable.amp7);
			break;
		}
	}

	/**
	 * 
	 * 
	 * 定义消息 此消息是用于更新界面 主要也是 Bitmap 刷新数据的问题
	 * 
	 * 
	 */
	Handler hand = new Handler() {
		// Only what == 1 is handled, and it redraws the image grid.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				mImageAdapter.notifyDataSetChanged();
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 界面重新显示时刷新图片
	 */
	@Override
	protected void onRestart() {
		// Redraws the grid from the current Bimp.tempSelectBitmap. The null check covers the time
		// before onResume first creates the adapter.
		if (mImageAdapter != null) {
			mImageAdapter.notifyDataSetChanged();
		}
		super.onRestart();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		/**
		 * 图片控件功能
		 */
		/**
		 * 进入图片区添加
		 */
		if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK) {
			// The album changes Bimp.tempSelectBitmap directly. This only syncs grid visibility
			// with the list size and leaves delete mode.
			if (null != data) {
				if (Bimp.tempSelectBitmap.size() != 0) {
					mLogAddShowLinearLayout.setVisibility(View.VISIBLE);
				} else {
					mLogAddShowLinearLayout.setVisibility(View.GONE);
				}
				if (mImageAdapter != null) {
					mIsShowDelete = false;
					mImageAdapter.setIsShowDelete(mIsShowDelete);
				}
			}
		} else if (requestCode == RESULT_CAPTURE_IMAGE && resultCode == RESULT_OK) {
			mLogAddShowLinearLayout.setVisibility(View.VISIBLE);
			if (mImageAdapter != null) {
				mIsShowDelete = false;
				mImageAdapter.setIsShowDelete(mIsShowDelete);
			}
			// The limit check comes after the file is obtained but before it is added, so with 9
			// photos already selected a 10th is not added.
			File sourceFile = CameraImage.onActivityResult(this, 4);
			if (Bimp.tempSelectBitmap.size() >= 9) {// 图片数量超过9张时，停止选择
				ToastUtil.showShortToast(getApplicationContext(), "最多添加9张图片！！");
				return;
			}
			mPicturePath = sourceFile.getAbsolutePath();

			if (!TextUtils.isEmpty(mPicturePath)) {
				ImageItem takePhoto = new ImageItem();
				takePhoto.setImagePath(mPicturePath);
				Bimp.tempSelectBitmap.add(takePhoto);
			}
			// Sums the sizes of all selected files. Above 31457280 bytes (30 × 1024 × 1024, the
			// 30Mb in the toast), the last item is removed again. For example, 29 MB plus a 2 MB
			// photo gives 31 MB, so the new photo is dropped.
			long totalSize = 0;
			for (ImageItem imageItem : Bimp.tempSelectBitmap) {
				String path = imageItem.getImagePath();
				totalSize += (new File(path)).length();
			}
			if (totalSize > 31457280) {
				Bimp.tempSelectBitmap.remove(Bimp.tempSelectBitmap.size() - 1);
				ToastUtil.showShortToast(getApplicationContext(), "图片尺寸不能超过30Mb");
				return;
			}
			if (mImageAdapter != null) {
				mImageAdapter.notifyDataSetChanged();
			}
		} else if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_CAPTURE_IMAGE) {
			// The album returns the index to remove under "position". Visibility is then synced
			// with the remaining count.
			int position = data.getExtras().getInt("position");
			Bimp.tempSelectBitmap.remove(position);
			if (Bimp.tempSelectBitmap.size() != 0) {
				mLogAddShowLinearLayout.setVisibility(View.VISIBLE);
			} else {
				mLogAddShowLinearLayout.setVisibility(View.GONE);
			}
			mImageAdapter.notifyDataSetChanged();
		}

		/**
		 * 地图位置功能
		 */
		else if (requestCode == MAP_REQUEST_CODE && resultCode == RESULT_OK) {
			// Shows the location row and replaces the text with the map screen's "location".
			mNewLogAddLocationLayout.setVisibility(View.VISIBLE);
			Bundle bundle = data.getExtras();
			mNewLogAddLocationTextView.setText(bundle.getString("location"));
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		if (Bimp.tempSelectBitmap.size() != 0) {
			mLogAddShowLinearLayout.setVisibility(View.VISIBLE);
		} else {
			mLogAddShowLinearLayout.setVisibility(View.GONE);
		}
		if (mImageAdapter == null) {
			Bimp.tempSelectBitmap.clear();
			mImageAdapter = new ImageAdapter(this, Bimp.tempSelectBitmap);
			mLogAddShowImageGridView.setAdapter(mImageAdapter);
		} else {
			mImageAdapter.notifyDataSetChanged();
		}
		// Clears the path kept from the last capture.
		mPicturePath = null;

	}

	/**
	 * 隐藏图片区域
	 */
	public void gridViewHide() {
		mLogAddShowLinearLayout.setVisibility(View.GONE);
	}

	/**
	 * 返回事件监听
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 编辑图片
		if (keyCode == KeyEvent.KEYCODE_BACK && mIsShowDelete) {
			mIsShowDelete = false;
			mImageAdapter.setIsShowDelete(mIsShowDelete);
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK && !mIsShowDelete) {
			Bimp.tempSelectBitmap.clear();
			Intent intent = new Intent();
			setResult(RESULT_CAPTURE_IMAGE, intent);
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 选择权限范围 和点评人
	 * 
	 */
	private void baseinfo(final String type) {
		ProcessDialogUtils.showProcessDialog(this);
		RequestParams param = new RequestParams();
		param.put("Action", "GetDailyRecordReplyAndComment");
		param.put("AccountCode", mPreferences.getString("AccountCode", ""));
		param.put("UserCode", mPreferences.getString("UserCode", ""));
		param.put("UserPassword", mPreferences.getString("UserPassword", ""));
		param.put("SessionKey", mPreferences.getString("SessionKey", ""));
		mClient.post("http://" + mServerAddressIp + ":" + mServerAddressPort + "/WebService/SMD/DKSMD.aspx", param, new AsyncHttpResponseHandler(this) {
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);

				mList = new ArrayList<LogAddAuthorityInfo>();
				try {
					JSONObject object = new JSONObject(content);
					if (object.getInt("Status") == 0) {

						// Result is a JSON array stored as a string, so it is read as text and
						// then parsed.
						JSONArray Result = new JSONArray(object.getString("Result"));
						if (type.equals("authority")) {
							for (int i = 0; i < Result.length(); i++) {
								JSONObject item = new JSONObject(Result.getString(i));
								LogAddAuthorityInfo logAddAuthorityInfo = new LogAddAuthorityInfo();
								logAddAuthorityInfo.setUserName(item.optString("UserName"));
								logAddAuthorityInfo.setUserID(item.optString("UserID"));
								logAddAuthorityInfo.setUserCode(item.optString("UserCode"));
								logAddAuthorityInfo.setOrganizationID(item.optString("OrganizationID"));
								logAddAuthorityInfo.setOrganizationCode(item.optString("OrganizationCode"));
								logAddAuthorityInfo.setOrganizationName(item.optString("OrganizationName"));
								logAddAuthorityInfo.setOrganizationFullName(item.optString("OrganizationFullName"));
								mList.add(logAddAuthorityInfo);
							}
							// The static list is replaced, not appended to, so each open starts
							// from the fresh server list.
							Comment.logAddAuthorityInfos = mList;
						}

						showltDialog(type);
					} else if (object.getInt("Status") == -4 || object.getInt("Status") == -990 || object.getInt("Status") == -3 || object.getInt("Status") == -2) {
						AlertAnimateUtil.showReLoginDialog(LogAddActivity.this, "异常登录", object.getString("Message"));
					} else {
						ToastUtil.showShortToast(getApplicationContext(), object.getString("Message"));
					}

				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.showShortToast(getApplicationContext(), "网络异常");
				}
				ProcessDialogUtils.closeProgressDilog();
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				// Shows the server's failure text when there is any, otherwise "网络异常".
				if (content != null && content.length() > 0) {
					ToastUtil.showShortToast(getApplicationContext(), content);
				} else {
					ToastUtil.showShortToast(getApplicationContext(), "网络异常");
				}
				ProcessDialogUtils.closeProgressDilog();
			}
		});

	}

	/**
	 * 弹出框
	 * 
	 * 
	 * @param type
	 *            标识
	 */
	private void showltDialog(final String type) {
		// The dialog is reused across opens, and its content is replaced each time.
		if (mDialog == null) {
			mDialog = new AlertDialog.Builder(this).create();
		}
		mDialog.setCanceledOnTouchOutside(false);
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_select, null);
		mDialog.getWindow().setWindowAnimations(R.style.bottom_up_animation);
		// show() comes before setContentView because an AlertDialog installs its own content when
		// first shown, which would overwrite a view set earlier.
		mDialog.show();
		mDialog.setContentView(view);
		mDialog.getWindow().setGravity(Gravity.CENTER);
		mDialog.getWindow().setLayout(getWindowManager().getDefaultDisplay().getWidth(), getWindowManager().getDefaultDisplay().getHeight());
		mDialog.setCanceledOnTouchOutside(true);
		// Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard open for the search field inside
		// the dialog.
		mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		View title = view.findViewById(R.id.include_lay_ntitle);
		View original_title = view.findViewById(R.id.ll_original_title);
		mChooseListView = (ListView) view.findViewById(R.id.lv_dialog_select_list);

		mSearchEditText = (EditText) view.findViewById(R.id.et_dialog_select_search);

		TextView mTitleName = (TextView) view.findViewById(R.id.tv_center);
		mSaveSelete = (TextView) view.findViewById(R.id.tv_right);
		mSaveSelete.setTextSize(18);
		title.setVisibility(View.VISIBLE);
		original_title.setVisibility(View.GONE);
		mSaveSelete.setVisibility(View.VISIBLE);
		mSaveSelete.setText("确定");
		mTitleName.setVisibility(View.VISIBLE);
		mTitleName.setText("请选择");

		// Share-range mode shows every fetched user with check boxes and the confirm button.
		if (type.equals("authority")) {
			Comment.logAuthorityInfos = Comment.logAddAuthorityInfos;
			mLogAddAuthorityAdapter = new LogAddAuthorityAdapter(this, Comment.logAuthorityInfos);
			mChooseListView.setAdapter(mLogAddAuthorityAdapter);
			mLogAddAuthorityAdapter.setCheckview(false);
			mSaveSelete.setVisibility(View.VISIBLE);
		}
		// Reviewer mode lists only the confirmed share-range users, without check boxes. A tap
		// picks one.
		if (type.equals("Comments")) {
			Comment.logAuthorityInfos = Comment.logAddAuthorityInfoList;
			mLogAddAuthorityAdapter = new LogAddAuthorityAdapter(this, Comment.logAuthorityInfos);
			mChooseListView.setAdapter(mLogAddAuthorityAdapter);
			mSaveSelete.setVisibility(View.INVISIBLE);
			mLogAddAuthorityAdapter.setCheckview(true);

		}
		mSearchEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				// Keeps users whose concatenated name, organization name and user code contain the
				// query. An empty query matches all, since indexOf("") is 0. The adapter is
				// rebound to the filtered list.
				if (type.equals("authority")) {
					mListtwo = new ArrayList<LogAddAuthorityInfo>();
					for (int i = 0; i < Comment.logAddAuthorityInfos.size(); i++) {
						String totalString = Comment.logAddAuthorityInfos.get(i).getUserName().toString() + Comment.logAddAuthorityInfos.get(i).getOrganizationName().toString()
								+ Comment.logAddAuthorityInfos.get(i).getUserCode().toString();
						if (totalString.indexOf(mSearchEditText.getText().toString()) >= 0) {
							mListtwo.add(Comment.logAddAuthorityInfos.get(i));
						}
						Comment.logAuthorityInfos = mListtwo;
						mLogAddAuthorityAdapter = new LogAddAuthorityAdapter(LogAddActivity.this, Comment.logAuthorityInfos);
						mChooseListView.setAdapter(mLogAddAuthorityAdapter);
						mLogAddAuthorityAdapter.setCheckview(false);
						mSaveSelete.setVisibility(View.VISIBLE);

					}
				}
				if (type.equals("Comments")) {
					mListthree = new ArrayList<LogAddAuthorityInfo>();
					for (int i = 0; i < Comment.logAddAuthorityInfoList.size(); i++) {
						String totalString = Comment.logAddAuthorityInfoList.get(i).getUserName().toString()
								+ Comment.logAddAuthorityInfoList.get(i).getOrganizationName().toString() + Comment.logAddAuthorityInfoList.get(i).getUserCode().toString();
						if (totalString.indexOf(mSearchEditText.getText().toString()) >= 0) {
							mListthree.add(Comment.logAddAuthorityInfoList.get(i));
						}
						Comment.logAuthorityInfos = mListthree;
						mLogAddAuthorityAdapter = new LogAddAuthorityAdapter(LogAddActivity.this, Comment.logAuthorityInfos);
						mChooseListView.setAdapter(mLogAddAuthorityAdapter);
						mSaveSelete.setVisibility(View.INVISIBLE);
						mLogAddAuthorityAdapter.setCheckview(true);

					}
				}

			}
		});
		// Confirm is wired only in share-range mode. Reviewer mode picks by tap instead.
		if (type.equals("authority")) {
			mSaveSelete.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					boolean temp = false;
					mBufferListName = new StringBuffer();
					mBufferListId = new StringBuffer();
					Map<Integer, Boolean> isSelected = LogAddAuthorityAdapter.getIsSelected();
					int allCount = mLogAddAuthorityAdapter.getCount();

					// The first pass only checks whether any row is checked. When one is, the old
					// reviewer is cleared, because it must come from the new range.
					for (int position = allCount - 1; position >= 0; position--) {
						if (isSelected.get(position) != null) {
							if (isSelected.get(position)) {
								temp = true;
								Comment.logAddAuthorityInfoList.clear();
								mNewLogAddSelectRemarkPerson.setText("请选择点评人");
								Commentsid = "";
								break;
							}
						}
					}
					// With nothing checked, a toast is shown and the dialog stays open.
					if (!temp) {
						ToastUtil.showShortToast(getApplicationContext(), "请选择分享人范围");
						return;
					}

					mListfour = new ArrayList<LogAddAuthorityInfo>();
					// 不能知道有多少个checkbox被选中，所以遍历全部条目
					for (int position = allCount - 1; position >= 0; position--) {
						if (isSelected.get(position) != null) {
							if (isSelected.get(position)) {
								// allCount and getCount() are read from the same adapter here, so
								// the offset is zero and actualPosition equals position.
								int actualPosition = position - (allCount - mLogAddAuthorityAdapter.getCount());
								String name = Comment.logAuthorityInfos.get(actualPosition).getUserName();
								String userID = Comment.logAuthorityInfos.get(actualPosition).getUserID();
								mBufferListName.append(name);
								mBufferListName.append(",");
								mBufferListId.append(userID);
								mBufferListId.append(",");

								mListfour.add(0, Comment.logAuthorityInfos.get(position));
							}

						}
					}
					Comment.logAddAuthorityInfoList = mListfour;
					String temp1 = mBufferListName.toString();
					// Never empty at this point, because the first pass found a checked row in the
					// same range. The substring only drops the trailing comma.
					temp1 = temp1.substring(0, temp1.length() - 1);

					String temp2 = mBufferListId.toString();
					temp2 = temp2.substring(0, temp2.length() - 1);
					mAuthorityId = temp2;
					// The chosen names are shown in the share-range field, and the matching IDs go
					// to mAuthorityId for saving.
					mNewLogAddSelectPermissionRange.setText(temp1);

					mDialog.dismiss();
				}
			});
		}

		if (type.equals("authority")) {
			mChooseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
					// Flips the static selection map entry for the tapped row and redraws the list
					// to show the new check state.
					mBooleanCheck = !LogAddAuthorityAdapter.getIsSelected().get(position);
					LogAddAuthorityAdapter.getIsSelected().put(position, mBooleanCheck);
					mLogAddAuthorityAdapter.notifyDataSetChanged();
				}
			});
		}

		if (type.equals("Comments")) {
			mChooseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
					// Takes the user at this position in the currently shown (possibly filtered)
					// list, stores its ID as Commentsid and closes the dialog.
					mNewLogAddSelectRemarkPerson.setText(Comment.logAuthorityInfos.get(position).getUserName().toString());
					Commentsid = Comment.logAuthorityInfos.get(position).getUserID();
					mDialog.dismiss();

				}
			});
		}

	}

	@Override
	protected void onDestroy() {
		// Clears the shared static photo and user lists so the next screen starts empty, then
		// releases the unused-by-default MediaPlayer.
		Bimp.tempSelectBitmap.clear();
		Comment.logAddAuthorityInfos.clear();
		Comment.logAuthorityInfos.clear();
		Comment.logAddAuthorityInfoList.clear();
		mMediaPlayer.release();
		super.onDestroy();
	}

	/**
	 * 关闭键盘事件
	 * 
	 * @param v
	 */
	public void closeInputMethod(View v) {
		// Hides the soft keyboard attached to v's window.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

}
