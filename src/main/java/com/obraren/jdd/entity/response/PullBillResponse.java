/*
 * Serves both JddApi.pullBills and pushBills. Created and updated bills arrive as full
 * BillRequestItem objects and deleted ones only as string ids, while billSyncTime is kept as the
 * String the server sends. Any of the lists is null when its key is missing.
 */
package com.obraren.jdd.entity.response;

import com.obraren.jdd.http.JddCommonResponse;
import com.obraren.jdd.entity.BillRequestItem;
import java.util.List;

/**
 * Answer of the bill pull (20001): what changed since billSyncTime.
 */
public class PullBillResponse extends JddCommonResponse {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private List<BillRequestItem> createList;
        private List<String> deleteList;
        private List<BillRequestItem> updateList;
        private String billSyncTime;

        public List<BillRequestItem> getCreateList() {
            return createList;
        }

        public List<String> getDeleteList() {
            return deleteList;
        }

        public List<BillRequestItem> getUpdateList() {
            return updateList;
        }

        public String getBillSyncTime() {
            return billSyncTime;
        }

    }
}
