package com.calsazo.education;

/** Made by the teacher home when a follow succeeds (TeacherDetailActivity.updateFollowState). */
final class FollowStateTask {
    final TeacherDetailActivity activity;

    FollowStateTask(TeacherDetailActivity activity) {
        this.activity = activity;
    }
}
