/*
 * Lets the user rate an audio answer or an exercise book as good, middling or bad, with optional
 * text, and submit the rating through AudioApi. onCreate reads the ids from the intent extras,
 * wires the three level layouts and the confirm button to onClick, and preselects good. Good and
 * middling take effect at once in onLevelSelected. Bad opens a ConfirmDialog whose listener is
 * given that choice. Confirm calls commentExercise when fromType is "ExercisesListActivity" and
 * commentAudio otherwise. On success it posts a BookEvent or an EvaluateEvent on EventBus, then
 * finishes; both callbacks clear the submitting flag.
 */
package com.calsazo.education;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.education.studyking.R;
import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.event.BookEvent;
import com.calsazo.education.event.EvaluateEvent;
import com.calsazo.education.model.Answer;
import com.calsazo.education.request.AudioApi;
import com.calsazo.education.request.DataCallback;
import com.calsazo.education.widget.ConfirmDialog;
import com.calsazo.util.ToastUtil;

import de.greenrobot.event.EventBus;

/**
 * 音频评论
 */
public class EvaluateAudioActivity extends BaseFragmentActivity implements View.OnClickListener, DataCallback {

	/**
	 * 评语
	 */
	private String comment;

	/**
	 * Index 0, 1 and 2 stand for good, middling and bad in both arrays, while the level field
	 * holds index + 1.
	 */
	private LinearLayout[] levelLayouts = new LinearLayout[3];
	private ImageView[] levelImages = new ImageView[3];

	/* 当前评价等级 */
	int level;
	/* 评论内容输入框 */
	EditText contentEdit;
	/* 确定按钮 */
	Button confirmButton;
	/* 输入框字数显示 */
	TextView contentLengthView;

