/*
 * Lets the user fill in a customer's personal details. Most fields are plain text boxes, while
 * birthday, sex and education are picked from dialogs. Tapping the birthday row opens a date
 * picker whose callback writes the date into strBirthday and the label. Tapping sex or education
 * hides the keyboard and posts a GetDataSource request; on Status 0 the parsed rows are put in
 * static lists on Comment, and showltDialog opens a searchable full-screen list. The search box
 * and row clicks read the current data source code from the key field, and a click writes the
 * chosen name (and, for education, its id) back into the form before closing the dialog.
 */
package com.tortenia.ibosshj.activity.filling;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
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
import com.tortenia.ibosshj.adapter.EducationAdapter;
import com.tortenia.ibosshj.adapter.SexAdapter;
import com.tortenia.ibosshj.constant.Comment;
import com.tortenia.ibosshj.model.EducationInfo;
import com.tortenia.ibosshj.model.SexInfo;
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

public class PrivacyInfoFragment extends IBossBaseFragment{

    public TextView tvBirthday, tvBirthdayTitle;// 生日
    public TextView tvSex, tvSexTitle;// 性别
    public EditText etProfession;// 职业
    public TextView tvProfessionTitle;
    public EditText etHobby;// 兴趣爱好
    public TextView tvHobbyTitle;
    public EditText etLikeStyle;// 喜好的风格
    public EditText etCharacteristic;// 体态特征
    public TextView tvEducation, tvEducationTitle;// 教育程度
    public EditText etLiveCrowd;// 所处的圈子
    public EditText edtOtherContact;// 其他联系方式
    public TextView tvOtherContactTitle;
    public TextView tvLikeStyleTitle;
    public TextView tvCharacteristicTitle;
    public TextView tvLiveCrowdTitle;

    /**
     * The whole rows, not just the value labels, take the taps that open the pickers in
     * setOnClick.
     */
    private LinearLayout llBirthday;// 生日的父布局
    private LinearLayout llEducation;// 教育程度的父布局
    private LinearLayout llSex;// 性别的父布局

    /**
     * Set only by the date picker callback, so it stays null until a birthday is chosen.
     */
    private Date mBirthday;

    private TimePickerInfo mTimePickerInfo;
    /**
     * Null until a date is picked in the picker.
     */
    public String strBirthday;//yyyy-MM-dd
    /**
     * mEducationId holds the decimal string of the integer EducationalID of the last clicked row,
     * so id 3 becomes "3"; both fields stay null until an education row is clicked.
     */
    public  String mEducationName,mEducationId; //教育程度名称,教育程度ID
    /**
     * Created for the first list dialog and reused for every later one; only its content view is
     * replaced each time.
     */
    private AlertDialog mdAlertDialog;
    private EditText etSearch;
    /**
     * Rebuilt on every successful GetDataSource response, whichever source was asked for, and
     * cleared when a sex row is clicked.
     */
    private List<SexInfo> sexInfosList;//性别列表
    /**
     * Filtered sex rows from the search box; each keystroke replaces this with a new list.
     */
    private List<SexInfo> sexInfosLists;//性别列表
    /**
     * Filtered education rows from the search box, rebuilt on each keystroke.
     */
    private List<EducationInfo> educationInfoList;//教育程度列表
    /**
     * Full education list parsed from the latest server response.
     */
    private List<EducationInfo> educationInfosList;//教育程度列表
    private ListView lvChoose;
    /**
     * Data source code of the dialog on screen. The search watcher and the row click listener read
     * it when they fire, to choose which list and which form field to use.
     */
    private String key;
    /**
     * Taken once when the picker is built, so the picker always opens at that moment rather than
     * at a birthday chosen earlier.
     */
    private long mCurrentTimeMillis;


    @Override
    protected int initContentView() {
        return R.layout.activity_customer_privacyinfo;
    }

