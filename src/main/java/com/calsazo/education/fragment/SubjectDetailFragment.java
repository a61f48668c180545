/*
 * Shows one post and its replies in a pull-to-refresh list, and lets the user send a reply through
 * an input bar. createContentView wires the views, a ReplyListLoader for reply pages and an
 * AnswerDetailRequest for submissions. Both report back to this fragment as its DataCallback.
 * initData starts at reply page 1, and onSuccess branches on the result type:
 * AnswerDetailOuterWhole builds or extends the ReplyAdapter, while CreatePostData means a
 * submitted reply succeeded. The fields loadTag, pageNumber, lastReplyCount, replyOffset and
 * reachedEnd carry state from one callback to the next.
 */
package com.calsazo.education.fragment;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.education.studyking.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calsazo.education.AnswerDetailActivity;
import com.calsazo.education.SubjectDetailActivity;
import com.calsazo.education.data.ReplyAdapter;
import com.calsazo.education.request.AnswerDetailRequest;
import com.calsazo.education.request.DataCallback;
import com.calsazo.education.request.ReplyListLoader;
import com.calsazo.education.model.AnswerDetailOuterWhole;
import com.calsazo.education.model.CreatePostData;
import com.calsazo.education.login.UserSession;
import com.calsazo.education.util.LogUtil;
import com.calsazo.education.widget.FrameFragment;
import com.calsazo.education.widget.InputView;
import com.calsazo.education.widget.OnSubmitListener;
import com.calsazo.util.ToastUtil;

/**
 * 帖子详情页
 * used by SubjectDetailActivity
 */
public class SubjectDetailFragment extends FrameFragment implements AdapterView.OnItemClickListener, DataCallback, OnSubmitListener {

    private static final String TAG = SubjectDetailFragment.class.getName();

    /**
     * Tag of the latest loadReplies call; onSuccess treats 1 as the first load that rebuilds
     * the adapter and any other value as a follow-up load.
     */
    private int loadTag = 1;
    /**
     * Reply count of the previous response, compared with the next response to choose where
     * appending starts and whether nothing new arrived.
     */
    private int lastReplyCount;
    /**
     * Index into the next response from which replies are appended; 0 selects inserting the whole
     * response instead.
     */
    private int replyOffset;
    /**
     * Set when a follow-up response has the same reply count as the previous one and that count
     * was not 10; replies are then not added.
     */
    private boolean reachedEnd = false;

    private RelativeLayout emptyLayout;
    private ImageView greenBoyImage;
    private TextView promptText;
    private String[] placeholderWords = { "Good", "Day" };

    /**
     * Next reply page to request; reset to 1 by initData and advanced only when a response carries
     * 10 or more replies.
     */
    public int pageNumber = 1; // page number for reply

    SubjectDetailActivity activity;
    String subjectId;
    /**
     * 该帖子的作者id
     */
    private String topicAuthorId;

    private String userId;

    private PullToRefreshListView listView;
    public RelativeLayout inputBar;
    public InputView inputView;

    private ReplyListLoader replyLoader;
    private AnswerDetailRequest replySender;
    private ReplyAdapter replyAdapter;

