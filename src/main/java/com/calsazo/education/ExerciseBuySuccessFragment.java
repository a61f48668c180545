/*
 * Screen shown after a purchase, with a text box and publish and cancel actions. createContentView
 * inflates the layout and routes both actions to onClick. initData, refreshData and the
 * DataCallback methods have empty bodies. Publish sends a dynamic through a DynamicLoader using a
 * fixed source type, key and label. Cancel finishes the host activity.
 */
package com.calsazo.education;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.education.studyking.R;
import com.calsazo.education.request.DataCallback;
import com.calsazo.education.request.DynamicLoader;
import com.calsazo.education.widget.FrameFragment;

public class ExerciseBuySuccessFragment extends FrameFragment implements View.OnClickListener, DataCallback {
	private EditText contentEdit;
	private TextView publishView;
	private TextView cancelView;

	private DynamicLoader publisher;

	private int sourceType;
	private String label;
	private String appKey;

	@Override
	protected final View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.exercise_buy_success_fragement, null);
		contentEdit = (EditText) view.findViewById(R.id.content);
		publishView = (TextView) view.findViewById(R.id.publish);
		cancelView = (TextView) view.findViewById(R.id.publish_cancel);
		publishView.setOnClickListener(this);
		cancelView.setOnClickListener(this);
		return view;
	}

	@Override
	protected final void initData() {

	}

	@Override
	public final void refreshData() {

	}

	@Override
	public final void onSuccess(Object result) {

	}

	@Override
	public final void onFailure(Object result) {

	}

	@Override
	public void onClick(View v) {
		// Publish sends the dynamic; cancel closes the screen.
		switch (v.getId()) {
			case R.id.publish:
				// The loader is made on the first publish tap and reused by later taps.
				if (publisher == null) {
					publisher = new DynamicLoader(getActivity(), 0);
				}
				sourceType = 51;
				appKey = "541f74e1e18cce0a01fdcb05";
				label = "test";
				// The source type goes out as a string, so 51 is sent as "51".
				publisher.publish("" + sourceType, appKey, label);
				break;
			case R.id.publish_cancel:
				getActivity().finish();
				break;
		}
	}
}
