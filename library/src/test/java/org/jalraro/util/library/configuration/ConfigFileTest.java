/*
 * Exercises ConfigFile, the sectioned configuration addressed by slash paths. The tests cover
 * parsing nested brace sections, typed getters with defaults, typed setters and arrays, escaping
 * in paths and values, and saving and loading in every ExtendedOutputFormat and in other charsets.
 * They also cover moving, copying, renaming and deleting sections and entries, the list views, and
 * loading over HTTP. TEXT is shared input, each test builds its own ConfigFile, and file tests
 * write only into the per-test temporary directory.
 */
package org.jalraro.util.library.configuration;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;

import org.jalraro.util.library.CalendarOp;
import org.jalraro.util.library.FileOp;
import org.jalraro.util.library.coding.Base64;
import org.jalraro.util.library.coding.ExtendedOutputFormat;
import org.jalraro.util.library.exceptions.InvalidOperationException;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;

class ConfigFileTest
{
    /**
     * Entries end with ;, array elements are split at commas with \, for a literal comma, and a
     * name followed by braces opens a section; the timestamp carries the offset +02:00.
     */
    static final String TEXT = "name = demo;\ncount = 42;\nbig = 9000000000;\nflag = false;\n"
                             + "when = 2024-06-17 08:30:00.123+02:00;\nlist = a\\, b, c;\n"
                             + "server\n{\n   host = example.org;\n   ports = 80, 443;\n}\n";

    @TempDir
    File dir;

    @Test
    void parseAndQuery()
    {
        ConfigFile cfg = ConfigFile.parse(TEXT);
        assertEquals("demo", cfg.getString("/name"));
        assertEquals(42, cfg.getInteger("/count"));
        assertEquals(9000000000L, cfg.getLong("/big"));
        assertFalse(cfg.getBoolean("/flag", true));
        // The timestamp is compared as an instant: 08:30 at +02:00 equals 06:30 at +00:00.
        assertEquals(CalendarOp.parseTimestamp("2024-06-17 06:30:00.123+00:00").getTimeInMillis(), cfg.getDateTime("/when").getTimeInMillis());
        assertArrayEquals(new String[] {"a, b", "c"}, cfg.getStringArray("/list"));
        // ToPath joins names into a path with a leading slash, here /server/host.
        assertEquals("example.org", cfg.getString(ConfigFile.ToPath("server", "host")));
        assertArrayEquals(new int[] {80, 443}, cfg.getIntegerArray("/server/ports"));
    }

    @Test
    void editSaveAndLoad() throws Exception
    {
        String file = new File(dir, "app.cfg").getPath();
        // A path that does not exist yet gives an empty config bound to that file, and save writes
        // there.
        ConfigFile cfg = new ConfigFile(file);
        // The ; in the value has to be escaped on save so that it reads back as part of the value.
        cfg.setString("/a/name", "x;y");
        cfg.setInteger("/a/n", 7);
        cfg.setBoolean("/on", false);
        // Reading an unset path with a default also creates an entry without a value: after
        // reloading, unset is listed but still returns the default.
        assertEquals("d", cfg.getString("/unset", "d"));
        cfg.save();
        
        ConfigFile back = new ConfigFile(file);
        assertEquals("x;y", back.getString("/a/name"));
        assertEquals(7, back.getInteger("/a/n"));
        assertFalse(back.getBoolean("/on", true));
        assertTrue(back.getEntries().contains("unset"));
        assertEquals("e", back.getString("/unset", "e"));
        // delete removes the backing file as well.
        back.delete();
        assertFalse(FileOp.exists(file));
    }

