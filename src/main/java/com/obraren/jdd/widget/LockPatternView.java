/*
 * Draws a 3x3 dot grid and turns a finger path into an ordered list of shared PatternCell
 * instances. onTouchEvent feeds every historical and current touch point through hitCell and
 * addCell, which keep the pattern list and the selected matrix in step. onDraw reads both to paint
 * lines between chosen cells, a line to the finger while inProgress, and dots coloured by
 * displayMode; callers set the mode or clear the grid between attempts.
 */
package com.obraren.jdd.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.obraren.jdd.R;
import com.obraren.jdd.utils.GestureUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 3x3 gesture grid. A touch-down clears the last pattern (onPatternReset), moving over cells adds
 * them in order (a cell skipped on a straight line is added too), lifting the finger reports the
 * pattern (onPatternDetected). Wrong mode stays until the next touch-down.
 */
public class LockPatternView extends View {

    /**
     * Wrong colours chosen dots and lines with errorColor; Correct and Animate both use
     * successColor.
     */
    public enum DisplayMode {Correct, Animate, Wrong}

    /**
     * Callers use two pairs of names for the same two events: reset/detected and cleared/complete.
     * The view calls the first pair, which hands on to the second unless overridden.
     */
    public interface PatternListener {
        /**
         * Overriding onPatternReset itself skips onPatternCleared, so a listener should use one
         * pair only.
         */
        default void onPatternReset() {
            onPatternCleared();
        }

        default void onPatternDetected(List<PatternCell> pattern) {
            onPatternComplete(pattern);
        }

        default void onPatternCleared() {
        }

        default void onPatternComplete(List<PatternCell> pattern) {
        }
    }

