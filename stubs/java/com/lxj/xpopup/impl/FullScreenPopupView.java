// Stand-in for XPopup's FullScreenPopupView (com.lxj:xpopup, not served).
package com.lxj.xpopup.impl;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;

/** A popup that fills the screen (every popup of the stand-in does). */
public class FullScreenPopupView extends BasePopupView {
    public FullScreenPopupView(Context context) {
        super(context);
    }
}
