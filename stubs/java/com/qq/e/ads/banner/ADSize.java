/*
 * Stand-in for the GDT (Tencent) ads SDK 4.x, which is not served: a banner's size. Own code, written
 * from the calls the project makes.
 */
package com.qq.e.ads.banner;

public enum ADSize {
    BANNER
}
