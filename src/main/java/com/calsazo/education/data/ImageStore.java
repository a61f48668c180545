/*
 * Stores each photographed question under a random uuid in three tables. image_cache keeps the
 * local path and later the backend url; upload_files holds the pending upload and its state;
 * problem holds the history line, whose body text shows the upload state. saveQuestion creates all
 * three rows, resetUploadState and uploadFailed change the state and body, and uploadDone removes
 * the upload row and records the question id and url. saveHistory merges backend records by uuid,
 * and deleteFailed removes all three rows of each failed upload.
 */
package com.calsazo.education.data;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.calsazo.education.model.ImageCache;
import com.calsazo.education.model.Problem;
import com.calsazo.education.model.QuestionRecord;
import com.calsazo.education.model.UploadFiles;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * The photographed questions on this device: the photo (image_cache), its upload (upload_files)
 * and its line in the history (problem), all under the photo's uuid.
 */
public final class ImageStore {
    /**
     * Shown to the user as the history line's body while the photo uploads, after it fails, and
     * after it succeeds.
     */
    static final String UPLOADING = "上传中...";
    static final String FAILED = "上传失败";
    static final String UPLOADED = "已上传";

    private ImageStore() {
    }

    /** Keeps the photo at path as a new question waiting for its upload; returns its uuid. */
    public static String saveQuestion(Context context, String path) {
        // The uuid is the only key tying the three rows together.
        String uuid = UUID.randomUUID().toString();
        long now = System.currentTimeMillis();
        ContentResolver resolver = context.getContentResolver();
        ContentValues image = new ContentValues();
        image.put(ImageCache.Columns.IMAGE_UUID, uuid);
        image.put(ImageCache.Columns.LOCAL_PATH, path);
        // Insert order is image, then upload, then problem; all three carry the same uuid, and the
        // first two carry the same path.
        resolver.insert(ImageCache.Columns.URI, image);
        ContentValues upload = new ContentValues();
        upload.put(UploadFiles.Columns.IMAGE_UUID, uuid);
        upload.put(UploadFiles.Columns.PATH, path);
        upload.put(UploadFiles.Columns.STATE, UploadFiles.STATE_UPLOADING);
        resolver.insert(UploadFiles.Columns.URI, upload);
        ContentValues problem = new ContentValues();
        problem.put(Problem.Columns.IMAGE_UUID, uuid);
        problem.put(Problem.Columns.NAME, timeName(now));
        // The subject stays empty until the backend's history fills it through saveHistory.
        problem.put(Problem.Columns.SUBJECT, "");
        problem.put(Problem.Columns.BODY, UPLOADING);
        // Prefixed as a file uri so the image loader can show the local file before any url
        // exists.
        problem.put(Problem.Columns.PHOTO, "file://" + path);
        problem.put(Problem.Columns.TIME, now);
        resolver.insert(Problem.Columns.URI, problem);
        return uuid;
    }

    /** A history line's name: when the photo was taken. */
    private static String timeName(long time) {
        // Month-day hour:minute in the device's default time zone.
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }

    public static ArrayList<String> getFailedUuids(Context context) {
        ArrayList<String> uuids = new ArrayList<String>();
        // Only the uuid column is needed; rows are matched on the failed state.
        Cursor cursor = context.getContentResolver().query(UploadFiles.Columns.URI, new String[] {UploadFiles.Columns.IMAGE_UUID},
                UploadFiles.Columns.STATE + " = ?", new String[] {String.valueOf(UploadFiles.STATE_FAILED)}, null);
        while (cursor.moveToNext()) {
            uuids.add(cursor.getString(0));
        }
        cursor.close();
        return uuids;
    }

    public static int getFailedCount(Context context) {
        return count(context, UploadFiles.STATE_FAILED);
    }

    /** Photos whose upload is under way. */
    public static int getRecognizingCount(Context context) {
        return count(context, UploadFiles.STATE_UPLOADING);
    }

