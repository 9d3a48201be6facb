/*
 * Runs a form for entering performance details: a department, a staff member, an intermediate
 * customer and that customer's staff, each picked from a server list, plus an expected transaction
 * date, a transaction amount and a filling fee. Tapping a picker row calls baseinfo with a type
 * code from "1" to "4". baseinfo posts a request to the web service, turns the reply into
 * AchievementInfo objects, stores them in the static Comment.achievementInfos and opens
 * showltDialog. That dialog shows the list, filters it as the user types, and on a tap writes the
 * chosen name and ID into this fragment's public fields and labels. The two amount boxes are
 * checked on every keystroke by TextWatchers that share the same numeric rules.
 */
package com.tortenia.ibosshj.activity.filling;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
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
import com.tortenia.ibosshj.adapter.AchievementAdapter;
import com.tortenia.ibosshj.adapter.CounterManAdapter;
import com.tortenia.ibosshj.adapter.CustomersygAdapter;
import com.tortenia.ibosshj.adapter.IntCustomerAdapter;
import com.tortenia.ibosshj.constant.Comment;
import com.tortenia.ibosshj.model.AchievementInfo;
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
 * 业绩信息
 */
public class AchievementInfoFragment extends IBossBaseFragment {
    /**
     * Rebuilt by every successful baseinfo reply and then assigned to Comment.achievementInfos, so
     * both names point to one list object; clearing one empties the other.
     */
    private List<AchievementInfo> listDataAchievementInfos;
    public TextView tvDepartment,tvStaff,tvIntermidiateCustomer,tvIntermidiateCustomerStaff,tvTransactionDate;//各个选择
    public TextView tvDepartmentTitle,tvStaffTitle,tvIntermidiateCustomerTitle,tvIntermidiateCustomerStaffTitle,tvTransactionDateTitle,tvTransactionAmountTitle,
            tvFillingFeesTitle,tvDiscussResultTitle;//各个标题
    /**
     * The amount and fee boxes are kept numeric, with at most six decimals, by the watchers set up
     * in setOnClick; the discussion box is not checked.
     */
    public EditText edtTransactionAmount,edtFillingFees,edtDiscussResult;//编辑框
    private LinearLayout llDepartment,llStaff,llIntermidiateCustomer,llIntermidiateCustomerStaff,llTransactionDate;//布局
    private ListView lvSelect;//列表
    private EditText edtSearch;
    /**
     * Holds the latest search result and is then assigned to Comment.achievementInfoLists, so list
     * positions in the dialog refer to this filtered list once the user has typed.
     */
    private List<AchievementInfo> achievementList;//搜索出来的List
    /**
     * Captured once in initDate; the date picker opens at this moment until the user has chosen a
     * date.
     */
    private long timeMillis;//选择时间时间戳
    private TimePickerInfo mTimePickerInfo;//日历选择
    /**
     * Stays null until the first pick in the date picker, which is why the date row falls back to
     * timeMillis.
     */
    public Date mDateStart;//选择的时间
    /**
     * Formatted as yyyy-MM-dd with zero-padded month and day, and mirrored in tvTransactionDate.
     */
    public String mTransactionDate;
    /**
     * All ID fields here hold String.valueOf of integer IDs from the server response; they stay
     * null until the matching picker is used.
     */
    public String mDepartmentName, mDepartmentId;//部门参数
    public String mStaffName,mStaffId;//员工参数
    public String mIntermediateCustomer,mIntermediateCustomerId;//中间客户
    public String mIntermediateCustomerStaff,mIntermediateCustomerStaffId;//客户员工
    /**
     * The type code ("1" to "4") of the open selection dialog; the search watcher and the item
     * click listener read it to decide which fields to filter and fill.
     */
    private String name;
    /**
     * Built once and reused for every picker; only its content view is inflated again on each
     * opening.
     */
    private AlertDialog mDialog;//选择的dialog
    /**
     * Filled by staffLoad with organization IDs as strings; when a staff member is picked, it
     * decides whether that staff member's organization may fill in the department.
     */
    private ArrayList<String> departmentList;

