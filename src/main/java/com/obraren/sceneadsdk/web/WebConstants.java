/*
 * String constants shared by the web layer. WebParamKeys names page launch options, JsFunctions
 * holds javascript: URLs that the host view runs in the page, and HeadKeys names the keys under
 * which common request parameters are sent.
 */
package com.obraren.sceneadsdk.web;

public interface WebConstants {

    /**
     * Each key's value matches its field name. Code that reads these values depends on the
     * strings, not on the field names.
     */
    interface WebParamKeys {
        /** title */
        String title = "title";
        /** 加载的h5地址 */
        String htmlUrl = "htmlUrl";
        /** 添加公共参数 */
        String withHead = "withHead";
        /** 是否POST请求的方式 */
        String usePost = "usePost";
        /** 是否显示顶部title */
        String showToolbar = "showToolbar";
        String backLaunchParams = "backLaunchParams";
        /** 接管手机back的键  不将back事件交给系统处理，而是调用h5的backPressed方法处理 */
        String takeOverBackPressed = "takeOverBackPressed";
        /** 是否在activity的resume pause回调中执行js添加 */
        String callbackWhenResumAndPause = "callbackWhenResumAndPause";
        /** 是否全屏 */
        String isFullScreen = "isFullScreen";
        /** 是否显示原生title */
        String showTitle = "showTitle";

        String postData = "postData";

        String controlPageBack = "controlPageBack";
        String shareAction = "shareAction";

        /** 注入JS的内容key */
        String injectJS = "injectJS";

        /** 是否显示进度条 */
        String showProgressBar = "showProgressBar";

    }

    /**
     * Entries that end in "()" are full calls run as they are. closeAdJs and sdkAdListenerJs have
     * no parentheses, and notifyWebMessageJs is passed to buildJsWithArgs with a message name and
     * data. getDataFromH5 has no javascript: prefix.
     */
    interface JsFunctions {
        String getDataFromH5 = "getDataFromH5";
        /** 刷新 */
        String refreshJs = "javascript:refresh()";
        /** 返回 */
        String backPressJs = "javascript:onBackPressed()";
        /** notifyWebMessage */
        String notifyWebMessageJs = "javascript:onNotifyWebMessage()";
        /** onresume */
        String resumeJs = "javascript:onResume()";
        /** onpause */
        String pauseJs = "javascript:onPause()";
        /** 一些事件的系统处理方法 */
        String handleEventJs = "javascript:handleEvent()";
        /** 关闭广告的时候给js回调 */
        String closeAdJs = "javascript:onCloseAd";
        /** webview回调 */
        String sdkAdListenerJs = "javascript:sdkAdListener";
    }

    /**
     * In SceneSdkWebView.loadPage, adHead and phead are both JSON keys in the POST body and header
     * names on GET loads.
     */
    interface HeadKeys {
        String phead = "phead";
        /** 参数中的data key */
        String data = "data";

        /** 接口公共参数 */
        String adHead = "adHead";
    }
}
