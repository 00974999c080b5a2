/*
 * Tests DdpString, a flat list of key=value pairs split at ; with backslash escapes. The tests
 * cover parsing and escaping, typed getters with defaults, array getters and setters, merging and
 * removal, every OutputFormat, saving and loading files, and the static helpers that read or write
 * a single value in DDP text.
 */
package org.jalraro.util.library.configuration;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;

import org.jalraro.util.library.CalendarOp;
import org.jalraro.util.library.coding.OutputFormat;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DdpStringTest
{
    @TempDir
    File dir;

    @Test
    void readAndWriteDdpData()
    {
        // \; keeps the semicolon inside the value.
        DdpString ddp = new DdpString("a=1;b=2;name=x\\;y");
        assertEquals(new HashSet<String>(Arrays.asList("a", "b", "name")), ddp.getKeys());
        assertEquals(1, ddp.getInteger("a"));
        assertEquals("x;y", ddp.getString("name"));
        
        ddp.setString("c", "p=q");
        ddp.setBoolean("on", true);
        DdpString back = DdpString.fromString(ddp.toString());
        assertEquals("p=q", back.getString("c"));
        assertTrue(back.getBoolean("on"));
        assertEquals("2", back.getString("b"));
    }

    @Test
    void parsesEscapesAndKeysWithoutValues()
    {
        // \= stays in the key, \_ is a space, \\ a backslash, \n and \t a line break and a tab;
        // spaces around keys and values are trimmed, solo has no =, and the blank segment is
        // skipped, leaving three keys.
        DdpString ddp = new DdpString("k\\=1 = \\_a\\\\b\\nc\\tz ; e=\\,\\{\\}\\/;solo; ;");
        assertEquals(" a\\b\nc\tz", ddp.getString("k=1"));
        assertEquals(",{}/", ddp.getString("e"));
        // A key without a value gives the empty string, not the default.
        assertEquals("", ddp.getString("solo", "d"));
        assertEquals(3, ddp.getKeys().size());
    }

    @Test
    void lineBreaksAndTabsRoundTrip()
    {
        DdpString ddp = new DdpString();
        // Line breaks, tabs and leading or trailing spaces in keys and values must be escaped, so
        // the text stays on one line and the spaces survive trimming.
        ddp.setString("a\nb", "x\ty\r\n ");
        ddp.setString(" k ", "v");
        String text = ddp.toString();
        assertFalse(text.contains("\n") || text.contains("\t") || text.contains("\r"));
        
        DdpString back = new DdpString(text);
        assertEquals("x\ty\r\n ", back.getString("a\nb"));
        assertEquals("v", back.getString(" k "));
    }

    @Test
    void typedGettersWithDefaults()
    {
        // Yes reads as true; 0 and unparsable text read as false; another number such as 7 reads
        // as true; the default is used only for missing keys.
        DdpString ddp = new DdpString("bad=abc;f=false;y=Yes;z=0;n=7;t=2024-06-17 08:30:00.123+02:00");
        assertEquals(5, ddp.getInteger("bad", 5));
        assertEquals(5, ddp.getInteger("missing", 5));
        assertEquals("d", ddp.getString("missing", "d"));
        assertFalse(ddp.getBoolean("f", true));
        assertFalse(ddp.getBoolean("bad", true));
        assertTrue(ddp.getBoolean("y"));
        assertFalse(ddp.getBoolean("z", true));
        assertTrue(ddp.getBoolean("n"));
        assertTrue(ddp.getBoolean("missing", true));
        
        Calendar def = CalendarOp.createCalendar(2001, 2, 3);
        assertEquals(def, ddp.getDateTime("missing", def));
        assertEquals(def, ddp.getDateTime("bad", def));
        assertEquals(Calendar.JANUARY, ddp.getDateTime("missing").get(Calendar.MONTH));
        // The offset is applied: 08:30 at +02:00 equals 06:30 at +00:00.
        assertEquals(CalendarOp.parseTimestamp("2024-06-17 06:30:00.123+00:00").getTimeInMillis(), ddp.getDateTime("t", def).getTimeInMillis());
    }

    @Test
    void arrays()
    {
        DdpString ddp = new DdpString();
        ddp.setStringArray("s", new String[] {"a,b", " c ", "d;e"});
        ddp.setIntegerArray("i", new int[] {1, -2});
        ddp.setBooleanArray("b", new boolean[] {true, false});
        Calendar c = CalendarOp.createCalendar(2024, 6, 17, 8, 30, 0, 5);
        ddp.setDateTimeArray("d", new Calendar[] {c});
        // Date arrays are accepted as well as Calendar arrays.
        ddp.setDateTimeArray("dd", new Date[] {c.getTime(), c.getTime()});
        
        DdpString back = new DdpString(ddp.toString());
        assertArrayEquals(new String[] {"a,b", " c ", "d;e"}, back.getStringArray("s"));
        assertArrayEquals(new int[] {1, -2}, back.getIntegerArray("i"));
        assertArrayEquals(new boolean[] {true, false}, back.getBooleanArray("b"));
        assertEquals(c.getTimeInMillis(), back.getDateTimeArray("d")[0].getTimeInMillis());
        assertEquals(2, back.getDateTimeArray("dd").length);
        
        // Elements in hand-written text are trimmed, so " c" reads as c, while the elements
        // written by setStringArray above keep their spaces.
        DdpString text = new DdpString("s=a\\,b, c;i=3, 4;bad=1, x;b=true, no, 1, 0");
        assertArrayEquals(new String[] {"a,b", "c"}, text.getStringArray("s"));
        assertArrayEquals(new int[] {3, 4}, text.getIntegerArray("i"));
        // One element that is not a number makes the whole integer array fall back to the default.
        assertArrayEquals(new int[] {9}, text.getIntegerArray("bad", new int[] {9}));
        assertArrayEquals(new boolean[] {true, false, true, false}, text.getBooleanArray("b"));
        // A missing key gives an empty array, not null.
        assertEquals(0, text.getStringArray("missing").length);
    }

    @Test
    void addRemoveAndValues()
    {
        DdpString a = new DdpString("x=1;y=2");
        // With false, existing values are kept and only new keys are added; with true, they are
        // overwritten.
        a.add(new DdpString("y=3;z=4"), false);
        assertEquals("2", a.getString("y"));
        assertEquals("4", a.getString("z"));
        a.add(new DdpString("y=3"), true);
        assertEquals("3", a.getString("y"));
        a.remove("x");
        assertFalse(a.getKeys().contains("x"));
        // getValues returns only the unescaped values, without their keys.
        assertEquals(new HashSet<String>(Arrays.asList("3", "4")), new HashSet<String>(a.getValues()));
        
        a.setString("w", "a;b");
        assertTrue(a.getValues().contains("a;b"));
    }

    @Test
    void formatsAndFiles() throws Exception
    {
        DdpString ddp = new DdpString("k=v\\;1;n=2");
        for(OutputFormat f: OutputFormat.values())
        {
            // Text written in a format is read back by passing the same format to the constructor.
            DdpString back = new DdpString(ddp.toString(f), f);
            assertEquals("v;1", back.getString("k"));
            
            String file = new File(dir, f + ".ddp").getPath();
            ddp.save(file, f);
            assertEquals(2, DdpString.fromFile(file, f).getInteger("n"));
        }
        assertTrue(ddp.toString(OutputFormat.HEX).matches("[0-9a-f]+"));
        // Loading a missing file gives an empty DdpString.
        assertEquals(0, DdpString.fromFile(new File(dir, "missing").getPath()).getKeys().size());
    }

    @Test
    void staticValueAccess()
    {
        assertEquals("2", DdpString.getDdpValue("a=1;b=2", "b"));
        // setDdpValue returns new text with the value escaped and the other keys left as they
        // were.
        String text = DdpString.setDdpValue("a=1", "b", "x;y");
        assertEquals("x;y", DdpString.getDdpValue(text, "b"));
        assertEquals("1", DdpString.getDdpValue(text, "a"));
    }
}
