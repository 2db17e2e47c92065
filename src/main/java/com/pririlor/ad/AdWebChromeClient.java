/*
 * Drives the reward dialog's progress bar from the web view's load progress.
 */
package com.pririlor.ad;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

class AdWebChromeClient extends WebChromeClient {
    private static final String TAG = "AdWebChromeClient";
    private ProgressBar progressBar;
    private Ad ad;

    public AdWebChromeClient(Ad ad) {
        this.ad = ad;

        // The bar is looked up once here, so the reward dialog must already be on the ad. Its top
        // margin pushes it below the status bar.
        if (this.ad != null && this.ad.getRewardDialog() != null) {
            progressBar = (ProgressBar) this.ad.getRewardDialog().findViewById(R.id.progressBar);
            if (progressBar != null) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) progressBar.getLayoutParams();
                layoutParams.topMargin = com.blankj.utilcode.util.BarUtils.getStatusBarHeight();
                progressBar.setLayoutParams(layoutParams);
            }

        }


    }

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
        super.onProgressChanged(webView, newProgress);
        if (progressBar != null) {
            progressBar.setProgress(newProgress);
            // The bar is visible below 98 and hidden from 98 up, so 97 shows it and 98 hides it,
            // slightly before the load completes.
            if (newProgress >= 0 && newProgress < 98) {
                progressBar.setVisibility(View.VISIBLE);
            }

            if (newProgress >= 98) {
                progressBar.setVisibility(View.GONE);
            }
        }
    }

}
