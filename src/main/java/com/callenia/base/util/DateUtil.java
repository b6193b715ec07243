/*
 * Formats Dates through one shared SimpleDateFormat; each call sets its pattern with applyPattern
 * and then formats. A null date returns null instead of throwing.
 */
package com.callenia.base.util;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class DateUtil {

	private static SimpleDateFormat sdf = new SimpleDateFormat();

	public static String YYYY_MM_DD = "yyyy-MM-dd";
	public static String YYYYMMDD = "yyyyMMdd";
	public static String YYYY_MM_DD_HH_MM_SS = "yyyy-MM-dd HH:mm:ss";
	public static String YYYYMMDD_HHMMSS = "yyyyMMdd_HHmmss";

	public static String format(Date date) {
		if (date == null) {
			return null;
		}
		// Uses YYYY_MM_DD_HH_MM_SS, where HH gives a 24-hour clock.
		sdf.applyPattern(YYYY_MM_DD_HH_MM_SS);
		return sdf.format(date);
	}

	public static String format(Date date, String pattern) {
		if (date == null) {
			return null;
		}
		sdf.applyPattern(pattern);
		return sdf.format(date);
	}
}
