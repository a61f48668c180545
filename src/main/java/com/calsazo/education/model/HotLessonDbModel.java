/*
 * Packs one hot lesson into an Android Parcel and rebuilds it on the other side. writeToParcel
 * writes the eleven fields in a fixed order, and CREATOR's createFromParcel reads them back in
 * that same order into a new object.
 */
package com.calsazo.education.model;

import android.os.Parcel;
import android.os.Parcelable;

/** A hot lesson one can sign up for, handed to its detail screen as "hot_lesson_model". */
public class HotLessonDbModel implements Parcelable {
    public String lessonPhoto;
    public String lessonName;
    public String suitablePeople;
    public long startTime;
    public long endTime;
    public String lessonDesc;
    public String teacherName;
    public String teacherDesc;
    public String reserveNum;
    public String limit;
    public String reserveTelNum;

    /**
     * Reads must match writeToParcel exactly: nine strings and two longs, with the longs in fourth
     * and fifth place. A field added or moved on one side only shifts every later value.
     */
    public static final Creator<HotLessonDbModel> CREATOR = new Creator<HotLessonDbModel>() {
        @Override
        public HotLessonDbModel createFromParcel(Parcel in) {
            HotLessonDbModel m = new HotLessonDbModel();
            m.lessonPhoto = in.readString();
            m.lessonName = in.readString();
            m.suitablePeople = in.readString();
            m.startTime = in.readLong();
            m.endTime = in.readLong();
            m.lessonDesc = in.readString();
            m.teacherName = in.readString();
            m.teacherDesc = in.readString();
            m.reserveNum = in.readString();
            m.limit = in.readString();
            m.reserveTelNum = in.readString();
            return m;
        }

        @Override
        public HotLessonDbModel[] newArray(int size) {
            return new HotLessonDbModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The two time fields go out with writeLong; string fields may be null, which writeString and
     * readString carry through.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(lessonPhoto);
        out.writeString(lessonName);
        out.writeString(suitablePeople);
        out.writeLong(startTime);
        out.writeLong(endTime);
        out.writeString(lessonDesc);
        out.writeString(teacherName);
        out.writeString(teacherDesc);
        out.writeString(reserveNum);
        out.writeString(limit);
        out.writeString(reserveTelNum);
    }
}
