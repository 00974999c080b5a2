/*
 * Checks RandomOp's value ranges and unique draws. uniqueN returns distinct values when the range
 * holds enough of them. When it does not, it still returns the requested count, repeating values
 * inside the range.
 */
package org.jalraro.util.library;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class RandomOpTest
{
    @Test
    void randomNumbers()
    {
        for(int i = 0; i < 100; i++)
        {
            int v = RandomOp.next(3, 5);
            // The upper bound is exclusive, so next(3, 5) yields only 3 or 4.
            assertTrue(v >= 3 && v < 5);
        }
        assertEquals(4, RandomOp.nextN(4).length);
        for(int v: RandomOp.nextN(50, 2)) { assertTrue(v >= 0 && v < 2); }
        
        int[] u = RandomOp.uniqueN(2, 2);
        Arrays.sort(u);
        assertArrayEquals(new int[] {0, 1}, u);
    }

    @Test
    void uniqueValuesCoverTheRange()
    {
        for(int i = 0; i < 20; i++)
        {
            int[] a = RandomOp.uniqueN(5, 5);
            Arrays.sort(a);
            assertArrayEquals(new int[] {0, 1, 2, 3, 4}, a);
            
            // Three unique values from 10 up to 13, exclusive, can only be 10, 11 and 12.
            int[] b = RandomOp.uniqueN(3, 10, 13);
            Arrays.sort(b);
            assertArrayEquals(new int[] {10, 11, 12}, b);
        }
        
        int[] c = RandomOp.uniqueN(50);
        assertEquals(50, Arrays.stream(c).distinct().count());
    }

    @Test
    void uniqueFallsBackWhenRangeIsTooSmall()
    {
        // Five values drawn from only 0 and 1 cannot all differ, yet the full length of 5 is still
        // expected.
        int[] a = RandomOp.uniqueN(5, 2);
        assertEquals(5, a.length);
        for(int v: a) { assertTrue(v == 0 || v == 1); }
        
        for(int v: RandomOp.uniqueN(4, 7, 8)) { assertEquals(7, v); }
    }
}
