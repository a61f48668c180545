/*
 * The backend's answer listing the wallet's recharge options, with status and msg.
 */
package com.calsazo.education.model;

import java.util.ArrayList;

public class RechargeOptionListModel {
    public int status;
    public String msg;
    public ArrayList<RechargeOptionModel> result;
}
