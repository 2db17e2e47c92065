/*
 * Holds four string values for an update-check request. No constructor takes arguments, so each
 * value starts as null and is filled through a setter after construction.
 */
package com.obraren.jdd.entity.request;

import com.obraren.jdd.http.JddRequestData;

/**
 * 功能描述: 获取版本更新请求参数
 *
 */
public class CheckUpdateRequest extends JddRequestData {

    /**
     * a_oId : string
     * advertKey : string
     * subType : string
     * url : string
     */

    private String a_oId;
    private String advertKey;
    private String subType;
    /**
     * Unlike the other three fields, url has a setter but no getter, so this class lets it be
     * written but never read.
     */
    private String url;

    public String getA_oId() {
        return a_oId;
    }

    public String getAdvertKey() {
        return advertKey;
    }

    public String getSubType() {
        return subType;
    }



    public void setA_oId(String a_oId) {
        this.a_oId = a_oId;
    }

    public void setAdvertKey(String advertKey) {
        this.advertKey = advertKey;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
