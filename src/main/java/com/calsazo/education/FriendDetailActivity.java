/*
 * Shows a friend's profile in a FriendDetailFragment for the friend_id extra and lets the user
 * remove the friend. The right title button opens a one-item popup menu whose item clicks come to
 * this activity. Picking the item opens a confirm dialog, and confirming calls deleteFriend, whose
 * reply arrives at onSuccess or onFailure. The right button is hidden when the id is the signed-in
 * user's own.
 */
package com.calsazo.education;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.education.studyking.R;
import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.fragment.FriendDetailFragment;
import com.calsazo.education.login.UserSession;
import com.calsazo.education.request.DataCallback;
import com.calsazo.education.request.FriendDataLoader;
import com.calsazo.education.util.ActivityToast;
import com.calsazo.education.widget.ConfirmCancelListener;
import com.calsazo.education.widget.ConfirmDialog;
import com.calsazo.education.widget.EmptyStateView;

import java.util.ArrayList;

public class FriendDetailActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener, DataCallback {

	private FriendDetailFragment detailFragment;
	
	public String friendId;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// friend_id is required: the equals call below throws when it is missing.
		friendId = getIntent().getStringExtra("friend_id");
		setContentView(R.layout.friend_detail_activity);
		
		detailFragment = new FriendDetailFragment();
		// commitAllowingStateLoss lets the commit go through even after state is saved, at the
		// cost of that transaction not being restored.
		getSupportFragmentManager().beginTransaction().replace(R.id.friend_detail_activity, detailFragment).commitAllowingStateLoss();
		String uid = UserSession.getUserId(FriendDetailActivity.this);
		if (friendId.equals(uid)) {
			mRightBtn.setVisibility(View.GONE);
		}
	}

	/**
	 * Non-null only while a menu is showing; the dismiss listener clears it, so a tap while the
	 * menu is open does nothing.
	 */
	EmptyStateView popupMenu = null;

	public static void start(Context context, String friendId) {
		Activity activity = (Activity)context;
		Intent intent = new Intent(activity, FriendDetailActivity.class);
		intent.putExtra("friend_id", friendId);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
	
	/**
	 * 弹出“解除好友关系”菜单
	 */
	@Override
	public void onRightClicked() {
		if (popupMenu == null) {
			ArrayList<String> list = new ArrayList<String>();
			list.add("解除好友关系");
			// This activity is passed in as the item-click listener, so picking the menu item
			// lands in onItemClick.
			popupMenu = EmptyStateView.show(this, this, list, new ArrayList<Integer>(), 0, mRightBtn);
			popupMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					popupMenu = null;
				}
			});
		}
	}

	@Override
	public int rightBtnRes() {
		return R.drawable.follow_background;
	}
	
	@Override
	public int titleRes() {
		return R.string.friend_detail;
	}

	private FriendDataLoader deleteRequest;
	public final void deleteFriend(String id) {
		// The loader is created on first use and reused, keeping this activity as its callback.
		if (deleteRequest == null) {
			deleteRequest = new FriendDataLoader(this, 0);
			deleteRequest.setCallback(this);
		}
		deleteRequest.deleteFriend(id);
	}
	
	/**
	 * 菜单条目点击，弹出确认框
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position is not checked, since the menu holds a single item.
		ConfirmDialog confirmDialog = new ConfirmDialog(this, "取消", "确定", "", new ConfirmCancelListener() {

			@Override
			public void onConfirm() {
				deleteFriend(friendId);
			}

			@Override
			public void onCancel() {
			}
		});
		confirmDialog.show();
	}
	
	@Override
	public final void onSuccess(Object object) {
		// The toast is skipped if the screen is already closing; the screen always closes after a
		// successful delete.
		if (!isFinishing()) {
			Toast.makeText(FriendDetailActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
		}
		finish();
	}

	@Override
	public final void onFailure(Object object) {
		// A failed delete shows a toast and leaves the screen open.
		if (!isFinishing()) {
			Toast.makeText(FriendDetailActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results for request code 1 go to ActivityToast.handleActivityResult; other codes get
		// only the base handling.
		switch (requestCode) {
		case 1:
			ActivityToast.handleActivityResult(this, resultCode, data);
			break;
		}
	}
}
