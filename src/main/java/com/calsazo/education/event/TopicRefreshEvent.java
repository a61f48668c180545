package com.calsazo.education.event;

/** The circle's topics changed on the backend: the lists load their first page again. */
public class TopicRefreshEvent {
}
