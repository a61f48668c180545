package com.calsazo.education.data;

import android.content.Context;
import android.support.v4.content.CursorLoader;

import com.calsazo.education.model.Problem;

/** Loads the question history, newest first. */
public class ProblemCursorLoader extends CursorLoader {
    /** The columns a history line shows, in the order of the views they go to. */
    public static final String[] COLUMNS = {Problem.Columns.NAME, Problem.Columns.SUBJECT, Problem.Columns.BODY, Problem.Columns.PHOTO};

    static final String[] PROJECTION = {"_id", Problem.Columns.ID, Problem.Columns.IMAGE_UUID, Problem.Columns.NAME,
            Problem.Columns.SUBJECT, Problem.Columns.BODY, Problem.Columns.PHOTO, Problem.Columns.IS_SELECTED};

    public ProblemCursorLoader(Context context) {
        super(context, Problem.Columns.URI, PROJECTION, null, null, Problem.Columns.TIME + " DESC");
    }
}
