/*
 * Plain bean filled by fastjson from the lottery response, so each field's name must match a JSON
 * key and keep its getter and setter pair. Every field is an int; a key missing from the response
 * leaves its field at 0, which for openScreen means no open-screen ad.
 */
package com.obraren.sceneadsdk.luck_reversal.data;

/**
 * A card's lottery result: its coins and the multiple a double-reward ad gives, the coin detail
 * that the wheel's double takes, the gold card to report, and whether an open-screen ad follows
 * (openScreen 1).
 */
public class LuckReversalLotteryDataBean {
    private int coin;
    private int multiple;
    private int coinDetailId;
    private int businessType;
    private int coinDetailType;
    private int openScreen;
    /**
     * Passed back as goldCardId to reportGoldCardClick and reportGoldCardFinish.
     */
    private int goldCardId;

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public int getMultiple() {
        return multiple;
    }

    public void setMultiple(int multiple) {
        this.multiple = multiple;
    }

    public int getCoinDetailId() {
        return coinDetailId;
    }

    public void setCoinDetailId(int coinDetailId) {
        this.coinDetailId = coinDetailId;
    }

    public int getBusinessType() {
        return businessType;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public int getCoinDetailType() {
        return coinDetailType;
    }

    public void setCoinDetailType(int coinDetailType) {
        this.coinDetailType = coinDetailType;
    }

    public int getOpenScreen() {
        return openScreen;
    }

    public void setOpenScreen(int openScreen) {
        this.openScreen = openScreen;
    }

    public int getGoldCardId() {
        return goldCardId;
    }

    public void setGoldCardId(int goldCardId) {
        this.goldCardId = goldCardId;
    }
}
