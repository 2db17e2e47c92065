// Stand-in for the Umeng share SDK (not served): a plain stand-in that lets the code run; no
// platform app is installed, so shares and logins end in onError.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class PlatformConfig {

    public static class Platform {
        private String appid;

        public String getAppid() {
            return appid;
        }
    }

    private static final Platform WEIXIN = new Platform();

    /**
     * The app secret is ignored in this stub; Umeng's SDK keeps it with the app id.
     */
    public static void setWeixin(String appId, String appSecret) {
        WEIXIN.appid = appId;
    }

    /** The WeChat platform (its app id is null until setWeixin); the others have no id. */
    public static Platform getPlatform(SHARE_MEDIA media) {
        return media == SHARE_MEDIA.WEIXIN || media == SHARE_MEDIA.WEIXIN_CIRCLE ? WEIXIN : new Platform();
    }
}
