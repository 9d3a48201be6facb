/*
 * Records a follow-up on a filing whose id arrives as the FilingID extra. On setup it loads the
 * filing's existing remarks; then the user picks a follower, a customer status and a decoration
 * progress from server lists shown in one searchable dialog, picks a date, attaches photos by
 * camera or album, and saves. baseinfo fetches each list into static Comment fields and showDialog
 * reads them there, and its item click writes the chosen text and id into fields that the save
 * request reads. Saving runs on a fresh HandlerThread: each photo in the shared
 * Bimp.tempSelectBitmap list is uploaded first, and their returned paths go into the
 * SaveFilingFollow request. Two main-thread handlers show the outcome and quit the worker looper.
 */
package com.tortenia.ibosshj.activity.fillingfollow;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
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
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.activity.common.IBossBaseActivity;
import com.tortenia.ibosshj.activity.photo.AlbumActivity;
import com.tortenia.ibosshj.activity.photo.GalleryActivity;
import com.tortenia.ibosshj.adapter.CounterManAdapter;
import com.tortenia.ibosshj.adapter.FollowGrideViewAdapter;
import com.tortenia.ibosshj.adapter.ProgressAdapter;
import com.tortenia.ibosshj.adapter.StateAdapter;
import com.tortenia.ibosshj.constant.Comment;
import com.tortenia.ibosshj.model.AchievementInfo;
import com.tortenia.ibosshj.model.ProgressInfo;
import com.tortenia.ibosshj.model.StateAndRankInfo;
import com.tortenia.ibosshj.model.TimePickerInfo;
import com.tortenia.ibosshj.net.AsyncHttpCilentUtil;
import com.tortenia.ibosshj.net.AsyncHttpResponseHandler;
import com.tortenia.ibosshj.net.RequestParams;
import com.tortenia.ibosshj.photo.util.Bimp;
import com.tortenia.ibosshj.photo.util.ImageItem;
import com.tortenia.ibosshj.photo.util.Res;
import com.tortenia.ibosshj.utils.AlertAnimateUtil;
import com.tortenia.ibosshj.utils.BitmapUtils;
import com.tortenia.ibosshj.utils.CameraImage;
import com.tortenia.ibosshj.utils.ImageGridView;
import com.tortenia.ibosshj.utils.ProcessDialogUtils;
import com.tortenia.ibosshj.utils.ToastUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 报备跟进
 */
public class FollowActivity extends IBossBaseActivity{
	private TextView title;
	private TextView tv_right;
	private ImageView imback;
	private ImageView sure;
	private TextView followtime;
	private TextView followperson;
	private TextView followstate;
	private TextView followprogress;
	private EditText followcontent;
	/**
	 * Intent extras, read once in initContentView for FilingID.
	 */
	private  Bundle bundle;
	private ListView selectList;
	private EditText editSearch;
	// 拍照和选择图库布局
	private LinearLayout llTakePhoto, llLocalPhoto;
	/**
	 * Lists rebuilt from the latest baseinfo response for the follower, progress and status types.
	 */
	private List<ProgressInfo> progressInfos;
	private List<AchievementInfo> achievementInfos;
	private List<StateAndRankInfo> stateAndRankInfos;
	/**
	 * Filtered copies rebuilt on each search keystroke in the selection dialog.
	 */
	private List<ProgressInfo> progressInfoList;
	private List<AchievementInfo> achievementInfoList;
	private List<StateAndRankInfo> customerStatusList;
	/**
	 * Built fresh on the worker thread for each save.
	 */
	private List<NameValuePair> requestParam;
	/**
	 * Which list the selection dialog shows: "2" for followers, "3" for decoration progress,
	 * "CustomerStatus" for status; the search and item click listeners branch on it.
	 */
	private String name;
	private String sfollowcontent;
	private String remarks;
	/**
	 * Ids of the chosen follower, status and progress; only the dialog's item click sets them, and
	 * the save sends them.
	 */
	private String sfollowpersonid;
	private String sfollowstateid;
	private String sfollowprogressid;
	/**
	 * Copied from the date view when save is tapped, so it holds whatever text that view shows,
	 * normally yyyy-MM-dd from the picker.
	 */
	private String sfollowtime;
	private EditText etRemarks;
	private ImageGridView picgridview;
	public  LinearLayout fdel_re;
	public  ImageView fsc_img1;
	public ImageView fimg1;
	public View frcChat_popup;
	/**
	 * Created on the first onResume over Bimp.tempSelectBitmap, so it shows the same list the save
	 * uploads.
	 */
	private  FollowGrideViewAdapter  adapter;
	/**
	 * One dialog reused for all three lists; each showDialog call gives it a new content view.
	 */
	private AlertDialog mDialog;
	/**
	 * File path of the last camera capture; onResume clears it.
	 */
	private String picturePath;
	// 相册请求码
    private static final int RESULT_LOAD_IMAGE = 100;
    // 相机请求码
    private static final int RESULT_CAPTURE_IMAGE = 101;
    /**
     * Rebuilt by initDate on every tap of the date view.
     */
    private TimePickerInfo mTimePickerInfo;
    /**
     * Start time for the picker, set to now each time, so the picker opens on today and not on an
     * earlier choice.
     */
    private long timeMillis;
    // 本地时间
    private Calendar calendar;
    public String mDate;
    private Date mFollowDate;
    /**
     * Collects uploaded image paths as "path," pieces during one save.
     */
    private StringBuffer imagePathBufferList;
  	public int fflag = 1;
  	public Handler fHandler = new Handler();
  	private boolean isShowDelete = false;
  	/**
  	 * Replaced in Saveinfo by a handler on the worker thread's looper; both result handlers quit
  	 * that looper through it.
  	 */
  	public Handler mfHandler = new Handler();
  	/**
  	 * A new thread is started for each save.
  	 */
  	private HandlerThread handlerThread;
  	/**
  	 * Photo area container, shown only while photos are attached.
  	 */
  	private LinearLayout picbody;
  	// 接收跟进对象
  	private int filingId;
  	/**
  	 * Refreshes the photo grid when it receives a message whose what is 1.
  	 */
  	@SuppressLint("HandlerLeak")
  	Handler hand = new Handler() {
  		public void handleMessage(Message msg) {
  			switch (msg.what) {
  			case 1:
  				adapter.notifyDataSetChanged();
  				break;
  			}
  			super.handleMessage(msg);
  		}
  	};
	/**
	 * The title bar is set up in findViewById instead.
	 */
	@Override
	protected void setTitleBar() {

	}

