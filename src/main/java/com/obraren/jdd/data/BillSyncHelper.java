/*
 * Applies data pulled from the server to local storage. syncCategories turns the expense and
 * income sections of a category sync into TallyCategory rows and hands them to BillRepository in
 * one call. syncBills checks the response code, then passes the create, delete and update lists to
 * BillRepository, building the create and update rows with toBillDetails. Each path stores its
 * sync time in SharedPrefs only after its data has been handed on, and only when that time is
 * non-empty.
 */
package com.obraren.jdd.data;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.LongSparseArray;

import com.obraren.jdd.AppContext;
import com.obraren.jdd.R;
import com.obraren.jdd.entity.BillRequestItem;
import com.obraren.jdd.entity.CategorySyncData;
import com.obraren.jdd.entity.objectbox.BillDetail;
import com.obraren.jdd.entity.objectbox.TallyCategory;
import com.obraren.jdd.entity.response.PullBillResponse;
import com.obraren.jdd.http.JddCommonResponse;
import com.obraren.jdd.utils.DateTimeUtils;
import com.obraren.jdd.utils.LogUtils2;
import com.obraren.jdd.utils.SharedPrefs;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

public class BillSyncHelper {

    /**
     * 把服务器返回的分类数据同步到本地
     */
    public static void syncCategories(CategorySyncData requestData, String categorySyncTime) {
        // When requestData is null nothing is written, and the stored category_sync_time is left
        // unchanged.
        List<TallyCategory> tallyCategories = new ArrayList<>();
        if (requestData == null) {
            return;
        }

        //覆盖/添加支出分类
        CategorySyncData.Outcome outcome = requestData.getOutcome();
        // Shown entries are added before deleted ones so the delete loop can skip a name already
        // present with the same type. Reversing the two steps would let both copies into the list,
        // since appendCategories does no such check.
        if (outcome != null) {
            List<CategorySyncData.CategoryRequestItem> showCategories1 = outcome.getShow();
            if (isNotEmpty(showCategories1)) {
                appendCategories(tallyCategories, showCategories1);
            }

            List<CategorySyncData.CategoryRequestItem> hideCategories1 = outcome.getDelete();
            if (isNotEmpty(hideCategories1)) {
                for (CategorySyncData.CategoryRequestItem item : hideCategories1) {
                    // Only delete entries of type 1 are taken from the expense section; others are
                    // ignored. Each gets its index from BillRepository.getCategoryIndex, not from
                    // its list position, and -1 as the sixth constructor argument where shown
                    // entries get 0. Example: show holds type 1 Food and delete holds type 1 Food
                    // and Taxi; only Taxi is added here.
                    if (item.getCategoryType() == 1 && !containsCategory(tallyCategories, item)) {
                        long index = BillRepository.getCategoryIndex(item.getCategoryType(), item.getCategoryName(), item.getIconName());
                        TallyCategory tallyCategory = new TallyCategory(index, item.getCategoryId(), item.getIconName(),
                                item.getCategoryName(), item.getCategoryType(), -1, System.currentTimeMillis());
                        tallyCategories.add(tallyCategory);
                    }
                }
            }
        }

        //覆盖/添加收入分类
        CategorySyncData.Income income = requestData.getIncome();
        if (income != null) {
            List<CategorySyncData.CategoryRequestItem> showCategories2 = income.getShow();
            if (isNotEmpty(showCategories2)) {
                appendCategories(tallyCategories, showCategories2);
            }

            List<CategorySyncData.CategoryRequestItem> hideCategories2 = income.getDelete();
            if (isNotEmpty(hideCategories2)) {
                for (CategorySyncData.CategoryRequestItem item : hideCategories2) {
                    // Same rule as the expense loop, but only type 3 entries are kept. The check
                    // runs against the whole list, so it also sees entries added from the expense
                    // section.
                    if (item.getCategoryType() == 3 && !containsCategory(tallyCategories, item)) {
                        long index = BillRepository.getCategoryIndex(item.getCategoryType(), item.getCategoryName(), item.getIconName());
                        TallyCategory tallyCategory = new TallyCategory(index, item.getCategoryId(), item.getIconName(),
                                item.getCategoryName(), item.getCategoryType(), -1, System.currentTimeMillis());
                        tallyCategories.add(tallyCategory);
                    }
                }
            }
        }

        // Called once with the combined list, even when that list is empty.
        BillRepository.syncDefaultCategories(tallyCategories);

        // Stored only after syncDefaultCategories returns; if that call throws, the old time
        // stays.
        if (!TextUtils.isEmpty(categorySyncTime)) {
            SharedPrefs.putString("category_sync_time", categorySyncTime);
            LogUtils2.log("*** categorySyncTime = " + categorySyncTime);
        }
    }

