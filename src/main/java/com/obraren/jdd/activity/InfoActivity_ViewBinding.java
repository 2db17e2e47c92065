/*
 * Binds InfoActivity's profile-screen views by id to the activity's fields. Clicks on the head,
 * nickname, sex, phone, WeChat, QQ and logout rows all go to the activity's single onViewClicked
 * handler. The constructor does every lookup once, on the UI thread, and keeps each clickable view
 * in a private field. unbind later nulls the activity's fields and detaches those listeners, and
 * it may run only once.
 */
package com.obraren.jdd.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obraren.jdd.R;

public class InfoActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private InfoActivity target;

  /**
   * Clickable views are kept only so unbind can remove their listeners; the text and image views
   * get no listener and so need no such field.
   */
  private View infoHeadView;

  private View nicknameView;

  private View sexView;

  private View phoneNumView;

  private View bindWechatView;

  private View bindQqView;

  private View logoutView;

  @UiThread
  public InfoActivity_ViewBinding(InfoActivity target) {
    // The window's decor view is the search root, so every id below must already be in the
    // activity's content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InfoActivity_ViewBinding(final InfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException with this description if the id is missing,
    // and castView throws if the view isn't a LinearLayout, so a dropped or retyped row fails here
    // rather than later as a null field.
    view = Utils.findRequiredView(source, R.id.ll_info_head, "field 'llInfoHead' and method 'onViewClicked'");
    target.llInfoHead = Utils.castView(view, R.id.ll_info_head, "field 'llInfoHead'", LinearLayout.class);
    infoHeadView = view;
    // All seven listeners forward to the same target.onViewClicked, which tells rows apart by view
    // id; the debouncing listener makes a rapid double tap run the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvInfoNickname = Utils.findRequiredViewAsType(source, R.id.tv_info_nickname, "field 'tvInfoNickname'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_info_nickname, "field 'llInfoNickname' and method 'onViewClicked'");
    target.llInfoNickname = Utils.castView(view, R.id.ll_info_nickname, "field 'llInfoNickname'", LinearLayout.class);
    nicknameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvInfoSex = Utils.findRequiredViewAsType(source, R.id.tv_info_sex, "field 'tvInfoSex'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_info_sex, "field 'llInfoSex' and method 'onViewClicked'");
    target.llInfoSex = Utils.castView(view, R.id.ll_info_sex, "field 'llInfoSex'", LinearLayout.class);
    sexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvInfoPhoneNum = Utils.findRequiredViewAsType(source, R.id.tv_info_phone_num, "field 'tvInfoPhoneNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_info_phone_num, "field 'llInfoPhoneNum' and method 'onViewClicked'");
    target.llInfoPhoneNum = Utils.castView(view, R.id.ll_info_phone_num, "field 'llInfoPhoneNum'", LinearLayout.class);
    phoneNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvInfoBindWechat = Utils.findRequiredViewAsType(source, R.id.tv_info_bind_wechat, "field 'tvInfoBindWechat'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_info_bind_wechat, "field 'llInfoBindWechat' and method 'onViewClicked'");
    target.llInfoBindWechat = Utils.castView(view, R.id.ll_info_bind_wechat, "field 'llInfoBindWechat'", LinearLayout.class);
    bindWechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvInfoBindQq = Utils.findRequiredViewAsType(source, R.id.tv_info_bind_qq, "field 'tvInfoBindQq'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_info_bind_qq, "field 'llInfoBindQq' and method 'onViewClicked'");
    target.llInfoBindQq = Utils.castView(view, R.id.ll_info_bind_qq, "field 'llInfoBindQq'", LinearLayout.class);
    bindQqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The logout view is cast to Button, so its layout element must be a Button or a subclass.
    view = Utils.findRequiredView(source, R.id.btn_logout, "field 'btnExitLogin' and method 'onViewClicked'");
    target.btnExitLogin = Utils.castView(view, R.id.btn_logout, "field 'btnExitLogin'", Button.class);
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The head image and the three arrow icons are display-only, but a missing id still aborts
    // construction.
    target.ciInfoHead = Utils.findRequiredViewAsType(source, R.id.ci_info_head, "field 'ciInfoHead'", ImageView.class);
    target.ivMinePhoneRight = Utils.findRequiredViewAsType(source, R.id.iv_mine_phone_right, "field 'ivMinePhoneRight'", ImageView.class);
    target.ivMineWechatRight = Utils.findRequiredViewAsType(source, R.id.iv_mine_wechat_right, "field 'ivMineWechatRight'", ImageView.class);
    target.ivMineQqRight = Utils.findRequiredViewAsType(source, R.id.iv_mine_qq_right, "field 'ivMineQqRight'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InfoActivity target = this.target;
    // A second unbind finds target already null and throws instead of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any use of these fields by the activity hits null.
    target.llInfoHead = null;
    target.tvInfoNickname = null;
    target.llInfoNickname = null;
    target.tvInfoSex = null;
    target.llInfoSex = null;
    target.tvInfoPhoneNum = null;
    target.llInfoPhoneNum = null;
    target.tvInfoBindWechat = null;
    target.llInfoBindWechat = null;
    target.tvInfoBindQq = null;
    target.llInfoBindQq = null;
    target.btnExitLogin = null;
    target.ciInfoHead = null;
    target.ivMinePhoneRight = null;
    target.ivMineWechatRight = null;
    target.ivMineQqRight = null;

    // Removing each listener drops the anonymous class's reference to the activity; these views
    // are non-null here because the constructor either set all of them or threw.
    infoHeadView.setOnClickListener(null);
    infoHeadView = null;
    nicknameView.setOnClickListener(null);
    nicknameView = null;
    sexView.setOnClickListener(null);
    sexView = null;
    phoneNumView.setOnClickListener(null);
    phoneNumView = null;
    bindWechatView.setOnClickListener(null);
    bindWechatView = null;
    bindQqView.setOnClickListener(null);
    bindQqView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
  }
}
