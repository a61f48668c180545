// Part of the backend stand-in (see Backend): the profile endpoints on the "users" table (profile
// fields, avatar, login name, invite codes, password change, notification switches) and the
// "feedback" table.
package com.calsazo.server;

import com.calsazo.server.Backend.ApiError;
import com.calsazo.server.Backend.Request;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class ProfileEndpoints {
    static final String API = "/teacher/api/user/";
    /** The fields updateUserInfo takes; the *_id fields and gender are numbers. */
    static final List<String> FIELDS = Arrays.asList("loginname", "gender", "profile_image_url", "edu_grade",
            "edu_grade_id", "edu_province", "province_id", "edu_city", "city_id", "edu_area", "area_id",
            "edu_school", "edu_school_id");
    /** The notification switches by their type 2 to 8. */
    static final String[] SWITCHES = {"question_answer_voice_config", "operation_push_config",
            "hottopic_push_config", "my_entertopic_msg_config", "my_answer_msg_config", "my_ask_msg_config",
            "communication_msg_config"};
    private static final SecureRandom random = new SecureRandom();
    /** The user info answer of the login endpoints, which the profile changes answer too. */
    private static Backend.Endpoint userInfo;

    private ProfileEndpoints() {
    }

    static void register(Backend b) {
        userInfo = b.endpoint(API + "getUserInfo");
        // Every user has an invite code, given the first time his info is asked for.
        b.on(API + "getUserInfo", r -> info(b, r));
        b.on(API + "updateUserInfo", r -> update(b, r));
        b.on(API + "uploadAvatar", r -> avatar(b, r));
        b.on(API + "checkLoginName", r -> loginName(b, r));
        b.on(API + "submitInviteCode", r -> submitInviteCode(b, r));
        b.on(API + "getInviteInfo", r -> inviteInfo(b, r));
        b.on(API + "sessionCode", r -> sessionCode(b, r));
        b.on(API + "changePassword", r -> changePassword(b, r));
        b.on(API + "updateSetting", r -> setting(b, r));
        b.on(API + "feedback", r -> feedback(b, r));
        b.on(API + "logout", r -> {
            b.user(r).remove("token");
            return null;
        });
    }

    static String inviteCode(Backend b, Map<String, Object> user) {
        if (user.get("invite_code") == null) {
            String code;
            do {
                code = String.format("%06d", random.nextInt(1000000));
            } while (byField(b, "invite_code", code) != null);
            user.put("invite_code", code);
        }
        return (String) user.get("invite_code");
    }

    private static Object info(Backend b, Request r) throws ApiError {
        inviteCode(b, b.user(r));
        return userInfo.handle(r);
    }

    private static Map<String, Object> byField(Backend b, String field, String value) {
        for (Map<String, Object> user : b.table("users")) {
            if (value.equals(user.get(field))) {
                return user;
            }
        }
        return null;
    }

    private static void checkName(Backend b, Map<String, Object> me, String name) throws ApiError {
        if (name.trim().isEmpty()) {
            throw new ApiError(1, "昵称不能为空");
        }
        Map<String, Object> owner = byField(b, "loginname", name);
        if (owner != null && owner != me) {
            throw new ApiError(7, "该昵称已被使用");
        }
    }

    /** Saves the sent profile fields that updateUserInfo takes. */
    private static Object update(Backend b, Request r) throws ApiError {
        Map<String, Object> me = b.user(r);
        Map<String, Object> changes = new LinkedHashMap<String, Object>();
        for (String field : FIELDS) {
            String value = r.params.get(field);
            if (value == null) {
                continue;
            }
            if ("loginname".equals(field)) {
                checkName(b, me, value);
                changes.put(field, value);
            } else if ("gender".equals(field) || field.endsWith("_id")) {
                try {
                    changes.put(field, Integer.parseInt(value));
                } catch (NumberFormatException e) {
                    throw new ApiError(1, "参数错误 " + field);
                }
            } else {
                changes.put(field, value);
            }
        }
        Object gender = changes.get("gender");
        if (gender != null && !gender.equals(1) && !gender.equals(2)) {
            throw new ApiError(1, "参数错误 gender");
        }
        me.putAll(changes);
        return info(b, r);
    }

    /** Keeps the sent picture and makes it the user's avatar. */
    private static Object avatar(Backend b, Request r) throws ApiError {
        Map<String, Object> me = b.user(r);
        byte[] image = r.files.get("avatar");
        if (image == null || image.length == 0) {
            throw new ApiError(1, "缺少图片");
        }
        me.put("profile_image_url", b.keepImage(image, "avatar"));
        return info(b, r);
    }

    private static Object loginName(Backend b, Request r) throws ApiError {
        Map<String, Object> me = b.user(r);
        String name = r.param("loginname");
        checkName(b, me, name);
        me.put("loginname", name);
        return info(b, r);
    }

    /** The code of the friend who invited the user: once, and not his own. */
    private static Object submitInviteCode(Backend b, Request r) throws ApiError {
        Map<String, Object> me = b.user(r);
        String code = r.param("invite_code").trim();
        if (me.get("invitedCode") != null) {
            throw new ApiError(8, "已填写过邀请码");
        }
        Map<String, Object> inviter = byField(b, "invite_code", code);
        if (inviter == null || inviter == me) {
            throw new ApiError(9, "邀请码无效");
        }
        me.put("invitedCode", code);
        return info(b, r);
    }

    private static Object inviteInfo(Backend b, Request r) throws ApiError {
        Map<String, Object> me = b.user(r);
        String code = inviteCode(b, me);
        int count = 0;
        for (Map<String, Object> user : b.table("users")) {
            count += code.equals(user.get("invitedCode")) ? 1 : 0;
        }
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("invite_code", code);
        result.put("invitedCode", me.get("invitedCode"));
        result.put("invite_count", count);
        return result;
    }

    /** The salt code of a password change (type 4) of the user of the sent token. */
    private static Object sessionCode(Backend b, Request r) throws ApiError {
        Map<String, Object> me = b.user(r);
        if (!r.param("token").equals(me.get("token")) || !"4".equals(r.param("type"))) {
            throw new ApiError(1, "参数错误");
        }
        me.put("pwd_salt", UUID.randomUUID().toString());
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("salt_code", me.get("pwd_salt"));
        return result;
    }

    /** The old password and the change's salt code, which the change uses up. */
    private static Object changePassword(Backend b, Request r) throws ApiError {
        Map<String, Object> me = b.user(r);
        String salt = r.param("salt_code");
        String password = r.param("new_password");
        if (!salt.equals(me.get("pwd_salt"))) {
            throw new ApiError(2, "请求已失效");
        }
        if (!r.param("old_password").equals(me.get("password"))) {
            throw new ApiError(6, "原密码错误");
        }
        if (password.length() < 6 || password.length() > 16) {
            throw new ApiError(1, "新密码请输入6-16位");
        }
        me.remove("pwd_salt");
        me.put("password", password);
        return null;
    }

    private static Object setting(Backend b, Request r) throws ApiError {
        Map<String, Object> me = b.user(r);
        int type;
        try {
            type = Integer.parseInt(r.param("type"));
        } catch (NumberFormatException e) {
            type = 0;
        }
        String value = r.param("value");
        if (type < 2 || type > 8 || !("0".equals(value) || "1".equals(value))) {
            throw new ApiError(1, "参数错误");
        }
        me.put(SWITCHES[type - 2], "1".equals(value));
        return null;
    }

    /** Keeps the feedback, with the user when a signed-in one sends it. */
    private static Object feedback(Backend b, Request r) throws ApiError {
        String content = r.param("content");
        if (content.trim().isEmpty()) {
            throw new ApiError(1, "反馈内容不能为空");
        }
        Map<String, Object> me = b.viewer(r);
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("userId", me == null ? null : me.get("userId"));
        row.put("content", content);
        row.put("contact", r.params.get("contact"));
        b.table("feedback").add(row);
        return null;
    }
}
