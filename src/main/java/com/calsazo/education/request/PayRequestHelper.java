package com.calsazo.education.request;

import android.content.Context;

import com.calsazo.education.login.UserSession;
import com.calsazo.education.model.EvaluateInfoModel;
import com.calsazo.network.HttpHelper;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * The VIP tuition service: the user's tuition, the rating of a lesson, its payment to the teacher
 * (or a complaint) and the user's VIP records. Each reports to the callback set with setCallback.
 */
public final class PayRequestHelper extends BaseRequester {
    static final String VIP_API = PayHelper.PAY_API + "vip/";

    public PayRequestHelper(Context context) {
        super(context);
    }

    /** Answers result {balance}: the tuition in yuan. */
    public final void requestBalance() {
        post("balance", new RequestParams(), new ApiAnswerHandler(this, ApiAnswerHandler.RESULT));
    }

    /** Answers an EvaluateInfoModel. */
    public final void requestEvaluateItems() {
        post("evaluateItems", new RequestParams(), new ModelResponseHandler(this, EvaluateInfoModel.class));
    }

    /** Rates a lesson (type "1" good, "2" average, "3" bad: a complaint with its reason); answers result {id} of the record. */
    public final void submitEvaluate(String type, String itemId, String content) {
        RequestParams params = new RequestParams();
        params.put("type", type);
        params.put("itemId", itemId);
        params.put("content", content);
        post("evaluate", params, new ApiAnswerHandler(this, ApiAnswerHandler.RESULT));
    }

    /**
     * Pays the teacher for the rated lesson recordId from the tuition (unit yuan an hour, minutes
     * long), or files the complaint of a bad rating; answers the record.
     */
    public final void submitPay(String teacherPhone, String teacherName, String recordId, String password, String unit,
            String minutes, String sourceId) {
        RequestParams params = new RequestParams();
        params.put("teacherPhone", teacherPhone);
        params.put("teacherName", teacherName);
        params.put("recordId", recordId);
        params.put("password", password);
        params.put("unit", unit);
        params.put("minutes", minutes);
        params.put("sourceId", sourceId);
        post("pay", params, new ApiAnswerHandler(this, ApiAnswerHandler.RESULT));
    }

    /** Answers the user's VIP records (title, amount, time), newest first. */
    public final void requestVipLog() {
        post("log", new RequestParams(), new ApiAnswerHandler(this, ApiAnswerHandler.RESULT));
    }

    private void post(String path, RequestParams params, AsyncHttpResponseHandler handler) {
        HttpHelper.setAuthToken(false, UserSession.getToken(context));
        HttpHelper.request(context, false, VIP_API + path, params, handler);
    }
}
