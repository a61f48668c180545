package com.calsazo.education.model;

import java.util.ArrayList;

/** A page of a courseware list: courseware, the user's orders of courseware, or evaluations. */
public class EvaluateList {
    public ArrayList<Row> result;

    public static class Row {
        /** The courseware's id, or the order's number. */
        public String id;
        /** The courseware's name, or the evaluator's. */
        public String name;
        /** The courseware's description, the order's line, or the evaluation's words. */
        public String content;
        /** Yuan. */
        public int price;
        /** An evaluation's stars (1 to 5), 0 for the others. */
        public int score;
        /** Whether an order is paid; null for the others. */
        public Boolean paid;
    }
}
