/*
 * Lists the push messages stored by BillRepository and keeps the list in step with the store.
 * After each mark, delete or clear it queries the store again in full. Opening a message sends it
 * where a tapped push would go: the in-app browser, the reminder list, or MainActivity with the
 * extra that MainActivity handles.
 */
package com.obraren.jdd.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obraren.jdd.R;
import com.obraren.jdd.adapter.MessageAdapter;
import com.obraren.jdd.base.BaseActivity;
import com.obraren.jdd.data.BillRepository;
import com.obraren.jdd.dialog.ClearNsgDialog;
import com.obraren.jdd.entity.objectbox.Message;
import com.obraren.jdd.service.push.PushMessageHandler;
import com.obraren.jdd.utils.AppConstants;

/**
 * 消息中心: the stored push messages, newest first. A tap marks one read and opens its page, a long press deletes it,
 * and the clear button empties the inbox after ClearNsgDialog's confirmation.
 */
public class MessageCenterActivity extends BaseActivity {

    private final MessageAdapter adapter = new MessageAdapter();

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.text_mine_message_center);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_center;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        RecyclerView list = findViewById(R.id.rv_message_center);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        // The message is fetched before reload replaces the adapter data, so open still uses the
        // tapped item.
        adapter.setOnItemClickListener((view, position) -> {
            Message message = adapter.getItem(position);
            BillRepository.markMessageRead(message.getMessageId());
            reload();
            open(message);
        });
        adapter.setOnItemLongClickListener((view, position) -> {
            BillRepository.deleteMessage(adapter.getItem(position).getMessageId());
            reload();
            // Returning true consumes the long press, so the tap handler does not also open the
            // deleted message.
            return true;
        });
        findViewById(R.id.btn_message_clear).setOnClickListener(v -> ClearNsgDialog.show(this, () -> {
            BillRepository.clearMessages();
            reload();
        }));
        reload();
    }

    /** Type 1 opens the url in the app's browser, type 2 the in-app page it names, as a tapped push does. */
    private void open(Message message) {
        String url = message.getRedirectUrl();
        if (isEmptyText(url)) {
            return;
        }
        if (message.getRedirectType() == PushMessageHandler.TYPE_HTML) {
            startIntent(new Intent(this, CommonH5Activity.class).putExtra("common_h5_url", url));
        } else if (message.getRedirectType() == PushMessageHandler.TYPE_APP) {
            // The reminder action opens its screen directly instead of going through MainActivity.
            if ("TimedReminderAction".equals(url)) {
                startActivityClass(ReminderActivity.class);
                return;
            }
            String key = AppConstants.billAction.equals(url) ? AppConstants.toTallyKey
                    : AppConstants.setBudgetAction.equals(url) ? AppConstants.toBudgetKey
                    : AppConstants.chartAction.equals(url) ? AppConstants.toChartPageKey : null;
            if (key != null) {
                startIntent(new Intent(this, MainActivity.class).putExtra(key, true));
            }
        }
    }

    /**
     * Replaces the adapter data with a fresh query after every change, so the list never patches
     * single rows.
     */
    private void reload() {
        adapter.setData(BillRepository.getMessages(BillRepository.queryMessages()));
    }
}
