package com.calsazo.education.request;

import android.content.Context;

import com.calsazo.network.HttpHelper;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * The topic circle's requests. upload() sends a picture of an InputView and reports the stored
 * picture's url to the listener.
 */
public final class TopicListRequest extends BaseRequester {
    DataCallback listener;

    public TopicListRequest(Context context) {
        super(context);
    }

    public final void setListener(DataCallback listener) {
        this.listener = listener;
    }

    /** Sends the picture at imagePath, with the InputView type it was taken for, as multipart field "image". */
    public final void upload(String imagePath, String type) {
        RequestParams params = new RequestParams();
        params.put("type", type);
        try {
            params.put("image", new File(imagePath));
        } catch (FileNotFoundException e) {
            listener.onFailure("图片文件不存在");
            return;
        }
        HttpHelper.request(this.context, false, "http://api.teaching-service.example:3000/api/image/upload",
                params, new UploadImageHandler(this));
    }
}
