/*
 * Collects decoration details for a filling form: room area, furniture colour, house type,
 * decoration company, showing method, a start date, and a decoration progress chosen from a server
 * list. setOnClick wires three inputs: a watcher that normalises the room area as it is typed, a
 * row that opens a year-month-day picker whose callback stores mDateStart and the formatted mDate,
 * and a row that hides the keyboard and calls baseinfo("3"). baseinfo posts to the server, builds
 * ProgressInfo items into listData and the shared Comment.progressInfoList, and then calls
 * showltDialog to show them with a search box. Picking an item sets mProgressName and mProgressId.
 * initDate, called from initData, creates the picker that the start-date row needs.
 */
package com.tortenia.ibosshj.activity.filling;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.activity.common.IBossBaseFragment;
import com.tortenia.ibosshj.adapter.ProgressAdapter;
import com.tortenia.ibosshj.constant.Comment;
import com.tortenia.ibosshj.model.ProgressInfo;
import com.tortenia.ibosshj.model.TimePickerInfo;
import com.tortenia.ibosshj.net.AsyncHttpResponseHandler;
import com.tortenia.ibosshj.net.RequestParams;
import com.tortenia.ibosshj.utils.AlertAnimateUtil;
import com.tortenia.ibosshj.utils.ProcessDialogUtils;
import com.tortenia.ibosshj.utils.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 装修
 */
public class DecorationInfoFragment extends IBossBaseFragment {


    public TextView tvDecorationProgressTitle;          //装修进度 标题
    public TextView tvDecorationProgress;               //装修进度 内容
    public TextView tvRoomAreaTitle;                    //建筑面积标题
    public EditText etRoomArea;                         //建筑面积    装修共用
    public TextView tvFurnitureColorTitle;              //家私颜色 标题
    public EditText edtFurnitureColor;                  //家私颜色  装修共用
    public TextView tvHouseTypeTitle;                   //房型 标题
    public EditText edtHouseType;                       //房型
    public TextView tvDecorationCompanyTitle;           //装修公司 标题
    public EditText edtDecorationCompany;               //装修公司
    public TextView tvShowWayTitle;                     //领看方式
    public EditText edtShowWay;                         //领看方式
    public TextView tvStartDateTitle;                   //开工日期
    public TextView tvStartDate;                        //开工日期
    private TimePickerInfo mTimePickerInfo;             //日历选择控件
    /**
     * Numeric DecorationProcess of the chosen item, converted to a string. It stays null until an
     * item is picked in the dialog.
     */
    public String mProgressId;                          //装修进度id  装修共用
    public String mProgressName;                        //装修进度name 装修共用

    private LinearLayout llDecorationProgress, llStartDate; //装修进度 容器  开工日期 容器

    /*dialog*/
    private List<ProgressInfo> listData;

    /**
     * Request type handed to showltDialog. The search and item-click listeners only act when it is
     * "3".
     */
    private String key;
    /**
     * Filtered result rebuilt on each search edit and also published as Comment.progressInfos.
     */
    private List<ProgressInfo> progressInfos;
    private AlertDialog mDialog;
    private ListView select_list;
    private EditText edtSearch;
    /**
     * Start date as text, set only by the picker callback. It is null if no date was picked.
     */
    public String mDate;
    /**
     * Time captured in initDate, used as the picker's initial date until the user picks one.
     */
    private long timeMillis;
    /**
     * Last picked date, which the picker reopens on the next click.
     */
    private Date mDateStart;


    @Override
    protected int initContentView() {
        return R.layout.activity_fitmentinfo;
    }

    @Override
    protected void initData() {
        initDate();
    }

