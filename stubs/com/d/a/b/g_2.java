// Thin class handing on to universal-image-loader 1.9.5: com.d.a.b.g_2 is the app's shortened name
// for ImageLoaderConfiguration (a final class, so this wraps it).
package com.d.a.b;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public final class g_2 {

    public final ImageLoaderConfiguration real;

    public g_2(ImageLoaderConfiguration real) {
        this.real = real;
    }
}
