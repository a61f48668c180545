package com.calsazo.education.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A topic of the circle or a reply to one, as the backend gives it and the local table
 * circle_topic keeps it (one row per list it is in: queryType, and parentId for a reply). Passed
 * to a screen it carries its postId, by which the screen reads the rest from the table.
 */
public class CircleModel implements Parcelable {
    public static final class Columns {
        public static final Uri URI = AppProvider.uri("circle_topic");
    }

    public String postId;
    public String userId;
    public String userName;
    public String userAvatar;
    public int userGender;
    public String userGrade;
    public String userSchool;
    public String title;
    public String postContent;
    public String postPic;
    /** The pictures as "[url1, url2]". */
    public String imageUrls;
    public long postCreateTime;
    public long lastmodify;
    public int postUpCount;
    public int postCommentCount;
    /** 1 when the user supports (likes) it. */
    public int isSupport;
    public int topType;
    public String is_friend;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(postId);
    }

    public static final Creator<CircleModel> CREATOR = new Creator<CircleModel>() {
        @Override
        public CircleModel createFromParcel(Parcel in) {
            CircleModel model = new CircleModel();
            model.postId = in.readString();
            return model;
        }

        @Override
        public CircleModel[] newArray(int size) {
            return new CircleModel[size];
        }
    };
}
