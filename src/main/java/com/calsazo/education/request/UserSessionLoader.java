/*
 * Requests the grade and subject lists, and sends a help request for a photographed question. The
 * help methods share helpParams for the common fields, then attach the picture in one of two ways:
 * as a local file under multipart field "image", or as an already uploaded url under "image_url".
 * Both then go through sendHelp. All results reach the requester's callback through
 * ModelResponseHandler.
 */
package com.calsazo.education.request;

import android.content.Context;

import com.calsazo.education.login.UserSession;
import com.calsazo.education.model.GradeWhole;
import com.calsazo.education.model.SubjectWhole;
import com.calsazo.network.HttpHelper;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Loads the lists the whole app names things by: loadGrades() the grades, loadSubjects() the subjects.
 * Also asks other students for help with a photographed question: sendHelpWithFile sends the
 * photo on this device, sendHelpWithUrl the uploaded one's url.
 */
public final class UserSessionLoader extends BaseRequester {

    public UserSessionLoader(Context context) {
        super(context);
    }

    /**
     * Unlike sendHelp, no auth token is set before the grade and subject requests.
     */
    public final void loadGrades() {
        HttpHelper.request(this.context, false, "https://api.teaching-service.example:3000/teacher/api/student/getGradeList",
                new RequestParams(), new ModelResponseHandler(this, GradeWhole.class));
    }

    public final void loadSubjects() {
        HttpHelper.request(this.context, false, "https://api.teaching-service.example:3000/teacher/api/student/getSubjectList",
                new RequestParams(), new ModelResponseHandler(this, SubjectWhole.class));
    }

    public final void sendHelpWithFile(String description, String localPath, String imageId, String gradeId, String subjectId) {
        RequestParams params = helpParams(description, imageId, gradeId, subjectId);
        try {
            // A missing file throws here. The callback then gets the message and no request is
            // sent.
            params.put("image", new File(localPath));
        } catch (FileNotFoundException e) {
            callback.onFailure("图片不存在");
            return;
        }
        sendHelp(params);
    }

    public final void sendHelpWithUrl(String description, String imageUrl, String imageId, String gradeId, String subjectId) {
        RequestParams params = helpParams(description, imageId, gradeId, subjectId);
        // Sends the url instead of a file, so nothing is read from the device.
        params.put("image_url", imageUrl);
        sendHelp(params);
    }

    /**
     * Returns a new parameter set each call, so the two senders never share state.
     */
    private static RequestParams helpParams(String description, String imageId, String gradeId, String subjectId) {
        RequestParams params = new RequestParams();
        params.put("description", description);
        params.put("image_id", imageId);
        params.put("grade_id", gradeId);
        params.put("subject_id", subjectId);
        return params;
    }

    private void sendHelp(RequestParams params) {
        // The token is set right before the request so that each help send carries the current
        // session's token.
        HttpHelper.setAuthToken(false, UserSession.getToken(this.context));
        HttpHelper.request(this.context, false, "https://api.teaching-service.example:3000/api/question/sendHelp", params,
                new ModelResponseHandler(this, Object.class));
    }
}
