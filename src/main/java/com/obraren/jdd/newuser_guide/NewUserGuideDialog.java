/*
 * Shows a full-screen new-user reward popup that back presses and outside touches cannot cancel,
 * and reports taps to an optional listener. Tapping the background starts one reward request at a
 * time through JddApi. A successful response with a packet shows the amount in the reward layout,
 * while an error code shows the server message and closes the dialog after two seconds. The close
 * button only dismisses, the go-to-welfare button notifies then dismisses, and the listener
 * reference is dropped when the window detaches.
 */
package com.obraren.jdd.newuser_guide;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.obraren.jdd.R;
import com.obraren.jdd.entity.response.GetNewUserRewardResponse;
import com.obraren.jdd.http.JddApi;
import com.obraren.jdd.http.JddUrls;
import com.obraren.jdd.utils.EventTracker;
import com.obraren.jdd.utils.ToastUtils;
import com.obraren.sceneadsdk.view.BaseDialog2;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

public class NewUserGuideDialog extends BaseDialog2 implements View.OnClickListener {

    private View bgView;
    private TextView moneyText;
    private View.OnClickListener clickListener;
    private View rewardLayout;
    /**
     * True from the start of a request until onFinish runs, so background taps during a request do
     * not send a second one.
     */
    private boolean rewardRequested;
    private FragmentActivity activity;

    public NewUserGuideDialog(FragmentActivity context) {
        super(context, R.layout.new_user_guide_layout);
        this.activity = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFullScreen();
        findViewById(R.id.close_btn).setOnClickListener(this);
        bgView = findViewById(R.id.new_user_guide_bg);
        bgView.setOnClickListener(this);
        rewardLayout = findViewById(R.id.had_get_reward_layout);
        findViewById(R.id.goto_fuli_btn).setOnClickListener(this);
        moneyText = (TextView) findViewById(R.id.get_money);
        try {
            // If the font asset is missing or unreadable, the exception is printed and the default
            // typeface stays.
            Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "font/DIN Alternate Bold.ttf");
            if (typeface != null) {
                moneyText.setTypeface(typeface);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setCancelable(false);
        EventTracker.trackPosShow("新手弹窗");
    }

    private void setFullScreen() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // -1 is MATCH_PARENT, so the window fills the screen in both directions.
        params.width = -1;
        params.height = -1;
        window.setAttributes(params);
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onDetachedFromWindow() {
        // After detach, notifyClick does nothing unless setClickListener is called again.
        super.onDetachedFromWindow();
        if (clickListener != null) {
            clickListener = null;
        }
    }

    private void requestReward() {

        rewardRequested = true;
        JddApi.getInst()
                .getNewUserReward(new OnResponseListener<GetNewUserRewardResponse>() {
                    @Override
                    public void onStart(int what) {

                    }

                    @Override
                    public void onSucceed(int what, Response<GetNewUserRewardResponse> response) {
                        // Returns early, before touching any views, when isDestroyed() reports
                        // true.
                        if (isDestroyed()) {
                            return;
                        }
                        if (response != null && response.get() != null) {
                            GetNewUserRewardResponse rewardResponse = response.get();
                            int code = rewardResponse.getCode();
                            // Success needs all three: code equal to CODE_OK, non-null data and a
                            // non-empty packet; e.g. code 1 with an empty packet falls to the
                            // error branch and closes the dialog.
                            if (code == JddUrls.CODE_OK && rewardResponse.getData() != null && !TextUtils.isEmpty(rewardResponse.getData().getPacket())) {
                                moneyText.setText(rewardResponse.getData().getPacket());
                                rewardLayout.setVisibility(View.VISIBLE);
                            } else {
                                String errorMsg = rewardResponse.getMsg();
                                if (!TextUtils.isEmpty(errorMsg)) {
                                    ToastUtils.showToast(getContext(), errorMsg);
                                }
                                //如果没有获得红包
                                if (bgView != null) {
                                    // Closes after 2 * 1000 = 2000 ms; closeDialog passes a null
                                    // view to the listener, which lets it tell this case apart
                                    // from a button tap.
                                    bgView.postDelayed(() -> closeDialog(), 2 * 1000);
                                }
                            }
                        } else {
                            // A null response or body only shows a generic toast and, unlike the
                            // error branch, leaves the dialog open for another tap.
                            ToastUtils.showToast(getContext(), "服务器异常");
                        }
                    }

                    @Override
                    public void onFailed(int what, Response<GetNewUserRewardResponse> response) {
                        if (isDestroyed()) {
                            return;
                        }
                    }

                    @Override
                    public void onFinish(int what) {
                        // Runs after success or failure and re-enables the background tap to
                        // request again.
                        rewardRequested = false;
                    }
                });

    }


    private void closeDialog() {
        notifyClick(null);
        dismiss();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            //点击×关闭弹窗
            case R.id.close_btn: {
                // Dismisses without notifying the listener.
                dismiss();
                break;
            }
            //拆红包区域
            case R.id.new_user_guide_bg: {
                if (!rewardRequested) {
                    requestReward();
                }
                EventTracker.trackAppClick("新手弹框","领取奖励");
                // The listener is notified on every background tap, even when a request is already
                // running and none is started.
                notifyClick(view);
                break;
            }
            //去福利
            case R.id.goto_fuli_btn: {
                notifyClick(view);
                dismiss();
                break;
            }
        }

    }

    private void notifyClick(View v) {
        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }
}
