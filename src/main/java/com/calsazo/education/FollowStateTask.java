package com.calsazo.education;

/** Made by the teacher home when a follow succeeds (TeacherDetailActivity.updateFollowState). */
final class FollowStateTask {
    FollowStateTask(TeacherDetailActivity activity) {
    }
}