    // 进入该界面时，初始化viewer
    @Override
    protected final View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.subject_detail_list, null);
        // The host must be a SubjectDetailActivity or this cast throws; its subjectId, author and
        // lastPageLoaded fields are read and written throughout the fragment.
        activity = (SubjectDetailActivity) getActivity();

        subjectId = activity.subjectId;

        listView = (PullToRefreshListView) view.findViewById(R.id.subject_detail_list);

        inputBar = (RelativeLayout) view.findViewById(R.id.subject_detail_input_bar);
        inputView = new InputView(activity, inputBar, "3", listView, subjectId);
        inputView.setSubmitListener(this);

        emptyLayout = (RelativeLayout) view.findViewById(R.id.answer_earn_score_empty);
        greenBoyImage = (ImageView) view.findViewById(R.id.green_boy);
        promptText = (TextView) view.findViewById(R.id.first_prompt);
        listView.setEmptyView(emptyLayout);

        replyLoader = new ReplyListLoader(activity);
        replyLoader.setCallback(this);

        listView.setOnItemClickListener(this);

        // 加载更多的监听
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new SubjectRefreshListener(this));

        // Both loaders share this fragment as callback, so onSuccess and onFailure tell their
        // results apart by type.
        replySender = new AnswerDetailRequest("subject", activity);
        replySender.setCallback(this);

        return view;
    }

    @Override
    protected final void initData() {

        // Resetting the counter makes a reload start from the first page, and tag 1 marks it as
        // the initial load.
        pageNumber = 1;

        loadReplies(1, pageNumber, subjectId);
    }

    @Override
    public final void onSubmit() {

        // Kept so the success branch of onSuccess can pass it to AnswerDetailActivity.
        userId = UserSession.getUserInfo(activity).getUser_id();
        // Text and image keys come from what InputView collected; topicAuthorId is set only after
        // the first page has loaded, so a submit before that sends null.
        String content = inputView.answer;
        String imgKeys = inputView.result;

        replySender.submit(subjectId, content, imgKeys, topicAuthorId, "1");
    }

    public final void loadReplies(int tag, int pageNo, String topicId) {

        // Cleared before each request; onSuccess sets it again when the response holds fewer
        // than 10 replies.
        this.activity.lastPageLoaded = false;

        // Shows the loading animation in the empty view until data or an error replaces it; the
        // cast needs R.anim.loading_anim to inflate to an AnimationDrawable.
        greenBoyImage.setImageResource(R.anim.loading_anim);
        ((AnimationDrawable) greenBoyImage.getDrawable()).start();
        promptText.setText("正在加载...");

        // Stored so onSuccess, which gets only the data object, knows whether this was the
        // first load.
        loadTag = tag;
        replyLoader.load(pageNo, topicId);
    }

    @Override
    public final void onEmpty() {}

    @Override
    public final void onSuccess(Object data) {

        // 需要取得json转换的对象
        if ("true".equals(activity.author)) {
            inputBar.setVisibility(View.GONE);
        } else {
            inputBar.setVisibility(View.VISIBLE);
        }
        emptyLayout.setVisibility(View.GONE);

        // 第一次加载 帖子详情
        if (data instanceof AnswerDetailOuterWhole) {
            AnswerDetailOuterWhole detail = (AnswerDetailOuterWhole) data;

            // 为了上拉加载更多的功能的实现
            if (null != detail && null != detail.result) {

                if (null != detail.result.replies) {

                    // 第一次加载 帖子
                    if (1 == loadTag) {

                        // A page with fewer than 10 replies counts as the last: lastPageLoaded is set
                        // and pageNumber stays, so a further request asks for the same page again.
                        // A full page advances it; for example, 10 replies on page 1 make
                        // pageNumber 2.
                        if (detail.result.replies.size() < 10) {
                            activity.lastPageLoaded = true;
                        } else {
                            pageNumber++;
                        }

                        lastReplyCount = detail.result.replies.size();

                        // Each first load replaces the adapter with one built from this response,
                        // dropping replies shown before. The post author id is then read from the
                        // first topic, which must exist, and kept for reply submissions.
                        // 用来setListAdapter的
                        replyAdapter = new ReplyAdapter(this, activity, detail, activity.author);
                        listView.setAdapter(replyAdapter);

                        // 存起来 用于刷新
                        topicAuthorId = detail.result.topics.get(0).author._id;
                    }
                    // 再加载 回复
                    else {
                        
                        if(detail.result.replies.size() < 10) {
                            activity.lastPageLoaded = true;
                        } else {
                            pageNumber++;
                        }

                        // Example: page 1 returned 10 and a later call returns 4. lastReplyCount
                        // is 10, so replyOffset becomes 0 and all 4 are appended. If
                        // the next call returns 6, that differs from 4, so replyOffset becomes 4
                        // and items 4 and 5 of that response are appended. Returning 4 again sets
                        // reachedEnd and adds nothing.
                        if (10 != lastReplyCount) {
                            if (detail.result.replies.size() == lastReplyCount) {
                                // 已加载完成
                                reachedEnd = true;
                            } else {
                                // 继续追加，从上次加载的地方开始
                                replyOffset = lastReplyCount;
                                reachedEnd = false;
                            }

                        }// 这次正好加载完 原本（一般首次加载）
                        else {
                            // 下次从头开始加载
                            replyOffset = 0;
                            reachedEnd = false;
                        }
                        // Updated only after the comparison, so the next response is measured
                        // against this one.
                        lastReplyCount = detail.result.replies.size();

                        if (!reachedEnd && null != replyAdapter) {
                            int offset = replyOffset;
                            int size = detail.result.replies.size();
                            // Offset 0 appends the whole response to the adapter's list.
                            // Otherwise only entries from replyOffset to the end of this
                            // response are appended, skipping its first replyOffset entries.
                            if (offset == 0) {
                                replyAdapter.detail.result.replies.addAll(detail.result.replies);
                            } else {
                                for (; offset < size; offset++) {
                                    replyAdapter.detail.result.replies.add(detail.result.replies.get(offset));
                                }
                            }
                            replyAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            listView.onRefreshComplete();

        }
        else if (data instanceof CreatePostData) {
            // A CreatePostData result means the reply was created: the input view is reset with
            // true, and AnswerDetailActivity opens for this post and the current user.
            inputView.reset(true);
            openAnswerDetail("", "", subjectId, userId, "");
        }

    }

    @Override
    public final void onFailure(Object data) {
        // The input view is reset with false on every error, whichever request failed.
        inputView.reset(false);
        
        if (data instanceof CreatePostData) {
            ToastUtil.showToast(activity, ((CreatePostData) data).msg);
        } else if (data == null) {
                greenBoyImage.setImageResource(R.drawable.empty);
                promptText.setText("网络不给力，刷新试试...");
                listView.onRefreshComplete();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void openAnswerDetail(String score, String is_accept, String subjectId, String authorId, String topic_author_id) {

        Intent intent = new Intent(activity, AnswerDetailActivity.class);
        intent.putExtra("_id", subjectId);
        intent.putExtra("author_id", authorId);
        intent.putExtra("topic_author_id", topic_author_id);
        intent.putExtra("is_accept", is_accept);
        intent.putExtra("post_score", score);

        // Launched for a result, which the host activity receives under request code 999.
        activity.startActivityForResult(intent, 999);

        activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LogUtil.e(TAG, "position is" + position);
        // Positions 0 and 1 are ignored, and reply rows sit two places after their index; for
        // example, position 5 opens the reply at index 3.
        if (position > 1) {

            AnswerDetailOuterWhole detail = replyAdapter.detail;

            // Returns early when the adapter's data has no topic or no replies, since the topic
            // fields and the reply author are read below.
            if (null == detail || null == detail.result || null == detail.result.topics || 0 == detail.result.topics.size() || 0 == detail.result.replies.size()) {
                return;
            }

            String topic_author_id = detail.result.topics.get(0).author._id;
            String topicId = detail.result.topics.get(0).topic._id;
            String is_accept = detail.result.topics.get(0).topic.is_accept;

            openAnswerDetail(detail.result.topics.get(0).topic.score, is_accept, topicId, detail.result.replies.get(position - 2).author._id, topic_author_id);
        }

    }
}
