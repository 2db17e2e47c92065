package com.obraren.sceneadsdk.web.event;

/**
 * web.message.WebMessageEvent under the name SceneAd imports; a subclass, so the web views'
 * subscription receives it (EventBus delivers to subscribers of the superclass).
 */
public class WebMessageEvent extends com.obraren.sceneadsdk.web.message.WebMessageEvent {
    public WebMessageEvent(int type, WebMessage message) {
        super(type, message);
    }
}
