/*
 * Shows one circle post with its replies and lets the user like, share, delete or reply. On the
 * normal path onCreate reads the post from local storage through ShortcutHelper and calls
 * bindHeader, initInput and initReplyLoader in that order. The reply rows come from a TopicLoader
 * cursor, while TopicListRequest calls go to the server and report back through onSuccess and
 * onFailure, which branch on the result type. The reply target (replyPost.reply_id and
 * replyPrefix) is kept between visits in per-post cache keys that saveAndExit writes and onSubmit
 * reads back. The notification path only requests the topic through NotificationTopicCallback and
 * does not bind the header, input or loader in onCreate.
 */
package com.calsazo.education;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.education.studyking.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.data.CircleReplyAdapter;
import com.calsazo.education.data.ShortcutHelper;
import com.calsazo.education.data.TopicLoader;
import com.calsazo.education.login.UserSession;
import com.calsazo.education.model.CircleModel;
import com.calsazo.education.model.CreateReplyModel;
import com.calsazo.education.model.DeletePostModel;
import com.calsazo.education.model.DeleteReplyModel;
import com.calsazo.education.model.Post;
import com.calsazo.education.model.TopicListModel;
import com.calsazo.education.request.DataCallback;
import com.calsazo.education.request.TopicListRequest;
import com.calsazo.education.util.ActivityResultHelper;
import com.calsazo.education.util.AppConfig;
import com.calsazo.education.util.DateUtil;
import com.calsazo.education.util.LogUtil;
import com.calsazo.education.widget.ConfirmDialog;
import com.calsazo.education.widget.EmptyStateView;
import com.calsazo.education.widget.InputView;
import com.calsazo.education.widget.OnSubmitListener;
import com.calsazo.education.widget.ShareDialog;
import com.calsazo.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * Acts as its own loader callback for the reply cursor, its own row click handler, the
 * DataCallback for every TopicListRequest it creates, and the submit listener of the input bar.
 */
public class CircleDetailActivity extends BaseFragmentActivity implements LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener, DataCallback, OnSubmitListener {

	TextView upCountView;
	CircleReplyAdapter adapter;
	PullToRefreshListView listView;
	/**
	 * Set only on the non-notification path, and only when the stored post was found.
	 */
	String postId;
	LinearLayout emptyListLayout;
	RelativeLayout headerView;
	public RelativeLayout inputBar;
	/** 回复的评论的前缀 */
	private String replyPrefix;
	public InputView inputView;
	/**
	 * Starts as an empty model, so the owner check in onCreate still has an object to read on the
	 * notification path.
	 */
	CircleModel postModel = new CircleModel();
	/**
	 * Reply being composed; a null or empty reply_id means a comment on the post itself, otherwise
	 * it holds the id of the reply being answered.
	 */
	private Post replyPost = new Post();
	/**
	 * When true, bindHeader leaves emptyListLayout in its layout default instead of making it
	 * visible.
	 */
	private Boolean fromNotification = false;
	public boolean busy = false;
	private CircleItemListener dataListener;
	EmptyStateView popupMenu;
	/**
	 * Set after a reply is created, so the next successful list update selects row 0 and then
	 * clears it.
	 */
	private boolean scrollToTop = false;
	/**
	 * onPullRefresh compares its argument against these two values; any other mode does nothing.
	 */
	int refreshMode = 1;
	int loadMoreMode = 2;
	/**
	 * Passed together with TopicLoader.COLUMNS when onLoadFinished builds the adapter, so keep its
	 * order in step with those columns.
	 */
	private int[] viewIds = new int[]{
			R.id.avatar,//头像
			R.id.name,//昵称
			R.id.grade,//年级
			R.id.content,//内容
			R.id.photo,//图片
			R.id.post_time_content//时间

	};
	/**
	 * 是否正在加载回复列表
	 */
	private boolean loading = false;

	/**
	 * 右上角菜单的点击
	 */
	AdapterView.OnItemClickListener popupClickListener = new PopupMenuClickListener(this);
	/**
	 * Read from the "keyboard" extra and handed to InputView in initInput.
	 */
	boolean showKeyboard = false;
	/**
	 * toggleSupport does nothing while this is true.
	 */
	boolean supportBusy = false;
	Context context;

