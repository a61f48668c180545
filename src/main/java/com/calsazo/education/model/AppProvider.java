/*
 * Provides the app's local SQLite store through Android's ContentProvider interface. Each public
 * table is reached by a content URI whose first path segment names the table, and uri() builds
 * these URIs. The database is created from the CREATE statements in TABLES, and its version is
 * tied to how many statements there are. query, insert, update and delete all go through one
 * shared SQLiteOpenHelper. Every write calls notifyChange on the URI it was given. Cursors from
 * query are registered on their URI, so they learn of later writes to it.
 */
package com.calsazo.education.model;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The app's local data: one SQLite table for each content URI (content://AUTHORITY/table), with
 * the columns the app reads and writes.
 */
public class AppProvider extends ContentProvider {
    /**
     * Must match the authority the provider is registered under, because every URI built by uri()
     * uses it.
     */
    public static final String AUTHORITY = "com.education.studyking.provider";

    /** One CREATE TABLE for each table; a table's name is its URI's path. */
    static final String[] TABLES = {
            "CREATE TABLE message_list (_id INTEGER PRIMARY KEY, type INTEGER, topic_id TEXT, thread_user TEXT, topic_author_id TEXT, photo TEXT, nickname TEXT, msg TEXT, content TEXT, time TEXT)",
            "CREATE TABLE post_list (_id TEXT, list_type TEXT, author_id TEXT, author_name TEXT, author_photo TEXT, createtime INTEGER, post_time TEXT, grade_subject TEXT, content TEXT, image_url TEXT, score TEXT, answer_count TEXT, set_top TEXT, special TEXT)",
            "CREATE TABLE problem (_id INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT, image_uuid TEXT, name TEXT, subject TEXT, body TEXT, photo TEXT, time INTEGER, is_selected INTEGER DEFAULT 0)",
            "CREATE TABLE upload_files (_id INTEGER PRIMARY KEY AUTOINCREMENT, image_uuid TEXT, path TEXT, state INTEGER DEFAULT 0)",
            "CREATE TABLE image_cache (_id INTEGER PRIMARY KEY AUTOINCREMENT, image_uuid TEXT, local_path TEXT, url TEXT, is_ask INTEGER DEFAULT 0)",
            "CREATE TABLE video (_id INTEGER PRIMARY KEY AUTOINCREMENT, chapterId INTEGER, videoId TEXT, videoName TEXT, videoPhoto TEXT, videoUrl TEXT, videoTime INTEGER, videoCommentNum INTEGER, description TEXT)",
            "CREATE TABLE friend (_id INTEGER PRIMARY KEY AUTOINCREMENT, status INTEGER DEFAULT 0, display_name TEXT, number TEXT, invite_type INTEGER DEFAULT 0, contact_id TEXT, photo_thumbnail_uri TEXT, account_name TEXT, sort_letters TEXT, simple_spell TEXT, ch_name TEXT, whole_spell TEXT, sort_key TEXT, invite_sms_time_stamp INTEGER DEFAULT 0, merge_type INTEGER DEFAULT 0)",
            "CREATE TABLE video_comment (_id INTEGER PRIMARY KEY AUTOINCREMENT, postId TEXT, videoId TEXT, userId TEXT, userName TEXT, userAvatar TEXT, userGender INTEGER, postContent TEXT, postCreateTime INTEGER)",
            "CREATE TABLE answer (_id INTEGER PRIMARY KEY AUTOINCREMENT, image_id TEXT, question_index INTEGER, audio_has_comment INTEGER DEFAULT 0)",
            "CREATE TABLE circle_topic (_id INTEGER PRIMARY KEY AUTOINCREMENT, queryType INTEGER, parentId TEXT, postId TEXT, userId TEXT, userName TEXT, userAvatar TEXT, userGender INTEGER, userGrade TEXT, userSchool TEXT, title TEXT, postContent TEXT, postPic TEXT, imageUrls TEXT, postCreateTime INTEGER, lastmodify INTEGER, postUpCount INTEGER, postCommentCount INTEGER, isSupport INTEGER, topType INTEGER, is_friend TEXT)",
    };

    private SQLiteOpenHelper helper;

    public static Uri uri(String table) {
        return Uri.parse("content://" + AUTHORITY + "/" + table);
    }

    @Override
    public boolean onCreate() {
        // The version is TABLES.length + 1, which is 11 for the ten tables. Adding a table raises
        // the version and runs onUpgrade. Changing only a table's columns keeps the version, so
        // existing databases keep their old schema.
        helper = new SQLiteOpenHelper(getContext(), "studyking.db", null, TABLES.length + 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (String table : TABLES) {
                    db.execSQL(table);
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                for (String table : TABLES) {
                    // split(" ")[2] takes the third word of each statement, the table name. For
                    // example, "CREATE TABLE answer (...)" gives "answer". This needs exactly
                    // single spaces after CREATE and TABLE. Every table is dropped, so all local
                    // rows are lost on upgrade.
                    db.execSQL("DROP TABLE IF EXISTS " + table.split(" ")[2]);
                }
                // Recreates every table, now empty, from TABLES after the drops.
                onCreate(db);
            }
        };
        // Nothing is opened here. SQLiteOpenHelper opens or creates the file on the first
        // getReadableDatabase or getWritableDatabase call.
        return true;
    }

    private static String table(Uri uri) {
        return uri.getPathSegments().get(0);
    }

    private void changed(Uri uri) {
        // With a null observer, every registered observer of this URI is told, and by default so
        // are observers of its descendant URIs.
        getContext().getContentResolver().notifyChange(uri, null);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = helper.getReadableDatabase().query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
        // Ties the cursor to the URI it was asked with. A later changed() on that URI then reaches
        // whoever watches the cursor.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // SQLiteDatabase.insert returns -1 when the row can't be added. This code still notifies
        // and returns a URI ending in /-1.
        long id = helper.getWritableDatabase().insert(table(uri), null, values);
        changed(uri);
        // The appended value is the SQLite rowid. In post_list, whose _id is TEXT, it is not that
        // row's _id.
        return Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
        // Notifies even when count is 0 and no row matched.
        changed(uri);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
        changed(uri);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        // Gives no MIME type for any URI.
        return null;
    }
}
