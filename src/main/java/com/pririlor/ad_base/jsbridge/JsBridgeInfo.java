/*
 * Holds one bridge reply as a code, a data payload and a message, plus an action that only
 * setAction fills. The injector builds one with code -200 and serializes it with fastjson through
 * these getters.
 */
package com.pririlor.ad_base.jsbridge;

public class JsBridgeInfo<T> {

    /**
     * The constructor leaves this null, so toString prints action='null' unless setAction was
     * called.
     */
    String action;
    int code;
    T data;
    String message;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }


    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public JsBridgeInfo(int code, T data, String message) {
        this.code = code;
        this.data = data;
        this.message = message;
    }

    @Override
    public String toString() {
        return "JsBridgeInfo{" +
                "code=" + code +
                ", data=" + data +
                ", message='" + message + '\'' +
                ", action='" + action + '\'' +
                '}';
    }
}
