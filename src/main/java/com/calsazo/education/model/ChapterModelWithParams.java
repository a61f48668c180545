package com.calsazo.education.model;

import java.util.ArrayList;

/** A book's chapters (isChapter), or the knowledge points of the chapter at groupPosition. */
public class ChapterModelWithParams {
    public boolean isChapter;
    public int groupPosition;
    public Chapters chpaterModel;

    public static class Chapters {
        public ArrayList<ChapterItem> result;
    }
}
