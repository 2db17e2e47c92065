/*
 * Stand-in for SherlockAdapter (xyz.zpayh.adapter, not served): a long press on a row; true when
 * the press was consumed.
 */
package xyz.zpayh.adapter;

import android.view.View;

public interface OnItemLongClickListener {
    boolean onItemLongClick(View view, int adapterPosition);
}