    @Test
    void saveAndLoadInEachFormat() throws Exception
    {
        for(ExtendedOutputFormat f: ExtendedOutputFormat.values())
        {
            String file = new File(dir, f + ".cfg").getPath();
            ConfigFile cfg = ConfigFile.parse(TEXT);
            cfg.save(file, f);
            // The BASE64 format stores the Base64 of the plain text, so decoding the file gives
            // back toString.
            if(f == ExtendedOutputFormat.BASE64) { assertEquals(cfg.toString(), Base64.toString(FileOp.read(file))); }
            
            ConfigFile back = ConfigFile.load(file, f);
            assertEquals(cfg.toString(), back.toString());
            assertEquals("example.org", back.getString("/server/host"));
            assertEquals(42, back.getInteger("/count"));
        }
        
        // Loading a missing file gives an empty config instead of throwing.
        assertEquals("", ConfigFile.load(new File(dir, "missing.cfg").getPath()).toString());
        
        String latin = new File(dir, "latin.cfg").getPath();
        // Saved as ISO-8859-1, ü and ß read back only when loaded with the same charset.
        ConfigFile.parse("name = Gr\u00fc\u00dfe;").save(latin, StandardCharsets.ISO_8859_1);
        assertEquals("Gr\u00fc\u00dfe", ConfigFile.load(latin, ExtendedOutputFormat.PLAIN, StandardCharsets.ISO_8859_1).getString("/name"));
    }

    @Test
    void textRoundTrip()
    {
        assertEquals("", new ConfigFile().toString());
        
        // Mixes sections spread over lines with sections on one line, so both layouts must parse
        // and print identically after a round trip.
        ConfigFile cfg = ConfigFile.parse("a = 1;\nb = 2;\nsec\n{\n   x = 1;\n   inner { y = 2; }\n}\nlast { z = 3; }\n");
        ConfigFile back = ConfigFile.parse(cfg.toString());
        assertEquals(cfg.toString(), back.toString());
        assertEquals(2, back.getInteger("/b"));
        assertEquals(2, back.getInteger("/sec/inner/y"));
        assertEquals(3, back.getInteger("/last/z"));
        // Round trip of entries alone, with no section after them.
        assertEquals(2, ConfigFile.parse(ConfigFile.parse("a = 1;\nb = 2;\n").toString()).getInteger("/b"));
    }

    @Test
    void maskedPaths()
    {
        // ToPath escapes /, = and ; with a backslash, so s/1 stays one section name and k=e;y one
        // entry name.
        String path = ConfigFile.ToPath("s/1", "k=e;y");
        assertEquals("/s\\/1/k\\=e\\;y", path);
        
        ConfigFile cfg = new ConfigFile();
        // A value holding ;, = and a line break must survive printing and parsing.
        cfg.setString(path, "v;=\n");
        cfg.setString(ConfigFile.ToPath("t{", "a\\b"), "w");
        ConfigFile back = ConfigFile.parse(cfg.toString());
        assertEquals("v;=\n", back.getString(path));
        assertEquals("k=e;y", back.getSection(ConfigFile.ToPath("s/1")).getEntries().get(0).getName());
        // The doubled slashes are expected to reach the same entry as ToPath's path; { and \ in
        // names are escaped with a backslash.
        assertEquals("w", back.getString("//t\\{//a\\\\b"));
    }

    @Test
    void typedGettersWithDefaults()
    {
        // novalue has a name and no value, so it reads as missing.
        ConfigFile cfg = ConfigFile.parse("bad = x;\nyes = Yes;\nt = true;\nzero = 0;\ntwo = 2;\nnovalue;\n");
        // Text that does not parse as a number gives the default.
        assertEquals(5, cfg.getInteger("/bad", 5));
        assertEquals(6L, cfg.getLong("/bad", 6L));
        assertEquals(7, cfg.getInteger("/missing", 7));
        assertEquals("d", cfg.getString("/missing2", "d"));
        assertEquals("d", cfg.getString("/novalue", "d"));
        assertTrue(cfg.getBoolean("/missing3", true));
        // Yes and true read as true; 0 and unparsable text read as false even with default true,
        // and 2 reads as true; the default applies only to missing paths.
        assertTrue(cfg.getBoolean("/yes"));
        assertTrue(cfg.getBoolean("/t"));
        assertFalse(cfg.getBoolean("/bad", true));
        assertFalse(cfg.getBoolean("/zero", true));
        assertTrue(cfg.getBoolean("/two"));
        
        Calendar def = CalendarOp.createCalendar(2001, 2, 3);
        // getDateTime returns the default for unparsable or missing values; with no default, a
        // missing path gives a calendar in January.
        assertEquals(def, cfg.getDateTime("/bad", def));
        assertEquals(def, cfg.getDateTime("/missing4", def));
        assertEquals(Calendar.JANUARY, cfg.getDateTime("/missing5").get(Calendar.MONTH));
        
        cfg.setBoolean("/b", true);
        assertTrue(cfg.getBoolean("/b"));
        // setValue with a boolean replaces the value set just before.
        cfg.setValue("/b", false);
        assertFalse(cfg.getBoolean("/b", true));
    }

