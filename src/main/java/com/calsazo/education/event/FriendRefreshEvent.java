package com.calsazo.education.event;

/** A friend request was sent or accepted: the friends lists show it after they reload. */
public class FriendRefreshEvent {
}
