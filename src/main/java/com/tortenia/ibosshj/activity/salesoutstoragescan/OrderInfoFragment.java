/*
 * Shows the header of a sales outbound order and lets the user pick a driver and a loader from a
 * searchable full-screen dialog. initData calls loadDriverData, which fetches delivery staff
 * (GetStaffForDelivery) into staffList. Both pickers use that one list, which the click handlers
 * publish to static fields on Comment before showDialog builds the dialog. Choosing a row writes
 * the staff name into the tapped TextView and the staff ID, as a string, into the public staffId
 * or dockId. loadData(order) fills the customer fields, or blanks them when order is null.
 */
package com.tortenia.ibosshj.activity.salesoutstoragescan;

import android.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.activity.common.IBossBaseFragment;
import com.tortenia.ibosshj.adapters.StaffsAdapter;
import com.tortenia.ibosshj.constant.Comment;
import com.tortenia.ibosshj.model.ResponsiblePersonInfo;
import com.tortenia.ibosshj.model.SaleOrderDetail;
import com.tortenia.ibosshj.net.AsyncHttpCilentUtil;
import com.tortenia.ibosshj.net.AsyncHttpResponseHandler;
import com.tortenia.ibosshj.net.RequestParams;
import com.tortenia.ibosshj.utils.ProcessDialogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 销售出库单据信息界面
 *
 */
public class OrderInfoFragment extends IBossBaseFragment {

    public TextView tvCustomerCode;//客户编码
    public TextView tvCustomerName;//客户名称
    public TextView tvTelephone;//电话
    public TextView tvDriver;//司机
    public TextView tvWorker;//装卸工
    public TextView tvInvoiceLayout;//开单版式
    public TextView tvCustomerAddress;//客户地址
    public TextView tvRemarks;//备注
    /**
     * Holds "1" for driver mode or "2" for loader mode; the dialog's search and click listeners
     * read it when they fire, not when they are created.
     */
    private String name;
    private StaffsAdapter staffAdapter;
    private StaffsAdapter dockAdapter;
    /**
     * staffId and dockId hold String.valueOf of the chosen StaffID and stay null until a row is
     * picked.
     */
    public String staffId;
    public String dockId;
    private List<ResponsiblePersonInfo> dockInfoList;
    private List<ResponsiblePersonInfo> staffInfoList;
    /**
     * Filled once by loadDriverData and shared by both pickers, so drivers and loaders are chosen
     * from the same staff rows.
     */
    private List<ResponsiblePersonInfo> staffList;

    @Override
    protected int initContentView() {
        return R.layout.fragment_order_info;
    }

    @Override
    protected void setTitleBar() {

    }

    @Override
    protected void findViewById() {
        tvCustomerCode = (TextView) findView(R.id.tv_CustomerCode);
        tvCustomerName = (TextView) findView(R.id.tv_CustomerName);
        tvTelephone = (TextView) findView(R.id.tv_Telephone);
        tvDriver = (TextView) findView(R.id.tv_Driver);
        tvWorker = (TextView) findView(R.id.tv_Worker);
        tvCustomerAddress = (TextView) findView(R.id.tv_Address);
        tvRemarks = (TextView) findView(R.id.tv_Remark);

        // loadDriverData uses this client and staffList, so both must be set before the staff
        // request is made.
        client = AsyncHttpCilentUtil.getInstance(getActivity());
        staffList = new ArrayList<>();
    }

