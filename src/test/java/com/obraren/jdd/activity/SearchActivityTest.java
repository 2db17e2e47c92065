/*
 * Tests the bill search opened from the Bill tab against a store seeded with one expense and one
 * income in the current month. A key typed into the search field lists the matching bills; a found
 * bill can be opened or deleted from its long-press menu. On leaving, the search reports through
 * its result whether anything changed, and the main screen's totals are checked once that result
 * is delivered.
 */
package com.obraren.jdd.activity;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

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
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static com.obraren.jdd.activity.BillScreens.idle;
import static com.obraren.jdd.activity.BillScreens.next;
import static com.obraren.jdd.activity.BillScreens.pressBill;
import static com.obraren.jdd.activity.BillScreens.returnResult;
import static com.obraren.jdd.activity.BillScreens.storeBill;
import static com.obraren.jdd.activity.BillScreens.tap;
import static com.obraren.jdd.activity.BillScreens.tapBill;
import static com.obraren.jdd.activity.BillScreens.text;
import static com.obraren.jdd.activity.BillScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Searching the bills from the Bill tab's search button. */
@RunWith(AppTestRunner.class)
public class SearchActivityTest {

    /**
     * Kept so the test can compare the id sent to the bill detail screen.
     */
    private BillDetail lunch;

    @Before
    public void setUp() throws Exception {
        AppTestRunner.assumeObjectBoxNative();
        AppStarter.startServer();
        // Both bills are on the first day of the current month, so the Bill tab's default month
        // shows them.
        int year = DateTimeUtils.getCurrentYear(), month = DateTimeUtils.getCurrentMonth();
        lunch = storeBill(1, "餐饮", "food", "12.5", "午饭", year, month, 1);
        storeBill(3, "工资", "salary", "100", "", year, month, 1);
    }

    @After
    public void tearDown() {
        BillScreens.closeAll();
        if (AppTestRunner.hasObjectBoxNative()) AppContext.getInstance().getBoxStore().close();
    }

    /**
     * Typing the key starts the search; idle() lets the results reach the list before its row
     * texts are collected.
     */
    private static List<String> found(SearchActivity search, String key) {
        ((EditText) search.findViewById(R.id.et_search_content)).setText(key);
        idle();
        return texts(search.findViewById(R.id.rv_search));
    }

    @Test
    public void aFoundBillOpensAndIsDeleted() throws Exception {
        MainActivity main = AppStarter.launch();
        tap(main, R.id.iv_bill_search);
        SearchActivity search = next(main, SearchActivity.class);

        List<String> rows = found(search, "午");
        assertTrue(rows.toString(), rows.contains("午饭"));
        assertFalse(rows.toString(), rows.contains("工资"));
        tapBill(search.findViewById(R.id.rv_search), 0, 0);
        // Tapping the first found bill starts its detail screen with the bill's id in billId.
        assertEquals(lunch.getId(), shadowOf(search).getNextStartedActivity().getLongExtra("billId", 0));

        pressBill(search.findViewById(R.id.rv_search), 0, 0);
        ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The first item of the long-press menu deletes the bill: the store goes from two bills to
        // one and the list shows the empty-search text.
        menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);
        idle();
        assertEquals(1, AppContext.getInstance().getBoxStore().boxFor(BillDetail.class).count());
        assertTrue(texts(search.findViewById(R.id.rv_search)).contains(search.getString(R.string.text_search_empty)));

        tap(search, R.id.btn_search_cancel);
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        // Cancelling after a deletion returns RESULT_OK; once the result is delivered, the main
        // screen's totals drop the 12.5 expense to 0.00 and keep the 100 income.
        returnResult(search, main);
        assertEquals("0.00", text(main, R.id.tv_bill_expenses));
        assertEquals("100.00", text(main, R.id.tv_bill_income));
    }

    @Test
    public void anEmptySearchShowsNothingAndChangesNothing() throws Exception {
        MainActivity main = AppStarter.launch();
        tap(main, R.id.iv_bill_search);
        SearchActivity search = next(main, SearchActivity.class);

        assertTrue(found(search, "午").contains("午饭"));
        // An empty key clears the list instead of listing every bill.
        assertTrue(found(search, "").isEmpty());
        search.onBackPressed();

        assertTrue(search.isFinishing());
        // Backing out with nothing deleted returns RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(search).getResultCode());
    }
}
