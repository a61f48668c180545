/*
 * Sends form-encoded requests for audio and exercise actions: rating an audio or an exercise,
 * buying an audio, reporting a question, submitting an audio question, fetching exercise info for
 * audios and paging more media. Each method wraps its own handler class in an
 * XXBHttpResponseHandler tied to this requester, so results return through the callback and
 * context inherited from BaseRequester. A request is sent only when NetworkUtil reports a
 * connection. Offline, the method reports failure itself through the callback, if one is set.
 */
package com.calsazo.education.request;

import android.content.Context;

import com.education.studyking.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.XXBHttpResponseHandler;

import com.calsazo.education.login.UserSession;
import com.calsazo.network.NetworkUtil;
import com.calsazo.network.HttpHelper;

public final class AudioApi extends BaseRequester {
    public AudioApi(Context context) { super(context); }

    /**
     * The score argument goes out under the key "type" and the free text under "comment". The
     * handler is built before the connectivity check, so it exists even when nothing is sent.
     */
    public final void commentAudio(String id, int score, String detail) {
        RequestParams params = new RequestParams();
        params.put("audio_id", id);
        params.put("type", score);
        params.put("comment", detail);

        XXBHttpResponseHandler handler = new XXBHttpResponseHandler(this.context, new CommentAudioHandler(this));
        if(NetworkUtil.isNetworkAvailable(this.context)) {
            HttpHelper.request(this.context, false, "https://api.teaching-service.example:3000/api/audio/comment", params, handler);
        } else {
            // Offline path: the loading indicator is dismissed first. The failure message reaches
            // the caller only when a callback is set, so with a null callback the call ends
            // silently.
            dismissLoading();
            if(callback != null) {
                callback.onFailure("网络连接错误");
            }
        }
    }

    /**
     * Same flow as commentAudio, with the teacher id added to the form and a different handler and
     * endpoint.
     */
    public final void commentExercise(String exerciseId, String teacherId, int score, String detail) {
        RequestParams params = new RequestParams();
        params.put("exercises_id", exerciseId);
        params.put("teacher_id", teacherId);
        params.put("type", score);
        params.put("comment", detail);

        XXBHttpResponseHandler handler = new XXBHttpResponseHandler(this.context, new CommentExerciseHandler(this));
        if(NetworkUtil.isNetworkAvailable(this.context)) {
            HttpHelper.request(this.context, false, "https://api.teaching-service.example:3000/api/exercises/comment", params, handler);
        } else {
            dismissLoading();
            if(callback != null) {
                callback.onFailure("网络连接错误");
            }
        }
    }

    public final void buyAudio(String audioId) {
        RequestParams params = new RequestParams();
        params.put("audioId", audioId);

        // Bypasses HttpHelper: it builds its own AsyncHttpClient on ports 80 and 443, attaches the
        // session token as a "token" header and posts to the payment host. The handler is created
        // only when the network is available.
        if(NetworkUtil.isNetworkAvailable(this.context)) {
            XXBHttpResponseHandler handler = new XXBHttpResponseHandler(this.context, new BuyAudioHandler(this));
            AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
            client.addHeader("token", UserSession.getToken(this.context));
            client.post(null, "https://pay.teaching-service.example/payment/api/buyAudio", params, handler, true);
        } else {
            dismissLoading();
            if(callback != null) {
                callback.onFailure("网络连接错误");
            }
        }
    }

    public final void reportQuestion(String imageId, String questionId) {
        RequestParams params = new RequestParams();
        params.put("image_id", imageId);
        params.put("question_id", questionId);

        XXBHttpResponseHandler handler = new XXBHttpResponseHandler(this.context, new ReportQuestionHandler(this));
        if(NetworkUtil.isNetworkAvailable(this.context)) {
            HttpHelper.request(this.context, false, "https://api.teaching-service.example:3000/api/question/report", params, handler);
        } else {
            // The offline message here is a plain English string rather than the one the comment
            // and buy methods use.
            dismissLoading();
            if(callback != null) {
                callback.onFailure("network error");
            }
        }
    }

    /**
     * Sends the same two ids as reportQuestion, in the opposite argument order, to a different
     * endpoint with AudioQuestHandler.
     */
    public final void submitAudioQuest(String questionId, String imageId) {
        RequestParams params = new RequestParams();
        params.put("question_id", questionId);
        params.put("image_id", imageId);

        XXBHttpResponseHandler handler = new XXBHttpResponseHandler(this.context, new AudioQuestHandler(this));
        if(NetworkUtil.isNetworkAvailable(this.context)) {
            HttpHelper.request(this.context, false, "https://api.teaching-service.example:3000/api/audio/quest", params, handler);
        } else {
            dismissLoading();
            if(callback != null) {
                callback.onFailure("network error");
            }
        }
    }

    public final void getExerciseInfosOfAudios(String audioIds) {
        RequestParams params = new RequestParams();
        // audioIds is sent as one string, with no splitting or checking here.
        params.put("audio_ids", audioIds);

        XXBHttpResponseHandler handler = new XXBHttpResponseHandler(this.context, new AudioExerciseInfosHandler(this));
        if(NetworkUtil.isNetworkAvailable(this.context)) {
            HttpHelper.request(this.context, false, "https://api.teaching-service.example:3000/api/exercises/exerciseInfosOfaudios", params, handler);
        } else {
            // Offline, the message comes from the app's network_error resource, and dismissLoading
            // is not called, unlike the earlier methods in this class.
            if(callback != null) {
                callback.onFailure(this.context.getResources().getString(R.string.network_error));
            }
        }
    }

    public final void getMoreMedias(String questionId, String audioIds, int pageNo) {
        RequestParams params = new RequestParams();
        params.put("question_id", questionId);
        params.put("audio_ids", audioIds);
        params.put("page_no", pageNo);
        // Page size is fixed at 10 whatever the caller wants; pageNo is passed through unchanged.
        params.put("page_size", 10);

        XXBHttpResponseHandler handler = new XXBHttpResponseHandler(this.context, new MoreMediasHandler(this));
        if(NetworkUtil.isNetworkAvailable(this.context)) {
            HttpHelper.request(this.context, false, "https://api.teaching-service.example:3000/api/question/moreMedias", params, handler);
        } else {
            if(callback != null) {
                callback.onFailure(this.context.getResources().getString(R.string.network_error));
            }
        }
    }
}
