/*
 * Shows a confirmation screen after a purchase, friend add or follow, and lets the user publish a
 * short status about it or leave. The launching code passes an item type and id as intent extras,
 * and the type picks the title, button text and save hint. Tapping publish sends the type, id and
 * trimmed text through a DynamicLoader whose callback is this activity. On success the screen
 * closes, and for type 54 a FriendAddedEvent is posted on the default EventBus.
 */
package com.calsazo.education;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.education.studyking.R;
import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.event.FriendAddedEvent;
import com.calsazo.education.request.DataCallback;
import com.calsazo.education.request.DynamicLoader;
import com.calsazo.education.util.ActivityToast;
import com.calsazo.util.ToastUtil;

import de.greenrobot.event.EventBus;

public class PublishDynamicCommonActivity extends BaseFragmentActivity implements View.OnClickListener, DataCallback {

    /**
     * Each instance keeps its own; onCreate sets both from its intent's extras, and publish and
     * onSuccess read them.
     */
    private String itemId = null;
    private int itemType;

    private Button publishButton;
    private Button cancelButton;
    private TextView saveDynamicHintView;
    EditText contentEditText;
    TextView contentSizeView;

    /**
     * The context is cast to Activity, so a non-Activity context throws ClassCastException. The
     * two extras written here are the ones onCreate reads back.
     */
    public static void start(Context context, int type, String id) {
        Activity activity = (Activity) context;
        Intent intent = new Intent(activity, PublishDynamicCommonActivity.class);
        intent.putExtra("item_id", id);
        intent.putExtra("item_type", type);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_dynamic_common);
        itemId = getIntent().getStringExtra("item_id");
        // If the extra is missing the type is 1, which hits the default branch below, so the
        // layout's own title and texts stay unchanged.
        itemType = getIntent().getIntExtra("item_type", 1);
        saveDynamicHintView = (TextView) findViewById(R.id.save_dynamic_hint);
        publishButton = (Button) findViewById(R.id.btn_publish);
        publishButton.setOnClickListener(this);
        cancelButton = (Button) findViewById(R.id.btn_publish_cancel);
        cancelButton.setOnClickListener(this);
        contentEditText = (EditText) findViewById(R.id.et_dynamic_content);
        contentSizeView = (TextView) findViewById(R.id.dynamic_content_size);
        // Types 54 and 52 share the button text and differ only in title and save hint, while 53
        // uses purchase wording.
        switch (itemType) {
            case 53:
                setTitleStr("购买成功");
                publishButton.setText("发布动态，炫耀一下你买了习题集");
                saveDynamicHintView.setText("保存到“讲解宝典”");
                break;

            case 54:
                setTitleStr("加好友成功");
                publishButton.setText("发布动态，让小伙伴们认识他");
                saveDynamicHintView.setText("保存到“学习圈-我的同学”");
                break;

            case 52:
                setTitleStr("关注成功");
                publishButton.setText("发布动态，让小伙伴们认识他");
                saveDynamicHintView.setText("保存到“学习圈-我的老师”");
                break;

            default:
                break;
        }
        contentEditText.addTextChangedListener(new ContentTextWatcher(this));
        // The counter starts at 0 of 60 before any text is typed, with the count drawn in blue
        // through an HTML font tag.
        contentSizeView.setText(Html.fromHtml("<font color='#3689d5'>"
                + 0 + "</font>/60"));
    }

    @Override
    public void onClick(View v) {
        // Both buttons act only when ActivityToast.isFastClick() returns false, so a tap that it
        // flags is dropped.
        if (!ActivityToast.isFastClick()) {
            switch (v.getId()) {
                case R.id.btn_publish:
                    // Each publish tap builds its own loader, and the result comes back through
                    // onSuccess or onFailure below.
                    DynamicLoader loader = new DynamicLoader(this, 0);
                    loader.setCallback(this);
                    String content = contentEditText.getText().toString().trim();
                    // The type is sent as its decimal string, e.g. 54 becomes "54"; the content is
                    // trimmed and may be empty.
                    loader.publish(itemType + "", itemId, content);
                    break;
                case R.id.btn_publish_cancel:
                    finish();
                    break;
            }
        }
    }

    @Override
    public int leftBtnRes() {
        // Returning 0 together with hiding the back button leaves cancel and the hardware back key
        // as the only ways out.
        return 0;
    }

    @Override
    public boolean isBackBtnShow() {
        return false;
    }

     @Override
     public boolean onKeyDown(int keyCode, KeyEvent event) {
         // The back key closes the screen straight away without publishing and is consumed, so the
         // base class never sees it.
         if (KeyEvent.KEYCODE_BACK == keyCode) {
             finish();
             return true;
         } else {
             return super.onKeyDown(keyCode, event);
         }
     }

    @Override
    public final void onSuccess(Object data) {
        ToastUtil.show(this, "发布成功");
        finish();
        // The event goes out after finish() is called; only friend-add confirmations (type 54)
        // post it.
        switch (itemType) {
            case 54:
                EventBus.getDefault().post(new FriendAddedEvent());
                break;

            default:
                break;

        }

    }

    @Override
    public final void onFailure(Object data) {
         // The failure object's text is shown as the toast message and the screen stays open for
         // another try.
         ToastUtil.show(this, data.toString());
    }

}
