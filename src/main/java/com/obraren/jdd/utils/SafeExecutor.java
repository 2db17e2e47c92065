package com.obraren.jdd.utils;

import com.annimon.stream.a.ba;
import com.annimon.stream.j;

public class SafeExecutor {
    public static <T> j<T> supplyOptional(ba<T> supplier) {
        if (supplier == null) {
            return j.a();
        }

        try {
            T retVal = supplier.b();
            return j.b(retVal);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A throwing supplier gives the same j.a() result as a null supplier.
        return j.a();
    }

    public static void runSafely(Runnable runnable) {
        if (runnable == null) {
            return;
        }

        try {
            runnable.run();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
