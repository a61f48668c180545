// Part of the backend stand-in (see Backend): the pay service's wallet endpoints. The coins of a
// user are the "balance" of his "users" row (only a payment, or test code through
// Backend.setBalance, changes them); his records are the "walletRecords" rows {id, userId, type 1
// recharge / 2 spending, title, time, amount, detail: [{title, amount}]}; recharge orders are the
// "orders" rows, paid only when the pay service says so, which it never does here. Recharge
// options come from seed-wallet.json. No recharge card is ever issued, so every card is refused.
package com.calsazo.server;

import com.calsazo.server.Backend.ApiError;
import com.calsazo.server.Backend.Request;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class WalletEndpoints {
    static final String API = "/payment/api/";
    static final int PAGE_SIZE = 10;

    private WalletEndpoints() {
    }

    static void register(Backend b) {
        b.seed("/seed-wallet.json");
        b.on(API + "rechargeOptions", r -> b.table("rechargeOptions"));
        b.on(API + "walletRecords", r -> records(b, r));
        b.on(API + "walletRecordDetails", r -> details(b, r));
        b.on(API + "createOrder", r -> createOrder(b, r));
        b.on(API + "queryOrder", r -> orderState(order(b, r)));
        b.on(API + "reportPayResult", r -> report(b, r));
        b.on(API + "rechargeCard", r -> {
            b.user(r);
            r.param("cardPwd");
            throw new ApiError(-1, "充值卡卡号或密码错误");
        });
    }

    static int balance(Map<String, Object> user) {
        Object coins = user.get("balance");
        return coins == null ? 0 : ((Number) coins).intValue();
    }

    /** Takes the coins from the user's wallet; refused while the balance is short. */
    static void spend(Map<String, Object> user, int coins) throws ApiError {
        int balance = balance(user);
        if (balance < coins) {
            throw new ApiError(5, "余额不足，请先充值");
        }
        user.put("balance", balance - coins);
    }

    /** Keeps a spending of the user's wallet (a negative amount) as his record of type 2, of one line. */
    static void recordSpending(Backend b, Map<String, Object> user, String title, int amount, Object line) {
        long now = Backend.now();
        b.table("walletRecords").add(Backend.row("id", now, "userId", user.get("userId"), "type", 2, "title", title,
                "time", Backend.minute(now), "amount", amount, "detail", Collections.singletonList(Backend.row("title", line, "amount", amount))));
    }

    /** The user's records of the type, newest first. */
    private static List<Map<String, Object>> recordsOf(Backend b, Map<String, Object> user, String type) {
        List<Map<String, Object>> mine = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> row : b.table("walletRecords")) {
            if (user.get("userId").equals(row.get("userId")) && type.equals(String.valueOf(row.get("type")))) {
                mine.add(0, row);
            }
        }
        return mine;
    }

    private static <T> List<T> page(List<T> rows, int pageNo) {
        return Backend.slice(rows, (pageNo - 1) * PAGE_SIZE, PAGE_SIZE);
    }

    /** A page of the user's records of a type, with the coins in his wallet. */
    private static Object records(Backend b, Request r) throws ApiError {
        Map<String, Object> me = b.user(r);
        List<Map<String, Object>> mine = recordsOf(b, me, r.param("type"));
        int pageNo = Integer.parseInt(r.param("pageNo"));
        Map<String, Object> list = new LinkedHashMap<String, Object>();
        list.put("pageno", pageNo);
        list.put("totalcount", mine.size());
        list.put("data", page(mine, pageNo));
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("count", balance(me));
        result.put("list", list);
        return result;
    }

    /** A page of the lines of one of the user's records. */
    @SuppressWarnings("unchecked")
    private static Object details(Backend b, Request r) throws ApiError {
        String id = r.param("walletId");
        for (Map<String, Object> row : recordsOf(b, b.user(r), r.param("type"))) {
            if (id.equals(String.valueOf(((Number) row.get("id")).longValue()))) {
                List<Object> lines = (List<Object>) row.get("detail");
                return page(lines == null ? new ArrayList<Object>() : lines, Integer.parseInt(r.param("pageNo")));
            }
        }
        throw new ApiError(1, "没有这条记录");
    }

    /** A recharge order of an option, to be paid in Alipay (platform 1) or WeChat (3). */
    private static Object createOrder(Backend b, Request r) throws ApiError {
        Map<String, Object> me = b.user(r);
        Map<String, Object> option = null;
        for (Map<String, Object> row : b.table("rechargeOptions")) {
            if (row.get("id").equals(r.param("chargeCateId"))) {
                option = row;
            }
        }
        if (option == null) {
            throw new ApiError(1, "没有这个充值套餐");
        }
        String platform = r.param("platform");
        if (!platform.equals("1") && !platform.equals("3")) {
            throw new ApiError(1, "请选择支付方式");
        }
        List<Map<String, Object>> orders = b.table("orders");
        Map<String, Object> order = new LinkedHashMap<String, Object>();
        order.put("orderNo", "W" + (100000 + orders.size()));
        order.put("userId", me.get("userId"));
        order.put("chargeCateId", option.get("id"));
        order.put("coins", option.get("coins"));
        order.put("platform", platform);
        order.put("paid", false);
        order.put("reports", new ArrayList<Object>());
        orders.add(order);
        Map<String, Object> result = orderState(order);
        result.put("orderInfo", orderInfo(r, order, option.get("name"), option.get("price")));
        return result;
    }

    /** What the pay app starts from: Alipay's order string of the item (platform 1), or WeChat's prepay id. */
    static String orderInfo(Request r, Map<String, Object> order, Object name, Object price) {
        return "1".equals(order.get("platform"))
                ? "service=\"" + r.params.get("service") + "\"&out_trade_no=\"" + order.get("orderNo")
                        + "\"&subject=\"" + name + "\"&total_fee=\"" + price + "\""
                : "prepayid=wx" + order.get("orderNo");
    }

    private static Map<String, Object> order(Backend b, Request r) throws ApiError {
        Map<String, Object> me = b.user(r);
        String orderNo = r.param("orderNo");
        for (Map<String, Object> order : b.table("orders")) {
            if (orderNo.equals(order.get("orderNo")) && me.get("userId").equals(order.get("userId"))) {
                return order;
            }
        }
        throw new ApiError(1, "没有这个订单");
    }

    static Map<String, Object> orderState(Map<String, Object> order) {
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("orderNo", order.get("orderNo"));
        result.put("paid", order.get("paid"));
        return result;
    }

    /** Keeps how a payment of the order ended in the pay app; the order stays as the pay service left it. */
    @SuppressWarnings("unchecked")
    private static Object report(Backend b, Request r) throws ApiError {
        Map<String, Object> order = order(b, r);
        Map<String, Object> report = new LinkedHashMap<String, Object>();
        report.put("code", r.params.get("code"));
        report.put("msg", r.params.get("msg"));
        report.put("platform", r.param("platform"));
        ((List<Object>) order.get("reports")).add(report);
        return orderState(order);
    }
}