    @Override
    protected void findViewById() {
        // Binds each title, value label and clickable row from the layout; the listeners added in
        // setOnClick depend on these references.
        tvDepartmentTitle = (TextView) findView(R.id.departmentTitle);
        tvDepartment = (TextView) findView(R.id.tv_department);
        llDepartment = (LinearLayout) findView(R.id.departmentLin);

        tvStaff = (TextView) findView(R.id.tv_staff);
        tvStaffTitle = (TextView) findView(R.id.staffTitle);
        // Only the staff title is coloured red among the titles bound here.
        tvStaffTitle.setTextColor(Color.RED);
        llStaff = (LinearLayout) findView(R.id.staffLin);

        tvIntermidiateCustomer = (TextView) findView(R.id.tv_middle_customer);
        tvIntermidiateCustomerTitle = (TextView) findView(R.id.middleCustomerTitle);
        llIntermidiateCustomer = (LinearLayout) findView(R.id.middleCustomerLin);

        tvIntermidiateCustomerStaff = (TextView) findView(R.id.tv_middle_customer_staff);
        tvIntermidiateCustomerStaffTitle = (TextView) findView(R.id.middleCustomerStaffTitle);
        llIntermidiateCustomerStaff = (LinearLayout) findView(R.id.middleCustomerStaffLin);

        tvTransactionDate = (TextView) findView(R.id.tv_transaction_date);
        tvTransactionDateTitle = (TextView) findView(R.id.estimateTransactionDateTitle);
        llTransactionDate = (LinearLayout) findView(R.id.estimateTransactionDateLin);

        tvTransactionAmountTitle = (TextView) findView(R.id.estimateTransactionAmountTitle);
        edtTransactionAmount = (EditText) findView(R.id.estimateTransactionAmountEdt);

        edtFillingFees = (EditText) findView(R.id.fillingFeesEdt);
        tvFillingFeesTitle = (TextView) findView(R.id.fillingFeesTitle);

        edtDiscussResult = (EditText) findView(R.id.discussResultEdt);
        tvDiscussResultTitle = (TextView) findView(R.id.discussResultTitle);

        // Builds the date picker now, so it exists before the date row's click listener can call
        // show on it.
        initDate();//初始化日期选择
    }

