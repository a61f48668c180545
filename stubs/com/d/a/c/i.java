// Thin class handing on to universal-image-loader 1.9.5: com.d.a.c.i is the app's shortened name
// for StorageUtils (a(Context) = getCacheDirectory).
package com.d.a.c;

import android.content.Context;

import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public final class i {

    private i() {
    }

    public static File a(Context context) {
        return StorageUtils.getCacheDirectory(context);
    }
}
