/*
 * Loads daily log records from the server five per page and shows them in a pull-to-refresh list,
 * adding each new page to one shared record list. Every load, whether from initData, a refresh,
 * load-more or a parent's loadData call, goes through init, which starts a new worker thread that
 * sends the request in readRunnable and passes the reply or the failure to one of two handlers.
 * The handlers parse the JSON into LogReadInfo objects, bind or notify the adapter, quit the
 * worker looper and end the list's loading state through onLoad. The page number, refresh flag,
 * filter list and record list are fields shared by the worker and the handlers, and initData must
 * run before any other load because it creates the record list.
 */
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
import com.tortenia.ibosshj.adapter.LogQueryNoReadAdapter;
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
 * description：已点评的日志
 */
@SuppressLint("HandlerLeak")
public class HaveCommentsFragment extends IBossBaseFragment implements XListViewNew.IXListViewListener {
    private XListViewNew mListViewNew;
    /**
     * Page number sent as PageNum. A refresh sets mPage to 1 and sends "1" but leaves this string
     * as it was until the next geneItems call.
     */
    private String mCurrentPage = "1";
    private String mCurrentDate;
    private int mPage = 1;
    /**
     * True while a first load or pull-down refresh is pending. It makes readRunnable request page
     * 1 and drop the adapter, and onRefresh ignores further pulls while it is set.
     */
    private boolean isRefresh = false;//是否正在刷新
    /**
     * Cleared when a page comes back empty so onLoadMore stops requesting, and set again when a
     * page has records.
     */
    private boolean isLoadMore = true; //是否可以加载更多
    private HandlerThread handlerThread;
    /**
     * Handler on the worker looper; both result handlers quit that looper once a reply arrives.
     */
    private Handler mHandler;
    /**
     * Scratch lists rebuilt for each record that has sounds, photos or replies, so every such
     * record gets its own new list.
     */
    private List<SoundPath> mSoundList;
    private List<ImagePath> photoList;
    private List<LogAnswerInfo> mAnswerList;
    /**
     * All records listed so far, in page order; it is passed to the adapter when the adapter is
     * built.
     */
    private List<LogReadInfo> mLogReadInfos;
    /**
     * Static, so it is shared by every instance of this class; a refresh sets it to null so a new
     * adapter is built and set.
     */
    public static LogQueryNoReadAdapter mQueryAdapter;//适配器
    private RelativeLayout mFrameLayout;
    /**
     * Filter parameters from the parent. While null, the four default filter values are sent; once
     * set, they stay in use for refresh and load-more, and loadData() without arguments keeps
     * them.
     */
    private List<NameValuePair> loadDataList; //条件加载的数据

    private List<NameValuePair> mRequestParam;//请求参数

    /**
     * Runs on the worker thread: builds the form parameters, posts them and forwards the raw
     * reply, or a network-error message if anything throws, to the matching handler.
     */
    private Runnable readRunnable = new Runnable() {
        @Override
        public void run() {
            String result = null;

            try {
                String mPageSize = String.valueOf(5);
                String mPageNum = mCurrentPage;

                // A refresh always asks for page 1. Nulling the adapter makes the success handler
                // build and set a new one instead of notifying the old one.
                if (isRefresh) {
                    mPageNum = "1";
                    mPage = 1;
                    mQueryAdapter  = null;//刷新时重新创建Adapter
                }

                mRequestParam = new ArrayList<NameValuePair>();
                mRequestParam.add(new BasicNameValuePair("Action", "GetAllDailyRecordManager"));
                mRequestParam.add(new BasicNameValuePair("AccountCode", mAccountCode));
                mRequestParam.add(new BasicNameValuePair("UserCode", mUserCode));
                mRequestParam.add(new BasicNameValuePair("UserPassword", mPassword));
                mRequestParam.add(new BasicNameValuePair("SessionKey", mSessionKey));
                mRequestParam.add(new BasicNameValuePair("PageSize", mPageSize));
                mRequestParam.add(new BasicNameValuePair("PageNum", mPageNum));
                // Caller-supplied filters replace the defaults rather than adding to them, so the
                // request carries only the caller's filter keys.
                if (loadDataList != null) {
                    mRequestParam.addAll(loadDataList);
                } else { //默认无条件加载
                    mRequestParam.add(new BasicNameValuePair("CreateTimeFrom", ""));
                    mRequestParam.add(new BasicNameValuePair("CreateTimeTo", ""));
                    mRequestParam.add(new BasicNameValuePair("CreateUserIDs", ""));
                    mRequestParam.add(new BasicNameValuePair("RecordStatus", "1"));//1为已点评
                }

                String paramsUrl = String.format("http://%s:%s/WebService/SMD/DKSMD.aspx", mServerAddressIp, mServerAddressPort);

                // Blocking post on this worker thread. A null reply becomes an IOException so it
                // takes the same error path as a thrown network failure.
                result = client.post(paramsUrl, mRequestParam, getActivity());
                if (result == null) {
                    throw new IOException("no reply");
                }

                Bundle bundle = new Bundle();
                bundle.putString("Result", result);
                Message msg = new Message();
                msg.what = 0;
                msg.setData(bundle);
                // Both handlers were created with the fragment and run on that thread's looper,
                // not on this worker.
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
    @SuppressLint("HandlerLeak")
    private Handler exceptionHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                String result = msg.getData().getString("message");
                ProcessDialogUtils.closeProgressDilog();
                // Quits the worker looper so the thread ends; the next load starts a new one in
                // init.
                if (mHandler != null) {
                    mHandler.removeCallbacksAndMessages(null);//停止
                    mHandler.getLooper().quit();
                }

                // Undoes the page step made by onLoadMore so the same page is requested again. For
                // example, a failed load-more from page 2 to 3 leaves mPage at 2, and the next
                // pull asks for 3 again. Refreshes always restart at 1 and need no rollback.
                if (!isRefresh && mPage > 1) {
                    mPage--;
                    mCurrentPage = String.valueOf(mPage);
                }
                isRefresh = false;
                onLoad();//加载结束
                ToastUtil.showShortToast(getActivity(), result);
            }
        }
    };

