/*
 * Shows the follow-up records of one filing in a list, with a placeholder when there are none. The
 * filing id arrives as the int extra "FilingID". The base class's hooks read that extra, bind the
 * views and start the load. init posts the stored credentials to the server and rebuilds both list
 * and adapter from the "Result" array. Tapping a row opens the detail screen. The add icon opens
 * the follow-up form, and the list reloads when that form reports back. Leaving returns result
 * code 104 with an "isFollow" flag that tells whether any record was loaded.
 */
package com.tortenia.ibosshj.activity.fillingfollow;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.activity.common.IBossBaseActivity;
import com.tortenia.ibosshj.adapter.ReportFollowAdapter;
import com.tortenia.ibosshj.model.ReportFollowInfo;
import com.tortenia.ibosshj.net.AsyncHttpResponseHandler;
import com.tortenia.ibosshj.net.RequestParams;
import com.tortenia.ibosshj.utils.AlertAnimateUtil;
import com.tortenia.ibosshj.utils.ProcessDialogUtils;
import com.tortenia.ibosshj.utils.ToastUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportFollowActivity extends IBossBaseActivity {
	
	private TextView title;
	private ImageView imback,ivAdd;
	
	private ReportFollowAdapter adapter;
	private ListView followlistview;
	/**
	 * Static so that setView can show the empty-data placeholder without an instance; it holds the
	 * view bound by the most recent findViewById.
	 */
	private static LinearLayout llnodata;
	/**
	 * Null until the first successful load; onBackPressed treats null like an empty list, and the
	 * row click listener indexes into it by position.
	 */
	private List<ReportFollowInfo> list;
	
	private Bundle bundle;
	/**
	 * Stays 0 when the activity is started without extras; it is sent to the server and forwarded
	 * to the follow-up form as is.
	 */
	private int filingId;
	
	@Override
	protected void initContentView() {
		setContentView(R.layout.activity_reportfollowlist);
		bundle = getIntent().getExtras();
		
		if (bundle != null) {
			filingId = bundle.getInt("FilingID");
		}
	}
	
	@Override
	protected void findViewById() {
		title = (TextView) findViewById(R.id.tv_center);
		imback = (ImageView) findViewById(R.id.iv_left);
		followlistview = (ListView) findViewById(R.id.report_fellowlistview);
		llnodata = (LinearLayout) findViewById(R.id.ll_no_data);
		ivAdd = (ImageView) findViewById(R.id.iv_right);
		ivAdd.setVisibility(View.VISIBLE);
		title.setVisibility(View.VISIBLE);
		title.setText("报备跟进一览");
		imback.setVisibility(View.VISIBLE);

		// 初始化
		ProcessDialogUtils.showProcessDialog(this);
		init();
	}

	@Override
	protected void setOnclick() {
		followlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				Intent intent = new Intent();
				Bundle listviewBundle = new Bundle();
				// Ids travel as strings under "fillingID" and "followID", the keys and type that
				// ReportFollowDetailActivity reads back.
				listviewBundle.putString("fillingID", String.valueOf(list.get(position).getFilingID()));
				listviewBundle.putString("followID", String.valueOf(list.get(position).getFollowID()));
				intent.putExtras(listviewBundle);
				intent.setClass(ReportFollowActivity.this, ReportFollowDetailActivity.class);
				startActivity(intent);
			}
		});

		// 跳转到报备跟进
		ivAdd.setOnClickListener(new View.OnClickListener() {
			
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(ReportFollowActivity.this, FollowActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("FilingID", filingId);
					intent.putExtras(bundle);
					// Request code 1 is the value onActivityResult checks before reloading the
					// list.
					startActivityForResult(intent, 1);
				}
			}
		);

		imback.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				// This result does not survive, because onBackPressed sets code 104 again, now
				// with an "isFollow" extra, before finishing.
				setResult(104, intent);
				onBackPressed();
			}
		});
	}

	/**
	 * 报备跟进一览界面初始化数据
	 */
	private void init() {

		RequestParams params = new RequestParams();
		params.put("Action", "GetCustomerFilingFollow");
		params.put("AccountCode", mAccountCode);
		params.put("UserCode", mUserCode);
		params.put("UserPassword", mPassword);		
		params.put("SessionKey", mSessionKey);
		params.put("FilingID", String.valueOf(filingId));
		
		String url = String.format("http://%s:%s/WebService/SMD/DKSMD.aspx", mServerAddressIp, mServerAddressPort);
		client.post(url, params, new AsyncHttpResponseHandler(this) {

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);

				try {
					JSONObject object = new JSONObject(content);
					
					if (object.getInt("Status") == 0) {
						JSONArray jsont = object.getJSONArray("Result");
						// A fresh list replaces the old one on every load, so a reload after
						// adding a follow-up does not duplicate rows.
						list = new ArrayList<ReportFollowInfo>();
						if (jsont != null && jsont.length() > 0) {
							for (int i = 0; i < jsont.length(); i++) {
								JSONObject jsont1 = jsont.getJSONObject(i);
								ReportFollowInfo rfi = new ReportFollowInfo();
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
								list.add(rfi);
							}

							adapter = null;
							// A new adapter is built around the new list instead of notifying the
							// old one, since the list object itself has changed.
							adapter = new ReportFollowAdapter(ReportFollowActivity.this, list);
							followlistview.setAdapter(adapter);
							
							llnodata.setVisibility(View.GONE);
						}  else {
							llnodata.setVisibility(View.VISIBLE);
						}
					} else {
						// These four status values open the re-login dialog with the server
						// Message; any other non-zero status only shows that Message as a toast.
						if (object.getInt("Status") == -4 || object.getInt("Status") == -990 || object.getInt("Status") == -3 || object.getInt("Status") == -2) {
							AlertAnimateUtil.showReLoginDialog(ReportFollowActivity.this, "异常登录", object.getString("Message"));
							llnodata.setVisibility(View.VISIBLE);
						} else {
							ToastUtil.showShortToast(ReportFollowActivity.this, object.getString("Message"));
							llnodata.setVisibility(View.VISIBLE);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					llnodata.setVisibility(View.VISIBLE);
				}
				ProcessDialogUtils.closeProgressDilog();
			}
			
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				ProcessDialogUtils.closeProgressDilog();
				// Server-supplied text is preferred; a null or empty body falls back to a generic
				// network-error toast.
				if (content != null && content.length() > 0) {
					ToastUtil.showShortToast(ReportFollowActivity.this, content);
				} else {
					ToastUtil.showShortToast(ReportFollowActivity.this, "网络异常");
				}
			}
		});
}
	
	@Override
	protected void setTitleBar() {
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reloads only when the form started with request code 1 returns result code 1 and a
		// non-null Intent; other results leave the list as it is.
		if (requestCode == 1 && resultCode == 1) {
			if (data != null) {
				ProcessDialogUtils.showProcessDialog(this);
				init();
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		// isFollow is "1" when at least one record was loaded, and "0" when the list is empty or
		// was never loaded, for example after a failed request.
		if (list != null && list.size() != 0) {
			if (list != null && list.size() > 0) {
				Intent intent = new Intent();
				intent.putExtra("isFollow", "1");
				setResult(104, intent);				
				finish();
			} else {
				finish();
			}
		} else {
			Intent intent = new Intent();
			intent.putExtra("isFollow", "0");
			setResult(104, intent);				
			finish();
		}
	}
	
	
	  /**
	   * Returns "" for an empty string. Otherwise it parses with yyyy-MM-dd and formats back with
	   * the same pattern, so any text after the date part, such as a time, is dropped and a
	   * 10-character date remains.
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
		}		 
		  return format.format(strdate);
	  }

	/**
	 * Shows the no-data placeholder from outside the activity, using the statically held view.
	 */
	public static void setView() {
		llnodata.setVisibility(View.VISIBLE);
	}


}
