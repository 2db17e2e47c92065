/*
 * Non-cancelable prompt that guides the user to turn on notifications. initViews inflates two
 * pages into a NoScrollViewPager, sends the second page's go-to-settings tap to this dialog, sets
 * up two page dots with the first lit, and then jumps to page 2 without animation. The page-change
 * listener lights the second dot and loads a one-shot GIF, and onResume fixes the window at
 * 300×350 dp. The go-to-settings click opens notification settings and dismisses when an activity
 * is present; close dismisses, and both clicks are tracked.
 */
package com.obraren.jdd.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.obraren.jdd.R;
import com.obraren.jdd.adapter.CategoryViewPagerAdapter;
import com.obraren.jdd.base.BaseDialog;
import com.obraren.jdd.utils.AndroidUtils;
import com.obraren.jdd.utils.EventTracker;
import com.obraren.jdd.utils.NotificationUtils;
import com.obraren.jdd.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class NotificationPromptDialog extends BaseDialog {

    private List<View> pages;
    private CategoryViewPagerAdapter pagerAdapter;
    private NoScrollViewPager viewPager;
    private GifImageView gifView;
    private ImageView[] dots;

    public NotificationPromptDialog() {
    }

    public static void show(FragmentActivity activity) {
        NotificationPromptDialog dialog = new NotificationPromptDialog();
        dialog.setCancelable(false);
        dialog.show(activity.getSupportFragmentManager(), dialog.getSimpleDialogName());
        EventTracker.trackPosShow("消息推送弹窗");
    }

    @Override
    public void onResume() {
        // Reapplied on every resume so the window keeps a fixed 300×350 dp size, converted to
        // pixels.
        getDialog().getWindow().setLayout(AndroidUtils.dp2px(300), AndroidUtils.dp2px(350));
        super.onResume();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_notification_prompt;
    }

    @Override
    public void initViews(View view) {
        bindClickListener(R.id.dialog_notification_prompt_close);
        // ColorDrawable(0) is fully transparent, so only the layout's own background shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));

        pages = new ArrayList<>(2);
        viewPager = (NoScrollViewPager) findView(R.id.dialog_notification_prompt_viewpager);
        // Without the pager only the close button works; the dots and the GIF are never set up.
        if (viewPager == null) {
            return;
        }

        View page1 = LayoutInflater.from(getContext()).inflate(R.layout.dialog_notification_prompt_1, (ViewGroup) view, false);
        pages.add(page1);
        // Neither page is attached here (attachToRoot is false); both are handed to the adapter
        // instead.
        View page2 = LayoutInflater.from(getContext()).inflate(R.layout.dialog_notification_prompt_2, (ViewGroup) page1, false);
        // Routes the tap to this dialog, where onViewClicked handles
        // notification_prompt_gosetting.
        page2.findViewById(R.id.notification_prompt_gosetting).setOnClickListener(this);
        gifView = page2.findViewById(R.id.notification_prompt_gif);
        pages.add(page2);
        pagerAdapter = new CategoryViewPagerAdapter(pages);
        viewPager.setAdapter(pagerAdapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                setDotsEnabled(false, true);
                loadGif();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Must run before setCurrentItem below, because that call fires onPageSelected, which
        // reads dots.
        initDots();

        // Moving from page 0 to page 1 fires onPageSelected, so the second page, its dot and the
        // GIF are active from the start.
        viewPager.setCurrentItem(1, false);
    }

    private void setDotsEnabled(boolean firstEnabled, boolean secondEnabled) {
        // The dots are left untouched when either view is missing from the layout.
        if (dots[0] == null || dots[1] == null) {
            return;
        }
        dots[0].setEnabled(firstEnabled);
        dots[1].setEnabled(secondEnabled);
    }

    private void loadGif() {
        if (gifView == null) {
            return;
        }
        try {
            GifDrawable gif = new GifDrawable(getResources(), R.drawable.gif_notification_prompt_gif);
            // Plays once instead of looping; a new drawable is built on every page selection,
            // which restarts it.
            gif.setLoopCount(1);
            gifView.setImageDrawable(gif);
        } catch (Exception | LinkageError e) { // no GIF native library (plain JVM)
            e.printStackTrace();
        }
    }

    private void initDots() {
        dots = new ImageView[2];
        dots[0] = (ImageView) findView(R.id.dialog_notification_prompt_dot_1);
        dots[1] = (ImageView) findView(R.id.dialog_notification_prompt_dot_2);
        setDotsEnabled(true, false);
    }

    @Override
    public void onViewClicked(int id) {
        if (id == R.id.notification_prompt_gosetting) {
            EventTracker.trackAppClick("推送消息弹框", "立即开启");
            // Without a host activity the settings screen can't be opened, and the dialog stays
            // open.
            if (getActivity() == null) {
                return;
            }
            NotificationUtils.openNotificationSettings((Activity) getActivity());
            dismiss();
        }
        if (id == R.id.dialog_notification_prompt_close) {
            EventTracker.trackAppClick("推送消息弹框", "关闭");
            dismiss();
        }
    }
}
