/*
 * Carries one sync-time string, stored as given. A null or empty value is not replaced.
 */
package com.obraren.jdd.entity.request;

import com.obraren.jdd.http.JddRequestData;

/**
 * 拉取账单
 *
 */
public class PullBillRequestData extends JddRequestData{

    public PullBillRequestData(String billSyncTime) {
        this.billSyncTime = billSyncTime;
    }

    private String billSyncTime;
}
