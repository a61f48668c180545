// Stand-in for Apache Cordova 2.x (org.apache.cordova.CordovaWebView): a plain WebView that layouts can
// inflate; DroidGap loads its pages into it.
package org.apache.cordova;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class CordovaWebView extends WebView {

    public CordovaWebView(Context context) {
        super(context);
    }

    public CordovaWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
