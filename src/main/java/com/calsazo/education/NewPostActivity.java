/*
 * Lets the user write a post of text and photos for the tag named by the launching intent. Photos
 * come from the camera (request 2) or a picker returning "select_result" (request 1000), and a
 * preview returning "delete" (request 222) removes one. Each change rebuilds the grid adapter and
 * updates the publish button's enabled look. Publishing posts a PostEvent on the default EventBus
 * and finishes at once; onSuccess and onFailure handle a DataCallback result when one arrives.
 */
package com.calsazo.education;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.education.studyking.R;
import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.adapter.ImageGridAdapter;
import com.calsazo.education.request.DataCallback;
import com.calsazo.education.event.PostEvent;
import com.calsazo.education.model.CreatePostModel;
import com.calsazo.education.model.Post;
import com.calsazo.education.widget.ConfirmDialog;
import com.calsazo.education.widget.NoScrollGirdView;
import com.calsazo.util.ToastUtil;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class NewPostActivity extends BaseFragmentActivity implements OnClickListener, DataCallback {

	TextView lengthText;
	//显示输入字数的textView
	Button publishButton;
	//发布按钮
	EditText contentEdit;
	//发帖输入框

	private NoScrollGirdView photoGrid;
	private CheckBox syncCheckBox;
	/**
	 * Gets tag_id at creation and the trimmed text on publish.
	 */
	private Post post = new Post();
	private ImageGridAdapter photoAdapter;
	/**
	 * Where the camera writes its photo; set by takePhoto, the "filepath" extra or saved state.
	 */
	String cameraImagePath = null;
	private String tagId;
	private boolean isPublishing = false;

	ArrayList<String> selectedImages = new ArrayList<String>();
	/**
	 * Index into selectedImages removed when the preview returns "delete"; it must be in range
	 * then.
	 */
	int deletePosition = 0;
	/**
	 * Copied into the PostEvent on publish.
	 */
	boolean syncToCircle = true;

	// 调用系统相机拍照，照片路径记录在 cameraImagePath
	static void takePhoto(NewPostActivity activity) {
		Date date = new Date();
		// With storage mounted, the 14-digit timestamp gives one file per second under
		// DCIM/Camera, so two shots in the same second share a name. Otherwise the same
		// realimg.jpg in the app's files dir is reused every time.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		Intent intent = new Intent();
		intent.setAction("android.media.action.IMAGE_CAPTURE");
		intent.addCategory("android.intent.category.DEFAULT");
		if ("mounted".equals(Environment.getExternalStorageState())) {
			activity.cameraImagePath = Environment.getExternalStorageDirectory() + File.separator + "DCIM" + File.separator + "Camera"
					+ File.separator + "xuexibao" + format.format(date) + ".jpg";
		} else {
			activity.cameraImagePath = activity.getFilesDir() + "/realimg.jpg";
		}
		// "output" is the key under which the camera is told where to write the full image; the
		// result returns with request code 2.
		intent.putExtra("output", Uri.fromFile(new File(activity.cameraImagePath)));
		activity.startActivityForResult(intent, 2);
	}

	@Override
	public int titleRes() {
		return R.string.new_post;
	}

	@Override
	public String rightTextView() {
		return "取消";
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_post);
		publishButton = (Button) findViewById(R.id.publish);
		photoGrid = (NoScrollGirdView) findViewById(R.id.gvPhotoList);
		syncCheckBox = (CheckBox) findViewById(R.id.tvSyncLab);

		publishButton.setOnClickListener(this);
		syncCheckBox.setOnCheckedChangeListener(new SyncCheckListener(this));
		contentEdit = (EditText) findViewById(R.id.postEdit);
		lengthText = (TextView) findViewById(R.id.tvPostEditLenth);
		// Publish starts disabled; the photo results below enable it.
		publishButton.setClickable(false);
		publishButton.setTextColor(getResources().getColorStateList(R.color.text_color_unpress));
		publishButton.setBackgroundResource(R.drawable.textview_unpress);

		contentEdit.addTextChangedListener(new NewPostTextWatcher(this));

		initAdapter();
		photoGrid.setOnItemClickListener(new PhotoClickListener(this));

		tagId = getIntent().getStringExtra("tag_id");
		// tag_id must be a decimal integer string, or parseInt throws and the screen fails to
		// open.
		post.tag_id = Integer.parseInt(tagId);

		// Only a starting value; the saved state read next overrides it after recreation.
		if (getIntent().getStringExtra("filepath") != null) {
			cameraImagePath = getIntent().getStringExtra("filepath");
		}
		// A screen recreated while the camera was open keeps the path the photo is written to.
		if (savedInstanceState != null) {
			cameraImagePath = savedInstanceState.getString("camera_image_path");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("camera_image_path", cameraImagePath);
	}

	private void initAdapter() {
		photoAdapter = new ImageGridAdapter(this, selectedImages);
		photoGrid.setAdapter(photoAdapter);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 2) {
			// A cancelled shot drops the pending camera path.
			if (resultCode == Activity.RESULT_OK) {// 完成
				if (cameraImagePath != null) {
					selectedImages.add(cameraImagePath);
					initAdapter();
				}
				publishButton.setClickable(true);
				publishButton.setTextColor(getResources().getColorStateList(R.color.text_color_press));
				publishButton.setBackgroundResource(R.drawable.textview_style);
			} else if (resultCode == Activity.RESULT_CANCELED) {// 取消
				cameraImagePath = null;

			}
		}
		if (222 == requestCode && Activity.RESULT_OK == resultCode) {
			// Under RESULT_OK the preview is expected to return data with extras.
			Bundle bundle = data.getExtras();
			if ("delete".equals(bundle.getString("result"))) {
				selectedImages.remove(deletePosition);
				initAdapter();

				// Disabled only when no image and no text remain. For example, deleting the only
				// photo of a post with empty text disables it, while any typed text keeps it
				// enabled.
				if (selectedImages.size() == 0 && contentEdit.getText().length() <= 0) {
					publishButton.setClickable(false);
					publishButton.setTextColor(getResources().getColorStateList(R.color.text_color_unpress));
					publishButton.setBackgroundResource(R.drawable.textview_unpress);
				} else {
					publishButton.setClickable(true);
					publishButton.setTextColor(getResources().getColorStateList(R.color.text_color_press));
					publishButton.setBackgroundResource(R.drawable.textview_style);
				}
			}
		}

		if (requestCode == 1000 && resultCode == Activity.RESULT_OK && data != null) {
			// The picker's list replaces selectedImages, so an earlier camera photo stays only if
			// the picker returned it.
			selectedImages = data.getStringArrayListExtra("select_result");
			initAdapter();
			photoAdapter.notifyDataSetChanged();
			publishButton.setClickable(true);
			publishButton.setTextColor(getResources().getColorStateList(R.color.text_color_press));
			publishButton.setBackgroundResource(R.drawable.textview_style);
		}
	}

	@Override
	public final void onSuccess(Object obj) {
		// RESULT_OK tells the launching screen a post was created before this one closes.
		setResult(Activity.RESULT_OK);
		ToastUtil.show(this, "发帖成功");
		NewPostActivity.this.finish();
	}

	@Override
	public final void onFailure(Object obj) {
		if (obj instanceof CreatePostModel) {
			CreatePostModel model = ((CreatePostModel) obj);
			// Only CreatePostModel failures show a message: status 1 gets a fixed note that a
			// picture is required, and any other status shows the server's msg.
			if (model.status == 1) {
				ToastUtil.show(this, "萌图秀发帖必须有图片哦~");
			} else ToastUtil.show(this, model.msg);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.publish:
			// post gets the trimmed text, while the event carries the untrimmed text and the same
			// selectedImages list. The activity finishes without waiting for any upload result.
			post.content = contentEdit.getText().toString().trim();
			// 发布帖子统计
			MobclickAgent.onEvent(this, "Cir_Topic_New");
			TCAgent.onEvent(this, "Cir_Topic_New");

			PostEvent postEvent = new PostEvent();
			postEvent.tagId = tagId;
			postEvent.imagePaths = selectedImages;
			postEvent.syncToCircle = syncToCircle;
			postEvent.content = contentEdit.getText().toString();
			EventBus.getDefault().post(postEvent);
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 按下回退键
	 *
	 * @param keyCode 键值
	 * @param event 键盘事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed: the screen closes at once when nothing was entered, otherwise a
		// confirm dialog asks first. Other keys go to the base class.
		boolean handled = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: // 按下回退键
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				if (contentEdit.getText().toString().isEmpty() && selectedImages.size() <= 0) {
					NewPostActivity.this.finish();
				} else {
					new ConfirmDialog(this, "退出新建帖子？", "取消", "退出", new ExitDialogListener(this), (byte) 0).show();
				}
			}
			handled = true;
			break;
		default:
			handled = super.onKeyDown(keyCode, event);
			break;
		}
		return handled;
	}

}
