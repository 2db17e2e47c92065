/*
 * Exercises the category settings of a signed-in user against the local server, starting from the
 * default categories. Each test opens TallyActivity and taps the last cell of its category grid to
 * reach CategoryHandlerActivity. From there it works through the first category page and
 * AddCategoryActivity. Results travel back through returnResult, after which the tally grid
 * reloads in the background and has to be polled with await. The tests cover hiding, adding and
 * reordering as seen on the grid, the server's sync data, the cap on custom categories and the
 * name checks made on adding.
 */
package com.obraren.jdd.activity;

import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.obraren.jdd.AppContext;
import com.obraren.jdd.AppStarter;
import com.obraren.jdd.AppTestRunner;
import com.obraren.jdd.R;
import com.obraren.jdd.adapter.TallyCategoryAdapter;
import com.obraren.jdd.data.BillRepository;
import com.obraren.jdd.entity.objectbox.TallyCategory;
import com.obraren.jdd.fragment.CategoryHandlerFragment;
import com.obraren.jdd.http.JddApi;
import com.obraren.jdd.http.JddUrls;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static com.obraren.jdd.activity.BillScreens.await;
import static com.obraren.jdd.activity.BillScreens.next;
import static com.obraren.jdd.activity.BillScreens.open;
import static com.obraren.jdd.activity.BillScreens.returnResult;
import static com.obraren.jdd.activity.BillScreens.tap;
import static com.obraren.jdd.activity.BillScreens.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The category settings, opened from TallyActivity's last cell by a signed-in user: add a custom
 * category, hide one, reorder, and find the result on TallyActivity.
 */
@RunWith(AppTestRunner.class)
public class CategoryHandlerActivityTest {

    /**
     * Set by openSettings so that a test can read the grid and hand the settings screen's result
     * back to it.
     */
    private TallyActivity tally;

    @Before
    public void setUp() throws Exception {
        AppTestRunner.assumeObjectBoxNative();
        AppStarter.startServer();
        // Settings are reached only by a signed-in user, so a session is opened before any screen.
        BillScreens.login("13900000701");
        // Seeds the default categories; aCustomCategoryNeedsANewName relies on this leaving 22 of
        // type 1 and none of type 2.
        BillRepository.initDefaultCategories(AppContext.getInstance().getResources());
    }

    @After
    public void tearDown() {
        BillScreens.closeAll();
        if (AppTestRunner.hasObjectBoxNative()) AppContext.getInstance().getBoxStore().close();
    }

    private CategoryHandlerActivity openSettings() {
        tally = open(TallyActivity.class, new Intent());
        RecyclerView grid = tally.findViewById(R.id.rv_bill_tally_category);
        // The last cell is the settings entry, and the second test checks that it stays last.
        tapRow(grid, grid.getAdapter().getItemCount() - 1);
        return next(tally, CategoryHandlerActivity.class);
    }

    /**
     * Names in adapter order, including the trailing settings cell.
     */
    private static List<String> shown(TallyActivity tally) {
        List<String> names = new ArrayList<>();
        RecyclerView grid = tally.findViewById(R.id.rv_bill_tally_category);
        for (TallyCategory category : ((TallyCategoryAdapter) grid.getAdapter()).getData()) {
            names.add(category.getCategoryName());
        }
        return names;
    }

