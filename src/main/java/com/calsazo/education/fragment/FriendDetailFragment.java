/*
 * Shows a friend's profile header and a paged list of their exercises, filled from server replies
 * that come back through onSuccess and onFailure. createContentView shows the loading view, sends
 * the detail request and the page-1 exercise request, then wires the list and the heart. onSuccess
 * sorts replies by type: detail and exercise replies bind the header through bindDetail and build
 * or extend the ExerciseAdapter only once both are present, while a SupportAction reply marks the
 * heart as used and shows the support count plus one. List rows and the heart open other
 * activities or send a support request.
 */
package com.calsazo.education.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.education.studyking.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.calsazo.education.ExerciseBookDetailActivity;
import com.calsazo.education.FriendDetailActivity;
import com.calsazo.education.FriendFollowedTeacherActivity;
import com.calsazo.education.MyPostActivity;
import com.calsazo.education.data.ExerciseAdapter;
import com.calsazo.education.login.UserSession;
import com.calsazo.education.model.ExerciseItem;
import com.calsazo.education.model.FriendDetailModel;
import com.calsazo.education.model.FriendExerciseModel;
import com.calsazo.education.model.SupportAction;
import com.calsazo.education.request.DataCallback;
import com.calsazo.education.request.FriendDataLoader;
import com.calsazo.education.util.AvatarOptions;
import com.calsazo.education.util.StringUtils2;
import com.calsazo.education.widget.EmptyStateView;
import com.calsazo.education.widget.FrameFragment;
import com.calsazo.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 朋友主界面的好友信息界面
 */
