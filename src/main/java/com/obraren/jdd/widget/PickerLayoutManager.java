package com.obraren.jdd.widget;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obraren.jdd.utils.LogUtils2;

/**
 * Fades children by their horizontal distance from the centre. It reports a selection once
 * scrolling stops.
 */
public class PickerLayoutManager extends LinearLayoutManager {

    private float alphaFalloff = 1;

    private float falloffRatio = 1f;

    private boolean alphaEnabled = true;

    private OnItemSelectedListener listener;

    public PickerLayoutManager(Context context, int orientation, boolean reverseLayout) {

        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        // Child positions change on every layout and scroll, so alphas are recomputed after each.
        updateChildAlphas();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // In vertical orientation no horizontal scroll is consumed and alphas are left unchanged.
        if (getOrientation() == HORIZONTAL) {
            int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
            updateChildAlphas();
            return scrolled;
        } else {
            return 0;
        }
    }

    private void updateChildAlphas() {
        float mid = getWidth() / 2f;

        // Setting the falloff ratio above 1 increases distance of full alpha children from mid
        float fullAlphaDistanceFromMid = mid * falloffRatio;

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float childMid = (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f;
            LogUtils2.log("*** mid = " + mid + "   childMid = " + childMid);
            // Clamping the distance keeps alpha at or above 1 - alphaFalloff. For example, width
            // 400, ratio 1 and falloff 1: a child centred at 300 is 100 from the middle and gets
            // alpha 0.5. A child at 400 or further gets 0.
            float distanceFromMid = Math.min(fullAlphaDistanceFromMid, Math.abs(mid - childMid));
            // Multiply by  the slope to make alpha change along line in relation to slope
            float slope = -1f * alphaFalloff;
            float alpha = slope * distanceFromMid / fullAlphaDistanceFromMid + 1;
            // Turning alpha off stops further updates but leaves alphas already set on children.
            if (alphaEnabled) {
                child.setAlpha(alpha);
            }
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if(state == RecyclerView.SCROLL_STATE_IDLE && listener != null){
            // find the child whose centre is closest to the horizontal middle
            float mid = getWidth() / 2f;
            float minDistance = Float.MAX_VALUE;
            int position = 0;
            for (int i = 0; i < getChildCount(); i++){
                View child = getChildAt(i);
                float distance = Math.abs(mid - (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f);
                if(distance < minDistance){
                    position = i;
                    minDistance = distance;
                }
            }

            // 准备回调
            listener.onItemSelected(getChildAt(position), position);
        }
    }

    public float getAlphaFalloff() {
        return alphaFalloff;
    }

    public void setAlphaFalloff(float alphaFalloff) {
        this.alphaFalloff = alphaFalloff;
    }

    public float getFalloffRatio() {
        return falloffRatio;
    }

    /**
     * Sets the distance from the center at which maximum can be reached.
     * ratio defaults to 1, which is at the edge
     * Ratios over 1 increase the distance away from the center.
     * Ratios between 0 and 1 increase it towards the center.
     */

    public void setFalloffRatio(float falloffRatio) {
        this.falloffRatio = falloffRatio;
    }

    public boolean getAlphaEnabled() {
        return alphaEnabled;
    }

    public void setAlphaEnabled(boolean alphaEnabled) {
        this.alphaEnabled = alphaEnabled;
    }

    public void setListener(OnItemSelectedListener onItemSelectedListener){
        listener = onItemSelectedListener;
    }

    public interface OnItemSelectedListener{
        void onItemSelected(View currentItemView, int position);
    }
}
