/*
 * Shows a three-tab log list with a slide-out filter drawer, a reply bar that follows the soft
 * keyboard, and a creator picker that loads from the server. The filter drawer stores its choices
 * in fields: a from-date, a to-date and a comma-joined list of creator IDs. Its confirm button
 * turns them into request parameters and passes them to the fragment of the tab shown now. The
 * creator list comes from a POST request and is kept in static lists on Comment, which the search
 * box and the confirm button of the picker dialog also use. Back presses, and touches outside the
 * reply bar, close the bar, hide the keyboard and clear its text.
 */
package com.tortenia.ibosshj.activity.log;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.activity.common.IBossBaseFragementActivity;
import com.tortenia.ibosshj.adapter.LogActivityAdapter;
import com.tortenia.ibosshj.adapter.TitleFragmentPagerAdapter;
import com.tortenia.ibosshj.constant.Comment;
import com.tortenia.ibosshj.interfaces.SoftKeyBoardListener;
import com.tortenia.ibosshj.model.LogAddAuthorityInfo;
import com.tortenia.ibosshj.model.TimePickerInfo;
import com.tortenia.ibosshj.net.AsyncHttpResponseHandler;
import com.tortenia.ibosshj.net.RequestParams;
import com.tortenia.ibosshj.utils.AlertAnimateUtil;
import com.tortenia.ibosshj.utils.ProcessDialogUtils;
import com.tortenia.ibosshj.utils.ToastUtil;
import com.tortenia.ibosshj.view.GenericDrawerLayout;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogActivity extends IBossBaseFragementActivity {

    private DisplayMetrics metric;
    /**
     * These reply-bar views are public static, so they can be reached through the class; the
     * keyboard listener moves the bar, and touch and back handling hide it.
     */
    public static RelativeLayout rlSendMsg;
    public static EditText etComment;
    public static Button sendBtn;

    private ViewPager mViewPager;
    private PagerSlidingTabStrip mIndicator;
    private ArrayList<String> mDatas;
    private TitleFragmentPagerAdapter mAdapter;

    private ListView lvChoose;

    //内含Fragment
    private ArrayList<Fragment> mListFragment;
    private LogFragment logFragment;
    private TextView tvFromDate;
    /**
     * A null date means no bound is sent for that end of the range; createList then sends an empty
     * string for it.
     */
    private Date mFromDate;
    private Date mToDate;
    private TextView tvToDate;

    private LinearLayout llRight;
    private ImageView ivRight;
    private TextView tvCenter;
    private ImageView ivLeft;

    private RelativeLayout rlToDate;
    private RelativeLayout rlFromDate;

    /**
     * One picker serves both date rows; initFromDataPicker or initToDataPicker must run just
     * before show so that the picked date goes to the right field.
     */
    private TimePickerInfo mToDataPicker;
    private GenericDrawerLayout mDrawerlayout;
    private TextView tvClose;
    private RelativeLayout rlReservoir;
    private TextView tvReservoir;
    private TextView tvSure;
    private EditText etSearch;
    private TextView btnSure;
    /**
     * Filled on each successful creator fetch and then published as Comment.logAddAuthorityInfos.
     */
    private ArrayList<LogAddAuthorityInfo> LogAddAuthorityInfoList;
    private Dialog mDialog;
    private LogActivityAdapter logAddAuthorityAdapter;
    private TextView btnReset;
    /**
     * Comma-joined user IDs of the creators picked in the dialog, such as "7,9"; an empty string
     * means no creator filter.
     */
    private String stringID;
    /**
     * Kept in step by the drawer callbacks and read by onBackPressed to decide whether back closes
     * the drawer.
     */
    private boolean isOpen = false;
    private LinearLayout tvDrawerlayout;
    private NoReadFragment noReadFragment;
    private HaveCommentsFragment haveCommentsFragment;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_fragment_log);
    }

    @Override
    protected void findViewById() {
        //绑定弹出菜单的布局
        View view = LayoutInflater.from(this).inflate(R.layout.drawerlayout_log, null);
        // The filter widgets live in the inflated drawer content and not in the activity layout,
        // so they are looked up on that view.
        tvSure = (TextView) view.findViewById(R.id.btn_sure);
        //绑定主页的layout，菜单隐藏
        mDrawerlayout = (GenericDrawerLayout) findViewById(R.id.drawerlayout);
        //绑定菜单内容到菜单控件
        mDrawerlayout.setContentLayout(view);
        //笔记菜单的重置，关闭按钮
        btnReset = (TextView) view.findViewById(R.id.btn_reset);

        tvClose = (TextView) view.findViewById(R.id.tv_close);
        //筛选条件
        rlToDate = (RelativeLayout) view.findViewById(R.id.rl_zero_inventory);
        // This row is the end-date filter: a click opens the picker and the chosen day is written
        // into tvToDate.
        tvToDate = (TextView) view.findViewById(R.id.tv_zero_inventory);


        rlFromDate = (RelativeLayout) view.findViewById(R.id.rl_brand);
        tvFromDate = (TextView) view.findViewById(R.id.tv_brand);

        tvReservoir = (TextView) view.findViewById(R.id.tv_reservoir);
        rlReservoir = (RelativeLayout) view.findViewById(R.id.rl_reservoir);
        //右侧菜单的选中箭头，单击打开菜单
        tvDrawerlayout = (LinearLayout) findViewById(R.id.ll_drawerlayout);


        llRight = (LinearLayout) findViewById(R.id.layout_right);
        ivRight = (ImageView) findViewById(R.id.iv_right);
        tvCenter = (TextView) findViewById(R.id.tv_center);
        ivLeft = (ImageView) findViewById(R.id.iv_left);

        mIndicator = (PagerSlidingTabStrip) findViewById(R.id.vpi_merger);
        mViewPager = (ViewPager) findViewById(R.id.vp_merger);

        rlSendMsg = (RelativeLayout) findViewById(R.id.rl_reply);
        etComment = (EditText) findViewById(R.id.et_reply);
        sendBtn = (Button) findViewById(R.id.btn_reply);
        //标题
        mDatas = new ArrayList<String>();
        // Title order must match the fragment order below and the cases in the confirm switch: 0
        // is all logs, 1 is not yet commented, 2 is commented.
        mDatas.add("全部");
        mDatas.add("未点评");
        mDatas.add("已点评");
        //fragment定义初始化
        logFragment = new LogFragment();
        noReadFragment = new NoReadFragment();
        haveCommentsFragment = new HaveCommentsFragment();

        // Index in this list is the tab position that mIndicator.currentPosition reports.
        mListFragment = new ArrayList<Fragment>();
        mListFragment.add(logFragment);
        mListFragment.add(noReadFragment);
        mListFragment.add(haveCommentsFragment);

        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(LogActivity.this, LogAddActivity.class);
                // Request code 100; onActivityResult reacts only to result code 101 and does not
                // check this request code.
                startActivityForResult(intent, 100);
            }
        });
    }

    @Override
    protected void setOnClick() {
        //软键盘的隐藏和展示
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlSendMsg.getLayoutParams();
                // Sets the top margin so the bar sits just above the keyboard: with a 1920 px
                // screen, an 800 px keyboard, a 120 px bar and a 60 px status bar, the top margin
                // is 1920-800-120-60 = 940. It relies on metric being filled in setTitleBar first.
                layoutParams.setMargins(0, metric.heightPixels - height - rlSendMsg.getHeight() - getStatusBarHeight(), 0, 0);
                rlSendMsg.setLayoutParams(layoutParams);
            }

            @Override
            public void keyBoardHide(int height) {
                // Hiding the keyboard also clears and hides the reply bar, so no half-typed reply
                // stays on screen.
                etComment.setText("");
                etComment.setHint("");
                rlSendMsg.setVisibility(View.GONE);
            }
        });
        //筛选条件
        rlReservoir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fetches the creator list; the dialog opens only after a successful reply.
                baseinfo("authority");
            }
        });
        rlToDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                initToDataPicker();
                // When no end date is set yet, today is stored before the picker opens, so mToDate
                // is no longer null even if no day is then picked.
                if (mToDate == null) {
                    mToDate = new Date();
                    mToDataPicker.show(mToDate);
                } else {
                    mToDataPicker.show(mToDate);
                }
            }
        });
        //关闭菜单
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerlayout.switchStatus();
            }
        });
        //重置筛选条件
        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only clears the state; nothing reloads until the confirm button sends the
                // now-empty filters.
                tvReservoir.setText("请选择创建人");
                tvFromDate.setText("请选择开始日期");
                tvToDate.setText("请选择结束日期");
                mFromDate = null;
                mToDate = null;
                stringID = "";


            }
        });
        //确定筛选条件
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Maps the tab to a RecordStatus: tab 0 passes 2, which createList sends as an
                // empty value, tab 1 sends "0" and tab 2 sends "1".
                switch (mIndicator.currentPosition) {
                    case 0:
                        logFragment.loadData(createList(2));
                        break;
                    case 1:
                        noReadFragment.loadData(createList(0));
                        break;
                    case 2:
                        haveCommentsFragment.loadData(createList(1));
                        break;
                    default:
                        break;
                }
                // Closes the drawer after the load starts, since switchStatus toggles the drawer
                // and it is open when confirm is tapped.
                mDrawerlayout.switchStatus();
            }
        });
        //侧滑管理
        mDrawerlayout.setTouchSizeOfOpened(dip2px(this, 500));
        mDrawerlayout.setTouchSizeOfClosed(dip2px(this, 0));
        mDrawerlayout.setOpaqueWhenTranslating(true);
        mDrawerlayout.setOpennable(false);
        // Converts 50 dp to pixels with rounding: at density 2.0 this gives (int)(100 + 0.5) = 100
        // px.
        final float scale = getResources().getDisplayMetrics().density;
        int drawerEmptySize = (int) (50 * scale + 0.5f);
        mDrawerlayout.setDrawerEmptySize(drawerEmptySize);

        mDrawerlayout.setDrawerCallback(new GenericDrawerLayout.DrawerCallbackAdapter() {
            @Override
            public void onPreOpen() {
            }

            @Override
            public void onEndOpen() {
                // The flag changes only when an animation ends, so it stays false while the drawer
                // is still opening.
                isOpen = true;
            }

            @Override
            public void onStartClose() {
            }

            @Override
            public void onEndClose() {
                isOpen = false;
            }

            @Override
            public void onStartOpen() {
            }

            @Override
            public void onTranslating(int mTouchSide, float transLength, float openRatio) {
            }
        });
        //点击获取开始时间
        rlFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps the shared picker's listener to write mFromDate; as with the end date,
                // today is stored first when no start date is set.
                initFromDataPicker();
                if (mFromDate == null) {
                    mFromDate = new Date();
                    mToDataPicker.show(mFromDate);
                } else {
                    mToDataPicker.show(mFromDate);
                }
            }
        });
        //菜单栏收回方法
        tvDrawerlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerlayout.switchStatus();
            }
        });
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        mAdapter = new TitleFragmentPagerAdapter(getSupportFragmentManager(), mListFragment, mDatas);
        // With three pages and a limit of 5, all fragments stay alive, so loadData can be called
        // on tabs that are not shown.
        mViewPager.setOffscreenPageLimit(5);
        mViewPager.setAdapter(mAdapter);
        // The strip is bound after the adapter is set, because it reads its titles from the
        // pager's adapter.
        mIndicator.setViewPager(mViewPager);
    }

    /**
     * 判断touch的点为空白处时
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, so one tap outside the reply bar hides it before the touch
        // reaches its target.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = rlSendMsg;
            if (isShouldHideInput(view, ev)) {
                if (view.getVisibility() == View.VISIBLE) {
                    etComment.setText("");
                    etComment.setHint("");
                    rlSendMsg.setVisibility(View.GONE);
                    //收起键盘
                    InputMethodManager imm = (InputMethodManager) etComment.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(etComment.getApplicationWindowToken(), 0);
                    }
                }
            }
        }
        // The event is always passed on, so the tap still reaches the view under it after the bar
        // is hidden.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void setTitleBar() {
        llRight.setVisibility(View.VISIBLE);
        ivRight.setVisibility(View.VISIBLE);
        ivRight.setBackgroundResource(R.drawable.title_add);
        tvCenter.setVisibility(View.VISIBLE);
        tvCenter.setText("日志");
        ivLeft.setVisibility(View.VISIBLE);
        // metric is filled here and read by keyBoardShow; the shared date picker is also made
        // here, so it must exist before any date row is clicked.
        metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        //时间选择器初始化
        mToDataPicker = new TimePickerInfo(this, TimePickerInfo.Type.YEAR_MONTH_DAY);
        //循环滚动
        mToDataPicker.setCyclic(true);
        //点击空白处是否消失
        mToDataPicker.setCancelable(true);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return with result code 101 reloads without filters; on tabs 0 and 1 both the
        // all-logs and the uncommented lists are refreshed, since a new log appears in both.
        if (101 == resultCode) {
            switch (mIndicator.currentPosition) {
                case 0:
                    logFragment.loadData();
                    // Any exception from the second reload is swallowed, so the all-logs refresh
                    // still counts.
                    try {
                        noReadFragment.loadData();
                    } catch (Exception e) {

                    }
                    break;
                case 1:
                    noReadFragment.loadData();
                    logFragment.loadData();
                    break;
                case 2:
                    haveCommentsFragment.loadData();
                    break;
                default:
                    break;
            }

        }
    }

    @Override
    public void onBackPressed() {
        // Back is handled in order: first close the reply bar and keyboard, then close the date
        // picker or the drawer, and only then leave the activity.
        if (rlSendMsg.getVisibility() == View.VISIBLE) {
            etComment.setText("");
            etComment.setHint("");
            rlSendMsg.setVisibility(View.GONE);
            //隐藏键盘
            InputMethodManager imm = (InputMethodManager) rlSendMsg.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(rlSendMsg.getApplicationWindowToken(), 0);
            }
        } else if (isOpen) {
            // With the drawer open, a visible picker is closed first and the drawer stays open for
            // a second back press.
            if (mToDataPicker.isShowing()) {
                mToDataPicker.dismiss();
            } else {
                mDrawerlayout.switchStatus();
            }
        } else {
            super.onBackPressed();
        }
    }

    private int dip2px(Context context, float dipValue) {
        // Rounds dp to pixels: 500 dp at density 3.0 gives (int)(1500 + 0.5) = 1500 px.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * 选择创建人
     */
    private void baseinfo(final String type) {
        // The progress dialog opened here is closed on both the success path and the failure path
        // below.
        ProcessDialogUtils.showProcessDialog(this);
        RequestParams rp = new RequestParams();
        rp.put("Action", "GetDailyRecordReplyAndComment");
        rp.put("AccountCode", mAccountCode);
        rp.put("UserCode", mUserCode);
        rp.put("UserPassword", mPassword);
        rp.put("SessionKey", mSessionKey);

        // Posts the session credentials from the base activity to a service path built from the
        // configured server IP and port.
        client.post(String.format("http://%s:%s/WebService/SMD/DKSMD.aspx", mServerAddressIp, mServerAddressPort), rp, new AsyncHttpResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                LogAddAuthorityInfoList = new ArrayList<>();
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // Status 0 means Result holds a JSON array encoded as a string, so it is
                    // parsed a second time.
                    if (jsonObject.getInt("Status") == 0) {
                        JSONArray jsonArray = new JSONArray(jsonObject.getString("Result"));

                        // Missing fields become empty strings through optString, so the search
                        // concatenation below never meets null.
                        if (type.equals("authority")) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = new JSONObject(jsonArray.getString(i));
                                LogAddAuthorityInfo logAddAuthorityInfo = new LogAddAuthorityInfo();
                                logAddAuthorityInfo.setUserName(object.optString("UserName"));
                                logAddAuthorityInfo.setUserID(object.optString("UserID"));
                                logAddAuthorityInfo.setUserCode(object.optString("UserCode"));
                                logAddAuthorityInfo.setOrganizationID(object.optString("OrganizationID"));
                                logAddAuthorityInfo.setOrganizationCode(object.optString("OrganizationCode"));
                                logAddAuthorityInfo.setOrganizationName(object.optString("OrganizationName"));
                                logAddAuthorityInfo.setOrganizationFullName(object.optString("OrganizationFullName"));
                                LogAddAuthorityInfoList.add(logAddAuthorityInfo);
                            }
                            // The parsed list is published statically; the dialog and its search
                            // filter read it from Comment and not from this field.
                            Comment.logAddAuthorityInfos = LogAddAuthorityInfoList;
                        }
                        showltDialog(type);
                    } else if (jsonObject.getInt("Status") == -4 || jsonObject.getInt("Status") == -990 || jsonObject.getInt("Status") == -3 || jsonObject.getInt("Status") == -2) {
                        AlertAnimateUtil.showReLoginDialog(LogActivity.this, "异常登录", jsonObject.getString("Message"));
                    } else {
                        ToastUtil.showShortToast(LogActivity.this, jsonObject.getString("Message"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached after a JSONException as well, since the catch only prints, so the
                // spinner never stays up on bad JSON.
                ProcessDialogUtils.closeProgressDilog();
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // Shows the server body as the message when there is one, and a generic network
                // error text when there is none.
                if (content != null && content.length() > 0) {
                    ToastUtil.showShortToast(LogActivity.this, content);
                } else {
                    ToastUtil.showShortToast(LogActivity.this, "网络异常");
                }
                ProcessDialogUtils.closeProgressDilog();
            }
        });
    }

    private void showltDialog(final String type) {

        // The dialog object is created once and reused, but each call inflates a fresh content
        // view and binds new listeners to it.
        if (mDialog == null) {
            mDialog = new AlertDialog.Builder(this).create();

        }
        mDialog.setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(LogActivity.this).inflate(R.layout.dialog_select, null);
        mDialog.show();
        mDialog.setContentView(view);
        mDialog.getWindow().setGravity(Gravity.CENTER);
        // The dialog window is stretched to the full display size.
        mDialog.getWindow().setLayout(getWindowManager().getDefaultDisplay().getWidth(),
                getWindowManager().getDefaultDisplay().getHeight());
        mDialog.setCanceledOnTouchOutside(true);
        lvChoose = (ListView) view.findViewById(R.id.lv_dialog_select_list);
        etSearch = (EditText) view.findViewById(R.id.et_dialog_select_search);
        btnSure = (TextView) view.findViewById(R.id.dialog_select_right);

        mDialog.getWindow().setWindowAnimations(R.style.bottom_up_animation);
        mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        if (type.equals("authority")) {
            // The shown list starts as the full creator list; the confirm button's row indexes
            // refer to Comment.logAuthorityInfos.
            Comment.logAuthorityInfos = Comment.logAddAuthorityInfos;
            logAddAuthorityAdapter = new LogActivityAdapter(this);
            logAddAuthorityAdapter.setData(Comment.logAuthorityInfos);
            logAddAuthorityAdapter.IsCheck();
            lvChoose.setAdapter(logAddAuthorityAdapter);
            btnSure.setVisibility(View.VISIBLE);
        }
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (type.equals("authority")) {


                    // Rebuilds the shown list by substring match on user name plus organization
                    // name plus user code; an empty query matches every entry, because indexOf of
                    // "" is 0.
                    mAddAuthorityInfos = new ArrayList<>();
                    for (int i = 0; i < Comment.logAddAuthorityInfos.size(); i++) {
                        String strName = Comment.logAddAuthorityInfos.get(i).getUserName().toString() + Comment.logAddAuthorityInfos.get(i).getOrganizationName().toString() + Comment.logAddAuthorityInfos.get(i).getUserCode().toString();
                        if (strName.indexOf(etSearch.getText().toString()) >= 0) {
                            mAddAuthorityInfos.add(Comment.logAddAuthorityInfos.get(i));
                        }
                        // The shown list and the adapter are replaced with the filtered list, so
                        // row positions and the check flags line up with the filtered entries.
                        Comment.logAuthorityInfos = mAddAuthorityInfos;
                        logAddAuthorityAdapter = new LogActivityAdapter(LogActivity.this);
                        logAddAuthorityAdapter.setData(Comment.logAuthorityInfos);
                        logAddAuthorityAdapter.IsCheck();
                        lvChoose.setAdapter(logAddAuthorityAdapter);
                        btnSure.setVisibility(View.VISIBLE);
                    }
                }
            }

            private ArrayList<LogAddAuthorityInfo> mAddAuthorityInfos;
        });
        if (type.equals("authority")) {
            btnSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    List<LogAddAuthorityInfo> mLogAddAuthorityInfoList = new ArrayList<LogAddAuthorityInfo>();
                    stringID = "";
                    String stringName = "";
                    // Walks the adapter's check flags by position and takes the creator at the
                    // same index of the shown, possibly filtered, list.
                    for (int i = 0; i < logAddAuthorityAdapter.getBooleanList().size(); i++) {
                        if (((LogActivityAdapter.Boolean) logAddAuthorityAdapter.getBooleanList().get(i)).isCheck()) {
                            mLogAddAuthorityInfoList.add(Comment.logAuthorityInfos.get(i));
                        }
                    }
                    // Joins the picked IDs and names with commas and no trailing comma: picking
                    // IDs 7 and 9 gives "7,9". With none picked, the label goes back to the
                    // placeholder and stringID stays "".
                    if (mLogAddAuthorityInfoList.size() != 0) {
                        for (int i = 0; i < mLogAddAuthorityInfoList.size(); i++) {
                            if (i == mLogAddAuthorityInfoList.size() - 1) {
                                stringID = stringID + mLogAddAuthorityInfoList.get(i).getUserID();
                                stringName = stringName + mLogAddAuthorityInfoList.get(i).getUserName();
                            } else {
                                stringID = stringID + mLogAddAuthorityInfoList.get(i).getUserID() + ",";
                                stringName = stringName + mLogAddAuthorityInfoList.get(i).getUserName() + ",";
                            }
                        }
                        tvReservoir.setText(stringName);
                    } else {
                        tvReservoir.setText("请选择创建人");
                    }


                    mDialog.dismiss();
                }
            });
        }
        if (type.equals("authority")) {
            lvChoose.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Toggles the check flag of the tapped row; nothing is applied until the
                    // confirm button is pressed.
                    if (((LogActivityAdapter.Boolean) logAddAuthorityAdapter.getBooleanList().get(position)).isCheck()) {
                        ((LogActivityAdapter.Boolean) logAddAuthorityAdapter.getBooleanList().get(position)).setCheck(false);
                    } else {
                        ((LogActivityAdapter.Boolean) logAddAuthorityAdapter.getBooleanList().get(position)).setCheck(true);

                    }
                    // Redraws the list so the changed check state shows.
                    logAddAuthorityAdapter.notifyDataSetChanged();

                }
            });

        }
    }

    private void initFromDataPicker() {
        //时间选择后回调
        mToDataPicker.setOnTimeSelectListener(new TimePickerInfo.OnTimeSelectListener() {
            @SuppressLint("SimpleDateFormat")
            @Override
            public void onTimeSelect(Date date) {
                // Stores the picked day and shows it as yyyy-MM-dd, for example 2020-03-05.
                mFromDate = date;
                tvFromDate.setText(new SimpleDateFormat(
                        "yyyy-MM-dd").format(mFromDate));
            }
        });
    }

    private void initToDataPicker() {
        //时间选择后回调
        mToDataPicker.setOnTimeSelectListener(new TimePickerInfo.OnTimeSelectListener() {
            @SuppressLint("SimpleDateFormat")
            @Override
            public void onTimeSelect(Date date) {
                // Same as the from-date handler, but writes mToDate and the end-date label.
                mToDate = date;
                tvToDate.setText(new SimpleDateFormat(
                        "yyyy-MM-dd").format(date));
            }
        });
    }

    @SuppressLint("SimpleDateFormat")
    private List<NameValuePair> createList(int recordStatus) {

        // Builds the filter parameters the fragments load with, always in the same order: from
        // date, to date, creator IDs, record status.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        try {
            // Formatting a null date throws, so an unset bound falls into the catch and is sent as
            // an empty string.
            params.add(new BasicNameValuePair("CreateTimeFrom", new SimpleDateFormat(
                    "yyyy-MM-dd").format(mFromDate)));
        } catch (Exception e) {
            params.add(new BasicNameValuePair("CreateTimeFrom", ""));
        }
        try {
            params.add(new BasicNameValuePair("CreateTimeTo", new SimpleDateFormat(
                    "yyyy-MM-dd").format(mToDate)));
        } catch (Exception e) {
            params.add(new BasicNameValuePair("CreateTimeTo", ""));
        }
        try {
            // stringID may be null before any pick or reset; it is then added as a null value.
            params.add(new BasicNameValuePair("CreateUserIDs", stringID));
        } catch (Exception e) {
            params.add(new BasicNameValuePair("CreateUserIDs", ""));
        }
        // Status 2 is the all-logs tab and sends an empty RecordStatus; 0 and 1 are sent as their
        // digits.
        if (recordStatus == 2) {
            params.add(new BasicNameValuePair("RecordStatus", ""));
        } else {
            params.add(new BasicNameValuePair("RecordStatus", recordStatus + ""));
        }

        return params;
    }

    /**
     * 判断是否需要隐藏
     */
    private boolean isShouldHideInput(View v, MotionEvent ev) {
        // Only a RelativeLayout can trigger hiding; for any other view, or for null, the touch
        // leaves the input alone.
        if (v != null && (v instanceof RelativeLayout)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // Bounds checks are strict, so a touch exactly on the bar's edge counts as outside.
            // Window coordinates are used on both sides, because the activity receives the touch
            // event in window coordinates.
            if (ev.getX() > left && ev.getX() < right
                    && ev.getY() > top && ev.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取状态栏高度
     **/
    private int getStatusBarHeight() {
        try {
            // Reads the status-bar dimension id through reflection on the platform's internal
            // resource class and converts it to pixels.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            return getBaseContext().getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any reflection failure gives 0, so the reply bar is then placed as if there were no
        // status bar.
        return 0;
    }
}
