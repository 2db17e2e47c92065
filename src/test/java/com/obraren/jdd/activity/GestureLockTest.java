/*
 * Robolectric tests that drive the gesture-lock screens end to end: each screen is built through a
 * tracked controller, patterns are drawn by sending synthetic touches to the LockPatternView grid,
 * and the next screen is read from the application shadow's queue of started intents. launch()
 * stands for a cold start: StartFilterActivity finishes at once, and the intent it starts shows
 * whether the lock is asked for. The tests share app state between steps: the SharedPrefs flag
 * KEY_IS_GESTURE, the DataStore bytes under GESTURE_PASSWORD and the signed-in user. The
 * started-intent queue is cleared before a step, so nextStarted() returns the intent that step
 * caused.
 */
package com.obraren.jdd.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.obraren.jdd.AppContext;
import com.obraren.jdd.AppStarter;
import com.obraren.jdd.AppTestRunner;
import com.obraren.jdd.R;
import com.obraren.jdd.data.BillRepository;
import com.obraren.jdd.entity.response.LoginResponse;
import com.obraren.jdd.http.JddApi;
import com.obraren.jdd.utils.GestureUtils;
import com.obraren.jdd.utils.SharedPrefs;
import com.obraren.jdd.utils.cache.DataStore;
import com.obraren.jdd.widget.LockPatternView;
import com.obraren.jdd.widget.PatternCell;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The gesture lock: set in the settings (drawn twice), asked for at the next start, five wrong
 * patterns, and switched off or changed after verifying the stored one.
 */
@RunWith(AppTestRunner.class)
public class GestureLockTest {

    /**
     * Cells are numbered row * 3 + column, so PATTERN runs along the top row (0, 1, 2) and then
     * down the right column (5, 8).
     */
    private static final int[] PATTERN = {0, 1, 2, 5, 8};
    /**
     * Four cells, enough to pass the length check that rejects the three-cell draw, but never
     * equal to PATTERN, so it is always counted as a wrong try.
     */
    private static final int[] WRONG = {0, 3, 6, 7};

    /**
     * Every activity built through open() is kept here, so that closeScreens() can tear them all
     * down between launches and after each test.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * Kept so that signIn() can read the SMS code the local server issued for a phone.
     */
    private LocalServer server;
    private Context app;

    @Before
    public void setUp() throws Exception {
        AppTestRunner.assumeObjectBoxNative();
        server = AppStarter.startServer();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        closeScreens();
        // The box store is closed only when the native check passes, the same check setUp depends
        // on, and only after the screens that were opened have been destroyed.
        if (AppTestRunner.hasObjectBoxNative()) AppContext.getInstance().getBoxStore().close();
    }

    /**
     * setup() takes the activity through create, start and resume before it is returned. A null
     * intent gives the activity a default one, which the settings and verification screens are
     * opened with here.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        opened.add(controller);
        return controller.setup().get();
    }

    /** Starts the app from the launcher: the screen its entry opens. */
    private Intent launch() {
        // Without this, the intent read at the end could be one left behind by an earlier step
        // rather than the one the filter screen starts.
        shadowOf((Application) app).clearNextStartedActivities();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertStarts(StartFilterActivity.class, launcher);
        // The filter screen only routes: it must finish during its own setup.
        assertTrue(open(StartFilterActivity.class, launcher).isFinishing());
        // The routed screen is StartActivity while no lock is set, and GestureLoginActivity once
        // KEY_IS_GESTURE is on.
        return nextStarted();
    }

    /** Closes every screen, as leaving the app does. */
    private void closeScreens() {
        // Activities that are already destroyed are skipped, so each controller goes through
        // pause, stop and destroy only once.
        for (ActivityController<?> controller : opened) {
            if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
        }
        // Emptying the list lets a later launch() in the same test track a new set of screens.
        opened.clear();
    }

    private Intent nextStarted() {
        // Each call takes the oldest queued intent off the queue, so two calls in a row return two
        // different started screens.
        Intent next = shadowOf((Application) app).getNextStartedActivity();
        assertNotNull("no screen started", next);
        return next;
    }