	/**
	 * 下拉刷新或加载更多
	 */
	void onPullRefresh(int mode) {
		// Refresh reloads from the start, using 0 as the time cursor.
		if (mode == refreshMode) {
			loadTopics(postModel.postId, true, 0L);
		} else if (mode == loadMoreMode) {
			// Load-more pages by the creation time of the last row: if that row's postCreateTime
			// is 12345, the call is loadTopics(id, false, 12345).
			if (adapter.getCount() > 0) {
				Cursor item = (Cursor) adapter.getItem(adapter.getCount() - 1);
				long lastPostTime = item.getLong(item.getColumnIndex("postCreateTime"));
				loadTopics(postModel.postId, false, lastPostTime);
			} else {
				// With no rows yet there is nothing to page from, so it falls back to a full
				// refresh.
				loadTopics(postModel.postId, true, 0L);
			}
		}
	}

	/**
	 * 删除帖子的确认框
	 */
	void showDeletePostDialog(String topicId) {
		// DeletePostConfirmListener receives the topic id. The request itself goes out through
		// deleteTopic.
		new ConfirmDialog(this, "", "", "", new DeletePostConfirmListener(this, topicId)).show();
	}

	/**
	 * 点赞或取消点赞
	 *
	 * @param topicId   帖子id
	 * @param isSupport 当前的点赞状态
	 */
	void toggleSupport(String topicId, int isSupport) {
		if (!supportBusy) {
			int newSupport;
			// newSupport is the opposite of the state the caller passed in.
			if (isSupport == 1) {
				newSupport = 0;
			} else {
				newSupport = 1;
			}
			// The state and count are read from the local copy of the post, not from postModel.
			CircleModel model = ShortcutHelper.getPost(this, topicId);
			// Skips the update when the stored state already equals the target. Stored 1 with
			// target 0 proceeds; stored 0 with target 0 does nothing.
			if ((model.isSupport != 1 || newSupport != 1) && (model.isSupport != 0 || newSupport != 0)) {
				ShortcutHelper.updateSupport(this, topicId, newSupport);
				// The flag is true when the new state is 0, the same flag onSuccess passes after a
				// reply is deleted. The returned count drives the label.
				int upCount = ShortcutHelper.updateCount(this, topicId, "postUpCount", newSupport == 0);
				if (upCount == 0) {
					upCountView.setVisibility(View.GONE);
				} else {
					upCountView.setVisibility(View.VISIBLE);
					upCountView.setText(String.valueOf(upCount));
				}
				((ImageView) listView.getRefreshableView().getEmptyView().findViewById(R.id.up))
						.setImageResource(newSupport == 0 ? R.drawable.heart_select_style
						: R.drawable.heart_unselect_style);
				// Keeps the in-memory model in step with the local store.
				postModel.postUpCount = upCount;
				postModel.isSupport = newSupport;
				TopicListRequest request = new TopicListRequest(this);
				request.setCallback(this);
				// The server call receives the previous state, isSupport, not newSupport.
				request.supportPost(topicId, isSupport);
			}
		}
	}

