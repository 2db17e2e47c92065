/*
 * Update prompt showing a title, version and description, with an update button and an optional
 * close button. Callers set the texts, the close-hidden flag and the callback before the first
 * show, because onCreate copies the fields into the views only once, on that first show. The
 * update button only forwards the click to the callback and does not dismiss. When the close
 * button is hidden, dismissing the dialog also finishes the hosting activity, unless
 * setFinishOnDismiss(false) was called.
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
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obraren.jdd.R;
import com.obraren.jdd.base.BaseActivity;
import com.obraren.jdd.widget.callback.OnViewClickListener;

/**
 * 更新提示框
 */
public class UpdateDialog extends Dialog
{

	/**
	 * Cast to BaseActivity on close and in dismiss, so it must be a BaseActivity.
	 */
	private Context				context;

	private Button				updateButton;

	private ImageButton			closeButton;

	private TextView			titleView;

	private TextView			versionView;

	private TextView			descriptionView;

	/**
	 * These three stay null unless set; a null value leaves the layout's own text in place.
	 */
	private String				title;

	private String				version;

	private String				description;

	private OnViewClickListener	callback;

	/**
	 * When true, the close button is hidden, and dismiss() then finishes the activity (see
	 * finishOnDismiss).
	 */
	private boolean				closeHidden			= false;
	//是否在Dialog被关闭的时候Activity是否要finish掉
	private boolean				finishOnDismiss	= true;

	public UpdateDialog(
			@NonNull Context context) {

		super(
				context, R.style.UpdateDialog
			 );
		this.context = context;
		setupContent(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setupWindow();
		setCanceledOnTouchOutside(false);//防止点击dialog外就消失
		// Runs only on the first show, so setters called after that do not reach the views.
		populateViews(); //基本信息设置
		setupListeners();
	}

	private void setupContent(
			Context context) {

		View rootView = LayoutInflater.from(context)
									  .inflate(R.layout.layout_dialog_update, null);
		setContentView(rootView);
		initViews(rootView);
	}

	private void setupListeners() {

		updateButton.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// The dialog stays open after an update click; the callback decides what
						// happens next.
						if (callback != null) {
							callback.onViewClick(v);
						}
					}
				}
									   );


		closeButton.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						((BaseActivity)context).logEvent("CLickCancelUpdate");
						dismiss();
					}
				}
									  );
	}


	private void populateViews() {

		if (version != null) {
			versionView.setText(version);
		}

		if (description != null) {
			descriptionView.setText(description);
		}

		if (title != null) {
			titleView.setText(title);
		}

		if (closeHidden) {
			closeButton.setVisibility(View.GONE);
		}


	}

	private void initViews(
			View rootView) {

		closeButton = (ImageButton)rootView.findViewById(R.id.ib_close);
		titleView = (TextView)rootView.findViewById(R.id.tv_title);
		versionView = (TextView)rootView.findViewById(R.id.tv_version);
		descriptionView = (TextView)rootView.findViewById(R.id.tv_description);
		updateButton = (Button)rootView.findViewById(R.id.btn_update);
	}

	public void setCallback(
			OnViewClickListener callback) {

		this.callback = callback;
	}

	/**
	 * Only stores the text; it is copied into titleView by populateViews.
	 */
	public void setTitle(
			String title) {

		this.title = title;
	}

	public void setVersion(
			String version) {

		this.version = version;
	}


	public void setDescription(
			String description) {

		this.description = description;
	}


	public void setCloseHidden(
			boolean closeHidden) {

		this.closeHidden = closeHidden;
	}


	private void setupWindow() {

		Window window = getWindow();
		window.setBackgroundDrawableResource(android.R.color.transparent);//设置窗口的背景色为透明
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		// Unlike the other dialogs, the height wraps the content, so only the card itself is laid
		// out, centred on the screen.
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.CENTER;
		window.setAttributes(lp);
	}

	@Override
	public void dismiss() {

		// The dialog is closed first, and only then is the activity possibly finished.
		super.dismiss();
		// Both flags must be true. For example, a forced update (close hidden) that is dismissed,
		// such as by the back key, quits the activity; setFinishOnDismiss(false) keeps it open.
		if (this.closeHidden && this.finishOnDismiss) {
			((BaseActivity)context).logEvent("ClickQuit");
			((BaseActivity)context).finish();
		}
	}

	public void setFinishOnDismiss(
			boolean finishOnDismiss) {

		this.finishOnDismiss = finishOnDismiss;
	}
}
