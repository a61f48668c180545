package com.calsazo.education;

/** The topic list's row actions (none beyond the tap). */
final class TopicItemListener implements OnItemActionListener {
    TopicItemListener(CircleFragment fragment) {
    }
}