    /** Hides the expense page's first category by its delete mark; gives the page. */
    private static CategoryHandlerFragment hideFirst(CategoryHandlerActivity settings) {
        // Takes the first CategoryHandlerFragment in the fragment manager's order as the expense
        // page; any later one is ignored.
        CategoryHandlerFragment expenses = null;
        for (Fragment page : settings.getSupportFragmentManager().getFragments()) {
            if (page instanceof CategoryHandlerFragment && expenses == null) {
                expenses = (CategoryHandlerFragment) page;
            }
        }
        RecyclerView selected = expenses.getView().findViewById(R.id.rv_tally_category_selected);
        // Row 0 of the selected list must already be laid out, or findViewHolderForAdapterPosition
        // gives null.
        tap(selected.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_item_category_handler_delete));
        return expenses;
    }

    private static void addCategory(CategoryHandlerActivity settings, String name) throws Exception {
        tap(settings, R.id.ll_add_category);
        AddCategoryActivity add = next(settings, AddCategoryActivity.class);
        ((EditText) add.findViewById(R.id.et_add_category_name)).setText(name);
        // On error the save leaves the screen open, so waiting for isFinishing is what shows the
        // save went through.
        tap(add, R.id.tv_add_category_save);
        await(add::isFinishing);
        // Returning the result lets the settings screen refresh its list with the new category.
        returnResult(add, settings);
    }

    @Test
    public void aCategoryHiddenBeforeAnAddStaysHiddenThereAndOnTheServer() throws Exception {
        CategoryHandlerActivity settings = openSettings();
        // The hide comes before the add, so the test shows the add's refresh does not bring the
        // hidden category back.
        hideFirst(settings);
        addCategory(settings, "夜宵");
        settings.onBackPressed();
        returnResult(settings, tally);

        // The grid reloads in the background after the result arrives, so it is polled.
        await(() -> shown(tally).contains("夜宵"));
        assertFalse(shown(tally).contains("餐饮"));
        AtomicReference<JsonObject> pulled = new AtomicReference<>();
        // Pulls category sync data with a sync time of "0"; the outcome's delete and show lists
        // are then searched as JSON text.
        JddApi.post(JddUrls.FUN_ID_20003, JsonObject.class, p -> p.put("categorySyncTime", "0"), a -> pulled.set(a.get()));
        await(() -> pulled.get() != null);
        JsonObject outcome = pulled.get().getAsJsonObject("data").getAsJsonObject("syncData").getAsJsonObject("outcome");
        assertTrue(outcome.get("delete").toString().contains("餐饮"));
        assertTrue(outcome.get("show").toString().contains("夜宵"));
    }

    @Test
    public void anAddedHiddenAndMovedCategoryShowsOnTheTallyScreen() throws Exception {
        CategoryHandlerActivity settings = openSettings();
        assertEquals("餐饮", shown(tally).get(0));

        addCategory(settings, "夜宵");
        // With 餐饮 hidden, moving row 0 over row 1 swaps the next two, so 日用 ends up first and 购物
        // second, as checked below.
        hideFirst(settings).onItemMoved(0, 1); // what a drag of the second row over the first ends in
        settings.onBackPressed();
        returnResult(settings, tally);

        await(() -> !shown(tally).contains("餐饮"));
        List<String> names = shown(tally);
        assertEquals("日用", names.get(0));
        assertEquals("购物", names.get(1));
        assertTrue(names.toString(), names.contains("夜宵"));
        // The settings cell stays last after the reorder.
        assertEquals(tally.getString(R.string.text_setting), names.get(names.size() - 1));
        // The new category is stored with type 2.
        assertTrue(BillRepository.hasCategory(2, "夜宵"));
    }

    @Test
    public void anEleventhCustomCategoryIsRefused() throws Exception {
        // Ten custom categories are written straight to the repository, filling the quota before
        // the screen opens.
        for (int i = 1; i <= 10; i++) {
            BillRepository.addCategory("", "food", "自定义" + i, 2);
        }
        CategoryHandlerActivity settings = openSettings();

        tap(settings, R.id.ll_add_category);

        // The refusal starts no screen; it only shows the full-quota toast.
        assertNull(shadowOf(settings).getNextStartedActivity());
        assertEquals(settings.getString(R.string.toast_custom_expenses_category_is_full), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCustomCategoryNeedsANewName() throws Exception {
        CategoryHandlerActivity settings = openSettings();
        tap(settings, R.id.ll_add_category);
        AddCategoryActivity add = next(settings, AddCategoryActivity.class);

        // An empty name is refused first, then 餐饮, which already exists among the defaults.
        tap(add, R.id.tv_add_category_save);
        assertEquals(add.getString(R.string.toast_add_category_name_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_add_category_name)).setText("餐饮");
        tap(add, R.id.tv_add_category_save);
        assertEquals(add.getString(R.string.toast_add_category_exists), ShadowToast.getTextOfLatestToast());

        // Both refusals keep the screen open and add nothing, so the counts stay at 22 and 0.
        assertFalse(add.isFinishing());
        assertEquals(22, BillRepository.countCategoriesByType(1));
        assertEquals(0, BillRepository.countCategoriesByType(2));
    }
}
