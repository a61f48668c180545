package com.calsazo.education.model;

import java.util.ArrayList;

/** A page of the membership periods the user paid for, newest first. */
public class XxbMemberHistoryModel {
    public HistoryPage result;

    public static class HistoryPage {
        public int pageno;
        public ArrayList<ChargeHistoryItem> data;
    }

    public static class ChargeHistoryItem {
        public long startDate;
        public long endDate;
        /** The invite code entered for the user; empty while none is. */
        public String phoneNum;
    }
}
