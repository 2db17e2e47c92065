package com.obraren.jdd.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obraren.jdd.R;
import com.obraren.jdd.adapter.MessageAdapter;
import com.obraren.jdd.base.BaseActivity;
import com.obraren.jdd.data.BillRepository;
import com.obraren.jdd.dialog.ClearNsgDialog;

/**
 * 消息中心: the stored push messages, newest first. A tap marks one read, a long press deletes it,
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
        adapter.setOnItemClickListener((view, position) -> {
            BillRepository.markMessageRead(adapter.getItem(position).getMessageId());
            reload();
        });
        adapter.setOnItemLongClickListener((view, position) -> {
            BillRepository.deleteMessage(adapter.getItem(position).getMessageId());
            reload();
            return true;
        });
        findViewById(R.id.btn_message_clear).setOnClickListener(v -> ClearNsgDialog.show(this, () -> {
            BillRepository.clearMessages();
            reload();
        }));
        reload();
    }

    private void reload() {
        adapter.setData(BillRepository.getMessages(BillRepository.queryMessages()));
    }
}
