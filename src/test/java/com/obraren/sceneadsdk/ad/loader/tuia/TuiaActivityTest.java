/*
 * Checks that TuiaActivity, started with a slot id extra, posts exactly one AdStateEvent while it
 * is set up and finishes when its ad's close callback fires. The test subscribes itself to the
 * default EventBus, collects the states in a list, and unsubscribes in tearDown.
 */
package com.obraren.sceneadsdk.ad.loader.tuia;

import android.content.Intent;

import com.obraren.jdd.AppTestRunner;
import com.obraren.sceneadsdk.event.AdStateEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
public class TuiaActivityTest {
    private final List<Integer> states = new ArrayList<>();

    @Subscribe
    public void onAdState(AdStateEvent event) {
        states.add(event.getState());
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void showsTheSlotsActivityPageAndReportsItShown() {
        // Registered before the activity is built, because the state event is posted during setup
        // and would otherwise be missed.
        EventBus.getDefault().register(this);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TuiaActivity.class)
                .putExtra(TuiaActivity.EXTRA_SLOT_ID, "slot9");

        TuiaActivity activity = Robolectric.buildActivity(TuiaActivity.class, intent).setup().get();

        // Only one event, carrying state 0, may arrive by the end of setup.
        assertEquals(1, states.size());
        assertEquals(0, (int) states.get(0));
        assertEquals("slot9", activity.ad.getSlotId());
        // Calling the close callback directly stands for the user closing the page; the activity
        // must then be finishing.
        activity.ad.getAdCallBack().onAdClose();
        assertTrue(activity.isFinishing());
    }
}
