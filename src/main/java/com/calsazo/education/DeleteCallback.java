/*
 * Ends the history fragment's pull refresh on both outcomes; on success it also stores the
 * returned history result through ImageStore.
 */
package com.calsazo.education;

import com.calsazo.education.data.ImageStore;
import com.calsazo.education.model.QuestionHistory;
import com.calsazo.education.request.DataCallback;

/** Brings a page of the backend's history into the list and ends the pull. */
final class DeleteCallback implements DataCallback {
    final AllHistoryFragment fragment;

    DeleteCallback(AllHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(Object data) {
        // The fragment may be detached when the reply arrives; getActivity is then null and the
        // save is skipped, but loading still ends.
        if (fragment.getActivity() != null) {
            ImageStore.saveHistory(fragment.getActivity(), ((QuestionHistory) data).result);
        }
        fragment.setLoading(false);
        fragment.listView.onRefreshComplete();
    }

    @Override
    public final void onFailure(Object data) {
        fragment.setLoading(false);
        fragment.listView.onRefreshComplete();
    }
}
