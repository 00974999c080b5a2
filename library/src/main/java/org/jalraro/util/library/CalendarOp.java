package org.jalraro.util.library;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.xml.bind.DatatypeConverter;

/** Calendar operations. **/
public final class CalendarOp
{
    /** Creates a calendar instance from values.
     * @param year - year
     * @param month - month
     * @param day - day
     * @param hour - hour
     * @param minute - minute
     * @param second - second
     * @param millisecond - millisecond
     * @return Calendar instance. **/
    @SuppressWarnings("deprecation")
    public static final Calendar createCalendar(int year, int month, int day, int hour, int minute, int second, int millisecond)
    {
        // Calendar.getInstance() starts from the current moment in the default time zone, and
        // every field is then overwritten. The month counts from 1 and goes into Calendar.MONTH,
        // which counts from 0. The calendar is lenient, so out-of-range values roll over: second 60
        // becomes the next minute.
        Calendar rval = Calendar.getInstance();
        rval.set(Calendar.YEAR, year);
        rval.set(Calendar.MONTH, month - 1);
        rval.set(Calendar.DAY_OF_MONTH, day);
        rval.set(Calendar.HOUR_OF_DAY, hour);
        rval.set(Calendar.MINUTE, minute);
        rval.set(Calendar.SECOND, second);
        rval.set(Calendar.MILLISECOND, millisecond);
        return rval;
    }
    
    
    /** Creates a calendar instance from values.
     * @param year - year
     * @param month - month
     * @param day - day
     * @param hour - hour
     * @param minute - minute
     * @param second - second
     * @return Calendar instance. **/
    public static final Calendar createCalendar(int year, int month, int day, int hour, int minute, int second)
    {
        // Milliseconds are fixed at 0.
        return createCalendar(year, month, day, hour, minute, second, 0);
    }


    /** Creates a calendar instance from values.
     * @param year - year
     * @param month - month
     * @param day - day
     * @return Calendar instance. **/
    public static final Calendar createCalendar(int year, int month, int day)
    {
        // The time of day is set to 00:00:00.000.
        return createCalendar(year, month, day, 0, 0, 0, 0);
    }
    
    
    /** Returns the exact current timestamp.
     * @param includeOffset - include time offset
     * @param includeMilliseconds - include milliseconds
     * @return Timestamp. **/
    public static final String exactTimestamp(boolean includeOffset, boolean includeMilliseconds)
    {
        // The current moment in the default time zone, so the offset printed is the local one.
        return toTimestamp(Calendar.getInstance(), includeOffset, includeMilliseconds);
    }
    
    
    /** Returns the exact current timestamp.
     * @return Timestamp. **/
    public static final String exactTimestamp()
    {
        return exactTimestamp(true, true);
    }
    
    
    /** Formats a date value as a timestamp using sql standard yyyy-MM-dd HH:mm:ss time format.
     * @param value - date to convert to timestamp
     * @param includeOffset - include offset
     * @param includeMillisecond - include milliseconds
     * @return Timestamp string. **/
    public static final String toTimestamp(Date value, boolean includeOffset, boolean includeMillisecond)
    {
        // The calendar takes the default time zone, so fields and offset are local, whatever zone
        // produced the Date.
        Calendar cal = Calendar.getInstance();   cal.setTime(value);
        return toTimestamp(cal, includeOffset, includeMillisecond);
    }
    
    
    /** Formats a date value as a timestamp using sql standard yyyy-MM-dd HH:mm:ss.fff time format.
     * @param value - date to convert to timestamp
     * @return Timestamp string. **/
    public static final String toTimestamp(Date value)
    {
        return toTimestamp(value, true, true);
    }
    
    
    /** Formats a time value as a timestamp using sql standard yyyy-MM-dd HH:mm:ss.fff time format.
     * @param value - time in milliseconds to convert to timestamp
     * @param includeOffset - include offset
     * @param includeMilliseconds - include milliseconds
     * @return Timestamp string. **/
    public static final String toTimestamp(long value, boolean includeOffset, boolean includeMilliseconds)
    {
        return toTimestamp(new Date(value), includeOffset, includeMilliseconds);
    }
    
    
    /** Formats a time value as a timestamp using sql standard yyyy-MM-dd HH:mm:ss.fff time format.
     * @param value - time in milliseconds to convert to timestamp
     * @return Timestamp string. **/
    public static final String toTimestamp(long value)
    {
        return toTimestamp(value, true, true);
    }
    

