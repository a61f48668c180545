package com.calsazo.education;

import android.view.animation.Animation;

/** When the recognition banner has slid in, looks again a little later. */
final class AnimationEndListener implements Animation.AnimationListener {
    /** Milliseconds between two looks at the uploads. */
    static final long SCAN_DELAY = 3000;

    final NewEducationFragment fragment;

    AnimationEndListener(NewEducationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        fragment.recognizingText.postDelayed(fragment.refreshTask, SCAN_DELAY);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
