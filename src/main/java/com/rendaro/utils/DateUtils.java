/*
 * Formats the current moment as text in the device's default time zone: as today's date, as the
 * first day of this month, or as a full timestamp.
 */
package com.rendaro.utils;

import android.text.format.DateFormat;

import java.util.Calendar;

/**
 * 时间
 *
 */
public class DateUtils {
	
	//获得当前日期
	public static String getTodayDate(){
		Calendar c = Calendar.getInstance();
		String str = DateFormat.format("yyyy-MM-dd", c).toString();
		return str;
	}

	//获得当月1号
	public static String getFirstDay(){
		Calendar c = Calendar.getInstance();
		// Keeps the year and month and sets the day to 1, e.g. a day of 17 becomes 01 in the
		// result; the time of day is unchanged.
		c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), 1);
		String str = DateFormat.format("yyyy-MM-dd", c).toString();
		return str;
	}
	
	//获取当前时间
	public static String getCurrentTime(){
		Calendar c = Calendar.getInstance();
		String str = DateFormat.format("yyyy-MM-dd HH:mm:ss", c).toString();
		return str;
	}
}
