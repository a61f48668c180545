package com.calsazo.education.model;

/** One recharge option of the wallet: coins for a price in yuan. */
public class RechargeOptionModel {
    public String id;
    public String name;
    public String price;
}
