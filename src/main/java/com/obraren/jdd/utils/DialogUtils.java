/*
 * Builds and shows AlertDialogs that contain one EditText, inflated from a single shared layout.
 * showNicknameDialog works out a length limit and passes it to showEditDialog. showBudgetDialog
 * builds its own number-only dialog. In both cases the code shows the dialog first and only then
 * replaces the confirm button's listener, because getButton gives the button only after the dialog
 * has been shown. Each shown dialog also posts a task that runs 200 ms later and asks for the soft
 * keyboard. InputCallback carries the input back to the caller and reports when the dialog closes.
 */
package com.obraren.jdd.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import com.obraren.jdd.R;
import com.obraren.jdd.widget.DecimalRangeInputFilter;

public class DialogUtils {
    /**
     * Each option is used only if it is valid. A negative inputType, a maxLength or hint of zero
     * or less, a null watcher and an empty title or content are all skipped.
     */
    public static void showEditDialog(final Context context, String title, String content, int maxLength,
                                      @StringRes int hint, int inputType,
                                      TextWatcher textWatcher, final InputCallback callback) {
        final View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_edittext, null);
        final EditText editText = (EditText) view.findViewById(R.id.et_dialog_edittext);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }

        if (inputType >= 0) {
            editText.setInputType(inputType);
        }

        if (maxLength > 0) {
            // setFilters replaces any filters already on the field, so the length limit becomes
            // the only one.
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }

        if (hint > 0) {
            editText.setHint(hint);
        }

        if (textWatcher != null) {
            editText.addTextChangedListener(textWatcher);
        }

        builder.setView(view);
        // The null listener leaves a plain button in place. Without a callback, a click closes the
        // dialog as usual.
        builder.setPositiveButton(context.getString(R.string.confirm), null);
        builder.setNegativeButton(context.getString(R.string.cancel), null);

        final AlertDialog dialog = builder.create();
        if (!TextUtils.isEmpty(content)) {
            editText.setText(content);
            // Places the cursor after the existing text. For content "abc", the selection goes to
            // position 3.
            editText.setSelection(content.length());
        }

        dialog.show();
        // The focus and keyboard request is delayed by 200 ms so that it runs after show().
        // Without the delay the keyboard may not appear.
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (editText == null) {
                    return;
                }
                editText.setFocusable(true);
                editText.setFocusableInTouchMode(true);
                editText.requestFocus();

                InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 0);
            }
        },200);

        if (callback != null) {
            View btnConfirm = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            // The dialog gets this listener in place of its own, so a click no longer closes it
            // automatically. The dialog stays open until validateInput returns true for the
            // trimmed text.
            btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback.validateInput(editText.getText().toString().trim())) {
                        dialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Passes InputType.TYPE_CLASS_TEXT, no watcher, and the truncated old nickname as the starting
     * text.
     */
    public static void showNicknameDialog(Context context, String oldNickname, final InputCallback callback) {
        String str = StringByteUtils.truncate(oldNickname);
        int maxLength = 8;
        // The limit is 8 characters, or the length of the truncated nickname if that is longer, so
        // the LengthFilter never cuts off the existing text. For a truncated nickname of 10
        // characters, maxLength becomes 10.
        if (str.length() > maxLength) {
            maxLength = str.length();
        }

        showEditDialog(context, context.getString(R.string.dialog_title_nickname),
                StringByteUtils.truncate(oldNickname), maxLength,
                R.string.hint_input_nickname, InputType.TYPE_CLASS_TEXT,
                null, callback);
    }

    /**
     * Differs from showEditDialog in that confirm always closes the dialog whatever validateInput
     * returns, and onDismiss2 runs on every close.
     */
    public static void showBudgetDialog(final Context context, String oldBudget, final InputCallback callback) {
        final View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_edittext, null);
        final EditText editText = (EditText) view.findViewById(R.id.et_dialog_edittext);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.dialog_title_month_budget));
        editText.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
        editText.setHint(R.string.hint_input_budget);
        editText.requestFocus();
        // Input is limited by a DecimalRangeInputFilter built from AppConstants.zeroAmount and
        // maxAmount. It is the only filter on the field.
        editText.setFilters(new InputFilter[]{new DecimalRangeInputFilter(AppConstants.zeroAmount, AppConstants.maxAmount)});

        builder.setView(view);
        builder.setPositiveButton(context.getString(R.string.confirm), null);
        builder.setNegativeButton(context.getString(R.string.cancel), null);

        final AlertDialog dialog = builder.create();
        // A budget of "0" is treated as not set, so the field stays empty and shows the hint. Any
        // other non-empty value is filled in with the cursor at its end.
        if (!TextUtils.isEmpty(oldBudget) && !oldBudget.equals("0")) {
            editText.setText(oldBudget);
            editText.setSelection(oldBudget.length());
        }

        dialog.show();
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (editText == null) {
                    return;
                }
                editText.setFocusable(true);
                editText.setFocusableInTouchMode(true);
                editText.requestFocus();

                InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 0);
            }
        },200);

        if (callback != null) {
            View btnConfirm = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The return value is ignored here, and the dialog is closed after every
                    // confirm click.
                    callback.validateInput(editText.getText().toString().trim());
                    dialog.dismiss();
                }
            });
            // The dismiss listener fires however the dialog closes: by confirm, cancel, back or a
            // tap outside. It is only set when a callback is given.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    callback.onDismiss2();
                }
            });
        }
    }

    /**
     * showEditDialog uses validateInput's result to decide whether to close the dialog. Only
     * showBudgetDialog ever calls onDismiss2.
     */
    public interface InputCallback {
        /**
         * 返回是否关闭对话框
         */
        boolean validateInput(String input);

        /**
         * 对话框关闭
         */
        void onDismiss2();
    }
}
