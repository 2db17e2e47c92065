/*
 * Lists messages with title, content and a formatted timestamp, and shows an unread dot only for
 * messages where isRead is false.
 */
package com.obraren.jdd.adapter;

import android.view.View;

import com.obraren.jdd.R;
import com.obraren.jdd.entity.objectbox.Message;
import com.obraren.jdd.utils.DateTimeUtils;

import xyz.zpayh.adapter.BaseAdapter;
import xyz.zpayh.adapter.BaseViewHolder;

public class MessageAdapter extends BaseAdapter<Message> {

    @Override
    public int getLayoutRes(int position) {
        return R.layout.item_message_center;
    }

    @Override
    public void bind(BaseViewHolder holder, int position) {

    }

    @Override
    public void convert(BaseViewHolder holder, Message data, int position) {
        holder.setText(R.id.tv_item_message_title, data.getTitle());
        holder.setText(R.id.tv_item_message_time,
                DateTimeUtils.formatTime(data.getTimestamp(), DateTimeUtils.FormatTimeType.yyyyMMddHHmm_en));
        holder.setText(R.id.tv_item_message_content, data.getContent());
        // Both branches set visibility, so a recycled row never keeps a stale dot.
        if (data.isRead()) {
            holder.setVisibility(R.id.iv_item_message_point, View.GONE);
        } else {
            holder.setVisibility(R.id.iv_item_message_point, View.VISIBLE);
        }
    }
}
