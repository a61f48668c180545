package com.calsazo.education.model;

import java.util.ArrayList;

/** A teacher's offer to the user and, in its detail, the dialogue on it. */
public class InteractionStudyListItem {
    public String teacherId;
    public String teacherName;
    public String teacherOfferId;
    public String teacherOfferType;
    public String teacherOfferDesc;
    /** A number as text; the detail screen's "type". */
    public String dialogType;
    /** 0 while the user has not opened it, 1 after. */
    public int readStatus;
    public long time;
    /** The dialogue, oldest first (detail only): author_id is the teacher's or the user's id. */
    public ArrayList<ReplyItemNew.Reply> messages;
}
