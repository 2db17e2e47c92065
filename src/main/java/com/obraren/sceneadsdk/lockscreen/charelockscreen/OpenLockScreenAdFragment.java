/*
 * Adds an ad to the plain face: each view creation builds an AdRequestManager for the fixed
 * position, starts it with requestConfig, shows the ad once it loads, and cancels it when the view
 * is destroyed. Ad clicks go through the view to its listener.
 */
package com.obraren.sceneadsdk.lockscreen.charelockscreen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obraren.sceneadsdk.adloader.AdListener;
import com.obraren.sceneadsdk.adloader.AdContainer;
import com.obraren.sceneadsdk.adloader.AdRequestManager;
import com.obraren.sceneadsdk.lockscreen.LockerScreenView;

/**
 * The lock screen's ad style: the plain face with an ad in its slot.
 */
public class OpenLockScreenAdFragment extends ChargeLockScreenFragment {
    /** The lock screen's ad position. */
    private static final String AD_POSITION = "41";
    private AdRequestManager adManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final LockerScreenView view = (LockerScreenView) super.onCreateView(inflater, container, savedInstanceState);
        AdContainer adContainer = new AdContainer();
        adContainer.setContainer(view.getAdContainer());
        adManager = new AdRequestManager(getActivity(), AD_POSITION, adContainer, new AdListener() {
            @Override
            public void onAdLoaded() {
                // A load can finish after the fragment has left its activity; showing is skipped
                // then.
                if (isAdded()) {
                    adManager.show();
                }
            }

            @Override
            public void onAdClicked() {
                view.notifyAdClicked();
            }
        });
        adManager.requestConfig();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Stops this view's request; a new manager is made if the view is created again.
        adManager.cancel();
        super.onDestroyView();
    }
}