	/**
	 * 删除帖子
	 */
	void deleteTopic(String topicId) {
		TopicListRequest request = new TopicListRequest(this);
		request.setCallback(this);
		request.deleteTopic(topicId);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {

		// A new adapter is built on every load rather than swapping the cursor. dataListener must
		// already exist, which onCreate ensures.
		adapter = new CircleReplyAdapter(this, cursor, TopicLoader.COLUMNS, viewIds, this.postModel);
		adapter.setItemListener(this.dataListener);
		listView.setAdapter(adapter);
	}

	@Override
	public int titleRes() {
		return R.string.circle_detail;
	}

	@Override
	public void onRightClicked() {
		// The popup gets one empty-string entry and no drawables, anchored to mRightBtn. Taps go
		// to popupClickListener.
		ArrayList<String> contents = new ArrayList<String>();
		contents.add("");
		ArrayList<Integer> drawables = new ArrayList<Integer>();
		popupMenu = EmptyStateView.show(this, popupClickListener, contents
				, drawables, 0, mRightBtn);
	}

	@Override
	public int rightBtnRes() {
		return R.drawable.ic_msg_unpressed;
	}

	@Override
	public int rightBtnClickRes() {
		return R.drawable.ic_msg_pressed;
	}

	public static String shareUrl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        setContentView(R.layout.circle_detail);
		// Kept so that listeners and callbacks can use it for toasts and caches.
		context = this;
		inputBar = (RelativeLayout) findViewById(R.id.circle_detail_input_bar);

        // Created before any loader can finish, because onLoadFinished attaches it to the adapter.
        dataListener = new ReplyActionHandler(this);
		Bundle bundle = getIntent().getExtras();
		// The presence of the key is what counts here, not its value.
		if (bundle != null && bundle.containsKey("fromNotification")) {
			fromNotification = true;
			String topicId = bundle.getString("topic_id");
			showKeyboard = bundle.getBoolean("keyboard");
			TopicListRequest request = new TopicListRequest(this);
			request.setCallback(new NotificationTopicCallback(this, topicId));
			// Fetches the topic by id from the start (refresh, time 0). Header binding is left to
			// NotificationTopicCallback.
			request.getTopicList(topicId, true, 0);
		} else if (bundle != null) {
			CircleModel postModel = bundle.getParcelable("object");
			this.postModel = postModel;
			// Only postId is taken from the parcel; the stored copy replaces the rest.
			this.postModel = ShortcutHelper.getPost(this, postModel.postId);
			showKeyboard = bundle.getBoolean("keyboard");
			if (this.postModel != null)
				postId = this.postModel.postId;
			// Order matters: bindHeader creates listView, which InputView receives, and the loader
			// reads postModel.postId.
			bindHeader(this.postModel);
			initInput();
			initReplyLoader();
		}

		/** 判断如果是登录者，则不能提问 */
		String mineId = UserSession.getUserId(context);
		// On the notification path this reads the empty default model.
		String uid = postModel.userId;
		if (mineId != null && uid != null &&
				mineId.equals(uid)) {
			mRightBtn.setVisibility(View.GONE);
		}

		// Posts with a title also hide the right button, whoever owns them.
		if (postModel != null &&
				!TextUtils.isEmpty(postModel.title)) {
			mRightBtn.setVisibility(View.GONE);
		}
	}


	/**
	 * 初始化底部提问栏
	 */
	final void initInput() {
		// listView must already be set, so this runs after bindHeader.
		inputView = new InputView(this, inputBar, "1", listView, showKeyboard, postModel.postId);
		inputView.setSubmitListener(this);
		inputView.setHintAndButton("", "");
	}


	/*************************** 公共方法 *************************/
	/**
	 * 加载帖子的回复列表
	 *
	 * @param topicId      话题id
	 * @param refresh      是否是刷新
	 * @param lastPostTime 最早一个话题对应的服务器时间
	 */
	final void loadTopics(String topicId, boolean refresh, final long lastPostTime) {
		// A call made while a list request is in flight is dropped. The flag is cleared only by a
		// TopicListModel result in onSuccess or onFailure.
		if (!this.loading) {
			this.loading = true;
			TopicListRequest request = new TopicListRequest(this);
			request.setCallback(this);
			request.getTopicList(topicId, refresh, lastPostTime);
		}
	}


