// Part of the backend stand-in (see Backend): the VIP tuition service and the membership (小学霸会员).
// A user's tuition is the "vipBalance" of his "users" row (only a paid recharge, or test code, adds
// to it). A lesson is rated ("vipRecords"), then paid to its teacher from the tuition (refused while
// short) or, when rated bad, complained of; "vipLogs" are the user's records. "memberships" rows
// {userId, startDate, endDate, terminated} are periods paid for (only test code adds them).
// Recharges and plans are "orders" (type vip / member) of createOrder, paid only when the pay
// service says so, which it never does here. Rating items and plans: seed-vip.json.
package com.calsazo.server;

import static com.calsazo.server.Backend.row;

import com.calsazo.server.Backend.ApiError;
import com.calsazo.server.Backend.Request;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class VipEndpoints {
    static final String API = "/payment/api/";

    static void register(Backend b) {
        b.seed("/seed-vip.json");
        b.on(API + "vip/balance", r -> row("balance", tuition(b.user(r))));
        b.on(API + "vip/evaluateItems", r -> b.table("evaluateItems"));
        b.on(API + "vip/evaluate", r -> evaluate(b, r));
        b.on(API + "vip/pay", r -> pay(b, r));
        b.on(API + "vip/log", r -> mine(b, "vipLogs", b.user(r)));
        b.on(API + "member/info", r -> memberInfo(b, b.user(r)));
        b.on(API + "member/categories", r -> b.table("memberPlans"));
        b.on(API + "member/categoryDetail", r -> planDetail(b, r));
        b.on(API + "member/history", r -> history(b, r));
        Backend.Endpoint walletOrder = b.endpoint(API + "createOrder");
        b.on(API + "createOrder", r -> "vip".equals(r.params.get("type")) || "member".equals(r.params.get("type"))
                ? order(b, r) : walletOrder.handle(r));
    }

    static double tuition(Map<String, Object> user) {
        Object yuan = user.get("vipBalance");
        return yuan == null ? 0 : ((Number) yuan).doubleValue();
    }

    /** The user's rows of the table, newest first. */
    private static List<Map<String, Object>> mine(Backend b, String table, Map<String, Object> me) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> row : b.table(table)) {
            if (me.get("userId").equals(row.get("userId"))) {
                rows.add(0, row);
            }
        }
        return rows;
    }

    private static int number(Request r, String name) throws ApiError {
        try {
            return Integer.parseInt(r.param(name));
        } catch (NumberFormatException e) {
            throw new ApiError(1, "参数不对 " + name);
        }
    }

    /** A rating of a lesson, kept for its payment; a bad one is a complaint and needs its reason. */
    private static Object evaluate(Backend b, Request r) throws ApiError {
        Map<String, Object> me = b.user(r);
        Map<String, Object> item = b.find("evaluateItems", "id", r.param("itemId"));
        if (item == null || !r.param("type").equals(item.get("type"))) {
            throw new ApiError(1, "没有这个评价");
        }
        String type = r.param("type");
        String content = r.params.containsKey("content") ? r.params.get("content").trim() : "";
        if (type.equals("3") && content.isEmpty()) {
            throw new ApiError(1, "请输入投诉原因");
        }
        List<Map<String, Object>> records = b.table("vipRecords");
        Map<String, Object> record = row("id", "r" + (records.size() + 1), "userId", me.get("userId"), "type", type,
                "label", item.get("label"), "content", content);
        records.add(record);
        return row("id", record.get("id"));
    }

    /** Pays the teacher of a rated lesson from the user's tuition, or files the complaint of a bad one. */
    private static Object pay(Backend b, Request r) throws ApiError {
        Map<String, Object> me = b.user(r);
        if (!r.param("password").equals(me.get("password"))) {
            throw new ApiError(1, "密码错误");
        }
        Map<String, Object> record = b.find("vipRecords", "id", r.param("recordId"));
        if (record == null || !me.get("userId").equals(record.get("userId")) || record.containsKey("teacherName")) {
            throw new ApiError(1, "没有这条评价");
        }
        String teacher = r.param("teacherName") + "（" + r.param("teacherPhone") + "）";
        double amount = number(r, "unit") * number(r, "minutes") / 60.0;
        Map<String, Object> log = row("userId", me.get("userId"), "time", Backend.minute(System.currentTimeMillis()));
        if (record.get("type").equals("3")) {
            log.put("title", "投诉 " + teacher + "：" + record.get("content"));
        } else {
            if (amount <= 0 || tuition(me) < amount) {
                throw new ApiError(1, amount <= 0 ? "请填写课时" : "学费余额不足");
            }
            me.put("vipBalance", tuition(me) - amount);
            record.put("amount", amount);
            log.put("title", "支付学费 " + teacher + " " + record.get("label"));
            log.put("amount", -amount);
        }
        record.put("teacherName", r.param("teacherName"));
        record.put("teacherPhone", r.param("teacherPhone"));
        b.table("vipLogs").add(log);
        return record;
    }

    /** The user's last membership period: status "0" none, "2" valid, "3" ended by the service, "4" expired. */
    private static Map<String, Object> memberInfo(Backend b, Map<String, Object> me) {
        Map<String, Object> last = null;
        for (Map<String, Object> period : mine(b, "memberships", me)) {
            if (last == null || end(period) > end(last)) {
                last = period;
            }
        }
        String status = last == null ? "0" : Boolean.TRUE.equals(last.get("terminated")) ? "3"
                : end(last) > System.currentTimeMillis() ? "2" : "4";
        return row("status", status, "expireTime", last == null ? 0L : end(last));
    }

    private static long end(Map<String, Object> period) {
        return ((Number) period.get("endDate")).longValue();
    }

    /** A plan bought now starts when the valid membership ends (or now) and lasts its months. */
    private static Object planDetail(Backend b, Request r) throws ApiError {
        Map<String, Object> plan = b.find("memberPlans", "id", r.param("chargeCateId"));
        if (plan == null) {
            throw new ApiError(1, "没有这个会员套餐");
        }
        Map<String, Object> info = memberInfo(b, b.user(r));
        long start = "2".equals(info.get("status")) ? (Long) info.get("expireTime") : System.currentTimeMillis();
        long months = ((Number) plan.get("months")).longValue();
        return row("startTime", start, "endTime", start + months * 30 * 24 * 3600 * 1000, "price", plan.get("price"));
    }

    /** A page of 10 of the user's periods, newest first, with the invite code he entered (if any). */
    private static Object history(Backend b, Request r) throws ApiError {
        Map<String, Object> me = b.user(r);
        List<Map<String, Object>> periods = mine(b, "memberships", me);
        int pageno = number(r, "pageno");
        List<Object> data = new ArrayList<Object>();
        for (Map<String, Object> period : periods.subList(Math.max(0, Math.min(periods.size(), pageno * 10 - 10)), Math.min(periods.size(), pageno * 10))) {
            data.add(row("startDate", period.get("startDate"), "endDate", period.get("endDate"), "phoneNum", me.get("invitedCode")));
        }
        return row("pageno", pageno, "data", data);
    }

    /** A VIP recharge (at least 100 yuan, for the named student) or a membership plan, to be paid. */
    private static Object order(Backend b, Request r) throws ApiError {
        Map<String, Object> me = b.user(r);
        String platform = r.param("platform");
        if (!platform.equals("1") && !platform.equals("3")) {
            throw new ApiError(1, "请选择支付方式");
        }
        List<Map<String, Object>> orders = b.table("orders");
        Map<String, Object> order = row("orderNo", "V" + (100000 + orders.size()), "userId", me.get("userId"),
                "type", r.param("type"), "platform", platform, "paid", false, "reports", new ArrayList<Object>());
        if (order.get("type").equals("vip")) {
            int amount = number(r, "amount");
            if (amount < 100) {
                throw new ApiError(1, "充值金额不能低于100元");
            }
            order.put("amount", amount);
            order.put("name", r.param("name"));
            order.put("phone", r.param("phone"));
        } else {
            Map<String, Object> plan = b.find("memberPlans", "id", r.param("chargeCateId"));
            if (plan == null) {
                throw new ApiError(1, "没有这个会员套餐");
            }
            order.put("chargeCateId", plan.get("id"));
            order.put("amount", ((Number) plan.get("price")).intValue() / 100.0);
        }
        orders.add(order);
        return row("orderNo", order.get("orderNo"), "paid", false, "orderInfo", (platform.equals("1") ? "out_trade_no=" : "prepayid=wx")
                + order.get("orderNo") + "&total_fee=" + order.get("amount"));
    }
}
