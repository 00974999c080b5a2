/*
 * Checks StringOp's padding, trimming, replacing, wildcard matching, number-to-letter conversion
 * and random text, plus the StringRdr character reader. The matching tests show that only * and ?
 * act as wildcards; other regular-expression characters in a pattern are taken literally.
 */
package org.jalraro.util.library;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;

import org.junit.jupiter.api.Test;

class StringOpTest
{
    @Test
    void stringHelpers()
    {
        assertEquals("007", StringOp.padLeft("7", 3, '0'));
        assertEquals("ab..", StringOp.padRight("ab", 4, '.'));
        assertEquals("a", StringOp.trim("x-ax-", 'x', '-'));
        // Each repeated prefix is replaced: two "ab" at the start become two "-".
        assertEquals("--x", StringOp.replaceStart("ababx", "ab", "-"));
        assertEquals("a!!", StringOp.replaceEnd("a..", ".", "!"));
        assertEquals("", StringOp.nvl(null));
        // Parts are joined with the platform line separator.
        assertEquals("a" + EnvOp.getLineSeparator() + "b", StringOp.concatStrings(new String[] {"a", "b"}));
        assertEquals("Aa", StringOp.toAlpha(62));
    }

    @Test
    void paddingAndTrimmingEdges()
    {
        // A string already longer than the width is returned unchanged.
        assertEquals("abcd", StringOp.padLeft("abcd", 2, 'x'));
        assertEquals("", StringOp.trim("xxx", 'x'));
        assertEquals("a=", StringOp.trimStart("==a=", '='));
        assertEquals("=a", StringOp.trimEnd("=a==", '='));
    }

    @Test
    void nullAndEmptyChecks()
    {
        assertTrue(StringOp.isNullOrEmpty(null));
        assertTrue(StringOp.isNullOrEmpty(""));
        assertFalse(StringOp.isNullOrEmpty(" "));
        assertTrue(StringOp.isNullOrWhitespace(" \t"));
        assertFalse(StringOp.isNullOrWhitespace(" a "));
        assertEquals("b", StringOp.nvl(null, "b"));
        assertEquals("a", StringOp.nvl("a", "b"));
    }

    @Test
    void matchesWildcardsAndCase()
    {
        assertTrue(StringOp.matches("file.txt", "*.txt"));
        assertFalse(StringOp.matches("filetxt", "*.txt"));
        assertTrue(StringOp.matches("a1", "a?"));
        assertFalse(StringOp.matches("a12", "a?"));
        assertTrue(StringOp.matches("A.TXT", false, "*.txt"));
        // The boolean turns on case sensitivity: with true, "A.TXT" misses "*.txt".
        assertFalse(StringOp.matches("A.TXT", true, "*.txt"));
        assertTrue(StringOp.matches("x.doc", "*.txt", "*.doc"));
        // Parentheses, plus and brackets in the pattern are matched literally.
        assertTrue(StringOp.matches("a (1)+[b].txt", "a (1)+[b]*"));
        assertFalse(StringOp.matches("aa", "a+"));
        // An empty pattern list or a null pattern matches any text.
        assertTrue(StringOp.matches("x", new ArrayList<String>()));
        assertTrue(StringOp.matches("x", true, (String)null));
    }

    @Test
    void replaceRepeatedMatches()
    {
        assertEquals("xxa", StringOp.replaceStart("//a", "/", "x"));
        // Replacement applies only at the start, so a "b" later in the text stays.
        assertEquals("abab", StringOp.replaceStart("abab", "b", "-"));
        assertEquals("x--", StringOp.replaceEnd("xabab", "ab", "-"));
    }

    @Test
    void toAlphaDigits()
    {
        assertEquals("", StringOp.toAlpha(0));
        assertEquals("a", StringOp.toAlpha(1));
        // Zero gives an empty string, and a negative value gets a leading minus before the letters
        // of its magnitude.
        assertEquals("-a", StringOp.toAlpha(-1L));
        assertEquals("aa", StringOp.toAlpha((short)63));
    }

    @Test
    void randomAndUnique()
    {
        assertEquals(10, StringOp.unique(10).length());
        assertEquals(24, StringOp.unique().length());
        String r = StringOp.random(3000);
        assertEquals(3000, r.length());
        assertTrue(r.matches("[A-Za-z0-9]+"));
        // If the symbols are drawn evenly from the 62 the pattern allows, a given letter is
        // missing from 3000 characters with chance (61/62)^3000, about e^-49.
        assertTrue(r.contains("z"));
        assertTrue(r.contains("A"));
    }

    @Test
    void stringReader()
    {
        StringRdr re = new StringRdr("ab");
        // Read advances and reports whether a character was read; getCurrent returns the last
        // character read.
        assertTrue(re.Read());
        assertEquals('a', re.getCurrent());
        assertTrue(re.Read());
        assertEquals('b', re.getCurrent());
        assertFalse(re.more());
        // At the end Read returns false, and getCurrent keeps the last character.
        assertFalse(re.Read());
        assertEquals('b', re.getCurrent());
        re.reset();
        assertTrue(re.Read());
        assertEquals('a', re.getCurrent());
        
        // The second argument is the start index, so reading begins at 'c'.
        re = new StringRdr("abc", 2);
        assertTrue(re.Read());
        assertEquals('c', re.getCurrent());
        assertFalse(new StringRdr().Read());
    }
}
