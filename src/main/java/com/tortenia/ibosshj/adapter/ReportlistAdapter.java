/*
 * Shows a list of filing reports, one row per ReportlistInfo, each with delete, mark-invalid and
 * follow buttons and a tappable content area. The constructor reads the server host, port and
 * credentials from shared preferences once. Delete and mark-invalid first ask for confirmation in
 * one shared popup, then post to the server; when the reply's Status is 0, the row is removed from
 * the list and the view is refreshed. Tapping the content area or the follow button starts a
 * screen for a result through the hosting ReportListActivity and records the row index first, so
 * the host can read it with getPosition.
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
import com.tortenia.ibosshj.activity.filling.ReportDetailActivity;
import com.tortenia.ibosshj.activity.filling.ReportListActivity;
import com.tortenia.ibosshj.activity.fillingfollow.ReportFollowActivity;
import com.tortenia.ibosshj.constant.Constants;
import com.tortenia.ibosshj.model.ReportlistInfo;
import com.tortenia.ibosshj.net.AsyncHttpCilentUtil;
import com.tortenia.ibosshj.net.AsyncHttpClient;
import com.tortenia.ibosshj.net.AsyncHttpResponseHandler;
import com.tortenia.ibosshj.net.RequestParams;
import com.tortenia.ibosshj.utils.ProcessDialogUtils;
import com.tortenia.ibosshj.utils.ToastUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Works directly on the caller's list, so removals made here also change the list the caller
 * holds.
 */
public class ReportlistAdapter extends BaseAdapter {
    private Context context;
    private List<ReportlistInfo> reportList;
    private LayoutInflater inflater;
    /**
     * Called by fillingInvalid on success, with no null check, so it must be set through
     * setNotificationDataListener before a mark-invalid can succeed.
     */
    private NotificationDataListener notificationDataListener;
    private SharedPreferences preferences;
    private AsyncHttpClient mClient;
    /**
     * One popup serves both delete and mark-invalid; it is created on the first click that needs
     * it, and each click installs a new callback so OK acts on the row just clicked.
     */
    private IBossBasePopupWindow iBossBasePopupWindowDelete;
    /**
     * Read once in the constructor; Delete uses the cached password and session key, while
     * fillingInvalid reads those two from preferences again at call time.
     */
    private String mServerAddressIp, mServerAddressPort, mAccountCode, mUserCode, mPassword, mSessionKey;
    /**
     * Time of the last accepted content-area tap, used to ignore taps that come less than 1000 ms
     * later.
     */
    private long lastClickTime;
    /**
     * Index of the row last opened in the detail or follow screen, written just before that screen
     * starts, so the host can find the row when the result comes back.
     */
    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * When true, phone numbers are shown masked, and the flag is passed to the detail screen as
     * telePhoneFlag.
     */
    private boolean phoneFlag;

    /**
     * The context is later cast to ReportListActivity for popups and screen launches, so it must
     * be that activity.
     */
    public ReportlistAdapter(Context context, List<ReportlistInfo> reportList, boolean phoneFlag) {

        this.context = context;
        this.phoneFlag = phoneFlag;
        this.reportList = reportList;
        inflater = LayoutInflater.from(context);
        preferences = context.getSharedPreferences(
                Constants.STR_SHARED_PRE_KEYS, Context.MODE_PRIVATE);
        mServerAddressIp = preferences.getString("ServerAddressIp", "");
        mServerAddressPort = preferences.getString("ServerAddressPort", "");
        mAccountCode = preferences.getString("AccountCode", "");
        mUserCode = preferences.getString("UserCode", "");
        mPassword = preferences.getString("UserPassword", "");
        mSessionKey = preferences.getString("SessionKey", "");

    }

    @Override
    public int getCount() {
        return reportList.size();
    }

