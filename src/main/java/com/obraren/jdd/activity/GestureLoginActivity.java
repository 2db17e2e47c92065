/*
 * Guards app entry behind the stored gesture password. initData loads the stored bytes and the
 * launch extras, and the listener checks each drawing against those bytes. On a match it reports
 * an unlock event, routes on by KEY_PAGER_NAME in onFinish2, and closes. Mismatches count down
 * remainingAttempts, and when they run out a dialog allows only a logout. logout2, also reached
 * from the reload button, calls the server after one second. Only a success there clears the
 * gesture password and the account.
 */
package com.obraren.jdd.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.obraren.jdd.AppContext;
import com.obraren.jdd.R;
import com.obraren.jdd.data.BillRepository;
import com.obraren.jdd.data.RefreshNotifier;
import com.obraren.jdd.base.BaseActivity;
import com.obraren.jdd.entity.objectbox.User;
import com.obraren.jdd.entity.response.LogoutResponse;
import com.obraren.jdd.entity.response.PushMessageInfo;
import com.obraren.jdd.http.JddApi;
import com.obraren.jdd.http.JddUrls;
import com.obraren.jdd.service.push.PushMessageHandler;
import com.obraren.jdd.utils.GestureUtils;
import com.obraren.jdd.utils.ImageLoader;
import com.obraren.jdd.utils.LogUtils2;
import com.obraren.jdd.utils.SharedPrefs;
import com.obraren.jdd.utils.cache.DataStore;
import com.obraren.jdd.widget.LockPatternView;
import com.obraren.jdd.widget.PatternCell;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手势登录页 APP启动后，输入手势进行登录
 *
 */
@Route(path = "/com/GestureLoginActivity")
public class GestureLoginActivity extends BaseActivity {

  @BindView(R.id.tv_gesture_lockPatternView) LockPatternView lockPatternView;

  @BindView(R.id.tv_gesture_des) TextView tvGestureDes;
  @BindView(R.id.iv_login_logo) ImageView ivHeadImg;

  /**
   * onNewIntent replaces this field, so onFinish2 reads push extras from the latest launch.
   */
  private Intent intent;
  private byte[] patternBytes;
  /**
   * Becomes true after a matching pattern, so the back key no longer closes every activity.
   */
  private boolean verified = false;
  /**
   * Holds the class name of the activity that sent the user here. onFinish2 routes by comparing it
   * with StartFilterActivity and PushFilterActivity.
   */
  private String pagerName;

  /**
   * Only mismatches of 4 or more cells count down. Traced: four long mismatches give 5→4→3→2→1,
   * and the fifth mismatch opens the logout dialog.
   */
  private int remainingAttempts = 5; // 重试次数，倒计时方式

  @Override protected String getToolbarTitle() {
    return null;
  }

  @Override protected String getPageTitle() {
    return getString(R.string.sensor_title_verify_gestures_login);
  }

