package com.obraren.sceneadsdk.util.systembar;

/** util.activity.ActivityDelegate under the name this part of the SDK imports. */
public class ActivityDelegate extends com.obraren.sceneadsdk.util.activity.ActivityDelegate {
}
