// Stand-in for the Umeng share SDK (not served): a plain stand-in that lets the code run; no
// platform app is installed (unless set with UMShareAPI.setInstalled), so shares end in onError.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareAction {

    private SHARE_MEDIA platform;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
    }

    /**
     * The media is dropped in this stub; Umeng's ShareAction sends it to the platform.
     */
    public ShareAction withMedia(Object media) {
        return this;
    }

    public ShareAction withText(String text) {
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        if (listener != null) {
            listener.onStart(platform);
            if (UMShareAPI.get(null).isInstall(null, platform)) {
                listener.onResult(platform);
            } else {
                listener.onError(platform, new IllegalStateException(platform + " is not installed"));
            }
        }
    }
}
