// Stand-in for the app's push service (an XMPP connection that cannot be had here): it receives
// nothing; it keeps the count of unread pushes of each notification id, which screens reset.
package com.calsazo.education.xmpp;

import java.util.HashMap;
import java.util.Map;

public final class PushService {
    static final Map<Integer, Integer> notificationCounts = new HashMap<Integer, Integer>();

    private PushService() {
    }

    /** Would connect to the push server; there is none here. */
    public static void start() {
    }

    public static synchronized void updateNotificationCount(int notificationId, int count) {
        notificationCounts.put(notificationId, count);
    }
}
