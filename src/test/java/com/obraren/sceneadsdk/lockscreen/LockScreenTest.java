/*
 * Drives the SDK's lock screen under Robolectric: each test turns it on through SceneAd, fires
 * system broadcasts, and checks which activity the application was asked to start. The screenOff
 * helper is the shared path. It broadcasts screen-off, drains the main looper so the receivers
 * run, and pops the next started intent, so each call uses up exactly one start. The tests cover
 * the user's switch in the settings page, a competing lock-screen app announced by broadcast, and
 * the home key closing the page. setUp must start the SDK before SceneAd.getApplication is read.
 */
package com.obraren.sceneadsdk.lockscreen;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.ViewGroup;

import com.obraren.jdd.AppTestRunner;
import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.SdkTestSupport;
import com.obraren.sceneadsdk.adloader.SceneAd;
import com.obraren.sceneadsdk.lockscreen.manager.LockScreenManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The lock screen as SceneAd.setLockScreenEnabled turns it on: shown when the screen goes off. */
@RunWith(AppTestRunner.class)
public class LockScreenTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        SdkTestSupport.start();
        app = SceneAd.getApplication();
    }

    /** The screen goes off; returns the lock screen started, or null. */
    private Intent screenOff() {
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Broadcast receivers run on the main looper. Without idling, the start would not have
        // happened yet and the next line would return null.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes the intent it returns, so each screen-off is checked on
        // its own. A null result means no lock screen was started.
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Registers a fake activity for the lock-screen intent with the package manager, so a query
     * for that intent finds another app. Its class name is the package name plus ".Lock".
     */
    private void installLockScreenApp(String packageName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Lock";
        // The action and category must match the intent the SDK queries, or the fake app is never
        // found.
        Intent intent = new Intent("com.fafa.lockscreenaction").addCategory("com.fafa.lockscreenaction.category");
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    @Test
    public void screenOffOpensTheLockScreenOnlyWhileTheHostAndTheUserAllowIt() {
        SceneAd.setLockScreenEnabled(true);
        Intent lock = screenOff();
        assertEquals(LockScreenActivity.class.getName(), lock.getComponent().getClassName());
        // Builds the page from the intent that was actually started, so whatever extras the SDK
        // put on it reach the activity.
        ActivityController<LockScreenActivity> page = Robolectric.buildActivity(LockScreenActivity.class, lock).setup();
        ViewGroup face = page.get().findViewById(R.id.locker_page_container);
        assertTrue(face.getChildAt(0) instanceof LockerScreenView);
        // While a lock screen page is alive, a second screen-off starts nothing.
        assertNull("one at a time", screenOff());
        // The page must be destroyed before the settings part, or the later screen-offs would
        // still find it alive and start nothing.
        page.pause().stop().destroy();

        // the user turns it off in the settings, then on again
        ActivityController<LockScreenSettingsActivity> settings = Robolectric.buildActivity(LockScreenSettingsActivity.class).setup();
        // Each click flips the user's switch. This first click turns it off and shows the toast
        // checked on the next line.
        settings.get().findViewById(R.id.setting_lock_screen).performClick();
        assertEquals("关闭锁屏开关", ShadowToast.getTextOfLatestToast());
        assertNull(screenOff());
        settings.get().findViewById(R.id.setting_lock_screen).performClick();
        assertEquals(LockScreenActivity.class.getName(), screenOff().getComponent().getClassName());
        settings.pause().stop().destroy();

        // With the host's switch off, the lock screen stays shut even though the user's switch was
        // turned back on.
        SceneAd.setLockScreenEnabled(false);
        assertNull(screenOff());
    }

    @Test
    public void aLockScreenAppOfHigherPriorityGoesFirst() {
        SceneAd.setLockScreenEnabled(true);
        installLockScreenApp("com.starbaba.starbaba"); // 998, below this app's 999
        // An installed app of lower priority does not stop this app's lock screen from opening.
        assertEquals(LockScreenActivity.class.getName(), screenOff().getComponent().getClassName());
        ActivityController<LockScreenActivity> page = Robolectric.buildActivity(LockScreenActivity.class).setup();
        // A self-start announcement from the lower-priority app leaves this page running.
        app.sendBroadcast(new Intent("com.fafa.action_notice_self_start").putExtra("extra_start_pkgname", "com.starbaba.starbaba"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.get().isFinishing());

        installLockScreenApp("com.obraren.vipgift.all"); // 1000
        // The announcement from the higher-priority app is what makes the page finish.
        app.sendBroadcast(new Intent("com.fafa.action_notice_self_start").putExtra("extra_start_pkgname", "com.obraren.vipgift.all"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.get().isFinishing());
        page.pause().stop().destroy();
        // With a higher-priority app installed, a screen-off no longer starts this lock screen.
        assertNull(screenOff());
    }

    @Test
    public void homeKeyClosesTheLockScreenAndTellsTheHost() {
        SceneAd.setLockScreenEnabled(true);
        // A one-element array, so the lambda can record that the listener ran.
        boolean[] home = new boolean[1];
        LockScreenManager.getInstance(app).setListener(() -> home[0] = true);
        ActivityController<LockScreenActivity> page = Robolectric.buildActivity(LockScreenActivity.class).setup();
        // The "recentapps" reason must not close the page. Only "homekey" does, as the next
        // broadcast shows.
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "recentapps"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.get().isFinishing());
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.get().isFinishing());
        assertTrue(home[0]);
        page.pause().stop().destroy();
    }
}
