/*
 * A RecyclerView row holder with two empty bind hooks; a subclass overrides the one its adapter
 * calls, and the other stays a no-op.
 */
package com.obraren.sceneadsdk.view;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list row bound to one item. Rows override bindData or bind, whichever their adapter calls.
 */
public class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public void bindData(T item) {
    }

    public void bind(T item) {
    }
}
