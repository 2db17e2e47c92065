/*
 * Holds only the coin count, which WheelActivity1 shows in a toast after a claim.
 */
package com.obraren.sceneadsdk.wheel.data;

/** An extra reward claimed: its coins. */
public class WheelGetReward {
    private int coin;

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }
}
