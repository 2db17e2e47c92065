// Stand-in for the Sensors Analytics SDK's RadioGroup aspect (not served): a plain stand-in that lets
// the woven check handlers run. The change is only written to the log; nothing is sent anywhere.
package com.sensorsdata.analytics.android.runtime;

import android.util.Log;

import org.aspectj.lang.JoinPoint;

public class RadioGroupOnCheckedChangeAspectj {

    private static final RadioGroupOnCheckedChangeAspectj INSTANCE = new RadioGroupOnCheckedChangeAspectj();

    public static RadioGroupOnCheckedChangeAspectj aspectOf() {
        return INSTANCE;
    }

    public void onCheckedChangedAOP(JoinPoint joinPoint) {
        Log.d("SensorsDataAPI", "$AppClick " + joinPoint.getSignature().getName());
    }
}
