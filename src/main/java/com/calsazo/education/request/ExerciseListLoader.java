package com.calsazo.education.request;

import android.content.Context;

import com.calsazo.education.event.AudioExerciseListEvent;
import com.calsazo.education.event.AudioExerciseQueryEvent;
import com.calsazo.education.login.UserSession;
import com.calsazo.education.model.AudioExerciseModel;
import com.calsazo.education.model.ChargeCategoriesListModel;
import com.calsazo.education.model.ChargeCategoryDetailResult;
import com.calsazo.education.model.ExerciseBookListInMemberTimeResult;
import com.calsazo.education.model.XxbMemberHistoryModel;
import com.calsazo.network.HttpHelper;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

/** The books free in member time, the purchase of a book from the wallet, the user's books explaining a question, and the membership (小学霸会员). */
public final class ExerciseListLoader extends BaseRequester {
    static final String MEMBER_API = PayHelper.PAY_API + "member/";
    private static ExerciseListLoader answerer;

    public ExerciseListLoader(Context context) {
        super(context);
    }

    /** From the application's start on, AudioExerciseQueryEvents are answered. */
    public static void answerQueries(Context application) {
        if (answerer != null) {
            EventBus.getDefault().unregister(answerer);
        }
        answerer = new ExerciseListLoader(application);
        EventBus.getDefault().register(answerer);
    }

    /** A page (from 1) of the books free in member time: an ExerciseBookListInMemberTimeModel. */
    public final void loadBought(int page) {
        RequestParams params = new RequestParams();
        params.put("pageNo", String.valueOf(page));
        send(KnowledgeLoader.API + "exercises/memberBooks", params,
                new ApiAnswerHandler(this, ApiAnswerHandler.RESULT, ExerciseBookListInMemberTimeResult.ExerciseBookListInMemberTimeModel.class));
    }

    /** Buys the book (type 3) with the wallet's coins; refused while they are short. */
    public final void buy(String exercisesId, int type) {
        RequestParams params = new RequestParams();
        params.put("exercisesId", exercisesId);
        params.put("type", String.valueOf(type));
        send("https://pay.teaching-service.example/payment/api/buyExercises", params, new ApiAnswerHandler(this, ApiAnswerHandler.RESULT));
    }

    public void onEventMainThread(AudioExerciseQueryEvent event) {
        ExerciseListLoader loader = new ExerciseListLoader(context);
        loader.setCallback(new DataCallback() {
            @Override
            public void onSuccess(Object data) {
                AudioExerciseListEvent answer = new AudioExerciseListEvent();
                answer.exercises = ((AudioExerciseModel) data).result;
                EventBus.getDefault().post(answer);
            }

            @Override
            public void onFailure(Object data) {
                EventBus.getDefault().post(new AudioExerciseListEvent());
            }
        });
        RequestParams params = new RequestParams();
        params.put("question_id", event.questionId);
        loader.send(KnowledgeLoader.API + "exercises/audioOwned", params, new ModelResponseHandler(loader, AudioExerciseModel.class));
    }

    /** The user's membership (小学霸会员): result {status, expireTime}. */
    public final void requestPayOrder() {
        send(MEMBER_API + "info", new RequestParams(), new ApiAnswerHandler(this, ApiAnswerHandler.RESULT));
    }

    /** The membership plans: a ChargeCategoriesListModel. */
    public final void requestChargeCategories() {
        send(MEMBER_API + "categories", new RequestParams(), new ModelResponseHandler(this, ChargeCategoriesListModel.class));
    }

    /** What buying the plan now comes to: a ChargeCategoryDetailResult. */
    public final void requestChargeCategoryDetail(String cateId) {
        RequestParams params = new RequestParams();
        params.put("chargeCateId", cateId);
        send(MEMBER_API + "categoryDetail", params, new ModelResponseHandler(this, ChargeCategoryDetailResult.class));
    }

    /** A page (from 1) of the membership periods paid for: an XxbMemberHistoryModel. */
    public final void requestMemberHistory(int pageno) {
        RequestParams params = new RequestParams();
        params.put("pageno", pageno);
        send(MEMBER_API + "history", params, new ModelResponseHandler(this, XxbMemberHistoryModel.class));
    }

    /** PayHelper.reportPayResult, answering to this loader's callback. */
    public final void reportPayResult(String orderNo, String code, String msg, int platform) {
        PayHelper helper = new PayHelper(context);
        helper.setCallback(callback);
        helper.reportPayResult(orderNo, code, msg, platform);
    }

    private void send(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        HttpHelper.setAuthToken(false, UserSession.getToken(context));
        HttpHelper.request(context, false, url, params, handler);
    }
}
