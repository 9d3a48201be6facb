/*
 * Shows one follow-up record of a filing, identified by the string extras "fillingID" and
 * "followID". findViewById reads the extras and calls initData, which posts a detail request. On
 * success it fills the text fields from the first row of Table, builds image entries from Table1
 * and voice entries from Table2, and attaches them to a grid and a list. Only after that succeeds
 * does it call initDetail, a second request that fetches the filing itself and shows its Remarks.
 * Both requests send the stored account and session credentials to the same service address.
 */
package com.tortenia.ibosshj.activity.fillingfollow;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.activity.common.IBossBaseActivity;
import com.tortenia.ibosshj.adapter.DetailGridViewAdapter;
import com.tortenia.ibosshj.adapter.DetailSoundListViewAdapter;
import com.tortenia.ibosshj.model.ImagePath;
import com.tortenia.ibosshj.model.ReportFollowInfo;
import com.tortenia.ibosshj.model.SoundPath;
import com.tortenia.ibosshj.net.AsyncHttpResponseHandler;
import com.tortenia.ibosshj.net.RequestParams;
import com.tortenia.ibosshj.utils.AlertAnimateUtil;
import com.tortenia.ibosshj.utils.CommonUtil;
import com.tortenia.ibosshj.utils.Md5Utils;
import com.tortenia.ibosshj.utils.ProcessDialogUtils;
import com.tortenia.ibosshj.utils.ToastUtil;
import com.tortenia.ibosshj.utils.ViewUtil;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportFollowDetailActivity extends IBossBaseActivity {
	private TextView title,followperson,follewprogress,follewdate,follewstate,follewcontent,tvRemarks;
	
	private ImageView imback;
	
	private GridView  imgrid;
	private ListView voicelist;
	/**
	 * Filled from the filing request's Remarks column; the same value is written straight into
	 * tvRemarks.
	 */
	private String remarks;
	
	/**
	 * Read by the grid's click listener at click time, so it must stay the same list that was
	 * given to DetailGridViewAdapter.
	 */
	private List<ImagePath> imgpathListPhoto;
	private List<SoundPath> soundList ;

	/**
	 * Both ids are kept as the strings the list screen sent and are passed on unchanged as request
	 * parameters; if either is null or empty, initData stops before any request.
	 */
	private String   followId;
	private String  filingId;
    
	@Override
	protected void initContentView() {
		setContentView(R.layout.activity_report_follow_detail);
	}
	
	@Override
	protected void findViewById() {
		title = (TextView) findViewById(R.id.tv_center);
		imback = (ImageView) findViewById(R.id.iv_left);
		followperson = (TextView) findViewById(R.id.followperson);
		follewprogress = (TextView) findViewById(R.id.follewprogress);
		follewdate =(TextView) findViewById(R.id.follewdate);
		follewstate =(TextView) findViewById(R.id.follewstate);
		follewcontent =(TextView) findViewById(R.id.followcontent);
		tvRemarks = (TextView) findViewById(R.id.tvRemarks);
		imgrid = (GridView) findViewById(R.id.showgridview);
		voicelist =(ListView) findViewById(R.id.mvoice); 
		// The extras must be read before initData runs, because initData returns early when either
		// id is missing.
		Bundle listviewBundle = getIntent().getExtras();
		if (listviewBundle != null) {
			followId = listviewBundle.getString("followID");
			filingId = listviewBundle.getString("fillingID");
		}
		
		title.setVisibility(View.VISIBLE);
		title.setText("报备跟进明细");
		imback.setVisibility(View.VISIBLE);
		initData();
	}

	@Override
	protected void setOnclick() {
		
		imback.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { 
				finish();
			}
		});
	}
	
	/**
	 * Fetches the filing record and shows its Remarks; it is called only from initData's success
	 * path, after the follow-up fields are on screen.
	 */
	private void initDetail() {
        
		RequestParams params = new RequestParams();
		params.put("Action", "GetCustomersFilingDetail");
		params.put("AccountCode", mAccountCode);
		params.put("UserCode", mUserCode);
		params.put("UserPassword", mPassword);
		params.put("SessionKey", mSessionKey);
		params.put("FilingID", filingId);
		
		String url = String.format("http://%s:%s/WebService/SMD/DKSMD.aspx", mServerAddressIp, mServerAddressPort);
		client.post(url, params, new AsyncHttpResponseHandler(this) {

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);

				try {
					JSONObject jsonObject = new JSONObject(content);

					if (jsonObject.getInt("Status") == 0) {
						// Result is read as a string and parsed again, so the service may send it
						// as JSON text; the first row of its Table holds the filing.
						String resultJSArray = jsonObject.getString("Result");
						JSONObject resultJSONObject = new JSONObject(resultJSArray);
						JSONArray table = resultJSONObject.getJSONArray("Table");
					
						if (table != null && table.length() > 0) {
							JSONObject item = table.getJSONObject(0);
							// A missing Remarks column leaves tvRemarks with whatever text the
							// layout gave it.
							if (item.has("Remarks")) {
								remarks = item.getString("Remarks");
								tvRemarks.setText(remarks);
							}
						}
					} else {
						// These four status values open the re-login dialog; any other non-zero
						// value only shows the server Message.
						if (jsonObject.getInt("Status") == -4 || jsonObject.getInt("Status") == -990 || jsonObject.getInt("Status") == -3 || jsonObject.getInt("Status") == -2) {
							AlertAnimateUtil.showReLoginDialog(ReportFollowDetailActivity.this, "异常登录", jsonObject.getString("Message"));
						} else {
							ToastUtil.showShortToast(ReportFollowDetailActivity.this, jsonObject.getString("Message"));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				ProcessDialogUtils.closeProgressDilog();
			}
			
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				ProcessDialogUtils.closeProgressDilog();
				if (content != null && content.length() > 0) {
					ToastUtil.showShortToast(ReportFollowDetailActivity.this, content);
				} else {
					ToastUtil.showShortToast(ReportFollowDetailActivity.this, "网络异常");
				}
			}
		});
	}

	@Override
	protected void setTitleBar() {
	}
	
	
	  /**
	   * Returns "" for empty input and otherwise keeps the yyyy-MM-dd date part, dropping any
	   * trailing time; text that does not start with such a date is returned unchanged.
	   */
	  private String FormatDate(String date) {
		  if(date.equals("")){
			  return "";
		  }
		  Date strdate = new Date();
		  SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");	
		  try {
			strdate = format.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
			return date;
		}		 
		  return format.format(strdate);
	  }
	  
		private void initData() {		
			// Without both ids, no progress dialog is shown and no request is sent, so the screen
			// stays empty.
			if (filingId == null || filingId.length() == 0) return;
			if (followId == null || followId.length() == 0) return;
			ProcessDialogUtils.showProcessDialog(ReportFollowDetailActivity.this);
			RequestParams params = new RequestParams();
			params.put("Action", "GetCustomerFilingFollowDetail");
			params.put("AccountCode", mAccountCode);
			params.put("UserCode", mUserCode);
			params.put("UserPassword", mPassword);
			params.put("SessionKey", mSessionKey);
			params.put("FilingID", filingId);
			params.put("FollowID", followId);
			String url = String.format("http://%s:%s/WebService/SMD/DKSMD.aspx", mServerAddressIp, mServerAddressPort);
			client.post(url, params, new AsyncHttpResponseHandler(ReportFollowDetailActivity.this) {
				@Override
				public void onSuccess(int statusCode, String content) {
					super.onSuccess(statusCode, content);
					try {
						JSONObject jsonObject = new JSONObject(content);

						if (jsonObject.getInt("Status") == 0) {
							String resultJSArray = jsonObject.getString("Result");
							JSONObject resultJSONObject = new JSONObject(resultJSArray);
							// All three arrays are required: a missing Table, Table1 or Table2
							// makes getJSONArray throw, which lands in the catch below and shows
							// the network-error toast.
							JSONArray table = resultJSONObject.getJSONArray("Table");
							JSONArray table1 = resultJSONObject.getJSONArray("Table1");
							JSONArray table2 = resultJSONObject.getJSONArray("Table2");
							
							// The model object only gathers the parsed values; the views are
							// filled from it, and it is not kept after this callback.
							ReportFollowInfo rfi = new ReportFollowInfo();
							// Only the first row is used; an empty Table leaves the text fields
							// blank while images and voices still load.
							if (table != null && table.length() > 0) {
								JSONObject jsont1 = table.getJSONObject(0);
								rfi.setFollowpersonid(jsont1.getInt("Follower"));
								rfi.setFollowperson(jsont1.getString("FollowerName"));
								rfi.setFollowprogress(jsont1.getString("DecorationProcessName"));
								rfi.setFollowprogressid(jsont1.getInt("DecorationProcess"));
								rfi.setFollowtime(FormatDate(jsont1.getString("FollowDate")));
								rfi.setFollowstate(jsont1.getString("FollowStatusName"));
								rfi.setFollowstateid(jsont1.getInt("FollowStatus"));
								rfi.setFollowcontent(jsont1.getString("FollowRemarks"));
								rfi.setFilingID(jsont1.getInt("FilingID"));
								rfi.setFollowID(jsont1.getInt("FollowID"));
								
								followperson.setText(rfi.getFollowperson());
								follewprogress.setText(rfi.getFollowprogress());
								follewdate.setText(rfi.getFollowtime());
								follewstate.setText(rfi.getFollowstate());
								follewcontent.setText(rfi.getFollowcontent());
							}
							// 照片
							imgpathListPhoto = new ArrayList<ImagePath>();
							if (table1 != null && table1.length() > 0) {
								for (int i = 0; i < table1.length(); i++) {
									JSONObject item = table1.getJSONObject(i);
									String serverPath = item.getString("SourcePath");
									
									// Rows with an empty SourcePath are skipped, so the grid can
									// hold fewer items than Table1 has rows.
									if(!TextUtils.isEmpty(serverPath)) {
										// The relative SourcePath becomes a full URL under
										// /WebService/ on the configured host and port.
										serverPath = "http://" + mServerAddressIp + ":" + mServerAddressPort + "/WebService/" + serverPath;
										ImagePath imgPath = new ImagePath();
										imgPath.setServerPath(serverPath);
										
										String rootFilePath = CommonUtil.getRootFilePath() + "/ibosshj/";	
										File myFilePath = new File(rootFilePath);
										if (!myFilePath.exists()) {
											// mkdir creates only the last directory, so the root
											// path returned by CommonUtil must already exist.
											myFilePath.mkdir();
										}
										
										String _SourcePath = item.getString("SourcePath");
										// Naming the cache file by the MD5 of the relative path
										// gives the same image the same local file on every visit.
										String fileName = Md5Utils.encode(_SourcePath) + ".jpg";
										File file = new File(myFilePath.getAbsolutePath(), fileName);
										
										if (!file.exists()) {
											try {
												// An empty file is created when absent, so the local
												// path handed to the adapter names an existing file;
												// a failure here is only logged.
												file.createNewFile();
											} catch (IOException e) {
												e.printStackTrace();
											}
										}									
										imgPath.setLocalPath(file.getAbsolutePath());
										
										imgpathListPhoto.add(imgPath);									
									}
								}
							}
							rfi.setImageList(imgpathListPhoto);
							
							soundList = new ArrayList<SoundPath>();
							
							if (table2 != null && table2.length() > 0) {
								for (int i = 0; i < table2.length(); i++) {
									// The opt getters give "" and 0 for a missing SoundPath or
									// SoundTime; the sound path is stored as sent, without the
									// server prefix that images get.
									JSONObject item = table2.optJSONObject(i);
									
									String serverPath = item.optString("SoundPath");
									int timeLength = item.optInt("SoundTime");
									SoundPath sound = new SoundPath();
									sound.setSoundPath(serverPath);
									sound.setDuration(timeLength);
									
									soundList.add(sound);
								}
							}
							
							rfi.setSoundList(soundList);
							
							// The grid and its click listener share imgpathListPhoto, so a tapped
							// index maps directly to an entry of that list.
							DetailGridViewAdapter d = new DetailGridViewAdapter(ReportFollowDetailActivity.this, imgpathListPhoto);
							imgrid.setAdapter(d);
							imgrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent, View currentView, int currentIndex, long id) {
									ViewUtil.imageBrower(currentIndex, imgpathListPhoto, ReportFollowDetailActivity.this);
								}
							});
							
							DetailSoundListViewAdapter dl = new DetailSoundListViewAdapter(ReportFollowDetailActivity.this, soundList);
							voicelist.setAdapter(dl);
							// The remarks request starts only here, so it never runs when the
							// detail request fails.
							initDetail();
						} else {
							if (jsonObject.getInt("Status") == -4 || jsonObject.getInt("Status") == -990 || jsonObject.getInt("Status") == -3 || jsonObject.getInt("Status") == -2) {
								AlertAnimateUtil.showReLoginDialog(ReportFollowDetailActivity.this, "异常登录", jsonObject.getString("Message"));
							} else {
								ToastUtil.showShortToast(ReportFollowDetailActivity.this, jsonObject.getString("Message"));
							}
						}
					} catch (Exception e) {
						ToastUtil.showShortToast(ReportFollowDetailActivity.this, "网络异常");
					}
					// Closes the dialog opened at the start of initData whether the branch above
					// finished or threw; initDetail's callbacks close it again when they complete.
					ProcessDialogUtils.closeProgressDilog();
				}
				
				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
					ProcessDialogUtils.closeProgressDilog();
					if (content != null && content.length() > 0) {
						ToastUtil.showShortToast(ReportFollowDetailActivity.this, content);
					} else {
						ToastUtil.showShortToast(ReportFollowDetailActivity.this, "网络异常");
					}
				}
				
			});
			
		}

}
