/*
 * Full-screen login prompt with a rotating background image, a confirm button and a close button.
 * The constructor inflates the layout, binds the views and starts the rotation. onCreate runs on
 * the first show: it makes the window transparent and full-screen, blocks dismissal by touching
 * outside, and attaches the click handlers. Confirm passes the click to the callback set through
 * setCallback; close only logs and dismisses.
 */
package com.obraren.jdd.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.obraren.jdd.R;
import com.obraren.jdd.base.BaseActivity;
import com.obraren.jdd.utils.ScreenUtils;
import com.obraren.jdd.widget.callback.OnViewClickListener;

/**
 * 登录弹窗
 */
public class TallyLoginDialog extends Dialog {

	/**
	 * Oversized image that rotates behind the dialog; it is sized in initViews.
	 */
	private MyUImageView	allowTurn;

	private ImageButton closeButton;

	private Button confirmButton;

	private OnViewClickListener callback;
	/**
	 * Cast to BaseActivity in both handlers, so the dialog must be created with a BaseActivity.
	 */
	private Context context;

	public TallyLoginDialog(@NonNull Context context) {
		super(context, R.style.UpdateDialog);
		this.context = context;
		// Views are bound here, before onCreate, so setupListeners can rely on them being
		// non-null.
		setupContent(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupWindow();
		setCanceledOnTouchOutside(false);
		setupListeners();
	}

	private void setupContent(Context context) {
		View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_tally_login, null);
		setContentView(rootView);
		initViews(rootView);
	}

	private void setupListeners() {
		confirmButton.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Without a callback, confirm does nothing: it logs nothing and the dialog
						// stays open.
						if (callback != null) {
							callback.onViewClick(v);
							((BaseActivity)context).trackAppClick("立即登录-弹窗");
							((BaseActivity)context).logEvent("LoginPopupWindowLogin");
							dismiss();
						}
					}
				}
						   );
		closeButton.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						((BaseActivity)context).logEvent("LoginPopupWindowClose");
						dismiss();
					}
				}
									  );
	}

	private void initViews(View rootView) {
		closeButton = (ImageButton)rootView.findViewById(R.id.ib_close);
		confirmButton = (Button)rootView.findViewById(R.id.btn_update);
		allowTurn = (MyUImageView) rootView.findViewById(R.id.iv_dialog_medal);

		int screenHeight = ScreenUtils.getScreenHeight();
		int whith = ScreenUtils.getScreenWidth();

		/*设置肯定放大的勋章布局*/
		//拿到屏幕宽高求出对角线长度
		int lenth = (int) Math.sqrt(whith*whith + screenHeight*screenHeight);

		RelativeLayout.LayoutParams allowTurnParams = (RelativeLayout.LayoutParams)allowTurn.getLayoutParams();
		// Shifts the diagonal-sized square left and up by half its overflow so its centre sits at
		// the screen centre. For example, a 720x1280 screen has a diagonal of 1468 (truncated),
		// which gives margins of -(734-360)=-374 and -(734-640)=-94.
		allowTurnParams.setMargins(-(lenth/2-whith/2),-(lenth/2-screenHeight/2),0,0);
		allowTurn.setLayoutParams(allowTurnParams);
		//屏幕中间添加一个对角线长度的布局，一定能铺满手机屏幕，旋转时中心点在屏幕中间
		//向左和上移动保证图片能滚满屏

		//给图片添加一个向左和上移动的margin，并把自身的中的点移到屏幕中间
		//给图片设置旋转动画效果
		Animation rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.dialog_login_rotate);
		rotateAnimation.setInterpolator(new LinearInterpolator());//设置匀速旋转
		allowTurn.startAnimation(rotateAnimation);
	}

	public void setCallback(OnViewClickListener callback) {
		this.callback = callback;
	}

	private void setupWindow() {
		Window window = getWindow();
		window.setBackgroundDrawableResource(android.R.color.transparent);//设置窗口的背景色为透明
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.gravity = Gravity.CENTER;
		// A negative y with CENTER gravity raises the window 30dp above the centre.
		layoutParams.y = ScreenUtils.dpToPx(-30.0F);
		window.setAttributes(layoutParams);
	}
}
