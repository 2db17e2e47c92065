/*
 * Tests three web screens and the finance tab: CommonH5Activity, whose plain WebView exposes a jdd
 * object, and JddCommonWebViewActivity, CommonWebViewActivity and MainActivity's finance frame,
 * which use DSBridgeWebView. setUp reuses a running LocalServer or starts one, publishes its base
 * URL as the jdd.server.url property, and builds pageUrl from it. Page loads and script runs are
 * checked through the WebView shadow's last loaded URL and last evaluated script. Sign-in goes
 * through BillRepository, either directly in signIn() or, in one test, through the phone dialog
 * against the local server.
 */
package com.obraren.jdd.activity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obraren.jdd.AppContext;
import com.obraren.jdd.AppStarter;
import com.obraren.jdd.AppTestRunner;
import com.obraren.jdd.R;
import com.obraren.jdd.data.BillRepository;
import com.obraren.jdd.entity.response.UserInfo;
import com.obraren.jdd.http.JddUrls;
import com.obraren.jdd.utils.SharedPrefs;
import com.obraren.jdd.widget.BindFinancePhoneDialog;
import com.obraren.jdd.widget.LoadingDialog;
import com.obraren.jdd.widget.webView.DSBridgeWebView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.util.Map;

import localserver.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The three web containers and their bridges. Robolectric's WebView runs no JavaScript, so the
 * page's calls are made as each bridge receives them: the jdd object's methods by name (the
 * WebView bridge reaches only public @JavascriptInterface methods), the DSBridge APIs by method
 * name and JSON argument.
 */
@RunWith(AppTestRunner.class)
public class WebContainersTest {
    /**
     * The page every screen under test is pointed at. Assertions compare loaded URLs with it,
     * extended by the query parameters the screens append.
     */
    private String pageUrl;

    @Before
    public void setUp() throws Exception {
        AppTestRunner.assumeObjectBoxNative();
        // Reusing a server that is already running lets these tests share one server with others
        // in the same process.
        LocalServer server = LocalServer.current() != null ? LocalServer.current() : LocalServer.start(0);
        // The base URL is published before any screen is built here.
        System.setProperty("jdd.server.url", server.getBaseUrl());
        pageUrl = server.getBaseUrl() + "wap/activity";
    }

    @After
    public void tearDown() {
        // Clears a main-tab config that a test may have installed on the shared server, so later
        // tests see the default tabs again.
        if (LocalServer.current() != null) LocalServer.current().setMainTab(null);
        // Screens built by start() are not tracked here, so BillScreens.closeAll() does the
        // closing.
        BillScreens.closeAll();
        if (AppTestRunner.hasObjectBoxNative()) AppContext.getInstance().getBoxStore().close();
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // Builds and sets up the screen without keeping its controller. The one test that needs
        // pause and resume builds its own controller.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The Finance tab's page in its frame. */
    private static DSBridgeWebView webViewIn(Activity activity, int frameId) {
        // Only direct children of the frame are searched. Returns null when none of them is a
        // DSBridgeWebView.
        ViewGroup frame = activity.findViewById(frameId);
        for (int i = 0; i < frame.getChildCount(); i++) {
            if (frame.getChildAt(i) instanceof DSBridgeWebView) return (DSBridgeWebView) frame.getChildAt(i);
        }
        return null;
    }

    private CommonH5Activity startH5(boolean needResult) {
        // The common_h5_need_result extra decides which result code the close button leaves
        // behind.
        Intent intent = new Intent().putExtra("common_h5_url", pageUrl).putExtra("common_h5_need_result", needResult);
        return start(CommonH5Activity.class, intent);
    }

    private static <T extends WebView> T webViewIn(Activity activity, Class<T> type) {
        // All three web screens are searched under fl_common_h5, and the method throws rather than
        // returning null when no child matches.
        ViewGroup frame = activity.findViewById(R.id.fl_common_h5);
        for (int i = 0; i < frame.getChildCount(); i++) {
            if (type.isInstance(frame.getChildAt(i))) return type.cast(frame.getChildAt(i));
        }
        throw new AssertionError("no web view");
    }

    /** A page's call on an object added with addJavascriptInterface. */
    private static Object callJs(Object bridge, String name, Object... args) throws Exception {
        // getMethods() lists public methods, inherited ones included. A method is used only if its
        // name, parameter count and @JavascriptInterface annotation all match, and the first one
        // found is invoked.
        for (Method method : bridge.getClass().getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.length
                    && method.isAnnotationPresent(JavascriptInterface.class)) {
                return method.invoke(bridge, args);
            }
        }
        // A public method that lacks the annotation also ends here, since a page could not call
        // it.
        throw new AssertionError(name + " cannot be reached from the page");
    }