  @Override protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    this.intent = intent;
    pagerName = intent.getStringExtra("KEY_PAGER_NAME");
  }

  @Override protected String getScreenName() {
    return getString(R.string.sensor_event_id_gestures_login);
  }

  @Override public int getLayoutId() {
    return R.layout.activity_gesture_login;
  }

  @OnClick(R.id.tv_login_reload) public void reLogin() {
    logout2();
  }

  @OnClick(R.id.tv_forget_login) public void reForgetLogin() {
    ARouter.getInstance().build("/com/ForgetLoginActivity").navigation();
  }

  @Override public void initData(Bundle savedInstanceState) {
    intent = getIntent();
    setStatusBarColor(ContextCompat.getColor(this, R.color.white));

    // The bytes are read once, before the listener is attached, so every check uses this value.
    patternBytes = DataStore.get(this).getBytes("GESTURE_PASSWORD");
    lockPatternView.setOnPatternListener(patternListener);

    // 跳转逻辑处理
    pagerName = intent.getStringExtra("KEY_PAGER_NAME");

    User user = BillRepository.getCurrentUser();
    // The avatar is loaded only when there is a current user with a valid avatar URL.
    if (user != null && isValidText(user.getAvatarUrl())) {
      ImageLoader.getInstance().loadBordered(getContext(), ivHeadImg, user.getAvatarUrl());
    }
  }

  private void initJoinPoints() {
    // 上报手势解锁事件
    try {
      JSONObject jsonObject = new JSONObject();
      // Reports an UnlockEnter event with unlock_enter_type 1. A JSONException is only printed.
      jsonObject.put("unlock_enter_type", 1);
      trackEvent("UnlockEnter", jsonObject);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /** 重试次数耗尽后，让用户登录 */
  public void trackPageStart() {
    // The dialog cannot be cancelled, and its only button runs logout2.
    showNonCancelableDialog("手势密码已失效", "请重新登录", "重新登录",
        new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int which) {
            logout2();
          }
        });
  }


  /** 手势图案监听事件 */
  private final LockPatternView.PatternListener patternListener
      = new LockPatternView.PatternListener() {

    @Override public void onPatternReset() {
      lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Correct);
    }

    @Override public void onPatternDetected(List<PatternCell> pattern) {
      if (pattern == null) {
        return;
      }

      // After a match the order is: set verified, report the event, route on, then close.
      if (GestureUtils.matchesTouchPoints(pattern, patternBytes)) {
        verified = true;

        initJoinPoints();
        onFinish2();
        finish();
      } else {
        // At 1 remaining, any mismatch opens the dialog, even one shorter than 4 cells.
        if (remainingAttempts == 1) {
          trackPageStart();

        } else {
          lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
          tvGestureDes.setVisibility(View.VISIBLE);

          // A drawing shorter than 4 cells shows the length hint and uses up no attempt.
          if (pattern.size() < 4) {
            tvGestureDes.setText(getString(R.string.create_gesture_less_error_des));

          } else {
            remainingAttempts--;
            tvGestureDes.setText(String.format(getString(R.string.login_gesture_count),
                remainingAttempts));
          }
        }
      }
    }
  };

  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
      // Before a match, the back key closes every activity tracked by AppContext, and the press
      // still goes on to the base handler.
      if (!verified) {
        AppContext.getInstance().finishAllActivities();
      }
    }
    return super.onKeyDown(keyCode, event);
  }

  public void onFinish2() {
    // With no page name, nothing is opened, and the caller's finish() only closes this page.
    if (TextUtils.isEmpty(pagerName)) {
      return;
    }

    if (StartFilterActivity.class.getName().equals(pagerName)) {
      // 启动页
      ARouter.getInstance().build("/com/StartActivity").navigation();

    } else if (PushFilterActivity.class.getName().equals(pagerName)) {
      // 推送消息处理
      PushMessageInfo pass = (PushMessageInfo) intent.getSerializableExtra("KEY_PUSH_PASS");
      Postcard postcard = ARouter.getInstance().build("/web/MainActivity");
      if (pass != null) {
        // A pass_through of 1 goes to PushMessageHandler. Any other value opens MainActivity with
        // all of the launch intent's extras forwarded.
        if (pass.getPass_through() == 1) {
          // 透传消息交给推送处理器
          LogUtils2.log("PushMessageHandler", "点击处理处理:");
          PushMessageHandler.handleNotificationClick(this, pass, null);

        } else {
          // 携带参数跳转
          LogUtils2.log("PushMessageHandler", "赋值跳转处理:");
          postcard.with(intent.getExtras()).navigation();
        }
      } else {
        LogUtils2.log("PushMessageHandler", "跳转处理:");
        postcard.navigation();
      }
    }
  }

  /** 注销当前账号，清除手势密码和第三方授权 */
  private void logout2() {
    syncAll(false, true);

    // The runnable is posted on the view's queue, so the logout request starts on the main thread
    // after 1000 ms.
    lockPatternView.postDelayed(new Runnable() {

      @Override public void run() {
        JddApi.getInst().logout(JddUrls.FUN_ID_10002, new OnResponseListener<LogoutResponse>() {

          @Override public void onSucceed(int i, Response<LogoutResponse> response) {
            // Only a response accepted by checkResponse clears the session, the stored gesture
            // bytes, the KEY_IS_GESTURE flag, the WeChat and QQ authorisations and the category
            // sync time. It then notifies a refresh and closes. Otherwise only the server message,
            // if any, is shown.
            if (checkResponse(response)) {
              AppContext.getInstance().logout();
              DataStore.get(GestureLoginActivity.this).remove("GESTURE_PASSWORD");
              SharedPrefs.putBoolean("KEY_IS_GESTURE", false);

              // 清除授权记录
              removeShareAuth(SHARE_MEDIA.WEIXIN);
              removeShareAuth(SHARE_MEDIA.QQ);

              // 重置同步时间
              SharedPrefs.remove("category_sync_time");

              RefreshNotifier.getInstance().refresh();

              dismissDialog();
              finish();
              return;
            }

            if (isValidText(response.get().getMsg())) {
              showToast(response.get().getMsg());
            }
          }

          // A failed request shows a toast and changes nothing, so the user stays on this page.
          @Override public void onFailed(int i, Response<LogoutResponse> response) {
            showToastRes(R.string.toast_logout_fail);
          }

          @Override public void onStart(int i) {

          }

          @Override public void onFinish(int i) {

          }
        });
      }
    }, 1000);
  }
}
