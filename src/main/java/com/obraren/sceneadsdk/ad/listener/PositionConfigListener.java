/*
 * Callbacks for loading a position's config, which deliver either the parsed bean or an error
 * code.
 */
package com.obraren.sceneadsdk.ad.listener;

import com.obraren.sceneadsdk.wheel.data.PositionConfigBean;

public interface PositionConfigListener {

    void onConfigLoaded(PositionConfigBean bean);

    void onConfigFailed(String errorCode);
}
