/*
 * Shows the teachers who can explain a question and lets the user ask for a random teacher's audio
 * explanation. onCreate reads the image id, question id and a json filter from the Intent,
 * flattens the json into a plain comma list, and greys out the random option when audio already
 * exists or a request was already made. It then loads the question detail and teacher page 1.
 * Later pages or refreshes go through loadMoreTeachers, which uses the shared loading flag so only
 * one teacher request runs at a time. The random request goes through a confirm dialog before
 * requestRandomTeacher sends it.
 */
package com.calsazo.education;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.education.studyking.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.adapter.MediaListAdapter;
import com.calsazo.education.request.AudioApi;
import com.calsazo.education.request.QuestionDetailApi;
import com.calsazo.education.util.ActivityToast;
import com.calsazo.education.widget.ConfirmDialog;
import com.calsazo.network.NetworkUtil;

public class RequestTeacherChoiceActivity extends BaseFragmentActivity implements OnClickListener {

	public static int REQUEST_CODE = 1001;
	private PayResultHandler dataLoader = null;
	PullToRefreshListView teacherListView;// 老师listview
	MediaListAdapter teacherAdapter;
	/**
	 * While true, loadMoreTeachers starts no new request. It is set to true just before each
	 * loadTeachers call made from there.
	 */
	boolean loading = false;
	Context context;
	TextView helpNumText;// 老师列表上显示的已经提问人数
	int askCount;
	int selectedPosition;
	String imageId;
	String questionId;
	String selectedTeacher;
	// 我关注的老师
	TextView myFollowTeacherText;
	private TextView randomTeacherText;// 随机听一个老师
	private TextView randomTeacherHintText;// 随机听一个老师的提示
	private LinearLayout teacherLayout;// 老师布局
	private LinearLayout randomTeacherLayout;// 随机听一个老师布局
	/**
	 * 是否已有音频
	 */
	boolean hasMedia = false;
	/**
	 * 是否已经提出了请求
	 */
	boolean hasQuest = false;

	/**
	 * 加载老师列表，没有网络时提示；列表为空时从第一页开始加载
	 */
	static void loadMoreTeachers(RequestTeacherChoiceActivity activity) {
		if (!NetworkUtil.isConnected(activity)) {
			Toast.makeText(activity, "没有网络了，检查一下吧！", Toast.LENGTH_SHORT).show();
			// With no network, no request is sent. RefreshCompleteTask is posted to the list view
			// 100 ms later instead.
			activity.teacherListView.postDelayed(new RefreshCompleteTask(activity), 100L);
		} else if (activity.teacherAdapter != null && activity.teacherAdapter.getCount() != 0) {
			if (!activity.loading) {
				activity.loading = true;
				activity.loadTeachers(activity.questionId, activity.json, activity.pageNo);
			}
		} else if (!activity.loading) {
			activity.loading = true;
			activity.pageNo = 1;
			activity.loadTeachers(activity.questionId, activity.json, activity.pageNo);
		}
	}

	/**
	 * 发送随机听一个老师的请求
	 */
	static void requestRandomTeacher(RequestTeacherChoiceActivity activity) {
		AudioApi audioApi = new AudioApi(activity);
		// The reply to submitAudioQuest for this question and image goes to
		// RandomTeacherRequestCallback.
		audioApi.setCallback(new RandomTeacherRequestCallback(activity));
		audioApi.submitAudioQuest(activity.questionId, activity.imageId);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_request_teacher_choice);
		context = this;
		teacherListView = (PullToRefreshListView) findViewById(R.id.lv_teacher_choice);
		helpNumText = (TextView) findViewById(R.id.tv_teacher_help_num);
		myFollowTeacherText = (TextView) findViewById(R.id.tv_select_my_follow_teacher);
		randomTeacherText = (TextView) findViewById(R.id.tv_select_random_teacher);
		randomTeacherLayout = (LinearLayout) findViewById(R.id.layout_select_random_teacher);
		randomTeacherHintText = (TextView) findViewById(R.id.tv_select_random_teacher_hint);
		teacherLayout = (LinearLayout) findViewById(R.id.ll_teacher);
		randomTeacherText.setOnClickListener(this);
		// 从上个页面得到imageId
		Intent intent = getIntent();
		imageId = intent.getStringExtra("image_id");
		questionId = intent.getStringExtra("question_id");
		json = intent.getStringExtra("json");
		
