/*
 * Formats millisecond timestamps into strings and parses strings back into Dates, using a pattern
 * the caller supplies and the default time zone and locale.
 */
package com.dk.frame.utils;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
	public static long currentTimeMillis() {
		return System.currentTimeMillis();
	}
	
	@SuppressLint("SimpleDateFormat")
	public static String formatTime(long timestamp,String patternStr){
		// A new formatter is made on each call, because a SimpleDateFormat instance must not be
		// shared across threads.
		SimpleDateFormat sdf = new SimpleDateFormat(patternStr);
		return sdf.format(new Date(timestamp));
	}
	
	/**
	 * 解析时间
	 * @param value 
	 * @param patternStr
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static Date parseTime(String value, String patternStr) {
	    SimpleDateFormat sdf = new SimpleDateFormat(patternStr);
	    try {
			return sdf.parse(value);
		} catch (ParseException e) {
		}
	    // Text that does not match the pattern yields null rather than an exception.
	    return null;
	}
}
