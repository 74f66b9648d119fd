/*
 * Static date and time helpers that format epoch milliseconds into display strings, parse pattern
 * strings back into dates, and convert dates to yyyyMMdd-style integers such as 20160225. Most
 * formatting uses the default locale and time zone. The integer dates feed the range logic:
 * getDateType tells a day, month or year key apart by its digit count, and getStartAndEndDates
 * widens a month or year key to its first and last day.
 */
package unnamed;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.Pair;

import com.ixbetia.baseapp.util.DateType;

import java.text.DateFormatSymbols;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * DATE UTILITY CLASS
 */
public class DateUtils {

    public static final String TAG = DateUtils.class.getCanonicalName();

    /**
     * These patterns are public and not final, so they can be reassigned. formatDateLocalized
     * compares a pattern against their current values.
     */
    public static String FILE_TIMESTAMP_PATTERN = "yyyyMMdd-HH_mm_ss";
    public static String SHORT_DATE_PATTERN = "MMM d, yyyy";
    public static String CHINESE_DATE_PATTERN = "M月d日, yyyy";
    public static String SHORT_MONTH_DAY_PATTERN = "MMM d";
    public static String CHINESE_MONTH_DAY_PATTERN = "M月d日";
    public static String YEAR_MONTH_PATTERN = "yyyyMM";
    public static String YEAR_PATTERN = "yyyy";
    public static String TIME_PATTERN = "HH:mm:ss";
    public static String SHORT_TIME_PATTERN = "HH:mm";
    public static String MONTH_YEAR_PATTERN = "MMM, yyyy";
    public static String ISO_DATE_PATTERN = "yyyy-MM-dd";

