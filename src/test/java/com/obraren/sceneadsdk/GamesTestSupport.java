/*
 * Helpers for the game tests that write a one-item or empty ad list for a position into the local
 * server's SDK config, and read the device's coin balance back from that server. Both take the
 * server returned by SdkTestSupport.start, so the SDK must already be started on the same
 * Application.
 */
package com.obraren.sceneadsdk;

import com.obraren.sceneadsdk.adloader.SceneAd;
import com.obraren.sceneadsdk.net.NetConfig;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import localserver.LocalServer;

/** The SDK games' test helpers: GDT ads at a position, the user's coins on the server. */
public final class GamesTestSupport {
    /** GDT ad types. */
    public static final int BANNER = 1, INTERSTITIAL = 2, NATIVE = 4;

    /**
     * Static and never reset, so every generated adId in the process is distinct: the first two
     * calls for position "91" give "gdt-91-1" and "gdt-91-2".
     */
    private static int served;

    private GamesTestSupport() {
    }

    /** The position serves one GDT ad of this type, or none when adType is 0. */
    public static void gdt(LocalServer server, String position, int adType) {
        gdt(server, position, adType, false);
    }

    /** With app true, a native ad is an app to download. */
    public static void gdt(LocalServer server, String position, int adType, boolean app) {
        List<Object> items = new ArrayList<>();
        // With adType 0 the list stays empty, and the position is stored with no sources;
        // AdRequestManagerTest shows such a position ending in a failure.
        if (adType != 0) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", 1);
            m.put("adType", adType);
            m.put("adId", (app ? "app-" : "gdt-") + position + "-" + (++served));
            m.put("adPlatform", "GDT");
            items.add(m);
        }
        server.sdk().setPositionConfig(position, items);
    }

    /** The user's balance as the server keeps it. */
    public static int coins(LocalServer server) {
        try {
            // The deviceId comes from the same common params the SDK sends with its requests, so
            // it names the user the server credits; any JSON or server error becomes an
            // AssertionError, so callers need no throws clause.
            return server.sdk().coin(NetConfig.buildCommonParams(SceneAd.getApplication()).getString("deviceId"));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
