/*
 * Opens a DatePickerDialog on today's date with the given theme and reports the chosen date as a
 * zero-padded year-month-day string.
 */
package com.tordalia.oxygen.widget;

import java.util.Calendar;
import java.util.Locale;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

/**
 * 日期选择框，从今天开始，选定的日期以yyyy-MM-dd交给DateCallBack
 */
public class OFDatePicker {
	private Context	mContext;
	private int		mTheme;

	public interface DateCallBack {
		void onDateSet(String date);
	}

	/** theme：DatePickerDialog的主题，0为默认 */
	public OFDatePicker(Context context, int theme) {
		mContext = context;
		mTheme = theme;
	}

	public void showDate(final DateCallBack callBack) {
		Calendar c = Calendar.getInstance();
		new DatePickerDialog(mContext, mTheme, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int day) {
				// month is zero-based in this callback, so index 0 becomes "01". Locale.US keeps
				// the digits ASCII whatever the device language.
				callBack.onDateSet(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day));
			}
		}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
	}
}
