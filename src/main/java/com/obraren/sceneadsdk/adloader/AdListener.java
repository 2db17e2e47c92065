/*
 * All callbacks default to doing nothing or to delegating, so an implementation overrides only
 * what it needs. Overriding onAdFailed(String) replaces its hand-over, so the no-argument form is
 * no longer reached from it unless the override calls AdListener.super.onAdFailed(msg).
 */
package com.obraren.sceneadsdk.adloader;

/**
 * Ad callbacks. Every method has a default, so a caller overrides only those it needs.
 */
public interface AdListener {

    default void onAdLoaded() {
    }

    /** The default hands over to the no-argument form, for callers that override only that. */
    default void onAdFailed(String msg) {
        onAdFailed();
    }

    default void onAdFailed() {
    }

    default void onAdClicked() {
    }

    default void onAdShowed() {
    }

    /** The default hands over to the form with a message, for callers that override only that. */
    default void onAdShowFailed() {
        onAdShowFailedWithMessage("ad show failed");
    }

    default void onAdShowFailedWithMessage(String msg) {
    }

    default void onAdClosed() {
    }

    default void onVideoFinish() {
    }

    default void onRewardFinish() {
    }

    /** A reward video's reward became valid. */
    default void onStimulateSuccess() {
    }
}
