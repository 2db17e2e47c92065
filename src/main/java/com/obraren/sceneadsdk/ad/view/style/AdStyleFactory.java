/*
 * create builds a fresh AdStyleView on every call, taking the parent's context when a parent is
 * given and the passed context otherwise. It binds nothing, so the caller still calls bindData.
 */
package com.obraren.sceneadsdk.ad.view.style;

import android.content.Context;
import android.view.ViewGroup;

import com.obraren.sceneadsdk.ad.data.result.AdData;

/**
 * Builds the view for a native ad. adStyle 2 lays it out in a row, every other style in a column.
 */
public class AdStyleFactory {

    public static AdStyleView create(int adStyle, Context context, ViewGroup parent, AdData<?> data) {
        return new AdStyleView(parent != null ? parent.getContext() : context, adStyle);
    }
}