    @Override
    protected void findViewById() {
        etRoomArea = (EditText) findView(R.id.et_roomarea);
        tvRoomAreaTitle = (TextView) findView(R.id.roomAreaTitle);
        tvDecorationProgress = (TextView) findView(R.id.tv_decoration_progress);
        tvDecorationProgressTitle = (TextView) findView(R.id.decorationProgressTitle);
        llDecorationProgress = (LinearLayout) findView(R.id.ll_decoration_progress);
        tvFurnitureColorTitle = (TextView) findView(R.id.furnitureColorTitle);
        edtFurnitureColor = (EditText) findView(R.id.et_furniturecolor);
        tvHouseTypeTitle = (TextView) findView(R.id.houseTypeTitle);
        edtHouseType = (EditText) findView(R.id.et_housetype);
        edtDecorationCompany = (EditText) findView(R.id.et_decorationcompany);
        tvDecorationCompanyTitle = (TextView) findView(R.id.decorationCompanyTitle);
        edtShowWay = (EditText) findView(R.id.et_show_way);
        tvShowWayTitle = (TextView) findView(R.id.showWayTitle);
        tvStartDate = (TextView) findView(R.id.tv_start_date);
        tvStartDateTitle = (TextView) findView(R.id.startDateTitle);
        llStartDate = (LinearLayout) findView(R.id.ll_start_date);
    }

    @Override
    protected void setTitleBar() {

    }