    /**
     * Cells in the order they were entered; selected mirrors this list so a cell is never added
     * twice.
     */
    private final List<PatternCell> pattern = new ArrayList<>(9);
    private final boolean[][] selected = new boolean[3][3];
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int regularColor, errorColor, successColor;
    private final boolean lockWidth, lockHeight;
    private PatternListener listener;
    private DisplayMode displayMode = DisplayMode.Correct;
    /**
     * True between a down and the following up or cancel; only then is the line to the finger
     * drawn.
     */
    private boolean inProgress;
    private float fingerX, fingerY;

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LockPatternView);
        String aspect = a.getString(R.styleable.LockPatternView_lpvAspect);
        // Any other or missing lpvAspect value leaves both flags false, giving a square view.
        lockWidth = "lock_width".equals(aspect);
        lockHeight = "lock_height".equals(aspect);
        regularColor = a.getColor(R.styleable.LockPatternView_lpvRegularColor,
                getResources().getColor(R.color.lock_pattern_view_regular_color));
        errorColor = a.getColor(R.styleable.LockPatternView_lpvErrorColor,
                getResources().getColor(R.color.lock_pattern_view_error_color));
        successColor = a.getColor(R.styleable.LockPatternView_lpvSuccessColor,
                getResources().getColor(R.color.lock_pattern_view_success_color));
        pathPaint.setColor(a.getColor(R.styleable.LockPatternView_lpvPathColor, successColor));
        a.recycle();
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
        pathPaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.lock_pattern_dot_line_width));
        setClickable(true);
    }

    public void setOnPatternListener(PatternListener listener) {
        this.listener = listener;
    }

    public void setDisplayMode(DisplayMode mode) {
        displayMode = mode;
        invalidate();
    }

    /** Empties the grid without a callback. */
    public void clearPattern() {
        pattern.clear();
        selected[0] = new boolean[3];
        selected[1] = new boolean[3];
        selected[2] = new boolean[3];
        displayMode = DisplayMode.Correct;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        // Example: 1080 by 1500 gives a 1080 square; with lock_height the view is 1080 wide by
        // 1500 high.
        int side = Math.min(w, h);
        // square unless one side is locked; an unbounded side takes the other one
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) side = w;
        setMeasuredDimension(lockWidth ? w : side, lockHeight ? h : side);
    }

    private float cellX(int column) {
        // Cells split the padded area into thirds; a 900px content width with no padding puts
        // column centres at 150, 450 and 750.
        float cell = (getWidth() - getPaddingLeft() - getPaddingRight()) / 3f;
        return getPaddingLeft() + column * cell + cell / 2f;
    }

    private float cellY(int row) {
        float cell = (getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
        return getPaddingTop() + row * cell + cell / 2f;
    }

    private float dotRadius() {
        // The dot radius is a tenth of the shorter content side, so 900px gives 90px with
        // neighbouring dots 300px apart.
        return Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 10f;
    }

    /** The cell whose touch circle (1.5 dot radii) holds the point, or null. */
    private PatternCell hitCell(float x, float y) {
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                // With the 1.5 factor, 900px of content gives a 135px hit circle, under half the
                // 300px spacing, so circles never overlap and the first match is the only one.
                if (GestureUtils.isPointInCircle(x, y, dotRadius() * 1.5f, cellX(column), cellY(row), 0)) {
                    return PatternCell.of(row, column);
                }
            }
        }
        return null;
    }

    private void addCell(PatternCell cell) {
        // A cell already in the pattern is ignored, so passing over it again adds nothing.
        if (selected[cell.getRow()][cell.getColumn()]) return;
        if (!pattern.isEmpty()) {
            PatternCell last = pattern.get(pattern.size() - 1);
            int dr = cell.getRow() - last.getRow();
            int dc = cell.getColumn() - last.getColumn();
            // a straight jump over one cell takes the cell in between
            if ((dr % 2 == 0) && (dc % 2 == 0) && (Math.abs(dr) == 2 || Math.abs(dc) == 2)) {
                PatternCell middle = PatternCell.of(last.getRow() + dr / 2, last.getColumn() + dc / 2);
                // A middle cell that is already chosen is not repeated.
                if (!selected[middle.getRow()][middle.getColumn()]) {
                    selected[middle.getRow()][middle.getColumn()] = true;
                    pattern.add(middle);
                }
            }
        }
        selected[cell.getRow()][cell.getColumn()] = true;
        pattern.add(cell);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // clearPattern runs before onPatternReset, so the listener sees an empty grid.
                clearPattern();
                if (listener != null) listener.onPatternReset();
                inProgress = true;
                // fall through: the down point may already be on a cell
            case MotionEvent.ACTION_MOVE:
                // Historical points are batched moves since the last event; checking them catches
                // cells a fast finger would otherwise skip.
                for (int i = 0; i < event.getHistorySize(); i++) {
                    PatternCell cell = hitCell(event.getHistoricalX(i), event.getHistoricalY(i));
                    if (cell != null) addCell(cell);
                }
                PatternCell cell = hitCell(event.getX(), event.getY());
                if (cell != null) addCell(cell);
                fingerX = event.getX();
                fingerY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                inProgress = false;
                invalidate();
                // A lift that touched no cell reports nothing; the listener gets a copy, so later
                // touches cannot change the list it holds.
                if (!pattern.isEmpty() && listener != null) {
                    listener.onPatternDetected(new ArrayList<>(pattern));
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                inProgress = false;
                // Cancel drops the unfinished pattern and calls onPatternReset, not
                // onPatternDetected.
                clearPattern();
                if (listener != null) listener.onPatternReset();
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Chosen dots and the path share one colour picked by mode; unchosen dots keep
        // regularColor.
        int modeColor = displayMode == DisplayMode.Wrong ? errorColor : successColor;
        float radius = dotRadius();
        if (!pattern.isEmpty()) {
            pathPaint.setColor(modeColor);
            // Lines join consecutive cells from the second one on, so a one-cell pattern draws no
            // line.
            for (int i = 1; i < pattern.size(); i++) {
                PatternCell a = pattern.get(i - 1), b = pattern.get(i);
                canvas.drawLine(cellX(a.getColumn()), cellY(a.getRow()), cellX(b.getColumn()), cellY(b.getRow()), pathPaint);
            }
            if (inProgress) {
                PatternCell last = pattern.get(pattern.size() - 1);
                canvas.drawLine(cellX(last.getColumn()), cellY(last.getRow()), fingerX, fingerY, pathPaint);
            }
        }
        // Dots are drawn after the lines so they sit on top of them.
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                dotPaint.setColor(selected[row][column] ? modeColor : regularColor);
                canvas.drawCircle(cellX(column), cellY(row), radius, dotPaint);
            }
        }
    }
}
