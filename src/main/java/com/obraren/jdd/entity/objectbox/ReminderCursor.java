/*
 * Writes Reminder objects through the native ObjectBox cursor it wraps, using the entity's getters
 * and setters rather than its fields. put needs one collect call, flagged both first and complete,
 * that carries hour and minute with zeros in every other slot. It then sets the returned id on the
 * entity.
 */
package com.obraren.jdd.entity.objectbox;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * ObjectBox Cursor: Reminder.
 */
public final class ReminderCursor extends Cursor<Reminder> {
    private static final Reminder_.ReminderIdGetter ID_GETTER = Reminder_.__ID_GETTER;

    private final static int __ID_hour = Reminder_.hour.id;
    private final static int __ID_minute = Reminder_.minute.id;

    public ReminderCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Reminder_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(Reminder entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public long put(Reminder entity) {
        String hour = entity.getHour();
        // A null hour or minute is sent with property id 0, so that string is not written.
        int __id1 = hour != null ? __ID_hour : 0;
        String minute = entity.getMinute();
        int __id2 = minute != null ? __ID_minute : 0;

        // This one call both opens and completes the put, passing the current id as the key.
        long __insertedId = collect313311(cursor, entity.getId(), PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                __id1, hour, __id2, minute, 0, null, 0, null,
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                0, 0, 0, 0, 0, 0);
        entity.setId(__insertedId);
        return __insertedId;
    }

    @Internal
    static final class Factory implements CursorFactory<Reminder> {
        @Override
        public Cursor<Reminder> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new ReminderCursor(tx, cursor, boxStore);
        }
    }
}
