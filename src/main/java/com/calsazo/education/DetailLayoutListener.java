/*
 * Starts the detail activity's first pull refresh, in its current refresh mode, on the first
 * layout pass of the main view.
 */
package com.calsazo.education;

import android.view.View;
import android.view.ViewTreeObserver;

/** Once the topic's screen is laid out, its replies load (once). */
final class DetailLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final CircleDetailActivity activity;
    final View mainView;

    DetailLayoutListener(CircleDetailActivity activity, View mainView) {
        this.activity = activity;
        this.mainView = mainView;
    }

    @SuppressWarnings("deprecation")
    @Override
    public final void onGlobalLayout() {
        // Removed before loading starts, so later layout passes never begin another load.
        mainView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        activity.onPullRefresh(activity.refreshMode);
    }
}