    /**
     * 从服务器拉取出数据并保存到本地
     */
    public static void syncBills(Context context, Response<PullBillResponse> response) {
        // isSuccess, and the null data check below, decide whether anything happens. A failed
        // response leaves local bills and bill_sync_time untouched.
        if (!isSuccess(response)) {
            return;
        }
        if (response.get().getData() == null) {
            //服务器没有返回任何数据
            return;
        }
        // The lists are handed on in the order create, delete, update, and each is skipped when it
        // is null or empty.
        List<BillRequestItem> createList = response.get().getData().getCreateList();
        if (isNotEmpty(createList)) {
            saveBills(createList);
        }
        List<String> deleteList = response.get().getData().getDeleteList();
        if (isNotEmpty(deleteList)) {
            deleteBills(deleteList);
        }
        List<BillRequestItem> updateList = response.get().getData().getUpdateList();
        if (isNotEmpty(updateList)) {
            updateBills(updateList);
        }

        String billSyncTime = response.get().getData().getBillSyncTime();
        if (!TextUtils.isEmpty(billSyncTime)) {
            SharedPrefs.putString("bill_sync_time", billSyncTime);
            LogUtils2.log("*** billSyncTime = " + billSyncTime);
        }
    }

    /**
     * 保存从服务器拉取到的账单。
     */
    private static void saveBills(List<BillRequestItem> createList) {
        // toBillDetails can return fewer rows than createList, because invalid items are dropped.
        List<BillDetail> billDetails = toBillDetails(createList);
        BillRepository.saveBillDetails(billDetails);
    }

    /**
     * 按服务器返回的Id删除账单。
     */
    private static void deleteBills(List<String> deleteList) {
        BillRepository.deleteBillsByIds(deleteList);
    }

    /**
     * 保存从服务器拉取到的要更新的账单。
     */
    private static void updateBills(List<BillRequestItem> updateList) {
        List<BillDetail> billDetails = toBillDetails(updateList);
        // Update entries take the same toBillDetails path as new ones. So a row found locally by
        // its bill id is edited in place before updateBills receives it.
        BillRepository.updateBills(billDetails);
    }

    /**
     * 处理新增的类别
     */
    private static void appendCategories(List<TallyCategory> tallyCategories, List<CategorySyncData.CategoryRequestItem> showCategories) {
        TallyCategory tallyCategory;
        for (CategorySyncData.CategoryRequestItem item : showCategories) {
            // && binds tighter than ||, so the inner item != null test guards only the id check.
            // The first test already stops null items, and a missing id, name or icon skips the
            // item.
            if (item == null || (item != null && TextUtils.isEmpty(item.getCategoryId())
                    || TextUtils.isEmpty(item.getCategoryName())
                    || TextUtils.isEmpty(item.getIconName()))) {
                LogUtils2.log("跳过一条空类别数据");
                continue;
            }
            // The index is the item's position in this section's show list, so skipped items still
            // use up a position and each section counts from 0. Example: show [A, null, B] gives A
            // index 0 and B index 2. indexOf returns the first equal element, so equal duplicates
            // share one index.
            long index = showCategories.indexOf(item);
            tallyCategory = new TallyCategory(index, item.getCategoryId(), item.getIconName(),
                    item.getCategoryName(), item.getCategoryType()
                    , 0, System.currentTimeMillis());
            tallyCategories.add(tallyCategory);
        }
    }

