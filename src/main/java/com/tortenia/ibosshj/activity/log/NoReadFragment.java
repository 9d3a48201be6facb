package com.tortenia.ibosshj.activity.log;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.activity.common.IBossBaseFragment;
import com.tortenia.ibosshj.adapter.LogQueryReadAdapter;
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

/**
 * description：未点评的日志
 */
@SuppressLint("HandlerLeak")
public class NoReadFragment extends IBossBaseFragment implements XListViewNew.IXListViewListener {
	private XListViewNew mListViewNew;
	private String mCurrentDate;
	private String mCurrentPage = "1";
	private int mPage = 1;
	private boolean isRefresh = false;//是否正在刷新
	private boolean isLoadMore = true;//是否可以加载更多
	public static LogQueryReadAdapter mQueryNoReadAdapter;//适配器
	private List<LogReadInfo> mLogReadInfos;
	private List<NameValuePair> mRequestParam;//请求参数
	private List<NameValuePair> loadDataList;//条件加载的数据

	private RelativeLayout mFrameLayout;
	private HandlerThread handlerThread;
	private Handler mHandler;

	@Override
	protected int initContentView() {
		return R.layout.avtivity_log;
	}

	@Override
	protected void setTitleBar() {
	}

	@Override
	protected void findViewById() {
		mListViewNew = (XListViewNew) findView(R.id.listview);
		mFrameLayout = (RelativeLayout) findView(R.id.framelogread);
	}

	@Override
	protected void setOnClick() {
		mListViewNew.setXListViewListener(this);
	}

	@Override
	protected void initData() {
		mLogReadInfos = new ArrayList<LogReadInfo>();
		isRefresh = true;
		init();//初始化并开启子线程
	}

	//提供父组件方法，进行筛选搜索
	public void loadData(List<NameValuePair> loadDataList) {
		mLogReadInfos.clear();
		if (mQueryNoReadAdapter != null)
			mQueryNoReadAdapter.notifyDataSetChanged();
		mPage = 1;
		mCurrentPage = "1";
		this.loadDataList = loadDataList;
		ProcessDialogUtils.showProcessDialog(getActivity());
		init();
	}

	//从第一页重新加载
	public void loadData() {
		mPage = 1;
		mCurrentPage = "1";
		mLogReadInfos.clear();
		if (mQueryNoReadAdapter != null)
			mQueryNoReadAdapter.notifyDataSetChanged();
		ProcessDialogUtils.showProcessDialog(getActivity());
		init();
	}

	@Override
	public void onRefresh() {
		if (isRefresh)
			return;
		isRefresh = true;
		mListViewNew.setPullLoadEnable(false);
		mLogReadInfos.clear();
		if (mQueryNoReadAdapter != null)
			mQueryNoReadAdapter.notifyDataSetChanged();
		init();
	}

	@Override
	public void onLoadMore() {
		isRefresh = false;
		if (!isLoadMore)
			return;
		mPage++;
		mCurrentPage = String.valueOf(mPage);
		init();
	}

	/*创建子线程*/
	private void init() {
		if (handlerThread != null)
			handlerThread.quit();
		handlerThread = new HandlerThread("noReadLogThread", Thread.NORM_PRIORITY);
		handlerThread.start();
		mHandler = new Handler(handlerThread.getLooper());
		mHandler.post(readRunnable);
	}

	/**
	 * 停止刷新，或加载更多
	 */
	private void onLoad() {
		mListViewNew.stopRefresh();
		mListViewNew.stopLoadMore();
		mCurrentDate = CommonUtil.getCurrentDateTime();
		mListViewNew.setRefreshTime(mCurrentDate);
	}

