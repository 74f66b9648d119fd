/*
 * Time-zone checks, duration and date-time formatting, and calendar arithmetic on dates packed as
 * decimal integers such as yyyyMMdd, yyyyMM or yyyy. The add methods unpack the integer into a
 * Calendar in the default zone and let Calendar carry overflow into higher fields. They then
 * format the result with the matching pattern and parse the digits back as a long.
 */
package unnamed;

import android.content.Context;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtil {

  public static boolean isChinaTimeZone() {
    int timeZoneOffset = getTimeZoneOffsetHours();
    String timeZoneId = getTimeZoneId();
    // True only when the current offset is exactly 8 hours and the lower-cased zone ID contains
    // beijing or shanghai.
    return timeZoneOffset == 8 && (timeZoneId != null) && (timeZoneId.toLowerCase().contains("beijing")
        || timeZoneId.toLowerCase().contains("shanghai"));
  }

  public static int getTimeZoneOffsetHours() {
    TimeZone tz = TimeZone.getDefault();
    // Uses the offset at the current instant, so daylight saving counts. Integer division
    // truncates half-hour zones: +5:30 gives 5.
    return tz.getOffset(System.currentTimeMillis()) / 1000 / 60 / 60;
  }

  public static String getTimeZoneId() {
    TimeZone tz = TimeZone.getDefault();
    String displayName = tz.getID();
    return displayName;
  }

  public static String formatMinutesSeconds(long timeMs) {
    // Adding 0.2 s before rounding makes any fraction of 0.3 s or more round up: 1300 ms gives 2
    // s, while 1299 ms gives 1 s.
    long totalSeconds = (long) Math.round(0.001f * timeMs + 0.2f);
    long seconds = totalSeconds % 60;
    // Hours are dropped: 3725000 ms is 62 minutes 5 seconds and prints as 02:05.
    long minutes = (totalSeconds / 60) % 60;
    StringBuilder builder = new StringBuilder();
    Formatter formatter = new Formatter(builder, Locale.getDefault());
    return formatter.format("%02d:%02d", minutes, seconds).toString();
  }

  public static String dayPattern = "yyyyMMdd";
  public static String monthPattern = "yyyyMM";
  public static String yearPattern = "yyyy";

  /**
   * add days to day
   *
   * @param day yyyyMMdd
   */
  public static long addDays(Long day, int days) {
    Calendar ca = Calendar.getInstance(TimeZone.getDefault());
    SimpleDateFormat sdf = new SimpleDateFormat(dayPattern, Locale.getDefault());
    // Calendar months are zero-based, hence the minus 1. add then carries into month and year, so
    // the last day of a month plus one gives day 01 of the next month.
    ca.set((int) (day / 10000), (int) (day / 100 % 100) - 1, (int) (day % 100));
    ca.add(Calendar.DATE, days);
    return Long.valueOf(sdf.format(ca.getTime()));
  }

  public static long addMonths(Long month, int months) {
    Calendar ca = Calendar.getInstance(TimeZone.getDefault());
    SimpleDateFormat sdf = new SimpleDateFormat(monthPattern, Locale.getDefault());
    ca.set((int) (month / 100), (int) (month % 100) - 1, 1);
    ca.add(Calendar.MONTH, months);
    return Long.valueOf(sdf.format(ca.getTime()));
  }

  public static long addYears(Long year, int years) {
    Calendar ca = Calendar.getInstance(TimeZone.getDefault());
    SimpleDateFormat sdf = new SimpleDateFormat(yearPattern, Locale.getDefault());
    ca.set(year.intValue(), 0, 1);
    ca.add(Calendar.YEAR, years);
    return Long.valueOf(sdf.format(ca.getTime()));
  }

  public static String formatDateTime(Context context, long time) {
    boolean is24HourFormat = DateFormat.is24HourFormat(context);
    SimpleDateFormat sdf;
    if (is24HourFormat) {
      // Locale.US keeps digits and the AM/PM marker in English whatever the device locale. The
      // 12-hour pattern applies when the system 24-hour setting is off.
      sdf = new SimpleDateFormat("MM-dd HH:mm", Locale.US);
    } else {
      sdf = new SimpleDateFormat("MM-dd hh:mm a", Locale.US);
    }
    return sdf.format(new Date(time));
  }

  public static String formatDurationWithSeparator(long durationInMillis, String separator) {
    long duration = durationInMillis / 1000;
    String formatStr = "%02d" + separator + "%02d" + separator + "%02d";
    // Hours are not wrapped: 3725000 ms with ":" gives 01:02:05, and 100 hours prints as 100.
    return String.format(Locale.getDefault(), formatStr, duration / 3600, (duration % 3600) / 60,
        (duration % 60));
  }

  public static long toDays(long millis) {
    return millis / (1000 * 60 * 60 * 24);
  }

  public static int getMillisPart(long millis) {
    return (int) (millis % 1000);
  }

  public static int toSeconds(long millis) {
    return (int) (millis / 1000);
  }

  public static int getYear(int yyyyMMdd) {
    return yyyyMMdd / 10000;
  }

  public static int getMonth(int yyyyMMdd) {
    return yyyyMMdd / 100 % 100;
  }

  public static int getDay(int yyyyMMdd) {
    return yyyyMMdd % 100;
  }

  public static Calendar toCalendar(int yyyyMMdd) {
    int year = getYear(yyyyMMdd);
    int month = getMonth(yyyyMMdd);
    int day = getDay(yyyyMMdd);

    Calendar calendar = Calendar.getInstance();
    // Calendar.getInstance starts at now and set leaves the time of day untouched, so the result
    // keeps the current hour and minute.
    calendar.set(year, month - 1, day);
    return calendar;
  }
}
