/*
 * Drives the Bill tab's pull-down calculator on a MainActivity that AppStarter launches against
 * the local server. It then checks the stored bill, the month's expense, the category grid and the
 * first sign-in screen. tally plays one whole entry: release the list header past its threshold,
 * tap 2, 0, dot and 5, lay out the grid so its holders exist, pick the fourth category and finish.
 * tap calls enableClicks before every press and settles 50 ms after it.
 */
package com.obraren.jdd.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obraren.jdd.AppContext;
import com.obraren.jdd.AppStarter;
import com.obraren.jdd.AppTestRunner;
import com.obraren.jdd.R;
import com.obraren.jdd.activity.BillScreens;
import com.obraren.jdd.activity.MainActivity;
import com.obraren.jdd.adapter.TallyCategoryAdapter;
import com.obraren.jdd.data.BillRepository;
import com.obraren.jdd.data.RefreshNotifier;
import com.obraren.jdd.entity.objectbox.TallyCategory;
import com.obraren.jdd.entity.objectbox.BillDetail;
import com.obraren.jdd.widget.BillListHeader;
import com.obraren.sceneadsdk.jddFirstDialog.JddFirstDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Bill tab's pull-down calculator: pull the list, type, pick a category, done. */
@RunWith(AppTestRunner.class)
public class QuickTallyTest {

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

    private static void tap(View view) throws InterruptedException {
        BillScreens.enableClicks();
        view.performClick();
        AppStarter.settle(50);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Pulls the list down, types 20.5, picks 交通 and finishes. */
    private static void tally(MainActivity main) throws InterruptedException {
        SmartRefreshLayout list = main.findViewById(R.id.srl_bill_list);
        // the user lets go of a pull past half the header
        ((BillListHeader) list.getRefreshHeader()).onMoving(false, 0.8f, 100, 120, 120);
        // Gives the calculator time to open; the entry date starts at today.
        AppStarter.settle(800);
        assertEquals("今天", text(main, R.id.tv_tally_date));

        for (int key : new int[]{R.id.tv_calculator_2, R.id.tv_calculator_0, R.id.tv_calculator_dot, R.id.tv_calculator_5}) {
            tap(main.findViewById(key));
        }
        assertEquals("20.5", text(main, R.id.tv_tally_total));
        RecyclerView categories = main.findViewById(R.id.rv_bill_tally_category);
        // The grid is measured and laid out by hand at 1080 by 600, since without a layout pass
        // findViewHolderForAdapterPosition returns null.
        categories.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        categories.layout(0, 0, 1080, 600);
        // Position 3 of the grid is 交通, as the next assert confirms.
        RecyclerView.ViewHolder traffic = categories.findViewHolderForAdapterPosition(3);
        assertNotNull(traffic);
        tap(traffic.itemView);
        assertEquals("交通", text(main, R.id.tv_tally_category));
        tap(main.findViewById(R.id.tv_calculator_finish));
        AppStarter.settle(800);
    }

    /** How many of the screens started since the last call are of this type. */
    private static int started(Class<?> type) {
        int n = 0;
        // Each read removes the intent from the application's queue, so a later call sees only
        // screens started after this one.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            n += type.getName().equals(i.getComponent().getClassName()) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void aPulledDownTallyIsListedInTheMonth() throws Exception {
        MainActivity main = AppStarter.launch();
        tally(main);

        List<BillDetail> bills = AppContext.getInstance().getBoxStore().boxFor(BillDetail.class).getAll();
        assertEquals(1, bills.size());
        assertEquals("交通", bills.get(0).getCategoryName());
        // 20.5 is shown with two decimals as the month's expense.
        assertEquals("20.50", text(main, R.id.tv_bill_expenses));
        assertTrue(main.findViewById(R.id.rv_bill_list).isShown());
    }

    @Test
    public void categoriesAPullStoredShowInTheOpenGrid() throws Exception {
        MainActivity main = AppStarter.launch();
        // what AppContext.syncCategories does with a pulled category
        BillRepository.addCategory("99", "food", "夜宵", 2);
        // Tells the open screens to reload, so the grid picks up the stored category.
        RefreshNotifier.getInstance().refresh();
        AppStarter.settle(100);

        RecyclerView grid = main.findViewById(R.id.rv_bill_tally_category);
        List<TallyCategory> shown = ((TallyCategoryAdapter) grid.getAdapter()).getData();
        // The new category appears second to last in the grid.
        assertEquals("夜宵", shown.get(shown.size() - 2).getCategoryName());
    }

    @Test
    public void aDevicesFirstTallyGetsTheFirstSignInRewardOnce() throws Exception {
        AppStarter.newDevice("first-sign-in-device-1");
        MainActivity main = AppStarter.launch();
        // Drains the intents left from the launch, so only starts caused by the tally are counted.
        started(JddFirstDialog.class);
        tally(main);
        // The first tally starts the first sign-in screen once, and the second tally starts none.
        assertEquals(1, started(JddFirstDialog.class));
        tally(main);
        assertEquals(0, started(JddFirstDialog.class));
    }
}
