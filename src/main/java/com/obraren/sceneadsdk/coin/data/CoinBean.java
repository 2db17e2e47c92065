/*
 * Holds the coin totals from a server reply, and both ints stay 0 until set, so a field missing
 * from the reply reads as zero.
 */
package com.obraren.sceneadsdk.coin.data;

/** The user's coins: the balance and what was earned today. */
public class CoinBean {
    private int coin;
    private int todayCoin;

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public int getTodayCoin() {
        return todayCoin;
    }

    public void setTodayCoin(int todayCoin) {
        this.todayCoin = todayCoin;
    }
}
