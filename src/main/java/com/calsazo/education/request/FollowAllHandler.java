package com.calsazo.education.request;

/** Hands the answer to a follow-all to the callback as a FollowModel of the teachers now followed. */
final class FollowAllHandler extends FollowHandler {
    FollowAllHandler(TeacherApi api) {
        super(api, 1);
    }
}