		// Strips the array brackets, then all double quotes. For example, ["a","b"] becomes
		// "a","b" and then a,b. Brackets are removed only when both are present. The second
		// isEmpty check matters because "[]" turns into "" and then skips quote removal.
		if (!TextUtils.isEmpty(json)) {
			if (json.contains("[") && json.contains("]")) {
				json = json.replace("[", "").replace("]", "");
			}
			if (!TextUtils.isEmpty(json)) {
				json = json.replace("\"", "");
			}
		}
		hasQuest = intent.getBooleanExtra("hasQuest", false);
		hasMedia = intent.getBooleanExtra("hasMedia", false);
		// hasMedia wins over hasQuest when choosing the hint text. Only the else branch makes
		// randomTeacherLayout clickable. Clicks on randomTeacherText also reach onClick, but
		// onClick reacts only to the layout.
		if (hasMedia || hasQuest) {
			randomTeacherText.setTextColor(getResources().getColor(R.color.G3));
			if (hasMedia) {
				randomTeacherHintText.setText(R.string.select_random_teacher_has_audio);
			} else if (hasQuest) {
				randomTeacherHintText
						.setText(R.string.select_random_teacher_has_requested);
			}
			randomTeacherLayout.setBackgroundResource(R.color.W1);
		} else {
			randomTeacherLayout.setOnClickListener(this);
		}

		
		// BOTH allows pulling from the top and from the bottom of the list.
		teacherListView.setMode(PullToRefreshBase.Mode.BOTH);
		teacherListView.setOnRefreshListener(new TeacherRefreshListener(this));
		teacherListView.setOnLastItemVisibleListener(new TeacherLastItemListener(this));
		QuestionDetailApi questionDetailApi = new QuestionDetailApi(this);
		questionDetailApi.setCallback(new QuestionDetailCallback(this));
		questionDetailApi.load();
		// The first page is loaded directly, without setting loading. loadMoreTeachers can
		// therefore still start a request while this one is pending.
		pageNo = 1;
		loadTeachers(questionId, json, pageNo);
	}
	
	public final String getSelectedTeacher() {
		return selectedTeacher;
	}

	int pageNo = 1;
	String json;

	/**
	 * 加载老师列表
	 * 
	 * @param qid
	 *            question_id
	 * @param json
	 *            请求参数
	 * @param pageNo
	 *            页号
	 */
	final void loadTeachers(final String qid, final String json,
			final int pageNo) {
		AudioApi moreMediasApi = new AudioApi(context);
		// The callback receives the page number this request was made for.
		moreMediasApi.setCallback(new MoreMediasCallback(this, pageNo));
		moreMediasApi.getMoreMedias(qid, json, pageNo);
	}

	String selectedTeacherName;

	@Override
	public void onClick(View v) {
		// Only randomTeacherLayout is handled. Confirming the dialog goes through
		// RandomTeacherDialogListener.
		if (v == randomTeacherLayout) {
			RandomTeacherDialogListener listener = new RandomTeacherDialogListener(this);
			new ConfirmDialog(
					context,
					"取消请求",
					"发送请求",
					"<p>希望购买此答案的音频，</p>" + "名师讲解后请通知我。",
					listener).show();
			
		}
		
	}
	public void openMyFollowedTeacher(View view) {
		// Passes the same image and question ids on to RequestTeacherActivity. It is started
		// without asking for a result.
		Intent intent = new Intent(this, RequestTeacherActivity.class);
		intent.putExtra("image_id", imageId);
		intent.putExtra("question_id", questionId);

		startActivity(intent);
		
	}
	
	@Override
	public String title() {
		return "请求名师讲解";
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Only request code 1 is passed to ActivityToast. All other codes, including REQUEST_CODE,
		// are ignored.
		switch (requestCode) {
		case 1:
			ActivityToast.handleActivityResult(this, resultCode, intent);
			break;
		default:
			break;
		}
	}
}
