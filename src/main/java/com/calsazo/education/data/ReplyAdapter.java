/*
 * Shows one question and its answers from a single AnswerDetailOuterWhole. Position 0 maps to the
 * first topic, and every later position p maps to reply p - 1. Both kinds of row are built by
 * ReplyListAdapter's static questionRow and replyRow, so they share one binding routine.
 */
package com.calsazo.education.data;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.calsazo.education.SubjectDetailActivity;
import com.calsazo.education.fragment.SubjectDetailFragment;
import com.calsazo.education.model.AnswerDetailOuterWhole;
import com.calsazo.education.model.ReplyItemNew;

/**
 * A question's page: row 0 the question with its points and answer count, then one row for each
 * answer (an answerer's first reply), the accepted one marked.
 */
public class ReplyAdapter extends BaseAdapter {
    public final AnswerDetailOuterWhole detail;
    final SubjectDetailActivity activity;

    public ReplyAdapter(SubjectDetailFragment fragment, SubjectDetailActivity activity, AnswerDetailOuterWhole detail, String author) {
        this.activity = activity;
        this.detail = detail;
    }

    @Override
    public int getCount() {
        // There is one row for the question plus one per reply, so with no replies the list still
        // shows the question alone.
        return 1 + detail.result.replies.size();
    }

    @Override
    public Object getItem(int position) {
        // The first row is the question, so reply rows are shifted by one; for example, position 3
        // reads replies.get(2).
        return position == 0 ? detail.result.topics.get(0) : detail.result.replies.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The question is read on every call, because reply rows need its best_reply_userid as
        // well as the question row needing its content.
        AnswerDetailOuterWhole.TopicItem question = detail.result.topics.get(0);
        if (position == 0) {
            return ReplyListAdapter.questionRow(activity, parent, question.author, question.topic.content,
                    question.topic.image_url, question.topic.createtime,
                    "悬赏" + question.topic.score + "分 " + question.topic.reply_count + "个回答");
        }
        ReplyItemNew answer = detail.result.replies.get(position - 1);
        // The mark is "已采纳" only when the answer author's _id equals the topic's
        // best_reply_userid; every other answer gets an empty mark.
        return ReplyListAdapter.replyRow(activity, parent, answer,
                answer.author._id.equals(question.topic.best_reply_userid) ? "已采纳" : "");
    }
}
