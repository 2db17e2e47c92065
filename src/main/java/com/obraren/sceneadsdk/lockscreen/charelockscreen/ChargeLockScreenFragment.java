/*
 * Fragment whose whole view is a freshly built LockerScreenView; the activity becomes the view's
 * listener only when it implements LockerViewListener, otherwise the view runs without one.
 */
package com.obraren.sceneadsdk.lockscreen.charelockscreen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.obraren.sceneadsdk.lockscreen.LockerScreenView;

/**
 * The lock screen's plain style: the time, the date and the battery's charge.
 */
public class ChargeLockScreenFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LockerScreenView view = new LockerScreenView(getActivity());
        if (getActivity() instanceof LockerScreenView.LockerViewListener) {
            view.setListener((LockerScreenView.LockerViewListener) getActivity());
        }
        return view;
    }
}