	/**
	 * Empty defaults keep the fromType.equals checks and the event fields usable when an extra is
	 * absent.
	 */
	private String audioId = "";
	private String imageId = "";
	private String exercisesId = "";
	private String fromType = "";
	private String teacherId = "";
	private int index = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evaluate_audio);
		Intent intent = getIntent();
		if (intent != null) {
			Bundle extras = intent.getExtras();
			if (extras != null) {
				if (extras.containsKey("from_type")) fromType = intent.getStringExtra("from_type");
				if (extras.containsKey("audio_id")) audioId = intent.getStringExtra("audio_id");
				if (extras.containsKey("image_id")) imageId = intent.getStringExtra("image_id");
				if (extras.containsKey("index")) index = intent.getIntExtra("index",0);
				if (extras.containsKey("exercises_id")) exercisesId = intent.getStringExtra("exercises_id");
				// Unlike the other extras, this is read without a containsKey check, so teacherId
				// becomes null when the extra is missing.
				teacherId = intent.getStringExtra("teacher_id");
			}
		}

		// 默认为好评
		level = 1;

		levelLayouts[0] = (LinearLayout) findViewById(R.id.evaluate_good_layout);
		levelLayouts[1] = (LinearLayout) findViewById(R.id.evaluate_soso_layout_1);
		levelLayouts[2] = (LinearLayout) findViewById(R.id.evaluate_bad_layout);
		levelImages[0] = (ImageView) findViewById(R.id.ic_evluate_good_image);
		levelImages[1] = (ImageView) findViewById(R.id.ic_evluate_soso_image);
		levelImages[2] = (ImageView) findViewById(R.id.ic_evluate_bad_image);

		contentEdit = (EditText) findViewById(R.id.evaluate_content);
		confirmButton = (Button) findViewById(R.id.evaluate_confirm);
		contentLengthView = (TextView) findViewById(R.id.evaluate_content_lenth);

		levelLayouts[1].setOnClickListener(this);
		levelLayouts[2].setOnClickListener(this);
		levelLayouts[0].setOnClickListener(this);
		confirmButton.setOnClickListener(this);

		// 添加输入监听
		contentEdit.addTextChangedListener(new EvaluateInputWatcher(this));
		// Sets the initial counter, such as "0/200" for an empty box, with the count in blue and
		// 200 as the shown maximum.
		contentLengthView.setText(Html.fromHtml("<font color='#0091ff'>" + contentEdit.getText().toString().length() + "</font>/200"));
		// Marks the good layout selected, enables the confirm button's styling and sets level to
		// 1.
		onLevelSelected(0);
	}

	@Override
	public int titleRes() {
		return R.string.evaluate_title;
	}

	@Override
	public boolean isBackBtnShow() {
		return false;
	}

	@Override
	public void onLeftClicked() {
	}

	@Override
	public int leftBtnRes() {
		return 0;
	}

	@Override
	public int rightBtnRes() {
		return R.drawable.close_click;
	}

	@Override
	public int rightBtnClickRes() {
		return R.drawable.close_click_yes;
	}

	@Override
	public void onRightClicked() {
		// The close button leaves without submitting anything.
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Blocks repeat submissions while a request is pending. Both onSuccess and onFailure
	 * clear it, so a request that never calls back leaves the button inert.
	 */
	private boolean submitting = false;

	@Override
	public final void onSuccess(Object result) {
		submitting = false;
		String message = (String) result;
		// For exercise ratings the caller receives the level (1 to 3) as the result code, and
		// subscribers receive it in a BookEvent with the comment that was sent.
		if (fromType.equals("ExercisesListActivity")) {
			ToastUtil.show(this, message);
			// 通知调用页面
			BookEvent evaluateEvent = new BookEvent();
			evaluateEvent.bookId = exercisesId;
			evaluateEvent.type = level;
			evaluateEvent.comment = comment;
			EventBus.getDefault().post(evaluateEvent);
			setResult(level);
		} else {
			if(imageId != null){
				// Single quotes are stripped before the id is used as a selection argument, so
				// "'a1'" matches rows with image_id "a1". The update sets audio_has_comment to 1
				// on the answer row for this image and question index.
				String selectionImageId = imageId.replaceAll("'", "");
				ContentValues values = new ContentValues();
				values.put("audio_has_comment", 1);
				String[] selectionArgs = new String[] { selectionImageId, String.valueOf(index) };
				getContentResolver().update(Answer.Columns.URI, values,"image_id = ? and question_index= ?",selectionArgs);
			}
			EvaluateEvent evaluateEvent = new EvaluateEvent();
			evaluateEvent.success = true;
			evaluateEvent.level = level;
			evaluateEvent.audioId = audioId;
			EventBus.getDefault().post(evaluateEvent);

			ToastUtil.show(this, message);
		}
		finish();
	}

	@Override
	public final void onFailure(Object result) {
		// Failure text is shown only when it is a String and the level is not bad (3); a failed
		// bad rating shows nothing.
		submitting = false;
		if (result != null) {
			if (level != 3 && result instanceof String) {
				ToastUtil.show(this, (String) result);
			}
		}
	}

	@Override
	public void onClick(View view) {
		// Picking good or middling clears the typed text and sets a level-specific hint; picking
		// bad leaves the text and only opens the confirmation dialog.
		if (view == levelLayouts[0]) {
			onLevelSelected(0);
			contentEdit.setText("");
			contentEdit.setHint("你的认可是老师们最大的动力，快写下你的赞美吧~");
		} else if (view == levelLayouts[1]) {
			onLevelSelected(1);
			contentEdit.setText("");
			contentEdit.setHint("请如实输入中评原因，我们会尽快核实并做相应处理。");
		} else if (view == levelLayouts[2]) {
			onLevelSelected(2);
		} else if (view == confirmButton) {
			// The flag stays set until onSuccess or onFailure runs, so taps made meanwhile send
			// nothing.
			if (!submitting) {
				submitting = true;
				AudioApi audioApi = new AudioApi(EvaluateAudioActivity.this);
				audioApi.setCallback(this);
				comment = contentEdit.getText().toString();
				if (TextUtils.isEmpty(comment)) comment = "";
				if (fromType.equals("ExercisesListActivity")) {
					// Only exercise ratings replace an empty comment with the stock string for the
					// level; audio ratings are sent with whatever was typed, even "".
					if (TextUtils.isEmpty(comment)) {
						if (level == 1) {
							comment = getResources().getString(R.string.evaluate_good);
						} else if (level == 2) {
							comment = getResources().getString(R.string.evaluate_soso);
						} else if (level == 3) {
							comment = getResources().getString(R.string.evaluate_bad);
						}
					}
					audioApi.commentExercise(exercisesId, teacherId, level, comment);
				} else {
					audioApi.commentAudio(audioId, level, comment);
				}
			}
		}
	}

	/**
	 * 更新提交好评/中评时图片对应的状态
	 */
	void updateLevel(int choice) {
		// Maps choice to level, for example choice 1 gives level 2. The chosen image gets a flat
		// light grey background and the other two get the shape_evaluate_no drawable.
		level = (choice + 1);
		for (int i = 0; i < 3; i++) {
			if (choice == i) {
				levelLayouts[i].setSelected(true);
			} else {
				levelLayouts[i].setSelected(false);
			}
			if (levelLayouts[i].isSelected()) {
				levelImages[i].setBackgroundColor(Color.rgb(245, 245, 245));
			} else {
				levelImages[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_evaluate_no));
			}
		}
	}

	/**
	 * 根据用户的选择改变相应的颜色,点击差评时会出现提示对话框。
	 */
	private void onLevelSelected(int choice) {
		// Choices 0 and 1 apply immediately. Choice 2 leaves level and selection as they were
		// until the dialog's listener acts, and any other value does nothing.
		switch (choice) {
			case 0:
			case 1:
				updateLevel(choice);
				confirmButton.setClickable(true);
				confirmButton.setTextColor(getResources().getColorStateList(R.color.text_color_press));
				confirmButton.setBackgroundResource(R.drawable.textview_style);
				break;
			case 2:
				// The listener is given choice (2) together with this activity.
				final ConfirmDialog dialog = new ConfirmDialog(this, "你的差评会对老师的评级有一定影响", "确定差评", "我再想想", new EvaluateCancelListener(this,choice), (byte) 0);
				dialog.show();
				break;
			default:
		}
	}

}
