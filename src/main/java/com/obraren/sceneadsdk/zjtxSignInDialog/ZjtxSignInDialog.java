/*
 * Reads the reward from the intent extra, shows it centred in one full-screen text view, and
 * finishes on a tap.
 */
package com.obraren.sceneadsdk.zjtxSignInDialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.obraren.sceneadsdk.base.BaseActivity;
import com.obraren.sceneadsdk.text.RewardTextHelper;

import org.json.JSONObject;

/**
 * The Zjtx variant of the sign-in reward (SceneAd.openSignInDialog with type 1): its config is
 * JSON text ("configString") with the "reward". A tap closes it.
 */
public class ZjtxSignInDialog extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int reward = 0;
        try {
            // A missing extra becomes the text null through String.valueOf, which is not JSON, so
            // the catch leaves reward at 0; a missing or non-numeric reward key also gives 0 from
            // optInt.
            reward = new JSONObject(String.valueOf(getIntent().getStringExtra("configString"))).optInt("reward");
        } catch (Exception e) {
            e.printStackTrace();
        }
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("签到成功 +" + reward + RewardTextHelper.getRewardUnitName());
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setContentView(text);
    }
}
