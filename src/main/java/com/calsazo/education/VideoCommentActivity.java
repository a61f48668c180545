/*
 * Shows the comment list for one video and a text box for adding a comment to it. onCreate reads
 * the video id from the intent, adds a VideoCommentFragment for that id and registers this
 * activity as its result listener. It then restores any unsent text saved for the video from
 * private SharedPreferences. Pressing back writes the current text under the same key, so a draft
 * survives leaving the screen. The submit button sends the text through CreateCommentRequest, and
 * a successful response clears the box and notifies CommentStore.
 */
package com.calsazo.education;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.education.studyking.R;
import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.data.CommentCacheManager;
import com.calsazo.education.data.CommentStore;
import com.calsazo.education.fragment.CommentResultListener;
import com.calsazo.education.fragment.VideoCommentFragment;
import com.calsazo.education.model.CreateVideoCommentModel;
import com.calsazo.education.request.CreateCommentRequest;
import com.calsazo.education.request.DataCallback;
import com.calsazo.education.util.ActivityToast;
import com.calsazo.util.ToastUtil;

public class VideoCommentActivity extends BaseFragmentActivity implements View.OnClickListener, DataCallback, CommentResultListener {
  private SharedPreferences preferences;
  private SharedPreferences.Editor preferencesEditor;
  private String videoId = "";
  private VideoCommentFragment commentFragment;
  /**
   * Name of the SharedPreferences file; it is also the first part of every draft key.
   */
  private final String preferencesName = "InputView";

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_video_comment);

    // If the extra is absent this is null, and the draft key then ends in "_null".
    videoId = getIntent().getStringExtra("videoId");

    commentFragment = VideoCommentFragment.newInstance(videoId);
    getSupportFragmentManager().beginTransaction()
        .add(R.id.fragment_video_comment, commentFragment)
        .commitAllowingStateLoss();
    // The listener is set right after the commit, so onDraftLoaded can reach this activity.
    commentFragment.setCommentResultListener(this);

    commentInput = (EditText) findViewById(R.id.et_comment_video);
    commentInput.addTextChangedListener(textWatcher);
    submitButton = (Button) findViewById(R.id.btn_comment_video);
    submitButton.setOnClickListener(this);
    commentInput.requestFocus();

    preferences = getApplicationContext().getSharedPreferences(preferencesName, MODE_PRIVATE);
    String initialText = "";
    if(null != preferences) {
      // The key must match the one onBackPressed writes. For example, video "42" reads
      // "InputView_videoComment_42".
      initialText = preferences.getString(preferenceKey(), "");
    }
    setInputText(initialText);
  }

  private void setInputText(String text) {
    commentInput.setText(text);
    // Puts the cursor after restored text so typing continues at the end; empty text needs no
    // selection.
    if(text.length() > 0) {
      commentInput.setSelection(text.length());
    }
  }

  @Override
  public void onClick(View view) {
    // Submits only when ActivityToast.isFastClick() returns false, which filters out rapid repeat
    // taps.
    if(view == submitButton && !ActivityToast.isFastClick()) {
      addComment();
    }
  }

  @Override
  public String title() {
    return "评论";
  }

  @Override
  public void onLeftClicked() {
    ToastUtil.hideSoftInput(getApplicationContext(), commentInput);
    onBackPressed();
  }

  @Override
  public void onDestroy() {
    commentInput.removeTextChangedListener(textWatcher);
    commentInput.setText(null);
    textWatcher = null;
    // Clears CommentCacheManager's data each time this screen is destroyed.
    CommentCacheManager.clear(getApplicationContext());
    super.onDestroy();
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onBackPressed() {
    if(null != commentInput) {
      commentInput.clearFocus();
    }
    if(null != preferences) {
      preferencesEditor = preferences.edit();
      // commit() writes synchronously before the activity finishes, so the draft is stored even
      // for an empty box.
      preferencesEditor.putString(preferenceKey(), commentInput.getText().toString()).commit();
    }
    super.onBackPressed();
  }

  // Key under which the unsent comment text of this video is kept
  private String preferenceKey() {
    return preferencesName + "_" + commentSource + "_" + videoId;
  }

  private void addComment() {
    // Trimming is used only for the emptiness check; the request below is sent the untrimmed text.
    String comment = commentInput.getText().toString().trim();
    if (TextUtils.isEmpty(comment)) {
      ToastUtil.showToast(this, "请输入评论内容再评论~~");
      return;
    }

    CreateCommentRequest createCommentRequest = new CreateCommentRequest(this);
    createCommentRequest.setCallback(this);
    // replyTarget stays "" unless other code in the package sets it.
    createCommentRequest.createComment(videoId, commentInput.getText().toString(), replyTarget);
  }

  @Override
  public final void onSuccess(Object result) {
    if(result instanceof CreateVideoCommentModel) {
      // Only a CreateVideoCommentModel result counts as success; any other result type leaves the
      // input untouched.
      CommentStore.notifyCommentAdded(getApplicationContext(), videoId);
      commentInput.setText("");
      ToastUtil.showToast(this, "评论成功");
      if(null != commentInput) {
        commentInput.clearFocus();
      }
    }
  }

  @Override
  public final void onFailure(Object error) {
  }

  @Override
  public final void onDraftLoaded(String content) {
    setInputText(content);
  }

  EditText commentInput;
  Button submitButton;
  String replyTarget = "";

  private final String commentSource = "videoComment";

  private TextWatcher textWatcher = new CommentTextWatcher2(this);
}
