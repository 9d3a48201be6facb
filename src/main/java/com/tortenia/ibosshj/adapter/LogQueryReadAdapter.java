/*
 * Binds a list of work-log records to list rows and lets the signed-in user review a record or
 * reply to it. getView fills each row and wires two tap targets that open the input bar held by
 * LogActivity and rebind its send button. Sending starts a HandlerThread whose Handler runs
 * SaveReadRunnable or ReplyRunnable. Those runnables post form parameters, including the
 * credentials read from the "user" preferences, to the server page, then hand the raw JSON back
 * through handler (what 1 or 2) or, on any exception, through exceptionHandler. The callbacks quit
 * the worker looper, update the record in mLogReadInfos and call notifyDataSetChanged so the row
 * is redrawn from the changed record.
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
 * The adapter must be built on a thread with a Looper, normally the UI thread. handler and
 * exceptionHandler are created during construction and bind to that thread's looper, and their
 * callbacks change views directly.
 */
@SuppressLint("HandlerLeak")
public class LogQueryReadAdapter extends BaseAdapter {
    /**
     * Static, so every instance shares one list. Each constructor call replaces it with the list
     * passed in, and the callbacks write updated records back into it by position.
     */
    public static List<LogReadInfo> mLogReadInfos;
    private Context mContext;
    /**
     * Worker thread for the current request; a new one is started on each send.
     */
    private HandlerThread mHandlerThread;
    /**
     * Handler on the worker thread's looper. The callbacks clear its queue and quit its looper
     * once the response or error has arrived, which ends the worker thread. Only the most recent
     * worker can be reached through this field.
     */
    private Handler mHandler;
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // A sender must supply Result, position, commentUserId, recordStatus, recordId
                    // and logInfo. A missing recordStatus fails with a NullPointerException at the
                    // equals check below.
                    Bundle data = msg.getData();
                    String result = data.getString("Result");
                    final int position = data.getInt("position");
                    final String commentUserId = data.getString("commentUserId");
                    String recordStatus = data.getString("recordStatus");
                    final String recordId = data.getString("recordId");

                    final LogReadInfo info = (LogReadInfo) data.getSerializable("logInfo");

