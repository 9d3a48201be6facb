/*
 * Lists the replies to one log record, each as author name, an optional "@replier" tag and the
 * reply text. Tapping a reply opens LogActivity's static comment bar with an "@name" hint, forces
 * the soft keyboard and rebinds the send button. A send with non-empty text builds a new
 * LogAnswerInfo, starts a fresh HandlerThread and posts a ReplyRunnable to it. The runnable POSTs
 * the reply using credentials read from the "user" SharedPreferences at construction, then hands
 * the outcome to handler or exceptionHandler. Both handlers are created with no looper argument,
 * so they run on the thread that built the adapter; they stop the worker looper, update the
 * comment bar and, when Status is 0, append the reply and refresh the list.
 */
package com.tortenia.ibosshj.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.activity.log.LogActivity;
import com.tortenia.ibosshj.activity.log.LogFragment;
import com.tortenia.ibosshj.model.LogAnswerInfo;
import com.tortenia.ibosshj.model.LogReadInfo;
import com.tortenia.ibosshj.net.AsyncHttpCilentUtil;
import com.tortenia.ibosshj.net.AsyncHttpClient;
import com.tortenia.ibosshj.utils.AlertAnimateUtil;
import com.tortenia.ibosshj.utils.ProcessDialogUtils;
import com.tortenia.ibosshj.utils.ToastUtil;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class LogReplyAdapter extends BaseAdapter implements Serializable {

	private static final long serialVersionUID = 1L;
	private List<LogAnswerInfo> replylist;
	private LayoutInflater inflater;
	private Context mContext;
	private SharedPreferences preferences;
	/**
	 * Logged-in user code sent with each request; getView declares a local of the same name that
	 * holds a reply's author name.
	 */
	public String userCode;
	private String accountCode;
	private String password;
	private String sessionKey;
	private String strIP;
	private List<NameValuePair> requestParam;
	private AsyncHttpClient client;
	private String serverAddressPort;
	private LogReadInfo readInfo;
	private int position;
	private String commentInfo;
	private Handler mHandler;
	/**
	 * A new thread is started for every send, and mHandler always points to the latest one.
	 */
	private HandlerThread handlerThread;
	private String loginUserName;

	public LogReplyAdapter(Context context, List<LogAnswerInfo> replylist, int position, LogReadInfo info) {
		mContext = context;
		this.replylist = replylist;
		inflater = LayoutInflater.from(mContext);
		// Credentials and server address are read once here, so later changes to the preferences
		// are not seen by this adapter.
		preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
		userCode = preferences.getString("UserCode", "");
		accountCode = preferences.getString("AccountCode", "");
		password = preferences.getString("UserPassword", "");
		sessionKey = preferences.getString("SessionKey", "");
		strIP = preferences.getString("ServerAddressIp", "");
		serverAddressPort = preferences.getString("ServerAddressPort", "");
		loginUserName = preferences.getString("UserName", "");
		this.position = position;
		readInfo = info;
	}

	public int getCount() {
		// A null or empty list gives 0, which also keeps getView from being called while replylist
		// is null.
		return replylist == null || replylist.size() == 0 ? 0 : replylist.size();
	}

	public Object getItem(int position) {
		return replylist == null || replylist.size() == 0 ? null : replylist
				.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView,
			ViewGroup viewgroup) {
		ViewHolder vh;
		if (convertView == null) {
			vh = new LogReplyAdapter.ViewHolder();
			convertView = inflater.inflate(R.layout.log_reply_item, null);
			// Set only when the view is first inflated, so it keeps the position the view was
			// created for even after reuse.
			vh.position = position;
			vh.item = convertView;
			vh.userNameView = (TextView) convertView.findViewById(R.id.userId);
			vh.atUserNameView = (TextView) convertView.findViewById(R.id.atUserId);
			vh.logReplyContentView = (TextView) convertView
					.findViewById(R.id.replyContent);
			convertView.setTag(vh);
		} else {
			vh = (LogReplyAdapter.ViewHolder) convertView.getTag();
		}
		final LogAnswerInfo info = replylist.get(position);
		final String recordId = info.getRecordId();
		final String replierId = info.getCreateUserId();
		final String replyerName = info.getReplyer();
		// Local that hides the userCode field and holds the reply author's display name.
		String userCode = info.getUserName();
		String replyContent = info.getAnswerContent();
		vh.userNameView.setText(userCode + ":");
		vh.item.setBackgroundResource(R.drawable.bg_list_item);
		vh.item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogActivity.rlSendMsg.setVisibility(View.VISIBLE);
				// The name is read when the row is tapped and becomes both the "@" hint and the
				// replier of the new reply.
				final String atUserName = replylist.get(position).getUserName();
				LogActivity.etComment.setFocusable(true); 
				LogActivity.etComment.setFocusableInTouchMode(true); 
				LogActivity.etComment.requestFocus();
				LogActivity.etComment.setHint("@" + atUserName);
				InputMethodManager inputMethodManager = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);  
				// SHOW_FORCED opens the keyboard even though focus was given in code rather than
				// by a touch.
				inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,InputMethodManager.HIDE_IMPLICIT_ONLY); 
				
				// Each tap replaces the send button's listener, so a send always targets the
				// record and replier of the last tapped reply.
				LogActivity.sendBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						commentInfo = LogActivity.etComment.getText().toString();
						// Empty text only shows a toast and sends no request.
						if (TextUtils.isEmpty(commentInfo)) {
							ToastUtil.showShortToast(mContext, "\u56de\u590d\u4fe1\u606f\u4e0d\u80fd\u4e3a\u7a7a");
							return;
						} else {
							LogAnswerInfo info = new LogAnswerInfo();
							info.setRecordId(recordId);
							info.setReplyer(atUserName);
							info.setReplyerId(replierId);
							info.setUserName(loginUserName);
							// The current user is the author of the new reply; "0" is used when no
							// UserID is stored.
							info.setCreateUserId(preferences.getString("UserID", "0"));
							info.setAnswerContent(commentInfo);
							handlerThread = new HandlerThread("replyThread", Thread.NORM_PRIORITY);
							handlerThread.start();
							// The Handler is tied to the new thread's looper, so the runnable
							// posted next runs off the UI thread.
							mHandler = new Handler(handlerThread.getLooper());
							ReplyRunnable rr = new ReplyRunnable(info, recordId, replierId, commentInfo);
							mHandler.post(rr);
						}
					}
				});
			}
		});
		if (!TextUtils.isEmpty(replyerName)) {
			vh.atUserNameView.setVisibility(View.VISIBLE);
			vh.atUserNameView.setText("@" + replyerName);
		} else {
			vh.atUserNameView.setVisibility(View.GONE);
		}
		vh.logReplyContentView.setText(replyContent);
		return convertView;
	}
	
	/**
	 * 回复信息接口数据请求线程
	 */
	public class ReplyRunnable implements Runnable {
		LogAnswerInfo answerInfo;
		String recordId;
		String repliedUserId;
		String replyContent;
		int position;

		public ReplyRunnable(LogAnswerInfo info, String recordId, String repliedUserId, String replyContent) {
			this.recordId = recordId;
			this.repliedUserId = repliedUserId;
			this.replyContent = replyContent;
			answerInfo = info;
		}

		@Override
		public void run() {
			// Built fresh on every run; the server reads the action name, the credentials, the
			// reply text, the record id and the replied user's id.
			requestParam = new ArrayList<NameValuePair>();
			requestParam.add(new BasicNameValuePair("Action", "SaveDailyRecordReplyManager"));
			requestParam.add(new BasicNameValuePair("AccountCode", accountCode));
			requestParam.add(new BasicNameValuePair("UserCode", userCode));
			requestParam.add(new BasicNameValuePair("UserPassword", password));
			requestParam.add(new BasicNameValuePair("SessionKey", sessionKey));
			requestParam.add(new BasicNameValuePair("ReplyContent", replyContent));
			requestParam.add(new BasicNameValuePair("RecordID", recordId));
			requestParam.add(new BasicNameValuePair("RepliedUserID", repliedUserId));
			
			client = AsyncHttpCilentUtil.getInstance(mContext);
			try {
				// Blocking call made on the worker thread; the address comes from the IP and port
				// read in the constructor.
				String postResult = client.post("http://" + strIP + ":" + serverAddressPort
						+ "/WebService/SMD/DKSMD.aspx", requestParam, mContext);
				// A null result is turned into an exception so it takes the same failure path as a
				// network error.
				if (postResult == null) {
					throw new IOException("no reply");
				}
				Bundle data = new Bundle();
				data.putString("Result", postResult);
				// The new reply travels in the Bundle so handler can append it to the list once
				// the server accepts it.
				data.putSerializable("answerInfo", answerInfo);
				Message msg = new Message();
				msg.what = 0;
				msg.setData(data);
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
				Bundle data = new Bundle();
				data.putString("message", "\u7f51\u7edc\u5f02\u5e38");
				Message msg = new Message();
				msg.what = 0;
				msg.setData(data);
				exceptionHandler.sendMessage(msg);
			}
			// run executes on the HandlerThread, so this quits that thread's looper and the thread
			// ends after this one request.
			Looper.myLooper().quit();
		}
	}
	
	/**
	 * 界面Handle处理
	 */
	@SuppressLint("HandlerLeak")
	Handler exceptionHandler = new Handler() {
		// Failure path: closes the progress dialog, stops the worker looper and drops its pending
		// work, then shows the message as a toast.
		@SuppressLint("HandlerLeak")
		@Override
		public void handleMessage(Message msg) {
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
	 * 界面Handle处理
	 */
	Handler handler = new Handler() {
		// Success path: stops the worker, then reads Status and Message from the JSON response and
		// updates the comment bar and the list to match.
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				Bundle data = msg.getData();
				String postResult = data.getString("Result");
				// The local is replaced below by the response's Message field.
				String message = data.getString("Message");
				if (mHandler != null) {
					mHandler.removeCallbacksAndMessages(null);
					mHandler.getLooper().quit();
				}
				LogAnswerInfo answerInfo = (LogAnswerInfo) data.getSerializable("answerInfo");
				try {
					// optInt returns 0 when Status is missing, so a JSON object without Status
					// counts as a success.
					JSONObject object = new JSONObject(postResult);
					int status = object.optInt("Status");
					message = object.optString("Message");
					// Status 0 clears and hides the comment bar, hides the keyboard, appends the
					// reply, redraws the list and stores the list back on readInfo.
					if (status == 0) {
						LogActivity.etComment.setText("");
						LogActivity.etComment.setHint("");
						LogActivity.rlSendMsg.setVisibility(View.GONE);
						InputMethodManager inputMethodManager = (InputMethodManager) LogActivity.etComment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);  
				        if(inputMethodManager.isActive()){  
				        	inputMethodManager.hideSoftInputFromWindow(LogActivity.etComment.getApplicationWindowToken(), 0);  
				        }
				        // replylist is the list passed to the constructor, so the caller's list
				        // grows as well.
				        replylist.add(answerInfo);
						notifyDataSetChanged();   
						readInfo.setLogAnswerList(replylist);
					} else if (status == -4 || status == -990 || status == -3 || status == -2) {
						LogActivity.etComment.setText("");
						LogActivity.etComment.setHint("");
						LogActivity.rlSendMsg.setVisibility(View.GONE);
						AlertAnimateUtil.showReLoginDialog(mContext,
								"\u5f02\u5e38\u767b\u5f55", message);
					} else {
						LogActivity.etComment.setText("");
						LogActivity.etComment.setHint("");
						LogActivity.rlSendMsg.setVisibility(View.GONE);
						ToastUtil.showShortToast(mContext, message);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					LogActivity.rlSendMsg.setVisibility(View.GONE);
					ToastUtil.showShortToast(mContext, "\u7f51\u7edc\u5f02\u5e38");
				}
			}
		}
	};

	public class ViewHolder {
		View item;
		TextView userNameView;
		TextView atUserNameView;
		TextView logReplyContentView;
		Integer position;

		/**
		 * Compares the stored position as text with o.toString(), so a holder with position 3
		 * equals the string "3" or another holder with position 3; it is never equal when position
		 * is unset.
		 */
		@Override
		public boolean equals(Object o) {
			if (position == null || o == null) {
				return false;
			}

			String name1 = String.valueOf(position);
			String name2 = o.toString();
			return name1.equals(name2);
		}

		public String toString() {
			// An empty string when no position has been stored.
			return position == null ? "" : String.valueOf(position);
		}
	}
}
