/*
 * Builds a horizontal date strip from a caller-supplied list of DateBean days and puts it into the
 * Activity's view with id list. Callers first set the days and the selected date, then call
 * loadKBCalendar. That method marks the matching day, builds an adapter and a Gallery, and
 * replaces whatever the container held. Tapping a day moves the single check mark, updates the
 * stored date and reports it through onDateSelect, while scrolling reports the centred day through
 * onListScroll.
 */
package com.tortenia.ibosshj.model;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.TextView;

import com.tortenia.ibosshj.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 横向日历条：放进 Activity 布局中 id 为 list 的容器，点一天回调 onDateSelect，滑动时回调 onListScroll
 */
@SuppressWarnings("deprecation")
public class KBCalendar {

	public interface IKBAgendaEvent {
		void onDateSelect(Date date);

		void onListScroll(Date date);
	}

	private final Activity mActivity;
	private final IKBAgendaEvent mListener;
	/**
	 * Defaults to now, so without a call to setDate the day matching today is marked.
	 */
	private Date mDate = new Date();
	private List<DateBean> mListDays = new ArrayList<DateBean>();

	public KBCalendar(Activity activity, IKBAgendaEvent listener) {
		this.mActivity = activity;
		this.mListener = listener;
	}

	/** 选中的日期 */
	public void setDate(Date date) {
		this.mDate = date;
	}

	/** 日历条上的所有日期 */
	public void setListDays(List<DateBean> listDays) {
		this.mListDays = listDays;
	}

	/**
	 * 生成日历条并滚到选中的日期
	 */
	public void loadKBCalendar() {
		// Comparing yyyyMMdd strings ignores the time of day, so 09:00 and 23:30 on the same date
		// both match.
		final SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
		// Stays 0 when no day matches, so the strip then opens at its first item.
		int selected = 0;
		for (int i = 0; i < mListDays.size(); i++) {
			DateBean bean = mListDays.get(i);
			bean.setCheck(day.format(bean.getDate()).equals(day.format(mDate)));
			if (bean.isCheck()) {
				selected = i;
			}
		}
		final BaseAdapter adapter = new BaseAdapter() {
			// Each cell shows two lines: the day of the month, then the weekday abbreviated in
			// Chinese.
			private final SimpleDateFormat text = new SimpleDateFormat("d\nEEE", Locale.CHINA);

			@Override
			public int getCount() {
				return mListDays.size();
			}

			@Override
			public Object getItem(int position) {
				return mListDays.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = LayoutInflater.from(mActivity).inflate(R.layout.list_item, parent, false);
				}
				DateBean bean = mListDays.get(position);
				((TextView) convertView.findViewById(R.id.day)).setText(text.format(bean.getDate()));
				// The activated state follows the check flag, so a background selector can
				// highlight the chosen day.
				convertView.findViewById(R.id.layoutBackground).setActivated(bean.isCheck());
				return convertView;
			}
		};
		Gallery gallery = new Gallery(mActivity);
		gallery.setSpacing(0);
		gallery.setAdapter(adapter);
		gallery.setSelection(selected);
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				mListener.onListScroll(mListDays.get(position).getDate());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Clearing every flag first keeps at most one day checked.
				for (DateBean bean : mListDays) {
					bean.setCheck(false);
				}
				mListDays.get(position).setCheck(true);
				// Storing the tapped date means a later call to loadKBCalendar reopens the strip
				// on that day.
				mDate = mListDays.get(position).getDate();
				adapter.notifyDataSetChanged();
				mListener.onDateSelect(mDate);
			}
		});
		ViewGroup container = (ViewGroup) mActivity.findViewById(R.id.list);
		// Removing the old views first lets loadKBCalendar be called again without stacking
		// galleries on top of each other.
		container.removeAllViews();
		container.addView(gallery, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}
}
