/*
 * Sends a help request for a question image together with a description, grade and subject.
 * onCreate needs both image_url and image_id; it shows the image from the app's own store, the
 * image loader's disk cache or the network, and notes whether a stored local copy exists. The
 * grade and subject lists are read from the grade_subject preferences, and the grade is
 * preselected from the user's profile. sendHelp uploads the file or only the URL depending on that
 * local-copy flag. On success the image row is marked as asked and the ask list opens, and when
 * that list returns the activity finishes with result 90.
 */
package com.calsazo.education;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.education.studyking.R;
import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.adapter.GradeAdapter;
import com.calsazo.education.adapter.SubjectAdapter;
import com.calsazo.education.data.ImageStore;
import com.calsazo.education.model.GradeItem;
import com.calsazo.education.model.ImageCache;
import com.calsazo.education.model.SubjectItem;
import com.calsazo.education.model.UserInfo;
import com.calsazo.education.request.DataCallback;
import com.calsazo.education.request.UserSessionLoader;
import com.calsazo.education.login.UserSession;
import com.calsazo.education.util.StringUtils2;
import com.calsazo.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;

public class SendHelpActivity extends BaseFragmentActivity implements DataCallback {
	String uuid;
	private RelativeLayout selectObjectLayout;
	EditText descriptionEdit;
	ImageView imageView;
	TextView selectObjectText;
	Button sendButton;

	/**
	 * 根据图片是否在本地发送求助
	 */
	static void sendHelp(SendHelpActivity activity) {
		// Only an ImageStore hit sets hasLocalCopy. A disk-cache hit fills localPath but still
		// sends by URL.
		if (activity.hasLocalCopy) {
			activity.helpSender.sendHelpWithFile(activity.description, activity.localPath, activity.imageId,
					activity.gradeId, activity.subjectId);
		} else {
			activity.helpSender.sendHelpWithUrl(activity.description, activity.imageUrl, activity.imageId,
					activity.gradeId, activity.subjectId);
		}
	}

	/**
	 * 初始化选择年级和科目的对话框
	 */
	static void setupSelectDialog(SendHelpActivity activity) {
		// The dialog view and the subject adapter are rebuilt on every call, so earlier selections
		// survive only through gradeIndex and subjectIndex.
		activity.dialogView = LayoutInflater.from(activity).inflate(R.layout.send_help_dialog, null);
		GridView gradeGrid = (GridView) activity.dialogView.findViewById(R.id.gridview_grade);
		GridView subjectGrid = (GridView) activity.dialogView.findViewById(R.id.gridview_science);
		TextView affirmText = (TextView) activity.dialogView.findViewById(R.id.button_affirm);
		TextView cancelText = (TextView) activity.dialogView.findViewById(R.id.btn_cancel);
		gradeGrid.setAdapter(activity.gradeAdapter);
		// The grade listener is given subjectGrid so it can act on the subject grid too.
		gradeGrid.setOnItemClickListener(new SendHelpGradeClickListener(activity, subjectGrid));
		// gradeIndex 0 shows only the first three subjects. Every other index, including -1, shows
		// the full subject list held in allSubjectItems.
		if (activity.gradeIndex == 0) {
			activity.subjectAdapter = new SubjectAdapter(activity);
			activity.subjectAdapter.setItems(activity.subjectItems);
			subjectGrid.setAdapter(activity.subjectAdapter);
			activity.subjectAdapter.setSelectedPosition(activity.subjectIndex);
		} else {
			activity.subjectAdapter = new SubjectAdapter(activity);
			activity.subjectAdapter.setItems(activity.allSubjectItems);
			subjectGrid.setAdapter(activity.subjectAdapter);
			activity.subjectAdapter.setSelectedPosition(activity.subjectIndex);
		}
		subjectGrid.setOnItemClickListener(new SendHelpSubjectClickListener(activity));
		affirmText.setOnClickListener(new GradeSubjectClickListener(activity));
		cancelText.setOnClickListener(new SendHelpCancelClickListener(activity));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_help);
		intent = getIntent();
		if (intent != null) {
			imageUrl = intent.getStringExtra("image_url");
			imageId = intent.getStringExtra("image_id");
		}
		// If either extra is missing, onCreate stops here, leaving the views unbound and no
		// listeners set.
		if (TextUtils.isEmpty(imageUrl) || TextUtils.isEmpty(imageId)) {
			return;
		}
		selectObjectLayout = (RelativeLayout) findViewById(R.id.layout_select_object);
		descriptionEdit = (EditText) findViewById(R.id.content_discription);
		imageView = (ImageView)findViewById(R.id.url_imageview);
		selectObjectText = (TextView) findViewById(R.id.textview_select_object);
		sendButton = (Button) findViewById(R.id.send_help);
		localPath = ImageStore.getLocalPath(this, imageId);
		if (!TextUtils.isEmpty(localPath)) {
			Uri uri = Uri.parse("file://" + localPath);
			imageView.setImageURI(uri);
			hasLocalCopy = true;
		} else {
			// Looks up the image loader's disk cache by URL. A cached file is shown directly, and
			// its path is kept in localPath.
			File file = DiskCacheUtils.findInCache(imageUrl, ImageLoader.getInstance().getDiskCache());
            if (file != null && file.exists()) {
            	imageView.setImageURI(Uri.fromFile(file));
            	localPath = file.getAbsolutePath();
            } else {
            	// Not cached: the image loader fetches and displays the image asynchronously,
            	// reporting to HelpImageLoadingListener.
            	ImageLoader.getInstance().displayImage(imageUrl, imageView, EDUApplication.bannerOptions, new HelpImageLoadingListener(this));
            }
			hasLocalCopy = false;
		}
		loadGradeSubjects();

