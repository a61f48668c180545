package com.calsazo.education.request;

/** Hands the next page of the replies to a message to the callback. */
final class NextPageReplyHandler extends NextPageMessageHandler {
    NextPageReplyHandler(TeacherApi api) {
        super(api);
    }
}
