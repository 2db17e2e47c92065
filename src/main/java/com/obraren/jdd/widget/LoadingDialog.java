/*
 * A progress dialog that replaces the standard view with a layout holding a looping GIF and a
 * message line. Callers set cancel behaviour and the message through the setters, and show()
 * applies them on every show, so a change takes effect at the next show. dismiss() stops and frees
 * the GIF and show() rebuilds it, so the animation runs only while the dialog is visible.
 */
package com.obraren.jdd.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.TextView;

import com.obraren.jdd.R;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * gif加载对话框
 */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context) {
        this(context, R.style.LoadingDialog);
    }

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Called after super.onCreate, this replaces the progress view that ProgressDialog builds
        // there.
        setContentView(R.layout.layout_loading_dialog);

        messageView = findViewById(R.id.tv_loading_dialog);

        GifImageView gifImageView = findViewById(R.id.gv_dialog_process);
        if (getWindow() != null) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            getWindow().setAttributes(lp);
        }
        try {
            gifDrawable = new GifDrawable(getContext().getResources(), R.drawable.ic_loading);
            // The GIF plays 100 times rather than endlessly, so the animation stops after that
            // even if the dialog is still showing.
            gifDrawable.setLoopCount(100);
            gifDrawable.start();

            gifImageView.setImageDrawable(gifDrawable);
        } catch (IOException | LinkageError e) { // no GIF native library (plain JVM)
            e.printStackTrace();
        }
    }

    public void setAllowCancel(boolean cancel) {
        allowCancel = cancel;
    }

    public void setTouchOutsideCancel(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    public void setMessageText(String message) {
        this.message = message;
    }

    @Override
    public void show() {
        super.show();

        // On the first show, super.show() has just run onCreate, which set the drawable, so this
        // branch only runs on later shows.
        if (gifDrawable == null) {
            try {
                gifDrawable = new GifDrawable(getContext().getResources(), R.drawable.ic_loading);
                gifDrawable.setLoopCount(100);
                gifDrawable.start();
                GifImageView gifImageView = findViewById(R.id.gv_dialog_process);
                gifImageView.setImageDrawable(gifDrawable);
            } catch (IOException | LinkageError e) { // no GIF native library (plain JVM)
                e.printStackTrace();
            }
        }


        // Both flags default to false, so unless the setters are called the dialog can be
        // cancelled neither by Back nor by an outside touch.
        setCancelable(allowCancel);
        setCanceledOnTouchOutside(canceledOnTouchOutside);

        if (messageView == null) {
            messageView = findViewById(R.id.tv_loading_dialog);
        }
        // A null or empty message leaves whatever the view already shows, including text from an
        // earlier show.
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }
    }

    @Override
    public void dismiss() {
        // The GIF is stopped and the field cleared, so a second dismiss skips this. onCreate runs
        // once per dialog, so show() creates a new drawable when the dialog is shown again.
        if (gifDrawable != null) {
            gifDrawable.stop();
            gifDrawable.recycle();
            gifDrawable = null;
        }

        super.dismiss();
    }

    private boolean allowCancel;
    private boolean canceledOnTouchOutside;
    private String message;

    private TextView messageView;
    private GifDrawable gifDrawable;
}
