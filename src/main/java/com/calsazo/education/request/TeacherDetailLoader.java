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
        send("https://api.teaching-service.example:3000/teacher/api/student/getTeacherDetail", params, TeacherDetailWhole.class);
    }

    /** A page (from 1) of the teacher's exercise books, an ExercisesListModel. */
    public final void load(String teacherId, int page) {
        RequestParams params = new RequestParams();
        params.put("teacherId", teacherId);
        params.put("pageNo", String.valueOf(page));
        params.put("pageSize", "10");
        send("https://api.teaching-service.example:3000/api/exercises/teacherList", params, ExercisesListModel.class);
    }

    /** The questions of the exercise book itemId, a MyQuestionListModel. */
    public final void loadByItem(String itemId) {
        RequestParams params = new RequestParams();
        params.put("exercises_id", itemId);
        send("https://api.teaching-service.example:3000/api/exercises/questions", params, com.calsazo.education.model.MyQuestionListModel.class);
    }

    /** The user's score (1 to 5) and words on the teacher. */
    public final void submit(String teacherId, String score, String content) {
        RequestParams params = new RequestParams();
        params.put("teacherId", teacherId);
        params.put("score", score);
        params.put("content", content);
        send("https://api.teaching-service.example:3000/teacher/api/evaluate/add", params, Object.class);
    }

    // ---- courseware and interactive learning
    static final String COURSEWARE = "https://api.teaching-service.example:3000/api/courseware/";
    static final String INTERACTION = "https://api.teaching-service.example:3000/api/interaction/";

    /** A page (pageNo from 1, pageSize rows) of the courseware evaluations made up to time (ms), an EvaluateList. */
    public final void load(String pageNo, String time, String pageSize) {
        send(COURSEWARE + "evaluateList", params("pageNo", pageNo, "time", time, "pageSize", pageSize),
                com.calsazo.education.model.EvaluateList.class);
    }

    /** Page 1 of a courseware list, an EvaluateList: "excellent" (on sale), "purchase" (the user's orders), "mine" (bought). */
    public final void loadCourseware(String list) {
        send(COURSEWARE + list, params("pageNo", "1"), com.calsazo.education.model.EvaluateList.class);
    }

    /** A page (from 1) of the user's interactive learning, an InteractionStudyListWhole. */
    public final void loadPage(String pageNo) {
        send(INTERACTION + "list", params("pageNo", pageNo), com.calsazo.education.model.InteractionStudyListWhole.class);
    }

    /** Marks the teacher's offer as opened. */
    public final void updateItemStatus(String teacherOfferId, String teacherOfferType, String teacherId) {
        send(INTERACTION + "read", params("teacherOfferId", teacherOfferId, "teacherOfferType", teacherOfferType,
                "teacherId", teacherId), Object.class);
    }

    /** The offer with its dialogue, an InteractionStudyListItem. */
    public final void loadInteraction(String teacherOfferId, String teacherId, String type, String imageId, String studentId) {
        send(INTERACTION + "detail", params("teacherOfferId", teacherOfferId, "teacherId", teacherId, "type", type,
                "image_id", imageId, "studentId", studentId), com.calsazo.education.model.InteractionStudyListItem.class);
    }

    /** The user's reply to the teacher on the offer: words and/or a picture's url. */
    public final void reply(String teacherOfferId, String teacherId, String content, String imageUrl) {
        send(INTERACTION + "reply", params("teacherOfferId", teacherOfferId, "teacherId", teacherId, "content", content,
                "imageUrl", imageUrl), Object.class);
    }

    private void send(String url, RequestParams params, Class<?> modelClass) {
        HttpHelper.setAuthToken(false, UserSession.getToken(context));
        HttpHelper.request(context, false, url, params, new ModelResponseHandler(this, modelClass));
    }
}
