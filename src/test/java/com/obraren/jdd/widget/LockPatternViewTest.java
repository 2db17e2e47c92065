/*
 * Feeds synthetic touch streams to a LockPatternView laid out as a 300 by 300 square and records
 * what its PatternListener reports. The draw helper presses on the first cell's centre, moves
 * through the rest and lifts, so each drawing gives one reset callback and, if any cell was hit,
 * one detected pattern. The listener may implement either onPatternReset/onPatternDetected or
 * onPatternCleared/onPatternComplete. The last test shows the second pair gets the same events,
 * and that the reported cells match a hash stored through DataStore.
 */
package com.obraren.jdd.widget;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.obraren.jdd.AppTestRunner;
import com.obraren.jdd.utils.GestureUtils;
import com.obraren.jdd.utils.cache.DataStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
@Config(application = android.app.Application.class) // the view needs none of the app's start-up
public class LockPatternViewTest {

    private LockPatternView view;
    private final List<List<PatternCell>> detected = new ArrayList<>();
    /**
     * Counts reset callbacks. Every test expects exactly one per drawing.
     */
    private int resets;

    @Before
    public void setUp() {
        view = new LockPatternView(RuntimeEnvironment.getApplication());
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        // The 300px square splits into three 100px cells, so the cell centres sit at 50, 150 and
        // 250. The coordinates in draw rely on this.
        view.layout(0, 0, 300, 300);
    }

    /** Touches the centres of the given cells (index = row * 3 + column), then lifts. */
    private void draw(int... indexes) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < indexes.length; i++) {
            // Index 5, for example, is column 2 and row 1, so it is touched at (250, 150).
            float x = 50 + 100 * (indexes[i] % 3), y = 50 + 100 * (indexes[i] / 3);
            touch(t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y);
        }
        // The lift at (0, 0) adds no cell, as the expected patterns show.
        touch(t, MotionEvent.ACTION_UP, 0, 0);
    }

    private void touch(long downTime, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        // Events from MotionEvent.obtain come from a pool, so each one is recycled once it has
        // been dispatched.
        event.recycle();
    }

    private static List<PatternCell> cells(int... indexes) {
        List<PatternCell> list = new ArrayList<>();
        for (int index : indexes) list.add(PatternCell.of(index / 3, index % 3));
        return list;
    }

    private void listenWithLoginNames() {
        view.setOnPatternListener(new LockPatternView.PatternListener() {
            @Override public void onPatternReset() {
                resets++;
            }

            @Override public void onPatternDetected(List<PatternCell> pattern) {
                detected.add(pattern);
            }
        });
    }

    @Test
    public void touchedCellsBecomeThePatternInOrder() {
        listenWithLoginNames();
        draw(0, 1, 2, 5, 8);

        assertEquals(1, resets);
        assertEquals(Arrays.asList(cells(0, 1, 2, 5, 8)), detected);
    }

    @Test
    public void aCellJumpedOverOnAStraightLineIsTakenAndNoCellTwice() {
        listenWithLoginNames();
        draw(0, 2, 1, 8, 6);

        // 0 -> 2 passes 1; 2 -> 8 passes 5; 8 -> 6 passes 7; the second 1 is not added again
        assertEquals(Arrays.asList(cells(0, 1, 2, 5, 8, 7, 6)), detected);
    }

    @Test
    public void touchOutsideEveryCellReportsNothing() {
        listenWithLoginNames();
        long t = SystemClock.uptimeMillis();
        // (100, 100) is the corner shared by cells 0, 1, 3 and 4, the point farthest from their
        // centres, so no cell is hit.
        touch(t, MotionEvent.ACTION_DOWN, 100, 100);
        touch(t, MotionEvent.ACTION_UP, 100, 100);

        assertEquals(1, resets);
        assertTrue(detected.isEmpty());
    }

    @Test
    public void verificationNamesGetTheSameEventsAndTheStoredHashMatches() {
        view.setOnPatternListener(new LockPatternView.PatternListener() {
            @Override public void onPatternCleared() {
                resets++;
            }

            @Override public void onPatternComplete(List<PatternCell> cells) {
                detected.add(cells);
            }
        });
        // The hash is written with DataStore.get and read back below with DataStore.getInstance,
        // under the same key.
        DataStore.get(view.getContext()).put("GESTURE_PASSWORD", GestureUtils.hashTouchPoints(cells(6, 3, 0, 1)));

        draw(6, 3, 0, 1);

        assertEquals(1, resets);
        byte[] stored = DataStore.getInstance(view.getContext()).getBytes("GESTURE_PASSWORD");
        assertTrue(GestureUtils.matchesTouchPoints(detected.get(0), stored));
    }
}
