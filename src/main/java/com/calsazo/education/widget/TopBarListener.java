package com.calsazo.education.widget;

import android.view.View;

/** Told of taps on TopBar's left and right views. */
public interface TopBarListener {
    void onLeftClick(View v);

    void onRightClick(View v);
}
