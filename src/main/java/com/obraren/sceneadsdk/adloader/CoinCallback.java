/*
 * Receives coin and user-info updates; CoinEventHandler calls these methods on the main thread as
 * CoinEvent messages arrive.
 */
package com.obraren.sceneadsdk.adloader;

import com.obraren.sceneadsdk.coin.data.CoinBean;
import com.obraren.sceneadsdk.coin.data.UserInfoBean;

/**
 * 金币系统回调接口
 */
public interface CoinCallback {

    /**
     * 金币任务开始执行时
     */
    public void onCoinTaskStart();

    /**
     * 金币改变时
     * @param userCoin 用户金币信息
     */
    public void onCoinChanged(CoinBean userCoin);

    /**
     * 用户信息改变时
     * @param userInfo 用户信息
     */
    public void onUserInfoChanged(UserInfoBean userInfo);

    /**
     * 金币任务执行完毕时
     */
    public void onCoinTaskEnd();


    /**
     * Followed at once by onCoinChanged for the same event.
     */
    public void onSignStart();

    public void onSignEnd();
}
