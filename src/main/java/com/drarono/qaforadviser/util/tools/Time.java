/*
 * Converts between server time strings, epoch milliseconds and Date objects, and renders times as
 * short Chinese labels for lists and pull-to-refresh headers. Parsers build a fresh
 * SimpleDateFormat per call and, on a ParseException, print the trace and fall back to an empty
 * string, 0 or null. GetTimeGap(Date) and getFormattedDate share one ladder of relative labels
 * ("刚刚", minutes, hours, today, yesterday, day before, month-day, full date), while
 * GetTimeGap(String) uses a shorter one. All of them compare against the device clock in the
 * default time zone. sortByTime orders answers by descending create time through sortAnswerClass.
 */
package com.drarono.qaforadviser.util.tools;

import com.drarono.qaforadviser.ApplicationQaForAdviser;
import com.drarono.qaforadviser.R;
import com.drarono.qaforadviser.model.ModelAnswer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class Time {
	/**
	 * Shared by GetTime2String and GetTimeNoSecond2String; both format in the default zone, and
	 * the second drops the year and the seconds.
	 */
	private static SimpleDateFormat FULL_DATE_FORMATTER = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private static SimpleDateFormat FULL_DATE_FORMATTER_NO_SECOND = new SimpleDateFormat("MM-dd HH:mm");   


	public static long GetCurrentTime() {
		return System.currentTimeMillis();
	}

	/**
	 * Reads text shaped like yyyy-MM-ddTHH:mm:ss (parse ignores any trailing text after the
	 * seconds) and returns it as MM-dd HH:mm, or an empty string when it does not parse.
	 */
	public static String GetUTCTimeString(String utcTime) {
		String result = "";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		Date date;
		try {
			date = sdf.parse(utcTime);
			SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
			result = format.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return result;
	}
	/**
	 * Returns epoch milliseconds for a yyyy-MM-ddTHH:mm:ss string read in the default zone, or 0
	 * when parsing fails; the format-then-parse round trip through yyyyMMddHHmmss leaves
	 * whole-second precision.
	 */
	public static long GetStardardTimeString(String utcTime) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		Date date;
		long millionSeconds = 0;
		try {
			date = sdf.parse(utcTime);
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
			String t = format.format(date);
			millionSeconds = format.parse(t).getTime();

		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return millionSeconds;
	}
	
	/**
	 * Same as GetStardardTimeString but expects a space between date and time, the shape
	 * GetTime2String produces.
	 */
	public static long GetMessageStardardTimeString(String utcTime) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date;
		long millionSeconds = 0;
		try {
			date = sdf.parse(utcTime);
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
			String t = format.format(date);
			millionSeconds = format.parse(t).getTime();

		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return millionSeconds;
	}
	/**
	 * Keeps only month and day, e.g. input ending in 03-07T09:05:00 yields 03/07; empty string on
	 * parse failure.
	 */
	public static String GetUTCTimeDateString(String utcTime) {
		String result = "";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		Date date;
		try {
			date = sdf.parse(utcTime);
			SimpleDateFormat format = new SimpleDateFormat("MM/dd");
			result = format.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * format accepts the long as a Number of epoch milliseconds, so no Date needs to be built.
	 */
	public static String GetTime2String(long date) {
		return FULL_DATE_FORMATTER.format(date);
	}
	
	public static String GetTimeNoSecond2String(long date) {
		return FULL_DATE_FORMATTER_NO_SECOND.format(date);
	}
	
	/**
	 * Inverse of GetTime2String; returns null when the text does not match, so callers must check
	 * before use.
	 */
	public static Date GetTime2Date(String sdate) {
		Date date = null;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			date = sdf.parse(sdate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}
	
	public static Date GetTime2Date(long sdate) {
		return new Date(sdate);
	}
	
	/**
	 * Accepts either separator: without a T, characters 0 to 9 are taken as the date and
	 * everything from index 11 as the time, so the input needs at least 11 characters or substring
	 * throws.
	 */
	public static String GetTimeGap( String t) {
		String t_new = t;
		if (t.indexOf("T") == -1) {
			String date = t.substring(0, 10);
			String time = t.substring(11, t.length()); 
			t_new = date + "T" + time;
		}
		
		
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		Date date;
		// Stays empty if parsing fails; otherwise a branch below always fills it, because the last
		// two cover equal and unequal years.
		String mFormatStr = "";
		try {
			date = sdf.parse(t_new);
			Calendar nowCalendar = Calendar.getInstance();
			int mNowHourPublish = nowCalendar.get(Calendar.HOUR_OF_DAY);
			int mNowMinutePublish = nowCalendar.get(Calendar.MINUTE);
			int mNowTodayPublish = nowCalendar.get(Calendar.DAY_OF_MONTH);
			int mNowMonthPublish = nowCalendar.get(Calendar.MONTH) + 1;
			int mNowYearPublish = nowCalendar.get(Calendar.YEAR);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			int mPostHourPublish = calendar.get(Calendar.HOUR_OF_DAY);
			int mPostMinutePublish = calendar.get(Calendar.MINUTE);
			int mPostTodayPublish = calendar.get(Calendar.DAY_OF_MONTH);
			int mPostMonthPublish = calendar.get(Calendar.MONTH) + 1;
			int mPostYearPublish = calendar.get(Calendar.YEAR);

			long l = nowCalendar.getTimeInMillis() - date.getTime();
			// Hours between local midnight today and local midnight of the post's day: each term
			// subtracts the hour of day from whole hours since the epoch. E.g. now 02:30 and a
			// post at 23:10 the day before: the post's hour count is N-3, so (N-2)-(N-3-23) = 24,
			// which selects yesterday.
			long zeroTime = nowCalendar.getTimeInMillis() / (60 * 60 * 1000) - mNowHourPublish - (date.getTime() / (60 * 60 * 1000) - mPostHourPublish);// 当前零点时间
			// Same calendar day shows only HH:mm, the previous day shows "昨天" with the time, older
			// dates show month-day, with the year added when it differs.
			if (mNowYearPublish == mPostYearPublish && mNowMonthPublish == mPostMonthPublish
					&& mNowTodayPublish == mPostTodayPublish) {
				mFormatStr = formatInt(mPostHourPublish) + ":" + formatInt(mPostMinutePublish);
			} else if ( zeroTime == 24) {
				mFormatStr = "昨天 " + formatInt(mPostHourPublish) + ":" + formatInt(mPostMinutePublish);
			} else if (mNowYearPublish == mPostYearPublish) {
				mFormatStr = mPostMonthPublish + "-" + mPostTodayPublish;
			} else if (mNowYearPublish != mPostYearPublish) {
				mFormatStr = mPostYearPublish + "-" + mPostMonthPublish + "-" + mPostTodayPublish;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}


		
		return mFormatStr;
	}

	public static String GetTimeGap(Date tartime) {
		Calendar nowCalendar = Calendar.getInstance();
		int mNowHourPublish = nowCalendar.get(Calendar.HOUR_OF_DAY);
		int mNowMinutePublish = nowCalendar.get(Calendar.MINUTE);
		int mNowTodayPublish = nowCalendar.get(Calendar.DAY_OF_MONTH);
		int mNowMonthPublish = nowCalendar.get(Calendar.MONTH) + 1;
		int mNowYearPublish = nowCalendar.get(Calendar.YEAR);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(tartime);
		int mPostHourPublish = calendar.get(Calendar.HOUR_OF_DAY);
		int mPostMinutePublish = calendar.get(Calendar.MINUTE);
		int mPostTodayPublish = calendar.get(Calendar.DAY_OF_MONTH);
		int mPostMonthPublish = calendar.get(Calendar.MONTH) + 1;
		int mPostYearPublish = calendar.get(Calendar.YEAR);

		long l = nowCalendar.getTimeInMillis() - tartime.getTime();
		long zeroTime = nowCalendar.getTimeInMillis() / (60 * 60 * 1000) - mNowHourPublish - (tartime.getTime() / (60 * 60 * 1000) - mPostHourPublish);// 当前零点时间
		String mFormatStr = null;
		// A time after now and gaps under 60 s both show "刚刚"; then whole minutes under an hour,
		// e.g. 125 s gives "2分钟前", then whole hours under 12.
		if (l < 0  || l / 1000 < 60) {
			mFormatStr = "刚刚";
		} else if (l / (60 * 1000) < 60) {
			mFormatStr = l / (60 * 1000) + "分钟前";
		} else if (l / (60 * 60 * 1000) < 12) {
			mFormatStr = l / (60 * 60 * 1000) + "小时前";
		} else if (l / (60 * 60 * 1000) >= 12 && mNowYearPublish == mPostYearPublish
				&& mNowMonthPublish == mPostMonthPublish && mNowTodayPublish == mPostTodayPublish) {
			mFormatStr = "今天 " + formatInt(mPostHourPublish) + ":" + formatInt(mPostMinutePublish);
		} else if ( zeroTime == 24) {
			mFormatStr = "昨天 " + formatInt(mPostHourPublish) + ":" + formatInt(mPostMinutePublish);
		} else if ( zeroTime == 48) {
			mFormatStr = "前天 " + formatInt(mPostHourPublish) + ":" + formatInt(mPostMinutePublish);
		} else if (mNowYearPublish == mPostYearPublish && zeroTime > 48) {
			mFormatStr = mPostMonthPublish + "月" + mPostTodayPublish + "日" + formatInt(mPostHourPublish) + ":" + formatInt(mPostMinutePublish);
		} else if (mNowYearPublish != mPostYearPublish) {
			mFormatStr = mPostYearPublish + "/" + mPostMonthPublish + "/" + mPostTodayPublish;
		}
		
		return mFormatStr;
	}

	/**
	 * 格式化
	 * @param mLastRefreshTime
	 */
	public static String getFormattedLastRefreshTime(long mLastRefreshTime) {
		String time=getFormattedDate(new Date(mLastRefreshTime));
		// The label from getFormattedDate is the format argument of the refresh-header string
		// resource.
		return ApplicationQaForAdviser.getInstance().getString(R.string.xlistview_header_last_time_param, time);
	}
	
	
	/**
	 * 格式化
	 * @param mLastRefreshTimeString
	 */
	public static String getFormattedLastRefreshTime(String mLastRefreshTimeString) {
		// "无" is shown when Judge.isEmpty rejects the string or it is not a decimal count of
		// milliseconds.
		String time="无";
		if(!Judge.isEmpty(mLastRefreshTimeString)){
			try {
				long mills =Long.parseLong(mLastRefreshTimeString);
				time=getFormattedDate(new Date(mills));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			
		}
		return ApplicationQaForAdviser.getInstance().getString(R.string.xlistview_header_last_time_param, time);
	}
	
	/**
	 * Uses the same thresholds and labels as GetTimeGap(Date); keep the two in step when changing
	 * either.
	 */
	public static String getFormattedDate(Date pushplishTime){
		String mFormatStr = null;
		Calendar nowCalendar = Calendar.getInstance();
		int mNowHourPublish = nowCalendar.get(Calendar.HOUR_OF_DAY);
		int mNowMinutePublish = nowCalendar.get(Calendar.MINUTE);
		int mNowTodayPublish = nowCalendar.get(Calendar.DAY_OF_MONTH);
		int mNowMonthPublish = nowCalendar.get(Calendar.MONTH) + 1;
		int mNowYearPublish = nowCalendar.get(Calendar.YEAR);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(pushplishTime);
		int mPostHourPublish = calendar.get(Calendar.HOUR_OF_DAY);
		int mPostMinutePublish = calendar.get(Calendar.MINUTE);
		int mPostTodayPublish = calendar.get(Calendar.DAY_OF_MONTH);
		int mPostMonthPublish = calendar.get(Calendar.MONTH) + 1;
		int mPostYearPublish = calendar.get(Calendar.YEAR);
		long l = nowCalendar.getTimeInMillis() - pushplishTime.getTime();
		long zeroTime = nowCalendar.getTimeInMillis() / (60 * 60 * 1000) - mNowHourPublish - (pushplishTime.getTime() / (60 * 60 * 1000) - mPostHourPublish);// 当前零点时间
		if (l < 0  || l / 1000 < 60) {
			mFormatStr = "刚刚";
		} else if (l / (60 * 1000) < 60) {
			mFormatStr = l / (60 * 1000) + "分钟前";
		} else if (l / (60 * 60 * 1000) < 12) {
			mFormatStr = l / (60 * 60 * 1000) + "小时前";
		} else if (l / (60 * 60 * 1000) >= 12 && mNowYearPublish == mPostYearPublish && mNowMonthPublish == mPostMonthPublish && mNowTodayPublish == mPostTodayPublish) {
			mFormatStr = "今天 " + formatInt(mPostHourPublish) + ":" + formatInt(mPostMinutePublish);
		} else if ( zeroTime == 24) {
			mFormatStr = "昨天 " + formatInt(mPostHourPublish) + ":" + formatInt(mPostMinutePublish);
		} else if ( zeroTime == 48) {
			mFormatStr = "前天 " + formatInt(mPostHourPublish) + ":" + formatInt(mPostMinutePublish);
		} else if (mNowYearPublish == mPostYearPublish && zeroTime > 48) {
			mFormatStr = mPostMonthPublish + "月" + mPostTodayPublish + "日" + formatInt(mPostHourPublish) + ":" + formatInt(mPostMinutePublish);
		} else if (mNowYearPublish != mPostYearPublish) {
			mFormatStr = mPostYearPublish + "/" + mPostMonthPublish + "/" + mPostTodayPublish;
		}
		return mFormatStr;
	}


	/**
	 * Pads to two digits for clock display: 7 becomes "07", 12 stays "12".
	 */
	private static String formatInt(int value) {
		return (value< 10 ? "0" : "") + value;
	}
	
	
	/**
	 * Raw Comparator that casts both arguments to ModelAnswer, so any other element type throws
	 * ClassCastException; comparing c2 to c1 reverses getCreateTime's natural order, giving
	 * descending create time.
	 */
	public static class sortAnswerClass implements  Comparator {
		@Override
		public int compare(Object lhs, Object rhs) {
			ModelAnswer c1 = (ModelAnswer) lhs;
			ModelAnswer c2 = (ModelAnswer) rhs;
			return c2.getCreateTime().compareTo(c1.getCreateTime());
		}
	}
	public static void sortByTime(List<ModelAnswer> list){
		// Sorts the caller's list in place; Collections.sort is stable, so answers with equal
		// create times keep their relative order.
		Collections.sort(list, new sortAnswerClass());
	}

}
