package com.calsazo.education.model;

import java.util.ArrayList;

/** A page of users (who wants to add me, who supported me, who is near). */
public class WhoAddModel {
    public ArrayList<WhoAddItem> result;
}
