package com.calsazo.education.model;

import java.util.ArrayList;

/** The hot activities, which the circle's entry screen also shows as its banner. */
public class OpsUriModel {
    public int status;
    public String msg;
    public ArrayList<Banners> banners;

    public static class Banners {
        public String name;
        public String picture_url;
    }
}
