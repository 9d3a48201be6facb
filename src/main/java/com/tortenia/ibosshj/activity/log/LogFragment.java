/*
 * Shows a paged list of daily log records fetched from the server, with pull-down refresh and
 * pull-up paging driven by XListViewNew callbacks. Each load path (initData, both loadData
 * methods, onRefresh, onLoadMore, onActivityResult) adjusts the page and flags, then calls init,
 * which starts a new HandlerThread and posts readRunnable to it. readRunnable posts the form
 * parameters. The reply goes to handler and any failure goes to exceptionHandler; both run on the
 * thread that created the fragment and quit the worker looper. handler parses the JSON into
 * LogReadInfo objects appended to mLogReadInfos, the list behind LogQueryAdapter, while isRefresh,
 * isLoadMore and mPage are shared between the worker and both handlers.
 */
package com.tortenia.ibosshj.activity.log;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.activity.common.IBossBaseFragment;
import com.tortenia.ibosshj.adapter.LogQueryAdapter;
import com.tortenia.ibosshj.model.ImagePath;
import com.tortenia.ibosshj.model.LogAnswerInfo;
import com.tortenia.ibosshj.model.LogReadInfo;
import com.tortenia.ibosshj.model.ModeInfo;
import com.tortenia.ibosshj.model.SoundPath;
import com.tortenia.ibosshj.utils.AlertAnimateUtil;
import com.tortenia.ibosshj.utils.CommonUtil;
import com.tortenia.ibosshj.utils.Md5Utils;
import com.tortenia.ibosshj.utils.ProcessDialogUtils;
import com.tortenia.ibosshj.utils.ToastUtil;
import com.tortenia.ibosshj.utils.XListViewNew;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class LogFragment extends IBossBaseFragment implements XListViewNew.IXListViewListener {
	private XListViewNew mListViewNew;
	private String mCurrentDate;
	/**
	 * String form of mPage, sent as PageNum by readRunnable unless isRefresh forces page one.
	 */
	private String mCurrentPage = "1";
	private int mPage = 1;
	/**
	 * True while a refresh is in flight, so onRefresh ignores further pulls until a handler clears
	 * it; readRunnable also resets paging and the adapter when it is set.
	 */
	private boolean isRefresh = false;
	/**
	 * Cleared when a page comes back with no records, which makes onLoadMore do nothing until a
	 * later page with records sets it again.
	 */
	private boolean isLoadMore = true;
	/**
	 * Static, so it is shared by every instance; readRunnable nulls it on refresh so that handler
	 * builds and attaches a fresh adapter.
	 */
	public static LogQueryAdapter mQueryAllAdapter;
	/**
	 * The list the adapter displays: cleared before each reload from page one, appended to page by
	 * page.
	 */
	private List<LogReadInfo> mLogReadInfos;
	private List<NameValuePair> mRequestParam;
	private List<ImagePath> photoList;
	private List<SoundPath> mSoundList;
	private List<LogAnswerInfo> mAnswerList;
	/**
	 * Filter parameters passed to loadData(List); once set, they replace the four empty filter
	 * fields in every later request.
	 */
	private List<NameValuePair> loadDataList;
	
	private RelativeLayout mFrameLayout;
	/**
	 * Worker thread and its handler, both replaced on each init call.
	 */
	private HandlerThread handlerThread;
	private Handler mHandler;
	@Override
	protected void findViewById() {
		mListViewNew = (XListViewNew) findView(R.id.listview);
		mFrameLayout = (RelativeLayout) findView(R.id.framelogread);
	}

	@Override
	protected int initContentView() {
		return R.layout.avtivity_log;
	}

	@Override
	protected void setTitleBar() {
	}

	@Override
	protected void setOnClick() {
		mListViewNew.setXListViewListener(this);
	}
    
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 100 with result code 101 triggers a reload from page one; any other
		// result is ignored.
		if(requestCode == 100 && resultCode == 101){
			isRefresh = true;
			mListViewNew.setPullLoadEnable(false);// 禁用上啦刷新
			mLogReadInfos.clear();
			if (null != mQueryAllAdapter) {// 刷新数据
				mQueryAllAdapter.notifyDataSetChanged();
			}
			ProcessDialogUtils.showProcessDialog(getActivity());
			init();
		}
	}

	@Override
	protected void initData() {
		ProcessDialogUtils.showProcessDialog(getActivity());
		// Must run before any path that clears mLogReadInfos, since this creates the list.
		mLogReadInfos = new ArrayList<LogReadInfo>();// 先把数据源实例化
		isRefresh = true;
		init();
	}
	
	/**
	 * Unlike the refresh paths, this does not set isRefresh, so the existing adapter is kept and
	 * the page comes from mCurrentPage reset to "1".
	 */
	public void loadData(List<NameValuePair> requestParam){
		mLogReadInfos.clear();
		if (null != mQueryAllAdapter) {// 刷新数据
			mQueryAllAdapter.notifyDataSetChanged();
		}
		mPage = 1;
		mCurrentPage = "1";
		loadDataList = requestParam;
		ProcessDialogUtils.showProcessDialog(getActivity());
		init();
	}
	
	public void loadData(){
		mPage = 1;
		mCurrentPage = "1";
		// Null check because this may be called before initData has created the list.
		if(mLogReadInfos != null && mLogReadInfos.size()>0)
			mLogReadInfos.clear();
		if (null != mQueryAllAdapter) {// 刷新数据
			mQueryAllAdapter.notifyDataSetChanged();
		}
		ProcessDialogUtils.showProcessDialog(getActivity());
		init();
	}

	/**
	 * 当下拉列表时调用
	 */
	@Override
	public void onRefresh() {
		// Drops a second pull while a refresh is still waiting for its reply.
		if (isRefresh) {
			return;
		}
		isRefresh = true;
		mListViewNew.setPullLoadEnable(false);// 禁用上啦刷新
		mLogReadInfos.clear();
		if (null != mQueryAllAdapter) {// 刷新数据
			mQueryAllAdapter.notifyDataSetChanged();
		}
		init();
	}

	/**
	 * 当上拉列表时调用
	 */
	@Override
	public void onLoadMore() {
		// Clearing isRefresh first makes readRunnable send mCurrentPage instead of forcing page
		// one.
		isRefresh = false;
		if (!isLoadMore) {
			return;
		}
		geneItems();// 读取分页
		init();
	}

	/*
	 * 读取分页
	 */
	private void geneItems() {
		// For example, mPage 2 becomes 3 and PageNum "3" is sent; exceptionHandler steps it back
		// if that request fails.
		mPage++;
		mCurrentPage = String.valueOf(mPage);
	}

	/*
	 * 结束刷新并更新刷新时间
	 */
	private void onLoad() {
		// Both indicators are stopped because either a refresh or a load-more may have started the
		// request.
		mListViewNew.stopRefresh();
		mListViewNew.stopLoadMore();
		mCurrentDate = CommonUtil.getCurrentDateTime();
		mListViewNew.setRefreshTime(mCurrentDate);
	}
	
	private void init(){
		// Quits the previous worker's looper before starting a new thread, so each load runs on
		// its own thread.
		if (handlerThread != null) {
			handlerThread.quit();
		}
		handlerThread = new HandlerThread("uploadLogThread", Thread.NORM_PRIORITY);
		handlerThread.start();
		mHandler = new Handler(handlerThread.getLooper());
		mHandler.post(readRunnable);
	}

	private Runnable readRunnable = new Runnable() {

		@Override
		public void run() {
			try {
				// Each request asks for five records.
				String pagesize = String.valueOf(5);
				String pagenum = mCurrentPage;
				// A refresh always fetches page one and drops the adapter, so handler creates a
				// new one and calls setAdapter.
				if (isRefresh) {
					pagenum = "1";
					mPage = 1;// 手势下拉重置页码
					mQueryAllAdapter = null;
				}
				mRequestParam = new ArrayList<NameValuePair>();
				mRequestParam.add(new BasicNameValuePair("Action", "GetAllDailyRecordManager"));
				mRequestParam.add(new BasicNameValuePair("AccountCode", mAccountCode));
				mRequestParam.add(new BasicNameValuePair("UserCode", mUserCode));
				mRequestParam.add(new BasicNameValuePair("UserPassword", mPassword));
				mRequestParam.add(new BasicNameValuePair("SessionKey", mSessionKey));
				mRequestParam.add(new BasicNameValuePair("PageSize", pagesize));
				mRequestParam.add(new BasicNameValuePair("PageNum", pagenum));
				// Caller-supplied filters take the place of the empty CreateTimeFrom,
				// CreateTimeTo, CreateUserIDs and RecordStatus fields.
				if(loadDataList != null)
					mRequestParam.addAll(loadDataList);
				else{
					mRequestParam.add(new BasicNameValuePair("CreateTimeFrom", ""));
					mRequestParam.add(new BasicNameValuePair("CreateTimeTo", ""));
					mRequestParam.add(new BasicNameValuePair("CreateUserIDs", ""));
					mRequestParam.add(new BasicNameValuePair("RecordStatus", ""));
				}
				// Host and port come from the server address fields of the base fragment.
				String urlString = String.format("http://%s:%s/WebService/SMD/DKSMD.aspx",mServerAddressIp,mServerAddressPort);
				String result = client.post(urlString, mRequestParam, getActivity());
				// A null reply is turned into an exception so that it takes the exceptionHandler
				// path like any other failure.
				if (result == null) {
					throw new IOException("no reply");
				}
				Bundle data = new Bundle();
				data.putString("Result", result);
				Message msg = new Message();
				msg.what = 0;
				msg.setData(data);
				// Sent to handler so that parsing and list updates run on the thread that created
				// the fragment, not on the worker.
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
				Bundle data = new Bundle();
				data.putString("message", "网络异常");
				Message msg = new Message();
				msg.what = 0;
				msg.setData(data);
				exceptionHandler.sendMessage(msg);
			}
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler exceptionHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				String errorMessage = msg.getData().getString("message");
				ProcessDialogUtils.closeProgressDilog();
				if(mHandler!=null){
					mHandler.removeCallbacksAndMessages(null);
					mHandler.getLooper().quit();
				}
				// Rolls back a failed load-more so the next pull retries the same page; for
				// example, a failed request for page 3 leaves mPage at 2.
				if (!isRefresh && mPage > 1) {
					mPage--;
					mCurrentPage = String.valueOf(mPage);
				}
				isRefresh = false;
				onLoad();
				ToastUtil.showShortToast(getActivity(), errorMessage);
			}
		}

	};

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				ProcessDialogUtils.closeProgressDilog();
				String result = msg.getData().getString("Result");
				// The worker is not reused, so its looper is stopped once the reply has arrived.
				if(mHandler!=null){
					mHandler.removeCallbacksAndMessages(null);
					mHandler.getLooper().quit();
				}
				try {
					JSONObject jsonObject = new JSONObject(result);
					int status = jsonObject.optInt("Status");
					String message = jsonObject.optString("Message");
					// Status 0 means records may be present; an empty or missing Result array ends
					// paging.
					if (status == 0) {
						JSONArray resultArray = jsonObject.optJSONArray("Result");
						if (resultArray != null && resultArray.length() > 0) {
							for (int i = 0; i < resultArray.length(); i++) {
								JSONObject data = resultArray.optJSONObject(i);
								LogReadInfo logReadInfo = new LogReadInfo();
								// Numeric fields are stored as strings; optInt yields 0 when a
								// field is missing, so such a field becomes "0".
								logReadInfo.setRecordId(String.valueOf(data.optInt("RecordID")));
								logReadInfo.setRecordStatus(String.valueOf(data.optInt("RecordStatus")));
								logReadInfo.setRecordSource(String.valueOf(data.optInt("RecordSource")));
								ModeInfo modeInfo = new ModeInfo();
								modeInfo.setContent(data.optString("RecordContent"));
								logReadInfo.setModel(modeInfo);// 模板
								logReadInfo.setRecordLocation(data.optString("RecordLocation"));
								logReadInfo.setUserName(data.optString("UserName"));
								logReadInfo.setValueFlag(String.valueOf(data.optInt("ValueFlag")));
								logReadInfo.setCreateTime(data.optString("CreateTime"));
								logReadInfo.setCommentUserId(String.valueOf(data.optInt("CommentUserID")));
								logReadInfo.setChecker(data.optString("Checker"));
								logReadInfo.setCommentUserCode(data.optString("CommentUserCode"));
								logReadInfo.setRemarks(data.optString("Remarks"));
								logReadInfo.setCommentTime(data.optString("CheckUpdateTime"));
								// Replies are attached only when the array is non-empty; otherwise
								// the record keeps no reply list.
								JSONArray ansArray = data.optJSONArray("dailyRecordReplies");
								if (ansArray != null && ansArray.length() > 0) {
									mAnswerList = new ArrayList<LogAnswerInfo>();
									for (int j = 0; j < ansArray.length(); j++) {
										JSONObject ansObject = ansArray.optJSONObject(j);										
										LogAnswerInfo logAnswerInfo = new LogAnswerInfo();
										logAnswerInfo.setReplyer(ansObject.optString("RepliedUserName"));
										logAnswerInfo.setUserName(ansObject.optString("UserName"));
										int createUserId = ansObject.optInt("CreateUserID");// 回复人Id
										// The replied-to user id is set only when the key exists,
										// so top-level replies leave it unset.
										if(ansObject.has("RepliedUserID")){
											logAnswerInfo.setReplyerId(String.valueOf(ansObject.optInt("RepliedUserID")));// 被回复人Id
										}
										logAnswerInfo.setRecordId(String.valueOf(ansObject.optInt("RecordID")));// 日志Id
										logAnswerInfo.setCreateUserId(String.valueOf(createUserId));
										logAnswerInfo.setAnswerContent(ansObject.optString("ReplyContent"));
										mAnswerList.add(logAnswerInfo);
									}
									logReadInfo.setLogAnswerList(mAnswerList);
								}
								JSONArray photoArray = data.optJSONArray("dailyRecordPhotos");// 图片路径
								if (photoArray != null && photoArray.length() > 0) {
									photoList = new ArrayList<ImagePath>();
									for (int k = 0; k < photoArray.length(); k++) {
										JSONObject photoObject = photoArray.optJSONObject(k);
										String sourcePath = photoObject.optString("SourcePath");
										ImagePath imagePath = new ImagePath();
										// The server path is built from the same host and port as
										// the request plus the record's SourcePath.
										imagePath.setServerPath(String.format("http://%s:%s/WebService/%s", mServerAddressIp,mServerAddressPort,sourcePath));
										String rootPath = CommonUtil.getRootFilePath() + "/ibosshj/";
										File file = new File(rootPath);
										if (!file.exists()) {
											file.mkdir();
										}
										// The local file is named from Md5Utils.encode of
										// SourcePath plus ".jpg" under the ibosshj folder; if it
										// is missing, an empty file is created there, and any
										// creation error is only printed.
										String imgName = Md5Utils.encode(sourcePath) + ".jpg";
										File imgFile = new File(file.getAbsolutePath(), imgName);
										if (!imgFile.exists()) {
											try {
												imgFile.createNewFile();
											} catch (IOException e) {
												e.printStackTrace();
											}
										}
										imagePath.setLocalPath(imgFile.getAbsolutePath());
										photoList.add(imagePath);
									}
									// Joins the local paths with commas and trims the last comma,
									// so two photos a.jpg and b.jpg give "a.jpg,b.jpg"; photoList
									// is non-empty here, so the substring is safe.
									StringBuilder photoPathArray = new StringBuilder();
									for (ImagePath imagePath : photoList) {
										photoPathArray.append(imagePath.getLocalPath())
												.append(",");
									}
									String photoPath = photoPathArray.toString();
									logReadInfo.setImgPathArray(photoPath.substring(0,
											photoPath.length() - 1));
									logReadInfo.setImageList(photoList);// 绑定图片List
								}
								JSONArray soundArray = data.optJSONArray("dailyRecordSounds");// 语音路径
								if (soundArray != null && soundArray.length() > 0) {
									mSoundList = new ArrayList<SoundPath>();
									for (int l = 0; l < soundArray.length(); l++) {
										JSONObject soundObject = soundArray.optJSONObject(l);
										String soundPath = soundObject.optString("SoundPath");
										int duration = soundObject.optInt("SoundTime");
										SoundPath soundInfo = new SoundPath();
										soundInfo.setSoundPath(soundPath);
										soundInfo.setDuration(duration);
										mSoundList.add(soundInfo);
									}
									logReadInfo.setSoundList(mSoundList);
								}
								// Duplicate detection depends on LogReadInfo's equals, which
								// guards against repeated records across pages.
								if (!mLogReadInfos.contains(logReadInfo)) {
									mLogReadInfos.add(logReadInfo);
								}
							}
							// The adapter is null after a refresh or on first load, so it is
							// created and attached; otherwise the appended rows are only
							// signalled.
							if (null == mQueryAllAdapter) {
								mQueryAllAdapter = new LogQueryAdapter(
										getActivity(), mLogReadInfos);
								mListViewNew.setAdapter(mQueryAllAdapter);
							} else {
								mQueryAllAdapter.notifyDataSetChanged();
							}
							mListViewNew.setPullLoadEnable(true);// 启用上啦刷新
							isLoadMore = true;
							mFrameLayout.setVisibility(View.GONE);
							isRefresh = false;
							onLoad();// 重置列表
						} else {
							mListViewNew.setPullLoadEnable(false);
							isLoadMore = false;
							isRefresh = false;
							onLoad();
							// The empty-state frame and alert appear only when no records have
							// been loaded at all, not when a later page is simply empty.
							if (mLogReadInfos.size() == 0) {
								mFrameLayout.setVisibility(View.VISIBLE);
								AlertAnimateUtil.alertShow(getActivity(),
										"提示", "未找到匹配结果");
							}
						}
					} else if (status == -4 || status == -990 || status == -3
							|| status == -2){
						isRefresh = false;
						onLoad();
						AlertAnimateUtil.showReLoginDialog(getActivity(),"异常登录", message);
					}  else {
						isRefresh = false;
						onLoad();
						ToastUtil.showShortToast(getActivity(), message);
					}
				} catch (Exception e) {
					// A malformed reply closes the dialog and resets the refresh state without
					// changing the list.
					e.printStackTrace();
					ProcessDialogUtils.closeProgressDilog();
					isRefresh = false;
					onLoad();
				}
			}
		}

	};

}
