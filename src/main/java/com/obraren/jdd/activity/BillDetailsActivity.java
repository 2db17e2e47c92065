package com.obraren.jdd.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obraren.jdd.AppContext;
import com.obraren.jdd.R;
import com.obraren.jdd.base.BaseActivity;
import com.obraren.jdd.data.BillRepository;
import com.obraren.jdd.entity.objectbox.BillDetail;
import com.obraren.jdd.http.JddApi;
import com.obraren.jdd.utils.DateTimeUtils;
import com.obraren.jdd.utils.ImageLoader;

/**
 * One bill: category, amount, type, date, remark and photo. Edit opens TallyActivity with the
 * bill, delete removes it; after either the caller gets RESULT_OK with the bill's year, month and
 * day, which its 9003 handler reads.
 */
public class BillDetailsActivity extends BaseActivity {

    public static final int REQUEST_CODE = 9003;

    private BillDetail bill;

    /**
     * @param editable false shows the bill without the edit and delete buttons
     */
    public static void start(Activity activity, long billId, String categoryName, String categoryIcon, boolean editable) {
        Intent intent = new Intent(activity, BillDetailsActivity.class);
        intent.putExtra("billId", billId)
                .putExtra("categoryName", categoryName)
                .putExtra("categoryIcon", categoryIcon)
                .putExtra("editable", editable);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bill_details;
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.text_bill_details_title);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        showCategory(intent.getStringExtra("categoryName"), intent.getStringExtra("categoryIcon"));
        findViewById(R.id.ll_bill_details_actions)
                .setVisibility(intent.getBooleanExtra("editable", true) ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_bill_details_edit).setOnClickListener(v -> editBill());
        findViewById(R.id.tv_bill_details_delete).setOnClickListener(v -> showDialogWithCancel(
                getString(R.string.text_bill_details_delete_confirm), getString(R.string.confirm),
                (dialog, which) -> deleteBill(), null));
        showBill();
    }

    private void showCategory(String name, String icon) {
        ((TextView) findViewById(R.id.tv_bill_details_category)).setText(name);
        ((ImageView) findViewById(R.id.iv_bill_details_icon)).setImageResource(getIconResId(icon, true, false));
    }

    /** Reads the bill from the store; a bill that is gone closes the screen. */
    private void showBill() {
        bill = BillRepository.findBillById(getIntent().getLongExtra("billId", 0));
        if (bill == null) {
            finish();
            return;
        }
        showCategory(bill.getCategoryName(), bill.getCategoryIcon());
        ((TextView) findViewById(R.id.tv_bill_details_money)).setText(getString(bill.isExpenses()
                ? R.string.text_item_bill_expenses : R.string.text_item_bill_income, bill.getMoney()));
        ((TextView) findViewById(R.id.tv_bill_details_type)).setText(getString(R.string.text_bill_details_type,
                getString(bill.isExpenses() ? R.string.text_expenses : R.string.text_income)));
        ((TextView) findViewById(R.id.tv_bill_details_date)).setText(getString(R.string.text_bill_details_date,
                DateTimeUtils.formatTime(bill.getTimestamp(), DateTimeUtils.FormatTimeType.yyyyMMdd_diagonal)));
        ((TextView) findViewById(R.id.tv_bill_details_remark)).setText(getString(R.string.text_bill_details_remark,
                isValidText(bill.getRemark()) ? bill.getRemark() : ""));
        ImageView image = findViewById(R.id.iv_bill_details_image);
        String imageUri = bill.getImageUri();
        image.setVisibility(isValidText(imageUri) ? View.VISIBLE : View.GONE);
        if (isValidText(imageUri)) {
            ImageLoader.getInstance().loadThumbnail(this, image, imageUri);
            image.setOnClickListener(v -> ImageDetailsActivity.start(this, imageUri, false));
        }
    }

    /** TallyActivity edits the bill on the tab of its type and answers with its date. */
    private void editBill() {
        Intent intent = new Intent(this, TallyActivity.class);
        intent.putExtra("billDetail", bill);
        intent.putExtra("parentCategory", bill.isExpenses() ? 1 : 2);
        startIntentForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            setResult(RESULT_OK, data);
            showBill();
        }
    }

    /**
     * A signed-in user's bill is flagged deleted and synced, so the server drops it too; otherwise
     * the record is removed.
     */
    private void deleteBill() {
        if (AppContext.getInstance().isLoggedIn()) {
            bill.setDeleted(true);
            BillRepository.updateBill(bill);
            syncAll(false, false);
        } else {
            BillRepository.deleteBill(bill.getId());
        }
        logEvent("DeleteBill");
        JddApi.getInst().removeBill(1, null);
        Intent data = new Intent();
        data.putExtra("year", bill.getYear());
        data.putExtra("month", bill.getMonth());
        data.putExtra("day", bill.getDay());
        setResult(RESULT_OK, data);
        finish();
    }
}
