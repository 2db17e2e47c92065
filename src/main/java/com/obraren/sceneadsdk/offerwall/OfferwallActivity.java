package com.obraren.sceneadsdk.offerwall;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obraren.sceneadsdk.base.BaseActivity;
import com.obraren.sceneadsdk.view.CommonActionBar;

/**
 * The offerwall: tasks from the offerwall ad network, which this build does not have, so the
 * list is empty.
 */
public class OfferwallActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        CommonActionBar actionBar = new CommonActionBar(this);
        actionBar.setTitle("积分墙");
        actionBar.setBackButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(actionBar);
        TextView empty = new TextView(this);
        empty.setText("暂无任务");
        root.addView(empty);
        setContentView(root);
    }
}
