/*
 * Takes a start command's list of photo ids, sends one multipart request per photo, and records
 * each answer in ImageStore as done or failed. The pending count ties the steps together: upload()
 * raises it, uploaded() lowers it, and whichever of onStartCommand and uploaded finds it at zero
 * stops the service. UploadHandler turns each HTTP answer into one uploaded() call. For example,
 * three ids of which one file can't be attached give pending 2, and the service stops after the
 * second answer.
 */
package com.alexbbb.uploadservice;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.calsazo.education.data.ImageStore;
import com.calsazo.education.login.UserSession;
import com.calsazo.network.HttpHelper;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

/**
 * Uploads the photographed questions named by "image_uuids" (action ACTION_UPLOAD) to the backend,
 * one request each. A photo that reached the backend leaves the upload list; one that did not is
 * marked failed and kept for another try.
 */
public class UploadService extends Service {
    public static final String ACTION_UPLOAD = "com.alexbbb.uploadservice.action.upload";
    static final String URL = "https://api.teaching-service.example:3000/api/question/upload";

    /**
     * A plain Binder: binding gives a client a connection but no methods.
     */
    private final IBinder binder = new Binder();
    /** Uploads sent and not yet answered. */
    int pending;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or another action sends nothing, but still falls through to the stop check
        // below.
        if (intent != null && ACTION_UPLOAD.equals(intent.getAction())) {
            ArrayList<String> uuids = intent.getStringArrayListExtra("image_uuids");
            if (uuids != null) {
                for (String uuid : uuids) {
                    upload(uuid);
                }
            }
        }
        // Pending is still 0 here when the list was empty or every file failed to attach, so the
        // service stops at once with nothing in flight.
        if (pending == 0) {
            stopSelf();
        }
        // If the system kills the service, it is not restarted without a new start command.
        return START_NOT_STICKY;
    }

    private void upload(String uuid) {
        ImageStore.resetUploadState(this, uuid);
        String path = ImageStore.getUploadPath(this, uuid);
        RequestParams params = new RequestParams();
        params.put("image_uuid", uuid);
        try {
            // A null path turns into the text "null" here; a file that can't be attached throws,
            // and that photo is marked failed without any request.
            params.put("image", new File(String.valueOf(path)));
        } catch (FileNotFoundException e) {
            ImageStore.uploadFailed(this, uuid);
            return;
        }
        // Counted only after the file is attached, so a photo that never left does not keep the
        // service alive.
        pending++;
        HttpHelper.setAuthToken(false, UserSession.getToken(this));
        HttpHelper.request(this, false, URL, params, new UploadHandler(this, uuid));
    }

    /** One upload was answered. */
    final void uploaded(String uuid, boolean done, String questionId, String url) {
        if (done) {
            ImageStore.uploadDone(this, uuid, questionId, url);
        } else {
            ImageStore.uploadFailed(this, uuid);
        }
        pending--;
        if (pending == 0) {
            stopSelf();
        }
    }

    /** Hands the backend's answer to one upload back to the service. */
    static final class UploadHandler extends AsyncHttpResponseHandler {
        final UploadService service;
        final String uuid;

        UploadHandler(UploadService service, String uuid) {
            this.service = service;
            this.uuid = uuid;
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] body) {
            try {
                JSONObject answer = new JSONObject(new String(body, "UTF-8"));
                // Only status 0 with a result holding question_id and url counts as done; any
                // other status, a missing key or a body that isn't JSON ends in the failure call
                // below.
                if (answer.getInt("status") == 0) {
                    JSONObject result = answer.getJSONObject("result");
                    service.uploaded(uuid, true, result.getString("question_id"), result.getString("url"));
                    // This return skips the failure call, so a photo read as done is reported only
                    // once.
                    return;
                }
            } catch (Exception e) {
                // an answer that can't be read counts as a failed upload
            }
            service.uploaded(uuid, false, null, null);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
            // Transport and HTTP errors count as failures too, so each answer, good or bad, lowers
            // pending.
            service.uploaded(uuid, false, null, null);
        }
    }
}
