/*
 * Issues the app's teacher requests: paged teacher lists (followed, unfollowed, searched, by
 * question, recommended, nearby), following and unfollowing, sending a question to a teacher, the
 * grade list, teacher message threads and exercise details. Most methods re-read the session token
 * from UserSession, register it with HttpHelper.setAuthToken, then call HttpHelper.request with a
 * handler wrapped in XXBHttpResponseHandler; results come back through the callback inherited from
 * BaseRequester. The list methods all go through sendTeacherRequest, which picks the endpoint from
 * an integer type that also goes to TeacherListHandler with the refresh flag. The static
 * handleTeacherListResponse turns a list body into a TeacherListModel carrying that type and flag.
 */
package com.calsazo.education.request;

import android.content.Context;
import android.text.TextUtils;

import com.education.studyking.R;
import com.google.gson.Gson;
import com.calsazo.education.login.UserSession;
import com.calsazo.education.model.MessageAddFailedModel;
import com.calsazo.education.model.MessageRemoveFailedModel;
import com.calsazo.education.model.NearbyTeacherListModel;
import com.calsazo.education.model.TeacherListModel;
import com.calsazo.network.HttpHelper;
import com.calsazo.network.NetworkUtil;
import com.calsazo.util.ToastUtil;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.XXBHttpResponseHandler;

import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

public final class TeacherApi extends BaseRequester {
    // 解析老师列表的返回结果并回调
    static void handleTeacherListResponse(TeacherApi api, byte[] bytes, boolean isUpdate, int type) {
        // The body is decoded with the platform default charset. A null body becomes "", which
        // makes the JSONObject constructor throw and leads to the failure branch below.
        String result;
        if (bytes == null) {
            result = "";
        } else {
            result = new String(bytes);
        }
        int status;
        // Only status is read first. A body that is not JSON, or lacks an integer status, becomes
        // a failed TeacherListModel that still carries isUpdate and type, so the receiver sees
        // which list and load mode failed.
        try {
            status = new JSONObject(result).getInt("status");
        } catch (JSONException e) {
            TeacherListModel failedModel = new TeacherListModel();
            failedModel.isUpdate = isUpdate;
            failedModel.type = type;
            api.callback.onFailure(failedModel);
            e.printStackTrace();
            return;
        }
        Gson gson = new Gson();
        // On status 0 the whole body is parsed again as NearbyTeacherListModel. Its fields are
        // then copied into a TeacherListModel, the type the callback receives.
        if (status == 0) {
            NearbyTeacherListModel nearbyModel = gson.fromJson(result, NearbyTeacherListModel.class);
            TeacherListModel listModel = new TeacherListModel();
            listModel.isUpdate = isUpdate;
            listModel.type = type;
            listModel.msg = nearbyModel.msg;
            listModel.status = nearbyModel.status;
            // If result is null, listModel.result and nearbyTeacherCount keep the defaults of a
            // new TeacherListModel, while msg and status are still copied.
            if (nearbyModel.result != null) {
                listModel.result = nearbyModel.result.data;
                listModel.nearbyTeacherCount = nearbyModel.result.totalNum;
            }
            api.callback.onSuccess(listModel);
        } else {
            // Any non-zero status is a failure. msg stays "" when the body has no string msg, so
            // the failure model is still delivered, just without a toast.
            String msg = "";
            try {
                msg = new JSONObject(result).getString("msg");
            } catch (JSONException e) {
                // 没有消息时保持为空
            }
            if (!TextUtils.isEmpty(msg)) {
                ToastUtil.show(api.context, msg);
            }
            TeacherListModel failedModel = new TeacherListModel();
            failedModel.isUpdate = isUpdate;
            failedModel.type = type;
            failedModel.msg = msg;
            api.callback.onFailure(failedModel);
        }
    }

    public TeacherApi(Context context) { super(context); }

