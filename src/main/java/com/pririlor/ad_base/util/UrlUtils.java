/*
 * URL helpers built on OkHttp's HttpUrl. They detect whether a query exists, append the client
 * markers, and read the "url" query parameter to spot APK links.
 */
package com.pririlor.ad_base.util;

import android.text.TextUtils;

import okhttp3.HttpUrl;

public class UrlUtils {
    public static boolean hasNoQuery(String url) {
        HttpUrl httpUrl;
        if(url.contains("/#/")){
            httpUrl = HttpUrl.parse(url.replaceAll("/#", ""));
        }else{
            httpUrl = HttpUrl.parse(url);
        }
        // Text that HttpUrl cannot parse is treated as having no query.
        if(httpUrl == null){
            return true;
        }
        return httpUrl.queryParameterNames().size() == 0;
    }

    /**
     * 返回追加了 clientType 参数的 url
     */
    public static String appendClientType(String url) {
        if(hasNoQuery(url)){
            url += "?";
            if(!url.contains("clientType")){
                url += "clientType=android&fromAndroid=true";
            }
        }else{
            if(!url.contains("clientType")){
                url += "&clientType=android&fromAndroid=true";
            }
        }
        return url;
    }

    public static boolean isApkUrl(String url) {
        HttpUrl httpUrl =HttpUrl.parse(url);
        if(httpUrl == null){
            return false;
        }
        String eidUrl = httpUrl.queryParameter("url");
        if(TextUtils.isEmpty(eidUrl)){
            return false;
        }
        // The match is case-sensitive on the decoded value, so "x.APK" or "x.apk?v=2" returns
        // false.
        if(eidUrl.endsWith(".apk")){
            return true;
        }
        return false;
    }

    public static String getUrlParam(String url) {
        HttpUrl httpUrl =HttpUrl.parse(url);
        if(httpUrl == null){
            return "";
        }
        String eidUrl = httpUrl.queryParameter("url");
        return eidUrl;
    }
}
