// Stand-in for the Umeng share SDK (not served): a plain stand-in that lets the code run; no
// platform app is installed unless set with setInstalled; on one that is, a login answers one
// fixed account and a share succeeds, elsewhere both end in onError.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class UMShareAPI {

    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /** Platforms whose app counts as installed: none, unless a caller (a test) sets one. */
    private static final Set<SHARE_MEDIA> INSTALLED = EnumSet.noneOf(SHARE_MEDIA.class);

    public static void setInstalled(SHARE_MEDIA platform, boolean installed) {
        if (installed) {
            INSTALLED.add(platform);
        } else {
            INSTALLED.remove(platform);
        }
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return INSTALLED.contains(platform);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        if (INSTALLED.contains(platform)) {
            // the one account of the platform's app here, in the keys the SDK answers with
            Map<String, String> data = new HashMap<>();
            data.put("uid", platform + "-uid");
            data.put("openid", platform + "-openid");
            data.put("name", platform + " user");
            data.put("gender", "男");
            data.put("iconurl", "");
            listener.onComplete(platform, 0, data);
        } else {
            listener.onError(platform, 0, new IllegalStateException(platform + " is not installed"));
        }
    }

    /** Forgets a platform's authorization; none is ever kept here, so it only reports done. */
    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener != null) {
            listener.onComplete(platform, 0, java.util.Collections.<String, String>emptyMap());
        }
    }

    /**
     * Does nothing in this stub; in Umeng's SDK it hands a platform app's result back to the
     * pending share or login listener.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }
}
