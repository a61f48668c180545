package com.calsazo.education.data;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.calsazo.education.login.UserSession;
import com.calsazo.education.model.Friend;

import java.util.HashSet;

/** The phone's contacts (Android's contacts provider), copied into the local friend table. */
public final class ContactCountHelper {
    private static final String[] PHONE_COLUMNS = {Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER,
            Phone.PHOTO_THUMBNAIL_URI, Phone.SORT_KEY_PRIMARY};

    private ContactCountHelper() {
    }

    /**
     * The number of the phone's contact numbers; each number not yet in the friend table is added
     * to it, with its sort letter (the first letter of its sort key, "#" when that is no letter).
     */
    public static int getContactCount(Context context) {
        ContentResolver resolver = context.getContentResolver();
        Cursor phones = resolver.query(Phone.CONTENT_URI, PHONE_COLUMNS, null, null, null);
        if (phones == null) {
            return 0;
        }
        HashSet<String> known = new HashSet<String>();
        Cursor rows = resolver.query(Friend.Columns.URI, new String[]{"number"}, null, null, null);
        while (rows != null && rows.moveToNext()) {
            known.add(rows.getString(0));
        }
        if (rows != null) {
            rows.close();
        }
        int count = phones.getCount();
        while (phones.moveToNext()) {
            String number = phones.getString(2).replaceAll("[^0-9+]", "");
            if (!known.add(number)) {
                continue;
            }
            String name = phones.getString(1);
            String sortKey = phones.getString(4) != null ? phones.getString(4) : name;
            String letter = sortKey.substring(0, 1).toUpperCase();
            ContentValues values = new ContentValues();
            values.put("contact_id", phones.getString(0));
            values.put("display_name", name);
            values.put("number", number);
            values.put("photo_thumbnail_uri", phones.getString(3));
            values.put("sort_key", sortKey);
            values.put("sort_letters", letter.matches("[A-Z]") ? letter : "#");
            resolver.insert(Friend.Columns.URI, values);
        }
        phones.close();
        UserSession.setImportedContacts(context);
        return count;
    }
}
