/*
 * Holds the fixed column list used when querying the local friend table; the private constructor
 * stops it from being instantiated.
 */
package com.calsazo.education.db;

/** The columns of the local friend table (Friend.Columns.URI). */
public final class FriendProjection {
    public static final String[] COLUMNS = {"_id", "status", "display_name", "number", "invite_type", "contact_id",
            "photo_thumbnail_uri", "account_name", "sort_letters", "simple_spell", "ch_name", "whole_spell", "sort_key",
            "invite_sms_time_stamp", "merge_type"};

    private FriendProjection() {
    }
}
