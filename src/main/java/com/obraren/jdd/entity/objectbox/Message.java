/*
 * Stores one inbox message in ObjectBox. The id is the store's key, while messageId holds the
 * message's own identifier. The full constructor sets everything but id and leaves it 0, so the
 * first put stores the message as a new object. The read state and redirect data can be changed
 * later through setters.
 */
package com.obraren.jdd.entity.objectbox;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * A message of the inbox. redirectType 1 opens an H5 url, 2 an app page.
 */
@Entity
public class Message {

    @Id
    long id;
    /**
     * Has a getter but no setter, so it stays as given to the constructor.
     */
    String messageId;
    String title;
    String content;
    String redirectUrl;
    int redirectType;
    boolean isRead;
    long timestamp;

    public Message() {
    }

    public Message(String messageId, String title, String content, String redirectUrl, int redirectType,
                   boolean isRead, long timestamp) {
        this.messageId = messageId;
        this.title = title;
        this.content = content;
        this.redirectUrl = redirectUrl;
        this.redirectType = redirectType;
        this.isRead = isRead;
        this.timestamp = timestamp;
    }

    public long getId() {
        return id;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public int getRedirectType() {
        return redirectType;
    }

    public void setRedirectType(int redirectType) {
        this.redirectType = redirectType;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
