/*
 * Drives TallyActivity along the path a reminder tap takes: MainActivity receives a reminder
 * intent, the activity it starts is opened as a TallyActivity, keys are typed on its keypad, and
 * its result is handed back to MainActivity. Each test checks the keypad's running total and
 * expression, then what was saved as a BillDetail in ObjectBox and what the main screen shows.
 * setUp skips the tests when the ObjectBox native library is missing, and tearDown closes every
 * opened screen before closing the BoxStore, so no test inherits an open screen or store.
 */
package com.obraren.jdd.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;

import com.obraren.jdd.AppContext;
import com.obraren.jdd.AppStarter;
import com.obraren.jdd.AppTestRunner;
import com.obraren.jdd.R;
import com.obraren.jdd.entity.objectbox.BillDetail;
import com.obraren.jdd.utils.DateTimeUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import static com.obraren.jdd.activity.BillScreens.idle;
import static com.obraren.jdd.activity.BillScreens.open;
import static com.obraren.jdd.activity.BillScreens.returnResult;
import static com.obraren.jdd.activity.BillScreens.tap;
import static com.obraren.jdd.activity.BillScreens.tapRow;
import static com.obraren.jdd.activity.BillScreens.text;
import static com.obraren.jdd.activity.BillScreens.texts;
import static com.obraren.jdd.activity.BillScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Recording a bill on TallyActivity, opened from the reminder as a user gets there. */
@RunWith(AppTestRunner.class)
public class TallyActivityTest {

    @Before
    public void setUp() throws Exception {
        // Applies to every test here, including the keypad-only test that never touches the store.
        AppTestRunner.assumeObjectBoxNative();
        AppStarter.startServer();
    }

    @After
    public void tearDown() {
        BillScreens.closeAll();
        // Uses the same native check as setUp, so a skipped test never reaches for a store that
        // cannot be opened.
        if (AppTestRunner.hasObjectBoxNative()) AppContext.getInstance().getBoxStore().close();
    }

    private static TallyActivity openTally(MainActivity main) {
        // onNewIntent is called directly, as Android does for an activity that is already running;
        // the reminder_click extra is what makes MainActivity start the tally screen.
        main.onNewIntent(new Intent(main, MainActivity.class).putExtra("reminder_click", true));
        // peekNextStartedActivity reads the intent MainActivity just started without removing it
        // from the shadow's queue.
        return open(TallyActivity.class, shadowOf(main).peekNextStartedActivity());
    }

    @Test
    public void aBillTypedOnTheKeypadShowsInTheMonthWithItsTotals() throws Exception {
        MainActivity main = AppStarter.launch();
        TallyActivity tally = openTally(main);

        // 12+3.5 evaluates to 15.5. The expression line keeps the typed text, and the total line
        // shows the result without a trailing zero.
        type(tally, "12+3.5");
        assertEquals("15.5", text(tally, R.id.tv_tally_total));
        assertEquals("12+3.5", text(tally, R.id.tv_tally_expressions));
        // The category at position 1 becomes the label shown in the next assertion.
        tapRow(tally.findViewById(R.id.rv_bill_tally_category), 1);
        assertEquals("购物", text(tally, R.id.tv_tally_category));
        tap(tally, R.id.tv_calculator_finish);

        assertTrue(tally.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(tally).getResultCode());
        // The RESULT_OK is fed back into MainActivity, which then shows the same 15.5 as 15.50.
        returnResult(tally, main);
        assertEquals("15.50", text(main, R.id.tv_bill_expenses));
        List<String> rows = texts(main.findViewById(R.id.rv_bill_list));
        assertTrue(rows.toString(), rows.contains("购物"));
        // get(0) relies on this bill being the only one in the store.
        BillDetail bill = AppContext.getInstance().getBoxStore().boxFor(BillDetail.class).getAll().get(0);
        assertEquals("15.5", bill.getMoney());
        assertEquals(DateTimeUtils.getCurrentMonth(), bill.getMonth());
    }

    @Test
    public void enterOnTheRemarkKeyboardSavesTheBillOnce() throws Exception {
        MainActivity main = AppStarter.launch();
        TallyActivity tally = openTally(main);

        type(tally, "25");
        // The remark field is tapped first so that the Enter key goes to the remark input rather
        // than the keypad.
        tap(tally, R.id.et_tally_remark);
        ((EditText) tally.findViewById(R.id.et_tally_remark)).setText("午饭");
        // Key down and key up are sent separately, each followed by idle(). A handler that saved
        // on both events would leave two bills and two tracking logs, and the test asserts one of
        // each.
        tally.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        idle();
        tally.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        idle();

        assertTrue(tally.isFinishing());
        List<BillDetail> bills = AppContext.getInstance().getBoxStore().boxFor(BillDetail.class).getAll();
        assertEquals(1, bills.size());
        assertEquals("25", bills.get(0).getMoney());
        assertEquals("午饭", bills.get(0).getRemark());
        // Counts SensorsDataAPI log lines that start with "track tally ", which shows the tally
        // event was tracked exactly once.
        assertEquals(1, ShadowLog.getLogsForTag("SensorsDataAPI").stream().filter(log -> log.msg.startsWith("track tally ")).count());
    }

    @Test
    public void anEmptyAmountLeavesWithoutABill() throws Exception {
        MainActivity main = AppStarter.launch();
        TallyActivity tally = openTally(main);

        // ".+" leaves no number. The total reads 0.00, and the finish key changes to the cancel
        // label.
        type(tally, ".+");
        assertEquals("0.00", text(tally, R.id.tv_tally_total));
        assertEquals(tally.getString(R.string.text_calculator_cancel), text(tally, R.id.tv_calculator_finish));
        tap(tally, R.id.tv_calculator_finish);

        assertTrue(tally.isFinishing());
        // Cancelling finishes with RESULT_CANCELED, and the count of zero shows no bill was
        // written.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(tally).getResultCode());
        assertEquals(0, AppContext.getInstance().getBoxStore().boxFor(BillDetail.class).count());
    }

    @Test
    public void theKeypadKeepsTwoDecimalsAndOneOperatorInARow() throws Exception {
        // Opened directly with an empty intent and no MainActivity, because only the keypad's
        // behaviour is checked.
        TallyActivity tally = open(TallyActivity.class, new Intent());

        // The third decimal of 1.234 is dropped, leaving 1.23.
        type(tally, "1.234");
        assertEquals("1.23", text(tally, R.id.tv_tally_total));
        // The minus replaces the plus instead of following it, giving 1.23-1, which evaluates to
        // 0.23.
        type(tally, "+-1");
        assertEquals("1.23-1", text(tally, R.id.tv_tally_expressions));
        assertEquals("0.23", text(tally, R.id.tv_tally_total));
        // The 9 is not taken here, so the expression stays 1.23-1.
        type(tally, "9");
        assertEquals("1.23-1", text(tally, R.id.tv_tally_expressions));
        // Two deletes remove the 1 and then the minus, so the total returns to 1.23.
        tap(tally, R.id.iv_calculator_del);
        tap(tally, R.id.iv_calculator_del);
        assertEquals("1.23", text(tally, R.id.tv_tally_total));
    }
}
