// Stand-in for RelativePopupWindow (com.labo.kaji:relativepopupwindow, not served): a PopupWindow
// placed relative to an anchor view. Vertical: 0 centre, 1 above, 2 below, 3 align top, 4 align
// bottom. Horizontal: 0 centre, 1 left of, 2 right of, 3 align left, 4 align right.
package com.labo.kaji.relativepopupwindow;

import android.view.View;
import android.widget.PopupWindow;

public class RelativePopupWindow extends PopupWindow {

    public void showOnAnchor(View anchor, int vertPos, int horizPos, int x, int y) {
        View content = getContentView();
        content.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int w = content.getMeasuredWidth();
        int h = content.getMeasuredHeight();
        // offsets from showAsDropDown's place: left edge on the anchor's left, top on its bottom
        int yoff = vertPos == 0 ? -(anchor.getHeight() + h) / 2 : vertPos == 1 ? -(anchor.getHeight() + h)
                : vertPos == 3 ? -anchor.getHeight() : vertPos == 4 ? -h : 0;
        int xoff = horizPos == 0 ? (anchor.getWidth() - w) / 2 : horizPos == 1 ? -w
                : horizPos == 2 ? anchor.getWidth() : horizPos == 4 ? anchor.getWidth() - w : 0;
        showAsDropDown(anchor, xoff + x, yoff + y);
    }
}
