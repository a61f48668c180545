// Thin class handing on to universal-image-loader 1.9.5: com.d.a.b.e_2 is the app's shortened name
// for DisplayImageOptions.Builder (a/b/c(int) = showImageOnLoading / ForEmptyUri / OnFail,
// a() = cacheInMemory, b() = cacheOnDisk, a(displayer) = displayer, c() = build).
package com.d.a.b;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;

public class e_2 extends DisplayImageOptions.Builder {

    public e_2 a(int imageRes) {
        showImageOnLoading(imageRes);
        return this;
    }

    public e_2 b(int imageRes) {
        showImageForEmptyUri(imageRes);
        return this;
    }

    public e_2 c(int imageRes) {
        showImageOnFail(imageRes);
        return this;
    }

    public e_2 a() {
        cacheInMemory(true);
        return this;
    }

    public e_2 b() {
        cacheOnDisk(true);
        return this;
    }

    public e_2 a(BitmapDisplayer displayer) {
        displayer(displayer);
        return this;
    }

    public d_2 c() {
        return new d_2(build());
    }
}
