// Part of the backend stand-in (see Backend): the teachers area. Teachers and their exercise books are
// seeded from seed-teachers.json ("teachers", "teacher_books"); the users' follows ("follows": userId,
// teacherId, time), the messages left on a teacher's page ("teacher_messages"), evaluations
// ("teacher_evaluations"), requests to explain a question ("feud_questions") and published dynamics
// ("dynamics") are kept in the store as they are made.
package com.calsazo.server;

import static com.calsazo.server.ExerciseEndpoints.num;

import com.calsazo.server.Backend.ApiError;
import com.calsazo.server.Backend.Request;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class TeacherEndpoints {
    static final String TEACHER = "/teacher/api/";
    static final String MESSAGE = TEACHER + "teacherMessage/";

    private TeacherEndpoints() {
    }

    static void register(Backend b) {
        b.seed("/seed-teachers.json");
        b.on(TEACHER + "follow/getFollowListByUserId", r -> followList(b, r));
        b.on(TEACHER + "student/queryUnFollowedTeachers", r -> unfollowed(b, r));
        b.on(TEACHER + "student/queryTeacherWithUserId", r -> byName(b, r));
        b.on(TEACHER + "teacherLocation/getNearTeacherList", r -> nearby(b, r));
        b.on(TEACHER + "student/getRecommTeacher", r -> rank(b, r));
        b.on(TEACHER + "student/getTeacherDetail", r -> detail(b, r));
        b.on(TEACHER + "follow/add", r -> follow(b, r, true));
        b.on(TEACHER + "follow/cancel", r -> follow(b, r, false));
        b.on(TEACHER + "follow/addAll", r -> followAll(b, r));
        b.on(TEACHER + "feud/studentFeudQuestToTeacher", r -> feud(b, r));
        b.on(TEACHER + "evaluate/add", r -> evaluate(b, r));
        b.on("/api/exercises/teacherList", r -> books(b, r));
        b.on("/api/dynamic/publish", r -> publish(b, r));
        b.on(MESSAGE + "summaryTeacherMessageForStudent", r -> summary(b, r));
        b.on(MESSAGE + "firstPageTeacherMessageForStudent", r -> messages(b, r, false, false));
        b.on(MESSAGE + "nextPageTeacherMessageForStudent", r -> messages(b, r, false, true));
        b.on(MESSAGE + "firstPageReplyMessageForStudent", r -> messages(b, r, true, false));
        b.on(MESSAGE + "nextPageReplyMessageForStudent", r -> messages(b, r, true, true));
        b.on(MESSAGE + "addTeacherMessageForStudent", r -> addMessage(b, r));
        b.on(MESSAGE + "removeStudentMessage", r -> removeMessage(b, r));
    }

    // ---- rows and helpers

    private static Map<String, Object> teacher(Backend b, String teacherId) throws ApiError {
        for (Map<String, Object> t : b.table("teachers")) {
            if (t.get("teacherId").equals(teacherId)) {
                return t;
            }
        }
        throw new ApiError(2, "老师不存在");
    }

    private static Map<String, Object> followRow(Backend b, Object userId, Object teacherId) {
        for (Map<String, Object> f : b.table("follows")) {
            if (f.get("userId").equals(userId) && f.get("teacherId").equals(teacherId)) {
                return f;
            }
        }
        return null;
    }

    private static boolean follows(Backend b, Map<String, Object> user, Map<String, Object> teacher) {
        return user != null && followRow(b, user.get("userId"), teacher.get("teacherId")) != null;
    }

    private static int followers(Backend b, Map<String, Object> teacher) {
        int n = 0;
        for (Map<String, Object> f : b.table("follows")) {
            n += f.get("teacherId").equals(teacher.get("teacherId")) ? 1 : 0;
        }
        return n;
    }

    private static int messageCount(Backend b, Map<String, Object> teacher) {
        int n = 0;
        for (Map<String, Object> m : b.table("teacher_messages")) {
            n += m.get("teacherId").equals(teacher.get("teacherId")) ? 1 : 0;
        }
        return n;
    }

    private static int intParam(Request r, String name, int missing) throws ApiError {
        String value = r.params.get(name);
        if (value == null || value.isEmpty()) {
            return missing;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new ApiError(1, "参数错误 " + name);
        }
    }

    private static double doubleParam(Request r, String name) throws ApiError {
        try {
            return Double.parseDouble(r.param(name));
        } catch (NumberFormatException e) {
            throw new ApiError(1, "参数错误 " + name);
        }
    }

    /** The names of the ids in table (grades by _id, subjects by subjectId), joined by spaces. */
    @SuppressWarnings("unchecked")
    private static String names(Backend b, String table, String key, Object ids) {
        StringBuilder sb = new StringBuilder();
        for (Object id : (List<Object>) ids) {
            for (Map<String, Object> row : b.table(table)) {
                if (row.get(key).equals(id)) {
                    sb.append(sb.length() == 0 ? "" : " ").append(row.get("name"));
                }
            }
        }
        return sb.toString();
    }

    /** A teacher as a list row (the app's TeacherItem). */
    private static Map<String, Object> item(Backend b, Map<String, Object> t, Map<String, Object> viewer) {
        Map<String, Object> item = new LinkedHashMap<String, Object>();
        item.put("id", t.get("teacherId"));
        item.put("name", t.get("name"));
        item.put("nickname", t.get("nickname"));
        item.put("gender", t.get("gender"));
        item.put("avatarUrl", t.get("avatarUrl"));
        item.put("subjects", names(b, "subjects", "subjectId", t.get("subjectIds")));
        item.put("grades", names(b, "grades", "_id", t.get("gradeIds")));
        item.put("star", num(t.get("star")));
        item.put("followedNum", followers(b, t));
        item.put("isFollowed", follows(b, viewer, t));
        return item;
    }

    /** One page (pageNo from 1) of rows as the app's lists read it: data and totalNum. */
    private static Map<String, Object> page(List<Map<String, Object>> rows, int pageNo, int pageSize) throws ApiError {
        if (pageNo < 1 || pageSize < 1) {
            throw new ApiError(1, "参数错误 pageNo");
        }
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("data", Backend.slice(rows, (pageNo - 1) * pageSize, pageSize));
        result.put("totalNum", rows.size());
        return result;
    }

    private static List<Map<String, Object>> items(Backend b, List<Map<String, Object>> teachers, Map<String, Object> viewer) {
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> t : teachers) {
            items.add(item(b, t, viewer));
        }
        return items;
    }

    // ---- teacher lists

    /** The teachers a student follows, last followed first: the user's own or, with studentId, that student's. */
    private static Object followList(Backend b, Request r) throws ApiError {
        Map<String, Object> me = b.user(r);
        String studentId = r.params.get("studentId");
        Object userId = studentId == null || studentId.isEmpty() ? me.get("userId") : studentId;
        List<Map<String, Object>> followed = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> f : b.table("follows")) {
            if (f.get("userId").equals(userId)) {
                followed.add(0, teacher(b, (String) f.get("teacherId")));
            }
        }
        return page(items(b, followed, me), intParam(r, "pageNo", 1), intParam(r, "pageSize", 10));
    }

    /** Teachers the user does not follow, of the grade and subject when given, in the sort asked for. */
    private static Object unfollowed(Backend b, Request r) throws ApiError {
        Map<String, Object> me = b.viewer(r);
        String gradeId = r.params.get("gradeId");
        String subjectId = r.params.get("subjectId");
        int sort = intParam(r, "sortType", 1);
        if (sort < 1 || sort > 4) {
            throw new ApiError(1, "参数错误 sortType");
        }
        List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> t : b.table("teachers")) {
            if (!follows(b, me, t) && (gradeId == null || ((List<?>) t.get("gradeIds")).contains(gradeId))
                    && (subjectId == null || ((List<?>) t.get("subjectIds")).contains(subjectId))) {
                found.add(t);
            }
        }
        if (sort > 1) {
            // 2: most messages first, 3: most followers first, 4: most stars first; 1 keeps the seed order
            Collections.sort(found, Comparator.comparingInt((Map<String, Object> t) ->
                    sort == 2 ? messageCount(b, t) : sort == 3 ? followers(b, t) : num(t.get("star"))).reversed());
        }
        return page(items(b, found, me), intParam(r, "pageNo", 1), intParam(r, "pageSize", 10));
    }

    /** Teachers whose name or nickname holds the sent name. */
    private static Object byName(Backend b, Request r) throws ApiError {
        Map<String, Object> me = b.viewer(r);
        String name = r.param("name").trim();
        List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> t : b.table("teachers")) {
            if (((String) t.get("name")).contains(name) || ((String) t.get("nickname")).contains(name)) {
                found.add(t);
            }
        }
        return page(items(b, found, me), intParam(r, "pageNo", 1), intParam(r, "pageSize", 10));
    }

    /** Distance in metres between two points (haversine). */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /**
     * The count nearest teachers farther than minDistance (the farthest the app shows; 0 for a first
     * page) and at most maxDistance metres away, nearest first, each with its distance; totalNum counts
     * all within maxDistance.
     */
    private static Object nearby(Backend b, Request r) throws ApiError {
        Map<String, Object> me = b.viewer(r);
        double lat = doubleParam(r, "latitude");
        double lng = doubleParam(r, "longitude");
        double min = doubleParam(r, "minDistance");
        double max = doubleParam(r, "maxDistance");
        boolean unfollowedOnly = "true".equals(r.params.get("onlyShowUnfollowed"));
        List<Map<String, Object>> within = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> t : b.table("teachers")) {
            double d = distance(lat, lng, ((Number) t.get("latitude")).doubleValue(), ((Number) t.get("longitude")).doubleValue());
            if (d <= max && !(unfollowedOnly && follows(b, me, t))) {
                Map<String, Object> item = item(b, t, me);
                item.put("distance", d);
                within.add(item);
            }
        }
        Collections.sort(within, Comparator.comparingDouble(i -> (Double) i.get("distance")));
        List<Map<String, Object>> farther = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> item : within) {
            if (min <= 0 || (Double) item.get("distance") > min) {
                farther.add(item);
            }
        }
        Map<String, Object> result = page(farther, 1, intParam(r, "count", 10));
        result.put("totalNum", within.size());
        return result;
    }

    /** The teachers ranked by followers (then stars); id is the rank. */
    private static Object rank(Backend b, Request r) throws ApiError {
        Map<String, Object> me = b.viewer(r);
        List<Map<String, Object>> ranked = new ArrayList<Map<String, Object>>(b.table("teachers"));
        Collections.sort(ranked, Comparator.comparingInt((Map<String, Object> t) -> followers(b, t))
                .thenComparingInt(t -> num(t.get("star"))).reversed());
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> t : ranked) {
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("id", rows.size() + 1);
            row.put("teacherId", t.get("teacherId"));
            row.put("nick", t.get("nickname"));
            row.put("avatarUrl", t.get("avatarUrl"));
            row.put("grades", names(b, "grades", "_id", t.get("gradeIds")));
            row.put("subjects", names(b, "subjects", "subjectId", t.get("subjectIds")));
            row.put("followedNum", followers(b, t));
            row.put("isFollowed", follows(b, me, t));
            row.put("isOrg", t.get("isOrgTeacher"));
            rows.add(row);
        }
        return page(rows, intParam(r, "current", 1), intParam(r, "pageSize", 10)).get("data");
    }

    /** The teacher's page: the app reads it as data[0] at the top level of the answer. */
    private static Object detail(Backend b, Request r) throws ApiError {
        Map<String, Object> me = b.viewer(r);
        Map<String, Object> t = teacher(b, r.param("teacherId"));
        Map<String, Object> d = new LinkedHashMap<String, Object>();
        d.put("teacherId", t.get("teacherId"));
        d.put("name", t.get("name"));
        d.put("nickname", t.get("nickname"));
        d.put("gender", t.get("gender"));
        d.put("avatarUrl", t.get("avatarUrl"));
        d.put("courseYear", num(t.get("courseYear")));
        d.put("star", num(t.get("star")));
        d.put("subjects", names(b, "subjects", "subjectId", t.get("subjectIds")));
        d.put("grades", names(b, "grades", "_id", t.get("gradeIds")));
        d.put("selfDescription", t.get("selfDescription"));
        d.put("isOrgTeacher", String.valueOf(t.get("isOrgTeacher")));
        d.put("isFollowed", String.valueOf(follows(b, me, t)));
        d.put("followedNum", followers(b, t));
        d.put("audioSetNum", bookRows(b, t).size());
        List<Object> data = new ArrayList<Object>();
        data.add(d);
        Backend.TopLevel answer = new Backend.TopLevel();
        answer.put("data", data);
        return answer;
    }

    // ---- follows

    private static Object follow(Backend b, Request r, boolean add) throws ApiError {
        Map<String, Object> me = b.user(r);
        Map<String, Object> t = teacher(b, r.param("teacherId"));
        Map<String, Object> row = followRow(b, me.get("userId"), t.get("teacherId"));
        if (add && row != null) {
            throw new ApiError(3, "已经关注过该老师了");
        }
        if (!add && row == null) {
            throw new ApiError(3, "还没有关注该老师");
        }
        if (add) {
            addFollow(b, me, t);
        } else {
            b.table("follows").remove(row);
        }
        List<Object> ids = new ArrayList<Object>();
        ids.add(t.get("teacherId"));
        return ids;
    }

    private static void addFollow(Backend b, Map<String, Object> me, Map<String, Object> t) {
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("userId", me.get("userId"));
        row.put("teacherId", t.get("teacherId"));
        row.put("time", System.currentTimeMillis());
        b.table("follows").add(row);
    }

    /** Follows each teacher of the comma-joined teacherIds not followed yet; answers those ids. */
    private static Object followAll(Backend b, Request r) throws ApiError {
        Map<String, Object> me = b.user(r);
        List<Map<String, Object>> teachers = new ArrayList<Map<String, Object>>();
        for (String id : r.param("teacherIds").split(",")) {
            teachers.add(teacher(b, id.trim()));
        }
        List<Object> ids = new ArrayList<Object>();
        for (Map<String, Object> t : teachers) {
            if (!follows(b, me, t)) {
                addFollow(b, me, t);
                ids.add(t.get("teacherId"));
            }
        }
        return ids;
    }

    /** A request that a followed teacher explain the user's question (once per question and teacher). */
    private static Object feud(Backend b, Request r) throws ApiError {
        Map<String, Object> me = b.user(r);
        String question = r.param("questRealId");
        String image = r.param("imageId");
        Map<String, Object> t = teacher(b, r.param("teacherId"));
        if (!follows(b, me, t)) {
            throw new ApiError(3, "请先关注该老师");
        }
        for (Map<String, Object> f : b.table("feud_questions")) {
            if (f.get("userId").equals(me.get("userId")) && f.get("questRealId").equals(question)
                    && f.get("teacherId").equals(t.get("teacherId"))) {
                throw new ApiError(4, "已经请求过该老师了");
            }
        }
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("id", "f" + Backend.now());
        row.put("userId", me.get("userId"));
        row.put("questRealId", question);
        row.put("imageId", image);
        row.put("teacherId", t.get("teacherId"));
        row.put("state", "waiting");
        b.table("feud_questions").add(row);
        return row;
    }

    /** The user's score (1 to 5) and words on a teacher, one per user; the teacher's star is their mean. */
    private static Object evaluate(Backend b, Request r) throws ApiError {
        Map<String, Object> me = b.user(r);
        Map<String, Object> t = teacher(b, r.param("teacherId"));
        int score = intParam(r, "score", 0);
        if (score < 1 || score > 5) {
            throw new ApiError(3, "请先给老师评分");
        }
        String content = r.param("content").trim();
        List<Map<String, Object>> evaluations = b.table("teacher_evaluations");
        Iterator<Map<String, Object>> it = evaluations.iterator();
        while (it.hasNext()) {
            Map<String, Object> e = it.next();
            if (e.get("userId").equals(me.get("userId")) && e.get("teacherId").equals(t.get("teacherId"))) {
                it.remove();
            }
        }
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("userId", me.get("userId"));
        row.put("teacherId", t.get("teacherId"));
        row.put("score", score);
        row.put("content", content);
        evaluations.add(row);
        int sum = 0;
        int n = 0;
        for (Map<String, Object> e : evaluations) {
            if (e.get("teacherId").equals(t.get("teacherId"))) {
                sum += num(e.get("score"));
                n++;
            }
        }
        t.put("star", Math.round((float) sum / n));
        return row;
    }

    // ---- exercise books and dynamics

    private static List<Map<String, Object>> bookRows(Backend b, Map<String, Object> t) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> book : b.table("teacher_books")) {
            if (book.get("teacherId").equals(t.get("teacherId"))) {
                rows.add(book);
            }
        }
        return rows;
    }

    /** A page of a teacher's exercise books: result and pageNo at the top level of the answer. */
    private static Object books(Backend b, Request r) throws ApiError {
        Map<String, Object> me = b.viewer(r);
        Map<String, Object> t = teacher(b, r.param("teacherId"));
        int pageNo = intParam(r, "pageNo", 1);
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> book : bookRows(b, t)) {
            Map<String, Object> row = new LinkedHashMap<String, Object>(book);
            boolean bought = ExerciseEndpoints.bought(b, me, book.get("id"));
            row.put("isPay", bought);
            row.put("isBuy", bought);
            rows.add(row);
        }
        Backend.TopLevel answer = new Backend.TopLevel();
        answer.put("result", page(rows, pageNo, intParam(r, "pageSize", 10)).get("data"));
        answer.put("pageNo", pageNo);
        return answer;
    }

    /** A dynamic the user publishes about an item (a followed teacher, a bought book, a new friend). */
    private static Object publish(Backend b, Request r) throws ApiError {
        Map<String, Object> me = b.user(r);
        String content = r.params.get("content");
        if (content != null && content.length() > 60) {
            throw new ApiError(3, "动态内容不能超过60个字");
        }
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("id", "d" + Backend.now());
        row.put("userId", me.get("userId"));
        row.put("itemType", r.param("itemType"));
        row.put("itemId", r.param("itemId"));
        row.put("content", content == null ? "" : content);
        row.put("time", System.currentTimeMillis());
        b.table("dynamics").add(row);
        return row;
    }

    // ---- messages on a teacher's page

    private static Map<String, Object> message(Backend b, String id) throws ApiError {
        for (Map<String, Object> m : b.table("teacher_messages")) {
            if (m.get("id").equals(id)) {
                return m;
            }
        }
        throw new ApiError(2, "留言不存在");
    }

    /** Top-level messages of the teacher, newest first, or the replies to parent, oldest first. */
    private static List<Map<String, Object>> thread(Backend b, Object teacherId, Object parent) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> m : b.table("teacher_messages")) {
            if (m.get("teacherId").equals(teacherId) && (parent == null ? m.get("replyId") == null : parent.equals(m.get("replyId")))) {
                if (parent == null) {
                    rows.add(0, m);
                } else {
                    rows.add(m);
                }
            }
        }
        return rows;
    }

    /** A message as the app shows it (TeacherMessageListItem). */
    private static Map<String, Object> messageItem(Backend b, Map<String, Object> m, Map<String, Object> viewer) {
        Map<String, Object> item = new LinkedHashMap<String, Object>();
        item.put("id", m.get("id"));
        item.put("teacherId", m.get("teacherId"));
        item.put("type", 1);
        item.put("studentName", m.get("studentName"));
        item.put("studentGender", m.get("studentGender"));
        item.put("emojiContent", m.get("content"));
        item.put("floor", m.get("floor"));
        item.put("replyFloor", m.get("replyFloor"));
        item.put("replyCount", m.get("replyId") == null ? thread(b, m.get("teacherId"), m.get("id")).size() : 0);
        item.put("createTimeListStr", Backend.minute((Long) m.get("time")).substring(5));
        item.put("canDelete", viewer != null && viewer.get("userId").equals(m.get("userId")));
        for (Map<String, Object> parent : b.table("teacher_messages")) {
            if (parent.get("id").equals(m.get("replyId"))) {
                Map<String, Object> quoted = new LinkedHashMap<String, Object>();
                quoted.put("id", parent.get("id"));
                quoted.put("emojiContent", parent.get("content"));
                quoted.put("floor", parent.get("floor"));
                item.put("parentMessage", quoted);
            }
        }
        return item;
    }

    private static Object summary(Backend b, Request r) throws ApiError {
        Map<String, Object> me = b.viewer(r);
        Map<String, Object> t = teacher(b, r.param("teacherId"));
        List<Map<String, Object>> top = thread(b, t.get("teacherId"), null);
        Set<Object> people = new HashSet<Object>();
        for (Map<String, Object> m : b.table("teacher_messages")) {
            if (m.get("teacherId").equals(t.get("teacherId"))) {
                people.add(m.get("userId"));
            }
        }
        List<Map<String, Object>> latest = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> m : top.subList(0, Math.min(3, top.size()))) {
            latest.add(messageItem(b, m, me));
        }
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("data", latest);
        result.put("totalNum", top.size());
        result.put("participantNum", people.size());
        return result;
    }

    /**
     * Ten messages of a thread (the teacher's top-level messages, or the replies to replyId): the first
     * ten, or with next the ten after the message firstIdOfLastPage (the last one the app shows).
     */
    private static Object messages(Backend b, Request r, boolean replies, boolean next) throws ApiError {
        Map<String, Object> me = b.viewer(r);
        Map<String, Object> t = teacher(b, r.param("teacherId"));
        Map<String, Object> parent = replies ? message(b, r.param("replyId")) : null;
        List<Map<String, Object>> rows = thread(b, t.get("teacherId"), parent == null ? null : parent.get("id"));
        int from = 0;
        if (next) {
            from = rows.indexOf(message(b, r.param("firstIdOfLastPage"))) + 1;
            if (from == 0) {
                throw new ApiError(2, "留言不存在");
            }
        }
        List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> m : Backend.slice(rows, from, 10)) {
            data.add(messageItem(b, m, me));
        }
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("data", data);
        result.put("totalNum", rows.size());
        if (parent != null) {
            result.put("parent", messageItem(b, parent, me));
        }
        return result;
    }

    /** A message of the user on the teacher's page, or with replyId a reply to that top-level message. */
    private static Object addMessage(Backend b, Request r) throws ApiError {
        Map<String, Object> me = b.user(r);
        Map<String, Object> t = teacher(b, r.param("teacherId"));
        String content = r.param("content").trim();
        if (content.isEmpty()) {
            throw new ApiError(1, "缺少参数 content");
        }
        if (content.length() > 200) {
            throw new ApiError(3, "留言不能超过200个字");
        }
        String replyId = r.params.get("replyId");
        Map<String, Object> parent = replyId == null || replyId.isEmpty() ? null : message(b, replyId);
        if (parent != null && (parent.get("replyId") != null || !parent.get("teacherId").equals(t.get("teacherId")))) {
            throw new ApiError(2, "留言不存在");
        }
        int floor = 0;
        for (Map<String, Object> m : thread(b, t.get("teacherId"), parent == null ? null : parent.get("id"))) {
            floor = Math.max(floor, num(m.get("floor")));
        }
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("id", "m" + Backend.now());
        row.put("teacherId", t.get("teacherId"));
        row.put("userId", me.get("userId"));
        Object name = me.get("nickname") != null ? me.get("nickname") : me.get("name");
        row.put("studentName", name != null ? name : "同学" + me.get("userId"));
        row.put("studentGender", me.get("gender") instanceof Number ? num(me.get("gender")) : 0);
        row.put("content", content);
        row.put("floor", floor + 1);
        row.put("replyId", parent == null ? null : parent.get("id"));
        row.put("replyFloor", parent == null ? null : parent.get("floor"));
        row.put("time", System.currentTimeMillis());
        b.table("teacher_messages").add(row);
        return messageItem(b, row, me);
    }

    /** Removes a message of the user's own, with the replies to it. */
    private static Object removeMessage(Backend b, Request r) throws ApiError {
        Map<String, Object> me = b.user(r);
        Map<String, Object> m = message(b, r.param("messageId"));
        if (!me.get("userId").equals(m.get("userId"))) {
            throw new ApiError(3, "只能删除自己的留言");
        }
        Iterator<Map<String, Object>> it = b.table("teacher_messages").iterator();
        while (it.hasNext()) {
            Map<String, Object> row = it.next();
            if (row == m || m.get("id").equals(row.get("replyId"))) {
                it.remove();
            }
        }
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("messageId", m.get("id"));
        return result;
    }
}
