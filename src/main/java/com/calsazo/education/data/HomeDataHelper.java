package com.calsazo.education.data;

import android.content.ContentValues;
import android.content.Context;

import com.calsazo.education.HomeActivity;
import com.calsazo.education.model.Problem;

/** Keeps Home's photo-question tab and the history selection in step with the local tables. */
public final class HomeDataHelper {
    private HomeDataHelper() {
    }

    /** Redraws the upload and recognition banners of Home's photo-question tab, if Home is open. */
    public static void refresh(HomeActivity home) {
        if (home != null) {
            home.refreshUploadStatus();
        }
    }

    /** Unmarks every history line picked for deletion. */
    public static void clearSelection(Context context) {
        if (context != null) {
            ContentValues values = new ContentValues();
            values.put(Problem.Columns.IS_SELECTED, 0);
            context.getContentResolver().update(Problem.Columns.URI, values, Problem.Columns.IS_SELECTED + " = ?", new String[] {"1"});
        }
    }
}
