/*
 * Runs a sales performance ranking screen. A filter drawer collects a date range, a sort type and
 * a business type, a POST request fetches the ranking rows, and two paged fragments show a top-ten
 * chart and the full list. The fields mStaDate, mEndDate, strSortType and strBusinessType hold the
 * filter: drawer widgets write them and initData reads them to build each request. setTitleBar
 * fills in defaults, creates the date picker and starts the first load, and the confirm button
 * validates the dates and loads again. The response handler totals quantity, amount and order
 * count over all rows, works out each row's percentage share for the chosen sort type, and updates
 * the totals label.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.activity.approve.ViewPagerIndicator;
import com.tortenia.ibosshj.activity.common.IBossBaseFragementActivity;
import com.tortenia.ibosshj.adapter.ReadStateAdapter;
import com.tortenia.ibosshj.model.SalesPerformanceRankModel;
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

/**
 * 销售业绩排行主界面
 */
@SuppressLint("SimpleDateFormat")
public class SalesPerformanceActivity extends IBossBaseFragementActivity {

    /**
     * Views come from both the activity layout and the inflated drawer content; the date text
     * views are what the confirm button reads the range from.
     */
    private TextView tvCenter, tvStartDate, tvEndDate, tvTotal, tvSure, tvReset, tvCancel, tvBusinessType;
    private RadioButton rbSalesQuantity, rbSalesAmount, rbSalesTimes;
    private GenericDrawerLayout mDrawerLayout;
    private ImageView ivLeft;
    private LinearLayout llRight;
    private RadioGroup rgSortMethod;
    /**
     * One picker serves both the start and end date rows; it is created in initDate, so showing or
     * checking it assumes initDate has already run.
     */
    private TimePickerInfo mTimePickerInfo;
    /**
     * Business type code sent as BusinessType; its values match the stateid values built in the
     * sort-type row's click handler.
     */
    private String strBusinessType = "1";

    private RelativeLayout rlStartDate, rlEndDate, rlSortType;
    private ViewPagerIndicator mIndicator;
    private ViewPager mViewPager;
    private ArrayList<Fragment> mListFragment;
    private SalesPerformanceChartViewFragment salesPaymentRankChartViewFragment;
    private SalesPerformanceDataListFragment salesPaymentRankDataListFragment;

    /**
     * Date range sent as AccountDateFrom and AccountDateTo in yyyy-MM-dd form; it is copied from
     * the drawer text views only when confirm is pressed.
     */
    private String mStaDate;
    private String mEndDate;
    private String strSortType;//排序类型：1:销售数量,2:销售金额,3:销售单数
    /**
     * Captured once in initDate, so every picker opening starts at this moment rather than at the
     * date already shown.
     */
    private long mCurrentTimeMillis;
    /**
     * isOpen is true only after an open has finished. isStartDate and isEndDate are set as a pair
     * with opposite values, and they tell the picker callback which text view to fill.
     */
    private boolean isOpen, isStartDate, isEndDate;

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

