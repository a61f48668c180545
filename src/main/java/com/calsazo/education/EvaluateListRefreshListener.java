/*
 * Both pull directions call the same initData, so pulling up reloads the list rather than fetching
 * a next page.
 */
package com.calsazo.education;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/** A pull either way on the evaluation list loads its page 1 again. */
final class EvaluateListRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final EvaluateListFragment fragment;

    EvaluateListRefreshListener(EvaluateListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.initData();
    }

    @Override
    public final void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.initData();
    }
}
