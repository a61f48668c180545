package com.calsazo.education.fragment;

/** The comment screen hosting a VideoCommentFragment: takes a draft into its comment input. */
public interface CommentResultListener {
    void onDraftLoaded(String content);
}
