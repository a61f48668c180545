package com.calsazo.education.contacts;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calsazo.education.model.Friend;
import com.education.studyking.R;

import java.util.ArrayList;

/**
 * The contacts of the friend table, with a letter heading where a new sort letter starts. A contact
 * not invited yet has an invite button that makes an SMS invite. The row's view ids come in this
 * order: heading, number, name, picture, invite button and, when given, the "invited" mark.
 */
public class ContactAdapter extends CursorAdapter {
    static final String INVITE_TEXT = "下载该应用，立刻获得免费辅导。秒杀难题，豁然开朗，32个赞！ http://www.studyapp.example/html/download.html";
    private final int[] ids;
    /** The sort letter of each row, in order. */
    private final ArrayList<String> letters = new ArrayList<String>();

    public ContactAdapter(Context context, String[] columns, int[] ids) {
        super(context, null, 0);
        this.ids = ids;
    }

    /** Takes the sort letters of the rows from cursor (a sort_letters column in the rows' order). */
    public final void setLetterCursor(Cursor cursor) {
        letters.clear();
        while (cursor != null && cursor.moveToNext()) {
            letters.add(cursor.getString(cursor.getColumnIndex("sort_letters")));
        }
    }

    @Override
    public Cursor swapCursor(Cursor cursor) {
        if (cursor != null) {
            cursor.moveToPosition(-1);
            setLetterCursor(cursor);
        }
        return super.swapCursor(cursor);
    }

    /** The first row under letter, or -1. */
    public final int getPositionForLetter(String letter) {
        return letters.indexOf(letter);
    }

    /** Makes an SMS invite to the contact in row position. */
    public final void invite(int position) {
        Cursor cursor = getCursor();
        if (cursor != null && cursor.moveToPosition(position)) {
            invite(mContext, cursor.getString(cursor.getColumnIndex("number")));
        }
    }

    /** Marks number invited now (the mark lasts 12 hours) and opens the SMS editor with the invitation to it. */
    static void invite(Context context, String number) {
        ContentValues values = new ContentValues();
        values.put("invite_type", 1);
        values.put("invite_sms_time_stamp", System.currentTimeMillis());
        context.getContentResolver().update(Friend.Columns.URI, values, "number = ?", new String[]{number});
        context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number)).putExtra("sms_body", INVITE_TEXT));
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.contact_row, parent, false);
    }

    @Override
    public void bindView(View view, final Context context, Cursor cursor) {
        int position = cursor.getPosition();
        String letter = cursor.getString(cursor.getColumnIndex("sort_letters"));
        TextView heading = (TextView) view.findViewById(ids[0]);
        heading.setText(letter);
        heading.setVisibility(position == 0 || !letter.equals(letters.get(position - 1)) ? View.VISIBLE : View.GONE);
        final String number = cursor.getString(cursor.getColumnIndex("number"));
        ((TextView) view.findViewById(ids[1])).setText(number);
        ((TextView) view.findViewById(ids[2])).setText(cursor.getString(cursor.getColumnIndex("display_name")));
        boolean invited = cursor.getInt(cursor.getColumnIndex("invite_type")) == 1;
        View button = view.findViewById(ids[4]);
        button.setVisibility(invited ? View.GONE : View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                invite(context, number);
            }
        });
        if (ids.length > 5) {
            view.findViewById(ids[5]).setVisibility(invited ? View.VISIBLE : View.GONE);
        }
    }
}
