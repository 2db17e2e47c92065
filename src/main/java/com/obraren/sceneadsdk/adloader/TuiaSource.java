/*
 * Ad source named "tuia" that counts as loaded from construction and needs no initialization.
 */
package com.obraren.sceneadsdk.adloader;

import android.content.Context;

public class TuiaSource extends AdSource{
    public TuiaSource() {
        markLoaded();
    }

    @Override
    public String getSourceName() {
        return "tuia";
    }

    @Override
    public void initialize(Context context, AdConfig config) {

    }
}
