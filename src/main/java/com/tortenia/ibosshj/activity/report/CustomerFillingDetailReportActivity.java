/*
 * Fetches and lists the goods lines of one customer filing. initContentView takes filingId from
 * the intent extras and gets the HTTP client from AsyncHttpCilentUtil.getInstance. findViewById
 * sets up the title and list view, then calls init, which posts a GetCustomersFilingDetailReport
 * request using the inherited login fields. The response handler turns each entry of the JSON
 * Result array into a PreOrderInfo and gives the list to CustomerFilingDetailListAdapter;
 * otherwise it reports an empty result, a login problem, a server message or a parse error. A
 * progress dialog stays up from the post until one of the handlers closes it.
 */
package com.tortenia.ibosshj.activity.report;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.activity.common.IBossBaseActivity;
import com.tortenia.ibosshj.adapter.CustomerFilingDetailListAdapter;
import com.tortenia.ibosshj.model.PreOrderInfo;
import com.tortenia.ibosshj.net.AsyncHttpCilentUtil;
import com.tortenia.ibosshj.net.AsyncHttpClient;
import com.tortenia.ibosshj.net.AsyncHttpResponseHandler;
import com.tortenia.ibosshj.net.RequestParams;
import com.tortenia.ibosshj.utils.AlertAnimateUtil;
import com.tortenia.ibosshj.utils.NumberUtil;
import com.tortenia.ibosshj.utils.ProcessDialogUtils;
import com.tortenia.ibosshj.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomerFillingDetailReportActivity extends IBossBaseActivity {

    private TextView titleTxt;
    private ImageView imback;
    private ListView detailLstView;
    /**
     * Stays null when the intent carries no extras, and is then passed as is to params.put as
     * FilingID.
     */
    private String filingId;
    private AsyncHttpClient client;
    private List<PreOrderInfo> preOrderList;
    private CustomerFilingDetailListAdapter adapter;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_customer_filling_detail_report);

        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            filingId = bundle.getString("filingId");
        }

        client = AsyncHttpCilentUtil.getInstance(this);
    }

    @Override
    protected void findViewById() {

        titleTxt = (TextView) findViewById(R.id.tv_center);
        titleTxt.setVisibility(View.VISIBLE);
        titleTxt.setText("商品信息");

        imback = (ImageView) findViewById(R.id.iv_left);
        imback.setVisibility(View.VISIBLE);

        detailLstView = (ListView) findViewById(R.id.detail_listview);

        // Runs after the list view is found, because the success handler attaches its adapter to
        // detailLstView.
        init();
    }

    @Override
    protected void setOnclick() {
        imback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 初始化数据
     **/
    private void init() {
        // Shown before the request is built; both the success and the failure handler below close
        // it when they finish.
        ProcessDialogUtils.showProcessDialog(this);

        RequestParams params = new RequestParams();
        params.put("Action", "GetCustomersFilingDetailReport");

        // mAccountCode, mUserCode, mPassword, mSessionKey and the server address and port are
        // inherited fields and are not set in this class.
        params.put("AccountCode", mAccountCode);
        params.put("UserCode", mUserCode);
        params.put("UserPassword", mPassword);
        params.put("SessionKey", mSessionKey);
        params.put("FilingID", filingId);

        client.post("http://" + mServerAddressIp + ":" + mServerAddressPort + "/WebService/SMD/DKSMD.aspx", params, new AsyncHttpResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                try {
                    JSONObject returnobj = new JSONObject(content);
                    // optInt returns 0 when Status is missing, so such a response takes the
                    // success branch.
                    int status = returnobj.optInt("Status");
                    String message = returnobj.optString("Message");

                    if (status == 0) {
                        JSONArray filingList = returnobj.optJSONArray("Result");
                        // A missing Result and an empty array both count as "no ordered goods";
                        // either one shows an alert instead of an empty list.
                        if (null != filingList && filingList.length() > 0) {
                            // Each success builds a new list and adapter, replacing any earlier
                            // ones.
                            preOrderList = new ArrayList<>();

                            for (int i = 0; i < filingList.length(); i++) {
                                JSONObject order = filingList.optJSONObject(i);

                                PreOrderInfo preOrder = new PreOrderInfo();
                                preOrder.setOnlyCode(order.optString("OnlyCode"));
                                // Quantities are formatted with six decimals, so 2.5 becomes
                                // "2.500000"; optDouble gives NaN for a missing key, which formats
                                // as "NaN".
                                preOrder.setApplyQuantity(String.format("%.6f", order.optDouble("ApplyQuantity")));
                                // The price goes through NumberUtil.DoubleToString instead of the
                                // fixed six-decimal format used for quantities.
                                preOrder.setOrderPrice(NumberUtil.DoubleToString(order.optDouble("OrderPrice")));

                                // ToOrderQuantity is optional: an absent key becomes an empty
                                // string rather than a formatted NaN.
                                if (order.has("ToOrderQuantity")) {
                                    preOrder.setToOrderQuantity(String.format("%.6f", order.optDouble("ToOrderQuantity")));
                                } else {
                                    preOrder.setToOrderQuantity("");
                                }

                                preOrderList.add(preOrder);
                            }

                            adapter = new CustomerFilingDetailListAdapter(CustomerFillingDetailReportActivity.this, preOrderList);
                            detailLstView.setAdapter(adapter);
                        } else {
                            AlertAnimateUtil.alertShowBack(CustomerFillingDetailReportActivity.this, "提示", "客户无订购商品");
                        }
                    } else {
                        // Statuses -4, -990, -3 and -2 open the re-login dialog with the server's
                        // message; any other non-zero status only shows the message as a toast.
                        if (status == -4 || status == -990 || status == -3 || status == -2) {
                            AlertAnimateUtil.showReLoginDialog(CustomerFillingDetailReportActivity.this, "异常登录", message);
                        } else {
                            ToastUtil.showShortToast(getApplicationContext(), message);
                        }
                    }
                } catch (JSONException e) {
                    // Only a JSONException from parsing the body lands here, and the dialog is
                    // still closed after this block.
                    e.printStackTrace();
                    ToastUtil.showShortToast(getApplicationContext(), "数据解析异常");
                }

                // Placed after the try/catch so the dialog is dismissed for both parsed and
                // unparsable responses.
                ProcessDialogUtils.closeProgressDilog();
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);

                // A non-empty failure body is shown verbatim; a null or empty one falls back to a
                // generic network-error toast.
                if (null != content && content.length() > 0) {
                    Toast.makeText(CustomerFillingDetailReportActivity.this, content, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(CustomerFillingDetailReportActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                }

                ProcessDialogUtils.closeProgressDilog();
            }
        });
    }

    /**
     * The title is already set in findViewById, so nothing is needed here.
     */
    @Override
    protected void setTitleBar() {

    }
}
