// Thin class handing on to universal-image-loader 1.9.5: com.d.a.b.i is the app's shortened name
// for ImageLoaderConfiguration.Builder (a = memoryCache / diskCache, b = diskCacheSize, f = build;
// c and e are harmless no-arg options).
package com.d.a.b;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class i extends ImageLoaderConfiguration.Builder {

    public i(Context context) {
        super(context);
    }

    public i a(MemoryCache memoryCache) {
        memoryCache(memoryCache);
        return this;
    }

    public i a(DiskCache diskCache) {
        diskCache(diskCache);
        return this;
    }

    public i b(int diskCacheSize) {
        diskCacheSize(diskCacheSize);
        return this;
    }

    public i c() {
        denyCacheImageMultipleSizesInMemory();
        return this;
    }

    public i e() {
        return this;
    }

    public g_2 f() {
        return new g_2(build());
    }
}
