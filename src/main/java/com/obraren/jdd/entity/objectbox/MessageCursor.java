/*
 * Writes Message objects through the native ObjectBox cursor it wraps. put pairs each string with
 * its property id, or with 0 when it is null so it is not written. It sends the four strings in a
 * first collect call and the numeric fields in a completing call, then stores the returned id in
 * the entity.
 */
package com.obraren.jdd.entity.objectbox;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * ObjectBox Cursor: Message.
 */
public final class MessageCursor extends Cursor<Message> {
    private static final Message_.MessageIdGetter ID_GETTER = Message_.__ID_GETTER;

    private final static int __ID_messageId = Message_.messageId.id;
    private final static int __ID_title = Message_.title.id;
    private final static int __ID_content = Message_.content.id;
    private final static int __ID_redirectUrl = Message_.redirectUrl.id;
    private final static int __ID_redirectType = Message_.redirectType.id;
    private final static int __ID_isRead = Message_.isRead.id;
    private final static int __ID_timestamp = Message_.timestamp.id;

    public MessageCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Message_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(Message entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public long put(Message entity) {
        String messageId = entity.messageId;
        // E.g. a null title gives __id2 = 0, while a set messageId gives __id1 = __ID_messageId,
        // which is 8 per Message_.
        int __id1 = messageId != null ? __ID_messageId : 0;
        String title = entity.title;
        int __id2 = title != null ? __ID_title : 0;
        String content = entity.content;
        int __id3 = content != null ? __ID_content : 0;
        String redirectUrl = entity.redirectUrl;
        int __id4 = redirectUrl != null ? __ID_redirectUrl : 0;

        // PUT_FLAG_FIRST opens the put with key 0. The four strings fill all four pairs, so a
        // second call is needed to finish it.
        collect400000(cursor, 0, PUT_FLAG_FIRST, __id1, messageId, __id2, title, __id3, content, __id4, redirectUrl);
        // Carries entity.id and PUT_FLAG_COMPLETE and returns the stored id. isRead is sent as 1
        // or 0, and the last pair is unused.
        long __insertedId = collect004000(cursor, entity.id, PUT_FLAG_COMPLETE,
                __ID_timestamp, entity.timestamp, __ID_redirectType, entity.redirectType,
                __ID_isRead, entity.isRead ? 1 : 0, 0, 0);
        entity.id = __insertedId;
        return __insertedId;
    }

    @Internal
    static final class Factory implements CursorFactory<Message> {
        @Override
        public Cursor<Message> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new MessageCursor(tx, cursor, boxStore);
        }
    }
}
