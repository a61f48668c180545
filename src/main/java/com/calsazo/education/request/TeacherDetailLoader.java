package com.calsazo.education.request;

import android.content.Context;

import com.calsazo.education.login.UserSession;
import com.calsazo.education.model.ExercisesListModel;
import com.calsazo.education.model.TeacherDetailWhole;
import com.calsazo.network.HttpHelper;
import com.loopj.android.http.RequestParams;

/** Loads a teacher's page and exercise books, and sends the user's evaluation of a teacher. */
public final class TeacherDetailLoader extends BaseRequester {

    public TeacherDetailLoader(Context context) {
        super(context);
    }

    /** The teacher's page, a TeacherDetailWhole. */
    public final void load(String teacherId) {
        RequestParams params = new RequestParams();
        params.put("teacherId", teacherId);
        send("http://api.teaching-service.example:3000/teacher/api/student/getTeacherDetail", params, TeacherDetailWhole.class);
    }

    /** A page (from 1) of the teacher's exercise books, an ExercisesListModel. */
    public final void load(String teacherId, int page) {
        RequestParams params = new RequestParams();
        params.put("teacherId", teacherId);
        params.put("pageNo", String.valueOf(page));
        params.put("pageSize", "10");
        send("http://api.teaching-service.example:3000/api/exercises/teacherList", params, ExercisesListModel.class);
    }

    /** The questions of the exercise book itemId, a MyQuestionListModel. */
    public final void loadByItem(String itemId) {
        RequestParams params = new RequestParams();
        params.put("exercises_id", itemId);
        send("http://api.teaching-service.example:3000/api/exercises/questions", params, com.calsazo.education.model.MyQuestionListModel.class);
    }

    /** The user's score (1 to 5) and words on the teacher. */
    public final void submit(String teacherId, String score, String content) {
        RequestParams params = new RequestParams();
        params.put("teacherId", teacherId);
        params.put("score", score);
        params.put("content", content);
        send("http://api.teaching-service.example:3000/teacher/api/evaluate/add", params, Object.class);
    }

    private void send(String url, RequestParams params, Class<?> modelClass) {
        HttpHelper.setAuthToken(false, UserSession.getToken(context));
        HttpHelper.request(context, false, url, params, new ModelResponseHandler(this, modelClass));
    }
}
