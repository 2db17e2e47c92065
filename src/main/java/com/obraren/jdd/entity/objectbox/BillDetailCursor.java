/*
 * Writes BillDetail objects into the ObjectBox store through the native cursor handle it wraps.
 * put reads each field and pairs every null string with property id 0 so it is skipped. It then
 * sends the values through four collect calls that must run in order, the first flagged
 * PUT_FLAG_FIRST and the last PUT_FLAG_COMPLETE, and copies the returned id back into the entity.
 * Property ids come from BillDetail_, whose cursor factory creates this class.
 */
package com.obraren.jdd.entity.objectbox;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * ObjectBox Cursor: BillDetail.
 */
public final class BillDetailCursor extends Cursor<BillDetail> {
    /**
     * Shared with BillDetail_, so getId reads the same id field that put writes back.
     */
    private static final BillDetail_.BillDetailIdGetter ID_GETTER = BillDetail_.__ID_GETTER;

    /**
     * Cached once from BillDetail_: e.g. __ID_money is 5 and __ID_imageUrl is 27, the property ids
     * given there, which also match BillDetail's entry in MyObjectBox's model.
     */
    private final static int __ID_billId = BillDetail_.billId.id;
    private final static int __ID_categoryType = BillDetail_.categoryType.id;
    private final static int __ID_money = BillDetail_.money.id;
    private final static int __ID_remark = BillDetail_.remark.id;
    private final static int __ID_timestamp = BillDetail_.timestamp.id;
    private final static int __ID_updateTimestamp = BillDetail_.updateTimestamp.id;
    private final static int __ID_isSyncToServer = BillDetail_.isSyncToServer.id;
    private final static int __ID_isDeleted = BillDetail_.isDeleted.id;
    private final static int __ID_year = BillDetail_.year.id;
    private final static int __ID_month = BillDetail_.month.id;
    private final static int __ID_week = BillDetail_.week.id;
    private final static int __ID_day = BillDetail_.day.id;
    private final static int __ID_categoryName = BillDetail_.categoryName.id;
    private final static int __ID_categoryIcon = BillDetail_.categoryIcon.id;
    private final static int __ID_userId = BillDetail_.userId.id;
    private final static int __ID_imagePath = BillDetail_.imagePath.id;
    private final static int __ID_imageUrl = BillDetail_.imageUrl.id;

    public BillDetailCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, BillDetail_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(BillDetail entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public long put(BillDetail entity) {
        // A null string is sent with property id 0, which leaves that slot unused, so the property
        // is not written. E.g. a null remark gives __id3 = 0, while a money of "12.50" gives __id2
        // = __ID_money = 5.
        String billId = entity.getBillId();
        int __id1 = billId != null ? __ID_billId : 0;
        String money = entity.money;
        int __id2 = money != null ? __ID_money : 0;
        String remark = entity.remark;
        int __id3 = remark != null ? __ID_remark : 0;
        String categoryName = entity.categoryName;
        int __id4 = categoryName != null ? __ID_categoryName : 0;
        String categoryIcon = entity.categoryIcon;
        int __id5 = categoryIcon != null ? __ID_categoryIcon : 0;
        String userId = entity.userId;
        int __id6 = userId != null ? __ID_userId : 0;
        String imagePath = entity.imagePath;
        int __id7 = imagePath != null ? __ID_imagePath : 0;
        String imageUrl = entity.imageUrl;
        int __id8 = imageUrl != null ? __ID_imageUrl : 0;

        // Only this call carries PUT_FLAG_FIRST and only the last carries PUT_FLAG_COMPLETE. The
        // calls before the last pass key 0, and the eight strings need two calls of four pairs
        // each.
        collect400000(cursor, 0, PUT_FLAG_FIRST, __id1, billId, __id2, money, __id3, remark, __id4, categoryName);
        collect400000(cursor, 0, 0, __id5, categoryIcon, __id6, userId, __id7, imagePath, __id8, imageUrl);
        // The four leading object pairs are empty here; the numeric fields follow, and the unused
        // trailing pairs are zeroed.
        collect313311(cursor, 0, 0, 0, null, 0, null, 0, null, 0, null,
                __ID_timestamp, entity.timestamp, __ID_updateTimestamp, entity.updateTimestamp,
                __ID_categoryType, entity.categoryType, __ID_year, entity.year,
                __ID_month, entity.month, __ID_week, entity.week,
                0, 0, 0, 0);
        // The final call passes the entity's own id and returns the id the store used; booleans
        // are sent as 1 or 0.
        long __insertedId = collect004000(cursor, entity.id, PUT_FLAG_COMPLETE,
                __ID_day, entity.day, __ID_isSyncToServer, entity.isSyncToServer ? 1 : 0,
                __ID_isDeleted, entity.isDeleted ? 1 : 0, 0, 0);
        // Copied back so the caller's object and getId see the stored id.
        entity.id = __insertedId;
        return __insertedId;
    }

    @Internal
    static final class Factory implements CursorFactory<BillDetail> {
        @Override
        public Cursor<BillDetail> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new BillDetailCursor(tx, cursor, boxStore);
        }
    }
}
