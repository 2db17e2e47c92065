/*
 * Hosts the short-video news list as a full-screen page. onCreate draws content under a
 * translucent status bar, pads a fade view to the status bar height, and wires the action bar's
 * back button to close the page. It then adds a fresh VideoNewsListFragment into the container.
 */
package com.obraren.sceneadsdk.news_video;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.base.BaseActivity;
import com.obraren.sceneadsdk.news_video.fragment.VideoNewsListFragment;
import com.obraren.sceneadsdk.util.activity.ActivityDelegate;
import com.obraren.sceneadsdk.view.CommonActionBar;

/**
 * 视频新闻
 */
public class VideoNewsHomeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The content is laid out under a status bar tinted with a translucent dark colour, so the
        // fade view below must be padded to the bar's height.
        ActivityDelegate.setupStatusBar(this, true, -1, Color.parseColor("#30000000"));
        setContentView(R.layout.activity_scenesdk_video_news_home);
        View statusFadeView = findViewById(R.id.fade_status);
        ActivityDelegate.fitStatusBarHeight(getApplicationContext(), statusFadeView);

        CommonActionBar commonActionBar = findViewById(R.id.actionbar);
        commonActionBar.setTitle("小视频");
        commonActionBar.setBackButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fr_container, VideoNewsListFragment.newInstance());
        // commitAllowingStateLoss lets the fragment be added even if the activity state has
        // already been saved, at the cost of losing that transaction on restore.
        transaction.commitAllowingStateLoss();
    }
}
