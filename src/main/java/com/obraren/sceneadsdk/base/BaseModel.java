/*
 * A new BaseModel reads as not successful, with code 0, until its setters are called.
 */
package com.obraren.sceneadsdk.base;

/**
 * Base of the beans NetExecutor parses: whether the call succeeded and the server's code.
 */
public class BaseModel {
    private boolean success;
    private int code;

    public BaseModel() {
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
