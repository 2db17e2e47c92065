/*
 * Checks how GestureUtils stores a lock pattern as a hash of the touched cells. The same cells in
 * the same order must match. Reversed or shortened sequences must not, and neither must a null
 * pattern or a null hash.
 */
package com.obraren.jdd.utils;

import com.obraren.jdd.widget.PatternCell;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class GestureUtilsTest {

    private static List<PatternCell> cells(int... indexes) {
        PatternCell[] cells = new PatternCell[indexes.length];
        for (int i = 0; i < indexes.length; i++) {
            // An index maps to the 3x3 grid as row = index / 3 and column = index % 3. So index 5
            // is row 1, column 2.
            cells[i] = PatternCell.of(indexes[i] / 3, indexes[i] % 3);
        }
        return Arrays.asList(cells);
    }

    @Test
    public void storedHashMatchesOnlyTheSameCellsInTheSameOrder() {
        byte[] stored = GestureUtils.hashTouchPoints(cells(0, 1, 2, 5, 8));

        assertEquals(20, stored.length); // SHA-1
        assertTrue(GestureUtils.matchesTouchPoints(cells(0, 1, 2, 5, 8), stored));
        assertFalse(GestureUtils.matchesTouchPoints(cells(8, 5, 2, 1, 0), stored));
        assertFalse(GestureUtils.matchesTouchPoints(cells(0, 1, 2, 5), stored));
        assertNotEquals(Arrays.toString(stored), Arrays.toString(GestureUtils.hashTouchPoints(cells(0, 1, 2, 5))));
    }

    @Test
    public void missingPatternOrMissingHashNeverMatches() {
        assertNull(GestureUtils.hashTouchPoints(null));
        // A null pattern is rejected even against a hash array of the expected 20-byte length.
        assertFalse(GestureUtils.matchesTouchPoints(null, new byte[20]));
        assertFalse(GestureUtils.matchesTouchPoints(cells(0, 1, 2, 5), null));
    }
}
