package com.obraren.sceneadsdk.jddFirstDialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.obraren.sceneadsdk.base.BaseActivity;
import com.obraren.sceneadsdk.text.RewardTextHelper;

import java.util.Locale;

/**
 * The reward of the host's first sign-in: the coins given and, when the offer runs out, the time
 * left (countDown, in milliseconds); a tap closes it.
 */
public class JddFirstDialog extends BaseActivity {
    static final String EXTRA_COIN = "coin";
    static final String EXTRA_COUNT_DOWN = "countDown";

    public static void start(Context context, int coin, long countDown) {
        Intent intent = new Intent(context, JddFirstDialog.class);
        intent.putExtra(EXTRA_COIN, coin);
        intent.putExtra(EXTRA_COUNT_DOWN, countDown);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        long seconds = getIntent().getLongExtra(EXTRA_COUNT_DOWN, 0) / 1000;
        String text = "+" + getIntent().getIntExtra(EXTRA_COIN, 0) + RewardTextHelper.getRewardUnitName();
        if (seconds > 0) {
            text += String.format(Locale.CHINA, "\n%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        TextView view = new TextView(this);
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setContentView(view);
    }
}
