/*
 * Pins three UrlUtils helpers with example URLs: finding a query even after a # route, adding the
 * client type pair only when none is present, and picking an .apk address out of a url parameter.
 */
package com.pririlor.ad_base.util;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class UrlUtilsTest {
    @Test
    public void queryIsFoundBehindHashRoutes() {
        assertTrue(UrlUtils.hasNoQuery("http://h.example/p"));
        assertFalse(UrlUtils.hasNoQuery("http://h.example/p?a=1"));
        assertFalse(UrlUtils.hasNoQuery("http://h.example/#/p?a=1"));
        // A string that doesn't parse as a URL counts as having no query.
        assertTrue(UrlUtils.hasNoQuery("not a url"));
    }

    @Test
    public void clientTypeIsAppendedOnce() {
        assertEquals("http://h.example/p?clientType=android&fromAndroid=true", UrlUtils.appendClientType("http://h.example/p"));
        assertEquals("http://h.example/#/p?a=1&clientType=android&fromAndroid=true",
                UrlUtils.appendClientType("http://h.example/#/p?a=1"));
        // An existing clientType, whatever its value, stops the append.
        assertEquals("http://h.example/p?clientType=ios", UrlUtils.appendClientType("http://h.example/p?clientType=ios"));
    }

    @Test
    public void apkUrlIsTheUrlParameterEndingInApk() {
        assertTrue(UrlUtils.isApkUrl("http://h.example/d?url=http%3A%2F%2Fc.example%2Fgame.apk"));
        assertEquals("http://c.example/game.apk", UrlUtils.getUrlParam("http://h.example/d?url=http%3A%2F%2Fc.example%2Fgame.apk"));
        // The decoded url parameter must end in .apk; a path ending in .apk is not enough.
        assertFalse(UrlUtils.isApkUrl("http://h.example/game.apk"));
        assertFalse(UrlUtils.isApkUrl("http://h.example/d?url=http://c.example/page"));
        assertFalse(UrlUtils.isApkUrl("game.apk"));
        assertEquals("", UrlUtils.getUrlParam("game.apk"));
    }
}
