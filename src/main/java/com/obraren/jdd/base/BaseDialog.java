/*
 * Gives DialogFragment subclasses a fixed setup path. onCreateView inflates getLayoutResId() and
 * keeps the root, then onViewCreated passes it to initViews. The kept root is what findView and
 * bindClickListener search, so they return null or do nothing if called before onCreateView. All
 * bound views share this fragment as their listener and are told apart only by id in
 * onViewClicked. A lazily created loading dialog can be shown and hidden over the dialog.
 */
package com.obraren.jdd.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.obraren.jdd.widget.LoadingDialog;

/**
 * Base of the app's dialogs: inflates getLayoutResId, hands the root to initViews once the dialog
 * exists, and passes taps on the views given to bindClickListener to onViewClicked.
 */
public abstract class BaseDialog extends DialogFragment implements View.OnClickListener {

    private View rootView;
    private LoadingDialog loadingDialog;

    public abstract int getLayoutResId();

    public abstract void initViews(View root);

    /**
     * Empty by default; the id is that of a view passed to bindClickListener, so subclasses switch
     * on it.
     */
    public void onViewClicked(int id) {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view itself;
        // passing true would add it twice.
        rootView = inflater.inflate(getLayoutResId(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @Override
    public void onClick(View v) {
        onViewClicked(v.getId());
    }

    /**
     * Ids not found under the root are skipped without error, so a wrong id gives no clicks and no
     * failure.
     */
    protected void bindClickListener(@IdRes int id) {
        View view = findView(id);
        if (view != null) {
            view.setOnClickListener(this);
        }
    }

    protected View findView(@IdRes int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }

    /** The tag the dialog is shown under. */
    public String getSimpleDialogName() {
        return getClass().getSimpleName();
    }

    /**
     * Needs an attached activity and returns without showing when detached. One LoadingDialog is
     * reused, with its message and cancelability set again on every call.
     */
    public void showLoading(String msg, boolean cancelable) {
        if (getActivity() == null) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }
        loadingDialog.setMessageText(msg);
        loadingDialog.setAllowCancel(cancelable);
        loadingDialog.show();
    }

    /**
     * Does nothing when the loading dialog was never created or is already hidden.
     */
    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
