/*
 * Answers a question-detail request from RequestTeacherChoiceActivity by copying the ask count
 * into the activity's askCount field, which RandomTeacherRequestCallback later raises by one; a
 * failure leaves the count as it was.
 */
package com.calsazo.education;

import com.calsazo.education.model.QuestionDetail;
import com.calsazo.education.request.DataCallback;

/** Keeps how many students asked for a teacher's explanation of the question. */
final class QuestionDetailCallback implements DataCallback {
    final RequestTeacherChoiceActivity activity;

    QuestionDetailCallback(RequestTeacherChoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object data) {
        QuestionDetail detail = (QuestionDetail) data;
        // A detail with no result leaves askCount unchanged instead of reading through null.
        if (detail.result != null) {
            activity.askCount = detail.result.ask_count;
        }
    }

    @Override
    public final void onFailure(Object data) {
    }
}
