/*
 * Shows a teacher's home page. onCreate adds the detail fragment, starts a loading animation and
 * asks TeacherDetailLoader for the teacher's data, which returns through onSuccess or onFailure.
 * The loading view hides once loadCount reaches two: one count comes from the detail result and
 * one from the message count event on the bus, in either order. Follow state lives in isFollowed
 * and in the shown text of interestTv and followTv. Follow requests go through a TeacherApi that
 * reports to the same onSuccess, and each change is posted as a FollowEvent, which this screen
 * also receives. onScrollChanged pins a top bar whose sections scroll the page or open the message
 * screen.
 */
package com.calsazo.education;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.education.studyking.R;
import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.event.FollowEvent;
import com.calsazo.education.event.MessageCountEvent;
import com.calsazo.education.fragment.TeacherDetailFragement;
import com.calsazo.education.model.FollowModel;
import com.calsazo.education.model.MessageAddRemoveEvent;
import com.calsazo.education.model.TeacherDetailModel;
import com.calsazo.education.model.TeacherDetailWhole;
import com.calsazo.education.request.DataCallback;
import com.calsazo.education.request.TeacherApi;
import com.calsazo.education.request.TeacherDetailLoader;
import com.calsazo.education.util.ActivityToast;
import com.calsazo.education.widget.ConfirmDialog;
import com.calsazo.education.widget.EmptyStateView;
import com.calsazo.education.widget.ScrollListener;
import com.calsazo.education.widget.ScrollViewWithScrollListener;
import com.calsazo.network.NetworkUtil;
import com.calsazo.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * Title: TeacherDetailActivity
 * @Package com.calsazo.education
 * @Description: 老师主页
 */
public class TeacherDetailActivity extends BaseFragmentActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, DataCallback, ScrollListener {
    /**
     * 头像
     */
    private ImageView posterImage;
    /**
     * 全名
     */
    private TextView nameTv;
    /**
     * 是否机构老师
     */
    private ImageView orgImage;
    /**
     * A second follow button that gets the same text and styling as followTv. It only gets a click
     * listener once a detail has arrived in onSuccess.
     */
    private TextView interestTv;
    /**
     * 老师星级
     */
    private ImageView starsImage;
    /**
     * 老师性别
     */
    private ImageView sexImage;
    /**
     * 老师教龄
     */
    private TextView yearTv;
    /**
     * 正在加载布局
     */
    RelativeLayout emptyLayout; // 数据为空时的提示视图
    /**
     * 动画小孩
     */
    private ImageView loadingImage;
    /**
     * Prompt under the loading image: a loading message while waiting, and a retry message after
     * onFailure.
     */
    private TextView firstPromptTv;
    ScrollViewWithScrollListener scroller;
    LinearLayout topBar;
    int topBarShowY; // 向下滚动时超过此位置显示顶栏
    /**
     * Also the target of the exercise section's scroll, and the threshold for showing the top bar
     * while the scroll position shrinks or stays the same.
     */
    int exerciseScrollY; // 老师作业的位置
    private LinearLayout avatarLayout;
    private ImageView avatarImage;
    private LinearLayout exerciseLayout;
    private LinearLayout messageLayout;
    private TextView exerciseCountTv;
    private TextView messageCountTv;
    private TextView checkAllMessagesTv;
    /**
     * Created on the first follow or unfollow request and reused after that. Its results come back
     * through this activity's onSuccess and onFailure.
     */
    private TeacherApi followRequester;
    private TeacherDetailFragement detailFragment;
    /**
     * 老师的Id
     */
    private String teacherId;
    /**
     * 以下是老师主页的介绍博客用的
     */
    public TextView gradeTv;
    public TextView subjectTv;
    public TextView summaryTv;
    public ImageView showMoreBtn;
    private RelativeLayout introduceLayout = null;
    /**
     * True while the summary is limited to one line. It starts true, so the first tap on the
     * introduction or the arrow expands it.
     */
    private boolean summaryCollapsed = true;

    private TextView followTv; // 关注老师
    private boolean isFollowed = false; // 是否关注了老师
    /**
     * These texts double as state: onFollowClicked chooses between the dialog and a follow request
     * by which string the tapped button shows.
     */
    public final String followedText = "已关注";
    public final String followText = "+ 关注";

