/*
 * Lists follow-up records for a filing and lets the user open a record or delete it from the
 * server. The constructor reads the server address and login values from shared preferences and
 * gets a shared HTTP client. Tapping a row opens the detail screen with the filing and follow IDs.
 * The delete button shows a confirm popup, and confirming posts a delete request. On success the
 * row is removed from the local list and the view is refreshed, and when the list becomes empty
 * ReportFollowActivity is told to update its screen. Error statuses either ask the user to log in
 * again or show the server message.
 */
package com.tortenia.ibosshj.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.activity.common.IBossBasePopupWindow;
import com.tortenia.ibosshj.activity.fillingfollow.ReportFollowActivity;
import com.tortenia.ibosshj.activity.fillingfollow.ReportFollowDetailActivity;
import com.tortenia.ibosshj.constant.Constants;
import com.tortenia.ibosshj.model.ReportFollowInfo;
import com.tortenia.ibosshj.net.AsyncHttpCilentUtil;
import com.tortenia.ibosshj.net.AsyncHttpClient;
import com.tortenia.ibosshj.net.AsyncHttpResponseHandler;
import com.tortenia.ibosshj.net.RequestParams;
import com.tortenia.ibosshj.utils.AlertAnimateUtil;
import com.tortenia.ibosshj.utils.ProcessDialogUtils;
import com.tortenia.ibosshj.utils.ToastUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportFollowAdapter extends BaseAdapter {
	private List<ReportFollowInfo> reportFollowList;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * These values are read once, when the adapter is built, so preference changes made later are
	 * not seen by Delete.
	 */
	private SharedPreferences preferences;
	private AsyncHttpClient mClient;
	private String mServerAddressIp;
	private String mServerAddressPort;
	private String mAccountCode;
	private String mUserCode;
	private String mPassword;
	private String mSessionKey;
	private IBossBasePopupWindow iBossBasePopupWindowDelete;

	public ReportFollowAdapter(Context context,
                               List<ReportFollowInfo> reportFollow) {
		this.context = context;
		this.reportFollowList = reportFollow;
		inflater = LayoutInflater.from(context);
		preferences = context.getSharedPreferences(Constants.STR_SHARED_PRE_KEYS, Context.MODE_PRIVATE);
		mServerAddressIp = preferences.getString("ServerAddressIp", "");
		mServerAddressPort = preferences.getString("ServerAddressPort", "");
		mAccountCode = preferences.getString("AccountCode", "");
		mUserCode = preferences.getString("UserCode", "");
		mPassword = preferences.getString("UserPassword", "");
		mSessionKey = preferences.getString("SessionKey", "");
		// The client comes from a shared helper and is not created per adapter.
		mClient = AsyncHttpCilentUtil.getInstance(context);
	}

	public int getCount() {
		return reportFollowList.size();
	}

	public Object getItem(int position) {
		return reportFollowList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Unlike the other methods, this one keeps its holder in the field viewhold, which every call
	 * reassigns before using.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.report_follow_item, parent,
					false);
			viewhold = new ViewHold();
			viewhold.parentLin = (LinearLayout) convertView
					.findViewById(R.id.parentLin);
			viewhold.person = (TextView) convertView
					.findViewById(R.id.followpeople);
			viewhold.progress = (TextView) convertView
					.findViewById(R.id.decorationProgress);
			viewhold.time = (TextView) convertView.findViewById(R.id.followDate);
			viewhold.state = (TextView) convertView
					.findViewById(R.id.followStatus);
			viewhold.content = (TextView) convertView
					.findViewById(R.id.followContent);
			viewhold.deleteFollow = (Button) convertView
					.findViewById(R.id.btn_delete_follow);
			convertView.setTag(viewhold);
		} else {
			viewhold = (ViewHold) convertView.getTag();
		}
		// bind the delete button to the current row, also for recycled views
		viewhold.deleteFollow.setTag(position);
		// A new listener is made on each bind, so the button's tag and the captured position are
		// always written together.
		viewhold.deleteFollow.setOnClickListener(new BtnDeleteFollowClickListener(position));

		// The row object is captured here so the row click sends the IDs of the item bound now.
		final ReportFollowInfo bean = reportFollowList.get(position);
		// The filing and follow IDs are sent as strings under "fillingID" and "followID"; the
		// receiving screen has to read those exact keys.
		viewhold.parentLin.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("fillingID", String.valueOf(bean.getFilingID()));
				bundle.putString("followID", String.valueOf(bean.getFollowID()));
				intent.putExtras(bundle);
				intent.setClass(context, ReportFollowDetailActivity.class);
				context.startActivity(intent);
			}
		});

		// The follow person, progress and time are dereferenced with toString, so each must be
		// non-null or the bind throws; content is passed as it is.
		viewhold.person.setText(bean.getFollowperson().toString());
		viewhold.progress.setText(bean.getFollowprogress().toString());
		viewhold.time.setText(bean.getFollowtime().toString());
		viewhold.state.setText(String.valueOf(bean.getFollowstate()));
		viewhold.content.setText(bean.getFollowcontent());
		return convertView;
	}

	/**
	 * Shared across all getView calls; it only holds the last row that was bound.
	 */
	ViewHold viewhold;

	/**
	 * Each instance remembers the position it was bound to, and onClick compares that with the
	 * button's tag before acting.
	 */
	private class BtnDeleteFollowClickListener implements
			android.view.View.OnClickListener {
		private int position;

		public BtnDeleteFollowClickListener(int index) {
			this.position = index;
		}

		public void onClick(final View v) {
			// The tag must hold an Integer, which getView always sets before attaching this
			// listener.
			int curPosition = (Integer) v.getTag();
			if (position == curPosition) {
				// The IDs are read when the button is tapped and captured for the popup, so the
				// confirm button deletes the record that was tapped.
				final int filingId = reportFollowList.get(position).getFilingID();
				final int followId = reportFollowList.get(position).getFollowID();
				// The popup is built with the Context cast to ReportFollowActivity, so this
				// adapter works only when it is created with that activity.
				iBossBasePopupWindowDelete = new IBossBasePopupWindow(
						(ReportFollowActivity) context,
						R.layout.popup_window_exit);
				iBossBasePopupWindowDelete.setPopUpWindowCallBack(new IBossBasePopupWindow.IPopUpWindowCallBack() {

					@Override
					public void popUpWindowCallBack(View returnView) {

						TextView tvPopupMessage = (TextView) returnView
								.findViewById(R.id.tv_popup_window_message);
						TextView tvPopupTitle = (TextView) returnView
								.findViewById(R.id.tv_popup_window_title);
						tvPopupTitle.setText("提示");
						try {
							tvPopupMessage.setText("是否要删除跟进？ ");
						} catch (Exception e) {
							e.printStackTrace();
						}
						RelativeLayout cancel = (RelativeLayout) returnView
								.findViewById(R.id.ll_cancel);
						// 取消按钮
						cancel.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								iBossBasePopupWindowDelete.dismiss();
							}
						});
						// 确定按钮删除数据
						RelativeLayout ok = (RelativeLayout) returnView
								.findViewById(R.id.ll_ok);
						ok.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The same position is passed on so that the success handler
								// removes the matching local row.
								Delete(filingId, followId, position);
							}

						});
					}
				});
				// The popup is shown anchored to the tapped button, with no offset.
				iBossBasePopupWindowDelete.show(false, v, 0, 0);
			}
		}
	}

	/**
	 * Shows a progress dialog and then posts the delete action with the stored login values and
	 * both IDs. The dialog is closed in both onSuccess and onFailure.
	 */
	private void Delete(int filingID, int followID,
			final int position) {
		ProcessDialogUtils.showProcessDialog(context);
		RequestParams params = new RequestParams();
		params.put("Action", "DeleteFilingFollow");
		params.put("AccountCode", mAccountCode);
		params.put("UserCode", mUserCode);
		params.put("UserPassword", mPassword);
		params.put("SessionKey", mSessionKey);
		params.put("filingID", String.valueOf(filingID));
		params.put("FollowID", String.valueOf(followID));
		// The URL is built from the saved host and port; if the preferences were empty, the host
		// part is empty.
		String url = String.format("http://%s:%s/WebService/SMD/DKSMD.aspx",
				mServerAddressIp, mServerAddressPort);
		mClient.post(url, params, new AsyncHttpResponseHandler(context) {
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				try {
					JSONObject jso = new JSONObject(content);
					// Status 0 means the delete worked. The row at the captured position is
					// removed and the list redrawn, and the popup is closed only in this case.
					if (jso.getInt("Status") == 0) {
						reportFollowList.remove(position);
						notifyDataSetChanged();
						// An empty list after the removal makes the activity switch its view
						// through a static call.
						if (reportFollowList.size() == 0) {
							ReportFollowActivity.setView();
						}
						iBossBasePopupWindowDelete.dismiss();

					} else {
						// The statuses -4, -990, -3 and -2 open a re-login dialog with the server
						// message; any other non-zero status shows the message as a toast.
						if(jso.getInt("Status") == -4 || jso.getInt("Status") == -990 || jso.getInt("Status") == -3
								|| jso.getInt("Status") == -2){
							AlertAnimateUtil.showReLoginDialog(context,
									"异常登录", jso.getString("Message"));
						}else{
							ToastUtil.showShortToast(context, jso.getString("Message"));
						}

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// This runs after the JSON handling even if parsing failed, so the progress dialog
				// never stays on the screen.
				ProcessDialogUtils.closeProgressDilog();

			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				// On a network failure the popup stays open, so the user can confirm again.
				ProcessDialogUtils.closeProgressDilog();
				ToastUtil.showShortToast(context, "网络异常");
			}
		});
	}

	public class ViewHold {
		public TextView person;
		public TextView progress;
		public TextView time;
		public TextView state;
		public TextView content;
		public LinearLayout parentLin;
		public Button deleteFollow;
	}

}
