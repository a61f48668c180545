package com.calsazo.education.model;

/** A user on a rank. */
public class RankListItem {
    public String user_id;
    public String loginname;
    public String gender;
    public String profile_image_url;
    public String supports_count;
    public String is_friend;
}
