package com.obraren.sceneadsdk.web.event;

/** web.message.WebMessage under the name SceneAd imports. */
public class WebMessage extends com.obraren.sceneadsdk.web.message.WebMessage {
    public WebMessage(String name, String data) {
        super(name, data);
    }
}
