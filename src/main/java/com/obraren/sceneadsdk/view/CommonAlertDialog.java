/*
 * An AlertDialog subclass that adds nothing and uses the context's default alert theme.
 */
package com.obraren.sceneadsdk.view;

import android.app.AlertDialog;
import android.content.Context;

/** The SDK's plain alert dialog. */
public class CommonAlertDialog extends AlertDialog {

    public CommonAlertDialog(Context context) {
        super(context);
    }
}
