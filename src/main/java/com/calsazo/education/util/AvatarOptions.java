package com.calsazo.education.util;

import com.calsazo.education.EDUApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/** Which placeholder a user's picture shows while it loads or when it has none. */
public final class AvatarOptions {
    private AvatarOptions() {
    }

    /** gender "1" a boy, "2" a girl, any other unknown. */
    public static DisplayImageOptions forGender(String gender) {
        return "2".equals(gender) ? EDUApplication.studentGirlOptions
                : "1".equals(gender) ? EDUApplication.friendOptions : EDUApplication.grayOptions;
    }
}
