/*
 * Describes the BillDetail entity to ObjectBox. One shared instance goes with a Property for each
 * field, the id property, the names, the entity id and the cursor factory, and the EntityInfo
 * methods hand out these static values. Queries use the Property fields, BillDetailCursor reads
 * their ids and the id getter, and MyObjectBox registers __INSTANCE with the store builder. The
 * numbers here must stay in step with BillDetail's entry in MyObjectBox's model.
 */
package com.obraren.jdd.entity.objectbox;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "BillDetail". Can be used for QueryBuilder and for referencing DB names.
 */
public final class BillDetail_ implements EntityInfo<BillDetail> {
    /**
     * Must stay declared above the Property fields: statics initialise in text order, and each
     * Property receives __INSTANCE, which would still be null if this line moved below them.
     */
    public static final BillDetail_ __INSTANCE = new BillDetail_();

    // Properties
    public static final Property id = 
            new Property(__INSTANCE, 0, 20, long.class, "id", true, "id");
    /**
     * Each Property takes an ordinal, a property id, a Java type and a name, and id above also
     * passes true and its database name. The ordinal is the slot in __ALL_PROPERTIES (1 here). The
     * property id (21 here) must match billId in MyObjectBox's model. Ordinals run in field order,
     * but property ids do not: money is ordinal 3 and id 5.
     */
    public static final Property billId = 
            new Property(__INSTANCE, 1, 21, String.class, "billId");
    public static final Property categoryType = 
            new Property(__INSTANCE, 2, 9, int.class, "categoryType");
    public static final Property money = 
            new Property(__INSTANCE, 3, 5, String.class, "money");
    public static final Property remark = 
            new Property(__INSTANCE, 4, 6, String.class, "remark");
    public static final Property timestamp = 
            new Property(__INSTANCE, 5, 13, long.class, "timestamp");
    public static final Property updateTimestamp = 
            new Property(__INSTANCE, 6, 25, long.class, "updateTimestamp");
    public static final Property isSyncToServer = 
            new Property(__INSTANCE, 7, 14, boolean.class, "isSyncToServer");
    public static final Property isDeleted = 
            new Property(__INSTANCE, 8, 22, boolean.class, "isDeleted");
    public static final Property year = 
            new Property(__INSTANCE, 9, 10, int.class, "year");
    public static final Property month = 
            new Property(__INSTANCE, 10, 11, int.class, "month");
    public static final Property week = 
            new Property(__INSTANCE, 11, 17, int.class, "week");
    public static final Property day = 
            new Property(__INSTANCE, 12, 12, int.class, "day");
    public static final Property categoryName = 
            new Property(__INSTANCE, 13, 18, String.class, "categoryName");
    public static final Property categoryIcon = 
            new Property(__INSTANCE, 14, 19, String.class, "categoryIcon");
    public static final Property userId = 
            new Property(__INSTANCE, 15, 16, String.class, "userId");
    public static final Property imagePath = 
            new Property(__INSTANCE, 16, 26, String.class, "imagePath");
    public static final Property imageUrl = 
            new Property(__INSTANCE, 17, 27, String.class, "imageUrl");
    
    /**
     * Must follow the ordinals, so __ALL_PROPERTIES[3] is money and index 17 is imageUrl.
     */
    public static final Property[] __ALL_PROPERTIES = new Property[] {
        id,
        billId,
        categoryType,
        money,
        remark,
        timestamp,
        updateTimestamp,
        isSyncToServer,
        isDeleted,
        year,
        month,
        week,
        day,
        categoryName,
        categoryIcon,
        userId,
        imagePath,
        imageUrl
    };

    public static final Property __ID_PROPERTY = id;


    // Entity information
    public static final String __ENTITY_NAME = "BillDetail";
    /**
     * Equals BillDetail's entity id in MyObjectBox. getEntityId returns the same 1 as a literal,
     * so the two must change together.
     */
    public static final int __ENTITY_ID = 1;
    public static final Class<BillDetail> __ENTITY_CLASS = BillDetail.class;
    public static final String __DB_NAME = "BillDetail";
    /**
     * Lets the store build a BillDetailCursor around a transaction's native cursor.
     */
    public static final CursorFactory<BillDetail> __CURSOR_FACTORY = new BillDetailCursor.Factory();

    /**
     * Read by BillDetailCursor as its ID_GETTER and returned by getIdGetter.
     */
    @Internal
    // ID getter: makes it possible to read the entity ID.
    static final BillDetailIdGetter __ID_GETTER = new BillDetailIdGetter();

    @Internal
    static final class BillDetailIdGetter implements IdGetter<BillDetail> {
        @Override
        public long getId(BillDetail object) {
            // Reads the public field that BillDetailCursor.put overwrites with the stored id.
            return object.id;
        }
    }
    @Override
    public Property[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<BillDetail> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public Class<BillDetail> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public CursorFactory<BillDetail> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        // Literal kept equal to __ENTITY_ID.
        return 1;
    }
}
