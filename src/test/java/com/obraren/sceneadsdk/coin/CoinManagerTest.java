/*
 * Exercises the coin handler that SceneAd.createRequest returns: syncing, adding and reducing
 * coins, and the first sign-in reward, each checked through the callback order and the balance
 * reported. The callback appends a tag to calls and stores the latest balance in coin; tests wait
 * on a tag with awaitCall, then assert the whole sequence, clearing calls between steps. The
 * server keeps coins per device for the whole sandbox, so each test reads a baseline with
 * syncCoins first instead of assuming zero.
 */
package com.obraren.sceneadsdk.coin;

import com.obraren.jdd.AppTestRunner;
import com.obraren.sceneadsdk.SdkTestSupport;
import com.obraren.sceneadsdk.adloader.CoinCallback;
import com.obraren.sceneadsdk.adloader.CoinEventHandler;
import com.obraren.sceneadsdk.adloader.SceneAd;
import com.obraren.sceneadsdk.coin.data.CoinBean;
import com.obraren.sceneadsdk.coin.data.UserInfoBean;
import com.obraren.sceneadsdk.net.DataCallback;
import com.obraren.sceneadsdk.sign_fuli.controller.SignFuliController;
import com.obraren.sceneadsdk.sign_fuli.data.SignInfoBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Coins kept per user by the server, through the handler the host app gets from SceneAd. */
@RunWith(AppTestRunner.class)
public class CoinManagerTest {
    private final List<String> calls = new ArrayList<>();
    /**
     * -1 until the first callback reports a balance.
     */
    private int coin = -1;
    private CoinEventHandler handler;

    /**
     * Both onCoinChanged and onUserInfoChanged overwrite coin, so it always holds the most recent
     * balance, whichever call brought it.
     */
    private final CoinCallback callback = new CoinCallback() {
        @Override
        public void onCoinTaskStart() {
            calls.add("start");
        }

        @Override
        public void onCoinChanged(CoinBean userCoin) {
            coin = userCoin.getCoin();
            calls.add("changed");
        }

        @Override
        public void onUserInfoChanged(UserInfoBean userInfo) {
            coin = userInfo.getUserCoin().getCoin();
            calls.add("info");
        }

        @Override
        public void onCoinTaskEnd() {
            calls.add("end");
        }

        @Override
        public void onSignStart() {
            calls.add("signStart");
        }

        @Override
        public void onSignEnd() {
            calls.add("signEnd");
        }
    };

    @Before
    public void setUp() throws Exception {
        SdkTestSupport.start();
        handler = SceneAd.createRequest(SceneAd.getApplication(), callback);
    }

    @After
    public void tearDown() {
        // Releases the handler from its own registration and from SceneAd's list; setUp creates a
        // fresh one for each test.
        handler.unregister();
        SceneAd.removeRequest(handler);
    }

    private void awaitCall(String call) {
        SdkTestSupport.await(() -> calls.contains(call));
    }

    @Test
    public void coinsAddedAreReadBackAndTooManyCannotBeTaken() {
        handler.syncCoins();
        awaitCall("info");
        int before = coin;

        // Adds 30 to the baseline, e.g. 120 becomes 150; the call order must be start, changed,
        // end after the earlier info.
        handler.addCoins(30, 10035, "video");
        awaitCall("end");
        assertEquals(Arrays.asList("info", "start", "changed", "end"), calls);
        assertEquals(before + 30, coin);

        calls.clear();
        // A fresh sync must read the same balance back from the server, proving the add was stored
        // and not only reported.
        handler.syncCoins();
        awaitCall("info");
        assertEquals(before + 30, coin);

        calls.clear();
        // Asking for one coin more than the balance (baseline 120: ask 151 of 150) brings only
        // "end", with no start or changed, a toast, and no change to coin.
        handler.reduceCoins(before + 31, 1, "withdraw");
        awaitCall("end");
        assertEquals(Arrays.asList("end"), calls);
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        // Taking exactly the 30 added earlier succeeds and returns the balance to the baseline.
        handler.reduceCoins(30, 1, "withdraw");
        awaitCall("changed");
        assertEquals(before, coin);
    }

    @Test
    public void firstSignInRewardIsGivenOnce() {
        handler.syncCoins();
        awaitCall("info");
        int before = coin;
        // The first sign-in brings signStart, changed and signEnd, with 100 added to the balance.
        SceneAd.openCoinCenter();
        awaitCall("signEnd");
        assertEquals(Arrays.asList("info", "signStart", "changed", "signEnd"), calls);
        assertEquals(before + 100, coin);

        calls.clear();
        // A second call still finishes signing but leaves the balance as it was, so the reward is
        // given only once.
        SceneAd.openCoinCenter();
        awaitCall("signEnd");
        assertEquals(before + 100, coin);

        // the app's sign-in countdown reads the same sign-in
        AtomicReference<SignInfoBean> info = new AtomicReference<>();
        // onError does nothing, so an error shows up as a timeout in the wait below rather than as
        // a message.
        SignFuliController.getInstance(SceneAd.getApplication()).requestSignInfo(new DataCallback<SignInfoBean>() {
            @Override
            public void onSuccess(SignInfoBean data) {
                info.set(data);
            }

            @Override
            public void onError(String message) {
            }
        });
        SdkTestSupport.await(() -> info.get() != null);
        assertTrue(info.get().isAlreadySignIn());
        assertTrue(info.get().getReceiveCoinTimeMillis() > 0);
    }
}
