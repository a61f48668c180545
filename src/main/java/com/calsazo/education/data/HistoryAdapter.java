/*
 * Binds each history line from a cursor. SimpleCursorAdapter fills the mapped views, then bindView
 * reads the row's id, question id, uuid, photo and selection flag to set the checkbox and the
 * click handlers. Picking a line writes the flag back through the content resolver instead of
 * changing the view, so the checkbox follows the stored value. setEditMode redraws every line,
 * while setLoading only changes what the next photo tap does.
 */
package com.calsazo.education.data;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.calsazo.education.CWSeeImageActivity;
import com.calsazo.education.EDUApplication;
import com.calsazo.education.RequestTeacherChoiceActivity;
import com.calsazo.education.SendHelpActivity;
import com.calsazo.education.model.Problem;
import com.education.studyking.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The question history's lines. In edit mode a tap picks or unpicks a line for deletion; otherwise
 * the photo opens the image viewer, and an uploaded question offers asking for help and asking a
 * teacher.
 */
public class HistoryAdapter extends SimpleCursorAdapter {
    /**
     * Read when the photo is tapped; while it is true, the image viewer does not open.
     */
    private boolean loading;
    private boolean editMode;

    public HistoryAdapter(Context context, Cursor cursor, String[] from, int[] to) {
        super(context, R.layout.history_item, cursor, from, to, 0);
    }

    public final void setLoading(Boolean loading) {
        this.loading = loading;
    }

    public final void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // Rebinds every line, so the checkboxes and the help and teacher buttons switch at once.
        notifyDataSetChanged();
    }

    @Override
    public void setViewImage(ImageView view, String uri) {
        ImageLoader.getInstance().displayImage(uri, view, EDUApplication.bannerOptions);
    }

    @Override
    public void bindView(View row, final Context context, Cursor cursor) {
        // Fills the mapped text and image views first; the rest of the method only adds the
        // checkbox state and the handlers.
        super.bindView(row, context, cursor);
        final long rowId = cursor.getLong(cursor.getColumnIndex("_id"));
        final String questionId = cursor.getString(cursor.getColumnIndex(Problem.Columns.ID));
        final String uuid = cursor.getString(cursor.getColumnIndex(Problem.Columns.IMAGE_UUID));
        final String photo = cursor.getString(cursor.getColumnIndex(Problem.Columns.PHOTO));
        // The flag is stored as 1 for picked; any other value counts as not picked.
        final boolean selected = cursor.getInt(cursor.getColumnIndex(Problem.Columns.IS_SELECTED)) == 1;
        CheckBox select = (CheckBox) row.findViewById(R.id.select);
        select.setVisibility(editMode ? View.VISIBLE : View.GONE);
        select.setChecked(selected);
        // Handlers are set on every bind because rows are recycled; each one captures this line's
        // values.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editMode) {
                    ContentValues values = new ContentValues();
                    // Writes the opposite of the flag read at bind time, keyed by _id. The
                    // checkbox changes only when the line is bound again from the updated data.
                    values.put(Problem.Columns.IS_SELECTED, selected ? 0 : 1);
                    context.getContentResolver().update(Problem.Columns.URI, values, "_id = ?", new String[] {String.valueOf(rowId)});
                }
            }
        });
        row.findViewById(R.id.photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // editMode is checked at tap time, not at bind time.
                if (!editMode && !loading) {
                    Intent intent = new Intent(context, CWSeeImageActivity.class);
                    intent.putExtra("image_path", photo);
                    intent.putExtra("type", 0);
                    context.startActivity(intent);
                }
            }
        });
        // A question id is present only once the backend knows the question (ImageStore.uploadDone
        // or saveHistory fill it). Lines that are still uploading or have failed therefore show
        // neither button.
        boolean asking = !editMode && !TextUtils.isEmpty(questionId);
        View help = row.findViewById(R.id.help);
        View teacher = row.findViewById(R.id.teacher);
        help.setVisibility(asking ? View.VISIBLE : View.GONE);
        teacher.setVisibility(asking ? View.VISIBLE : View.GONE);
        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SendHelpActivity.class);
                intent.putExtra("image_id", uuid);
                // Prefers the backend url kept for the uuid and falls back to the line's photo.
                intent.putExtra("image_url", urlOf(context, uuid, photo));
                context.startActivity(intent);
            }
        });
        teacher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, RequestTeacherChoiceActivity.class);
                intent.putExtra("image_id", uuid);
                intent.putExtra("question_id", questionId);
                context.startActivity(intent);
            }
        });
    }

    /** The uploaded photo's url: kept with the photo on this device, else the line's own picture. */
    static String urlOf(Context context, String uuid, String photo) {
        // getUrl gives null when no image_cache row has this uuid; TextUtils.isEmpty covers both
        // null and empty.
        String url = ImageStore.getUrl(context, uuid);
        return TextUtils.isEmpty(url) ? photo : url;
    }
}
