package com.welvolin.commons.datetime;

import com.welvolin.commons.string.StringUtils;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.DataFormatException;

/**
 * This is a utility class for Date processing operations.<br>
 * the class can get different date time by providing date
 *
 */
public class DateTimeUtils {
	/**
	 * Constant
	 */
	public static final int FIRSTQUARTER = 1;

	/**
	 * Constant
	 */
	public static final int SECONDQUARTER = 2;

	/**
	 * Constant
	 */
	public static final int THIRDQUARTER = 3;

	/**
	 * Constant
	 */
	public static final int FORTHQUARTER = 4;

	/**
	 * Constant
	 */
	public static final int FIRSTTEN = 1;

	/**
	 * Constant
	 */
	public static final int MIDTEN = 2;

	/**
	 * Constant
	 */

	public static final int LASTTEN = 3;

	/**
	 * Constant
	 */
	public static String LONG_DATETIME_FORMAT_STRING = "yyyy-MM-dd HH:mm:ss";

	/**
	 * Constant
	 */
	public static String SHORT_DATETIME_FORMAT_STRING = "yyyy-MM-dd";


	/**
	 * Pattern variable
	 */
	private static Pattern pattern = Pattern
	.compile("^[1-9]\\d{3}-[01]?\\d-[0|1|2|3]?\\d$");

	/**
	 * SimpleDateFormat, not thread-safe: convertDateClass, its only user, is synchronized.
	 */
	private static SimpleDateFormat sDateFormat = new SimpleDateFormat(SHORT_DATETIME_FORMAT_STRING);

	/**
	 * This method is used to get system Tranction day according to current system time
	 * @return System Tranction day.
	 */
	public static Date getSystemTranceDay() {
		return DateUtils.truncate(new Date(), Calendar.DAY_OF_MONTH);
	}

	
	 /**
     * This method is used to get a day according to appointDate
     * @param appointDate The appoint date
     * @return a day.
     */
	public static Date[] getDateArrByDay(Date appointDate){
		Date [] date = new Date[2];
		if(null == appointDate)
			appointDate = new Date();
		Date stime = DateUtils.truncate(appointDate, Calendar.DAY_OF_MONTH);
		// The end is one second before the next day's midnight, i.e. 23:59:59 of the same day.
		Date etime = DateUtils.addSeconds(DateUtils.truncate(DateUtils.addDays(appointDate,1), Calendar.DAY_OF_MONTH), -1);
		date[0] = stime;
		date[1] = etime;
		return date;
	}
	
	
	
