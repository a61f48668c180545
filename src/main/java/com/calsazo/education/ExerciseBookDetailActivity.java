/*
 * Shows one exercise book: its name and introduction, a buy or rate button, evaluation counts or
 * the user's own rating, and its exercises. With a network available, onCreate registers on
 * EventBus, binds the views and reads item_id. It then starts a TeacherApi detail request and a
 * TeacherDetailLoader load, each with its own callback holding this activity. The static helpers
 * take the activity so those callbacks can fill its views. Later changes arrive through EventBus
 * events and onActivityResult, which rewrite the button and evaluateView text.
 */
package com.calsazo.education;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.education.studyking.R;
import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.adapter.ExercisesAdapter;
import com.calsazo.education.event.EvaluateEvent;
import com.calsazo.education.event.EvaluateSubmitEvent;
import com.calsazo.education.model.ExerciseBookDetailModel;
import com.calsazo.education.model.ExercisesListMsg;
import com.calsazo.education.request.TeacherApi;
import com.calsazo.education.request.TeacherDetailLoader;
import com.calsazo.education.util.ActivityToast;
import com.calsazo.education.widget.NoScrollListView;
import com.calsazo.network.NetworkUtil;
import com.calsazo.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class ExerciseBookDetailActivity extends BaseFragmentActivity implements View.OnClickListener {
	TextView buyButton;
	TextView titleView;
	RelativeLayout introLayout;
	TextView introView;
	TextView myCountView;
	TextView evaluateView;
	ImageView showMoreIcon;
	View divider;
	NoScrollListView exercisesList;
	ScrollView scrollView;


	/**
	 * Set from the item_id extra that start puts on the intent.
	 */
	String itemId;
	ExerciseBookDetailModel.ExerciseAndCommentModel detailModel;
	ArrayList<ExercisesListMsg> exercises;
	ExercisesAdapter exercisesAdapter;

	/**
	 * evaluated is set by EvaluateSubmitEvent. isPaid is read once in onCreate, and showComment
	 * treats the user as paid when either it or model.isPay is true.
	 */
	boolean evaluated = false;
	boolean isPaid = false;

	/**
	 * The prefix "简介：" counts toward the 12-character threshold. A 10-character description gives
	 * 13 and shows the expand icon, while "简介：暂无简介" is 7 and hides it.
	 */
	static void showExerciseDetail(ExerciseBookDetailActivity activity, ExerciseBookDetailModel.ExerciseDetail detail) {
		activity.titleView.setText(detail.name);
		activity.introLayout.setVisibility(View.VISIBLE);
		if (!TextUtils.isEmpty(detail.description)) {
			activity.introView.setText("简介：" + detail.description);
		} else {
			activity.introView.setText("简介：暂无简介");
		}
		// 简介较长时显示展开图标
		if (activity.introView.getText() != null && activity.introView.getText().length() > 12) {
			activity.showMoreIcon.setVisibility(View.VISIBLE);
		} else {
			activity.showMoreIcon.setVisibility(View.GONE);
		}
	}

	/**
	 * Does nothing when the model has no comment. Unpaid users see a free label or the price
	 * divided by 100, plus counts that are shown only when non-empty and open
	 * EvaluateViewClickListener. Paid users see their own rating, or "未评价" when myComment has no
	 * _id, and evaluateView stops being clickable.
	 */
	static void showComment(ExerciseBookDetailActivity activity, ExerciseBookDetailModel.ExerciseAndCommentModel model) {
		ExerciseBookDetailModel.CommentModel comment = model.comment;
		if (comment != null) {
			if (!model.isPay && !activity.isPaid) {
				if (model.exercises.isFree == 1) {
					activity.buyButton.setText(R.string.exercise_book_limited_free);
				} else {
					activity.buyButton.setText("¥" + model.exercises.price / 100 + " 购买");
				}
				String countText = ActivityToast.formatEvaluateCounts(comment.goodCounts, comment.midCounts, comment.badCounts);
				if (countText.length() > 0) {
					activity.evaluateView.setVisibility(View.VISIBLE);
					activity.divider.setVisibility(View.VISIBLE);
					activity.evaluateView.setText(countText);
				} else {
					activity.divider.setVisibility(View.GONE);
					activity.evaluateView.setVisibility(View.GONE);
				}
				activity.evaluateView.setClickable(true);
				activity.evaluateView.setOnClickListener(new EvaluateViewClickListener(activity));
			} else {
				ExerciseBookDetailModel.MyComment myComment = model.myComment;
				String evaluateText = "未评价";
				activity.evaluateView.setClickable(false);
				if (myComment != null && !TextUtils.isEmpty(myComment._id)) {
					activity.buyButton.setText("查看评价");
					evaluateText = ActivityToast.evaluateTypeText(myComment.type);
				} else {
					activity.buyButton.setText("我要评价");
				}
				activity.evaluateView.setVisibility(View.VISIBLE);
				activity.divider.setVisibility(View.VISIBLE);
				activity.evaluateView.setText(evaluateText);
			}
		}
	}

	/**
	 * Gives the button the same pressed-state text colour and background as the rating screen's
	 * confirm button; the listener keeps the model for the click.
	 */
	static void enableBuyButton(ExerciseBookDetailActivity activity, ExerciseBookDetailModel.ExerciseAndCommentModel model) {
		activity.buyButton.setClickable(true);
		activity.buyButton.setTextColor(activity.getResources().getColorStateList(R.color.text_color_press));
		activity.buyButton.setBackgroundResource(R.drawable.textview_style);
		activity.buyButton.setOnClickListener(new ExerciseBuyClickListener(activity, model));
	}

	/**
	 * item_id is the only extra; onCreate reads it back through getExtras().getString.
	 */
	public static void start(Activity activity, String courseId) {
		Intent intent = new Intent(activity, ExerciseBookDetailActivity.class);
		intent.putExtra("item_id", courseId);
		activity.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exercise_book_detail);
		isPaid = ActivityToast.isPaidUser(this);
		// Without a network the screen closes at once, so no views are bound and no requests
		// start.
		if (!NetworkUtil.isNetworkAvailable(this)) {
			ToastUtil.show(this, "没有网络了，检查一下吧~~");
			finish();
		}else {
			// Paired with unregister in onDestroy.
			EventBus.getDefault().register(this);
			buyButton = (TextView) findViewById(R.id.btn_buy);
			titleView = (TextView) findViewById(R.id.tv_title);
			introLayout = (RelativeLayout) findViewById(R.id.layout_exercise_introducation);
			introLayout.setOnClickListener(this);
			introView = (TextView) findViewById(R.id.tv_simple_intoduction);
			myCountView = (TextView) findViewById(R.id.tv_mycount);
			evaluateView = (TextView) findViewById(R.id.tv_myevaluate);
			showMoreIcon = (ImageView) findViewById(R.id.show_more);
			exercisesList = (NoScrollListView) findViewById(R.id.exercises);
			divider = findViewById(R.id.evaluate_mydivider);
			scrollView = (ScrollView) findViewById(R.id.sv_exercise_list);
			itemId = getIntent().getExtras().getString("item_id");

			TeacherApi api = new TeacherApi(this);
			api.setCallback(new ExerciseDetailCallback(this));
			api.getExerciseDetail(itemId);

			exercisesList.setOnItemClickListener(new ExercisesItemClickListener(this));

			TeacherDetailLoader loader = new TeacherDetailLoader(this);
			loader.setCallback(new TeacherDetailCallback(this));
			loader.loadByItem(itemId);
		}
	}

	@Override
	public int titleRes() {
		return R.string.myQuestion;
	}

	/**
	 * Resets the view to the unrated state: the button invites rating and evaluateView shows "未评价"
	 * without being clickable.
	 */
	public void onEventMainThread(EvaluateSubmitEvent event){
		evaluated = true;
		buyButton.setText("我要评价");
		evaluateView.setVisibility(View.VISIBLE);
		divider.setVisibility(View.VISIBLE);
		evaluateView.setText("未评价");
		evaluateView.setClickable(false);
	}

	// 去评价后评价结果返回刷新该页面
	public void onEventMainThread(EvaluateEvent evaluateEvent) {
		if (evaluateEvent.success) {
			// Only a successful good rating (level 1) updates the adapter, using the event's
			// audioId; other levels change nothing here.
			if (evaluateEvent.level == 1 && exercisesAdapter != null) {
				exercisesAdapter.updateComment(evaluateEvent.audioId);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// For request 2, result codes 1, 2 and 3 are the good, middling and bad levels. Any other
		// code puts the button back to "我要评价" and leaves evaluateView's text as it was. Request 1
		// is passed to ActivityToast.
		if (2 == requestCode){
			buyButton.setText("查看评价");

			if (1 == resultCode){
				evaluateView.setText("已好评");
			}else if (2 == resultCode){
				evaluateView.setText("已中评");
			}else if (3 == resultCode){
				evaluateView.setText("已差评");
			}else {
				buyButton.setText("我要评价");
			}
		}else if (1 == requestCode){
			ActivityToast.handleActivityResult(this,resultCode,data);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.layout_exercise_introducation:
				// Toggles only when the expand icon is shown, and takes one line as collapsed. A
				// collapsed intro is expanded with slide_up; otherwise it collapses with
				// slide_down.
				if (showMoreIcon.getVisibility() == View.VISIBLE) {
					if (introView.getLineCount() == 1) {
						introView.setSingleLine(false);
						showMoreIcon.setBackgroundResource(R.drawable.slide_up);
					} else {
						showMoreIcon.setBackgroundResource(R.drawable.slide_down);
						introView.setSingleLine(true);
					}
				}
				break;
		}
	}
}
