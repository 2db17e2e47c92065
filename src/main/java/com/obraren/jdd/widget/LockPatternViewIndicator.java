/*
 * Draws a read-only 3×3 grid of dots that shows which cells of a lock pattern are selected,
 * coloured by display mode. setPattern copies the given cells into the pattern list, rebuilds the
 * cellSelected flags and requests a redraw. onSizeChanged splits the padded area into thirds, and
 * onDraw places each dot with getCellX and getCellY and paints it through drawCell and
 * getCellColor. Saved state stores the pattern as a string of one byte per cell (row * 3 + column)
 * through patternToString, and restoring turns it back with stringToPattern and setPattern.
 */
package com.obraren.jdd.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import com.obraren.jdd.R;

import java.util.ArrayList;
import java.util.List;

public class LockPatternViewIndicator extends View {

    private static final int MODE_SQUARE        = 0; // (default) view will be as large as possible within a square layout
    private static final int MODE_LOCK_WIDTH    = 1; // width is set and height is as large as possible
    private static final int MODE_LOCK_HEIGHT   = 2; // height is set and width is as large as possible

    // group of patter cells
    private final Cell[][] cells;

    // selected patter cells
    private ArrayList<PatternCell> pattern = new ArrayList<>(9);
    /**
     * Indexed [row][column]. onDraw reads only these flags, while the pattern list is what gets
     * saved.
     */
    private boolean[][] cellSelected = new boolean[3][3];

    // drawing provider
    private Paint fillPaint = new Paint();
    private Paint strokePaint = new Paint();

    /**
     * A third of the padded width, set in onSizeChanged and 0 until the first size change.
     */
    private float cellWidth;
    private float cellHeight;

    private int regularColor;
    private int errorColor;
    private int successColor;

    /**
     * Set from the first styled attribute; a missing or unrecognised value falls back to
     * MODE_SQUARE.
     */
    private int aspectMode;


    private final int strokeWidth;
    private int tempSize;

    // inner variable
    private boolean inputEnabled = true;
    /**
     * While true and the mode is not Wrong, selected dots use regularColor like unselected ones.
     */
    private boolean inProgress = false;
    private boolean tactileFeedback = true;

    /**
     * With Correct, selected dots are drawn in successColor unless inProgress is set.
     */
    private LockPatternView.DisplayMode displayMode = LockPatternView.DisplayMode.Correct;


    /**
     * Represents a cell in the 3 X 3 matrix of the unlock pattern view.
     */
    public static class Cell {
        /**
         * Scaled to 0–255 and applied to the fill paint's alpha in drawCell.
         */
        float alpha = 1.0f;
        /**
         * Added to the row's centre y when the dot is drawn.
         */
        float offsetY;
        /**
         * Passed to drawCircle as the dot radius.
         */
        float radius;
        int row;
        int column;
        public ValueAnimator animator;
        public float circleScale = Float.MIN_VALUE;
        public float lineScale = Float.MIN_VALUE;
    }

    public LockPatternViewIndicator(Context context) {
        this(context, null);
    }

    public LockPatternViewIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read by index: 0 aspect, 2 error colour, 3 stroke colour, 4 regular
        // colour, 5 success colour.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LockPatternView);
        String aspect = a.getString(0);
        if ("square".equals(aspect)) {
            aspectMode = MODE_SQUARE;
        } else if ("lock_width".equals(aspect)) {
            aspectMode = MODE_LOCK_WIDTH;
        } else if ("lock_height".equals(aspect)) {
            aspectMode = MODE_LOCK_HEIGHT;
        } else {
            aspectMode = MODE_SQUARE;
        }



        setClickable(true);


        // This local keeps the resource colour, so the stroke colour below falls back to it and
        // not to a customised regular colour.
        int regularColor = getResources().getColor(R.color.lock_pattern_view_regular_color);

        this.regularColor = getResources().getColor(R.color.lock_pattern_view_regular_color);
        this.errorColor = getResources().getColor(R.color.lock_pattern_view_error_color);
        this.successColor = getResources().getColor(R.color.lock_pattern_view_success_color);

        // the user is able to customize the normal and error colors
        this.regularColor = a.getColor(4, this.regularColor);
        this.errorColor = a.getColor(2, this.errorColor);
        this.successColor = a.getColor(5, this.successColor);

