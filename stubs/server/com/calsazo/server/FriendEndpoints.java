// Part of the backend stand-in (see Backend): friends. Kept in the store: friend requests
// ("friend_requests": from, to, time, seen, accepted; an accepted one makes the two friends), supports
// ("supports": from, to, time, day, seen; one a day) and the users' places (on the user row).
package com.calsazo.server;

import static com.calsazo.server.Backend.row;

import com.calsazo.server.Backend.ApiError;
import com.calsazo.server.Backend.Request;
import com.calsazo.server.Backend.TopLevel;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class FriendEndpoints {
    static final String API = "/api/friend/";

    private FriendEndpoints() {
    }

    static void register(Backend b) {
        b.on(API + "request", r -> request(b, b.user(r), user(b, r.param("userId"))));
        b.on(API + "delete", r -> unfriend(b, b.user(r), user(b, r.param("userId"))));
        b.on(API + "support", r -> support(b, b.user(r), user(b, r.param("userId"))));
        b.on(API + "whoAdd", r -> page(r, toMe(b, b.user(r).get("userId"), "friend_requests"), -1));
        b.on(API + "supportMe", r -> page(r, toMe(b, b.user(r).get("userId"), "supports"), -1));
        b.on(API + "newCount", r -> newCount(b, r, b.user(r).get("userId")));
        b.on(API + "nearby", r -> nearby(b, r, b.user(r), false));
        b.on(API + "nearbyCount", r -> nearby(b, r, b.user(r), true));
        b.on(API + "rank", r -> rank(b, r, b.user(r)));
        b.on(API + "detail", r -> detail(b, b.user(r), user(b, r.param("friendId"))));
        b.on(API + "exercises", r -> {
            b.user(r);
            return exercises(b, r, user(b, r.param("friendId")).get("userId"));
        });
    }

    static Map<String, Object> user(Backend b, String userId) throws ApiError {
        return b.table("users").stream().filter(u -> userId.equals(u.get("userId"))).findFirst()
                .orElseThrow(() -> new ApiError(2, "用户不存在"));
    }

    /** The friend request between users a and c (ids), either way, or null. */
    private static Map<String, Object> between(Backend b, Object a, Object c) {
        return b.table("friend_requests").stream().filter(row -> row.get("from").equals(a) && row.get("to").equals(c)
                || row.get("from").equals(c) && row.get("to").equals(a)).findFirst().orElse(null);
    }

    static boolean friends(Backend b, Object a, Object c) {
        Map<String, Object> row = between(b, a, c);
        return row != null && Boolean.TRUE.equals(row.get("accepted"));
    }

    private static long count(Backend b, String table, Predicate<Map<String, Object>> which) {
        return b.table(table).stream().filter(which).count();
    }

    private static String today() {
        return LocalDate.now(ZoneId.of("Asia/Shanghai")).toString();
    }

    private static boolean supportedToday(Backend b, Object from, Object to) {
        return count(b, "supports", s -> s.get("from").equals(from) && s.get("to").equals(to) && today().equals(s.get("day"))) > 0;
    }

    /** A user as the friends lists show it to me. */
    private static Map<String, Object> view(Backend b, Map<String, Object> u, Object me) {
        Object id = u.get("userId");
        return row("user_id", id, "loginname", u.get("loginname"), "gender", u.get("gender"),
                "profile_image_url", u.get("profile_image_url"), "edu_school", u.get("edu_school"), "edu_grade", u.get("edu_grade"),
                "supports_count", count(b, "supports", s -> s.get("to").equals(id)), "is_friend", friends(b, me, id));
    }

    /** An answer whose msg says what was done. */
    private static TopLevel done(String msg) {
        TopLevel answer = new TopLevel();
        answer.put("msg", msg);
        return answer;
    }

    private static int number(Request r, String name, int missing) {
        String value = r.params.get(name);
        return value == null || value.isEmpty() ? missing : Integer.parseInt(value);
    }

    /** pageSize rows (10 when not sent) from row from on; with from -1, page "page" (from 1). */
    private static <T> List<T> page(Request r, List<T> rows, int from) {
        int size = number(r, "pageSize", 10);
        return Backend.slice(rows, Math.max(0, from < 0 ? (number(r, "page", 1) - 1) * size : from), size);
    }

    /** Asks other to be my friend; when other asked me first, this accepts. */
    private static Object request(Backend b, Map<String, Object> me, Map<String, Object> other) throws ApiError {
        Map<String, Object> row = between(b, me.get("userId"), other.get("userId"));
        if (me == other) {
            throw new ApiError(3, "不能加自己为好友");
        } else if (row == null) {
            b.table("friend_requests").add(row("from", me.get("userId"), "to", other.get("userId"),
                    "time", System.currentTimeMillis(), "seen", false, "accepted", false));
            return done("好友请求已发送");
        } else if (Boolean.TRUE.equals(row.get("accepted"))) {
            throw new ApiError(4, "你们已经是好友了");
        } else if (row.get("from").equals(me.get("userId"))) {
            throw new ApiError(5, "已发送过好友请求，请等待对方确认");
        }
        row.put("accepted", true);
        return done("已添加为好友");
    }

    private static Object unfriend(Backend b, Map<String, Object> me, Map<String, Object> other) throws ApiError {
        if (!friends(b, me.get("userId"), other.get("userId"))) {
            throw new ApiError(6, "你们还不是好友");
        }
        b.table("friend_requests").remove(between(b, me.get("userId"), other.get("userId")));
        return row("is_friend", false);
    }

    private static Object support(Backend b, Map<String, Object> me, Map<String, Object> other) throws ApiError {
        if (me == other) {
            throw new ApiError(3, "不能赞自己");
        } else if (supportedToday(b, me.get("userId"), other.get("userId"))) {
            throw new ApiError(7, "今天已经赞过TA了");
        }
        b.table("supports").add(row("from", me.get("userId"), "to", other.get("userId"), "time", System.currentTimeMillis(),
                "day", today(), "seen", false));
        return done("赞了TA一下");
    }

    /** Who asked to add me (friend_requests) or supported me (supports), each once, latest first. */
    private static List<Map<String, Object>> toMe(Backend b, Object me, String table) throws ApiError {
        List<Object> seen = new ArrayList<Object>();
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        List<Map<String, Object>> rows = b.table(table);
        for (int i = rows.size() - 1; i >= 0; i--) {
            Object from = rows.get(i).get("from");
            if (rows.get(i).get("to").equals(me) && !seen.contains(from)) {
                seen.add(from);
                items.add(row("user_info", view(b, user(b, (String) from), me), "time", rows.get(i).get("time")));
            }
        }
        return items;
    }

    /** How many asked to add me (kind add) or supported me since I last looked; reset 1 marks them seen. */
    private static Object newCount(Backend b, Request r, Object me) throws ApiError {
        int count = 0;
        for (Map<String, Object> row : b.table("add".equals(r.param("kind")) ? "friend_requests" : "supports")) {
            if (row.get("to").equals(me) && Boolean.FALSE.equals(row.get("seen"))) {
                count++;
                row.put("seen", "1".equals(r.params.get("reset")));
            }
        }
        return row("count", count);
    }

    /** Users within radius metres of the sent place (mine from now on), nearest first, from offset on, or their count. */
    private static Object nearby(Backend b, Request r, Map<String, Object> me, boolean count) throws ApiError {
        try {
            me.put("longitude", Double.parseDouble(r.param("longitude")));
            me.put("latitude", Double.parseDouble(r.param("latitude")));
        } catch (ApiError | NumberFormatException e) {
            throw new ApiError(8, "未能获取到你的位置");
        }
        double lat = (Double) me.get("latitude");
        List<Map<String, Object>> near = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> u : b.table("users")) {
            boolean skip = "1".equals(r.params.get("onlyUnfollowed")) && friends(b, me.get("userId"), u.get("userId"));
            if (u != me && u.get("longitude") != null && !skip) {
                double x = ((Double) u.get("longitude") - (Double) me.get("longitude")) * Math.cos(Math.toRadians(lat)) * 111320;
                long metres = Math.round(Math.hypot(x, ((Double) u.get("latitude") - lat) * 110570));
                if (metres <= number(r, "radius", 10000)) {
                    near.add(row("user_info", view(b, u, me.get("userId")), "distance", metres));
                }
            }
        }
        near.sort((m, n) -> Long.compare((Long) m.get("distance"), (Long) n.get("distance")));
        return count ? row("count", near.size()) : page(r, near, number(r, "offset", 0));
    }

    /** Type 2: all users, else me and my friends; most supported first, 10 a page, made at the top of the hour. */
    private static Object rank(Backend b, Request r, Map<String, Object> me) {
        List<Map<String, Object>> ranked = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> u : b.table("users")) {
            if ("2".equals(r.params.get("type")) || u == me || friends(b, me.get("userId"), u.get("userId"))) {
                ranked.add(view(b, u, me.get("userId")));
            }
        }
        ranked.sort((m, n) -> Long.compare((Long) n.get("supports_count"), (Long) m.get("supports_count")));
        r.params.remove("pageSize");
        TopLevel answer = new TopLevel();
        answer.put("result", page(r, ranked, -1));
        answer.put("updateTime", System.currentTimeMillis() / 3600000 * 3600000);
        return answer;
    }

    /** A user's page: the user, the counts, and whether I may support the user today. */
    private static Object detail(Backend b, Map<String, Object> me, Map<String, Object> friend) {
        Object id = friend.get("userId");
        return row("user_info", view(b, friend, me.get("userId")),
                "user_count", row("supports_count", count(b, "supports", s -> s.get("to").equals(id)),
                        "friends_count", count(b, "users", u -> friends(b, id, u.get("userId")))),
                "support", row("can_support", me != friend && !supportedToday(b, me.get("userId"), id)),
                "topicCount", count(b, "circle_topics", t -> id.equals(t.get("userId")) && t.get("parentId") == null),
                "followCount", count(b, "follows", f -> id.equals(f.get("userId"))));
    }

    /** The exercise books user id bought, paged (no data when none), and how many. */
    private static Object exercises(Backend b, Request r, Object id) {
        List<Map<String, Object>> books = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> bought : b.table("book_purchases")) {
            b.table("teacher_books").stream().filter(k -> id.equals(bought.get("userId")) && k.get("id").equals(bought.get("bookId")))
                    .forEach(k -> books.add(row("id", k.get("id"), "name", k.get("name"))));
        }
        return row("data", books.isEmpty() ? null : page(r, books, -1), "totalcount", books.size());
    }
}
