/*
 * Wraps a single PageParams result and, unlike the other responses here, does not extend
 * JddCommonResponse.
 */
package com.obraren.jdd.entity.response;

import com.obraren.jdd.http.PageParams;

public class PushUpdateResponse {
    private PageParams result;

    public PageParams getResult() {
        return result;
    }

    public void setResult(PageParams result) {
        this.result = result;
    }
}