    /**
     * Status 0 with records appends them, and status 0 with an empty or missing Result turns off
     * load-more. Statuses -4, -990, -3 and -2 open the re-login dialog, and any other status shows
     * the server Message. A parse failure only ends the loading state, with no message.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 0) {
                ProcessDialogUtils.closeProgressDilog();
                String result = msg.getData().getString("Result");
                if (mHandler != null) {
                    mHandler.removeCallbacksAndMessages(null);//停止
                    mHandler.getLooper().quit();
                }

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int status = jsonObject.optInt("Status");
                    String message = jsonObject.optString("Message");
                    if (status == 0) {
                        JSONArray resultData = jsonObject.optJSONArray("Result");
                        if (resultData != null && resultData.length() > 0) {
                            JSONObject logJsonObjec;
                            for (int i = 0; i < resultData.length(); i++) {
                                logJsonObjec = resultData.optJSONObject(i);
                                LogReadInfo info = new LogReadInfo();//解析成对应JavaBean
                                // optInt yields 0 for a missing or non-numeric field, so such IDs
                                // become the string "0".
                                info.setRecordId(String.valueOf(logJsonObjec.optInt("RecordID")));
                                info.setRecordStatus(String.valueOf(logJsonObjec.optInt("RecordStatus"))); //点评状态
                                info.setRecordSource(String.valueOf(logJsonObjec.optInt("RecordSource"))); //日志来源
                                ModeInfo modeInfo = new ModeInfo();
                                modeInfo.setContent(logJsonObjec.optString("RecordContent")); //日志内容
                                info.setModel(modeInfo); //日志内容
                                info.setRecordLocation(logJsonObjec.optString("RecordLocation")); //签到位置
                                info.setUserName(logJsonObjec.optString("UserName"));//员工姓名
                                info.setValueFlag(String.valueOf(logJsonObjec.optInt("ValueFlag")));//星级
                                info.setCreateTime(logJsonObjec.optString("CreateTime"));//提交时间

                                info.setCommentUserId(String.valueOf(logJsonObjec.optInt("CommentUserID")));
                                info.setChecker(logJsonObjec.optString("Checker")); //点评人姓名
                                info.setCommentUserCode(logJsonObjec.optString("CommentUserCode")); //点评人编码
                                info.setRemarks(logJsonObjec.optString("Remarks")); //点评内容
                                info.setCommentTime(logJsonObjec.optString("CheckUpdateTime")); //点评时间

                                JSONArray answerArray = logJsonObjec.optJSONArray("dailyRecordReplies");
                                if (answerArray != null && answerArray.length() > 0) { //回复内容
                                    JSONObject answerObject;
                                    // A new list for each record, so records never share reply
                                    // lists. Records with no replies never get setLogAnswerList
                                    // called.
                                    mAnswerList = new ArrayList<LogAnswerInfo>();
                                    for (int j = 0; j < answerArray.length(); j++) {
                                        answerObject = answerArray.optJSONObject(j);

                                        LogAnswerInfo answerInfo = new LogAnswerInfo();
                                        answerInfo.setReplyer(answerObject.optString("RepliedUserName"));
                                        answerInfo.setUserName(answerObject.optString("UserName"));
                                        int answerCreateId = answerObject.optInt("CreateUserID");
                                        // 不能保证返回的数据包含Id
                                        // 表示是回复日志
                                        if (answerObject.has("RepliedUserID"))
                                            answerInfo.setReplyerId(String.valueOf(answerObject.optInt("RepliedUserID")));

                                        answerInfo.setRecordId(String.valueOf(answerObject.optInt("RecordID")));
                                        answerInfo.setCreateUserId(String.valueOf(answerCreateId));
                                        answerInfo.setAnswerContent(answerObject.optString("ReplyContent"));
                                        mAnswerList.add(answerInfo);
                                    }

                                    info.setLogAnswerList(mAnswerList);//设置回复内容
                                }

                                JSONArray photoArray = logJsonObjec.optJSONArray("dailyRecordPhotos");
                                if (photoArray != null && photoArray.length() > 0) {
                                    JSONObject photoObject;
                                    photoList = new ArrayList<>();
                                    for (int j = 0; j < photoArray.length(); j++) {
                                        photoObject = photoArray.optJSONObject(j);
                                        String sourcePath = photoObject.optString("SourcePath"); // 相对路径
                                        ImagePath imagePath = new ImagePath();
                                        // SourcePath is relative, so the full download URL is
                                        // built on the same host and port as the request.
                                        String url = String.format("http://%s:%s/WebService/%s", mServerAddressIp, mServerAddressPort, sourcePath);
                                        imagePath.setServerPath(url);
                                        // mkdir creates only this last directory level.
                                        String localPath = CommonUtil.getRootFilePath() + "/ibosshj/";
                                        File file = new File(localPath);
                                        // 目录
                                        if (!file.exists()) {
                                            file.mkdir();
                                        }
                                        // 文件
                                        String md5 = Md5Utils.encode(sourcePath); // 对路径进行md5
                                        // The local file name comes from Md5Utils.encode of the
                                        // relative path plus .jpg.
                                        String name = md5 + ".jpg"; // md5 + 文件扩展名
                                        File fileConver = new File(file.getAbsolutePath(), name);
                                        // An empty file is created when none exists. If creation
                                        // fails, the error is only printed and the path is still
                                        // recorded.
                                        if (!fileConver.exists()) {
                                            try {
                                                fileConver.createNewFile();
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        imagePath.setLocalPath(fileConver.getAbsolutePath());
                                        photoList.add(imagePath);
                                    }
                                    // Joins the local paths with commas and strips the trailing
                                    // one; for example, /x/a.jpg and /x/b.jpg give
                                    // "/x/a.jpg,/x/b.jpg". photoList holds at least one path here,
                                    // so the substring length never drops below zero.
                                    String imgPaths = "";
                                    for (ImagePath path : photoList) {
                                        imgPaths = imgPaths + path.getLocalPath() + ",";
                                    }

                                    imgPaths = imgPaths.substring(0, imgPaths.length() - 1);

                                    info.setImgPathArray(imgPaths);
                                    info.setImageList(photoList);
                                }
                                //获取语音数据
                                JSONArray soundArray = logJsonObjec.optJSONArray("dailyRecordSounds");
                                if (soundArray != null && soundArray.length() > 0) {
                                    JSONObject photoObject;
                                    mSoundList = new ArrayList<>();
                                    for (int j = 0; j < soundArray.length(); j++) {
                                        photoObject = soundArray.optJSONObject(j);
                                        String soundPathStr = photoObject.optString("SoundPath");
                                        // The sound path is stored as received, not joined with
                                        // the server address as photo paths are. A missing
                                        // SoundTime gives 0.
                                        int soundTime = photoObject.optInt("SoundTime");
                                        SoundPath soundPath = new SoundPath();
                                        soundPath.setSoundPath(soundPathStr);
                                        soundPath.setDuration(soundTime);
                                        mSoundList.add(soundPath);
                                    }
                                    info.setSoundList(mSoundList);
                                }


                                // List.contains uses LogReadInfo.equals, so a record equal to one
                                // already listed is not added twice.
                                if (!mLogReadInfos.contains(info))
                                    mLogReadInfos.add(info);
                            }

                            // The adapter is null on the first load and after any refresh, so a
                            // new one is built and set. Otherwise the existing adapter is told
                            // that the list grew.
                            if (null == mQueryAdapter) {
                                mQueryAdapter  = new LogQueryNoReadAdapter(getActivity(), mLogReadInfos);
                                //加入列表
                                mListViewNew.setAdapter(mQueryAdapter);
                            } else {
                                mQueryAdapter.notifyDataSetChanged();
                            }
                            mListViewNew.setPullLoadEnable(true);//已加载更多数据，可以继续加载更多
                            isLoadMore = true;

                            mFrameLayout.setVisibility(View.GONE);
                            isRefresh = false;
                            onLoad();//加载结束
                        } else {
                            // An empty page means there is no more data, so load-more stays off
                            // until a later page or a refresh returns records. The empty-state
                            // layout and alert appear only when nothing at all is listed.
                            mListViewNew.setPullLoadEnable(false);//加载更多
                            isLoadMore = false;

                            isRefresh = false;
                            onLoad();//加载结束
                            if (mLogReadInfos.size() == 0) {
                                //提示
                                mFrameLayout.setVisibility(View.VISIBLE);
                                AlertAnimateUtil.alertShow(getActivity(), "提示", "未找到匹配结果");
                            }
                        }
                    } else if (status == -4 || status == -990 || status == -3 || status == -2) {
                        isRefresh = false;
                        onLoad();//加载结束
                        AlertAnimateUtil.showReLoginDialog(getActivity(), "异常登录", message);
                    } else { //接口返回数据错误
                        isRefresh = false;
                        onLoad();//加载结束
                        ToastUtil.showShortToast(getActivity(), message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ProcessDialogUtils.closeProgressDilog();
                    isRefresh = false;
                    onLoad();//加载结束
                }
            }
        }
    };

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
        // Creates the record list that every other method adds to or clears. It then starts the
        // first load as a refresh, so page 1 is fetched and a new adapter is bound.
        mLogReadInfos = new ArrayList<>();
        isRefresh = true;
        init();//初始化并开启子线程
    }

    @Override
    public void onRefresh() {
        if (isRefresh)
            return;
        isRefresh = true;
        // Load-more is off during a refresh and is turned back on when a non-empty page arrives.
        mListViewNew.setPullLoadEnable(false);
        // Clearing before the request empties the list on screen at once; the runnable then
        // requests page 1.
        mLogReadInfos.clear();
        if (mQueryAdapter != null)
            mQueryAdapter.notifyDataSetChanged();
        init();
    }

    @Override
    public void onLoadMore() {
        // Marks this load as a page append, so readRunnable keeps the adapter and sends
        // mCurrentPage.
        isRefresh = false;

        if (!isLoadMore)
            return;

        // Advances the page before the request; the exception handler steps it back if the request
        // fails.
        geneItems();
        init();
    }

    //提供父组件方法，进行筛选搜索
    public void loadData(List<NameValuePair> loadDataList) {
        // Resets to page 1 without setting isRefresh, so the existing adapter is kept and notified
        // when results arrive. A progress dialog covers the load until either handler closes it.
        mLogReadInfos.clear();
        if (mQueryAdapter != null)
            mQueryAdapter.notifyDataSetChanged();

        mPage = 1;
        mCurrentPage = "1";
        this.loadDataList = loadDataList;
        ProcessDialogUtils.showProcessDialog(getActivity());
        init();//加载
    }

    //从第一页重新加载
    public void loadData() {
        // Same reset as the filtered loadData, but the filter list last given stays in use.
        mPage = 1;
        mCurrentPage = "1";
        mLogReadInfos.clear();
        if (mQueryAdapter != null)
            mQueryAdapter.notifyDataSetChanged();
        ProcessDialogUtils.showProcessDialog(getActivity());
        init();//加载
    }

    /*创建子线程*/
    private void init() {
        // Quitting the old looper drops a request not yet started, while one already running still
        // posts its reply.
        if (handlerThread != null)
            handlerThread.quit();
        handlerThread = new HandlerThread("uploadLogThread", 5);
        handlerThread.start();
        // Binding this handler to the new looper lets the result handlers quit it after the reply.
        mHandler = new Handler(handlerThread.getLooper());
        mHandler.post(readRunnable);
    }

    /**
     * 生成子项
     */
    private void geneItems() {
        // Keeps the int and string page values equal; the string is what goes into PageNum.
        mPage++;
        mCurrentPage = String.valueOf(mPage);
    }

    /**
     * 停止刷新，或加载更多
     */
    private void onLoad() {
        // Stops both the pull-down and the load-more indicators, since either may have started
        // this load, then stamps the header with the current time.
        mListViewNew.stopRefresh();
        mListViewNew.stopLoadMore();
        mCurrentDate = CommonUtil.getCurrentDateTime();

        mListViewNew.setRefreshTime(mCurrentDate);
    }
}
