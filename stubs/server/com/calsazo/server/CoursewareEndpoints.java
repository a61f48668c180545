// Part of the backend stand-in (see Backend): courseware and interactive learning. The courseware on
// sale and its evaluations come from seed-courseware.json ("courseware", "coursewareEvaluations"); a
// purchase is an "orders" row with its courseId, paid only when the pay service says so, which it
// never does here (WalletEndpoints answers queryOrder/reportPayResult on it). "interactions" rows are
// the teachers' offers to a student {teacherOfferId, teacherOfferType, teacherOfferDesc, teacherId,
// teacherName, dialogType, studentId, readStatus 0 new / 1 opened, time, messages [{author_id, content,
// image_url, createtime}]}; teachers make them, so only test code adds them.
package com.calsazo.server;

import com.calsazo.server.Backend.ApiError;
import com.calsazo.server.Backend.Request;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CoursewareEndpoints {
    static final String COURSEWARE = "/api/courseware/";
    static final String INTERACTION = "/api/interaction/";

    private CoursewareEndpoints() {
    }

    static void register(Backend b) {
        b.seed("/seed-courseware.json");
        b.on(COURSEWARE + "excellent", r -> page(b.table("courseware"), r, 10));
        b.on(COURSEWARE + "purchase", r -> page(orders(b, b.user(r), false), r, 10));
        b.on(COURSEWARE + "mine", r -> page(orders(b, b.user(r), true), r, 10));
        b.on(COURSEWARE + "evaluateList", r -> evaluations(b, r));
        b.on(WalletEndpoints.API + "buyCourseware", r -> buy(b, r));
        b.on(INTERACTION + "list", r -> {
            Object me = b.user(r).get("userId");
            List<Map<String, Object>> mine = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> row : b.table("interactions")) {
                if (me.equals(row.get("studentId"))) {
                    mine.add(0, row);
                }
            }
            return page(mine, r, 10);
        });
        b.on(INTERACTION + "read", r -> {
            Map<String, Object> offer = offer(b, r);
            offer.put("readStatus", 1);
            return offer.get("readStatus");
        });
        b.on(INTERACTION + "detail", r -> {
            Backend.TopLevel detail = new Backend.TopLevel();
            detail.putAll(offer(b, r));
            return detail;
        });
        b.on(INTERACTION + "reply", r -> reply(b, r));
    }

    /** The rows of page pageNo (from 1) of size rows each. */
    static List<Map<String, Object>> page(List<Map<String, Object>> rows, Request r, int size) throws ApiError {
        return Backend.slice(rows, (Integer.parseInt(r.param("pageNo")) - 1) * size, size);
    }

    private static Map<String, Object> course(Backend b, String id) throws ApiError {
        for (Map<String, Object> row : b.table("courseware")) {
            if (row.get("id").equals(id)) {
                return row;
            }
        }
        throw new ApiError(1, "没有这个课件");
    }

    /** The user's courseware orders, newest first, as list rows: all of them, or the courseware of the paid ones. */
    private static List<Map<String, Object>> orders(Backend b, Map<String, Object> me, boolean paidCourseware) throws ApiError {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> order : b.table("orders")) {
            if (order.get("courseId") == null || !me.get("userId").equals(order.get("userId"))) {
                continue;
            }
            Map<String, Object> course = course(b, (String) order.get("courseId"));
            if (!paidCourseware) {
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                row.put("id", order.get("orderNo"));
                row.put("name", course.get("name"));
                row.put("content", "订单号 " + order.get("orderNo"));
                row.put("price", order.get("price"));
                row.put("paid", order.get("paid"));
                rows.add(0, row);
            } else if (Boolean.TRUE.equals(order.get("paid")) && !rows.contains(course)) {
                rows.add(0, course);
            }
        }
        return rows;
    }

    /** A page of pageSize evaluations made up to time (ms), newest first. */
    private static Object evaluations(Backend b, Request r) throws ApiError {
        long time = Long.parseLong(r.param("time"));
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> row : b.table("coursewareEvaluations")) {
            if (((Number) row.get("time")).longValue() <= time) {
                rows.add(0, row);
            }
        }
        return page(rows, r, Integer.parseInt(r.param("pageSize")));
    }

    /** An order of a courseware the user has not bought yet, to be paid in Alipay (platform 1) or WeChat (3). */
    private static Object buy(Backend b, Request r) throws ApiError {
        Map<String, Object> me = b.user(r);
        Map<String, Object> course = course(b, r.param("courseId"));
        String platform = r.param("platform");
        if (!platform.equals("1") && !platform.equals("3")) {
            throw new ApiError(1, "请选择支付方式");
        }
        if (orders(b, me, true).contains(course)) {
            throw new ApiError(1, "已购买过这个课件");
        }
        List<Map<String, Object>> orders = b.table("orders");
        Map<String, Object> order = new LinkedHashMap<String, Object>();
        order.put("orderNo", "C" + (100000 + orders.size()));
        order.put("userId", me.get("userId"));
        order.put("courseId", course.get("id"));
        order.put("price", course.get("price"));
        order.put("platform", platform);
        order.put("paid", false);
        order.put("reports", new ArrayList<Object>());
        orders.add(order);
        Map<String, Object> result = WalletEndpoints.orderState(order);
        result.put("orderInfo", WalletEndpoints.orderInfo(r, order, course.get("name"), course.get("price")));
        return result;
    }

    /** The user's offer of the sent teacherOfferId from the sent teacherId. */
    private static Map<String, Object> offer(Backend b, Request r) throws ApiError {
        Object me = b.user(r).get("userId");
        String id = r.param("teacherOfferId");
        String teacherId = r.param("teacherId");
        for (Map<String, Object> row : b.table("interactions")) {
            if (me.equals(row.get("studentId")) && id.equals(row.get("teacherOfferId")) && teacherId.equals(row.get("teacherId"))) {
                return row;
            }
        }
        throw new ApiError(1, "没有这条互动");
    }

    /** Adds the user's words and/or picture to the offer's dialogue. */
    @SuppressWarnings("unchecked")
    private static Object reply(Backend b, Request r) throws ApiError {
        Map<String, Object> offer = offer(b, r);
        String content = r.params.get("content");
        String image = r.params.get("imageUrl");
        if ((content == null || content.trim().isEmpty()) && (image == null || image.isEmpty())) {
            throw new ApiError(1, "请输入回复内容");
        }
        Map<String, Object> message = new LinkedHashMap<String, Object>();
        message.put("author_id", b.user(r).get("userId"));
        message.put("content", content == null || content.isEmpty() ? null : content);
        message.put("image_url", image);
        message.put("createtime", System.currentTimeMillis());
        ((List<Object>) offer.get("messages")).add(message);
        return message;
    }
}
