package com.calsazo.education.model;

/** A sent friend request (or an accepted one, when the other had asked first). */
public class SendAddFriendModel {
    public String msg;
}