    /**
     * Unfollow menu anchored to mRightBtn. It is built only while this is null, and onItemClick
     * dismisses it.
     */
    EmptyStateView popupMenu = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the load starts, because the message count that completes loading
        // reaches this screen only as a MessageCountEvent.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_teacher_detail);
        scroller = (ScrollViewWithScrollListener) findViewById(R.id.scroller_teacher_detail);
        scroller.setScrollListener(this);
        topBar = (LinearLayout) findViewById(R.id.teacher_detail_top_bar);
        topBar.post(new TopBarPostTask(this));
        posterImage = (ImageView) findViewById(R.id.teacher_poster);
        nameTv = (TextView) findViewById(R.id.teacher_name);
        interestTv = (TextView) findViewById(R.id.teacher_interest);
        yearTv = (TextView) findViewById(R.id.teacher_year);
        starsImage = (ImageView) findViewById(R.id.teacher_stars);
        sexImage = (ImageView) findViewById(R.id.teacher_sex);
        emptyLayout = (RelativeLayout) findViewById(R.id.teacher_empty);
        loadingImage = (ImageView) findViewById(R.id.green_boy);
        firstPromptTv = (TextView) findViewById(R.id.first_prompt);
        orgImage = (ImageView) findViewById(R.id.is_organization);
        subjectTv = (TextView) findViewById(R.id.subject_value);
        gradeTv = (TextView) findViewById(R.id.grade_value);
        summaryTv = (TextView) findViewById(R.id.teacher_summary_content);
        showMoreBtn = (ImageView) findViewById(R.id.show_more);
        introduceLayout = (RelativeLayout) findViewById(R.id.introduce);
        showMoreBtn.setOnClickListener(this);
        introduceLayout.setOnClickListener(this);
        avatarLayout = (LinearLayout) findViewById(R.id.layout_teacher_avatar_top_bar);
        avatarImage = (ImageView) findViewById(R.id.iv_teacher_avatar_top_bar);
        avatarLayout.setOnClickListener(this);
        exerciseCountTv = (TextView) findViewById(R.id.tv_teacher_exercise_count_top_bar);
        messageCountTv = (TextView) findViewById(R.id.tv_teacher_message_count_top_bar);
        exerciseLayout = (LinearLayout) findViewById(R.id.layout_teacher_exercise_top_bar);
        messageLayout = (LinearLayout) findViewById(R.id.layout_teacher_message_count_top_bar);
        followTv = (TextView) findViewById(R.id.tv_teacher_follow_top_bar);
        followTv.setOnClickListener(this);

        final View parent = findViewById(R.id.parent_layout);
        parent.getViewTreeObserver().addOnGlobalLayoutListener(new ParentLayoutListener(this));

        scroller.post(new ScrollTopTask(this));

        checkAllMessagesTv = (TextView) findViewById(R.id.tv_check_all_messages);
        checkAllMessagesTv.setOnClickListener(this);

