/*
 * Builds a monthly sales report screen that sends the account credentials, an analysis type, a
 * year and month, and an optional department or staff filter to a web service. For each returned
 * row it keeps last month's, this month's and last year's same-period amounts, sums them into a
 * totals row and a three-bar header, and pages the rows into a pull-to-refresh list. A side drawer
 * holds the filters. The department and staff choices are fetched by baseinfo into a static list
 * on Comment and picked from a searchable dialog, while the type dialog is built locally. init()
 * is the only report loader and is called on first setup, on confirm and on refresh; onLoadMore
 * only appends further pages taken from the PageModel that init built.
 */
package com.tortenia.ibosshj.activity.report;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.activity.common.IBossBaseActivity;
import com.tortenia.ibosshj.adapter.AchievementAdapter;
import com.tortenia.ibosshj.adapter.AnalysisTypeAdapter;
import com.tortenia.ibosshj.adapter.CounterManAdapter;
import com.tortenia.ibosshj.adapter.MonthlySalesAnalysisReportAdapter;
import com.tortenia.ibosshj.constant.Comment;
import com.tortenia.ibosshj.model.AchievementInfo;
import com.tortenia.ibosshj.model.AnalysisTypeModel;
import com.tortenia.ibosshj.model.MonthlySalesAmountAnalysisModel;
import com.tortenia.ibosshj.model.PageModel;
import com.tortenia.ibosshj.model.TimePickerInfo;
import com.tortenia.ibosshj.net.AsyncHttpResponseHandler;
import com.tortenia.ibosshj.net.RequestParams;
import com.tortenia.ibosshj.utils.AlertAnimateUtil;
import com.tortenia.ibosshj.utils.CommonUtil;
import com.tortenia.ibosshj.utils.NumberUtil;
import com.tortenia.ibosshj.utils.ProcessDialogUtils;
import com.tortenia.ibosshj.utils.ToastUtil;
import com.tortenia.ibosshj.utils.XListViewNew;
import com.tortenia.ibosshj.view.GenericDrawerLayout;
import com.tortenia.ibosshj.view.HistogramView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 月销售额分析
 */
public class MonthlySalesAmountAnalysisReportActivity extends IBossBaseActivity implements XListViewNew.IXListViewListener {
	/**
	 * Pull-to-refresh list; this activity is its listener, so a pull calls onRefresh and a
	 * load-more gesture calls onLoadMore.
	 */
	private XListViewNew monthlySalesLst;
	/**
	 * llDrawer and llRight are both bound to the same ll_right view. llTop holds the totals row
	 * and stays hidden until a load returns at least one row.
	 */
	private LinearLayout llDrawer,llTop,llRight;
	private TextView tvDate, tvAnalysisType, tvDepartment, tvSalesMan, tvClose, btnSure, btnReset, tvYear, tvMonth;
	/**
	 * Totals row texts, filled by init from the summed amounts of all returned rows, not only the
	 * page shown.
	 */
	private TextView tvLastMonthSalesAmount,tvSalesAmount,tvLastYearSalesAmount;
	private GenericDrawerLayout mDrawerlayout;
	/**
	 * Set only by the drawer callbacks onEndOpen and onEndClose, so it turns true only once the
	 * open animation has finished; onKeyDown reads it.
	 */
	private boolean isOpen;
	/**
	 * One dialog instance shared by showDialog (department/staff) and ShowDialog (analysis type).
	 * Each call replaces its content view.
	 */
	private AlertDialog mDialog;
	private ListView lvSelect;
	private EditText edtSearch;
	/**
	 * Year-month picker created in initDate; its listener writes mYear, mMonth and tvDate.
	 */
	private TimePickerInfo mTimePickerInfo;
	/**
	 * Holds the picker's converted date string, which onTimeSelect splits into mYear and mMonth.
	 */
	private String mStartDate;
	/**
	 * Rebuilt on every baseinfo success, and the same list object is stored into
	 * Comment.achievementInfos, so clearing this list after a pick also empties the shared list.
	 */
	private List<AchievementInfo> listDataAchievementInfos;
	/**
	 * Every row of the last successful load; PageModel slices pages out of it.
	 */
	private List<MonthlySalesAmountAnalysisModel> reportList;
	/**
	 * Rows handed to the adapter: page 1 after init, with each later page appended by onLoadMore.
	 */
	private List<MonthlySalesAmountAnalysisModel> reportLoadList;
	/**
	 * Master list of the two analysis types, refilled each time ShowDialog opens.
	 */
	private List<AnalysisTypeModel> analysisTypeList;
	private	List<AnalysisTypeModel> analysisTypeTempList;
	/**
	 * Always the list behind the type dialog's current adapter, so an item position indexes the
	 * row that was tapped.
	 */
	private	List<AnalysisTypeModel> analysisTypeResultList;
	private ArrayList<AchievementInfo> achievementList;
	/**
	 * Sent as ObjectType. ShowDialog sets it from the picked entry's id, "1" with the department
	 * filter or "2" with the staff filter.
	 */
	private String analysisTypeId;//类型
	private String analysisTypeName;
    private  ImageView ivLeft;
    private TextView tvTitle, tvNodata;
    private RelativeLayout rlNoData;
    private String mYear, mMonth;
    /**
     * Largest of the three totals; LoadHistogram compares each total with it to choose the tallest
     * bar.
     */
    private double maxValue;
    /**
     * Re-inflated by LoadHistogram on each load, so the old instance must be removed from the list
     * before it is replaced.
     */
    private View monthlySalesAmountHead;//柱状图
    private MonthlySalesAnalysisReportAdapter adapter;
    private TextView histogramLastMonthSalesAmount,histogramSalesAmount,histogramLastYearSalesAmount ;
    /**
     * Page size for PageModel and for the last-page test in onLoadMore.
     */
    private int pageNumber;
    /**
     * One-based page index. init always shows page mPage, so callers reset it to 1 first.
     */
    private int mPage = 1;
    /**
     * Staff filter sent with the report. It stays empty unless a staff member was picked, and the
     * type switch clears it when department mode is chosen.
     */
    private String mStaffName = "";
    /**
     * Department filter sent with the report. It is cleared when staff mode is chosen, so at most
     * one of the two filters is non-empty after a type choice.
     */
    private String mTempOrganizationName = "";
    /**
     * Pager over reportList, rebuilt by init; onLoadMore reads further pages from it.
     */
    private PageModel pm;
    /**
     * Running totals. init resets them only when the result array is non-empty, so an empty result
     * leaves the previous totals in place.
     */
    private double totalLastMonthSalesSum = 0;
    private double totalSalesSum = 0;
	private double totalLastYearSalesSum = 0;
	/**
	 * Set true once no further page remains, so that onLoadMore only stops the footer animation.
	 */
	private boolean isLastPage;
    /**
     * Left empty because findViewById sets the title bar text and back icon directly.
     */
    @Override
    protected void setTitleBar() {
 
    }

