/*
 * Groups the bills to create, delete and update into one nested PushData object held by the
 * request. Created and updated bills are BillRequestItem lists, while deletions are a list of
 * strings. The constructor is the only place that builds the PushData. After that, the lists can
 * be swapped through PushData's setters, but only by code that already holds that PushData object.
 */
package com.obraren.jdd.entity.request;

import com.obraren.jdd.entity.BillRequestItem;
import com.obraren.jdd.http.JddRequestData;

import java.util.List;

/**
 * 上传创建、修改、删除的账单数据
 *
 */
public class PushBillRequestData extends JddRequestData{
    public PushBillRequestData(List<BillRequestItem> createList,
                               List<String> deleteList,
                               List<BillRequestItem> updateList) {
        // The three lists are passed straight through in the same order: create, delete, update.
        // Swapping two of them compiles whenever the element types match, as with createList and
        // updateList.
        pushData = new PushData(createList, deleteList, updateList);
    }

    private PushData pushData;

    /**
     * PushData is an inner (non-static) class, so every instance keeps a reference to its
     * enclosing PushBillRequestData. It cannot be built without one, and this class only builds it
     * in the constructor above.
     */
    public class PushData {

        private List<BillRequestItem> createList;
        private List<String> deleteList;
        private List<BillRequestItem> updateList;

        public PushData(List<BillRequestItem> createList,
                        List<String> deleteList,
                        List<BillRequestItem> updateList) {
            // Only references are stored, so later changes the caller makes to these lists also
            // show up here. A null list stays null.
            this.createList = createList;
            this.deleteList = deleteList;
            this.updateList = updateList;
        }

        public List<BillRequestItem> getCreateList() {
            return createList;
        }

        public void setCreateList(List<BillRequestItem> createList) {
            this.createList = createList;
        }

        public List<String> getDeleteList() {
            return deleteList;
        }

        public void setDeleteList(List<String> deleteList) {
            this.deleteList = deleteList;
        }

        public List<BillRequestItem> getUpdateList() {
            return updateList;
        }

        public void setUpdateList(List<BillRequestItem> updateList) {
            this.updateList = updateList;
        }
    }
}
