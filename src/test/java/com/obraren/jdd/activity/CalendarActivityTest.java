/*
 * Drives the calendar through the real main screen against a started local server, with two bills
 * stored for the current month: a 12.5 expense with a remark on day 1 and a 100 income on day 2.
 * The test opens the calendar from the Discovery tab and waits for the month to reach the WebView
 * through setCal. It then plays the page's part by calling the "jdd" JavaScript interface
 * directly. A day click followed by the add button must start TallyActivity for that day. A bill
 * click opens the bill's details, and deleting the bill there must show up in a fresh setCal.
 */
package com.obraren.jdd.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import com.obraren.jdd.AppContext;
import com.obraren.jdd.AppStarter;
import com.obraren.jdd.AppTestRunner;
import com.obraren.jdd.R;
import com.obraren.jdd.entity.objectbox.BillDetail;
import com.obraren.jdd.fragment.CalendarFragment;
import com.obraren.jdd.http.JddUrls;
import com.obraren.jdd.utils.DateTimeUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import static com.obraren.jdd.activity.BillScreens.idle;
import static com.obraren.jdd.activity.BillScreens.next;
import static com.obraren.jdd.activity.BillScreens.returnResult;
import static com.obraren.jdd.activity.BillScreens.storeBill;
import static com.obraren.jdd.activity.BillScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The calendar, opened from the Discovery tab. Robolectric's WebView runs no script, so the test
 * reads what the app hands the page (setCal) and calls the bridge the way the page does.
 */
@RunWith(AppTestRunner.class)
public class CalendarActivityTest {

    /**
     * Read once per test instance, so the stored bills and the keys checked in setCal name the
     * same month.
     */
    private final int year = DateTimeUtils.getCurrentYear();
    private final int month = DateTimeUtils.getCurrentMonth();
    /**
     * Kept because the bill's stored id is what the page hands to toBillDetail.
     */
    private BillDetail lunch;

    @Before
    public void setUp() throws Exception {
        // Comes first, because every later step here writes bills into the ObjectBox store.
        AppTestRunner.assumeObjectBoxNative();
        AppStarter.startServer();
        lunch = storeBill(1, "餐饮", "food", "12.5", "午饭", year, month, 1);
        storeBill(3, "工资", "salary", "100", "", year, month, 2);
    }

    @After
    public void tearDown() {
        BillScreens.closeAll();
        // Closes the store after every test; the check skips this where the ObjectBox native
        // library is missing.
        if (AppTestRunner.hasObjectBoxNative()) AppContext.getInstance().getBoxStore().close();
    }

    /**
     * The WebView is the first child of fl_calendar, and its shadow records the last loaded URL,
     * the last evaluated script and the registered JavaScript interfaces.
     */
    private static ShadowWebView page(CalendarActivity calendar) {
        return shadowOf((WebView) ((ViewGroup) calendar.findViewById(R.id.fl_calendar)).getChildAt(0));
    }

    @Test
    public void theMonthsBillsGoToThePageAndADayOrBillTappedThereOpensItsScreen() throws Exception {
        MainActivity main = AppStarter.launch();
        tap(main, R.id.tv_main_tab_discovery);
        tap(main, R.id.iv_discovery_calculator);
        CalendarActivity calendar = next(main, CalendarActivity.class);
        assertEquals(JddUrls.getCalendarUrl(), page(calendar).getLastLoadedUrl());
        AppStarter.settle(2100); // the page never says it has loaded here: the app's fallback sends the month

        String setCal = page(calendar).getLastEvaluatedJavascript();
        // Only the year and month of the key are fixed here; the day part is left open.
        assertTrue(setCal, setCal.startsWith("setCal('{\"key\":\"" + year + "-" + month + "-"));
        assertTrue(setCal, setCal.contains("\"remark\":\"午饭\"") && setCal.contains("\"categoryName\":\"工资\""));

        CalendarFragment.AndroidInterface jdd = (CalendarFragment.AndroidInterface) page(calendar).getJavascriptInterface("jdd");
        // A day click only selects a date; the add button then passes that date on as
        // tally_timestamp, and the default of 0 would fail the check.
        jdd.calendarItemClick(year, month, 2);
        tap(calendar, R.id.tv_calendar_add);
        Intent tally = shadowOf(calendar).getNextStartedActivity();
        assertEquals(TallyActivity.class.getName(), tally.getComponent().getClassName());
        assertEquals(DateTimeUtils.getTimestamp(year, month, 2), tally.getLongExtra("tally_timestamp", 0));

        // Passes the id as text together with the category name and icon, as the page would.
        jdd.toBillDetail(String.valueOf(lunch.getId()), "餐饮", "food");
        idle();
        BillDetailsActivity details = next(calendar, BillDetailsActivity.class);
        tap(details, R.id.tv_bill_details_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Handing the details' result back is what makes the calendar send the month again.
        returnResult(details, calendar);

        setCal = page(calendar).getLastEvaluatedJavascript();
        // After the deletion the key ends in day 1 and the removed remark is gone from the data.
        assertTrue(setCal, setCal.startsWith("setCal('{\"key\":\"" + year + "-" + month + "-1\""));
        assertFalse(setCal, setCal.contains("午饭"));
        // Leaving through Back must report RESULT_OK to the caller.
        calendar.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(calendar).getResultCode());
    }
}