    @Override
    public Object getItem(int position) {
        return reportList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a new row on every call instead of reusing convertView, and builds fresh
        // listeners that hold this call's position.
        View viewHold = inflater.inflate(R.layout.reportlist_item, null);
        ViewHold viewHolds = new ViewHold();
        viewHolds.customer = (TextView) viewHold
                .findViewById(R.id.customerkehu);
        viewHolds.Address = (TextView) viewHold.findViewById(R.id.Address);
        viewHolds.Phonenumber = (TextView) viewHold.findViewById(R.id.Telephone);
        viewHolds.IsFollow = (TextView) viewHold.findViewById(R.id.IsFollow);
        viewHolds.ReportDate = (TextView) viewHold.findViewById(R.id.reportDate);
        viewHolds.reporter = (TextView) viewHold.findViewById(R.id.reporter);
        viewHolds.btnDelete = (Button) viewHold.findViewById(R.id.btn_delete);
        // The tag and the position held by the delete listener come from the same value, and
        // BtnDeleteClickListener checks that they match.
        viewHolds.btnDelete.setTag(position);
        viewHolds.btnFillingInValid = (Button) viewHold.findViewById(R.id.btn_filling_invalid);
        viewHolds.btnFillingInValid.setOnClickListener(new ReportlistAdapter.BtnFillingInvalidClickListener(position));
        viewHolds.btnFillingInValid.setTag(position);
        viewHolds.btnDelete.setOnClickListener(new ReportlistAdapter.BtnDeleteClickListener(position));
        viewHolds.btnFollow = (Button) viewHold.findViewById(R.id.btn_follow);
        viewHolds.btnFollow.setOnClickListener(new BtnFillingFollowClickListener(position));
        viewHolds.llContent = (LinearLayout) viewHold.findViewById(R.id.ll_content);
        viewHolds.llContent.setOnClickListener(new BtnDetailClickListener(position));
        viewHolds.llContent.setTag(position);
        viewHold.setTag(viewHolds);

        ReportlistInfo info = reportList.get(position);
        // Rows flagged "follow" lose the delete button and rows flagged "filling" lose the follow
        // button; rows with any other flag keep both.
        if(info.getFlag().equals("follow")){
            viewHolds.btnDelete.setVisibility(View.GONE);
        }
        if(info.getFlag().equals("filling")){
            viewHolds.btnFollow.setVisibility(View.GONE);
        }

        viewHolds.reporter.setText(info.getReporter());
        if (info.getCustomerName() != null) {
            viewHolds.customer.setText(info.getCustomerName().toString());
        }
        if (info.getAddress() != null) {
            viewHolds.Address.setText(info.getAddress().toString());
        }
        if (info.getTelephone() != null) {
            // Masking keeps the length, so an 11-character number is shown as 11 asterisks.
            if(phoneFlag){
                viewHolds.Phonenumber.setText(numberString(info.getTelephone().toString()));
            }else{
                viewHolds.Phonenumber.setText(info.getTelephone().toString());
            }
        }
        // Only 1 shows "已跟进" (followed up) in light brown; 0 and every other value, e.g. 2, show
        // "未跟进" (not followed up) in dark gray.
        switch (info.getIsFollow()) {
            case 0:
                viewHolds.IsFollow.setText("未跟进");
                viewHolds.IsFollow.setTextColor(context.getResources().getColor(R.color.darkgray));
                break;
            case 1:
                viewHolds.IsFollow.setText("已跟进");
                viewHolds.IsFollow.setTextColor(context.getResources().getColor(R.color.lightbrown));
                break;
            default:
                viewHolds.IsFollow.setText("未跟进");
                viewHolds.IsFollow.setTextColor(context.getResources().getColor(R.color.darkgray));
                break;
        }
        String reportDate = info.getReportDate();
        viewHolds.ReportDate.setText(reportDate);
        return viewHold;
    }

