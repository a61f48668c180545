/*
 * Hosts a teacher list under a top bar whose two buttons open a sort popup and a grade-and-subject
 * filter popup. When the view is created, the fragment resets the stored grade and subject in
 * UserSession to "all" and adds a TeacherFragment for the teacher type passed to newInstance. The
 * filter popup reports choices through onGradeSelected and onSubjectSelected, and applyFilter then
 * stores them, relabels the filter button and asks TeacherApi for page 1 of matching teachers. The
 * static label fields keep the original "all" labels, while the instance label fields are
 * overwritten with the current choices.
 */
package com.calsazo.education.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.education.studyking.R;
import com.calsazo.education.EDUApplication;
import com.calsazo.education.login.UserSession;
import com.calsazo.education.model.GradeItem;
import com.calsazo.education.model.SubjectItem;
import com.calsazo.education.request.TeacherApi;
import com.calsazo.education.util.ActivityToast;
import com.calsazo.education.widget.FilterListener;
import com.calsazo.education.widget.FilterPopupWindow;
import com.calsazo.education.widget.FrameFragment;
import com.calsazo.education.widget.SortPopupWindow;
import com.calsazo.network.NetworkUtil;
import com.calsazo.util.ToastUtil;

import java.util.ArrayList;

public class ExtendedTeacherFragment extends FrameFragment implements View.OnClickListener, FilterListener {

	TeacherFragment teacherFragment;
	
    private LinearLayout topBar;	
    private LinearLayout sortLayout;
    private LinearLayout  selectLayout;
    
	ImageView sortArrow;
	ImageView selectArrow;

	TextView sortText;

	TextView selectText;

	/**
	 * Set once per view creation to the "all subjects" and "all grades" resource strings and never
	 * changed here, so applyFilter compares against them to tell whether a choice is still "all".
	 */
	public static String allSubjectsName;
	public static String allGradesName;
	public static String allGradesSubjectsLabel;
	/**
	 * Start as the "all" labels, but onSubjectSelected and onGradeSelected overwrite them with the
	 * chosen names, so after a selection they hold the current choice.
	 */
	String subjectName;
	String gradeName;
	
	/**
	 * Paired by index with sortValues: entry i becomes a GradeItem whose _id is sortValues[i] and
	 * whose name is sortLabels[i].
	 */
	String[] sortLabels = new String[] {"综合排序", "按留言热度从高到低", "按关注人数从高到低", "按老师星级从高到低"};
	String[] sortValues = new String[] {"1", "2", "3", "4"};
	/**
	 * The value "-1" is also what createContentView saves as the initial subject and grade id.
	 */
	String subjectId = "-1";
	String gradeId = "-1";
	String sortType = "1";
	
	String defaultSortLabel = "综合排序";
	
	SortPopupWindow sortPopup = null;
	
	/**
	 * Shared by the sort popup and the filter popup.
	 */
	private PopupWindow.OnDismissListener dismissListener = new SortDismissListener(this);
	
	FilterPopupWindow filterPopup = null;
		
	int teacherType;
	
	/**
	 * Handed to TeacherFragment only inside createContentView, so setListener must be called
	 * before the view is created to take effect.
	 */
	TeacherListCallback listener;
	
	public final TeacherFragment getTeacherFragment() {
		return teacherFragment;
	}
	
	/**
	 * The type travels in the arguments Bundle under "key_teacher_type" and is read back in
	 * createContentView.
	 */
	public static ExtendedTeacherFragment newInstance (int type) {
        ExtendedTeacherFragment fragment = new ExtendedTeacherFragment();
        Bundle args = new Bundle();
        args.putInt("key_teacher_type", type);
        fragment.setArguments(args);
        return fragment;		
	}

