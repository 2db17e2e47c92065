package com.obraren.sceneadsdk.WinningDialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.obraren.sceneadsdk.WinningDialog.data.GeneralWinningDialogBean;
import com.obraren.sceneadsdk.base.BaseActivity;
import com.obraren.sceneadsdk.text.RewardTextHelper;

/**
 * Tells the user what they won: the config comes as JSON text ("configString") or as a
 * GeneralWinningDialogBean ("configJsonObject"). A tap closes it.
 */
public class GeneralWinningDialog extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GeneralWinningDialogBean bean = (GeneralWinningDialogBean) getIntent().getSerializableExtra("configJsonObject");
        String config = getIntent().getStringExtra("configString");
        if (bean == null && config != null && !config.isEmpty()) {
            bean = JSON.parseObject(config, GeneralWinningDialogBean.class);
        }
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        if (bean != null) {
            text.setText((bean.getFromTitle() != null ? bean.getFromTitle() + "\n" : "")
                    + "恭喜获得" + bean.getReward() + RewardTextHelper.getRewardUnitName());
        }
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setContentView(text);
    }
}
