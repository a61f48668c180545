package com.calsazo.education.model;

/** How many users are near. */
public class NearbyFriendAmountModel {
    public WhoAddAmountModel.Amount result;
}