        strokePaint.setColor(a.getColor(3, regularColor));

        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);

        strokeWidth = getResources().getDimensionPixelSize(R.dimen.lock_pattern_dot_line_width);
        strokePaint.setStrokeWidth(strokeWidth);

        // One radius from resources is shared by all nine cells.
        int radius = getResources().getDimensionPixelSize(R.dimen.dist_2);
        strokePaint.setAntiAlias(true);
        strokePaint.setDither(true);

        fillPaint.setAntiAlias(true);
        fillPaint.setDither(true);


        cells = new Cell[3][3];
        for (int m = 0; m < 3; m++) {
            for (int n = 0; n < 3; n++) {
                cells[m][n] = new Cell();
                cells[m][n].radius = radius;
                cells[m][n].row = m;
                cells[m][n].column = n;
            }
        }
        // Recycled only after every attribute read; the TypedArray must not be used afterwards.
        a.recycle();

    }


    /**
     * pattern must be non-null, and each cell's row and column must be 0–2, or the flag array is
     * indexed out of bounds. Duplicate cells just set the same flag again.
     */
    public void setPattern(List<PatternCell> pattern) {
        this.pattern.clear();
        this.pattern.addAll(pattern);
        // Clears first so cells from a previous pattern stop showing as selected.
        clearCells();
        for (PatternCell cell : pattern) {
            cellSelected[cell.getRow()][cell.getColumn()] = true;
        }
        // The flags changed, but nothing is redrawn until invalidated.
        invalidate();
    }

    /**
     * 9个按钮都设置为未选择的
     */
    private void clearCells() {
        for (int m = 0; m < 3; m++) {
            for (int n = 0; n < 3; n++) {
                cellSelected[m][n] = false;
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        // Example: w = 300 with 15 px padding on each side gives 270, so cellWidth = 90.
        int squareWidth = w - getPaddingLeft() - getPaddingRight();
        cellWidth = squareWidth / 3f;

        int squareHeight = h - getPaddingTop() - getPaddingBottom();
        cellHeight = squareHeight / 3f;

    }

    /**
     * Returns suggestedSize for UNSPECIFIED, specSize for EXACTLY, and the larger of the two for
     * AT_MOST.
     */
    private int measureDimension(int suggestedSize, int measureSpec) {
        int result = 0;
        int specSize = MeasureSpec.getSize(measureSpec);
        int specMode = MeasureSpec.getMode(measureSpec);
        switch (specMode) {
        case MeasureSpec.UNSPECIFIED:
            result = suggestedSize;
            break;
        case MeasureSpec.AT_MOST:
            result = Math.max(specSize, suggestedSize);
            break;
        case MeasureSpec.EXACTLY:
            result = specSize;
            break;
        }

        return result;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int minimumWidth = getSuggestedMinimumWidth();
        int minimumHeight = getSuggestedMinimumHeight();
        int viewWidth = measureDimension(minimumWidth, widthMeasureSpec);
        int viewHeight = measureDimension(minimumHeight, heightMeasureSpec);
        int width=viewWidth ;
        int height=viewHeight;
        // Example: 400×600 measured in square mode becomes 400×400. lock_width keeps the width and
        // takes the smaller side as height; lock_height keeps the height and takes the smaller
        // side as width.
        switch (aspectMode) {
        case MODE_SQUARE:
            width = Math.min(viewWidth, viewHeight);
            height = width;
            break;
        case MODE_LOCK_WIDTH:
            height = Math.min(viewWidth, viewHeight);
            break;
        case MODE_LOCK_HEIGHT:
            width = Math.min(viewWidth, viewHeight);
            break;
        default:
            break;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        final boolean[][] cellSelected = this.cellSelected;
        // Draws into an offscreen layer covering the whole canvas, popped by restoreToCount at the
        // end.
        final int opacity = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null,
                Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
                        | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        final Cell[][] cells = this.cells;

        // Draw the dots
        for (int i = 0; i < 3; i++) {
            float centerY = getCellY(i);
            float translateY = centerY;
            for (int j = 0; j < 3; j++) {
                Cell cell = cells[i][j];
                float centerX = getCellX(j);

                float radius = cell.radius;

                // The x centre is truncated to int. The y centre is truncated before offsetY is
                // added.
                drawCell(canvas, (int) centerX, (int) translateY + cell.offsetY, radius, cellSelected[i][j],
                        cell.alpha);
            }
        }

        // Restore state after clipping
        canvas.restoreToCount(opacity);
    }

    private float getCellX(int column) {
        // Example: paddingLeft 15, cellWidth 90, column 2 gives 15 + 180 + 45 = 240, the middle of
        // the third column.
        return getPaddingLeft() + column * cellWidth + cellWidth / 2f;
    }

    private float getCellY(int row) {
        return getPaddingTop() + row * cellHeight + cellHeight / 2f;
    }

    /**
     * Unselected gives regularColor. Selected while inProgress in any mode but Wrong also gives
     * regularColor. Selected in Wrong gives errorColor, even while in progress. Selected in
     * Correct or Animate gives successColor. Any other mode throws.
     */
    private int getCellColor(boolean cellSelected) {
        int color;
        if (!cellSelected || (inProgress && displayMode != LockPatternView.DisplayMode.Wrong)) {
            color = regularColor;
        } else if (displayMode == LockPatternView.DisplayMode.Wrong) {
            color = errorColor;
        } else if (displayMode == LockPatternView.DisplayMode.Correct || displayMode == LockPatternView.DisplayMode.Animate) {
            color = successColor;
        } else {
            throw new IllegalStateException("unknown display mode " + displayMode);
        }
        return color;
    }

    /**
     * The diameter argument receives the cell radius and is passed straight to drawCircle as its
     * radius.
     */
    private void drawCell(Canvas canvas, float centerX, float centerY,
                          float diameter, boolean cellSelected, float alpha) {
        fillPaint.setColor(getCellColor(cellSelected));
        // Applied after setColor, because setColor replaces the paint's alpha with the colour's
        // own. Example: alpha 0.5 gives 127.
        fillPaint.setAlpha((int) (alpha * 255));
        canvas.drawCircle(centerX, centerY, diameter, fillPaint);

        // The branches below repeat the cases of getCellColor, so the same colour is drawn again
        // over the first circle.
        fillPaint.setStyle(Paint.Style.FILL);
        if(!cellSelected || (inProgress && displayMode != LockPatternView.DisplayMode.Wrong)) {
            fillPaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(centerX,centerY,diameter,fillPaint);
        }else if(displayMode == LockPatternView.DisplayMode.Wrong){
            canvas.drawCircle(centerX,centerY,diameter,fillPaint);
        }else if(displayMode == LockPatternView.DisplayMode.Correct || displayMode == LockPatternView.DisplayMode.Animate){
            fillPaint.setColor(getCellColor(cellSelected));
            canvas.drawCircle(centerX,centerY,diameter,fillPaint);
        } else {
            throw new IllegalStateException("unknown display mode " + displayMode);
        }

    }

    /**
     * The parecelable for saving and restoring a lock pattern view.
     */
    private static class SavedState extends BaseSavedState {
        /**
         * The pattern in the one-byte-per-cell form made by patternToString.
         */
        private final String pattern;
        private final boolean inputEnabled;
        private final boolean inProgress;
        private final boolean tactileFeedback;

        public static final Creator<SavedState> CREATOR =
                new Creator<SavedState>() {
                    public SavedState createFromParcel(Parcel in) {
                        return new SavedState(in);
                    }

                    public SavedState[] newArray(int size) {
                        return new SavedState[size];
                    }
        };

        private SavedState(Parcelable superState, String pattern,
                           boolean inputEnabled, boolean inProgress, boolean tactileFeedback) {
            super(superState);
            this.pattern = pattern;
            this.inputEnabled = inputEnabled;
            this.inProgress = inProgress;
            this.tactileFeedback = tactileFeedback;
        }

        /**
         * Fields must be read in the exact order writeToParcel writes them.
         */
        private SavedState(Parcel in) {
            super(in);
            pattern = in.readString();
            // readValue returns a boxed Boolean, which is unboxed into the primitive field.
            inputEnabled = (Boolean) in.readValue(null);
            inProgress = (Boolean) in.readValue(null);
            tactileFeedback = (Boolean) in.readValue(null);
        }

        public String getPattern() {
            return pattern;
        }

        public boolean getInputEnabled() {
            return inputEnabled;
        }

        public boolean getInProgress() {
            return inProgress;
        }

        public boolean getTactileFeedback() {
            return tactileFeedback;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            // This order must match the reads in the Parcel constructor.
            dest.writeString(pattern);
            dest.writeValue(inputEnabled);
            dest.writeValue(inProgress);
            dest.writeValue(tactileFeedback);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        return new SavedState(superState,
                patternToString(pattern),
                inputEnabled,
                inProgress,
                tactileFeedback);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The cast assumes the state is the one built by onSaveInstanceState.
        final SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        // invalidate only schedules a redraw, so the flags restored just after are in place by the
        // time the dots are drawn.
        setPattern(
                stringToPattern(ss.getPattern()));
        inputEnabled = ss.getInputEnabled();
        inProgress = ss.getInProgress();
        tactileFeedback = ss.getTactileFeedback();
    }

    /**
     * Deserialize a pattern.
     *
     * @param string The pattern serialized with {@link #patternToString}
     * @return The pattern.
     */
    public static List<PatternCell> stringToPattern(String string) {
        // Null input gives null, not an empty list.
        if (string == null) return null;

        List<PatternCell> result = new ArrayList<>();

        // Uses the platform default charset. Each byte b becomes row b / 3 and column b % 3; byte
        // 7, for example, becomes row 2, column 1.
        final byte[] bytes = string.getBytes();
        for (int i = 0; i < bytes.length; i++) {
            byte b = bytes[i];
            result.add(PatternCell.of(b / 3, b % 3));
        }
        return result;
    }

    /**
     * Serialize a pattern.
     *
     * @param pattern The pattern.
     * @return The pattern in string form.
     */
    public static String patternToString(List<PatternCell> pattern) {
        // Null becomes an empty string, which stringToPattern turns back into an empty list.
        if (pattern == null){ return "";
        }

        final int patternSize = pattern.size();

        byte[] res = new byte[patternSize];
        for (int i = 0; i < patternSize; i++) {
            PatternCell cell = pattern.get(i);
            // Example: row 2, column 1 gives 2 * 3 + 1 = 7, so every cell maps to a value from 0
            // to 8.
            res[i] = (byte) (cell.getRow() * 3 + cell.getColumn());
        }
        return new String(res);
    }

    @Override
    protected int getSuggestedMinimumHeight() {

        // measureDimension uses this 3 px value for UNSPECIFIED specs and as the floor for
        // AT_MOST.
        return 3;
    }

    @Override
    protected int getSuggestedMinimumWidth() {

        return 3;
    }
}
