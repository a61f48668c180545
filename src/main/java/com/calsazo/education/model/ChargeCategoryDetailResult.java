package com.calsazo.education.model;

/** What buying a membership plan now comes to: the period it pays for and its price. */
public class ChargeCategoryDetailResult {
    public ChargeCategoryDetailModel result;

    public static class ChargeCategoryDetailModel {
        public long startTime;
        public long endTime;
        /** In hundredths of a yuan. */
        public int price;
    }
}
