package com.calsazo.education.request;

import android.content.Context;

import com.calsazo.education.login.UserSession;
import com.calsazo.education.model.UserInfo;
import com.calsazo.network.HttpHelper;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * The app's account requests: the mobile check, verify codes, login, register, password reset and
 * the user's info. Each reports to the callback set with setCallback.
 */
public final class ApiClient extends BaseRequester {
    static final String USER_API = "http://api.teaching-service.example:3000/teacher/api/user/";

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
}
