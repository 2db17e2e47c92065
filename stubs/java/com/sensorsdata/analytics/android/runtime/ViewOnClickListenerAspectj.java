// Stand-in for the Sensors Analytics SDK's click aspect (not served): a plain stand-in that lets the
// woven click handlers run. The click is only written to the log; nothing is sent anywhere.
package com.sensorsdata.analytics.android.runtime;

import android.util.Log;

import org.aspectj.lang.JoinPoint;

public class ViewOnClickListenerAspectj {

    private static final ViewOnClickListenerAspectj INSTANCE = new ViewOnClickListenerAspectj();

    public static ViewOnClickListenerAspectj aspectOf() {
        return INSTANCE;
    }

    public void onButterknifeClickAOP(JoinPoint joinPoint) {
        Log.d("SensorsDataAPI", "$AppClick " + joinPoint.getSignature().getName());
    }
}
