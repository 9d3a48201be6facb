/*
 * Builds a date picker from three NumberPickers (year, month, day) inflated from a layout, which
 * show lays over the Activity's content view and dismiss removes again. Changing year or month
 * recomputes how many days the day wheel offers. In YEAR_MONTH mode the day wheel and its label
 * are hidden and the day is fixed at 1. Confirming builds a Date at midnight of the chosen day,
 * removes the overlay, then calls the listener. The context must be an Activity, because show
 * casts it.
 */
package com.tortenia.ibosshj.model;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.tortenia.ibosshj.R;

import java.util.Calendar;
import java.util.Date;

/**
 * 年月日 / 年月 选择器：盖在当前界面底部，确定时回调 onTimeSelect
 */
public class TimePickerInfo {

	public enum Type {
		YEAR_MONTH_DAY, YEAR_MONTH
	}

	public interface OnTimeSelectListener {
		void onTimeSelect(Date date);
	}

	private final Context context;
	private final Type type;
	private final ViewGroup rootView;
	private final NumberPicker year;
	private final NumberPicker month;
	private final NumberPicker day;
	private boolean cancelable;
	private OnTimeSelectListener onTimeSelectListener;

	public TimePickerInfo(Context context, Type type) {
		this.context = context;
		this.type = type;
		// Inflated without a parent, so getParent() stays null until show attaches it; isShowing
		// relies on that.
		rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.layout_basepickerview, null);
		year = (NumberPicker) rootView.findViewById(R.id.year);
		month = (NumberPicker) rootView.findViewById(R.id.month);
		day = (NumberPicker) rootView.findViewById(R.id.day);
		// Blocking focus on the pickers' inner edit fields means values change only by scrolling,
		// not by typing.
		year.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		month.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		day.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		month.setMinValue(1);
		month.setMaxValue(12);
		day.setMinValue(1);
		// Default year range is 1900 to 2100; setRange can change it after construction.
		setRange(1900, 2100);
		if (type == Type.YEAR_MONTH) {
			LinearLayout picker = (LinearLayout) rootView.findViewById(R.id.timepicker);
			// 日和它后面的“日”字
			picker.getChildAt(picker.indexOfChild(day) + 1).setVisibility(View.GONE);
			day.setVisibility(View.GONE);
		}
		NumberPicker.OnValueChangeListener dayRange = new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				updateDays();
			}
		};
		year.setOnValueChangedListener(dayRange);
		month.setOnValueChangedListener(dayRange);
		rootView.findViewById(R.id.outmost_container).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cancelable) {
					dismiss();
				}
			}
		});
		rootView.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		rootView.findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Calendar c = Calendar.getInstance();
				// clear() drops the current time of day, so the Date lands at 00:00:00.000;
				// Calendar months are 0-based, so picker month 3 becomes 2 (March).
				c.clear();
				c.set(year.getValue(), month.getValue() - 1,
						TimePickerInfo.this.type == Type.YEAR_MONTH ? 1 : day.getValue());
				// Dismissing before the callback lets the listener show the picker again from
				// inside onTimeSelect.
				dismiss();
				if (onTimeSelectListener != null) {
					onTimeSelectListener.onTimeSelect(c.getTime());
				}
			}
		});
	}

	/** 可选年份范围 */
	public void setRange(int startYear, int endYear) {
		year.setMinValue(startYear);
		year.setMaxValue(endYear);
	}

	/** 是否循环滚动 */
	public void setCyclic(boolean cyclic) {
		year.setWrapSelectorWheel(cyclic);
		month.setWrapSelectorWheel(cyclic);
		day.setWrapSelectorWheel(cyclic);
	}

	/** 点击空白区域是否关闭 */
	public void setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
	}

	public void setOnTimeSelectListener(OnTimeSelectListener listener) {
		this.onTimeSelectListener = listener;
	}

	/**
	 * 显示并定位到 date，null 为今天
	 */
	public void show(Date date) {
		Calendar c = Calendar.getInstance();
		if (date != null) {
			c.setTime(date);
		}
		year.setValue(c.get(Calendar.YEAR));
		month.setValue(c.get(Calendar.MONTH) + 1);
		// Must run before day.setValue: for February 2024 the day maximum becomes 29 first, so a
		// target day of 29 is accepted.
		updateDays();
		day.setValue(c.get(Calendar.DAY_OF_MONTH));
		// A repeated show only moves the wheels to the new date; the view is attached at most
		// once.
		if (isShowing()) {
			return;
		}
		ViewGroup decor = (ViewGroup) ((Activity) context).getWindow().getDecorView()
				.findViewById(android.R.id.content);
		decor.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public boolean isShowing() {
		return rootView.getParent() != null;
	}

	public void dismiss() {
		if (isShowing()) {
			((ViewGroup) rootView.getParent()).removeView(rootView);
		}
	}

	private void updateDays() {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year.getValue(), month.getValue() - 1, 1);
		// getActualMaximum on the first of the month gives its length, e.g. 28 for February 2023
		// and 29 for February 2024.
		day.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
	}
}