    @Test
    void arrays()
    {
        ConfigFile cfg = new ConfigFile();
        // Elements holding a comma, a space or a semicolon must each come back as one element.
        cfg.setStringArray("/s", "a,b", "c d", "e;f");
        cfg.setBooleanArray("/b", true, false);
        cfg.setIntegerArray("/i", 1, -2);
        cfg.setLongArray("/l", 5000000000L, 3L);
        Calendar c = CalendarOp.createCalendar(2024, 6, 17, 8, 30, 0, 5);
        cfg.setDateTimeArray("/d", c, CalendarOp.createCalendar(1999, 12, 31));
        
        ConfigFile back = ConfigFile.parse(cfg.toString());
        assertArrayEquals(new String[] {"a,b", "c d", "e;f"}, back.getStringArray("/s"));
        assertArrayEquals(new boolean[] {true, false}, back.getBooleanArray("/b"));
        assertArrayEquals(new int[] {1, -2}, back.getIntegerArray("/i"));
        assertArrayEquals(new long[] {5000000000L, 3L}, back.getLongArray("/l"));
        Calendar[] d = back.getDateTimeArray("/d");
        // The first date is compared as an instant in milliseconds after the round trip.
        assertEquals(c.getTimeInMillis(), d[0].getTimeInMillis());
        assertEquals(1999, d[1].get(Calendar.YEAR));
        
        // In text, an empty element reads as false and x as 0; the default array is used only for
        // a missing path.
        ConfigFile text = ConfigFile.parse("b = yes, no, 1, , 0;\ni = 3, x;\n");
        assertArrayEquals(new boolean[] {true, false, true, false, false}, text.getBooleanArray("/b"));
        assertArrayEquals(new int[] {3, 0}, text.getIntegerArray("/i"));
        assertArrayEquals(new int[] {9}, text.getIntegerArray("/missing", 9));
    }

    @Test
    void restructure() throws Exception
    {
        ConfigFile cfg = ConfigFile.parse("a { x = 1; b { y = 2; } }\nc { z = 3; }\n");
        ConfigSection a = cfg.getSection("/a");
        // moveTo hangs a's whole subtree, including b, under c and removes it from the root.
        a.moveTo(cfg.getSection("/c"));
        assertEquals(2, cfg.getInteger("/c/a/b/y"));
        assertFalse(cfg.getSections().contains("a"));
        
        // copyTo leaves the source in place, so x exists under both paths.
        cfg.getSection("/c/a").copyTo(cfg);
        assertEquals(1, cfg.getInteger("/a/x"));
        assertEquals(1, cfg.getInteger("/c/a/x"));
        
        cfg.getSection("/c").setName("d");
        // Renaming a section to its own name changes nothing.
        cfg.getSection("/d").setName("d");
        assertEquals(3, cfg.getInteger("/d/z"));
        cfg.getSection("/d").delete();
        assertFalse(cfg.getSections().contains("d"));
        
        ConfigEntry x = cfg.getEntry("/a/x");
        x.setName("w");
        x.setName("w");
        // Copying an entry leaves it at /a/w, while moveTo takes y out of /a/b.
        x.copyTo(cfg);
        cfg.getEntry("/a/b/y").moveTo(cfg);
        assertEquals(1, cfg.getInteger("/a/w"));
        assertEquals(1, cfg.getInteger("/w"));
        assertEquals(2, cfg.getInteger("/y"));
        assertFalse(cfg.getSection("/a/b").getEntries().contains("y"));
        // x still refers to the original entry after the copy, so its path is /a/w.
        assertEquals("/a/w", x.getPath());
    }

