/*
 * Checks isRegistered before each register or unregister call on the default bus. Callers, such as
 * lifecycle methods, therefore need not track whether a subscriber is already on the bus.
 */
package com.obraren.sceneadsdk.event;

import org.greenrobot.eventbus.EventBus;

/**
 * Registers with the default EventBus, where the SDK posts its events. Registering twice or
 * unregistering a stranger is ignored.
 */
public class EventBusHelper {

    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }
}
