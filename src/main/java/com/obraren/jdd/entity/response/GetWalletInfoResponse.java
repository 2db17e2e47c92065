/*
 * Parsed by JddApi.getWalletInfo; balance is a double, so an absent key reads as 0.0 and amounts
 * carry floating-point rounding.
 */
package com.obraren.jdd.entity.response;

import com.obraren.jdd.http.JddCommonResponse;

/**
 * Wallet answer (10101).
 */
public class GetWalletInfoResponse extends JddCommonResponse {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private double balance;

        public double getBalance() {
            return balance;
        }

    }
}