	/**
	 * Runs before the views are bound; FilingID stays 0 and is sent as "0" if the intent has no
	 * extras.
	 */
	@Override
	protected void initContentView() {
		setContentView(R.layout.activity_follow);
		Res.init(this);
		client = AsyncHttpCilentUtil.getInstance(this);
		bundle = this.getIntent().getExtras();
		if (bundle!=null) {
			filingId = bundle.getInt("FilingID");
		}
	}

	/**
	 * Binds the views and sets the title, then calls initDetail, so the remarks request starts
	 * during setup.
	 */
	@Override
	protected void findViewById() {
		tv_right=(TextView)findViewById(R.id.tv_right);
		title = (TextView)findViewById(R.id.tv_center);
		imback = (ImageView)findViewById(R.id.iv_left);
		followperson = (TextView)findViewById(R.id.tv_follower);
		followstate = (TextView)findViewById(R.id.tv_follow_status);
		followprogress = (TextView)findViewById(R.id.tv_decoration_progress);
		followtime = (TextView)findViewById(R.id.tv_follow_date);
		followcontent = (EditText)findViewById(R.id.followcontent);
		sure = (ImageView)findViewById(R.id.follow_sure);
		llTakePhoto = (LinearLayout)findViewById(R.id.ll_takephoto);
		llLocalPhoto = (LinearLayout)findViewById(R.id.ll_gallery);
		picgridview = (ImageGridView)findViewById(R.id.fellowimg);
		frcChat_popup = findViewById(R.id.fellowrcChat_popup);
		picbody = (LinearLayout)findViewById(R.id.fellowbody2);
		fimg1 = (ImageView)findViewById(R.id.img1);
		fsc_img1=(ImageView)findViewById(R.id.sc_img1);
		fdel_re= (LinearLayout)findViewById(R.id.del_re);
		etRemarks = (EditText) findViewById(R.id.etRemark);
		DisplayMetrics dm= new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		calendar = Calendar.getInstance(Locale.CHINA);
		Date data = new Date();
		calendar.setTime(data);
		title.setVisibility(View.VISIBLE);
		title.setText("报备跟进");
		imback.setVisibility(View.VISIBLE);
		tv_right.setText("保存");
		initDetail();
	}

