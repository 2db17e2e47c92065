/*
 * Stand-in for ConvenientBanner (com.bigkoo:convenientbanner, not served): makes a page's holder
 * from the page layout it names.
 */
package com.bigkoo.convenientbanner.holder;

import android.view.View;

public interface CBViewHolderCreator {
    Holder createHolder(View itemView);

    int getLayoutId();
}
