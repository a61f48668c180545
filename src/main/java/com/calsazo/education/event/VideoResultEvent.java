package com.calsazo.education.event;

import android.content.Intent;

/** Posted when the board video player closes with a result: the intent it set as its result. */
public class VideoResultEvent {
    public Intent intent;
}
