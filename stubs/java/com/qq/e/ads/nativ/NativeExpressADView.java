/*
 * Stand-in for the GDT (Tencent) ads SDK 4.x, which is not served: a native express ad's view. render()
 * lays out the placeholder ad; a click on it is a click on the ad, and its close mark removes it.
 * Own code, written from the calls the project makes.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.StandInAds;

public class NativeExpressADView extends FrameLayout {
    private final String posId;
    private final NativeExpressAD.NativeExpressADListener listener;
    private boolean rendered;

    NativeExpressADView(Context context, String posId, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.posId = posId;
        this.listener = listener;
    }

    public void render() {
        if (!rendered) {
            rendered = true;
            addView(StandInAds.content(getContext(), posId));
            TextView close = new TextView(getContext());
            close.setText("×");
            close.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getParent() instanceof ViewGroup) {
                        ((ViewGroup) getParent()).removeView(NativeExpressADView.this);
                    }
                    listener.onADClosed(NativeExpressADView.this);
                }
            });
            addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END));
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onADClicked(NativeExpressADView.this);
                }
            });
        }
        StandInAds.later(new Runnable() {
            @Override
            public void run() {
                listener.onRenderSuccess(NativeExpressADView.this);
                listener.onADExposure(NativeExpressADView.this);
            }
        });
    }
}
