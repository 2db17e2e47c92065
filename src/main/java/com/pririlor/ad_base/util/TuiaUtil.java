/*
 * Static helpers for screen side lengths and a device id built from telephony values or a stored
 * UUID. Others fill an HTML template from ad JSON and download, then install, an APK through OkGo.
 * The uuid field is shared state that getOrCreateUuid keeps in step with the SPUtils key "uuid",
 * so the id survives restarts.
 */
package com.pririlor.ad_base.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.util.UUID;

public class TuiaUtil {

    private static final String TAG = "TuiaUtil";
    /**
     * Stays null until getOrCreateUuid first runs; after that it holds the last value read or
     * created.
     */
    public static String uuid;

    public static int getMinScreenSide() {
        int width = ScreenUtils.getScreenWidth();
        int height = ScreenUtils.getScreenHeight();
        // For example, a 1080x2340 screen gives 1080 here and 2340 from getMaxScreenSide, in
        // either orientation.
        return width > height ? height : width;
    }

    public static int getMaxScreenSide() {
        int width = ScreenUtils.getScreenWidth();
        int height = ScreenUtils.getScreenHeight();
        return width > height ? width : height;
    }

    /**
     * Returns "a" followed by "imei" and the IMEI, else "sn" and the SIM serial, else "id" and the
     * stored UUID. For example, "aid" plus a UUID when both telephony values are empty. A thrown
     * exception, such as a SecurityException without phone-state permission, falls back to the
     * UUID form.
     */
    public static String getDeviceId(Context activity) {
        StringBuilder deviceId = new StringBuilder();
        deviceId.append("a");
        try {

            TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);

            String imei = tm.getDeviceId();
            if (!TextUtils.isEmpty(imei)) {
                deviceId.append("imei");
                deviceId.append(imei);
                return deviceId.toString();
            }

            String sn = tm.getSimSerialNumber();
            if (!TextUtils.isEmpty(sn)) {
                deviceId.append("sn");
                deviceId.append(sn);
                return deviceId.toString();
            }

            String uuid = getOrCreateUuid();
            if (!TextUtils.isEmpty(uuid)) {
                deviceId.append("id");
                deviceId.append(uuid);
                return deviceId.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            deviceId.append("id").append(getOrCreateUuid());
        }
        // This is reached only after the catch, because every try path returns and getOrCreateUuid
        // never yields an empty string.
        return deviceId.toString();
    }

    public static String getOrCreateUuid() {
        // Reading the stored value first keeps the id stable across launches. Only an empty stored
        // value leads to a new random UUID, which is saved before it is returned.
        uuid = SPUtils.getInstance().getString("uuid", "");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            SPUtils.getInstance().put("uuid",uuid);
        }
        return uuid;
    }


    /**
     * Each placeholder is replaced everywhere it appears, and $tuiaModalData receives the whole
     * object as JSON. A missing imgurl, title, promoteUrl or jsUrl key gives null, which makes
     * String.replace throw NullPointerException.
     */
    public static String fillTemplate(String template, JSONObject data) {
        return template.replace("$bannerPngUrl", data.getString("imgurl"))
                .replace("$title", data.getString("title"))
                .replace("$promoteUrl", data.getString("promoteUrl"))
                .replace("$jsPath", data.getString("jsUrl"))
                .replace("$tuiaModalData", data.toJSONString());

    }

    /**
     * Returns at once; the download runs asynchronously. Toasts mark start, failure and
     * completion, and the saved file goes to AppUtils.installApp only on success.
     */
    public static void downloadApk(String apkUrl) {
        OkGo.<File>get(apkUrl)//
                .execute(new FileCallback() {

                    @Override
                    public void downloadProgress(Progress progress) {
                        super.downloadProgress(progress);
                    }

                    @Override
                    public void onError(Response<File> response) {
                        super.onError(response);
                        LogUtils.e(TAG,"response.message()=====>" + response.getException().getMessage());
                        ToastUtils.showShort("apk下载失败");
                    }

                    @Override
                    public void onStart(Request<File, ? extends Request> request) {
                        super.onStart(request);
                        ToastUtils.showShort("apk开始下载");
                    }

                    @Override
                    public void onSuccess(Response<File> response) {
                        //下载成功
                        File file = response.body();
                        ToastUtils.showShort("apk下载完成");
                        AppUtils.installApp(file);
                    }
                });
    }

}
