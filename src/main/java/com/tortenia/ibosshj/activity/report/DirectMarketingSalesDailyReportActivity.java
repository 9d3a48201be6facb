/*
 * Sets up a sales daily report screen with a horizontal KBCalendar of days, a date picker opened
 * from the date label, and a ring chart. findViewById locates the views, builds the calendar
 * around today, wires the picker and fills the ring with two fixed segments. Picking a date in the
 * picker rebuilds the calendar around that date, while calendar callbacks update the year.month
 * label. mDate carries the last chosen date between the picker and the calendar.
 */
package com.tortenia.ibosshj.activity.report;

import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.activity.common.IBossBaseActivity;
import com.tortenia.ibosshj.model.DateBean;
import com.tortenia.ibosshj.model.KBCalendar;
import com.tortenia.ibosshj.model.RingBean;
import com.tortenia.ibosshj.model.TimePickerInfo;
import com.tortenia.ibosshj.view.RingStatisticsView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class DirectMarketingSalesDailyReportActivity extends IBossBaseActivity implements View.OnClickListener,
        KBCalendar.IKBAgendaEvent {

    private TextView tvCenter;
    private ImageView ivLeft;
    private RelativeLayout mFrameLayout;
    private KBCalendar mKBCalendar;
    private ArrayList<DateBean> mListDays;
    private TextView mDataScroll;
    private TimePickerInfo mTimePickerInfo;
    private Date mDate;

    private ListView lvResult;
    private RingStatisticsView ringView;
    private List<RingBean> ringList;
    private View ringHeadView;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_direct_marketing_sales_daily_report);
    }

    @Override
    protected void setOnclick() {

    }

    @Override
    protected void findViewById() {
        tvCenter = (TextView) findViewById(R.id.tv_center);
        ivLeft = (ImageView) findViewById(R.id.iv_left);
        mDataScroll = (TextView) findViewById(R.id.date_scroll);
        lvResult = (ListView) findViewById(R.id.lv_result);
        // mDataScroll must already be found at this point, because initDatePicker attaches its
        // click listener to it.
        loadLevelCalendar(new Date());
        initDatePicker();
        ringView = (RingStatisticsView) findViewById(R.id.ring_statistics_view);
        ringList = new ArrayList<>();
        // The segment values 0.7 and 0.3 sum to 1, and each name is the matching percentage.
        RingBean ringBean = new RingBean();
        ringBean.setColor("#87CEFA");
        ringBean.setValue(0.7f);
        ringBean.setName("70%");
        ringList.add(ringBean);
        ringBean = new RingBean();
        ringBean.setColor("#550000");
        ringBean.setValue(0.3f);
        ringBean.setName("30%");
        ringList.add(ringBean);
        ringView.updateRing(ringList);

    }

    private void initDatePicker() {
        mTimePickerInfo = new TimePickerInfo(this, TimePickerInfo.Type.YEAR_MONTH_DAY);
        mTimePickerInfo.setCyclic(true);
        mTimePickerInfo.setCancelable(true);
        mTimePickerInfo.setOnTimeSelectListener(new TimePickerInfo.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date) {
                // Storing the date makes the next tap on the label reopen the picker on that date.
                mDate = date;
                loadLevelCalendar(date);
            }
        });
        mDataScroll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Before any date has been chosen, the picker opens on today.
                if (mDate == null) {
                    mTimePickerInfo.show(new Date());
                } else {
                    mTimePickerInfo.show(mDate);
                }
            }
        });
    }

    /**
     * Fills the mListDays field with one unchecked DateBean per day from January 1 of Year1
     * through December 31 of Year2; loadLevelCalendar uses the field, not the return value. For
     * Year1 2019 and Year2 2021 this gives 365 + 366 + 365 = 1096 days.
     */
    private List<DateBean> getList(int Year1, int Year2) {
        mListDays = new ArrayList<>();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
        Date date1 = null;
        Date date2 = null;
        try {
            date1 = simpleDateFormat.parse("01/" + "01" + "/" + Year1);
            // Lenient parsing rolls "32/12" over to January 1st of the following year
            date2 = simpleDateFormat.parse("32/" + "12" + "/" + Year2);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        GregorianCalendar gregorianCalendar = new GregorianCalendar();
        gregorianCalendar.setTime(date1);
        Date date11 = gregorianCalendar.getTime();
        gregorianCalendar.setTime(date2);
        Date date21 = gregorianCalendar.getTime();

        // date2 is an exclusive end: the loop stops when stepping one day reaches it, so December
        // 31 of Year2 is the last entry.
        while (!date11.equals(date21)) {
            gregorianCalendar.setTime(date11);
            DateBean dateBean = new DateBean();
            dateBean.setCheck(false);
            dateBean.setDate(date11);
            mListDays.add(dateBean);
            gregorianCalendar.add(Calendar.DATE, 1);
            date11 = gregorianCalendar.getTime();
        }
        return mListDays;
    }

    /**
     * A new KBCalendar is created on every call, spanning the year before through the year after
     * the given date, so a date picked far away still gets a covering range.
     */
    private void loadLevelCalendar(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int year = calendar.get(Calendar.YEAR);
        mKBCalendar = new KBCalendar(this, this);
        getList(year - 1, year + 1);
        mKBCalendar.setDate(date);
        mKBCalendar.setListDays(mListDays);
        mKBCalendar.loadKBCalendar();


    }


    @Override
    protected void setTitleBar() {
        tvCenter.setText("直营部销售日报");
        tvCenter.setVisibility(View.VISIBLE);
        ivLeft.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDateSelect(Date date) {
        // The label shows only year and month, so 2020/03/15 becomes 2020.03.
        String[] strings = DateFormat.format("yyyy/MM/dd", date).toString().split("/");
        mDataScroll.setText(strings[0] + "." + strings[1]);
        mDate = date;
    }

    /**
     * Scrolling updates the label but leaves mDate unchanged, so the picker still opens on the
     * last selected day.
     */
    @Override
    public void onListScroll(Date date) {
        String[] strings = DateFormat.format("yyyy/MM/dd", date).toString().split("/");
        mDataScroll.setText(strings[0] + "." + strings[1]);
    }
}