    public final void getTeacherPage(boolean refresh, int page) {
       // Passes an empty studentId, so this goes out as type 2 with no studentId parameter.
       this.getFollowedTeachers(refresh, page, "");
    }

    public final void getFollowedTeachers(boolean refresh, int page, String studentId) {
        // type is 2 unless a non-empty studentId is sent, which makes it 6. Both route to the
        // follow-list endpoint in sendTeacherRequest, so the type only changes what
        // TeacherListHandler is told.
        int type = 2;

        RequestParams params = new RequestParams();
        // The page goes as a string, and the page size is fixed at "10" here and in the other list
        // methods.
        params.put("pageNo", String.valueOf(page));
        params.put("pageSize", "10");

        if(!TextUtils.isEmpty(studentId)) {
            params.put("studentId", studentId);
            type = 6;
        }

        this.sendTeacherRequest(refresh, params, type);
    }

    public final void getTeachersByQuestion(boolean refresh, String questionId, int page) {
        RequestParams params = new RequestParams();
        params.put("pageNo", String.valueOf(page));
        params.put("pageSize", "10");
        // The question id is sent under the key "requestionId". Type 4 also routes to the
        // follow-list endpoint.
        params.put("requestionId", questionId);
        this.sendTeacherRequest(refresh, params, 4);
    }

    public final void searchTeachers(boolean refresh, String subject, String grade, String sort, int page) {
        RequestParams params = new RequestParams();
        params.put("pageNo", String.valueOf(page));
        params.put("pageSize", "10");
        // A grade or subject that is empty or "-1" is left out of the form. For example, grade
        // "-1" with subject "3" sends only subjectId=3 besides paging and sortType.
        if (!TextUtils.isEmpty(grade) && !grade.equals("-1"))
            params.put("gradeId", grade);

        if(!TextUtils.isEmpty(subject) && !subject.equals("-1"))
            params.put("subjectId", subject);

        params.put("sortType", sort);

        // Type 0 here and type 3 in getUnfollowedTeachers build identical forms and hit the same
        // endpoint; only the type handed to TeacherListHandler differs.
        this.sendTeacherRequest(refresh, params, 0);
    }

    public final void getUnfollowedTeachers(boolean refresh, String subject, String grade, String sort, int page) {
        RequestParams params = new RequestParams();
        params.put("pageNo", String.valueOf(page));
        params.put("pageSize", "10");
        if (!TextUtils.isEmpty(grade) && !grade.equals("-1"))
            params.put("gradeId", grade);

        if(!TextUtils.isEmpty(subject) && !subject.equals("-1"))
            params.put("subjectId", subject);

        params.put("sortType", sort);

        this.sendTeacherRequest(refresh, params, 3);
    }

    public final void searchTeachersByName(boolean refresh, String name, int page) {
        RequestParams params = new RequestParams();
        params.put("pageNo", String.valueOf(page));
        params.put("pageSize", "10");
        params.put("name", name);

        // name is sent as given, with no empty check, under type 1.
        this.sendTeacherRequest(refresh, params, 1);
    }

    /**
     * Routing: types 2, 4 and 6 go to the follow-list endpoint, 0 and 3 to the unfollowed-teacher
     * query, and 1 to the name query. Any other value sends no request, so the handler built above
     * is never used.
     */
    private void sendTeacherRequest(boolean refresh, RequestParams params, int type) {
        String token = UserSession.getToken(this.context);

        XXBHttpResponseHandler responseHandler = new XXBHttpResponseHandler(this.context, new TeacherListHandler(this, refresh, type));
        // The token is re-read from UserSession and registered with HttpHelper before the request
        // on every call. There is no connectivity check on this path.
        HttpHelper.setAuthToken(false, token);
        if(type == 2 || type == 4 || type == 6) {
            HttpHelper.request(this.context, false, "https://api.teaching-service.example:3000/teacher/api/follow/getFollowListByUserId", params, responseHandler);
        } else if(type == 0 || type == 3) {
            HttpHelper.request(this.context, false, "https://api.teaching-service.example:3000/teacher/api/student/queryUnFollowedTeachers", params, responseHandler);
        } else if (type == 1) {
            HttpHelper.request(this.context, false, "https://api.teaching-service.example:3000/teacher/api/student/queryTeacherWithUserId", params, responseHandler);
        }
    }

