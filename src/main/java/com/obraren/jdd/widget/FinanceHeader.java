package com.obraren.jdd.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.scwang.smartrefresh.layout.a.g;
import com.scwang.smartrefresh.layout.a.i;
import com.scwang.smartrefresh.layout.a.j;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.obraren.jdd.R;

import java.io.IOException;

import pl.droidsonroids.gif.GifImageView;

/**
 * Refresh header whose content comes from layout_finance_header and which can show a looping GIF
 * drawable.
 */
public class FinanceHeader extends LinearLayout implements g {

    /**
     * This is the value returned from a(j, boolean). It is protected, so subclasses can change it.
     */
    protected int headerHeight = 200;

    private pl.droidsonroids.gif.e gifDrawable;
    private GifImageView gifView;

    public FinanceHeader(Context context) {

        this(context, null);
    }

    public FinanceHeader(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FinanceHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent, so the root layout params are ignored. The content is then
        // added to fill this header.
        View contentView = inflater.inflate(R.layout.layout_finance_header, null);
        gifView = findViewById(R.id.giv_finance_header_gif);

        addView(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // The GIF is stopped and a() is called only when a drawable exists and b() returns false.
        // A header that never started the animation skips this.
        if (gifDrawable != null && !gifDrawable.b()) {
            gifDrawable.stop();
            gifDrawable.a();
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
        return SpinnerStyle.Translate;
    }


    @Override
    public void a(@NonNull i kernel, int height, int maxDragHeight) {

    }

    @Override
    public void a(@NonNull j refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void a(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
    }

    @Override
    public void a(@NonNull j refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
    }

    @Override
    public void a(float percent, int offset, int height) {
    }

    @Override
    public int a(@NonNull j layout, boolean success) {
        return headerHeight;
    }

    @Override
    public void b(@NonNull j refreshLayout, int height, int maxDragHeight) {
    }

    @Override
    public void setPrimaryColors(int... colors) {
    }


    /**
     * The GIF drawable is created once and reused on later calls. An IOException while reading the
     * resource is only logged, which leaves the header without animation.
     */
    private void startAnimation() {
        try {
            if (gifDrawable == null) {
                gifDrawable = new pl.droidsonroids.gif.e(getContext().getResources(), R.drawable.ic_loading);
                gifDrawable.a(100);
            }
            gifDrawable.c();
            gifDrawable.start();
            gifView.setImageDrawable(gifDrawable);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean f() {
        return false;
    }

}
