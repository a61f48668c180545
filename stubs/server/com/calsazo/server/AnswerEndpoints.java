// Part of the backend stand-in (see Backend): answering questions for points, and the messages it
// sends. The questions are the photographed "questions" rows that their owner sent for help
// (askTime set, see QuestionEndpoints.sendHelp); each is worth its "score" (5 when none is set).
// Answers and follow-ups are "topic_replies" rows {_id, topicId, threadUser (the answerer whose
// thread it is), authorId, content, imageUrl, createtime}; accepting an answer marks the question
// (is_accept, best_reply_userid, accept_time) and adds its points to the answerer's "score".
// "messages" rows {_id, userId, type (1 about my questions, 2 about my answers, 3 my own), topicId,
// threadUser, topicAuthorId, fromId, msg, content, createtime, read} tell users what happened.
package com.calsazo.server;

import com.calsazo.server.Backend.ApiError;
import com.calsazo.server.Backend.Request;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * register binds ten paths on the Backend to handlers that read the Request parameters and build
 * ordered maps as answers. question() is the gate for each call on one question: it throws
 * ApiError 2 unless the row exists and has askTime. Writers add rows to Backend tables: answer and
 * reply go through addReply, every event goes through message, and accept also adds the question's
 * score to the answerer's "score". All of them take their ids from one static counter, so reply
 * ids (kept as strings) and message ids (kept as numbers) never repeat between the two. page()
 * cuts ten rows from a newest-first list, either after the last row whose time is at least
 * lastTime or by page number: for askTimes 50, 40, 30 and lastTime 40 it returns only the row with
 * 30. The message list marks every row it sends as read, so the unread count then drops.
 */
public final class AnswerEndpoints {
    static final String TOPIC_API = "/api/topic/";
    static final String MESSAGE_API = "/api/message/";
    static final int PAGE_SIZE = 10;
    static final int DEFAULT_SCORE = 5;

    private static long lastId;

    private AnswerEndpoints() {
    }

    static void register(Backend b) {
        b.on(TOPIC_API + "list", r -> list(b, r));
        b.on(TOPIC_API + "myAnswers", r -> myAnswers(b, r));
        b.on(TOPIC_API + "myAsks", r -> myAsks(b, r));
        b.on(TOPIC_API + "detail", r -> detail(b, r));
        b.on(TOPIC_API + "thread", r -> thread(b, r));
        b.on(TOPIC_API + "answer", r -> answer(b, r));
        b.on(TOPIC_API + "reply", r -> reply(b, r));
        b.on(TOPIC_API + "accept", r -> accept(b, r));
        b.on(MESSAGE_API + "unread", r -> unread(b, r));
        b.on(MESSAGE_API + "list", r -> messages(b, r));
    }

    /** Test code's door: a question the user sent for help, as QuestionEndpoints.sendHelp leaves it. */
    public static Map<String, Object> ask(Backend b, Map<String, Object> user, String gradeId, String subjectName,
            String description, int score) {
        Map<String, Object> q = new LinkedHashMap<String, Object>();
        synchronized (b.store) {
            long now = Backend.now();
            q.put("questionId", "q" + now);
            q.put("imageId", "i" + now);
            q.put("userId", user.get("userId"));
            q.put("time", now);
            q.put("url", "");
            q.put("gradeId", gradeId);
            q.put("subject", subjectName);
            q.put("description", description);
            q.put("body", "已求助");
            q.put("askTime", now);
            q.put("score", score);
            b.table("questions").add(q);
        }
        return q;
    }

    private static synchronized long newId() {
        return ++lastId;
    }

    private static long number(Object value) {
        return value == null ? 0 : ((Number) value).longValue();
    }

    private static long param(Request r, String name) throws ApiError {
        String value = r.params.get(name);
        try {
            return value == null || value.isEmpty() ? 0 : Long.parseLong(value);
        } catch (NumberFormatException e) {
            throw new ApiError(1, "参数错误 " + name);
        }
    }

