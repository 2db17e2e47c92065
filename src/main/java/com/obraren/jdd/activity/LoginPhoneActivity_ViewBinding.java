package com.obraren.jdd.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obraren.jdd.R;

/**
 * Binds the phone login screen's views; the six clickable ones all go to onViewClicked.
 */
public class LoginPhoneActivity_ViewBinding implements Unbinder {
  private LoginPhoneActivity target;

  private View loginExitView;

  private View getCheckcodeView;

  private View loginBindView;

  private View checkcodeClearView;

  private View qqLoginView;

  private View wechatLoginView;

  @UiThread
  public LoginPhoneActivity_ViewBinding(LoginPhoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginPhoneActivity_ViewBinding(final LoginPhoneActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ib_login_exit, "field 'ibLoginExit' and method 'onViewClicked'");
    target.ibLoginExit = Utils.castView(view, R.id.ib_login_exit, "field 'ibLoginExit'", ImageButton.class);
    loginExitView = view;
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onViewClicked(p0);
          }
        });
    target.etLoginPhoneNum = Utils.findRequiredViewAsType(source, R.id.et_login_phone_num, "field 'etLoginPhoneNum'", EditText.class);
    target.etLoginPhoneCheckcode = Utils.findRequiredViewAsType(source, R.id.et_login_phone_checkcode, "field 'etLoginPhoneCheckcode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_login_get_checkcode, "field 'tvLoginGetCheckcode' and method 'onViewClicked'");
    target.tvLoginGetCheckcode = Utils.castView(view, R.id.tv_login_get_checkcode, "field 'tvLoginGetCheckcode'", TextView.class);
    getCheckcodeView = view;
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onViewClicked(p0);
          }
        });
    view = Utils.findRequiredView(source, R.id.btn_login_bind, "field 'btnLoginBind' and method 'onViewClicked'");
    target.btnLoginBind = Utils.castView(view, R.id.btn_login_bind, "field 'btnLoginBind'", Button.class);
    loginBindView = view;
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onViewClicked(p0);
          }
        });
    target.rlLoginPhoneInput = Utils.findRequiredViewAsType(source, R.id.rl_login_phone_input, "field 'rlLoginPhoneInput'", RelativeLayout.class);
    target.tvLoginCheckcodeTime = Utils.findRequiredViewAsType(source, R.id.tv_login_checkcode_time, "field 'tvLoginCheckcodeTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_login_checkcode_clear, "field 'ivLoginCheckcodeClear' and method 'onViewClicked'");
    target.ivLoginCheckcodeClear = Utils.castView(view, R.id.iv_login_checkcode_clear, "field 'ivLoginCheckcodeClear'", ImageView.class);
    checkcodeClearView = view;
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onViewClicked(p0);
          }
        });
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_login_phone_tips, "field 'tvTips'", TextView.class);
    target.llLoginItemMore = Utils.findRequiredViewAsType(source, R.id.ll_login_item_more, "field 'llLoginItemMore'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_login_phone_qq, "field 'tvLoginPhoneQq' and method 'onViewClicked'");
    target.tvLoginPhoneQq = Utils.castView(view, R.id.tv_login_phone_qq, "field 'tvLoginPhoneQq'", TextView.class);
    qqLoginView = view;
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onViewClicked(p0);
          }
        });
    view = Utils.findRequiredView(source, R.id.tv_login_phone_wechat, "field 'tvLoginPhoneWechat' and method 'onViewClicked'");
    target.tvLoginPhoneWechat = Utils.castView(view, R.id.tv_login_phone_wechat, "field 'tvLoginPhoneWechat'", TextView.class);
    wechatLoginView = view;
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onViewClicked(p0);
          }
        });
    target.ivPreQq = Utils.findRequiredViewAsType(source, R.id.iv_pre_qq, "field 'ivPreQq'", TextView.class);
    target.ivPreWechat = Utils.findRequiredViewAsType(source, R.id.iv_pre_wechat, "field 'ivPreWechat'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginPhoneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ibLoginExit = null;
    target.etLoginPhoneNum = null;
    target.etLoginPhoneCheckcode = null;
    target.tvLoginGetCheckcode = null;
    target.btnLoginBind = null;
    target.rlLoginPhoneInput = null;
    target.tvLoginCheckcodeTime = null;
    target.ivLoginCheckcodeClear = null;
    target.tvTips = null;
    target.llLoginItemMore = null;
    target.tvLoginPhoneQq = null;
    target.tvLoginPhoneWechat = null;
    target.ivPreQq = null;
    target.ivPreWechat = null;

    loginExitView.setOnClickListener(null);
    loginExitView = null;
    getCheckcodeView.setOnClickListener(null);
    getCheckcodeView = null;
    loginBindView.setOnClickListener(null);
    loginBindView = null;
    checkcodeClearView.setOnClickListener(null);
    checkcodeClearView = null;
    qqLoginView.setOnClickListener(null);
    qqLoginView = null;
    wechatLoginView.setOnClickListener(null);
    wechatLoginView = null;
  }
}
