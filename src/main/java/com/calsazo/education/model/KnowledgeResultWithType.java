package com.calsazo.education.model;

import java.util.ArrayList;

/** The picker's choices of one level (type 0 grades, 1 subjects, 2 presses, 3 books). */
public class KnowledgeResultWithType {
    public int type;
    public Options originModels;

    public static class Options {
        public ArrayList<Item> result;
    }
}
