/*
 * Starts MainActivity against the local server and checks the newcomer cash dialog and the
 * AppDialogShowComplete message sent to the sign-in page. The test registers itself on the default
 * EventBus, so onWebMessage records each WebMessageEvent's data in heard, in order. startMain
 * builds the main screen, lets its requests settle and then sends the page's componentDidMount
 * through LaunchReflector. Every main screen started is kept in mains so tearDown can destroy it.
 * tearDown also republishes the standard packet, so a test that emptied it leaves the next one
 * unaffected.
 */
package com.obraren.jdd.dialog;

import android.Manifest;
import android.os.Looper;
import android.widget.TextView;

import com.obraren.jdd.AnswerListener;
import com.obraren.jdd.AppContext;
import com.obraren.jdd.AppStarter;
import com.obraren.jdd.AppTestRunner;
import com.obraren.jdd.R;
import com.obraren.jdd.activity.MainActivity;
import com.obraren.jdd.data.BillRepository;
import com.obraren.jdd.entity.response.LoginResponse;
import com.obraren.jdd.http.JddApi;
import com.obraren.jdd.http.JddCommonResponse;
import com.obraren.jdd.utils.AppDialogStateUtils;
import com.obraren.sceneadsdk.launch.LaunchReflector;
import com.obraren.sceneadsdk.web.message.WebMessageEvent;
import com.yanzhenjie.nohttp.rest.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import localserver.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The newcomer's cash at the main screen's start: shown once when the server gives a packet, and
 * the sign-in page hears that the start dialogs are done only after it.
 */
@RunWith(AppTestRunner.class)
public class NewcomerRewardTest {

    /**
     * Filled from the EventBus thread that delivers the events, and cleared by the test between
     * starts.
     */
    private final List<String> heard = new ArrayList<>();
    private LocalServer server;
    private final List<ActivityController<MainActivity>> mains = new ArrayList<>();

    @Subscribe
    public void onWebMessage(WebMessageEvent event) {
        heard.add(event.getMessage().getData());
    }

    @Before
    public void setUp() throws Exception {
        AppTestRunner.assumeObjectBoxNative();
        server = AppStarter.startServer();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Unregistered first, so screens destroyed below cannot add to heard.
        EventBus.getDefault().unregister(this);
        if (server != null) server.publishNewcomerPacket(LocalServer.NEWCOMER_PACKET);
        for (ActivityController<MainActivity> main : mains) {
            main.pause().stop().destroy();
        }
        if (AppTestRunner.hasObjectBoxNative()) AppContext.getInstance().getBoxStore().close();
    }

    private void login(String phone) throws InterruptedException {
        AtomicReference<Response<LoginResponse>> answer = new AtomicReference<>();
        JddApi.getInst().getSmsCode(10003, phone, 1, new AnswerListener<JddCommonResponse>(null));
        // Polls up to 100 times at 50 ms for the server to issue the code.
        for (int i = 0; i < 100 && server.issuedCode(phone) == null; i++) AppStarter.settle(50);
        JddApi.getInst().login(10001, 1, phone, server.issuedCode(phone), new AnswerListener<>(answer));
        for (int i = 0; i < 100 && answer.get() == null; i++) AppStarter.settle(50);
        BillRepository.saveUser(answer.get().get().getData().getUserInfo(), true);
    }

    /** Starts the main screen, lets its requests answer and the sign-in page say it is ready. */
    private MainActivity startMain() throws InterruptedException {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        mains.add(main);
        // Gives the main screen 1.5 s to finish its start-up requests before the page reports it
        // is mounted.
        AppStarter.settle(1500);
        LaunchReflector.launch(RuntimeEnvironment.getApplication(), "{\"type\":\"componentDidMount\"}");
        shadowOf(Looper.getMainLooper()).idle();
        return main.get();
    }

    private static NewcomerRewardDialog rewardDialog(MainActivity main) {
        // Returns null when no dialog with this tag is attached.
        return (NewcomerRewardDialog) main.getSupportFragmentManager().findFragmentByTag("NewcomerRewardDialog");
    }

    @Test
    public void aNewDeviceGetsTheCashOnceTheSignInPageHearsAfterItAndTheWalletHoldsIt() throws Exception {
        // A device id not used before, so this device has never been offered the cash.
        AppStarter.newDevice("newcomer-device-201");
        MainActivity main = startMain();
        NewcomerRewardDialog dialog = rewardDialog(main);
        assertNotNull("no newcomer cash", dialog);
        // The standard packet shows 0.30, and nothing has been sent to the page while the dialog
        // is up.
        assertEquals("0.30", ((TextView) dialog.getDialog().findViewById(R.id.dialog_sign_first_amount)).getText().toString());
        assertEquals(0, heard.size());

        // Calendar permissions are granted first, so the confirm click goes through without a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR,
                Manifest.permission.WRITE_CALENDAR);
        dialog.getDialog().findViewById(R.id.dialog_sign_first_comfirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(rewardDialog(main));
        // Closing the dialog is what sends AppDialogShowComplete to the page.
        assertEquals("[AppDialogShowComplete]", heard.toString());

        // asked once ever: a later start, signed in, shows nothing, the page hears at once and the
        // wallet holds the cash the device got
        heard.clear();
        login("13900000201");
        MainActivity later = startMain();
        assertNull(rewardDialog(later));
        assertEquals("[AppDialogShowComplete]", heard.toString());
        // Opening the Mine tab loads the wallet, which needs the settle below to answer.
        later.findViewById(R.id.tv_main_tab_mine).performClick();
        AppStarter.settle(500);
        assertEquals("0.30", ((TextView) later.findViewById(R.id.tv_mine_wallet)).getText().toString());
    }

    @Test
    public void noPacketNoCash() throws Exception {
        AppStarter.newDevice("newcomer-device-202");
        // An empty packet means the server has no cash to offer, so the page hears completion with
        // no dialog.
        server.publishNewcomerPacket("");
        login("13900000202");
        MainActivity main = startMain();
        assertNull(rewardDialog(main));
        assertEquals("[AppDialogShowComplete]", heard.toString());
    }
}