    @Override
    protected final View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_extended_teacher, null);
        
        subjectName = this.getResources().getString(R.string.all_subjects);
        gradeName = this.getResources().getString(R.string.all_grades);
        // Runs on every view creation, so the static labels are reset even if another instance
        // changed them.
        allGradesName = gradeName;
        allSubjectsName = subjectName;
        allGradesSubjectsLabel = this.getResources().getString(R.string.all_grades_subjects);
        
        topBar = (LinearLayout) v.findViewById(R.id.layout_top_bar);
        
		sortLayout = (LinearLayout) v.findViewById(R.id.layout_sort);
		sortLayout.setOnClickListener(this);
		sortArrow = (ImageView) v.findViewById(R.id.iv_sort_collapse);
		sortText = (TextView) v.findViewById(R.id.tv_teacher_sort);
		
		selectLayout = (LinearLayout) v.findViewById(R.id.layout_select);
		selectLayout.setOnClickListener(this);
		selectArrow = (ImageView) v.findViewById(R.id.iv_select_collapse);
		selectText = (TextView) v.findViewById(R.id.tv_teacher_select);
		
		
		// A count of zero or less triggers a grade-list request, and a missing subject count makes
		// the application reconnect its session.
		if (ActivityToast.getGradeCount(getActivity()) <= 0) {
			TeacherApi api = new TeacherApi(getActivity());
			api.getGradeList();
		}
		if (ActivityToast.getSubjectCount(getActivity()) <= 0) {
			EDUApplication.getInstance().loadSubjectNames();
		}

		// Saves "-1" ids and the "all" names, so showFilterPopup finds these names and preselects
		// them when the popup first opens.
		UserSession.saveSubjectId(EDUApplication.getInstance(), "-1");
		UserSession.saveGradeId(EDUApplication.getInstance(), "-1");
		UserSession.saveGradeName(EDUApplication.getInstance(), allGradesName);
		UserSession.saveSubjectName(EDUApplication.getInstance(), allSubjectsName);
		
		selectText.setText(allGradesSubjectsLabel);
		
		// teacherFragment stays null unless arguments exist and the activity is alive, and
		// applyFilter relies on it being set.
		if (getArguments() != null && getActivity() != null &&
				!getActivity().isFinishing()) {
			teacherType = getArguments().getInt("key_teacher_type");
			teacherFragment = TeacherFragment.newInstance(teacherType);
			teacherFragment.setCallback(listener);
			// Put through this fragment's own manager into the container id in this layout, in
			// place of a list an earlier view left there, and committed allowing state loss so a
			// commit after saved state does not throw.
			getChildFragmentManager().beginTransaction().replace(R.id.fragment_recomment_teacher, teacherFragment).commitNowAllowingStateLoss();
			
		}
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected final void initData() {
    }

    @Override
    public final void refreshData() {
    }

	@Override
	public void onClick(View view) {
		if (view == sortLayout) {
			if (getActivity() == null || getActivity().isFinishing()) {
				return;
			}
			// The no-network toast only warns; the popup is still built and shown.
			if (!NetworkUtil.isConnected(getActivity())){
				ToastUtil.showToast(getActivity(), "没有网络了，检查一下吧！");
			}
			sortText.setTextColor(this.getResources().getColor(R.color.yellow_publish)); 
			sortArrow.setImageResource(R.drawable.up_collapsed);
			ArrayList<GradeItem> items = new ArrayList<GradeItem>();
			for (int i = 0; i < sortLabels.length; i++) {
				GradeItem item = new GradeItem();
				item._id = sortValues[i];
				item.name = sortLabels[i];				
				items.add(item);
			}
			
			SortItemClickListener clickListener = new SortItemClickListener(this, items);
			if (getActivity() != null && !getActivity().isFinishing()) {
				Activity activity = getActivity();
				// The popup is built and shown only while sortPopup is null, and the instance is
				// then kept in the field.
				if (sortPopup == null) {
					LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View popupView = layoutInflater.inflate(R.layout.list_popup_layout, null);
					sortPopup = new SortPopupWindow(popupView, activity, items, defaultSortLabel, clickListener);
					
					sortPopup.setOnDismissListener(dismissListener);
					sortPopup.setFocusable(true);
					// A non-null background is set before showing so that focusable and
					// outside-touch dismissal work on older platform versions, and it is swapped
					// for a transparent color after showing.
					sortPopup.setBackgroundDrawable(new BitmapDrawable());
					sortPopup.setOutsideTouchable(true);
					sortPopup.setAnimationStyle(R.style.PopupAnimation);
					// The int cast truncates, so a pixel value of 0.75 becomes a zero offset and
					// 1.0 stays 1.
					int dis = (int)ToastUtil.dpToPx(getActivity(), 0.5F);
					sortPopup.showAsDropDown(sortLayout, 0, dis);
					
					sortPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				}
			}
		} else if (view == selectLayout) {		
			showFilterPopup(selectLayout);
		}	
	}

	/**
	 * The popup is created and shown only while filterPopup is null, with the grade and subject
	 * lists taken from ActivityToast.
	 */
	private void showFilterPopup(View button) {
		if (getActivity() == null || getActivity().isFinishing()) {
			return;
		}
		if (!NetworkUtil.isConnected(getActivity())){
			ToastUtil.showToast(getActivity(), "没有网络了，检查一下吧！");
		}

		if (filterPopup == null) {
			selectText.setTextColor(this.getResources().getColor(R.color.yellow_publish)); 
			selectArrow.setImageResource(R.drawable.up_collapsed);
			ArrayList<GradeItem> gradesWithAll =  ActivityToast.getGrades(EDUApplication.getInstance());
			ArrayList<GradeItem> subjects =  ActivityToast.getSubjects(EDUApplication.getInstance());
			// Subjects arrive as GradeItems and are copied into SubjectItems because
			// FilterPopupWindow takes that type.
			ArrayList<SubjectItem> sub = new ArrayList<SubjectItem>();
			
			for (GradeItem item : subjects) {
				SubjectItem subject = new SubjectItem();
				subject.subjectId = item._id;
				subject.name = item.name;				
				sub.add(subject);
			}

			// Finds the first grade whose name equals the saved name, defaulting to index 0 when
			// none matches or the name is null.
			String savedName = UserSession.getGradeName(EDUApplication.getInstance());
			int index = 0;
			for (GradeItem g : gradesWithAll) {
				if  (g.name != null && g.name.equals(savedName)) {
					index = gradesWithAll.indexOf(g);
					break;
				}
			}
			
			
			String savedSubjectName = UserSession.getSubjectName(EDUApplication.getInstance());
			
			int subjectIndex = 0;
			for (SubjectItem s : sub) {
				if  (s.name != null && s.name.equals(savedSubjectName)) {
					subjectIndex = sub.indexOf(s);
					break;
				}
			}
		
			LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View popupView = layoutInflater.inflate(R.layout.filter_popup_window, null);
			filterPopup = new FilterPopupWindow(popupView, getActivity(), gradesWithAll, sub, index, subjectIndex);
			filterPopup.setFilterListener(this);
			
			filterPopup.setOnDismissListener(dismissListener);  
			filterPopup.setFocusable(true); 
			filterPopup.setBackgroundDrawable(new BitmapDrawable());  
			filterPopup.setOutsideTouchable(true);
			filterPopup.setAnimationStyle(R.style.PopupAnimation); 
			int dis = (int)ToastUtil.dpToPx(getActivity(), 0.5F);
			selectText.setTextColor(this.getResources().getColor(R.color.yellow_publish));
			filterPopup.showAsDropDown(button, 0, dis);
			
			filterPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
	}

	@Override
	public final void applyFilter() {
		if (filterPopup != null) {
			filterPopup.dismiss();
		}

		UserSession.saveSubjectId(EDUApplication.getInstance().getApplicationContext(), subjectId);
		UserSession.saveSubjectName(EDUApplication.getInstance().getApplicationContext(), subjectName);
		UserSession.saveGradeId(EDUApplication.getInstance().getApplicationContext(), gradeId);
		UserSession.saveGradeName(EDUApplication.getInstance().getApplicationContext(), gradeName);
		
		// With grade "X" chosen and subjects left at "all", the first two tests fail and the third
		// matches, so the button shows "X". With both chosen it shows the grade name followed by
		// the subject name.
		if (allGradesName.equals(gradeName) && allSubjectsName.equals(subjectName)) {
			selectText.setText(allGradesSubjectsLabel);
		} else if (allGradesName.equals(gradeName)) {
			selectText.setText(subjectName);
		} else if (allSubjectsName.equals(subjectName)) {
			selectText.setText(gradeName);
		} else {
			selectText.setText(gradeName + subjectName);			
		}
		
		TeacherApi api = new TeacherApi(getActivity());
		api.setCallback(teacherFragment);
		// The page counter is reset to 1 to match the page requested below, and the results go to
		// teacherFragment as the API callback.
		teacherFragment.pageIndex = 1;
		api.searchTeachers(true, subjectId, gradeId, sortType, 1);
		
		// Type 3 also notifies the child list that a filter was applied.
		if (teacherType == 3) {
			teacherFragment.onFilterApplied();
		}
	}

	@Override
	public final void onSubjectSelected(String subject, int id, String subjectId) {
		// Overwrites the label field, so applyFilter saves and shows the chosen subject name
		// instead of the "all" label.
		this.subjectName = subject;
		this.subjectId = subjectId;
		
	}

	@Override
	public final void onGradeSelected(String grade, int id, String gradeId) {
		this.gradeName = grade;
		this.gradeId = gradeId;
		
	}

	public final void showTopBar() {
		topBar.setVisibility(View.VISIBLE);
	}	
	

	/**
	 * Does nothing when the child list was never created.
	 */
	public final void refreshTeacherList() {
		if (teacherFragment != null) {
			teacherFragment.refreshList();
		}
	}

	public final void setListener(TeacherListCallback listener) {
		this.listener = listener;		
	}

	public final String getSubjectId() {
		return subjectId;
	}

	public final String getGradeId() {
		return gradeId;
	}

	public final String getSortType() {
		return sortType;
	}


}