	/**
	 * 设置帖子的顶部内容
	 */
	private void bindHeader(CircleModel model) {
		/** 绑定pulltorefresh */
		listView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		// BOTH enables pulling down and pulling up.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		View mainView = (View) findViewById(R.id.detail_root);
		mainView.getViewTreeObserver().addOnGlobalLayoutListener(new DetailLayoutListener(this, mainView));

		listView.setOnRefreshListener(new PullRefreshListener(this));

		listView.setOnLastItemVisibleListener(new ListEndListener(this));
		listView.setOnItemClickListener(this);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent; it is installed later as the list's empty view.
		headerView = (RelativeLayout) inflater.inflate(R.layout.circle_item_detail_top, null);
		ImageView avatarImageView = (ImageView) headerView.findViewById(R.id.avatar);
		RelativeLayout avatarLayout = (RelativeLayout) headerView.findViewById(R.id.circle_main);
		emptyListLayout = (LinearLayout) headerView.findViewById(R.id.empty_list_detail);
		if (!fromNotification)
			emptyListLayout.setVisibility(View.VISIBLE);
		headerView.findViewById(R.id.comment);
		LinearLayout share = (LinearLayout) headerView.findViewById(R.id.share_ll);

		TextView nameView = (TextView) headerView.findViewById(R.id.name);
		TextView titleView = (TextView) headerView.findViewById(R.id.title);
		TextView gradeView = (TextView) headerView.findViewById(R.id.grade);
		TextView contentView = (TextView) headerView.findViewById(R.id.content);
		ImageView iv_delete = (ImageView) headerView.findViewById(R.id.iv_delete);
		ImageView upImageView = (ImageView) headerView.findViewById(R.id.up);
		// These three keys are the ones showShareDialog reads.
		final Bundle dataMap = new Bundle();
		dataMap.putString("image_url", model.postPic);
		dataMap.putString("content", model.postContent);
		dataMap.putString("topic_id", model.postId);
		ArrayList<ImageView> picViews = new ArrayList<ImageView>();
		LinearLayout picListLayout = (LinearLayout) headerView.findViewById(R.id.ll_circle_pic_list);
		ImageView picView0 = (ImageView) headerView.findViewById(R.id.iv_circle_pic_first);
		ImageView picView1 = (ImageView) headerView.findViewById(R.id.iv_circle_pic_second);
		ImageView picView2 = (ImageView) headerView.findViewById(R.id.iv_circle_pic_third);
		ImageView picView3 = (ImageView) headerView.findViewById(R.id.iv_circle_pic_fourth);
		picViews.add(picView0);
		picViews.add(picView1);
		picViews.add(picView2);
		picViews.add(picView3);
		ImageView topTypeImageView = (ImageView) headerView.findViewById(R.id.iv_yellow_star);
		ImageView topFriendImageView = (ImageView) headerView.findViewById(R.id.top_is_friend);
		share.setOnClickListener(new ShareClickListener(this, dataMap));
		//图片
		ImageView photo = (ImageView) headerView.findViewById(R.id.photo);
		//年级
		TextView userGrade = (TextView) headerView.findViewById(R.id.user_grade);
		//学校
		TextView userSchool = (TextView) headerView.findViewById(R.id.user_school);
		//查看详情
		TextView all = (TextView) headerView.findViewById(R.id.all);
		//发布时间
		TextView postCreateTime = (TextView) headerView.findViewById(R.id.post_time_content);
		postCreateTime.setText(com.calsazo.education.util.TimeFormatUtil.formatTime(model.postCreateTime));
		//赞数
		upCountView = (TextView) headerView.findViewById(R.id.up_count);
		LinearLayout love = (LinearLayout) headerView.findViewById(R.id.love);
		love.setOnClickListener(new SupportClickListener(this, model));
		//回复数
		((LinearLayout) headerView.findViewById(R.id.comment_ll)).setOnClickListener(new CommentClickListener(this));
		if (!TextUtils.isEmpty(model.title)) {
			titleView.setText(model.title);
		} else {
			titleView.setVisibility(View.GONE);
		}
		// A zero count hides the label instead of showing "0".
		if (model.postUpCount == 0) {
			upCountView.setVisibility(View.GONE);
		} else {
			upCountView.setVisibility(View.VISIBLE);
			upCountView.setText(model.postUpCount + "");
		}
		TextView commentCount = (TextView) headerView.findViewById(R.id.comment_content);
		if (TextUtils.isEmpty(model.postContent)) {
			contentView.setVisibility(View.GONE);
		} else {
			contentView.setVisibility(View.VISIBLE);
		}
		if (model.postCommentCount == 0) {
			commentCount.setVisibility(View.GONE);
		} else {
			commentCount.setVisibility(View.VISIBLE);
			commentCount.setText(model.postCommentCount + "");
		}

		ImageView postImage = (ImageView) headerView.findViewById(R.id.gender);
		// The gender code picks the icon and the photo placeholder; codes other than 1 and 2 hide
		// the icon.
		if (model.userGender == 2) {//女性
			postImage.setImageResource(R.drawable.girl);
			photo.setBackgroundResource(R.drawable.ic_girl);
			postImage.setVisibility(View.VISIBLE);
		} else if (model.userGender == 1) { //男
			postImage.setImageResource(R.drawable.boy);
			photo.setBackgroundResource(R.drawable.ic_boy);
			postImage.setVisibility(View.VISIBLE);
		} else {
			postImage.setImageResource(R.drawable.boy);
			postImage.setVisibility(View.GONE);
		}

		if (topFriendImageView != null) {
			// is_friend is a string and counts only when it equals "true".
			if (model.is_friend != null && model.is_friend.equals("true"))
				topFriendImageView.setVisibility(View.VISIBLE);
			else
				topFriendImageView.setVisibility(View.GONE);
		}

		if (topTypeImageView != null) {
			if (model.topType == 5) {//5黄色
				topTypeImageView.setVisibility(View.VISIBLE);
			} else
				topTypeImageView.setVisibility(View.GONE);
		}

		//判断如果是登录者，则可以删除
		String mineId = UserSession.getUserId(this);
		String postModelUid = model.userId;
		// Only the author sees the delete icon.
		if (mineId != null
				&& postModelUid != null
				&& mineId.equals(postModelUid)) {
			iv_delete.setVisibility(View.VISIBLE);
			iv_delete.setOnClickListener(new DeletePostClickListener(this, model));
		} else {
			iv_delete.setVisibility(View.GONE);
		}

		nameView.setText(model.userName);
		gradeView.setText(model.userGrade);
		avatarLayout.setOnClickListener(new AvatarClickListener(this));
		// Without an avatar URL a gender-based placeholder is used, gray for an unknown gender.
		if (TextUtils.isEmpty(model.userAvatar)) {
			if (model.userGender == 2)
				avatarImageView.setImageResource(R.drawable.ic_girl);
			else if (model.userGender == 1)
				avatarImageView.setImageResource(R.drawable.ic_boy);
			else
				avatarImageView.setImageResource(R.drawable.ic_gray);
		} else {
			ImageLoader.getInstance().displayImage(model.userAvatar, avatarImageView
					, EDUApplication.grayOptions, null);
		}


		final String picStr = model.imageUrls;
		String[] picArray;
		ArrayList<String> picLists = new ArrayList<String>();
		StringBuffer sb = new StringBuffer();
		sb.append(picStr);
		// imageUrls is a bracketed list, so the last and then the first character are dropped and
		// the rest is split on ", ". For example "[a, b]" becomes "a, b", then ["a", "b"]. A value
		// of two characters or fewer, such as "[]", yields no pictures.
		if (sb.length() > 2 && picStr != null && picStr.length() > 2) {
			// 1. 删除最后的']'
			sb.deleteCharAt(picStr.length() - 1);
			// 2.删除最开始的'['
			sb.deleteCharAt(0);
			picArray = sb.toString().split(", ");
			for (int i = 0; i < picArray.length; i++) {
				picLists.add(picArray[i].trim());
			}
		}
		// With two or more pictures the four-slot grid is used. Three URLs fill slots 0 to 2 and
		// make slot 3 INVISIBLE, which keeps its space. URLs after the fourth are not shown.
		if (picLists.size() > 1) {
			photo.setVisibility(View.GONE);
			picListLayout.setVisibility(View.VISIBLE);
			int count = picLists.size();
			for (int i = 0; i < 4; i++) {
				ImageView targetImageView = picViews.get(i);
				if (i < count) {
					targetImageView.setVisibility(View.VISIBLE);

					final String guideBannerUrl = picLists.get(i);
					ImageLoader.getInstance().displayImage(guideBannerUrl, targetImageView
							, EDUApplication.bannerOptions);

					targetImageView.setOnClickListener(new MultiPictureClickListener(this, guideBannerUrl));

				} else {
					targetImageView.setVisibility(View.INVISIBLE);
				}
			}

		} else if (picLists.size() == 1 || !TextUtils.isEmpty(model.postPic)) {
			picListLayout.setVisibility(View.GONE);
			photo.setVisibility(View.VISIBLE);
			String imageUrl = "";
			if (picLists.size() == 1) {
				imageUrl = picLists.get(0);
			} else if (!TextUtils.isEmpty(model.postPic)) {
				imageUrl = model.postPic;
			}
			ImageLoader.getInstance().displayImage(imageUrl, photo, EDUApplication.bannerOptions);
			photo.setOnClickListener(new PhotoClickListener(this, imageUrl));
		} else {
			// No pictures at all hides both the grid and the single photo.
			picListLayout.setVisibility(View.GONE);
			photo.setVisibility(View.GONE);
		}

		if (model.userSchool != null && model.userSchool != "") {
			userSchool.setText(model.userSchool);
		} else userSchool.setText("");

		if (model.userGrade != null && model.userGrade != "") {
			userGrade.setText(model.userGrade);
		} else userGrade.setText("");

		String time = DateUtil.formatDate(model.postCreateTime, this);
		// Replaces the text set earlier from TimeFormatUtil.
		postCreateTime.setText(time);
		upCountView.setText(String.valueOf(model.postUpCount));
		contentView.setText(model.postContent);

		// State 0 shows heart_select_style, matching toggleSupport.
		if (model.isSupport == 0) {
			upImageView.setImageResource(R.drawable.heart_select_style);
		} else {
			upImageView.setImageResource(R.drawable.heart_unselect_style);
		}
		//隐藏查看全部
		all.setVisibility(View.GONE);


		// toggleSupport finds the heart icon again through this empty view.
		listView.setEmptyView(headerView);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Clears the input and both cached reply keys, so the next submit starts as a plain comment on
	 * the post.
	 */
	public final void resetReply() {
		inputView.reset(true);
		UserSession.removeCache(this, replyCacheKey());
		UserSession.removeCache(this, commentCacheKey());
		replyPrefix = "";
		replyPost = new Post();
		replyPost.reply_id = "";
	}

	/*** 发表回复 */
	@Override
	public final void onSubmit() {
		TopicListRequest request = new TopicListRequest(this);
		request.setCallback(this);
		// Every reply is sent under the post's id; the reply target travels in reply_id.
		replyPost._id = postModel.postId;
		replyPost.content = inputView.answer;
		replyPost.image_url = inputView.result;
		// An empty prefix is filled from the cache that saveAndExit wrote on an earlier visit.
		if (TextUtils.isEmpty(replyPrefix)) {
			/** 如果缓存中有内容，则用它来判断是否是回复人（一般是成功发表内容后，
			 * 再次进入并点击评论时，这个prefix中的值已经为空，所以
			 * 需要从缓存中取）。
			 * */
			replyPrefix = UserSession.getCache(this, commentCacheKey());
		}
		// Trimmed so that the "name: " prefix becomes "name:" and still matches if the user
		// deleted the trailing space.
		replyPrefix = replyPrefix.trim();
		// The text is treated as a reply to a reply only while it still starts with that prefix.
		// Typing "name: hi" keeps the target; erasing the prefix turns it into a comment on the
		// post.
		if (!TextUtils.isEmpty(replyPrefix) && replyPost.content.startsWith(replyPrefix)) {
			/** 1. reply_id为null说明是针对楼主的评论，
			 * 后面需要进行取值 */
			if (replyPost.reply_id == null ||
					"" == replyPost.reply_id) {
                // Restores the target id saved by saveAndExit together with the prefix.
                replyPost.reply_id = UserSession.getCache(this, replyCacheKey());
            }
		} else {
			/*** 2. 把reply_id置为""，说明是针对楼主的评论 */
			replyPost.reply_id = "";
		}
		// The result comes back to onSuccess as a CreateReplyModel.
		request.createReply(replyPost);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is forwarded to the input view first.
		inputView.onActivityResult(requestCode, resultCode, data);
		String contents = "这个帖子超级赞，快来感受下！";
		contents = contents + shareUrl;
		// A pending share result is handled once, and then the flag is cleared.
		if (AppConfig.sharePending) {
			ActivityResultHelper.getInstance(context).handleResult(requestCode,
					resultCode, data, contents);
			AppConfig.sharePending = false;
		}
		// Request code 90 is handled as a contact pick for sharing by SMS.
		if (requestCode == 90) {
			//短信分享
			contents = "这个帖子超级赞，快来感受下！";
			contents = contents + shareUrl;
			String number = null;
			if (resultCode == RESULT_OK) {
				// Get the URI and query the content provider for the phone number
				Uri contactUri = data.getData();
				Cursor cursor = managedQuery(contactUri, null, null, null, null);
				// If the cursor returned is valid, get the phone number
				if (cursor.moveToFirst()) {
					int columnIndex = cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER);
					String hasNumber = cursor.getString(columnIndex);

					String boolTrue = "1";
					// The HAS_PHONE_NUMBER column holds "1" when the contact has a number.
					if (hasNumber.equalsIgnoreCase(boolTrue)) hasNumber = "true";
					else hasNumber = "false";

					if (Boolean.parseBoolean(hasNumber)) {
						String id = cursor.getString(cursor.getColumnIndex(""));
						Uri url = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
						String selection = ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?";
						Cursor numbers = getContentResolver().query(url, null, selection
								, new String[]{id}, null);
						// When a contact has several numbers, the last one read is kept.
						while (numbers.moveToNext()) {
							columnIndex = numbers.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
							number = numbers.getString(columnIndex);
						}
						numbers.close();
					}
				}
			}
			// The SMS screen opens only if a number was found; its body is the share text followed
			// by shareUrl.
			if (number != null) {
				try {
					Intent toSms = new Intent();
					toSms.setData(Uri.parse("smsto:" + number));
					toSms.putExtra("sms_body", contents);
					startActivity(toSms);
				} catch (Exception e) {
					// A failure to start the SMS screen is reported to analytics instead of
					// crashing.
					MobclickAgent.reportError(context, "CircleDetailActivity share by sms not success");
					ToastUtil.showToast(context, "");
				}
			}
		}

	}

