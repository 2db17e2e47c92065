/*
 * Connects ShareMedalActivity's annotated fields and click handler to the views of its layout. The
 * constructor looks up each required view by id and stores it in the target's fields, and wraps
 * the cancel button and the four platform entries in debouncing click listeners that all forward
 * to onViewClicked. unbind reverses this: it clears the target's fields and removes the listeners,
 * and it may be called only once, after which the binding holds no references.
 */
package com.obraren.jdd.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obraren.jdd.R;

/**
 * Keeps the target plus the five clickable views so unbind can remove their listeners later.
 */
public class ShareMedalActivity_ViewBinding implements Unbinder {
  private ShareMedalActivity target;

  private View viewToolbarCancel;

  private View viewWechat;

  private View viewWechatFriend;

  private View viewQq;

  private View viewWeibo;

  @UiThread
  public ShareMedalActivity_ViewBinding(ShareMedalActivity target) {
    // Uses the window's decor view as the search root, so the activity's content layout must
    // already be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareMedalActivity_ViewBinding(final ShareMedalActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, naming the
    // field in the message.
    target.ivShareMedalHead = Utils.findRequiredViewAsType(source, R.id.iv_share_medal_head, "field 'ivShareMedalHead'", ImageView.class);
    target.tvShareMedalUsername = Utils.findRequiredViewAsType(source, R.id.tv_share_medal_username, "field 'tvShareMedalUsername'", TextView.class);
    target.llMedalContentLayout = Utils.findRequiredViewAsType(source, R.id.ll_share_medal_content, "field 'llMedalContentLayout'", LinearLayout.class);
    target.ivShareMedal = Utils.findRequiredViewAsType(source, R.id.iv_share_medal, "field 'ivShareMedal'", ImageView.class);
    target.tvShareMedalName = Utils.findRequiredViewAsType(source, R.id.tv_share_medal_name, "field 'tvShareMedalName'", TextView.class);
    target.tvShareMedalDesc = Utils.findRequiredViewAsType(source, R.id.tv_share_medal_desc, "field 'tvShareMedalDesc'", TextView.class);
    // The same local variable is reused for each clickable view; each one is also saved in its own
    // field for unbind.
    view = Utils.findRequiredView(source, R.id.tv_toolbar_cancel, "method 'onViewClicked'");
    viewToolbarCancel = view;
    // DebouncingOnClickListener ignores repeated clicks that arrive in quick succession, so a
    // rapid double tap produces a single onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_share_medal_wechat, "method 'onViewClicked'");
    viewWechat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_share_medal_wechat_friend, "method 'onViewClicked'");
    viewWechatFriend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_share_medal_qq, "method 'onViewClicked'");
    viewQq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_share_medal_weibo, "method 'onViewClicked'");
    viewWeibo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareMedalActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivShareMedalHead = null;
    target.tvShareMedalUsername = null;
    target.llMedalContentLayout = null;
    target.ivShareMedal = null;
    target.tvShareMedalName = null;
    target.tvShareMedalDesc = null;

    // Removing the listeners lets the views drop their references to the activity.
    viewToolbarCancel.setOnClickListener(null);
    viewToolbarCancel = null;
    viewWechat.setOnClickListener(null);
    viewWechat = null;
    viewWechatFriend.setOnClickListener(null);
    viewWechatFriend = null;
    viewQq.setOnClickListener(null);
    viewQq = null;
    viewWeibo.setOnClickListener(null);
    viewWeibo = null;
  }
}
