// Part of the backend stand-in (see Backend): the photographed questions. A user's uploaded photos
// are "questions" rows {questionId, imageId, userId, url, subject, gradeId, description, body, time};
// asking other students for help fills in grade, subject and description. Teachers' audio
// explanations of a question are the "question_audios" rows (seed-questions.json), bought ones the
// "audio_purchases" rows (paid from the wallet balance); requests for an explanation are
// "audio_quests" and reports of a wrongly taken question "question_reports".
package com.calsazo.server;

import com.calsazo.server.Backend.ApiError;
import com.calsazo.server.Backend.Request;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class QuestionEndpoints {
    static final String API = "/api/question/";

    private QuestionEndpoints() {
    }

    static void register(Backend b) {
        b.seed("/seed-questions.json");
        b.on(API + "upload", r -> upload(b, r));
        b.on(API + "history", r -> history(b, r));
        b.on(API + "delete", r -> delete(b, r));
        b.on(API + "sendHelp", r -> sendHelp(b, r));
        b.on(API + "detail", r -> detail(b, r));
        b.on(API + "moreMedias", r -> moreMedias(b, r));
        b.on(API + "report", r -> report(b, r));
        b.on("/api/audio/quest", r -> quest(b, r));
        b.on("/payment/api/buyAudio", r -> buyAudio(b, r));
    }

    private static Map<String, Object> question(Backend b, String questionId) throws ApiError {
        Map<String, Object> q = b.findEqual("questions", "questionId", questionId);
        if (q == null) {
            throw new ApiError(2, "题目不存在");
        }
        return q;
    }

    /** The user's question of the photo imageId, or null. */
    private static Map<String, Object> mine(Backend b, Map<String, Object> me, String imageId) {
        for (Map<String, Object> q : b.table("questions")) {
            if (me.get("userId").equals(q.get("userId")) && imageId.equals(q.get("imageId"))) {
                return q;
            }
        }
        return null;
    }

    /** The question as the app's QuestionRecord reads it. */
    private static Map<String, Object> record(Map<String, Object> q) {
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        out.put("question_id", q.get("questionId"));
        out.put("image_id", q.get("imageId"));
        out.put("url", q.get("url"));
        out.put("subject", q.get("subject"));
        out.put("body", q.get("body"));
        out.put("time", q.get("time"));
        return out;
    }

    /** Keeps the photo (file "image") of the user's new question image_uuid; the same photo again gives the same question. */
    private static Object upload(Backend b, Request r) throws ApiError {
        Map<String, Object> me = b.user(r);
        String imageId = r.param("image_uuid");
        byte[] image = r.files.get("image");
        if (image == null || image.length == 0) {
            throw new ApiError(1, "缺少图片");
        }
        Map<String, Object> q = mine(b, me, imageId);
        if (q == null) {
            q = new LinkedHashMap<String, Object>();
            q.put("questionId", "q" + Backend.now());
            q.put("imageId", imageId);
            q.put("userId", me.get("userId"));
            q.put("url", b.keepImage(image, "question"));
            q.put("subject", "");
            q.put("gradeId", "");
            q.put("description", "");
            q.put("body", "已上传");
            q.put("time", System.currentTimeMillis());
            b.table("questions").add(q);
        }
        return record(q);
    }

    /** The user's questions newest first, a page of page_size after the question last_id. */
    private static Object history(Backend b, Request r) throws ApiError {
        Map<String, Object> me = b.user(r);
        String lastId = r.params.get("last_id");
        int size = r.params.containsKey("page_size") ? Integer.parseInt(r.params.get("page_size")) : 10;
        List<Map<String, Object>> page = new ArrayList<Map<String, Object>>();
        boolean after = lastId == null;
        List<Map<String, Object>> all = b.table("questions");
        for (int i = all.size() - 1; i >= 0 && page.size() < size; i--) {
            Map<String, Object> q = all.get(i);
            if (!me.get("userId").equals(q.get("userId"))) {
                continue;
            }
            if (after) {
                page.add(record(q));
            } else if (lastId.equals(q.get("questionId"))) {
                after = true;
            }
        }
        return page;
    }

    /** Deletes the user's questions of the photos in image_ids (comma-separated); answers how many went. */
    private static Object delete(Backend b, Request r) throws ApiError {
        Map<String, Object> me = b.user(r);
        List<String> imageIds = Arrays.asList(r.param("image_ids").split(","));
        int deleted = 0;
        for (java.util.Iterator<Map<String, Object>> it = b.table("questions").iterator(); it.hasNext(); ) {
            Map<String, Object> q = it.next();
            if (me.get("userId").equals(q.get("userId")) && imageIds.contains(q.get("imageId"))) {
                it.remove();
                deleted++;
            }
        }
        if (deleted == 0) {
            throw new ApiError(2, "题目不存在");
        }
        return deleted;
    }

    /**
     * Asks other students for help with the user's photo image_id, of a known grade and subject:
     * the photo comes as a file ("image") or as the url of an upload ("image_url"). The question
     * joins the user's asks.
     */
    private static Object sendHelp(Backend b, Request r) throws ApiError {
        Map<String, Object> me = b.user(r);
        String imageId = r.param("image_id");
        Map<String, Object> grade = b.findEqual("grades", "_id", r.param("grade_id"));
        Map<String, Object> subject = b.findEqual("subjects", "subjectId", r.param("subject_id"));
        if (grade == null || subject == null) {
            throw new ApiError(2, "年级或科目不存在");
        }
        Map<String, Object> q = mine(b, me, imageId);
        String url = r.params.get("image_url");
        byte[] image = r.files.get("image");
        if (image != null && image.length > 0) {
            url = b.keepImage(image, "help");
        } else if (url == null || url.isEmpty() || q == null || !url.equals(q.get("url"))) {
            throw new ApiError(1, "缺少图片");
        }
        if (q == null) {
            q = new LinkedHashMap<String, Object>();
            q.put("questionId", "q" + Backend.now());
            q.put("imageId", imageId);
            q.put("userId", me.get("userId"));
            q.put("time", System.currentTimeMillis());
            b.table("questions").add(q);
        }
        q.put("url", url);
        q.put("gradeId", grade.get("_id"));
        q.put("subject", subject.get("name"));
        q.put("description", r.params.get("description") == null ? "" : r.params.get("description"));
        q.put("body", "已求助");
        q.put("askTime", System.currentTimeMillis());
        return record(q);
    }

    /** How many students asked for a teacher's explanation of the question, and how many explanations it has. */
    private static Object detail(Backend b, Request r) throws ApiError {
        Map<String, Object> q = question(b, r.param("question_id"));
        int asks = 0;
        for (Map<String, Object> quest : b.table("audio_quests")) {
            asks += q.get("questionId").equals(quest.get("questionId")) ? 1 : 0;
        }
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        out.put("question_id", q.get("questionId"));
        out.put("ask_count", asks);
        out.put("media_count", audiosOf(b, (String) q.get("questionId"), new ArrayList<String>()).size());
        return out;
    }

    private static List<Map<String, Object>> audiosOf(Backend b, String questionId, List<String> left) {
        List<Map<String, Object>> audios = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> a : b.table("question_audios")) {
            if (questionId.equals(a.get("questionId")) && !left.contains(a.get("audioId"))) {
                audios.add(a);
            }
        }
        return audios;
    }

    /**
     * A page (page_no, page_size) of the teachers' explanations of the question, less those named
     * in audio_ids, with their count; bought tells whether the user bought one.
     */
    private static Object moreMedias(Backend b, Request r) throws ApiError {
        Map<String, Object> q = question(b, r.param("question_id"));
        Map<String, Object> me = b.viewer(r); // null when not logged in: nothing is bought
        String left = r.params.get("audio_ids");
        List<Map<String, Object>> audios = audiosOf(b, (String) q.get("questionId"),
                left == null ? new ArrayList<String>() : Arrays.asList(left.split(",")));
        int pageNo = Integer.parseInt(r.param("page_no"));
        int size = Integer.parseInt(r.param("page_size"));
        List<Map<String, Object>> page = new ArrayList<Map<String, Object>>();
        for (int i = (pageNo - 1) * size; i >= 0 && i < audios.size() && page.size() < size; i++) {
            Map<String, Object> a = audios.get(i);
            Map<String, Object> teacher = b.findEqual("teachers", "teacherId", a.get("teacherId"));
            Map<String, Object> out = new LinkedHashMap<String, Object>();
            out.put("audio_id", a.get("audioId"));
            out.put("teacher_id", a.get("teacherId"));
            out.put("teacher_name", teacher == null ? "" : teacher.get("name"));
            out.put("duration", a.get("duration"));
            out.put("price", a.get("price"));
            out.put("bought", me != null && purchase(b, me, (String) a.get("audioId")) != null);
            page.add(out);
        }
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("total", audios.size());
        result.put("audios", page);
        return result;
    }

    private static Map<String, Object> purchase(Backend b, Map<String, Object> me, String audioId) {
        for (Map<String, Object> p : b.table("audio_purchases")) {
            if (me.get("userId").equals(p.get("userId")) && audioId.equals(p.get("audioId"))) {
                return p;
            }
        }
        return null;
    }

    /** Reports that the question was taken wrongly from the photo image_id; once per user and question. */
    private static Object report(Backend b, Request r) throws ApiError {
        Map<String, Object> me = b.user(r);
        Map<String, Object> q = question(b, r.param("question_id"));
        String imageId = r.param("image_id");
        for (Map<String, Object> rep : b.table("question_reports")) {
            if (me.get("userId").equals(rep.get("userId")) && q.get("questionId").equals(rep.get("questionId"))) {
                throw new ApiError(3, "已经报告过了");
            }
        }
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("userId", me.get("userId"));
        row.put("questionId", q.get("questionId"));
        row.put("imageId", imageId);
        row.put("time", System.currentTimeMillis());
        b.table("question_reports").add(row);
        return null;
    }

    /** Asks the teachers to explain the question (photo image_id); once per user and question. */
    private static Object quest(Backend b, Request r) throws ApiError {
        Map<String, Object> me = b.user(r);
        Map<String, Object> q = question(b, r.param("question_id"));
        for (Map<String, Object> quest : b.table("audio_quests")) {
            if (me.get("userId").equals(quest.get("userId")) && q.get("questionId").equals(quest.get("questionId"))) {
                throw new ApiError(3, "已经请求过了");
            }
        }
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("userId", me.get("userId"));
        row.put("questionId", q.get("questionId"));
        row.put("imageId", r.param("image_id"));
        row.put("time", System.currentTimeMillis());
        b.table("audio_quests").add(row);
        return null;
    }

    /** Buys an explanation (audioId) with the wallet's coins; refused while the balance is short. */
    private static Object buyAudio(Backend b, Request r) throws ApiError {
        Map<String, Object> me = b.user(r);
        Map<String, Object> audio = b.findEqual("question_audios", "audioId", r.param("audioId"));
        if (audio == null) {
            throw new ApiError(2, "讲解不存在");
        }
        if (purchase(b, me, (String) audio.get("audioId")) != null) {
            throw new ApiError(3, "已经购买过了");
        }
        int price = ((Number) audio.get("price")).intValue();
        WalletEndpoints.spend(me, price);
        Map<String, Object> teacher = b.findEqual("teachers", "teacherId", audio.get("teacherId"));
        WalletEndpoints.recordSpending(b, me, "购买讲解", -price, teacher == null ? "" : teacher.get("name"));
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("userId", me.get("userId"));
        row.put("audioId", audio.get("audioId"));
        row.put("price", price);
        b.table("audio_purchases").add(row);
        return null;
    }
}