                    // The worker has finished its request, so its pending work is dropped and its
                    // looper quit. The null check covers a message that arrives before any send
                    // has created a worker.
                    if (mHandler != null) {
                        mHandler.removeCallbacksAndMessages(null);
                        mHandler.getLooper().quit();
                    }
                    try {
                        JSONObject object = new JSONObject(result);
                        // optInt returns 0 when Status is absent, so a body without that key takes
                        // the success branch.
                        int status = object.optInt("Status");
                        String message = object.optString("Message");
                        if (status == 0) {
                            // "0" means the record is not yet reviewed and "1" means it has been
                            // reviewed, the same codes getView reads.
                            if (recordStatus.equals("0")) {
                                LogActivity.rlSendMsg.setVisibility(View.VISIBLE);
                                LogActivity.etComment.setFocusable(true);
                                LogActivity.etComment.setHint("说点什么吧...");
                                LogActivity.etComment.setFocusableInTouchMode(true);
                                LogActivity.etComment.requestFocus();
                                InputMethodManager mInputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);

                                // Flag 2 is InputMethodManager.SHOW_FORCED. The toggle below
                                // passes SHOW_FORCED as show flags and HIDE_IMPLICIT_ONLY as hide
                                // flags.
                                mInputMethodManager.showSoftInput(LogActivity.etComment, 2);

                                mInputMethodManager.toggleSoftInput(2, 1);

                                // This replaces any listener set earlier, so the shared send
                                // button acts on whichever row last opened the bar.
                                LogActivity.sendBtn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mHandlerThread = new HandlerThread("saveReadLogThread", 5);
                                        mHandlerThread.start();
                                        mHandler = new Handler(mHandlerThread.getLooper());
                                        mReplyContent = LogActivity.etComment.getText().toString();
                                        if (TextUtils.isEmpty(mReplyContent)) {
                                            ToastUtil.showShortToast(mContext, "评论信息不能为空");
                                            return;
                                        }
                                        // length() counts UTF-16 units, so 255 characters are
                                        // accepted and 256 rejected; a character outside the Basic
                                        // Multilingual Plane counts as two.
                                        if (mReplyContent.length() > 255) {
                                            ToastUtil.showShortToast(mContext, "评论信息不能超过255个字符");
                                            return;
                                        }
                                        // Captures the final locals of this message, so the
                                        // request targets the record and position this check was
                                        // made for.
                                        Runnable runnable = new SaveReadRunnable(recordId, mReplyContent, position, info, commentUserId);
                                        mHandler.post(runnable);
                                        // The bar is hidden right after posting, before any
                                        // response; no progress dialog is shown in this flow.
                                        LogActivity.rlSendMsg.setVisibility(View.GONE);
                                    }
                                });


                            } else if (recordStatus.equals("1")) {
                                ToastUtil.showShortToast(mContext, "已评论");
                            }
                        } else if (status == -4 || status == -990 || status == -3 || status == -2) {
                            // Statuses -4, -990, -3 and -2 open the re-login dialog with the
                            // server's Message. Any other nonzero status only shows that Message
                            // as a toast.
                            AlertAnimateUtil.showReLoginDialog(mContext, "异常登录", message);
                        } else {
                            ToastUtil.showShortToast(mContext, message);
                        }
                    } catch (JSONException e) {
                        // A body that is not JSON is only logged; the bar and keyboard stay as
                        // they were.
                        e.printStackTrace();
                    }
                    break;
                //保存查阅结果回调
                case 1:
                    Bundle data1 = msg.getData();
                    String result1 = data1.getString("Result");

                    // remark echoes the submitted text, so the record can be updated locally
                    // without re-reading it from the server.
                    final String remark = data1.getString("remark");
                    final LogReadInfo log = (LogReadInfo) data1.getSerializable("log");
                    // The dialog is closed before parsing so that it goes away on every outcome,
                    // including a JSONException.
                    ProcessDialogUtils.closeProgressDilog();

                    final int position1 = data1.getInt("position");

                    if (mHandler != null) {
                        mHandler.removeCallbacksAndMessages(null);
                        mHandler.getLooper().quit();
                    }

                    try {
                        JSONObject object = new JSONObject(result1);
                        int status1 = object.optInt("Status");
                        String message1 = object.optString("Message");

                        if (status1 == 0) {
                            // On success the Result field carries the review time string, which
                            // getView later shows under the review.
                            String commentTime = object.optString("Result");
                            log.setRecordStatus("1");
                            log.setCommentInfo(remark);
                            // The reviewer is set to the signed-in user's name from preferences,
                            // which getView puts into the review header.
                            log.setChecker(loginUserName);
                            log.setCommentTime(commentTime);
                            log.setRemarks(remark);
                            // position1 is the row index captured when send was pressed. After the
                            // write-back, notifyDataSetChanged rebinds the row, which then shows
                            // the review block and the reviewed icon because remarks is non-empty
                            // and recordStatus is "1".
                            mLogReadInfos.set(position1, log);
                            LogActivity.rlSendMsg.setVisibility(View.GONE);
                            LogActivity.etComment.setText("");
                            LogActivity.etComment.setHint("");
                            notifyDataSetChanged();

                            InputMethodManager imm = (InputMethodManager) LogActivity.etComment
                                    .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            // The keyboard is hidden through the input box's window token only
                            // when the input method reports itself active.
                            if (imm.isActive()) {
                                imm.hideSoftInputFromWindow(
                                        LogActivity.etComment.getApplicationWindowToken(), 0);
                                // 隐藏输入法键盘
                            }

                        } else if (status1 == -4 || status1 == -990 || status1 == -3 || status1 == -2) {
                            // On failure the text and hint are cleared but the bar stays visible,
                            // unlike the reply failure path, which also hides it.
                            LogActivity.etComment.setText("");
                            LogActivity.etComment.setHint("");
                            AlertAnimateUtil.showReLoginDialog(mContext, "异常登录", message1);
                        } else {
                            LogActivity.etComment.setText("");
                            LogActivity.etComment.setHint("");
                            ToastUtil.showShortToast(mContext, message1);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // Reply callback. The bundle carries the record, its reply list, the new answer
                // and the row's reply adapter as packed by ReplyRunnable.
                case 2:
                    Bundle data2 = msg.getData();
                    String result2 = data2.getString("Result");
                    int position2 = data2.getInt("position");
                    ProcessDialogUtils.closeProgressDilog();

                    if (mHandler != null) {
                        mHandler.removeCallbacksAndMessages(null);
                        mHandler.getLooper().quit();
                    }

                    LogReadInfo log1 = (LogReadInfo) data2.getSerializable("log");
                    List<LogAnswerInfo> replyList = (List<LogAnswerInfo>) data2.getSerializable("replyList");
                    // A record without replies may hand over a null list. A fresh list is used so
                    // the new answer can still be appended and stored on the record.
                    if (replyList == null) {
                        replyList = new ArrayList<>();
                    }
                    LogAnswerInfo answerInfo = (LogAnswerInfo) data2.getSerializable("answerInfo");

                    LogReplyAdapter replyAdapter = (LogReplyAdapter) data2.getSerializable("replyAdapter");

                    try {
                        JSONObject object = new JSONObject(result2);
                        int status2 = object.optInt("Status");
                        String message2 = object.optString("Message");

                        if (status2 == 0) {
                            LogActivity.etComment.setText("");
                            LogActivity.rlSendMsg.setVisibility(View.GONE);
                            LogActivity.etComment.setHint("");
                            InputMethodManager imm = (InputMethodManager) LogActivity.etComment
                                    .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (imm.isActive()) {
                                imm.hideSoftInputFromWindow(
                                        LogActivity.etComment.getApplicationWindowToken(), 0);
                            }
                            // The appended entry holds only what getView filled in: record id,
                            // user name, user id and content. No time or id from the server
                            // response is added.
                            replyList.add(answerInfo);
                            if (replyAdapter != null) {
                                replyAdapter.notifyDataSetChanged();
                            }
                            log1.setLogAnswerList(replyList);
                            // Storing the record back and notifying rebinds the row, which builds
                            // a new LogReplyAdapter from the record's list and so lists the new
                            // answer.
                            mLogReadInfos.set(position2, log1);
                            notifyDataSetChanged();

                        } else if (status2 == -4 || status2 == -990 || status2 == -3 || status2 == -2) {
                            LogActivity.etComment.setText("");
                            LogActivity.etComment.setHint("");
                            LogActivity.rlSendMsg.setVisibility(View.GONE);
                            AlertAnimateUtil.showReLoginDialog(mContext, "异常登录", message2);
                        } else {
                            LogActivity.etComment.setText("");
                            LogActivity.etComment.setHint("");
                            LogActivity.rlSendMsg.setVisibility(View.GONE);
                            ToastUtil.showShortToast(mContext, message2);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
            }
        }
    };

    /**
     * Receives what 0 from either runnable after any exception, including a null body turned into
     * an IOException. It closes the progress dialog, ends the worker looper and toasts the
     * message, leaving the input bar and text as they were.
     */
    Handler exceptionHandler = new Handler() {
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {
            // Only what 0 is acted on; other codes are ignored.
            if (msg.what == 0) {
                Bundle data = msg.getData();
                String message = data.getString("message");
                ProcessDialogUtils.closeProgressDilog();
                if (mHandler != null) {
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.getLooper().quit();
                }
                ToastUtil.showShortToast(mContext, message);
            }
        }
    };
    /**
     * Port, display name and user id are read once in the constructor. The runnables put the port
     * into the request URL, and the reply path writes the name and id into new answers.
     */
    private String mServerAddressPort;
    private String loginUserName;
    private String loginUserId;

    /**
     * Reads every credential and server setting from the private "user" preferences once, so later
     * changes to those preferences reach the adapter only through a new instance. Missing keys
     * become empty strings, except UserID, which falls back to "0".
     */
    public LogQueryReadAdapter(Context mContext, List<LogReadInfo> logReadInfos) {
        this.mContext = mContext;
        mLogReadInfos = logReadInfos;
        preferences = mContext.getSharedPreferences("user", Context.MODE_PRIVATE);
        mUserCode = preferences.getString("UserCode", "");
        mAccountCode = preferences.getString("AccountCode", "");
        mPassword = preferences.getString("UserPassword", "");
        mSessionKey = preferences.getString("SessionKey", "");
        mStrIP = preferences.getString("ServerAddressIp", "");
        mServerAddressPort = preferences.getString("ServerAddressPort", "");
        loginUserName = preferences.getString("UserName", "");
        loginUserId = preferences.getString("UserID", "0");
        // ReplyRunnable posts with this instance, while SaveReadRunnable fetches the client again
        // before each post.
        client = AsyncHttpCilentUtil.getInstance(mContext);
        inputMethodManager = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public int getCount() {
        // Reads the shared static list, so the count reflects whichever list the latest
        // constructor stored.
        return mLogReadInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return mLogReadInfos.get(position);
    }

    /**
     * Ids are row positions, so they do not stay with a record across inserts or removals.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses a recycled row through its ViewHolder, then fills every field from the record at
     * position and rewires both tap handlers, replacing any listeners left from a record shown
     * earlier. Child adapters for replies, images and sounds are created fresh on every call.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent, so the layout parameters on the item layout's root are
            // not taken from the list.
            view = LayoutInflater.from(mContext).inflate(R.layout.logreadresult_item, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        // The record and the values read below are captured as finals, so the listeners act on
        // this record even if the row is later reused.
        final LogReadInfo log = mLogReadInfos.get(position);

        final String recordId = log.getRecordId();

        ModeInfo model = log.getModel();

        final String recordStatus = log.getRecordStatus();
        final String commentUserId = log.getCommentUserId();

        holder.tvLogContent.setText(model.getContent());
        // recordStatus must not be null. "0" shows the grey unreviewed label with icon_dp, and "1"
        // shows the orange reviewed label with icon_pd.
        if (recordStatus.equals("0")) {
            holder.tvRecordStatus.setText("(未点评)");
            holder.tvRecordStatus.setTextColor(Color.parseColor("#999999"));
            holder.ivComment.setBackgroundResource(R.drawable.icon_dp);
        } else if (recordStatus.equals("1")) {
            holder.tvRecordStatus.setTextColor(Color.parseColor("#FF6526"));
            holder.tvRecordStatus.setText("(已点评)");
            holder.ivComment.setBackgroundResource(R.drawable.icon_pd);
        }

        // Only the first row shows the divider line. Every other row hides it explicitly, which is
        // needed because a recycled view may come from row 0.
        if (position == 0) {
            holder.line.setVisibility(View.VISIBLE);

        } else {
            holder.line.setVisibility(View.GONE);
        }

        String checker = log.getChecker();
        String commentTime = log.getCommentTime();
        String remarks = log.getRemarks();

        // The review block appears only when remarks has text. A checker named X gives the header
        // 以下是X的评论: followed by the remarks and the comment time; a null checker prints the word
        // null.
        if (!TextUtils.isEmpty(remarks)) {
            holder.llComment.setVisibility(View.VISIBLE);
            holder.tvChecker.setText("以下是" + checker + "的评论:");
            holder.tvComment.setText(remarks);
            holder.tvCommentTime.setText(commentTime);
        } else {
            holder.llComment.setVisibility(View.GONE);
        }

        String createTime = log.getCreateTime();
        // Keeps the first ten characters, the date part of a date-time string. A non-empty value
        // shorter than ten characters throws StringIndexOutOfBoundsException, while a null or
        // empty value is left unchanged.
        if (!TextUtils.isEmpty(createTime))
            createTime = createTime.substring(0, 10);

        String userName = log.getUserName();
        final List<LogAnswerInfo> replyList = log.getLogAnswerList();
        final String commentUserCode = log.getCommentUserCode();

        // Each row gets its own reply adapter built with its position and record. ReplyRunnable
        // later carries this adapter back so the callback can notify it.
        final LogReplyAdapter replyAdapter = new LogReplyAdapter(mContext, replyList, position, log);
        holder.lvAnswer.setAdapter(replyAdapter);

        String location = log.getRecordLocation();
        List<ImagePath> imageList = log.getImageList();
        // New image and sound adapters are made on each bind and fed straight from the record's
        // lists.
        NineGridViewClickAdapter adapter = new NineGridViewClickAdapter(mContext, imageList);
        holder.gvImage.setAdapter(adapter);
        List<SoundPath> soundList = log.getSoundList();
        SoundListViewAdapter soundListViewAdapter = new SoundListViewAdapter(mContext, soundList);
        holder.lvSound.setAdapter(soundListViewAdapter);

        holder.tvLogDate.setText(createTime);
        holder.tvUserName.setText(userName);

        // 添加回复信息事件
        holder.llAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replying needs no permission or status check, unlike the review tap below.
                LogActivity.rlSendMsg.setVisibility(View.VISIBLE);
                LogActivity.etComment.setFocusable(true);
                LogActivity.etComment.setFocusableInTouchMode(true);
                LogActivity.etComment.requestFocus();
                LogActivity.etComment.setHint(" 说点什么吧...");
                inputMethodManager.showSoftInput(LogActivity.etComment, 2);
                inputMethodManager.toggleSoftInput(2, 1);

                // Rebinds the shared send button to post a reply for this record.
                LogActivity.sendBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mReplyContent = LogActivity.etComment.getText().toString();
                        if (TextUtils.isEmpty(mReplyContent)) {
                            ToastUtil.showShortToast(mContext, "回复信息不能为空");
                            return;
                        }
                        if (mReplyContent.length() > 255) {
                            ToastUtil.showShortToast(mContext, "回复信息不能超过255个字符");
                            return;
                        }
                        // In this flow the worker is started only after the text passes both
                        // checks.
                        mHandlerThread = new HandlerThread("replyThread", 5);
                        mHandlerThread.start();
                        mHandler = new Handler(mHandlerThread.getLooper());

                        // Replyer and ReplyerId are left empty, so the request's RepliedUserID is
                        // empty and the reply is addressed to the record rather than to an earlier
                        // reply. The author name and id come from preferences.
                        LogAnswerInfo answerInfo = new LogAnswerInfo();
                        answerInfo.setRecordId(recordId);
                        answerInfo.setReplyer("");
                        answerInfo.setReplyerId("");
                        answerInfo.setUserName(loginUserName);
                        answerInfo.setCreateUserId(loginUserId);
                        answerInfo.setAnswerContent(mReplyContent);

                        // The dialog stays up until handler case 2 or exceptionHandler closes it.
                        ProcessDialogUtils.showProcessDialog(mContext);
                        Runnable runnable = new ReplyRunnable(answerInfo, position, log, replyList, replyAdapter);
                        mHandler.post(runnable);

                    }
                });
            }
        });

        //点评
        holder.llCommentLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses recordStatus as captured at bind time. A successful review rebinds the row,
                // so a later tap sees "1" and gets the already-reviewed toast instead.
                if (recordStatus.equals("0")) {
                    // Only the user whose login code matches commentUserCode, ignoring case, may
                    // review; an empty code means nobody can. For example, commentUserCode "ab12"
                    // and login code "AB12" pass.
                    if (TextUtils.isEmpty(commentUserCode)) {
                        ToastUtil.showShortToast(mContext, "该日志没有权限进行评论");
                        return;
                    }
                    if (!commentUserCode.equalsIgnoreCase(mUserCode)) {
                        ToastUtil.showShortToast(mContext, "该日志没有权限进行评论");
                        return;
                    }
                    LogActivity.rlSendMsg.setVisibility(View.VISIBLE);
                    LogActivity.etComment.setFocusable(true);
                    LogActivity.etComment.setHint("说点什么吧...");
                    LogActivity.etComment.setFocusableInTouchMode(true);
                    LogActivity.etComment.requestFocus();
                    InputMethodManager mInputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);

                    mInputMethodManager.showSoftInput(LogActivity.etComment, 2);

                    mInputMethodManager.toggleSoftInput(2, 1);

                    LogActivity.sendBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mHandlerThread = new HandlerThread("sendCommentLogThread", 5);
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
                            // This flow shows the progress dialog that handler case 1 or
                            // exceptionHandler closes.
                            ProcessDialogUtils.showProcessDialog(mContext);
                            Runnable runnable = new SaveReadRunnable(recordId, mReplyContent, position, log, commentUserId);
                            mHandler.post(runnable);
                        }
                    });

                } else if (recordStatus.equals("1")) {
                    ToastUtil.showShortToast(mContext, "该日志已评论,不能进行重复评论");
                }

            }
        });

        // A null or empty location shows the white drawable in place of icon_dt and clears the
        // text, so a reused row does not keep another record's location.
        if (location == null || location.length() == 0) {
            holder.ivLocation.setImageDrawable(mContext.getResources().getDrawable(R.drawable.white));
            holder.tvLogLocation.setText("");
        } else {
            holder.tvLogLocation.setText(location);
            holder.ivLocation.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_dt));
        }
        return view;
    }

    private InputMethodManager inputMethodManager;
    /**
     * Rebuilt at the start of each run by whichever runnable the worker is executing.
     */
    private List<NameValuePair> mRequestParam;
    private String mAccountCode;
    private String mUserCode;
    private String mPassword;
    private String mSessionKey;
    private String mStrIP;
    private AsyncHttpClient client;
    /**
     * The last text read from the input box when send was pressed.
     */
    private String mReplyContent;

    private SharedPreferences preferences;

    /**
     * Caches the row's child views, looked up once when the row is inflated, so reused rows skip
     * findViewById. llCommentLabel is bound to R.id.ll_reply and drives the review action, while
     * llAnswer drives replies.
     */
    private class ViewHolder {
        private TextView tvLogContent;
        private TextView tvRecordStatus;
        private TextView tvUserName;
        private TextView tvLogDate;
        private TextView tvLogLocation;
        private NineGridView gvImage;
        private ListView lvSound;
        private ImageView ivLocation;
        private LinearLayout llComment;
        private RelativeLayout llAnswer;
        private TextView tvComment;
        private ImageView ivComment;
        private TextView tvChecker;
        private TextView tvCommentTime;
        private NoScrollListView lvAnswer;
        private RelativeLayout llCommentLabel;
        private View line;

        public ViewHolder(View view) {
            tvLogContent = (TextView) view.findViewById(R.id.tv_article_item_content);
            tvRecordStatus = (TextView) view.findViewById(R.id.tv_record_status);
            tvUserName = (TextView) view.findViewById(R.id.tv_user_name);
            tvLogDate = (TextView) view.findViewById(R.id.tv_logdate);
            tvLogLocation = (TextView) view.findViewById(R.id.tv_logloc);
            gvImage = (NineGridView) view.findViewById(R.id.gv_img);
            lvSound = (ListView) view.findViewById(R.id.lv_sound);
            ivLocation = (ImageView) view.findViewById(R.id.iv_pos);
            llComment = (LinearLayout) view.findViewById(R.id.ll_comment_content);
            llAnswer = (RelativeLayout) view.findViewById(R.id.ll_answer);
            tvComment = (TextView) view.findViewById(R.id.tv_comment_result);
            ivComment = (ImageView) view.findViewById(R.id.iv_comment);
            tvChecker = (TextView) view.findViewById(R.id.tv_checker);
            tvCommentTime = (TextView) view.findViewById(R.id.tv_comment_time);
            lvAnswer = (NoScrollListView) view.findViewById(R.id.lv_answer);
            llCommentLabel = (RelativeLayout) view.findViewById(R.id.ll_reply);
            line = (View) view.findViewById(R.id.line);
        }
    }

    /**
     * Saves a review for one record on the worker thread and reports back with what 1. The row
     * position and record travel in the Bundle so the callback can update them.
     */
    public class SaveReadRunnable implements Runnable {
        private String recordId;
        private String remark;

        private int position;
        private LogReadInfo log;
        private String commentUserId;

        public SaveReadRunnable(String recordId, String remark, int position, LogReadInfo log, String commentUserId) {
            super();
            this.recordId = recordId;
            this.remark = remark;
            this.position = position;
            this.log = log;
            this.commentUserId = commentUserId;
        }

        @Override
        public void run() {
            try {
                // The form holds the action name, the four credential values, the record id, the
                // review text and CommentUserID taken from the record.
                mRequestParam = new ArrayList<NameValuePair>();
                mRequestParam.add(new BasicNameValuePair("Action", "UpdateDailyRecordCheckManager"));
                mRequestParam.add(new BasicNameValuePair("AccountCode", mAccountCode));
                mRequestParam.add(new BasicNameValuePair("UserCode", mUserCode));
                mRequestParam.add(new BasicNameValuePair("UserPassword", mPassword));
                mRequestParam.add(new BasicNameValuePair("SessionKey", mSessionKey));
                mRequestParam.add(new BasicNameValuePair("RecordID", recordId));
                mRequestParam.add(new BasicNameValuePair("Remarks", remark));
                mRequestParam.add(new BasicNameValuePair("CommentUserID", commentUserId));

                client = AsyncHttpCilentUtil.getInstance(mContext);
                String url = "http://" + mStrIP + ":"
                        + mServerAddressPort + "/WebService/SMD/DKSMD.aspx";
                // client.post returns the body as a string on this worker thread. A null result is
                // turned into an IOException so it takes the same path as a network failure.
                String result = client.post(url, mRequestParam, mContext);
                if (result == null) {
                    throw new IOException("no reply");
                }

                Bundle bundle = new Bundle();
                bundle.putString("Result", result);
                bundle.putString("remark", remark);
                bundle.putInt("position", position);
                bundle.putSerializable("log", log);

                Message message = new Message();
                message.what = 1;
                message.setData(bundle);
                // handler belongs to the constructing thread, so the parsing and view updates for
                // case 1 run there rather than on the worker.
                handler.sendMessage(message);

            } catch (Exception e) {
                // Any exception, including a null body, is reported to the user only as the fixed
                // network-error text through exceptionHandler.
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
     * Saves one reply on the worker thread and reports back with what 2. It carries the record,
     * reply list, new answer and row adapter so the callback can show the reply without reloading
     * the list.
     */
    public class ReplyRunnable implements Runnable {
        LogAnswerInfo answerInfo;

        int position;
        LogReadInfo log;
        List<LogAnswerInfo> replyList;
        LogReplyAdapter replyAdapter;

        public ReplyRunnable(LogAnswerInfo answerInfo, int position, LogReadInfo log, List<LogAnswerInfo> replyList, LogReplyAdapter replyAdapter) {
            super();
            this.answerInfo = answerInfo;
            this.position = position;
            this.log = log;
            this.replyList = replyList;
            this.replyAdapter = replyAdapter;
        }

        @Override
        public void run() {
            try {
                // Action SaveDailyRecordReplyManager, with the credentials, reply text, record id
                // and the answer's replyer id sent as RepliedUserID.
                mRequestParam = new ArrayList<NameValuePair>();
                mRequestParam.add(new BasicNameValuePair("Action", "SaveDailyRecordReplyManager"));
                mRequestParam.add(new BasicNameValuePair("AccountCode", mAccountCode));
                mRequestParam.add(new BasicNameValuePair("UserCode", mUserCode));
                mRequestParam.add(new BasicNameValuePair("UserPassword", mPassword));
                mRequestParam.add(new BasicNameValuePair("SessionKey", mSessionKey));
                mRequestParam.add(new BasicNameValuePair("ReplyContent", answerInfo.getAnswerContent()));
                mRequestParam.add(new BasicNameValuePair("RecordID", answerInfo.getRecordId()));
                mRequestParam.add(new BasicNameValuePair("RepliedUserID", answerInfo.getReplyerId()));

                String url = "http://" + mStrIP + ":"
                        + mServerAddressPort + "/WebService/SMD/DKSMD.aspx";
                // Posts with the client obtained in the constructor.
                String result = client.post(url, mRequestParam, mContext);
                if (result == null) {
                    throw new IOException("no reply");
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("log", log);
                bundle.putSerializable("answerInfo", answerInfo);
                // putSerializable takes a Serializable, hence the cast. A list whose runtime type
                // does not implement it throws ClassCastException, which the catch below reports
                // as a network error.
                bundle.putSerializable("replyList", (Serializable) replyList);
                bundle.putInt("position", position);
                bundle.putString("Result", result);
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

}
