package com.calsazo.education.request;

/** Hands the first page of the replies to a message (with the message replied to) to the callback. */
final class FirstPageReplyHandler extends FirstPageMessageHandler {
    FirstPageReplyHandler(TeacherApi api, boolean isRefresh) {
        super(api, isRefresh);
    }
}
