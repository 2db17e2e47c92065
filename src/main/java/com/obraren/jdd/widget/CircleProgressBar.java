/*
 * Draws a circular progress ring with a centred percentage label and an optional hint line above
 * it. setProgress, and setProgressNotInUiThread from other threads, store the value and schedule a
 * redraw. The other setters only store a value that shows at the next draw. onDraw repaints
 * everything from the current fields with one shared Paint, whose stroke, colour and style it
 * resets for each part in turn.
 */
package com.obraren.jdd.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.obraren.jdd.R;

public class CircleProgressBar extends View {
    private static final String TAG = "CircleProgressBar";

    private final Context context;
    /**
     * Raw pixel stroke width. Half of it insets the arc rectangle so the stroke, which is centred
     * on the path, stays near the view edge.
     */
    private final int ringWidth = 15;
    private final int textStrokeWidth = 4;

    /**
     * Reused across draws so onDraw allocates no rectangle or paint.
     */
    private final RectF arcRect;
    private final Paint paint;

    private int maxProgress = 100;
    private int progress = 0;
    private String textHint;

    private boolean isProgressShow = true;

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.arcRect = new RectF();
        this.paint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = this.getWidth();
        int height = this.getHeight();
        // Only the shorter side is used, so a non-square view draws the ring in its top-left
        // square. A 300 by 200 view gets a 200 by 200 ring.
        if (width != height) {
            int min = Math.min(width, height);
            width = min;
            height = min;
        }

        Resources res = this.getContext().getResources();
        paint.setAntiAlias(true);

        // ring bg
        paint.setColor(res.getColor(R.color.bg_common));
        canvas.drawColor(Color.TRANSPARENT);
        paint.setStrokeWidth(ringWidth);
        paint.setStyle(Paint.Style.STROKE);

        // Integer division gives 15 / 2 = 7, so each edge of the rectangle is inset by 7 px.
        arcRect.left = ringWidth / 2;
        arcRect.top = ringWidth / 2;
        arcRect.right = width - ringWidth / 2;
        arcRect.bottom = height - ringWidth / 2;
        // The full 360 degree background ring is drawn first, so the progress arc paints over it.
        canvas.drawArc(arcRect, -90, 360, false, paint);

        // ring progress
        paint.setColor(res.getColor(R.color.colorPrimary));
        // The sweep starts at 12 o'clock (-90 degrees) and covers progress as a fraction of
        // maxProgress of a full turn. Progress 25 of 100 sweeps 90 degrees clockwise.
        canvas.drawArc(arcRect, -90, ((float) progress / (float) maxProgress) * 360, false, paint);

        // Outside the range 0 to maxProgress the arc is still drawn, but neither the label nor the
        // hint appears.
        if (progress >= 0 && progress <= maxProgress && isProgressShow) {
            paint.setStrokeWidth(textStrokeWidth);
            String progressText = progress + "%";
            float textSize = res.getDimension(R.dimen.textSize_content);
            paint.setTextSize(textSize);
            paint.setColor(res.getColor(R.color.textColor_content));
            int textWidth = (int) paint.measureText(progressText, 0, progressText.length());
            paint.setStyle(Paint.Style.FILL);
            // The baseline is the centre plus half the text size, which places the glyphs roughly
            // at the vertical centre.
            canvas.drawText(progressText, width / 2 - textWidth / 2, height / 2 + textSize / 2, paint);

            if (!TextUtils.isEmpty(textHint)) {
                paint.setStrokeWidth(textStrokeWidth);
                String budgetInfo = textHint;
                float textHintSize = res.getDimension(R.dimen.textSize_budget_remainder);
                paint.setTextSize(textHintSize);
                paint.setColor(res.getColor(R.color.textColor_hint));
                int infoWidth = (int) paint.measureText(budgetInfo, 0, budgetInfo.length());
                paint.setStyle(Paint.Style.FILL);
                // The hint baseline sits at a quarter of the height plus its own text size, in the
                // upper half above the percentage.
                canvas.drawText(budgetInfo, width / 2 - infoWidth / 2, height / 2 / 2 + textHintSize, paint);
            }
        }
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public void setMaxProgress(int maxProgress) {
        // No redraw is requested here. The new maximum shows at the next draw, such as the one
        // setProgress triggers.
        this.maxProgress = maxProgress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setProgressNotInUiThread(int progress) {
        this.progress = progress;
        // postInvalidate queues the redraw onto the UI thread, so this variant can be called from
        // a worker thread.
        this.postInvalidate();
    }

    public String getTextHint() {
        return textHint;
    }

    public void setTextHint(String textHint) {
        // Null or empty leaves the hint line out. Like setMaxProgress, this does not request a
        // redraw.
        this.textHint = textHint;
    }

    public boolean isProgressShow() {
        return isProgressShow;
    }

    public void setIsProgressShow(boolean progressShow) {
        isProgressShow = progressShow;
    }
}
