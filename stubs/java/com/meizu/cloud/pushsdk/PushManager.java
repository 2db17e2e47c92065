// Stand-in for Meizu push (com.meizu.cloud.pushsdk, not served): a plain stand-in that lets the
// code run. It keeps the push id Meizu gave (MzPushMessageReceiver.deliverRegister) and the
// subscribed aliases.
package com.meizu.cloud.pushsdk;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class PushManager {

    static String pushId;
    private static final Set<String> aliases = new HashSet<>();

    /**
     * Does nothing in this stub, unlike Meizu's, which starts registration; the push id comes only
     * from MzPushMessageReceiver.deliverRegister.
     */
    public static void register(Context context, String appId, String appKey) {
    }

    /** The push id, or null before registration answered. */
    public static String getPushId(Context context) {
        return pushId;
    }

    public static void subScribeAlias(Context context, String appId, String appKey, String pushId, String alias) {
        aliases.add(alias);
    }

    public static void unSubScribeAlias(Context context, String appId, String appKey, String pushId, String alias) {
        aliases.remove(alias);
    }
}
