/*
 * Launch entry point. It chooses the gesture login screen or the start screen, passes every launch
 * extra along, and closes so it does not stay in the back stack. isGestureLocked is also used by
 * PushFilterActivity, so push taps follow the same lock rule.
 */
package com.obraren.jdd.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obraren.jdd.utils.SharedPrefs;
import com.obraren.jdd.utils.cache.DataStore;

/**
 * 启动入口（桌面图标、常驻通知栏）：开启了手势密码时先进入手势登录页，解锁后再到启动页；
 * 否则直接进入启动页。启动时的 extras 一并转交。
 */
public class StartFilterActivity extends Activity {

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Intent intent;
    if (isGestureLocked(this)) {
      intent = new Intent(this, GestureLoginActivity.class);
      // Names this class so that the gesture screen knows the unlock came from a launch.
      intent.putExtra("KEY_PAGER_NAME", StartFilterActivity.class.getName());
    } else {
      intent = new Intent(this, StartActivity.class);
    }
    if (getIntent().getExtras() != null) {
      intent.putExtras(getIntent().getExtras());
    }
    startActivity(intent);
    finish();
  }

  /** 手势密码开关已打开，且存有手势图案 */
  static boolean isGestureLocked(Context context) {
    // Both conditions must hold, so a switch left on with no stored pattern does not lock the app.
    return SharedPrefs.getBoolean("KEY_IS_GESTURE")
        && DataStore.get(context).getBytes("GESTURE_PASSWORD") != null;
  }
}