    /** Formats a date value as a timestamp using sql standard yyyy-MM-dd HH:mm:ss time format.
     * @param value - calendar value to convert to timestamp
     * @param includeOffset - include offset
     * @param includeMilliseconds - include milliseconds
     * @return Timestamp string. **/
    public static final String toTimestamp(Calendar value, boolean includeOffset, boolean includeMilliseconds)
    {
        // Each field is zero-padded to a minimum width and never cut, e.g. hour 9 gives "09" and 7
        // ms gives ".007". MONTH is printed counting from 1. The offset follows with no
        // separator, e.g. "+02:00".
        return StringOp.padLeft(Integer.toString(value.get(Calendar.YEAR)), 4, '0') + '-' +
                  StringOp.padLeft(Integer.toString(value.get(Calendar.MONTH) + 1), 2, '0') + '-' +
                  StringOp.padLeft(Integer.toString(value.get(Calendar.DAY_OF_MONTH)), 2, '0') + ' ' +
                  StringOp.padLeft(Integer.toString(value.get(Calendar.HOUR_OF_DAY)), 2, '0') + ':' +
                  StringOp.padLeft(Integer.toString(value.get(Calendar.MINUTE)), 2, '0') + ':' +
                  StringOp.padLeft(Integer.toString(value.get(Calendar.SECOND)), 2, '0') +
                  (includeMilliseconds ? '.' + StringOp.padLeft(Integer.toString(value.get(Calendar.MILLISECOND)), 3, '0') : "") +
                  (includeOffset ? getOffset(value) : "");
    }
    
    
    /** Formats a date value as a timestamp using sql standard yyyy-MM-dd HH:mm:ss.fff time format.
     * @param value - calendar value to convert to timestamp
     * @return Timestamp string. **/
    public static final String toTimestamp(Calendar value)
    {
        return toTimestamp(value, true, true);
    }
    
    
    /** Parses a timestamp string to a calendar instance.
     * @param value - time stamp string
     * @param defaultValue - default value if value is no time stamp
     * @return Calendar instance. **/
    public static final Calendar parseTimestamp(String value, Calendar defaultValue)
    {
        try
        {
            // The first 10 characters are the date part, and the character at index 10 is replaced
            // by 'T' to get the xsd:dateTime form. Shorter strings or a null value throw, which
            // leads to the default.
            return DatatypeConverter.parseDateTime(value.substring(0, 10) + "T" + value.substring(11));
        }
        catch(Exception ex)
        {
            // A copy is returned so callers cannot change the default. A null default throws here,
            // outside the try.
            return (Calendar)defaultValue.clone();
        }
    }
    
    
    /** Parses a timestamp string to a calendar instance.
     * @param value - time stamp string
     * @return Calendar instance. **/
    public static final Calendar parseTimestamp(String value)
    {
        // A new default is built on each call, so no shared instance is handed out.
        return parseTimestamp(value, createCalendar(1970, 1, 1));
    }
    
    
    /** Parses a timestamp string to a date instance.
     * @param value - time stamp string
     * @param defaultValue - default value if value is no time stamp
     * @return Date instance. **/
    public static final Date parseTimestamp(String value, Date defaultValue)
    {
        // The Date is wrapped in a Calendar to reuse the Calendar overload, then turned back into
        // a Date.
        Calendar val = Calendar.getInstance();   val.setTime(defaultValue);
        val = parseTimestamp(value, val);
        
        return val.getTime();
    }


    /** Formats the calendar as string.
     * @param c - calendar
     * @param format - format string
     * @return String. */
    public static final String formatCalendar(Calendar c, String format) {
        // A new SimpleDateFormat is made per call because instances keep mutable state. It uses
        // the default locale and time zone.
        return (new SimpleDateFormat(format)).format(c.getTime());
    }


    /** Formats the date as string.
     * @param d - date
     * @param format - format string
     * @return String. */
    public static final String formatDate(Date d, String format) {
        return (new SimpleDateFormat(format)).format(d);
    }

    /** Formats the current calendar as string.
     * @param format - format string
     * @return String. */
    public static final String formatCalendar(String format) {
        return formatCalendar(Calendar.getInstance(), format);
    }


    /** Formats the current date as string.
     * @param format - format string
     * @return String. */
    public static final String formatDate(String format) {
        // The current moment, formatted the same way as formatCalendar(format).
        return formatCalendar(format);
    }
    
    
    /** Returns the GMT offset string.
     * @param value - calendar
     * @return String. **/
    public static final String getOffset(Calendar value)
    {
        String off = "+";   
        // The offset is taken for this instant, so daylight saving time is included. Dividing by
        // 60000 gives minutes, e.g. +5:30 gives 330.
        int offv = value.getTimeZone().getOffset(value.getTimeInMillis()) / 60000;    
        // The sign is split off so / and % work on a positive value. Otherwise -210 % 60 would
        // give -30, where the wanted output is "-03:30".
        if(offv < 0) { off = "-";   offv = -offv; }
        
        return off + StringOp.padLeft(Integer.toString(offv / 60), 2, '0') + ":" +
                     StringOp.padLeft(Integer.toString(offv % 60), 2, '0');
    }
}