        // Without a network the screen toasts and finishes before any fragment or request exists,
        // so teacherId and detailFragment stay null.
        final boolean hasNet = NetworkUtil.isNetworkAvailable(this);
        if (!hasNet) {
            ToastUtil.showToast(this, getResources().getString(R.string.network_error));
            finish();
        } else {
            teacherId = getIntent().getStringExtra("teacher_id");
            detailFragment = new TeacherDetailFragement();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.tab_content, detailFragment).commitAllowingStateLoss();
            // The empty layout serves as the loading screen and stays visible with the animation
            // running until two results are counted.
            emptyLayout.setVisibility(View.VISIBLE);
            loadingImage.setImageResource(R.anim.loading_anim);
            AnimationDrawable loadingAnimation = (AnimationDrawable) loadingImage
                    .getDrawable();
            loadingAnimation.start();
            firstPromptTv.setText("正在加载...");
            TeacherDetailLoader requester = new TeacherDetailLoader(this);
            requester.setCallback(this);
            requester.load(teacherId);
        }

    }

    /**
     * Counts results that have arrived: the detail in onSuccess, the message count through
     * checkLoadComplete, and any failure in onFailure. For example, if the detail comes first the
     * count is 1; the message count then makes it 2 and EmptyHideTask is posted.
     */
    int loadCount = 0;

    /**
     * 老师详情和留言数都返回后隐藏加载布局
     */
    public final void checkLoadComplete() {
        loadCount++;
        if (emptyLayout != null && loadCount >= 2) {
            emptyLayout.post(new EmptyHideTask(this));
        }
    }

    @Override
    public void onRightClicked() {
        showFollowMenu();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public String title() {
        return "老师主页";
    }

    /**
     * Set by a MessageAddRemoveEvent that is not for this page. It is used and cleared when the
     * message screen returns with request code 105.
     */
    private boolean needRefresh = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1: {
                ActivityToast.handleActivityResult(this, resultCode, data);
                break;
            }
            // 105 is the request code TeacherMessageActivity.openReply uses. Returning from the
            // message screen reloads the fragment's messages only if needRefresh was set in the
            // meantime.
            case 105:
                if (needRefresh) {
                    detailFragment.loadMessages(teacherId);
                    needRefresh = false;
                }
                break;

            default:
                break;
        }
    }

    @Override
    public final void onSuccess(Object data) {
        if (data instanceof TeacherDetailWhole) {
            loadCount++;
            TeacherDetailWhole whole = (TeacherDetailWhole) data;
            // If the message count arrived first, this second result hides the view here, empty
            // or not. Otherwise checkLoadComplete hides it later.
            if (emptyLayout != null && loadCount >= 2) {
                emptyLayout.setVisibility(View.GONE);
            }
            if (whole == null || whole.data == null || whole.data.size() == 0) {
                return;
            }
            TeacherDetailModel model = whole.data.get(0);
            // isOrgTeacher is a string, and only exactly "true" shows the organization badge. The
            // badge is not hidden anywhere in this class.
            if (model.isOrgTeacher != null) {
                if (model.isOrgTeacher.equals("true")) {
                    orgImage.setVisibility(View.VISIBLE);
                }
            }
            if (model != null) {
                String fullName = ActivityToast.getDisplayName(model.nickname, model.name);
                nameTv.setText(fullName);
                yearTv.setText(model.courseYear + " 年教龄");
                subjectTv.setText(model.subjects);
                gradeTv.setText(model.grades);
                if (model.selfDescription != null) {
                    // A description under 12 characters hides the arrow. Tapping the introduction
                    // still toggles the line limit in onClick.
                    if (model.selfDescription.length() < 12) {
                        showMoreBtn.setVisibility(View.GONE);
                    }
                    summaryTv.setText(model.selfDescription);
                }
                int resStar = ActivityToast.getStarResId(model.star);
                starsImage.setImageResource(resStar);
                // gender is compared as a string. "1" and "2" pick the matching icon, placeholder
                // background and image options. Any other value, null included, hides the gender
                // icon.
                if ("1".equals(model.gender)) {
                    sexImage.setBackgroundResource(R.drawable.boy);
                    posterImage.setBackgroundResource(R.drawable.teacher_default_boy);
                    ImageLoader.getInstance()
                      .displayImage(
                              model.avatarUrl,
                              posterImage,
                              EDUApplication.teacherOptions, null);
                } else if ("2".equals(model.gender)) {
                    sexImage.setBackgroundResource(R.drawable.girl);
                    posterImage.setBackgroundResource(R.drawable.teacher_default_girl);
                    ImageLoader.getInstance()
                      .displayImage(
                              model.avatarUrl,
                              posterImage,
                              EDUApplication.teacherGirlOptions, null);
                } else {
                    sexImage.setVisibility(View.GONE);
                    posterImage.setBackgroundResource(R.drawable.teacher_default_boy);
                    ImageLoader.getInstance().displayImage(model.avatarUrl, posterImage, EDUApplication.teacherGirlOptions, null);
                }

                // The exercise count is shown, the section is made clickable only when the count
                // is positive, and the count is handed to the fragment.
                exerciseCountTv.setText(model.audioSetNum + "");
                bindCountLayout(exerciseLayout, model.audioSetNum);
                detailFragment.setAudioSetNum(model.audioSetNum);

                // interestTv gets its listener and pressed-state colors only here. followTv
                // already had a listener from onCreate.
                interestTv.setOnClickListener(this);
                followTv.setOnClickListener(this);

                ColorStateList colorStateList = getResources().getColorStateList(
                        R.color.selector_yellow_default_white_pressed);
                interestTv.setTextColor(colorStateList);
                interestTv.setBackgroundResource(R.drawable.selector_w1_default_yellow_pressed);
                followTv.setTextColor(colorStateList);
                followTv.setBackgroundResource(R.drawable.selector_w1_default_yellow_pressed);

                // Only exactly "true" counts as followed. In that case mRightBtn opens the
                // unfollow menu through onClick.
                if ("true".equals(model.isFollowed)) {
                    interestTv.setText(followedText);
                    followTv.setText(followedText);
                    mRightBtn.setVisibility(View.VISIBLE);
                    mRightBtn.setBackgroundResource(R.drawable.follow_background);
                    mRightBtn.setOnClickListener(this);

                    isFollowed = true;
                } else {
                    followTv.setText(followText);
                    interestTv.setText(followText);
                    // 只有已经关注的老师才能设置右上角的按钮，否则隐藏
                    mRightBtn.setVisibility(View.GONE);
                    isFollowed = false;
                }
                // The top-bar avatar always uses teacherOptions, whatever the gender.
                ImageLoader.getInstance()
                  .displayImage(
                          model.avatarUrl,
                          avatarImage,
                          EDUApplication.teacherOptions, null);
            }
        } else if (data instanceof FollowModel) {
            // Reply to a follow or unfollow request. On a successful follow,
            // PublishDynamicCommonActivity starts with code 52 before the buttons change, and
            // updateFollowState then posts the change.
            FollowModel followModel = (FollowModel) data;
            if (followModel.isFollow) {
                // 跳转到发布动态界面
                PublishDynamicCommonActivity
                        .start(this, 52, teacherId);
            }
            updateFollowState(followModel.isFollow, true);
        }
    }

    /**
     * 更新关注状态
     * @param isFollow 是否关注成功
     * @param isPost   是否需要发消息给其他界面更改状态
     */
    private void updateFollowState(boolean isFollow, boolean isPost) {
        if (!isFollow) {
            interestTv.setText(followText);
            followTv.setText(followText);
            mRightBtn.setVisibility(View.GONE);
            isFollowed = false;
        } else {
            new FollowStateTask(this);
            interestTv.setText(followedText);
            followTv.setText(followedText);
            mRightBtn.setVisibility(View.VISIBLE);
            mRightBtn.setBackgroundResource(R.drawable.follow_background);
            mRightBtn.setOnClickListener(this);
            isFollowed = true;
        }
        // When isPost is true, this activity also receives its own FollowEvent in
        // onEventMainThread. That handler calls back here with isPost false, so the event is
        // posted only once.
        if (isPost) {
            FollowEvent event = new FollowEvent();
            event.teacherId = teacherId;
            event.isFollow = isFollow;
            EventBus.getDefault().post(event);
        }
    }

    /**
     * All bus events reach this single Object handler on the main thread. The instanceof branches
     * pick out the three types this screen uses.
     */
    public void onEventMainThread(Object object) {
        if (object instanceof MessageCountEvent) {
            // The message count is the second half of loading, so it is counted first through
            // checkLoadComplete.
            checkLoadComplete();
            MessageCountEvent event = (MessageCountEvent) object;
            messageCountTv.setText("" + event.getCount());
            bindCountLayout(messageLayout, event.getCount());
            // A zero count hides the see-all link, and bindCountLayout makes the message section
            // unclickable.
            if (0 == event.getCount()) {
                checkAllMessagesTv.setVisibility(View.GONE);
            } else {
                checkAllMessagesTv.setVisibility(View.VISIBLE);
            }
        } else if (object instanceof MessageAddRemoveEvent) {
            MessageAddRemoveEvent event = (MessageAddRemoveEvent) object;
            // needRefresh is set first. When the event is for this page, messages reload at once
            // and the flag clears; otherwise the reload waits for the 105 result.
            needRefresh = true;
            if (event.isTeacherDetail) {
                detailFragment.loadMessages(teacherId);
                needRefresh = false;
            }
        } else if (object instanceof FollowEvent) {
            FollowEvent event = (FollowEvent) object;

            updateFollowState(event.isFollow, false);
        }
    }

    /**
     * A count of zero or below leaves the section unclickable. A positive count routes taps to
     * onClick, which scrolls to the exercises or opens the messages depending on the layout.
     */
    private void bindCountLayout(LinearLayout parent, int count) {
        if (count <= 0) {
            parent.setClickable(false);
        } else {
            parent.setClickable(true);
            parent.setOnClickListener(this);
        }
    }

    @Override
    public final void onFailure(Object data) {
        // Counted like a success, so the loading view can still be hidden once the message count
        // arrives. The follow requester shares this callback, so its failures land here too.
        loadCount++;
        loadingImage.setImageResource(R.drawable.empty);
        firstPromptTv.setText("网络不给力，刷新试试...");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (popupMenu != null) {
            popupMenu.dismiss();
        }
        switch (position) {
            // Position 0 is the menu's only item. It sends 0 to followTeacher, whereas
            // onFollowClicked sends 1, and it does nothing unless the teacher is currently
            // followed.
            case 0:
                if (followRequester == null) {
                    followRequester = new TeacherApi(this);
                    followRequester.setCallback(this);
                }
                if (isFollowed) {
                    followRequester.followTeacher(teacherId, 0);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Chooses by the button's shown text: the followed text opens an information dialog, the
     * follow text sends a request, and any other text or null does nothing. The followed text is
     * checked first.
     */
    private void onFollowClicked(String followButtonText) {
        if (followButtonText != null && followButtonText.contains(followedText)) {
            ConfirmDialogListener listener = new ConfirmDialogListener(this);
            new ConfirmDialog(
                    this,
                    "我知道了",
                    "查看我的老师",
                    "<p><big>已关注，享受以下特权</big></p><p>1.拍题后可以向老师请求讲解</p>2.保存到我的老师，方便查看动态",
                    listener).show();
        } else if (followButtonText != null && followButtonText.contains(followText)) {
            if (followRequester == null) {
                followRequester = new TeacherApi(this);
                followRequester.setCallback(this);
            }
            followRequester.followTeacher(teacherId, 1);
        }
    }

    @Override
    public void onClick(View v) {
        // Both the introduction area and the arrow toggle the summary. The arrow icon changes only
        // while it is visible, because short descriptions hide it.
        if (v == introduceLayout || v == showMoreBtn) {
            if (summaryCollapsed) {
                summaryTv.setMaxLines(Integer.MAX_VALUE);
                if (showMoreBtn.getVisibility() == View.VISIBLE) {
                    showMoreBtn.setBackgroundResource(R.drawable.ic_arrow_collapse);
                }
                summaryCollapsed = false;
            } else {
                summaryTv.setMaxLines(1);
                if (showMoreBtn.getVisibility() == View.VISIBLE) {
                    showMoreBtn.setBackgroundResource(R.drawable.ic_arrow_expand);
                }
                summaryCollapsed = true;
            }
        } else if (v == interestTv) {
            onFollowClicked(interestTv.getText().toString());
        } else if (v == followTv) {
            onFollowClicked(followTv.getText().toString());
        } else if (v == mRightBtn) {
            showFollowMenu();
        } else if (v == exerciseLayout) {
            scroller.smoothScrollTo(0, exerciseScrollY);
        } else if (v == avatarLayout) {
            scroller.smoothScrollTo(0, 0);
        } else if (v == messageLayout || v == checkAllMessagesTv) {
            // The message screen starts for a result with code 105, which onActivityResult uses to
            // decide on a refresh.
            TeacherMessageActivity.open(TeacherDetailActivity.this, teacherId);
        }
    }

    /**
     * Builds the one-entry menu anchored to mRightBtn. While popupMenu is non-null, further calls
     * show nothing new.
     */
    private void showFollowMenu() {
        if (popupMenu == null) {
            ArrayList<String> menuItems = new ArrayList<String>();
            menuItems.add("取消关注");

            popupMenu = EmptyStateView.show(this, this, menuItems, new ArrayList<Integer>(), 0,
                    mRightBtn);
            popupMenu.setOnDismissListener(new PopupDismissListener(this));
        }
    }

    @Override
    public final void onScrollChanged(int currentY, int oldY) {
        // A positive delta means the scroll position grew, and the bar then appears past
        // topBarShowY. A zero or negative delta uses exerciseScrollY instead. Example: with
        // topBarShowY 300, moving from 290 to 310 shows the bar and lays it out from 310 to 310
        // plus its height, keeping it at the top of the visible area.
        final int deltY = currentY - oldY;
        if (deltY > 0) {
            if (currentY > topBarShowY) {
                topBar.setVisibility(View.VISIBLE);
                topBar.layout(0, currentY, topBar.getWidth(),
                        currentY + topBar.getHeight());
            } else {
                topBar.setVisibility(View.INVISIBLE);
            }
        } else {
            if (currentY > exerciseScrollY) {
                topBar.setVisibility(View.VISIBLE);
                topBar.layout(0, currentY, topBar.getWidth(),
                        currentY + topBar.getHeight());
            } else {
                topBar.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every path, including the no-network finish, since onCreate registers before
        // that check.
        EventBus.getDefault().unregister(this);
    }
}