	@Override
	protected void setOnclick() {
		// Each tap builds a new picker that starts at the current time.
		followtime.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				initDate();
				mTimePickerInfo.show(new Date(timeMillis));
			}
		});
		// Opens the gallery on the tapped photo; the index matches Bimp.tempSelectBitmap because
		// the adapter is built on that list.
		picgridview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
									int position, long arg3) {
				Intent intent=new Intent(FollowActivity.this, GalleryActivity.class);
				Bundle bundle=new Bundle();
				bundle.putInt("position", 2);
				bundle.putInt("ID", position);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		// A long press switches delete mode on or off for the whole grid and shakes the pressed
		// item; returning true stops the normal click from firing as well.
		picgridview
				.setOnItemLongClickListener(new OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
												   View view,int position, long id) {
						isShowDelete = !isShowDelete;
						adapter.setIsShowDelete(isShowDelete);
						adapter.shakeAnimation(view);
						return true;
					}
				});
		// The capture result comes back in onActivityResult under RESULT_CAPTURE_IMAGE; delete
		// mode is turned off first.
		llTakePhoto.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				CameraImage.imageCaptureAction(FollowActivity.this,
						RESULT_CAPTURE_IMAGE);
				isShowDelete = false;
				adapter.setIsShowDelete(isShowDelete);
			}
		});
		// On return, onActivityResult only checks how many entries Bimp.tempSelectBitmap holds to
		// show or hide the photo area.
		llLocalPhoto.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(FollowActivity.this, AlbumActivity.class);
				Bundle bundle=new Bundle();
				bundle.putInt("position", 2);
				intent.putExtras(bundle);
				startActivityForResult(intent, RESULT_LOAD_IMAGE);
				overridePendingTransition(R.anim.activity_translate_in,
						R.anim.activity_translate_out);
				isShowDelete = false;
				adapter.setIsShowDelete(isShowDelete);
			}
		});

		// Text is read before validation so the save uses the current values. Checks run in order
		// (follower, status, progress, date), and the first empty one shows a toast and stops;
		// content and remarks may be empty.
		sure.setOnClickListener(new View.OnClickListener() {//确定选择
			@Override
			public void onClick(View arg0) {
				sfollowtime = followtime.getText().toString();
				sfollowcontent = followcontent.getText().toString();
				remarks = etRemarks.getText().toString();
				if (followperson.getText().toString().equals("")) {
					ToastUtil.showShortToast(FollowActivity.this, "请选择跟进人");
				} else if (followstate.getText().toString().equals("")) {
					ToastUtil.showShortToast(FollowActivity.this, "请选择跟进状态");
				} else if (followprogress.getText().toString().equals("")) {
					ToastUtil.showShortToast(FollowActivity.this, "请选择装修进度");
				} else if (followtime.getText().toString().equals("")) {
					ToastUtil.showShortToast(FollowActivity.this, "请选择跟进日期");
				} else {
					Saveinfo();
				}

			}
		});

		imback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {//退出当前页面
				finish();
			}
		});

		// Hides the keyboard so the full-screen list is not covered, then fetches the staff list
		// (type "2").
		followperson.setOnClickListener(new View.OnClickListener() {//选择跟进人
			@Override
			public void onClick(View view) {
				InputMethodManager imm = (InputMethodManager) followperson.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(view.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				baseinfo("2");
			}
		});

		// Same steps for the decoration progress list (type "3").
		followprogress.setOnClickListener(new View.OnClickListener() {//选择装修进度
			@Override
			public void onClick(View view) {
				InputMethodManager imm = (InputMethodManager) followperson.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(view.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				baseinfo("3");
			}
		});

		// Same steps for the customer status list.
		followstate.setOnClickListener(new View.OnClickListener() {//选择状态
			@Override
			public void onClick(View view) {
				InputMethodManager imm = (InputMethodManager) followstate.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(view.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				baseinfo("CustomerStatus");
			}
		});
	}
	/**
	 * Posts GetCustomersFilingDetail. On Status 0 the Result field is itself a JSON string holding
	 * a Table array, and only the first row's Remarks is used, to fill the remarks box.
	 */
	private void initDetail(){
		ProcessDialogUtils.showProcessDialog(this);
		RequestParams params = new RequestParams();
		params.put("Action", "GetCustomersFilingDetail");
		params.put("AccountCode", mAccountCode);
		params.put("UserCode", mUserCode);
		params.put("UserPassword", mPassword);
		params.put("SessionKey", mSessionKey);
		params.put("FilingID", String.valueOf(filingId));
		String urlString = String.format("http://%s:%s/WebService/SMD/DKSMD.aspx",mServerAddressIp,mServerAddressPort);
		client.post(urlString, params, new AsyncHttpResponseHandler(this){
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				try {
					JSONObject jsonObject = new JSONObject(content);
					if (jsonObject.getInt("Status")==0) {
						String Result = jsonObject.getString("Result");
						JSONObject jsonObject2 = new JSONObject(Result);
						JSONArray jsonArray = jsonObject2.getJSONArray("Table");
						if (jsonArray!=null && jsonArray.length()>0) {
							JSONObject jsonObject3 = jsonArray.getJSONObject(0);
							if (jsonObject3.has("Remarks")) {
								remarks = jsonObject3.getString("Remarks");
								etRemarks.setText(remarks);
							}
						}
					}else {
						// Statuses -4, -990, -3 and -2 show the re-login dialog, and any other
						// non-zero status toasts the server message; baseinfo and the save handler
						// use the same split.
						if (jsonObject.getInt("Status")==-4||jsonObject.getInt("Status")==-990 || jsonObject.getInt("Status")==-3||jsonObject.getInt("Status")==-2) {
							AlertAnimateUtil.showReLoginDialog(FollowActivity.this, "异常登录", jsonObject.getString("Message"));
						}else {
							ToastUtil.showShortToast(FollowActivity.this, jsonObject.getString("Message"));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Reached even after a JSONException, because the catch block does not return, so
				// the progress dialog always closes on success.
				ProcessDialogUtils.closeProgressDilog();
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				ProcessDialogUtils.closeProgressDilog();
				if (content != null && content.length() > 0) {
					ToastUtil.showShortToast(FollowActivity.this, content);
				} else {
					ToastUtil.showShortToast(FollowActivity.this, "网络异常");
				}
			}
			
			
		});
	}
	/**
	 * Year-month-day picker that wraps around at the end of each wheel; the selected date is
	 * written to the date view as yyyy-MM-dd with month and day zero-padded.
	 */
	public void initDate() {
		timeMillis=System.currentTimeMillis();
		mTimePickerInfo = new TimePickerInfo(this, TimePickerInfo.Type.YEAR_MONTH_DAY);
		mTimePickerInfo.setCyclic(true);
		mTimePickerInfo.setCancelable(true);
		mTimePickerInfo.setOnTimeSelectListener(new TimePickerInfo.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date) {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				mFollowDate = date;
				mDate = sdf.format(mFollowDate);
				followtime.setText(mDate);
			}
		});
	}
	/**
	 * Returns s with its characters in reverse order, so "abc" gives "cba", and returns "" for
	 * null. This overloads Context.getString(int) with a String parameter.
	 */
	public String getString(String s) {
		if (s == null)
			return "";
		StringBuilder sb = new StringBuilder();
		for (int i = s.length() - 1; i >= 0; i--) {
			sb.append(s.charAt(i));
		}
		return sb.toString();
	}
	/**
	 * 保存信息
	 */
	private void Saveinfo(){
		ProcessDialogUtils.showProcessDialog(this);
		handlerThread = new HandlerThread("uploadLogThread",5);
		handlerThread.start();
		mfHandler = new Handler(handlerThread.getLooper());
		mfHandler.post(saveRunnable);
	}
	/**
	 * Sends the results back through handler on success and through exceptionHandler on any
	 * failure, because the views may only be touched on the main thread.
	 */
	private Runnable saveRunnable = new Runnable() {

		@Override
		public void run() {
			try{
				
				requestParam = new ArrayList<NameValuePair>();
				requestParam.add(new BasicNameValuePair("Action", "SaveFilingFollow"));
				requestParam.add(new BasicNameValuePair("AccountCode", mAccountCode));
				requestParam.add(new BasicNameValuePair("UserCode", mUserCode));
				requestParam.add(new BasicNameValuePair("UserPassword", mPassword));
				requestParam.add(new BasicNameValuePair("SessionKey", mSessionKey));
				requestParam.add(new BasicNameValuePair("FilingID", String.valueOf(filingId)));
				requestParam.add(new BasicNameValuePair("FollowDate", sfollowtime));
				requestParam.add(new BasicNameValuePair("Follower", sfollowpersonid));
				requestParam.add(new BasicNameValuePair("DecorationProcess", sfollowprogressid));
				requestParam.add(new BasicNameValuePair("FollowRemarks", sfollowcontent));
				requestParam.add(new BasicNameValuePair("Remarks", remarks));
				requestParam.add(new BasicNameValuePair("FollowStatus", sfollowstateid));
				// Images are uploaded before the save request because the request carries their
				// server paths.
				if (Bimp.tempSelectBitmap != null && Bimp.tempSelectBitmap.size()>0) {
					imagePathBufferList =new StringBuffer();
					for (ImageItem imageItem : Bimp.tempSelectBitmap) {
						String imagePath = imageItem.getImagePath();
						
						// SaveImg方法参数
						HashMap<String,String> map = new HashMap<>();
						map.put("Action", "SaveImg");
						map.put("AccountCode", mAccountCode);
						map.put("UserCode", mUserCode);
						map.put("UserPassword", mPassword);
						map.put("SessionKey", mSessionKey);

						String saveImgUrl = String.format("http://%s:%s/WebService/SMD/DKSMD.aspx", mServerAddressIp,mServerAddressPort);
						// Compresses the image, then uploads it synchronously with the SaveImg
						// parameters; a null result means no reply.
						String result = client.postFile(BitmapUtils.compressImage(imagePath).getAbsolutePath(), saveImgUrl, FollowActivity.this, map);
						if (result != null) {
							JSONObject object= new JSONObject(result);
							if (object.optInt("Status")==0) {
								String path = object.optString("Result");
								if (path != null) {
									imagePathBufferList.append(path);
									imagePathBufferList.append(",");
								}
							}else {
								// A rejected upload shows a toast and returns, so the follow-up
								// itself is not saved.
								Bundle bundle = new Bundle();
								bundle.putString("message", "图片上传失败");
								Message message = new Message();
								message.what = 0;
								message.setData(bundle);
								exceptionHandler.sendMessage(message);
								return;
							}
						} else {
							// Caught below and reported as a network error.
							throw new Exception("图片上传失败");
						}
					}
					String imgPath = imagePathBufferList.toString();
					// Drops the trailing comma: "a,b," becomes "a,b". Each loop pass either
					// appends a piece or leaves the method, so the buffer is not empty here.
					imgPath = imgPath.substring(0, imgPath.length()-1);
					requestParam.add(new BasicNameValuePair("ImagePath", imgPath));
				}
				String urlString = String.format("http://%s:%s/WebService/SMD/DKSMD.aspx", mServerAddressIp,mServerAddressPort);
				// Synchronous post of the full parameter list; a null reply is treated as a
				// failure.
				String content = client.post(urlString, requestParam, FollowActivity.this);
				if (content == null) {
					throw new Exception("no reply");
				}
				// The raw reply is parsed on the main thread by handler.
				Bundle bundle = new Bundle();
				bundle.putString("Result", content);
				Message message = new Message();
				message.what = 0;
				message.setData(bundle);
				handler.sendMessage(message);
			}catch (Exception e) {
				e.printStackTrace();
				Bundle bundle = new Bundle();
				bundle.putString("message", "网络异常");
				Message message = new Message();
				message.what = 0;
				message.setData(bundle);
				exceptionHandler.sendMessage(message);
			}
		}
	};
	/**
	 * Created on the activity's thread, so it runs there. It closes the progress dialog and quits
	 * the worker looper so the save thread ends, then shows the message.
	 */
	Handler exceptionHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				String message = msg.getData().getString("message");
				ProcessDialogUtils.closeProgressDilog();
				if (mfHandler!=null) {
					mfHandler.removeCallbacksAndMessages(null);
					mfHandler.getLooper().quit();
				}
				ToastUtil.showShortToast(FollowActivity.this, message);
			}
		}
	};
	/**
	 * Parses the save reply. On Status 0 it returns result code 1 with a flog=1 extra to the
	 * caller, clears the shared photo list and finishes.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (msg.what==0) {
				String content = msg.getData().getString("Result");
				ProcessDialogUtils.closeProgressDilog();
				if (mfHandler!=null) {
					mfHandler.removeCallbacksAndMessages(null);
					mfHandler.getLooper().quit();
				}
				try {
					JSONObject jsonObject = new JSONObject(content);
					int status = jsonObject.optInt("Status");
					String message = jsonObject.optString("Message");
					if (status==0) {
						Intent intent =new Intent();
						Bundle bundle =new Bundle();
						bundle.putInt("flog", 1);
						intent.putExtras(bundle);
						setResult(1, intent);
						ToastUtil.showShortToast(FollowActivity.this, message);
						// Clears the static list so the next screen that uses it starts with no
						// photos.
						if (Bimp.tempSelectBitmap!=null && Bimp.tempSelectBitmap.size()>0) {
		     				Bimp.tempSelectBitmap.clear();
		     	    		adapter.notifyDataSetChanged();
						}
						finish();
					}else{
						if (status==-4 || status==-990 || status ==-3 || status==-2) {
							AlertAnimateUtil.showReLoginDialog(FollowActivity.this, "异常登录", message);
						}else{
							ToastUtil.showShortToast(FollowActivity.this, message);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};
	/**
	 * 基本信息
	 */
	private void baseinfo(final String type) {
		ProcessDialogUtils.showProcessDialog(this);
		RequestParams params = new RequestParams();
		if(type.equals("CustomerStatus")){//客户状态：CustomerStatus
			params.put("Action", "GetDataSource");
			params.put("AccountCode", mAccountCode);
			params.put("UserCode", mUserCode);
			params.put("UserPassword", mPassword);
			params.put("SessionKey", mSessionKey);
			params.put("DataSourceCode", type);
		}
		if(type.equals("2")){//导购：2
			params.put("Action", "GetStaffDataSource");
			params.put("AccountCode", mAccountCode);
			params.put("UserCode", mUserCode);
			params.put("UserPassword", mPassword);
			params.put("SessionKey", mSessionKey);
			params.put("StaffCode", "");//员工编号
			params.put("StaffName", "");//员工姓名
		}
		if(type.equals("3")){//装修进度小模块：装修进度：3
			params.put("Action", "GetDataSource");
			params.put("AccountCode", mAccountCode);
			params.put("UserCode", mUserCode);
			params.put("UserPassword", mPassword);
			params.put("SessionKey", mSessionKey);
			params.put("DataSourceCode", "DecorationProcess");
		}
		String urlString = String.format("http://%s:%s/WebService/SMD/DKSMD.aspx",mServerAddressIp, mServerAddressPort);
		client.post(urlString, params, new AsyncHttpResponseHandler(this) {
			@Override
			public void onSuccess(int status, String arg0) {
				super.onSuccess(status, arg0);
				// Renewed on every call whatever the type, and for the status type it becomes
				// Comment.stateInfos.
				stateAndRankInfos =new ArrayList<StateAndRankInfo>();
				try {
					JSONObject result = new JSONObject(arg0);
					if (result.getInt("Status") == 0) {
						String returnResult = result.getString("Result");
						JSONArray jsonArray = new JSONArray(returnResult);
						if(type.equals("CustomerStatus")){
							for (int index = 0; index < jsonArray.length(); index++) {
								JSONObject c = new JSONObject(jsonArray.getString(index));
								StateAndRankInfo stateAndRankInfo = new StateAndRankInfo();
								stateAndRankInfo.setStateId(c.getInt("StatusID"));
								stateAndRankInfo.setStateName(c.getString("StatusName"));
								stateAndRankInfos.add(stateAndRankInfo);
							}
							// Stored in a static field so that showDialog and its search filter
							// read the same full list.
							Comment.stateInfos = stateAndRankInfos;

							showDialog(type);
						}
						if(type.equals("2")){//导购：2
							achievementInfos = new ArrayList<AchievementInfo>();
							for (int index = 0; index < jsonArray.length(); index++) {
								JSONObject c = new JSONObject(jsonArray.getString(index));
								AchievementInfo achievementInfo = new AchievementInfo();
								achievementInfo.setStaffCode(c.getString("StaffCode"));
								achievementInfo.setStaffID(c.getInt("StaffID"));
								achievementInfo.setOrganizationName(c.getString("OrganizationName"));
								achievementInfo.setStaffName(c.getString("StaffName"));
								achievementInfos.add(achievementInfo);
							}
							Comment.achievementInfos = achievementInfos;
							showDialog(type);
						}
						if(type.equals("3")){//装修进度小模块：装修进度：3
							progressInfos = new ArrayList<ProgressInfo>();
							for (int index = 0; index < jsonArray.length(); index++) {
								JSONObject c = new JSONObject(jsonArray.getString(index));
								ProgressInfo progressInfo = new ProgressInfo();
								progressInfo.setDecorationProcess(c.getInt("DecorationProcess"));
								progressInfo.setDecorationProcessName(c.getString("DecorationProcessName"));
								progressInfos.add(progressInfo);
							}
							Comment.progressInfoList = progressInfos;
							showDialog(type);
						}

					}else {
						if (result.getInt("Status")==-4||result.getInt("Status")==-990 || result.getInt("Status")==-3||result.getInt("Status")==-2) {
							AlertAnimateUtil.showReLoginDialog(FollowActivity.this, "异常登录", result.getString("Message"));
						}else {
							ToastUtil.showShortToast(FollowActivity.this, result.getString("Message"));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				ProcessDialogUtils.closeProgressDilog();
			}
			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
				if (arg1 != null && arg1.length() > 0) {
					ToastUtil.showShortToast(FollowActivity.this, arg1);
				} else {
					ToastUtil.showShortToast(FollowActivity.this, "网络异常");
				}
				ProcessDialogUtils.closeProgressDilog();
			}
		});
	}
	/**
	 * Stores the type in name, where the listeners read it. It reuses one dialog but inflates a
	 * new view each time, then sizes the window to the full display.
	 */
	private void showDialog(String name2) {
		name = name2;
		if (null == mDialog) {
			mDialog = new AlertDialog.Builder(this).create();
		}
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.getWindow().setWindowAnimations(R.style.bottom_up_animation);

		View view = LayoutInflater.from(this).inflate(R.layout.dialog_choose,
				null);

		mDialog.show();

		mDialog.setContentView(view);
		mDialog.getWindow().setGravity(Gravity.CENTER);
		mDialog.getWindow().setLayout(
				getWindowManager().getDefaultDisplay().getWidth(),
				getWindowManager().getDefaultDisplay().getHeight());
		mDialog.setCanceledOnTouchOutside(true);
		selectList = (ListView)view.findViewById(R.id.select_list);
		editSearch = (EditText) view.findViewById(R.id.et_search);
		// Clearing this flag lets the search box inside the AlertDialog bring up the soft
		// keyboard.
		mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

		// The full list is copied into the Comment "...Lists" field that the item click indexes,
		// so positions match before any search.
		if(name.equals("2")){
			Comment.achievementInfoLists = Comment.achievementInfos;
			CounterManAdapter counterManAdapter = new CounterManAdapter(FollowActivity.this,Comment.achievementInfoLists);
			selectList.setAdapter(counterManAdapter);
		}

		if(name.equals("CustomerStatus")){
			Comment.stateAndRankInfoLists = Comment.stateInfos;
			StateAdapter stateAdapter = new StateAdapter(FollowActivity.this,Comment.stateAndRankInfoLists);
			selectList.setAdapter(stateAdapter);
		}
		if(name.equals("3")){
			Comment.progressInfos = Comment.progressInfoList;
			ProgressAdapter progressAdapter = new ProgressAdapter(FollowActivity.this,Comment.progressInfos);
			selectList.setAdapter(progressAdapter);
		}

		// 按搜索框内容过滤列表
		editSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Case-sensitive substring match. Empty text matches every item because
				// indexOf("") returns 0, so clearing the box restores the full list.
				if(name.equals("CustomerStatus")){
					customerStatusList = new ArrayList<StateAndRankInfo>();
					for (int i = 0; i <Comment.stateInfos.size(); i++) {
						String str = Comment.stateInfos.get(i).getStateName().toString();
						int index = str
								.indexOf(editSearch.getText().toString());
						if (index >= 0) {
							customerStatusList.add(Comment.stateInfos.get(i));
						}
					}
					Comment.stateAndRankInfoLists = customerStatusList;
					StateAdapter stateAdapter = new StateAdapter(FollowActivity.this,Comment.stateAndRankInfoLists);
					selectList.setAdapter(stateAdapter);
				}
				if(name.equals("2")){
					achievementInfoList = new ArrayList<AchievementInfo>();
					for (int i = 0; i < Comment.achievementInfos.size(); i++) {
						// Matches against name, code and organisation joined with no separator. A
						// query that spans the end of one field and the start of the next also
						// matches: "i0" finds name "Li" with code "007".
						String str = Comment.achievementInfos.get(i).getStaffName().toString()+ Comment.achievementInfos.get(i)
								.getStaffCode()+ Comment.achievementInfos.get(i)
								.getOrganizationName();
						int index = str
								.indexOf(editSearch.getText().toString());
						if (index >= 0) {
							achievementInfoList.add(Comment.achievementInfos.get(i));
						}
					}
					Comment.achievementInfoLists = achievementInfoList;
					CounterManAdapter counterManAdapter = new CounterManAdapter(FollowActivity.this,Comment.achievementInfoLists);
					selectList.setAdapter(counterManAdapter);
				}
				if(name.equals("3")){
					progressInfoList = new ArrayList<ProgressInfo>();
					for (int i = 0; i < Comment.progressInfoList.size(); i++) {
						String str = Comment.progressInfoList.get(i).getDecorationProcessName().toString();
						int index = str
								.indexOf(editSearch.getText().toString());
						if (index >= 0) {
							progressInfoList.add(Comment.progressInfoList.get(i));
						}
					}
					Comment.progressInfos = progressInfoList;
					ProgressAdapter progressAdapter = new ProgressAdapter(FollowActivity.this,Comment.progressInfos);
					selectList.setAdapter(progressAdapter);
				}
			}
		});

		// The position indexes the currently shown, possibly filtered, list, which is why the
		// filter writes its result to the same Comment fields read here.
		selectList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int i, long id) {
				if(name.equals("CustomerStatus")){
					followstate.setText(Comment.stateAndRankInfoLists.get(i)
							.getStateName().toString());
					sfollowstateid = String.valueOf(Comment.stateAndRankInfoLists
							.get(i).getStateId());
					// Comment.stateInfos is the same list object as stateAndRankInfos, so both
					// become empty; the next status tap fetches the list again.
					Comment.stateInfos.clear();
					mDialog.dismiss();
				}
				if(name.equals("2")){
					followperson.setText(Comment.achievementInfoLists.get(i)
							.getStaffName().toString());
					sfollowpersonid = String.valueOf(Comment.achievementInfoLists
							.get(i).getStaffID());
					mDialog.dismiss();
				}
				if(name.equals("3")){
					followprogress.setText(Comment.progressInfos.get(i)
							.getDecorationProcessName().toString());
					sfollowprogressid = String.valueOf(Comment.progressInfos
							.get(i).getDecorationProcess());
					stateAndRankInfos.clear();
					mDialog.dismiss();
				}

			}
		});

	}

	/**
	 * Runs on return from the album and gallery screens, so the photo area and grid follow any
	 * change to Bimp.tempSelectBitmap.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if(Bimp.tempSelectBitmap.size()!=0){
			picbody.setVisibility(View.VISIBLE);
		}else{
			picbody.setVisibility(View.GONE);
		}
		if(adapter==null){
			adapter = new FollowGrideViewAdapter(this, Bimp.tempSelectBitmap);
			picgridview.setAdapter(adapter);
		}else{
			adapter.notifyDataSetChanged();
		}
		picturePath = null;

	}
	//图片区域隐藏
	public void gridViewHide(){
		picbody.setVisibility(View.GONE);
	}
	/**
	 * Handles album return, camera capture and a date string sent back under the album request
	 * code with result 103.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && null != intent) {
			if(Bimp.tempSelectBitmap.size()!=0){
				picbody.setVisibility(View.VISIBLE);
			}else{
				picbody.setVisibility(View.GONE);
			}
			if(adapter!=null){
				isShowDelete = false;
				adapter.setIsShowDelete(isShowDelete);
			}
		} else if (requestCode == RESULT_CAPTURE_IMAGE && resultCode == RESULT_OK) {
			picbody.setVisibility(View.VISIBLE);
			if(adapter!=null){
				isShowDelete = false;
				adapter.setIsShowDelete(isShowDelete);
			}
			// The path is computed before the count check, but it is only added when fewer than
			// nine photos are attached.
			picturePath = CameraImage.onActivityResult(this, 4).getAbsolutePath();
			// The limit is checked before adding, so with 8 photos a capture makes 9, and with 9
			// the new capture is dropped with a toast.
			if(Bimp.tempSelectBitmap.size() >= 9){
                ToastUtil.showShortToast(FollowActivity.this, "最多添加9张图片！！");
            }else{
				if (TextUtils.isEmpty(picturePath) == false) {
					ImageItem item = new ImageItem();
					item.setImagePath(picturePath);
					Bimp.tempSelectBitmap.add(item);
				}
				// Adds up the file sizes of all attached photos. Above 31457280 bytes (30 × 1024 ×
				// 1024), the last entry, which is the capture just added, is removed again.
				long siz = 0;
				for (ImageItem imageItem : Bimp.tempSelectBitmap) {
					String imagePath = imageItem.getImagePath();
					File file= new File(imagePath);
					siz += file.length();
				}
				if (siz>31457280) {//30M
					Bimp.tempSelectBitmap.remove(Bimp.tempSelectBitmap
							.size() - 1);
					ToastUtil.showShortToast(FollowActivity.this, "图片尺寸不能超过30Mb");	
				}else {
                    if(adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
		}
		else if (requestCode==RESULT_LOAD_IMAGE) {
			// This branch receives the date only when the album request returns result code 103
			// with a selectedDate extra.
			if (resultCode==103) {
				Bundle bundle =intent.getExtras();
				String str = bundle.getString("selectedDate");
				followtime.setText(str);
			}
		}else if (requestCode==RESULT_LOAD_IMAGE&&resultCode==101) {
			Bundle bundle =intent.getExtras();
			int p =bundle.getInt("position");//获取被删除图片的位置
			Bimp.tempSelectBitmap.remove(p);
			adapter.notifyDataSetChanged();
		}	
	}
	/**
	 * While delete mode is on, Back turns it off instead of leaving the screen.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && isShowDelete) {
			isShowDelete = false;
			adapter.setIsShowDelete(isShowDelete);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Empties the static photo list so its photos do not carry over into the next screen.
	 */
	@Override
	protected void onDestroy() {
		Bimp.tempSelectBitmap.clear();
		super.onDestroy();
	}
}
