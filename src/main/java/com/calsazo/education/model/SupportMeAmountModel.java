package com.calsazo.education.model;

/** How many new supports I got. */
public class SupportMeAmountModel {
    public WhoAddAmountModel.Amount result;
}