    public static String formatDateLocalized(String pattern, long epoch) {
        String dateStr = null;
        try {
            // Only the language of the default locale is checked, so a Chinese locale in any
            // region swaps the short date and month-day patterns for their Chinese forms. Other
            // patterns pass through unchanged.
            String local = Locale.getDefault().getLanguage().toUpperCase();
            if (local.equals("ZH")) {
                if (SHORT_DATE_PATTERN.equals(pattern)) pattern = CHINESE_DATE_PATTERN;
                else if (SHORT_MONTH_DAY_PATTERN.equals(pattern)) pattern = CHINESE_MONTH_DAY_PATTERN;
            }
            final SimpleDateFormat formatter = new SimpleDateFormat(pattern, Locale.getDefault());
            Date date = new Date(epoch);
            dateStr = formatter.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateStr;
    }

    /**
     * Parse date string
     *
     * @param dateStr String
     * @param pattern String
     * @return Date
     */
    public static Date parseDate(String dateStr, String pattern) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
        Date date = null;
        try {
            // A string that does not match the pattern is printed, and null is returned.
            date = dateFormat.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public static String formatTimeOfDay(Context context, long when) {
        SimpleDateFormat format;
        // Follows the device's 12/24-hour setting: 14:05 prints as 14:05 in 24-hour mode and as
        // 02:05 with a localized PM marker otherwise.
        boolean is24HFormat = DateFormat.is24HourFormat(context);
        Locale locale = Locale.getDefault();
        if (is24HFormat) {
            format = new SimpleDateFormat("HH:mm", locale);
        } else {
            format = new SimpleDateFormat("hh:mm aaa", locale);
        }
        Date date = new Date(when);
        return format.format(date);
    }

    /**
     * Get short month name by given month index
     *
     * @param monthIdx int
     * @return String
     */
    public static String getShortMonthName(int monthIdx) {
        String[] monthNames = new DateFormatSymbols().getShortMonths();
        // monthIdx is zero-based like Calendar.MONTH, so 0 gives January's short name in the
        // default locale. An index below 0 or above 12 throws.
        return monthNames[monthIdx];
    }

    public static int millisToMinutes(long millis, boolean atLeastOne) {
        int minutes;
        if (atLeastOne) {
            // The float result is truncated, so 90000 ms gives 1 and 30000 ms gives 0, which the
            // atLeastOne branch raises to 1.
            minutes = (int) (millis / 1000.0f / 60.0f);
            if (minutes == 0) minutes = 1;
        } else {
            minutes = (int) (millis / 1000.0f / 60.0f);
        }
        return minutes;
    }

    /**
     * Get today's date int value. e.g. 20160225
     *
     * @return int
     */
    public static int getTodayAsInt() {
        String todayStr = getTodayAsString();
        // The eight digits keep year, month and day in fixed decimal places, so x/10000 gives the
        // year and (x/100)%100 the one-based month, as the checks below use.
        return Integer.parseInt(todayStr);
    }

    /**
     * Get today's date string value. e.g. 20160225
     *
     * @return String
     */
    public static String getTodayAsString() {
        Date today = new Date();//get the current date
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        return sdf.format(today);
    }

    public static int dateToInt(long epoch) {
        // format accepts the boxed long as epoch milliseconds. If parsing the result fails, 0 is
        // returned.
        String dateStr = new SimpleDateFormat("yyyyMMdd").format(epoch);
        int date = 0;
        try {
            date = Integer.parseInt(dateStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    public static String formatMonthDay(Long epoch) {
        String text;
        int month, day;
        // A null epoch yields an empty string. Otherwise month and day come from the default time
        // zone, for example Feb 25.
        if (epoch == null) return "";
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(epoch);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        text = getShortMonthName(month) + " " + day;
        return text;
    }

    public static String formatMonthYear(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // Calendar normalizes out-of-range fields when they are read back, so (2016, 12, 1) reads
        // as January 2017 and (2016, 1, 30) as March 2016. The month is zero-based here.
        calendar.set(year, month, day);
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        String[] monthNames = new DateFormatSymbols().getMonths();
        return monthNames[month] + " " + year;
    }

    public static String formatMonthDayOfCurrentYear(int month, int day) {
        Calendar cal = Calendar.getInstance();
        // The year comes from today's date, and out-of-range values roll over: in a non-leap year,
        // month 1 with day 30 becomes Mar 2.
        cal.set(getTodayAsInt() / 10000, month, day);
        month = cal.get(Calendar.MONTH);
        day = cal.get(Calendar.DAY_OF_MONTH);
        return getShortMonthName(month) + " " + day;
    }

    public static String formatMonthYearOfMillis(Long epochMillis) {
        String text;
        int month, year;
        if (epochMillis == null) return "";
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(epochMillis);
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        String[] monthNames = new DateFormatSymbols().getMonths();
        text = monthNames[month] + " " + year;
        return text;
    }

    public static String formatTimeRange(Long startTime, Long endTime) {
        String resultStr;
        if (startTime == null || endTime == null) return "";
        int startYear;
        int startMonth, endMonth;
        int startDay, endDay;
        String startHour, endHour;
        String startMin, endMin;
        Calendar cal = Calendar.getInstance();
        // The 00 pattern zero-pads hours and minutes, so 9:05 prints as 09:05.
        DecimalFormat df = new DecimalFormat("00");
        cal.setTimeInMillis(startTime);
        startYear = cal.get(Calendar.YEAR);
        startMonth = cal.get(Calendar.MONTH);
        startDay = cal.get(Calendar.DAY_OF_MONTH);
        startHour = df.format(cal.get(Calendar.HOUR_OF_DAY));
        startMin = df.format(cal.get(Calendar.MINUTE));
        cal.setTimeInMillis(endTime);
        endMonth = cal.get(Calendar.MONTH);
        endDay = cal.get(Calendar.DAY_OF_MONTH);
        endHour = df.format(cal.get(Calendar.HOUR_OF_DAY));
        endMin = df.format(cal.get(Calendar.MINUTE));
        // The date part depends on whether both ends share a month and day. The same day gives
        // 09:05 - 17:30 | Mar 3, 2016, the same month gives Mar 3 - 5, 2016, and different months
        // give Mar 30 - Apr 2, 2016. In every branch only the start year is printed.
        if (startMonth == endMonth) {
            if (startDay == endDay) {
                resultStr = startHour + ":" + startMin + " - " + endHour + ":" + endMin + " | " + DateUtils.getShortMonthName(startMonth) + " " + startDay + ", " + startYear;
            } else {
                resultStr = startHour + ":" + startMin + " - " + endHour + ":" + endMin + " | " + DateUtils.getShortMonthName(startMonth) + " " + startDay + " - " + endDay + ", " + startYear;
            }
        } else {
            resultStr = startHour + ":" + startMin + " - " + endHour + ":" + endMin + " | " + DateUtils.getShortMonthName(startMonth) + " " + startDay + " - " + DateUtils.getShortMonthName(endMonth) + " " + endDay + ", " + startYear;
        }
        return resultStr;
    }

    public static DateType getDateType(long date) {
        String dateStr = String.valueOf(date);
        // The key kind is picked by its digit count: 20160225 has 8 digits and is a DAY, 201602
        // has 6 and is a MONTH, and any other length, such as 2016, is a YEAR.
        return dateStr.length() == 8 ? DateType.DAY : (dateStr.length() == 6 ? DateType.MONTH : DateType.YEAR);
    }

    public static Pair<Integer, Integer> getStartAndEndDates(long queryDate, DateType dateType) {
        Pair<Integer, Integer> startAndEndDate;
        if (dateType == DateType.DAY) {
            // A day key is already its own range, so it is narrowed to int and used for both ends.
            startAndEndDate = Pair.create((int) queryDate, (int) queryDate);
        } else {
            final String dbDatePattern;
            String startAndEndDateFormat = "yyyyMMdd";
            int DATE_UNIT;
            if (dateType == DateType.MONTH) {
                dbDatePattern = YEAR_MONTH_PATTERN;
                DATE_UNIT = Calendar.DAY_OF_MONTH;
            } else {
                dbDatePattern = YEAR_PATTERN;
                DATE_UNIT = Calendar.DAY_OF_YEAR;
            }
            SimpleDateFormat dateFormat = new SimpleDateFormat(startAndEndDateFormat, Locale.getDefault());
            Calendar cal = Calendar.getInstance(Locale.getDefault());
            cal.setTime(parseDate(String.valueOf(queryDate), dbDatePattern));

            //set start date
            cal.set(DATE_UNIT, cal.getActualMinimum(DATE_UNIT));
            setStartOfDay(cal);
            String startDateStr = dateFormat.format(cal.getTime());


            //set end date
            cal.set(DATE_UNIT, cal.getActualMaximum(DATE_UNIT));
            setEndOfDay(cal);
            String endDateStr = dateFormat.format(cal.getTime());

            // Only the yyyyMMdd digits are kept. Key 201602 gives (20160201, 20160229) because
            // getActualMaximum honours the leap year, and key 2016 gives (20160101, 20161231).
            startAndEndDate = Pair.create(Integer.valueOf(startDateStr), Integer.valueOf(endDateStr)
            );

            Logger.logDebug(TAG, "getStartAndEndDate start=" + startAndEndDate.first +
                    ", end=" + startAndEndDate.second);
        }

        return startAndEndDate;
    }

    public static void setStartOfDay(Calendar calendar) {
        // Moves the given calendar to midnight of its current day in its own time zone. The
        // calendar is changed in place.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    public static void setEndOfDay(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
    }

    public static boolean isTodayMonthDay(int year, int month) {
        int today = getTodayAsInt();
        // month here is one-based, as in the yyyyMMdd digits and unlike Calendar.MONTH: on
        // 20160225, only (2016, 2) returns true.
        return (today / 10000) == year && ((today / 100) % 100) == month;
    }

    public static boolean isCurrentYear(int year) {
        int today = getTodayAsInt();
        return (today / 10000) == year;
    }

    public static long getYearsAgo(int yearsAgo) {
        int today = dateToInt(System.currentTimeMillis());
        // Returns a calendar year, not milliseconds: with today in 2016, getYearsAgo(3) gives
        // 2013.
        return (today / 10000) - yearsAgo;
    }

    public static String formatTimeAndDateLabel(long time, String todayLabel) {
        String resultString;
        String todayStr = getTodayAsString();
        String activityDateStr = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(time);
        String timeString = new SimpleDateFormat(TIME_PATTERN, Locale.getDefault()).format(time);
        // Today is detected by comparing yyyyMMdd strings, so a time today prints as 14:03:09 |
        // todayLabel and an earlier one as 14:03:09 | Feb 24, 2016.
        boolean isToday = activityDateStr.equalsIgnoreCase(todayStr);
        resultString = timeString + " | " + (!isToday ? formatDateLocalized(SHORT_DATE_PATTERN, time) : todayLabel);
        return resultString;
    }

    public static String formatTimeRangeLabel(long currentSessionStart, long currentSessionEnd, String datePatten, String todayLabel) {
        String resultString;
        int sessionDate = dateToInt(currentSessionStart);
        // Only the start's date decides whether todayLabel is shown, so a range that crosses
        // midnight into today still prints its date.
        boolean isToday = DateUtils.getTodayAsInt() == sessionDate;
        SimpleDateFormat sdf = new SimpleDateFormat(SHORT_TIME_PATTERN, Locale.getDefault());
        String startTimeStr = sdf.format(currentSessionStart);
        startTimeStr = sdf.format(currentSessionStart);
        String endTimeStr = sdf.format(currentSessionEnd);
        resultString = startTimeStr + " - " + endTimeStr + " | " + (!isToday ? formatDateLocalized(datePatten, currentSessionStart) : todayLabel);
        return resultString;
    }
}
