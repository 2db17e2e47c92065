/*
 * Immutable pair of name and data, both set once in the constructor; either may be null, since
 * nothing checks them.
 */
package com.obraren.sceneadsdk.web.message;

/** A message for the pages: a name and its data, as the page's onNotifyWebMessage receives them. */
public class WebMessage {
    private final String name;
    private final String data;

    public WebMessage(String name, String data) {
        this.name = name;
        this.data = data;
    }

    public String getName() {
        return name;
    }

    public String getData() {
        return data;
    }
}
