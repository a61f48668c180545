// Thin class handing on to universal-image-loader 1.9.5: com.d.a.a.a.a.b is the app's shortened name
// for UnlimitedDiskCache.
package com.d.a.a.a.a;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;

import java.io.File;

public class b extends UnlimitedDiskCache {

    public b(File cacheDir) {
        super(cacheDir);
    }
}
