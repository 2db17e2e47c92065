/*
 * Connects a GestureVerificationActivity to its layout: it assigns the description text and the
 * lock pattern view into the activity's fields, and routes clicks on the forget-login link to
 * reForgetLogin. It keeps the link view so that unbind can detach that listener.
 */
package com.obraren.jdd.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obraren.jdd.R;
import com.obraren.jdd.widget.LockPatternView;

public class GestureVerificationActivity_ViewBinding implements Unbinder {
    private GestureVerificationActivity target;

    private View viewForgetLogin;

    @UiThread
    public GestureVerificationActivity_ViewBinding(GestureVerificationActivity target) {
        // The decor view is the lookup root, so all three ids are found across the whole window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GestureVerificationActivity_ViewBinding(final GestureVerificationActivity target, View source) {
        this.target = target;

        View view;
        target.tvGestureDes = Utils.findRequiredViewAsType(source, R.id.tv_gesture_des, "field 'tvGestureDes'", TextView.class);
        target.lockPatternView = Utils.findRequiredViewAsType(source, R.id.tv_gesture_lockPatternView, "field 'lockPatternView'", LockPatternView.class);
        // The link is needed only for its click handler, so it is stored in this binding and not
        // in an activity field.
        view = Utils.findRequiredView(source, R.id.tv_forget_login, "method 'reForgetLogin'");
        viewForgetLogin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.reForgetLogin();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        GestureVerificationActivity target = this.target;
        // Because the target is nulled next, a repeated unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvGestureDes = null;
        target.lockPatternView = null;

        // Detaching the listener stops the anonymous callback from keeping the activity it
        // captured.
        viewForgetLogin.setOnClickListener(null);
        viewForgetLogin = null;
    }
}
