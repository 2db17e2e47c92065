/*
 * Wraps one CategorySyncData object for a category push. It is set by the constructor and can be
 * read or replaced through the getter and setter.
 */
package com.obraren.jdd.entity.request;

import com.obraren.jdd.entity.CategorySyncData;
import com.obraren.jdd.http.JddRequestData;

public class PushCategoryRequestData extends JddRequestData{

    private CategorySyncData syncData;

    public PushCategoryRequestData(CategorySyncData syncData) {
        this.syncData = syncData;
    }

    /**
     * Returns the same object that was stored, not a copy, so changes made through it affect this
     * request.
     */
    public CategorySyncData getSyncData() {
        return syncData;
    }

    public void setSyncData(CategorySyncData syncData) {
        this.syncData = syncData;
    }
}
