/*
 * Lists orders from an OrderListModel list; a tap on a row opens OrderDetailActivity with the
 * whole model, and the delete area removes an order on the server after the user confirms in a
 * popup. The constructor reads server host, port and login values from shared preferences once.
 * DeleteOrder sends those values with the order id, and only a reply with Status 0 removes the row
 * from the local list and refreshes the view. The list must be supplied through setLists before
 * the adapter is used, and the hosting context must be an OrderFragmentActivity for the delete
 * popup to open.
 */
package com.tortenia.ibosshj.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.activity.common.IBossBasePopupWindow;
import com.tortenia.ibosshj.activity.order.OrderDetailActivity;
import com.tortenia.ibosshj.activity.order.OrderFragmentActivity;
import com.tortenia.ibosshj.constant.Constants;
import com.tortenia.ibosshj.model.OrderListModel;
import com.tortenia.ibosshj.net.AsyncHttpCilentUtil;
import com.tortenia.ibosshj.net.AsyncHttpClient;
import com.tortenia.ibosshj.net.AsyncHttpResponseHandler;
import com.tortenia.ibosshj.net.RequestParams;
import com.tortenia.ibosshj.utils.NumberUtil;
import com.tortenia.ibosshj.utils.ProcessDialogUtils;
import com.tortenia.ibosshj.utils.ToastUtil;

import java.util.List;

import org.json.JSONObject;

@SuppressLint("UseValueOf")
public class OrderListItemAdapter extends BaseAdapter {
    /**
     * Client from AsyncHttpCilentUtil, fetched again for each delete request.
     */
    private AsyncHttpClient mClient;
    /**
     * Confirmation popup, created on the first delete tap and reused after that.
     */
    private IBossBasePopupWindow iBossBasePopupWindowDelete;
    /**
     * Backing rows; null until setLists is called, and getCount, getItem and getView read it
     * directly.
     */
    private List<OrderListModel> lists;
    private Context context;
    private LayoutInflater layoutInflater;
    private SharedPreferences preferences;
    /**
     * Connection and login values read once in the constructor, so later changes to the
     * preferences are not seen by this adapter; missing keys become empty strings.
     */
    private String mServerAddressIp;
    private String mServerAddressPort;
    private String mAccountCode;
    private String mUserCode;
    private String mPassword;
    private String mSessionKey;

    public List<OrderListModel> getLists() {
        return lists;
    }

    public void setLists(List<OrderListModel> lists) {
        this.lists = lists;
    }

