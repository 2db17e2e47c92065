package com.obraren.sceneadsdk.util;

/** ViewVisibility under the name the idiom quiz imports. */
public class ViewUtils extends ViewVisibility {
}
