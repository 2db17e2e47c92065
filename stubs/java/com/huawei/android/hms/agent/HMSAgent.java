// Stand-in for Huawei's HMS agent (com.huawei, not served): a plain stand-in that lets the code
// run. HMS is taken to be present, so init succeeds.
package com.huawei.android.hms.agent;

import android.app.Application;

public class HMSAgent {

    public static boolean init(Application application) {
        return true;
    }
}
