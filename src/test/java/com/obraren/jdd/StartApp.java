/*
 * Runs one cold start and records where it lands. Without an ObjectBox native the test is skipped;
 * otherwise the server is started, launch follows the screens, and a screenshot and a view dump
 * are written.
 */
package com.obraren.jdd;

import com.obraren.jdd.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The app's start (README "Start the app"): mvn -B test -Dtest=StartApp. From the manifest's
 * launcher intent, with the local server running, through StartActivity to MainActivity; leaves
 * target/start-screen.png and target/start-screen.txt (the visible views). Not a test of its own:
 * surefire runs it only when named.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        AppTestRunner.assumeObjectBoxNative();
        AppStarter.startServer();
        MainActivity main = AppStarter.launch();
        // Both files go to the JVM's working directory, and their absolute paths are printed so
        // the run's output shows where they are.
        File dir = new File(System.getProperty("user.dir"));
        File png = new File(dir, "start-screen.png");
        File txt = new File(dir, "start-screen.txt");
        AppStarter.screenshot(main, png);
        AppStarter.dumpViews(main, txt);
        System.out.println("Landed on " + main.getClass().getSimpleName() + ": " + png.getAbsolutePath() + ", " + txt.getAbsolutePath());
    }
}
