/*
 * Stores one reminder time in ObjectBox with id 0 until first stored. The hour and minute are kept
 * as strings, so callers parse them (e.g. Integer.parseInt("07") gives 7) before scheduling.
 */
package com.obraren.jdd.entity.objectbox;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * A daily tally reminder, kept as hour and minute strings.
 */
@Entity
public class Reminder {

    @Id
    private long id;
    private String hour;
    private String minute;

    public Reminder() {
    }

    public Reminder(String hour, String minute) {
        this.hour = hour;
        this.minute = minute;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public String getMinute() {
        return minute;
    }

    public void setMinute(String minute) {
        this.minute = minute;
    }
}
