/*
 * A plain holder filled through setters, with no checks; WheelActivity1 keeps the last one to show
 * the result and later to request and show the doubled reward.
 */
package com.obraren.sceneadsdk.wheel.data;

/**
 * A draw's result: the prize won (its id and type), the coins given, the coin detail that
 * WheelManager.doubleReward doubles, the draws left, and for a luck card the gold card chance.
 */
public class WheelLotteyDarwBean {
    private int id;
    /**
     * Compared with WheelDataBean.TYPE_COIN and TYPE_LUCK_CARD; any other value shows only the
     * prize name.
     */
    private int type;
    private int coin;
    /**
     * After a successful double, the shown amount is coin times multiple: coin 50 with multiple 2
     * shows +100.
     */
    private int multiple;
    /**
     * These three are passed unchanged, in this order, to WheelManager.doubleReward when the
     * double ad closes.
     */
    private int coinDetailId;
    private int businessType;
    private int coinDetailType;
    private int remainTimes;
    /**
     * Handed to LuckReversalManager.setGoldCardProbability before the luck card opens.
     */
    private double goldCardProbability;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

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

    public int getRemainTimes() {
        return remainTimes;
    }

    public void setRemainTimes(int remainTimes) {
        this.remainTimes = remainTimes;
    }

    public double getGoldCardProbability() {
        return goldCardProbability;
    }

    public void setGoldCardProbability(double goldCardProbability) {
        this.goldCardProbability = goldCardProbability;
    }
}
