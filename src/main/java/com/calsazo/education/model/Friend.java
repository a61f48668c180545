package com.calsazo.education.model;

import android.net.Uri;

/** The local copy of the phone's contacts ("friend" table), with the SMS invites made to them. */
public class Friend {
    public static final class Columns {
        public static final Uri URI = AppProvider.uri("friend");
    }
}
