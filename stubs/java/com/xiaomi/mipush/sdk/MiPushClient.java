// Stand-in for Xiaomi MiPush (com.xiaomi, vendor jar, not served): a plain stand-in that lets the
// code run. Registration and aliases are only kept; what MiPush's service sends the app's
// PushMessageReceiver is played by that class's deliver* methods.
package com.xiaomi.mipush.sdk;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class MiPushClient {

    private static final Set<String> aliases = new HashSet<>();

    public static void registerPush(Context context, String appId, String appKey) {
        Logger.log("registerPush " + appId);
    }

    public static void setAlias(Context context, String alias, String category) {
        aliases.add(alias);
    }

    public static void unsetAlias(Context context, String alias, String category) {
        aliases.remove(alias);
    }
}
