/*
 * Shows one teacher post with its comments and lets the user comment, remove comments, up-vote and
 * share. onCreate resolves the user id, puts the post layout as a header of a pull-to-refresh
 * comment list, then sends a post request and a first comment page request. This activity is the
 * DataCallback for those and for adding and removing comments, and onSuccess branches on the
 * result's type: DynamicMode, a comment Result, or a status String. Pull-down reloads both,
 * pull-up asks for comments past the last one shown, up-vote results go to their own callbacks,
 * and onActivityResult handles share results and a picked contact for SMS.
 */
package com.calsazo.education;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.education.studyking.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.login.UserSession;
import com.calsazo.education.model.DynamicData;
import com.calsazo.education.model.DynamicHost;
import com.calsazo.education.model.DynamicMode;
import com.calsazo.education.model.DynamicTeacherDetailMo;
import com.calsazo.education.model.DynamicTeacherMessageArrMo;
import com.calsazo.education.model.DynamicTeacherMessageMo;
import com.calsazo.education.model.UserInfo;
import com.calsazo.education.request.DataCallback;
import com.calsazo.education.request.DynamicLoader;
import com.calsazo.education.util.ActivityResultHelper;
import com.calsazo.education.util.ActivityToast;
import com.calsazo.education.util.AppConfig;
import com.calsazo.education.util.TimeFormatUtil;
import com.calsazo.education.util.StringUtils2;
import com.calsazo.education.widget.ConfirmDialog;
import com.calsazo.education.widget.GridViewWithHeader;
import com.calsazo.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class DynamicTeacherDetailActivity extends BaseFragmentActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, DataCallback {
	private PullToRefreshListView mListView;
	/**
	 * Read from the dynamic_id extra; the post, comment, add-comment and up-vote requests use it.
	 */
	String dynamicId;
	private DynamicTeacherCommentAdapter mAdapter;
	/**
	 * Sent with each new comment; it is null unless other code sets it.
	 */
	Long replyToId;
	private ImageView ivTeacherAvatar;
	private TextView tvNickname;
	private TextView tvCourseyear;
	EditText mEditCommentInput;
	private ImageView ivStar;
	private ImageView ivGender;
	private TextView tvContent;
	private TextView tvCreateTime;
	private TextView tvTitle;
	private DynamicImageAdapter imageAdapter;
	private GridViewWithHeader gvImages;
	private RelativeLayout rlProblemSetsItem;
	private TextView tvExerciseName;
	private TextView tvEvaluatePrice;
	/**
	 * Reused for each price display; onSuccess empties it before building the text.
	 */
	StringBuilder priceStringBuilder = new StringBuilder();
	private String decimalPoint = ".";
	private RelativeLayout rlImagesItem;
	private TextView tvEvaluateExcellentAmount;
	private TextView tvEvaluateModerateAmount;
	private TextView tvEvaluateNegativeAmount;
	/**
	 * Stays null until a post has loaded, and onActivityResult passes share results on only once
	 * it is set.
	 */
	private String nickname;
	ImageView ivUpVoteIcon;
	TextView tvUpVote;
	private TextView tvComment;
	private ImageView ivShare;
	/**
	 * Message text given to the share result helper and to the SMS intent in onActivityResult.
	 */
	String smsBody;
	/**
	 * Empty until onCreate resolves it; every request made here sends it.
	 */
	String userId = "";
	private Button btnSend;
	String homeUrl = "http://www.studyapp.example";

    /**
     * The activity is its own callback, so the outcome arrives in onSuccess or onFailure.
     */
    static void removeComment(DynamicTeacherDetailActivity activity, long commentId) {
        DynamicLoader loader = new DynamicLoader(activity, 1);
        loader.setCallback(activity);
        loader.removeComment(String.valueOf(commentId), activity.userId);
    }

    /**
     * The confirm button's RemoveConfirmListener carries the comment id and list position, so the
     * dialog needs no other state.
     */
    static void showRemoveDialog(DynamicTeacherDetailActivity activity, long commentId, int position) {
        new ConfirmDialog(activity, "是否删除该条信息?", "取消", "删除",
                new RemoveConfirmListener(activity, commentId, position), (byte) 0).show();
    }

    /**
     * Uses its own UpVoteCallback rather than this activity, so the result updates the given
     * model, count view and icon directly instead of going through onSuccess.
     */
    static void upVote(DynamicTeacherDetailActivity activity, DynamicTeacherDetailMo detailMo, TextView countView,
            ImageView iconView) {
        DynamicLoader loader = new DynamicLoader(activity, 1);
        loader.setCallback(new UpVoteCallback(activity, detailMo, countView, iconView));
        loader.upVote(activity.dynamicId, activity.userId);
    }

    /**
     * Mirror of upVote: CancelUpVoteCallback gets the same model and views to update.
     */
    static void cancelUpVote(DynamicTeacherDetailActivity activity, DynamicTeacherDetailMo detailMo, TextView countView,
            ImageView iconView) {
        DynamicLoader loader = new DynamicLoader(activity, 1);
        loader.setCallback(new CancelUpVoteCallback(activity, detailMo, countView, iconView));
        loader.cancelUpVote(activity.dynamicId, activity.userId);
    }

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mTitleTv.setText("动态详情");
		setContentView(R.layout.ac_dynamic_detail);
		dynamicId = getIntent().getStringExtra("dynamic_id");
		if (TextUtils.isEmpty(dynamicId)) {
			Toast.makeText(this, "dynamicId为空", Toast.LENGTH_SHORT).show();
			// finish() only asks for the activity to close, so the rest of onCreate still runs
			// after the toast.
			finish();
		}
        // The id comes from the stored profile when it has one, otherwise from the session; with
        // no user info at all it stays empty.
        UserInfo userInfo = UserSession.getUserInfo(this);
        if (userInfo != null) {
            String profileUserId = userInfo.getUser_id();
            if (StringUtils2.isEmpty(profileUserId)) {
                userId = UserSession.getUserId(this);
            } else {
                userId = profileUserId;
            }
        } else {
            userId = "";
        }
		mListView = (PullToRefreshListView) findViewById(R.id.lv_dynamic_detail);
		View headView = View.inflate(this, R.layout.item_dynamic, null);
        // The post is added as a list header so it scrolls together with the comments.
        mListView.getRefreshableView().addHeaderView(headView);
		mAdapter = new DynamicTeacherCommentAdapter(this, this);
        mListView.setOnRefreshListener(this);
        mListView.setAdapter(mAdapter);
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnClickListener(this);
		gvImages = (GridViewWithHeader) headView.findViewById(R.id.gv_dynamic_image);
		tvNickname = (TextView) headView.findViewById(R.id.tv_dynamic_nickname);
		tvCourseyear = (TextView) headView.findViewById(R.id.tv_dynamic_teach_courseyear);
		ivStar = (ImageView) headView.findViewById(R.id.iv_dynamic_star);
		ivGender = (ImageView) headView.findViewById(R.id.iv_dynamic_teacher_gender);
		tvContent = (TextView) headView.findViewById(R.id.tv_dynamic_content);
		tvCreateTime = (TextView) headView.findViewById(R.id.tv_dynamic_create_time);
		tvTitle = (TextView) headView.findViewById(R.id.tv_dynamic_grade_title);
		ivTeacherAvatar = (ImageView) headView.findViewById(R.id.iv_dynamic_user_icon);
		ivUpVoteIcon = (ImageView) headView.findViewById(R.id.iv_up_vote_icon);
		rlProblemSetsItem = (RelativeLayout) headView.findViewById(R.id.rl_dynamic_problem_sets_item);
		// The problem-set block stays hidden until a loaded post turns out to be a problem set.
		rlProblemSetsItem.setVisibility(View.GONE);
		rlImagesItem = (RelativeLayout) headView.findViewById(R.id.rl_dynamic_image_item);
		tvEvaluatePrice = (TextView) headView.findViewById(R.id.teacher_sell_exercises_price);
		tvExerciseName = (TextView) headView.findViewById(R.id.teacher_sell_exercises_exercise_name);
		tvEvaluateExcellentAmount = (TextView) headView.findViewById(R.id.teacher_sell_exercises_excellent_amount);
		tvEvaluateModerateAmount = (TextView) headView.findViewById(R.id.teacher_sell_exercises_moderate_amount);
		tvEvaluateNegativeAmount = (TextView) headView.findViewById(R.id.teacher_sell_exercises_negative_amount);
		tvUpVote = (TextView) headView.findViewById(R.id.tv_dynamic_up_vote);
		tvComment = (TextView) headView.findViewById(R.id.tv_dynamic_comment);
		// Swaps the post's own action bar for the comment input bar at the bottom.
		findViewById(R.id.view_dynamic_bottom).setVisibility(View.GONE);
		findViewById(R.id.view_dynamic_bottom2).setVisibility(View.VISIBLE);
		btnSend = (Button) findViewById(R.id.btn_comment_send);
		btnSend.setOnClickListener(this);		
		mEditCommentInput = (EditText) findViewById(R.id.et_comment_input);
		mEditCommentInput.setFocusableInTouchMode(true);
		// The watcher is given this activity, so text changes can call back into it.
		mEditCommentInput.addTextChangedListener(new CommentTextWatcher(this));
		ivShare = (ImageView) headView.findViewById(R.id.iv_dynamic_share);
		// Both requests report to this activity. onSuccess tells the results apart by their
		// type.
		loadDynamic(dynamicId);
		loadComments(0);
	}

	/**
	 * Enables the send button only while the input has text, with the matching background;
	 * onSuccess also calls it after emptying the input.
	 */
	final void refreshSendButton() {
		if (mEditCommentInput.getText().length() > 0) {
			btnSend.setEnabled(true);
			btnSend.setBackgroundResource(R.drawable.textview_style);
		} else {
			btnSend.setEnabled(false);
			btnSend.setBackgroundResource(R.drawable.textview_unpress);
		}
	}

    /**
     * maxId 0 asks for the first page and clears the shown comments so the reload replaces them;
     * any other value is the id of the last shown comment, and onSuccess appends the rows that
     * come back.
     */
    private void loadComments(long maxId) {
        DynamicLoader loader = new DynamicLoader(DynamicTeacherDetailActivity.this, 1);
        loader.setCallback(DynamicTeacherDetailActivity.this);
        loader.requestComments(dynamicId, userId, String.valueOf(maxId));
        if (maxId == 0) {
            mAdapter.clear();
        }
    }

    private void loadDynamic(String id) {
        DynamicLoader loader = new DynamicLoader(this, 1);
        loader.setCallback(this);
        loader.requestDynamic(id, userId);
    }

    @Override
    public final void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadDynamic(dynamicId);
        loadComments(0);
    }

    @Override
    public final void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The next page starts after the last comment's id. With no comments, or a null last item,
        // no request is made, so the refresh is ended here or the indicator would keep spinning.
        if (mAdapter.getCount() > 0) {
            DynamicTeacherMessageMo comment = mAdapter.getItem(mAdapter.getCount() - 1);
            if (comment != null) {
                loadComments(comment.id);
            } else {
                mListView.onRefreshComplete();
            }
        } else {
            mListView.onRefreshComplete();
        }
    }

    @Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_comment_send:
			// The button tag is an in-flight flag: true from sending until onSuccess or onFailure
			// sets it back to false, so a second tap meanwhile only shows a toast instead of
			// sending the comment again.
			Object tag = btnSend.getTag();
			if (tag != null && (Boolean) tag) {
				Toast.makeText(this, "正在发送中...", Toast.LENGTH_SHORT).show();
			} else {
				btnSend.setTag(true);
				DynamicLoader loader = new DynamicLoader(DynamicTeacherDetailActivity.this, 1);
				loader.setCallback(DynamicTeacherDetailActivity.this);
				loader.addComment(dynamicId, userId, replyToId, mEditCommentInput.getText().toString());
			}
			break;
		default:
			break;
		}
	}

    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Share results are handed on once, since the flag is cleared right after; a set nickname
		// means the post has loaded.
		if ((AppConfig.sharePending) && (nickname != null)) {
			ActivityResultHelper.getInstance(this).handleResult(requestCode, resultCode, data, smsBody);
			AppConfig.sharePending = false;
		}
		if (requestCode == 1) {

		} else if ((requestCode == 70) || (222 == requestCode)) {

		} else if (requestCode == 90) {
			// A contact was picked for SMS. If the result is not OK, or the contact has no number,
			// tel stays null and nothing is sent; with several numbers the loop below keeps the
			// last one.
			String msg = smsBody;
			String tel = null;
			if (resultCode == RESULT_OK) {
				if ((data == null) || (data.getData() == null)) {
					Toast.makeText(this, "未获取到用户数据", Toast.LENGTH_LONG).show();
					return;
				}
				Uri uri = data.getData();
				Cursor c = managedQuery(uri, null, null, null, null);
				if ((c != null) && (c.moveToFirst())) {
					// has_phone_number equal to "1" means the contact has a number; the string
					// round trip turns that into a boolean.
					String value = c.getString(c.getColumnIndex("has_phone_number")).equalsIgnoreCase("1") ? "true" : "false";
					boolean hasMobile = Boolean.parseBoolean(value);
					if (hasMobile) {
						String contactId = c.getString(c.getColumnIndex("_id"));
						Cursor phoneCursor = null;
						try {
							phoneCursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, "contact_id = ?", new String[] { contactId }, null);
							if (phoneCursor != null) {
								// 取该联系人的最后一个号码
								while (phoneCursor.moveToNext()) {
									tel = phoneCursor.getString(phoneCursor.getColumnIndex("data1"));
								}
							}
						} catch (Throwable e) {
						} finally {
							// The phone cursor is closed whether or not the query threw.
							if (phoneCursor != null) {
								phoneCursor.close();
							}
						}
					}
				}
			}
			if (tel != null) {
				Intent intent = new Intent();
				// smsto: opens a messaging app for that number, with the text prefilled from
				// sms_body.
				intent.setData(Uri.parse("smsto:" + tel));
				intent.putExtra("sms_body", msg);
				startActivity(intent);
			}
		}
	}


    @Override
    public final void onSuccess(Object data) {
        if (data instanceof DynamicMode) {
            DynamicMode mode = (DynamicMode) data;
            // Only the first entry is shown; an empty or missing list leaves the screen and the
            // loading page as they were.
            if (mode != null && mode.getDynamicList() != null && mode.getDynamicList().size() > 0) {
                DynamicTeacherDetailMo detailMo = new DynamicTeacherDetailMo();
                DynamicHost host = mode.getDynamicList().get(0).getDynamicHost();
                DynamicData dynamicData = mode.getDynamicList().get(0).getDynamicData();
                detailMo.teacherNickname = host.getDynamicTeacher().getNickname();
                detailMo.teacherStar = host.getDynamicTeacher().getStar();
                detailMo.teacherAvatarUrl = host.getDynamicTeacher().getAvatarUrl();
                try {
                    // Non-numeric or missing values fall back: course year to 0 and gender to 1.
                    detailMo.teacherCourseYear = Integer.parseInt(host.getDynamicTeacher().getCourseYear());
                } catch (Exception e) {
                    detailMo.teacherCourseYear = 0;
                }
                try {
                    detailMo.teacherGender = Integer.parseInt(host.getDynamicTeacher().getGender());
                } catch (Exception e) {
                    detailMo.teacherGender = 1;
                }
                detailMo.gradeStr = mode.getDynamicList().get(0).getDynamicItemCommon().getTitle();

                // Type "2" is a normal post and "1" a problem set; any other type leaves
                // description, time and images unset and audioSet null, so it is drawn with the
                // normal-post layout but without text or images.
                String dynamicType = mode.getDynamicList().get(0).getDynamicItemCommon().getType();
                if ("2".equals(dynamicType)) { // 普通动态
                    detailMo.description = dynamicData.getDynamicPost().getContent();
                    // At most the first four image URLs are kept; six URLs, for example, fill
                    // imageUrl1 to imageUrl4 and the last two are dropped.
                    ArrayList<String> imageList = dynamicData.getDynamicPost().getImageUrls();
                    if (imageList != null && imageList.size() > 0) {
                        detailMo.imageUrl1 = imageList.get(0);
                    }
                    if (imageList != null && imageList.size() >= 2) {
                        detailMo.imageUrl2 = imageList.get(1);
                    }
                    if (imageList != null && imageList.size() >= 3) {
                        detailMo.imageUrl3 = imageList.get(2);
                    }
                    if (imageList != null && imageList.size() >= 4) {
                        detailMo.imageUrl4 = imageList.get(3);
                    }
                    detailMo.createTimeDetailStr = dynamicData.getDynamicPost().createTimeDetailStr;
                    detailMo.countComment = dynamicData.getDynamicPost().countComment;
                    detailMo.countUpVote = dynamicData.getDynamicPost().countUpVote;
                    detailMo.canUpVote = dynamicData.getDynamicPost().canUpVote;
                } else if ("1".equals(dynamicType)) { // 习题集

                    detailMo.description = dynamicData.getAudioSet().description;
                    try {
                        // The item time is parsed as a long for TimeFormatUtil. If parsing fails,
                        // the time shows blank.
                        detailMo.createTimeDetailStr = TimeFormatUtil.formatTime(Long.parseLong(mode.getDynamicList().get(0).getDynamicItemCommon().getTime()));
                    } catch (Exception e) {
                        detailMo.createTimeDetailStr = "";
                    }

                    detailMo.setId = dynamicData.getAudioSet().getId();

                    detailMo.audioSet = new DynamicTeacherDetailMo.AudioSet();
                    detailMo.audioSet.id = dynamicData.getAudioSet().getId();
                    detailMo.audioSet.price = dynamicData.getAudioSet().getPrice();
                    detailMo.audioSet.name = dynamicData.getAudioSet().getName();
                    try {
                        detailMo.audioSet.goodCounts = Integer.parseInt(dynamicData.getAudioSet().getGoodCounts());
                    } catch (Exception e) {
                        detailMo.audioSet.goodCounts = 0;
                    }
                    try {
                        detailMo.audioSet.midCounts = Integer.parseInt(dynamicData.getAudioSet().getMidCounts());
                    } catch (Exception e) {
                        detailMo.audioSet.midCounts = 0;
                    }
                    try {
                        detailMo.audioSet.badCounts = Integer.parseInt(dynamicData.getAudioSet().getBadCounts());
                    } catch (Exception e) {
                        detailMo.audioSet.badCounts = 0;
                    }
                }

                // Setting nickname marks the post as loaded for onActivityResult.
                nickname = detailMo.teacherNickname;

                if (!TextUtils.isEmpty(detailMo.teacherAvatarUrl)) {
                    ImageLoader.getInstance().displayImage(detailMo.teacherAvatarUrl + "v6", ivTeacherAvatar, EDUApplication.teacherOptions, null);
                }
                tvNickname.setText(detailMo.teacherNickname);
                tvCourseyear.setText(detailMo.teacherCourseYear + "年教龄");
                if (detailMo.teacherStar != null) {
                    ivStar.setBackgroundResource(ActivityToast.getStarResId(detailMo.teacherStar));
                }
                // Gender 1 shows the boy icon and 2 the girl icon; anything else hides the icon
                // and uses the boy default avatar.
                if (1 == detailMo.teacherGender) {
                    ivGender.setBackgroundResource(R.drawable.boy);
                    ivTeacherAvatar.setBackgroundResource(R.drawable.teacher_default_boy);
                } else if (2 == detailMo.teacherGender) {
                    ivGender.setBackgroundResource(R.drawable.girl);
                    ivTeacherAvatar.setBackgroundResource(R.drawable.teacher_default_girl);
                } else {
                    ivGender.setVisibility(View.GONE);
                    ivTeacherAvatar.setBackgroundResource(R.drawable.teacher_default_boy);
                }

                tvContent.setText(detailMo.description);
                tvCreateTime.setText(detailMo.createTimeDetailStr);
                tvTitle.setText(detailMo.gradeStr);
                // audioSet is built only for type "1", so a non-null value selects the problem-set
                // layout.
                if (detailMo.audioSet != null) { // 习题集
                    rlImagesItem.setVisibility(View.GONE);
                    rlProblemSetsItem.setVisibility(View.VISIBLE);

                    rlProblemSetsItem.setOnClickListener(new ProblemSetClickListener(this, detailMo));

                    int price = detailMo.audioSet.price;
                    // 不足三位时补零，再在末两位前插入小数点
                    priceStringBuilder.delete(0, priceStringBuilder.length());
                    // Worked cases: 5 becomes "005" and then "0.05"; 45 becomes "045" and then
                    // "0.45"; 1234 gets no padding and becomes "12.34".
                    if (price < 100) {
                        if (price >= 10) {
                            priceStringBuilder.append("0");
                        } else {
                            priceStringBuilder.append("00");
                        }
                    }
                    // The insert position is read after the append, so it counts the full padded
                    // digit string.
                    tvEvaluatePrice.setText(priceStringBuilder.append(Integer.toString(price))
                            .insert(priceStringBuilder.length() - 2, decimalPoint).toString());
                    tvExerciseName.setText(detailMo.audioSet.name);
                    tvEvaluateExcellentAmount.setText(detailMo.audioSet.goodCounts + "");
                    tvEvaluateModerateAmount.setText(detailMo.audioSet.midCounts + "");
                    tvEvaluateNegativeAmount.setText(detailMo.audioSet.badCounts + "");
                } else { // 普通动态
                    rlImagesItem.setVisibility(View.VISIBLE);
                    rlProblemSetsItem.setVisibility(View.GONE);
                    // A new adapter on each load, so a pull-down refresh does not add the images a
                    // second time.
                    imageAdapter = new DynamicImageAdapter(this, this);
                    gvImages.setAdapter(imageAdapter);
                    if (!StringUtils2.isEmpty(detailMo.imageUrl1)) {
                        imageAdapter.add(detailMo.imageUrl1);
                    }
                    if (!StringUtils2.isEmpty(detailMo.imageUrl2)) {
                        imageAdapter.add(detailMo.imageUrl2);
                    }
                    if (!StringUtils2.isEmpty(detailMo.imageUrl3)) {
                        imageAdapter.add(detailMo.imageUrl3);
                    }
                    if (!StringUtils2.isEmpty(detailMo.imageUrl4)) {
                        imageAdapter.add(detailMo.imageUrl4);
                    }
                    // A single image gets the full row width; two to four share a four-column
                    // grid.
                    if (imageAdapter.getCount() == 1) {
                        gvImages.setNumColumns(1);
                        imageAdapter.notifyDataSetChanged();
                    } else {
                        gvImages.setNumColumns(4);
                        imageAdapter.notifyDataSetChanged();
                    }
                    // canUpVote true means the user has not voted yet and shows the gray heart;
                    // false shows the red one.
                    if (detailMo.canUpVote) {
                        ivUpVoteIcon.setImageResource(R.drawable.heart_gray);
                    } else {
                        ivUpVoteIcon.setImageResource(R.drawable.heart_red);
                    }
                    // A null or zero count shows nothing; otherwise the count follows a space, so
                    // 3 shows " 3".
                    tvUpVote.setText(detailMo.countUpVote != null && detailMo.countUpVote != 0 ? " " + detailMo.countUpVote : "");
                    tvComment.setText(detailMo.countComment != null && detailMo.countComment != 0 ? " " + detailMo.countComment : "");

                    // Both listeners get this post's model, so up-vote and share act on the values
                    // just loaded.
                    findViewById(R.id.ll_up_vote).setOnClickListener(new UpVoteClickListener(this, detailMo));
                    findViewById(R.id.ll_share).setOnClickListener(new ShareClickListener(this, detailMo));
                }
                // The loading page is removed only once a post has been shown; failures leave it
                // in place.
                findViewById(R.id.loading_page).setVisibility(View.GONE);
            }
        } else if (data instanceof DynamicTeacherMessageArrMo.Result) {
            DynamicTeacherMessageArrMo.Result commentResult = (DynamicTeacherMessageArrMo.Result) data;
            if (commentResult != null && commentResult.size() > 0) {
                // Comment pages are appended; a first page lands in an empty adapter because
                // loadComments cleared it.
                mAdapter.addAll(commentResult);
            }
            // Ends the refresh even when the page came back empty.
            mListView.onRefreshComplete();
        } else if (data instanceof String) {
            // After a successful remove or add, onPullDownToRefresh reloads the post and restarts comments from
            // the first page.
            if ("RemoveSuccess".equals(data)) {
                // A removal reloads both the post and the comments so counts and rows match the
                // server.
                onPullDownToRefresh(mListView);
            } else if ("AddSuccess".equals(data)) {
                // Clears the in-flight flag, hides the keyboard, empties the input and disables
                // the send button before reloading.
                btnSend.setTag(false);
                ToastUtil.hideKeyboard(this, getCurrentFocus());
                mEditCommentInput.setText("");
                refreshSendButton();
                onPullDownToRefresh(mListView);
            }
        }
    }

    @Override
    public final void onFailure(Object data) {
        // Add and remove failures say so. A failed post or comment load ends the list's refresh,
        // and the loading page stays.
        if (data instanceof String) {
            if ("AddFail".equals(data)) {
                btnSend.setTag(false);
                Toast.makeText(this, "发送失败", Toast.LENGTH_LONG).show();
            } else if ("RemoveFail".equals(data)) {
                // A failed removal also clears the send flag.
                btnSend.setTag(false);
                Toast.makeText(this, "删除失败", Toast.LENGTH_LONG).show();
            } else {
                mListView.onRefreshComplete();
            }
        }
    }
}