    public final void getNearbyTeachers(boolean refresh, double latitude, double longitude, double minDistance, boolean onlyUnfollowed) {
        RequestParams params = new RequestParams();
        String token = UserSession.getToken(this.context);

        params.put("longitude", longitude);
        params.put("latitude", latitude);
        params.put("minDistance", minDistance);
        // Coordinates and minDistance come from the caller, while maxDistance is fixed at 50000
        // and count at "10". onlyUnfollowed goes out as the onlyShowUnfollowed flag, again with no
        // connectivity check.
        params.put("maxDistance", 50000D);
        params.put("count", "10");
        params.put("onlyShowUnfollowed", onlyUnfollowed);

        XXBHttpResponseHandler handler = new XXBHttpResponseHandler(this.context, new NearbyTeacherHandler(this, refresh));
        HttpHelper.setAuthToken(false, token);
        HttpHelper.request(this.context, false, "https://api.teaching-service.example:3000/teacher/api/teacherLocation/getNearTeacherList", params, handler);
    }

    public final void followTeacher(String teacherId, int type) {
        RequestParams params = new RequestParams();
        String token = UserSession.getToken(this.context);
        params.put("teacherId", teacherId);

        XXBHttpResponseHandler handler = new XXBHttpResponseHandler(this.context, new FollowHandler(this, type));
        HttpHelper.setAuthToken(false, token);

        // Type 1 adds the follow and every other value cancels it. The same type is handed to
        // FollowHandler.
        if(type == 1) {
            HttpHelper.request(this.context, false, "https://api.teaching-service.example:3000/teacher/api/follow/add", params, handler);
        } else {
            HttpHelper.request(this.context, false, "https://api.teaching-service.example:3000/teacher/api/follow/cancel", params, handler);
        }
    }

    // 获取年级列表
    public final void getGradeList() {
        // GradeListHandler is passed straight to HttpHelper without the XXBHttpResponseHandler
        // wrapper, and no token is registered and no connectivity check is made first.
        HttpHelper.request(this.context, false, "https://api.teaching-service.example:3000/teacher/api/student/getGradeList", new RequestParams(), new GradeListHandler(this));
    }

    public final void getRecommendedTeachers(boolean refresh, int page) {
        RequestParams params = new RequestParams();
        String token = UserSession.getToken(this.context);

        // This endpoint takes the page under "current" rather than "pageNo".
        params.put("current", String.valueOf(page));
        params.put("pageSize", "10");

        XXBHttpResponseHandler handler = new XXBHttpResponseHandler(this.context, new RecommendTeacherHandler(this, refresh));
        HttpHelper.setAuthToken(false, token);
        HttpHelper.request(this.context, false, "https://api.teaching-service.example:3000/teacher/api/student/getRecommTeacher", params, handler);
    }

    public final void followTeachers(LinkedList<String> teachers) {
        RequestParams params = new RequestParams();
        String token = UserSession.getToken(this.context);
        StringBuffer sbTeacher = new StringBuffer();

        // Ids are joined with a comma after each, and the last comma is removed. For example,
        // ["t1","t2"] becomes "t1,t2," and then "t1,t2"; an empty list sends an empty string.
        for(String teacherId : teachers) {
            sbTeacher.append(teacherId).append(',');
        }
        if(sbTeacher.length() > 1)
            sbTeacher.deleteCharAt(sbTeacher.length() - 1);
        params.put("teacherIds", sbTeacher.toString());

        XXBHttpResponseHandler handler = new XXBHttpResponseHandler(this.context, new FollowAllHandler(this));
        HttpHelper.setAuthToken(false, token);
        HttpHelper.request(this.context, false, "https://api.teaching-service.example:3000/teacher/api/follow/addAll", params, handler);
    }

