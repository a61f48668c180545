// Part of the backend stand-in (see Backend): the learning circle's dynamics. Teachers' ones are seeded into
// "dynamics" (type "1" an exercise book, "2" a post); users' published ones join them (TeacherEndpoints).
// Comments ("dynamic_comments") and up-votes ("dynamic_votes") are kept as they are made.
package com.calsazo.server;

import static com.calsazo.server.Backend.row;

import com.calsazo.server.Backend.ApiError;
import com.calsazo.server.Backend.Request;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class DynamicEndpoints {
    static final String API = "/api/dynamic/";
    private static long lastCommentId = 100;

    private DynamicEndpoints() {
    }

    static void register(Backend b) {
        b.seed("/seed-dynamics.json");
        b.on(API + "list", r -> list(b, r));
        b.on(API + "detail", r -> Collections.singletonList(item(b, dynamic(b, r.param("id")), b.viewer(r))));
        b.on(API + "followedTeacherCount", r -> String.valueOf(follows(b, b.user(r)).size()));
        b.on(API + "comments", r -> comments(b, r));
        b.on(API + "addComment", r -> addComment(b, r));
        b.on(API + "removeComment", r -> removeComment(b, r));
        b.on(API + "upVote", r -> vote(b, r, true));
        b.on(API + "cancelUpVote", r -> vote(b, r, false));
    }

    static long lng(Object o) {
        return o == null ? 0 : o instanceof Number ? ((Number) o).longValue() : Long.parseLong(o.toString());
    }

    private static Map<String, Object> dynamic(Backend b, String id) throws ApiError {
        Map<String, Object> d = b.find("dynamics", "id", id);
        if (d == null) {
            throw new ApiError(2, "动态不存在");
        }
        return d;
    }

    private static List<Object> follows(Backend b, Map<String, Object> me) {
        List<Object> teachers = new ArrayList<Object>();
        b.table("follows").forEach(f -> teachers.add(f.get("userId").equals(me.get("userId")) ? f.get("teacherId") : null));
        teachers.removeIf(t -> t == null);
        return teachers;
    }

    /** pageSize dynamics after pageId, newest first: a teacher's; or type 2 mine, else the circle (followed teachers and mine). */
    private static Object list(Backend b, Request r) throws ApiError {
        String teacherId = r.params.get("teacherId");
        Map<String, Object> me = teacherId != null ? b.viewer(r) : b.user(r);
        List<Object> followed = me == null ? null : follows(b, me);
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> d : b.table("dynamics")) {
            if (teacherId != null ? teacherId.equals(d.get("teacherId")) : me.get("userId").equals(d.get("userId"))
                    || "1".equals(r.params.get("type")) && followed.contains(d.get("teacherId"))) {
                rows.add(0, d);
            }
        }
        rows.sort(Comparator.comparingLong((Map<String, Object> d) -> lng(d.get("time"))).reversed());
        int from = 0;
        for (int i = 0; i < rows.size(); i++) {
            from = rows.get(i).get("id").equals(r.params.get("pageId")) ? i + 1 : from;
        }
        List<Object> page = new ArrayList<Object>();
        for (Map<String, Object> d : Backend.slice(rows, from, Integer.parseInt(r.param("pageSize")))) {
            page.add(item(b, d, me));
        }
        return page;
    }

    private static List<Map<String, Object>> commentsOf(Backend b, Object dynamicId) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>(b.table("dynamic_comments"));
        rows.removeIf(c -> !c.get("dynamicId").equals(dynamicId));
        return rows;
    }

    private static String time(long millis) {
        return Backend.minute(millis);
    }

    /** A dynamic as DynamicItem reads it, with its counts and whether me may still up-vote it. */
    static Map<String, Object> item(Backend b, Map<String, Object> d, Map<String, Object> me) {
        Map<String, Object> host;
        if (d.get("teacherId") != null) {
            Map<String, Object> t = b.find("teachers", "teacherId", d.get("teacherId"));
            host = row("teacherId", t.get("teacherId"), "nickname", t.get("nickname"), "star", t.get("star"),
                    "avatarUrl", t.get("avatarUrl"), "courseYear", "" + lng(t.get("courseYear")), "gender", t.get("gender"));
        } else {
            Map<String, Object> u = b.find("users", "userId", d.get("userId"));
            host = row("nickname", u.get("name") != null ? u.get("name") : "同学", "gender", u.get("gender"), "avatarUrl", u.get("avatarUrl"));
        }
        String type = d.get("type") != null ? (String) d.get("type") : "2";
        Map<String, Object> data;
        if ("1".equals(type)) {
            Map<String, Object> book = b.find("teacher_books", "id", d.get("bookId"));
            int[] counts = ExerciseEndpoints.counts(b, d.get("bookId"));
            data = row("audioSet", row("id", d.get("bookId"), "name", book == null ? "" : book.get("name"), "description", d.get("content"),
                    "price", book == null ? 0 : lng(book.get("price")), "goodCounts", "" + counts[1], "midCounts", "" + counts[2],
                    "badCounts", "" + counts[3]));
        } else {
            long votes = b.table("dynamic_votes").stream().filter(v -> v.get("dynamicId").equals(d.get("id"))).count();
            boolean voted = me != null && b.find("dynamic_votes", "dynamicId", d.get("id"), "userId", me.get("userId")) != null;
            data = row("dynamicPost", row("content", d.get("content"), "imageUrls", d.get("imageUrls"),
                    "createTimeDetailStr", time(lng(d.get("time"))), "countComment", commentsOf(b, d.get("id")).size(),
                    "countUpVote", votes, "canUpVote", !voted));
        }
        return row("dynamicHost", row("dynamicTeacher", host), "dynamicData", data, "dynamicItemCommon",
                row("id", d.get("id"), "title", d.get("title") != null ? d.get("title") : "", "type", type, "time", "" + lng(d.get("time"))));
    }

    /** Ten comments of a dynamic after maxId, oldest first; only its author may delete one. */
    private static Object comments(Backend b, Request r) throws ApiError {
        Map<String, Object> me = b.viewer(r);
        long maxId = lng(r.param("maxId"));
        List<Object> page = new ArrayList<Object>();
        for (Map<String, Object> c : commentsOf(b, dynamic(b, r.param("dynamicId")).get("id"))) {
            if (lng(c.get("id")) > maxId && page.size() < 10) {
                Map<String, Object> t = b.find("teachers", "teacherId", c.get("teacherId"));
                Map<String, Object> u = t != null ? t : b.find("users", "userId", c.get("userId"));
                Object name = t != null ? t.get("nickname") : u.get("name") != null ? u.get("name") : "同学";
                page.add(row("id", lng(c.get("id")), "type", t != null ? 1 : 2,
                        "data", row("content", c.get("content"), "createTimeDetailStr", time(lng(c.get("time"))),
                                "canDelete", me != null && me.get("userId").equals(c.get("userId"))),
                        "author", row("nickname", name, "avatarUrl", u.get("avatarUrl"), "gender", lng(u.get("gender")))));
            }
        }
        return page;
    }

    private static Object addComment(Backend b, Request r) throws ApiError {
        Map<String, Object> me = b.user(r);
        Map<String, Object> d = dynamic(b, r.param("dynamicId"));
        String content = r.params.get("content");
        if (content == null || content.trim().isEmpty()) {
            throw new ApiError(3, "评论内容不能为空");
        }
        Map<String, Object> c = row("id", ++lastCommentId, "dynamicId", d.get("id"), "userId", me.get("userId"),
                "replyToId", r.params.get("replyToId"), "content", content, "time", System.currentTimeMillis());
        b.table("dynamic_comments").add(c);
        return c;
    }

    private static Object removeComment(Backend b, Request r) throws ApiError {
        Map<String, Object> me = b.user(r);
        long id = lng(r.param("commentId"));
        for (Map<String, Object> c : b.table("dynamic_comments")) {
            if (lng(c.get("id")) == id) {
                if (!me.get("userId").equals(c.get("userId"))) {
                    throw new ApiError(4, "只能删除自己的评论");
                }
                b.table("dynamic_comments").remove(c);
                return "删除成功";
            }
        }
        throw new ApiError(2, "评论不存在");
    }

    /** Up-votes a dynamic once per user, or takes the user's up-vote back. */
    private static Object vote(Backend b, Request r, boolean up) throws ApiError {
        Map<String, Object> me = b.user(r);
        Object id = dynamic(b, r.param("dynamicId")).get("id");
        Map<String, Object> mine = b.find("dynamic_votes", "dynamicId", id, "userId", me.get("userId"));
        if (up == (mine != null)) {
            throw new ApiError(5, up ? "已经赞过了" : "还没有赞过");
        }
        if (up) {
            b.table("dynamic_votes").add(row("dynamicId", id, "userId", me.get("userId")));
        } else {
            b.table("dynamic_votes").remove(mine);
        }
        return "ok";
    }
}
