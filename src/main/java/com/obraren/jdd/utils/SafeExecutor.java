/*
 * Runs caller code and catches any Exception, printing its stack trace instead of letting it
 * propagate.
 */
package com.obraren.jdd.utils;

import com.annimon.stream.Optional;
import com.annimon.stream.function.Supplier;

public class SafeExecutor {
    /**
     * A supplier that returns null also gives an empty Optional, so callers cannot tell a null
     * result from a failure.
     */
    public static <T> Optional<T> supplyOptional(Supplier<T> supplier) {
        if (supplier == null) {
            return Optional.empty();
        }

        try {
            T retVal = supplier.get();
            return Optional.ofNullable(retVal);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A throwing supplier gives the same empty result as a null supplier.
        return Optional.empty();
    }

    /**
     * A null runnable is ignored. Errors, unlike Exceptions, still propagate.
     */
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
