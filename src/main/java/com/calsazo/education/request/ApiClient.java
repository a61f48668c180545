package com.calsazo.education.request;

import android.content.Context;
import android.graphics.Bitmap;

import com.calsazo.education.login.UserSession;
import com.calsazo.education.model.UserInfo;
import com.calsazo.network.HttpHelper;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The app's account requests: the mobile check, verify codes, login, register, password reset and
 * the user's info. Each reports to the callback set with setCallback.
 */
public final class ApiClient extends BaseRequester {
    static final String USER_API = "https://api.teaching-service.example:3000/teacher/api/user/";

    public ApiClient(Context context) {
        super(context);
    }

    /** Posts with the session token, as every request of a signed-in user goes. */
    final void post(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        HttpHelper.setAuthToken(false, UserSession.getToken(this.context));
        HttpHelper.request(this.context, false, url, params, handler);
    }

    private static RequestParams mobileParams(String mobile, String type) {
        RequestParams params = new RequestParams();
        params.put("mobile", mobile);
        if (type != null) {
            params.put("type", type);
        }
        return params;
    }

    /** What the backend knows of a mobile: result.mobile_code 0 no account, 1 with a password, 2 without. */
    public final void requestMobileCode(String mobile) {
        checkMobile(mobile);
    }

    public final void checkMobile(String mobile) {
        post(USER_API + "checkMobile", mobileParams(mobile, null), new ApiAnswerHandler(this, ApiAnswerHandler.RESULT));
    }

    /** The salt code of a request of the given type (1 register, 2 login, 3 password): the whole answer. */
    public final void sendVerifyCode(String mobile, String type) {
        post(USER_API + "saltCode", mobileParams(mobile, type), new ApiAnswerHandler(this, ApiAnswerHandler.WHOLE));
    }

    /** The login's verify code: its salt code as text. */
    public final void sendCode(String mobile, String type) {
        post(USER_API + "saltCode", mobileParams(mobile, type), new ApiAnswerHandler(this, ApiAnswerHandler.SALT));
    }

    /** Sends an SMS code to the mobile; answers the salt code (text) that goes with it. */
    public final void requestVerifyCode(String mobile, String type) {
        post(USER_API + "sendCode", mobileParams(mobile, type), new ApiAnswerHandler(this, ApiAnswerHandler.SALT));
    }

    public final void login(String mobile, String password, String verifyCode) {
        RequestParams params = mobileParams(mobile, null);
        params.put("password", password);
        params.put("verify_code", verifyCode);
        post(USER_API + "login", params, new ApiAnswerHandler(this, ApiAnswerHandler.RESULT));
    }

    /** The whole answer, whose status the register screens branch on. */
    public final void register(String mobile, String password, String verifyCode, String token) {
        RequestParams params = mobileParams(mobile, null);
        params.put("password", password);
        params.put("verify_code", verifyCode);
        params.put("token", token);
        post(USER_API + "register", params, new ApiAnswerHandler(this, ApiAnswerHandler.WHOLE));
    }

    /** A refusal reaches onFailure as its status in text ("2" expired code, "4" wrong code). */
    public final void resetPassword(String mobile, String password, String verifyCode, String token) {
        RequestParams params = mobileParams(mobile, null);
        params.put("password", password);
        params.put("verify_code", verifyCode);
        params.put("token", token);
        post(USER_API + "resetPassword", params, new ApiAnswerHandler(this, ApiAnswerHandler.STATUS));
    }

    /** The signed-in user's UserInfo. */
    public final void loadUserInfo() {
        post(USER_API + "getUserInfo", new RequestParams(), new ApiAnswerHandler(this, ApiAnswerHandler.RESULT, UserInfo.class));
    }

    /** The user's info as the whole answer, whose "result" is kept as the account's JSON. */
    public final void requestUserInfo() {
        post(USER_API + "getUserInfo", new RequestParams(), new ApiAnswerHandler(this, ApiAnswerHandler.WHOLE));
    }

    /** Saves the sent profile fields (grade, area, school, name ...) on the user; reports the new UserInfo. */
    public final void updateUserInfo(RequestParams params) {
        post(USER_API + "updateUserInfo", params, new ApiAnswerHandler(this, ApiAnswerHandler.RESULT, UserInfo.class));
    }

    public final void setListener(DataCallback listener) {
        setCallback(listener);
    }

    /** Uploads the picture as the user's avatar; reports the new UserInfo. */
    public final void uploadAvatar(Bitmap bitmap) {
        RequestParams params = new RequestParams();
        try {
            File file = new File(this.context.getCacheDir(), "avatar.jpg");
            OutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            params.put("avatar", file);
        } catch (IOException e) {
            callback.onFailure("图片保存失败");
            return;
        }
        post(USER_API + "uploadAvatar", params, new ApiAnswerHandler(this, ApiAnswerHandler.RESULT, UserInfo.class));
    }

    /** Ends the session of the token on the backend. */
    public final void logout(String token) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        post(USER_API + "logout", params, new ApiAnswerHandler(this, ApiAnswerHandler.RESULT));
    }

    /** The code of the friend who invited the user, entered after registering. */
    public final void checkRegisterCode(String registerCode) {
        submitInvitationCode(registerCode);
    }

    public final void submitInvitationCode(String code) {
        RequestParams params = new RequestParams();
        params.put("invite_code", code);
        post(USER_API + "submitInviteCode", params, new ApiAnswerHandler(this, ApiAnswerHandler.RESULT, UserInfo.class));
    }

    /** The user's own invite code, the code he was invited with and how many he invited. */
    public final void loadInviteInfo() {
        post(USER_API + "getInviteInfo", new RequestParams(), new ApiAnswerHandler(this, ApiAnswerHandler.RESULT));
    }

    /** Takes the login name sent ("loginname") for the user when no one else has it. */
    public final void checkLoginName(RequestParams params) {
        post(USER_API + "checkLoginName", params, new ApiAnswerHandler(this, ApiAnswerHandler.RESULT, UserInfo.class));
    }

    /** The salt code of a request of the given type (4 password change) of the user of token. */
    public final void requestSessionCode(String token, String type) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("type", type);
        post(USER_API + "sessionCode", params, new ApiAnswerHandler(this, ApiAnswerHandler.SALT));
    }

    /** saltCode is the salt code requestSessionCode gave for the change. */
    public final void changePassword(String oldPassword, String newPassword, String saltCode) {
        RequestParams params = new RequestParams();
        params.put("old_password", oldPassword);
        params.put("new_password", newPassword);
        params.put("salt_code", saltCode);
        post(USER_API + "changePassword", params, new ApiAnswerHandler(this, ApiAnswerHandler.RESULT));
    }

    /** Turns the notification switch of type (2 to 8) on ("1") or off ("0"). */
    public final void updateSetting(String type, String value) {
        RequestParams params = new RequestParams();
        params.put("type", type);
        params.put("value", value);
        post(USER_API + "updateSetting", params, new ApiAnswerHandler(this, ApiAnswerHandler.RESULT));
    }

    public final void sendFeedback(String content, String contact) {
        RequestParams params = new RequestParams();
        params.put("content", content);
        params.put("contact", contact);
        post(USER_API + "feedback", params, new ApiAnswerHandler(this, ApiAnswerHandler.RESULT));
    }
}
