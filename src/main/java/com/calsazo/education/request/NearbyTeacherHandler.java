package com.calsazo.education.request;

/** Hands a page of the nearby teachers (list type 5) to the requester's callback. */
final class NearbyTeacherHandler extends TeacherListHandler {
    NearbyTeacherHandler(TeacherApi api, boolean isUpdate) {
        super(api, isUpdate, 5);
    }
}