public class FriendDetailFragment
        extends FrameFragment implements View.OnClickListener, AdapterView.OnItemClickListener, DataCallback {
	/**
	 * Exactly one of these three is visible at a time: loading from the start, content after any
	 * success, error after any failure.
	 */
	private RelativeLayout contentLayout;
	private View loadingView;
	private View errorView;

	private TextView promptText;

	/**
	 * Copied from the hosting activity in createContentView; it is the id for every request and is
	 * passed to the posts and teachers screens.
	 */
	String friendId;
	private ImageView avatarView;
	private TextView nameView;
	private ImageView genderView;
	private TextView schoolView;
	private TextView gradeView;
	private TextView friendCountView;
	private TextView supportAmountView;
	private ImageView heartView;
	private TextView addHeatView;

	private PullToRefreshListView exerciseList;
	private ExerciseAdapter exerciseAdapter;
	/**
	 * One loader is created lazily and shared by the detail, exercise and support requests, all
	 * reporting to this fragment, so onSuccess tells the replies apart only by their type.
	 */
	private FriendDataLoader dataLoader;
	/**
	 * Last exercise reply, kept so the detail branch of onSuccess can still build the adapter when
	 * the detail arrives second.
	 */
	private FriendExerciseModel exerciseModel;
	/**
	 * Last detail reply; read by the exercise branch of onSuccess and by onItemClick for the topic
	 * and follow counts.
	 */
	private FriendDetailModel detailModel;
	private FriendDetailActivity activity;
	private ImageView greenBoyView;
	/**
	 * Text "true" or "false" copied from the detail by bindDetail; onClick sends a support only
	 * when it is "true".
	 */
	private String canSupport;
	/**
	 * Count text from the detail; the SupportAction branch parses it and shows one more than it
	 * holds.
	 */
	private String supportsCount;
	private RelativeLayout myPostLayout;
	private RelativeLayout followedTeacherLayout;
	/**
	 * Next exercise page to request, starting at 1; it rises by one only when a reply brings
	 * items, and 1 makes onSuccess build a new adapter instead of appending.
	 */
	int pageIndex;
	private ArrayList<ExerciseItem> exerciseItems;
	private RelativeLayout emptyLayout;

	private EmptyStateView emptyStateView = null;

	protected void onRetry() {}

    @Override
	protected View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
	    View root = inflater.inflate(R.layout.friend_detail_fragment, null);
		// The hosting activity must be a FriendDetailActivity with friendId already set, or this
		// cast and the next line fail.
		activity = (FriendDetailActivity) getActivity();

		friendId = activity.friendId;

		greenBoyView = (ImageView) root.findViewById(R.id.green_boy);
        // 根布局
        contentLayout = (RelativeLayout) root.findViewById(R.id.rl_friend_content);
        // loading
        loadingView = root.findViewById(R.id.view_loading);
        // error
        errorView = root.findViewById(R.id.view_error);


		contentLayout.setVisibility(View.GONE);
		errorView.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
		promptText = (TextView) root.findViewById(R.id.first_prompt);
		emptyLayout = (RelativeLayout) root.findViewById(R.id.answer_earn_score_empty);
		promptText.setText("正在加载...");

		// The detail and exercise requests are both sent here, and either reply may arrive first;
		// each branch in onSuccess binds only once the other model is present.
		loadFriendData(friendId);
		// Set to 1 so the first exercise reply takes the first-page path; the page size is fixed
		// at 10.
		pageIndex = 1;
		loadExerciseList(friendId, "" + pageIndex, "10");

	    // 朋友信息
	    avatarView = (ImageView) root.findViewById(R.id.photo);
	    nameView = (TextView) root.findViewById(R.id.name);
	    genderView = (ImageView) root.findViewById(R.id.gender);
	    schoolView = (TextView) root.findViewById(R.id.school);
	    gradeView = (TextView) root.findViewById(R.id.grade);
	    friendCountView = (TextView) root.findViewById(R.id.friend_count);
	    supportAmountView = (TextView) root.findViewById(R.id.support_amount);
	    heartView = (ImageView) root.findViewById(R.id.heart);
	    addHeatView = (TextView) root.findViewById(R.id.add_heat);

	    // 题目列表
	    exerciseList = (PullToRefreshListView) root.findViewById(R.id.exercise_list);
	    exerciseList.setOnItemClickListener(this);
	    // BOTH lets the user pull from the top and from the bottom of the list.
	    exerciseList.setMode(PullToRefreshBase.Mode.BOTH);
	    heartView.setOnClickListener(this);
	    exerciseList.setOnRefreshListener(new ExerciseRefreshListener(this));

		return root;
	}

	/**
	 * 从服务器加载朋友信息
	 */
	private void loadFriendData(String friendId) {
		if (dataLoader == null) {
			dataLoader = new FriendDataLoader(getActivity(), 0);
			dataLoader.setCallback(this);
		}
		dataLoader.loadFriendDetail(friendId);
	}

	/**
	 * 从服务器分页加载朋友的练习列表
	 */
	public void loadExerciseList(String friendId,String page,String pageSize) {
		if (dataLoader == null) {
			dataLoader = new FriendDataLoader(getActivity(), 0);
			dataLoader.setCallback(this);
		}
		dataLoader.loadExercises(friendId,page,pageSize);
	}

	@Override
	public void onSuccess(Object transferObject) {
		// Called for every reply type, so any pull indicator stops even when a detail or support
		// reply arrives.
		exerciseList.onRefreshComplete();
        contentLayout.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);

		if (transferObject instanceof FriendExerciseModel) {
			exerciseModel = (FriendExerciseModel) transferObject;
			// Binds only when both replies have status "0"; if the detail has not come yet, the
			// model is just kept for the detail branch.
			if (exerciseModel != null && "0".equals(exerciseModel.status) && detailModel != null &&
					"0".equals(detailModel.status)) {
				bindDetail(detailModel);
				// On page 1 a new adapter replaces the list's: with items it also gets them and
				// the detail, and pageIndex moves to 2; null data gives an adapter holding only
				// totalcount; an empty list sets nothing.
				if (1 == pageIndex) {
					if (exerciseModel != null && exerciseModel.result != null && exerciseModel.result.data != null &&
							exerciseModel.result.data.size() > 0) {
						pageIndex++;
						exerciseAdapter = new ExerciseAdapter(getActivity(), exerciseModel.result.totalcount);
						exerciseAdapter.setItems(exerciseModel.result.data);
						exerciseAdapter.setDetail(detailModel);
						exerciseList.setAdapter(exerciseAdapter);
					} else if (exerciseModel != null && exerciseModel.result != null && exerciseModel.result.data == null) {
						exerciseAdapter = new ExerciseAdapter(getActivity(),exerciseModel.result.totalcount);
						exerciseList.setAdapter(exerciseAdapter);
					}
				} else {
					// Later pages are appended to the existing adapter; an empty page leaves
					// pageIndex unchanged.
					if (exerciseModel != null && exerciseModel.result != null && exerciseModel.result.data != null &&
							exerciseModel.result.data.size() > 0) {
						pageIndex++;
						exerciseAdapter.appendItems(exerciseModel.result.data);
						exerciseAdapter.notifyDataSetChanged();
					}
				}
			}
		} else if (transferObject instanceof FriendDetailModel) {
			// Hidden on every detail reply, whatever its status.
			emptyLayout.setVisibility(View.GONE);

			detailModel = (FriendDetailModel) transferObject;
			// When the detail arrives second, the adapter gets totalcount, the kept exercise
			// items and the detail.
			if (detailModel != null && "0".equals(detailModel.status) && exerciseModel != null && exerciseModel.result != null) {
				bindDetail(detailModel);
				exerciseAdapter = new ExerciseAdapter(getActivity(), exerciseModel.result.totalcount);
				if (exerciseModel.result.data != null && exerciseModel.result.data.size() > 0) {
					pageIndex++;
					exerciseAdapter.setItems(exerciseModel.result.data);
				}
				exerciseAdapter.setDetail(detailModel);
				exerciseList.setAdapter(exerciseAdapter);
			}
		} else if (transferObject instanceof SupportAction){
			// The heart switches to the used image and stops taking clicks, so no second support
			// can be sent from it.
			heartView.setImageResource(R.drawable.heart_support);
			heartView.setClickable(false);
			addHeatView.setText(this.getActivity().getString(R.string.support_hint));
			// A blank count leaves the shown number as it is; otherwise, for example, "12" is
			// shown as 13.
			if(!StringUtils2.isBlank(supportsCount)) {
				int support = Integer.parseInt(supportsCount);
				support ++;
				supportAmountView.setText(String.valueOf(support));
			}
		}
	}

	@Override
	public void onFailure(Object transferObject) {
        contentLayout.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
	}

	/**
	 * 绑定朋友信息
	 */
	private void bindDetail(FriendDetailModel detail) {
		// Name, school, grade, gender, heart and avatar are set only when user_count, user_info
		// and support are all present; the counts further down need only user_count.
		if (detail != null && detail.result != null && detail.result.user_count != null && detail.result.user_info != null &&
				detail.result.support != null) {
			nameView.setText(detail.result.user_info.loginname);
			String school = detail.result.user_info.edu_school;
			String grade = detail.result.user_info.edu_grade;
			canSupport = detail.result.support.can_support;
			supportsCount = detail.result.user_count.supports_count;

			// A blank school or grade shows fixed placeholder text instead.
			if (StringUtils2.isBlank(school)) {
				school = "未知学校";
			}

			if (StringUtils2.isBlank(grade)) {
				grade = "未知年级";
			}

			schoolView.setText(school);
			gradeView.setText(grade);

			String gender = detail.result.user_info.gender;
			// Gender "1" and "2" pick the boy and girl images; any other value hides the gender
			// icon and uses the gray avatar.
			if ("1".equals(gender)) {
				genderView.setBackgroundResource(R.drawable.boy);
				avatarView.setBackgroundResource(R.drawable.ic_boy);
			} else if ("2".equals(gender)) {
				genderView.setBackgroundResource(R.drawable.girl);
				avatarView.setBackgroundResource(R.drawable.ic_girl);
			} else {
				genderView.setVisibility(View.GONE);
				avatarView.setBackgroundResource(R.drawable.ic_gray);
			}
			// A value other than "true" or "false" leaves the heart as the layout defines it.
			if ("true".equals(canSupport)) {
				heartView.setBackgroundResource(R.drawable.heart_normal);
			} else if ("false".equals(canSupport)) {
				heartView.setBackgroundResource(R.drawable.heart_support);
				addHeatView.setText(this.getActivity().getString(R.string.support_hint));
			}

			// The remote picture is drawn as the image over the gender background set above, with
			// display options chosen by gender.
			ImageLoader.getInstance().displayImage(detail.result.user_info.profile_image_url,avatarView, AvatarOptions.forGender(gender), null);
		}

		if (detail != null && detail.result != null && detail.result.user_count != null) {
			friendCountView.setText(detail.result.user_count.friends_count);
			// supportsCount was set above only if the full branch ran; otherwise it still holds
			// the value from an earlier bind, or null.
			supportAmountView.setText(supportsCount);
		}
	}

	public void onRetryClick() {

	}

	private void openMyPosts() {
		// Opens this friend's posts, passing friendId as friend_id together with two fixed flags.
		Intent intent = new Intent(getActivity(), MyPostActivity.class);
		intent.putExtra("isMine", 1);
		intent.putExtra("is_my_post", "false");
		intent.putExtra("friend_id", friendId);
		startActivity(intent);
	}

	private void openFollowedTeachers() {
		// The followed-teachers screen needs a login; a guest gets a login prompt and nothing
		// opens.
		if (!UserSession.isLoggedIn(getActivity())) {
			ToastUtil.showLoginPrompt(getActivity());
		}else{
			Intent intent = new Intent(getActivity(), FriendFollowedTeacherActivity.class);
			intent.putExtra("studentId", friendId);
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		if (activity.mRightBtn == v) {

		} else if (heartView == v) {
			// Sends only when the last detail said "true"; the SupportAction reply then disables
			// the heart.
			if("true".equals(canSupport)){
				supportFriend(friendId);
			}
		} else if (myPostLayout == v) {
			openMyPosts();
		} else if (followedTeacherLayout == v) {
			openFollowedTeachers();
		}
	}

	/**
	 * 给朋友点赞
	 */
	private void supportFriend(String friendId) {
		if (dataLoader == null) {
			dataLoader = new FriendDataLoader(getActivity(), 0);
			dataLoader.setCallback(this);
		}
		// The reply comes back to onSuccess as a SupportAction, or to onFailure.
		dataLoader.sendSupport(friendId);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Reads detailModel, so row clicks rely on the detail reply having arrived.
		String topicCount = detailModel.result.topicCount;
		String followCount = detailModel.result.followCount;

		// Positions 1 and 2 open posts and followed teachers, each only when its count is not "0";
		// position 3 does nothing.
		switch (position) {
			case 1:
				if (!"0".equals(topicCount)) {
					openMyPosts();
				}
				break;
			case 2:
				if (!"0".equals(followCount)) {
					openFollowedTeachers();
				}
				break;
			case 3:
				break;

			default:
				exerciseItems = exerciseAdapter.getItems();
				// Exercise rows begin at position 4, so position 6, for example, opens the third
				// item in the adapter.
				String exerciseId = exerciseItems.get(position - 4).id;
				ExerciseBookDetailActivity.start(getActivity(), exerciseId);
				break;
		}
	}
}
