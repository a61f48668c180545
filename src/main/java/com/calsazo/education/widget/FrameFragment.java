package com.calsazo.education.widget;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the app's fragments: createContentView makes the view, initData then sets it up, and
 * refreshData fills it.
 */
public class FrameFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = createContentView(inflater, savedInstanceState);
        initData();
        refreshData();
        return view;
    }

    protected View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
        return null;
    }

    protected void initData() {
    }

    public void refreshData() {
    }

    /** What the page does when it has nothing to show; nothing by default. */
    public void onEmpty() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        doAfterCreate();
    }

    /** Work once the page and its activity exist (loaders); nothing by default. */
    protected void doAfterCreate() {
    }

    @Override
    public void onResume() {
        super.onResume();
        onResumeView();
    }

    /** What the page does each time it shows again; nothing by default. */
    public void onResumeView() {
    }
}
