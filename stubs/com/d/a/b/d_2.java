// Thin class handing on to universal-image-loader 1.9.5: com.d.a.b.d_2 is the app's shortened name
// for DisplayImageOptions (a final class, so this wraps it).
package com.d.a.b;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public final class d_2 {

    public final DisplayImageOptions real;

    public d_2(DisplayImageOptions real) {
        this.real = real;
    }
}
