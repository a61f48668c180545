// Stand-in for the app's push service (an XMPP connection that cannot be had here): it receives
// nothing, so there are no unread pushes whose counts screens could reset.
package com.calsazo.education.xmpp;

public final class PushService {

    private PushService() {
    }

    /** Would connect to the push server; there is none here. */
    public static void start() {
    }

    /** Would set the count of unread pushes of notificationId; there are none here. */
    public static void updateNotificationCount(int notificationId, int count) {
    }
}
