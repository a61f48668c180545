package com.calsazo.education.fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/** The last of my books coming into view loads the next page, unless a page is loading. */
final class SubjectBookLastItemListener implements PullToRefreshBase.OnLastItemVisibleListener {
    final MySubjectBookFragement fragment;

    SubjectBookLastItemListener(MySubjectBookFragement fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLastItemVisible() {
        if (!fragment.loading) {
            fragment.loading = true;
            fragment.loadPage(false, fragment.page);
        }
    }
}
