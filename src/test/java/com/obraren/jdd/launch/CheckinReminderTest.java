/*
 * Checks the check-in reminders the app writes into the system calendar, using a fake calendar
 * provider registered under the real calendar authority. The provider keeps calendars, events and
 * reminders as static lists of ContentValues, so tests can count rows written from a worker
 * thread. The first path is a sign-in page message passed to LaunchReflector.launch. The second is
 * the main screen's back press, where a newcomer with one check-in sees a fragment dialog whose
 * sign button writes the same reminders. In both paths a written batch is 32 events, each with one
 * reminder, inside one app calendar, and writing marks today as reminded.
 */
package com.obraren.jdd.launch;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obraren.jdd.AppContext;
import com.obraren.jdd.AppStarter;
import com.obraren.jdd.AppTestRunner;
import com.obraren.jdd.R;
import com.obraren.jdd.activity.MainActivity;
import com.obraren.jdd.dialog.ExitCheckinReminderDialog;
import com.obraren.jdd.utils.CalendarReminderHelper;
import com.obraren.jdd.widget.ExitConfirmDialog;
import com.obraren.sceneadsdk.launch.LaunchReflector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The check-in reminders the app writes into the system calendar: after the first check-in the
 * sign-in page reports (the SDK's launch protocol), and from the exit dialog a newcomer between
 * check-ins gets on leaving the main screen.
 */
@RunWith(AppTestRunner.class)
public class CheckinReminderTest {

    /** The system calendar: calendars, events and reminders as rows of values. */
    public static class FakeCalendarProvider extends ContentProvider {
        /**
         * These lists are static, so they outlive each provider instance and each test; setUp
         * clears them before every test.
         */
        static final List<ContentValues> calendars = new ArrayList<>();
        static final List<ContentValues> events = new ArrayList<>();
        static final List<ContentValues> reminders = new ArrayList<>();

        /**
         * The table comes from the URI's first path segment; any segment other than calendars or
         * events lands in reminders.
         */
        private static synchronized List<ContentValues> table(Uri uri) {
            String name = uri.getPathSegments().get(0);
            return "calendars".equals(name) ? calendars : "events".equals(name) ? events : reminders;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Only _id and title are ever returned, whatever projection, selection or sort is
            // asked for.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "title"});
            List<ContentValues> rows = table(uri);
            synchronized (CheckinReminderTest.class) {
                for (int i = 0; i < rows.size(); i++) {
                    // The _id is the 1-based position, the same id insert returned for that row.
                    cursor.addRow(new Object[]{i + 1, rows.get(i).getAsString("title")});
                }
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            List<ContentValues> rows = table(uri);
            // Locks on the test class, as events() does, so a count read on the test thread sees
            // rows added on the writer's thread.
            synchronized (CheckinReminderTest.class) {
                rows.add(values);
                // The id is the list size after adding, so the first row in a table gets id 1, the
                // second id 2.
                return ContentUris.withAppendedId(uri, rows.size());
            }
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Nothing is ever removed, so every written row stays countable; 0 is reported as the
            // number of rows deleted.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    private Application app;
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        AppTestRunner.assumeObjectBoxNative();
        AppStarter.startServer();
        app = RuntimeEnvironment.getApplication();
        // Both read and write calendar permissions are granted so the reminder writer is not
        // stopped by a permission check.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        // Cleared here because the static lists would otherwise still hold the previous test's
        // rows.
        FakeCalendarProvider.calendars.clear();
        FakeCalendarProvider.events.clear();
        FakeCalendarProvider.reminders.clear();
        // Registered under CalendarContract.AUTHORITY, so the app's calendar queries and inserts
        // reach this fake provider.
        Robolectric.setupContentProvider(FakeCalendarProvider.class, CalendarContract.AUTHORITY);
    }

    @After
    public void tearDown() {
        // main is only set by tests that open the main screen.
        if (main != null) main.pause().stop().destroy();
        AppStarter.closeAll();
        if (AppTestRunner.hasObjectBoxNative()) AppContext.getInstance().getBoxStore().close();
    }

    private static int events() {
        // Reads under the same lock insert uses.
        synchronized (CheckinReminderTest.class) {
            return FakeCalendarProvider.events.size();
        }
    }

    /** Waits for the reminders written on a worker thread (the two check-ins left and 30 mornings) and marked written. */
    private static void awaitReminders() throws InterruptedException {
        // Polls up to 100 rounds of 50 ms; it stops only once 32 events exist and canRemindToday
        // has turned false, so the marking after the write is awaited too.
        for (int i = 0; i < 100 && (events() < 32 || CalendarReminderHelper.canRemindToday()); i++) {
            AppStarter.settle(50);
        }
        assertEquals(32, events());
        assertEquals(32, FakeCalendarProvider.reminders.size());
        // One calendar row shows the app's calendar was created once, not once per event.
        assertEquals("the app's own calendar, created once", 1, FakeCalendarProvider.calendars.size());
        // The first event written carries the reminder title.
        assertEquals("【记点点】今日红包已到账，24:00前不领作废", FakeCalendarProvider.events.get(0).getAsString(CalendarContract.Events.TITLE));
    }

    @Test
    public void theFirstCheckinWritesTheRemindersOnceAndTheNextOnlyCounts() throws Exception {
        String first = "{\"type\":\"webMessageHandle\",\"param\":{\"checkinTimes\":1}}";
        // launch returns false for this message, so the SDK goes on handling it after the app
        // reads the count.
        assertFalse("the SDK goes on with its own handling", LaunchReflector.launch(app, first));
        awaitReminders();
        assertEquals(1, CalendarReminderHelper.getCheckinTimes());
        assertFalse("written already", CalendarReminderHelper.canRemindToday());

        // A later count of 2 followed by 1 again: the stored count follows the last message, and
        // since today is already marked no new events are written.
        LaunchReflector.launch(app, "{\"type\":\"webMessageHandle\",\"param\":{\"checkinTimes\":2}}");
        LaunchReflector.launch(app, first);
        AppStarter.settle(300);
        assertEquals("the last count reported", 1, CalendarReminderHelper.getCheckinTimes());
        assertEquals(32, events());
    }

    @Test
    public void aCountWithoutCheckinTimesChangesNothing() throws Exception {
        // Pre-set to 2, so an unchanged 2 afterwards shows the message without checkinTimes was
        // ignored.
        CalendarReminderHelper.setCheckinTimes(2);
        LaunchReflector.launch(app, "{\"type\":\"webMessageHandle\",\"param\":{}}");
        AppStarter.settle(300);
        assertEquals(2, CalendarReminderHelper.getCheckinTimes());
        // No events at all: without a count the message triggers no reminder writing.
        assertEquals(0, events());
    }

    /**
     * Settles after setup and after the back press so the main screen's start work and the back
     * handling both run before the caller looks at dialogs.
     */
    private MainActivity backFromMain() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        AppStarter.settle(200);
        main.get().onBackPressed();
        AppStarter.settle(200);
        return main.get();
    }

    @Test
    public void backFromTheMainScreenAsksBeforeLeaving() throws Exception {
        MainActivity activity = backFromMain();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With no check-in count set by this test, the back press shows ExitConfirmDialog and the
        // activity keeps running.
        assertTrue(dialog instanceof ExitConfirmDialog && dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aNewcomerLeavingBetweenCheckinsGetsTheRemindersFromTheExitDialog() throws Exception {
        // One recorded check-in makes the back press show ExitCheckinReminderDialog instead.
        CalendarReminderHelper.setCheckinTimes(1);
        MainActivity activity = backFromMain();
        ExitCheckinReminderDialog dialog = null;
        // That dialog is a fragment, so it is found in the fragment manager rather than through
        // ShadowDialog; the last match wins.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ExitCheckinReminderDialog) dialog = (ExitCheckinReminderDialog) fragment;
        }
        assertTrue("no check-in reminder dialog", dialog != null);
        View root = dialog.getDialog().getWindow().getDecorView();
        // The message shows the recorded count, 1 here.
        assertEquals("已签到1次，24小时内签到3次得5元", ((TextView) root.findViewById(R.id.dialog_checkin_reminder_tv2)).getText().toString());

        Button sign = root.findViewById(R.id.dialog_checkin_reminder_sign);
        sign.performClick();
        // The sign button writes the same 32 reminders as the first check-in does.
        awaitReminders();
        AppStarter.settle(200);
        // The button's text changes only after the write, hence the extra settle.
        assertEquals("签到已提醒", sign.getText().toString());

        root.findViewById(R.id.dialog_checkin_reminder_cancel).performClick();
        // Cancel doesn't stop the exit: the activity finishes.
        assertTrue("leaving goes on", activity.isFinishing());
    }
}
