/*
 * Checks CollectionOp's helpers over lists, arrays and enumerations, and the TCollection wrapper.
 * The tests pin down edge cases: out-of-range indexes and empty inputs give null or false instead
 * of throwing. When asked for as many items as the source holds, the random pickers return every
 * item.
 */
package org.jalraro.util.library;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.jalraro.util.library.collections.TCollection;
import org.junit.jupiter.api.Test;

class CollectionOpTest
{
    @Test
    void collectionHelpers()
    {
        List<String> l = Arrays.asList("a", "b", "c");
        assertEquals(3, CollectionOp.count(l));
        assertEquals("b", CollectionOp.get(l, 1));
        assertEquals("a", CollectionOp.first(l));
        assertEquals("c", CollectionOp.last(l));
        assertTrue(CollectionOp.contains(l, "c"));
        assertTrue(l.contains(CollectionOp.random(l)));
        
        ArrayList<String> dest = CollectionOp.toList(new String[] {"x"});
        CollectionOp.addToList(dest, l);
        assertEquals(Arrays.asList("x", "a", "b", "c"), dest);
    }

    @Test
    void containsBoundsAndNulls()
    {
        int[] a = new int[] {1, 2, 3};
        assertTrue(CollectionOp.contains(a, 3));
        // The middle int acts as the last index searched. With {1, 2, 3}, an end of 1 covers 1 and
        // 2 and misses 3, an end of 2 finds 3, and -1 searches nothing.
        assertFalse(CollectionOp.contains(a, 1, 3));
        assertTrue(CollectionOp.contains(a, 2, 3));
        assertFalse(CollectionOp.contains(a, -1, 1));
        assertFalse(CollectionOp.contains(new int[0], 0));
        
        // Null is matched as an element value.
        assertTrue(CollectionOp.contains(new Object[] {"a", null}, (Object)null));
        assertFalse(CollectionOp.contains(new Object[] {"a"}, (Object)null));
        // End index 0 covers only "a", so "b" is not found.
        assertFalse(CollectionOp.contains(new Object[] {"a", "b"}, 0, "b"));
        assertTrue(CollectionOp.contains(Arrays.asList("a", null), null));
        assertFalse(CollectionOp.contains(Arrays.asList("a"), "b"));
    }

    @Test
    void getFirstLastOutOfRange()
    {
        List<String> empty = new ArrayList<String>();
        // Indexes past either end give null rather than an exception.
        assertNull(CollectionOp.get(Arrays.asList("a"), 1));
        assertNull(CollectionOp.get(Arrays.asList("a"), -1));
        assertNull(CollectionOp.first(empty));
        assertNull(CollectionOp.last(empty));
        assertNull(CollectionOp.random(empty));
        assertNull(CollectionOp.random(new String[0]));
    }

    @Test
    void addToListAndToList()
    {
        ArrayList<Object> dest = new ArrayList<Object>();
        CollectionOp.addToList(dest, new String[] {"a", "b"});
        assertEquals(Arrays.asList("a", "b"), dest);
        
        // Adding to an unmodifiable list does not throw, and dest keeps its two items.
        CollectionOp.addToList(Collections.unmodifiableList(dest), new String[] {"c"});
        assertEquals(2, dest.size());
        
        assertEquals(Arrays.asList("a", "b"), CollectionOp.toList(Collections.enumeration(dest)));
    }

    @Test
    void randomPicks()
    {
        assertEquals("a", CollectionOp.random(Arrays.asList("a")));
        assertEquals("a", CollectionOp.random(new String[] {"a"}));
        Object[] one = CollectionOp.random(Arrays.asList("a"), 1);
        assertArrayEquals(new Object[] {"a"}, one);
        
        List<String> l = Arrays.asList("a", "b", "c", "d", "e");
        Object[] all = CollectionOp.random(l, 5);
        // Asking for all 5 items yields all 5. They are compared as sets because the order is
        // random.
        assertEquals(new HashSet<Object>(l), new HashSet<Object>(Arrays.asList(all)));
        
        HashSet<String> seen = new HashSet<String>();
        // Over 200 draws from two items, the chance that one item never appears is 2 × 2^-200, so
        // this assertion holds in practice.
        for(int i = 0; i < 200; i++) { seen.add(CollectionOp.random(new String[] {"a", "b"})); }
        assertEquals(2, seen.size());
    }

    @Test
    void randomTypedArray()
    {
        String[] src = new String[] {"a", "b", "c", "d"};
        // This overload returns a String[] rather than an Object[].
        String[] r = CollectionOp.random(src, 4);
        assertEquals(new HashSet<String>(Arrays.asList(src)), new HashSet<String>(Arrays.asList(r)));
        
        String[] one = CollectionOp.random(new String[] {"a", "b"}, 1);
        assertEquals(1, one.length);
    }

    @Test
    void typedCollection()
    {
        TCollection<String> c = new TCollection<String>(Arrays.asList("a", "b"));
        assertEquals(2, c.count());
        assertEquals("b", c.item(1));
        // An index past the end returns null, like CollectionOp.get.
        assertNull(c.item(2));
        assertEquals("a", c.iterator().next());
    }
}
