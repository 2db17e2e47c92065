package com.obraren.sceneadsdk.ad.listener;

/**
 * The ad callbacks under the name most callers import; AdRequestManager takes it as an
 * adloader.AdListener.
 */
public interface AdListener extends com.obraren.sceneadsdk.adloader.AdListener {
}
