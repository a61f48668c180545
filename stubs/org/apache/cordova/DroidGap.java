// Stand-in for Apache Cordova 2.x (org.apache.cordova.DroidGap), which no served package offers: an
// Activity that shows pages in its CordovaWebView appView. setIntegerProperty keeps the property,
// loadUrl hands the url to appView; no plugins, no JavaScript bridge.
package org.apache.cordova;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class DroidGap extends Activity {
    protected CordovaWebView appView;
    protected final Map<String, Integer> properties = new HashMap<String, Integer>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setIntegerProperty(String name, int value) {
        properties.put(name, value);
    }

    public void loadUrl(String url) {
        if (appView != null) {
            appView.loadUrl(url);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }
}
