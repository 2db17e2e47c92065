/*
 * Supplies a pull-to-refresh header for SmartRefreshLayout. It inflates a layout containing a GIF
 * view and moves together with the content. Every refresh callback except onFinish is empty, so
 * drag offsets and state changes have no visible effect here. The only GifDrawable is created and
 * started by startAnimation, kept in a field for reuse, and released when the view leaves the
 * window.
 */
package com.obraren.jdd.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.obraren.jdd.R;

import java.io.IOException;

import pl.droidsonroids.gif.GifImageView;

public class FinanceHeader extends LinearLayout implements RefreshHeader {

    /**
     * This is the value returned from onFinish. It is protected, so subclasses can change it.
     */
    protected int headerHeight = 200;

    private pl.droidsonroids.gif.GifDrawable gifDrawable;
    private GifImageView gifView;

    public FinanceHeader(Context context) {

        this(context, null);
    }

    public FinanceHeader(Context context, @Nullable AttributeSet attrs) {
        // Chains with defStyleAttr 0, so no default style attribute is applied.
        this(context, attrs, 0);
    }

    public FinanceHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent and added below with explicit MATCH_PARENT dimensions.
        View contentView = inflater.inflate(R.layout.layout_finance_header, null);
        gifView = findViewById(R.id.giv_finance_header_gif);

        addView(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // The GIF is stopped and recycled only when a drawable exists and is not yet recycled.
        // A header that never started the animation skips this.
        if (gifDrawable != null && !gifDrawable.isRecycled()) {
            gifDrawable.stop();
            gifDrawable.recycle();
        }
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate makes the header slide along with the content.
        return SpinnerStyle.Translate;
    }


    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
    }

    @Override
    public void onHorizontalDrag(float percent, int offset, int height) {
    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        // The layout waits this many milliseconds after a finish before retracting the header.
        return headerHeight;
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    @Override
    public void setPrimaryColors(int... colors) {
    }


    private void startAnimation() {
        try {
            if (gifDrawable == null) {
                // Created once and reused; later calls only rewind and restart it.
                gifDrawable = new pl.droidsonroids.gif.GifDrawable(getContext().getResources(), R.drawable.ic_loading);
                // The animation plays 100 loops and then stops.
                gifDrawable.setLoopCount(100);
            }
            // Rewinding first makes each start play from the first frame, even after an earlier
            // run has ended.
            gifDrawable.reset();
            gifDrawable.start();
            gifView.setImageDrawable(gifDrawable);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

}
