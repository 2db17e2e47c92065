/*
 * Carries only an int state code and no data, for subscribers following the user-property upload.
 */
package com.obraren.sceneadsdk.wheel.event;

import com.obraren.sceneadsdk.event.BaseEvent;

/** User-property upload: 1 sending, 2 done, 3 failed. */
public class ShenceEvent extends BaseEvent<Object> {
    public ShenceEvent(int type) {
        super(type);
    }
}
