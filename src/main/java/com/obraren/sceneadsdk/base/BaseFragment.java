/*
 * Subclasses give a layout id and two setup hooks. The framework inflates the layout in
 * onCreateView and then runs initView followed by initData, so initData can rely on views found in
 * initView.
 */
package com.obraren.sceneadsdk.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Base of the SDK's fragments: the layout of getLayoutResId (none for 0), then initView and
 * initData once the view exists.
 */
public abstract class BaseFragment extends Fragment {

    protected abstract int getLayoutResId();

    protected abstract void initView();

    protected abstract void initData();

    /** @return true when the fragment used the back press */
    public boolean onBackPressed() {
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layout = getLayoutResId();
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself. With 0 no view exists, the framework then skips onViewCreated, and initView and
        // initData never run.
        return layout != 0 ? inflater.inflate(layout, container, false) : null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
    }
}
