// Stand-in for the Umeng share SDK (not served): a plain stand-in that lets the code run; no
// platform app is installed, so shares and logins end in onError.
package com.umeng.socialize.media;

/** A WeChat mini-program card; url is the page shown by old WeChat versions. */
public class UMMin extends UMWeb {
    private String path;
    private String userName;

    public UMMin(String url) {
        super(url);
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