    /**
     * Only delegates; the layout and view setup happen in the overridden hooks below.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
 
    }

    /**
     * Sets the layout and the defaults that findViewById and init rely on. The content view must
     * exist before any findViewById lookup can resolve.
     */
    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_monthly_sales_amount_analysis_report);
        // Defaults to the department type; btnReset restores the same value.
        analysisTypeId = "1";
        // Twenty rows per page. With 45 rows, onLoadMore shows pages 2 and 3 and then stops.
        pageNumber = 20;

    }

    @Override
    protected void findViewById() {
        // The shared title bar views are reused: the title is shown with this screen's label and
        // the back icon is made visible.
        tvTitle = (TextView) findViewById(R.id.tv_center);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText("月销售额分析");
        llRight = (LinearLayout)findViewById(R.id.ll_right);
        ivLeft = (ImageView) findViewById(R.id.iv_left);
        ivLeft.setVisibility(View.VISIBLE);

        tvYear  = (TextView)findViewById(R.id.tvYear);
        tvMonth  = (TextView)findViewById(R.id.tvMonth);
        
        
        llTop = (LinearLayout)findViewById(R.id.ll_top);
        // Hidden until init gets a non-empty result, so no empty totals row appears before the
        // first load.
        llTop.setVisibility(View.GONE);
        tvSalesAmount = (TextView)findViewById(R.id.tvSalesAmount);
        tvLastMonthSalesAmount  = (TextView)findViewById(R.id.tvLastMonthAmount);
        tvLastYearSalesAmount  = (TextView)findViewById(R.id.tvLastYearSalesAmount);
        tvNodata = (TextView) findViewById(R.id.tv_nodata);
        // The no-data panel starts hidden and blank; init fills its text only when a load returns
        // no rows.
        tvNodata.setText("");
        rlNoData = (RelativeLayout) findViewById(R.id.rl_no_data);
        rlNoData.setVisibility(View.GONE);
        llDrawer = (LinearLayout) findViewById(R.id.ll_right);
        monthlySalesLst = (XListViewNew) this.findViewById(R.id.monthlySalesLst);
        // Registers the refresh and load-more callbacks and enables the footer, so onLoadMore can
        // run.
        monthlySalesLst.setXListViewListener(this);
        monthlySalesLst.setPullLoadEnable(true);

        mDrawerlayout = (GenericDrawerLayout) findViewById(R.id.drawerlayout);
        // The filter panel is inflated without a parent and becomes the drawer content in
        // initDrawerLayout, so its views are looked up on searchView rather than on the activity.
        View searchView = LayoutInflater.from(this).inflate(R.layout.monthly_sales_amount_search, null);
        tvDate = (TextView) searchView.findViewById(R.id.tv_date);
        tvAnalysisType = (TextView) searchView.findViewById(R.id.tv_analysis_type);
        tvAnalysisType.setText("业务部门");
        // The type name is read back from the label just set, so the mode check below starts from
        // department mode.
        analysisTypeName = tvAnalysisType.getText().toString();
        tvDepartment = (TextView) searchView.findViewById(R.id.tv_department);
         tvSalesMan = (TextView) searchView.findViewById(R.id.tv_sales_man);
        initDrawerLayout(searchView);
        tvClose = (TextView) searchView.findViewById(R.id.tv_close);
        btnSure = (TextView) searchView.findViewById(R.id.btn_sure);
        btnReset = (TextView) searchView.findViewById(R.id.btn_reset);
        
        // Calendar months are zero-based, hence the +1: in March get returns 2 and mMonth becomes
        // "3", with no leading zero.
        Calendar calendar = Calendar.getInstance();
        mYear = String.valueOf(calendar.get(Calendar.YEAR));
        mMonth = String.valueOf(calendar.get(Calendar.MONTH)+1);
        tvYear.setText(mYear+"年");
        tvMonth.setText(mMonth+"月");

        // The date label starts at CommonUtil's current month, while mYear and mMonth come from
        // the Calendar above; the picker later overwrites all three.
        String todayTime = CommonUtil.getCurrentMonth();
        tvDate.setText(todayTime);
        // Must run before tvDate can be clicked, because that click calls show on mTimePickerInfo.
        initDate();

        // Created here because ShowDialog clears and refills this list without a null check.
        analysisTypeList = new ArrayList<>();
        // Department mode enables only the department picker and clears the staff filter; the
        // other mode does the reverse, so only the active field's value goes into the request.
        if (analysisTypeName.equals("业务部门")) {
        	tvDepartment.setEnabled(true);
        	tvSalesMan.setEnabled(false);
        	tvSalesMan.setText("");
        	mStaffName = "";
		}else {
			tvDepartment.setEnabled(false);
			tvSalesMan.setEnabled(true);
			tvDepartment.setText("");
			mTempOrganizationName = "";
		}

        // The progress dialog is closed by init's handler on success, error status, parse failure
        // and network failure.
        ProcessDialogUtils.showProcessDialog(this);
        init();
    }

    @Override
    protected void setOnclick() {
        // Back icon closes the screen.
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Opens the year-month picker at the current time, not at the last chosen date.
        tvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long currentTime = System.currentTimeMillis();
                Date date = new Date(currentTime);
                mTimePickerInfo.show(date);
            }
        });

        // Close text toggles the drawer; it is only reachable while the drawer is open, so the
        // toggle closes it.
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDrawerlayout.switchStatus();
            }
        });

        // Restores the current month, department mode and empty filters without reloading; the new
        // values take effect on the next confirm.
        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	String todayTime = CommonUtil.getCurrentMonth();
                tvDate.setText(todayTime);
                Calendar calendar = Calendar.getInstance();
                mYear = String.valueOf(calendar.get(Calendar.YEAR));
                mMonth = String.valueOf(calendar.get(Calendar.MONTH)+1);
                tvAnalysisType.setText("业务部门");
                analysisTypeId = "1";
                tvDepartment.setEnabled(true);
            	tvSalesMan.setEnabled(false);
            	tvSalesMan.setText("");
            	mStaffName = "";
            	tvDepartment.setText("");
            	mTempOrganizationName = "";
            }
        });

        // Fetches the department list from the server on every tap, then shows the choice dialog.
        tvDepartment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                baseinfo("1");
            }
        });
        // Same as the department picker, but for staff.
        tvSalesMan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                baseinfo("2");
            }
        });

        // Applies the filters: clears both row lists, detaches the old header, reloads from page 1
        // and closes the drawer.
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rlNoData.setVisibility(View.GONE);
                if (reportLoadList != null && reportLoadList.size() > 0) {
                    reportLoadList.clear();
                }

                if (reportList != null && reportList.size()>0) {
                    reportList.clear();
                }

                if (adapter != null) {
                    // The header is removed before the reload because init adds a newly inflated
                    // one; without this the list would show two histograms.
                    monthlySalesLst.removeHeaderView(monthlySalesAmountHead);
                    adapter.notifyDataSetChanged();
                }
                // The progress dialog stays up until init's response handler closes it.
                ProcessDialogUtils.showProcessDialog(MonthlySalesAmountAnalysisReportActivity.this);
                // The paging state must be reset before init, which shows page mPage and rebuilds
                // the pager.
                mPage = 1;
                isLastPage = false;
                init();
                mDrawerlayout.switchStatus();
            }
        });

        // Opens the local analysis type chooser, which needs no server request.
        tvAnalysisType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowDialog();
            }
        });

        //窗口以外点击,关闭抽屉
        llDrawer.setOnClickListener(new View.OnClickListener() {
            // Tapping the ll_right container toggles the drawer.
            @Override
            public void onClick(View v) {
                mDrawerlayout.switchStatus();
            }
        });

    }

    /**
     * Requests the pick list for the filter dialog: type "1" asks for organizations, type "2" for
     * staff. On success the parsed list replaces Comment.achievementInfos and showDialog opens
     * with the same type. Any other type string sends a request without an Action.
     */
    private void baseinfo(final String type) {
        ProcessDialogUtils.showProcessDialog(this);

        RequestParams params = new RequestParams();

        // Empty name and code fields are sent, so the request asks for the whole list; filtering
        // is done in the dialog.
        if (type.equals("1")) {
            params.put("Action", "GetOrganizationDataSource");
            params.put("AccountCode", mAccountCode);
            params.put("UserCode", mUserCode);
            params.put("UserPassword", mPassword);
            params.put("SessionKey", mSessionKey);
            params.put("OrganizationName", "");
            params.put("OrganizationCode", "");
        }

        if (type.equals("2")) {
            params.put("Action", "GetStaffDataSource");
            params.put("AccountCode", mAccountCode);
            params.put("UserCode", mUserCode);
            params.put("UserPassword", mPassword);
            params.put("SessionKey", mSessionKey);
            params.put("StaffCode", "");
            params.put("StaffName", "");
        }

        // The endpoint is built from the configured server address and port inherited from the
        // base activity.
        String url = String.format("http://%s:%s/WebService/SMD/DKSMD.aspx", mServerAddressIp, mServerAddressPort);
        client.post(url, params, new AsyncHttpResponseHandler(this) {

            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                // A fresh list is made before parsing, so a failed parse leaves an empty or
                // partial list but no earlier entries.
                listDataAchievementInfos = new ArrayList<>();
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // Status 0 means success; the negative codes in the branch below open the
                    // re-login dialog, and any other code shows the server message.
                    if (jsonObject.getInt("Status") == 0) {
                        // Result is read as a string and parsed again into an array, so the
                        // service returns the array encoded as a string value.
                        JSONArray jsonArray = new JSONArray(jsonObject.getString("Result"));
                        if (type.equals("1")) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Each element is also read as a string and parsed into an object;
                                // getInt and getString throw JSONException on a missing key, which
                                // aborts the whole list.
                                JSONObject jsonObject1 = new JSONObject(jsonArray.getString(i));
                                AchievementInfo achievementInfo = new AchievementInfo();
                                achievementInfo.setOrganizationID(jsonObject1.getInt("OrganizationID"));
                                achievementInfo.setOrganizationCode(jsonObject1.getString("OrganizationCode"));
                                achievementInfo.setOrganizationName(jsonObject1.getString("OrganizationName"));
                                achievementInfo.setOrganizationFullName(jsonObject1.getString("OrganizationFullName"));
                                listDataAchievementInfos.add(achievementInfo);
                            }
                        }

                        // The staff rows also carry organization fields; the staff dialog's search
                        // matches on staff name, staff code and organization name.
                        if (type.equals("2")) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = new JSONObject(jsonArray.getString(i));
                                AchievementInfo achievementInfo = new AchievementInfo();
                                achievementInfo.setStaffCode(jsonObject1.getString("StaffCode"));
                                achievementInfo.setStaffID(jsonObject1.getInt("StaffID"));
                                achievementInfo.setOrganizationName(jsonObject1.getString("OrganizationName"));
                                achievementInfo.setOrganizationID(jsonObject1.getInt("OrganizationID"));
                                achievementInfo.setOrganizationCode(jsonObject1.getString("OrganizationCode"));
                                achievementInfo.setStaffName(jsonObject1.getString("StaffName"));
                                listDataAchievementInfos.add(achievementInfo);
                            }
                        }
                        // The dialog and its search read from this static list, not from a
                        // parameter, so it must be set before showDialog runs.
                        Comment.achievementInfos = listDataAchievementInfos;
                        showDialog(type);
                    }
                    else if (jsonObject.getInt("Status") == -4 || jsonObject.getInt("Status") == -990 || jsonObject.getInt("Status") == -3 || jsonObject.getInt("Status") == -2) {
                        AlertAnimateUtil.showReLoginDialog(MonthlySalesAmountAnalysisReportActivity.this, "异常登录", jsonObject.getString("Message"));
                    }
                    else {
                        ToastUtil.showShortToast(MonthlySalesAmountAnalysisReportActivity.this, jsonObject.getString("Message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showShortToast(MonthlySalesAmountAnalysisReportActivity.this, "数据解析异常");
                }
                // Runs after every branch of the success path, including the parse-error toast.
                ProcessDialogUtils.closeProgressDilog();
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                ToastUtil.showShortToast(MonthlySalesAmountAnalysisReportActivity.this, "网络异常");
                ProcessDialogUtils.closeProgressDilog();
            }
        });
    }

    /**
     * Shows the full-screen searchable pick list for departments (type "1") or staff (type "2"),
     * built from Comment.achievementInfos. A tap writes the chosen name into the drawer label and
     * the matching filter field, then dismisses. The views are local and final because the
     * anonymous listeners capture them.
     */
    @SuppressLint("InflateParams")
    private void showDialog(final String type) {
        // The dialog is created once and reused by both choosers; each call inflates a fresh
        // content view.
        if (mDialog == null) {
            mDialog = new AlertDialog.Builder(this).create();
        }
        mDialog.setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_choose, null);
        // The content view is set after show, and the window is then sized to the full display
        // width and height.
        mDialog.show();
        mDialog.setContentView(view);
        mDialog.getWindow().setGravity(Gravity.CENTER);
        mDialog.getWindow().setLayout(getWindowManager().getDefaultDisplay().getWidth(), getWindowManager().getDefaultDisplay().getHeight());
        mDialog.setCanceledOnTouchOutside(true);

        final ListView lvSelect = (ListView) view.findViewById(R.id.select_list);
        final EditText edtSearch = (EditText) view.findViewById(R.id.et_search);

        mDialog.getWindow().setWindowAnimations(R.style.bottom_up_animation);
        // Clearing this flag lets the search field bring up the soft keyboard inside the dialog.
        mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        // achievementInfoLists is what the list shows and what a tap indexes into; it starts as
        // the whole fetched list.
        Comment.achievementInfoLists = Comment.achievementInfos;
        // Each type gets its own adapter; filtering below keeps the same adapter class for the
        // type.
        if (type.equals("1")) {
            lvSelect.setAdapter(new AchievementAdapter(this, Comment.achievementInfoLists));
        }
        if (type.equals("2")) {
            lvSelect.setAdapter(new CounterManAdapter(this, Comment.achievementInfoLists));
        }


        // Only afterTextChanged filters; the other two callbacks are required by the interface and
        // do nothing.
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {

            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // Each keystroke rebuilds the match list from the full shared list, so deleting
                // characters widens the results again.
                achievementList = new ArrayList<AchievementInfo>();
                if (type.equals("1")) {
                    for (int i = 0; i < Comment.achievementInfos.size(); i++) {
                        // Substring match over name, full name and code joined together; it is
                        // case-sensitive, and an empty search matches every row because indexOf of
                        // an empty string is 0.
                        String a = Comment.achievementInfos.get(i).getOrganizationName().toString() +
                                Comment.achievementInfos.get(i).getOrganizationFullName().toString() +
                                Comment.achievementInfos.get(i).getOrganizationCode().toString();

                        if (a.indexOf(edtSearch.getText().toString()) >= 0) {
                            achievementList.add(Comment.achievementInfos.get(i));
                        }
                    }
                    // The shown list and the list a tap indexes into are updated together, so
                    // position i always refers to a visible row.
                    Comment.achievementInfoLists = achievementList;
                    AchievementAdapter adapter = new AchievementAdapter(MonthlySalesAmountAnalysisReportActivity.this, Comment.achievementInfoLists);

                    lvSelect.setAdapter(adapter);
                }
                if (type.equals("2")) {
                    for (int i = 0; i < Comment.achievementInfos.size(); i++) {
                        String a = Comment.achievementInfos.get(i).getStaffName().toString() +
                                Comment.achievementInfos.get(i).getStaffCode() +
                                Comment.achievementInfos.get(i).getOrganizationName();
                        if (a.indexOf(edtSearch.getText().toString()) >= 0) {
                            achievementList.add(Comment.achievementInfos.get(i));
                        }
                    }
                    Comment.achievementInfoLists = achievementList;
                    CounterManAdapter adapter = new CounterManAdapter(MonthlySalesAmountAnalysisReportActivity.this, Comment.achievementInfoLists);
                    lvSelect.setAdapter(adapter);
                }
            }
        });

        // Position i indexes Comment.achievementInfoLists, which always matches the adapter set
        // last.
        lvSelect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                if (type.equals("1")) {
                    // Only the organization name is kept as the filter; init sends it as
                    // OrganizationName.
                    tvDepartment.setText(Comment.achievementInfoLists.get(i).getOrganizationName().toString());
                    mTempOrganizationName = Comment.achievementInfoLists.get(i).getOrganizationName().toString();
                    // Clearing listDataAchievementInfos also empties Comment.achievementInfos,
                    // because both hold the same list; the next pick therefore needs a fresh
                    // baseinfo call, which every tap on the field makes.
                    Comment.baseInfos.clear();
                    listDataAchievementInfos.clear();

                    mDialog.dismiss();
                }
                if (type.equals("2")) {
                    // The staff name is read before the clear below, since achievementInfoLists
                    // may be the same list object as the one being cleared.
                    String staffName = Comment.achievementInfoLists.get(i).getStaffName();
                    tvSalesMan.setText(staffName);
                    mStaffName = staffName;
                    Comment.achievementInfoLists.clear();
                    listDataAchievementInfos.clear();

                    mDialog.dismiss();
                }
            }
        });


    }

    /**
     * Pull-to-refresh: clears both lists so the old rows disappear at once, then reloads page 1
     * with the current filters. Unlike confirm, it leaves the old header attached; init removes it
     * before adding the new one.
     */
    @Override
    public void onRefresh() {
        if (reportLoadList != null && reportLoadList.size() > 0) {
            reportLoadList.clear();
        }

        if (reportList != null && reportList.size() >0) {
            reportList.clear();
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        rlNoData.setVisibility(View.GONE);
        ProcessDialogUtils.showProcessDialog(this);
        mPage = 1;
        isLastPage = false;
        init();
    }

    /**
     * Appends the next page from the pager built by init. With size 45 and page size 20: mPage 2
     * gives 40 < 45 and loads rows 21-40; mPage 3 gives 60 >= 45, marks the last page and loads
     * the remaining rows; later calls only stop the footer.
     */
    @Override
    public void onLoadMore() {
        // A null list or one that fits on the first page has nothing more to load.
        if (reportList == null || reportList.size() <= pageNumber) {
        	isLastPage = true;
        	onLoad();
		}else {
        	// mPage is advanced before the last-page check, so it keeps growing on calls after the
        	// last page, but nothing more is loaded.
        	mPage++;
        	if (isLastPage) {
				onLoad();
			}else {
				// True when the page being loaded reaches or passes the end of reportList.
				if ((mPage * pageNumber) >= reportList.size()) {
					isLastPage = true;
				}else {
					isLastPage = false;
				}
				
				// Pages come from the PageModel that init built over reportList; they are appended
				// to the list the adapter already holds.
				List loadData = pm.getObjects(mPage);
				// Stops the refresh and load-more animations before the new rows are added and the
				// list is notified.
				onLoad();
				reportLoadList.addAll(loadData);
				
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
		}
    }

    /**
     * Back closes the drawer first when it is fully open and consumes the key; otherwise the
     * normal back handling runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isOpen) {
                mDrawerlayout.switchStatus();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 初始化
     */
    private void init() {
    	// Fetches the report for the current type, year, month and filter, sums the three amounts
    	// over all rows, draws the histogram header and shows page mPage. Callers reset mPage to
    	// 1, clear the row lists and show the progress dialog before calling; every response path
    	// closes that dialog and stops the list animations.
    	rlNoData.setVisibility(View.GONE);
    	
        RequestParams params = new RequestParams();
        params.put("Action", "SalesAnalysisByMonthAndroid");
        params.put("AccountCode", mAccountCode);
        params.put("UserCode", mUserCode);
        params.put("UserPassword", mPassword);
        params.put("SessionKey", mSessionKey);
        // The analysis type id and the two filter fields are sent as they stand; the unused filter
        // is empty after a type choice.
        params.put("ObjectType", analysisTypeId);
        params.put("Year", mYear);
        params.put("Month", mMonth);
        params.put("OrganizationName", mTempOrganizationName);
        params.put("StaffName", mStaffName);

        String url = String.format("http://%s:%s/WebService/SMD/DKSMD.aspx", mServerAddressIp, mServerAddressPort);
        // The handler runs on the main thread via the base activity's client, so it can update
        // views directly.
        client.post(url, params, new AsyncHttpResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                try {
                    // Closed early here, and again on each later path; calling it twice is relied
                    // on to be harmless.
                    ProcessDialogUtils.closeProgressDilog();
                    JSONObject jsonObject = new JSONObject(content);
                    
                    if (jsonObject.getInt("Status") == 0) {
                    	llTop.setVisibility(View.VISIBLE);
                    	// A new list replaces the old one, so a load after a type or date change
                    	// never mixes in earlier rows.
                    	reportList = new ArrayList<MonthlySalesAmountAnalysisModel>();
                    	
                    	// Unlike baseinfo, Result is read directly as a JSON array here.
                    	JSONArray jsonArray = jsonObject.getJSONArray("Result");
                        if (jsonArray != null && jsonArray.length() > 0) {
                        	// Totals are reset only for a non-empty result; for an empty one the
                        	// earlier sums stay but are not shown because llTop is hidden.
                        	totalLastMonthSalesSum = 0;
                            totalSalesSum = 0;
                            totalLastYearSalesSum = 0;
                        	// Each row adds to the three totals and becomes one model with its
                        	// amounts and proportion formatted as strings.
                        	for (int i = 0; i < jsonArray.length(); i++) {
                        		JSONObject jsonItem = jsonArray.getJSONObject(i);
                            	// optDouble does not throw on a missing key, unlike getInt in
                            	// baseinfo, so a row with a missing amount still loads.
                            	double LastMonthSalesSum = jsonItem.optDouble("LastMonthSalesSum");//上月销售额
                            	totalLastMonthSalesSum += LastMonthSalesSum;
                            	
                            	double SalesSum = jsonItem.optDouble("SalesSum");//本月销售额
                            	totalSalesSum += SalesSum;
                            	
                            	double LastSalesSum = jsonItem.optDouble("LastSalesSum");//同期销售额
                            	totalLastYearSalesSum += LastSalesSum;
                            	
                            	String objectName = jsonItem.optString("ObjectName");//销售人员
                            	double Proportion = jsonItem.optDouble("Proportion");//占比
                            	
                            	MonthlySalesAmountAnalysisModel model = new MonthlySalesAmountAnalysisModel();
                            	model.setLastMonthSalesAmount(NumberUtil.DoubleToString(LastMonthSalesSum));//上月销售额
                            	model.setCurrentSalesAmount(NumberUtil.DoubleToString(SalesSum));//本月销售额
                            	model.setLastYearSalesAmount(NumberUtil.DoubleToString(LastSalesSum));//同期销售额
                            	model.setSaler(objectName);//销售人员
                            	model.setProportion(NumberUtil.DoubleToString(Proportion));//占比
                            	reportList.add(model);
							}
                        	
                        	// The year and month labels reflect the values actually sent, which
                        	// may differ from the picker label after a reset.
                        	tvYear.setText(mYear+"年");
                            tvMonth.setText(mMonth+"月");
                            tvLastMonthSalesAmount.setText(NumberUtil.DoubleToString(Double.valueOf(totalLastMonthSalesSum)));//上月销售额
                            tvSalesAmount.setText(NumberUtil.DoubleToString(Double.valueOf(totalSalesSum)));//本月销售额
                            tvLastYearSalesAmount.setText(NumberUtil.DoubleToString(Double.valueOf(totalLastYearSalesSum)));//同期销售额
                           
                            
                            // The tallest of the three bars is the largest total; ties go to the
                            // first matching branch in LoadHistogram.
                            double[] maxV = {totalLastMonthSalesSum, totalSalesSum, totalLastYearSalesSum};
                    		maxValue = getMaxValue(maxV);
                            
                            // The old header must be detached here, because LoadHistogram replaces
                            // the field with a new view and the old one could not be removed
                            // afterwards.
                            monthlySalesLst.removeHeaderView(monthlySalesAmountHead);
                            LoadHistogram();
                            
                            // A new pager, adapter and header are made for every load, so any
                            // earlier paging state is discarded.
                            reportLoadList = new ArrayList<MonthlySalesAmountAnalysisModel>();
							pm = new PageModel(reportList, pageNumber);
	                        List data = pm.getObjects(mPage);
	                        reportLoadList.addAll(data);
	                        adapter = new MonthlySalesAnalysisReportAdapter(MonthlySalesAmountAnalysisReportActivity.this, reportLoadList);
	                        // The header is added before setAdapter, which keeps the call order
	                        // that older ListView versions require for headers.
	                        monthlySalesLst.addHeaderView(monthlySalesAmountHead);
	                        monthlySalesLst.setAdapter(adapter);
                            
						}else {
						   // An empty result hides the totals and shows the no-data panel; the
						   // check is always true here because reportList was just made empty.
						   llTop.setVisibility(View.GONE);
						   if (reportList != null &&  reportList.size() == 0) {
							   rlNoData.setVisibility(View.VISIBLE);
							   tvNodata.setText("无数据");
						   }
						   
						}
                        // Stops the pull and footer animations after either branch.
                        onLoad();
						
					}else if (jsonObject.getInt("Status") == -4 || jsonObject.getInt("Status") == -990 || jsonObject.getInt("Status") == -3 || jsonObject.getInt("Status") == -2) {
						// On a login-related status the list animation stops before the re-login
						// dialog appears.
						onLoad();
						ProcessDialogUtils.closeProgressDilog();
						AlertAnimateUtil.showReLoginDialog(MonthlySalesAmountAnalysisReportActivity.this, "异常登录", jsonObject.getString("Message"));
						
					}else {
						// The early return skips the final close call below; the dialog was
						// already closed.
						onLoad();
						ToastUtil.showShortToast(getApplicationContext(), jsonObject.getString("Message"));
						ProcessDialogUtils.closeProgressDilog();
						return;
					}
                    
                    ProcessDialogUtils.closeProgressDilog();
                } catch (JSONException e) {
                    // A malformed response leaves the previous list, adapter and header on screen.
                    e.printStackTrace();
                    ProcessDialogUtils.closeProgressDilog();
                    onLoad();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                ProcessDialogUtils.closeProgressDilog();
                onLoad();
                ToastUtil.showShortToast(getApplicationContext(), "网络异常");
            }
        });

    }
    
    /**
     * Returns the largest element by a linear scan; the caller always passes three values. The
     * negated test replaces max whenever max is not greater than or equal to the element. Example:
     * {100, 150, 50} gives 150.
     */
    private double getMaxValue(double[] array) {
    	double max = array[0];
		for (int i = 0; i < array.length; i++) {
			if (!(max >= array[i] )) {
				max = array[i];
			}
		}
		
		return max;
	}
    
    /**
     * Builds the header with three bars (last month, this month, last year). The largest total's
     * bar is drawn at 0.7 and the others as their ratio to it times 0.7, rounded up to two
     * decimals. Example: 100, 150, 50 gives max 150, so the bars are 0.47, 0.7 and 0.24. The
     * header then shows the percentage change against last month and against last year.
     */
    private void LoadHistogram(){
    	
		// Inflated without a parent because addHeaderView in init attaches it to the list.
		monthlySalesAmountHead = View.inflate(this, R.layout.monthly_sales_amount_analysis_head, null);
        // Chooses the branch whose total equals maxValue; when totals tie, the earlier branch
        // wins. If no branch matches, the bars keep the layout's defaults.
        if (totalLastMonthSalesSum == maxValue) {
        	// When all totals are 0 the largest is 0, so every bar gets progress 0 instead of 0.7.
        	double bFlag = 0.0;
            if (maxValue == 0.0) {
            	bFlag = 0.0;
			}else {
				bFlag = 0.7;
			}
        	
        	// Last month is the largest here, so its bar takes the full 0.7.
        	double barProgress1 = bFlag;
            HistogramView hvLastMonthBar = (HistogramView)monthlySalesAmountHead.findViewById(R.id.hvLastMonthSalesAmount);
            hvLastMonthBar.setProgress(barProgress1);
            histogramLastMonthSalesAmount = (TextView)monthlySalesAmountHead.findViewById(R.id.histoLastMonthSalesAmount);
            histogramLastMonthSalesAmount.setText(NumberUtil.DoubleToString(Double.valueOf(totalLastMonthSalesSum)));
            // Each bar gets three ARGB colours, with the middle one at half alpha; each series
            // keeps the same colours in every branch.
            int[] colors ={Color.argb(255, 253, 153, 38),Color.argb(127, 253, 153, 38),Color.argb(255, 253, 153, 38)};
            hvLastMonthBar.setRateBackgroundColor(colors);
            hvLastMonthBar.setOrientation(0);//设置滚动方向
            
            
            // Divides by last month's total, with a guard for 0. Example: this month 80, last
            // month 100 gives 0.7*80/100 = 0.56.
            double inBarProgress1 = 0.0;
            if (totalLastMonthSalesSum == 0.0) {
            	inBarProgress1 = 0.0;
			}else {
				//本月柱状图计算
	            double currentMonthBar = bFlag*totalSalesSum/totalLastMonthSalesSum;
	            // RoundingMode.UP rounds away from zero at two decimals, so 0.4666 becomes 0.47.
	            BigDecimal decimal = new BigDecimal(currentMonthBar);
	            inBarProgress1 = decimal.setScale(2, RoundingMode.UP).doubleValue();
			}
            
            HistogramView hvCurrentMonthBar = (HistogramView)monthlySalesAmountHead.findViewById(R.id.hvCurrentMonthSalesAmount);
            hvCurrentMonthBar.setProgress(inBarProgress1);
            histogramSalesAmount = (TextView)monthlySalesAmountHead.findViewById(R.id.histoCurrentMonthSalesAmount);
            histogramSalesAmount.setText(NumberUtil.DoubleToString(Double.valueOf(totalSalesSum)));

            int[] colors1 ={Color.argb(255, 253, 153, 106),Color.argb(127, 253, 153, 106),Color.argb(255,253, 153, 106)};
            hvCurrentMonthBar.setRateBackgroundColor(colors1);
            hvCurrentMonthBar.setOrientation(0);//设置滚动方向
            
            
            
            // Same scaling for last year's bar against last month's total; 50 against 100 gives
            // 0.35.
            double lastYearbarProgress1 = 0.0;
            if (totalLastMonthSalesSum == 0.0) {
            	lastYearbarProgress1 = 0.0;
			}else {
				//同期柱状图计算
				double lastYearbarProgress = bFlag*totalLastYearSalesSum/totalLastMonthSalesSum;
	        	BigDecimal decimal = new BigDecimal(lastYearbarProgress);
	            lastYearbarProgress1 = decimal.setScale(2, RoundingMode.UP).doubleValue();
			}
        	
        	HistogramView hvLastYearBar = (HistogramView)monthlySalesAmountHead.findViewById(R.id.hvLastYearSalesAmount);
        	hvLastYearBar.setProgress(lastYearbarProgress1);
            histogramLastYearSalesAmount = (TextView)monthlySalesAmountHead.findViewById(R.id.histoLastYearSalesAmount);
            histogramLastYearSalesAmount.setText(NumberUtil.DoubleToString(Double.valueOf(totalLastYearSalesSum)));
            int[] colorsLastYear ={Color.argb(255, 255, 203, 46),Color.argb(127, 255, 203, 46),Color.argb(255,255, 203, 46)};
            hvLastYearBar.setRateBackgroundColor(colorsLastYear);
            hvLastYearBar.setOrientation(0);//设置滚动方向
            
		}else if (totalSalesSum == maxValue) {
			// This month is the largest; the other two bars are scaled against its total.
			double bFlag = 0.0;
            if (maxValue == 0.0) {
            	bFlag = 0.0;
			}else {
				bFlag = 0.7;
			}
			
			// Example: last month 100, this month 150 gives 0.7*100/150 = 0.4666, rounded up to
			// 0.47.
			double inBarProgress1 = 0.0;
            if (totalSalesSum == 0.0) {
            	inBarProgress1 = 0.0;
			}else {
				//上月柱状图计算
	        	double inBarProgress = bFlag*totalLastMonthSalesSum/totalSalesSum;
	        	BigDecimal decimal = new BigDecimal(inBarProgress);
	            inBarProgress1 = decimal.setScale(2, RoundingMode.UP).doubleValue();
			}
        	HistogramView hvLastMonthBar = (HistogramView)monthlySalesAmountHead.findViewById(R.id.hvLastMonthSalesAmount);
            hvLastMonthBar.setProgress(inBarProgress1);
            histogramLastMonthSalesAmount = (TextView)monthlySalesAmountHead.findViewById(R.id.histoLastMonthSalesAmount);
            histogramLastMonthSalesAmount.setText(NumberUtil.DoubleToString(Double.valueOf(totalLastMonthSalesSum)));
            int[] colors ={Color.argb(255, 253, 153, 38),Color.argb(127, 253, 153, 38),Color.argb(255, 253, 153, 38)};
            hvLastMonthBar.setRateBackgroundColor(colors);
            hvLastMonthBar.setOrientation(0);//设置滚动方向

			//本月柱状图计算
			HistogramView hvCurrentMonthBar = (HistogramView)monthlySalesAmountHead.findViewById(R.id.hvCurrentMonthSalesAmount);
            // This month's bar takes the full height factor; it is 0 only when all totals are 0.
            hvCurrentMonthBar.setProgress(bFlag);
            histogramSalesAmount = (TextView)monthlySalesAmountHead.findViewById(R.id.histoCurrentMonthSalesAmount);
            histogramSalesAmount.setText(NumberUtil.DoubleToString(Double.valueOf(totalSalesSum)));
            int[] colors1 ={Color.argb(255, 253, 153, 106),Color.argb(127, 253, 153, 106),Color.argb(255,253, 153, 106)};
            hvCurrentMonthBar.setRateBackgroundColor(colors1);
            hvCurrentMonthBar.setOrientation(0);//设置滚动方向
            
            
            double lastYearbarProgress1 = 0.0;
            if (totalSalesSum == 0.0) {
            	lastYearbarProgress1 = 0.0;
			}else {
				//同期柱状图计算
	        	double lastYearbarProgress = bFlag*totalLastYearSalesSum/totalSalesSum;
	        	BigDecimal decimal = new BigDecimal(lastYearbarProgress);
	            lastYearbarProgress1 = decimal.setScale(2, RoundingMode.UP).doubleValue();
	            
			}
        	
        	
        	HistogramView hvLastYearBar = (HistogramView)monthlySalesAmountHead.findViewById(R.id.hvLastYearSalesAmount);
        	hvLastYearBar.setProgress(lastYearbarProgress1);
            histogramLastYearSalesAmount = (TextView)monthlySalesAmountHead.findViewById(R.id.histoLastYearSalesAmount);
            histogramLastYearSalesAmount.setText(NumberUtil.DoubleToString(Double.valueOf(totalLastYearSalesSum)));
            int[] colorsLastYear ={Color.argb(255, 255, 203, 46),Color.argb(127, 255, 203, 46),Color.argb(255,255, 203, 46)};
            hvLastYearBar.setRateBackgroundColor(colorsLastYear);
            hvLastYearBar.setOrientation(0);//设置滚动方向
            
		}else if (totalLastYearSalesSum == maxValue) {
			// Last year is the largest; the other two bars are scaled against its total.
			double bFlag = 0.0;
            if (maxValue == 0.0) {
            	bFlag = 0.0;
			}else {
				bFlag = 0.7;
			}
        	
			double inBarProgress1 = 0.0;
            if (totalLastYearSalesSum == 0.0) {
            	inBarProgress1 = 0.0;
			}else {
				//上月柱状图计算
	        	double  inBarProgress = bFlag*totalLastMonthSalesSum/totalLastYearSalesSum;
	        	BigDecimal decimal = new BigDecimal(inBarProgress);
	            inBarProgress1 = decimal.setScale(2, RoundingMode.UP).doubleValue();
			}
        
            HistogramView hvLastMonthBar = (HistogramView)monthlySalesAmountHead.findViewById(R.id.hvLastMonthSalesAmount);
            hvLastMonthBar.setProgress(inBarProgress1);
            histogramLastMonthSalesAmount = (TextView)monthlySalesAmountHead.findViewById(R.id.histoLastMonthSalesAmount);
            histogramLastMonthSalesAmount.setText(NumberUtil.DoubleToString(Double.valueOf(totalLastMonthSalesSum)));
            int[] colors ={Color.argb(255, 253, 153, 38),Color.argb(127, 253, 153, 38),Color.argb(255, 253, 153, 38)};
            hvLastMonthBar.setRateBackgroundColor(colors);
            hvLastMonthBar.setOrientation(0);//设置滚动方向

			// The same variable is reused for this month's bar after last month's bar has already
			// taken its value.
			if (totalLastYearSalesSum == 0.0) {
				inBarProgress1 = 0.0;
			}else {
				//本月柱状图计算
				double currentMonthBar = bFlag*totalSalesSum/totalLastYearSalesSum;
				BigDecimal decimal = new BigDecimal(currentMonthBar);
				inBarProgress1 = decimal.setScale(2, RoundingMode.UP).doubleValue();
			}
           
            HistogramView hvCurrentMonthBar = (HistogramView)monthlySalesAmountHead.findViewById(R.id.hvCurrentMonthSalesAmount);
            hvCurrentMonthBar.setProgress(inBarProgress1);
            histogramSalesAmount = (TextView)monthlySalesAmountHead.findViewById(R.id.histoCurrentMonthSalesAmount);
            histogramSalesAmount.setText(NumberUtil.DoubleToString(Double.valueOf(totalSalesSum)));
            int[] colors1 ={Color.argb(255, 253, 153, 106),Color.argb(127, 253, 153, 106),Color.argb(255,253, 153, 106)};
            hvCurrentMonthBar.setRateBackgroundColor(colors1);
            hvCurrentMonthBar.setOrientation(0);//设置滚动方向
            
            
        	
        	HistogramView hvLastYearBar = (HistogramView)monthlySalesAmountHead.findViewById(R.id.hvLastYearSalesAmount);
        	// Last year's bar takes the full height factor.
        	hvLastYearBar.setProgress(bFlag);
            histogramLastYearSalesAmount = (TextView)monthlySalesAmountHead.findViewById(R.id.histoLastYearSalesAmount);
            histogramLastYearSalesAmount.setText(NumberUtil.DoubleToString(Double.valueOf(totalLastYearSalesSum)));
            int[] colorsLastYear ={Color.argb(255, 255, 203, 46),Color.argb(127, 255, 203, 46),Color.argb(255,255, 203, 46)};
            hvLastYearBar.setRateBackgroundColor(colorsLastYear);
            hvLastYearBar.setOrientation(0);//设置滚动方向
            
		}
        
        
        // Month-over-month change in percent; it stays 0 when last month's total is 0 or this
        // month's total is negative.
        double difference = 0;
        
        if (totalLastMonthSalesSum == 0.0 ) {
        	difference = 0;
		}else if (totalSalesSum < 0.0) {
        	difference = 0;
		}else {
			// Example: this month 150, last month 100 gives (150-100)/100*100 = 50, shown as +50%
			// in green.
			difference = (totalSalesSum - totalLastMonthSalesSum)/totalLastMonthSalesSum*100;
		}
        
        ImageView lastMonthSales = (ImageView)monthlySalesAmountHead.findViewById(R.id.lastMonthSalesImg);
        TextView tvLastMonthSalesAmount = (TextView)monthlySalesAmountHead.findViewById(R.id.tvLastMonthSalesAmount);
        TextView tvTitleLastMonthSalesAmount  = (TextView)monthlySalesAmountHead.findViewById(R.id.tvTitleLastMonthSalesAmount);//上月销售额title
        // Only a strictly positive change is green with a plus sign; 0 falls through to the red
        // down arrow without a sign.
        if (difference > 0) {
        	tvTitleLastMonthSalesAmount.setTextColor(getResources().getColor(R.color.green));
        	tvLastMonthSalesAmount.setText("+" + NumberUtil.DoubleToString(Double.valueOf(difference))+"%");
            tvLastMonthSalesAmount.setTextColor(getResources().getColor(R.color.green));
            lastMonthSales.setBackgroundResource(R.drawable.green_uparrow);
		}else {
			tvTitleLastMonthSalesAmount.setTextColor(getResources().getColor(R.color.oldred));
			tvLastMonthSalesAmount.setText(NumberUtil.DoubleToString(Double.valueOf(difference))+"%");
			tvLastMonthSalesAmount.setTextColor(getResources().getColor(R.color.oldred));
			lastMonthSales.setBackgroundResource(R.drawable.red_downarrow);
		}
        
        
        TextView tvCurrentMonthSales = (TextView)monthlySalesAmountHead.findViewById(R.id.tvCurrentMonthSales);
        TextView tvTitleCurrentMonthSales = (TextView)monthlySalesAmountHead.findViewById(R.id.tvTitleCurrentMonthSales);//本月销售额
        // Year-over-year change in percent, with the same guards against a 0 base and a negative
        // current total.
        double lastYearDifference = 0.0;
        if (totalLastYearSalesSum == 0.0) {
        	lastYearDifference = 0.0;
		}else if(totalSalesSum < 0.0){
        	lastYearDifference = 0.0;
			
		}else {
			// Example: this month 150, last year 50 gives (150-50)/50*100 = 200.
			lastYearDifference = (totalSalesSum - totalLastYearSalesSum)/totalLastYearSalesSum*100;
		}
        ImageView lastYearSales = (ImageView)monthlySalesAmountHead.findViewById(R.id.lastYearSalesImg);
        // Unlike the monthly change, 0 counts as growth here, so an unchanged or guarded result
        // shows +0% in green.
        if (lastYearDifference >= 0) {
        	tvTitleCurrentMonthSales.setTextColor(getResources().getColor(R.color.green));
        	tvCurrentMonthSales.setText("+" + NumberUtil.DoubleToString(Double.valueOf(lastYearDifference))+"%");
            tvCurrentMonthSales.setTextColor(getResources().getColor(R.color.green));
            lastYearSales.setBackgroundResource(R.drawable.green_uparrow);
		}else {
			tvCurrentMonthSales.setText(NumberUtil.DoubleToString(Double.valueOf(lastYearDifference))+"%");
			tvCurrentMonthSales.setTextColor(getResources().getColor(R.color.oldred));
			tvTitleCurrentMonthSales.setTextColor(getResources().getColor(R.color.oldred));
			lastYearSales.setBackgroundResource(R.drawable.red_downarrow);
		}
        
        
		
    
    }





    /**
     *
     * 选择对话框
     */
    private void ShowDialog() {
        // The same dialog instance as showDialog is reused; its content is replaced with the type
        // list.
        if (mDialog == null) {
            mDialog = new AlertDialog.Builder(this).create();
        }
        mDialog.setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_choose, null);
        mDialog.show();
        mDialog.setContentView(view);
        mDialog.getWindow().setGravity(Gravity.CENTER);
        mDialog.getWindow().setLayout(getWindowManager().getDefaultDisplay().getWidth(), getWindowManager().getDefaultDisplay().getHeight());
        mDialog.setCanceledOnTouchOutside(true);

        // Stored in fields, unlike showDialog, so the anonymous listeners read the current
        // dialog's views.
        lvSelect = (ListView) view.findViewById(R.id.select_list);
        edtSearch = (EditText) view.findViewById(R.id.et_search);

        mDialog.getWindow().setWindowAnimations(R.style.bottom_up_animation);
        mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        
        // The two fixed entries are rebuilt on every open, so the list never holds duplicates from
        // an earlier open.
        if (analysisTypeList.size() > 0) {
        	analysisTypeList.clear();
		}
        
        // Id 1 pairs with the department label; the tap handler below uses the name to switch the
        // drawer into department mode.
        AnalysisTypeModel analysisTypeModel = new AnalysisTypeModel();
        analysisTypeModel.setAnalysisTypeName("业务部门");
        analysisTypeModel.setAnalysisTypeId(1);
        analysisTypeList.add(analysisTypeModel);
        
        AnalysisTypeModel analysisTypeModelSalesMan = new AnalysisTypeModel();
        analysisTypeModelSalesMan.setAnalysisTypeName("业务员");
        analysisTypeModelSalesMan.setAnalysisTypeId(2);
        analysisTypeList.add(analysisTypeModelSalesMan);
        
        // Starts as the same list object as analysisTypeList, so taps index the full list until a
        // search narrows it.
        analysisTypeResultList = analysisTypeList;
        AnalysisTypeAdapter searchAdapter = new AnalysisTypeAdapter(this, analysisTypeResultList);
        lvSelect.setAdapter(searchAdapter);
		
        // A new watcher is added to the freshly inflated search field on each open, so watchers do
        // not pile up on one view.
        edtSearch.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
				// A new result list is built on every change; the master list is never modified by
				// searching.
				analysisTypeTempList = new ArrayList<AnalysisTypeModel>();
				// An empty search restores the full master list instead of filtering.
				if (edtSearch.getText().toString().length() != 0) {
					for (int i = 0; i < analysisTypeList.size(); i++) {
						// Matches against the name joined with the numeric id, so typing "2" finds
						// the entry whose id is 2.
						String allAnalysisTypeStr = analysisTypeList.get(i).getAnalysisTypeName() + analysisTypeList.get(i).getAnalysisTypeId();
						if (allAnalysisTypeStr.indexOf(edtSearch.getText().toString()) >= 0) {
							analysisTypeTempList.add(analysisTypeList.get(i));
							}
						}
					// The result field must change together with the adapter so that the tap
					// handler indexes the visible rows.
					analysisTypeResultList = analysisTypeTempList;
					AnalysisTypeAdapter analysisTypeAdapter = new AnalysisTypeAdapter(MonthlySalesAmountAnalysisReportActivity.this, analysisTypeResultList);
					lvSelect.setAdapter(analysisTypeAdapter);
				}else {
					analysisTypeResultList = analysisTypeList;
					AnalysisTypeAdapter analysisTypeAdapter = new AnalysisTypeAdapter(MonthlySalesAmountAnalysisReportActivity.this, analysisTypeResultList);
					lvSelect.setAdapter(analysisTypeAdapter);
				}
			}
		});
        
        // Writes the chosen type's name and id, closes the dialog and switches which filter picker
        // is enabled.
        lvSelect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                analysisTypeName = analysisTypeResultList.get(arg2).getAnalysisTypeName();
                tvAnalysisType.setText(analysisTypeName);
                // The numeric id becomes the string sent as ObjectType on the next init.
                analysisTypeId = String.valueOf(analysisTypeResultList.get(arg2).getAnalysisTypeId());
                mDialog.dismiss();
                // The mode is chosen by comparing the display name, so the entry names must match
                // this literal exactly.
                if (analysisTypeName.equals("业务部门")) {
                	tvDepartment.setEnabled(true);
                	tvSalesMan.setEnabled(false);
                	tvSalesMan.setText("");
                	mStaffName = "";
				}else {
					tvDepartment.setEnabled(false);
					tvSalesMan.setEnabled(true);
					tvDepartment.setText("");
					mTempOrganizationName = "";
				}
			}
		});
    }

    /**
     * Configures the filter drawer. The open-state touch area is 500dp and the closed one is 0dp,
     * and setOpennable(false) is set, so it is opened from code rather than by a swipe. A 50dp
     * strip is left as empty drawer space. The callbacks keep isOpen in step with the animation
     * end.
     */
    private void initDrawerLayout(View view) {
        // Example: on a density-2.0 screen, 500dp becomes (int)(500*2.0+0.5) = 1000 pixels.
        mDrawerlayout.setTouchSizeOfOpened(dip2px(this, 500));
        mDrawerlayout.setTouchSizeOfClosed(dip2px(this, 0));
        mDrawerlayout.setOpaqueWhenTranslating(true);
        mDrawerlayout.setOpennable(false);
        // The same dp-to-pixel rounding as dip2px. At density 3.0, 50dp gives (int)(150.5) = 150
        // pixels.
        int DRAWER_OTHER_SIZE = (int) (50 * getResources().getDisplayMetrics().density + 0.5f);
        mDrawerlayout.setDrawerEmptySize(DRAWER_OTHER_SIZE);

        // Only the end-of-open and end-of-close callbacks are used; they drive the back-key
        // handling in onKeyDown.
        mDrawerlayout.setDrawerCallback(new GenericDrawerLayout.DrawerCallback() {
            @Override
            public void onPreOpen() {


            }

            @Override
            public void onStartOpen() {

            }

            @Override
            public void onEndOpen() {
                // Set only after the open animation ends, so a back press during opening falls
                // through to normal back handling.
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
            public void onTranslating(int newState, float oldScrollProcess,
                                      float newScrollProcess) {
            }
        });

        // The filter panel inflated in findViewById becomes the drawer's content.
        mDrawerlayout.setContentLayout(view);
    }

    /**
     * Creates the year-month picker. On selection the date passes through CommonUtil converters
     * and is split on '-' into mYear and mMonth, which init sends on the next load. The label is
     * updated at the same time, but no reload happens until confirm.
     */
    @SuppressLint("SimpleDateFormat")
    private void initDate() {
        // YEAR_MONTH type: the picker offers only year and month columns.
        mTimePickerInfo = new TimePickerInfo(this, TimePickerInfo.Type.YEAR_MONTH);
        //时间选择器
        mTimePickerInfo.setCyclic(true);

        //点击外部是否可关闭
        mTimePickerInfo.setCancelable(true);
        //设置时间选择监听
        mTimePickerInfo.setOnTimeSelectListener(new TimePickerInfo.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // The picked date is formatted as year-month-day before being passed to
                // CommonUtil's day and month converters.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                mStartDate = simpleDateFormat.format(date);
                mStartDate = CommonUtil.commonMonthConverter(CommonUtil.getSpecifiedDayAfter(mStartDate));
                // The converted string must contain at least one '-', with the year before it and
                // the month after it, or data[1] throws.
                String[] data= mStartDate.split("-");
                mYear = data[0];
                mMonth = data[1];
                tvDate.setText(mStartDate);
            }
        });
    }

    /**
     * Converts dp to pixels with +0.5 so the int cast rounds to nearest. Example: 500dp at density
     * 1.5 gives (int)(750.5) = 750.
     */
    private int dip2px(Context context, float dipValue) {
        float m = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * m + 0.5f);
    }

    /**
     * Stops both list animations and stamps the header with the current time; every load ends by
     * calling it, even on error.
     */
    private void onLoad() {
    	monthlySalesLst.stopRefresh();
    	monthlySalesLst.stopLoadMore();
        //设置刷新时间
        String currentDateTime = CommonUtil.getCurrentDateTime();
        monthlySalesLst.setRefreshTime(currentDateTime);
    }

}