	final void initReplyLoader() {
		// onCreateLoader ignores the id and builds its loader from postModel.postId.
		getSupportLoaderManager().initLoader(5, null, this);
	}


	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		return new TopicLoader(getApplicationContext(), 4, postModel.postId);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Drops the adapter's cursor when the loader resets.
		adapter.swapCursor(null);

	}


	/**
	 * 话题被点击时，调用回复
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list position is one ahead of the adapter index here.
		Cursor c = (Cursor) adapter.getItem(position - 1);
		String mineId = UserSession.getUserId(this);
		if (c != null && !c.isClosed()) {
			String uid = c.getString(c.getColumnIndex("userId"));
			String replyId = c.getString(c.getColumnIndex("postId"));
			String bodyPrefix = c.getString(c.getColumnIndex("userName"));
			if (!TextUtils.isEmpty(mineId) && !TextUtils.isEmpty(uid)) {
				// Tapping your own reply offers to delete it; tapping someone else's reply makes
				// it the reply target.
				if (uid.equals(mineId)) {
					//删除自己的回复
					DeleteReplyConfirmListener delete = new DeleteReplyConfirmListener(this, replyId);
					new ConfirmDialog(this, getResources().getString(R.string.cancel)
							, getResources().getString(R.string.delete)
							, getResources().getString(R.string.alert_delete)
							, delete).show();
					ToastUtil.focusInput(this, listView.getRefreshableView());
				} else {
					replyPost.reply_id = replyId;
					// A row by "name" makes the input start with "name: ", which onSubmit later
					// checks for.
					replyPrefix = bodyPrefix + ": ";
					inputView.setAnswerText(replyPrefix);
					showInputKeyboard();
				}
			} else {
				LogUtil.debug("CircleDetailActivity", "userId null");
			}
		}
	}

	public final void showInputKeyboard() {
		ToastUtil.focusInput(this, inputView.input);
	}

	public final void showListHint() {
		ToastUtil.focusInput(this, listView.getRefreshableView());
	}

	@Override
	public final void onSuccess(Object message) {
		/*** 发表评论的回调 */
		if (message instanceof CreateReplyModel) {
			scrollToTop = true;
			// After posting, the list reloads from the start and scrollToTop brings row 0 into
			// view.
			loadTopics(postModel.postId, true, 0);
			int commentCount = ShortcutHelper.updateCount(this, postModel.postId, "postCommentCount", false);
			onCommentCountChanged(commentCount);
            // Runs after onCommentCountChanged, so the cached target and prefix are cleared as
            // well.
            resetReply();
		} else if (message instanceof DeleteReplyModel) {
			DeleteReplyModel reply = (DeleteReplyModel) message;
			// Passing true here matches toggleSupport's un-like call; the new count comes back
			// from local storage.
			int commentCount = ShortcutHelper.updateCount(this, postModel.postId, "postCommentCount", true);
			onCommentCountChanged(commentCount);
			// The local row is removed by the id carried in the result.
			ShortcutHelper.delete(this, reply.topicId);
			runOnUiThread(new ReplyDeletedRunnable(this));
			ToastUtil.showToast(context, "");
		} else if (message instanceof DeletePostModel) {
			DeletePostModel deletePost = (DeletePostModel) message;
			ShortcutHelper.delete(this, deletePost.topicId);
			finish();//删除，关闭当前页面
			ToastUtil.showToast(context, "");
		} else if (message instanceof TopicListModel) {
			// Both the loading flag and the pull spinner are reset before the status is checked,
			// so a failed status does not block later loads.
			loading = false;
			listView.onRefreshComplete();
			TopicListModel model = (TopicListModel) message;
			if (model.status != 0) {
				ToastUtil.showToast(context, model.msg);
			} else {
				// A status of 0 means success; any other status only shows model.msg.
				runOnUiThread(new TopicListUpdateRunnable(this, model));
				if (scrollToTop) {
                    listView.getRefreshableView().setSelection(0);
					scrollToTop = false;
					LogUtil.e("", "" + adapter.getCount());
				}
			}
		}
	}

	/**
	 * Leaves reply_id null rather than empty; onSubmit treats both the same.
	 */
	private void onCommentCountChanged(final int commentCount) {
		adapter.notifyDataSetChanged();
		ToastUtil.focusInput(this, listView);
		replyPost = new Post();
		/** 清空输入框，以及之前的记录 */
		inputView.reset(true);
		replyPost.reply_id = null;
		postModel.postCommentCount = commentCount;
	}

	@Override
	public final void onFailure(Object message) {
		// Only list failures reach the UI; other failed requests leave the screen unchanged.
		if (message instanceof TopicListModel) {
			loading = false;
			listView.onRefreshComplete();
			TopicListModel model = (TopicListModel) message;
			ToastUtil.showToast(context, model.msg);
		}
	}


	/**
	 * 调出分享的DIALOG
	 *
	 * @param dataMap 图片、内容和话题id
	 */

	protected final void showShareDialog(Bundle dataMap) {

		String pic = dataMap.getString("image_url");
		String content = dataMap.getString("content");
		String topicId = dataMap.getString("topic_id");
		// Stored in a static field because onActivityResult adds it to the share text after the
		// dialog returns.
		shareUrl = "http://webapi.circle.example:3000/api/share_topic/" + topicId;
		String imageURL = pic;
		String text = content;

		// Missing image or text is passed to the dialog as an empty string.
		if (TextUtils.isEmpty(imageURL))
			imageURL = "";
		if (TextUtils.isEmpty(text))
			text = "";

		ShareDialog dialog = new ShareDialog(this, "", 3, text, imageURL, shareUrl);
		dialog.show();
		// init is called after show.
		dialog.init();
	}


	@Override
	public void onLeftClicked() {
		saveAndExit();
	}

	@Override
	public void onBackPressed() {
		saveAndExit();
	}

	private void saveAndExit() {
		if (inputView != null) {
			// The draft is saved only if initInput has run.
			inputView.saveDraft();
		}
		// The reply target and prefix are saved per post, so onSubmit can restore them when the
		// same post is opened again.
		UserSession.putCache(this, replyCacheKey(), replyPost.reply_id);
		UserSession.putCache(this, commentCacheKey(), replyPrefix);
		finish();
	}


	/**
	 * 返回缓存的key
	 */
	private String replyCacheKey() {
		// Keyed by post id: post "42" maps to "CacheKey_ReplyId42", so each post keeps its own
		// reply target.
		return "CacheKey_ReplyId" + postModel.postId;
	}


	/**
	 * 返回缓存的key
	 */
	private String commentCacheKey() {
		// Stores the prefix alongside replyCacheKey, under the same post id.
		return "CacheKey_PrefixComment" + postModel.postId;
	}
}
