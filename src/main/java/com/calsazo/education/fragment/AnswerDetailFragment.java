/*
 * Shows one answer thread on a question as a pull-to-refresh list, loads replies through an
 * AnswerDetailRequest and sends follow-ups through an InputView. createContentView links this
 * fragment to the host AnswerDetailActivity and registers it as the request's callback, and
 * initData starts the first load. onSuccess either rebuilds the shared replies list (mode
 * 1) or appends to it (mode 2). The question itself is copied into questionReply, which is
 * added as the last row once no more pages remain. The input hint, right-button icon and accept
 * hint depend on whether the current user wrote the question, wrote this answer, or neither; any
 * other result type reloads the first page.
 */
package com.calsazo.education.fragment;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.education.studyking.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calsazo.education.AnswerDetailActivity;
import com.calsazo.education.data.ReplyListAdapter;
import com.calsazo.education.login.UserSession;
import com.calsazo.education.model.AnswerDetailOuterWhole;
import com.calsazo.education.model.CreatePostData;
import com.calsazo.education.model.ReplyItemNew;
import com.calsazo.education.request.AnswerDetailRequest;
import com.calsazo.education.request.DataCallback;
import com.calsazo.education.widget.FrameFragment;
import com.calsazo.education.widget.InputView;
import com.calsazo.education.widget.OnSubmitListener;
import com.calsazo.util.ToastUtil;

import java.util.ArrayList;

public class AnswerDetailFragment extends FrameFragment implements DataCallback, OnSubmitListener {

	PullToRefreshListView answerListView;
	TextView acceptHint;
	ReplyListAdapter replyAdapter;
	AnswerDetailActivity activity;
	String postId;
	public RelativeLayout inputBar;
	public InputView inputView;
	private AnswerDetailRequest answerRequest;
	/**
	 * Mode passed to the latest loadPage; onSuccess rebuilds the list for 1, appends for 2, and
	 * returns without refreshing the adapter for any other value.
	 */
	private int loadMode;
	private final String tag = AnswerDetailFragment.class.getName();
	private RelativeLayout emptyLayout;
	
	private String userId;
	/**
	 * Both entries are overwritten on the first mode-1 load before being handed to LoadMoreTask.
	 */
	private String[] taskParams = {"Good", "Day"};
	/**
	 * Counts mode-1 loads; zero marks the first one, the only load that starts LoadMoreTask.
	 */
	private int loadTimes = 0;
	int[] detailViewIds = {R.id.author_poster, R.id.author_name, R.id.post_time, R.id.post_owwer, R.id.post_description,
			R.id.post_content_picture, R.id.reply_author_poster, R.id.reply_author_name, R.id.reply_post_time,
			R.id.post_reply_description, R.id.post_reply_content_picture};
	/**
	 * Copy of the question's is_accept value from the most recent mode-1 load.
	 */
	String isAccept;	

	@Override
	protected final View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
		// The host must be an AnswerDetailActivity; storing this fragment in
		// activity.answerFragment lets the activity reach it. postId and userId are copied once
		// here, so later loads keep using these values.
		activity = (AnswerDetailActivity) getActivity();
		activity.answerFragment = this;
		postId = activity.postId;
		userId = activity.authorId; 
		View view = inflater.inflate(R.layout.answer_detail_list, null);
		answerListView = (PullToRefreshListView) view
				.findViewById(R.id.answer_detail_list_new);
		acceptHint = (TextView) view.findViewById(R.id.be_accept_hint);
		answerListView.setMode(PullToRefreshBase.Mode.BOTH);
		emptyLayout = (RelativeLayout) view.findViewById(R.id.answer_earn_score_empty);
		greenBoy = (ImageView) view.findViewById(R.id.green_boy);
		firstPrompt = (TextView) view.findViewById(R.id.first_prompt);
		answerListView.setEmptyView(emptyLayout);
		
		inputBar = (RelativeLayout) view.findViewById(R.id.answer_detail_input_bar);
		// The input view gets the input bar, the list and the post id, and this fragment is its
		// InputListener.
		inputView = new InputView(getActivity(), inputBar, "3", answerListView, postId);
		inputView.setSubmitListener(this);
		
		//listen pulltorefresh list
		answerListView.setOnRefreshListener(new ReplyListRefreshListener(this));
		
		// This fragment is the only callback, so load results and reply-post results both arrive
		// in onSuccess and onFailure.
		answerRequest = new AnswerDetailRequest("answer", activity);
		answerRequest.setCallback(this);
		
