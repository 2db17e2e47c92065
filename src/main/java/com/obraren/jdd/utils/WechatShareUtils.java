/*
 * Starts WeChat mini-program interactions: it shares a mini-program card through Umeng's share
 * SDK, or launches a mini program directly through the WeChat open SDK. Both methods turn a null
 * page path into an empty string and trim it before sending.
 */
package com.obraren.jdd.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;

import com.obraren.jdd.http.JddUrls;

public class WechatShareUtils {
    /**
     * @param jumpPath 小程序页面路径
     * @param appId 小程序原始id
     */
    public static void shareMiniProgramWebpage(Context context, String thumbUrl, String name, String desc, String jumpPath, String appId, UMShareListener listener) {
        jumpPath = jumpPath == null ? "" : jumpPath;
        // The sign page URL is passed to the UMMin constructor as the web page link; context must
        // be an Activity, since the share action casts it, and the listener receives the share
        // result.
        UMMin umMin = new UMMin(JddUrls.getSignPageUrl());
        // 兼容低版本的网页链接
        umMin.setThumb(new UMImage(context, thumbUrl));
        // 小程序消息封面图片
        umMin.setTitle(name);
        // 小程序消息title
        umMin.setDescription(desc);
        // 小程序消息描述
        umMin.setPath(jumpPath.trim());
        // 小程序页面路径
        umMin.setUserName(appId);
        // 小程序原始id,在微信平台查询

        new ShareAction((Activity) context)
                .withMedia(umMin)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .setCallback(listener)
                .share();
    }

    /**
     * @param context
     * @param appId 小程序 AppId
     * @param jumpPath 小程序页面路径
     * @param miniprogramType 可选打开 开发版，体验版和正式版   0正式版 1测试版 2体验版
     */
    public static void launchMiniProgram(Context context, String appId, String jumpPath, int miniprogramType) {
        // Reads the WeChat app id from Umeng's platform config before any argument check, so
        // WeChat must be configured there even when the call then returns early.
        PlatformConfig.Platform weiXinPlatform = PlatformConfig.getPlatform(SHARE_MEDIA.WEIXIN);//umeng
        String weiChatAppId = weiXinPlatform.getAppid();

        // Invalid input is dropped silently: an empty appId or a type outside 0 to 2 sends no
        // request.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appId) || miniprogramType < 0 || miniprogramType > 2) {
            return;
        }

        jumpPath = jumpPath == null ? "" : jumpPath;

        // The API object is created on each call with the configured app id; the request names the
        // target by the mini program's original id passed in as appId, not by that app id.
        IWXAPI api = WXAPIFactory.createWXAPI(context, weiChatAppId);

        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = appId; // 填小程序原始id
        req.path = jumpPath.trim(); // 拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.miniprogramType = miniprogramType;// 正式版:0，测试版:1，体验版:2
        api.sendReq(req);
    }
}
