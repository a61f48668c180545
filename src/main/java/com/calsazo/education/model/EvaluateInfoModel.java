package com.calsazo.education.model;

import java.util.ArrayList;

/** The ratings a VIP lesson can get. */
public class EvaluateInfoModel {
    public ArrayList<EvaluateItem> result;

    public static class EvaluateItem {
        public String id;
        /** "1" good, "2" average, "3" bad. */
        public String type;
        public String description;
    }
}
