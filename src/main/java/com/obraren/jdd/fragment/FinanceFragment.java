/*
 * Shows a web page in a bridged web view on a tab of the main screen, and pull-to-refresh reloads
 * it. The address comes from the stored tab3Url preference, with the current user's union_auth
 * token added as a query parameter when one exists; onFinish2 builds and loads it for both the
 * first load and each refresh. The fragment observes RefreshNotifier, but a notification only sets
 * a flag, and the reload waits until the page is next shown. Resume and pause are passed on to the
 * web view, and onResume also reloads if the loaded page lacks a token the user now has.
 */
package com.obraren.jdd.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.listener.ScrollBoundaryDecider;
import com.obraren.jdd.R;
import com.obraren.jdd.data.BillRepository;
import com.obraren.jdd.data.RefreshNotifier;
import com.obraren.jdd.activity.MainActivity;
import com.obraren.jdd.base.BaseFragment;
import com.obraren.jdd.http.JddUrls;
import com.obraren.jdd.utils.LogUtils2;
import com.obraren.jdd.utils.SharedPrefs;
import com.obraren.jdd.utils.EnvironmentConfig;
import com.obraren.jdd.widget.webView.DSBridgeWebView;
import com.obraren.jdd.widget.webView.FinanceWebApi;

import java.util.Observable;
import java.util.Observer;

import wendu.dsbridge.DWebView;

public class FinanceFragment extends BaseFragment implements Observer {

    @BindView(R.id.tv_finance_title)
    TextView tvTitle;
    @BindView(R.id.srl_finance)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.fl_finance)
    FrameLayout mFrameLayout;
    /**
     * Created in code in initViews rather than bound from the layout, then attached to
     * mFrameLayout; it is null until initViews runs, which is why the lifecycle methods check it.
     */
    DSBridgeWebView webView;
    /**
     * Set by update() and consumed in onPageShown.
     */
    private boolean needsReload;

    /**
     * Creates the fragment with an empty arguments bundle.
     */
    public static FinanceFragment newInstance() {
        Bundle args = new Bundle();
        FinanceFragment fragment = new FinanceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_finance;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        // Uses the stored tab title when it is valid text, otherwise the app name.
        String tab3IconName = SharedPrefs.getString("tab3IconName");
        setTextString(tvTitle, isValidText(tab3IconName) ? tab3IconName : getStringRes(R.string.app_name));

        showLoading();
        // Only the pull-down refresh is used; load-more is switched off here and refused again in
        // the boundary decider.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                onFinish2();
            }
        });

        // A refresh may start only when the web view is at its top, so a pull inside a scrolled
        // page scrolls the page instead; any failure reading the scroll position blocks the
        // refresh.
        mRefreshLayout.setScrollBoundaryDecider(new ScrollBoundaryDecider() {
            @Override
            public boolean canRefresh(View child) {
                try {
                    return webView.getScrollY() <= 0;
                } catch (Exception e) {
                    LogUtils2.log("canRefresh err", e.getMessage());
                    return false;
                }
            }

            @Override
            public boolean canLoadMore(View child) {
                return false;
            }
        });

        // Registering lets update() mark the page as stale; the reload happens in onPageShown.
        RefreshNotifier.getInstance().addObserver(this);

        webView = new DSBridgeWebView(getContext());
        webView.bindRootLayout(mFrameLayout);
        // Called for both success and failure, so the loading view and the refresh indicator stop
        // once any load ends.
        webView.setWebViewLoadListener(new DSBridgeWebView.WebViewLoadListener() {
            @Override
            public void onLoadStateChanged(boolean success) {
                hideLoading();
                mRefreshLayout.finishRefresh();
            }
        });

        if (EnvironmentConfig.isDebugMode()) {
            DWebView.setWebContentsDebuggingEnabled(true);
        }

        // The cast needs the hosting activity to be MainActivity; any other host throws
        // ClassCastException here.
        webView.setJavascriptInterface(new FinanceWebApi((MainActivity) getContext(), webView));
        onFinish2();
    }

    /**
     * Example: with a stored address of page?a=1 and token T, the loaded address is
     * page?a=1&union_auth=T; with an empty token, the stored address is loaded unchanged.
     */
    public void onFinish2() {
        Uri uri = Uri.parse(SharedPrefs.getString("tab3Url"));
        String unionAuth = BillRepository.getCurrentUser().getUnionAuth();
        String linkUrl = !TextUtils.isEmpty(unionAuth) ? uri.buildUpon().appendQueryParameter("union_auth", unionAuth).build().toString() : uri.toString();
        webView.loadUrl(linkUrl);
    }

    @Override
    protected void onPageShown() {
        // The flag is cleared after the reload, so several notifications that arrive while the
        // page is hidden cause only one reload.
        if (needsReload) {
            onFinish2();
            needsReload = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            String loadUrl = webView.getUrl();
            // Everything below, including resuming the web view, is skipped when the current
            // address does not pass JddUrls.isWebUrl.
            if (JddUrls.isWebUrl(loadUrl)) {
                Uri uri = Uri.parse(loadUrl);
                // Only an address with no union_auth value is rebuilt, so a page that already
                // carries a token, even an old one, is not reloaded.
                boolean isEmpty = isEmptyText(uri.getQueryParameter("union_auth"));
                if (isEmpty) {
                    // 更新Union_auth
                    String unionAuth = BillRepository.getCurrentUser().getUnionAuth();
                    if (isValidText(unionAuth)) {
                        loadUrl = uri.buildUpon().appendQueryParameter("union_auth", unionAuth).build().toString();
                        logMessage("ReLoadUrl: " + loadUrl);
                        webView.loadUrl(loadUrl);
                    }
                }
                webView.onResume();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwarded only if initViews has already created the web view.
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    protected String getPageTitle() {
        return getStringRes(R.string.sensor_title_finance);
    }

    @Override
    protected String getScreenName() {
        return getStringRes(R.string.sensor_event_id_finance);
    }

    @Override
    public void onDestroy() {
        // The web view is destroyed before super.onDestroy; this is skipped when initViews never
        // ran.
        if (webView != null) {
            webView.destroyWebView();
        }

        super.onDestroy();
    }

    /**
     * Ignores which observable fired and any data; every notification just marks the page for
     * reload on its next show.
     */
    @Override
    public void update(Observable observable, Object data) {
        needsReload = true;
    }
}