    public OrderListItemAdapter(Context context) {
        this.context = context;

        // Mode 0 opens the preferences file as private to the app.
        preferences = context.getSharedPreferences(Constants.STR_SHARED_PRE_KEYS, 0);
        mServerAddressIp = preferences.getString("ServerAddressIp", "");
        mServerAddressPort = preferences.getString("ServerAddressPort", "");
        mAccountCode = preferences.getString("AccountCode", "");
        mUserCode = preferences.getString("UserCode", "");
        mPassword = preferences.getString("UserPassword", "");
        mSessionKey = preferences.getString("SessionKey", "");

        layoutInflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public OrderListModel getItem(int position) {
        return lists.get(position);
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewholder = new ViewHolder();
        // A new row is inflated on every call and all its views are looked up again, so nothing
        // carries over from another row; with a null root, the layout's top-level layout_*
        // attributes are not applied against the parent.
        convertView = layoutInflater.inflate(R.layout.order_list_item, null);
        //获取list_view中每个item的控件
        viewholder.parentLin = (LinearLayout) convertView.findViewById(R.id.parentLin);
        viewholder.tvCreateTime = (TextView) convertView.findViewById(R.id.tv_create_time);
        viewholder.tvOrderCode = (TextView) convertView.findViewById(R.id.tvOrderCode);
        viewholder.tvMarkedPriceAmount = (TextView) convertView.findViewById(R.id.tvMarkedPriceAmount);
        viewholder.tvCustomerName = (TextView) convertView.findViewById(R.id.tvCustomerName);
        viewholder.tvGoodsAmount = (TextView) convertView.findViewById(R.id.tvGoodsAmount);
        viewholder.tvChannelName = (TextView) convertView.findViewById(R.id.tvChannelName);
        viewholder.tvStaffName = (TextView) convertView.findViewById(R.id.tvStaffName);
        viewholder.tvCustomerAddress = (TextView) convertView.findViewById(R.id.tvCustomerAddress);
        viewholder.tvOrganizationName = (TextView) convertView.findViewById(R.id.tvOrganizationName);
        viewholder.deleteOrderLin = (LinearLayout) convertView.findViewById(R.id.deleteLin);

        final OrderListModel orderListModel = lists.get(position);
        viewholder.tvOrderCode.setText(orderListModel.getOrderNo());
        // Amounts are wrapped in a Double and formatted through NumberUtil.DoubleToString, as the
        // goods amount is below.
        viewholder.tvMarkedPriceAmount.setText(NumberUtil.DoubleToString(new Double(orderListModel.getMarkedPriceAmount())));
        // Only the first ten characters of the creation time are shown; a string shorter than ten
        // characters throws StringIndexOutOfBoundsException.
        viewholder.tvCreateTime.setText(orderListModel.getCreateTime().substring(0, 10));
        viewholder.tvCustomerName.setText(orderListModel.getCustomerName());
        viewholder.tvGoodsAmount.setText(NumberUtil.DoubleToString(new Double(orderListModel.getGoodsAmount())));
        viewholder.tvChannelName.setText(orderListModel.getChannelName());
        viewholder.tvStaffName.setText(orderListModel.getStaffName());
        viewholder.tvCustomerAddress.setText(orderListModel.getAddress());
        viewholder.tvOrganizationName.setText(orderListModel.getOrganizationName());

        // The delete listener keeps this row's position; notifyDataSetChanged after a delete
        // rebinds every row, so later rows get their shifted positions.
        viewholder.deleteOrderLin.setOnClickListener(new BtnDeleteClickListener(position));

        viewholder.parentLin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, OrderDetailActivity.class);
                Bundle bundle = new Bundle();
                // The whole model is passed as a Serializable extra under the key orderDetail for
                // the detail screen.
                bundle.putSerializable("orderDetail", orderListModel);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Holds the looked-up views for one row; it is filled on each getView call and is not stored
     * on the view.
     */
    protected class ViewHolder {
        private TextView tvOrderCode;
        public TextView tvCreateTime;
        private TextView tvChannelName;
        private TextView tvCustomerName;
        private TextView tvCustomerAddress;
        private TextView tvOrganizationName;
        private TextView tvGoodsAmount;
        private TextView tvMarkedPriceAmount;
        private TextView tvStaffName;

        private LinearLayout parentLin;
        private LinearLayout deleteOrderLin;

    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * 填加点击事件--填加item--删除操作
     * 跳出对话框是否是否删除
     */
    private class BtnDeleteClickListener implements View.OnClickListener {
        // 记录item的索引
        private int position;

        public BtnDeleteClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The popup is built once, with the context cast to OrderFragmentActivity; any other
            // context type throws ClassCastException here.
            if (iBossBasePopupWindowDelete == null) {
                iBossBasePopupWindowDelete = new IBossBasePopupWindow(
                        (OrderFragmentActivity) context, R.layout.popup_window_exit);
            }
            // The callback is replaced on every tap so the ok button deletes the row tapped last,
            // since all rows share one popup.
            iBossBasePopupWindowDelete
                    .setPopUpWindowCallBack(new IBossBasePopupWindow.IPopUpWindowCallBack() {
                        @Override
                        public void popUpWindowCallBack(View view) {

                            TextView messageTv = (TextView) view
                                    .findViewById(R.id.tv_popup_window_message);
                            TextView titleTv = (TextView) view
                                    .findViewById(R.id.tv_popup_window_title);
                            titleTv.setText("提示");
                            try {
                                messageTv.setText("是否要删除？ ");

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            RelativeLayout cancel = (RelativeLayout) view
                                    .findViewById(R.id.ll_cancel);
                            RelativeLayout ok = (RelativeLayout) view
                                    .findViewById(R.id.ll_ok);
                            cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Cancel only closes the popup; no request is sent.
                                    iBossBasePopupWindowDelete.dismiss();
                                }
                            });
                            ok.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // DeleteOrder shows a progress dialog and closes the popup
                                    // itself when the server answers.
                                    DeleteOrder(position);


                                }
                            });
                        }
                    });
            iBossBasePopupWindowDelete.show(false, v, 0, 0);
        }

    }

    /**
     * Sends the delete request for the order at position and updates the list from the reply. The
     * reply must be JSON with Message and Status. Status 0 removes the row; any other status shows
     * Message in a toast; a parse error shows 数据解析异常. The progress dialog is closed after success,
     * parse error and network failure alike.
     */
    private void DeleteOrder(final int position) {
        ProcessDialogUtils.showProcessDialog(context);

        // The model is read before the request so that its order id can go in the OrderIDs
        // parameter.
        final OrderListModel orderListModel = lists.get(position);

        RequestParams params = new RequestParams();
        params.put("Action", "DeleteIOrderAndroidPad");
        params.put("AccountCode", mAccountCode);
        params.put("UserCode", mUserCode);
        params.put("UserPassword", mPassword);
        params.put("SessionKey", mSessionKey);
        params.put("OrderIDs", orderListModel.getOrderID());


        // Host and port come from preferences, so both must be set before a delete is tried.
        String url = String.format("http://%s:%s/WebService/SMD/DKSMD.aspx", mServerAddressIp, mServerAddressPort);

        mClient = AsyncHttpCilentUtil.getInstance(context);
        mClient.post(url, params, new AsyncHttpResponseHandler(context) {
            @Override
            public void onSuccess(int arg0, String arg1) {
                super.onSuccess(arg0, arg1);
                try {
                    // The popup is closed as soon as any reply arrives, before the body is parsed.
                    iBossBasePopupWindowDelete.dismiss();
                    JSONObject json = new JSONObject(arg1);
                    // Message is read before Status, so a reply without Message goes to the
                    // parse-error toast even when Status is 0.
                    String message = json.getString("Message");
                    int status = json.getInt("Status");
                    if (status == 0) {

                        // The captured position is removed locally only after the server reports
                        // Status 0, and notifyDataSetChanged then redraws the rows.
                        lists.remove(position);
                        notifyDataSetChanged();
                        ToastUtil.showShortToast(context, "删除成功");
                    } else {
                        ToastUtil.showShortToast(context, message);
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                    ToastUtil.showShortToast(context, "数据解析异常");
                }
                ProcessDialogUtils.closeProgressDilog();
            }

            @Override
            public void onFailure(Throwable arg0, String arg1) {
                super.onFailure(arg0, arg1);
                // On a network failure the popup stays open and the list is unchanged, so the user
                // can tap ok again.
                ToastUtil.showShortToast(context, "网络异常");
                ProcessDialogUtils.closeProgressDilog();
            }
        });
    }


}
