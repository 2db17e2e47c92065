/*
 * Carries one category sync-time string, stored exactly as passed. There is no check on format or
 * null.
 */
package com.obraren.jdd.entity.request;

import com.obraren.jdd.http.JddRequestData;

/**
 * 刷新分类数据
 *
 */
public class PullCategoryRequestData extends JddRequestData{

    private String categorySyncTime;

    public PullCategoryRequestData(String categorySyncTime) {
        this.categorySyncTime = categorySyncTime;
    }
}
