/*
 * Shows a web page inside an activity with a simple toolbar. Launch extras are injected into
 * fields, and the target URL can be extended with device, channel, login and product query
 * parameters. A bridge web view is then created inside the frame layout and loads that URL.
 * Lifecycle callbacks pass pause, resume, destroy and file chooser results to the web view, and
 * the toolbar buttons close the screen.
 */
package com.obraren.jdd.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obraren.jdd.R;
import com.obraren.jdd.data.BillRepository;
import com.obraren.jdd.base.BaseActivity;
import com.obraren.jdd.utils.LogUtils2;
import com.obraren.jdd.utils.ChannelUtils;
import com.obraren.jdd.utils.DeviceUtils;
import com.obraren.jdd.widget.webView.DSBridgeWebView;
import com.obraren.jdd.widget.webView.FinanceWebApi;
import com.obraren.jdd.widget.webView.BackPressedListener;

/**
 * Routed launches arrive through this path, and the extras they carry fill the autowired fields
 * below.
 */
@Route(path = "/web/CommWebActivity")
public class CommonWebViewActivity extends BaseActivity implements BackPressedListener {

  /**
   * These are filled by the injector in initData, so they hold no launch values before that call.
   */
  @Autowired boolean withHead;
  @Autowired(name = "whenLoginReloadPage") boolean reloadWhenLogin;
  @Autowired String title;
  @Autowired String htmlUrl;
  @Autowired(name = "isNeedParams") boolean needParams;

  @BindView(R.id.fl_common_h5) FrameLayout mFrameLayout;
  @BindView(R.id.rl_common_h5_toolbar) RelativeLayout rlToolbar;
  @BindView(R.id.tv_common_h5_close) TextView tvClose;
  @BindView(R.id.tv_common_h5_title) TextView tvTitle;
  @BindView(R.id.tv_common_h5_right) TextView tvRight;

  DSBridgeWebView webView;

  // only when set are the page's onResume/onPause JS hooks called
  boolean jsReady;

  String unionAuth;
  String phoneId;
  String channel;
  /**
   * Appended as prd_id only when htmlUrl does not already have one.
   */
  final String productId = "15001";
  final String platform = "android";

  @Override
  public int getLayoutId() {
    return R.layout.activity_common_h5;
  }

  @Override protected String getToolbarTitle() {
    return null;
  }

  @Override public void initData(Bundle savedInstanceState) {
    // Injection must come first, because the title text, the URL building and the page load all
    // read the injected fields.
    ARouter.getInstance().inject(this);

    setStatusBarColor(Color.parseColor("#FAFAFA"));
    // When isValidText rejects the injected title, the app name is shown instead.
    tvTitle.setText(isValidText(title) ? title : getString(R.string.app_name));

    buildLoadUrl();
    trackPageStart();
  }

  @Override protected String getScreenName() {
    return getString(R.string.sensor_event_id_h5);
  }

  @Override protected String getPageTitle() {
    return getString(R.string.sensor_title_h5);
  }

  /**
   * Example: with needParams set, an empty unionAuth and an htmlUrl whose query is a=1, the query
   * becomes a=1&phone_id=<device id>&channel=<id>&prd_id=15001&platform=android; if the query
   * already had prd_id=7, that value is kept and no second prd_id is added.
   */
  public void buildLoadUrl() {
    if (needParams) {
      phoneId = DeviceUtils.getDeviceId(this);

      unionAuth = BillRepository.getCurrentUser().getUnionAuth();
      channel = String.valueOf(ChannelUtils.getChannelId(this));


      Uri uri = Uri.parse(htmlUrl);
      Uri.Builder uriBuilder = uri.buildUpon();
      // Skipping this when unionAuth is empty means the URL never carries a blank union_auth key.
      if (!TextUtils.isEmpty(unionAuth)) {
        uriBuilder.appendQueryParameter("union_auth", unionAuth);
      }
      uriBuilder.appendQueryParameter("phone_id", phoneId);
      uriBuilder.appendQueryParameter("channel", channel);
      // The check reads the original uri, not the builder, so only a prd_id already present in the
      // incoming URL suppresses the default.
      if (TextUtils.isEmpty(uri.getQueryParameter("prd_id"))) {
        uriBuilder.appendQueryParameter("prd_id", productId);
      }
      uriBuilder.appendQueryParameter("platform", platform);
      htmlUrl = uriBuilder.build().toString();
    }
    // the query may carry union_auth, so it is left out of the log
    LogUtils2.log("webView loadUrl: ",
        htmlUrl == null ? null : Uri.parse(htmlUrl).buildUpon().clearQuery().build().toString());
  }

  public void trackPageStart() {
    // Must run after buildLoadUrl so the page loads the URL with the appended parameters.
    webView = new DSBridgeWebView(this);
    webView.bindRootLayout(mFrameLayout);
    webView.setJavascriptInterface(new FinanceWebApi(this, webView));
    webView.loadUrl(htmlUrl);
  }

  @Override protected void onDestroy() {
    // webView is null only if trackPageStart never ran; the frame layout is emptied either way.
    if (webView != null) {
      webView.destroyWebView();
    }
    mFrameLayout.removeAllViews();
    super.onDestroy();
  }

  @Override protected void onResume() {
    // The JS hook runs before the web view resumes, and both steps are skipped while jsReady is
    // false.
    if (webView != null && jsReady) {
      webView.evaluateJavascript("javascript:onResume()", null);
      webView.onResume();
    }
    super.onResume();
  }

  @Override protected void onPause() {
    if (webView != null && jsReady) {
      webView.evaluateJavascript("javascript:onPause()", null);
      webView.onPause();
    }
    super.onPause();
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    // Only the two chooser request codes reach the web view; any other result is ignored, and
    // super is not called.
    if (requestCode == DSBridgeWebView.FILE_CHOOSER_REQUEST_CODE) {
      webView.onFileChooserResult(intent, resultCode);
    } else if (requestCode == DSBridgeWebView.IMAGE_CHOOSER_REQUEST_CODE) {
      webView.onMultiFileChooserResult(intent, resultCode);
    }
  }

  @Override public void onKeyboardVisibilityChanged(boolean isShow) {
    // jsReady mirrors the last keyboard visibility report, so the resume and pause hooks fire only
    // while the keyboard was last reported as shown.
    jsReady = isShow;
  }

  @OnClick({ R.id.iv_common_h5_back, R.id.tv_common_h5_close, R.id.tv_common_h5_right })
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.tv_common_h5_close:
        // The caller gets RESULT_OK only when it passed common_h5_need_result as true; otherwise
        // finishing leaves the default result.
        if (getIntent().getBooleanExtra("common_h5_need_result", false)) {
          setResult(RESULT_OK);
        }
        finish();
        break;
      // The right view is bound to this handler, but its case takes no action.
      case R.id.tv_common_h5_right:
        break;
      // Back finishes without setting any result, even when the caller asked for one.
      case R.id.iv_common_h5_back:
        finish();
        break;
      default:
        break;
    }
  }
}