    @Override
    protected void findViewById() {

        tvBirthday = (TextView) findView(R.id.tv_birthday);// 生日
        tvBirthdayTitle = (TextView) findView(R.id.birthdayTitle);
        llBirthday = (LinearLayout) findView(R.id.birthdayLin);
        tvSex = (TextView) findView(R.id.tv_sex);// 性别
        tvSexTitle = (TextView) findView(R.id.sexTitle);
        llSex = (LinearLayout) findView(R.id.sexLin);
        etProfession = (EditText) findView(R.id.professionEdt);// 职业
        tvProfessionTitle = (TextView) findView(R.id.professionTitle);
        etHobby = (EditText) findView(R.id.hobbyEdt);// 兴趣
        tvHobbyTitle = (TextView) findView(R.id.hobbyTitle);
        etLikeStyle = (EditText) findView(R.id.likeStyleEdt);//// 喜好的风格
        etCharacteristic = (EditText) findView(R.id.phisicalCharactisticsEdt);//// 体态特征
        tvEducation = (TextView) findView(R.id.tv_education);// 教育程度
        tvEducationTitle = (TextView) findView(R.id.educationTitle);
        llEducation = (LinearLayout) findView(R.id.educationLin);
        etLiveCrowd = (EditText) findView(R.id.crowdEdt);//// 所处的圈子
        edtOtherContact = (EditText) findView(R.id.otherContactEdt);// 其他联系方式
        tvOtherContactTitle = (TextView) findView(R.id.otherContactTitle);// 其他联系方式Title
        tvLikeStyleTitle = (TextView) findView(R.id.likeStyleTitle);//喜好的风格
        tvCharacteristicTitle = (TextView) findView(R.id.phisicalCharactisticsTitle);//体态特征
        tvLiveCrowdTitle = (TextView) findView(R.id.crowdTitle);//圈子

        // The picker must exist before setOnClick wires the birthday row, because that click
        // handler calls show on it.
        initDate();
    }

