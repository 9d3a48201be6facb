/*
 * Builds the business tab as a grid of function tiles filtered by the permission string mRights,
 * and opens the matching screen when a tile is tapped. findViewById must run before initData,
 * because initData uses gv, tvNoBus and the login and server values that findViewById reads from
 * the "user" preferences. When approval rights are present, initData posts a SearchRunnable to a
 * background HandlerThread. That runnable asks the server for the audit list and passes the entry
 * count to handler, which writes it onto the approval tile and sends an "intent.approve"
 * broadcast. Returning from the approval screen with result 101 runs initData again, and onDestroy
 * stops the background thread.
 */
package com.tortenia.ibosshj.activity.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.activity.approve.ApproveChangeActivity;
import com.tortenia.ibosshj.activity.common.IBossBaseFragment;
import com.tortenia.ibosshj.activity.filling.ReportListActivity;
import com.tortenia.ibosshj.activity.log.LogActivity;
import com.tortenia.ibosshj.activity.order.OrderFragmentActivity;
import com.tortenia.ibosshj.activity.salesorder.OrderListActivity;
import com.tortenia.ibosshj.activity.salesoutstoragescan.SalesOutStorageScanActivity;
import com.tortenia.ibosshj.adapters.FragmentImageGridAdapter;
import com.tortenia.ibosshj.constant.Constants;
import com.tortenia.ibosshj.model.FragmentGridViewModel;
import com.tortenia.ibosshj.net.AsyncHttpCilentUtil;
import com.tortenia.ibosshj.net.AsyncHttpClient;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 业务处理界面
 */
public class BusinessFragment extends IBossBaseFragment {
    private GridView gv;
    /**
     * Tile order matters: the log tile is always at index 0, and when approval rights exist the
     * approval tile is added next, at index 1, which is the index handler updates.
     */
    List<FragmentGridViewModel> lists;
    private TextView tvTitle;
    private FragmentImageGridAdapter adapter;
    /**
     * Action of the broadcast sent each time a new approval count arrives.
     */
    private String ActionName = "intent.approve";
    private TextView tvNoBus;
    /**
     * Time of the last accepted tile tap, used to drop taps that come less than 1000 ms apart.
     */
    private long lastClickTime;
    /**
     * Created lazily by the first initData call that needs it, reused by later calls, and quit and
     * cleared in onDestroy.
     */
    private HandlerThread mHandlerThread;
    private Handler mHandler;
    private SharedPreferences preferences;
    /**
     * Rebuilt on every SearchRunnable run, so each request carries the current credential fields.
     */
    private List<NameValuePair> requestParam;
    /**
     * Credential and server fields are filled once in findViewById from the "user" preferences,
     * with "" as the default for any missing key.
     */
    private String mUserCode;
    private String mPassword;
    private String mSessionKey;
    private String mIp;
    private String mPort;
    private String mAccountCode;
    private AsyncHttpClient client;

    @Override
    protected int initContentView() {
        return R.layout.fragment_business;
    }

