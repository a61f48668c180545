package com.calsazo.education.model;

/** A post or reply being written: _id is the topic replied to, reply_id the reply answered ("" for the topic). */
public class Post {
    public String _id;
    public String content;
    public String image_url;
    public String reply_id;
    public int tag_id;
}
