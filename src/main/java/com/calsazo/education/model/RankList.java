package com.calsazo.education.model;

import java.util.ArrayList;

/** A page of a rank (most supported first) and when the rank was made (ms). */
public class RankList {
    public ArrayList<RankListItem> result;
    public String updateTime;
}
