/*
 * Shows one medal in a full-screen, transparent dialog over a slowly rotating background image.
 * The constructor inflates the layout, binds the views, sizes and starts the rotating image, and
 * fills in the medal's picture, name and description, so all of this is ready before the first
 * show. onCreate runs later, on that first show: it sizes the window, blocks dismissal by touching
 * outside, and attaches the share and close handlers. The share button only acts once a callback
 * has been set with setCallback.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obraren.jdd.R;
import com.obraren.jdd.base.BaseActivity;
import com.obraren.jdd.entity.response.GetMedalInfoResponse;
import com.obraren.jdd.utils.ScreenUtils;
import com.obraren.jdd.widget.callback.OnViewClickListener;

/**
 * des: 勋章对话框
 */
public class NewMedalDialog extends Dialog
{
	private ImageButton	closeButton;

	private Button shareButton;

	private ImageView	medalImage;

	private TextView	nameText;

	private TextView	descText;

	private MyUImageView allowTurn;


	/**
	 * Read by populateData from inside the constructor, so it must be non-null when the dialog is
	 * built.
	 */
	private GetMedalInfoResponse.Data.MedalShow medal;

	private OnViewClickListener	callback;
	/**
	 * Cast to BaseActivity in both click handlers, so the dialog must be created with a
	 * BaseActivity.
	 */
	private Context				context;

	public NewMedalDialog(
			@NonNull Context context,
			GetMedalInfoResponse.Data.MedalShow medal) {

		super(
				context, R.style.UpdateDialog
			 );
		this.context = context;
		this.medal = medal;
		// Content is set up here rather than in onCreate, so the views are bound and filled as
		// soon as the dialog is constructed.
		setupContent(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupWindow();
		setCanceledOnTouchOutside(false);//防止点击dialog外就消失
		setupListeners();
	}

	private void setupContent(
			Context context) {

		View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_new_medal, null);
		setContentView(rootView);
		initViews(rootView);
		populateData();
	}

	private void setupListeners() {

		shareButton.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// With no callback set, tapping share does nothing at all: it logs nothing
						// and does not dismiss.
						if (callback != null) {
							callback.onViewClick(v);
							((BaseActivity)context).logEvent("GetMedalWindowShare");
							((BaseActivity)context).trackAppClick("炫耀一下-弹窗");
							dismiss();
						}
					}
				}
									  );

		closeButton.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						((BaseActivity)context).logEvent("GetMedalWindowClose");
						dismiss();
					}
				}
									  );
	}

	private void initViews(
			View rootView) {

		medalImage = rootView.findViewById(R.id.iv_new_medal);
		nameText = (TextView)rootView.findViewById(R.id.tv_new_medal_name);
		descText = (TextView)rootView.findViewById(R.id.tv_new_medal_desc);
		shareButton = (Button)rootView.findViewById(R.id.btn_share_medal);
		closeButton = (ImageButton)rootView.findViewById(R.id.ib_new_medal_close);
		allowTurn = (MyUImageView) rootView.findViewById(R.id.iv_dialog_medal);

		int screenHeight = ScreenUtils.getScreenHeight();
		int whith = ScreenUtils.getScreenWidth();

		/*设置肯定放大的勋章布局*/
		//拿到屏幕宽高求出对角线长度
		int lenth = (int) Math.sqrt(whith*whith + screenHeight*screenHeight);

		// The rotating view is meant to be a square as wide as the screen's diagonal, centred on
		// the screen, so any rotation still covers every corner. For a 1080x1920 screen the
		// diagonal is sqrt(1166400+3686400), which truncates to 2202, giving a left margin of
		// -(1101-540)=-561 and a top margin of -(1101-960)=-141.
		RelativeLayout.LayoutParams allowTurnParams = (RelativeLayout.LayoutParams)allowTurn.getLayoutParams();
		allowTurnParams.setMargins(-(lenth/2-whith/2),-(lenth/2-screenHeight/2),0,0);
		allowTurn.setLayoutParams(allowTurnParams);
		//屏幕中间添加一个对角线长度的布局，一定能铺满手机屏幕，旋转时中心点在屏幕中间
		//向左和上移动保证图片能滚满屏

		//给图片添加一个向左和上移动的margin，并把自身的中的点移到屏幕中间
		//给图片设置旋转动画效果
		Animation rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.dialog_login_rotate);
		// Replaces the animation's own interpolator so it turns at a constant speed with no easing
		// at each loop.
		rotateAnimation.setInterpolator(new LinearInterpolator());//设置匀速旋转
		allowTurn.startAnimation(rotateAnimation);


	}


	private void populateData(){
		int id = medal.getId();
		String name = medal.getName();
		String desc = medal.getDescription();

		// The image comes from a resource name built from the medal id (see getMedalResId), not
		// from a URL.
		medalImage.setImageResource(getMedalResId(getContext(),id));
		nameText.setText(name);
		descText.setText(desc);
	}

	public void setCallback(
			OnViewClickListener callback) {

		this.callback = callback;
	}

	private void setupWindow() {

		Window window = getWindow();
		window.setBackgroundDrawableResource(android.R.color.transparent);//设置窗口的背景色为透明
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		lp.gravity = Gravity.CENTER;
		// With CENTER gravity, a negative y moves the window up by 30dp from the centre.
		lp.y = ScreenUtils.dpToPx(-30.0F);
		window.setAttributes(lp);
	}

	public int getMedalResId(Context context, int id) {
		// For example, id 7 looks up a mipmap named "ic_medal_7" in this app's package;
		// getIdentifier returns 0 when no such resource exists.
		return context.getResources().getIdentifier("ic_medal_"+id, "mipmap", context.getPackageName());//通过传入的id找到对应的图片
	}
}
