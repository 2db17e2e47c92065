/*
 * Write-only body for JddApi.pushId; Gson serializes its fields, so their names are the JSON keys.
 */
package com.obraren.jdd.entity.request;

import com.obraren.jdd.http.JddRequestData;

/**
 * Reports a push channel's client id (10013); logoutToken names the user who logged out.
 */
public class PushUpdateRequest extends JddRequestData {

    private String gtId;
    private int type;
    /**
     * Defaults to empty, not null, so the key is still sent when no setter call gives it a value.
     */
    private String logoutToken = "";

    public void setGtId(String gtId) {
        this.gtId = gtId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setLogoutToken(String logoutToken) {
        this.logoutToken = logoutToken;
    }
}
