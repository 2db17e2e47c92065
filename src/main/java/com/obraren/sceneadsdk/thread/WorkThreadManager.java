/*
 * An eagerly created singleton that owns one cached thread pool, which adds threads when it needs
 * them and reuses idle ones; nothing here ever shuts it down.
 */
package com.obraren.sceneadsdk.thread;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One process-wide pool for the SDK's background work.
 */
public class WorkThreadManager {
    private static final WorkThreadManager INSTANCE = new WorkThreadManager();

    private final ExecutorService executor = Executors.newCachedThreadPool();

    private WorkThreadManager() {
    }

    public static WorkThreadManager getInstance() {
        return INSTANCE;
    }

    public Executor getExecutor() {
        return executor;
    }
}
