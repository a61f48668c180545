package com.calsazo.education.fragment;

import android.widget.ListView;

import com.calsazo.education.model.ReplyItemNew;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;

/**
 * Pulls on an answer thread: down loads its newest page again, up the replies older than the
 * oldest shown, until the whole thread is loaded.
 */
final class ReplyListRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final AnswerDetailFragment fragment;

    ReplyListRefreshListener(AnswerDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.loadPage(1, fragment.postId, 0);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (fragment.activity.allLoaded || fragment.replyAdapter == null || fragment.replyAdapter.replies.isEmpty()) {
            refreshView.onRefreshComplete();
            return;
        }
        ArrayList<ReplyItemNew> replies = fragment.replyAdapter.replies;
        fragment.loadPage(2, fragment.postId, replies.get(replies.size() - 1).reply.createtime);
    }
}
