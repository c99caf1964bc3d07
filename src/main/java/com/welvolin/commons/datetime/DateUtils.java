/*
 * Each method passes its arguments unchanged to the commons-lang3 method of the same name and
 * returns that result, so null input and errors behave as that library defines; the add methods
 * leave the given Date untouched.
 */
package com.welvolin.commons.datetime;

import java.util.Date;

/**
 * Date arithmetic, handed on to commons-lang3.
 */
public class DateUtils {

	/**
	 * field is a Calendar constant: finer fields are cleared, so Calendar.DATE gives that day's
	 * midnight.
	 */
	public static Date truncate(Date date, int field) {
		return org.apache.commons.lang3.time.DateUtils.truncate(date, field);
	}

	public static Date addSeconds(Date date, int amount) {
		return org.apache.commons.lang3.time.DateUtils.addSeconds(date, amount);
	}

	public static Date addDays(Date date, int amount) {
		return org.apache.commons.lang3.time.DateUtils.addDays(date, amount);
	}

	public static Date addMonths(Date date, int amount) {
		return org.apache.commons.lang3.time.DateUtils.addMonths(date, amount);
	}

	public static Date addYears(Date date, int amount) {
		return org.apache.commons.lang3.time.DateUtils.addYears(date, amount);
	}
}
