/*
 * Checks the app update offered when the main screen starts. The local server publishes a version,
 * and the main screen shows an UpdateDialog only when that version differs from the installed one.
 * Accepting it downloads the file through DownloadService, which the test binds in-process, into
 * the app's files under the version name. When the download finishes, the app either starts the
 * package installer with a FileProvider URI, or first opens AndroidOPermissionActivity when the
 * package manager says the app may not install packages. That activity asks the system settings
 * for permission and installs only when it is granted.
 */
package com.obraren.jdd.service;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.content.FileProvider;

import com.obraren.jdd.AppContext;
import com.obraren.jdd.AppStarter;
import com.obraren.jdd.AppTestRunner;
import com.obraren.jdd.R;
import com.obraren.jdd.activity.AndroidOPermissionActivity;
import com.obraren.jdd.activity.MainActivity;
import com.obraren.jdd.utils.FileUtils;
import com.obraren.jdd.widget.UpdateDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import localserver.LocalServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The update the server offers at the main screen's start: its dialog, the download from the
 * local server through DownloadService, and the install, asking for the install permission first
 * when the app may not install yet.
 */
@RunWith(AppTestRunner.class)
public class UpdateTest {

    /**
     * Any bytes will do: the test only checks that the downloaded file holds exactly these.
     */
    private static final byte[] APK = "not really an apk".getBytes(StandardCharsets.UTF_8);

    private LocalServer server;
    private Application app;
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        AppTestRunner.assumeObjectBoxNative();
        server = AppStarter.startServer();
        app = RuntimeEnvironment.getApplication();
        // FileProvider keeps the folders of the first test that asked for them
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // The field is private, so it must be made accessible; get(null) works because it is
        // static.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // what the system does when AppUpdater binds DownloadService
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        // From now on, binding to DownloadService returns this service's binder, so the download
        // runs inside the test process.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class),
                service.onBind(new Intent(app, DownloadService.class)));
    }

    @After
    public void tearDown() {
        // Removes the published version so the next test's main screen is not offered it; server
        // is null when the assumption skipped setUp early.
        if (server != null) server.withdrawUpdate();
        if (main != null) main.pause().stop().destroy();
        AppStarter.closeAll();
        if (AppTestRunner.hasObjectBoxNative()) AppContext.getInstance().getBoxStore().close();
    }

    /** Starts the main screen, takes the update its dialog offers, and waits for the download. */
    private Intent acceptOfferedUpdate() throws Exception {
        // Published before the main screen starts, because the offer is fetched during its start.
        server.publishUpdate("1.2.0", "修复了一些问题", "jdd-1.2.0.apk", APK);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        UpdateDialog dialog = null;
        // Polls up to 100 rounds of 50 ms until the latest dialog is a showing UpdateDialog.
        for (int i = 0; i < 100 && dialog == null; i++) {
            AppStarter.settle(50);
            Dialog latest = ShadowDialog.getLatestDialog();
            dialog = latest instanceof UpdateDialog && latest.isShowing() ? (UpdateDialog) latest : null;
        }
        assertNotNull("no update offered", dialog);
        dialog.findViewById(R.id.btn_update).performClick();
        // The toast shows the click started the download.
        assertEquals(app.getString(R.string.text_main_jdd_updating), ShadowToast.getTextOfLatestToast());
        Intent next = null;
        // The first activity started after the download is the install intent or the permission
        // screen, depending on what the package manager allows.
        for (int i = 0; i < 100 && next == null; i++) {
            AppStarter.settle(50);
            next = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("the finished download asked for nothing", next);
        // The file is stored under the version name, 1.2.0, which is why assertInstalls checks the
        // URI path ends in /1.2.0.
        assertArrayEquals(APK, Files.readAllBytes(new File(FileUtils.getFilePath(app, "1.2.0")).toPath()));
        return next;
    }

    private static void assertInstalls(Intent install) {
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The APK MIME type makes the system route the view intent to the package installer.
        assertEquals("application/vnd.android.package-archive", install.getType());
        Uri apk = install.getData();
        // The URI comes from the app's own FileProvider authority, not a file path.
        assertEquals("com.obraren.jdd.fileprovider", apk.getAuthority());
        assertTrue(apk.getPath().endsWith("/1.2.0"));
    }

    @Test
    public void theInstalledVersionIsNotOffered() throws Exception {
        // Publishing 1.0.0, the installed version, means the 1.5 second wait below must end with
        // no UpdateDialog.
        server.publishUpdate("1.0.0", "修复了一些问题", "jdd-1.0.0.apk", APK);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        AppStarter.settle(1500);
        assertFalse(ShadowDialog.getLatestDialog() instanceof UpdateDialog);
    }

    @Test
    public void anAllowedUpdateDownloadsAndAsksToInstall() throws Exception {
        // With installs allowed, the download's next start is the install itself.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        assertInstalls(acceptOfferedUpdate());
    }

    @Test
    public void installPermissionIsAskedFirstAndTheInstallFollowsWhenGiven() throws Exception {
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(false);
        Intent ask = acceptOfferedUpdate();
        assertEquals(AndroidOPermissionActivity.class.getName(), ask.getComponent().getClassName());
        AndroidOPermissionActivity activity = Robolectric.buildActivity(AndroidOPermissionActivity.class, ask).create().get();
        // The permission screen opens the unknown-sources settings page and waits for its result.
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());

        // Allowed before the result arrives, so the check that follows the result succeeds and the
        // install starts.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        shadowOf(activity).receiveResult(settings, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
        assertInstalls(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aRefusedInstallPermissionInstallsNothing() throws Exception {
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(false);
        Intent ask = acceptOfferedUpdate();
        AndroidOPermissionActivity activity = Robolectric.buildActivity(AndroidOPermissionActivity.class, ask).create().get();
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
        assertEquals(app.getString(R.string.toast_deny_install), ShadowToast.getTextOfLatestToast());
        // The only start recorded on the application is the settings page; after it comes nothing,
        // so no install was started.
        assertEquals(settings, shadowOf(app).getNextStartedActivity());
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }
}
