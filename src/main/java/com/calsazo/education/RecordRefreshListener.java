package com.calsazo.education;

import android.widget.ExpandableListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/** A pull on the wallet records loads their first page again. */
final class RecordRefreshListener implements PullToRefreshBase.OnRefreshListener<ExpandableListView> {
    final AudioWalletRecordFragment fragment;

    RecordRefreshListener(AudioWalletRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
        fragment.requestRecords(true, 1);
    }
}
