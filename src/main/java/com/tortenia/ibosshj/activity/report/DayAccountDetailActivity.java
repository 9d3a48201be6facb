/*
 * Shows the detail rows of a daily reconciliation report. onCreate reads the date range,
 * organization, business type and channels from the launching Intent, shows a progress dialog and
 * calls init, which posts those values with the session credentials to the server. The success
 * handler splits each returned string into space-separated tokens and fills one
 * DayAccountDetailInfo per usable row. It then stores the list in the shared static
 * Comment.dayAccountDetailInfos and binds it to the ListView through DayAccountDetailAdapter. Both
 * network callbacks close the progress dialog opened in onCreate, and the back icon finishes the
 * activity.
 */
package com.tortenia.ibosshj.activity.report;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.activity.common.IBossBaseActivity;
import com.tortenia.ibosshj.adapter.DayAccountDetailAdapter;
import com.tortenia.ibosshj.constant.Comment;
import com.tortenia.ibosshj.model.DayAccountDetailInfo;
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

public class DayAccountDetailActivity extends IBossBaseActivity implements View.OnClickListener{

    private TextView tvCenter;
    private ImageView ivLeft;
    private ListView lvDetail;

    /**
     * These filter values are copied from the launching Intent in onCreate and sent unchanged as
     * request parameters; a missing extra stays null and is sent as such.
     */
    private String mOrganizationID;
    private String mAccountDateFr;
    private String mAccountDateTo;
    private String BusinessType;

