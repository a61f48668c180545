/*
 * Handles one page of media results for the teacher choice screen's pull-to-refresh list. Each
 * response ends the refresh and clears the activity's loading flag. A non-empty page either
 * creates the list adapter and attaches the last-item listener, or adds to the existing adapter,
 * clearing it first when page is 1. The activity's page counter then advances. An empty first page
 * empties the current list.
 */
package com.calsazo.education;

import com.calsazo.education.adapter.MediaListAdapter;
import com.calsazo.education.model.QuestionMoreMediasResult;
import com.calsazo.education.request.DataCallback;

final class MoreMediasCallback implements DataCallback {
    final RequestTeacherChoiceActivity activity;
    /**
     * The page number this request asked for; 1 means a fresh load.
     */
    final int page;

    MoreMediasCallback(RequestTeacherChoiceActivity activity, int page) {
        this.activity = activity;
        this.page = page;
    }

    @Override
    public final void onSuccess(Object response) {
        this.activity.loading = false;
        this.activity.teacherListView.onRefreshComplete();
        if (response instanceof QuestionMoreMediasResult) {
            this.activity.teacherListView.onRefreshComplete();
            QuestionMoreMediasResult result = (QuestionMoreMediasResult) response;
            if (result.result != null && result.result.audios != null && result.result.audios.size() != 0) {
                // The total count label is set only on the first page, using the server's total
                // rather than the size of this page.
                if (result.result != null && this.page == 1) {
                    this.activity.helpNumText.setText(this.activity.getResources()
                            .getString(com.education.studyking.R.string.other_media_count,
                            result.result.total));
                }
                if (this.activity.teacherAdapter == null) {
                    this.activity.teacherAdapter = new MediaListAdapter(this.activity.context, result.result.audios);
                    this.activity.teacherListView.setAdapter(this.activity.teacherAdapter);
                    // The last-item listener is attached once, when the first adapter is created.
                    TeacherLastItemListener listener = new TeacherLastItemListener(this.activity);
                    this.activity.teacherListView.setOnLastItemVisibleListener(listener);
                } else {
                    // The first page replaces the current list
                    if (this.page == 1) {
                        this.activity.teacherAdapter.getMedias().clear();
                    }
                    this.activity.teacherAdapter.getMedias().addAll(result.result.audios);
                }
                this.activity.teacherAdapter.notifyDataSetChanged();
                // pageNo advances only for a page that brought items.
                this.activity.pageNo++;
            } else if (this.page == 1 && this.activity.teacherAdapter != null) {
                this.activity.teacherAdapter.getMedias().clear();
                this.activity.teacherAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public final void onFailure(Object response) {
        this.activity.teacherListView.onRefreshComplete();
        this.activity.loading = false;
    }
}
