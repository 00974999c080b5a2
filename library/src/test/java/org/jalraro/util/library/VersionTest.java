/*
 * Checks that Version parses a dotted four-part string, formats it with or without the build part,
 * throws FormatException on text it cannot parse, and that toVersion falls back to defaults
 * instead of throwing.
 */
package org.jalraro.util.library;

import static org.junit.jupiter.api.Assertions.*;

import org.jalraro.util.library.exceptions.FormatException;
import org.junit.jupiter.api.Test;

class VersionTest
{
    @Test
    void parsesAndFormats() throws Exception
    {
        Version v = new Version("1.2.3.4");
        assertEquals(1, v.getMajor());
        assertEquals(4, v.getBuild());
        assertEquals("1.2.3", v.toString());
        assertEquals("1.2.3.4", v.toString(true, true));
        // With the first flag false, the build is dropped and the expected text is 1.2.4, one past
        // the third part.
        assertEquals("1.2.4", v.toString(false, true));
    }

    @Test
    void badInput()
    {
        assertThrows(FormatException.class, () -> new Version("1.x"));
        assertThrows(FormatException.class, () -> new Version(null));
        // Unlike the constructor, toVersion yields 0.0.0 for text it cannot parse and fills a
        // missing third part with 0.
        assertEquals("0.0.0", Version.toVersion("a.b").toString());
        assertEquals("2.5.0", Version.toVersion("2.5").toString());
    }
}
