/*
 * Handles a tapped push. The message arrives as JSON in KEY_PUSH_RESPONSE. If the lock is set, the
 * gesture login screen gets the parsed message and all extras, with this class named as the page
 * to return to. Otherwise a pass-through message goes straight to PushMessageHandler. Any other
 * push opens MainActivity with the same extras. The screen then closes either way.
 */
package com.obraren.jdd.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.obraren.jdd.entity.response.PushMessageInfo;
import com.obraren.jdd.service.push.PushMessageHandler;

/**
 * 推送点击入口：开启了手势密码时先进入手势登录页（带上推送消息 KEY_PUSH_PASS），解锁后由它转交；
 * 否则直接处理：透传消息交给推送处理器，其余带着全部 extras 打开首页。
 */
@Route(path = "/com/PushFilterActivity")
public class PushFilterActivity extends Activity {

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Intent intent = getIntent();
    PushMessageInfo pass = null;
    // If the JSON is missing, or Gson cannot read it, pass stays null. A null pass never reaches
    // the pass-through branch, and null is still sent to the gesture screen.
    try {
      pass = new Gson().fromJson(intent.getStringExtra("KEY_PUSH_RESPONSE"), PushMessageInfo.class);
    } catch (RuntimeException e) {
      e.printStackTrace();
    }

    // The same check as the launcher entry, so push taps also go through the lock.
    if (StartFilterActivity.isGestureLocked(this)) {
      Intent login = new Intent(this, GestureLoginActivity.class);
      if (intent.getExtras() != null) {
        login.putExtras(intent.getExtras());
      }
      login.putExtra("KEY_PAGER_NAME", PushFilterActivity.class.getName());
      login.putExtra("KEY_PUSH_PASS", pass);
      startActivity(login);
    } else if (pass != null && pass.getPass_through() == 1) {
      PushMessageHandler.handleNotificationClick(this, pass, null);
    } else {
      // MainActivity gets the push's extras unchanged, and its handleExtras acts on the flags
      // among them.
      ARouter.getInstance().build("/web/MainActivity").with(intent.getExtras()).navigation(this);
    }
    // Closes at once, because this screen only forwards the tap and shows nothing.
    finish();
  }
}
