/*
 * Backs a list of log entries shown to a reviewer. Each row shows a LogReadInfo's content, author,
 * date, location, images, voice clips, review state, the reviewer's remark and its nested replies.
 * Tapping a row's reply or comment area opens the shared input panel, held as static views on
 * LogActivity, and rebinds its send button to that row. Sending checks the text, starts a new
 * HandlerThread, shows a progress dialog and posts ReplyRunnable or SaveReadRunnable, which POST
 * form fields to a server address read from preferences. Results return as Messages to handler and
 * failures go to exceptionHandler; both quit the worker looper, and on success the row in
 * mLogReadInfos is updated and the list redrawn.
 */
package com.tortenia.ibosshj.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.activity.log.LogActivity;
import com.tortenia.ibosshj.model.ImagePath;
import com.tortenia.ibosshj.model.LogAnswerInfo;
import com.tortenia.ibosshj.model.LogReadInfo;
import com.tortenia.ibosshj.model.ModeInfo;
import com.tortenia.ibosshj.model.SoundPath;
import com.tortenia.ibosshj.net.AsyncHttpCilentUtil;
import com.tortenia.ibosshj.net.AsyncHttpClient;
import com.tortenia.ibosshj.utils.AlertAnimateUtil;
import com.tortenia.ibosshj.utils.ProcessDialogUtils;
import com.tortenia.ibosshj.utils.ToastUtil;
import com.tortenia.ibosshj.viewscroll.NineGridView;
import com.tortenia.ibosshj.viewscroll.NoScrollListView;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 未点评适配器
 */

public class LogQueryNoReadAdapter extends BaseAdapter {


    /**
     * Context used for inflating rows, reading resources, showing toasts and dialogs, and passing
     * to the HTTP client.
     */
    private Context mContext;
    /**
     * Static, so every instance shares one list, and each constructor call replaces it. getCount,
     * getItem and getView read it, and the success branches of handler write updated entries back
     * into it by position.
     */
    public static List<LogReadInfo> mLogReadInfos;
    private String mStrIP;
    private String mServerAddressPort;
    /**
     * The "user" preferences file, read once in the constructor. Later changes to it are not seen
     * by an existing adapter.
     */
    private SharedPreferences preferences;
    /**
     * Form fields for the current request. Each runnable's run() replaces this shared field with a
     * new list before filling it.
     */
    private List<NameValuePair> mRequestParam;
    private String loginUserName;
    private String loginUserId;
    /**
     * Used by the reply path to show the keyboard; the comment path and the result handler look up
     * their own instance instead.
     */
    private InputMethodManager inputMethodManager;
    /**
     * Current user's code. The comment click handler compares it, ignoring case, with the entry's
     * commentUserCode to decide whether this user may review the log.
     */
    private String mUserCode;
    private String mPassword;
    private String mSessionKey;
    /**
     * Handler on the worker thread of the send in progress. Each send replaces it, and handler and
     * exceptionHandler quit its looper once a result or failure arrives.
     */
    private Handler mHandler;
    /**
     * Worker thread for the send in progress; a new one is created and started for every send.
     */
    private HandlerThread mHandlerThread;

