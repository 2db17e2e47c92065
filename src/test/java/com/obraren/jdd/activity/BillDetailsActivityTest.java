/*
 * Tests drive a stored bill's detail screen through the BillScreens helpers. setUp stores one
 * expense bill dated in the current month, and the launched main screen lists it first.
 * openDetails taps that bill to reach BillDetailsActivity. From there an edit goes through
 * TallyActivity, and its result is handed back to the details screen and then to main. Main's
 * expense total shows whether the change arrived. tearDown closes every opened screen before the
 * box store.
 */
package com.obraren.jdd.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.obraren.jdd.AppContext;
import com.obraren.jdd.AppStarter;
import com.obraren.jdd.AppTestRunner;
import com.obraren.jdd.R;
import com.obraren.jdd.data.BillRepository;
import com.obraren.jdd.entity.objectbox.BillDetail;
import com.obraren.jdd.utils.DateTimeUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import static com.obraren.jdd.activity.BillScreens.next;
import static com.obraren.jdd.activity.BillScreens.returnResult;
import static com.obraren.jdd.activity.BillScreens.storeBill;
import static com.obraren.jdd.activity.BillScreens.tap;
import static com.obraren.jdd.activity.BillScreens.tapBill;
import static com.obraren.jdd.activity.BillScreens.text;
import static com.obraren.jdd.activity.BillScreens.texts;
import static com.obraren.jdd.activity.BillScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A bill's detail screen, opened by tapping the bill on the Bill tab: edit it, delete it. */
@RunWith(AppTestRunner.class)
public class BillDetailsActivityTest {

    /**
     * The one bill stored for each test, kept so a test can look it up by id after deleting it.
     */
    private BillDetail lunch;

    @Before
    public void setUp() throws Exception {
        // Every test needs the ObjectBox native library, so setUp checks for it before anything
        // touches the store.
        AppTestRunner.assumeObjectBoxNative();
        AppStarter.startServer();
        // The bill is dated in the current month so that it is the first bill of the first day on
        // main's list. openDetails and the expense totals rely on this.
        lunch = storeBill(1, "餐饮", "food", "12.5", "午饭",
                DateTimeUtils.getCurrentYear(), DateTimeUtils.getCurrentMonth(), 1);
    }

    @After
    public void tearDown() {
        BillScreens.closeAll();
        // This uses the same check as setUp's assumption, so a test skipped for lack of the native
        // library does not touch the box store.
        if (AppTestRunner.hasObjectBoxNative()) AppContext.getInstance().getBoxStore().close();
    }

    private static BillDetailsActivity openDetails(MainActivity main) {
        // Day 0 and bill 0 pick the single stored bill; tapBill touches its left side.
        tapBill(main.findViewById(R.id.rv_bill_list), 0, 0);
        return next(main, BillDetailsActivity.class);
    }

    @Test
    public void anEditedBillShowsItsNewAmountThereAndOnTheBillTab() throws Exception {
        MainActivity main = AppStarter.launch();
        BillDetailsActivity details = openDetails(main);
        assertEquals("-12.5", text(details, R.id.tv_bill_details_money));
        assertEquals("类型：支出", text(details, R.id.tv_bill_details_type));
        assertEquals("备注：午饭", text(details, R.id.tv_bill_details_remark));

        tap(details, R.id.tv_bill_details_edit);
        TallyActivity tally = next(details, TallyActivity.class);
        assertEquals("12.5", text(tally, R.id.tv_tally_total));
        assertEquals("餐饮", text(tally, R.id.tv_tally_category));
        // The delete key drops the last character, and "8" then replaces it: "12.5" becomes "12."
        // and then "12.8".
        tap(tally, R.id.iv_calculator_del);
        type(tally, "8");
        tap(tally, R.id.tv_calculator_finish);
        returnResult(tally, details);

        // A count of 1 shows that the edit updated the stored bill rather than adding a second
        // one.
        assertEquals("-12.8", text(details, R.id.tv_bill_details_money));
        assertEquals(1, AppContext.getInstance().getBoxStore().boxFor(BillDetail.class).count());
        details.onBackPressed();
        // Leaving the details screen must report RESULT_OK, or main would get no sign that
        // anything changed.
        assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
        returnResult(details, main);
        // Main shows the total with two decimals, so 12.8 reads "12.80".
        assertEquals("12.80", text(main, R.id.tv_bill_expenses));
    }

    @Test
    public void aDeletedBillLeavesTheBillTab() throws Exception {
        MainActivity main = AppStarter.launch();
        BillDetailsActivity details = openDetails(main);

        tap(details, R.id.tv_bill_details_delete);
        // The delete button raises an AlertDialog confirmation; its positive button does the
        // delete.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        BillScreens.idle();

        assertTrue(details.isFinishing());
        assertNull(BillRepository.findBillById(lunch.getId()));
        // The finished details screen's result must reach main before main's total and list are
        // checked.
        returnResult(details, main);
        assertEquals("0.00", text(main, R.id.tv_bill_expenses));
        assertFalse(texts(main.findViewById(R.id.rv_bill_list)).contains("午饭"));
    }

    @Test
    public void aBillOpenedFromTheCategoryChartCannotBeChanged() {
        // The screen is opened straight from an intent with editable set to false. It must hide
        // its edit and delete row but still show the bill.
        BillDetailsActivity details = BillScreens.open(BillDetailsActivity.class,
                new android.content.Intent().putExtra("billId", lunch.getId()).putExtra("editable", false));
        assertEquals(View.GONE, details.findViewById(R.id.ll_bill_details_actions).getVisibility());
        assertEquals("餐饮", text(details, R.id.tv_bill_details_category));
    }
}
