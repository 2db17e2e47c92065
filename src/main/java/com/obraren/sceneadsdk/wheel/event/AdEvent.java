/*
 * Carries only an int state code and no data, for subscribers following the ad statistics upload.
 */
package com.obraren.sceneadsdk.wheel.event;

import com.obraren.sceneadsdk.event.BaseEvent;

/** Ad statistics upload: 1 sending, 2 done, 3 failed. */
public class AdEvent extends BaseEvent<Object> {
    public AdEvent(int type) {
        super(type);
    }
}
