/*
 * Collects a star rating and a text comment and submits them through a TeacherDetailLoader. The
 * confirm button gets an EvaluateConfirmClickListener that holds this fragment. submitEvaluation
 * creates a new loader for each call, with this fragment as its callback. The success and failure
 * callbacks have empty bodies, so the screen does not react to the outcome of a submission.
 */
package com.calsazo.education.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;

import com.education.studyking.R;
import com.calsazo.education.request.DataCallback;
import com.calsazo.education.request.TeacherDetailLoader;
import com.calsazo.education.widget.FrameFragment;

//evaluation fragment
public class EvaluateFragment extends FrameFragment implements DataCallback{
	private Button confirmButton;
	private RatingBar scoreBar;
	private EditText contentInput;
	private TeacherDetailLoader evaluateSubmitter;

	@Override
	protected final View createContentView( LayoutInflater inflater, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.evaluate_fragment, null);
		scoreBar     = (RatingBar) rootView.findViewById(R.id.evaluate_score);
		contentInput = (EditText)  rootView.findViewById(R.id.evaluate_content);
		confirmButton = (Button)   rootView.findViewById(R.id.evaluate_confirm);
		confirmButton.setOnClickListener(new EvaluateConfirmClickListener(this));
		
		return rootView;
	}

	@Override
    protected final void initData() {
        
    }

    @Override
    public final void refreshData() {
        
    }

    /**
     * Each call builds its own loader and replaces the earlier field reference. The teacher id,
     * score and content are passed on as strings, unchanged.
     */
    public final void submitEvaluation(String teacherId, String score, String content) {
        evaluateSubmitter  = new  TeacherDetailLoader(getActivity());
        evaluateSubmitter.setCallback(this);
        evaluateSubmitter.submit(teacherId, score, content);
}
    
	@Override
    public final void onSuccess(Object object) {
    }

    @Override
    public final void onFailure(Object object) {
        
    }
    
}
