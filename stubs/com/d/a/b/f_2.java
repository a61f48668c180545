// Thin class handing on to universal-image-loader 1.9.5: com.d.a.b.f_2 is the app's shortened name
// for ImageLoader (a() = getInstance, a(config) = init, a(uri, view, options[, listener]) = displayImage,
// b() = getDiskCache).
package com.d.a.b;

import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class f_2 extends ImageLoader {

    private static volatile f_2 instance;

    protected f_2() {
    }

    public static f_2 a() {
        if (instance == null) {
            synchronized (f_2.class) {
                if (instance == null) {
                    instance = new f_2();
                }
            }
        }
        return instance;
    }

    public void a(g_2 config) {
        init(config.real);
    }

    public void a(String uri, ImageView view, d_2 options) {
        displayImage(uri, view, options == null ? null : options.real);
    }

    public void a(String uri, ImageView view, d_2 options, ImageLoadingListener listener) {
        displayImage(uri, view, options == null ? null : options.real, listener);
    }

    public DiskCache b() {
        return getDiskCache();
    }
}
