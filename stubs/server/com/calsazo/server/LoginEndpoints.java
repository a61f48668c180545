// Part of the backend stand-in (see Backend): the account endpoints on the "users" table, with the
// verify codes in "sms_codes" (rows mobile, type 1 register / 2 login / 3 password, salt code
// "token", SMS "code"). An SMS code is random and printed on standard output where a phone would
// get it.
package com.calsazo.server;

import com.calsazo.server.Backend.ApiError;
import com.calsazo.server.Backend.Request;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

final class LoginEndpoints {
    static final String API = "/teacher/api/user/";
    private static final SecureRandom random = new SecureRandom();

    private LoginEndpoints() {
    }

    static void register(Backend b) {
        b.on(API + "checkMobile", r -> checkMobile(b, r));
        b.on(API + "saltCode", r -> saltCode(b, r, false));
        b.on(API + "sendCode", r -> saltCode(b, r, true));
        b.on(API + "login", r -> login(b, r));
        b.on(API + "register", r -> signUp(b, r));
        b.on(API + "resetPassword", r -> resetPassword(b, r));
        b.on(API + "getUserInfo", r -> userInfo(b, r));
    }

    private static Map<String, Object> findUser(Backend b, String mobile) {
        for (Map<String, Object> user : b.table("users")) {
            if (mobile.equals(user.get("mobile"))) {
                return user;
            }
        }
        return null;
    }

    private static Map<String, Object> codeRow(Backend b, String mobile, String type) {
        for (Map<String, Object> row : b.table("sms_codes")) {
            if (mobile.equals(row.get("mobile")) && type.equals(row.get("type"))) {
                return row;
            }
        }
        return null;
    }

    private static String validMobile(Request r) throws ApiError {
        String mobile = r.param("mobile");
        if (!mobile.matches("1\\d{10}")) {
            throw new ApiError(-7, "手机号非法");
        }
        return mobile;
    }

    /** The sent code row of the mobile and type, checked against the sent salt code and SMS code. */
    private static Map<String, Object> checkCode(Backend b, Request r, String mobile, String type) throws ApiError {
        Map<String, Object> row = codeRow(b, mobile, type);
        String verify = r.param("verify_code");
        if (row == null || !row.get("token").equals(r.params.get("token"))) {
            throw new ApiError(2, "验证码已失效");
        }
        if (!verify.equals(row.get("code"))) {
            throw new ApiError(4, "验证码错误");
        }
        return row;
    }

    private static Map<String, Object> session(Map<String, Object> user) {
        user.put("token", UUID.randomUUID().toString());
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("token", user.get("token"));
        result.put("user_id", user.get("userId"));
        result.put("mobile", user.get("mobile"));
        return result;
    }

    /** mobile_code: 0 no account, 1 an account with a password, 2 one without. */
    private static Object checkMobile(Backend b, Request r) throws ApiError {
        String mobile = validMobile(r);
        Map<String, Object> user = findUser(b, mobile);
        Object password = user == null ? null : user.get("password");
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("mobile", mobile);
        result.put("mobile_code", user == null ? 0 : password == null || "".equals(password) ? 2 : 1);
        return result;
    }

    /**
     * The salt code of a mobile's request of one type (kept until the request is used); with sms a
     * new SMS code goes with it. Registering needs a new mobile, the others a registered one.
     */
    private static Object saltCode(Backend b, Request r, boolean sms) throws ApiError {
        String mobile = validMobile(r);
        String type = r.param("type");
        boolean registered = findUser(b, mobile) != null;
        if ("1".equals(type) && registered) {
            throw new ApiError(5, "该手机号已注册");
        }
        if (!"1".equals(type) && !registered) {
            throw new ApiError(3, "该手机号未注册");
        }
        Map<String, Object> row = codeRow(b, mobile, type);
        if (row == null) {
            row = new LinkedHashMap<String, Object>();
            row.put("mobile", mobile);
            row.put("type", type);
            row.put("token", UUID.randomUUID().toString());
            b.table("sms_codes").add(row);
        }
        if (sms) {
            row.put("code", String.format("%06d", random.nextInt(1000000)));
            System.out.println("SMS to " + mobile + ": 验证码 " + row.get("code"));
        }
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("salt_code", row.get("token"));
        return result;
    }

    /** The password of the account and the login's salt code, which the login uses up. */
    private static Object login(Backend b, Request r) throws ApiError {
        String mobile = r.param("mobile");
        Map<String, Object> user = findUser(b, mobile);
        if (user == null) {
            throw new ApiError(3, "该手机号未注册");
        }
        Map<String, Object> row = codeRow(b, mobile, "2");
        if (row == null || !row.get("token").equals(r.params.get("verify_code"))) {
            throw new ApiError(4, "验证码错误");
        }
        if (!r.param("password").equals(user.get("password"))) {
            throw new ApiError(6, "密码错误");
        }
        b.table("sms_codes").remove(row);
        return session(user);
    }

    private static Object signUp(Backend b, Request r) throws ApiError {
        String mobile = validMobile(r);
        String password = r.param("password");
        if (findUser(b, mobile) != null) {
            throw new ApiError(5, "该手机号已注册");
        }
        b.table("sms_codes").remove(checkCode(b, r, mobile, "1"));
        return session(b.addUser(mobile, password));
    }

    private static Object resetPassword(Backend b, Request r) throws ApiError {
        String mobile = r.param("mobile");
        String password = r.param("password");
        Map<String, Object> user = findUser(b, mobile);
        if (user == null) {
            throw new ApiError(3, "该手机号未注册");
        }
        b.table("sms_codes").remove(checkCode(b, r, mobile, "3"));
        user.put("password", password);
        return null;
    }

    /** The user of the session: every field of the row but the password and session token. */
    private static Object userInfo(Backend b, Request r) throws ApiError {
        Map<String, Object> info = new LinkedHashMap<String, Object>(b.user(r));
        info.remove("password");
        info.remove("token");
        info.put("user_id", info.remove("userId"));
        return info;
    }
}
