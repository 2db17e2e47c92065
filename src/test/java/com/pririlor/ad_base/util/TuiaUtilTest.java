/*
 * Checks two TuiaUtil helpers after AdSdk.init. The first is the order in which getDeviceId picks
 * its source as phone permission and telephony values are added one by one. The second is that
 * fillTemplate replaces every named $ placeholder.
 */
package com.pririlor.ad_base.util;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.alibaba.fastjson.JSONObject;
import com.obraren.jdd.AppTestRunner;
import com.pririlor.ad.AdSdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowTelephonyManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
@Config(application = Application.class)
public class TuiaUtilTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AdSdk.init(app);
    }

    @Test
    public void deviceIdPrefersImeiThenSimSerialThenStoredUuid() {
        String uuidId = TuiaUtil.getDeviceId(app); // no phone permission: the stored uuid
        assertTrue(uuidId, uuidId.matches("aid[0-9a-f-]{36}"));
        assertEquals(uuidId, "aid" + TuiaUtil.getOrCreateUuid());

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, "android.permission.READ_PRIVILEGED_PHONE_STATE");
        // With permission but no IMEI or SIM serial set, the id is still the stored uuid, so the
        // uuid is the final fallback rather than a result of missing permission.
        assertEquals(uuidId, TuiaUtil.getDeviceId(app));
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        phone.setSimSerialNumber("89860");
        assertEquals("asn89860", TuiaUtil.getDeviceId(app));
        // Each source has its own prefix: aid for the uuid, asn for the SIM serial and aimei for
        // the IMEI. Once both telephony values are set, the IMEI wins.
        phone.setDeviceId("8654");
        assertEquals("aimei8654", TuiaUtil.getDeviceId(app));
    }

    @Test
    public void templateGetsEveryField() {
        JSONObject data = JSONObject.parseObject("{\"imgurl\":\"i.png\",\"title\":\"T\",\"promoteUrl\":\"p\",\"jsUrl\":\"j.js\"}");
        // $tuiaModalData takes the whole object as its JSON text, while the others take single
        // fields: $bannerPngUrl from imgurl and $jsPath from jsUrl.
        assertEquals("i.png T p j.js " + data.toJSONString(),
                TuiaUtil.fillTemplate("$bannerPngUrl $title $promoteUrl $jsPath $tuiaModalData", data));
    }
}
