package com.calsazo.util;

import android.os.Environment;

import java.io.File;

/** The app's folders on the device's storage. */
public final class FileUtil {
    private FileUtil() {
    }

    public static File createDir(String name) {
        File dir = new File(Environment.getExternalStorageDirectory(), "studyking/" + name);
        dir.mkdirs();
        return dir;
    }
}
