package com.pririlor.ad;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.lzy.okgo.b_2;

public class AdSdk {


    private static Application application;

    public static void init(Application app) {
        application = app;
        Utils.a(app);
        b_2.a().a(app);
    }


    public static Application getApplication() {
        return application;
    }

}