    /** The questions sent for help, newest first. */
    private static List<Map<String, Object>> asked(Backend b) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> q : b.table("questions")) {
            if (q.get("askTime") != null) {
                out.add(q);
            }
        }
        Collections.sort(out, (x, y) -> Long.compare(number(y.get("askTime")), number(x.get("askTime"))));
        return out;
    }

    private static Map<String, Object> question(Backend b, String topicId) throws ApiError {
        Map<String, Object> q = b.findEqual("questions", "questionId", topicId);
        if (q == null || q.get("askTime") == null) {
            throw new ApiError(2, "问题不存在");
        }
        return q;
    }

    private static int score(Map<String, Object> q) {
        return q.get("score") == null ? DEFAULT_SCORE : (int) number(q.get("score"));
    }

    private static boolean accepted(Map<String, Object> q) {
        return "true".equals(q.get("is_accept"));
    }

    /** The replies of a question (of one thread when threadUser is given), oldest first. */
    private static List<Map<String, Object>> replies(Backend b, Object topicId, Object threadUser) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> row : b.table("topic_replies")) {
            if (row.get("topicId").equals(topicId) && (threadUser == null || threadUser.equals(row.get("threadUser")))) {
                out.add(row);
            }
        }
        return out;
    }

    /** Each answerer's first reply to the question: its answers, oldest first. */
    private static List<Map<String, Object>> answers(Backend b, Object topicId) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        Set<Object> answerers = new LinkedHashSet<Object>();
        for (Map<String, Object> row : replies(b, topicId, null)) {
            if (answerers.add(row.get("threadUser"))) {
                out.add(row);
            }
        }
        return out;
    }

    private static Map<String, Object> author(Backend b, Object userId) {
        Map<String, Object> user = b.findEqual("users", "userId", userId);
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        out.put("_id", userId);
        String name = "";
        if (user != null) {
            String mobile = String.valueOf(user.get("mobile"));
            name = user.get("loginname") != null ? (String) user.get("loginname")
                    : mobile.length() == 11 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : mobile;
        }
        out.put("name", name);
        out.put("profile_image_url", user == null || user.get("profile_image_url") == null ? "" : user.get("profile_image_url"));
        return out;
    }

    /** A question as the app's TopicItem reads it: {topic, author}. */
    private static Map<String, Object> topicItem(Backend b, Map<String, Object> q) {
        Map<String, Object> subject = b.findEqual("subjects", "name", q.get("subject"));
        Map<String, Object> topic = new LinkedHashMap<String, Object>();
        topic.put("_id", q.get("questionId"));
        topic.put("author_id", q.get("userId"));
        topic.put("content", q.get("description"));
        topic.put("image_url", q.get("url"));
        topic.put("grade", q.get("gradeId"));
        topic.put("subject", subject == null ? q.get("subject") : subject.get("subjectId"));
        topic.put("score", String.valueOf(score(q)));
        topic.put("is_accept", String.valueOf(accepted(q)));
        topic.put("best_reply_userid", q.get("best_reply_userid") == null ? "" : q.get("best_reply_userid"));
        topic.put("accept_time", number(q.get("accept_time")));
        topic.put("createtime", number(q.get("askTime")));
        topic.put("lastmodify", number(q.get("askTime")));
        topic.put("is_top", false);
        topic.put("reply_count", answers(b, q.get("questionId")).size());
        Map<String, Object> item = new LinkedHashMap<String, Object>();
        item.put("topic", topic);
        item.put("author", author(b, q.get("userId")));
        return item;
    }

    /** A reply as the app's ReplyItemNew reads it: {reply, author}. */
    private static Map<String, Object> replyItem(Backend b, Map<String, Object> row, Map<String, Object> q) {
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("_id", row.get("_id"));
        reply.put("author_id", row.get("authorId"));
        reply.put("content", row.get("content"));
        reply.put("image_url", row.get("imageUrl"));
        reply.put("createtime", row.get("createtime"));
        reply.put("lastmodify", row.get("createtime"));
        boolean best = accepted(q) && row.get("threadUser").equals(q.get("best_reply_userid"));
        reply.put("is_accept", String.valueOf(best));
        reply.put("score", String.valueOf(score(q)));
        Map<String, Object> item = new LinkedHashMap<String, Object>();
        item.put("reply", reply);
        item.put("author", author(b, row.get("authorId")));
        return item;
    }

    private static Map<String, Object> topics(Backend b, List<Map<String, Object>> questions) {
        List<Object> items = new ArrayList<Object>();
        for (Map<String, Object> q : questions) {
            items.add(topicItem(b, q));
        }
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("topics", items);
        return result;
    }

    /** The page of rows: those older than lastTime when given, else by page number. */
    private static <T> List<T> page(List<T> rows, long page, long lastTime, String timeKey) {
        int from;
        if (lastTime > 0) {
            from = 0;
            while (from < rows.size() && number(((Map<?, ?>) rows.get(from)).get(timeKey)) >= lastTime) {
                from++;
            }
        } else {
            from = (int) Math.max(0, (page - 1) * PAGE_SIZE);
        }
        return Backend.slice(rows, from, PAGE_SIZE);
    }

    /**
     * Questions to answer: of a grade and a subject ("0" any), and status "0" all, "1" no answer
     * yet, "2" worth more points than usual.
     */
    private static Object list(Backend b, Request r) throws ApiError {
        String grade = r.params.get("grade");
        String subjectId = r.params.get("subject");
        String status = r.params.get("status");
        Map<String, Object> subject = b.findEqual("subjects", "subjectId", subjectId);
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> q : asked(b)) {
            if (grade != null && !"0".equals(grade) && !grade.equals(q.get("gradeId"))) {
                continue;
            }
            if (subjectId != null && !"0".equals(subjectId)
                    && (subject == null || !subject.get("name").equals(q.get("subject")))) {
                continue;
            }
            if ("1".equals(status) && !answers(b, q.get("questionId")).isEmpty()) {
                continue;
            }
            if ("2".equals(status) && score(q) <= DEFAULT_SCORE) {
                continue;
            }
            rows.add(q);
        }
        return topics(b, page(rows, param(r, "page"), param(r, "lastTime"), "askTime"));
    }

    /** The questions I answered, the latest answered first. */
    private static Object myAnswers(Backend b, Request r) throws ApiError {
        Object me = b.user(r).get("userId");
        final Map<Object, Long> latest = new LinkedHashMap<Object, Long>();
        for (Map<String, Object> row : b.table("topic_replies")) {
            if (me.equals(row.get("threadUser")) && me.equals(row.get("authorId"))) {
                latest.put(row.get("topicId"), number(row.get("createtime")));
            }
        }
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Object topicId : latest.keySet()) {
            rows.add(question(b, (String) topicId));
        }
        Collections.sort(rows, Comparator.comparing((Map<String, Object> q) -> latest.get(q.get("questionId"))).reversed());
        return topics(b, page(rows, param(r, "pageIndex"), 0, null));
    }

    /** The questions I sent for help, newest first. */
    private static Object myAsks(Backend b, Request r) throws ApiError {
        Object me = b.user(r).get("userId");
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> q : asked(b)) {
            if (me.equals(q.get("userId"))) {
                rows.add(q);
            }
        }
        return topics(b, page(rows, param(r, "page"), param(r, "lastTime"), "askTime"));
    }

    private static Map<String, Object> detailResult(Backend b, Map<String, Object> q, List<Map<String, Object>> rows) {
        List<Object> replies = new ArrayList<Object>();
        for (Map<String, Object> row : rows) {
            replies.add(replyItem(b, row, q));
        }
        List<Object> topics = new ArrayList<Object>();
        topics.add(topicItem(b, q));
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("topics", topics);
        result.put("replies", replies);
        return result;
    }

    /** A question with a page of its answers, oldest first. */
    private static Object detail(Backend b, Request r) throws ApiError {
        Map<String, Object> q = question(b, r.param("topicId"));
        return detailResult(b, q, page(answers(b, q.get("questionId")), Math.max(1, param(r, "page")), 0, null));
    }

    /** A page of one answerer's thread, newest first, older than lastTime when given. */
    private static Object thread(Backend b, Request r) throws ApiError {
        Map<String, Object> q = question(b, r.param("topicId"));
        List<Map<String, Object>> rows = replies(b, q.get("questionId"), r.param("userId"));
        Collections.reverse(rows);
        return detailResult(b, q, page(rows, 1, param(r, "lastTime"), "createtime"));
    }

    private static String text(Request r, String contentKey, String imageKey) throws ApiError {
        String content = r.params.get(contentKey) == null ? "" : r.params.get(contentKey).trim();
        String image = r.params.get(imageKey) == null ? "" : r.params.get(imageKey);
        if (content.isEmpty() && image.isEmpty()) {
            throw new ApiError(1, "内容不能为空");
        }
        return content;
    }

    private static Map<String, Object> addReply(Backend b, Map<String, Object> q, Object threadUser, Object authorId,
            String content, String imageUrl) {
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("_id", String.valueOf(newId()));
        row.put("topicId", q.get("questionId"));
        row.put("threadUser", threadUser);
        row.put("authorId", authorId);
        row.put("content", content);
        row.put("imageUrl", imageUrl == null ? "" : imageUrl);
        row.put("createtime", Backend.now());
        b.table("topic_replies").add(row);
        return row;
    }

    static void message(Backend b, Object to, int type, Map<String, Object> q, Object threadUser, Object from,
            String msg, String content) {
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("_id", newId());
        row.put("userId", to);
        row.put("type", type);
        row.put("topicId", q.get("questionId"));
        row.put("threadUser", threadUser);
        row.put("topicAuthorId", q.get("userId"));
        row.put("fromId", from);
        row.put("msg", msg);
        row.put("content", content);
        row.put("createtime", Backend.now());
        row.put("read", false);
        b.table("messages").add(row);
    }

    private static Object created(Map<String, Object> row) {
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("_id", row.get("_id"));
        return result;
    }

    /** A new answer: the answerer's thread starts, and the asker hears of it. */
    private static Object answer(Backend b, Request r) throws ApiError {
        Map<String, Object> me = b.user(r);
        Map<String, Object> q = question(b, r.param("topicId"));
        Object myId = me.get("userId");
        if (myId.equals(q.get("userId"))) {
            throw new ApiError(3, "不能回答自己的问题");
        }
        String content = text(r, "content", "imgKeys");
        Map<String, Object> row = addReply(b, q, myId, myId, content, r.params.get("imgKeys"));
        message(b, q.get("userId"), 1, q, myId, myId, "回答了你的求助", content);
        return created(row);
    }

    /**
     * A follow-up in a thread: the asker writes in the thread of the answerer replyTo, an answerer in
     * their own thread; the other side hears of it.
     */
    private static Object reply(Backend b, Request r) throws ApiError {
        Map<String, Object> me = b.user(r);
        Map<String, Object> q = question(b, r.param("topicId"));
        Object myId = me.get("userId");
        boolean asker = myId.equals(q.get("userId"));
        Object threadUser = asker ? r.param("replyTo") : myId;
        if (replies(b, q.get("questionId"), threadUser).isEmpty()) {
            throw new ApiError(3, "回答不存在");
        }
        String content = text(r, "content", "imgUrl");
        Map<String, Object> row = addReply(b, q, threadUser, myId, content, r.params.get("imgUrl"));
        if (asker) {
            message(b, threadUser, 2, q, threadUser, myId, "追问了你的回答", content);
        } else {
            message(b, q.get("userId"), 1, q, threadUser, myId, "补充了回答", content);
        }
        return created(row);
    }

    /** The asker accepts one answer, once: its answerer gets the question's points. */
    private static Object accept(Backend b, Request r) throws ApiError {
        Map<String, Object> me = b.user(r);
        Map<String, Object> q = question(b, r.param("topicId"));
        if (!me.get("userId").equals(q.get("userId"))) {
            throw new ApiError(3, "只有提问者才能采纳");
        }
        if (accepted(q)) {
            throw new ApiError(4, "已经采纳过回答了");
        }
        String answerer = r.param("userId");
        Map<String, Object> user = b.findEqual("users", "userId", answerer);
        if (user == null || replies(b, q.get("questionId"), answerer).isEmpty()) {
            throw new ApiError(3, "回答不存在");
        }
        q.put("is_accept", "true");
        q.put("best_reply_userid", answerer);
        q.put("accept_time", Backend.now());
        user.put("score", number(user.get("score")) + score(q));
        message(b, answerer, 2, q, answerer, me.get("userId"), "采纳了你的回答", "获得" + score(q) + "积分");
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("score", score(q));
        return result;
    }

    private static List<Map<String, Object>> myMessages(Backend b, Request r) throws ApiError {
        Object me = b.user(r).get("userId");
        long type = param(r, "type");
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> row : b.table("messages")) {
            if (me.equals(row.get("userId")) && number(row.get("type")) == type) {
                out.add(row);
            }
        }
        return out;
    }

    /** How many messages of a section I have not read. */
    private static Object unread(Backend b, Request r) throws ApiError {
        int count = 0;
        for (Map<String, Object> row : myMessages(b, r)) {
            if (!Boolean.TRUE.equals(row.get("read"))) {
                count++;
            }
        }
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("count", count);
        return result;
    }

    /**
     * A page of a section's messages, newest first: fresh "true" the ones just newer than lastId,
     * else the ones older than lastId (0: the newest). What is sent counts as read.
     */
    private static Object messages(Backend b, Request r) throws ApiError {
        List<Map<String, Object>> rows = myMessages(b, r);
        long lastId = param(r, "lastId");
        boolean fresh = "true".equals(r.params.get("fresh"));
        List<Map<String, Object>> page = new ArrayList<Map<String, Object>>();
        if (fresh) {
            for (Map<String, Object> row : rows) {
                if (number(row.get("_id")) > lastId && page.size() < PAGE_SIZE) {
                    page.add(row);
                }
            }
            Collections.reverse(page);
        } else {
            for (int i = rows.size() - 1; i >= 0 && page.size() < PAGE_SIZE; i--) {
                if (lastId == 0 || number(rows.get(i).get("_id")) < lastId) {
                    page.add(rows.get(i));
                }
            }
        }
        List<Object> messages = new ArrayList<Object>();
        for (Map<String, Object> row : page) {
            row.put("read", true);
            Map<String, Object> from = author(b, row.get("fromId"));
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("_id", row.get("_id"));
            m.put("type", row.get("type"));
            m.put("topic_id", row.get("topicId"));
            m.put("thread_user", row.get("threadUser"));
            m.put("topic_author_id", row.get("topicAuthorId"));
            m.put("nickname", from.get("name"));
            m.put("photo", from.get("profile_image_url"));
            m.put("msg", row.get("msg"));
            m.put("content", row.get("content"));
            m.put("createtime", row.get("createtime"));
            messages.add(m);
        }
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("messages", messages);
        return result;
    }
}