    public final void sendFeudQuestion(String questRealId, String imageId, String teacherId) {
        RequestParams params = new RequestParams();
        String token = UserSession.getToken(this.context);

        // All three ids are sent as given; FeudQuestionHandler receives only this requester, not
        // the ids.
        params.put("questRealId", questRealId);
        params.put("imageId", imageId);
        params.put("teacherId", teacherId);

        XXBHttpResponseHandler handler = new XXBHttpResponseHandler(this.context, new FeudQuestionHandler(this));
        HttpHelper.setAuthToken(false, token);
        HttpHelper.request(this.context, false, "https://api.teaching-service.example:3000/teacher/api/feud/studentFeudQuestToTeacher", params, handler);
    }

    public final void getMessageSummary(String teacherId) {
        RequestParams params = new RequestParams();
        String token = UserSession.getToken(this.context);
        params.put("teacherId", teacherId);
        XXBHttpResponseHandler handler = new XXBHttpResponseHandler(this.context, new MessageSummaryHandler(this));
        // The token is registered only when a request is actually sent. Offline, onFailure
        // receives null rather than a model or a message.
        if(NetworkUtil.isNetworkAvailable(this.context)) {
            HttpHelper.setAuthToken(false, token);
            HttpHelper.request(this.context, false, "https://api.teaching-service.example:3000/teacher/api/teacherMessage/summaryTeacherMessageForStudent", params, handler);
        } else {
            callback.onFailure(null);
        }
    }

    public final void getFirstPageMessages(String teacherId, boolean isRefresh) {
        RequestParams params = new RequestParams();
        String token = UserSession.getToken(this.context);
        params.put("teacherId", teacherId);
        // isRefresh is handed to FirstPageMessageHandler; the first page is selected by teacherId
        // alone.
        XXBHttpResponseHandler handler = new XXBHttpResponseHandler(this.context, new FirstPageMessageHandler(this, isRefresh));
        if(NetworkUtil.isNetworkAvailable(this.context)) {
            HttpHelper.setAuthToken(false, token);
            HttpHelper.request(this.context, false, "https://api.teaching-service.example:3000/teacher/api/teacherMessage/firstPageTeacherMessageForStudent", params, handler);
        } else {
            callback.onFailure(null);
        }
    }

    public final void getNextPageMessages(String teacherId, String firstIdOfLastPage) {
        RequestParams params = new RequestParams();
        String token = UserSession.getToken(this.context);
        params.put("teacherId", teacherId);
        // Without firstIdOfLastPage the form carries only teacherId, the same as the first-page
        // request, but it still goes to the next-page endpoint.
        if(!TextUtils.isEmpty(firstIdOfLastPage))
            params.put("firstIdOfLastPage", firstIdOfLastPage);
        XXBHttpResponseHandler handler = new XXBHttpResponseHandler(this.context, new NextPageMessageHandler(this));
        if(NetworkUtil.isNetworkAvailable(this.context)) {
            HttpHelper.setAuthToken(false, token);
            HttpHelper.request(this.context, false, "https://api.teaching-service.example:3000/teacher/api/teacherMessage/nextPageTeacherMessageForStudent", params, handler);
        } else {
            callback.onFailure(null);
        }
    }

    public final void getFirstPageReplies(String teacherId, String replyId, boolean isRefresh) {
        RequestParams params = new RequestParams();
        String token = UserSession.getToken(this.context);
        params.put("teacherId", teacherId);
        // replyId is added only when non-empty; offline behaviour matches the message requests, a
        // null failure.
        if(!TextUtils.isEmpty(replyId))
            params.put("replyId", replyId);

        XXBHttpResponseHandler handler = new XXBHttpResponseHandler(this.context, new FirstPageReplyHandler(this, isRefresh));
        if(NetworkUtil.isNetworkAvailable(this.context)) {
            HttpHelper.setAuthToken(false, token);
            HttpHelper.request(this.context, false, "https://api.teaching-service.example:3000/teacher/api/teacherMessage/firstPageReplyMessageForStudent", params, handler);
        } else {
            callback.onFailure(null);
        }
    }

