package com.calsazo.education.model;

import java.util.ArrayList;

/** A page of wallet records (recharges or spendings) with the wallet's coin count. */
public class AudioWalletModel {
    public int status;
    public String msg;
    public AudioWalletResult result;

    public static class AudioWalletResult {
        /** Coins in the wallet. */
        public int count;
        public AudioWalletList list;
    }

    public static class AudioWalletList {
        public int pageno;
        public int totalcount;
        public ArrayList<AudioWalletItem> data;
    }

    /** One record: a recharge or a purchase, with its lines. */
    public static class AudioWalletItem {
        public long id;
        public String title;
        public String time;
        public int amount;
        public ArrayList<AudioWalletDetailItem> detail;
    }

    public static class AudioWalletDetailItem {
        public String title;
        public int amount;
    }
}