        // The filter panel is inflated on its own, and its widgets are looked up in that view,
        // while the drawer itself comes from the activity layout; the panel then becomes the
        // drawer content.
        View drawerlayout = View.inflate(this, R.layout.drawerlayout_salesperformance, null);
        rgSortMethod = (RadioGroup) drawerlayout.findViewById(R.id.rg_SortMethod);
        rbSalesQuantity = (RadioButton) drawerlayout.findViewById(R.id.rbSalesQuantity);
        rbSalesAmount = (RadioButton) drawerlayout.findViewById(R.id.rbSalesAmount);
        rbSalesTimes = (RadioButton) drawerlayout.findViewById(R.id.rbSalesTimes);
        rlSortType = (RelativeLayout) drawerlayout.findViewById(R.id.rl_SortType);
        tvBusinessType = (TextView) drawerlayout.findViewById(R.id.tv_SortType);
        mDrawerLayout = (GenericDrawerLayout) findViewById(R.id.drawerlayout);
        rlEndDate = (RelativeLayout) drawerlayout.findViewById(R.id.rl_end_date);
        tvEndDate = (TextView) drawerlayout.findViewById(R.id.tv_end_date);
        rlStartDate = (RelativeLayout) drawerlayout.findViewById(R.id.rl_start_date);
        tvStartDate = (TextView) drawerlayout.findViewById(R.id.tv_start_date);
        tvReset = (TextView) drawerlayout.findViewById(R.id.btn_reset);
        tvSure = (TextView) drawerlayout.findViewById(R.id.btn_sure);
        tvCancel = (TextView) drawerlayout.findViewById(R.id.tv_close);
        mDrawerLayout.setContentLayout(drawerlayout);
        // With density 2.0, dip2px turns 500 dp into 1000 px, and 0 dp stays 0.
        mDrawerLayout.setTouchSizeOfOpened(dip2px(this, 500));
        mDrawerLayout.setTouchSizeOfClosed(dip2px(this, 0));
        mDrawerLayout.setOpaqueWhenTranslating(true);
        // onEndClose applies the same setOpennable(false) again after every close; this class
        // opens the drawer through switchStatus, from the right title-bar area.
        mDrawerLayout.setOpennable(false);
        float density = getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: at density 3.0 this gives
        // 150.5, stored as 150.
        float top = 50 * density + 0.5f;// 50dip换算为px
        mDrawerLayout.setDrawerEmptySize((int) top);
        mDrawerLayout.setDrawerCallback(new GenericDrawerLayout.DrawerCallbackAdapter() {
            @Override
            public void onPreOpen() {
            }

            @Override
            public void onStartOpen() {
            }

            @Override
            public void onTranslating(int rangCorrectValue, float offsetX, float offsetPer) {
            }

            @Override
            public void onEndOpen() {
                // Set only when opening has finished, so onBackPressed and switchStatus treat a
                // drawer that is still opening as closed.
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
        });

        // Tab titles read chart (top 10) and full list data, in the same order as the fragments
        // added to mListFragment.
        List<String> titles = new ArrayList<String>();
        titles.add("图形(前10条)");
        titles.add("全部列表数据");
        mIndicator.setTabItemTitles(titles);
        mIndicator.setQuadrangle(false);
        // Both fragments are created once and kept in fields so initData can push new data into
        // them through refreshData.
        mListFragment = new ArrayList<Fragment>();
        salesPaymentRankChartViewFragment = new SalesPerformanceChartViewFragment();
        mListFragment.add(salesPaymentRankChartViewFragment);
        salesPaymentRankDataListFragment = new SalesPerformanceDataListFragment();
        mListFragment.add(salesPaymentRankDataListFragment);
        mIndicator.setViewPager(mViewPager, 0);
        // Pages are served straight from mListFragment, so page 0 is the chart and page 1 the
        // list.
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
        // strSortType changes as soon as a button is checked. The new value reaches the server
        // only on the next initData call, and it stays set even if the drawer is then closed with
        // cancel.
        rgSortMethod.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (rbSalesQuantity.getId() == checkedId) {
                    //排序类型：1:销售数量,2:销售金额,3:销售单数
                    strSortType = "1";
                } else if (rbSalesAmount.getId() == checkedId) {
                    //排序类型：1:销售数量,2:销售金额,3:销售单数
                    strSortType = "2";
                } else if (rbSalesTimes.getId() == checkedId) {
                    //排序类型：1:销售数量,2:销售金额,3:销售单数
                    strSortType = "3";
                }
            }
        });
        tvReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restores the default dates, business type and sort type in the drawer without
                // sending a request.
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
                // Dates are read back from the text views here, because the picker writes only to
                // the views and not to the fields.
                mStaDate = tvStartDate.getText().toString();
                mEndDate = tvEndDate.getText().toString();
                // The order check runs only when both dates are filled in. A false result from
                // CommonUtil.CompareDate is taken to mean the start lies after the end, as the
                // toast says, and the drawer stays open with no request sent.
                if (!TextUtils.isEmpty(mStaDate) && !TextUtils.isEmpty(mEndDate)) {
                    if (!CommonUtil.CompareDate(mStaDate, mEndDate)) {
                        ToastUtil.showShortToast(SalesPerformanceActivity.this, "开始日期不能大于结束日期");
                        return;
                    }
                }
                mDrawerLayout.switchStatus();
                initData();
            }
        });
        rlStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flags are set before the picker is shown, so onTimeSelect writes the chosen
                // day into the start view only.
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
                // Each option gets stateid i + 1, so business department is 1 and salesperson is
                // 2, the same codes sent as BusinessType.
                String[] typesName = {"业务部门", "业务员"};
                final ArrayList<StateInfo> stateList = new ArrayList<>();
                for (int i = 0; i < typesName.length; i++) {
                    StateInfo mStateList = new StateInfo();
                    mStateList.setState(typesName[i]);
                    mStateList.setStateid(i + 1);
                    stateList.add(mStateList);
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

        tvCenter.setText("销售业绩排行");
        tvCenter.setVisibility(View.VISIBLE);
        ivLeft.setVisibility(View.VISIBLE);
        // Defaults must exist before the first request, because initData reads all four filter
        // fields. initPargms writes to the drawer views, so findViewById must have run first.
        initPargms();
        initDate();

        initData();
    }

    /**
     * 初始化参数
     */
    private void initPargms() {
        // The end date is today and the start date is 31 calendar days earlier; Calendar.add
        // carries across month and year borders.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        Date end = calendar.getTime();
        mEndDate = new SimpleDateFormat("yyyy-MM-dd").format(end);
        calendar.add(Calendar.DATE, -31);
        Date staes = calendar.getTime();
        mStaDate = new SimpleDateFormat("yyyy-MM-dd").format(staes);
        tvStartDate.setText(mStaDate);
        tvEndDate.setText(mEndDate);
        strBusinessType = "1";
        tvBusinessType.setText("业务部门");
        strSortType = "1";
        rbSalesQuantity.setChecked(true);
    }

    @Override
    public void onBackPressed() {
        // While the drawer is open, back first closes the date picker if it is showing, otherwise
        // the drawer; back leaves the activity only when the drawer is closed.
        if (isOpen) {
            switchStatus();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 访问网络,刷新数据
     */
    @SuppressLint({"SimpleDateFormat", "InflateParams"})
    private void initData() {
        // Rows are collected here and handed to both fragments; the chart receives a view of the
        // first ten.
        final List<SalesPerformanceRankModel> list = new ArrayList<>();
        // The progress dialog opened here is closed at the end of both onSuccess and onFailure.
        ProcessDialogUtils.showProcessDialog(this);
        RequestParams params = new RequestParams();
        // Each request carries the account, user, password and session key as well as the action
        // name and the filter.
        params.put("Action", "SalesPerformanceRankingAndroid");
        params.put("AccountCode", mAccountCode);
        params.put("UserCode", mUserCode);
        params.put("UserPassword", mPassword);
        params.put("SessionKey", mSessionKey);
        params.put("AccountDateFrom", mStaDate);
        params.put("AccountDateTo", mEndDate);
        //排序类型：1:销售数量,2:销售金额,3:销售单数
        params.put("SortType", strSortType);
        //1:业务部门,2:业务员
        params.put("BusinessType", strBusinessType);

        final String url = String.format("http://%s:%s/WebService/SMD/DKSMD.aspx", mServerAddressIp, mServerAddressPort);
        client.post(url, params, new AsyncHttpResponseHandler(SalesPerformanceActivity.this) {
            @Override
            public void onSuccess(int arg0, String result) {
                super.onSuccess(arg0, result);
                try {
                    JSONObject object = new JSONObject(result);
                    // Status 0 carries the rows as a JSON array encoded as a string inside Result,
                    // which is why it is parsed a second time.
                    if (object.getInt("Status") == 0) {
                        JSONArray jsonArray = new JSONArray(object.getString("Result"));
                        double totalAmout = 0;
                        //销售单数
                        double totalNo = 0;
                        //销售数量
                        double totalQuan = 0;
                        // The first pass sums quantity, amount and order count over every row,
                        // because each row's share needs the totals before that row is built.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject json = jsonArray.getJSONObject(i);
                            double goodsamout = json.optDouble("GoodsAmount");
                            totalQuan = totalQuan + json.optDouble("SalesQuantity");
                            totalAmout = totalAmout + goodsamout;
                            totalNo = totalNo + json.optDouble("ObjectNoCount");
                        }
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject json = jsonArray.getJSONObject(i);
                            SalesPerformanceRankModel model = new SalesPerformanceRankModel();
                            double goodsamout = json.optDouble("GoodsAmount");
                            model.setGoodsAmount(goodsamout);
                            model.setObjectCustomerCount(String.valueOf(json.optInt("ObjectCustomerCount")));
                            // Average per customer is the amount divided by the customer count, to
                            // two decimals: 250 over 4 customers gives 62.50, and a count of 0
                            // gives 0.00 instead of a division.
                            model.setAverageValue((String.format("%.2f", json.optInt("ObjectCustomerCount") == 0 ? 0 : goodsamout / (double) json.optInt("ObjectCustomerCount"))));
                            model.setObjectName(json.optString("ObjectName"));
                            double objectNo = json.optDouble("ObjectNoCount");
                            // The order count is displayed as an int, while its double form
                            // objectNo feeds the share calculation.
                            model.setObjectNoCount(String.valueOf(json.optInt("ObjectNoCount")));
                            double sq = json.optDouble("SalesQuantity");
                            model.setSalesQuantity(String.format("%.2f", sq));
                            model.setOrderSort(json.optString("OrderSort"));
                            model.setObjectCode(json.optString("ObjectCode"));
                            model.setObjectFullName(json.optString("ObjectFullName"));
                            // The share is in percent, to two decimals, of the total that matches
                            // the sort type. With sort type 2 and amounts of 300 and 100, the rows
                            // get 75.00% and 25.00%; a zero total gives 0.00%.
                            double porpotion = 0;
                            //排序类型：1:销售数量,2:销售金额,3:销售单数
                            int type = Integer.parseInt(strSortType);
                            if (type == 1) {
                                porpotion = totalQuan == 0 ? 0 : (sq / totalQuan) * 100;
                            } else if (type == 2) {
                                porpotion = totalAmout == 0 ? 0 : (goodsamout / totalAmout) * 100;
                            } else if (type == 3) {
                                porpotion = totalNo == 0 ? 0 : (objectNo / totalNo) * 100;
                            }
                            model.setProportion((String.format("%.2f", porpotion)) + "%");
                            list.add(model);
                        }
                        List<SalesPerformanceRankModel> chartList;
                        // The chart takes the first ten rows in array order, or all of them when
                        // there are fewer: 25 rows give 10 and 7 rows give 7.
                        if (list.size() < 10) {
                            chartList = list.subList(0, list.size());
                        } else {
                            chartList = list.subList(0, 10);
                        }
                        // Negative values are looked for only under the amount sort and only among
                        // the chart rows; the flag and the sort type both go to the chart
                        // fragment.
                        boolean isNegative = false;
                        int type = Integer.parseInt(strSortType);
                        if (type == 1) {
                            tvTotal.setText("销售数量：" + String.format("%.2f", totalQuan));
                        } else if (type == 2) {
                            tvTotal.setText("销售金额(元) ￥" + String.format("%.2f", totalAmout));
                            for (SalesPerformanceRankModel mRankModel : chartList) {
                                //金额有负数
                                if (mRankModel.getGoodsAmount() < 0) {
                                    isNegative = true;
                                    break;
                                }
                            }
                        } else if (type == 3) {
                            // The order count total is appended as a raw double, so 12 orders show
                            // as 12.0.
                            tvTotal.setText("销售单数：" + totalNo);
                        }
                        salesPaymentRankChartViewFragment.refreshData(chartList, isNegative, type);
                        salesPaymentRankDataListFragment.refreshData(list);
                    } else if (object.getInt("Status") == -4 || object.getInt("Status") == -990 || object.getInt("Status") == -3 || object.getInt("Status") == -2) {
                        AlertAnimateUtil.showReLoginDialog(SalesPerformanceActivity.this, "异常登录", object.getString("Message"));
                    } else {
                        ToastUtil.showShortToast(SalesPerformanceActivity.this, object.getString("Message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showShortToast(SalesPerformanceActivity.this, "数据解析异常");
                }
                ProcessDialogUtils.closeProgressDilog();
            }

            @Override
            public void onFailure(Throwable paramThrowable, String result) {
                super.onFailure(paramThrowable, result);
                // A non-empty failure body is shown as it is; otherwise a generic network error
                // message appears.
                if (result != null && result.length() > 0) {
                    ToastUtil.showShortToast(SalesPerformanceActivity.this, result);
                } else {
                    ToastUtil.showShortToast(SalesPerformanceActivity.this, "网络异常");
                }
                ProcessDialogUtils.closeProgressDilog();
            }
        });
    }

    /**
     * 初始化日历数据
     */
    public void initDate() {
        mCurrentTimeMillis = System.currentTimeMillis();
        //时间选择器
        mTimePickerInfo = new TimePickerInfo(this, TimePickerInfo.Type.YEAR_MONTH_DAY);
        mTimePickerInfo.setCyclic(true);
        mTimePickerInfo.setCancelable(true);
        //时间选择后回调
        mTimePickerInfo.setOnTimeSelectListener(new TimePickerInfo.OnTimeSelectListener() {

            @Override
            @SuppressLint("SimpleDateFormat")
            public void onTimeSelect(Date date) {
                // The chosen day goes into whichever date view the tapped row flagged; mStaDate
                // and mEndDate change only on confirm.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                String time = format.format(date);
                if (isStartDate) {
                    tvStartDate.setText(time);
                }
                if (isEndDate) {
                    tvEndDate.setText(time);
                }
            }

        });
    }

    @SuppressLint("InflateParams")
    private void showltDialog(final ArrayList<StateInfo> stateList) {
        final AlertDialog mDialog = new AlertDialog.Builder(this).create();
        // The setCanceledOnTouchOutside(true) call a few lines below overrides this false, so a
        // touch outside the dialog does close it.
        mDialog.setCanceledOnTouchOutside(false);
        View selectView = LayoutInflater.from(this).inflate(R.layout.dialog_choose, null);
        // The custom view is set after show() so it replaces the layout AlertDialog builds when
        // shown; the window is then sized to the full display width and height.
        mDialog.show();
        mDialog.setContentView(selectView);
        mDialog.getWindow().setGravity(Gravity.CENTER);
        mDialog.getWindow().setLayout(getWindowManager().getDefaultDisplay().getWidth(), getWindowManager().getDefaultDisplay().getHeight());
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.getWindow().setWindowAnimations(R.style.bottom_up_animation);
        LinearLayout llBussiness = (LinearLayout) selectView.findViewById(R.id.ll_bussiness);
        ListView lvSelect = (ListView) selectView.findViewById(R.id.select_list);
        EditText etSearch = (EditText) selectView.findViewById(R.id.et_search);
        // The search box and business bar of the shared choose layout are hidden, leaving only the
        // list of options.
        etSearch.setVisibility(View.GONE);
        llBussiness.setVisibility(View.GONE);
        ReadStateAdapter adapter;
        adapter = new ReadStateAdapter(SalesPerformanceActivity.this, stateList);
        lvSelect.setAdapter(adapter);
        lvSelect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //1:业务部门,2:业务员
                strBusinessType = String.valueOf(stateList.get(position).getStateid());
                // A choice updates strBusinessType and its label only; the ranking is not reloaded
                // until confirm.
                tvBusinessType.setText(stateList.get(position).getState().toString());
                mDialog.dismiss();
            }
        });
    }

    /**
     * dip转为PX
     */
    private int dip2px(Context context, float dipValue) {
        // Multiplies dp by the display density and adds 0.5, so the int cast rounds to the nearest
        // pixel.
        float fontScale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * fontScale + 0.5f);
    }

    public void switchStatus() {
        // The picker takes precedence: one call closes a showing picker, and a later call closes
        // an open drawer; a closed drawer is left as it is.
        if (mTimePickerInfo.isShowing()) {
            mTimePickerInfo.dismiss();
        } else if (isOpen) {
            mDrawerLayout.switchStatus();
        }
    }
}