    @Override
    protected void setOnClick() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 100 is the request code used when the approval tile opens its screen; a 101 result
        // rebuilds the tiles and fetches a fresh approval count.
        if (requestCode == 100 && resultCode == 101) {
            initData();
        }
    }

    @Override
    protected void setTitleBar() {

    }

    /**
     * Bound to the looper of the thread that creates the fragment, so tile and adapter updates
     * posted from the background runnable run there rather than on the worker thread.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                Bundle amount = msg.getData();
                String a = amount.getString("size");
                // The fetch can finish after the fragment has left its activity; in that case the
                // count is dropped.
                if (getActivity() == null) {
                    return;
                }
                Intent intent = new Intent(ActionName);
                getActivity().sendBroadcast(intent);
                // Index 1 is the approval tile, because this message is only produced when the
                // audit right check in initData passed and that tile was added second.
                lists.get(1).setSize(a);
                adapter.notifyDataSetChanged();
            }
        }
    ;
    };


    @Override
    protected void initData() {
        // A fresh adapter and list are made on each call, so a repeat call from onActivityResult
        // replaces the tiles rather than appending to them.
        adapter = new FragmentImageGridAdapter(getActivity());
        lists = new ArrayList<FragmentGridViewModel>();
        //工作日志
        FragmentGridViewModel fragmentGridViewModel0 = new FragmentGridViewModel();
        fragmentGridViewModel0.setImageID(R.drawable.business_log);
        fragmentGridViewModel0.setImageTitle("工作日志");
        fragmentGridViewModel0.setSize("0");
        lists.add(fragmentGridViewModel0);
        //审批
        if (mRights.equals("") || mRights.contains(Constants.FUNCTION_INTELLIGENT_ANDROIDPHONE_AUDIT)) {
            FragmentGridViewModel fragmentGridViewModel1 = new FragmentGridViewModel();
            fragmentGridViewModel1.setImageID(R.drawable.business_approve);
            fragmentGridViewModel1.setImageTitle("审批");
            fragmentGridViewModel1.setSize("0");
            lists.add(fragmentGridViewModel1);
        }
        //客户报备
        if (mRights.equals("") || mRights.contains(Constants.FUNCTION_CUSTOMER_CUSTOMERSFILING_ANDROID)) {
            FragmentGridViewModel fragmentGridViewModel2 = new FragmentGridViewModel();
            fragmentGridViewModel2.setImageID(R.drawable.business_filling);
            fragmentGridViewModel2.setSize("0");
            fragmentGridViewModel2.setImageTitle("客户报备");
            lists.add(fragmentGridViewModel2);
        }

        //报备跟进
        if (mRights.equals("") || mRights.contains(Constants.FUNCTION_CUSTOMER_FILINGFOLLOW_ANDROID)) {
            FragmentGridViewModel fragmentGridViewModel3 = new FragmentGridViewModel();
            fragmentGridViewModel3.setImageID(R.drawable.business_follow);
            fragmentGridViewModel3.setImageTitle("报备跟进");
            fragmentGridViewModel3.setSize("0");
            lists.add(fragmentGridViewModel3);
        }

        //手机开单
        if (mRights.equals("") || mRights.contains(Constants.FUNCTION_ORDER_ANDROID)) {
            FragmentGridViewModel fragmentGridViewModel4 = new FragmentGridViewModel();
            fragmentGridViewModel4.setImageID(R.drawable.business_order);
            fragmentGridViewModel4.setImageTitle("手机开单");
            fragmentGridViewModel4.setSize("0");
            lists.add(fragmentGridViewModel4);
            adapter.setData(lists);
        }
        //销售订单
        if (mRights.equals("") || mRights.contains(Constants.FUNCTION_ORDER_ANDROID)) {
            FragmentGridViewModel fragmentGridViewModel5 = new FragmentGridViewModel();
            fragmentGridViewModel5.setImageID(R.drawable.business_order);
            fragmentGridViewModel5.setImageTitle("销售订单");
            fragmentGridViewModel5.setSize("0");
            lists.add(fragmentGridViewModel5);
            adapter.setData(lists);
        }
        //销售出库
        if (mRights.equals("") || mRights.contains(Constants.FUNCTION_SALES_OUT_STORAGE_ANDROID)) {
            FragmentGridViewModel fragmentGridViewModel6 = new FragmentGridViewModel();
            fragmentGridViewModel6.setImageID(R.drawable.salesoutstorage);
            fragmentGridViewModel6.setImageTitle("销售出库");
            fragmentGridViewModel6.setSize("0");
            lists.add(fragmentGridViewModel6);
        }
        adapter.setData(lists);
        gv.setAdapter(adapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Math.abs also drops taps when the clock has gone backwards; for example, a tap
                // at 5000 ms after one at 5600 ms gives |−600| < 1000 and is ignored.
                if (Math.abs(System.currentTimeMillis() - lastClickTime) < 1000) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                // Dispatch is by tile title, so each string here must match the one set for that
                // tile above, character for character.
                String imgTitel = lists.get(position).getImageTitle();
                if (imgTitel.equals("审批")) {
                    Intent intent = new Intent(getActivity(), ApproveChangeActivity.class);
                    // Started for a result so that onActivityResult can refresh the count when the
                    // approval screen closes.
                    startActivityForResult(intent, 100);
                } else if (imgTitel.equals("手机开单")) {
                    startActivity(new Intent(getActivity(), OrderFragmentActivity.class));
                } else if (imgTitel.equals("销售订单")) {
                    startActivity(new Intent(getActivity(), OrderListActivity.class));
                } else if (imgTitel.equals("客户报备")) {
                    Intent intent = new Intent(getActivity(), ReportListActivity.class);
                    Bundle bundle = new Bundle();
                    // ReportListActivity is shared by two tiles; the "flag" extra ("filling" or
                    // "follow") selects the mode.
                    bundle.putString("flag", "filling");
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (imgTitel.equals("工作日志")) {
                    startActivity(new Intent(getActivity(), LogActivity.class));
                } else if (imgTitel.equals("报备跟进")) {
                    Intent intent = new Intent(getActivity(), ReportListActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("flag", "follow");
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (imgTitel.equals("销售出库")) {
                    Intent intent = new Intent(getActivity(), SalesOutStorageScanActivity.class);
                    startActivity(intent);
                }
            }
        });
        // Same condition as the approval tile, so the count is only fetched when that tile exists
        // at index 1.
        if (mRights.equals("") || mRights.contains(Constants.FUNCTION_INTELLIGENT_ANDROIDPHONE_AUDIT)) {
            //开启线程
            if (mHandlerThread == null) {
                mHandlerThread = new HandlerThread("uploadLogThread", Thread.NORM_PRIORITY);
                mHandlerThread.start();
                mHandler = new Handler(mHandlerThread.getLooper());
            }
            SearchRunnable runnable = new SearchRunnable();
            // Each call posts a new fetch; the background thread runs the fetches one after
            // another, in the order they were posted.
            mHandler.post(runnable);
        }
        // With an empty tile list, the "no business" text is shown in its place.
        if (lists.size() == 0) {
            tvNoBus.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the field lets a later initData build a new thread instead of posting to a
        // stopped one.
        if (mHandlerThread != null) {
            mHandlerThread.quit();
            mHandlerThread = null;
        }
    }

    @Override
    protected void findViewById() {
        ImageView ivBusiness = (ImageView) findView(R.id.iv_fragement_business_title);
        ivBusiness.setBackgroundResource(R.drawable.business_title);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Only screens wider than 1080 px get a resized banner, scaled to keep a 1080:467 ratio;
        // at 1440 px the height is 1440*467/1080 = 622 after integer division.
        if (dm.widthPixels > 1080) {
            LinearLayout.LayoutParams ivParams = new LinearLayout.LayoutParams(dm.widthPixels,
                    dm.widthPixels * 467 / 1080);
            LinearLayout llStoragein = (LinearLayout) findView(R.id.ll_fragement_business_title);
            llStoragein.setLayoutParams(ivParams);
            ivBusiness.setLayoutParams(new LinearLayout.LayoutParams(dm.widthPixels, dm.widthPixels * 467 / 1080));
        }
        tvNoBus = (TextView) findView(R.id.tv_no_bus);
        tvTitle = (TextView) findView(R.id.tv_center);
        gv = (GridView) findView(R.id.gv_fragement_business);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText("iBOSS");

        // These values must be loaded here, before initData runs, because SearchRunnable reads
        // them to build the request.
        preferences = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
        mAccountCode = preferences.getString("AccountCode", "");
        mUserCode = preferences.getString("UserCode", "");
        mPassword = preferences.getString("UserPassword", "");
        mSessionKey = preferences.getString("SessionKey", "");
        mIp = preferences.getString("ServerAddressIp", "");
        mPort = preferences.getString("ServerAddressPort", "");
        client = AsyncHttpCilentUtil.getInstance(getActivity());
    }

    /**
     * Runs on the HandlerThread: it sends the audit list request with the stored credentials,
     * counts the entries in the reply, and passes that count to handler as a string under "size".
     */
    private class SearchRunnable implements Runnable {

        @Override
        public void run() {

            requestParam = new ArrayList<NameValuePair>();
            requestParam.add(new BasicNameValuePair("Action",
                    "GetAuditList"));
            requestParam.add(new BasicNameValuePair("AccountCode", mAccountCode));
            requestParam.add(new BasicNameValuePair("UserCode", mUserCode));
            requestParam.add(new BasicNameValuePair("UserPassword", mPassword));
            requestParam.add(new BasicNameValuePair("SessionKey", mSessionKey));
            // The endpoint address is built from the stored server IP and port; if either is
            // missing, the empty default leaves a gap in the URL.
            String url = String.format("http://%s:%s/WebService/SMD/DKSMD.aspx",
                    mIp, mPort);
            String result;
            try {
                // The call is synchronous: this thread waits here for the reply text.
                result = client.post(url, requestParam,
                        getActivity());
                JSONObject resultJson = new JSONObject(result);
                // Only Status 0 produces an update; any other status leaves the tile count as it
                // was.
                if (resultJson.getInt("Status") == 0) {
                    JSONArray resultData = resultJson
                            .getJSONArray("Result");
                    // The count is the length of the Result array; for example, three pending
                    // items give "3".
                    int size = resultData.length();
                    Bundle bundle = new Bundle();
                    Message message = new Message();
                    message.what = 0;
                    bundle.putString("size", String.valueOf(size));
                    message.setData(bundle);
                    handler.sendMessage(message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
