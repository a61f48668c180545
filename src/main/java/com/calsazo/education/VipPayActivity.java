/*
 * Evaluation screen: on create it asks PayRequestHelper for the evaluation items, with
 * OrderLoadListener as the callback, and shows them through EvaluateAdapter in a list that does
 * not scroll on its own. List taps go to EvaluateItemClickListener, text edits to ContentWatcher
 * and the confirm tap to ConfirmClickListener, each holding this activity. updateConfirmState
 * enables or disables the confirm button from evaluateState and the typed content.
 */
package com.calsazo.education;

import android.content.Intent;
import android.os.Bundle;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.education.studyking.R;
import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.model.EvaluateInfoModel.EvaluateItem;
import com.calsazo.education.request.PayRequestHelper;
import com.calsazo.education.widget.NoScrollListView;

import java.util.ArrayList;

/**
 * 老师评价页面
 * Activity / VipPayActivity
 */
public class VipPayActivity extends BaseFragmentActivity {

	/**
	 * 控件
	 */
	EditText contentInput;
	Button confirmButton;
	private NoScrollListView evaluateList;	//评论列表
	ImageView headerImage;
	ImageView evaluateIcon;

	/**
	 * 适配器
	 */
	BaseAdapter adapter;

	/**
	 * 评价数组
	 */
	int selectedIndex = 0;//选中条目
	int evaluateState = 0;//评论类型
	public ArrayList<EvaluateItem> evaluateItems;//评论条目


	private final int typeSecond = 2;
	private final int typeFirst = 1;
	private final int typeThird = 2;
	private final int typeFourth = 3;
	String[] evaluateLabels = new String[3];//评论标签

	Boolean canSubmit = true;
	boolean firstShow = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_vip_pay);

		confirmButton = (Button) findViewById(R.id.evaluate_confirm);
		contentInput = (EditText) findViewById(R.id.evaluate_content);
		evaluateList = (NoScrollListView) findViewById(R.id.evaluate_list);

		// The callback is attached before requestEvaluateItems is issued, so the reply has a
		// listener to reach.
		PayRequestHelper paySSO = new PayRequestHelper(this);
		paySSO.setCallback(new OrderLoadListener(this)
						);
		paySSO.requestEvaluateItems();

    adapter = new EvaluateAdapter(this);

    evaluateList.setAdapter(adapter);
    evaluateList.setOnItemClickListener(new EvaluateItemClickListener(this));
    confirmButton.setOnClickListener(new ConfirmClickListener(this));

	  updateConfirmState();

	  // evaluateState starts at 0, so updateConfirmState has already chosen this same enabled
	  // look; these two lines repeat it.
	  confirmButton.setBackgroundResource(R.drawable.textview_style);
	  confirmButton.setClickable(true);


	  contentInput.addTextChangedListener(new ContentWatcher(this));
	}

	@Override
	public int titleRes() {
		return R.string.vip_pay_title;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any started activity that returns RESULT_OK closes this screen, whatever its request
		// code; other results leave it open.
		if (resultCode == RESULT_OK) {
			finish();
		}
	}

	/**
	 * The button is disabled only when evaluateState is 2 and the input is empty: state 2 with ""
	 * gives an unclickable button with textview_unpress, while state 2 with "ok" or state 0 with
	 * "" gives a clickable one.
	 */
	final void updateConfirmState() {
	  if (evaluateState != 2 || contentInput.getText().toString().length() != 0) {
		confirmButton.setClickable(true);
		confirmButton.setBackgroundResource(R.drawable.textview_style);
	  } else {
		confirmButton.setClickable(false);
		confirmButton.setBackgroundResource(R.drawable.textview_unpress);
	  }
	}
}