    @Override
    protected void setOnClick() {
        // Normalises the area as it is typed. Each setText here re-enters onTextChanged with the
        // new text, so every rule below sees input that earlier rules have already corrected.
        etRoomArea.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Empty text is accepted untouched, including the empty string this watcher writes
                // after bad input.
                if (TextUtils.isEmpty(etRoomArea.getText().toString())) {
                    return;
                } else if (!charSequence.toString().equals(".") && !Formate(charSequence.toString())) {
                    etRoomArea.setText("");
                    return;
                }
                if (charSequence.toString().contains(".")) {
                    // Example: "1.12345678" has 8 digits after the point at index 1, so it is cut
                    // at index 1 + 7, giving "1.123456".
                    if (charSequence.length() - 1 - charSequence.toString().indexOf(".") > 6) { //小数点后最多保留6位
                        charSequence = charSequence.toString().subSequence(0,
                                charSequence.toString().indexOf(".") + 6 + 1);
                        etRoomArea.setText(charSequence);
                        etRoomArea.setSelection(charSequence.length());
                    }
                }
                // substring(0) is the whole trimmed text, so this fires only for a bare ".". That
                // becomes "0." with the cursor after the point.
                if (charSequence.toString().trim().substring(0).equals(".")) {
                    charSequence = "0" + charSequence;
                    etRoomArea.setText(charSequence);
                    etRoomArea.setSelection(2);
                }
                // A leading zero may only be followed by a point. "05" is cut back to "0", while
                // "0.5" passes.
                if (charSequence.toString().startsWith("0") && charSequence.toString().trim().length() > 1) {
                    if (!charSequence.toString().substring(1, 2).equals(".")) {//第二位数字不是点
                        etRoomArea.setText(charSequence.subSequence(0, 1));
                        etRoomArea.setSelection(1);
                        return;
                    }
                }
                // Any value above 999999.999999 is replaced by that number and a toast is shown.
                // The field text is parsed instead of charSequence, because the earlier steps may
                // have rewritten it.
                if (Double.valueOf(etRoomArea.getText().toString()) > 999999.999999) {
                    etRoomArea.setText(String.valueOf(999999.999999));
                    ToastUtil.showShortToast(getActivity(), "输入的最大值为999999.999999");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }

        });


        /**
         * 开工日期事件
         */
        llStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reopens on the last picked date, or on the time captured in initDate if nothing
                // was picked yet.
                mTimePickerInfo.show(mDateStart != null ? mDateStart : new Date(timeMillis));
            }
        });

        /**
         * 装修进度事件
         */
        llDecorationProgress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The soft keyboard is hidden before the request, so it is out of the way when the
                // progress dialog opens.
                InputMethodManager imm = (InputMethodManager) tvDecorationProgress.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                //隐藏软键盘
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // "3" selects the decoration progress data source, the only type baseinfo and
                // showltDialog handle.
                baseinfo("3");
            }
        });
    }

    public void initDate() {
        timeMillis = System.currentTimeMillis();
        //初始化时间控件
        mTimePickerInfo = new TimePickerInfo(getActivity(), TimePickerInfo.Type.YEAR_MONTH_DAY);
        //设置是否循环滚动
        mTimePickerInfo.setCyclic(true);
        //设置是否可以取消
        mTimePickerInfo.setCancelable(true);
        //时间选择后回调
        mTimePickerInfo.setOnTimeSelectListener(new TimePickerInfo.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // Formats as a four-digit year, two-digit month and two-digit day joined by
                // hyphens. The string is kept in mDate and shown in tvStartDate.
                @SuppressLint("SimpleDateFormat") SimpleDateFormat sdff = new SimpleDateFormat("yyyy-MM-dd");
                mDateStart = date;
                mDate = sdff.format(mDateStart);

                tvStartDate.setText(mDate);
            }
        });
    }

    /**
     * Returns true when Double.parseDouble accepts the text. On failure it also shows a
     * format-error toast, so callers do not report the error themselves.
     */
    public boolean Formate(String str) {
        try {
            Double.parseDouble(str);
            return true;
        } catch (Exception e) {
            ToastUtil.showShortToast(getActivity(), "数字格式错误，请重新输入");
        }
        return false;
    }

    /**
     * 请求数据项
     *
     * @param type
     */
    private void baseinfo(final String type) {
        // The progress dialog opened here is closed at the end of both onSuccess and onFailure.
        ProcessDialogUtils.showProcessDialog(getActivity());

        RequestParams params = new RequestParams();

        // Only type "3" adds parameters. For any other type the post is sent with empty params,
        // and the success handler builds nothing.
        if (type.equals("3")) {//装修进度
            params.put("Action", "GetDataSource");
            params.put("AccountCode", mAccountCode);
            params.put("UserCode", mUserCode);
            params.put("UserPassword", mPassword);
            params.put("SessionKey", mSessionKey);
            params.put("DataSourceCode", "DecorationProcess");
        }

        String url = String.format("http://%s:%s/WebService/SMD/DKSMD.aspx", mServerAddressIp, mServerAddressPort);
        client.post(url, params, new AsyncHttpResponseHandler(getActivity()) {

            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                try {
                    JSONObject object = new JSONObject(content);

                    // Status 0 means success, with Result holding a JSON array encoded as a
                    // string. Any other status goes to the error branch.
                    if (object.getInt("Status") == 0) {
                        JSONArray array = new JSONArray(object.getString("Result"));

                        if (type.equals("3")) {//装修进度
                            listData = new ArrayList<>();

                            for (int i = 0; i < array.length(); i++) {
                                // Each element is read as a string and parsed again, so each must
                                // be a JSON object with an integer DecorationProcess and a string
                                // DecorationProcessName. A missing key throws JSONException and
                                // abandons the whole list.
                                JSONObject sub_object = new JSONObject(array.getString(i));
                                ProgressInfo pi = new ProgressInfo();

                                pi.setDecorationProcess(sub_object.getInt("DecorationProcess"));
                                pi.setDecorationProcessName(sub_object.getString("DecorationProcessName"));

                                listData.add(pi);

                            }

                            // Publishes the same list object that listData refers to. showltDialog
                            // and its search read it through Comment.progressInfoList.
                            Comment.progressInfoList = listData;


                            showltDialog(type);

                        }

                    } else {

                        // These four status codes open the re-login dialog with the server
                        // message. Any other non-zero status only shows the message as a toast.
                        if (object.getInt("Status") == -4 || object.getInt("Status") == -990 || object.getInt("Status") == -3 || object.getInt("Status") == -2) {
                            AlertAnimateUtil.showReLoginDialog(getActivity(), "异常登录", object.getString("Message"));
                        } else {
                            ToastUtil.showShortToast(getActivity(), object.getString("Message"));
                        }
                    }

                } catch (JSONException e) {
                    // Parse failures are reported with a toast, and the step after this catch
                    // still closes the progress dialog.
                    e.printStackTrace();
                    ToastUtil.showShortToast(getActivity(), "数据解析异常");
                }

                ProcessDialogUtils.closeProgressDilog();
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                ToastUtil.showShortToast(getActivity(), "网络异常");
                ProcessDialogUtils.closeProgressDilog();
            }
        });
    }

    /**
     * Creates the dialog on first use and reuses it afterwards, but inflates a fresh dialog_choose
     * view on every call.
     */
    private void showltDialog(String key) {
        this.key = key;
        if (mDialog == null)
            mDialog = new AlertDialog.Builder(getActivity()).create();
        mDialog.setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_choose, null);
        // show() runs before setContentView, so the inflated view replaces the content that
        // AlertDialog installs when it is shown.
        mDialog.show();
        mDialog.setContentView(view);
        mDialog.getWindow().setGravity(Gravity.CENTER);
        // The window spans the full display width and height. The later
        // setCanceledOnTouchOutside(true) is the setting in force when this method returns.
        mDialog.getWindow().setLayout(getActivity().getWindowManager().getDefaultDisplay().getWidth(), getActivity().getWindowManager().getDefaultDisplay().getHeight());
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.getWindow().setWindowAnimations(R.style.bottom_up_animation);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the search EditText inside the AlertDialog bring up
        // the soft keyboard.
        mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        // Starts from the unfiltered list, so Comment.progressInfos and the first adapter agree on
        // positions.
        Comment.progressInfos = Comment.progressInfoList;

        select_list = (ListView) view.findViewById(R.id.select_list);
        edtSearch = (EditText) view.findViewById(R.id.et_search);
        if (this.key.equals("3")) {
            ProgressAdapter pa = new ProgressAdapter(getActivity(), Comment.progressInfos);
            select_list.setAdapter(pa);
        }

        edtSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The filter is rebuilt from the full list on every edit, not narrowed from the
                // previous result.
                progressInfos = new ArrayList<>();

                if (DecorationInfoFragment.this.key.equals("3")) {
                    for (int i = 0; i < Comment.progressInfoList.size(); i++) {
                        // Case-sensitive substring match. With the search "ab", a name "cab" is
                        // kept and "AB" is not. An empty search keeps every item, since indexOf of
                        // the empty string is 0.
                        if (Comment.progressInfoList.get(i).getDecorationProcessName().toString().indexOf(edtSearch.getText().toString()) >= 0) {
                            progressInfos.add(Comment.progressInfoList.get(i));
                        }
                    }

                    // The adapter and the click listener both read Comment.progressInfos, so a
                    // clicked position indexes the filtered list the user sees.
                    Comment.progressInfos = progressInfos;

                    ProgressAdapter pa = new ProgressAdapter(getActivity(), Comment.progressInfos);
                    select_list.setAdapter(pa);
                }
            }
        });

        select_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position,
                                    long id) {

                if (DecorationInfoFragment.this.key.equals("3")) {

                    // Example: after filtering down to two items, position 1 is the second
                    // filtered item, not the second item of the full list.
                    tvDecorationProgress.setText(Comment.progressInfos.get(position).getDecorationProcessName().toString());
                    mProgressName = Comment.progressInfos.get(position).getDecorationProcessName().toString();
                    mProgressId = String.valueOf(Comment.progressInfos.get(position).getDecorationProcess());
                    // listData is the same object as Comment.progressInfoList, so this also
                    // empties the shared full list. The next click on the progress row fetches it
                    // again through baseinfo.
                    listData.clear();
                    mDialog.dismiss();
                }
            }
        });

    }

}
