/*
 * Shows a titled page headed 积分墙 whose only content is the text 暂无任务; no tasks are ever loaded.
 */
package com.obraren.sceneadsdk.offerwall;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obraren.sceneadsdk.base.BaseActivity;

/**
 * The offerwall: tasks from the offerwall ad network, which this build does not have, so the
 * list is empty.
 */
public class OfferwallActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The text below goes into the LinearLayout this call returns.
        LinearLayout root = setTitledContentView("积分墙");
        TextView empty = new TextView(this);
        empty.setText("暂无任务");
        root.addView(empty);
    }
}
