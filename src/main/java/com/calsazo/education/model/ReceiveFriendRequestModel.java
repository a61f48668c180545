package com.calsazo.education.model;

/** An accepted friend request. */
public class ReceiveFriendRequestModel {
    public String msg;
}