    private static int count(Context context, int state) {
        Cursor cursor = context.getContentResolver().query(UploadFiles.Columns.URI, null,
                UploadFiles.Columns.STATE + " = ?", new String[] {String.valueOf(state)}, null);
        // The number of matching upload_files rows; zero when none match.
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /** Marks the photo's upload as under way again. */
    public static void resetUploadState(Context context, String uuid) {
        // Used before trying the upload again, so the photo moves into the recognizing count and
        // out of the failed count.
        setState(context, uuid, UploadFiles.STATE_UPLOADING, UPLOADING);
    }

    public static void uploadFailed(Context context, String uuid) {
        setState(context, uuid, UploadFiles.STATE_FAILED, FAILED);
    }

    private static void setState(Context context, String uuid, int state, String body) {
        ContentValues values = new ContentValues();
        values.put(UploadFiles.Columns.STATE, state);
        // Changes the upload row first and then the history body, so both tables show the same
        // state.
        context.getContentResolver().update(UploadFiles.Columns.URI, values, UploadFiles.Columns.IMAGE_UUID + " = ?", new String[] {uuid});
        setBody(context, uuid, body, null);
    }

    private static void setBody(Context context, String uuid, String body, String questionId) {
        ContentValues values = new ContentValues();
        values.put(Problem.Columns.BODY, body);
        // Null leaves the stored question id as it was; only uploadDone passes one.
        if (questionId != null) {
            values.put(Problem.Columns.ID, questionId);
        }
        context.getContentResolver().update(Problem.Columns.URI, values, Problem.Columns.IMAGE_UUID + " = ?", new String[] {uuid});
    }

    /** The photo reached the backend as question questionId, kept there under url. */
    public static void uploadDone(Context context, String uuid, String questionId, String url) {
        ContentResolver resolver = context.getContentResolver();
        // Dropping the upload row removes the photo from both the failed and the uploading counts,
        // and getUploadPath returns null for it afterwards.
        resolver.delete(UploadFiles.Columns.URI, UploadFiles.Columns.IMAGE_UUID + " = ?", new String[] {uuid});
        ContentValues image = new ContentValues();
        image.put(ImageCache.Columns.URL, url);
        // The local path stays in image_cache next to the url, so getLocalPath can still find the
        // file.
        resolver.update(ImageCache.Columns.URI, image, ImageCache.Columns.IMAGE_UUID + " = ?", new String[] {uuid});
        setBody(context, uuid, UPLOADED, questionId);
    }

    /** The file waiting to be uploaded for uuid, or null. */
    public static String getUploadPath(Context context, String uuid) {
        return find(context, UploadFiles.Columns.URI, UploadFiles.Columns.PATH, UploadFiles.Columns.IMAGE_UUID, uuid);
    }

    /** The photo's file on this device, or null when it is not (or no longer) there. */
    public static String getLocalPath(Context context, String uuid) {
        String path = find(context, ImageCache.Columns.URI, ImageCache.Columns.LOCAL_PATH, ImageCache.Columns.IMAGE_UUID, uuid);
        // A recorded path whose file has since been removed also gives null.
        return path != null && new File(path).exists() ? path : null;
    }

    /** Where the backend keeps the photo once uploaded, or null. */
    public static String getUrl(Context context, String uuid) {
        return find(context, ImageCache.Columns.URI, ImageCache.Columns.URL, ImageCache.Columns.IMAGE_UUID, uuid);
    }

    private static String find(Context context, android.net.Uri uri, String column, String key, String value) {
        Cursor cursor = context.getContentResolver().query(uri, new String[] {column}, key + " = ?", new String[] {value}, null);
        // Takes the column from the first matching row only; no matching row gives null.
        String found = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        return found;
    }

    /** Brings the backend's questions into the history: known photos are updated, others added. */
    public static void saveHistory(Context context, List<QuestionRecord> records) {
        ContentResolver resolver = context.getContentResolver();
        for (QuestionRecord record : records) {
            ContentValues values = new ContentValues();
            values.put(Problem.Columns.ID, record.question_id);
            values.put(Problem.Columns.SUBJECT, record.subject);
            values.put(Problem.Columns.BODY, record.body);
            String[] args = {record.image_id};
            // update returns the number of rows changed. Zero means no history line has this uuid
            // yet, so a full line is inserted instead. An existing line keeps its own name, photo
            // and time.
            if (resolver.update(Problem.Columns.URI, values, Problem.Columns.IMAGE_UUID + " = ?", args) == 0) {
                values.put(Problem.Columns.IMAGE_UUID, record.image_id);
                values.put(Problem.Columns.NAME, timeName(record.time));
                // A question known only to the backend shows the backend url as its picture.
                values.put(Problem.Columns.PHOTO, record.url);
                values.put(Problem.Columns.TIME, record.time);
                resolver.insert(Problem.Columns.URI, values);
            }
        }
    }

    /** Drops every question whose upload failed, with its photo. */
    public static void deleteFailed(Context context) {
        ContentResolver resolver = context.getContentResolver();
        // The failed uuids are read once before any delete, so the deletes do not affect the loop.
        for (String uuid : getFailedUuids(context)) {
            String[] args = {uuid};
            resolver.delete(Problem.Columns.URI, Problem.Columns.IMAGE_UUID + " = ?", args);
            resolver.delete(ImageCache.Columns.URI, ImageCache.Columns.IMAGE_UUID + " = ?", args);
            resolver.delete(UploadFiles.Columns.URI, UploadFiles.Columns.IMAGE_UUID + " = ?", args);
        }
    }
}
