/*
 * Carries an integer share type and a share time string. The time is kept as text and is not
 * parsed or checked.
 */
package com.obraren.jdd.entity.request;

import com.obraren.jdd.http.JddRequestData;

public class ShareRequestData extends JddRequestData{

    private int type;
    private String shareTime;

    public ShareRequestData(int type, String shareTime) {
        this.type = type;
        this.shareTime = shareTime;
    }
}
