/*
 * Shows a teacher's message board, or, when given a parent id, the replies under one message,
 * inside a TeacherMessageFragment. Callers start it through open or openReply. These pass the
 * teacher id, parent id and floor as extras and use request code 105. Bus events retitle the
 * screen with the message count and mark that messages changed, so a nested screen returning with
 * code 105 triggers a refresh.
 */
package com.calsazo.education;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.TextView;

import com.education.studyking.R;
import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.fragment.TeacherMessageFragment;
import com.calsazo.education.model.MessageAddRemoveEvent;
import com.calsazo.education.model.TeacherMessageCountEvent;
import com.calsazo.util.ToastUtil;

import de.greenrobot.event.EventBus;

public class TeacherMessageActivity extends BaseFragmentActivity implements View.OnClickListener {
    private Context context;
    private TeacherMessageFragment messageFragment;
    private String teacherId = "";
    private String parentId = "";
    /**
     * Floor of the parent message, 1 by default. It appears in the title only when a parent id is
     * given.
     */
    private int parentFloor = 1;

    public static void open(Activity activity, String teacherId) {
        // A null parent id opens the top-level board rather than a reply thread.
        openReply(activity, teacherId, null, 1);
    }

    public static void openReply(Activity activity, String teacherId, String parentId, int floor) {
        Intent intent = new Intent(activity, TeacherMessageActivity.class);
        intent.putExtra("teacher_id", teacherId);
        intent.putExtra("teacher_message_parent_id", parentId);
        intent.putExtra("teacher_message_parent_floor", floor);
        // TeacherDetailActivity and this class both check code 105 in onActivityResult to decide
        // whether to refresh messages.
        activity.startActivityForResult(intent, 105);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        context = this;
        setContentView(R.layout.activity_teacher_message);
        teacherId = getIntent().getStringExtra("teacher_id");
        parentId = getIntent().getStringExtra("teacher_message_parent_id");
        parentFloor = getIntent().getIntExtra("teacher_message_parent_floor", 1);
        // With no teacher id, only a toast appears. The activity stays open without a fragment,
        // and messageFragment stays null.
        if (TextUtils.isEmpty(teacherId)) {
            ToastUtil.showToast(this, "未能获取老师信息");
        } else {
            if (!TextUtils.isEmpty(parentId)) {
                mTitleTv.setText(parentFloor + "#回复详情");
            }
            messageFragment = TeacherMessageFragment.newInstance(teacherId, parentId, parentFloor);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_teacher_message, messageFragment)
                    .commitAllowingStateLoss();
            rightTv.setVisibility(View.GONE);
        }
    }

    public void onEventMainThread(Object object) {
        if (object instanceof TeacherMessageCountEvent) {
            TeacherMessageCountEvent teacherMessageCountEvent = (TeacherMessageCountEvent) object;
            // Example: a count of 12 gives "留言(12)". The first two characters take
            // style_textsize_w1, and the rest, from the bracket on, take style_textsize_w1c.
            String title = "留言(" + teacherMessageCountEvent.messageCount + ")";
            SpannableString styledTitle = new SpannableString(title);
            styledTitle.setSpan(new TextAppearanceSpan(this, R.style.style_textsize_w1), 0, 2,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            styledTitle.setSpan(new TextAppearanceSpan(this, R.style.style_textsize_w1c), 2, title.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            mTitleTv.setText(styledTitle, TextView.BufferType.SPANNABLE);
        } else if (object instanceof MessageAddRemoveEvent) {
            // Only marks that messages changed. The refresh waits until a screen started with code
            // 105 returns.
            hasNewMessage = true;
        }
    }

    private boolean hasNewMessage = false;

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The fragment refreshes before super passes the result on. The flag resets, so one change
        // gives one refresh.
        if (105 == requestCode && hasNewMessage) {
            messageFragment.refresh(false);
            hasNewMessage = false;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public String title() {
        return "留言";
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
