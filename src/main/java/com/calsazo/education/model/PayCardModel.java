package com.calsazo.education.model;

/** The pay service's answer to a recharge card: status 0 charged, -1 refused with msg. */
public class PayCardModel {
    public int status;
    public String msg;
}
