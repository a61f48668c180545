// Part of the backend stand-in (see Backend): the topic circle and the hot activities. Topics and
// their replies are rows of "circle_topics" (a reply has the parentId of its topic), supports rows
// of "circle_supports"; a reply to another user's topic tells him in "messages" (type 3, my
// messages; see AnswerEndpoints); the hot activities ("circle_banners") and a few topics are seeded
// from seed-circle.json.
package com.calsazo.server;

import com.calsazo.server.Backend.ApiError;
import com.calsazo.server.Backend.Request;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CircleEndpoints {
    static final String API = "/api/circle/";
    static final int PAGE_SIZE = 10;

    static void register(Backend b) {
        b.seed("/seed-circle.json");
        b.on(API + "banners", r -> top("banners", b.table("circle_banners")));
        b.on(API + "topics", r -> topics(b, r));
        b.on(API + "replies", r -> page(b, r, rows(b, "circle_topics", "parentId", topic(b, r.param("topic_id")).get("postId"), null), "postCreateTime"));
        b.on(API + "create", r -> create(b, r));
        b.on(API + "reply", r -> reply(b, r));
        b.on(API + "support", r -> support(b, r));
        b.on(API + "delete", r -> delete(b, r));
    }

    /**
     * Mode 0: the topics of tag_id (all tags without one), latest activity first; 1: the ones
     * friend_id (or I) published, 2: the ones I replied to, 3: the ones I support, newest first.
     */
    private static Object topics(Backend b, Request r) throws ApiError {
        int mode = (int) number(r.params.get("mode"));
        String tag = r.params.get("tag_id");
        String friend = r.params.get("friend_id");
        Object author = mode == 0 || mode == 1 && friend != null ? friend : b.user(r).get("userId");
        List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> row : b.table("circle_topics")) {
            if (row.get("parentId") != null) {
                continue;
            }
            boolean keep = mode == 0 ? tag == null || tag.equals(row.get("tagId"))
                    : mode == 1 ? author.equals(row.get("userId"))
                    : mode == 2 ? !rows(b, "circle_topics", "parentId", row.get("postId"), author).isEmpty()
                    : mode == 3 && !rows(b, "circle_supports", "postId", row.get("postId"), author).isEmpty();
            if (keep) {
                found.add(row);
            }
        }
        return page(b, r, found, mode == 0 ? "lastmodify" : "postCreateTime");
    }

    /** A page of rows, newest key first: the ones before postTime, or else page "page" (from 1). */
    private static Object page(Backend b, Request r, List<Map<String, Object>> rows, String key) {
        rows.sort((x, y) -> Long.compare(number(y.get(key)), number(x.get(key))));
        long before = number(r.params.get("postTime"));
        int skip = before > 0 ? 0 : (int) (Math.max(1, number(r.params.get("page"))) - 1) * PAGE_SIZE;
        Map<String, Object> me = b.viewer(r);
        List<Map<String, Object>> page = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> row : rows) {
            if ((before == 0 || number(row.get(key)) < before) && skip-- <= 0 && page.size() < PAGE_SIZE) {
                page.add(view(b, row, me));
            }
        }
        return page;
    }

    /** A new topic of the logged-in user, with the pictures sent as image0, image1 ... */
    private static Object create(Backend b, Request r) throws ApiError {
        Map<String, Object> me = b.user(r);
        String tag = r.param("tag_id");
        String content = text(r, "content");
        Map<String, Object> row = row(me, content);
        List<String> urls = new ArrayList<String>();
        for (int i = 0; r.files.containsKey("image" + i) && r.files.get("image" + i).length > 0; i++) {
            urls.add("http://webapi.circle.example:3000/images/" + row.get("postId") + "_" + i + ".jpg");
        }
        if (content.isEmpty() && urls.isEmpty()) {
            throw new ApiError(2, "帖子内容不能为空");
        }
        if ("1".equals(tag) && urls.isEmpty()) {
            throw new ApiError(1, "萌图秀发帖必须有图片哦~");
        }
        row.put("tagId", tag);
        row.put("postPic", urls.isEmpty() ? "" : urls.get(0));
        row.put("imageUrls", urls.toString());
        row.put("sync", "true".equals(r.params.get("sync")));
        b.table("circle_topics").add(row);
        return view(b, row, me);
    }

    /** The logged-in user's reply to a topic (reply_id: the reply it answers); another's topic tells its author. */
    private static Object reply(Backend b, Request r) throws ApiError {
        Map<String, Object> me = b.user(r);
        Map<String, Object> topic = topic(b, r.param("topic_id"));
        String content = text(r, "content");
        String image = text(r, "image_url");
        if (content.isEmpty() && image.isEmpty()) {
            throw new ApiError(2, "评论内容不能为空");
        }
        Map<String, Object> row = row(me, content);
        row.put("parentId", topic.get("postId"));
        row.put("postPic", image);
        row.put("replyTo", r.params.get("reply_id"));
        b.table("circle_topics").add(row);
        topic.put("lastmodify", row.get("postCreateTime"));
        if (!me.get("userId").equals(topic.get("userId"))) {
            AnswerEndpoints.message(b, topic.get("userId"), 3, Backend.row("questionId", topic.get("postId"), "userId", topic.get("userId")),
                    me.get("userId"), me.get("userId"), "评论了你的帖子", content);
        }
        return view(b, row, me);
    }

    /** isSupport 1 (supported so far) withdraws my support, else gives it. */
    private static Object support(Backend b, Request r) throws ApiError {
        Map<String, Object> me = b.user(r);
        Map<String, Object> topic = topic(b, r.param("topic_id"));
        Map<String, Object> support = new LinkedHashMap<String, Object>();
        support.put("postId", topic.get("postId"));
        support.put("userId", me.get("userId"));
        b.table("circle_supports").remove(support);
        if (!"1".equals(r.param("isSupport"))) {
            b.table("circle_supports").add(support);
        }
        return view(b, topic, me);
    }

    /** The author deletes a topic (with its replies) or a reply. */
    private static Object delete(Backend b, Request r) throws ApiError {
        Map<String, Object> me = b.user(r);
        String id = r.param("topic_id");
        Map<String, Object> row = rows(b, "circle_topics", "postId", id, null).stream().findFirst()
                .orElseThrow(() -> new ApiError(1, "帖子不存在"));
        if (!me.get("userId").equals(row.get("userId"))) {
            throw new ApiError(1, "只能删除自己的帖子");
        }
        b.table("circle_topics").removeIf(t -> id.equals(t.get("postId")) || id.equals(t.get("parentId")));
        b.table("circle_supports").removeIf(t -> id.equals(t.get("postId")));
        return top("topicId", id);
    }

    private static Object top(String name, Object value) {
        Backend.TopLevel answer = new Backend.TopLevel();
        answer.put(name, value);
        return answer;
    }

    private static Map<String, Object> topic(Backend b, String id) throws ApiError {
        return rows(b, "circle_topics", "postId", id, null).stream().filter(row -> row.get("parentId") == null)
                .findFirst().orElseThrow(() -> new ApiError(1, "帖子不存在"));
    }

    /** The rows of table whose field is value (and whose userId is userId, when given). */
    private static List<Map<String, Object>> rows(Backend b, String table, String field, Object value, Object userId) {
        List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> row : b.table(table)) {
            if (value != null && value.equals(row.get(field)) && (userId == null || userId.equals(row.get("userId")))) {
                found.add(row);
            }
        }
        return found;
    }

    /** A new topic or reply by me, made now. */
    private static Map<String, Object> row(Map<String, Object> me, String content) {
        long now = Backend.now();
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("postId", "t" + now);
        row.put("userId", me.get("userId"));
        row.put("userName", me.get("loginname") != null ? me.get("loginname") : me.get("mobile"));
        row.put("userAvatar", me.get("profile_image_url") != null ? me.get("profile_image_url") : "");
        row.put("userGender", me.get("gender") != null ? me.get("gender") : 0);
        row.put("postContent", content);
        row.put("postCreateTime", now);
        row.put("lastmodify", now);
        return row;
    }

    /** A row as the app reads it: with its support and reply counts and whether I support it. */
    private static Map<String, Object> view(Backend b, Map<String, Object> row, Map<String, Object> me) {
        Map<String, Object> out = new LinkedHashMap<String, Object>(row);
        out.put("postCreateTime", number(row.get("postCreateTime")));
        out.put("lastmodify", number(row.get("lastmodify")));
        out.put("userGender", number(row.get("userGender")));
        out.put("postUpCount", rows(b, "circle_supports", "postId", row.get("postId"), null).size());
        out.put("postCommentCount", rows(b, "circle_topics", "parentId", row.get("postId"), null).size());
        out.put("isSupport", me != null && !rows(b, "circle_supports", "postId", row.get("postId"), me.get("userId")).isEmpty() ? 1 : 0);
        return out;
    }

    private static String text(Request r, String name) {
        return r.params.get(name) == null ? "" : r.params.get(name).trim();
    }

    private static long number(Object value) {
        return value instanceof Number ? ((Number) value).longValue()
                : value == null || value.toString().isEmpty() ? 0 : Long.parseLong(value.toString());
    }
}
