package com.calsazo.education.model;

import android.net.Uri;

/**
 * The local post table: the rows of the answer-for-points lists (list_type 1 questions to answer,
 * 2 my answers, 3 my asks) in the order the backend gave them.
 */
public final class PostTable {

    public static final class PostColumns {
        public static final Uri POSTLISTURI = AppProvider.uri("post_list");
        public static final String LIST_TYPE = "list_type";
    }
}
