package com.calsazo.education.model;

/** An order of the pay service: made for a payment, or asked about after one. */
public class PayModel {
    public int status;
    public String msg;
    public PayResult result;

    public static class PayResult {
        public String orderNo;
        /** The signed order the pay app (Alipay, WeChat) is given. */
        public String orderInfo;
        /** Whether the pay service has been paid for the order. */
        public boolean paid;
    }
}
