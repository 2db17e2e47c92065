/*
 * An activity shown as a reward notice. onCreate reads a config bean from the intent, builds a
 * vertical column in code, and adds a reward line, an optional button and an optional ad frame.
 * The ad loads through AdRequestManager, whose load callback shows it, and onDestroy cancels the
 * request.
 */
package com.obraren.sceneadsdk.WinningDialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.obraren.sceneadsdk.WinningDialog.data.GeneralWinningDialogBean;
import com.obraren.sceneadsdk.adloader.AdListener;
import com.obraren.sceneadsdk.adloader.AdContainer;
import com.obraren.sceneadsdk.adloader.AdRequestManager;
import com.obraren.sceneadsdk.base.BaseActivity;
import com.obraren.sceneadsdk.text.RewardTextHelper;

/**
 * Tells the user what they won: the config comes as JSON text ("configString") or as a
 * GeneralWinningDialogBean ("configJsonObject"). A tap on the text or on the "more" button closes
 * it; with isShowAd 1 a feed ad of flowPosition shows below.
 */
public class GeneralWinningDialog extends BaseActivity {
    private AdRequestManager flowAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The serialized bean takes priority; the JSON string is parsed only when that extra is
        // absent.
        GeneralWinningDialogBean bean = (GeneralWinningDialogBean) getIntent().getSerializableExtra("configJsonObject");
        String config = getIntent().getStringExtra("configString");
        if (bean == null && config != null && !config.isEmpty()) {
            bean = JSON.parseObject(config, GeneralWinningDialogBean.class);
        }
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setOnClickListener(close);
        column.addView(text);
        // The content view is set before the null check, so a missing or empty config still shows
        // the bare column instead of finishing.
        setContentView(column);
        if (bean == null) {
            return;
        }
        // The title line appears only when fromTitle is non-null; the reward line joins the fixed
        // prefix, the reward value and the unit name.
        text.setText((bean.getFromTitle() != null ? bean.getFromTitle() + "\n" : "")
                + "恭喜获得" + bean.getReward() + RewardTextHelper.getRewardUnitName());
        if (bean.getIsShowMoreBtn() == 1) {
            Button more = new Button(this);
            more.setText(bean.getMoreBtnText());
            more.setOnClickListener(close);
            column.addView(more);
        }
        // Without a flow position no ad frame is added, even when isShowAd is 1.
        if (bean.getIsShowAd() == 1 && bean.getFlowPosition() != null) {
            final FrameLayout adFrame = new FrameLayout(this);
            column.addView(adFrame);
            AdContainer container = new AdContainer();
            container.setContainer(adFrame);
            flowAd = new AdRequestManager(this, bean.getFlowPosition(), container, new AdListener() {
                @Override
                public void onAdLoaded() {
                    // The load may finish after the activity is gone, so showing is skipped then.
                    if (!isActivityDestroyed()) {
                        flowAd.show();
                    }
                }
            });
            flowAd.requestConfig();
        }
    }

    @Override
    protected void onDestroy() {
        if (flowAd != null) {
            // The manager was created with this activity, so it is cancelled before the activity
            // tears down.
            flowAd.cancel();
        }
        super.onDestroy();
    }
}
