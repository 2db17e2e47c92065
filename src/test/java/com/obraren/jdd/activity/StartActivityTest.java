/*
 * Tests the app's start from the launcher intent to MainActivity against the local server and a
 * real ObjectBox store. Bills are written straight through BillRepository before launch, and the
 * tests check what the Bill tab shows, how tab switching hides the other fragments, and when tab
 * clicks are ignored. Later tests launch twice with AppStarter.closeAll() in between to check what
 * the first start seeds or records and what the second shows, and one checks that the Mine tab's
 * sign-in table follows the SDK's sign-in.
 */
package com.obraren.jdd.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.obraren.jdd.AppContext;
import com.obraren.jdd.AppStarter;
import com.obraren.jdd.AppTestRunner;
import com.obraren.jdd.R;
import com.obraren.jdd.data.BillRepository;
import com.obraren.jdd.entity.objectbox.BillDetail;
import com.obraren.jdd.utils.DateTimeUtils;
import com.obraren.sceneadsdk.adloader.SceneAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start, from the launcher intent through StartActivity to MainActivity, against the
 * local server and a real store.
 */
@RunWith(AppTestRunner.class)
public class StartActivityTest {

    @Before
    public void setUp() throws Exception {
        AppTestRunner.assumeObjectBoxNative();
        AppStarter.startServer();
    }

    @After
    public void tearDown() {
        AppStarter.closeAll();
        if (AppTestRunner.hasObjectBoxNative()) AppContext.getInstance().getBoxStore().close();
    }

    /**
     * Year, month, week and day are all taken from the timestamp via getDateFields (in that order
     * in the array), so they agree with how the app derives them.
     */
    private static void storeBill(int type, String category, String money, String remark, int year, int month, int day) {
        BillDetail bill = new BillDetail();
        bill.setCategoryType(type);
        bill.setCategoryName(category);
        bill.setCategoryIcon("food");
        bill.setMoney(money);
        bill.setRemark(remark);
        long time = DateTimeUtils.getTimestamp(year, month, day);
        int[] fields = DateTimeUtils.getDateFields(time);
        bill.setTimestamp(time);
        bill.setYear(fields[0]);
        bill.setMonth(fields[1]);
        bill.setWeek(fields[2]);
        bill.setDay(fields[3]);
        bill.setUserId("");
        BillRepository.saveBillDetail(bill);
    }

    /**
     * Collects the text of every TextView under the view, depth first; views that are neither a
     * TextView nor a group add nothing.
     */
    private static List<String> texts(View view, List<String> into) {
        if (view instanceof TextView) {
            into.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
        return into;
    }

    @Test
    public void startLandsOnTheBillTabWithTheStoredBillsOfTheLatestMonth() throws Exception {
        int year = DateTimeUtils.getCurrentYear();
        int month = DateTimeUtils.getCurrentMonth();
        // The previous month wraps at January: month 1 gives month 12 of the year before, month 7
        // gives month 6 of the same year.
        int lastYear = month == 1 ? year - 1 : year;
        int lastMonth = month == 1 ? 12 : month - 1;
        storeBill(1, "餐饮", "12.5", "午饭", year, month, 1);
        storeBill(3, "工资", "100", "", year, month, 1);
        storeBill(1, "购物", "99", "上月的鞋", lastYear, lastMonth, 2);

        MainActivity main = AppStarter.launch();

        assertEquals(MainActivity.TAB_BILL, main.getCurrentTabIndex());
        // Only current-month bills count, formatted with two decimals: 12.5 shows as 12.50, and
        // last month's 99 expense appears neither in the totals nor in the list.
        assertEquals("12.50", ((TextView) main.findViewById(R.id.tv_bill_expenses)).getText().toString());
        assertEquals("100.00", ((TextView) main.findViewById(R.id.tv_bill_income)).getText().toString());
        List<String> rows = texts(main.findViewById(R.id.rv_bill_list), new ArrayList<>());
        assertTrue(rows.toString(), rows.contains("午饭"));
        assertTrue(rows.toString(), rows.contains("工资"));
        assertFalse(rows.toString(), rows.contains("上月的鞋"));
        assertEquals(View.GONE, main.findViewById(R.id.ll_bill_empty).getVisibility());
    }

    @Test
    public void eachTabOpensAndHidesTheOthers() throws Exception {
        MainActivity main = AppStarter.launch();
        // the empty month's pull hint is ll_bill_empty's alone, the list does not repeat it
        assertTrue(main.findViewById(R.id.ll_bill_empty).isShown());
        assertFalse(texts(main.findViewById(R.id.rv_bill_list), new ArrayList<>()).contains(main.getString(R.string.text_bill_empty)));
        int[] tabs = {R.id.tv_main_tab_bill, R.id.tv_main_tab_discovery, R.id.tv_main_tab_finance, R.id.tv_main_tab_mine};
        int[] roots = {R.id.tgrl_main_bill, R.id.rl_discovery_statement, R.id.fl_finance, R.id.sv_mine};
        // Walks from the last tab down to the Bill tab, which is already selected at start, so
        // every click is a real switch.
        for (int i = tabs.length - 1; i >= 0; i--) {
            main.findViewById(tabs[i]).performClick();
            AppStarter.settle(200);

            assertEquals(i, main.getCurrentTabIndex());
            assertTrue(main.findViewById(tabs[i]).isSelected());
            assertTrue("tab " + i, main.findViewById(roots[i]).isShown());
            int shown = 0;
            for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
                shown += tab.isHidden() ? 0 : 1;
            }
            // Exactly one fragment may be visible after each switch.
            assertEquals(1, shown);
        }
    }

