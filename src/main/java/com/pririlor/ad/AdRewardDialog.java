/*
 * A full-screen popup that hosts an AdWebView passed in by the caller instead of inflating one, so
 * a page can be loaded into it before the dialog is shown. The close flag records that the user
 * dismissed it with the back button. AdViewCallbackImpl will not reshow the dialog while the flag
 * is set, and AdJsEventHandler clears it.
 */
package com.pririlor.ad;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.lxj.xpopup.impl.FullScreenPopupView;
import com.pririlor.ad_base.util.TuiaUtil;

/**
 * @function: 活动页面
 */
public class AdRewardDialog extends FullScreenPopupView {

    AdWebView webView;
    ImageView backView;
    private boolean close = false;

    public AdRewardDialog(@NonNull Context context, AdWebView webView) {
        super(context);
        this.webView = webView;
    }

    public void setClose(boolean close) {
        this.close = close;
    }

    public boolean isClose() {
        return close;
    }

    /**
     * Returns null until onCreate has run.
     */
    public ImageView getBack() {
        return backView;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.tuia_ad_reward_dialog;
    }

    @Override
    protected void onCreate() {
        super.onCreate();


        FrameLayout bg = (FrameLayout) findViewById(R.id.fl_ad_wrap);

        backView = (ImageView) findViewById(R.id.iv_back);
        // Pressing back dismisses the dialog and marks it closed, so later page loads do not pop
        // it up again.
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                close = true;
                if (backView != null) {
                    backView.setVisibility(GONE);
                }
            }
        });
        // A View can have only one parent, so the web view is detached before it is re-added. Note
        // that this removes every child of the old parent, not just the web view.
        if (webView.getParent() != null) {
            ((ViewGroup) webView.getParent()).removeAllViews();
        }

        // Setting the id lets findViewById(R.id.ad_webView) on this dialog return the injected
        // view.
        webView.setId(R.id.ad_webView);

        bg.addView(webView);//添加webview到FramLayout中

        // Uses the same sizing as AdMyPrizeDialog. The cast relies on addView to a FrameLayout
        // having given the view FrameLayout.LayoutParams.
        FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) webView.getLayoutParams();
        // 如果是 横屏
        if (ScreenUtils.isPortrait()) {
            p.width = TuiaUtil.getMinScreenSide();
            if (BarUtils.isSupportNavBar()){
                p.height = TuiaUtil.getMaxScreenSide() - BarUtils.getStatusBarHeight() - BarUtils.getNavBarHeight();
            }else {
                p.height = TuiaUtil.getMaxScreenSide() - BarUtils.getStatusBarHeight();
            }
            p.topMargin = BarUtils.getStatusBarHeight();
            p.gravity = Gravity.TOP;
        } else { //竖屏
            p.height = TuiaUtil.getMinScreenSide() - BarUtils.getStatusBarHeight();
            if (BarUtils.isSupportNavBar()) {
                float scale = (float) (TuiaUtil.getMaxScreenSide() - BarUtils.getNavBarHeight()) / TuiaUtil.getMinScreenSide();
                int width = TuiaUtil.getMinScreenSide() - BarUtils.getNavBarHeight();
                p.width = (int) (width / scale);
            } else {
                float scale = (float) TuiaUtil.getMaxScreenSide() / TuiaUtil.getMinScreenSide();
                p.width = (int) (TuiaUtil.getMinScreenSide() / scale);
            }
            p.topMargin = BarUtils.getStatusBarHeight();
            p.gravity = Gravity.CENTER_HORIZONTAL;

        }

        webView.setLayoutParams(p);

    }
}