    /**
     * Holds the rows built from the current response; the same list object is then published to
     * Comment.dayAccountDetailInfos.
     */
    private List<DayAccountDetailInfo> mList;


    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_day_account_detail);
    }

    @Override
    protected void findViewById() {
        tvCenter = (TextView) findViewById(R.id.tv_center);
        ivLeft = (ImageView) findViewById(R.id.iv_left);
        lvDetail = (ListView) findViewById(R.id.result1_listview);
    }

    @Override
    protected void setOnclick() {
        ivLeft.setOnClickListener(this);
    }

    @Override
    protected void setTitleBar() {
        tvCenter.setText("日结对账表详细");
        tvCenter.setVisibility(View.VISIBLE);
        ivLeft.setVisibility(View.VISIBLE);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_left:
                finish();
                break;
            default:

                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       // The extras must be read before init runs, because init puts these fields straight into
       // the request.
       Intent intent = getIntent();
        mAccountDateFr = intent.getStringExtra("AccountDateFr");
        mAccountDateTo = intent.getStringExtra("AccountDateTo");
        mOrganizationID = intent.getStringExtra("OrganizationID");
        BusinessType = intent.getStringExtra("BusinessType");
        // The dialog stays open until onSuccess or onFailure calls closeProgressDilog.
        ProcessDialogUtils.showProcessDialog(this);
        init();
    }

    /**
     * Reads the shared static list rather than mList, so it must run after the success handler has
     * assigned Comment.dayAccountDetailInfos; an empty result shows a "no match" alert over the
     * empty list.
     */
    private void resultIsEmpty(){
        if(Comment.dayAccountDetailInfos.size() ==0){
            AlertAnimateUtil.alertShow(DayAccountDetailActivity.this, "提示", "未找到匹配结果");
        }
    }

    private void init() {
        mList = new ArrayList<>();
        RequestParams params = new RequestParams();
        params.put("Action", "GetNewDailyReconciliationDetail");
        // mAccountCode, mUserCode, mPassword, mSessionKey and the server address fields are not
        // declared in this class and come from IBossBaseActivity.
        params.put("AccountCode", mAccountCode);
        params.put("UserCode", mUserCode);
        params.put("UserPassword", mPassword);
        params.put("SessionKey", mSessionKey);
        params.put("OrganizationID",mOrganizationID);
        params.put("AccountDateFr",mAccountDateFr);
        params.put("AccountDateTo",mAccountDateTo);
        params.put("BusinessType",BusinessType);
        // Channels is read from the Intent at request time instead of being kept in a field.
        params.put("Channels", getIntent().getStringExtra("Channels"));
        String uriapi = String.format("http://%s:%s/WebService/SMD/DKSMD.aspx",mServerAddressIp,mServerAddressPort);
        client.post(uriapi, params, new AsyncHttpResponseHandler(DayAccountDetailActivity.this) {

            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // Status 0 means rows follow in Result. The four listed negative codes open
                    // the re-login dialog, and any other status only shows the server Message as a
                    // toast.
                    if (jsonObject.getInt("Status") == 0) {
                        JSONArray jsonArray = jsonObject.getJSONArray("Result");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                DayAccountDetailInfo dayAccountDetailInfo = new DayAccountDetailInfo();
                                int lengths = 0;
                                // Each entry is a space-separated record: document type, number, operation, then labelled fields
                                String json = jsonArray.get(i).toString();
                                // Splitting on a single space means consecutive spaces produce
                                // empty tokens, which still count toward strs.length.
                                String[] strs = json.split(" ");
                                // A row needs at least four tokens. With fewer than three the
                                // first check drops it; with exactly three, the check for a fourth
                                // token drops it after type and number were already set on the
                                // discarded object.
                                if(strs.length >=3)
                                {
                                    dayAccountDetailInfo.setTypeDocument(strs[1]);
                                }else{
                                    continue;
                                }
                                if(strs.length >=3) {
                                    dayAccountDetailInfo.setbusinessnumber(strs[2]);
                                }else{
                                    continue;
                                }
                                if(strs.length >=4) {
                                    dayAccountDetailInfo.setBillOperation(strs[3]);
                                }else{
                                    continue;
                                }
                                // Scans tokens from the last one back to index 4. For example, 7
                                // tokens give lengths 4, j runs 0..2 and k is 6, 5, 4. Index 0 is
                                // never read, and with exactly four tokens the loop does not run.
                                lengths = strs.length -3;
                                for (int j = 0; j < lengths-1; j++) {
                                    int k = strs.length - j-1;
                                    // The first four labels are tried in order and exclude each
                                    // other. Because the scan runs backwards, a label repeated in
                                    // the row ends up holding its earliest occurrence. Each setter
                                    // receives the whole token, label included.
                                    if(strs[k].contains("销售货款总额：")){
                                        dayAccountDetailInfo.setReceivableAmount(strs[k]);
                                    }else if(strs[k].contains("结算方式：")){
                                        dayAccountDetailInfo.setJiesuanWay(strs[k]);
                                    }else if(strs[k].contains("收款额：")){
                                        dayAccountDetailInfo.setReceiptAmount(strs[k]);
                                    }else if(strs[k].contains("使用定金：")){
                                        dayAccountDetailInfo.setEarnestAmount(strs[k]);
                                    }else{
                                        // These five labels are tested independently, so a single
                                        // token containing several of them sets each matching
                                        // field.
                                        if(strs[k].contains("使用预存：")){
                                            dayAccountDetailInfo.setDepositAmount(strs[k]);
                                        }
                                        if(strs[k].contains("对象编码：")){
                                            dayAccountDetailInfo.setCustomerCode(strs[k]);
                                        }
                                        if(strs[k].contains("对象名称：")){
                                            dayAccountDetailInfo.setCustomerName(strs[k]);
                                        }
                                        if(strs[k].contains("联系电话：")){
                                            dayAccountDetailInfo.setTelephone(strs[k]);
                                        }
                                        if(strs[k].contains("客户地址：")){
                                            dayAccountDetailInfo.setCustomerAddress(strs[k]);
                                        }
                                    }
                                }
                            // A row is added even if no labelled token matched, and those fields
                            // are left unset.
                            mList.add(dayAccountDetailInfo);
                        }
                        // This replaces any previous list in the static field, which resultIsEmpty
                        // reads next.
                        Comment.dayAccountDetailInfos = mList;
                        DayAccountDetailAdapter dayAccountDetailAdapter = new DayAccountDetailAdapter(DayAccountDetailActivity.this);
                        dayAccountDetailAdapter.setData(Comment.dayAccountDetailInfos);
                        lvDetail.setAdapter(dayAccountDetailAdapter);
                        resultIsEmpty();

                    } else if (jsonObject.getInt("Status") == -4 || jsonObject.getInt("Status") == -990 || jsonObject.getInt("Status") == -3 || jsonObject.getInt("Status") == -2) {
                        AlertAnimateUtil.showReLoginDialog(DayAccountDetailActivity.this, "异常登录", jsonObject.getString("Message"));
                    } else {
                        ToastUtil.showShortToast(DayAccountDetailActivity.this, jsonObject.getString("Message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showShortToast(DayAccountDetailActivity.this, "数据解析异常");
                }

                // This sits after the try/catch so the dialog closes for both parsed and
                // unparsable responses.
                ProcessDialogUtils.closeProgressDilog();
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);

                // The server's error body is shown when there is one; otherwise a generic
                // network-error toast appears.
                if (content != null && content.length() > 0){
                    ToastUtil.showShortToast(DayAccountDetailActivity.this, content);
                } else {
                    ToastUtil.showShortToast(DayAccountDetailActivity.this, "网络异常");
                }
                ProcessDialogUtils.closeProgressDilog();
            }

        });
    }
}
