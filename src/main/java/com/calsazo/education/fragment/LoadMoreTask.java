package com.calsazo.education.fragment;

import android.os.AsyncTask;

/**
 * Waits the given milliseconds (params[0]) and then, for "loadmore" (params[1]), loads the next
 * page of the answer thread unless the thread is already whole or the screen is gone.
 */
final class LoadMoreTask extends AsyncTask<String, Void, String> {
    final AnswerDetailFragment fragment;

    LoadMoreTask(AnswerDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            Thread.sleep(Long.parseLong(params[0]));
        } catch (InterruptedException e) {
            return null;
        }
        return params[1];
    }

    @Override
    protected void onPostExecute(String action) {
        if ("loadmore".equals(action) && fragment.getActivity() != null && !fragment.activity.allLoaded) {
            new ReplyListRefreshListener(fragment).onPullUpToRefresh(fragment.answerListView);
        }
    }
}
