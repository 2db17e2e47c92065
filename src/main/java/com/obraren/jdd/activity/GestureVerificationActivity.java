/*
 * Checks a drawn lock pattern against the gesture bytes stored under "GESTURE_PASSWORD". When the
 * pattern matches, jump mode opens the gesture-creation page. Otherwise the stored gesture is
 * deleted and the page closes with a false status. Wrong patterns count down the remaining
 * attempts, and the last wrong try forces a fresh login through a dialog. Every exit passes
 * through onKeyboardVisibilityChanged, which sets result code 9010 with a "KEY_IS_GESTURE_STUTAS"
 * boolean.
 */
package com.obraren.jdd.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obraren.jdd.R;
import com.obraren.jdd.base.BaseActivity;
import com.obraren.jdd.utils.GestureUtils;
import com.obraren.jdd.utils.cache.DataStore;
import com.obraren.jdd.widget.LockPatternView;
import com.obraren.jdd.widget.PatternCell;

import java.util.List;

/**
 * 手势校验
 */
@Route(path = "/com/GestureVerificationActivity")
public class GestureVerificationActivity extends BaseActivity {

    /**
     * Filled by ARouter.inject in initData. When true, a correct pattern leads to gesture
     * re-creation instead of deleting the stored gesture.
     */
    @Autowired(name = "KEY_IS_JUMP_VERIFICATION")
    boolean isJumpVerification;

    @BindView(R.id.tv_gesture_des)
    TextView tvGestureDes;
    @BindView(R.id.tv_gesture_lockPatternView)
    LockPatternView lockPatternView;

    /**
     * Trace: five wrong patterns of at least four cells take this from 5 down to 1. Any wrong
     * pattern after that, whatever its length, shows the relogin dialog.
     */
    private int remainingAttempts = 5;
    private byte[] gesturePassword;

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.ver_gesture_title);
    }

    @Override
    protected String getPageTitle() {
        return getString(R.string.sensor_title_verify_gesturesPage);
    }

    @Override
    protected String getScreenName() {
        return getString(R.string.sensor_event_id_verify_gesturesPage);
    }

    @OnClick(R.id.tv_forget_login)
    public void reForgetLogin() {
        ARouter.getInstance().build("/com/ForgetLoginActivity").navigation();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_gesture_ver;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // This must run before any pattern arrives, because the listener reads isJumpVerification.
        ARouter.getInstance().inject(this);
        // The stored gesture is read once here, and every later comparison uses this copy.
        gesturePassword = DataStore.getInstance(this).getBytes("GESTURE_PASSWORD");
        lockPatternView.setOnPatternListener(patternListener);
    }

    public void onKeyboardVisibilityChanged(boolean resultOK) {
        Intent mIntent = new Intent();
        mIntent.putExtra("KEY_IS_GESTURE_STUTAS", resultOK);
        setResult(9010, mIntent);
        // super.finish is needed here because the overridden finish calls back into this method
        // and would recurse.
        super.finish();
    }

    @Override
    public void finish() {
        // Every plain finish call reports true, so a false status comes only from the
        // correct-pattern branch that deletes the gesture.
        onKeyboardVisibilityChanged(true);
    }

    private final LockPatternView.PatternListener patternListener = new LockPatternView.PatternListener() {

        @Override
        public void onPatternCleared() {
            lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Correct);
        }

        @Override
        public void onPatternComplete(List<PatternCell> cells) {

            if (cells == null) {
                return;
            }

            if (GestureUtils.matchesTouchPoints(cells, gesturePassword)) {
                //手势密码正确
                if (isJumpVerification) {
                    ARouter.getInstance().build("/com/GestureCreationActivity").navigation();
                    // This goes through the overridden finish, so the caller receives a true
                    // status.
                    finish();
                } else {
                    DataStore.getInstance(getContext()).remove("GESTURE_PASSWORD");
                    onKeyboardVisibilityChanged(false);
                }

            } else {
                //手势密码错误
                if (remainingAttempts == 1) {
                    trackPageStart();
                } else {
                    lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                    tvGestureDes.setVisibility(View.VISIBLE);
                    // A pattern shorter than four cells shows a hint but does not use up an
                    // attempt.
                    if (cells.size() < 4) {
                        tvGestureDes.setText(getString(R.string.create_gesture_less_error_des));
                        return;
                    }
                    remainingAttempts--;
                    // For example, after the second counted failure the text is formatted with 3.
                    tvGestureDes.setText(String.format(getString(R.string.login_gesture_count), remainingAttempts));

                }
            }

        }
    };

    public void trackPageStart() {
        // The dialog cannot be cancelled, so the only way out is to go to the main page with the
        // login flag set, and finish then reports true.
        showNonCancelableDialog("手势密码已失效", "请重新登录", "重新登录", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ARouter.getInstance().build("/web/MainActivity").withBoolean("KEY_GOTO_LOGIN", true).navigation();
                finish();
            }
        });

    }
}
