/*
 * Describes the TallyCategory entity to ObjectBox: its name, model id, the cursor factory that
 * writes rows, the id getter, and one Property for each persisted field. The Property objects are
 * also typed handles for building queries, and __ALL_PROPERTIES lists them in ordinal order. Each
 * Property is built with the shared __INSTANCE, so that field has to be initialized before the
 * property fields; its position above them guarantees this.
 */
package com.obraren.jdd.entity.objectbox;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class TallyCategory_ implements EntityInfo<TallyCategory> {
    public static final TallyCategory_ __INSTANCE = new TallyCategory_();
    public static final String __DB_NAME = "TallyCategory";
    public static final int __ENTITY_ID = 3;
    public static final String __ENTITY_NAME = "TallyCategory";
    public static final Class<TallyCategory> __ENTITY_CLASS = TallyCategory.class;
    public static final CursorFactory<TallyCategory> __CURSOR_FACTORY = new TallyCategoryCursor.Factory();
    @Internal
    static final TallyCategoryIdGetter __ID_GETTER = new TallyCategoryIdGetter();
    /**
     * The arguments are the ordinal, the model property id, the Java type and the name, and the
     * trailing true marks id as the primary key. The ids must match the stored model, so they
     * cannot be renumbered freely.
     */
    public static final Property id = new Property(__INSTANCE, 0, 12, long.class, "id", true, "id");
    public static final Property index = new Property(__INSTANCE, 1, 10, long.class, "index");
    public static final Property categoryId = new Property(__INSTANCE, 2, 1, String.class, "categoryId");
    public static final Property categoryIcon = new Property(__INSTANCE, 3, 8, String.class, "categoryIcon");
    public static final Property categoryName = new Property(__INSTANCE, 4, 3, String.class, "categoryName");
    public static final Property categoryType = new Property(__INSTANCE, 5, 9, int.class, "categoryType");
    public static final Property state = new Property(__INSTANCE, 6, 5, int.class, "state");
    public static final Property createTime = new Property(__INSTANCE, 7, 6, long.class, "createTime");
    public static final Property[] __ALL_PROPERTIES;
    public static final Property __ID_PROPERTY = id;

    public TallyCategory_() {
    }

    public Class<TallyCategory> getEntityClass() {
        return __ENTITY_CLASS;
    }

    /**
     * Returns a literal instead of __ENTITY_NAME, so a rename has to change both. getDbName and
     * getEntityId repeat their constants in the same way.
     */
    public String getEntityName() {
        return "TallyCategory";
    }

    public Property[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public Property getIdProperty() {
        return __ID_PROPERTY;
    }

    public IdGetter<TallyCategory> getIdGetter() {
        return __ID_GETTER;
    }

    public CursorFactory<TallyCategory> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    public String getDbName() {
        return "TallyCategory";
    }

    public int getEntityId() {
        return 3;
    }

    static {
        // Runs after every field initializer above, so all eight properties already exist here.
        // Array positions follow the ordinals 0 to 7.
        __ALL_PROPERTIES = new Property[]{id, index, categoryId, categoryIcon, categoryName, categoryType, state, createTime};
    }

    @Internal
    static final class TallyCategoryIdGetter implements IdGetter<TallyCategory> {
        TallyCategoryIdGetter() {
        }

        /**
         * Reads the field directly and throws NullPointerException when given a null object.
         */
        public long getId(TallyCategory object) {
            return object.id;
        }
    }
}
