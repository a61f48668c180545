package com.calsazo.education.model;

import java.util.ArrayList;

/** A page of dynamics, newest first (one item for a dynamic's detail). */
public class DynamicMode {
    public ArrayList<DynamicItem> result;

    public ArrayList<DynamicItem> getDynamicList() {
        return result;
    }
}
