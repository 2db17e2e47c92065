/*
 * Shows a centred, cancelable confirmation dialog with a title, two buttons and an ad slot. The
 * constructor inflates the layout and binds views. onCreate then sizes the window, wires both
 * buttons to onClick, starts the ad manager and records a show event. Either button sets the
 * clicked flag and hands the tapped view to the listener from setOnConfirmListener. That listener
 * must tell the buttons apart by id, because the dialog does not dismiss itself on click. dismiss
 * also cancels the ad manager.
 */
package com.obraren.jdd.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obraren.jdd.R;
import com.obraren.jdd.utils.EventTracker;
import com.obraren.jdd.utils.LogUtils2;
import com.obraren.jdd.widget.callback.OnViewClickListener;
import com.obraren.sceneadsdk.adloader.AdListener;
import com.obraren.sceneadsdk.adloader.AdContainer;
import com.obraren.sceneadsdk.adloader.AdRequestManager;

public class ExitConfirmDialog extends Dialog implements View.OnClickListener {

    private TextView titleView;
    private Button cancelButton;
    private Button signButton;
    private Context context;
    private ViewGroup adContainer;
    private AdRequestManager adController;
    private boolean clicked;
    private OnViewClickListener confirmListener;

    public ExitConfirmDialog(@NonNull Context context) {
        // Content is inflated here, so setTitleText already works before the dialog is first
        // shown.
        super(context, R.style.UpdateDialog);
        this.context = context;
        inflateContent(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        configureWindow();
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        bindClickListeners();

        // Dialog calls onCreate only on the first show of an instance. The ad load and the show
        // event therefore happen once per dialog object, not on later shows.
        loadAd();

        EventTracker.trackPosShow("退出弹窗");
    }

    private void inflateContent(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_dialog_exit_confirm, null);
        setContentView(contentView);
        bindViews(contentView);
    }

    private void loadAd() {
        AdContainer container = new AdContainer();
        container.setContainer(adContainer);

        //加载广告
        adController = new AdRequestManager((Activity) context, "55", container, new AdListener() {
            @Override
            public void onAdLoaded() {
                LogUtils2.log("AD", "onAdLoaded");
                // The ad is shown as soon as it loads. dismiss later cancels it.
                adController.show();
            }

            @Override
            public void onAdFailed(String msg) {
                LogUtils2.log("AD", "onAdFailed:" + msg);
            }

            @Override
            public void onAdClicked() {
                LogUtils2.log("AD", "onAdClicked");
            }

            @Override
            public void onAdShowed() {
                LogUtils2.log("AD", "onAdShowed");
            }

            @Override
            public void onAdShowFailed() {
                LogUtils2.log("AD", "onAdShowFailed");
            }

            @Override
            public void onAdClosed() {
                LogUtils2.log("AD", "onAdClosed");
            }

            @Override
            public void onVideoFinish() {
                LogUtils2.log("AD", "onVideoFinish");
            }

            @Override
            public void onStimulateSuccess() {
                LogUtils2.log("AD", "onStimulateSuccess");
            }
        });

        adController.requestConfig();
    }

    private void bindClickListeners() {
        cancelButton.setOnClickListener(this);
        signButton.setOnClickListener(this);
    }

    private void bindViews(View contentView) {
        titleView = contentView.findViewById(R.id.tv_title);
        cancelButton = contentView.findViewById(R.id.btn_cancel);
        signButton = contentView.findViewById(R.id.btn_sign);
        adContainer = contentView.findViewById(R.id.ad_container);
        // The initial title is HTML-formatted. setTitleText later replaces it with plain text.
        titleView.setText(Html.fromHtml("最高领<b><font size=\"46px\">100</font></b>万现金豆"));
    }

    public void setOnConfirmListener(OnViewClickListener clickListener) {
        confirmListener = clickListener;
    }

    public void setTitleText(String text) {
        if (titleView != null) {
            titleView.setText(text);
        }
    }

    private void configureWindow() {
        Window window = getWindow();
        // A transparent background removes the default dialog frame so only the layout's own
        // drawing shows.
        window.setBackgroundDrawableResource(android.R.color.transparent);

        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    public boolean isClicked() {
        return clicked;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (adController != null) {
            adController.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        // Set before the listener runs, so a dismiss the listener triggers already sees isClicked
        // return true. Nothing ever resets it.
        clicked = true;
        if (confirmListener != null) {
            confirmListener.onViewClick(v);
        }
    }
}
