/*
 * Checks how CalendarOp builds, formats and parses Calendar values as "year-month-day
 * hours:minutes:seconds.millis" text, with and without a zone offset. createCalendar takes months
 * counted from 1. Round trips are compared as epoch milliseconds, so they are judged by instant
 * rather than by calendar fields.
 */
package org.jalraro.util.library;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;

class CalendarOpTest
{
    @Test
    void timestampRoundTrip()
    {
        Calendar c = CalendarOp.createCalendar(2024, 6, 17, 8, 30, 0, 123);
        assertEquals("2024-06-17 08:30:00.123", CalendarOp.toTimestamp(c, false, true));
        // toTimestamp with no flags includes milliseconds and offset, so parsing its text gives
        // back the same instant.
        assertEquals(c.getTimeInMillis(), CalendarOp.parseTimestamp(CalendarOp.toTimestamp(c)).getTimeInMillis());
    }

    @Test
    void createCalendarFields()
    {
        // The month argument counts from 1: 1 gives Calendar.JANUARY, as checked below, and
        // omitted time fields are 0.
        Calendar c = CalendarOp.createCalendar(1970, 1, 1);
        assertEquals(1970, c.get(Calendar.YEAR));
        assertEquals(Calendar.JANUARY, c.get(Calendar.MONTH));
        assertEquals(1, c.get(Calendar.DAY_OF_MONTH));
        assertEquals(0, c.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, c.get(Calendar.MILLISECOND));
        
        // Second 60 in the last minute of the year rolls over into January of the next year, so
        // the calendar is lenient.
        c = CalendarOp.createCalendar(2023, 12, 31, 23, 59, 60);
        assertEquals(2024, c.get(Calendar.YEAR));
        assertEquals(Calendar.JANUARY, c.get(Calendar.MONTH));
    }

    @Test
    void timestampFormatsAndOffset()
    {
        // A fixed -03:30 zone keeps the expected text independent of the machine's zone: epoch
        // millisecond 7 becomes 20:30:00.007 on the previous day.
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT-03:30"));
        c.setTimeInMillis(7);
        assertEquals("-03:30", CalendarOp.getOffset(c));
        assertEquals("1969-12-31 20:30:00.007-03:30", CalendarOp.toTimestamp(c));
        // The first flag controls the offset suffix and the second the milliseconds, as this text
        // and the one in timestampRoundTrip show.
        assertEquals("1969-12-31 20:30:00", CalendarOp.toTimestamp(c, false, false));
        assertEquals(7, CalendarOp.parseTimestamp("1969-12-31 20:30:00.007-03:30").getTimeInMillis());
        
        c.setTimeZone(TimeZone.getTimeZone("GMT+05:45"));
        assertEquals("+05:45", CalendarOp.getOffset(c));
        
        Calendar local = CalendarOp.createCalendar(2024, 2, 29, 13, 5, 9);
        // Text without an offset is parsed in the default zone, so a calendar built in the local
        // zone round-trips.
        assertEquals(local.getTimeInMillis(), CalendarOp.parseTimestamp(CalendarOp.toTimestamp(local, false, false)).getTimeInMillis());
        assertEquals(CalendarOp.toTimestamp(local), CalendarOp.toTimestamp(local.getTime()));
        assertEquals(CalendarOp.toTimestamp(local), CalendarOp.toTimestamp(local.getTimeInMillis()));
    }

    @Test
    void parseBadTimestampGivesDefaultCopy()
    {
        Calendar def = CalendarOp.createCalendar(2000, 5, 6);
        // Unparsable text returns a copy of the default: equal, but a different object, so
        // changing the result leaves the default untouched.
        Calendar r = CalendarOp.parseTimestamp("not a timestamp", def);
        assertNotSame(def, r);
        assertEquals(def, r);
        assertEquals(Calendar.JANUARY, CalendarOp.parseTimestamp((String)null).get(Calendar.MONTH));
        
        Date d = new Date(1000L);
        // A year-only text is not accepted, so the Date default is returned.
        assertEquals(d, CalendarOp.parseTimestamp("2024", d));
    }

    @Test
    void formatCalendar()
    {
        Calendar c = CalendarOp.createCalendar(2024, 6, 17, 8, 30, 5);
        assertEquals("2024/06/17 08:30:05", CalendarOp.formatCalendar(c, "yyyy/MM/dd HH:mm:ss"));
        assertEquals("17.06.2024", CalendarOp.formatDate(c.getTime(), "dd.MM.yyyy"));
    }
}