    public final void getNextPageReplies(String teacherId, String replyId, String firstIdOfLastPage) {
        RequestParams params = new RequestParams();
        String token = UserSession.getToken(this.context);
        params.put("teacherId", teacherId);

        // replyId and firstIdOfLastPage are each added only when non-empty, so either, both or
        // neither may be sent.
        if(!TextUtils.isEmpty(replyId))
            params.put("replyId", replyId);
        if(!TextUtils.isEmpty(firstIdOfLastPage))
            params.put("firstIdOfLastPage", firstIdOfLastPage);

        XXBHttpResponseHandler handler = new XXBHttpResponseHandler(this.context, new NextPageReplyHandler(this));
        if(NetworkUtil.isNetworkAvailable(this.context)) {
            HttpHelper.setAuthToken(false, token);
            HttpHelper.request(this.context, false, "https://api.teaching-service.example:3000/teacher/api/teacherMessage/nextPageReplyMessageForStudent", params, handler);
        } else {
            callback.onFailure(null);
        }
    }

    public final void addTeacherMessage(String teacherId, String content, String replyId) {
        RequestParams params = new RequestParams();
        String token = UserSession.getToken(this.context);
        params.put("teacherId", teacherId);
        params.put("content", content);

        // content is sent as given and replyId only when non-empty.
        if(!TextUtils.isEmpty(replyId))
            params.put("replyId", replyId);

        XXBHttpResponseHandler handler = new XXBHttpResponseHandler(this.context, new AddMessageHandler(this));
        if(NetworkUtil.isNetworkAvailable(this.context)) {
            HttpHelper.setAuthToken(false, token);
            HttpHelper.request(this.context, false, "https://api.teaching-service.example:3000/teacher/api/teacherMessage/addTeacherMessageForStudent", params, handler);
        } else {
            // Offline, the callback receives a fresh MessageAddFailedModel instead of the null the
            // read requests use.
            callback.onFailure(new MessageAddFailedModel());
        }
    }

    public final void removeTeacherMessage(String messageId) {
        RequestParams params = new RequestParams();
        String token = UserSession.getToken(this.context);
        params.put("messageId", messageId);

        // The message id goes into RemoveMessageHandler as well as the form. Offline, the callback
        // receives a new MessageRemoveFailedModel.
        XXBHttpResponseHandler handler = new XXBHttpResponseHandler(this.context, new RemoveMessageHandler(this, messageId));
        if(NetworkUtil.isNetworkAvailable(this.context)) {
            HttpHelper.setAuthToken(false, token);
            HttpHelper.request(this.context, false, "https://api.teaching-service.example:3000/teacher/api/teacherMessage/removeStudentMessage", params, handler);
        } else {
            callback.onFailure(new MessageRemoveFailedModel());
        }
    }

    public final void getExerciseDetail(String exerciseId) {
        RequestParams params = new RequestParams();
        params.put("exercises_id", exerciseId);

        // No token is registered for this request; ExerciseDetailHandler decodes the reply.
        XXBHttpResponseHandler handler = new XXBHttpResponseHandler(this.context, new ExerciseDetailHandler(this));

        if (NetworkUtil.isNetworkAvailable(this.context)){
            HttpHelper.request(this.context, false, "https://api.teaching-service.example:3000/api/exercises/detail", params, handler);
        } else {
            // Offline, the network_error string is reported and then dismissLoading runs, both
            // only when a callback is set; with no callback neither happens.
            if (callback != null) {
                callback.onFailure(this.context.getResources().getString(R.string.network_error));
                dismissLoading();
            }
        }


    }


}
