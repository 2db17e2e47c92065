/*
 * init must be called once with the Application before any ad work, because utilcode and OkGo need
 * it; getApplication returns null until then.
 */
package com.pririlor.ad;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.lzy.okgo.OkGo;

public class AdSdk {


    private static Application application;

    public static void init(Application app) {
        application = app;
        Utils.init(app);
        OkGo.getInstance().init(app);
    }


    public static Application getApplication() {
        return application;
    }

}
