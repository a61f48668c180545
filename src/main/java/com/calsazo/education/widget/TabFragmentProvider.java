package com.calsazo.education.widget;

import android.support.v4.app.Fragment;

/** Gives a two-tab view the fragment of its left (true) or right (false) tab. */
public interface TabFragmentProvider {
    Fragment createFragment(boolean isLeftTab);
}
