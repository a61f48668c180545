/*
 * Hosts a teacher's exercise book. onCreate reads the teacher_id extra, finishes with a toast when
 * it is null or empty, and otherwise puts a TeacherExerciseBookFragment built from that id into
 * the content frame.
 */
package com.calsazo.education;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.education.studyking.R;
import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.fragment.TeacherExerciseBookFragment;
import com.calsazo.education.util.ActivityToast;
import com.calsazo.util.ToastUtil;

public class TeacherExerciseBookActivity extends BaseFragmentActivity {
    private TeacherExerciseBookFragment bookFragment;
    private String teacherId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.content_frame);

        teacherId = getIntent().getStringExtra("teacher_id");
        if (TextUtils.isEmpty(teacherId)) {
            ToastUtil.showToast(this, "未能正确获取老师id，请重启应用");
            finish();
        } else {
            // replace swaps out any fragment already in the frame, and commitAllowingStateLoss
            // does not throw if state was already saved.
            bookFragment = TeacherExerciseBookFragment.newInstance(teacherId);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, bookFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public int titleRes() {
        return R.string.teacherExerciseBookTitle;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // super runs first for every code. Only request code 1 is then passed to
        // ActivityToast.handleActivityResult.
        switch (requestCode) {
            case 1: {
                ActivityToast.handleActivityResult(this, resultCode, data);
                break;
            }
            default:
                break;
        }
    }
}
