package com.calsazo.education.model;

import java.util.ArrayList;

/** A page of the user's interactive learning: the teachers' offers to him. */
public class InteractionStudyListWhole {
    public ArrayList<InteractionStudyListItem> result;
}
