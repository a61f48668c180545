/*
 * Fetches pages of topic lists and mirrors them into the local post table, tagging each row with a
 * list type of "1", "2" or "3". Each public load method builds its own parameters and hands them
 * to send, which sets the auth token, issues the request and gives AnswerModelHandler a save
 * override. When the page number is 1, save first removes every row of that list type. It then
 * replaces each topic's row by list type and _id, using row to turn a topic into column values
 * with the grade and subject ids resolved to names.
 */
package com.calsazo.education.request;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;

import com.calsazo.education.EDUApplication;
import com.calsazo.education.login.UserSession;
import com.calsazo.education.model.AnswerDetailOuterWhole;
import com.calsazo.education.model.MyAskPostWhole;
import com.calsazo.education.model.PostTable;
import com.calsazo.education.model.PostWhole;
import com.calsazo.education.util.TimeFormatUtil;
import com.calsazo.network.HttpHelper;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

/**
 * Pages the answer-for-points lists into the local post table: the questions to answer (list 1),
 * my answers (list 2) and my asks (list 3). A first page replaces the list's rows.
 */
public final class PostListRequest extends BaseRequester {
    /**
     * Base of the topic endpoints; ReplyListLoader also appends "detail" to it.
     */
    static final String TOPIC_API = "https://api.teaching-service.example:3000/api/topic/";

    public PostListRequest(Context context) {
        super(context);
    }

    /** Questions of a grade and subject ("0": all) and reply status, older than lastTime when given. */
    public final void loadPosts(int page, String grade, String subject, String status, long lastTime) {
        RequestParams params = new RequestParams();
        params.put("page", String.valueOf(page));
        params.put("grade", grade);
        params.put("subject", subject);
        params.put("status", status);
        params.put("lastTime", String.valueOf(lastTime));
        // The list type "1" tags the stored rows, and the page number lets save decide whether to
        // clear that list first.
        send("list", params, PostWhole.class, "1", page);
    }

    /** The questions I answered, by page. */
    public final void loadMyAnswers(int pageIndex) {
        RequestParams params = new RequestParams();
        params.put("pageIndex", String.valueOf(pageIndex));
        send("myAnswers", params, PostWhole.class, "2", pageIndex);
    }

    /** The questions I asked, older than lastTime when given. */
    public final void loadMyAsks(int page, long lastTime) {
        RequestParams params = new RequestParams();
        params.put("page", String.valueOf(page));
        params.put("lastTime", String.valueOf(lastTime));
        // Only this list parses as MyAskPostWhole; save tells the two models apart with
        // instanceof.
        send("myAsks", params, MyAskPostWhole.class, "3", page);
    }

    private void send(String path, RequestParams params, Class<?> model, final String listType, final int page) {
        HttpHelper.setAuthToken(true, UserSession.getToken(this.context));
        HttpHelper.request(this.context, true, TOPIC_API + path, params, new AnswerModelHandler(this, model, false) {
            @Override
            void save(Object data) {
                // Any model that is not a PostWhole is cast to MyAskPostWhole, which holds because
                // send is only given these two classes.
                ArrayList<AnswerDetailOuterWhole.TopicItem> topics = data instanceof PostWhole
                        ? ((PostWhole) data).result.topics : ((MyAskPostWhole) data).result.topics;
                ContentResolver resolver = context.getContentResolver();
                // Only page number 1 clears, and only rows of this list type, so the other two
                // lists stay untouched.
                if (page == 1) {
                    resolver.delete(PostTable.PostColumns.POSTLISTURI, "list_type = ?", new String[]{listType});
                }
                for (AnswerDetailOuterWhole.TopicItem item : topics) {
                    // Deleting and then inserting acts as an upsert keyed by list type and _id, so
                    // a topic that comes back on a later page still leaves a single row.
                    resolver.delete(PostTable.PostColumns.POSTLISTURI, "list_type = ? AND _id = ?", new String[]{listType, item.topic._id});
                    resolver.insert(PostTable.PostColumns.POSTLISTURI, row(item, listType));
                }
            }
        });
    }

    static ContentValues row(AnswerDetailOuterWhole.TopicItem item, String listType) {
        AnswerDetailOuterWhole.Topic topic = item.topic;
        ContentValues values = new ContentValues();
        values.put("_id", topic._id);
        values.put(PostTable.PostColumns.LIST_TYPE, listType);
        values.put("author_id", topic.author_id);
        // A topic without an author stores empty name and photo strings instead of failing.
        values.put("author_name", item.author == null ? "" : item.author.name);
        values.put("author_photo", item.author == null ? "" : item.author.profile_image_url);
        values.put("createtime", topic.createtime);
        values.put("post_time", TimeFormatUtil.formatTime(topic.createtime));
        // For example, grade "3" becomes its name from gradeNames when that map has it, otherwise
        // "3" itself, and the grade is joined to the subject with a space.
        values.put("grade_subject", name(EDUApplication.gradeNames, topic.grade) + " " + name(EDUApplication.subjectNames, topic.subject));
        values.put("content", topic.content);
        values.put("image_url", topic.image_url);
        values.put("score", topic.score);
        values.put("answer_count", String.valueOf(topic.reply_count));
        values.put("set_top", topic.is_top ? "置顶" : "");
        // Comparing against the literal "true" also covers a null is_accept, which yields an empty
        // string.
        values.put("special", "true".equals(topic.is_accept) ? "已采纳" : "");
        return values;
    }

    /**
     * A null map or an unknown id falls back to the id itself.
     */
    private static String name(java.util.Map<String, String> names, String id) {
        return names != null && names.containsKey(id) ? names.get(id) : id;
    }
}
