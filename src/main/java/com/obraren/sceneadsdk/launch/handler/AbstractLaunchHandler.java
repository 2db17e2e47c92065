package com.obraren.sceneadsdk.launch.handler;

import android.content.Context;

/**
 * A host app's part of the launch protocol: LaunchReflector offers it each launch first.
 */
public abstract class AbstractLaunchHandler {

    /**
     * @param msg the launch JSON, {"type": ..., "param": {...}}
     * @return true when the launch was handled here, so that the SDK does nothing more
     */
    public abstract boolean canHandle(Context context, String msg);
}
