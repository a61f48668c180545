package com.calsazo.education.loader;

import android.content.Context;
import android.support.v4.content.CursorLoader;

import com.calsazo.education.data.ContactCountHelper;
import com.calsazo.education.db.FriendProjection;
import com.calsazo.education.model.Friend;

/** The contacts of the local friend table, in the order of their sort keys. */
public final class ContactsLoader extends CursorLoader {
    public static final String[] PROJECTION = FriendProjection.COLUMNS;

    public ContactsLoader(Context context) {
        super(context, Friend.Columns.URI, PROJECTION, null, null, "sort_key COLLATE LOCALIZED ASC");
    }

    /** Brings the phone's contacts into the friend table before the loader reads it. */
    public final void prepare() {
        ContactCountHelper.getContactCount(getContext());
    }
}