		return view;
	}
	
	/**
	 * Chooses the recipient: when the question author (activity.topicAuthorId) is the current
	 * user, the reply goes to the answer's author (activity.authorId), otherwise to the question
	 * author. Example: topicAuthorId "u1" and current user "u1" give replyTo = authorId.
	 * topicAuthorId must be non-null, which onSuccess ensures by setting it from the first
	 * loaded question.
	 */
	@Override
	public final void onSubmit() {
		
		String replyTo = "";

		String replyToUserId = activity.topicAuthorId;
		//当前用户是主题作者时回复回答者，否则回复主题作者
		if(replyToUserId.equals(UserSession.getUserInfo(getActivity()).getUser_id())) {
			replyTo = activity.authorId;
		} else {
			replyTo = replyToUserId;
		}
		String topicId = activity.postId;
		String content = inputView.answer;
		String imgUrl = inputView.result;
		String version = "1";		
		
		answerRequest.postReply(topicId, content, imgUrl, replyTo, version);
	}

	/**
	 * Replaces greenBoy's image with the loading animation before casting, so the cast to
	 * AnimationDrawable holds, then shows the loading text and asks for answers using the answer
	 * author's id and activity.replyId.
	 */
	public final void loadPage(int mode, String postId, long lastTimeStamp) {
		loadMode = mode;
		greenBoy.setImageResource(R.anim.loading_anim);				//正在加载启动加载动画
		AnimationDrawable anim = (AnimationDrawable) greenBoy.getDrawable();
		anim.start();
		firstPrompt.setText("正在加载...");
		answerRequest.loadAnswers(mode, postId, lastTimeStamp, userId, activity.replyId);
	}

	@Override
	protected final void initData() {
		// The first load is always mode 1 with timestamp 0.
		loadPage(1, postId,0);
	}	

	@Override
	public final void onEmpty() {
		
	}

	private ArrayList<ReplyItemNew> replies;
	private ImageView greenBoy;
	private TextView firstPrompt;
	
	@Override
	public final void onSuccess(Object object) {
		answerListView.onRefreshComplete();
		// Any successful result hides the empty layout, including one that holds no replies.
		emptyLayout.setVisibility(View.GONE);
		if (object instanceof AnswerDetailOuterWhole) {
			AnswerDetailOuterWhole outer = (AnswerDetailOuterWhole) object;

			
			switch (loadMode) {
			case 1:
				// Mode 1 discards the previous list; replies is only ever created here, so mode 2
				// depends on an earlier mode-1 load.
				replies = new ArrayList<ReplyItemNew>();
				if (null != outer.result && null != outer.result.topics && 0 != outer.result.topics.size()) {
					// Copies the first topic, the question, into the single questionReply
					// instance so the adapter can render it as a reply row; the same object is
					// refilled on every reload.
					questionReply.reply.lastmodify = outer.result.topics.get(0).topic.lastmodify;
					questionReply.reply.createtime = outer.result.topics.get(0).topic.createtime;
					questionReply.reply.content = outer.result.topics.get(0).topic.content;
					questionReply.reply.image_url = outer.result.topics.get(0).topic.image_url;
					questionReply.reply.author_id = outer.result.topics.get(0).topic.author_id;
					questionReply.reply._id = outer.result.topics.get(0).topic._id;
					questionReply.reply.is_accept = outer.result.topics.get(0).topic.is_accept;
					questionReply.reply.best_reply_userId = outer.result.topics.get(0).topic.best_reply_userid;
					questionReply.reply.post_score = outer.result.topics.get(0).topic.score;
					questionReply.reply.grade = outer.result.topics.get(0).topic.grade;
					questionReply.reply.subject = outer.result.topics.get(0).topic.subject;
					questionReply.author = outer.result.topics.get(0).author;
					questionReply.reply.accept_time = outer.result.topics.get(0).topic.accept_time;
					questionReply.reply.score = outer.result.topics.get(0).topic.score;
					isAccept = questionReply.reply.is_accept;
					// Stores the question author so onSubmit can pick the recipient.
					activity.topicAuthorId = questionReply.reply.author_id;
					String accept = questionReply.reply.is_accept;
					String postAuthorId = activity.authorId;
					if(0 == loadTimes) {
						taskParams[0] = "3000";
						taskParams[1] = "loadmore";
						new LoadMoreTask(this).execute(taskParams);
					}

					String currentUserId = UserSession.getUserId(activity);
					String postScore = questionReply.reply.score;
					// The current user wrote the question: the input bar is shown with a follow-up
					// hint and the accept hint is hidden until acceptance is checked.
					if (currentUserId.equals(questionReply.reply.author_id))  {
						inputBar.setVisibility(View.VISIBLE);
						acceptHint.setVisibility(View.GONE);
						inputView.setHintAndButton("我要追问...", "追问");
						//自己发表的主题,并且已经采纳了回答,显示回答的分数
						if("true".equals(accept)) {
							// This answer is the accepted one when best_reply_userId matches the
							// answer author; then the accepted icon and a score text appear,
							// otherwise the button background is cleared and the text says another
							// answer was accepted.
							if(questionReply.reply.best_reply_userId.equals(activity.authorId)) {
								activity.mRightBtn.setBackgroundResource(R.drawable.be_accept);
								acceptHint.setText(activity.getString(R.string.answer_be_accept,postScore));
							} else {
								activity.mRightBtn.setBackgroundResource(0);
								acceptHint.setText(activity.getString(R.string.other_answer_be_accept));
							}
							// Shown again on every load, since each load hides it first.
							acceptHint.setVisibility(View.VISIBLE);
						//尚未采纳 添加挑选最佳回复的功能
						} else {
							// Nothing accepted yet, so the right button lets the question author
							// accept this answer.
							activity.mRightBtn.setBackgroundResource(R.drawable.wait_be_accept);
							activity.mRightBtn.setOnClickListener(new AcceptClickListener(this));
						}
					} else {
						//当前用户不是问题的作者
						if("true".equals(accept)) {
							acceptHint.setVisibility(View.VISIBLE);
							if(questionReply.reply.best_reply_userId.equals(activity.authorId)) {
								acceptHint.setText(activity.getString(R.string.answer_be_accept,postScore));	
							} else {
								acceptHint.setText(activity.getString(R.string.other_answer_be_accept));
							}
						} 
						//尚未采纳
						else {
							acceptHint.setVisibility(View.GONE);
						}
						// The viewer wrote this answer and may add to it, with a report icon on
						// the right button; any other viewer gets neither the button nor the input
						// bar.
						if (currentUserId.equals(activity.authorId)) {
							inputView.setHintAndButton("我来回答...", "回答");
							activity.mRightBtn.setBackgroundResource(R.drawable.ic_report);
							activity.mRightBtn.setOnClickListener(new AnswerClickListener(this));
							inputBar.setVisibility(View.VISIBLE);
						} else {
							activity.mRightBtn.setVisibility(View.GONE);
							inputBar.setVisibility(View.GONE);
						}
					}
				}
				// Counted even when the result held no question.
				loadTimes++;
				/*
				 * 对回复列表进行设置
				 */
				if (null != outer.result && null != outer.result.replies) {
					int replySize = outer.result.replies.size();
					replies.addAll(outer.result.replies);
					// A page of exactly 10 replies means more may follow. Fewer replies, or none,
					// marks the thread as fully loaded and appends the question as the last row.
					// Example: 7 replies give a list of 8 with allLoaded true.
					if(10 == replySize) {
						activity.allLoaded = false;
					} else {
						activity.allLoaded = true;
						replies.add(questionReply);
					}
				} else {
					activity.allLoaded = true;
					replies.add(questionReply);
				}
				// Without an attached activity no adapter can be built, so the update stops here.
				if(getActivity() == null) {
					return;
				}
				// A new adapter is built on every mode-1 load, and the list scrolls to its last
				// row, where the question sits once everything is loaded.
				replyAdapter = new ReplyListAdapter(activity.allLoaded, getActivity(), replies, questionReply);
				answerListView.setAdapter(replyAdapter);
				ListView lv = (ListView) answerListView.getRefreshableView();
				int size = replyAdapter.getCount();
				lv.setSelection(size - 1);
				break;
			case 2:
				/*
				 * 对回复列表进行设置
				 */
				if (null != outer.result && null != outer.result.replies) {
					int replySize = outer.result.replies.size();
					replies.addAll(outer.result.replies);
					if(10 == replySize) {
						activity.allLoaded = false;
					} else {
						// The question row is appended at most once, only on the switch from
						// not-all-loaded to all-loaded, so repeated empty pages don't duplicate
						// it.
						if(!activity.allLoaded) {
							activity.allLoaded = true;
							replies.add(questionReply);
						}
					}
				} else {
					if(!activity.allLoaded) {
						activity.allLoaded = true;
						replies.add(questionReply);
					}
				}
				
				break;
			default:
				return;
			}
			
			// In mode 2 this is the only refresh, because no new adapter is built.
			replyAdapter.notifyDataSetChanged();
		} else {
			// Any other result type reloads from the first page and resets the input with true,
			// where onFailure resets it with false.
			loadPage(1, postId,0);
			inputView.reset(true);
		}
	}

	/**
	 * One instance for the fragment's lifetime, refilled by each mode-1 load and passed to every
	 * adapter built.
	 */
	private ReplyItemNew questionReply = new ReplyItemNew();

	@Override
	public final void onFailure(Object error) {

		// Every error resets the input. CreatePostData errors show their message, and a null error
		// shows the empty image with a poor-network prompt; other error types only reset the
		// input.
		inputView.reset(false);
		if (error instanceof CreatePostData) {
			ToastUtil.show(getActivity(), ((CreatePostData) error).msg);
		} else if (error == null) {
			greenBoy.setImageResource(R.drawable.empty);
			firstPrompt.setText("网络不给力，刷新试试...");
			answerListView.onRefreshComplete();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every activity result is forwarded to the input view after the default handling.
		inputView.onActivityResult(requestCode, resultCode, data);
	}
}
