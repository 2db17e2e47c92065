/*
 * Feeds BillSyncHelper with pull results built from JSON, then checks the ObjectBox store and the
 * sync-time preferences. pulled parses the JSON into a PullBillResponse and wraps it in a 200
 * NoHttp Response, the shape syncBills takes. Categories are passed as a CategorySyncData whose
 * outcome and income sides each hold a kept list and a deleted list.
 */
package com.obraren.jdd.data;

import com.google.gson.Gson;
import com.obraren.jdd.AppContext;
import com.obraren.jdd.AppTestRunner;
import com.obraren.jdd.entity.CategorySyncData;
import com.obraren.jdd.entity.objectbox.BillDetail;
import com.obraren.jdd.entity.response.PullBillResponse;
import com.obraren.jdd.utils.SharedPrefs;
import com.yanzhenjie.nohttp.rest.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Applying what a pull from the sync service returns.
 */
@RunWith(AppTestRunner.class)
public class BillSyncHelperTest {

    @Before
    public void setUp() {
        // Both tests write to the store, so this check runs first; tearDown closes the store only
        // under the matching check.
        AppTestRunner.assumeObjectBoxNative();
    }

    @After
    public void tearDown() {
        if (AppTestRunner.hasObjectBoxNative()) AppContext.getInstance().getBoxStore().close();
    }

    private static Response<PullBillResponse> pulled(String json) {
        return new Response<>(200, null, new Gson().fromJson(json, PullBillResponse.class), null);
    }

    @Test
    public void pulledCategoriesReplaceTheStoredOnes() {
        // Seeds the defaults first, so the test can see which of them the pull replaces.
        BillRepository.initDefaultCategories(AppContext.getInstance().getResources());
        CategorySyncData.CategoryRequestItem food = new CategorySyncData.CategoryRequestItem("1", "餐饮", 1, "food");
        CategorySyncData.CategoryRequestItem pets = new CategorySyncData.CategoryRequestItem("30", "宠物", 1, "pet");
        CategorySyncData.CategoryRequestItem salary = new CategorySyncData.CategoryRequestItem("101", "工资", 3, "salary");
        CategorySyncData data = new CategorySyncData(
                new CategorySyncData.Outcome(Collections.singletonList(food), Collections.singletonList(pets)),
                new CategorySyncData.Income(Collections.singletonList(salary), null));

        // The second argument is saved as the category sync time.
        BillSyncHelper.syncCategories(data, "1700000000");

        // a deleted one stays as hidden, and the defaults from id 10 on complete the few shown ones
        assertEquals(-1, BillRepository.findCategory("宠物", 1).getState());
        assertEquals(0, BillRepository.findCategory("餐饮", 1).getState());
        // 购物 was a seeded default that the pull does not name and the refill does not bring back,
        // so it is gone.
        assertNull(BillRepository.findCategory("购物", 1));
        assertEquals(-1, BillRepository.findCategory("学习", 1).getState());
        // Income holds only the pulled salary category.
        assertEquals(1, BillRepository.countCategoriesByType(3));
        assertEquals("1700000000", SharedPrefs.getString("category_sync_time"));
    }

    @Test
    public void pulledBillsAreCreatedUpdatedAndDeleted() {
        // The first pull creates three bills. The third has an empty amount, no type and no date.
        BillSyncHelper.syncBills(AppContext.getInstance(), pulled("{\"code\":1,\"data\":{\"billSyncTime\":\"42\","
                + "\"createList\":[{\"id\":\"s1\",\"clientId\":11,\"amount\":\"12\",\"categoryName\":\"餐饮\","
                + "\"categoryType\":1,\"iconName\":\"food\",\"remarks\":\"午饭\",\"date\":\"2025-05-02 12:00:00\"},"
                + "{\"id\":\"s2\",\"clientId\":12,\"amount\":\"3\",\"categoryName\":\"交通\",\"categoryType\":1,"
                + "\"iconName\":\"traffic\",\"date\":\"2025-05-03\"},"
                + "{\"id\":\"s3\",\"clientId\":13,\"amount\":\"\",\"categoryName\":\"x\",\"iconName\":\"x\"}]}}"));

        // Looked up by server id under the empty user id, since no one is signed in.
        BillDetail lunch = BillRepository.findBill("", "s1");
        assertEquals("12", lunch.getMoney());
        // Month and day come from the date string, with or without a time part.
        assertEquals(5, lunch.getMonth());
        assertEquals(2, lunch.getDay());
        // May holds only the two dated bills; the one with no amount or date is not among them.
        assertEquals(2, BillRepository.queryMonthBills("", 2025, 5).count());
        assertEquals("42", SharedPrefs.getString("bill_sync_time"));

        // One answer deletes s2 and updates s1's amount to 20.
        BillSyncHelper.syncBills(AppContext.getInstance(), pulled("{\"code\":1,\"data\":{\"deleteList\":[\"s2\"],"
                + "\"updateList\":[{\"id\":\"s1\",\"clientId\":11,\"amount\":\"20\",\"categoryName\":\"餐饮\","
                + "\"categoryType\":1,\"iconName\":\"food\",\"date\":\"2025-05-02\"}]}}"));
        assertEquals("20", BillRepository.findBill("", "s1").getMoney());
        assertNull(BillRepository.findBill("", "s2"));

        // a failed answer changes nothing
        BillSyncHelper.syncBills(AppContext.getInstance(), pulled("{\"code\":91001,\"data\":{\"deleteList\":[\"s1\"]}}"));
        assertEquals("42", SharedPrefs.getString("bill_sync_time"));
        assertEquals("20", BillRepository.findBill("", "s1").getMoney());
    }
}