    // 初始化时间选择器
    public void initDate() {
        //记录当前时间，作为时间选择控件打开时的初始日期
        mCurrentTimeMillis = System.currentTimeMillis();
        mTimePickerInfo = new TimePickerInfo(getActivity(), TimePickerInfo.Type.YEAR_MONTH_DAY);

        mTimePickerInfo.setCyclic(true);
        mTimePickerInfo.setRange(1900, 2100);
        mTimePickerInfo.setCancelable(true);
        mTimePickerInfo.setOnTimeSelectListener(new TimePickerInfo.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date) {
                // A pick of 5 March 1990 gives "1990-03-05"; this text is stored in both
                // strBirthday and the label.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                mBirthday = date;
                strBirthday = sdf.format(mBirthday);
                tvBirthday.setText(strBirthday);
            }
        });
    }

    @Override
    protected void setTitleBar() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setOnClick() {
        // Relies on findViewById having run first, since llBirthday and mTimePickerInfo are
        // assigned there.
        llBirthday.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mTimePickerInfo.show(new Date(mCurrentTimeMillis));
            }
        });
        llEducation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 隐藏软键盘
                ((InputMethodManager) tvEducation.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // This code is sent to the server and later compared as a literal in showltDialog
                // and its listeners, so all these strings must match exactly.
                baseinfo("T_SYS_Educational");
            }
        });
        llSex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((InputMethodManager) tvSex.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                baseinfo("T_SYS_Gender");
            }
        });

    }



 //获取基础数据数据
 private void baseinfo(final String dic) {
     // Closed in both callbacks below; on success it closes only after the list dialog has been
     // opened.
     ProcessDialogUtils.showProcessDialog(getActivity());
     RequestParams params = new RequestParams();
     params.put("Action", "GetDataSource");
     params.put("AccountCode", mAccountCode);
     params.put("UserCode", mUserCode);
     params.put("UserPassword", mPassword);
     params.put("SessionKey", mSessionKey);
     // DataSourceCode picks which dictionary the server returns; the other fields send the stored
     // account, user, password and session key.
     params.put("DataSourceCode", dic);
     client.post(String.format("http://%s:%s/WebService/SMD/DKSMD.aspx", mServerAddressIp, mServerAddressPort), params, new AsyncHttpResponseHandler(getActivity()) {
         @Override
         public void onSuccess(int statusCode, String response) {
             super.onSuccess(statusCode, response);
             // Reset on every response, including education ones, so a sex list from an earlier
             // fetch is dropped.
             sexInfosList = new ArrayList<>();
             try {
                 JSONObject jsonObject = new JSONObject(response);
                 // Only Status 0 carries data. Result is a JSON string holding an array, and each
                 // element is parsed again from its own string form.
                 if (jsonObject.getInt("Status") == 0) {
                     JSONArray jsonarray = new JSONArray(jsonObject.getString("Result"));

                     // 性别
                     if (dic.equals("T_SYS_Gender")) {
                         for (int i = 0; i < jsonarray.length(); i++) {
                             JSONObject jsonobt = new JSONObject(jsonarray.getString(i));

                             SexInfo sexInfo = new SexInfo();
                             sexInfo.setGenderCode(jsonobt.getString("GenderCode"));
                             sexInfo.setGenderName(jsonobt.getString("GenderName"));
                             sexInfosList.add(sexInfo);
                         }
                         // Placed on the static Comment holder because showltDialog and its search
                         // watcher read the list from there, not from this field.
                         Comment.sexInfos = sexInfosList;
                         showltDialog(dic);

                     }
                     // 教育程度
                     if (dic.equals("T_SYS_Educational")) {

                         educationInfosList = new ArrayList<>();
                         for (int i = 0; i < jsonarray.length(); i++) {
                             JSONObject jsonobt = new JSONObject(jsonarray.getString(i));

                             EducationInfo educationInfo = new EducationInfo();
                             // getInt throws JSONException if EducationalID is not numeric. That
                             // lands in the catch below, which shows the parse-error toast and
                             // opens no dialog.
                             educationInfo.setEducationalID(jsonobt.getInt("EducationalID"));
                             educationInfo.setEducationalName(jsonobt.getString("EducationalName"));
                             educationInfosList.add(educationInfo);
                         }
                         Comment.educationInfos = educationInfosList;
                         showltDialog(dic);
                     }
                 } else if (jsonObject.getInt("Status") == -4 || jsonObject.getInt("Status") == -990 || jsonObject.getInt("Status") == -3 || jsonObject.getInt("Status") == -2) {
                     AlertAnimateUtil.showReLoginDialog(getActivity(),"异常登录",jsonObject.getString("Message"));

                 } else {
                     ToastUtil.showShortToast(getActivity(), jsonObject.getString("Message"));
                 }
             } catch (JSONException e) {
                 e.printStackTrace();
                 ToastUtil.showShortToast(getActivity(), "数据解析异常");
             }
             // Reached after both the normal path and a caught JSONException, so the spinner
             // closes in either case.
             ProcessDialogUtils.closeProgressDilog();
         }

         @Override
         public void onFailure(Throwable e, String s) {
             super.onFailure(e, s);
             // On a transport failure no list is built and no dialog opens.
             ToastUtil.showShortToast(getActivity(), "网络异常");
             ProcessDialogUtils.closeProgressDilog();
         }
     });
 }

    /**
     * Shows the fetched dictionary in a full-screen list with a search box. dic must be one of the
     * two codes; any other value leaves the list without an adapter.
     */
    private void showltDialog(String dic) {
        // Stored in a field because the listeners below read key when they fire, not when they are
        // created.
        key = dic;
        if (mdAlertDialog == null) {
            mdAlertDialog = new AlertDialog.Builder(getActivity()).create();
        }

        mdAlertDialog.setCanceledOnTouchOutside(false);
        View view3 = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_choose, null);
        // show() comes before setContentView because AlertDialog installs its own layout when
        // first shown, which would replace content set earlier.
        mdAlertDialog.show();
        mdAlertDialog.setContentView(view3);
        mdAlertDialog.getWindow().setGravity(Gravity.CENTER);
        // Sizes the window to the whole display so the list covers the screen.
        mdAlertDialog.getWindow().setLayout(getActivity().getWindowManager().getDefaultDisplay().getWidth(),
                getActivity().getWindowManager().getDefaultDisplay().getHeight());
        // This later call overrides the false set above, so a touch outside does dismiss the
        // dialog.
        mdAlertDialog.setCanceledOnTouchOutside(true);
        lvChoose = (ListView) view3.findViewById(R.id.select_list);
        etSearch = (EditText) view3.findViewById(R.id.et_search);
        mdAlertDialog.getWindow().setWindowAnimations(R.style.bottom_up_animation); // 添加动画
        // Clearing this flag lets the search box in the custom content receive the soft keyboard.
        mdAlertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        if (key.equals("T_SYS_Gender")) {
            // Unfiltered, the adapter shares the same list object as Comment.sexInfos, so clearing
            // sexInfoListsInfos later also empties the cached list.
            Comment.sexInfoListsInfos = Comment.sexInfos;
            SexAdapter sexAdapter = new SexAdapter(getActivity(), Comment.sexInfoListsInfos);
            lvChoose.setAdapter(sexAdapter);
        }
        if (key.equals("T_SYS_Educational")) {
            Comment.educationInfoLists = Comment.educationInfos;
            EducationAdapter educationAdapter = new EducationAdapter(getActivity(), Comment.educationInfoLists);
            lvChoose.setAdapter(educationAdapter);
        }

        // A fresh EditText is inflated for each dialog, so this watcher is attached once per
        // opening.
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (key.equals("T_SYS_Gender")) {
                    sexInfosLists = new ArrayList<>();

                    for (int i = 0; i < Comment.sexInfos.size(); i++) {
                        // Matches against name and code joined together. For example, name "Male"
                        // with code "1" gives "Male1", so typing "e1" or "1" keeps that row. An
                        // empty box matches every row, since indexOf("") is 0.
                        String param = Comment.sexInfos.get(i).getGenderName().toString() + Comment.sexInfos.get(i).getGenderCode().toString();
                        if (param.indexOf(etSearch.getText().toString()) >= 0) {
                            sexInfosLists.add(Comment.sexInfos.get(i));
                        }
                    }
                    // The row click reads positions from this list, so it must be the same list
                    // the adapter shows.
                    Comment.sexInfoListsInfos = sexInfosLists;
                    SexAdapter sexAdapter = new SexAdapter(getActivity(), Comment.sexInfoListsInfos);
                    lvChoose.setAdapter(sexAdapter);
                }
                if (key.equals("T_SYS_Educational")) {
                    educationInfoList = new ArrayList<>();

                    for (int i = 0; i < Comment.educationInfos.size(); i++) {
                        // Education rows match on name only; the id is not searched.
                        String param = Comment.educationInfos.get(i).getEducationalName().toString();
                        if (param.indexOf(etSearch.getText().toString()) >= 0) {
                            educationInfoList.add(Comment.educationInfos.get(i));
                        }
                    }
                    Comment.educationInfoLists = educationInfoList;
                    EducationAdapter educationAdapter = new EducationAdapter(getActivity(), Comment.educationInfoLists);
                    lvChoose.setAdapter(educationAdapter);
                }

            }
        });

        lvChoose.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (key.equals("T_SYS_Gender")) {
                    // position indexes the displayed list, which is the filtered one once text has
                    // been typed.
                    tvSex.setText(Comment.sexInfoListsInfos.get(position).getGenderName().toString());

                    // With no search typed, this is the same object as Comment.sexInfos, so both
                    // are emptied along with sexInfosList; the next tap on the sex row fetches the
                    // list again.
                    Comment.sexInfoListsInfos.clear();
                    sexInfosList.clear();
                    mdAlertDialog.dismiss();
                    return;
                }
                if (key.equals("T_SYS_Educational")) {
                    tvEducation.setText(Comment.educationInfoLists.get(position).getEducationalName().toString());
                    mEducationName = Comment.educationInfoLists.get(position).getEducationalName().toString();
                    // Only education keeps an id; a sex choice is kept only as the label text.
                    mEducationId = String.valueOf( Comment.educationInfoLists.get(position).getEducationalID());
                    // As with sex, when unfiltered this clears Comment.educationInfos itself.
                    Comment.educationInfoLists.clear();
                    mdAlertDialog.dismiss();
                    return;
                }
            }
        });
    }
}
