/*
 * Lets the user submit an invitation code. The submit button reads the input, shows a toast if it
 * is empty, and otherwise sends it through a new ApiClient whose response goes to
 * InviteCodeSubmitListener. sendInvitation loads invite info the same way with InviteInfoListener.
 * The left button returns result under "str" with result code 111.
 */
package com.calsazo.education;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.education.studyking.R;
import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.request.ApiClient;
import com.calsazo.util.ToastUtil;

public class InviteInputActivity extends BaseFragmentActivity implements View.OnClickListener {
	private EditText inputInvitation;
	private TextView invitationInfo;
	private Button submitButton;
	Context context;
	/**
	 * Not assigned within this class, so the left button returns whatever value it holds, null by
	 * default.
	 */
	String result;
	//邀请码
	private String invitationCode=null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=this;
		setContentView(R.layout.setting_invite);
		inputInvitation=(EditText) findViewById(R.id.input_invitation);
		invitationInfo=(TextView)findViewById(R.id.invitation_info);
		submitButton=(Button) findViewById(R.id.summit);
		submitButton.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.summit:
			invitationCode = inputInvitation.getText().toString();
			// isEmpty is true for null or zero length; a code made only of spaces still gets sent.
			if (TextUtils.isEmpty(invitationCode)) {
				ToastUtil.showToast(context, "邀请码不能为空");
			} else {
				ApiClient client = new ApiClient(context);
				client.setListener(new InviteCodeSubmitListener(this));
				client.submitInvitationCode(invitationCode);
			}
		break;

		}	
	}
	@Override
	public int titleRes() {
		return R.string.setting_invite;
	}
	
	@Override
	public void onLeftClicked() {
        Intent data = new Intent();
        data.putExtra("str", result);
        // 111 is the custom result code the caller receives together with the "str" extra.
        setResult(111, data);
        finish();
    }
	
    public final void sendInvitation() {
        ApiClient client = new ApiClient(context);
        client.setListener(new InviteInfoListener(this));
        client.loadInviteInfo();
    }
}
