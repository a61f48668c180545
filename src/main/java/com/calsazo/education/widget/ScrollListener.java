package com.calsazo.education.widget;

/** Told the vertical scroll offset of a ScrollViewWithScrollListener as it changes. */
public interface ScrollListener {
    void onScrollChanged(int currentY, int oldY);
}
