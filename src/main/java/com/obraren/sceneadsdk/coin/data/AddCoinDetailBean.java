/*
 * Holds the result of a single coin change as the server returns it, and actualCoin reads 0 until
 * a setter or a JSON mapper fills it.
 */
package com.obraren.sceneadsdk.coin.data;

/** The result of one coin change: the coins actually added (negative when taken). */
public class AddCoinDetailBean {
    private int actualCoin;

    public int getActualCoin() {
        return actualCoin;
    }

    public void setActualCoin(int actualCoin) {
        this.actualCoin = actualCoin;
    }
}
