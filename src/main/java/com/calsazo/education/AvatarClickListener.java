package com.calsazo.education;

import android.content.Intent;
import android.view.View;

/** A tap on the author opens the author's page (FriendDetailActivity, named since the friends area builds it). */
final class AvatarClickListener implements View.OnClickListener {
    final CircleDetailActivity activity;

    AvatarClickListener(CircleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity, FriendDetailActivity.class);
        intent.putExtra("friend_id", activity.postModel.userId);
        activity.startActivity(intent);
    }
}