	private Runnable readRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				String pageNum = mCurrentPage;
				if (isRefresh) {
					pageNum = "1";
					mPage = 1;
					mQueryNoReadAdapter = null;//刷新时重新创建Adapter
				}
				mRequestParam = new ArrayList<NameValuePair>();
				mRequestParam.add(new BasicNameValuePair("Action", "GetAllDailyRecordManager"));
				mRequestParam.add(new BasicNameValuePair("AccountCode", mAccountCode));
				mRequestParam.add(new BasicNameValuePair("UserCode", mUserCode));
				mRequestParam.add(new BasicNameValuePair("UserPassword", mPassword));
				mRequestParam.add(new BasicNameValuePair("SessionKey", mSessionKey));
				mRequestParam.add(new BasicNameValuePair("PageSize", String.valueOf(5)));
				mRequestParam.add(new BasicNameValuePair("PageNum", pageNum));
				if (loadDataList != null) {
					mRequestParam.addAll(loadDataList);
				} else { //默认无条件加载
					mRequestParam.add(new BasicNameValuePair("CreateTimeFrom", ""));
					mRequestParam.add(new BasicNameValuePair("CreateTimeTo", ""));
					mRequestParam.add(new BasicNameValuePair("CreateUserIDs", ""));
					mRequestParam.add(new BasicNameValuePair("RecordStatus", "0"));//0为未点评
				}
				String url = String.format("http://%s:%s/WebService/SMD/DKSMD.aspx", mServerAddressIp, mServerAddressPort);
				String result = client.post(url, mRequestParam, getActivity());
				if (result == null) {
					throw new IOException("no reply");
				}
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
			}
		}
	};

	/*异常时处理*/
	private Handler exceptionHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				String message = msg.getData().getString("message");
				ProcessDialogUtils.closeProgressDilog();
				if (mHandler != null) {
					mHandler.removeCallbacksAndMessages(null);
					mHandler.getLooper().quit();
				}
				if (!isRefresh && mPage > 1) {
					mPage--;
					mCurrentPage = String.valueOf(mPage);
				}
				isRefresh = false;
				onLoad();
				ToastUtil.showShortToast(getActivity(), message);
			}
		}
	};

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				ProcessDialogUtils.closeProgressDilog();
				String result = msg.getData().getString("Result");
				if (mHandler != null) {
					mHandler.removeCallbacksAndMessages(null);
					mHandler.getLooper().quit();
				}
				try {
					JSONObject jsonObject = new JSONObject(result);
					int status = jsonObject.optInt("Status");
					String message = jsonObject.optString("Message");
					if (status == 0) {
						JSONArray resultArray = jsonObject.optJSONArray("Result");
						if (resultArray != null && resultArray.length() > 0) {
							for (int i = 0; i < resultArray.length(); i++) {
								LogReadInfo info = parseLog(resultArray.optJSONObject(i));
								if (!mLogReadInfos.contains(info))
									mLogReadInfos.add(info);
							}
							if (null == mQueryNoReadAdapter) {
								mQueryNoReadAdapter = new LogQueryReadAdapter(getActivity(), mLogReadInfos);
								mListViewNew.setAdapter(mQueryNoReadAdapter);
							} else {
								mQueryNoReadAdapter.notifyDataSetChanged();
							}
							mListViewNew.setPullLoadEnable(true);//已加载更多数据，可以继续加载更多
							isLoadMore = true;
							mFrameLayout.setVisibility(View.GONE);
							isRefresh = false;
							onLoad();
						} else {
							mListViewNew.setPullLoadEnable(false);
							isLoadMore = false;
							isRefresh = false;
							onLoad();
							if (mLogReadInfos.size() == 0) {
								mFrameLayout.setVisibility(View.VISIBLE);
								AlertAnimateUtil.alertShow(getActivity(), "提示", "未找到匹配结果");
							}
						}
					} else if (status == -4 || status == -990 || status == -3 || status == -2) {
						isRefresh = false;
						onLoad();
						AlertAnimateUtil.showReLoginDialog(getActivity(), "异常登录", message);
					} else { //接口返回数据错误
						isRefresh = false;
						onLoad();
						ToastUtil.showShortToast(getActivity(), message);
					}
				} catch (Exception e) {
					e.printStackTrace();
					ProcessDialogUtils.closeProgressDilog();
					isRefresh = false;
					onLoad();
				}
			}
		}
	};

	/**
	 * 解析一条日志：内容、点评、回复、图片和语音
	 */
	private LogReadInfo parseLog(JSONObject data) {
		LogReadInfo info = new LogReadInfo();
		info.setRecordId(String.valueOf(data.optInt("RecordID")));
		info.setRecordStatus(String.valueOf(data.optInt("RecordStatus")));//点评状态
		info.setRecordSource(String.valueOf(data.optInt("RecordSource")));//日志来源
		ModeInfo modeInfo = new ModeInfo();
		modeInfo.setContent(data.optString("RecordContent"));//日志内容
		info.setModel(modeInfo);
		info.setRecordLocation(data.optString("RecordLocation"));//签到位置
		info.setUserName(data.optString("UserName"));//员工姓名
		info.setValueFlag(String.valueOf(data.optInt("ValueFlag")));//星级
		info.setCreateTime(data.optString("CreateTime"));//提交时间
		info.setCommentUserId(String.valueOf(data.optInt("CommentUserID")));
		info.setChecker(data.optString("Checker"));//点评人姓名
		info.setCommentUserCode(data.optString("CommentUserCode"));//点评人编码
		info.setRemarks(data.optString("Remarks"));//点评内容
		info.setCommentTime(data.optString("CheckUpdateTime"));//点评时间

		JSONArray answerArray = data.optJSONArray("dailyRecordReplies");
		if (answerArray != null && answerArray.length() > 0) {//回复内容
			List<LogAnswerInfo> answerList = new ArrayList<LogAnswerInfo>();
			for (int j = 0; j < answerArray.length(); j++) {
				JSONObject answerObject = answerArray.optJSONObject(j);
				LogAnswerInfo answerInfo = new LogAnswerInfo();
				answerInfo.setReplyer(answerObject.optString("RepliedUserName"));
				answerInfo.setUserName(answerObject.optString("UserName"));
				if (answerObject.has("RepliedUserID"))//回复日志时没有被回复人Id
					answerInfo.setReplyerId(String.valueOf(answerObject.optInt("RepliedUserID")));
				answerInfo.setRecordId(String.valueOf(answerObject.optInt("RecordID")));
				answerInfo.setCreateUserId(String.valueOf(answerObject.optInt("CreateUserID")));
				answerInfo.setAnswerContent(answerObject.optString("ReplyContent"));
				answerList.add(answerInfo);
			}
			info.setLogAnswerList(answerList);
		}

		JSONArray photoArray = data.optJSONArray("dailyRecordPhotos");//图片路径
		if (photoArray != null && photoArray.length() > 0) {
			List<ImagePath> photoList = new ArrayList<ImagePath>();
			File dir = new File(CommonUtil.getRootFilePath() + "/ibosshj/");
			if (!dir.exists()) {
				dir.mkdir();
			}
			StringBuilder imgPaths = new StringBuilder();
			for (int k = 0; k < photoArray.length(); k++) {
				String sourcePath = photoArray.optJSONObject(k).optString("SourcePath");//相对路径
				ImagePath imagePath = new ImagePath();
				imagePath.setServerPath(String.format("http://%s:%s/WebService/%s", mServerAddressIp, mServerAddressPort, sourcePath));
				File imgFile = new File(dir.getAbsolutePath(), Md5Utils.encode(sourcePath) + ".jpg");
				if (!imgFile.exists()) {
					try {
						imgFile.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				imagePath.setLocalPath(imgFile.getAbsolutePath());
				photoList.add(imagePath);
				imgPaths.append(k == 0 ? "" : ",").append(imagePath.getLocalPath());
			}
			info.setImgPathArray(imgPaths.toString());
			info.setImageList(photoList);
		}

		JSONArray soundArray = data.optJSONArray("dailyRecordSounds");//语音路径
		if (soundArray != null && soundArray.length() > 0) {
			List<SoundPath> soundList = new ArrayList<SoundPath>();
			for (int l = 0; l < soundArray.length(); l++) {
				JSONObject soundObject = soundArray.optJSONObject(l);
				SoundPath soundPath = new SoundPath();
				soundPath.setSoundPath(soundObject.optString("SoundPath"));
				soundPath.setDuration(soundObject.optInt("SoundTime"));
				soundList.add(soundPath);
			}
			info.setSoundList(soundList);
		}
		return info;
	}
}
