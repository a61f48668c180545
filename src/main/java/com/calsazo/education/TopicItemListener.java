package com.calsazo.education;

/** The topic list's row actions (none beyond the tap). */
final class TopicItemListener implements OnItemActionListener {
    final CircleFragment fragment;

    TopicItemListener(CircleFragment fragment) {
        this.fragment = fragment;
    }
}
