/*
 * Binds a list of log records to rows that show content, comment status, any existing comment,
 * images, sounds, replies and location, and lets the user reply to a record or leave its single
 * comment. Both actions reuse the input bar held in static fields of LogActivity, replacing the
 * send button's click listener each time a row's action is tapped. On send, the text is checked, a
 * new HandlerThread is started and a SaveReadRunnable or ReplyRunnable posts form fields to the
 * server. The raw response comes back in a Bundle to handler on the main thread, or a
 * network-error message goes to exceptionHandler. Those handlers stop the worker looper, parse
 * Status, update the shared static record list and refresh the rows.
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

@SuppressLint("HandlerLeak")
public class LogQueryAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Session and server settings read once in the constructor; both runnables send the
	 * credentials with each request and build the URL from mStrIP and mServerAddressPort.
	 */
	private String mUserCode, mAccountCode, mPassword, mSessionKey, mStrIP,
			mServerAddressPort, loginUserName, loginUserId;
	private SharedPreferences preferences;
	private InputMethodManager inputMethodManager;
	private AsyncHttpClient client;
	/**
	 * Static, so every instance sees the same list; the result handlers replace entries in it by
	 * row position after a successful comment or reply.
	 */
	public static List<LogReadInfo> mLogReadInfos;
	/**
	 * Rebuilt from an empty list at the start of each runnable's run, so one request's fields
	 * don't carry into the next.
	 */
	private List<NameValuePair> mRequestParam;
	private SoundListViewAdapter soundListViewAdapter;
	/**
	 * Replaced on each send with a new thread and a Handler on its looper; the result handlers
	 * quit that looper once a response or error arrives, which ends the thread.
	 */
	private HandlerThread mHandlerThread;
	private Handler mHandler;
	/**
	 * Text of the input bar captured when send is pressed; rejected when empty or longer than 255
	 * characters before any request is posted.
	 */
	private String mReplyContent;

	/**
	 * Runs on the thread that created the adapter and dispatches on msg.what: 1 is a comment
	 * result, 2 a reply result, and 0 carries a record's status and opens the input bar for a
	 * comment when the record has none.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@SuppressLint("HandlerLeak")
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				Bundle bundle = msg.getData();
				String result = bundle.getString("Result");
				int position = bundle.getInt("position");
				String userCode = bundle.getString("commentUserId");
				String recordStatus = bundle.getString("recordStatus");
				String recordId = bundle.getString("recordId");
				final LogReadInfo logInfo = (LogReadInfo) bundle
						.getSerializable("logInfo");
				// Stop the worker looper that produced this result; without quit its thread would
				// stay alive waiting for messages.
				if (mHandler != null) {
					mHandler.removeCallbacksAndMessages(null);
					mHandler.getLooper().quit();
				}
				try {
					JSONObject jsonObject = new JSONObject(result);
					int status = jsonObject.optInt("Status");
					String message = jsonObject.optString("Message");
					// Status 0 means success; for an uncommented record the input bar is opened
					// and the send button is rebound to post a SaveReadRunnable.
					if (status == 0) {
						if (recordStatus.equals("0")) {
							LogActivity.rlSendMsg.setVisibility(View.VISIBLE);
							LogActivity.etComment.setFocusable(true);
							LogActivity.etComment.setHint("说点什么吧...");
							LogActivity.etComment.setFocusableInTouchMode(true);
							LogActivity.etComment.requestFocus();
							InputMethodManager inputManager = (InputMethodManager) mContext
									.getSystemService(Context.INPUT_METHOD_SERVICE);
							inputManager.showSoftInput(LogActivity.etComment,
									InputMethodManager.SHOW_FORCED);
							inputManager.toggleSoftInput(
									InputMethodManager.SHOW_FORCED,
									InputMethodManager.HIDE_IMPLICIT_ONLY);
							LogActivity.sendBtn
									.setOnClickListener(new View.OnClickListener() {
										public void onClick(View v) {
											mHandlerThread = new HandlerThread(
													"saveReadLogThread",
													Thread.NORM_PRIORITY);
											mHandlerThread.start();
											mHandler = new Handler(
													mHandlerThread.getLooper());
											mReplyContent = LogActivity.etComment
													.getText().toString();
											if (TextUtils
													.isEmpty(mReplyContent)) {
												ToastUtil.showShortToast(
														mContext, "评论信息不能为空");
												return;
											}
											// Over 255 characters is refused here so the request
											// never reaches the server; exactly 255 characters
											// passes.
											if (mReplyContent.length() > 255) {
												ToastUtil.showShortToast(
														mContext,
														"评论信息不能超过255个字符");
												return;
											}
											// The record's own commentUserId is what gets sent as
											// CommentUserID, not the logged-in user's id.
											SaveReadRunnable saveReadRunnable = new SaveReadRunnable(
													recordId, mReplyContent,
													position, logInfo, userCode);
											mHandler.post(saveReadRunnable);
											LogActivity.rlSendMsg
													.setVisibility(View.GONE);
										}
									});
						} else if (recordStatus.equals("1")) {
							ToastUtil.showShortToast(mContext, "已评论");
						}
					} else {
						// These four negative statuses are treated as an invalid login and open
						// the re-login dialog with the server's message; any other nonzero status
						// only shows the message as a toast.
						if (status == -4 || status == -990 || status == -3
								|| status == -2) {
							AlertAnimateUtil.showReLoginDialog(mContext, "异常登录",
									message);
						} else {
							ToastUtil.showShortToast(mContext, message);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			// On success the local record is marked commented, so after notifyDataSetChanged the
			// row switches to the orange "(已点评)" label and shows the remark without reloading the
			// list.
			case 1:// 点评结果
				Bundle bd = msg.getData();
				String res = bd.getString("Result");
				String remark = bd.getString("remark");
				LogReadInfo log = (LogReadInfo) bd.getSerializable("log");

				// Closed before parsing, so the dialog opened on send goes away even when the
				// response isn't valid JSON.
				ProcessDialogUtils.closeProgressDilog();

				int positon = bd.getInt("position");
				if (mHandler != null) {
					mHandler.removeCallbacksAndMessages(null);
					mHandler.getLooper().quit();
				}
				try {
					JSONObject jsonObject = new JSONObject(res);
					int status = jsonObject.optInt("Status");
					String message = jsonObject.optString("Message");
					if (status == 0) {
						// On success the server's Result field holds the comment time, which
						// getView shows under the remark.
						String commentTime = jsonObject.optString("Result");
						log.setRecordStatus("1");// 已点评
						log.setCommentInfo(remark);
						// The checker becomes the logged-in user's name, since that user just
						// wrote the comment.
						log.setChecker(loginUserName);
						log.setCommentTime(commentTime);
						log.setRemarks(remark);
						// position was captured when the row was bound, so the updated record is
						// written back to the slot that row showed at that time.
						mLogReadInfos.set(positon, log);
						LogActivity.rlSendMsg.setVisibility(View.GONE);
						LogActivity.etComment.setText("");
						LogActivity.etComment.setHint("");
						notifyDataSetChanged();
						InputMethodManager imm = (InputMethodManager) LogActivity.etComment
								.getContext().getSystemService(
										Context.INPUT_METHOD_SERVICE);
						// The keyboard is hidden only when the input method reports itself active.
						if (imm.isActive()) {
							imm.hideSoftInputFromWindow(
									LogActivity.etComment.getApplicationWindowToken(),
									0);
						}
					} else {
						if (status == -4 || status == -990 || status == -3
								|| status == -2) {
							// The input text and hint are cleared on failure too, so the next tap
							// starts with an empty bar.
							LogActivity.etComment.setText("");
							LogActivity.etComment.setHint("");
							AlertAnimateUtil.showReLoginDialog(mContext, "异常登录",
									message);
						} else {
							LogActivity.etComment.setText("");
							LogActivity.etComment.setHint("");
							ToastUtil.showShortToast(mContext, message);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.showShortToast(mContext, "网络异常");
				}
				break;

			// Reply result: the reply list and the row's LogReplyAdapter travel in the Bundle so
			// the new reply is appended to the very list that adapter displays.
			case 2:
				Bundle data = msg.getData();
				String resToString = data.getString("Result");
				int pos = data.getInt("position");
				ProcessDialogUtils.closeProgressDilog();
				if (mHandler != null) {
					mHandler.removeCallbacksAndMessages(null);
					mHandler.getLooper().quit();
				}
				LogReadInfo log1 = (LogReadInfo) data.getSerializable("log");
				List<LogAnswerInfo> replyList = (List<LogAnswerInfo>) data
						.getSerializable("replyList");
				// A record with no replies yet gets a new list here, which is then set on the
				// record so the row reads it on the next bind.
				if (replyList == null) {
					replyList = new ArrayList<LogAnswerInfo>();
				}
				LogAnswerInfo answerInfo = (LogAnswerInfo) data
						.getSerializable("answerInfo");
				LogReplyAdapter logReplyAdapter = (LogReplyAdapter) data
						.getSerializable("replyAdapter");

				try {
					JSONObject jsonObject = new JSONObject(resToString);
					int status = jsonObject.optInt("Status");
					String message = jsonObject.optString("Message");
					if (status == 0) {
						LogActivity.etComment.setText("");
						LogActivity.rlSendMsg.setVisibility(View.GONE);
						LogActivity.etComment.setHint("");
						InputMethodManager imm = (InputMethodManager) LogActivity.etComment
								.getContext().getSystemService(
										Context.INPUT_METHOD_SERVICE);
						if (imm.isActive()) {
							imm.hideSoftInputFromWindow(
									LogActivity.etComment.getApplicationWindowToken(),
									0);
						}
						// Appended only after the server accepts the reply, so a failed send
						// leaves the list unchanged.
						replyList.add(answerInfo);
						if (logReplyAdapter != null) {
							logReplyAdapter.notifyDataSetChanged();
						}

						log1.setLogAnswerList(replyList);
						mLogReadInfos.set(pos, log1);
						notifyDataSetChanged();
					} else {
						if (status == -4 || status == -990 || status == -3
								|| status == -2) {
							LogActivity.etComment.setText("");
							LogActivity.etComment.setHint("");
							LogActivity.rlSendMsg.setVisibility(View.GONE);
							AlertAnimateUtil.showReLoginDialog(mContext, "异常登录",
									message);
						} else {
							LogActivity.etComment.setText("");
							LogActivity.etComment.setHint("");
							LogActivity.rlSendMsg.setVisibility(View.GONE);
							ToastUtil.showShortToast(mContext, message);
						}
					}
				} catch (JSONException e) {
					// A response that isn't JSON is reported as a network error and the input bar
					// is hidden.
					e.printStackTrace();
					LogActivity.rlSendMsg.setVisibility(View.GONE);
					ToastUtil.showShortToast(mContext, "网络异常");
				}
				break;

			default:
				break;
			}
		};
	};
	/**
	 * Receives what=0 from either runnable when the request throws or returns null; it closes the
	 * progress dialog, stops the worker looper and toasts the message from the Bundle.
	 */
	Handler exceptionHandler = new Handler() {
		@SuppressLint("HandlerLeak")
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			case 0:
				Bundle bundle = msg.getData();
				String exMessage = bundle.getString("message");
				ProcessDialogUtils.closeProgressDilog();
				if (mHandler != null) {
					mHandler.removeCallbacksAndMessages(null);
					mHandler.getLooper().quit();
				}
				ToastUtil.showShortToast(mContext, exMessage);
				break;

			default:
				break;
			}

		};

	};

	/**
	 * Keeps the given list in the static field, reads credentials and server address from the
	 * private "user" preferences with empty strings when a key is absent and "0" for UserID, and
	 * gets the HTTP client from AsyncHttpCilentUtil.
	 */
	public LogQueryAdapter(Context context, List<LogReadInfo> logReadInfos) {
		mContext = context;
		mLogReadInfos = logReadInfos;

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

		client = AsyncHttpCilentUtil.getInstance(context);
		inputMethodManager = (InputMethodManager) mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	@Override
	public int getCount() {

		return mLogReadInfos.size();
	}

	@Override
	public Object getItem(int position) {

		return mLogReadInfos.get(position);
	}

	/**
	 * Row position doubles as the id, so ids change whenever the list order changes.
	 */
	@Override
	public long getItemId(int position) {

		return position;
	}

	/**
	 * Reuses convertView through its ViewHolder tag and rebinds text, visibility, adapters and
	 * click listeners, because a recycled row still carries the previous record's state.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		ViewHolder viewHolder;
		if (convertView == null) {
			view = LayoutInflater.from(mContext).inflate(
					R.layout.logreadresult_item, null);
			viewHolder = new ViewHolder(view);
			view.setTag(viewHolder);
		} else {
			view = convertView;
			viewHolder = (ViewHolder) view.getTag();
		}

		final LogReadInfo logInfo = mLogReadInfos.get(position);
		final String recordId = logInfo.getRecordId();
		ModeInfo modeInfo = logInfo.getModel();
		final String recordStatus = logInfo.getRecordStatus();
		final String commentUserId = logInfo.getCommentUserId();

		viewHolder.tvLogContent.setText(modeInfo.getContent());
		// Only "0" and "1" are handled; any other status leaves the label and icon set by whatever
		// record this view showed before.
		if (recordStatus.equals("0")) {
			viewHolder.tvRecordStatus.setText("(未点评)");
			viewHolder.tvRecordStatus.setTextColor(Color.parseColor("#999999"));
			viewHolder.ivComment.setBackgroundResource(R.drawable.icon_dp);
		} else if (recordStatus.equals("1")) {
			viewHolder.tvRecordStatus.setTextColor(Color.parseColor("#FF6526"));
			viewHolder.tvRecordStatus.setText("(已点评)");
			viewHolder.ivComment.setBackgroundResource(R.drawable.icon_pd);
		}
		// The separator line is shown only on the first row.
		if (position == 0) {
			viewHolder.line.setVisibility(View.VISIBLE);
		} else {
			viewHolder.line.setVisibility(View.GONE);
		}
		final String commentUser = logInfo.getChecker();
		String commentTime = logInfo.getCommentTime();
		String remark = logInfo.getRemarks();
		// The comment block appears only when the record has a non-empty remark, as after case 1
		// of handler sets one.
		if (!TextUtils.isEmpty(remark)) {

			viewHolder.llComment.setVisibility(View.VISIBLE);
			viewHolder.tvChecker.setText("以下是" + commentUser + "的评论:");
			viewHolder.tvComment.setText(remark);
			viewHolder.tvCommentTime.setText(commentTime);

		} else {

			viewHolder.llComment.setVisibility(View.GONE);
		}

		String logDate = logInfo.getCreateTime();
		// Keeps the first ten characters, so a "yyyy-MM-dd HH:mm:ss" value becomes "yyyy-MM-dd"; a
		// non-empty value shorter than ten characters throws.
		if (!TextUtils.isEmpty(logDate)) {

			logDate = logDate.substring(0, 10);
		}
		String userName = logInfo.getUserName();
		final List<LogAnswerInfo> replyList = logInfo.getLogAnswerList();
		final String commentUserCode = logInfo.getCommentUserCode();
		// A new reply adapter per bind; it is handed to ReplyRunnable so case 2 of handler can
		// refresh it after the reply is saved.
		final LogReplyAdapter replyAdapter = new LogReplyAdapter(mContext,
				replyList, position, logInfo);
		viewHolder.lvAnswer.setAdapter(replyAdapter);

		final String recordLocation = logInfo.getRecordLocation();
		List<ImagePath> imgList = logInfo.getImageList();
		viewHolder.gvImage.setAdapter(new NineGridViewClickAdapter(mContext, imgList));
		List<SoundPath> soundList = logInfo.getSoundList();
		// soundListViewAdapter is overwritten on each bind, so the field holds only the adapter of
		// the last row bound.
		soundListViewAdapter = new SoundListViewAdapter(mContext, soundList);
		viewHolder.lvSound.setAdapter(soundListViewAdapter);

		viewHolder.tvLogDate.setText(logDate);
		viewHolder.tvUserName.setText(userName);

		// Reply tap: opens the shared input bar and rebinds the send button, so the last row
		// tapped decides which record the next send goes to.
		viewHolder.llAnswer.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				LogActivity.rlSendMsg.setVisibility(View.VISIBLE);
				LogActivity.etComment.setFocusable(true);
				LogActivity.etComment.setFocusableInTouchMode(true);
				LogActivity.etComment.requestFocus();
				LogActivity.etComment.setHint(" 说点什么吧...");
				inputMethodManager.showSoftInput(LogActivity.etComment,
						InputMethodManager.SHOW_FORCED);
				inputMethodManager.toggleSoftInput(
						InputMethodManager.SHOW_FORCED,
						InputMethodManager.HIDE_IMPLICIT_ONLY);
				LogActivity.sendBtn.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						mReplyContent = LogActivity.etComment.getText()
								.toString();
						if (TextUtils.isEmpty(mReplyContent)) {
							ToastUtil.showShortToast(mContext, "回复信息不能为空");
							return;
						}
						if (mReplyContent.length() > 255) {
							ToastUtil.showShortToast(mContext, "回复信息不能超过255个字符");
							return;
						}
						mHandlerThread = new HandlerThread("replyThread",
								Thread.NORM_PRIORITY);
						mHandlerThread.start();
						mHandler = new Handler(mHandlerThread.getLooper());
						// The reply carries the logged-in user as author and an empty replyer id,
						// which ReplyRunnable sends as RepliedUserID.
						LogAnswerInfo logAnswerInfo = new LogAnswerInfo();
						logAnswerInfo.setRecordId(recordId);
						logAnswerInfo.setReplyer("");
						logAnswerInfo.setReplyerId("");
						logAnswerInfo.setUserName(loginUserName);
						logAnswerInfo.setCreateUserId(loginUserId);
						logAnswerInfo.setAnswerContent(mReplyContent);
						// Closed again by case 2 of handler on a response or by exceptionHandler
						// on failure.
						ProcessDialogUtils.showProcessDialog(mContext);
						ReplyRunnable sendRunnable = new ReplyRunnable(
								logAnswerInfo, position, logInfo, replyList,
								replyAdapter);
						mHandler.post(sendRunnable);

					}
				});
			}

		});

		// Comment tap: allowed only for an uncommented record whose commentUserCode equals the
		// logged-in user code ignoring case; an empty code or a different user is refused with a
		// toast, and a commented record refuses a second comment.
		viewHolder.llCommentLabel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (recordStatus.equals("0")) {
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
					InputMethodManager inputManager = (InputMethodManager) mContext
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					inputManager.showSoftInput(LogActivity.etComment,
							InputMethodManager.SHOW_FORCED);
					inputManager.toggleSoftInput(
							InputMethodManager.SHOW_FORCED,
							InputMethodManager.HIDE_IMPLICIT_ONLY);
					LogActivity.sendBtn.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							
							mReplyContent = LogActivity.etComment.getText()
									.toString();
							if (TextUtils.isEmpty(mReplyContent)) {
								ToastUtil.showShortToast(mContext, "评论信息不能为空");
								return;
							}
							if (mReplyContent.length() > 255) {
								ToastUtil.showShortToast(mContext, "评论信息不能超过255个字符");
								return;
							}
								mHandlerThread = new HandlerThread(
										"sendCommentLogThread",
										Thread.NORM_PRIORITY);
								mHandlerThread.start();
								mHandler = new Handler(
										mHandlerThread.getLooper());
							
						
							ProcessDialogUtils.showProcessDialog(mContext);
							// The typed text is sent as Remarks and the record's commentUserId as
							// CommentUserID.
							SaveReadRunnable commentsaveReadRunnable = new SaveReadRunnable(
									recordId, mReplyContent, position, logInfo,
									commentUserId);
							mHandler.post(commentsaveReadRunnable);
							
						}
					});
				} else if (recordStatus.equals("1")) {
					ToastUtil.showShortToast(mContext, "该日志已评论,不能进行重复评论");
					return;
				}
			}
		});

		// A null or empty location shows the plain drawable and blank text, so a recycled row
		// doesn't keep the previous record's location.
		if (recordLocation == null || recordLocation.length() == 0) {
			viewHolder.ivLocation.setImageDrawable(mContext.getResources()
					.getDrawable(R.drawable.white));
			viewHolder.tvLogLocation.setText("");
		} else {
			viewHolder.tvLogLocation.setText(recordLocation);
			viewHolder.ivLocation.setImageDrawable(mContext.getResources()
					.getDrawable(R.drawable.icon_dt));
		}

		return view;
	}

	/**
	 * Caches the row's child views once per inflated layout so rebinding skips findViewById.
	 */
	private class ViewHolder {

		private TextView tvLogContent, tvRecordStatus, tvUserName, tvLogDate,
				tvLogLocation, tvComment, tvChecker, tvCommentTime;
		private NineGridView gvImage;
		private ListView lvSound;
		private ImageView ivComment, ivLocation;
		private NoScrollListView lvAnswer;
		private LinearLayout llComment;
		private RelativeLayout llAnswer, llCommentLabel;
		private View line;

		public ViewHolder(View view) {
			tvLogContent = (TextView) view
					.findViewById(R.id.tv_article_item_content);
			tvRecordStatus = (TextView) view
					.findViewById(R.id.tv_record_status);
			tvUserName = (TextView) view.findViewById(R.id.tv_user_name);
			tvLogDate = (TextView) view.findViewById(R.id.tv_logdate);
			tvLogLocation = (TextView) view.findViewById(R.id.tv_logloc);
			gvImage = (NineGridView) view
					.findViewById(R.id.gv_img);
			lvSound = (ListView) view.findViewById(R.id.lv_sound);
			ivLocation = (ImageView) view.findViewById(R.id.iv_pos);
			llComment = (LinearLayout) view
					.findViewById(R.id.ll_comment_content);
			line = view.findViewById(R.id.line);
			llAnswer = (RelativeLayout) view.findViewById(R.id.ll_answer);
			tvComment = (TextView) view.findViewById(R.id.tv_comment_result);
			ivComment = (ImageView) view.findViewById(R.id.iv_comment);
			tvChecker = (TextView) view.findViewById(R.id.tv_checker);
			tvCommentTime = (TextView) view.findViewById(R.id.tv_comment_time);
			lvAnswer = (NoScrollListView) view.findViewById(R.id.lv_answer);
			// The comment action is the view with id ll_reply, while the reply action is
			// ll_answer.
			llCommentLabel = (RelativeLayout) view.findViewById(R.id.ll_reply);
		}

	}

	/**
	 * Runs on the worker thread: posts the reply with Action SaveDailyRecordReplyManager, then
	 * hands the raw response plus the record, reply, list and adapter to handler as what=2.
	 */
	public class ReplyRunnable implements Runnable {

		LogAnswerInfo answerInfo;
		int position;
		LogReadInfo log;
		List<LogAnswerInfo> replyList;
		LogReplyAdapter replyAdapter;

		public ReplyRunnable(LogAnswerInfo answerInfo, int position,
				LogReadInfo log, List<LogAnswerInfo> replyList,
				LogReplyAdapter replyAdapter) {
			this.answerInfo = answerInfo;
			this.position = position;
			this.log = log;
			this.replyList = replyList;
			this.replyAdapter = replyAdapter;
		}

		public void run() {
			try {
				mRequestParam = new ArrayList<NameValuePair>();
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
				mRequestParam.add(new BasicNameValuePair("RecordID", answerInfo
						.getRecordId()));
				mRequestParam.add(new BasicNameValuePair("RepliedUserID",
						answerInfo.getReplyerId()));

				// Form POST to the DKSMD.aspx endpoint over plain HTTP; a null result is turned
				// into an IOException so it takes the same error path as a thrown failure.
				String result = client.post("http://" + mStrIP + ":"
						+ mServerAddressPort + "/WebService/SMD/DKSMD.aspx",
						mRequestParam, mContext);
				if (result == null) {
					throw new IOException("no reply");
				}
				Bundle b = new Bundle();
				b.putSerializable("log", log);
				b.putSerializable("answerInfo", answerInfo);
				// The list is cast to Serializable for the Bundle; a list type that isn't
				// Serializable would throw here and end up in the catch as a network error.
				b.putSerializable("replyList", (Serializable) replyList);
				b.putInt("position", position);
				b.putString("Result", result);
				b.putSerializable("replyAdapter", replyAdapter);
				Message message = new Message();
				message.what = 2;
				message.setData(b);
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
	 * Runs on the worker thread: saves the comment with Action UpdateDailyRecordCheckManager and
	 * returns the response, remark, position and record to handler as what=1.
	 */
	public class SaveReadRunnable implements Runnable {

		private String recordId, remark, commentUserId;
		private int position;
		private LogReadInfo log;

		public SaveReadRunnable(String recordId, String remark, int position,
				LogReadInfo log, String commentUserId) {
			this.recordId = recordId;
			this.remark = remark;
			this.position = position;
			this.log = log;
			this.commentUserId = commentUserId;
		}

		@Override
		public void run() {
			try {
				mRequestParam = new ArrayList<NameValuePair>();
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
				mRequestParam.add(new BasicNameValuePair("CommentUserID",
						commentUserId));
				client = AsyncHttpCilentUtil.getInstance(mContext);

				String result = client.post("http://" + mStrIP + ":"
						+ mServerAddressPort + "/WebService/SMD/DKSMD.aspx",
						mRequestParam, mContext);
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
				handler.sendMessage(message);
			} catch (Exception e) {
				// Any failure, including the null-result IOException, reaches the user as a "网络异常"
				// toast through exceptionHandler.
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
