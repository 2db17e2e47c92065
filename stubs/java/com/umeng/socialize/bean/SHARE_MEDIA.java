// Stand-in for the Umeng share SDK (not served): a plain stand-in that lets the code run; no
// platform app is installed, so shares and logins end in onError.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA
}
