/*
 * Static date helpers built on SimpleDateFormat and Calendar, using the device's default locale
 * and time zone, with a new formatter made on each call.
 */
package com.ixsavel.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具
 */
public class DateUtil {

	/** 日期按格式转为文本 */
	public static String getStringByFormat(Date date, String format) {
		return new SimpleDateFormat(format).format(date);
	}

	/** 当前日期按格式转为文本 */
	public static String getCurrentDate(String format) {
		return getStringByFormat(new Date(), format);
	}

	/** 文本按格式转为日期, 不能转换时为 null */
	public static Date getDateByFormat(String strDate, String format) {
		try {
			return new SimpleDateFormat(format).parse(strDate);
		} catch (ParseException e) {
			// Only ParseException becomes null; an invalid pattern still throws
			// IllegalArgumentException.
			return null;
		}
	}

	/** 日期偏移 */
	public static Date getDateByOffset(Date date, int calendarField, int offset) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// add carries into larger fields: adding 1 to MINUTE at 23:59 gives 00:00 on the next day.
		c.add(calendarField, offset);
		return c.getTime();
	}
}
