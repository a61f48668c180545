package com.calsazo.education.event;

/** A friend was added (and the dynamic about it published). */
public class FriendAddedEvent {
}
