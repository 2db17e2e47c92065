/*
 * Pairs the user's coin totals with the detail of the latest change, so CoinEvent can carry both
 * as one payload on the EventBus. Either part is null when the reply did not fill it.
 */
package com.obraren.sceneadsdk.coin.data;

/** The coin server's answer: the user's coins, and the detail of the change just made. */
public class UserInfoBean {
    private CoinBean userCoin;
    private AddCoinDetailBean userCoinDetail;

    public CoinBean getUserCoin() {
        return userCoin;
    }

    public void setUserCoin(CoinBean userCoin) {
        this.userCoin = userCoin;
    }

    public AddCoinDetailBean getUserCoinDetail() {
        return userCoinDetail;
    }

    public void setUserCoinDetail(AddCoinDetailBean userCoinDetail) {
        this.userCoinDetail = userCoinDetail;
    }
}
