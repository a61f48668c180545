/*
 * Shows the user's contacts from the Friend content provider in a list sorted by sort_key, with a
 * letter side bar. createContentView first makes a synchronous pass over all contacts that resets SMS
 * invite flags older than twelve hours. It then wires the list, the side bar and the adapter,
 * starts loader 18 over the same URI, and fills the adapter's letter index from a second query.
 * The loader's cursor later becomes the adapter's data or reveals the empty text. If the user has
 * not imported contacts and the contact count is zero, none of this runs and only the empty text
 * is shown.
 */
package com.calsazo.education.fragment;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.education.studyking.R;
import com.calsazo.education.EDUApplication;
import com.calsazo.education.contacts.ContactAdapter;
import com.calsazo.education.contacts.SideBar;
import com.calsazo.education.data.ContactCountHelper;
import com.calsazo.education.db.FriendProjection;
import com.calsazo.education.model.Friend;
import com.calsazo.education.model.InteractionStudyListWhole;
import com.calsazo.education.login.UserSession;
import com.calsazo.education.widget.FrameFragment;

public class MyAddressListFragment extends FrameFragment implements LoaderManager.LoaderCallbacks {
    InteractionStudyListWhole friendList = null;
    /**
     * View ids handed to ContactAdapter together with the projection below.
     */
    int[] itemViewIds = new int[]{R.id.catalog, R.id.number, R.id.title, R.id.avatar, R.id.btn_invite, R.id.tv_invited};
    /**
     * The same column list is used for the loader query and for the adapter, which keeps the two
     * in step.
     */
    String[] projection = new String[]{
            "_id",
            "status",
            "display_name",
            "number",
            "invite_type",
            "contact_id",
            "photo_thumbnail_uri",
            "account_name",
            "sort_letters",
            "simple_spell",
            "ch_name",
            "whole_spell",
            "sort_key",
            "invite_sms_time_stamp",
            "merge_type"
    };
    ListView contactsListView;
    ContactAdapter contactAdapter;
    CursorLoader cursorLoader;
    private TextView dialogText;
    private SideBar sideBar;
    private TextView emptyText;

    @Override
    protected final void initData() {
    }

    public final void onRequestStarted() {
    }

    @Override
    protected final View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
        // Holds the letter cursor so the finally block further down can close it.
        Cursor letterCursor = null;
        View view = inflater.inflate(R.layout.my_address_list_fragment, null);
        emptyText = (TextView) view.findViewById(R.id.tv_empty_contacts);
        // Setup runs when contacts were imported before or ContactCountHelper reports at least one
        // contact; otherwise the loader never starts and the empty text is made visible.
        if (UserSession.hasImportedContacts(getActivity()) || ContactCountHelper.getContactCount(getActivity().getApplicationContext()) > 0) {
            Cursor contactCursor = null;
            try {
                // Uses the same locale-collated sort_key order as the loader, although this pass
                // only visits each row once.
                contactCursor = getActivity().getContentResolver().query(Friend.Columns.URI, FriendProjection.COLUMNS, null, null, "sort_key COLLATE LOCALIZED ASC");
                if (null != contactCursor && contactCursor.moveToFirst()) {
                    do {
                        int inviteType = contactCursor.getInt(contactCursor.getColumnIndex("invite_type"));
                        long insertTime = contactCursor.getLong(contactCursor.getColumnIndex("invite_sms_time_stamp"));
                        // invite_type 1 marks a sent SMS invite, and its time stamp is compared
                        // with the current time in milliseconds.
                        if (inviteType == 1) {
                            // reset the invite flag once the SMS invite is older than 12 hours
                            if (System.currentTimeMillis() - insertTime > 3600000 * 12) {
                                // 3600000 * 12 is 43,200,000 ms. An invite stamped 13 hours ago
                                // (46,800,000 ms) is reset, while one stamped 11 hours ago is
                                // kept. The update matches on number, so every row with that
                                // number gets invite_type 0.
                                String number = contactCursor.getString(contactCursor.getColumnIndex("number"));
                                // The update goes through the application instance's resolver
                                // rather than this fragment's activity.
                                Context context = EDUApplication.getInstance().getApplicationContext();
                                String[] whereArgs = {String.valueOf(number)};
                                ContentValues values = new ContentValues();
                                values.put("invite_type", 0);
                                context.getContentResolver().update(Friend.Columns.URI, values, "number = ?", whereArgs);
                            }
                        }
                    } while (contactCursor.moveToNext());
                }
            } catch (Exception e) {
            } finally {
                // The cursor is closed even if the scan throws, and any exception is caught so
                // that the rest of the view is still built.
                if (null != contactCursor) {
                    contactCursor.close();
                }
            }
            contactsListView = (ListView) view.findViewById(R.id.lv_contacts);
            sideBar = (SideBar) view.findViewById(R.id.sidrbar);
            dialogText = (TextView) view.findViewById(R.id.dialog);
            sideBar.setTextView(dialogText);
            // Letter changes on the side bar go to ContactSideBarListener, which receives this
            // fragment.
            sideBar.setOnLetterChangedListener(new ContactSideBarListener(this));
            // Loader 18 queries the same URI, projection and order, and its cursor is delivered to
            // onLoadFinished.
            getLoaderManager().initLoader(18, null, this);
            // The adapter is built without a data cursor; swapCursor in onLoadFinished supplies
            // one.
            contactAdapter = new ContactAdapter(getActivity(), projection, itemViewIds);
            contactsListView.setAdapter(contactAdapter);
            try {
                // This second query reads only sort_letters in the same order and gives that
                // cursor to the adapter as its letter cursor; the finally block closes it right
                // after setLetterCursor and notifyDataSetChanged return.
                letterCursor = getActivity().getContentResolver().query(Friend.Columns.URI, new String[]{"sort_letters"}, null, null, "sort_key COLLATE LOCALIZED ASC");
                contactAdapter.setLetterCursor(letterCursor);
                contactAdapter.notifyDataSetChanged();
            } catch (Exception e) {
            } finally {
                if (null != letterCursor) {
                    letterCursor.close();
                }
            }
        } else {
            emptyText.setVisibility(View.VISIBLE);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        cursorLoader = new CursorLoader(getActivity().getApplicationContext(),
                Friend.Columns.URI, projection, null, null,
                "sort_key COLLATE LOCALIZED ASC"
        );
        return cursorLoader;
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        Cursor cursor = (Cursor) data;
        // An empty result only makes the empty text visible and leaves the adapter's previous
        // cursor in place.
        if (cursor.getCount() == 0) {
            emptyText.setVisibility(View.VISIBLE);
        } else {
            contactAdapter.swapCursor(cursor);
            contactAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {
        // Drops the adapter's cursor reference when the loader is reset.
        contactAdapter.swapCursor(null);
    }
}
