package com.obraren.sceneadsdk.utils.toast;

/** util.toast.ToastUtils under the name the wheel imports. */
public class ToastUtils extends com.obraren.sceneadsdk.util.toast.ToastUtils {
}
