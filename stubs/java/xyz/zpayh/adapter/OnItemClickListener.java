/*
 * Stand-in for SherlockAdapter (xyz.zpayh.adapter, not served): a click on a row.
 */
package xyz.zpayh.adapter;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int adapterPosition);
}
