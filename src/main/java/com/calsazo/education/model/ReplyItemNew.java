/*
 * Keeps a reply in two objects: the nested Reply with its text and scoring fields, and the author.
 * Reply also stands alone as the dialogue messages of InteractionStudyListItem.
 */
package com.calsazo.education.model;

/** One reply (an answer or a follow-up) with its author. */
public class ReplyItemNew {
    /**
     * reply starts non-null; author starts null.
     */
    public Reply reply = new Reply();
    public AnswerDetailOuterWhole.Author author;

    public static class Reply {
        public String _id;
        public String author_id;
        public String content;
        public String image_url;
        public long createtime;
        public long lastmodify;
        public String is_accept;
        public String best_reply_userId;
        public String post_score;
        public String score;
        public String grade;
        public String subject;
        public long accept_time;
    }
}