    /**
     * Shows the progress dialog and posts SetCustomersFilingValueFlag for the filing; position is
     * the row index captured when the row was bound, and it is removed on success.
     */
    private void fillingInvalid(final int filingId, final int position) {
        ProcessDialogUtils.showProcessDialog(context);
        RequestParams params = new RequestParams();
        params.put("Action", "SetCustomersFilingValueFlag");
        params.put("AccountCode",mAccountCode);
        params.put("UserCode", mUserCode);
        params.put("UserPassword", preferences.getString("UserPassword", ""));
        params.put("SessionKey", preferences.getString("SessionKey", ""));
        params.put("FilingID", String.valueOf(filingId));
        mClient = AsyncHttpCilentUtil.getInstance(context);
        // The endpoint is built from the host and port stored in preferences.
        String url = String.format("http://%s:%s/WebService/SMD/DKSMD.aspx", mServerAddressIp, mServerAddressPort);
        mClient.post(url, params, new AsyncHttpResponseHandler(context) {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                JSONObject object = null;
                try {
                    object = new JSONObject(content);
                    if (object.getInt("Status") == 0) {
                        // The listener is called before the removal because it needs the isFollow
                        // value of the row being removed.
                        notificationDataListener.notification(reportList.get(position).getIsFollow());
                        reportList.remove(position);
                        notifyDataSetChanged();
                        ToastUtil.showShortToast(context, object.getString("Message"));
                    } else {
                        // These four statuses open the re-login dialog and then reach the dialog
                        // close below; any other non-zero status shows the server message, closes
                        // the dialog and returns early.
                        if (object.getInt("Status") == -4
                                || object.getInt("Status") == -990
                                || object.getInt("Status") == -3
                                || object.getInt("Status") == -2) {
                            ProcessDialogUtils.showReLoginDialog(context,
                                    object.getString("Message"));
                        } else {
                            ToastUtil.showShortToast(context, object.getString("Message"));
                            ProcessDialogUtils.closeProgressDilog();
                            return;
                        }
                    }
                } catch (JSONException e) {
                    // If the reply is not valid JSON, the list stays unchanged, and the progress
                    // dialog is still closed below.
                    e.printStackTrace();
                }

                ProcessDialogUtils.closeProgressDilog();
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // On a transport failure the list is untouched; the dialog closes and a "网络异常"
                // (network error) toast is shown.
                ProcessDialogUtils.closeProgressDilog();
                ToastUtil.showShortToast(context, "网络异常");
            }
        });
    }


    /**
     * Same request flow as fillingInvalid, but with the DeleteCustomersFiling action, the cached
     * credentials and a lowercase filingID key; on success it also updates the host activity.
     */
    private void Delete(final int filingId, final int position) {
        ProcessDialogUtils.showProcessDialog(context);
        RequestParams params = new RequestParams();
        params.put("Action", "DeleteCustomersFiling");
        params.put("AccountCode",mAccountCode);
        params.put("UserCode", mUserCode);
        params.put("UserPassword", mPassword);
        params.put("SessionKey", mSessionKey);
        params.put("filingID", String.valueOf(filingId));
        mClient = AsyncHttpCilentUtil.getInstance(context);

        String url = String.format("http://%s:%s/WebService/SMD/DKSMD.aspx", mServerAddressIp, mServerAddressPort);

        mClient.post(url, params, new AsyncHttpResponseHandler(context) {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                JSONObject object = null;
                try {
                    object = new JSONObject(content);
                    if (object.getInt("Status") == 0) {
                        reportList.remove(position);
                        notifyDataSetChanged();
                        // After the last row is removed, the activity's static list view is hidden
                        // and its no-data layout is shown.
                        if (reportList.size() == 0) {
                            ReportListActivity.llNoData.setVisibility(View.VISIBLE);
                            ReportListActivity.reportlistview.setVisibility(View.GONE);
                        }
                        ToastUtil.showShortToast(context, object.getString("Message"));
                        // Only when the adapter sits in ReportListActivity is the count reloaded,
                        // with isOnlyNumber set to true first.
                        if (context instanceof ReportListActivity) {
                            ReportListActivity activity = (ReportListActivity) context;
                            activity.isOnlyNumber = true;
                            activity.getFillingCount();
                        }
                    } else {
                        if (object.getInt("Status") == -4
                                || object.getInt("Status") == -990
                                || object.getInt("Status") == -3
                                || object.getInt("Status") == -2) {
                            ProcessDialogUtils.showReLoginDialog(context,
                                    object.getString("Message"));
                        } else {
                            // Unlike fillingInvalid, this branch does not return, so the dialog
                            // close below runs for every parsed reply.
                            ToastUtil.showShortToast(context, object.getString("Message"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ProcessDialogUtils.closeProgressDilog();
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                ProcessDialogUtils.closeProgressDilog();
                ToastUtil.showShortToast(context, "网络异常");
            }
        });
    }

    // Masks every character of the number with '*'
    private String numberString(String num) {
        String num2 = "";
        for (int i = 0; i < num.length(); i++) {
            num2 += "*";
        }
        return num2;
    }

    public static class ViewHold {
        public TextView customer;
        public TextView Address;
        public TextView Phonenumber;
        public TextView IsFollow;
        public TextView ReportDate;
        public TextView reporter;
        public Button btnDelete;
        public Button btnFollow;
        public Button btnFillingInValid;
        public LinearLayout llContent;
    }

    private class BtnDeleteClickListener implements View.OnClickListener {

        private int position;

        public BtnDeleteClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Reads the index stored on the button and checks it against the index held by this
            // listener; both come from the same getView call.
            int _position = (Integer) v.getTag();
            if (position == _position) {
                // The filing id is read now, so the confirm callback acts on this row even though
                // the popup object is shared.
                final int filingId = reportList.get(position).getFilingID();
                if (iBossBasePopupWindowDelete == null) {
                    iBossBasePopupWindowDelete = new IBossBasePopupWindow((ReportListActivity) context,
                            R.layout.popup_window_exit);
                }
                iBossBasePopupWindowDelete.setPopUpWindowCallBack(new IBossBasePopupWindow.IPopUpWindowCallBack() {
                    @Override
                    public void popUpWindowCallBack(View pupWindow) {
                        TextView tvMessage = (TextView) pupWindow.findViewById(R.id.tv_popup_window_message);
                        TextView tvTitle = (TextView) pupWindow.findViewById(R.id.tv_popup_window_title);
                        tvTitle.setText("提示");
                        try {
                            tvMessage.setText("是否要删除报备？ ");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        RelativeLayout llCancel = (RelativeLayout) pupWindow.findViewById(R.id.ll_cancel);
                        llCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                iBossBasePopupWindowDelete.dismiss();
                            }
                        });

                        RelativeLayout llOk = (RelativeLayout) pupWindow.findViewById(R.id.ll_ok);
                        llOk.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The popup closes before the request is sent; the row is removed
                                // only after the server replies with Status 0.
                                iBossBasePopupWindowDelete.dismiss();
                                Delete(filingId, position);

                            }
                        });
                    }
                });

                iBossBasePopupWindowDelete.show(false, v, 0, 0);
            }
        }
    }

    private class BtnFillingInvalidClickListener implements View.OnClickListener {

        private int position;

        public BtnFillingInvalidClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Unlike the delete listener, this one does not check the view's tag and uses its own
            // position directly.
            final int filingId = reportList.get(position).getFilingID();
            if (iBossBasePopupWindowDelete == null) {
                iBossBasePopupWindowDelete = new IBossBasePopupWindow((ReportListActivity) context,
                        R.layout.popup_window_exit);
            }
            iBossBasePopupWindowDelete.setPopUpWindowCallBack(new IBossBasePopupWindow.IPopUpWindowCallBack() {
                @Override
                public void popUpWindowCallBack(View pupWindow) {
                    TextView tvMessage = (TextView) pupWindow.findViewById(R.id.tv_popup_window_message);
                    TextView tvTitle = (TextView) pupWindow.findViewById(R.id.tv_popup_window_title);
                    tvTitle.setText("提示");
                    try {
                        tvMessage.setText("是否要报备无效？ ");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    RelativeLayout llCancel = (RelativeLayout) pupWindow.findViewById(R.id.ll_cancel);
                    llCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            iBossBasePopupWindowDelete.dismiss();
                        }
                    });

                    RelativeLayout llOk = (RelativeLayout) pupWindow.findViewById(R.id.ll_ok);
                    llOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Here the request is sent before the popup is dismissed, the reverse
                            // of the delete confirmation.
                            fillingInvalid(filingId, position);
                            iBossBasePopupWindowDelete.dismiss();

                        }
                    });
                }
            });

            iBossBasePopupWindowDelete.show(false, v, 0, 0);

        }
    }

    private class BtnDetailClickListener implements View.OnClickListener {

        private int position;

        public BtnDetailClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Math.abs also stops taps when the clock has moved backwards; e.g. a tap 600 ms after
            // the last accepted one is ignored, while one at 1200 ms goes through.
            if (Math.abs(System.currentTimeMillis() - lastClickTime) < 1000) {
                return;
            }
            lastClickTime = System.currentTimeMillis();
            // Stored before the launch so the host can use getPosition in its result handling;
            // detail uses request code 101.
            ReportlistAdapter.this.position = position;
            ReportlistInfo info = reportList.get(position);
            int filingID = info.getFilingID();
            String flag = info.getFlag();
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("FilingID", filingID);
            bundle.putString("flag", flag);
            // The masking choice goes under telePhoneFlag in the intent's own extras, while
            // FilingID and flag go in through the bundle.
            intent.putExtra("telePhoneFlag", phoneFlag);
            intent.putExtras(bundle);
            intent.setClass(context, ReportDetailActivity.class);
            ((ReportListActivity) context).startActivityForResult(intent, 101);

        }
    }

    private class BtnFillingFollowClickListener implements View.OnClickListener {

        private int position;

        public BtnFillingFollowClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // No debounce here, so quick repeated taps can start the follow screen more than once;
            // it uses request code 103.
            ReportlistInfo info = reportList.get(position);
            ReportlistAdapter.this.position = position;
            int filingID = info.getFilingID();
            String flag = info.getFlag();
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("FilingID", filingID);
            bundle.putString("flag", flag);
            intent.putExtras(bundle);
            intent.setClass(context, ReportFollowActivity.class);
            ((ReportListActivity) context).startActivityForResult(intent, 103);


        }
    }

    public void setNotificationDataListener(NotificationDataListener notificationDataListener) {
        this.notificationDataListener = notificationDataListener;
    }

    /**
     * Receives the isFollow value of a row removed by a successful mark-invalid.
     */
    public interface NotificationDataListener {
        void notification(int isFollow);
    }
}
