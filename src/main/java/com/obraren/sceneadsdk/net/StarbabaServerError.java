/*
 * Carries a server's rejection through Volley's error path as an ordinary VolleyError, with the
 * server's code and text set after construction.
 */
package com.obraren.sceneadsdk.net;

import com.android.volley.VolleyError;

/**
 * An answer whose envelope code is not 0: the server's code and msg.
 */
public class StarbabaServerError extends VolleyError {
    private int errorCode;
    private String message;

    public StarbabaServerError() {
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns the text given to setMessage instead of the base message; it stays null until
     * setMessage is called.
     */
    @Override
    public String getMessage() {
        return message;
    }
}
