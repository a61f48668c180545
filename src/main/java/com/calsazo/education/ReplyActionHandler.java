package com.calsazo.education;

/** The reply rows' actions (none beyond the tap, see CircleDetailActivity.onItemClick). */
final class ReplyActionHandler implements CircleItemListener {
    ReplyActionHandler(CircleDetailActivity activity) {
    }
}
