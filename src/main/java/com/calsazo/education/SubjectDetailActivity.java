package com.calsazo.education;

import android.content.Intent;
import android.os.Bundle;

import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.fragment.SubjectDetailFragment;
import com.education.studyking.R;

/**
 * A question and its answers (SubjectDetailFragment): extras "_id" the question, "author" "true"
 * when the user asked it. Coming back from an answer thread loads the answers again.
 */
public class SubjectDetailActivity extends BaseFragmentActivity {
    /** Set by the screens that open this one; false from the answer lists. */
    public static boolean askMode = false;
    public String subjectId;
    public String author;
    /** Set while the answers loaded last were the last page. */
    public boolean lastPageLoaded = false;
    SubjectDetailFragment detailFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        subjectId = getIntent().getStringExtra("_id");
        author = getIntent().getStringExtra("author");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_frame);
        detailFragment = new SubjectDetailFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, detailFragment).commitAllowingStateLoss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 999) {
            detailFragment.pageNumber = 1;
            detailFragment.loadReplies(1, detailFragment.pageNumber, subjectId);
        }
        // The answer input's picture results (camera, gallery) go on to it.
        detailFragment.inputView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public int titleRes() {
        return R.string.subject_detail;
    }
}
