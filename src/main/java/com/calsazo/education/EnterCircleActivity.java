package com.calsazo.education;

import android.os.Bundle;

import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.event.PostEvent;
import com.calsazo.education.event.TopicRefreshEvent;
import com.calsazo.education.request.DataCallback;
import com.calsazo.education.request.TopicListRequest;
import com.calsazo.util.ToastUtil;
import com.education.studyking.R;

import de.greenrobot.event.EventBus;

/**
 * One circle: the topics of tag "tag_id" (all tags without one), newest activity first. It sends
 * the topics written meanwhile (PostEvent) to its tag ("2" without one) and has the lists load
 * again once one is sent.
 */
public class EnterCircleActivity extends BaseFragmentActivity implements DataCallback {
    String tagId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_frame_circle);
        tagId = getIntent().getStringExtra("tag_id");
        setTitleStr("1".equals(tagId) ? "萌图秀" : "2".equals(tagId) ? "名师圈" : "全部帖子");
        CircleFragment fragment = new CircleFragment();
        Bundle args = new Bundle();
        args.putString("tag_id", tagId);
        fragment.setArguments(args);
        fragment.setType(CircleFragment.TYPE_HOT);
        getSupportFragmentManager().beginTransaction().add(R.id.content_frame, fragment).commitAllowingStateLoss();
        EventBus.getDefault().register(this);
    }

    public void onEventMainThread(PostEvent event) {
        TopicListRequest request = new TopicListRequest(this);
        request.setCallback(this);
        request.createPost(tagId == null ? "2" : tagId, event.content, event.imagePaths, event.syncToCircle);
    }

    @Override
    public void onSuccess(Object data) {
        ToastUtil.show(this, "发帖成功");
        EventBus.getDefault().post(new TopicRefreshEvent());
    }

    @Override
    public void onFailure(Object data) {
        // the request has shown the backend's reason
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
