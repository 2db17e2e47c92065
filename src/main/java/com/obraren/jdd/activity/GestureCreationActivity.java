/*
 * Runs the two-step setup of a gesture password: the first drawing of at least 4 cells is kept and
 * shown in the indicator, and the next drawing must equal it exactly. Each drawing goes from the
 * pattern listener to updateStatus, which sets the texts and colour from the chosen Status and
 * then acts on the views. A matching second drawing stores the bytes from
 * GestureUtils.hashTouchPoints and closes with result true. Every other exit closes with result
 * false, and GestureSettingActivity reads that result.
 */
package com.obraren.jdd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obraren.jdd.R;
import com.obraren.jdd.base.BaseActivity;
import com.obraren.jdd.utils.GestureUtils;
import com.obraren.jdd.utils.cache.DataStore;
import com.obraren.jdd.widget.LockPatternView;
import com.obraren.jdd.widget.LockPatternViewIndicator;
import com.obraren.jdd.widget.PatternCell;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建手势图案 Activity
 * 1：第一次创建让用户输入一次手势作为首次输入
 * 2：第2次创建让用户确认手势一致
 *
 */
@Route(path = "/com/GestureCreationActivity")
public class GestureCreationActivity extends BaseActivity {

  @BindView(R.id.tv_gesture_lockPatterIndicator) LockPatternViewIndicator lockPatternIndicator;
  @BindView(R.id.tv_gesture_msg) TextView tvGestureMsg;
  @BindView(R.id.tv_gesture_des) TextView tvGestureDes;
  @BindView(R.id.tv_gesture_lockPatternView) LockPatternView lockPatternView;

  /**
   * Stays null until a drawing of 4 or more cells is accepted. A failed confirmation leaves it
   * set, so every later drawing is compared with it.
   */
  private List<PatternCell> firstPattern = null;
  private static final long DELAY_MILLIS = 600;

  /**
   * Each state holds the string resource ids for the title and the description, and the colour
   * resource id for the description, which updateStatus applies before its switch.
   */
  private enum Status {
    DEFAULT(
        R.string.gesture_default_title, R.string.gesture_default_des, R.color.textColor_ba),
    CORRECT(
        R.string.create_gesture_correct_title, R.string.create_gesture_correct_des,
        R.color.textColor_ba),
    LESS_ERROR(
        R.string.gesture_default_title, R.string.create_gesture_less_error_des, R.color.bg_sub),
    CONFIRM_ERROR(
        R.string.create_gesture_correct_title, R.string.create_gesture_correct_error,
        R.color.bg_sub),
    CONFIRM_CORRECT(
        R.string.create_gesture_confirm_correct, R.string.create_gesture_confirm_correct,
        R.color.textColor_ba);

    private int title;
    private int des;
    private int colorId;

    Status(int title, int des, int colorId) {
      this.title = title;
      this.des = des;
      this.colorId = colorId;
    }
  }

  @Override protected String getToolbarTitle() {
    return getString(R.string.text_mine_setting_guest_password);
  }

  @Override protected String getPageTitle() {
    return getString(R.string.sensor_title_gestures_pwdPage);
  }

  @Override protected String getScreenName() {
    return getString(R.string.sensor_event_id_gestures_pwdPage);
  }

  @Override public int getLayoutId() {
    return R.layout.activity_password_gesture;
  }

  @Override public void initData(Bundle savedInstanceState) {
    lockPatternView.setOnPatternListener(patternListener);
  }

  /**
   * 更新状态
   *
   * @param status  当前状态
   * @param pattern 手势图案
   */
  private void updateStatus(Status status, List<PatternCell> pattern) {
    tvGestureMsg.setText(status.title);
    tvGestureDes.setText(status.des);
    tvGestureDes.setTextColor(getResources().getColor(status.colorId));

    // CORRECT shows the first pattern in the indicator and clears the board for the second
    // drawing. The two error states only mark the board Wrong, which onPatternReset later turns
    // back to Correct.
    switch (status) {
      case DEFAULT:
        break;
      case CORRECT:
        lockPatternIndicator.setPattern(pattern);
        lockPatternView.clearPattern();
        break;
      case LESS_ERROR:
        lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
        break;
      case CONFIRM_ERROR:
        lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
        break;
      case CONFIRM_CORRECT:
        savePattern(pattern);
        // Shows the success toast, then closes the page with result true.
        trackPageStart();
        break;
      default:
        break;
    }
  }

  private void trackPageStart() {
    showToastRes(R.string.create_gesture_confirm_correct);
    onKeyboardVisibilityChanged(true);
  }

  /** 手势图案监听 */
  private final LockPatternView.PatternListener patternListener
      = new LockPatternView.PatternListener() {

    @Override public void onPatternReset() {
      lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Correct);
    }

    @Override public void onPatternDetected(List<PatternCell> pattern) {
      // Traced: 3 cells first gives LESS_ERROR and firstPattern stays null. Then 5 cells are
      // copied and give CORRECT. The same 5 cells in the same order give CONFIRM_CORRECT, and any
      // other drawing gives CONFIRM_ERROR.
      if (firstPattern == null && pattern.size() >= 4) {
        // The cells are copied into a new list, so firstPattern is not the same list object the
        // view passed in.
        firstPattern = new ArrayList<>(pattern);
        updateStatus(Status.CORRECT, pattern);

      } else if (firstPattern == null && pattern.size() < 4) {
        updateStatus(Status.LESS_ERROR, pattern);

      } else if (firstPattern != null) {
        // List.equals needs the same size, the same order and each pair of cells equal by
        // PatternCell.equals.
        if (firstPattern.equals(pattern)) {
          updateStatus(Status.CONFIRM_CORRECT, pattern);
        } else {
          updateStatus(Status.CONFIRM_ERROR, pattern);
        }
      }
    }
  };

  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
      onKeyboardVisibilityChanged(false);
    }
    return super.onKeyDown(keyCode, event);
  }

  /**
   * Every finish() call, from this class or from the base class, goes through
   * onKeyboardVisibilityChanged(false), so the caller always gets a result.
   */
  @Override public void finish() {
    onKeyboardVisibilityChanged(false);
  }

  /**
   * Sets result code 9010 with KEY_IS_GESTURE_STUTAS, then calls super.finish() directly. Calling
   * the overridden finish() here would set the result to false again.
   */
  public void onKeyboardVisibilityChanged(boolean isGestureStutas) {
    Intent intent = new Intent();
    intent.putExtra("KEY_IS_GESTURE_STUTAS", isGestureStutas);
    setResult(9010, intent);
    super.finish();
  }

  /** 保存手势图案 */
  private void savePattern(List<PatternCell> pattern) {
    // Stores the bytes under GESTURE_PASSWORD. GestureLoginActivity reads this key and checks
    // drawings against it with matchesTouchPoints.
    byte[] bytes = GestureUtils.hashTouchPoints(pattern);
    DataStore.get(this).put("GESTURE_PASSWORD", bytes);
  }
}