    /**
     * Builds BillDetail rows for the current user in input order. icons and names are the default
     * expense arrays, read as pairs by index, so icons needs at least as many entries as names.
     */
    private static List<BillDetail> toBillDetails(List<BillRequestItem> createList) {
        // Maps each client id already used in this call to its row; this is how repeated ids are
        // found.
        LongSparseArray<BillDetail> timestamps = new LongSparseArray<>();
        List<BillDetail> billDetails = new ArrayList<>();
        AppContext context = AppContext.getInstance();
        Resources resources = context.getResources();
        String[] icons = resources.getStringArray(R.array.defaultExpensesIcons);
        String[] names = resources.getStringArray(R.array.defaultExpensesNames);
        String userId = BillRepository.getCurrentUserId();

        for (BillRequestItem item : createList) {
            if (item == null || (item != null && TextUtils.isEmpty(item.getAmount())
                    || TextUtils.isEmpty(item.getCategoryName())
                    || TextUtils.isEmpty(item.getIconName()))) {
                LogUtils2.log("跳过一条空账单数据");
                continue;
            }
            String amount = item.getAmount();
            String categoryName = item.getCategoryName();
            int categoryType = item.getCategoryType();
            String icon = item.getIconName();
            String remark = item.getRemarks();
            long version = item.getClientId();
            String billId = item.getId();
            String dateString = item.getDate();
            String imageUrl = item.getIconUrl();
            long updateTme = item.getUpdateTimestamp();

            // The fields at positions 0 to 3 become year, month, week and day. An update time of 0
            // or less falls back to the bill's date: a date parsed to 1500 with updateTimestamp 0
            // gives 1500 for both.
            long timestamp = DateTimeUtils.parseDate(dateString);
            int[] values = DateTimeUtils.getDateFields(timestamp);
            if (updateTme <= 0) {
                updateTme = timestamp;
            }

            BillDetail detail = null;
            //查服务器的Id是否存在于本地，如果存在，修改原来的；否则，添加新的记录
            if (!TextUtils.isEmpty(billId)) {
                detail = BillRepository.findBill(userId, billId);
                if (detail != null) {
                    detail.setCategoryType(categoryType);
                    detail.setMoney(amount);
                    detail.setRemark(remark);
                    detail.setTimestamp(timestamp);
                    detail.setUpdateTimestamp(updateTme);
                    // Rows from the server are marked synced; only the repeated-id case below
                    // turns this back to false.
                    detail.setSyncToServer(true);
                    detail.setId(version);
                    detail.setYear(values[0]);
                    detail.setMonth(values[1]);
                    detail.setWeek(values[2]);
                    detail.setDay(values[3]);
                    detail.setImageUrl(imageUrl);
                } else {
                    detail = new BillDetail(version, categoryType, amount, remark, timestamp,
                            updateTme, true, values[0], values[1], values[2], values[3], imageUrl);
                }
            } else {
                detail = new BillDetail(version, categoryType, amount, remark, timestamp,
                        updateTme, true, values[0], values[1], values[2], values[3], imageUrl);
            }
            // A client id already used earlier in this batch is replaced by the current time in
            // milliseconds, stepped past any id already used in this batch, and the bill is marked
            // unsynced, so the later bill gets its own id.
            if (timestamps.indexOfKey(version) >= 0) {
                version = System.currentTimeMillis();
                while (timestamps.indexOfKey(version) >= 0) {
                    version++;
                }
                detail.setId(version);
                detail.setSyncToServer(false);
            }
            boolean matchNamePre2Version = false;
            // A type 2 row whose name equals a default expense name becomes type 1, taking that
            // name and its paired icon instead of the server's icon. The flag keeps the lines
            // below from overwriting them. Example: names [A, B] and icons [a, b] with category B
            // give type 1, name B, icon b.
            if (detail.getCategoryType() == 2) {//名称与默认支出类别相同时，改为默认支出类别
                for (int i = 0; i < names.length; i++) {
                    String name = names[i];
                    String icon2 = icons[i];
                    if (name.equals(categoryName)) {
                        detail.setCategoryType(1);
                        detail.setCategoryName(name);
                        detail.setCategoryIcon(icon2);
                        matchNamePre2Version = true;
                        break;
                    }
                }
            }
            detail.setUserId(userId);
            if (!matchNamePre2Version) {
                detail.setCategoryName(categoryName);
                detail.setCategoryIcon(icon);
            }
            // Set after both branches, so constructor-built rows carry the bill id too; it stays
            // empty when the server sent none.
            detail.setBillId(billId);
            billDetails.add(detail);
            // Stored under the final id, so a replaced id also counts as used for later items.
            timestamps.put(version, detail);
        }

        return billDetails;
    }

    /**
     * Matches on name and type only; id and icon are not compared. A null or empty list, or a null
     * item, gives false.
     */
    private static boolean containsCategory(List<TallyCategory> tallyCategories, CategorySyncData.CategoryRequestItem item) {
        if (!isNotEmpty(tallyCategories) || item == null) {
            return false;
        }
        for (TallyCategory c : tallyCategories) {
            if (c.getCategoryName().equals(item.getCategoryName())
                    && c.getCategoryType() == item.getCategoryType()) {
                return true;
            }
        }
        return false;
    }

    private static boolean isNotEmpty(List list) {
        return list != null && list.size() > 0;
    }

    /**
     * Success means the body is a JddCommonResponse whose code is exactly 1. A null body or
     * another type gives false.
     */
    private static boolean isSuccess(Response response) {
        return response.get() != null && response.get() instanceof JddCommonResponse
                && ((JddCommonResponse) response.get()).getCode() == 1;
    }
}