    private static void signIn() {
        // The id, token and unionAuth values reappear in later assertions as u-web, t-web and
        // ua-web.
        UserInfo user = new Gson().fromJson("{\"id\":\"u-web\",\"accessToken\":\"t-web\",\"unionAuth\":\"ua-web\"}", UserInfo.class);
        BillRepository.saveUser(user, true);
    }

    @Test
    public void h5PageReadsTheRequestHeaderFromTheJddObject() throws Exception {
        signIn();
        CommonH5Activity activity = startH5(false);
        WebView webView = webViewIn(activity, WebView.class);
        ShadowWebView page = shadowOf(webView);
        assertEquals(pageUrl, page.getLastLoadedUrl());
        // The shadow fires no client callbacks, so the page start is reported by hand. The header
        // depends on the page last started, as the later call with another site shows.
        page.getWebViewClient().onPageStarted(webView, pageUrl, null);

        Object jdd = page.getJavascriptInterface("jdd");
        JSONObject header = new JSONObject((String) callJs(jdd, "getRequestPayload"));
        assertEquals("android", header.getString("platform"));
        assertEquals("t-web", header.getString("accessToken"));
        assertEquals("u-web", header.getString("userId"));
        // The channel is expected as the string "1000".
        assertEquals("1000", header.getString("channel"));

        // a page of another site the user went on to gets no header
        page.getWebViewClient().onPageStarted(webView, "https://elsewhere.example/page", null);
        assertNull(callJs(jdd, "getRequestPayload"));
    }

