// Stand-in for NewbieGuide (com.app.hubert:NewbieGuide, not served): a guide page's layout was inflated.
package com.app.hubert.guide.listener;

import android.view.View;

public interface OnLayoutInflatedListener {
    void onLayoutInflated(View view);
}
