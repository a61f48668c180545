/*
 * Lists the videos of one chapter under a header that shows the user's selected grade, subject,
 * press and book. The chapter id and name come from the launching intent, and the id is passed to
 * a VideoFragment that fills the list. The header values are read from UserSession when the screen
 * is created.
 */
package com.calsazo.education;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.education.studyking.R;
import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.fragment.VideoFragment;
import com.calsazo.education.login.UserSession;

public class VideoListActivity extends BaseFragmentActivity implements View.OnClickListener {

  private VideoFragment videoFragment;
  private TextView gradeView;
  private TextView subjectView;
  private TextView pressView;
  private TextView bookView;
  private TextView chapterNameView;

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_chapter_video);
    // -1 is also used when the intent lacks "chapter_id", so the fragment gets -1 whenever no
    // chapter was given.
    int courseId = -1;
    Intent intent = getIntent();
    String chapterName = "";
    if (intent != null) {
      courseId = intent.getIntExtra("chapter_id", -1);
      chapterName = intent.getStringExtra("chapter_name");
    }
    // The first argument is fixed at 1 for this screen; the second is the chapter id read above.
    videoFragment = VideoFragment.newInstance(1, courseId);
    getSupportFragmentManager().beginTransaction()
        .add(R.id.fragment_video, videoFragment)
        .commitAllowingStateLoss();
    gradeView = (TextView) findViewById(R.id.tv_selected_grade);
    subjectView = (TextView) findViewById(R.id.tv_selected_subject);
    pressView = (TextView) findViewById(R.id.tv_selected_press);
    bookView = (TextView) findViewById(R.id.tv_selected_book);
    gradeView.setText(UserSession.getGradeName(this));
    subjectView.setText(UserSession.getSubjectName(this));
    pressView.setText(UserSession.getPressName(this));
    bookView.setText(UserSession.getBookName(this));
    chapterNameView = (TextView) findViewById(R.id.tv_chapter_name);
    // With an empty or missing name, the text from the layout is left in place.
    if (!TextUtils.isEmpty(chapterName)) {
      chapterNameView.setText(chapterName);
    }
  }

  @Override
  public String title() {
    return "视频列表";
  }

  @Override
  public void onClick(View view) {

  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onPause() {
    super.onPause();
  }

}
