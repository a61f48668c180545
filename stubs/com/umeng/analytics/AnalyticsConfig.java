// Plain stand-in for Umeng analytics' AnalyticsConfig: records nothing and does nothing.
package com.umeng.analytics;

public class AnalyticsConfig {

    public static void setChannel(String channel) {
    }
}
