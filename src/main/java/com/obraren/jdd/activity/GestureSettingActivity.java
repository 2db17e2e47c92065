/*
 * Lets the user turn the gesture password on or off and open the screen for changing it. The
 * KEY_IS_GESTURE preference decides the switch state and whether the change row is shown. Toggling
 * opens GestureCreationActivity or GestureVerificationActivity with request code 9010. The true or
 * false those pages return is written back to the switch, the preference and the row.
 */
package com.obraren.jdd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.kyleduo.switchbutton.SwitchButton;
import com.obraren.jdd.R;
import com.obraren.jdd.base.BaseActivity;
import com.obraren.jdd.utils.SharedPrefs;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手势密码设置页
 *
 */
@Route(path = "/com/GestureSettingActivity")
public class GestureSettingActivity extends BaseActivity {

  @BindView(R.id.sb_mine_quick_modify) SwitchButton sbMineQuickModify;
  @BindView(R.id.ll_ed_lock) View lockView;

  @Override protected String getToolbarTitle() {
    return getString(R.string.text_mine_setting_password);
  }

  @Override protected String getPageTitle() {
    return getString(R.string.sensor_title_unlock_PwdPage);
  }

  @Override protected String getScreenName() {
    return getString(R.string.sensor_event_id_unlock_PwdPage);
  }

  @OnClick(R.id.ll_ed_lock) public void lockClick() {
    // With a gesture set, the verification page opens with KEY_IS_JUMP_VERIFICATION true;
    // otherwise the creation page opens.
    if (SharedPrefs.getBoolean("KEY_IS_GESTURE")) {
      ARouter.getInstance().build("/com/GestureVerificationActivity")
          .withBoolean("KEY_IS_JUMP_VERIFICATION", true).navigation();

    } else {
      ARouter.getInstance().build("/com/GestureCreationActivity").navigation();
    }
  }

  @OnClick(R.id.sb_mine_quick_modify) public void onSbClick() {
    // Both pages are started for result with code 9010, which matches the result code
    // GestureCreationActivity sets.
    if (sbMineQuickModify.isChecked()) {
      // 上报手势密码保存事件和属性
      trackPageStart();

      ARouter.getInstance().build("/com/GestureCreationActivity").navigation(this, 9010);
    } else {
      ARouter.getInstance().build("/com/GestureVerificationActivity").navigation(this, 9010);
    }
  }

  private void trackPageStart() {
    try {
      JSONObject jsonObject = new JSONObject();
      // The flag defaults to true and is written false on first use. So only the first enable
      // reports is_first_set_unlock true, and every later one reports false.
      boolean result = SharedPrefs.getBooleanWithDefault("is_first_set_unlock", true);
      if (result) {
        jsonObject.put("is_first_set_unlock", true);
        SharedPrefs.putBoolean("is_first_set_unlock", false);
      } else {
        jsonObject.put("is_first_set_unlock", false);
      }
      jsonObject.put("unlock_password_type", 1);
      trackEvent("UnlockPassword", jsonObject);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  @Override public int getLayoutId() {
    return R.layout.activity_password_manager;
  }

  @Override public void initData(Bundle savedInstanceState) {
    boolean isGesture = SharedPrefs.getBoolean("KEY_IS_GESTURE");
    // The duration is set to 0 so the switch takes its stored state without animating, then 250 is
    // restored for user taps.
    sbMineQuickModify.setAnimationDuration(0);
    sbMineQuickModify.setChecked(isGesture);
    sbMineQuickModify.setAnimationDuration(250);
    lockView.setVisibility(isGesture ? View.VISIBLE : View.GONE);
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only the request code is checked, not the result code. With no data, the switch and the
    // preference stay as they are.
    if (requestCode == 9010 && data != null) {
      boolean isStutas = data.getBooleanExtra("KEY_IS_GESTURE_STUTAS", false);
      sbMineQuickModify.setChecked(isStutas);
      SharedPrefs.putBoolean("KEY_IS_GESTURE", isStutas);
      lockView.setVisibility(isStutas ? View.VISIBLE : View.GONE);
    }
    super.onActivityResult(requestCode, resultCode, data);
  }
}
