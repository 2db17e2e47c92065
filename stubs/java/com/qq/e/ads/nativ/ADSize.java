/*
 * Stand-in for the GDT (Tencent) ads SDK 4.x, which is not served: a native express ad's size. Own code,
 * written from the calls the project makes.
 */
package com.qq.e.ads.nativ;

public class ADSize {
    private final int width;
    private final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
