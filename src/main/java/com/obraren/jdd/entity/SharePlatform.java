/*
 * Pairs a drawable resource id with a display name, both fixed at construction.
 */
package com.obraren.jdd.entity;

/**
 * A share target shown in the share popup.
 */
public class SharePlatform {

    public SharePlatform(int iconRes, String name) {
        this.iconRes = iconRes;
        this.name = name;
    }

    private int iconRes;
    private String name;

    public int getIconRes() {
        return iconRes;
    }

    public String getName() {
        return name;
    }

}
