/*
 * Lets the user pick a color-number inventory row for one goods line and hands the choice back to
 * the screen that opened it. When the views are bound, loadData posts a GetColorNumberOfInventory
 * request with the session credentials and the Code, OnlyCode and CodeID extras from the launching
 * intent. It turns each Result item into a ColorNumberBean in list and shows them through a new
 * ColorNumberAdapter. Tapping a row returns that bean plus the caller's "position" extra with
 * result code 101 and closes the screen. The back icon closes the screen without setting a result.
 */
package com.tortenia.ibosshj.activity.salesoutstoragescan;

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
import com.tortenia.ibosshj.adapters.ColorNumberAdapter;
import com.tortenia.ibosshj.model.ColorNumberBean;
import com.tortenia.ibosshj.net.AsyncHttpResponseHandler;
import com.tortenia.ibosshj.net.RequestParams;
import com.tortenia.ibosshj.utils.AlertAnimateUtil;
import com.tortenia.ibosshj.utils.ProcessDialogUtils;
import com.tortenia.ibosshj.utils.ToastUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 色号界面
 *
 */
public class ColorNumberActivity extends IBossBaseActivity{

    private String code;//商品编码
    private String onlyCode;
    private String codeId;
    private int position;
    private ListView colorNumberLst;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_color_number);
    }

    @Override
    protected void setTitleBar() {

    }

    @Override
    protected void findViewById() {
        colorNumberLst = (ListView) findViewById(R.id.colorNumberLstView);
        tvCenter = (TextView) findViewById(R.id.tv_center);
        tvCenter.setVisibility(View.VISIBLE);
        tvCenter.setText("修改色号");
        ivLeft = (ImageView) findViewById(R.id.iv_left);
        ivLeft.setVisibility(View.VISIBLE);

        // The list must exist before loadData runs, because the success callback appends to it and
        // the item click handler reads from it.
        list = new ArrayList<>();

        // The request starts as soon as the views are bound, so colorNumberLst is already set when
        // the response arrives.
        loadData();

    }

    ImageView ivLeft;
    TextView tvCenter;

    private ArrayList<ColorNumberBean> list;
    LinearLayout llNoData;

    public ColorNumberAdapter adapter;


    /**
     * 获取数据
     */
    public void loadData(){
        // The progress dialog opened here is closed at the end of both the success and the failure
        // callbacks.
        ProcessDialogUtils.showProcessDialog(ColorNumberActivity.this);
        RequestParams params = new RequestParams();

        params.put("Action", "GetColorNumberOfInventory");
        params.put("AccountCode", mAccountCode);
        params.put("UserCode", mUserCode);
        params.put("UserPassword", mPassword);
        params.put("SessionKey", mSessionKey);
        // The lookup keys come from the intent extras set by the caller, not from the fields of
        // this class.
        params.put("Code", getIntent().getStringExtra("Code"));
        params.put("OnlyCode", getIntent().getStringExtra("OnlyCode"));
        params.put("CodeID", getIntent().getStringExtra("CodeID"));
        // The endpoint is built from the configured server IP and port, so every request goes to
        // /WebService/SMD/DKSMD.aspx on that host.
        client.post(String.format("http://%s:%s/WebService/SMD/DKSMD.aspx", mServerAddressIp, mServerAddressPort), params, new AsyncHttpResponseHandler(this) {

            public void onSuccess(int code, String response) {
                super.onSuccess(code, response);
                try {
                    JSONObject res = new JSONObject(response);
                    if (res.getInt("Status") == 0) {
                        JSONArray jsonArray = res.getJSONArray("Result");
                        // optString returns an empty string for a missing key, so a partial item
                        // still becomes a bean instead of raising JSONException.
                        for (int j = 0; j < jsonArray.length(); j++) {

                            JSONObject item = jsonArray.getJSONObject(j);

                            ColorNumberBean bean = new ColorNumberBean();
                            bean.setInventoryId(item.optString("InventoryID"));
                            bean.setCode(item.optString("Code"));
                            bean.setOnlyCode(item.optString("OnlyCode"));
                            bean.setBrandName(item.optString("BrandName"));
                            bean.setGradeId(item.optString("GradeID"));
                            bean.setGradeName(item.optString("GradeName"));
                            bean.setColorNumber(item.optString("ColorNumber"));
                            bean.setSpecification(item.optString("Specification"));
                            bean.setWarehouseId(item.optString("WarehouseID"));
                            bean.setWarehouseName(item.optString("WarehouseName"));
                            bean.setPositionNumber(item.optString("PositionNumber"));
                            bean.setInventoryQuantity(item.optString("InventoryQuantity"));
                            bean.setBalanceQuantity(item.optString("BalanceQuantity"));

                            // Rows are appended to whatever list already holds; the list is not
                            // cleared before parsing.
                            list.add(bean);
                        }


                        // The adapter is only built after all rows are parsed and shares list, so
                        // list.get(pos) in the click handler is the row the user sees.
                        adapter = new ColorNumberAdapter(ColorNumberActivity.this);
                        adapter.setList(list);
                        colorNumberLst.setAdapter(adapter);


                    } else if (res.getInt("Status") == -4
                            || res.getInt("Status") == -3
                            || res.getInt("Status") == -2
                            || res.getInt("Status") == -990) {
                        // Status -2, -3, -4 or -990 is treated as a broken login and opens the
                        // re-login dialog with the server's message.
                        AlertAnimateUtil.showReLoginDialog(ColorNumberActivity.this, "异常登录", res.getString("Message"));
                    } else {
                        ToastUtil.showShortToast(ColorNumberActivity.this, res.getString("Message"));
                    }
                } catch (JSONException e) {
                    // A parse error is only logged, and control falls through to close the
                    // progress dialog.
                    e.printStackTrace();
                }


                // Because this sits after the try/catch, the dialog is closed for every status and
                // also after a parse error.
                ProcessDialogUtils.closeProgressDilog();

            }

            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // The response content is shown when it is present; otherwise a generic
                // network-error text is shown.
                if (content != null && content.length() > 0) {
                    ToastUtil.showShortToast(ColorNumberActivity.this, content);
                } else {
                    ToastUtil.showShortToast(ColorNumberActivity.this, "网络异常");
                }

                ProcessDialogUtils.closeProgressDilog();
            }


        });
    }

    @Override
    protected void setOnclick() {
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        colorNumberLst.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                Intent intent = new Intent();

                Bundle bundle = new Bundle();
                // The "position" returned is the caller's row index (default 0), while pos only
                // picks the bean. For example, opening the screen for goods row 3 and tapping
                // color row 0 returns position 3.
                bundle.putInt("position", getIntent().getIntExtra("position",0));
                bundle.putSerializable("colorNumber", (ColorNumberBean) list.get(pos));

                intent.putExtras(bundle);

                // OrderGoodsFragment applies the change only when this code 101 comes back for
                // request code 100.
                setResult(101, intent);

                finish();
            }
        });
    }
}
