/*
 * Immutable, serializable pair of a channel type code and the id that channel issued; nothing
 * checks that the code is in range.
 */
package com.obraren.jdd.entity;

import java.io.Serializable;

/**
 * A push channel's client id; channelType 1 getui, 2 xiaomi, 3 huawei, 4 meizu.
 */
public class PushId implements Serializable {

    public PushId(int channelType, String id) {
        this.channelType = channelType;
        this.id = id;
    }

    private int channelType;
    private String id;

    public int getChannelType() {
        return channelType;
    }

    public String getId() {
        return id;
    }

}
