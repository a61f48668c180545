// Thin class handing on to universal-image-loader 1.9.5: com.d.a.a.b.a.b is the app's shortened name
// for LruMemoryCache.
package com.d.a.a.b.a;

import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;

public class b extends LruMemoryCache {

    public b(int maxSize) {
        super(maxSize);
    }
}
