/*
 * Opens a full-screen activity that shows one coin amount, followed by the reward unit name, in a
 * centred TextView built in code with no layout file. The amount reaches the activity as an int
 * extra.
 */
package com.obraren.sceneadsdk.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.obraren.sceneadsdk.base.BaseActivity;
import com.obraren.sceneadsdk.text.RewardTextHelper;

import org.json.JSONObject;

/**
 * Shows the coins a page just gave ("coin" of the page's JSON); a tap closes it.
 */
public class AddCoinDialog extends BaseActivity {
    static final String EXTRA_COIN = "coin";

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this run from any Context, including a non-Activity one. optInt
     * yields 0 when "coin" is absent or not numeric, and the dialog then reads "+0".
     */
    public static void start(Context context, JSONObject json) {
        Intent intent = new Intent(context, AddCoinDialog.class);
        intent.putExtra(EXTRA_COIN, json.optInt("coin"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        // A missing extra falls back to 0. For example, coin 50 with unit name X shows "+50X".
        text.setText("+" + getIntent().getIntExtra(EXTRA_COIN, 0) + RewardTextHelper.getRewardUnitName());
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setContentView(text);
    }
}
