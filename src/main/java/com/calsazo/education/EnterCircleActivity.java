package com.calsazo.education;

import android.os.Bundle;

import com.calsazo.base.BaseFragmentActivity;
import com.education.studyking.R;

/**
 * One circle: the topics of tag "tag_id" (all tags without one), newest activity first. Its 发帖
 * writes to its tag ("2" without one).
 */
public class EnterCircleActivity extends BaseFragmentActivity {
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
    }
}
