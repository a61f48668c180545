package com.calsazo.education.pay;

/** What a pay screen (BasePayActivity) sells: it picks the pay fragment DialogHelper gives. */
public enum CoursewareType {
    WALLET, XXB_MEMBER, VIP, COURSE_WARE
}
