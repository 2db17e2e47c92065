/*
 * Carries one string key, set once by the constructor and never changed.
 */
package com.obraren.jdd.entity.request;

import com.obraren.jdd.http.JddRequestData;

public class GetShareRequestData extends JddRequestData {

    private String key;

    public GetShareRequestData(String key) {
        this.key = key;
    }
}