    private static void assertStarts(Class<?> type, Intent intent) {
        // Only the class name is compared, so the intent must name an explicit component.
        assertEquals(type.getName(), intent.getComponent().getClassName());
    }

    /** Draws the cells (index = row * 3 + column) on the activity's grid, then lifts. */
    private static void draw(Activity activity, int... cells) {
        LockPatternView view = activity.findViewById(R.id.tv_gesture_lockPatternView);
        // Each touch lands at the centre of its cell. For cell 5, column 5 % 3 = 2 and row 5 / 3 =
        // 1, so x = 2.5w and y = 1.5h.
        float w = view.getWidth() / 3f, h = view.getHeight() / 3f;
        // All events share one down time, so the view treats them as a single gesture.
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            // The first cell opens the gesture with ACTION_DOWN, and every later cell extends it
            // with ACTION_MOVE.
            touch(view, down, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE,
                    w * (cells[i] % 3) + w / 2, h * (cells[i] / 3) + h / 2);
        }
        // ACTION_UP ends the gesture, which is when the screen judges the pattern.
        touch(view, down, MotionEvent.ACTION_UP, 0, 0);
        // Idling the main looper runs the callbacks the screen posted (text updates, storing,
        // finishing), so the caller's assertions see their effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void touch(View view, long down, int action, float x, float y) {
        // The event is taken from the MotionEvent pool with meta state 0 and recycled once it has
        // been dispatched.
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void click(Activity activity, int id) {
        // The looper is idled after the click for the same reason as in draw(): handlers posted by
        // the click must run first.
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private byte[] storedPattern() {
        // The tests treat null as "no lock stored" and non-null as a stored pattern.
        return DataStore.get(app).getBytes("GESTURE_PASSWORD");
    }

    /** Sets the lock through the settings screen: switch on, draw PATTERN twice. */
    private void createLock() {
        GestureSettingActivity setting = open(GestureSettingActivity.class, null);
        // While the lock is off, clicking the switch opens GestureCreationActivity for a result
        // with request code 9010, as the two asserts below require.
        click(setting, R.id.sb_mine_quick_modify);
        ShadowActivity.IntentForResult started = shadowOf(setting).getNextStartedActivityForResult();
        assertStarts(GestureCreationActivity.class, started.intent);
        assertEquals(9010, started.requestCode);
        GestureCreationActivity creation = open(GestureCreationActivity.class, started.intent);
        draw(creation, PATTERN);
        draw(creation, PATTERN);
        // Hands the creation screen's result to the settings screen's result handler, which is
        // what turns KEY_IS_GESTURE on.
        shadowOf(setting).receiveResult(started.intent, shadowOf(creation).getResultCode(), shadowOf(creation).getResultIntent());
        assertTrue(SharedPrefs.getBoolean("KEY_IS_GESTURE"));
        // Clears the intents raised while the lock was being set, so the calling test's
        // nextStarted() starts from an empty queue.
        shadowOf((Application) app).clearNextStartedActivities();
    }

    private void await(BooleanSupplier done) throws InterruptedException {
        // The loop polls up to 500 times. Each round advances the main looper by 50 ms of fake
        // time and sleeps 10 ms of real time, so that work done off the main thread, such as the
        // local server answering, can finish.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        // Fails the test if the condition is still false once the rounds have run out.
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    public void aPatternIsSetByDrawingItTwiceAndUnlocksTheNextStart() throws Exception {
        GestureSettingActivity setting = open(GestureSettingActivity.class, null);
        // Before any lock exists, the switch is off and the edit row is hidden, and a cold start
        // goes straight to StartActivity.
        assertFalse(((Checkable) setting.findViewById(R.id.sb_mine_quick_modify)).isChecked());
        assertEquals(View.GONE, setting.findViewById(R.id.ll_ed_lock).getVisibility());
        assertStarts(StartActivity.class, launch());

        click(setting, R.id.sb_mine_quick_modify);
        ShadowActivity.IntentForResult started = shadowOf(setting).getNextStartedActivityForResult();
        assertStarts(GestureCreationActivity.class, started.intent);
        GestureCreationActivity creation = open(GestureCreationActivity.class, started.intent);

        // Three cells are too short: the error description appears, and the title stays at its
        // default, so no first pattern has been taken.
        draw(creation, 0, 1, 2);
        assertEquals(app.getString(R.string.create_gesture_less_error_des), text(creation, R.id.tv_gesture_des));
        assertEquals(app.getString(R.string.gesture_default_title), text(creation, R.id.tv_gesture_msg));
        draw(creation, PATTERN);
        assertEquals(app.getString(R.string.create_gesture_correct_title), text(creation, R.id.tv_gesture_msg));
        // The second draw differs from the first, so the mismatch error is shown and nothing is
        // stored yet.
        draw(creation, WRONG);
        assertEquals(app.getString(R.string.create_gesture_correct_error), text(creation, R.id.tv_gesture_des));
        assertNull(storedPattern());
        // A second draw that matches stores the pattern and finishes the screen with code 9010 and
        // KEY_IS_GESTURE_STUTAS set to true.
        draw(creation, PATTERN);

        assertTrue(creation.isFinishing());
        assertNotNull(storedPattern());
        assertEquals(9010, shadowOf(creation).getResultCode());
        Intent result = shadowOf(creation).getResultIntent();
        assertTrue(result.getBooleanExtra("KEY_IS_GESTURE_STUTAS", false));
        shadowOf(setting).receiveResult(started.intent, 9010, result);
        assertTrue(SharedPrefs.getBoolean("KEY_IS_GESTURE"));
        assertTrue(((Checkable) setting.findViewById(R.id.sb_mine_quick_modify)).isChecked());
        assertEquals(View.VISIBLE, setting.findViewById(R.id.ll_ed_lock).getVisibility());

        // the app closed and started again from the launcher
        closeScreens();
        Intent next = launch();
        // With the lock on, the launch routes to the lock screen and names StartFilterActivity in
        // KEY_PAGER_NAME as the screen it came from.
        assertStarts(GestureLoginActivity.class, next);
        assertEquals(StartFilterActivity.class.getName(), next.getStringExtra("KEY_PAGER_NAME"));
        GestureLoginActivity login = open(GestureLoginActivity.class, next);
        draw(login, WRONG);
        // One wrong draw leaves 4 tries, shown through the login_gesture_count format.
        assertEquals(String.format(app.getString(R.string.login_gesture_count), 4), text(login, R.id.tv_gesture_des));
        assertFalse(login.isFinishing());
        draw(login, PATTERN);
        assertTrue(login.isFinishing());
        assertStarts(StartActivity.class, nextStarted());
    }

    /**
     * The same listener stores the response on success and on failure, so an await() on the
     * reference ends either way.
     */
    private static <T> OnResponseListener<T> into(AtomicReference<Response<T>> answer) {
        return new OnResponseListener<T>() {
            @Override public void onStart(int what) {
            }

            @Override public void onSucceed(int what, Response<T> response) {
                answer.set(response);
            }

            @Override public void onFailed(int what, Response<T> response) {
                answer.set(response);
            }

            @Override public void onFinish(int what) {
            }
        };
    }

    /** Signs in by phone against the local server, as the login screen does. */
    private void signIn(String phone) throws InterruptedException {
        AtomicReference<Response<LoginResponse>> answer = new AtomicReference<>();
        // The response to the SMS request is ignored: the next step waits until the server has
        // recorded a code for the phone.
        JddApi.getInst().getSmsCode(10003, phone, 1, into(new AtomicReference<>()));
        await(() -> server.issuedCode(phone) != null);
        JddApi.getInst().login(10001, 1, phone, server.issuedCode(phone), into(answer));
        await(() -> answer.get() != null);
        // The first get() reads the reference, and the second unwraps the NoHttp Response to the
        // LoginResponse whose user is saved.
        BillRepository.saveUser(answer.get().get().getData().getUserInfo(), true);
        assertTrue(BillRepository.isLoggedIn());
    }

    @Test
    public void fiveWrongPatternsAtTheStartEndTheSessionAndTheLock() throws Exception {
        signIn("13900000901");
        createLock();
        closeScreens();
        GestureLoginActivity login = open(GestureLoginActivity.class, launch());
        click(login, R.id.tv_forget_login);
        // The forgot-pattern link opens ForgettingGesturesLoginActivity, but the lock screen stays
        // open and keeps taking draws.
        assertStarts(ForgettingGesturesLoginActivity.class, nextStarted());

        draw(login, 0, 1, 2); // too short: no try used
        assertEquals(app.getString(R.string.create_gesture_less_error_des), text(login, R.id.tv_gesture_des));
        // Each wrong draw counts down the tries shown, from 4 to 1, and no dialog appears before
        // the fifth.
        for (int left = 4; left >= 1; left--) {
            draw(login, WRONG);
            assertEquals(String.format(app.getString(R.string.login_gesture_count), left), text(login, R.id.tv_gesture_des));
        }
        assertNull(ShadowDialog.getLatestDialog());
        draw(login, WRONG);
        // The fifth wrong draw shows a dialog. Confirming it finishes the lock screen only later,
        // which is why await() is used.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(login::isFinishing);

        // Once the tries are used up, the user is signed out, the stored pattern and the flag are
        // cleared, and the next cold start no longer asks for a pattern.
        assertFalse(BillRepository.isLoggedIn());
        assertNull(storedPattern());
        assertFalse(SharedPrefs.getBoolean("KEY_IS_GESTURE"));
        closeScreens();
        assertStarts(StartActivity.class, launch());
    }

    @Test
    public void backWhileTheReLoginIsPendingStillClosesTheApp() {
        createLock();
        Activity behind = open(GestureSettingActivity.class, null);
        GestureLoginActivity login = open(GestureLoginActivity.class, launch());
        // After the reload control on the lock screen is clicked, back must still finish the
        // settings screen opened behind it.
        click(login, R.id.tv_login_reload);
        login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(behind.isFinishing());
    }

    @Test
    public void fiveWrongPatternsInTheVerificationSendToTheLogin() {
        createLock();
        GestureVerificationActivity verification = open(GestureVerificationActivity.class, null);
        // Four wrong patterns leave the verification screen open.
        for (int i = 0; i < 4; i++) draw(verification, WRONG);
        assertFalse(verification.isFinishing());
        draw(verification, WRONG);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // After the fifth, confirming the dialog opens MainActivity with KEY_GOTO_LOGIN true and
        // finishes the screen, but the stored pattern is kept, unlike the launch case.
        Intent main = nextStarted();
        assertStarts(MainActivity.class, main);
        assertTrue(main.getBooleanExtra("KEY_GOTO_LOGIN", false));
        assertTrue(verification.isFinishing());
        assertNotNull(storedPattern());
    }

    @Test
    public void theLockIsTurnedOffOnlyWithTheStoredPattern() {
        createLock();
        GestureSettingActivity setting = open(GestureSettingActivity.class, null);
        assertTrue(((Checkable) setting.findViewById(R.id.sb_mine_quick_modify)).isChecked());
        // While the lock is on, the same switch opens verification instead of creation, with the
        // same request code.
        click(setting, R.id.sb_mine_quick_modify);
        ShadowActivity.IntentForResult started = shadowOf(setting).getNextStartedActivityForResult();
        assertStarts(GestureVerificationActivity.class, started.intent);
        assertEquals(9010, started.requestCode);
        GestureVerificationActivity verification = open(GestureVerificationActivity.class, started.intent);

        // A wrong pattern leaves the lock and the stored bytes as they are, and counts one try.
        draw(verification, WRONG);
        assertEquals(String.format(app.getString(R.string.login_gesture_count), 4), text(verification, R.id.tv_gesture_des));
        assertFalse(verification.isFinishing());
        assertNotNull(storedPattern());
        draw(verification, PATTERN);

        assertTrue(verification.isFinishing());
        // The stored pattern is deleted once the right pattern is drawn, and the settings screen
        // then turns the switch off and hides the edit row.
        assertNull(storedPattern());
        assertEquals(9010, shadowOf(verification).getResultCode());
        shadowOf(setting).receiveResult(started.intent, 9010, shadowOf(verification).getResultIntent());
        assertFalse(SharedPrefs.getBoolean("KEY_IS_GESTURE"));
        assertFalse(((Checkable) setting.findViewById(R.id.sb_mine_quick_modify)).isChecked());
        assertEquals(View.GONE, setting.findViewById(R.id.ll_ed_lock).getVisibility());
        closeScreens();
        assertStarts(StartActivity.class, launch());
    }

    @Test
    public void changingThePatternAsksForTheOldOneFirst() {
        createLock();
        GestureSettingActivity setting = open(GestureSettingActivity.class, null);
        shadowOf((Application) app).clearNextStartedActivities();
        // The edit row starts verification without asking for a result, which is why nextStarted()
        // reads it rather than the for-result queue.
        click(setting, R.id.ll_ed_lock);
        Intent next = nextStarted();
        assertStarts(GestureVerificationActivity.class, next);
        GestureVerificationActivity verification = open(GestureVerificationActivity.class, next);
        draw(verification, PATTERN);

        assertTrue(verification.isFinishing());
        assertTrue(shadowOf(verification).getResultIntent().getBooleanExtra("KEY_IS_GESTURE_STUTAS", false));
        // A verified old pattern finishes verification and then opens the creation screen.
        next = nextStarted();
        assertStarts(GestureCreationActivity.class, next);
        GestureCreationActivity creation = open(GestureCreationActivity.class, next);
        draw(creation, WRONG);
        draw(creation, WRONG);
        // After drawing WRONG twice on the creation screen, WRONG has replaced the earlier pattern
        // in storage.
        assertTrue(GestureUtils.matchesTouchPoints(cells(WRONG), storedPattern()));
    }

    @Test
    public void aPushClickWaitsForTheUnlockAndThenOpensTheMainScreenWithItsExtras() {
        Intent push = new Intent(app, PushFilterActivity.class)
                .putExtra("KEY_PUSH_RESPONSE", "{\"title\":\"记账提醒\",\"pass_through\":0}")
                .putExtra("messageId", "m1");
        // Without a lock, the push filter finishes at once and opens MainActivity, passing on the
        // messageId extra.
        assertTrue(open(PushFilterActivity.class, push).isFinishing());
        Intent main = nextStarted();
        assertStarts(MainActivity.class, main);
        assertEquals("m1", main.getStringExtra("messageId"));

        createLock();
        shadowOf((Application) app).clearNextStartedActivities();
        open(PushFilterActivity.class, push);
        Intent next = nextStarted();
        assertStarts(GestureLoginActivity.class, next);
        // With a lock, the push filter goes through the lock screen first, recording itself in
        // KEY_PAGER_NAME.
        assertEquals(PushFilterActivity.class.getName(), next.getStringExtra("KEY_PAGER_NAME"));
        GestureLoginActivity login = open(GestureLoginActivity.class, next);
        draw(login, PATTERN);
        // After the unlock, MainActivity still receives the push's messageId.
        main = nextStarted();
        assertStarts(MainActivity.class, main);
        assertEquals("m1", main.getStringExtra("messageId"));
    }

    private static List<PatternCell> cells(int... indexes) {
        List<PatternCell> list = new ArrayList<>();
        // Uses the same numbering as draw(): index 5 becomes row 5 / 3 = 1 and column 5 % 3 = 2.
        for (int index : indexes) list.add(PatternCell.of(index / 3, index % 3));
        return list;
    }
}
