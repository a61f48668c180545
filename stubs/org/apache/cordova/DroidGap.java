// Stand-in for Apache Cordova 2.x (org.apache.cordova.DroidGap), which no served package offers: an
// Activity that shows pages in its CordovaWebView appView. setIntegerProperty is taken and ignored,
// loadUrl hands the url to appView; no plugins, no JavaScript bridge.
package org.apache.cordova;

import android.app.Activity;

public class DroidGap extends Activity {
    protected CordovaWebView appView;

    public void setIntegerProperty(String name, int value) {
    }

    public void loadUrl(String url) {
        if (appView != null) {
            appView.loadUrl(url);
        }
    }
}
