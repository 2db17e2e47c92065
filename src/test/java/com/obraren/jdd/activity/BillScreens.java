/*
 * Static helpers let the bill screen tests act as a user would under Robolectric. open builds and
 * sets up an activity and records its controller. next opens whatever an activity last started.
 * returnResult feeds a finished screen's result back to the screen that asked for it. Taps
 * re-enable ButterKnife's debouncer and then idle the main looper, so posted work runs before a
 * test asserts. await alternates looper time with real sleeps for work on other threads. The
 * opened list is static and shared, so closeAll must run after each test, as the tests' tearDown
 * methods do.
 */
package com.obraren.jdd.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;

import com.obraren.jdd.AppStarter;
import com.obraren.jdd.R;
import com.obraren.jdd.data.BillRepository;
import com.obraren.jdd.entity.objectbox.BillDetail;
import com.obraren.jdd.entity.response.LoginResponse;
import com.obraren.jdd.http.JddApi;
import com.obraren.jdd.utils.DateTimeUtils;

import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the bill screens' tests do as a user would: tap, type, open the next screen, go back. */
public final class BillScreens {

    /**
     * Controllers of every activity open has built, in order, kept so closeAll can destroy them;
     * it empties the list afterwards.
     */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    private BillScreens() {
    }

    /** Starts the screen the activity asked for, as Android would. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // Robolectric's getNextStartedActivity takes the intent off the started queue, so a later
        // call sees the next one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(from.getClass().getSimpleName() + " started nothing", intent);
        return open(type, intent);
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        opened.add(controller);
        // setup takes the activity through create, start and resume, and then idle runs whatever
        // it posted while doing so.
        T activity = controller.setup().get();
        idle();
        return activity;
    }

    /** Hands a finished screen's answer to the screen that started it for a result. */
    static void returnResult(Activity from, Activity to) {
        ShadowActivity.IntentForResult request;
        do {
            // Each pass takes the next queued for-result request off to's queue. Requests for
            // other screens, such as a gallery request already answered, are dropped until one
            // names from's class. An empty queue fails the assertion.
            request = shadowOf(to).getNextStartedActivityForResult();
            assertNotNull(to.getClass().getSimpleName() + " asked " + from.getClass().getSimpleName() + " for no result", request);
        } while (!from.getClass().getName().equals(request.intent.getComponent().getClassName()));
        // The result code and data are whatever from set before finishing; to receives them as
        // onActivityResult would.
        shadowOf(to).receiveResult(request.intent, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        idle();
    }

    static void closeAll() {
        for (ActivityController<?> controller : opened) {
            // Screens already destroyed are skipped; the rest are driven through pause, stop and
            // destroy in the order they were opened.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        opened.clear();
        // After this, AppStarter's own screens are closed too.
        AppStarter.closeAll();
    }

    /** Runs the main looper while worker threads answer, until done or 5 s. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // There are at most 500 rounds. Each round advances the looper clock by 10 ms and sleeps
        // 10 ms of real time, which is about 5 s of waiting.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            // Advancing looper time also runs delayed main-thread callbacks that would otherwise
            // stay queued.
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        // The condition is checked once more, so success in the last round still passes.
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Signs in with the local server's SMS code, as the login screen does, and keeps the user. */
    static void login(String phone) throws InterruptedException {
        LocalServer server = LocalServer.current();
        AtomicReference<Response<LoginResponse>> answer = new AtomicReference<>();
        // The SMS code request is sent with no listener. The code is read from the local server
        // once it has issued one.
        JddApi.getInst().getSmsCode(10003, phone, 1, null);
        await(() -> server.issuedCode(phone) != null);
        JddApi.getInst().login(10001, 1, phone, server.issuedCode(phone), new OnResponseListener<LoginResponse>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<LoginResponse> response) {
                // Only a success is recorded; a failed login leaves the answer null, so the await
                // below times out.
                answer.set(response);
            }

            @Override
            public void onFailed(int what, Response<LoginResponse> response) {
            }

            @Override
            public void onFinish(int what) {
            }
        });
        await(() -> answer.get() != null);
        // The returned user info is saved through the repository so that later requests run as
        // this user.
        BillRepository.saveUser(answer.get().get().getData().getUserInfo(), true);
    }