    @Override
    protected void setOnClick() {
        tvDriver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the reference is stored, so Comment.staffInfos is the same list object that
                // loadDriverData fills.
                Comment.staffInfos = staffList;
                showDialog("1");
            }
        });
        tvWorker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loader picker gets the same staffList object as the driver picker.
                Comment.dockInfos = staffList;
                showDialog("2");
            }
        });
    }

    @Override
    protected void initData() {

        loadDriverData();
    }

    /**
     * 获取司机信息
     *
     */
    private void loadDriverData(){
        RequestParams params = new RequestParams();

        params.put("Action", "GetStaffForDelivery");
        params.put("AccountCode", mAccountCode);
        params.put("UserCode", mUserCode);
        params.put("UserPassword", mPassword);
        params.put("SessionKey", mSessionKey);

        client.post(String.format
                        ("http://%s:%s/WebService/SMD/DKSMD.aspx",
                                mServerAddressIp, mServerAddressPort),
                params, new AsyncHttpResponseHandler(getActivity()) {

                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        try {
                            JSONObject res = new JSONObject(content);
                            if (res.getInt("Status") == 0) {
                                JSONArray jArray = res.getJSONArray("Result");
                                // An empty or missing Result leaves staffList empty, and the
                                // pickers then show no rows. A nonzero Status also leaves it
                                // unchanged, with no message.
                                if (jArray != null && jArray.length() > 0) {
                                    for (int i = 0; i < jArray.length(); i++) {
                                        JSONObject obj = jArray.getJSONObject(i);
                                        // optInt yields 0 when StaffID is absent, so such a person
                                        // is later stored with staffId "0".
                                        int staffId = obj.optInt("StaffID");
                                        String staffCode = obj.optString("StaffCode");
                                        String staffName = obj.optString("StaffName");
                                        ResponsiblePersonInfo person = new ResponsiblePersonInfo();
                                        person.setStaffID(staffId);
                                        person.setStaffCode(staffCode);
                                        person.setStaffName(staffName);
                                        staffList.add(person);

                                    }


                                }
                            }

                        } catch (JSONException e) {
                            // Rows parsed before a malformed item stay in staffList; the rest are
                            // dropped.
                            e.printStackTrace();
                        }
                        ProcessDialogUtils.closeProgressDilog();


                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        ProcessDialogUtils.closeProgressDilog();
                    }


                });
    }

    /**
     * 加载单据信息
     *
     * @param order
     */
    public void loadData(SaleOrderDetail order){
        //单据基本信息
        tvCustomerCode.setText(order == null ? "" : order.getCustomerCode());
        // A null order blanks all five fields instead of failing.
        tvCustomerName.setText(order == null ? "" : order.getCustomerName());
        tvTelephone.setText(order == null ? "" : order.getTelephone());
        tvCustomerAddress.setText(order == null ? "" : order.getAddress());
        tvRemarks.setText(order == null ? "" : order.getRemarks());
    }

    private AlertDialog mDialog;
    private ListView lvSelect;
    private EditText edtSearch;
    private void showDialog(String string) {
        name = string;
        // The dialog object is created once and reused. Its content is re-inflated on every open,
        // so lvSelect and edtSearch point to fresh views and the search box starts empty.
        if (mDialog == null) {
            mDialog = new AlertDialog.Builder(getActivity()).create();
        }
        mDialog.setCanceledOnTouchOutside(false);
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_choose, null);
        mDialog.show();
        mDialog.setContentView(v);
        Window view = mDialog.getWindow();
        view.setGravity(Gravity.CENTER);
        // The dialog window is sized to the full display width and height.
        view.setLayout(getActivity().getWindowManager().getDefaultDisplay().getWidth(),
                getActivity().getWindowManager().getDefaultDisplay().getHeight());
        mDialog.setCanceledOnTouchOutside(true);
        lvSelect = (ListView) v.findViewById(R.id.select_list);
        edtSearch = (EditText) v.findViewById(R.id.et_search);
        mDialog.getWindow().setWindowAnimations(R.style.bottom_up_animation);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the search EditText in the dialog bring up the soft
        // keyboard.
        mDialog.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        if (name.equals("1")) {
            // The click handler reads Comment.staffInfoList, so it starts as the unfiltered list
            // to keep tapped positions in line with the rows shown.
            Comment.staffInfoList = Comment.staffInfos;
            staffAdapter = new StaffsAdapter(getActivity(),Comment.staffInfoList);
            lvSelect.setAdapter(staffAdapter);
        }
        if (name.equals("2")) {
            Comment.dockInfoList = Comment.dockInfos;
            // In loader mode the adapter is also kept in staffAdapter, but it is built over
            // Comment.dockInfoList, which the click handler reads.
            staffAdapter = new StaffsAdapter(getActivity(),Comment.dockInfoList);
            lvSelect.setAdapter(staffAdapter);
        }

        // The watcher goes on the newly inflated EditText, so each search box gets exactly one
        // watcher.
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both result lists are rebuilt from scratch on every text change, so the filter
                // always starts again from the full list.
                staffInfoList = new ArrayList<ResponsiblePersonInfo>();
                dockInfoList = new ArrayList<ResponsiblePersonInfo>();
                if (name.equals("1")) {
                    for (int i = 0; i < Comment.staffInfos.size(); i++) {
                        // The match is a case-sensitive substring test. For example, names "AB",
                        // "CAB", "CD" with the query "AB" keep the first two at positions 0 and 1.
                        // An empty query matches every name, because indexOf("") is 0.
                        if (Comment.staffInfos.get(i).getStaffName().indexOf(edtSearch.getText().toString()) >= 0) {
                            staffInfoList.add(Comment.staffInfos.get(i));
                        }
                    }
                    // Publishing the filtered list keeps click positions pointing into the rows
                    // currently shown.
                    Comment.staffInfoList = staffInfoList;
                    staffAdapter = new StaffsAdapter(getActivity(),Comment.staffInfoList);
                    lvSelect.setAdapter(staffAdapter);
                }
                if (name.equals("2")) {
                    for (int i = 0; i < Comment.dockInfos.size(); i++) {
                        if (Comment.dockInfos.get(i).getStaffName().indexOf(edtSearch.getText().toString()) >= 0) {
                            dockInfoList.add(Comment.dockInfos.get(i));
                        }
                    }
                    Comment.dockInfoList = dockInfoList;
                    dockAdapter = new StaffsAdapter(getActivity(),Comment.dockInfoList);
                    lvSelect.setAdapter(dockAdapter);
                }
            }
        });

        // The mode checks below use name as it is at tap time, so only the field for the open
        // picker is written.
        lvSelect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {



                if (name.equals("1")) {//司机
                    tvDriver.setText(Comment.staffInfoList.get(position).getStaffName());
                    // The int StaffID is stored as text for whatever reads staffId later.
                    staffId= String.valueOf(Comment.staffInfoList.get(position).getStaffID());
                    mDialog.dismiss();

                }
                if (name.equals("2")) {//装卸工
                    tvWorker.setText(Comment.dockInfoList.get(position).getStaffName());
                    // The loader's ID goes into dockId, separate from the driver's staffId, and
                    // the dialog is closed after the pick.
                    dockId= String.valueOf(Comment.dockInfoList.get(position).getStaffID());
                    mDialog.dismiss();
                }
            }
        });
    }


}
