/*
 * Writes TallyCategory objects through the native ObjectBox cursor it wraps. put reads the fields
 * through getters and pairs each null string with property id 0 so it is skipped. It sends
 * everything in one collect call flagged both first and complete, then stores the returned id in
 * the public id field. The property ids come from TallyCategory_.
 */
package com.obraren.jdd.entity.objectbox;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * ObjectBox Cursor: TallyCategory.
 */
public final class TallyCategoryCursor extends Cursor<TallyCategory> {
    private static final TallyCategory_.TallyCategoryIdGetter ID_GETTER = TallyCategory_.__ID_GETTER;

    /**
     * These ids must agree with the TallyCategory entry in MyObjectBox, e.g. index 10 and
     * createTime 6.
     */
    private final static int __ID_index = TallyCategory_.index.id;
    private final static int __ID_categoryId = TallyCategory_.categoryId.id;
    private final static int __ID_categoryIcon = TallyCategory_.categoryIcon.id;
    private final static int __ID_categoryName = TallyCategory_.categoryName.id;
    private final static int __ID_categoryType = TallyCategory_.categoryType.id;
    private final static int __ID_state = TallyCategory_.state.id;
    private final static int __ID_createTime = TallyCategory_.createTime.id;

    public TallyCategoryCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, TallyCategory_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(TallyCategory entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public long put(TallyCategory entity) {
        // A null string gives property id 0, so its slot is skipped; e.g. a null categoryName
        // makes __id3 = 0.
        String categoryId = entity.getCategoryId();
        int __id1 = categoryId != null ? __ID_categoryId : 0;
        String categoryIcon = entity.getCategoryIcon();
        int __id2 = categoryIcon != null ? __ID_categoryIcon : 0;
        String categoryName = entity.getCategoryName();
        int __id3 = categoryName != null ? __ID_categoryName : 0;

        // Three strings fill three of the four object pairs, and the fourth is left empty. index,
        // createTime, categoryType and state follow, and the remaining numeric pairs are zeroed.
        long __insertedId = collect313311(cursor, entity.id, PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                __id1, categoryId, __id2, categoryIcon, __id3, categoryName, 0, null,
                __ID_index, entity.getIndex(), __ID_createTime, entity.getCreateTime(),
                __ID_categoryType, entity.getCategoryType(), __ID_state, entity.getState(),
                0, 0, 0, 0, 0, 0, 0, 0);
        // Written back into the field passed as the key, so the object carries the stored id.
        entity.id = __insertedId;
        return __insertedId;
    }

    @Internal
    static final class Factory implements CursorFactory<TallyCategory> {
        @Override
        public Cursor<TallyCategory> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new TallyCategoryCursor(tx, cursor, boxStore);
        }
    }
}
