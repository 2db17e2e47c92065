/*
 * An immutable pair of a what code and the award bean, both fixed in the constructor and returned
 * exactly as given, with no check on either.
 */
package com.obraren.sceneadsdk.signInDialog.event;

import com.obraren.sceneadsdk.signInDialog.data.SignInJddAwardBean;

/** The sign-in's reward video award: what 2 given (with the coins), 3 refused. */
public class JddAwardEvent {
    private final int what;
    private final SignInJddAwardBean data;

    public JddAwardEvent(int what, SignInJddAwardBean data) {
        this.what = what;
        this.data = data;
    }

    public int getWhat() {
        return what;
    }

    public SignInJddAwardBean getData() {
        return data;
    }
}
