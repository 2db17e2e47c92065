/*
 * Defines the one event class that every coin step is posted as, with one of the int codes here as
 * its type and a UserInfoBean as its payload through BaseEvent. All steps share this class, so a
 * subscriber tells them apart only by getType().
 */
package com.obraren.sceneadsdk.coin.event;

import com.obraren.sceneadsdk.coin.data.UserInfoBean;
import com.obraren.sceneadsdk.event.BaseEvent;

/**
 * Coin news on the default EventBus: 2 user info read, 12 coins changed (with the new coins) and
 * 13 that change ended, 22 sign-in coins added (with the new coins) and 23 that sign-in ended.
 */
public class CoinEvent extends BaseEvent<UserInfoBean> {
    public static final int USER_INFO = 2;
    public static final int COIN_TASK_START = 12;
    public static final int COIN_TASK_END = 13;
    public static final int SIGN_START = 22;
    public static final int SIGN_END = 23;

    public CoinEvent(int type, UserInfoBean data) {
        super(type, data);
    }
}
