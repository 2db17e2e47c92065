/*
 * Base for the SDK's EventBus messages. The type is fixed at construction, and the payload stays
 * null when the one-argument constructor is used.
 */
package com.obraren.sceneadsdk.event;

/**
 * An EventBus message: a type code and an optional payload.
 */
public class BaseEvent<T> {
    private final int type;
    private T data;

    public BaseEvent(int type) {
        this.type = type;
    }

    public BaseEvent(int type, T data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public T getData() {
        return data;
    }
}
