/*
 * Holds one PushMessageInfo.ResponseParamsBean, set in the constructor and replaceable through its
 * setter.
 */
package com.obraren.jdd.entity;

import com.obraren.jdd.entity.response.PushMessageInfo;

public class PushUpload {

    private PushMessageInfo.ResponseParamsBean responseParams;

    public PushUpload(PushMessageInfo.ResponseParamsBean responseParams) {
        this.responseParams = responseParams;
    }

    public PushMessageInfo.ResponseParamsBean getResponseParams() {
        return responseParams;
    }

    public void setResponseParams(PushMessageInfo.ResponseParamsBean responseParams) {
        this.responseParams = responseParams;
    }
}
