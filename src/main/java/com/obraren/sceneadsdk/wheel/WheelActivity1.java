package com.obraren.sceneadsdk.wheel;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.obraren.sceneadsdk.base.BaseActivity;
import com.obraren.sceneadsdk.view.CommonActionBar;

/**
 * The lucky wheel page, opened by SceneAd.openWheel (where it was opened from is
 * SceneAd.getConfigString()). Here only its frame: the wheel itself is the wheel feature's part.
 */
public class WheelActivity1 extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        CommonActionBar actionBar = new CommonActionBar(this);
        actionBar.setTitle("幸运转盘");
        actionBar.setBackButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(actionBar);
        setContentView(root);
    }
}