    static void idle() {
        // This runs only the tasks already due on the main looper; it does not move the clock
        // forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    static void tap(View view) {
        enableClicks();
        view.performClick();
        idle();
    }

    /**
     * ButterKnife's click debouncer is off from a click until its re-enable runs on the main looper;
     * a test that ended in between leaves it off for the next ones (the looper is reset), so each
     * tap turns it back on, as the lost re-enable would have.
     */
    public static void enableClicks() {
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            // The field is static, so no target object is needed. A missing field fails the test
            // with an AssertionError.
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the keys, one a character of keys ("+", "-", "." and digits). */
    static void type(Activity activity, String keys) {
        for (char key : keys.toCharArray()) {
            // '+', '-' and '.' map to add, sub and dot, and digits stand for themselves: "12.8"
            // taps tv_calculator_1, _2, _dot and _8. A character with no such key gives id 0 and
            // no view to tap.
            String name = key == '+' ? "add" : key == '-' ? "sub" : key == '.' ? "dot" : String.valueOf(key);
            tap(activity, activity.getResources().getIdentifier("tv_calculator_" + name, "id", activity.getPackageName()));
        }
    }

    /** Taps the list's row at the adapter position. */
    static void tapRow(RecyclerView list, int position) {
        // A list never laid out has no rows. Laying out before and after the scroll makes the
        // target row bound and attached.
        layOut(list);
        list.scrollToPosition(position); // the row's page of a paged grid
        layOut(list);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, row);
        tap(row.itemView);
    }

    /** Taps the left half (the category side) of the bill at the position of the day's list. */
    static void tapBill(View dayList, int day, int bill) {
        ViewGroup days = (ViewGroup) dayList;
        RecyclerView bills = days.getChildAt(day).findViewById(R.id.rv_bill_detail);
        // getChildAt counts attached child views, not adapter positions, so the bill must already
        // be on screen.
        View row = bills.getChildAt(bill);
        // The touch lands 10 px inside the row's left edge and halfway down the row, in the list's
        // coordinates. The touch decides which side of the row is hit, which performClick cannot.
        float x = row.getLeft() + 10, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        bills.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 50 ms after the down event at the same point, which makes a short
        // tap.
        bills.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Long-presses the bill at the position of the day's list. */
    static void pressBill(View dayList, int day, int bill) {
        RecyclerView bills = ((ViewGroup) dayList).getChildAt(day).findViewById(R.id.rv_bill_detail);
        // The long press goes to the row view itself, without touch coordinates.
        bills.getChildAt(bill).performLongClick();
        idle();
    }

    static void layOut(View view) {
        // The layout uses an exact 1080 px width and at most 1920 px of height.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Every text shown under the view. */
    static List<String> texts(View view) {
        List<String> into = new ArrayList<>();
        collect(view, into);
        return into;
    }

    private static void collect(View view, List<String> into) {
        // Walks depth first; any TextView, such as a button, adds its text, and other leaf views
        // add nothing.
        if (view instanceof TextView) {
            into.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    static BillDetail storeBill(int type, String category, String icon, String money, String remark, int year, int month, int day) {
        BillDetail bill = new BillDetail();
        bill.setCategoryType(type);
        bill.setCategoryName(category);
        bill.setCategoryIcon(icon);
        bill.setMoney(money);
        bill.setRemark(remark);
        // The date fields are derived back from the timestamp, so year, month, week and day always
        // agree with it.
        long time = DateTimeUtils.getTimestamp(year, month, day);
        int[] fields = DateTimeUtils.getDateFields(time);
        bill.setTimestamp(time);
        bill.setYear(fields[0]);
        bill.setMonth(fields[1]);
        bill.setWeek(fields[2]);
        bill.setDay(fields[3]);
        bill.setUserId("");
        // The bill is stored through the repository, as the app stores it, and the same object is
        // returned for tests that change it further.
        BillRepository.saveBillDetail(bill);
        return bill;
    }
}
