/*
 * Fragment whose whole view is a bare ProgressBar built in code, with no layout and no arguments;
 * create is the factory callers use.
 */
package com.caldarix.pirates.presentation.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

/**
 * Pager page that shows a spinner while no offer has arrived.
 */
public class ProgressFragment extends Fragment {

    public static ProgressFragment create() {
        return new ProgressFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A ProgressBar with the default style is indeterminate, so it spins without any progress
        // value being set.
        return new ProgressBar(inflater.getContext());
    }
}
