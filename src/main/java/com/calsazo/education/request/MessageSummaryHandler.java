package com.calsazo.education.request;

/** Hands the message summary of a teacher's page (a few latest messages and the counts) to the callback. */
final class MessageSummaryHandler extends FirstPageMessageHandler {
    MessageSummaryHandler(TeacherApi api) {
        super(api, true);
    }
}
