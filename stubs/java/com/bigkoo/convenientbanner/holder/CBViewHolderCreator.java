// Stand-in for ConvenientBanner (com.bigkoo:convenientbanner, not served): makes the page holders.
package com.bigkoo.convenientbanner.holder;

import android.view.View;

public interface CBViewHolderCreator {
    int getLayoutId();

    Holder createHolder(View itemView);
}
