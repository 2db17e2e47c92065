/*
 * Drives a cold start of the app inside Robolectric and offers helpers that other tests share.
 * startServer has to run first; newDevice, if used, comes before launch. launch builds each
 * started screen through start, which records its controller in a static list that closeAll later
 * tears down. settle advances the main looper's clock while real time passes, so background
 * requests can post their answers. screenshot and dumpViews then read the resulting window.
 */
package com.obraren.jdd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obraren.jdd.activity.MainActivity;
import com.obraren.sceneadsdk.util.network.NetworkUtils2;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import localserver.LocalServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way the launcher does, under Robolectric: the manifest's launcher intent,
 * then every screen it starts, until MainActivity is up. The app's hosts point at the local server.
 */
public final class AppStarter {

    /** How long (in real time) a screen may take to move on. */
    private static final long TIMEOUT_MS = 20_000;

    /** The screens launch started, to close them as a user leaving the app would. */
    private static final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    private AppStarter() {
    }

    /**
     * Starts the local server, once per JVM, and points the app's hosts at it. The launch ad's
     * position ("20") answers no source, as the server does unless told otherwise (tests of the
     * SDK give it some): a start never waits on an ad.
     */
    public static LocalServer startServer() throws IOException {
        // One server serves the whole JVM: start(0) runs only when none is current. Every call,
        // including later ones, resets the "20" position to an empty list.
        LocalServer server = LocalServer.current();
        if (server == null) {
            server = LocalServer.start(0);
        }
        server.sdk().setPositionConfig("20", new ArrayList<>());
        // The app's hosts are pointed through this property, so it has to be set before launch
        // builds any screen.
        System.setProperty("jdd.server.url", server.getBaseUrl());
        return server;
    }

    /**
     * The device the app runs on: its Android id (Robolectric's device has none), one the server has
     * not seen. The SDK took a device id of its own when the Application started: it takes this one,
     * now, before the start's requests.
     */
    public static void newDevice(String androidId) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Order matters. The new id goes in, the SDK's stored preferences are cleared with a
        // synchronous commit, and its cached static is reset. Only then does getDeviceId run, so
        // the id it takes is read fresh from the device.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
        app.getSharedPreferences("scenesdkother", Context.MODE_PRIVATE).edit().clear().commit();
        AppTestRunner.resetStatics();
        NetworkUtils2.getDeviceId(app);
    }

    /** Launches the manifest's launcher activity and follows the screens it opens to MainActivity. */
    public static MainActivity launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity current = start(intent);
        // The deadline is set once, so the 20 s cover the whole chain of screens, not each one.
        long deadline = System.currentTimeMillis() + TIMEOUT_MS;
        while (!(current instanceof MainActivity)) {
            Intent next;
            // getNextStartedActivity consumes the intent it returns. While none is there, the
            // looper is advanced 100 ms per poll so the screen's timers and answers can run.
            while ((next = shadowOf(current).getNextStartedActivity()) == null) {
                if (System.currentTimeMillis() > deadline) {
                    throw new AssertionError(current.getClass().getSimpleName() + " started no screen");
                }
                settle(100);
            }
            current = start(next);
        }
        // One more second of settling lets MainActivity's first posted work run before the caller
        // inspects it.
        settle(1000);
        return (MainActivity) current;
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws ClassNotFoundException {
        // Only explicit intents work here: the class is loaded by the component's name, and an
        // intent without a component fails at this line.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        started.add(controller);
        // setup takes the screen through create, start and resume to visible, as a launcher start
        // would.
        return controller.setup().get();
    }

    /** Closes every screen launch started. */
    public static void closeAll() {
        for (ActivityController<? extends Activity> controller : started) {
            // Screens that are already destroyed are skipped, so none is taken through destroy
            // twice.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        // The list is static; clearing it keeps the next test's closeAll away from this test's
        // controllers.
        started.clear();
    }

    /** Lets the app's clock run on for ms, in steps, while worker threads answer. */
    public static void settle(long ms) throws InterruptedException {
        // Works in 50 ms steps, each advancing the looper clock 50 ms and then sleeping 10 ms of
        // real time so worker threads can post answers for the next idle. For example, ms=1000
        // gives 20 steps, about 200 ms of real time. Any ms from 1 to 50 runs one step, and 0 runs
        // none.
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    /** Draws the activity's window into a PNG. */
    public static void screenshot(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        // The decor view must already be laid out: a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Writes the visible views, one a line, indented by depth: type, id, text, bounds. */
    public static void dumpViews(Activity activity, File file) throws IOException {
        try (PrintWriter out = new PrintWriter(file, "UTF-8")) {
            dump(activity.getWindow().getDecorView(), 0, out);
        }
    }

    private static void dump(View view, int depth, PrintWriter out) {
        // A hidden or zero-sized view is dropped together with its whole subtree, so only what
        // could show on screen is listed.
        if (view.getVisibility() != View.VISIBLE || view.getWidth() == 0 || view.getHeight() == 0) {
            return;
        }
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < depth; i++) {
            line.append("  ");
        }
        Class<?> type = view.getClass();
        while (type.getSimpleName().isEmpty()) {
            type = type.getSuperclass(); // an anonymous subclass goes by its parent's name
        }
        line.append(type.getSimpleName());
        if (view.getId() != View.NO_ID) {
            // An id made at runtime has no resource entry. The lookup then throws, and the raw
            // number is written instead.
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException e) {
                line.append(" #").append(view.getId());
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        int[] at = new int[2];
        // Coordinates are relative to the window. After two spaces per level, a line might read:
        // TextView #tv_title "Hi" [32,100 200x40].
        view.getLocationInWindow(at);
        line.append(" [").append(at[0]).append(',').append(at[1]).append(' ')
                .append(view.getWidth()).append('x').append(view.getHeight()).append(']');
        out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), depth + 1, out);
            }
        }
    }
}