    @Test
    public void everyH5BridgeMethodThePageCallsIsReachable() throws Exception {
        CommonH5Activity activity = startH5(false);
        Object jdd = shadowOf(webViewIn(activity, WebView.class)).getJavascriptInterface("jdd");
        // The names a page calls. Each must exist as a public annotated method on the jdd object.
        String[] names = {"getRequestPayload", "downloadApk", "setAppCopy", "toAppMarket", "toAppLogin",
                "toBillPage", "setBudgetAction", "startBillAction", "shareBadge", "toAppShare", "shareMiniProgram",
                "toMiniProgram", "setNavigationRightText", "setNavigator", "navigateBack", "openInfoPage",
                "openFeedbackPage", "openCategoryPage", "openBudgetPage", "openTallyPage", "openReminderPage",
                "toMyMedalPage"};
        for (String name : names) {
            boolean reachable = false;
            for (Method method : jdd.getClass().getMethods()) {
                // The |= keeps a match found in any overload, so an unannotated method with the
                // same name does not undo it.
                reachable |= method.getName().equals(name) && method.isAnnotationPresent(JavascriptInterface.class);
            }
            assertTrue(name, reachable);
        }

        callJs(jdd, "openFeedbackPage");
        assertEquals(FeedbackActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void medalPageClearsTheRedDotForSignedInUsers() throws Exception {
        signIn();
        SharedPrefs.putBoolean("medalRedDot", true);
        CommonH5Activity activity = startH5(false);
        callJs(shadowOf(webViewIn(activity, WebView.class)).getJavascriptInterface("jdd"), "toMyMedalPage");

        // Opening the medal page clears the medalRedDot flag for a signed-in user, and starts
        // another H5 screen on JddUrls.getBadgeUrl().
        assertFalse(SharedPrefs.getBoolean("medalRedDot"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(JddUrls.getBadgeUrl(), next.getStringExtra("common_h5_url"));
    }

    @Test
    public void h5ClosingReturnsOkOnlyWhenAResultIsAskedFor() {
        CommonH5Activity asked = startH5(true);
        asked.findViewById(R.id.tv_common_h5_close).performClick();
        assertTrue(asked.isFinishing());
        // Closing a screen that was asked for a result sets RESULT_OK, while a plain one leaves
        // the default RESULT_CANCELED.
        assertEquals(Activity.RESULT_OK, shadowOf(asked).getResultCode());

        CommonH5Activity plain = startH5(false);
        plain.findViewById(R.id.tv_common_h5_close).performClick();
        assertTrue(plain.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(plain).getResultCode());
    }

    @Test
    public void h5PageSurvivesABadNavigatorColourAndHidesTheLoadingWhenTheShareAppIsMissing() throws Exception {
        CommonH5Activity activity = startH5(false);
        Object jdd = shadowOf(webViewIn(activity, WebView.class)).getJavascriptInterface("jdd");
        // "#12345G" is not a valid hex colour. The call must not fail, and the title is still
        // applied.
        callJs(jdd, "setNavigator", "活动", "#12345G", "#12345G");
        assertEquals("活动", BillScreens.text(activity, R.id.tv_common_h5_title));

        callJs(jdd, "toAppShare");
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        // Tapping the WeChat entry in the share popup makes the app look for the share app, and
        // the toast awaited next comes from that step.
        popup.getContentView().findViewById(R.id.ll_share_wechat).performClick();
        BillScreens.await(() -> "应用未安装".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idle();
        // The loading dialog shown for the share is dismissed again after the toast.
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void jddPageDrawsItsActionButtonsAndClosesItsScreen() {
        Intent intent = new Intent().putExtra("htmlUrl", pageUrl).putExtra("title", "钱包");
        ActivityController<JddCommonWebViewActivity> controller = Robolectric.buildActivity(JddCommonWebViewActivity.class, intent).setup();
        JddCommonWebViewActivity activity = controller.get();
        DSBridgeWebView webView = webViewIn(activity, DSBridgeWebView.class);
        assertEquals(pageUrl, shadowOf(webView).getLastLoadedUrl());

        // One type 1 button with a text label and one type 2 button with an image URL are sent,
        // each with the script it runs.
        webView.call("setActionButtons", "{\"buttons\":[{\"type\":1,\"src\":\"规则\",\"javascript\":\"showRules()\"},"
                + "{\"type\":2,\"src\":\"" + pageUrl + "/icon.png\",\"javascript\":\"share()\"}]}");
        LinearLayout buttons = activity.findViewById(R.id.ll_right_layout);
        assertEquals(2, buttons.getChildCount());
        // The image button comes first among the children and the text button second, the reverse
        // of their order in the JSON.
        assertTrue(buttons.getChildAt(0) instanceof ImageView);
        TextView rules = (TextView) buttons.getChildAt(1);
        assertEquals("规则", rules.getText().toString());
        rules.performClick();
        // A click evaluates the button's script as a javascript: URL.
        assertEquals("javascript:showRules()", shadowOf(webView).getLastEvaluatedJavascript());

        // Once the page enables it, pausing the screen evaluates javascript:onPause() in the page.
        webView.call("enableOnResumeOnPause", "{\"enable\":true}");
        controller.pause();
        assertEquals("javascript:onPause()", shadowOf(webView).getLastEvaluatedJavascript());
        controller.resume();
        // The page's close call finishes the screen.
        webView.call("close", "{}");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void financePageAsksForSignInAndCopies() throws Exception {
        Intent intent = new Intent().putExtra("htmlUrl", pageUrl).putExtra("isNeedParams", true);
        CommonWebViewActivity activity = start(CommonWebViewActivity.class, intent);
        DSBridgeWebView webView = webViewIn(activity, DSBridgeWebView.class);
        String loaded = shadowOf(webView).getLastLoadedUrl();
        // With isNeedParams set, the loaded URL carries prd_id=15001 and platform=android.
        assertTrue(loaded, loaded.contains("prd_id=15001") && loaded.contains("platform=android"));

        // isLogin answers with the strings "false" and "true", not JSON booleans.
        assertEquals("false", webView.call("isLogin", "{}"));
        signIn();
        assertEquals("true", webView.call("isLogin", "{}"));

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Only a "content" key is copied: a "text" key leaves the clipboard empty and shows no
        // success toast.
        webView.call("copyToClipboard", "{\"text\":\"no content key\"}");
        assertNull(clipboard.getPrimaryClip());
        webView.call("copyToClipboard", "{\"content\":\"6222 0000 1111\"}");
        assertEquals("6222 0000 1111", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void financePageAsksSignedOutUsersForTheirPhoneAndReloadsWithTheUnionAuth() {
        Intent intent = new Intent().putExtra("htmlUrl", pageUrl + "?a=1");
        CommonWebViewActivity activity = start(CommonWebViewActivity.class, intent);
        DSBridgeWebView webView = webViewIn(activity, DSBridgeWebView.class);

        // When signed out, the call shows the phone dialog.
        webView.call("bindPhoneNumberDialog", "{}");
        assertTrue(ShadowDialog.getLatestDialog() instanceof BindFinancePhoneDialog);
        ShadowDialog.getLatestDialog().dismiss();

        signIn();
        webView.call("bindPhoneNumberDialog", "{}");
        // When signed in, the same call reloads the page with union_auth instead. It is joined
        // with & because the URL already has a query.
        assertEquals(pageUrl + "?a=1&union_auth=ua-web", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void theFinanceTabsPhoneDialogSignsInWithTheSmsCode() throws Exception {
        LocalServer server = AppStarter.startServer();
        // Points the finance tab's icon and page at the local page, so the tab loads pageUrl.
        server.setMainTab(Map.<String, Object>of("iconName", "理财", "defIconUrl", pageUrl, "iconUrl", pageUrl, "tabUrl", pageUrl));
        MainActivity main = AppStarter.launch();
        BillScreens.tap(main, R.id.tv_main_tab_finance);
        DSBridgeWebView page = webViewIn(main, R.id.fl_finance);
        String phone = "13900000951";

        page.call("bindPhoneNumberDialog", "{}");
        BindFinancePhoneDialog dialog = (BindFinancePhoneDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_bind_finance_phone_num)).setText(phone);
        dialog.findViewById(R.id.tv_bind_finance_phone_checkcode).performClick();
        BillScreens.await(() -> server.issuedCode(phone) != null);
        String code = server.issuedCode(phone);
        ((EditText) dialog.findViewById(R.id.et_bind_finance_phone_code)).setText(code.equals("000000") ? "111111" : "000000");
        dialog.findViewById(R.id.btn_bind_finance_phone).performClick();
        BillScreens.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(AppContext.getInstance().isLoggedIn());

        // The failed attempt leaves the user signed out, so the page opens the dialog again, and
        // this time the issued code is entered.
        page.call("bindPhoneNumberDialog", "{}");
        dialog = (BindFinancePhoneDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_bind_finance_phone_num)).setText(phone);
        ((EditText) dialog.findViewById(R.id.et_bind_finance_phone_code)).setText(code);
        dialog.findViewById(R.id.btn_bind_finance_phone).performClick();
        BillScreens.await(() -> AppContext.getInstance().isLoggedIn());

        String unionAuth = BillRepository.getCurrentUser().getUnionAuth();
        assertFalse(unionAuth.isEmpty());
        // pageUrl has no query, so union_auth is joined with ?.
        assertEquals(pageUrl + "?union_auth=" + unionAuth, shadowOf(page).getLastLoadedUrl());
        BillScreens.tap(main, R.id.tv_main_tab_mine);
        // The mine tab masks the phone, keeping the first three and last four digits: 13900000951
        // shows as 139****0951.
        assertEquals("139****0951", BillScreens.text(main, R.id.tv_mine_username));
    }

    @Test
    public void financeTabLoadsItsPageWithTheUsersUnionAuth() {
        signIn();
        // The finance tab's page URL is read from the tab3Url preference.
        SharedPrefs.putString("tab3Url", pageUrl);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Index 2, the third tab, is the finance tab. Idling lets the tab switch load its page.
        main.selectTab(2);
        shadowOf(Looper.getMainLooper()).idle();

        DSBridgeWebView webView = webViewIn(main, R.id.fl_finance);
        assertEquals(pageUrl + "?union_auth=ua-web", shadowOf(webView).getLastLoadedUrl());
    }
}
