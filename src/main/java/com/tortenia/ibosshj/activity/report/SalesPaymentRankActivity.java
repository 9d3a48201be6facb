/*
 * Shows a ranking of sales payment amounts for a date range, grouped by the sort type picked in a
 * filter drawer, as a top-ten chart tab and a full-list tab. setTitleBar fills the drawer with the
 * default range and sort type, builds the date picker and runs the first load. It reads
 * tvStartDate, tvEndDate and tvSortType, so findViewById must already have run. Filter edits
 * change only the drawer labels and strSortType; the Sure button copies the labels into mStaDate
 * and mEndDate and calls initData. initData posts those fields to the web service and hands the
 * parsed rows to both fragments. The flags isOpen, isStartDate and isEndDate decide how back
 * presses and picker results are handled.
 */
package com.tortenia.ibosshj.activity.report;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.activity.approve.ViewPagerIndicator;
import com.tortenia.ibosshj.activity.common.IBossBaseFragementActivity;
import com.tortenia.ibosshj.adapter.ReadStateAdapter;
import com.tortenia.ibosshj.model.SalesPaymentRankModel;
import com.tortenia.ibosshj.model.StateInfo;
import com.tortenia.ibosshj.model.TimePickerInfo;
import com.tortenia.ibosshj.net.AsyncHttpResponseHandler;
import com.tortenia.ibosshj.net.RequestParams;
import com.tortenia.ibosshj.utils.AlertAnimateUtil;
import com.tortenia.ibosshj.utils.CommonUtil;
import com.tortenia.ibosshj.utils.ProcessDialogUtils;
import com.tortenia.ibosshj.utils.ToastUtil;
import com.tortenia.ibosshj.view.GenericDrawerLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat") public class SalesPaymentRankActivity extends IBossBaseFragementActivity {


    private TextView tvCenter;
    private ImageView ivLeft;
    private LinearLayout llRight;
    private ViewPagerIndicator mIndicator;
    private ViewPager mViewPager;
    private ArrayList<Fragment> mListFragment;
    private SalesPaymentRankChartViewFragment salesPaymentRankChartViewFragment;
    private SalesPaymentRankDataListFragment salesPaymentRankDataListFragment;
    private TextView tvTotal;
    private GenericDrawerLayout mDrawerLayout;

    private RelativeLayout rlEndDate;
    private TextView tvEndDate;
    private RelativeLayout rlStartDate;
    private TextView tvStartDate;
    private TextView tvReset;
    private TextView tvSure;
    private TextView tvCancel;

    /**
     * Set only by the drawer callbacks when opening or closing finishes; onBackPressed and
     * switchStatus read it to decide whether back closes the drawer or leaves the screen.
     */
    private boolean isOpen;

    private String mStaDate;
    private String mEndDate;
    private TextView tvSortType;
    private RelativeLayout rlSortType;
    /**
     * Sent as SortType; it holds the 1-based stateid of the chosen list entry, so "1" is the first
     * entry and "2" the second.
     */
    private String strSortType = "1";

    private TimePickerInfo mTimePickerInfo;

    /**
     * Captured once in initDate, so the picker always opens on that moment, not on the date
     * already shown in the label.
     */
    private long mCurrentTimeMillis;

    /**
     * Exactly one of these two is set by the row that opened the picker; the picker's callback
     * uses them to pick which label receives the chosen date.
     */
    private boolean isStartDate;
    private boolean isEndDate;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_salespaymentrank);
    }

    @Override
    protected void findViewById() {
        tvCenter = (TextView) findViewById(R.id.tv_center);
        ivLeft = (ImageView) findViewById(R.id.iv_left);
        llRight = (LinearLayout) findViewById(R.id.ll_right);
        mIndicator = (ViewPagerIndicator) findViewById(R.id.vpi_merger);
        mViewPager = (ViewPager) findViewById(R.id.vp_merger);
        tvTotal = (TextView) findViewById(R.id.tv_total);
        // The filter form is a separate layout handed to the drawer, so its views must be looked
        // up on contentView rather than on the activity.
        View contentView = View.inflate(SalesPaymentRankActivity.this, R.layout.drawerlayout_salespaymentrank, null);

        rlSortType = (RelativeLayout) contentView.findViewById(R.id.rl_SortType);
        tvSortType = (TextView) contentView.findViewById(R.id.tv_SortType);

        mDrawerLayout = (GenericDrawerLayout) findViewById(R.id.drawerlayout);
        rlEndDate = (RelativeLayout) contentView.findViewById(R.id.rl_end_date);
        tvEndDate = (TextView) contentView.findViewById(R.id.tv_end_date);
        rlStartDate = (RelativeLayout) contentView.findViewById(R.id.rl_start_date);
        tvStartDate = (TextView) contentView.findViewById(R.id.tv_start_date);
        tvReset = (TextView) contentView.findViewById(R.id.btn_reset);
        tvSure = (TextView) contentView.findViewById(R.id.btn_sure);
        tvCancel = (TextView) contentView.findViewById(R.id.tv_close);

        mDrawerLayout.setContentLayout(contentView);
        // Touch sizes are given in dp and turned into pixels by dip2px; for example, 500 dp at
        // density 2.0 gives 1000 px.
        mDrawerLayout.setTouchSizeOfOpened(dip2px(SalesPaymentRankActivity.this, 500));
        mDrawerLayout.setTouchSizeOfClosed(dip2px(SalesPaymentRankActivity.this, 0));
        mDrawerLayout.setOpaqueWhenTranslating(true);
        // With opening turned off here and again in onEndClose, the code opens the drawer only
        // through the llRight button calling switchStatus.
        mDrawerLayout.setOpennable(false);

        float density = getResources().getDisplayMetrics().density;
        // Same rounding as dip2px: at density 1.5, 50 dp gives 75.5, which truncates to 75 px.
        int i = (int) (50 * density + 0.5f);
        mDrawerLayout.setDrawerEmptySize(i);

        mDrawerLayout.setDrawerCallback(new GenericDrawerLayout.DrawerCallbackAdapter() {
            @Override
            public void onStartOpen() {
            }

            @Override
            public void onEndOpen() {
                isOpen = true;
            }

            @Override
            public void onStartClose() {

            }

            @Override
            public void onEndClose() {
                mDrawerLayout.setOpennable(false);
                isOpen = false;
            }

            @Override
            public void onTranslating(int state, float openRatio, float offsetPixel) {

            }

            @Override
            public void onPreOpen() {

            }

        });


        // Tab titles and mListFragment share the same order: index 0 is the chart of the first ten
        // rows and index 1 is the full list.
        List<String> list = new ArrayList<>();
        list.add("图形(前10条)");
        list.add("全部列表数据");
        mIndicator.setTabItemTitles(list);
        mIndicator.setQuadrangle(false);
        mListFragment = new ArrayList<Fragment>();

        salesPaymentRankChartViewFragment = new SalesPaymentRankChartViewFragment();
        mListFragment.add(salesPaymentRankChartViewFragment);

        salesPaymentRankDataListFragment = new SalesPaymentRankDataListFragment();
        mListFragment.add(salesPaymentRankDataListFragment);

        mIndicator.setViewPager(mViewPager, 0);
        // The adapter returns the two instances created above, so initData can refresh them
        // through the fields directly.
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return mListFragment.size();
            }

            @Override
            public Fragment getItem(int position) {
                return mListFragment.get(position);
            }
        });
    }

    @Override
    protected void setOnClick() {
        tvReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset only restores the default labels and sort type; nothing is reloaded until
                // Sure is pressed.
                initPargms();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.switchStatus();
            }
        });
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The labels are the source of truth for the dates; picker choices reach the
                // request only at this point.
                mStaDate = tvStartDate.getText().toString();
                mEndDate = tvEndDate.getText().toString();

                // When either label is empty the checks are skipped and the drawer still closes
                // and reloads with those values.
                if (TextUtils.isEmpty(mStaDate) || TextUtils.isEmpty(mEndDate)) {

                } else {
                    // A failed check returns before switchStatus, so the drawer stays open for
                    // correction.
                    if (!CommonUtil.CompareDate(mStaDate, mEndDate)) {
                        ToastUtil.showShortToast(SalesPaymentRankActivity.this, "开始日期不能大于结束日期");
                        return;
                    }
                    // The limit counts the days reported by CommonUtil.getIntervalDays; the
                    // default range from initPargms is 31 days, which passes.
                    if (CommonUtil.getIntervalDays(mStaDate, mEndDate) > 31) {
                        ToastUtil.showShortToast(SalesPaymentRankActivity.this, "日期间隔天数不能大于31天");
                        return;
                    }
                }
                // The drawer is closed before the request so the progress dialog and new results
                // are seen on the main view.
                mDrawerLayout.switchStatus();
                initData();

            }
        });
        rlStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isStartDate = true;
                isEndDate = false;
                mTimePickerInfo.show(new Date(mCurrentTimeMillis));
            }
        });
        rlEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isEndDate = true;
                isStartDate = false;
                mTimePickerInfo.show(new Date(mCurrentTimeMillis));
            }
        });
        rlSortType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Entry order sets the ids: index 0 gets stateid 1 and index 1 gets stateid 2;
                // these become strSortType in showltDialog.
                String[] sClassify = {"业务部门", "业务员"};

                ArrayList<StateInfo> stateList = new ArrayList<>();

                for (int i = 0; i < sClassify.length; i++) {
                    StateInfo state = new StateInfo();
                    state.setState(sClassify[i]);
                    state.setStateid(i + 1);
                    stateList.add(state);
                }

                showltDialog(stateList);
            }
        });
        llRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.switchStatus();
            }
        });

        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void setTitleBar() {
        tvCenter.setText("销售回款排行");
        tvCenter.setVisibility(View.VISIBLE);
        ivLeft.setVisibility(View.VISIBLE);
        // The first load uses the defaults: today minus 31 days through today, and sort type "1".
        initPargms();
        initDate();
        initData();
    }

    private void initPargms() {
        //结束时间，默认当前时间
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        Date date = c.getTime();

        // Dates use the yyyy-MM-dd text form that is shown in the labels and sent as
        // AccountDateFrom and AccountDateTo.
        mEndDate = new SimpleDateFormat("yyyy-MM-dd").format(date);

        // Subtracting 31 calendar days makes the default range exactly as wide as the Sure button
        // allows.
        c.add(Calendar.DATE, -31);

        mStaDate = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());

        tvStartDate.setText(mStaDate);
        tvEndDate.setText(mEndDate);
        strSortType = "1";
        tvSortType.setText("业务部门");
    }

    /**
     * 重写物理返回按钮功能
     */
    @Override
    public void onBackPressed() {
        // The order is picker or drawer first, then the activity; if the picker is showing over
        // the open drawer, one press dismisses only the picker.
        if (isOpen) {
            switchStatus();
        } else {
            super.onBackPressed();
        }
    }

    @SuppressLint({"SimpleDateFormat", "InflateParams"})
    private void initData() {

        // A new list is made on each request and captured by the callback, so rows from an earlier
        // load are never mixed in.
        final List<SalesPaymentRankModel> mTotalpaymentRankModelList = new ArrayList<>();

        ProcessDialogUtils.showProcessDialog(this);

        RequestParams params = new RequestParams();
        params.put("Action", "SalesBackAmountRankingAndroid");
        params.put("AccountCode", mAccountCode);
        params.put("UserCode", mUserCode);
        params.put("UserPassword", mPassword);
        params.put("SessionKey", mSessionKey);
        params.put("AccountDateFrom", mStaDate);
        params.put("AccountDateTo", mEndDate);
        params.put("SortType", strSortType);
        // Server host and port come from the base class fields; the session fields are sent with
        // every request.
        client.post(String.format("http://%s:%s/WebService/SMD/DKSMD.aspx", mServerAddressIp, mServerAddressPort), params, new AsyncHttpResponseHandler(SalesPaymentRankActivity.this) {
            @Override
            public void onSuccess(int arg0, String data) {
                super.onSuccess(arg0, data);

                try {
                    JSONObject jb = new JSONObject(data);
                    // Status 0 means success with a JSON array string in Result; the listed
                    // negative codes open the re-login dialog; any other status shows Message as a
                    // toast.
                    if (jb.getInt("Status") == 0) {

                        JSONArray mJsonArray = new JSONArray(jb.getString("Result"));


                        // The first pass only adds up BackAmount, because each row's percentage in
                        // the second pass needs the finished total.
                        double mAllFeeAmount = 0.00;

                        for (int i = 0; i < mJsonArray.length(); i++) {
                            JSONObject tmpobj = mJsonArray.getJSONObject(i);
                            Double feeAmount = tmpobj.optDouble("BackAmount");

                            mAllFeeAmount = mAllFeeAmount + feeAmount;

                        }
                        tvTotal.setText("回款总额(元) ￥" + String.format("%.2f", mAllFeeAmount));

                        for (int i = 0; i < mJsonArray.length(); i++) {
                            JSONObject jo = mJsonArray.getJSONObject(i);
                            SalesPaymentRankModel mPaymentRankModel = new SalesPaymentRankModel();
                            Double backAmount = jo.optDouble("BackAmount");
                            mPaymentRankModel.setBackAmount(backAmount);
                            // Each share is the row's amount over the total, times 100, to two
                            // decimals; amounts 300 and 100 give 75.00% and 25.00%. With
                            // negatives, 150 and -50 give 150.00% and -50.00%. A zero total shows
                            // 0.00% instead of dividing.
                            mPaymentRankModel.setProportion(String.format("%.2f", mAllFeeAmount == 0 ? 0.0 : backAmount / mAllFeeAmount * 100) + "%");
                            mPaymentRankModel.setObjectName(jo.optString("ObjectName"));
                            mPaymentRankModel.setOrderSort(jo.optString("OrderSort"));
                            mPaymentRankModel.setObjectCode(jo.optString("ObjectCode"));
                            mPaymentRankModel.setObjectFullName(jo.optString("ObjectFullName"));
                            mTotalpaymentRankModelList.add(mPaymentRankModel);
                        }

                        List<SalesPaymentRankModel> data1;

                        //刷新图形列表
                        if (mTotalpaymentRankModelList.size() < 10) {
                            data1 = mTotalpaymentRankModelList.subList(0, mTotalpaymentRankModelList.size());
                        } else {
                            data1 = mTotalpaymentRankModelList.subList(0, 10);
                        }

                        // Set when any charted row is negative, so the chart fragment knows the
                        // values go below zero.
                        Boolean bNeg = false;
                        for (SalesPaymentRankModel mSalesPaymentRankModel : data1) {
                            if (mSalesPaymentRankModel.getBackAmount() < 0) {
                                bNeg = true;
                            }
                        }

                        salesPaymentRankChartViewFragment.refreshData(data1, bNeg);

                        //刷新全部数据列表
                        salesPaymentRankDataListFragment.refreshData(mTotalpaymentRankModelList);

                    } else if (jb.getInt("Status") == -4 || jb.getInt("Status") == -990
                            || jb.getInt("Status") == -3 || jb.getInt("Status") == -2) {
                        AlertAnimateUtil.showReLoginDialog(SalesPaymentRankActivity.this, "异常登录",
                                jb.getString("Message"));
                    } else {
                        ToastUtil.showShortToast(SalesPaymentRankActivity.this,
                                jb.getString("Message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Placed after the catch so the progress dialog also closes when the JSON cannot
                // be parsed.
                ProcessDialogUtils.closeProgressDilog();
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);

                // The response content is shown when there is some; otherwise a generic
                // network-error message is shown.
                if (content != null && content.length() > 0) {
                    ToastUtil.showShortToast(SalesPaymentRankActivity.this,
                            content);
                } else {
                    ToastUtil.showShortToast(SalesPaymentRankActivity.this, "网络异常");
                }
                ProcessDialogUtils.closeProgressDilog();
            }
        });
    }

    public void initDate() {

        mCurrentTimeMillis = System.currentTimeMillis();

        // Only year, month and day are picked, so the formatted value always matches the
        // yyyy-MM-dd label format.
        mTimePickerInfo = new TimePickerInfo(this, TimePickerInfo.Type.YEAR_MONTH_DAY);
        mTimePickerInfo.setCyclic(true);
        mTimePickerInfo.setCancelable(true);

        mTimePickerInfo.setOnTimeSelectListener(new TimePickerInfo.OnTimeSelectListener() {
            @SuppressLint("SimpleDateFormat")
            @Override
            public void onTimeSelect(Date date) {

                String format = new SimpleDateFormat("yyyy-MM-dd").format(date);

                // Both flags are checked separately, but the row handlers never set both at once,
                // so only one label changes.
                if (isStartDate) {
                    tvStartDate.setText(format);
                }
                if (isEndDate) {
                    tvEndDate.setText(format);
                }

            }
        });
    }


    /**
     * 选择列表
     */
    @SuppressLint("InflateParams")
    private void showltDialog(final ArrayList<StateInfo> stateList) {
        // Lets the user choose the sort type from stateList; a choice updates strSortType and its
        // label but does not reload.
        final AlertDialog mDialog = new AlertDialog.Builder(SalesPaymentRankActivity.this).create();
        mDialog.setCanceledOnTouchOutside(false);
        LayoutInflater inflater = LayoutInflater.from(SalesPaymentRankActivity.this);
        View vDialog = inflater.inflate(R.layout.dialog_choose, null);
        // The dialog is shown first and its content then replaced with the inflated layout, after
        // which its window settings are applied.
        mDialog.show();
        mDialog.setContentView(vDialog);

        mDialog.getWindow().setGravity(Gravity.CENTER);
        // The dialog window is sized to the full display, and the later
        // setCanceledOnTouchOutside(true) overrides the earlier false.
        mDialog.getWindow().setLayout(getWindowManager().getDefaultDisplay().getWidth(), getWindowManager().getDefaultDisplay().getHeight());
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.getWindow().setWindowAnimations(R.style.bottom_up_animation);

        LinearLayout llBussiness = (LinearLayout) vDialog.findViewById(R.id.ll_bussiness);
        ListView selectList = (ListView) vDialog.findViewById(R.id.select_list);
        EditText et_search = (EditText) vDialog.findViewById(R.id.et_search);

        // The shared choose layout also has a search box and a business section; both are hidden,
        // leaving only the list.
        et_search.setVisibility(View.GONE);
        llBussiness.setVisibility(View.GONE);

        selectList.setAdapter(new ReadStateAdapter(SalesPaymentRankActivity.this,
                stateList));

        selectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {

                // arg2 is the clicked row's position, which maps straight into stateList because
                // the adapter was built from that same list.
                strSortType = String.valueOf(stateList.get(arg2).getStateid());

                tvSortType.setText(stateList.get(arg2).getState().toString());

                mDialog.dismiss();

            }
        });
    }

    /**
     * Adds 0.5 before truncating to round positive values to the nearest pixel; 500 dp at density
     * 1.5 gives 750.5, which becomes 750.
     */
    private int dip2px(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);
    }

    /**
     * Closes one layer at a time: the date picker if it is showing, otherwise the drawer if isOpen
     * says it is open; nothing happens when neither applies.
     */
    public void switchStatus() {
        //true时弹出的是自定义的time pick view
        if (mTimePickerInfo.isShowing()) {
            mTimePickerInfo.dismiss();
        } else if (isOpen) {
            mDrawerLayout.switchStatus();
        }
    }
}
