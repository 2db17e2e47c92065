/*
 * Callback given the from and to adapter positions of a dragged item.
 */
package com.obraren.jdd.widget.callback;

public interface OnItemMoveListener {
    void onItemMoved(int fromPosition, int toPosition);
}
