/*
 * Describes the Message entity to ObjectBox: a shared instance, one Property per field for queries
 * and for MessageCursor's ids, the entity name and id, and the cursor factory, all served through
 * the EntityInfo methods. MyObjectBox registers __INSTANCE, and its model must list the same
 * property ids and entity id 7.
 */
package com.obraren.jdd.entity.objectbox;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity &quot;Message&quot;. Can be used for QueryBuilder and for referencing DB names.
 */
public final class Message_ implements EntityInfo<Message> {
    /**
     * Declared above the Properties, which receive it during static initialisation; if it moved
     * below them, they would get null.
     */
    public static final Message_ __INSTANCE = new Message_();

    // Properties
    public static final Property id = 
            new Property(__INSTANCE, 0, 1, long.class, "id", true, "id");
    /**
     * Ordinal 1 is this property's slot in __ALL_PROPERTIES, and property id 8 must match
     * messageId in the model. Ordinals and property ids differ: timestamp is ordinal 7 but id 6.
     */
    public static final Property messageId = 
            new Property(__INSTANCE, 1, 8, String.class, "messageId");
    public static final Property title = 
            new Property(__INSTANCE, 2, 2, String.class, "title");
    public static final Property content = 
            new Property(__INSTANCE, 3, 3, String.class, "content");
    public static final Property redirectUrl = 
            new Property(__INSTANCE, 4, 4, String.class, "redirectUrl");
    public static final Property redirectType = 
            new Property(__INSTANCE, 5, 5, int.class, "redirectType");
    public static final Property isRead = 
            new Property(__INSTANCE, 6, 7, boolean.class, "isRead");
    public static final Property timestamp = 
            new Property(__INSTANCE, 7, 6, long.class, "timestamp");
    
    /**
     * Kept in ordinal order, from id at 0 to timestamp at 7.
     */
    public static final Property[] __ALL_PROPERTIES = new Property[] {
        id,
        messageId,
        title,
        content,
        redirectUrl,
        redirectType,
        isRead,
        timestamp
    };

    public static final Property __ID_PROPERTY = id;


    // Entity information
    public static final String __ENTITY_NAME = "Message";
    /**
     * Also the highest entity id in MyObjectBox, so lastEntityId there is 7. getEntityId repeats
     * it as a literal.
     */
    public static final int __ENTITY_ID = 7;
    public static final Class<Message> __ENTITY_CLASS = Message.class;
    public static final String __DB_NAME = "Message";
    public static final CursorFactory<Message> __CURSOR_FACTORY = new MessageCursor.Factory();

    @Internal
    // ID getter: makes it possible to read the entity ID.
    static final MessageIdGetter __ID_GETTER = new MessageIdGetter();

    @Internal
    static final class MessageIdGetter implements IdGetter<Message> {
        @Override
        public long getId(Message object) {
            // Same field that MessageCursor.put writes the stored id into.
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
    public IdGetter<Message> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public Class<Message> getEntityClass() {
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
    public CursorFactory<Message> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return 7;
    }
}
