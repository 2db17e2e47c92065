package com.obraren.sceneadsdk.util.ui;

/** util.display.DimenUtils under the name this part of the SDK imports. */
public class DimenUtils extends com.obraren.sceneadsdk.util.display.DimenUtils {
}
