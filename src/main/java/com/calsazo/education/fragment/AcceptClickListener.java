package com.calsazo.education.fragment;

import android.view.View;

import com.calsazo.education.request.AnswerDetailRequest;

/**
 * The asker's tap on the accept button: this thread's answer is accepted; the thread loads again
 * when the backend agrees.
 */
final class AcceptClickListener implements View.OnClickListener {
    final AnswerDetailFragment fragment;

    AcceptClickListener(AnswerDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AnswerDetailRequest request = new AnswerDetailRequest("answer", fragment.activity);
        request.setCallback(fragment);
        request.accept(fragment.activity.postId, fragment.activity.authorId);
    }
}
