package com.calsazo.education.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.calsazo.education.model.CircleModel;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

/** Reads and changes a topic or reply in every list of the circle_topic table that holds it. */
public final class ShortcutHelper {
    private ShortcutHelper() {
    }

    /** The stored topic or reply, or null. */
    public static CircleModel getPost(Context context, String postId) {
        Cursor c = context.getContentResolver().query(CircleModel.Columns.URI, null, "postId = ?", new String[]{postId}, null);
        try {
            if (c == null || !c.moveToFirst()) {
                return null;
            }
            JsonObject row = new JsonObject();
            for (int i = 0; i < c.getColumnCount(); i++) {
                row.addProperty(c.getColumnName(i), c.getString(i));
            }
            return new Gson().fromJson(row, CircleModel.class);
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    public static void updateSupport(Context context, String postId, int isSupport) {
        update(context, postId, "isSupport", isSupport);
    }

    /** Counts column (postUpCount, postCommentCount) one up, or one down when decrease; gives the new count. */
    public static int updateCount(Context context, String postId, String column, boolean decrease) {
        CircleModel post = getPost(context, postId);
        int count = post == null ? 0 : "postUpCount".equals(column) ? post.postUpCount : post.postCommentCount;
        count = Math.max(0, count + (decrease ? -1 : 1));
        update(context, postId, column, count);
        return count;
    }

    /** Removes a topic with its replies, or a reply. */
    public static void delete(Context context, String postId) {
        context.getContentResolver().delete(CircleModel.Columns.URI, "postId = ? OR parentId = ?", new String[]{postId, postId});
    }

    private static void update(Context context, String postId, String column, int value) {
        ContentValues values = new ContentValues();
        values.put(column, value);
        context.getContentResolver().update(CircleModel.Columns.URI, values, "postId = ?", new String[]{postId});
    }
}
