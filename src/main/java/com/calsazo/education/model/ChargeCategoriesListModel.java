package com.calsazo.education.model;

import java.util.ArrayList;

/** The membership plans one can buy. */
public class ChargeCategoriesListModel {
    public ArrayList<ChargeCategoryItem> result;

    public static class ChargeCategoryItem {
        public String id;
        /** The plan's name; a part in full-width parentheses may follow the short name. */
        public String name;
        /** In hundredths of a yuan. */
        public int price;
        /** Set in the app, not by the backend: the pay platform chosen for it (1 Alipay, 3 WeChat). */
        public int platform;
    }
}
