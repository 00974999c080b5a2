/*
 * Checks that Pair.equals compares key and value against other Pairs and StrParam values, allowing
 * null on either side. Two nulls count as equal, and a null argument gives false.
 */
package org.jalraro.util.library;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class PairTest
{
    @Test
    void equalsKeyValuePair()
    {
        Pair<String, String> p = new Pair<String, String>("k", "v");
        assertTrue(p.equals(new StrParam("k", "v")));
        assertFalse(p.equals(new StrParam("x", "v")));
        assertFalse(p.equals(new StrParam("k", "x")));
        assertFalse(p.equals(new StrParam(null, "v")));
        assertTrue(new Pair<String, String>(null, null).equals(new StrParam(null, null)));
        assertFalse(new Pair<String, String>(null, "v").equals(new StrParam("k", "v")));
        assertTrue(p.equals(new Pair<String, String>("k", "v")));
        assertFalse(p.equals(null));
    }
}
