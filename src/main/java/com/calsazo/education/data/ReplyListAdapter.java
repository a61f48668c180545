/*
 * Lists replies from a list the caller supplies, and builds the two kinds of row that ReplyAdapter
 * also uses. getView compares each item by reference with the question passed in; that item gets
 * the question layout with its points, and every other item gets the reply layout with an empty
 * mark. questionRow and replyRow each inflate their own layout and pass its view ids to bind,
 * which fills the avatar, name, text, picture, time and mark in the same way.
 */
package com.calsazo.education.data;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calsazo.education.EDUApplication;
import com.calsazo.education.model.AnswerDetailOuterWhole;
import com.calsazo.education.model.ReplyItemNew;
import com.calsazo.education.util.TimeFormatUtil;
import com.education.studyking.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * An answer thread, newest first: each reply with its author, text, picture and time; the
 * question itself, once the whole thread is loaded, is the last row, with its points.
 */
public class ReplyListAdapter extends BaseAdapter {
    /**
     * The adapter keeps the caller's list object, so changes made to it show only after
     * notifyDataSetChanged.
     */
    public final ArrayList<ReplyItemNew> replies;
    final ReplyItemNew question;
    final Context context;

    public ReplyListAdapter(boolean allLoaded, Context context, ArrayList<ReplyItemNew> replies, ReplyItemNew question) {
        this.context = context;
        this.replies = replies;
        this.question = question;
    }

    @Override
    public int getCount() {
        // The count is exactly the list size, so a question row appears only if the question
        // object is itself in the list.
        return replies.size();
    }

    @Override
    public Object getItem(int position) {
        return replies.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReplyItemNew item = replies.get(position);
        // This is an identity test, not equals, so an equal but separate copy of the question is
        // shown as an ordinary reply.
        if (item == question) {
            return questionRow(context, parent, item.author, item.reply.content, item.reply.image_url,
                    item.reply.createtime, "悬赏" + item.reply.score + "分");
        }
        return replyRow(context, parent, item, "");
    }

    /** A question row: asker, text, picture, time and a mark (its points). */
    static View questionRow(Context context, ViewGroup parent, AnswerDetailOuterWhole.Author author, String content,
            String imageUrl, long time, String mark) {
        // Inflating with attachToRoot false lets the ListView add the row itself, and a new row is
        // inflated on every call instead of reusing convertView.
        View row = LayoutInflater.from(context).inflate(R.layout.answer_question_item, parent, false);
        bind(row, R.id.author_poster, R.id.author_name, R.id.post_description, R.id.post_content_picture, R.id.post_time,
                R.id.post_owwer, author, content, imageUrl, time, mark);
        return row;
    }

    /** A reply row: its author, text, picture, time and a mark. */
    static View replyRow(Context context, ViewGroup parent, ReplyItemNew item, String mark) {
        View row = LayoutInflater.from(context).inflate(R.layout.answer_reply_item, parent, false);
        bind(row, R.id.reply_author_poster, R.id.reply_author_name, R.id.post_reply_description, R.id.post_reply_content_picture,
                R.id.reply_post_time, R.id.reply_accept_mark, item.author, item.reply.content, item.reply.image_url,
                item.reply.createtime, mark);
        return row;
    }

    private static void bind(View row, int photoId, int nameId, int contentId, int pictureId, int timeId, int markId,
            AnswerDetailOuterWhole.Author author, String content, String imageUrl, long time, String mark) {
        // A null author gives an empty avatar url and an empty name instead of a
        // NullPointerException.
        ImageLoader.getInstance().displayImage(author == null ? "" : author.profile_image_url, (ImageView) row.findViewById(photoId), EDUApplication.friendOptions);
        ((TextView) row.findViewById(nameId)).setText(author == null ? "" : author.name);
        ((TextView) row.findViewById(contentId)).setText(content);
        ImageView picture = (ImageView) row.findViewById(pictureId);
        // TextUtils.isEmpty is true for both null and "", so either value hides the picture; a url
        // such as "a.jpg" shows it.
        picture.setVisibility(TextUtils.isEmpty(imageUrl) ? View.GONE : View.VISIBLE);
        ImageLoader.getInstance().displayImage(imageUrl, picture, EDUApplication.imageOptions);
        ((TextView) row.findViewById(timeId)).setText(TimeFormatUtil.formatTime(time));
        ((TextView) row.findViewById(markId)).setText(mark);
    }
}
