/*
 * Bridges EventBus coin events to a CoinCallback and forwards coin operations to CoinManager. The
 * constructor registers the handler with the default EventBus, so each instance keeps receiving
 * events until unregister is called. The sync, add and reduce methods delegate to the CoinManager
 * instance for the stored context and return nothing.
 */
package com.obraren.sceneadsdk.adloader;

import android.content.Context;

import com.obraren.sceneadsdk.coin.api.CoinManager;
import com.obraren.sceneadsdk.coin.data.UserInfoBean;
import com.obraren.sceneadsdk.coin.event.CoinEvent;
import com.obraren.sceneadsdk.log.Logger2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 处理金币消息
 */
public class CoinEventHandler {

    private Context context;
    private CoinCallback callback;

    public CoinEventHandler(Context context, CoinCallback callback) {
        this.context = context;
        this.callback = callback;
        EventBus.getDefault().register(this);
    }

    /**
     * EventBus delivers on the main thread, and a missing event or callback drops the message.
     * Type 2 hands the event data to onUserInfoChanged. Types 12 and 22 first call onCoinTaskStart
     * or onSignStart, then pass the data's user coin to onCoinChanged. Types 13 and 23 call
     * onCoinTaskEnd or onSignEnd, and any other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCoinMessage(CoinEvent event) {
        if (event == null) {
            return;
        }
        if (callback == null) {
            return;
        }
        int messageID = event.getType();
        Logger2.logi(null, "SceneAdFacad 收到消息: " + messageID);

        switch (messageID) {
            case 2:
                UserInfoBean infoBean = event.getData();
                callback.onUserInfoChanged(infoBean);
                break;
            case 12:
                callback.onCoinTaskStart();
                infoBean = event.getData();
                callback.onCoinChanged(infoBean.getUserCoin());
                break;
            case 13:
                callback.onCoinTaskEnd();
                break;
            case 22:
                callback.onSignStart();
                infoBean = event.getData();
                callback.onCoinChanged(infoBean.getUserCoin());
                break;
            case 23:
                callback.onSignEnd();
                break;
        }
    }

    /**
     * 同步金币信息
     */
    public void syncCoins() {
        CoinManager.getInstance(context).refreshUserCoin();
    }

    /**
     * 增加金币
     */
    public void addCoins(int coin, int eventId, String bizId) {
        CoinManager.getInstance(context).addCoin(coin, eventId, bizId, null);
    }

    public void reduceCoins(int coin, int eventId, String bizId) {
        CoinManager.getInstance(context).subtractCoin(coin, eventId, bizId);
    }

    /**
     * 手动解注册消息
     */
    public void unregister() {
        // Needed whenever a handler is discarded, because the constructor registered it and it is
        // otherwise still called for every coin event.
        EventBus.getDefault().unregister(this);
    }
}
