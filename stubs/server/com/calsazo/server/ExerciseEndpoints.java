// Part of the backend stand-in (see Backend): exercise books, added from seed-exercises.json to the teachers'
// "teacher_books" (price in fen). A purchase is paid from the wallet, 1 coin per 10 fen, refused while short.
package com.calsazo.server;

import static com.calsazo.server.Backend.matches;
import static com.calsazo.server.Backend.row;

import com.calsazo.server.Backend.ApiError;
import com.calsazo.server.Backend.Request;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class ExerciseEndpoints {
    static final String API = "/api/exercises/";

    private ExerciseEndpoints() {
    }

    static void register(Backend b) {
        b.seed("/seed-exercises.json");
        b.on(API + "list", r -> books(b, r, b.viewer(r), book -> any(r.params.get("gradeId"), book.get("gradeId"))
                && any(r.params.get("subjectId"), book.get("subjectId")), Integer.parseInt(r.param("sortType"))));
        b.on(API + "detail", r -> detail(b, r));
        b.on(API + "questions", r -> questions(b, b.viewer(r), r.param("exercises_id"), null));
        b.on(API + "audioOwned", r -> questions(b, b.user(r), null, r.param("question_id")));
        b.on("/payment/api/buyExercises", r -> buy(b, r));
        b.on(API + "comment", r -> rate(b, r, true));
        b.on(API + "evaluations", r -> evaluations(b, r));
        b.on(API + "modifyComment", r -> {
            Map<String, Object> mine = b.find("book_comments", "bookId", r.param("exercises_id"), "userId", b.user(r).get("userId"));
            if (mine == null) {
                throw new ApiError(3, "还没有评价过");
            }
            mine.put("comment", words(r, num(mine.get("type"))));
            return "修改成功";
        });
        b.on("/api/audio/comment", r -> rate(b, r, false));
        b.on(API + "myBooks", r -> {
            Map<String, Object> me = b.user(r);
            return books(b, r, me, book -> bought(b, me, book.get("id")), 0);
        });
        b.on(API + "memberBooks", r -> books(b, r, b.viewer(r), book -> num(book.get("isFree")) == 1, 0));
        b.on("/api/knowledge/options", r -> {
            String[] keys = {"type", r.param("type"), "gradeId", r.params.get("gradeId"), "subjectId", r.params.get("subjectId"),
                    "pressId", r.params.get("pressId")};
            return named(b, "knowledge_options", (Object[]) java.util.Arrays.copyOf(keys, 2 + 2 * Integer.parseInt(keys[1])));
        });
        b.on("/api/knowledge/chapters", r -> named(b, "chapters", "parent",
                r.params.containsKey("bookId") ? r.param("bookId") : r.param("chapterId")));
    }

    /** The id and name of each row of the table with these values. */
    static List<Object> named(Backend b, String table, Object... keysAndValues) {
        List<Object> result = new ArrayList<Object>();
        for (Map<String, Object> row : b.table(table)) {
            if (matches(row, keysAndValues)) {
                result.add(row("id", row.get("id"), "name", row.get("name")));
            }
        }
        return result;
    }

    static Map<String, Object> book(Backend b, Object id) throws ApiError {
        Map<String, Object> book = b.find("teacher_books", "id", id);
        if (book == null) {
            throw new ApiError(2, "习题集不存在");
        }
        return book;
    }

    static boolean bought(Backend b, Map<String, Object> me, Object bookId) {
        return me != null && b.find("book_purchases", "userId", me.get("userId"), "bookId", bookId) != null;
    }

    static Map<String, Object> myComment(Backend b, Map<String, Object> me, Object bookId) {
        return me == null ? null : b.find("book_comments", "bookId", bookId, "userId", me.get("userId"));
    }

    static int num(Object o) {
        return o == null ? 0 : ((Number) o).intValue();
    }

    static Map<String, Object> bookRow(Backend b, Map<String, Object> me, Map<String, Object> book) {
        Map<String, Object> row = new LinkedHashMap<String, Object>(book);
        row.put("isPay", bought(b, me, book.get("id")));
        row.put("isBuy", row.get("isPay"));
        row.put("studentComment", myComment(b, me, book.get("id")));
        return row;
    }

    static Map<String, Object> page(List<?> rows, Request r, int size) throws ApiError {
        int pageNo = Integer.parseInt(r.param("pageNo"));
        return row("data", Backend.slice(rows, (pageNo - 1) * size, size), "totalNum", rows.size(), "pageno", pageNo);
    }

    /** A page of books: of a grade and subject ("" all) by sortType 1 sales, 2 star, 3 price down, 4 price up; or mine; or free. */
    static Object books(Backend b, Request r, Map<String, Object> me, Predicate<Map<String, Object>> which, int sort) throws ApiError {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> book : b.table("teacher_books")) {
            if (which.test(book)) {
                rows.add(bookRow(b, me, book));
            }
        }
        String key = sort == 2 ? "star" : sort >= 3 ? "price" : "sales";
        Comparator<Map<String, Object>> order = Comparator.comparingInt(row -> num(row.get(key)));
        rows.sort(sort == 4 ? order : order.reversed());
        return page(rows, r, r.params.containsKey("pageSize") ? Integer.parseInt(r.param("pageSize")) : 10);
    }

    static boolean any(String wanted, Object value) {
        return wanted == null || wanted.isEmpty() || wanted.equals(value);
    }

    /** How many evaluations of the book there are of each type: [1] good, [2] medium, [3] bad. */
    static int[] counts(Backend b, Object bookId) {
        int[] counts = new int[4];
        for (Map<String, Object> c : b.table("book_comments")) {
            if (c.get("bookId").equals(bookId)) {
                counts[num(c.get("type"))]++;
            }
        }
        return counts;
    }

    static Object detail(Backend b, Request r) throws ApiError {
        Map<String, Object> me = b.viewer(r);
        Map<String, Object> book = book(b, r.param("exercises_id"));
        int[] counts = counts(b, book.get("id"));
        return row("exercises", row("name", book.get("name"), "description", book.get("description"), "price", book.get("price"),
                        "isFree", book.get("isFree"), "teacher_id", book.get("teacherId")),
                "comment", row("goodCounts", counts[1], "midCounts", counts[2], "badCounts", counts[3]),
                "myComment", myComment(b, me, book.get("id")), "isPay", bought(b, me, book.get("id")));
    }

    /** A book's questions (did I rate each audio); or those of my books explaining a question. */
    static Object questions(Backend b, Map<String, Object> me, String bookId, String questionId) throws ApiError {
        List<Object> result = new ArrayList<Object>();
        for (Map<String, Object> q : b.table("book_questions")) {
            if (questionId == null ? bookId.equals(q.get("bookId")) : questionId.equals(q.get("questionId")) && bought(b, me, q.get("bookId"))) {
                result.add(row("question_id", q.get("questionId"), "image_id", q.get("imageId"), "audio_id", q.get("audioId"),
                        "index", q.get("index"), "title", q.get("title"), "exercises_id", q.get("bookId"),
                        "name", book(b, q.get("bookId")).get("name"),
                        "hasComment", me != null && b.find("audio_comments", "audioId", q.get("audioId"), "userId", me.get("userId")) != null));
            }
        }
        return result;
    }

    static Object buy(Backend b, Request r) throws ApiError {
        Map<String, Object> me = b.user(r);
        Map<String, Object> book = book(b, r.param("exercisesId"));
        if (bought(b, me, book.get("id"))) {
            throw new ApiError(3, "已经购买过了");
        }
        int coins = num(book.get("isFree")) == 1 ? 0 : num(book.get("price")) / 10;
        WalletEndpoints.spend(me, coins);
        WalletEndpoints.recordSpending(b, me, "购买练习册", -coins, book.get("name"));
        b.table("book_purchases").add(row("userId", me.get("userId"), "bookId", book.get("id")));
        return "购买成功";
    }

    /** Type 1 good, 2 medium, 3 bad; words at most 200, given for a bad one. */
    static String words(Request r, int type) throws ApiError {
        String comment = r.params.containsKey("comment") ? r.params.get("comment") : "";
        if (type < 1 || type > 3 || comment.length() > 200 || type == 3 && comment.trim().isEmpty()) {
            throw new ApiError(4, type == 3 && comment.isEmpty() ? "请填写差评原因" : "评价不能超过200字");
        }
        return comment;
    }

    /** Once: my evaluation of a book I bought, or my rating of a teacher's audio answer. */
    static Object rate(Backend b, Request r, boolean ofBook) throws ApiError {
        Map<String, Object> me = b.user(r);
        String id = ofBook ? book(b, r.param("exercises_id")).get("id").toString() : r.param("audio_id");
        String table = ofBook ? "book_comments" : "audio_comments";
        if (ofBook ? !bought(b, me, id) : b.find("book_questions", "audioId", id) == null && b.find("question_audios", "audioId", id) == null) {
            throw new ApiError(3, ofBook ? "购买后才能评价" : "讲解不存在");
        }
        if (b.find(table, ofBook ? "bookId" : "audioId", id, "userId", me.get("userId")) != null) {
            throw new ApiError(3, "已经评价过了");
        }
        int type = Integer.parseInt(r.param("type"));
        b.table(table).add(row(ofBook ? "bookId" : "audioId", id, "userId", me.get("userId"), "userName", me.get("mobile"),
                "_id", "c" + System.nanoTime(), "type", type, "comment", words(r, type)));
        return "评价成功";
    }

    /** A page of a book's evaluations, newest first: tab 0 all, 1 good, 2 medium, 3 bad, 4 mine. */
    static Object evaluations(Backend b, Request r) throws ApiError {
        Map<String, Object> me = b.viewer(r);
        Object bookId = book(b, r.param("exercises_id")).get("id");
        int tab = Integer.parseInt(r.param("type"));
        List<Object> rows = new ArrayList<Object>();
        for (Map<String, Object> c : b.table("book_comments")) {
            boolean mine = me != null && me.get("userId").equals(c.get("userId"));
            if (bookId.equals(c.get("bookId")) && (tab == 0 || (tab == 4 ? mine : tab == num(c.get("type"))))) {
                rows.add(0, row("userName", c.get("userName"), "type", c.get("type"), "comment", c.get("comment"), "mine", mine));
            }
        }
        return page(rows, r, 10);
    }

}
