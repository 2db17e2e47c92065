/*
 * Immutable pair of an int type and a WebMessage; the type lets subscribers pick the events meant
 * for them, and the message is never checked for null.
 */
package com.obraren.sceneadsdk.web.message;

/**
 * Posted on the default EventBus; every open SceneSdkWebView passes type 0 messages to its page.
 */
public class WebMessageEvent {
    private final int type;
    private final WebMessage message;

    public WebMessageEvent(int type, WebMessage message) {
        this.type = type;
        this.message = message;
    }

    public int getType() {
        return type;
    }

    public WebMessage getMessage() {
        return message;
    }
}
