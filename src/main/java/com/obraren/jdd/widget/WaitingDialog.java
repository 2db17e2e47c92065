/*
 * Loading indicator built on ProgressDialog with a custom layout and an optional message. The
 * message and cancel flag are stored by their setters and applied in show(), which runs after
 * super.show() has created the view. Unless setCancelFlag(true) is called, neither the back key
 * nor an outside touch closes it.
 */
package com.obraren.jdd.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obraren.jdd.R;

/**
 * 等待对话框
 */
public class WaitingDialog extends ProgressDialog
{

	//TextView对象，显示加载提示
	private TextView	mTextView;
	private String	message;
	/**
	 * Defaults to false, which makes the dialog non-cancelable.
	 */
	private boolean cancelFlag;


	public WaitingDialog(Context context) {

		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_waiting_dialog);
		mTextView = (TextView)findViewById(R.id.tv_loading_dialog);

		if (getWindow() != null) {
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.width = FrameLayout.LayoutParams.WRAP_CONTENT;
			lp.height = FrameLayout.LayoutParams.WRAP_CONTENT;
			getWindow().setBackgroundDrawableResource(R.color.transparent);
			getWindow().setGravity(Gravity.CENTER);
			getWindow().setAttributes(lp);
		}
	}


	public void setCancelFlag(
			boolean cancelFlag) {

		this.cancelFlag = cancelFlag;
	}

	public void setLoadingText(String msg) {

		this.message = msg;
	}

	@Override
	public void show() {

		// On the first call, super.show() triggers onCreate, which binds mTextView before it is
		// used below.
		super.show();

		//当加载对话框弹出来的时候，设置对话框的一些属性，如点击背面取消，返回键可取消等
		setCancelable(cancelFlag);
		setCanceledOnTouchOutside(cancelFlag);
		//获取TextView，从而设置加载时的显示内容
		if (mTextView == null) {
			mTextView = (TextView)findViewById(R.id.tv_loading_dialog);
		}
		// A null or empty message keeps the layout's default text; changing the message only takes
		// effect on the next show().
		if(!TextUtils.isEmpty(message)) {
			mTextView.setText(message);
		}
	}

}