	 /**
	  * This method is used to get a week according to appointDate
	  * @param appointDate The appoint date
	  * @return a week.
	  */
	public static Date[] getDateArrByWeek(Date appointDate){
		Date [] date = new Date[2];
		Date date1 = null;
		if(null == appointDate)
			date1 = new Date();
		else
			date1 = appointDate;
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date1);
		int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
		// Calendar numbers Sunday as 1 and Monday as 2, so this shifts back to the Monday of the
		// week; e.g. a Wednesday (4) moves back 2 days and a Sunday (1) back 6.
		calendar.add(Calendar.DAY_OF_MONTH, -((dayOfWeek+5)%7));
		Date stime = DateUtils.truncate(calendar.getTime(),Calendar.DAY_OF_MONTH);
		calendar.add(Calendar.DAY_OF_MONTH, 7);
		Date etime = DateUtils.addSeconds(DateUtils.truncate(calendar.getTime(),Calendar.DAY_OF_MONTH), -1);
		date[0] = stime;
		date[1] = etime;
		return date;
	}
	
	/**
	 * This method is used to date's ten day according to appointDate
	 * @param appointDate the appoint date
	 * @param appointIndex The Tag of the ten days
	 * @return date's ten day.
	 */
	public static Date[] getDateArrByTenDays(Date appointDate, int appointIndex){
		Date stime = null;
		Date etime = null;
		Date [] date = new Date[2];
		if(null == appointDate)
			appointDate = new Date();
		Calendar calendar =Calendar.getInstance();
		calendar.setTime(appointDate);
		int dayOfMonth = calendar.get(Calendar.DATE);
		int maxDayOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		// Steps back to the 1st of the month at midnight; e.g. day 17 moves back 16 days.
		Date tempDate = DateUtils.truncate(DateUtils.addDays(appointDate, -dayOfMonth+1),Calendar.DAY_OF_MONTH );
		if(appointIndex == FIRSTTEN){
			stime = tempDate;
			etime = DateUtils.addSeconds(DateUtils.addDays(stime, 10), -1); 
		}
		if(appointIndex == MIDTEN){
			stime = DateUtils.addDays(tempDate, 10);
			etime = DateUtils.addSeconds(DateUtils.addDays(stime, 10), -1);
		}
		if(appointIndex == LASTTEN){
			stime = DateUtils.addDays(tempDate, 20);
			// The last third runs from the 21st to the last second of the month, so it is 8 to 11
			// days long depending on the month; an index other than 1, 2 or 3 leaves both ends
			// null.
			etime = DateUtils.addSeconds(DateUtils.addDays(tempDate, maxDayOfMonth), -1);
		}
		date[0] = stime;
		date[1] = etime;
		return date;
	}
	
	 /**
     * This method is used to get month 's day according to appointDate
     * @param appointDate The appoint date
     * @return month's day.
     */
	public static Date[] getDateArrByMonth(Date appointDate){
		Date [] date = new Date[2];
		if(null == appointDate)
			appointDate = new Date();
		Calendar calendar;
		calendar =Calendar.getInstance();
		calendar.setTime(appointDate);
		int dayOfMonth = calendar.get(Calendar.DATE);
		int maxDayOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		appointDate = DateUtils.truncate(appointDate,Calendar.DAY_OF_MONTH);
		Date stime = DateUtils.truncate(DateUtils.addDays(appointDate, -dayOfMonth+1),Calendar.DAY_OF_MONTH );
		// Adding the month's length to the 1st gives the next month's 1st, e.g. 29 days for a leap
		// February; one second less is the month's last second.
		Date etime = DateUtils.addSeconds(DateUtils.addDays(stime,maxDayOfMonth), -1);
		date[0] = stime;
		date[1] = etime;
		return date;
	}
	
	
	 /**
     * This method is used to get quarter according to appointDate
     * @param appointDate The appoint date
     * @param quarter The Tag of the quarter
     * @return Start time and end time hm.
     */
	public static Date[] getDateArrByQuarter(Date appointDate, int quarter) throws IllegalArgumentException{
		Date stime = null;
		Date etime = null;
		Date [] date = new Date[2];
		if(null == appointDate)
			appointDate = new Date();
		appointDate.getMonth();
		Date tempDate = DateUtils.truncate(appointDate, Calendar.YEAR);
		// The quarter must be 1 to 4; any other value leaves stime null.
		if(quarter == FIRSTQUARTER)
			stime = tempDate;
		else if(quarter == SECONDQUARTER)
			stime = DateUtils.addMonths(tempDate, 3);
		else if(quarter == THIRDQUARTER)
			stime = DateUtils.addMonths(tempDate, 6);
		else if(quarter == FORTHQUARTER)
			stime = DateUtils.addMonths(tempDate, 9);
		// Three months after the quarter start, less one second; e.g. the third quarter ends Sep
		// 30 23:59:59.
		etime = DateUtils.addSeconds(DateUtils.addMonths(stime,3), -1);
		date[0] = stime;
		date[1] = etime;
		return date;
	}
	
	 /**
     * This method is used to get year's day according to appointDate
     * @param appointDate The appoint date
     * @return year's day.
     */
	public static Date[] getDateArrByYear(Date appointDate){
		Date [] date = new Date[2];
		if(null == appointDate)
			appointDate = new Date();
		Date stime = DateUtils.truncate(appointDate,Calendar.YEAR);
		Date etime = DateUtils.addSeconds(DateUtils.addYears(stime, 1), -1);
		date[0] = stime;
		date[1] = etime;
		return date;
	}
	
	/**
	 * This method is used to convertDateClass.<br>
	 * Parses yyyy-MM-dd start and end strings into an ordered pair of days;
	 * a missing side defaults to today.
	 * 
	 */
	public static synchronized Date[] convertDateClass(String startTime, String endTime) throws NullPointerException,
			DataFormatException, ParseException {
		Date stime = null;
		Date etime = null;
		Date[] date = new Date[2];
		// At least one side must be given; a single given side is paired with today's midnight.
		if (StringUtils.isEmpty(startTime) && StringUtils.isEmpty(endTime)) {
			throw new NullPointerException(
					"Parammeters can't be null!");
		} else if (StringUtils.isEmpty(startTime) && !StringUtils.isEmpty(endTime)) {
			// The pattern checks only the shape of the text; the values are parsed by the shared
			// formatter below.
			Matcher matcher = pattern.matcher(endTime);
			if (!matcher.matches()) {
				throw new DataFormatException(
						"The format of endTime did't correct! Please use the following format: "
								+ "yyyy-MM-dd.");
			}
			stime = DateUtils.truncate(new Date(), Calendar.DAY_OF_MONTH);
			etime = DateUtils.truncate(sDateFormat.parse(endTime), Calendar.DAY_OF_MONTH);
		}
		if (!StringUtils.isEmpty(startTime) && StringUtils.isEmpty(endTime)) {
			Matcher matcher = pattern.matcher(startTime);
			if (!matcher.matches()) {
				throw new DataFormatException(
						"The format of startTime did't correct! Please use the following format: "
								+ "yyyy-MM-dd.");
			}
			etime = DateUtils.truncate(new Date(), Calendar.DAY_OF_MONTH);
			stime = DateUtils.truncate(sDateFormat.parse(startTime), Calendar.DAY_OF_MONTH);
		}

		if (!StringUtils.isEmpty(startTime) && !StringUtils.isEmpty(endTime)) {
			Matcher sMatcher = pattern.matcher(startTime);
			Matcher eMatcher = pattern.matcher(endTime);
			if (!sMatcher.matches() || !eMatcher.matches()) {
				throw new DataFormatException(
						"The format of the startTime and endTime didn't correct! Please use the following format: "
								+ "yyyy-MM-dd.");

			}
			stime = DateUtils.truncate(sDateFormat.parse(startTime), Calendar.DAY_OF_MONTH);
			etime = DateUtils.truncate(sDateFormat.parse(endTime), Calendar.DAY_OF_MONTH);

		}
		// Swaps so the earlier day always comes first; equal days are returned as they are.
		if (stime.before(etime)) {
		} else {
			Date temp = stime;
			stime = etime;
			etime = temp;
		}

		date[0] = stime;
		date[1] = etime;
		return date;

	}

	/**
	 * This method is used to parse time milliseconds to date.<br>
	 * convert the time milliseconds to yyyy-MM-dd HH:mm:ss format date
	 * 
	 */
	public static String parseTimeMillis2Date(long timeMillis) {
		return parseTimeMillis2DateString(timeMillis, LONG_DATETIME_FORMAT_STRING);
	}

	/**
	 * This method is used to parse time milliseconds to date string.<br>
	 * convert time milliseconds to the String with the specified format
	 * 
	 */
	public static String parseTimeMillis2DateString(long timeMillis, String format) {
		Date d = new Date(timeMillis);
		SimpleDateFormat s = new SimpleDateFormat(format);

		return s.format(d);
	}

	/**
	 * This method is used to parse time milliseconds to date.<br>
	 * convert time milliseconds to date with the specified format
	 * 
	 */
	public static Date parseTimeMillis2Date(long timeMillis, String format) throws ParseException {
		Date d = new Date(timeMillis);
		SimpleDateFormat s = new SimpleDateFormat(format);
		// Formatting and then parsing drops every field finer than the format; with "yyyy-MM-dd"
		// the result is midnight of that day in the default time zone.
		return s.parse(s.format(d));
	}

	/**
	 * This method is used to convert date to milliseconds.<br>
	 * convert yyyy-MM-dd HH:mm:ss format date to time milliseconds
	 * 
	 */
	public static long date2TimeMillis(String t) {

		// Input must match yyyy-MM-dd HH:mm:ss; otherwise the parse yields null and getTime throws
		// NullPointerException.
		Date d = toLongDateTime(t);

		return d.getTime();
	}

	/**
	 * This method is used to get date time.<br>
	 * get time string from a specified Date with format
	 * 
	 * 
	 */
	public static String getDateTime(Date date, String format) {
		SimpleDateFormat formatter = new SimpleDateFormat(format);
		String dateString = formatter.format(date);
		return dateString;
	}

	/**
	 * This method is used to get date time.<br>
	 * get time string from time milliseconds with format
	 * 
	 * 
	 */
	public static String getDateTime(long timeMillis, String format) throws ParseException {
		SimpleDateFormat formatter = new SimpleDateFormat(format);
		// The date is first cut down to the given format, so formatting it again gives the same
		// text as formatting the raw milliseconds directly.
		Date date = parseTimeMillis2Date(timeMillis, format);
		String dateString = formatter.format(date);
		return dateString;
	}

	/**
	 * This method is used to get date time.<br>
	 * get date from a specified String with format
	 * 
	 * 
	 */
	public static Date getDateTime(String strDate, String format) {
		SimpleDateFormat formatter = new SimpleDateFormat(format);
		ParsePosition pos = new ParsePosition(0);
		// A parse position makes SimpleDateFormat return null on unparseable text instead of
		// throwing ParseException, and text after the parsed part is ignored.
		Date strtodate = formatter.parse(strDate, pos);
		return strtodate;
	}

	/**
	 * This method is used to get date time.<br>
	 * get time string from format yyyy-MM-dd HH:mm:ss
	 * 
	 */
	public static String getLongDateTime() {
		Date currentTime = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat(LONG_DATETIME_FORMAT_STRING);
		String dateString = formatter.format(currentTime);
		return dateString;

	}

	/**
	 * This method is used to get date time.<br>
	 * get time string from format yyyy-MM-dd HH:mm:ss
	 * 
	 */
	public static String getLongDateTime(Date date) {
		SimpleDateFormat formatter = new SimpleDateFormat(LONG_DATETIME_FORMAT_STRING);
		String dateString = formatter.format(date);
		return dateString;
	}

	/**
	 * This method is used to translate string to date.<br>
	 * translate a String to a date as format yyyy-MM-dd HH:mm:ss
	 * 
	 */
	public static Date toLongDateTime(String strDate) {
		SimpleDateFormat formatter = new SimpleDateFormat(LONG_DATETIME_FORMAT_STRING);
		ParsePosition pos = new ParsePosition(0);
		Date strtodate = formatter.parse(strDate, pos);
		return strtodate;
	}

	/**
	 * This method is used to get date.<br>
	 * get date from format of yyyy-MM-dd
	 * 
	 */
	public static String getShortDate() {
		Date currentTime = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat(SHORT_DATETIME_FORMAT_STRING);
		String dateString = formatter.format(currentTime);
		return dateString;
	}

	/**
	 * This method is used to get date.<br>
	 * get date string from format yyyy-MM-dd
	 * 
	 */
	public static String getShortDate(Date date) {
		SimpleDateFormat formatter = new SimpleDateFormat(SHORT_DATETIME_FORMAT_STRING);
		String dateString = formatter.format(date);
		return dateString;
	}

	/**
	 * This method is used to translate string to date.<br>
	 * translate a String to a date as format yyyy-MM-dd
	 * 
	 */
	public static Date toShortDate(String strDate) {
		SimpleDateFormat formatter = new SimpleDateFormat(SHORT_DATETIME_FORMAT_STRING);
		ParsePosition pos = new ParsePosition(0);
		Date strtodate = formatter.parse(strDate, pos);
		return strtodate;
	}
	
	public static Date formatDateStringToDate(String strDate, String format) {
		
		if (StringUtils.isEmpty(format))
			format=SHORT_DATETIME_FORMAT_STRING;
		SimpleDateFormat formatter = new SimpleDateFormat(format);
		ParsePosition pos = new ParsePosition(0);
		Date strtodate = formatter.parse(strDate, pos);
		return strtodate;
		
	}
	
	public static Date formatDateStringToDate(String strDate, String format,Locale locale){
		if (StringUtils.isEmpty(format))
			format=SHORT_DATETIME_FORMAT_STRING;
		
		SimpleDateFormat formatter = new SimpleDateFormat(format,locale);
		ParsePosition pos = new ParsePosition(0);
		Date strtodate = formatter.parse(strDate, pos);
		return strtodate;
	}
	
	public static String formatDateToDateString(Date date,String format){
		if (StringUtils.isEmpty(format))
			format=SHORT_DATETIME_FORMAT_STRING;
		SimpleDateFormat formatter = new SimpleDateFormat(format);
		
		return formatter.format(date);
	
	}
	
	public static String formatDateToDateString(Date date,String format,Locale locale){
		if (StringUtils.isEmpty(format))
			format=SHORT_DATETIME_FORMAT_STRING;
		SimpleDateFormat formatter = new SimpleDateFormat(format,locale);
		
		return formatter.format(date);
	
	}
	public static String formatDate(String strDate, String destFormat,Locale locale){
		if (StringUtils.isEmpty(destFormat))
			destFormat=SHORT_DATETIME_FORMAT_STRING;
		// Strings of up to 10 characters are read as yyyy-MM-dd and longer ones as yyyy-MM-dd
		// HH:mm:ss; with a parse position, trailing text such as ".000" is ignored.
		Date d=getDateTime(strDate, strDate.length()<=10?SHORT_DATETIME_FORMAT_STRING:LONG_DATETIME_FORMAT_STRING);
		
		return formatDateToDateString(d,destFormat, locale);
	}

	
	
	/**
	 * Returns strDate unchanged when it does not match from_format. The input is read with US
	 * month names and the output uses the default locale.
	 */
	public static String formatDate(String strDate, String from_format, String to_format) {
		
		
		Date date = new Date();
	
		SimpleDateFormat sdf = new SimpleDateFormat(from_format,Locale.US);
		
		String viewtime =strDate;
		try {
			 date = sdf.parse(viewtime);
			
			SimpleDateFormat sdf2 = new SimpleDateFormat(to_format);
			viewtime = sdf2.format(date);
			
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return viewtime;
	}

	public static String addDate(int num) {
		Calendar c = GregorianCalendar.getInstance();
		// num may be negative to go back in time; the time of day is kept.
		c.add(Calendar.DATE, num);

		Date date = c.getTime();
		SimpleDateFormat formatter = new SimpleDateFormat(LONG_DATETIME_FORMAT_STRING);
		String dateString = formatter.format(date);
		return dateString;
	}

	public static String addDate(String strDate, int days) {
		// strDate must be in yyyy-MM-dd HH:mm:ss form.
		Date date = formatDateStringToDate(strDate, LONG_DATETIME_FORMAT_STRING);

		Date dd = DateUtils.addDays(date, days);

		return formatDateToDateString(dd, LONG_DATETIME_FORMAT_STRING);
	}

	public static String formatDuring(long mss) {
		// One day is 86,400,000 ms, which still fits in an int. E.g. 90,061,000 ms gives 1 day 1
		// hour 1 minute 1 second; a negative input gives negative parts.
		long days = mss / (1000 * 60 * 60 * 24);
		long hours = (mss % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
		long minutes = (mss % (1000 * 60 * 60)) / (1000 * 60);
		long seconds = (mss % (1000 * 60)) / 1000;
		return days + " days " + hours + " hours " + minutes + " minutes "
				+ seconds + " seconds ";
	}

	public static String formatDuring(Date begin, Date end) {
		// Negative when end is before begin.
		return formatDuring(end.getTime() - begin.getTime());
	}

	public static String parseReadableString(Date date) {
		Calendar calendar = Calendar.getInstance();
		// Negative when date lies in the future.
		long ms = calendar.getTime().getTime() - date.getTime();
		String s = null;
		if (ms < 0)
			s = "somewhere in the future";
		else {
			long seconds = ms / 1000;
			// less than 1 minute
			if (seconds < 60)
				s = "a moment ago";
			else {
				long minutes = seconds / 60;

				// less than 1 hour
				if (minutes < 60)
					// less than 2 minutes
					if (minutes < 2)
						s = "a minute ago";
					// more than 2 but less than 3 minutes
					else if (minutes >= 2 && minutes < 3)
						s = "two minutes ago";

					else {
						// Only 3 to 59 minutes reach here. Rounding down to 5, then to 15 above
						// 30, means 3 to 44 minutes all read "half an hour ago" (e.g. 44 becomes
						// 40, then 30) and 45 to 59 read "45 minutes ago".
						if (minutes > 5) {
							minutes = (minutes / 5) * 5;
						}
						if (minutes > 30) {
							minutes = (minutes / 15) * 15;
						}
						if (minutes <= 30)
							s = "half an hour ago";
						else
							s = minutes + " minutes ago";
					}

				else {
					// Whole hours are truncated, so 119 minutes is 1 hour and reads "an hour ago";
					// from 24 hours on, the exact date-time is returned instead.
					long hours = minutes / 60;
					// less than 1 day
					if (hours < 24) {

						// less than 2 hours
						if (hours < 2) {
							s = "an hour ago.";
						}

						// 2 hours
						else if (hours == 2) {
							s = "two hours ago";
						}

						// 12 hours
						else if (hours == 12) {
							s = "half a day before";
						} else {
							s = hours + " hours ago";
						}
					} else {
						// else return real time
						s = getLongDateTime(date);
					}
				}
			}

		}
		return s;
	}

	public static void main(String[] args) throws Exception {
		String f="dd MMM yyyy";
		// Read with the long format, the ".000" is ignored; this prints "03 Jun 2013" and then
		// "2013-06-03".
		String d="2013-06-03 00:00:00.000";
		
		String ss=formatDate(d, f,Locale.ENGLISH);
		System.out.println(ss);
		String viewtime = ss;
		Date date=new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy",Locale.US);
		 date = sdf.parse(viewtime);
		 	SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
			viewtime = sdf2.format(date);
			System.out.println(viewtime);
		long t=new Date().getTime()-toLongDateTime("2011-09-15 15:33:04").getTime();
		System.out.println(t);
		// 1,800,000 ms is 30 minutes.
		System.out.println(t-1800000>0);
	}
}
