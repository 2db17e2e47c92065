/*
 * User info response that adds a new-user flag, a business type, new-user coins, a coin rate and a
 * nested payload with an award coin count and a countdown value. Most top-level fields have
 * getters and setters; the data payload can only be read.
 */
package com.obraren.jdd.entity;

import com.obraren.jdd.http.JddCommonResponse;

import java.io.Serializable;

/**
 * Implements Serializable, and so does its nested Data, because Java serialization fails on a
 * field whose type is not serializable.
 */
public class UserInfoBean extends JddCommonResponse implements Serializable {

    /**
     * Held as an int, not a boolean.
     */
    private int isNewUser;
    private int doubleBusinessType;
    private Data data;
    private int newUserCoin;
    private int coinRate;

    public Data getData() {
        return data;
    }


    public int getCoinRate() {
        return coinRate;
    }

    public void setCoinRate(int coinRate) {
        this.coinRate = coinRate;
    }


    public int getIsNewUser() {
        return isNewUser;
    }

    public int getNewUserCoin() {
        return newUserCoin;
    }

    public void setIsNewUser(int isNewUser) {
        this.isNewUser = isNewUser;
    }

    public void setNewUserCoin(int newUserCoin) {
        this.newUserCoin = newUserCoin;
    }

    public int getDoubleBusinessType() {
        return doubleBusinessType;
    }

    public void setDoubleBusinessType(int doubleBusinessType) {
        this.doubleBusinessType = doubleBusinessType;
    }

    /**
     * Has no setter for count_down, so this class only ever reads it.
     */
    public static class Data implements Serializable {
        private int awardCoin;
        private long count_down;

        /**
         * Returns the count_down field despite its name.
         */
        public long getAwarDtime() {
            return count_down;
        }

        public int getAwardCoin() {
            return awardCoin;
        }

        public void setAwardCoin(int awardCoin) {
            this.awardCoin = awardCoin;
        }
    }
}
