package com.calsazo.education.util;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.calsazo.education.CWACCameraActivity;
import com.calsazo.education.model.GradeItem;
import com.calsazo.education.model.Item;
import com.education.studyking.R;
import java.util.ArrayList;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Helpers the screens share: picture files and taps. */
public final class ActivityToast {
    /** Longest side, in pixels, of a decoded preview. */
    private static final int MAX_SIDE = 1024;
    /** Taps closer together than this count as one. */
    private static final long FAST_CLICK_MS = 500;

    private static long lastClickTime;

    private ActivityToast() {
    }

    /** A short toast over the activity. */
    public static void show(Activity activity, String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    /** True when text holds a Chinese character. */
    public static boolean containsChinese(String text) {
        return text != null && text.matches(".*[\\u4e00-\\u9fa5].*");
    }

    /** True when some installed app answers an intent with this action. */
    public static boolean isIntentAvailable(Context context, String action) {
        return !context.getPackageManager().queryIntentActivities(new Intent(action), 0).isEmpty();
    }

    /** Opens the camera for photographing a question. */
    public static void startCamera(Activity activity) {
        activity.startActivity(new Intent(activity, CWACCameraActivity.class));
    }

    /** Lets the user pick a picture from the album; it comes back to the activity under requestCode. */
    public static void pickImage(Context context, int requestCode) {
        ((Activity) context).startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), requestCode);
    }

    /** True when the previous accepted tap was less than half a second ago; such a tap is dropped. */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < FAST_CLICK_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /** Keeps the picture as a JPEG file named name in the folder dir (made when missing). */
    public static void saveToFile(Bitmap picture, String dir, String name) {
        new java.io.File(dir).mkdirs();
        try {
            OutputStream out = new FileOutputStream(dir + name);
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (IOException e) {
            LogUtil.e("ActivityToast", "saveToFile " + e);
        }
    }

    /** The picture at path, scaled down by a power of two until its longer side fits MAX_SIDE. */
    public static Bitmap decodeBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /** Copies the picture at uri to the file at path and decodes it from there. */
    public static Bitmap loadBitmap(Activity activity, Uri uri, String path) throws IOException {
        InputStream in = activity.getContentResolver().openInputStream(uri);
        OutputStream out = new FileOutputStream(path);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
        return decodeBitmap(path);
    }

    /** The file path behind uri: a file uri's own path, or the media store's data column of a content uri. */
    public static String getPath(Activity activity, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = { MediaStore.Images.Media.DATA };
        Cursor cursor = activity.getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * A result a screen got under request code 1, which the screens hand on here; nothing the app
     * opens from them answers under that code yet, so there is nothing to do with it.
     */
    public static void handleActivityResult(Activity activity, int resultCode, Intent data) {
    }

    /** The name a teacher is shown by: the full name, or the nickname when there is none. */
    public static String getDisplayName(String nickname, String name) {
        return name != null && name.length() > 0 ? name : nickname;
    }

    /** The picture of a teacher's stars (0 to 5). */
    public static int getStarResId(int star) {
        int[] stars = {R.drawable.stars_0, R.drawable.stars_1, R.drawable.stars_2, R.drawable.stars_3,
                R.drawable.stars_4, R.drawable.stars_5};
        return stars[Math.max(0, Math.min(5, star))];
    }

    /** How many grades the application keeps (EDUApplication's "grade_subject" prefs). */
    public static int getGradeCount(Context context) {
        return context.getSharedPreferences("grade_subject", Context.MODE_PRIVATE).getInt("grade_count", 0);
    }

    /** How many subjects the application keeps. */
    public static int getSubjectCount(Context context) {
        return context.getSharedPreferences("grade_subject", Context.MODE_PRIVATE).getInt("subject_name_count", 0);
    }

    /** 全部年级 (id "-1") and the kept grades. */
    public static ArrayList<GradeItem> getGrades(Context context) {
        return keptItems(context, R.string.all_grades, "grade_count", "gradeItem_id", "gradeItem_name");
    }

    /** 全部科目 (id "-1") and the kept subjects, as GradeItems. */
    public static ArrayList<GradeItem> getSubjects(Context context) {
        return keptItems(context, R.string.all_subjects, "subject_name_count", "subject_id", "subject_name");
    }

    private static ArrayList<GradeItem> keptItems(Context context, int allName, String countKey, String idKey, String nameKey) {
        SharedPreferences prefs = context.getSharedPreferences("grade_subject", Context.MODE_PRIVATE);
        ArrayList<GradeItem> items = new ArrayList<GradeItem>();
        GradeItem all = new GradeItem();
        all._id = "-1";
        all.name = context.getString(allName);
        items.add(all);
        for (int i = 0; i < prefs.getInt(countKey, 0); i++) {
            GradeItem item = new GradeItem();
            item._id = prefs.getString(idKey + i, null);
            item.name = prefs.getString(nameKey + i, null);
            items.add(item);
        }
        return items;
    }
    /** A member ("2", a valid membership) reads every exercise book without buying it. */
    public static boolean isPaidUser(Context context) {
        return "2".equals(com.calsazo.education.login.UserSession.getMemberStatus(context));
    }

    /** An exercise book's evaluation counts as a line, "" while it has none. */
    public static String formatEvaluateCounts(int good, int mid, int bad) {
        return good + mid + bad == 0 ? "" : "好评" + good + " 中评" + mid + " 差评" + bad;
    }

    /** The user's evaluation of type 1 good, 2 medium, 3 bad; "未评价" for any other. */
    public static String evaluateTypeText(int type) {
        return type == 1 ? "已好评" : type == 2 ? "已中评" : type == 3 ? "已差评" : "未评价";
    }

    /** Asks whether to buy the item (type 3 an exercise book) for amount yuan; yes buys it from the wallet. */
    public static void showBuyDialog(final Activity activity, final String itemId, int amount, final int type,
            final com.calsazo.education.request.DataCallback callback) {
        new com.calsazo.education.widget.ConfirmDialog(activity, "取消", "购买",
                "购买需支付" + amount + "元，从钱包学币中扣除", new com.calsazo.education.widget.ConfirmCancelListener() {
            @Override
            public void onConfirm() {
                com.calsazo.education.request.ExerciseListLoader loader = new com.calsazo.education.request.ExerciseListLoader(activity);
                loader.setCallback(callback);
                loader.buy(itemId, type);
            }

            @Override
            public void onCancel() {
            }
        }).show();
    }

    /** The index in items of the item with the same id, -1 when there is none. */
    public static int findIndex(ArrayList<Item> items, Item item) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).id == item.id) {
                return i;
            }
        }
        return -1;
    }

    /** The picker's items of a level last loaded (prefs "knowledge": prefix_count, prefix_idN, prefix_nameN). */
    public static ArrayList<Item> loadItems(Context context, String prefix) {
        SharedPreferences prefs = context.getSharedPreferences("knowledge", Context.MODE_PRIVATE);
        ArrayList<Item> items = new ArrayList<Item>();
        for (int i = 0; i < prefs.getInt(prefix + "_count", 0); i++) {
            Item item = new Item();
            item.id = prefs.getInt(prefix + "_id" + i, -1);
            item.name = prefs.getString(prefix + "_name" + i, "");
            items.add(item);
        }
        return items;
    }
}
