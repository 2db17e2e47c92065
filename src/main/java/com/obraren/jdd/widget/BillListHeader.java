/*
 * Supplies a pull-to-refresh header for SmartRefreshLayout. The header moves with the content and
 * swaps between a pull image and a release image as the drag grows. The refresh layout drives it
 * through onMoving as the offset changes and through onStateChanged on each transition. Both
 * callbacks forward events to the listener given to setOnHeaderMovingListener. That listener may
 * stay null, in which case only the images change.
 */
package com.obraren.jdd.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.obraren.jdd.R;

public class BillListHeader extends LinearLayout implements RefreshHeader {

    private ImageView headerImage;

    private OnHeaderMovingListener headerMovingListener;

    public BillListHeader(Context context) {
        this(context, null);
    }

    public BillListHeader(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent and added below with explicit MATCH_PARENT size. headerImage
        // is looked up in that inflated tree.
        View contentView = inflater.inflate(R.layout.layout_main_bill_header, null);
        headerImage = contentView.findViewById(R.id.iv_main_bill_header);

        addView(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate makes the header slide along with the content rather than stay fixed behind
        // it.
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(int... colors) {
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {
    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    @Override
    public void onHorizontalDrag(float percent, int offset, int height) {
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        // percent is the offset relative to the header height. Up to 0.6 (for example 0.4) shows
        // the pull image. At exactly 0, or above 0.6 (for example 0.8), the release image shows.
        if (percent > 0 && percent <= 0.6) {
            headerImage.setImageResource(R.mipmap.bg_main_bill_header_pull);
        } else {
            headerImage.setImageResource(R.mipmap.bg_main_bill_header_release);
        }

        // This check runs on every moving callback after the finger lifts while more than half the
        // header is out. A single release can therefore call onRelease several times as the header
        // springs back.
        if (headerMovingListener != null && !isDragging && percent > 0.5) {
            headerMovingListener.onRelease();
        }
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // Any state not listed in the switch below produces no callback.
        if (headerMovingListener == null) return;
        switch (newState) {
            case PullDownCanceled:
                headerMovingListener.onPullCanceled();
                break;
            case PullDownToRefresh:
                headerMovingListener.onPullDown();
                break;
            case Refreshing:
                headerMovingListener.onRefreshing();
                break;
        }
    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        // The layout waits this many milliseconds after a finish before retracting the header.
        return 10;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    public void setOnHeaderMovingListener(OnHeaderMovingListener listener) {
        headerMovingListener = listener;
    }

    public interface OnHeaderMovingListener {
        void onPullDown();

        void onRefreshing();

        void onPullCanceled();

        void onRelease();
    }

}
