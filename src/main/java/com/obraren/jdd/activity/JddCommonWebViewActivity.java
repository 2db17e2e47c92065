/*
 * Shows a web page inside the activity. initData fills the routed extras and sets a loading title,
 * then builds a DSBridgeWebView in the frame layout, attaches a JddWebApi bridge and loads
 * htmlUrl. Pause and resume are passed to the page's script only while pageVisible is set. Back
 * always finishes, while close can also return RESULT_OK to the caller.
 */
package com.obraren.jdd.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obraren.jdd.R;
import com.obraren.jdd.base.BaseActivity;
import com.obraren.jdd.widget.webView.DSBridgeWebView;
import com.obraren.jdd.widget.webView.JddWebApi;
import com.obraren.jdd.widget.webView.BackPressedListener;

import io.reactivex.functions.Consumer;

/**
 * 公用H5页面
 */
@Route(path = "/com/CommWebActivity")
public class JddCommonWebViewActivity extends BaseActivity implements BackPressedListener {

  @BindView(R.id.fl_common_h5)
  FrameLayout mFrameLayout;

  @BindView(R.id.tv_common_h5_close)
  TextView tvClose;

  @BindView(R.id.tv_common_h5_title)
  TextView tvTitle;
  @BindView(R.id.ll_right_layout)
  LinearLayout mRightActionLayout;

  @Autowired
  boolean withHead;
  @Autowired
  String title;
  @Autowired
  String htmlUrl;
  DSBridgeWebView webView;

  /**
   * Set only by onKeyboardVisibilityChanged and false until then, so the onResume and onPause
   * script calls stay off until that callback reports true.
   */
  boolean pageVisible;

  public LinearLayout getActionButtonsLayout() {
    return mRightActionLayout;
  }

  @Override
  protected String getPageTitle() {
    return getString(R.string.sensor_title_h5);
  }

  @Override
  protected String getScreenName() {
    return getString(R.string.sensor_event_id_h5);
  }

  /**
   * 返回或关闭页面
   *
   * @param view 被点击的view
   */
  @OnClick({R.id.iv_common_h5_back, R.id.tv_common_h5_close})
  public void onViewClicked(View view) {

    switch (view.getId()) {
      //返回上一页
      case R.id.iv_common_h5_back:
        finish();
        break;
      //关闭页面
      case R.id.tv_common_h5_close:
        // Only callers that set the common_h5_need_result extra get RESULT_OK; otherwise no result
        // is set here before finishing.
        if (getIntent().getBooleanExtra("common_h5_need_result", false)) {
          setResult(RESULT_OK);
        }

        finish();
        break;
      default:
        break;
    }
  }

  @Override
  public void initData(Bundle savedInstanceState) {
    // Injection must come first, because onFinish2 loads htmlUrl and the title callback reads
    // title, and both are filled here.
    ARouter.getInstance().inject(this);
    setStatusBarColor(Color.parseColor("#fafafa"));
    tvTitle.setText(getString(R.string.loading));
    onFinish2();
  }

  public void onFinish2() {
    webView = new DSBridgeWebView(this);
    webView.setEnableBackPressed(true);
    webView.bindRootLayout(mFrameLayout);
    // The page's own title s is ignored; the header shows the title extra if isValidText accepts
    // it, else the app name.
    webView.setiTitleCallBack(new Consumer<String>() {
      @Override
      public void accept(String s) throws Exception {
        //标题
        tvTitle.setText(
            isValidText(title) ? title : getString(R.string.app_name));
      }
    });
    webView.setJavascriptInterface(new JddWebApi(this, webView));
    webView.loadUrl(htmlUrl);
  }

  @Override
  protected void onDestroy() {
    // webView is null if initData never reached onFinish2; it is destroyed before the frame layout
    // drops its children.
    if (webView != null) {
      webView.destroyWebView();
    }
    mFrameLayout.removeAllViews();
    super.onDestroy();
  }

  @Override
  protected void onResume() {
    if (webView != null && pageVisible) {
      webView.evaluateJavascript("javascript:onResume()", null);
    }
    super.onResume();
  }

  @Override
  protected void onPause() {
    if (webView != null && pageVisible) {
      webView.evaluateJavascript("javascript:onPause()", null);
    }
    super.onPause();
  }

  @Override
  public void onKeyboardVisibilityChanged(boolean keyboardVisible) {
    this.pageVisible = keyboardVisible;
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_common_h5_2;
  }

  @Override
  protected String getToolbarTitle() {
    return null;
  }

}
