/*
 * Describes the Reminder entity to ObjectBox: a shared instance, Properties for id, hour and
 * minute, the name, entity id 6 and the cursor factory, all served through the EntityInfo methods.
 * ReminderCursor reads the property ids and the id getter from here, and MyObjectBox registers
 * __INSTANCE; its model must carry the same ids.
 */
package com.obraren.jdd.entity.objectbox;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "Reminder". Can be used for QueryBuilder and for referencing DB names.
 */
public final class Reminder_ implements EntityInfo<Reminder> {
    /**
     * Must stay above the Properties, which receive it during static initialisation and would get
     * null if it moved below them.
     */
    public static final Reminder_ __INSTANCE = new Reminder_();

    // Properties
    public static final Property id = 
            new Property(__INSTANCE, 0, 1, long.class, "id", true, "id");
    /**
     * Ordinal 1 and property id 2, matching hour in MyObjectBox's Reminder entry; minute follows
     * as ordinal 2 and id 3.
     */
    public static final Property hour = 
            new Property(__INSTANCE, 1, 2, String.class, "hour");
    public static final Property minute = 
            new Property(__INSTANCE, 2, 3, String.class, "minute");
    
    public static final Property[] __ALL_PROPERTIES = new Property[] {
        id,
        hour,
        minute
    };

    public static final Property __ID_PROPERTY = id;


    // Entity information
    public static final String __ENTITY_NAME = "Reminder";
    /**
     * getEntityId repeats 6 as a literal; both must equal Reminder's id in the model.
     */
    public static final int __ENTITY_ID = 6;
    public static final Class<Reminder> __ENTITY_CLASS = Reminder.class;
    public static final String __DB_NAME = "Reminder";
    public static final CursorFactory<Reminder> __CURSOR_FACTORY = new ReminderCursor.Factory();

    @Internal
    // ID getter: makes it possible to read the entity ID.
    static final ReminderIdGetter __ID_GETTER = new ReminderIdGetter();

    @Internal
    static final class ReminderIdGetter implements IdGetter<Reminder> {
        @Override
        public long getId(Reminder object) {
            // Goes through getId, the accessor that ReminderCursor.put pairs with setId.
            return object.getId();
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
    public IdGetter<Reminder> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public Class<Reminder> getEntityClass() {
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
    public CursorFactory<Reminder> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return 6;
    }
}
