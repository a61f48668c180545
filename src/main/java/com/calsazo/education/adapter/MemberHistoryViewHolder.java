package com.calsazo.education.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/** The views of a membership period's row. */
final class MemberHistoryViewHolder {
    TextView timeRangeTv;
    TextView inviteCodeTv;
    ImageView notInputImg;

    MemberHistoryViewHolder(XxbMemberHistoryAdapter adapter) {
    }
}
