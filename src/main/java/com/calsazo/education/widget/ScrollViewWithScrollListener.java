/*
 * Passes each vertical scroll change of a ScrollView on to a single ScrollListener and drops the
 * horizontal offsets; with no listener set, the view scrolls as usual.
 */
package com.calsazo.education.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** A ScrollView that tells its ScrollListener each new vertical scroll offset. */
public class ScrollViewWithScrollListener extends ScrollView {
    private ScrollListener scrollListener;

    public ScrollViewWithScrollListener(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Only the vertical offsets t and oldt reach the listener. A null listener, the state
        // before setScrollListener is called, is skipped.
        if (scrollListener != null) {
            scrollListener.onScrollChanged(t, oldt);
        }
    }
}
