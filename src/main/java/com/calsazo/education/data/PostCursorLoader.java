package com.calsazo.education.data;

import android.content.Context;
import android.support.v4.content.CursorLoader;

import com.calsazo.education.model.PostTable;

/**
 * Loads one list of the post table once, in the backend's order; later changes reach the list
 * through PostContentObserver, not through a new load.
 */
public class PostCursorLoader extends CursorLoader {
    /** The columns the question rows show, in the order of AnswerListAdapter's row views. */
    public static final String[] COLUMNS = {"set_top", "special", "author_photo", "author_name", "post_time",
            "grade_subject", "content", "score", "image_url", "answer_count"};

    public PostCursorLoader(Context context, String listType) {
        super(context, PostTable.PostColumns.POSTLISTURI, null, PostTable.PostColumns.LIST_TYPE + " = ?",
                new String[]{listType}, "rowid");
    }

    @Override
    public void onContentChanged() {
    }
}
