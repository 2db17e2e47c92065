/*
 * Checks that EventTracker events reach the analytics log with the common properties added, and
 * that an event whose property filler throws is dropped without affecting the events after it.
 * Events are read back from Robolectric's ShadowLog under the SensorsDataAPI tag, where each line
 * has the form "track <name> <json>". setUp skips a test through an assumption when the ObjectBox
 * native library is missing, and tearDown closes the app's box store only when that library is
 * present.
 */
package com.obraren.jdd.utils;

import com.obraren.jdd.AppContext;
import com.obraren.jdd.AppTestRunner;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
public class EventTrackerTest {

    @Before
    public void setUp() {
        AppTestRunner.assumeObjectBoxNative();
    }

    @After
    public void tearDown() {
        if (AppTestRunner.hasObjectBoxNative()) AppContext.getInstance().getBoxStore().close();
    }

    /** The properties of the last event the analytics stand-in logged under that name. */
    private static JSONObject lastEvent(String name) throws Exception {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SensorsDataAPI");
        // The log is scanned from the newest line back, so a repeated event name yields its latest
        // properties.
        for (int i = logs.size() - 1; i >= 0; i--) {
            String msg = logs.get(i).msg;
            if (msg.startsWith("track " + name + " ")) {
                // The trailing space in the prefix keeps a name from matching a longer one that
                // starts with it. For example, "track app " does not match "track app_click
                // {...}".
                return new JSONObject(msg.substring(("track " + name + " ").length()));
            }
        }
        throw new AssertionError("no event " + name);
    }

    @Test
    public void everyEventCarriesTheCommonProperties() throws Exception {
        EventTracker.setLogin(true);
        EventTracker.trackAppClick("账单", "日期");

        JSONObject props = lastEvent("app_click");
        assertEquals("账单", props.getString("page"));
        assertEquals("日期", props.getString("ck_module"));
        assertEquals("Android", props.getString("platformType"));
        assertEquals("15001", props.getString("prd_id"));
        assertTrue(props.getBoolean("is_login"));
        assertEquals("1000", props.getString("cur_channel")); // no channel in the package
    }

    @Test
    public void aFailingPropertyFillerDropsTheEvent() throws Exception {
        EventTracker.sendEvent("broken", props -> {
            throw new IllegalStateException("no value");
        });
        EventTracker.sendEvent("kept", props -> props.put("a", 1));

        assertEquals(1, lastEvent("kept").getInt("a"));
        // Every logged line is checked, not only the last one, because the dropped event could
        // appear anywhere in the log.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SensorsDataAPI")) {
            assertTrue(!item.msg.startsWith("track broken"));
        }
    }
}
