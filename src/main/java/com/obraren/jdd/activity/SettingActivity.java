/*
 * Opens the gesture lock settings, the reminder list and the category editor. Only the editor's
 * result is handled. Changes it returns are stored locally, sent to the server when the user is
 * logged in, and reported back through setResult.
 */
package com.obraren.jdd.activity;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obraren.jdd.AppContext;
import com.obraren.jdd.R;
import com.obraren.jdd.base.BaseActivity;
import com.obraren.jdd.data.BillSyncHelper;
import com.obraren.jdd.entity.CategorySyncData;
import com.obraren.jdd.http.JddApi;
import com.obraren.jdd.http.JddUrls;

/**
 * 设置中心: the ways into the gesture lock, the bookkeeping reminders and the category editor.
 * Opened from the Mine tab for result 9008; RESULT_OK (categories changed here) refreshes the
 * profile there.
 */
public class SettingActivity extends BaseActivity {

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.text_mine_setting_center);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        findViewById(R.id.rl_setting_gesture).setOnClickListener(
                v -> ARouter.getInstance().build("/com/GestureSettingActivity").navigation(this));
        findViewById(R.id.rl_setting_reminder).setOnClickListener(v -> startActivityClass(ReminderActivity.class));
        findViewById(R.id.rl_setting_category).setOnClickListener(v -> {
            Intent intent = new Intent(this, CategoryHandlerActivity.class);
            intent.putExtra("key_category_comefrom", "setting");
            // The extra marks the editor as opened from settings; its answer comes back under
            // 9002.
            startIntentForResult(intent, 9002);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request, a cancelled edit, or a result with no data leaves the result unset.
        if (requestCode != 9002 || resultCode != RESULT_OK || data == null) {
            return;
        }
        // the editor hands its changes back: stored here and sent, as the Bill tab does
        CategorySyncData syncData = (CategorySyncData) data.getSerializableExtra("bill_sync_data");
        // Changes are always saved locally, but are only pushed to the server for a logged-in
        // user; a guest's edits stay on the device.
        BillSyncHelper.syncCategories(syncData, "");
        if (AppContext.getInstance().isLoggedIn()) {
            JddApi.getInst().pushCategory(JddUrls.FUN_ID_20005, syncData.getOutcome().getShow(), syncData.getOutcome().getDelete(),
                    syncData.getIncome().getShow(), syncData.getIncome().getDelete(), null);
        }
        // RESULT_OK is set only after a returned edit, so the caller refreshes only when
        // categories changed.
        setResult(RESULT_OK);
    }
}
