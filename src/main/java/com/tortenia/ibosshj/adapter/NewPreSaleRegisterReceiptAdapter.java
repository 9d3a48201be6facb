/*
 * Shows pre-sale register rows with their goods fields plus a receipt result and a remark, and
 * fetches the receipt items that can be chosen for a row's brand from the server. Tapping a row's
 * result field records the row in currentPosition and runs receiptResultRunnable on a short-lived
 * background thread, which hands the raw response to handlerreceiptResult. On success the handler
 * stores the parsed items in the shared Comment.listReceiptResultInfo and opens showltDialog,
 * whose confirm button joins the chosen results and remarks back into that row and rebinds the
 * list. Credentials and the server address are read once from the "user" preferences during
 * construction.
 */
package com.tortenia.ibosshj.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.constant.Comment;
import com.tortenia.ibosshj.model.NewPreSaleRegisterReceiptInfo;
import com.tortenia.ibosshj.model.ReceiptResultInfo;
import com.tortenia.ibosshj.net.AsyncHttpCilentUtil;
import com.tortenia.ibosshj.net.AsyncHttpClient;
import com.tortenia.ibosshj.utils.ProcessDialogUtils;
import com.tortenia.ibosshj.utils.StringUtils;
import com.tortenia.ibosshj.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class NewPreSaleRegisterReceiptAdapter extends BaseAdapter {
    private Context mContext;
    private String serverAddressIp = "";
    private String serverAddressPort = "";
    private String accountCode = "";
    private String password = "";
    private String sessionKey = "";
    public String userCode = "";
    /**
     * Row whose brand is queried and which the dialog writes back to; the click listener sets it
     * before the request starts.
     */
    public int currentPosition = 0;
    /**
     * When true, taps on result fields are ignored and every bind clears each row's result and
     * remark, both on screen and in the model.
     */
    private boolean _isDelay = false;
    private AsyncHttpClient client;
    /**
     * Holder of the row view bound most recently; getView reassigns it on every call.
     */
    private ViewHold viewhold;
    public List<NewPreSaleRegisterReceiptInfo> mList;
    public NewPreSaleRegisterReceiptInfo bean;
    private SharedPreferences preferences;
    /**
     * Reads credentials and the server address from the private "user" preferences once, so later
     * changes to those preferences are not seen; missing keys become empty strings.
     */
    public NewPreSaleRegisterReceiptAdapter(Context context, List<NewPreSaleRegisterReceiptInfo> list) {
        mContext = context;
        mList = list;
        preferences = mContext.getSharedPreferences("user",
                Context.MODE_PRIVATE);
        userCode = preferences.getString("UserCode", "");
        accountCode = preferences.getString("AccountCode", "");
        password = preferences.getString("UserPassword", "");
        sessionKey = preferences.getString("SessionKey", "");
        serverAddressIp = preferences.getString("ServerAddressIp", "");
        serverAddressPort = preferences.getString("ServerAddressPort", "");
        client = AsyncHttpCilentUtil.getInstance(mContext);
    }

    public List<NewPreSaleRegisterReceiptInfo> getmList() {
        return mList;
    }

    /**
     * Replaces only the list reference; notifyDataSetChanged or refeshNotifyDataSetChanged must
     * still be called to redraw.
     */
    public void setmList(List<NewPreSaleRegisterReceiptInfo> mList) {
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    public void setDelay(boolean isDelay) {
        this._isDelay = isDelay;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View converView, ViewGroup parent) {
        // The click listener is attached only when a row view is first inflated, and it reads the
        // row from the view's tag instead of capturing position, because a recycled view is later
        // bound to other rows.
        if (converView == null) {
            viewhold = new ViewHold();
            converView = LayoutInflater.from(mContext)
                    .inflate(R.layout.new_presale_register_receipt_item, null);
            viewhold.ACode = (TextView) converView.findViewById(R.id._Code);
            viewhold.AOnlyCode = (TextView) converView
                    .findViewById(R.id._OnlyCode);
            viewhold.tvGoodsName = (TextView) converView
                    .findViewById(R.id.tvGoodsName);
            viewhold.ABrandName = (TextView) converView
                    .findViewById(R.id._BrandName);
            viewhold.AKindName = (TextView) converView
                    .findViewById(R.id._KindName);
            viewhold.AVarietyName = (TextView) converView
                    .findViewById(R.id._VarietyName);
            viewhold.TelephoneDetail = (TextView) converView
                    .findViewById(R.id._Telephone);
            viewhold.ASeriesName = (TextView) converView
                    .findViewById(R.id._SeriesName);

            viewhold.AUnitName = (TextView) converView
                    .findViewById(R.id._UnitName);
            viewhold.APackage = (TextView) converView
                    .findViewById(R.id._Package);
            viewhold.AContacts = (TextView) converView
                    .findViewById(R.id._Contacts);
            viewhold.AWeight = (TextView) converView.findViewById(R.id._Weight);
            viewhold.AAcreage = (TextView) converView
                    .findViewById(R.id._Acreage);
            viewhold.AGradeName = (TextView) converView
                    .findViewById(R.id._GradeName);
            viewhold.AReceipResult = (TextView) converView
                    .findViewById(R.id.ReceiptResult);
            viewhold.AReceipremark = (TextView) converView
                    .findViewById(R.id.receipremark);

            viewhold.AReceipResult.setText(mList.get(position)
                    .getReceipResult());
            viewhold.AReceipremark
                    .setText(mList.get(position).getReceipremark());

            viewhold.AReceipResult.setTag(position);
            viewhold.AReceipResult.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Delay mode turns off the lookup completely.
                    if (_isDelay) {
                        return;
                    }
                    // the tag holds the row currently bound to this recycled view
                    currentPosition = (Integer) v.getTag();
                    // 回执结果信息
                    receiptResultInfo();
                }
            });
            converView.setTag(viewhold);

        } else {
            viewhold = (ViewHold) converView.getTag();
            // The tag is refreshed on every bind so the listener always sees the row currently
            // shown.
            viewhold.AReceipResult.setTag(position);
        }
        viewhold.ACode.setText(mList.get(position).getCode());
        viewhold.tvGoodsName.setText(mList.get(position).getGoodsName());
        viewhold.AContacts.setText(mList.get(position).getContacts());
        viewhold.AOnlyCode.setText(mList.get(position).getOnlyCode());
        viewhold.TelephoneDetail.setText(mList.get(position)
                .getTelephoneDetail());
        viewhold.ABrandName.setText(mList.get(position).getBrandName());
        viewhold.AKindName.setText(mList.get(position).getKindName());
        viewhold.AVarietyName.setText(mList.get(position).getVarietyName());
        viewhold.ASeriesName.setText(mList.get(position).getSeriesName());
        viewhold.AUnitName.setText(mList.get(position).getUnitName());
        viewhold.APackage.setText(mList.get(position).getPackage());
        viewhold.AWeight.setText(mList.get(position).getWeight());
        viewhold.AAcreage.setText(mList.get(position).getAcreage());
        viewhold.AGradeName.setText(mList.get(position).getGradeName());
        String ReceiptResult = mList.get(position).getReceipResult();
        // Results longer than 500 characters are rejected: a toast appears and the row's stored
        // result is cleared, so the next bind shows an empty field. For example, a joined string
        // of 501 characters is wiped and one of 500 is kept.
        if (ReceiptResult != null && ReceiptResult.length() > 500) {
            ToastUtil.showShortToast(mContext, "回执结果长度超过500");
            mList.get(position).setReceipResult("");
            viewhold.AReceipResult.setText("");
        } else {
            viewhold.AReceipResult.setText(ReceiptResult);
        }
        String Receipremark = mList.get(position).getReceipremark();
        // Remarks follow the same rule with a 255-character limit.
        if (Receipremark != null && Receipremark.length() > 255
                ) {
            ToastUtil.showShortToast(mContext, "回执备注长度超过255");
            mList.get(position).setReceipremark("");
            viewhold.AReceipremark.setText("");
        } else {
            viewhold.AReceipremark.setText(Receipremark);
        }
        // Runs after the length checks, so in delay mode it overrides whatever they displayed.
        if(_isDelay){
            viewhold.AReceipResult.setText("");
            mList.get(position).setReceipResult("");
            viewhold.AReceipremark.setText("");
            mList.get(position).setReceipremark("");
        }
        return converView;
    }


    /**
     * Opens a full-screen picker for the row at position. Only the name "receiptResult" fills the
     * list; for any other name the list gets a null adapter and confirm just dismisses the dialog
     * and rebinds.
     */
    private void showltDialog(final int position,final String name) {

        final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        LayoutInflater inflate1 = LayoutInflater.from(mContext);
        View view = inflate1.inflate(R.layout.dialog_receipt_result, null);
        dialog.show();
        // Clearing these two flags lets the soft keyboard appear for input views in the dialog,
        // and SOFT_INPUT_STATE_VISIBLE asks for the keyboard to open.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        dialog.setContentView(view);
        dialog.getWindow().setGravity(Gravity.CENTER);
        // Sizes the dialog to the full display width and height, which again needs mContext to be
        // an Activity.
        dialog.getWindow().setLayout(((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth(), ((Activity) mContext).getWindowManager().getDefaultDisplay().getHeight());
        dialog.getWindow().setWindowAnimations(R.style.bottom_up_animation);

        ListView select_list = (ListView) view.findViewById(R.id.select_list);

        ImageView btsure = (ImageView) view.findViewById(R.id.btsure);
        ListAdapter adapter = null;

        if ("receiptResult".equals(name)) {
            adapter = new ReadReceiptResultAdapter(mContext, Comment.listReceiptResultInfo);
        }
        select_list.setAdapter(adapter);


        btsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("receiptResult".equals(name)) {
                    // Joins every non-empty result and every non-empty remark from the shared
                    // list, each followed by ';'; for example, results "A", "" and "B" give
                    // "A;B;". The strings are read from the same shared items the picker list was
                    // built on.
                    StringBuilder strNames = new StringBuilder();
                    StringBuilder strReamrk = new StringBuilder();
                    for (int i = 0; i < Comment.listReceiptResultInfo.size(); i++) {
                        String names = Comment.listReceiptResultInfo.get(i).getResult();
                        String ReamrkString = Comment.listReceiptResultInfo.get(i).getRemark();
                        if (!StringUtils.isEmpty(names)) {
                            strNames.append(names + ";");
                        }
                        if (!StringUtils.isEmpty(ReamrkString)) {
                            strReamrk.append(ReamrkString + ";");
                        }
                    }
                    // Overwrites the row's previous result and remark; if nothing was filled in,
                    // both become empty strings.
                    mList.get(position).setReceipResult(strNames.toString());
                    mList.get(position).setReceipremark(strReamrk.toString());
                }
                dialog.dismiss();
                // Rebinding passes the new strings through getView, where the 500 and 255 limits
                // are applied.
                NewPreSaleRegisterReceiptAdapter.this.notifyDataSetChanged();
            }
        });


    }

    /**
     * Public entry point for callers that have changed mList in place and need the rows redrawn.
     */
    public void refeshNotifyDataSetChanged() {
        notifyDataSetChanged();
    }


    // 回执结果
    private void receiptResultInfo() {
        // Each tap starts its own HandlerThread. The request runnable is posted first and the quit
        // runnable second, so the looper runs the request to completion before it stops. The
        // progress dialog opened here is closed by the handler or by the runnable's catch block.
        final HandlerThread thread = new HandlerThread("receiptResultThread",
                android.os.Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        Handler workerHandler = new Handler(thread.getLooper());
        ProcessDialogUtils.showProcessDialog(mContext);
        workerHandler.post(receiptResultRunnable);
        workerHandler.post(new Runnable() {
            @Override
            public void run() {
                thread.quit();
            }
        });
    }

    /**
     * Runs on the worker thread and reads currentPosition only when it starts, so it queries the
     * brand of the row tapped last at that moment.
     */
    private Runnable receiptResultRunnable = new Runnable() {

        @Override
        public void run() {
            String result = "";

            try {
                List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
                params.add(new BasicNameValuePair("Action", "GetVisitsItem"));
                params.add(new BasicNameValuePair("AccountCode", accountCode));
                params.add(new BasicNameValuePair("UserCode", userCode));
                params.add(new BasicNameValuePair("UserPassword", password));
                params.add(new BasicNameValuePair("SessionKey", sessionKey));
                // The tapped row's BrandID restricts the returned receipt items to that brand.
                params.add(new BasicNameValuePair("BrandID",
                        String.valueOf((mList.get(
                                currentPosition).getBrandID()))));
                // Blocking POST to the DKSMD endpoint built from the stored host and port; the
                // response text is forwarded without parsing.
                result = client
                        .post("http://"
                                + serverAddressIp
                                + ":"
                                + serverAddressPort
                                + "/WebService/SMD/DKSMD.aspx", params,mContext);

                // Parsing is left to handlerreceiptResult so the dialog and toasts run on the
                // thread that owns that handler.
                Bundle bundle = new Bundle();
                bundle.putString("Result", result);
                Message msg = new Message();
                msg.what = 0;
                msg.setData(bundle);
                handlerreceiptResult.sendMessage(msg);

            } catch (Exception e) {

                // Any failure while building or sending the request lands here, and the progress
                // dialog is closed because no message will reach the handler.
                e.printStackTrace();
                ToastUtil.showShortToast(mContext, "网络异常");
                ProcessDialogUtils.closeProgressDilog();
            }
        }
    };

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the adapter, and the worker's messages are handled on that thread.
     */
    Handler handlerreceiptResult = new Handler() {

        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // The progress dialog is closed first so it goes away whatever the response
                // contains.
                ProcessDialogUtils.closeProgressDilog();
                String result = msg.getData().getString("Result");
                try {
                    JSONObject job = new JSONObject(result);
                    int status = job.optInt("Status");
                    // getString throws when "Message" is missing, so control falls to the catch
                    // below and the network error toast appears even for a valid status.
                    String errorMsg = job.getString("Message");

                    // Status 0 means success; -4, -990, -3 and -2 lead to the re-login dialog; any
                    // other value shows the server's message as a toast.
                    if (status == 0) {
                        JSONArray jsonArray = job.getJSONArray("Result");
                        List<ReceiptResultInfo> vlist = new ArrayList<ReceiptResultInfo>();
                        // Each array element becomes one item with only id and name set, from
                        // VisitsItemID and VisitsItemName; an empty array gives an empty list.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonOBJECT = jsonArray.getJSONObject(i);
                            ReceiptResultInfo catalog = new ReceiptResultInfo();
                            catalog.setId(jsonOBJECT.optInt("VisitsItemID"));
                            catalog.setName(jsonOBJECT.optString("VisitsItemName"));
                            vlist.add(catalog);
                        }
                        // Replaces the shared list that the dialog and its confirm button read, so
                        // it is set before showltDialog runs.
                        Comment.listReceiptResultInfo = vlist;
                        if (Comment.listReceiptResultInfo.size() == 0) {
                            ToastUtil.showShortToast(mContext, "该品牌没有设置回执项目");
                        } else {

                            showltDialog(currentPosition, "receiptResult");
                        }
                    } else if (status == -4 || status == -990 || status == -3
                            || status == -2) {// 会话失效
                        ProcessDialogUtils.showReLoginDialog(mContext, errorMsg);
                    } else {
                        ToastUtil.showShortToast(mContext,
                                errorMsg);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showShortToast(mContext, "网络异常");
                }
            }
        }
    };


    /**
     * Keeps one row's text views in the row view's tag so later binds skip findViewById.
     */
    public class ViewHold {
        private TextView ACode;
        private TextView tvGoodsName;
        private TextView ABrandName;
        private TextView TelephoneDetail;
        private TextView AKindName;
        private TextView AContacts;
        private TextView ASeriesName;
        private TextView AVarietyName;
        private TextView AUnitName;
        private TextView AGradeName;
        private TextView AOnlyCode;
        private TextView APackage;
        private TextView AWeight;
        private TextView AAcreage;
        private TextView AReceipResult;
        private TextView AReceipremark;
    }
}
