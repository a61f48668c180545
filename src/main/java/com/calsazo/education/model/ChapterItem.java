package com.calsazo.education.model;

import java.util.ArrayList;

/** A chapter of a book, or a knowledge point of a chapter; a chapter's points stay null until loaded. */
public class ChapterItem {
    public int id;
    public String name;
    public ArrayList<ChapterItem> children;
}
