/*
 * Drives AppDialogStateUtils through its two readiness signals and records the web messages it
 * posts on the default EventBus. Each test clears the utility's static state and registers this
 * instance as a subscriber, so every received message lands in heard as a "name/data" string. The
 * page-ready signal goes through LaunchReflector with a componentDidMount payload, and the main
 * looper is then drained before anything is counted.
 */
package com.obraren.jdd.utils;

import android.os.Looper;

import com.obraren.jdd.AppTestRunner;
import com.obraren.jdd.activity.MainActivity;
import com.obraren.sceneadsdk.launch.LaunchReflector;
import com.obraren.sceneadsdk.web.message.WebMessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The sign-in page hears "AppDialogShowComplete" once both the main page said it is ready
 * (componentDidMount through the launch protocol) and the app's start dialogs are done; a new main
 * screen starts over.
 */
@RunWith(AppTestRunner.class)
public class AppDialogStateUtilsTest {

    /**
     * Received messages in arrival order. JUnit makes a new instance for each test, so every test
     * starts with an empty list.
     */
    private final List<String> heard = new ArrayList<>();

    @Subscribe
    public void onWebMessage(WebMessageEvent event) {
        heard.add(event.getMessage().getName() + "/" + event.getMessage().getData());
    }

    @Before
    public void setUp() {
        // The utility's state is static and outlives a test, so it is cleared before registering.
        // Otherwise a dialog completion from an earlier test could fire the event early.
        AppDialogStateUtils.resetState();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    private static void pageReady() {
        LaunchReflector.launch(RuntimeEnvironment.getApplication(), "{\"type\":\"componentDidMount\"}");
        // Running the queued main-looper tasks lets any message posted by the launch arrive before
        // the assertions look at heard.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theEventWaitsForBothTheDialogsAndThePage() {
        AppDialogStateUtils.onDialogShowComplete();
        assertEquals(0, heard.size());
        pageReady();
        assertEquals(1, heard.size());
        assertEquals("CheckInPage/AppDialogShowComplete", heard.get(0));
    }

    @Test
    public void aNewMainScreenForgetsTheEarlierDialogs() {
        AppDialogStateUtils.onDialogShowComplete();
        // Binding a new main screen forgets the earlier dialog completion. The page signal alone
        // then sends nothing until the dialogs complete again.
        AppDialogStateUtils.bindMainActivity(new MainActivity());
        pageReady();
        assertEquals(0, heard.size());
        AppDialogStateUtils.onDialogShowComplete();
        assertEquals(1, heard.size());
    }
}