		sendButton.setOnClickListener(new SendButtonClickListener(this));
		selectObjectLayout.setOnClickListener(new SelectObjectClickListener(this));
		imageView.setOnClickListener(new ImagePreviewClickListener(this));
		// The send button starts unclickable, with the unpressed background.
		sendButton.setClickable(false);
		sendButton.setBackgroundResource(R.drawable.textview_unpress);
	}



	String description;
	String selectedText;
	AlertDialog dialog;
	View dialogView;
	ArrayList<SubjectItem> subjectItems;
	ArrayList<SubjectItem> allSubjectItems;
	// 保存科目和年级的信息
	SharedPreferences gradeSubjectPrefs;
	SharedPreferences.Editor prefsEditor;
	String localPath;
	String imageId;
	String imageUrl;
	GradeAdapter gradeAdapter;
	SubjectAdapter subjectAdapter;
	AlertDialog.Builder dialogBuilder;
	// 图片是否已保存在本地
	boolean hasLocalCopy;
	private Intent intent;
	Context context = this;
	UserSessionLoader helpSender;

	@Override
	public int titleRes() {
		return R.string.ask_good_student;
	}

	String gradeId = null;
	String subjectId = null;
	String gradeName;
	String subjectName;
	/**
	 * -1 means no grade chosen. loadGradeSubjects derives a grade from the profile only while it
	 * is -1.
	 */
	int gradeIndex = -1;
	int subjectIndex = -1;

	

	

	/**
	 * 年级和subject的信息在SharedPreferences中读取
	 */
	private void loadGradeSubjects() {
		gradeSubjectPrefs = getSharedPreferences("grade_subject", Context.MODE_PRIVATE);
		prefsEditor = gradeSubjectPrefs.edit();
		gradeAdapter = new GradeAdapter(this);
		ArrayList<GradeItem> gradeItems = new ArrayList<GradeItem>();
		// Grades are stored as grade_count plus gradeItem_id{i} and gradeItem_name{i}. Missing
		// keys become "".
		for (int i = 0; i < gradeSubjectPrefs.getInt("grade_count", 0); i++) {
			GradeItem gradeItem = new GradeItem();
			gradeItem._id = gradeSubjectPrefs.getString("gradeItem_id" + i, "");
			gradeItem.name = gradeSubjectPrefs.getString("gradeItem_name" + i, "");
			gradeItems.add(gradeItem);
		}
		gradeAdapter.setItems(gradeItems);
		this.allSubjectItems = new ArrayList<SubjectItem>();
		subjectItems = new ArrayList<SubjectItem>();
		// Subjects use subject_name_count with subject_id{i} and subject_name{i}, and are stored
		// in allSubjectItems.
		for (int i = 0; i < gradeSubjectPrefs.getInt("subject_name_count", 0); i++) {
			SubjectItem subjectItem = new SubjectItem();
			subjectItem.subjectId = gradeSubjectPrefs.getString("subject_id" + i, "");
			subjectItem.name = gradeSubjectPrefs.getString("subject_name" + i, "");
			this.allSubjectItems.add(subjectItem);
		}
		// The short list gets the first three subjects only when at least three exist. With two
		// subjects it stays empty, so grade 0 then shows no subjects.
		for (int i = 0; i < 3; i++) {
			if (this.allSubjectItems.size() >= 3) {
				subjectItems.add(this.allSubjectItems.get(i));
			}
		}
		if (-1 == gradeIndex) {
			String eduGrade = "";
			// A missing user gives an empty grade, which leaves gradeIndex at -1.
			UserInfo userInfo = UserSession.getUserInfo(SendHelpActivity.this);
			if (userInfo != null) {
				eduGrade = userInfo.getEdu_grade();
			}
			if (StringUtils2.isEmpty(eduGrade)) {
				gradeIndex = -1;
			} else {
				// Maps 小学 to position 0, 初一 to 初三 to 1 through 3, and 高一 to 高三 to 4 through 6. Any
				// other non-empty grade keeps -1. These are adapter positions, so they match only
				// when the stored grades are in that order.
				if ("初一".equals(eduGrade)) {
					gradeIndex = 1;
				} else if ("初二".equals(eduGrade)) {
					gradeIndex = 2;
				} else if ("初三".equals(eduGrade)) {
					gradeIndex = 3;
				} else if ("高一".equals(eduGrade)) {
					gradeIndex = 4;
				} else if ("高二".equals(eduGrade)) {
					gradeIndex = 5;
				} else if ("高三".equals(eduGrade)) {
					gradeIndex = 6;
				} else if ("小学".equals(eduGrade)) {
					gradeIndex = 0;
				}
			}
			gradeAdapter.setSelectedPosition(gradeIndex);
		}
	}

	/**
	 * 求助发送成功
	 */
	@Override
	public final void onSuccess(Object data) {
		// Single quotes are removed before matching image_uuid. For example, 'abc' is matched as
		// abc.
		String imageUuid = imageId.replaceAll("'", "");
		ContentValues values = new ContentValues();
		values.put("is_ask", 1);
		String[] args = { imageUuid };
		// Sets is_ask to 1 on every cached image row with this uuid.
		getContentResolver().update(ImageCache.Columns.URI, values, "image_uuid = ?", args);
		MobclickAgent.onEvent(this, "Sub_Help_ReqSent");
		TCAgent.onEvent(this, "Sub_Help_ReqSent");
		ToastUtil.showToast(this, "求助成功");
			Intent listIntent = new Intent(SendHelpActivity.this, MyAskListActivity.class);
			// Request code 2 is what onActivityResult checks before finishing.
			startActivityForResult(listIntent, 2);
	}

	@Override
	public final void onFailure(Object data) {		
		ToastUtil.showToast(this, "求助失败");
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
		finish();
		
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result from the ask list, whatever its code, finishes this screen with result 90 and
		// the image id.
		if (requestCode == 2) {
			Intent intent = new Intent();
			intent.putExtra("image_id", imageId);
			setResult(90, intent);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