    /**
     * Reads every session and server value from preferences up front, so the runnables can build
     * requests without touching preferences later. Missing keys become empty strings, except
     * UserID, which defaults to "0".
     */
    public LogQueryNoReadAdapter(Context context, List<LogReadInfo> logReadInfos) {
        this.mContext = context;
        this.mLogReadInfos = logReadInfos;
        preferences = context.getSharedPreferences("user",
                Context.MODE_PRIVATE);
        mUserCode = preferences.getString("UserCode", "");
        mAccountCode = preferences.getString("AccountCode", "");
        mPassword = preferences.getString("UserPassword", "");
        mSessionKey = preferences.getString("SessionKey", "");
        mStrIP = preferences.getString("ServerAddressIp", "");
        mServerAddressPort = preferences.getString("ServerAddressPort", "");
        loginUserName = preferences.getString("UserName", "");
        loginUserId = preferences.getString("UserID", "0");
        // The client is fetched here and fetched again inside SaveReadRunnable; ReplyRunnable
        // relies on this instance.
        client = AsyncHttpCilentUtil.getInstance(context);
        inputMethodManager = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public int getCount() {
        // The row count follows the static list, so replacing it through another constructor call
        // changes what this adapter reports.
        return mLogReadInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return mLogReadInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the id, so ids are not stable when entries are inserted or
        // removed.
        return position;
    }

    /**
     * Binds one LogReadInfo to a row and wires two click areas. llAnswer opens the input panel for
     * a free reply. llCommentLabel opens it for the one-time review, and only the assigned
     * reviewer may use it.
     */
    @Override
    @SuppressLint("InflateParams")
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // Inflates a row only when no recycled view is given. The ViewHolder is stored as the
        // view's tag, so later binds reuse the looked-up children instead of searching again.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.logreadresult_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        LogReadInfo logReadInfo = mLogReadInfos.get(position);
        // Captured as final because the click listeners below and the runnables they create need
        // this row's record id after getView returns.
        final String recordId = logReadInfo.getRecordId();//日志ID

        ModeInfo modeInfo = logReadInfo.getModel();//日志内容
        // Only "0" and "1" change the status text colour and the comment icon. Any other value
        // leaves whatever a recycled view last showed. A null status throws here and again in the
        // comment click handler, since equals is called on it.
        String recordStatus = logReadInfo.getRecordStatus(); //0未批阅 1已批阅
        final String commentUserId = logReadInfo.getCommentUserId();
        // getModel() must not return null, because its content is read directly.
        viewHolder.tvLogContent.setText(modeInfo.getContent());

        //日志的批阅状态显示
        if (recordStatus.equals("0")) {
            viewHolder.tvRecordStatus.setText("(未点评)");
            viewHolder.tvRecordStatus.setTextColor(Color.parseColor("#999999"));
            viewHolder.ivComment.setBackgroundResource(R.drawable.icon_dp);
        } else if (recordStatus.equals("1")) {
            viewHolder.tvRecordStatus.setTextColor(Color.parseColor("#FF6526"));
            viewHolder.tvRecordStatus.setText("(已点评)");
            viewHolder.ivComment.setBackgroundResource(R.drawable.icon_pd);
        }

        String checker = logReadInfo.getChecker();//批阅者
        String commentTime = logReadInfo.getCommentTime();
        String remarks = logReadInfo.getRemarks();

        //评论者
        if (!TextUtils.isEmpty(remarks)) {
            // The reviewer block is shown only when remarks is non-empty. It is hidden otherwise,
            // so a recycled row never keeps another entry's comment.
            viewHolder.llComment.setVisibility(View.VISIBLE);
            viewHolder.tvChecker.setText("以下是" + checker + "的评论:");
            viewHolder.tvComment.setText(remarks);
            viewHolder.tvCommentTime.setText(commentTime);
        } else {
            viewHolder.llComment.setVisibility(View.GONE);
        }

        String createTime = logReadInfo.getCreateTime();
        if (!TextUtils.isEmpty(createTime)) {
            // Keeps the first 10 characters of the creation time; a 19-character value is cut to
            // its first 10. A non-empty value shorter than 10 characters throws
            // StringIndexOutOfBoundsException.
            createTime = createTime.substring(0, 10);
        }
        // Only the first row shows the top divider; every other position hides it explicitly, so
        // recycled views stay correct.
        if (position == 0) {
            viewHolder.line.setVisibility(View.VISIBLE);
        } else {
            viewHolder.line.setVisibility(View.GONE);
        }

        String userName = logReadInfo.getUserName();//填写日志的人

        // A new LogReplyAdapter is built on every bind, so a recycled row never shows the previous
        // entry's replies. The same list and adapter are passed to ReplyRunnable so the result
        // handler can append to them and refresh them.
        final List<LogAnswerInfo> replyList = logReadInfo.getLogAnswerList();
        final String commentUserCode = logReadInfo.getCommentUserCode();
        // 设置回复适配器
        final LogReplyAdapter replyAdapter = new LogReplyAdapter(mContext, replyList, position, logReadInfo);
        //显示回复
        viewHolder.lvAnswer.setAdapter(replyAdapter);

        //显示日志地点
        String strLocation = logReadInfo.getRecordLocation();

        //显示日志图片
        List<ImagePath> imagePathList = logReadInfo.getImageList();
        //日志图片
        NineGridViewClickAdapter nineGridViewAdapter = new NineGridViewClickAdapter(mContext, imagePathList);
        //点击放大查看图片
        viewHolder.gvImage.setAdapter(nineGridViewAdapter);

        //显示日志语音
        List<SoundPath> soundPathList = logReadInfo.getSoundList();
        // Images and voice clips likewise get new adapters on each bind, from the entry's own
        // lists.
        SoundListViewAdapter mSoundListViewAdapter = new SoundListViewAdapter(mContext, soundPathList);
        viewHolder.lvSound.setAdapter(mSoundListViewAdapter);
        viewHolder.tvLogDate.setText(createTime);
        viewHolder.tvUserName.setText(userName);

        // The reply path is open to any user, with no check on status or reviewer.
        viewHolder.llAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The input panel and its widgets are static fields of LogActivity, so every row
                // shares one panel. Whichever row was tapped last owns it.
                LogActivity.rlSendMsg.setVisibility(View.VISIBLE);
                LogActivity.etComment.setFocusable(true);
                LogActivity.etComment.setFocusableInTouchMode(true);
                LogActivity.etComment.requestFocus();
                LogActivity.etComment.setHint(" 说点什么吧...");
                // Asks for the keyboard directly and then toggles it with SHOW_FORCED, so it
                // appears even when the focus change alone would not raise it.
                inputMethodManager.showSoftInput(LogActivity.etComment, InputMethodManager.SHOW_FORCED);
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                // Replaces the send button's listener on every tap, which discards any earlier
                // row's listener. The new one captures this row's recordId, position, logReadInfo,
                // replyList and replyAdapter.
                LogActivity.sendBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mReplyContent = LogActivity.etComment.getText().toString();
                        // Text is checked before any thread starts. Empty input and input longer
                        // than 255 UTF-16 chars only show a toast: 255 chars are sent, 256 are
                        // refused.
                        if (TextUtils.isEmpty(mReplyContent)) {
                            ToastUtil.showShortToast(mContext, "回复信息不能为空");
                            return;
                        }
                        if (mReplyContent.length() > 255) {
                            ToastUtil.showShortToast(mContext, "回复信息不能超过255个字符");
                            return;
                        }
                        // Each send gets its own HandlerThread. It is stopped later, when handler
                        // or exceptionHandler quits its looper, and mHandler must be set before
                        // that happens.
                        mHandlerThread = new HandlerThread("replyThread",Thread.NORM_PRIORITY);
                        mHandlerThread.start();
                        mHandler = new Handler(mHandlerThread.getLooper());
                        // Builds the reply locally with the current user's name and id. The same
                        // object is later appended to the row's reply list if the server accepts
                        // it, so the reply appears without reloading.
                        LogAnswerInfo answerInfo = new LogAnswerInfo();
                        answerInfo.setRecordId(recordId);
                        answerInfo.setReplyer("");
                        answerInfo.setReplyerId("");
                        answerInfo.setUserName(loginUserName);
                        answerInfo.setCreateUserId(loginUserId);
                        answerInfo.setAnswerContent(mReplyContent);


                        // The progress dialog is closed only by handler case 2 or by
                        // exceptionHandler, whichever the runnable reaches.
                        ProcessDialogUtils.showProcessDialog(mContext);
                        ReplyRunnable runnable = new ReplyRunnable(answerInfo, position, logReadInfo, replyList, replyAdapter);
                        mHandler.post(runnable);


                    }
                });
            }
        });


        // 监听回复点
        viewHolder.llCommentLabel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Review is allowed only while the status is "0" and commentUserCode matches
                // mUserCode, ignoring case; codes "ABC" and "abc" match. An empty commentUserCode
                // or a different code gives the no-permission toast. Status "1" gives the
                // already-reviewed toast, and any other status does nothing.
                if (recordStatus.equals("0")) { //0 未点评 1 已点评
                    if (TextUtils.isEmpty(commentUserCode)) {
                        ToastUtil.showShortToast(mContext, "该日志没有权限进行评论");
                        return;
                    } else {
                        if (commentUserCode.equalsIgnoreCase(mUserCode)) {
                            LogActivity.rlSendMsg.setVisibility(View.VISIBLE);
                            LogActivity.etComment.setFocusable(true);
                            LogActivity.etComment.setHint("说点什么吧...");
                            LogActivity.etComment.setFocusableInTouchMode(true);
                            LogActivity.etComment.requestFocus();
                            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.showSoftInput(LogActivity.etComment, InputMethodManager.SHOW_FORCED);
                            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

                            // As with replies, the shared send button is rebound to this row. The
                            // listener captures recordId, position, logReadInfo and commentUserId
                            // for SaveReadRunnable.
                            LogActivity.sendBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mReplyContent = LogActivity.etComment.getText().toString();
                                    if (TextUtils.isEmpty(mReplyContent)) {
                                        ToastUtil.showShortToast(mContext, "评论信息不能为空");
                                        return;
                                    }

                                    if (mReplyContent.length() > 255) {
                                        ToastUtil.showShortToast(mContext, "评论信息不能超过255个字符");
                                        return;
                                    }

                                    // The validation is the same as the reply path, with review
                                    // wording. The worker thread and progress dialog start only
                                    // after the text passes.
                                    mHandlerThread = new HandlerThread("sendCommentLogThread",Thread.NORM_PRIORITY);
                                    mHandlerThread.start();
                                    mHandler = new Handler(mHandlerThread.getLooper());
                                    ProcessDialogUtils.showProcessDialog(mContext);
                                    SaveReadRunnable saveReadRunnable = new SaveReadRunnable(recordId, mReplyContent, position, logReadInfo, commentUserId);
                                    mHandler.post(saveReadRunnable);
                                }
                            });
                        } else {
                            ToastUtil.showShortToast(mContext, "该日志没有权限进行评论");
                            return;
                        }
                    }
                } else if (recordStatus.equals("1")) {
                    ToastUtil.showShortToast(mContext, "该日志已评论,不能进行重复评论");
                }
                return;
            }
        });

        // A null or empty location shows the white placeholder drawable and clears the text;
        // otherwise the map icon is shown with the location. Both branches set both views, so a
        // recycled row shows no stale location.
        if (strLocation == null || strLocation.length() == 0) {
            viewHolder.ivLocation.setImageDrawable(
                    mContext.getResources().getDrawable(R.drawable.white));
            viewHolder.tvLogLocation.setText("");
        } else {
            viewHolder.tvLogLocation.setText(strLocation);
            viewHolder.ivLocation.setImageDrawable(
                    mContext.getResources().getDrawable(R.drawable.icon_dt));
        }
        // The same view is returned that was inflated or recycled, with its tag still holding the
        // ViewHolder.
        return convertView;
    }

    /**
     * 文字回复线程
     */
    public class ReplyRunnable implements Runnable {

        /**
         * A reply already built on the main thread, plus what the result handler needs to show it:
         * the row position, the log entry, its reply list and that list's adapter.
         */
        LogAnswerInfo answerInfo;
        int position;
        LogReadInfo log;
        List<LogAnswerInfo> replyList;
        LogReplyAdapter replyAdapter;

        public ReplyRunnable(LogAnswerInfo answerInfo, int position, LogReadInfo log, List<LogAnswerInfo> replyList, LogReplyAdapter replyAdapter) {
            this.answerInfo = answerInfo;
            this.position = position;
            this.log = log;
            this.replyList = replyList;
            this.replyAdapter = replyAdapter;
        }

        /**
         * Runs on the worker thread. It sends the "SaveDailyRecordReplyManager" action with the
         * session fields, the reply text, the record id and the replyer id, which the send
         * listener set to an empty string. It then hands the raw response to handler as what 2.
         */
        @Override
        public void run() {
            try {
                // Replaces the shared mRequestParam. Its order and keys are the server's form
                // contract, so keep them in sync with SaveReadRunnable's session fields.
                mRequestParam = new ArrayList<>();
                // 请求路径
                mRequestParam.add(new BasicNameValuePair("Action",
                        "SaveDailyRecordReplyManager"));
                mRequestParam.add(new BasicNameValuePair("AccountCode",
                        mAccountCode));
                mRequestParam.add(new BasicNameValuePair("UserCode", mUserCode));
                mRequestParam.add(new BasicNameValuePair("UserPassword",
                        mPassword));
                mRequestParam.add(new BasicNameValuePair("SessionKey",
                        mSessionKey));
                mRequestParam.add(new BasicNameValuePair("ReplyContent",
                        answerInfo.getAnswerContent()));
                mRequestParam.add(new BasicNameValuePair("RecordID", answerInfo.getRecordId()));
                mRequestParam.add(new BasicNameValuePair("RepliedUserID",answerInfo.getReplyerId()));

                // 调用AsyncHttpCilent开始上传数据回复信息。
                String result = client.post("http://" + mStrIP + ":" + mServerAddressPort + "/WebService/SMD/DKSMD.aspx", mRequestParam, mContext);
                // A null response is turned into an IOException so that it takes the same catch
                // path as a network error and reports "网络异常".
                if (result == null) {
                    throw new IOException("no reply");
                }
                Bundle bundle = new Bundle();
                // Everything case 2 of handler reads back goes into the bundle: "log",
                // "answerInfo", "replyList", "position", "Result" and "replyAdapter". The keys
                // must match exactly, or the handler gets nulls.
                bundle.putSerializable("log", log);
                bundle.putSerializable("answerInfo", answerInfo);
                bundle.putSerializable("replyList", (Serializable) replyList);
                bundle.putInt("position", position);
                bundle.putString("Result", result);
                // putSerializable accepts the adapter only because LogReplyAdapter's type is
                // Serializable; the list is cast because List itself is not.
                bundle.putSerializable("replyAdapter", replyAdapter);
                Message message = new Message();
                message.what = 2;
                message.setData(bundle);
                handler.sendMessage(message);
            } catch (Exception e) {
                e.printStackTrace();
                Bundle bundle = new Bundle();
                bundle.putString("message", "网络异常");
                Message message = new Message();
                message.what = 0;
                message.setData(bundle);
                exceptionHandler.sendMessage(message);
            }
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the adapter, which
     * is where the UI updates below are meant to run. It dispatches on what: 0 re-opens the review
     * panel, 1 applies a finished review and 2 applies a finished reply.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {

        // Every case ends the current worker thread by clearing its queue and quitting its looper.
        // It then parses the JSON response, where Status 0 means success, -4, -990, -3 and -2 show
        // the re-login dialog with the server's Message, and any other value shows Message as a
        // toast.
        @SuppressLint("HandlerLeak")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Reads "Result", "position", "commentUserId", "recordStatus", "recordId" and
                // "logInfo". If the Status is 0 and recordStatus is "0", it opens the panel and
                // binds the send button to SaveReadRunnable; if recordStatus is "1", it shows
                // "已评论".
                case 0:
                    Bundle b = msg.getData();
                    String result = b.getString("Result");
                    final int position = b.getInt("position");
                    final String commentUserId = b.getString("commentUserId");
                    final String recordStatus = b.getString("recordStatus");
                    final String recordId = b.getString("recordId");
                    LogReadInfo log = (LogReadInfo) b.getSerializable("logInfo");
                    if (mHandler != null) {
                        // Pending posts are dropped before the quit, so nothing else runs on the
                        // finished worker thread.
                        mHandler.removeCallbacksAndMessages(null);
                        mHandler.getLooper().quit();
                    }
                    try {
                        JSONObject json = new JSONObject(result);
                        // optInt returns 0 when "Status" is missing, so a reply without that key
                        // takes the success branch.
                        int Status = json.optInt("Status");
                        String Message = json.optString("Message");
                        if (Status == 0) {
                            if(recordStatus.equals("0")){
                                LogActivity.rlSendMsg.setVisibility(View.VISIBLE);
                                LogActivity.etComment.setFocusable(true);
                                LogActivity.etComment.setHint("说点什么吧...");
                                LogActivity.etComment.setFocusableInTouchMode(true);
                                LogActivity.etComment.requestFocus();
                                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.showSoftInput(LogActivity.etComment, InputMethodManager.SHOW_FORCED);
                                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

                                LogActivity.sendBtn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Unlike the click-time paths, this listener starts the
                                        // worker thread before checking the text. After posting,
                                        // it hides the panel itself and shows no progress dialog.
                                        mHandlerThread = new HandlerThread("saveReadLogThread",Thread.NORM_PRIORITY);
                                        mHandlerThread.start();
                                        mHandler = new Handler(mHandlerThread.getLooper());
                                        mReplyContent = LogActivity.etComment.getText().toString();
                                        if (TextUtils.isEmpty(mReplyContent)) {
                                            ToastUtil.showShortToast(mContext, "评论信息不能为空");
                                            return;
                                        }

                                        if (mReplyContent.length() > 255) {
                                            ToastUtil.showShortToast(mContext, "评论信息不能超过255个字符");
                                            return;
                                        }

                                        SaveReadRunnable saveReadRunnable = new SaveReadRunnable(recordId, mReplyContent, position, log, commentUserId);
                                        mHandler.post(saveReadRunnable);
                                        LogActivity.rlSendMsg.setVisibility(View.GONE);

                                    }
                                });

                            }else if(recordStatus.equals("1")){
                                ToastUtil.showShortToast(mContext,"已评论");
                                return;
                            }
                        } else if (Status == -4
                                || Status == -990
                                || Status == -3
                                || Status == -2) {
                            String title = "异常登录";
                            AlertAnimateUtil.showReLoginDialog(mContext, title,
                                    Message);
                            return;
                        } else {
                            // 提示
                            ToastUtil.showShortToast(mContext, Message);
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // Applies a successful review to the row. The status becomes "1", the checker
                // becomes the login user's name, the comment time is the server's "Result" string,
                // and the remark is stored as both comment info and remarks. Once redrawn, getView
                // shows the row as reviewed with its comment block.
                case 1:
                    Bundle data = msg.getData();
                    String resultStr = data.getString("Result");
                    final String remark = data.getString("remark");
                    LogReadInfo logReadInfo = (LogReadInfo) data.getSerializable("log");
                    // The dialog is closed before parsing, so it also closes when the response is
                    // not valid JSON.
                    ProcessDialogUtils.closeProgressDilog();
                    int itemPosition = data.getInt("position");
                    if (mHandler != null) {
                        mHandler.removeCallbacksAndMessages(null);
                        mHandler.getLooper().quit();
                    }
                    try {
                        JSONObject resultJson = new JSONObject(resultStr);
                        int Status = resultJson.optInt("Status");
                        String message = resultJson.optString("Message");
                        if (Status == 0) {
                            String createDate = resultJson.optString("Result");
                            logReadInfo.setRecordStatus("1");
                            logReadInfo.setCommentInfo(remark);
                            logReadInfo.setChecker(loginUserName);
                            logReadInfo.setCommentTime(createDate);
                            logReadInfo.setRemarks(remark);
                            // Writes the updated entry back by the position captured at send time;
                            // the position is only correct if the list has not changed in between.
                            mLogReadInfos.set(itemPosition, logReadInfo);
                            LogActivity.rlSendMsg.setVisibility(View.GONE);
                            LogActivity.etComment.setText("");
                            LogActivity.etComment.setHint("");
                            // notifyDataSetChanged comes after the panel is hidden and cleared. It
                            // redraws rows from mLogReadInfos and rebuilds each row's nested
                            // adapters.
                            notifyDataSetChanged();
                            InputMethodManager imm = (InputMethodManager) LogActivity.etComment
                                    .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            // The keyboard is hidden only if the input method reports it is active
                            // for some view.
                            if (imm.isActive()) {
                                imm.hideSoftInputFromWindow(
                                        LogActivity.etComment.getApplicationWindowToken(), 0);
                            }
                        } else if (Status == -4
                                || Status == -990
                                || Status == -3
                                || Status == -2) {
                            // On failure the panel stays open with its text cleared, while the
                            // reply failure paths below also hide it.
                            LogActivity.etComment.setText("");
                            LogActivity.etComment.setHint("");
                            String title = "异常登录";
                            AlertAnimateUtil.showReLoginDialog(mContext, title,
                                    message);
                        } else {
                            LogActivity.etComment.setText("");
                            LogActivity.etComment.setHint("");
                            ToastUtil.showShortToast(mContext, message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // Applies a successful reply. The new answerInfo is appended to the row's reply
                // list, or to a new list if none came in the bundle. The nested adapter is
                // refreshed, the list is stored on the entry, the entry is written back at pos,
                // and the outer list is redrawn.
                case 2:
                    Bundle bundle = msg.getData();
                    String strResult = bundle.getString("Result");
                    int pos = bundle.getInt("position");
                    ProcessDialogUtils.closeProgressDilog();
                    if (mHandler != null) {
                        mHandler.removeCallbacksAndMessages(null);
                        mHandler.getLooper().quit();
                    }
                    LogReadInfo readInfo = (LogReadInfo) bundle.getSerializable("log");
                    List<LogAnswerInfo> answerInfos = (List<LogAnswerInfo>) bundle.getSerializable("replyList");
                    // An entry with no replies passes a null list through the bundle, so a new
                    // list is created to hold the first reply.
                    if (answerInfos == null) {
                        answerInfos = new ArrayList<>();
                    }
                    LogAnswerInfo answerInfo = (LogAnswerInfo) bundle.getSerializable("answerInfo");
                    // The adapter may be absent from the bundle, hence the null check before
                    // refreshing it.
                    LogReplyAdapter adapter = (LogReplyAdapter) bundle.getSerializable("replyAdapter");
                    try {
                        JSONObject json = new JSONObject(strResult);
                        int Status = json.optInt("Status");
                        String Message = json.optString("Message");
                        if (Status == 0) {
                            // 成功
                            // 清空并隐藏输入框，隐藏虚拟键盘
                            LogActivity.etComment.setText("");
                            LogActivity.rlSendMsg.setVisibility(View.GONE);
                            LogActivity.etComment.setHint("");

                            InputMethodManager imm = (InputMethodManager) LogActivity.etComment
                                    .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (imm.isActive()) {
                                imm.hideSoftInputFromWindow(
                                        LogActivity.etComment.getApplicationWindowToken(), 0);
                            }
                            // The reply is appended only after Status 0, so a refused reply never
                            // shows in the list.
                            answerInfos.add(answerInfo);
                            // 更新回复
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            readInfo.setLogAnswerList(answerInfos);
                            mLogReadInfos.set(pos,readInfo);
                            notifyDataSetChanged();
                        } else if (Status == -4
                                || Status == -990
                                || Status == -3
                                || Status == -2) {
                            LogActivity.etComment.setText("");
                            LogActivity.etComment.setHint("");
                            LogActivity.rlSendMsg.setVisibility(View.GONE);
                            String title = "异常登录";
                            AlertAnimateUtil.showReLoginDialog(mContext, title,
                                    Message);
                        } else {
                            LogActivity.etComment.setText("");
                            LogActivity.etComment.setHint("");
                            LogActivity.rlSendMsg.setVisibility(View.GONE);
                            ToastUtil.showShortToast(mContext, Message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.showShortToast(mContext, "网络异常");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Also bound to the constructing thread's looper. It handles only what 0, sent by either
     * runnable's catch block.
     */
    @SuppressLint("HandlerLeak")
    Handler exceptionHandler = new Handler() {

        // Closes the progress dialog, stops the worker looper the same way handler does, and shows
        // the message from the bundle. It reads the key "message", not "Result".
        @SuppressLint("HandlerLeak")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    String message = msg.getData().getString("message");
                    ProcessDialogUtils.closeProgressDilog();
                    if (mHandler != null) {
                        mHandler.removeCallbacksAndMessages(null);
                        mHandler.getLooper().quit();
                    }
                    ToastUtil.showShortToast(mContext, message);
                    break;
                default:
                    break;
            }
        }
    };



    /**
     * Holds the row's child views, looked up once per inflated view and kept as its tag. Every id
     * must exist in R.layout.logreadresult_item, or the field stays null and binding that view
     * throws.
     */
    private class ViewHolder {
        private TextView tvLogContent, tvUserName, tvLogDate, tvLogLocation, tvComment,
                tvChecker, tvCommentTime, tvRecordStatus;
        private RelativeLayout llCommentLabel, llAnswer;
        private ListView lvSound;
        private NineGridView gvImage;
        /**
         * A non-scrolling list, so every reply is laid out inside the row instead of scrolling on
         * its own.
         */
        private NoScrollListView lvAnswer;
        private LinearLayout llComment;
        private ImageView ivLocation, ivComment;
        private View line;

        public ViewHolder(View view) {
            tvLogContent = view.findViewById(R.id.tv_article_item_content);
            tvRecordStatus = view.findViewById(R.id.tv_record_status);
            tvUserName = view.findViewById(R.id.tv_user_name);
            tvLogDate = view.findViewById(R.id.tv_logdate);
            tvLogLocation = view.findViewById(R.id.tv_logloc);
            gvImage = view.findViewById(R.id.gv_img);
            lvSound = view.findViewById(R.id.lv_sound);
            ivLocation = view.findViewById(R.id.iv_pos);
            llComment = view.findViewById(R.id.ll_comment_content);
            llAnswer= view.findViewById(R.id.ll_answer);
            line=view.findViewById(R.id.line);
            tvComment = view.findViewById(R.id.tv_comment_result);
            ivComment = view.findViewById(R.id.iv_comment);
            tvChecker = view.findViewById(R.id.tv_checker);
            tvCommentTime = view.findViewById(R.id.tv_comment_time);
            lvAnswer = view.findViewById(R.id.lv_answer);
            // The review click area uses the ll_reply id, while the free reply area uses
            // ll_answer.
            llCommentLabel = view.findViewById(R.id.ll_reply);
        }
    }

    /**
     * Text read from the shared input box when send is tapped. Each send overwrites it before
     * passing it on, and SaveReadRunnable gets it as its remark.
     */
    private String mReplyContent;
    /**
     * Read in the constructor although it is declared here, and sent as AccountCode by both
     * runnables.
     */
    private String mAccountCode;

    /**
     * Set in the constructor and set again at the start of each SaveReadRunnable request;
     * ReplyRunnable uses whatever value is current.
     */
    private AsyncHttpClient client;


    /**
     * 日志批阅，保存信息runnable
     */

    public class SaveReadRunnable implements Runnable {
        /**
         * Holds the inputs of one review: the record id, the review text, the row position, the
         * entry to update on success, and the reviewer id sent as CommentUserID.
         */
        private String recordId;
        private String remark;
        private int position;
        private LogReadInfo log;
        private String commentUserId;

        public SaveReadRunnable(String recordId, String remark, int position,
                                LogReadInfo log, String commentUserId) {
            this.recordId = recordId;
            this.remark = remark;
            this.position = position;
            this.log = log;
            this.commentUserId = commentUserId;
        }

        /**
         * Runs on the worker thread. It sends the "UpdateDailyRecordCheckManager" action with the
         * session fields, RecordID, Remarks and CommentUserID to the same endpoint as replies,
         * then passes the response to handler as what 1.
         */
        @Override
        public void run() {
            try {
                mRequestParam = new ArrayList<>();
                // 请求路径
                mRequestParam.add(new BasicNameValuePair("Action",
                        "UpdateDailyRecordCheckManager"));
                mRequestParam.add(new BasicNameValuePair("AccountCode",
                        mAccountCode));
                mRequestParam.add(new BasicNameValuePair("UserCode", mUserCode));
                mRequestParam.add(new BasicNameValuePair("UserPassword",
                        mPassword));
                mRequestParam.add(new BasicNameValuePair("SessionKey",
                        mSessionKey));
                mRequestParam.add(new BasicNameValuePair("RecordID", recordId));
                mRequestParam.add(new BasicNameValuePair("Remarks", remark));
                mRequestParam.add(new BasicNameValuePair("CommentUserID", commentUserId));

                client = AsyncHttpCilentUtil.getInstance(mContext);

                // 调用AsyncHttpCilent开始上传数据回复信息。
                String url = "http://" + mStrIP + ":"
                        + mServerAddressPort + "/WebService/SMD/DKSMD.aspx";
                String result = client.post(url, mRequestParam, mContext);
                // As in ReplyRunnable, a null response is raised as IOException so that it is
                // reported through exceptionHandler.
                if (result == null) {
                    throw new IOException("no reply");
                }
                Bundle bundle = new Bundle();
                // The keys "Result", "remark", "position" and "log" are exactly what case 1 of
                // handler reads back.
                bundle.putString("Result", result);
                bundle.putString("remark", remark);
                bundle.putInt("position", position);
                bundle.putSerializable("log", log);
                Message message = new Message();
                message.what = 1;
                message.setData(bundle);
                handler.sendMessage(message);
            } catch (Exception e) {
                e.printStackTrace();
                Bundle bundle = new Bundle();
                bundle.putString("message", "网络异常");
                Message message = new Message();
                message.what = 0;
                message.setData(bundle);
                // Failures go to exceptionHandler as what 0, which closes the dialog opened when
                // the review was sent.
                exceptionHandler.sendMessage(message);
            }
        }

    }


}
