package com.calsazo.education.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/** A friends list: pulled down, loaded again from the start; pulled up, its next page. */
final class FindFriendRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final FindFriendFragment fragment;

    FindFriendRefreshListener(FindFriendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.offset = "0";
        fragment.initData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        FindFriendFragment f = fragment;
        String page = String.valueOf(f.pageIndex);
        switch (f.filterType) {
            case 0: f.loadWhoAddPage(page); break;
            case 1: f.loadSupportPage(page); break;
            case 2:
                // Users near are paged by offset: the rows shown so far.
                f.offset = f.adapter == null ? "0" : String.valueOf(f.adapter.getCount());
                f.loadFriends(f.longitude, f.latitude, f.offset, f.radius, f.onlyUnfollowed + "");
                break;
            default: f.loadRankList(page); break;
        }
    }
}