    @Test
    void moveWithMergeAndCycles() throws Exception
    {
        // src and dst both have a section a, and p exists in both.
        ConfigFile cfg = ConfigFile.parse("src { a { p = 1; q = 2; r = 3; s { t = 4; } } }\ndst { a { o = 0; p = 9; } }\n");
        ConfigSection a = cfg.getSection("/src/a");
        // Moving onto a same-named section merges: o stays, p takes the moved value 1, and q, r
        // and the nested s are added.
        a.moveTo(cfg.getSection("/dst"));
        assertEquals("0 1 2 3 4", cfg.getString("/dst/a/o") + " " + cfg.getString("/dst/a/p") + " " + cfg.getString("/dst/a/q") + " "
                                 + cfg.getString("/dst/a/r") + " " + cfg.getString("/dst/a/s/t"));
        assertFalse(cfg.getSection("/src").getSections().contains("a"));
        
        ConfigSection d = cfg.getSection("/dst");
        // Moving a section into itself or into one of its own descendants throws
        // InvalidOperationException.
        assertThrows(InvalidOperationException.class, () -> d.moveTo(d));
        assertThrows(InvalidOperationException.class, () -> d.moveTo(cfg.getSection("/dst/a/s")));
    }

    @Test
    void copyWithMergeAndIntoItself() throws Exception
    {
        ConfigFile cfg = ConfigFile.parse("a { x = 1; y = 2; b { z = 3; } }\nc { a { w = 0; x = 9; } }\n");
        // Copying merges the same way: w is kept, x becomes 1, y and b are added, and the source
        // keeps its values.
        cfg.getSection("/a").copyTo(cfg.getSection("/c"));
        assertEquals("0 1 2 3", cfg.getString("/c/a/w") + " " + cfg.getString("/c/a/x") + " " + cfg.getString("/c/a/y") + " " + cfg.getString("/c/a/b/z"));
        assertEquals(1, cfg.getInteger("/a/x"));
        
        ConfigSection a = cfg.getSection("/a");
        assertThrows(InvalidOperationException.class, () -> a.copyTo(a));
        assertThrows(InvalidOperationException.class, () -> a.copyTo(cfg.getSection("/a/b")));
    }

    @Test
    void listOperations()
    {
        ConfigFile cfg = ConfigFile.parse("a = 1;\nb = 2;\n");
        ConfigList<ConfigEntry> l = cfg.getEntries();
        assertEquals(2, l.count());
        assertEquals("b", l.get(1).getName());
        assertTrue(l.contains("a"));
        // add with an existing name returns that entry instead of adding a second one.
        assertSame(l.get("a"), l.add("a"));
        l.add("c");
        assertEquals(3, l.count());
        l.remove("a");
        assertFalse(l.contains("a"));
        // A null name is never found and get returns null for it.
        assertFalse(l.contains(null));
        assertNull(l.get(null));
        // toString uses the platform line separator; c was added without a value and prints as
        // "c;".
        assertEquals("b = 2;\nc;\n".replace("\n", System.lineSeparator()), cfg.toString());
    }

    @Test
    void loadFromUrl() throws Exception
    {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            byte[] b = Base64.toBase64(TEXT).getBytes(StandardCharsets.US_ASCII);
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        server.start();
        try
        {
            // The server sends TEXT as Base64, so HTTP mode with the BASE64 format decodes it
            // before parsing.
            ConfigFile cfg = new ConfigFile("http://127.0.0.1:" + server.getAddress().getPort() + "/app.cfg", OpenMode.HTTP, ExtendedOutputFormat.BASE64, StandardCharsets.UTF_8);
            assertEquals("example.org", cfg.getString("/server/host"));
            assertEquals(42, cfg.getInteger("/count"));
        }
        finally
        {
            server.stop(0);
        }
        
        int port;
        try(ServerSocket s = new ServerSocket(0)) { port = s.getLocalPort(); }
        // A refused connection gives an empty config instead of throwing, here with a null
        // charset.
        assertEquals("", new ConfigFile("http://127.0.0.1:" + port + "/", OpenMode.HTTP, ExtendedOutputFormat.PLAIN, null).toString());
    }
}
