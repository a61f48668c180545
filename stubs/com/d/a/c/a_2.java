// Thin class handing on to universal-image-loader 1.9.5: com.d.a.c.a_2 is the app's shortened name
// for DiskCacheUtils (a(uri, diskCache) = findInCache).
package com.d.a.c;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import java.io.File;

public final class a_2 {

    private a_2() {
    }

    public static File a(String uri, DiskCache diskCache) {
        return DiskCacheUtils.findInCache(uri, diskCache);
    }
}
