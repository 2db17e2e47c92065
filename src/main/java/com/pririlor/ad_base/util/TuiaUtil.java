package com.pririlor.ad_base.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ap;
import com.blankj.utilcode.util.aq;
import com.blankj.utilcode.util.ax;
import com.lzy.okgo.b.d;
import com.lzy.okgo.b_2;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.util.UUID;

public class TuiaUtil {

    private static final String TAG = "TuiaUtil";
    public static String uuid;

    public static int getMinScreenSide() {
        int width = aq.a();
        int height = aq.b();
        return width > height ? height : width;
    }

    public static int getMaxScreenSide() {
        int width = aq.a();
        int height = aq.b();
        return width > height ? width : height;
    }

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
        return deviceId.toString();
    }

    public static String getOrCreateUuid() {
        uuid = ap.a().b("uuid", "");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            ap.a().a("uuid",uuid);
        }
        return uuid;
    }


    public static String fillTemplate(String template, JSONObject data) {
        return template.replace("$bannerPngUrl", data.getString("imgurl"))
                .replace("$title", data.getString("title"))
                .replace("$promoteUrl", data.getString("promoteUrl"))
                .replace("$jsPath", data.getString("jsUrl"))
                .replace("$tuiaModalData", data.toJSONString());

    }

    public static void downloadApk(String apkUrl) {
        b_2.<File>a(apkUrl)//
                .execute(new d() {

                    @Override
                    public void b(Progress progress) {
                        super.b(progress);
                    }

                    @Override
                    public void b(com.lzy.okgo.model.b<File> response) {
                        super.b(response);
                        LogUtils.e(TAG,"response.message()=====>" + response.f().getMessage());
                        ax.a("apk下载失败");
                    }

                    @Override
                    public void a(Request<File, ? extends Request> request) {
                        super.a(request);
                        ax.a("apk开始下载");
                    }

                    @Override
                    public void c(com.lzy.okgo.model.b<File> response) {
                        //下载成功
                        File file = response.e();
                        ax.a("apk下载完成");
                        com.blankj.utilcode.util.d.a(file);
                    }
                });
    }

}