    /**
     * @description 设置监听器
     */
    @Override
    protected void setOnClick() {
        //选择部门的条件框
        llDepartment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The soft keyboard is hidden first, so it does not stay over the full-screen
                // selection dialog that opens after the request.
                InputMethodManager imm = (InputMethodManager) tvDepartment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);    //隐藏键盘
                // Type "1" asks the server for departments (organizations).
                baseinfo("1");
            }
        });
        //选择员工
        llStaff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) tvStaff.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);    //隐藏键盘
                // With no department chosen yet, staffLoad also fetches the organization IDs. It
                // runs at the same time as the staff request, and the replies can come back in
                // either order, so the department auto-fill on a staff pick only uses
                // departmentList if its reply has already arrived.
                if(tvDepartment.getText().toString().length()==0){
                    staffLoad();
                }
                baseinfo("2");
            }

            // Sends the same organization query as baseinfo("1") but keeps only each
            // OrganizationID as a string. It shows no progress dialog and opens no dialog.
            private void staffLoad() {
                RequestParams params = new RequestParams();
                params.put("Action", "GetOrganizationDataSource");
                params.put("AccountCode", mAccountCode);
                params.put("UserCode", mUserCode);
                params.put("UserPassword", mPassword);
                params.put("SessionKey", mSessionKey);
                params.put("OrganizationName", "");
                params.put("OrganizationCode", "");
                params.put("IsOnlyDisplayEnd", "true");

                client.post(String.format("http://%s:%s/WebService/SMD/DKSMD.aspx", mServerAddressIp, mServerAddressPort), params, new AsyncHttpResponseHandler(getActivity()) {
                    @Override
                    public void onSuccess(int i, String s) {
                        super.onSuccess(i, s);
                        // A fresh empty list is made before parsing, so a non-zero Status or a
                        // parse error leaves departmentList empty rather than holding the previous
                        // reply.
                        departmentList = new ArrayList<>();
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(s);
                            // Status 0 means success, and Result carries the array as a JSON
                            // string that is parsed a second time. Status -4, -990, -3 or -2 opens
                            // a re-login dialog, and any other status shows the server's Message.
                            if (jsonObject.getInt("Status") == 0) {
                                JSONArray result = new JSONArray(jsonObject.getString("Result"));
                                for (int j = 0; j < result.length(); j++) {
                                    JSONObject jsonObject1 = new JSONObject(result.getString(j));
                                    departmentList.add(String.valueOf(jsonObject1.getInt("OrganizationID")));
                                }
                            } else if (jsonObject.getInt("Status") == -4 || jsonObject.getInt("Status") == -990 || jsonObject.getInt("Status") == -3
                                    || jsonObject.getInt("Status") == -2) {
                                AlertAnimateUtil.showReLoginDialog(getActivity(), "异常登录", jsonObject.getString("Message"));
                            } else {
                                ToastUtil.showShortToast(getActivity(), jsonObject.getString("Message"));
                            }
                        } catch (JSONException e) {
                            // Parse errors are only logged here, with no toast, unlike baseinfo.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable, String s) {
                        super.onFailure(throwable, s);
                        ToastUtil.showShortToast(getActivity(), "网络异常");
                    }
                });
            }
        });
        //选择中间客户
        llIntermidiateCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) tvIntermidiateCustomer.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);    //隐藏键盘
                baseinfo("3");
            }
        });
        //选择中间客户员工
        llIntermidiateCustomerStaff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) tvIntermidiateCustomerStaff.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);    //隐藏键盘
                baseinfo("4");
            }
        });
        //预计成交日期
        llTransactionDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens at the last chosen date, or at the time the fragment built its picker if
                // no date has been chosen.
                mTimePickerInfo.show(mDateStart != null ? mDateStart : new Date(timeMillis));
            }
        });
        edtFillingFees.addTextChangedListener(new TextWatcher() {//充值费
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // Clearing the box is allowed without a check. This early return also ends the
                // nested call triggered when a later step sets the text to "".
                if (TextUtils.isEmpty(edtFillingFees.getText().toString()))//如果为空，，则不需要格式校验
                    return;
                // A lone "." is let through so step 2 can turn it into "0.". Any other text that
                // Double.parseDouble rejects empties the box, and Formate shows an error toast.
                if (!charSequence.toString().trim().equals(".") && !Formate(charSequence.toString())) {//校验数字格式
                    edtFillingFees.setText("");
                    return;
                }

                //1.保留六位小数
                if (charSequence.toString().contains(".")) {
                    // Counts the digits after the dot as length - 1 - indexOf("."). For
                    // "1.1234567" that is 9 - 1 - 1 = 7, which is over 6, so the text is cut to
                    // indexOf + 7 = 8 characters, giving "1.123456", and the cursor moves to the
                    // end.
                    if (charSequence.length() - 1 - charSequence.toString().indexOf(".") > 6) {
                        charSequence = charSequence.toString()
                                .subSequence(0,
                                        charSequence.toString().indexOf(".") + 7);
                        // setText here fires this watcher again on the shortened text, so every
                        // rule is checked again on that nested pass.
                        edtFillingFees.setText(charSequence);
                        edtFillingFees.setSelection(charSequence.length());
                    }
                }
                //2.以“.”开头时补0，以0开头且后面不是“.”时只保留0
                if (charSequence.toString().trim().substring(0).equals(".")) {
                    charSequence = "0" + charSequence;
                    edtFillingFees.setText(charSequence);
                    edtFillingFees.setSelection(2);
                }

                // Checks the possibly rewritten charSequence. A leading zero followed by anything
                // but a dot is cut back to just "0", for example "05" becomes "0", while "0.5" is
                // kept.
                if (charSequence.toString().startsWith("0")
                        && charSequence.toString().trim().length() > 1) {
                    if (!charSequence.toString().substring(1, 2).equals(".")) {
                        edtFillingFees.setText(charSequence.subSequence(0, 1));
                        edtFillingFees.setSelection(1);
                        return;
                    }
                }
                //最大值9999999999.999999
                if (Double.valueOf(edtFillingFees.getText().toString()) > 9999999999.999999D){
                    edtFillingFees.setText("9999999999.999999");
                    edtFillingFees.setSelection(edtFillingFees.length());
                    ToastUtil.showShortToast(getActivity(), "输入的最大值为9999999999.999999");
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        //预计成交额输入框
        edtTransactionAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                if (TextUtils.isEmpty(edtTransactionAmount.getText().toString()))//如果为空，，则不需要格式校验
                    return;
                // As for the fee box: a lone "." passes, and any other unparsable text clears the
                // box.
                if (!charSequence.toString().trim().equals(".") && !Formate(charSequence.toString())) {//校验数字格式
                    edtTransactionAmount.setText("");
                    return;
                }

                //1.保留六位小数
                if (charSequence.toString().contains(".")) {
                    // Same six-decimal cut: for "3.14159265", 10 - 1 - 1 = 8 is over 6, so the
                    // text is cut to 8 characters, "3.141592".
                    if (charSequence.length() - 1 - charSequence.toString().indexOf(".") > 6) {
                        charSequence = charSequence.toString()
                                .subSequence(0,
                                        charSequence.toString().indexOf(".") + 7);
                        edtTransactionAmount.setText(charSequence);
                        edtTransactionAmount.setSelection(charSequence.length());
                    }
                }
                //2.以“.”开头时补0，以0开头且后面不是“.”时只保留0
                if (charSequence.toString().trim().substring(0).equals(".")) {
                    charSequence = "0" + charSequence;
                    edtTransactionAmount.setText(charSequence);
                    edtTransactionAmount.setSelection(2);
                }

                // A leading zero with a non-dot second character becomes "0", for example "007"
                // becomes "0".
                if (charSequence.toString().startsWith("0")
                        && charSequence.toString().trim().length() > 1) {
                    if (!charSequence.toString().substring(1, 2).equals(".")) {
                        edtTransactionAmount.setText(charSequence.subSequence(0, 1));
                        edtTransactionAmount.setSelection(1);
                        return;
                    }
                }
                //最大值9999999999.999999
                if (Double.valueOf(edtTransactionAmount.getText().toString()) > 9999999999.999999D){
                    edtTransactionAmount.setText("9999999999.999999");
                    edtTransactionAmount.setSelection(edtTransactionAmount.length());
                    ToastUtil.showShortToast(getActivity(), "输入的最大值为9999999999.999999");
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

    }

    /**
     * 格式校验
     */
    public  boolean Formate(String strValue) {
        try {
            Double.parseDouble(strValue);
        } catch (Exception e) {
            ToastUtil.showShortToast(getActivity(), "数字格式错误，请重新输入");
            return false;
        }
        return true;
    }

    /**
     * 日历选择
     */
    private void initDate() {
        // This snapshot is the picker's default date until the user picks one.
        timeMillis = System.currentTimeMillis();

        mTimePickerInfo = new TimePickerInfo(getActivity(),
                TimePickerInfo.Type.YEAR_MONTH_DAY);

        mTimePickerInfo.setCyclic(true);// 设置循环
        mTimePickerInfo.setCancelable(true);// 设置是否能取消
        mTimePickerInfo.setOnTimeSelectListener(new TimePickerInfo.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // Stores the raw Date for reopening the picker and a yyyy-MM-dd string for display
                // and for other code that reads mTransactionDate.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                mDateStart = date;
                mTransactionDate = formatter.format(mDateStart);
                tvTransactionDate.setText(mTransactionDate);
            }
        });
    }

    /**
     *
     * @param name 判断是哪个选择框
     */
    private void showltDialog(String name) {
        // Saves the type code in the field, so the anonymous listeners below read the type of the
        // dialog that is currently open.
        this.name = name;
        if (mDialog == null)
            mDialog = new AlertDialog.Builder(getActivity()).create();
        // The later setCanceledOnTouchOutside(true) call is the one in effect, so a tap outside
        // closes the dialog.
        mDialog.setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.dialog_choose, null);
        // setContentView is called after show, so the AlertDialog's own layout, which is installed
        // when the dialog is first shown, does not replace the inflated view.
        mDialog.show();
        mDialog.setContentView(view);
        mDialog.getWindow().setGravity(Gravity.CENTER);
        // Sizes the dialog window to the full width and height of the display.
        mDialog.getWindow().setLayout(getActivity().getWindowManager().getDefaultDisplay()
                .getWidth(), getActivity().getWindowManager().getDefaultDisplay().getHeight());
        mDialog.setCanceledOnTouchOutside(true);
        lvSelect = (ListView) view.findViewById(R.id.select_list);
        edtSearch = (EditText) view.findViewById(R.id.et_search);
        mDialog.getWindow().setWindowAnimations(R.style.bottom_up_animation);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the search EditText inside the AlertDialog bring up
        // the soft keyboard.
        mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // At first the shown list is the same object as the fetched list, so clearing it after a
        // pick made without searching also empties Comment.achievementInfos.
        Comment.achievementInfoLists = Comment.achievementInfos;
        // Each type code has its own adapter class, which decides which fields of AchievementInfo
        // each row shows.
        if (this.name.equals("1")) {
            AchievementAdapter achievementAdapter = new AchievementAdapter(getActivity(), Comment.achievementInfoLists);
            lvSelect.setAdapter(achievementAdapter);
        }
        if (this.name.equals("2")) {
            CounterManAdapter counterAdapter = new CounterManAdapter(getActivity(), Comment.achievementInfoLists);
            lvSelect.setAdapter(counterAdapter);
        }
        if (this.name.equals("3")) {
            IntCustomerAdapter intCustomerAdapter = new IntCustomerAdapter(getActivity(), Comment.achievementInfoLists);
            lvSelect.setAdapter(intCustomerAdapter);
        }
        if (this.name.equals("4")) {
            CustomersygAdapter customersygAdapter = new CustomersygAdapter(getActivity(), Comment.achievementInfoLists);
            lvSelect.setAdapter(customersygAdapter);
        }
        // A new search box is inflated each time, so this watcher belongs only to the current
        // dialog.
        edtSearch.addTextChangedListener(new TextWatcher() {
                                             @Override
                                             public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

                                             }

                                             @Override
                                             public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

                                             }

                                             @Override
                                             public void afterTextChanged(Editable editable) {
                                                 // Every change filters the full
                                                 // Comment.achievementInfos again, not the previous
                                                 // result, so deleting characters widens the list
                                                 // again.
                                                 achievementList = new ArrayList<>();
                                                 if (name.equals("1")) {
                                                     for (int j = 0; j < Comment.achievementInfos.size(); j++) {
                                                         // Name, full name and code are joined, and the typed
                                                         // text is looked up as a case-sensitive substring.
                                                         // Typing "12" matches a department coded "A12". An
                                                         // empty search matches every row, because
                                                         // indexOf("") is 0.
                                                         String str = Comment.achievementInfos.get(j).getOrganizationName().toString() +
                                                                 Comment.achievementInfos.get(j).getOrganizationFullName().toString() +
                                                                 Comment.achievementInfos.get(j).getOrganizationCode().toString();
                                                         if (str.indexOf(edtSearch.getText().toString()) >= 0) {
                                                             achievementList.add(Comment.achievementInfos.get(j));
                                                         }
                                                     }
                                                     // The filtered list becomes the one that item clicks
                                                     // index into, which keeps tapped positions in step
                                                     // with the rows shown.
                                                     Comment.achievementInfoLists = achievementList;
                                                     AchievementAdapter achievementAdapter = new AchievementAdapter(getActivity(), Comment.achievementInfoLists);
                                                     lvSelect.setAdapter(achievementAdapter);
                                                 }

                                                 if (name.equals("2")) {
                                                     for (int j = 0; j < Comment.achievementInfos.size(); j++) {
                                                         // Staff are matched on staff name, staff code and
                                                         // organization name joined together.
                                                         String str = Comment.achievementInfos.get(j).getStaffName().toString()
                                                                 + Comment.achievementInfos.get(j).getStaffCode()
                                                                 + Comment.achievementInfos.get(j).getOrganizationName();
                                                         if (str.indexOf(edtSearch.getText().toString()) >= 0) {
                                                             achievementList.add(Comment.achievementInfos.get(j));
                                                         }
                                                     }
                                                     Comment.achievementInfoLists = achievementList;
                                                     CounterManAdapter counterAdapter = new CounterManAdapter(getActivity(), Comment.achievementInfoLists);
                                                     lvSelect.setAdapter(counterAdapter);
                                                 }

                                                 if (name.equals("3")) {
                                                     for (int j = 0; j < Comment.achievementInfos.size(); j++) {
                                                         // Intermediate customers are matched on name plus
                                                         // code.
                                                         String str = Comment.achievementInfos.get(j).getIntCustomerName().toString()
                                                                 + Comment.achievementInfos.get(j).getIntCustomerCode();
                                                         if (str.indexOf(edtSearch.getText().toString()) >= 0) {
                                                             achievementList.add(Comment.achievementInfos.get(j));
                                                         }
                                                     }
                                                     Comment.achievementInfoLists = achievementList;
                                                     IntCustomerAdapter intCustomerAdapter = new IntCustomerAdapter(getActivity(), Comment.achievementInfoLists);
                                                     lvSelect.setAdapter(intCustomerAdapter);
                                                 }

                                                 if (name.equals("4")) {
                                                     for (int j = 0; j < Comment.achievementInfos.size(); j++) {
                                                         // Customer staff are matched on name only.
                                                         String str = Comment.achievementInfos.get(j).getIntCustomerStaffName().toString();
                                                         if (str.indexOf(edtSearch.getText().toString()) >= 0) {
                                                             achievementList.add(Comment.achievementInfos.get(j));
                                                         }
                                                     }
                                                     Comment.achievementInfoLists = achievementList;
                                                     CustomersygAdapter customersygAdapter = new CustomersygAdapter(getActivity(), Comment.achievementInfoLists);
                                                     lvSelect.setAdapter(customersygAdapter);
                                                 }
                                             }
                                         }
        );
        // Position i indexes Comment.achievementInfoLists, which is the list the current adapter
        // shows, whether it is the full list or a search result.
        lvSelect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (name.equals("1")) {
                    // Stores the department name and ID, then empties Comment.baseInfos and the
                    // fetched list before closing the dialog.
                    tvDepartment.setText(Comment.achievementInfoLists.get(i).getOrganizationName().toString());//list赋值
                    mDepartmentName = Comment.achievementInfoLists.get(i).getOrganizationName().toString();
                    mDepartmentId=String.valueOf(Comment.achievementInfoLists.get(i).getOrganizationID());
                    Comment.baseInfos.clear();
                    listDataAchievementInfos.clear();
                    mDialog.dismiss();
                } else if (name.equals("2")) {
                    // Stores the chosen staff name and ID. The department is then filled in from
                    // that staff member only when both mDepartmentName and mDepartmentId are still
                    // empty.
                    tvStaff.setText(Comment.achievementInfoLists.get(i).getStaffName().toString());
                    mStaffName = Comment.achievementInfoLists.get(i).getStaffName().toString();
                    mStaffId=String.valueOf(Comment.achievementInfoLists.get(i).getStaffID());
                    if (TextUtils.isEmpty(mDepartmentName) && TextUtils.isEmpty(mDepartmentId)){
                        // Auto-fill needs the staff member's OrganizationID in departmentList. For
                        // example, a staff row with OrganizationID 12 fills the department only if
                        // "12" came back from staffLoad; a null list means nothing is filled.
                        if (departmentList != null && departmentList.contains(String.valueOf(Comment.achievementInfoLists.get(i).getOrganizationID()))){
                            mDepartmentName = Comment.achievementInfoLists.get(i).getOrganizationName().toString();
                            mDepartmentId = String.valueOf(Comment.achievementInfoLists.get(i).getOrganizationID());
                            tvDepartment.setText(Comment.achievementInfoLists.get(i).getOrganizationName().toString());
                        }
                    }
                    Comment.achievementInfoLists.clear();
                    mDialog.dismiss();
                } else if (name.equals("3")) {
                    // The customer ID comes from the integer IntCustomer field, turned into a
                    // string.
                    tvIntermidiateCustomer.setText(Comment.achievementInfoLists.get(i).getIntCustomerName().toString());
                    mIntermediateCustomer = Comment.achievementInfoLists.get(i).getIntCustomerName().toString();
                    mIntermediateCustomerId=String.valueOf(Comment.achievementInfoLists.get(i).getIntCustomer());
                    Comment.achievementInfoLists.clear();
                    mDialog.dismiss();
                }else if (name.equals("4")) {
                    // Picking a customer's staff member also replaces the intermediate customer,
                    // in both label and fields, with that row's father customer, so the two stay
                    // consistent.
                    tvIntermidiateCustomerStaff.setText(Comment.achievementInfoLists.get(i).getIntCustomerStaffName().toString());
                    mIntermediateCustomerStaff = Comment.achievementInfoLists.get(i).getIntCustomerStaffName().toString();
                    mIntermediateCustomerStaffId=String.valueOf(Comment.achievementInfoLists.get(i).getIntCustomerStaff());
                    tvIntermidiateCustomer.setText(Comment.achievementInfoLists.get(i).getFatherCustomerName().toString());
                    mIntermediateCustomer = Comment.achievementInfoLists.get(i).getFatherCustomerName().toString();
                    mIntermediateCustomerId=String.valueOf(Comment.achievementInfoLists.get(i).getFatherCustomerID());
                    Comment.achievementInfoLists.clear();
                    mDialog.dismiss();
                }
            }
        }
        );
    }

    /*
           请求数据
         */
    private void baseinfo(final String type) {
        // The progress dialog opened here is closed on both success and failure; on success it
        // closes only after the selection dialog has been built.
        ProcessDialogUtils.showProcessDialog(getActivity());
        RequestParams params = new RequestParams();
        // The type code decides the Action and its extra parameters; the account, user, password
        // and session key are sent for all four types.
        if (type.equals("1")) {//部门
            params.put("Action", "GetOrganizationDataSource");
            params.put("AccountCode", mAccountCode);
            params.put("UserCode", mUserCode);
            params.put("UserPassword", mPassword);
            params.put("SessionKey", mSessionKey);
            params.put("OrganizationName", "");
            params.put("OrganizationCode", "");
            params.put("IsOnlyDisplayEnd", "true");
        }
        if (type.equals("2")) {//柜员
            params.put("Action", "GetStaffDataSource");
            params.put("AccountCode", mAccountCode);
            params.put("UserCode", mUserCode);
            params.put("UserPassword", mPassword);
            params.put("SessionKey", mSessionKey);
            // Empty staff code and name send no filter with the staff query.
            params.put("StaffCode","");
            params.put("StaffName","");
        }
        if (type.equals("3")) {//中间客户
            params.put("Action", "GetDataSource");
            params.put("AccountCode", mAccountCode);
            params.put("UserCode", mUserCode);
            params.put("UserPassword", mPassword);
            params.put("SessionKey", mSessionKey);
            params.put("DataSourceCode", "IntCustomer");
        }
        // Customer staff are requested for the current mIntermediateCustomerId, which comes from
        // an earlier customer or customer-staff pick.
        if (type.equals("4")) {
            params.put("Action", "GetDataSource");
            params.put("AccountCode", mAccountCode);
            params.put("UserCode", mUserCode);
            params.put("UserPassword", mPassword);
            params.put("SessionKey", mSessionKey);
            params.put("DataSourceCode", "IntCustomerStaff");
            params.put("FatherCustomerID", mIntermediateCustomerId);
        }
        client.post(String.format("http://%s:%s/WebService/SMD/DKSMD.aspx", mServerAddressIp, mServerAddressPort), params, new AsyncHttpResponseHandler(getActivity()) {
            @Override
            public void onSuccess(int i, String s) {
                super.onSuccess(i, s);
                // A new list for each reply, so entries never carry over between pickers.
                listDataAchievementInfos = new ArrayList<>();
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(s);
                    if (jsonObject.getInt("Status") == 0) {
                        JSONArray result = new JSONArray(jsonObject.getString("Result"));
                        // Each type reads its own keys. A missing key makes getInt or getString
                        // throw JSONException, which skips the dialog and shows a parse-error
                        // toast.
                        if (type.equals("1")) {
                            for (int j = 0; j < result.length(); j++) {
                                JSONObject jsonObject1 = new JSONObject(result.getString(j));
                                AchievementInfo info = new AchievementInfo();
                                info.setOrganizationID(jsonObject1.getInt("OrganizationID"));
                                info.setOrganizationCode(jsonObject1.getString("OrganizationCode"));
                                info.setOrganizationName(jsonObject1.getString("OrganizationName"));
                                info.setOrganizationFullName(jsonObject1.getString("OrganizationFullName"));
                                listDataAchievementInfos.add(info);
                            }
                            // The list is published to Comment before showltDialog runs, because
                            // the dialog and its search read only from Comment.
                            Comment.achievementInfos = listDataAchievementInfos;
                            showltDialog(type);
                        }
                        if (type.equals("2")) {
                            for (int j = 0; j < result.length(); j++) {
                                JSONObject jsonObject1 = new JSONObject(result.getString(j));
                                AchievementInfo info = new AchievementInfo();
                                info.setStaffCode(jsonObject1.getString("StaffCode"));
                                info.setStaffID(jsonObject1.getInt("StaffID"));
                                info.setOrganizationName(jsonObject1.getString("OrganizationName"));
                                info.setOrganizationID(jsonObject1.getInt("OrganizationID"));
                                info.setOrganizationCode(jsonObject1.getString("OrganizationCode"));
                                info.setStaffName(jsonObject1.getString("StaffName"));
                                listDataAchievementInfos.add(info);
                            }
                            Comment.achievementInfos = listDataAchievementInfos;
                            showltDialog(type);
                        }
                        // Only the customer ID, code and name are read for intermediate customers.
                        if (type.equals("3")) {
                            for (int j = 0; j < result.length(); j++) {
                                JSONObject jsonObject1 = new JSONObject(result.getString(j));
                                AchievementInfo info = new AchievementInfo();
                                info.setIntCustomer(jsonObject1.getInt("IntCustomer"));
                                info.setIntCustomerCode(jsonObject1.getString("IntCustomerCode"));
                                info.setIntCustomerName(jsonObject1.getString("IntCustomerName"));
                                listDataAchievementInfos.add(info);
                            }
                            Comment.achievementInfos = listDataAchievementInfos;
                            showltDialog(type);
                        }
                        if (type.equals("4")) {
                            for (int j = 0; j < result.length(); j++) {
                                JSONObject jsonObject1 = new JSONObject(result.getString(j));
                                AchievementInfo info = new AchievementInfo();
                                // Customer-staff rows also carry their father customer, which the
                                // item click uses to fill the intermediate-customer fields.
                                info.setIntCustomerStaff(jsonObject1.getInt("IntCustomerStaff"));
                                info.setIntCustomerStaffName(jsonObject1.getString("IntCustomerStaffName"));
                                info.setFatherCustomerID(jsonObject1.getInt("FatherCustomerID"));
                                info.setFatherCustomerName(jsonObject1.getString("FatherCustomerName"));
                                info.setFatherCustomerCode(jsonObject1.getString("FatherCustomerCode"));
                                listDataAchievementInfos.add(info);
                            }
                            Comment.achievementInfos = listDataAchievementInfos;
                            showltDialog(type);
                        }
                    } else if (jsonObject.getInt("Status") == -4 || jsonObject.getInt("Status") == -990 || jsonObject.getInt("Status") == -3
                            || jsonObject.getInt("Status") == -2) {
                        AlertAnimateUtil.showReLoginDialog(getActivity(), "异常登录", jsonObject.getString("Message"));
                    } else {
                        ToastUtil.showShortToast(getActivity(), jsonObject.getString("Message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Unlike staffLoad, a parse failure here is reported to the user with a toast.
                    ToastUtil.showShortToast(getActivity(), "数据解析异常");
                }
                // Placed after the try/catch so the progress dialog closes whether parsing worked
                // or failed.
                ProcessDialogUtils.closeProgressDilog();
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
                // On a network failure no dialog opens; the user has to tap the row again to
                // retry.
                ToastUtil.showShortToast(getActivity(), "网络异常");
                ProcessDialogUtils.closeProgressDilog();
            }
        });
    }

    @Override
    protected int initContentView() {
        // Layout for this fragment; all the view IDs bound in findViewById come from it.
        return R.layout.activity_achivevementinfo;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setTitleBar() {

    }

}