    @Test
    public void tabsStayWhileTheBillListIsPulledTowardTheCalculator() throws Exception {
        MainActivity main = AppStarter.launch();

        // While the keyboard-visibility flag is false a tab click is ignored and the Bill tab
        // stays; once it is true the same click opens the Mine tab.
        main.onKeyboardVisibilityChanged(false);
        main.findViewById(R.id.tv_main_tab_mine).performClick();
        assertEquals(MainActivity.TAB_BILL, main.getCurrentTabIndex());

        main.onKeyboardVisibilityChanged(true);
        main.findViewById(R.id.tv_main_tab_mine).performClick();
        assertEquals(MainActivity.TAB_MINE, main.getCurrentTabIndex());
    }

    @Test
    public void theFirstStartSeedsTheDefaultCategoriesAndLaterStartsKeepTheUsersOwn() throws Exception {
        // The first start seeds 22 categories of type 1 and 6 of type 3.
        AppStarter.launch();
        assertEquals(22, BillRepository.countCategoriesByType(1));
        assertEquals(6, BillRepository.countCategoriesByType(3));

        BillRepository.addCategory("", "food", "夜宵", 2);
        AppStarter.closeAll();
        AppStarter.launch();

        assertEquals(22, BillRepository.countCategoriesByType(1));
        assertEquals(1, BillRepository.countCategoriesByType(2));
        // 29 is 22 + 1 + 6, so the second start neither seeded the defaults again nor dropped the
        // user's own type-2 category.
        assertEquals(29, BillRepository.countAllCategories());
    }

    @Test
    public void theSecondStartWithNotificationsOffShowsThePrompt() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // With notifications off, the prompt dialog is looked up by tag on the second start and
        // must show its go-to-settings button.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        AppStarter.launch();
        AppStarter.closeAll();

        MainActivity main = AppStarter.launch();

        DialogFragment prompt = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("NotificationPromptDialog");
        assertTrue(prompt.getDialog().isShowing());
        assertTrue(prompt.getDialog().findViewById(R.id.notification_prompt_gosetting).isShown());
    }

    @Test
    public void theMineTabsSignInTableCountsTheSignIns() throws Exception {
        // A fresh device id makes the sign-in table start with day 1 unsigned.
        AppStarter.newDevice("sign-in-table-device-1");
        MainActivity main = AppStarter.launch();
        main.findViewById(R.id.tv_main_tab_mine).performClick();
        AppStarter.settle(500);
        ViewGroup table = main.findViewById(R.id.mine_layout_signin_tablelayout);
        assertTrue(table.isShown());
        ImageView day1 = table.getChildAt(1).findViewById(R.id.mine_layout_signin_item_icon);
        // The icons are compared through their ConstantState, since each getDrawable call can
        // return a different object for the same resource.
        Drawable.ConstantState signed = main.getDrawable(R.mipmap.ic_mine_signin_hassign).getConstantState();
        assertNotEquals(signed, day1.getDrawable().getConstantState());

        SceneAd.openCoinCenter(); // the SDK's sign-in
        // Signing in through the SDK updates the table asynchronously, so this polls up to 50
        // times, settling 100 ms each time, until day 1 shows the signed icon.
        for (int i = 0; i < 50 && !signed.equals(day1.getDrawable().getConstantState()); i++) AppStarter.settle(100);
        assertEquals(signed, day1.getDrawable().getConstantState());
    }
}
