package com.calsazo.education.model;

/** How many new users want to add me. */
public class WhoAddAmountModel {
    public Amount result;

    public static class Amount {
        public String count;
    }
}
