/*
 * Lets the user pick one fee item from a list loaded from the server and hands the choice back to
 * the screen that started it. setTitleBar shows the title and back arrow and starts loadData.
 * loadData posts the account credentials with the action SerachFeeItemEntityData, builds PriceBean
 * objects from the JSON result and shows them through PriceAdapter. Tapping a row returns that
 * item's ID and name under result code 102 and closes the screen, while the back arrow closes with
 * no result; the list field is shared between the response handler and the click listener.
 */
package com.tortenia.ibosshj.activity.report;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.activity.common.IBossBaseActivity;
import com.tortenia.ibosshj.adapter.PriceAdapter;
import com.tortenia.ibosshj.model.PriceBean;
import com.tortenia.ibosshj.net.AsyncHttpResponseHandler;
import com.tortenia.ibosshj.net.RequestParams;
import com.tortenia.ibosshj.utils.AlertAnimateUtil;
import com.tortenia.ibosshj.utils.ProcessDialogUtils;
import com.tortenia.ibosshj.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PriaceActivity extends IBossBaseActivity {
private ImageView ivLeft;
private TextView tvCenter;
private ListView listView;
private PriceAdapter adapter;
/**
 * Null until the first successful response, and replaced by a new list on each success. The
 * adapter is built on this same list, so adapter positions match its indexes.
 */
private List<PriceBean> list;
	@Override
	protected void initContentView() {
		setContentView(R.layout.activity_priace);
	}

	@Override
	protected void findViewById() {
		tvCenter = (TextView) findViewById(R.id.tv_center);
		ivLeft = (ImageView) findViewById(R.id.iv_left);
		listView = (ListView) findViewById(R.id.listview);
		// A divider height of zero removes the lines between rows.
		listView.setDividerHeight(0);
	}

	@Override
	protected void setOnclick() {
		ivLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent it = new Intent();
				// position indexes list directly; this holds because the adapter shows exactly
				// this list, in order.
				it.putExtra("id", list.get(position).getFeeItemID());
				it.putExtra("name", list.get(position).getFeeItemName());
				// The caller must check for result code 102 and read the extras "id" and "name".
				setResult(102, it);
				finish();
			}
		});
	}
	@Override
	protected void setTitleBar() {
		tvCenter.setVisibility(View.VISIBLE);
		tvCenter.setText("请选择");
		ivLeft.setVisibility(View.VISIBLE);
		// The request starts here, so it runs once the title bar is set up rather than from
		// findViewById or setOnclick.
		loadData();
	}
	
	/**
	 * Shows a progress dialog, then posts the form fields Action, AccountCode, UserCode,
	 * UserPassword and SessionKey to the DKSMD.aspx service. The values and the server IP and port
	 * all come from inherited fields, and the dialog is closed in both the success and the failure
	 * callbacks.
	 */
	public void loadData() {
        ProcessDialogUtils.showProcessDialog(this);
        RequestParams params = new RequestParams();
        params.put("Action", "SerachFeeItemEntityData");
        params.put("AccountCode", mAccountCode);
        params.put("UserCode", mUserCode);
        params.put("UserPassword", mPassword);
        params.put("SessionKey", mSessionKey);
        client.post(String.format(
                "http://%s:%s/WebService/SMD/DKSMD.aspx", mServerAddressIp, mServerAddressPort), params,
                new AsyncHttpResponseHandler(this) {


					@Override
                    public void onSuccess(int statusCode, String content) {
                        super.onSuccess(statusCode, content);
                        try {
                            JSONObject object = new JSONObject(content);
                            // Status 0 means success, with the items in the Result array. Statuses
                            // -4, -3, -2 and -990 open the relogin dialog, and any other status
                            // only shows the server's Message as a toast.
                            if (object.getInt("Status") == 0) {
                                JSONArray ja = object.getJSONArray("Result");
                                list = new ArrayList<>();
                                for(int i=0;i<ja.length();i++){
                                	 // Each array element is read as a string and parsed again
                                	 // into an object. optString turns a missing key into an empty
                                	 // string rather than an error.
                                	 JSONObject item = new JSONObject(ja.getString(i));
	                                 PriceBean info = new PriceBean();
	                                 info.setFeeItemID(item.optString("FeeItemID"));
	                                 info.setFeeItemName(item.optString("FeeItemName"));
	                                 info.setFeeCategoryItemName(item.optString("FeeCategoryItemName"));
	                                 list.add(info);
                                }
                                adapter = new PriceAdapter(PriaceActivity.this, list);
                    			listView.setAdapter(adapter);
                           } else if (object.getInt("Status") == -4
                                    || object.getInt("Status") == -3
                                    || object.getInt("Status") == -2
                                    || object.getInt("Status") == -990) {
                                AlertAnimateUtil.showReLoginDialog(
                                        PriaceActivity.this,"异常登录", object.getString("Message"));
                            } else {
                                ToastUtil.showShortToast(PriaceActivity.this, object.getString("Message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtil.showShortToast(PriaceActivity.this, "数据解析异常");
                        }
                        // Placed after the try/catch so the dialog closes whether parsing
                        // succeeded or threw JSONException.
                        ProcessDialogUtils.closeProgressDilog();
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        // Shows the failure text from the network layer when there is any;
                        // otherwise shows a generic network-error message.
                        if (content != null && content.length() > 0) {
                            ToastUtil.showShortToast(PriaceActivity.this, content);
                        } else {
                            ToastUtil.showShortToast(PriaceActivity.this, "网络异常");
                        }
                        ProcessDialogUtils.closeProgressDilog();
                    }
                });
    }
}
