/*
 * A full-screen activity whose whole content is one centered TextView. The reward shown comes from
 * the bean in the intent, and a tap anywhere on the text finishes the activity.
 */
package com.obraren.sceneadsdk.qzxSignInDialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.obraren.sceneadsdk.base.BaseActivity;
import com.obraren.sceneadsdk.qzxSignInDialog.data.QzxSignInDialogBean;
import com.obraren.sceneadsdk.text.RewardTextHelper;

/**
 * The Qzx variant of the sign-in reward ("configJsonObject": a QzxSignInDialogBean). A tap closes
 * it.
 */
public class QzxSignInDialog extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QzxSignInDialogBean bean = (QzxSignInDialogBean) getIntent().getSerializableExtra("configJsonObject");
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        // Without a bean only 签到成功 is shown; with a reward of 50 the text is 签到成功 +50 followed by
        // the unit name.
        text.setText("签到成功" + (bean != null ? " +" + bean.getReward() + RewardTextHelper.getRewardUnitName() : ""));
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setContentView(text);
    }
}
