/*
 * Shows a list of posts from a local content URI through a loader, while network requests fetch
 * pages and report load state. listType chooses the variant: 1 is a post list filtered by grade,
 * subject and reply status saved in shared preferences, 2 is the user's answers paged by
 * pageIndex, and 3 is the user's own questions. initData registers a PostContentObserver and
 * starts loader 8. onLoadFinished wraps each cursor in the matching adapter, hands it to the
 * observer and requests the first page. onSuccess never touches the adapters; it only sets the
 * list state or the host's empty layout, and tapping a row opens SubjectDetailActivity.
 */
package com.calsazo.education.fragment;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CursorAdapter;

import com.education.studyking.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calsazo.education.MyAnswerListActivity;
import com.calsazo.education.MyAskListActivity;
import com.calsazo.education.SubjectDetailActivity;
import com.calsazo.education.data.AnswerListAdapter;
import com.calsazo.education.data.MyAskListAdapter;
import com.calsazo.education.data.PostContentObserver;
import com.calsazo.education.data.PostCursorLoader;
import com.calsazo.education.login.UserSession;
import com.calsazo.education.model.MyAskPostWhole;
import com.calsazo.education.model.PostTable;
import com.calsazo.education.model.PostWhole;
import com.calsazo.education.model.UserInfo;
import com.calsazo.education.request.DataCallback;
import com.calsazo.education.request.PostListRequest;
import com.calsazo.education.util.ListStateManager;
import com.calsazo.education.util.LogUtil;
import com.calsazo.education.util.StringUtils2;
import com.calsazo.education.widget.FrameFragment;

public class AnswerEarnScoreFragment extends FrameFragment implements LoaderManager.LoaderCallbacks, AdapterView.OnItemClickListener, DataCallback {
 
  /**
   * Must be set before the view is created. Values 1 and 2 use AnswerListAdapter, 3 uses
   * MyAskListAdapter, and any other value builds no adapter.
   */
  public int listType;		// 根据不同的listType创建不同的列表数据
  AnswerListAdapter answerAdapter;
  MyAskListAdapter myAskAdapter;
  private PullToRefreshListView postList;
  private PostContentObserver postObserver;
  private PostCursorLoader postLoader;
  private static final String tag = AnswerEarnScoreFragment.class.getName();
  private ListStateManager refreshHelper;
  private PostListRequest postRequest;

  /**
   * startTime is set when a type 1 or 2 adapter attaches; endTime and lastTime, their difference,
   * are computed on a type-1 result and used only for logging.
   */
  private long startTime;
  private long endTime;
  private long lastTime;
  
  private SharedPreferences prefs ; 
  private SharedPreferences.Editor prefsEditor ;
  /**
   * Filter values sent with type-1 requests, read from the grade_subject preferences; "0" is the
   * default when none is stored.
   */
  private String gradeId = "0";
  private String subjectId = "0";
  private String replyStatus = "0";
  /**
   * Holds the preference flag read in onResume; only the value "change" triggers a reload.
   */
  private String filterState = "notchange";
  /**
   * Page of the latest request; onSuccess checks for page 1 to detect an empty first page.
   */
  private int page = 1;
  /**
   * Passed to SubjectDetailActivity as the string "true" or "false".
   */
  private String isAuthor = "false";
  
  /**
   * Type-2 page counter, reset to 1 on a fresh load and advanced after each type-2 result.
   */
  int pageIndex;
  
  /**
   * Row view ids passed with PostCursorLoader.COLUMNS to AnswerListAdapter.
   */
  int[] answerViewIds = {
		R.id.set_top,
		R.id.special_post_notify,
		R.id.author_poster,
		R.id.author_name,
		R.id.post_time,
		R.id.grade_subject,
		R.id.post_description,
		R.id.post_score,
		R.id.post_content_picture,
		R.id.answer_count
  };
  
  /**
   * Row view ids passed with PostCursorLoader.COLUMNS to MyAskListAdapter.
   */
  int[] myAskViewIds = {
  		R.id.my_ask_answer_count,
  		R.id.my_ask_post_time,
  		R.id.my_ask_post_description,
  		R.id.my_ask_post_content_picture,
  		R.id.my_ask_grade_subject,
  		R.id.my_ask_post_score
    };

  /*
   * 将datalist的数据更新至页面显示
   */
  @Override
  public void onLoadFinished(Loader loader, Object result) {
    // Runs on every new cursor: a new adapter is built and the first page is requested again. The
    // cursor already shown, handed again when the screen starts again, changes nothing.
    Cursor cursor = (Cursor)result;
    CursorAdapter shown = listType == 3 ? myAskAdapter : answerAdapter;
    if (shown != null && shown.getCursor() == cursor) {
      return;
    }
    int length = cursor.getCount();
    LogUtil.e(tag, "length is " + length);
    switch (listType) {
		// Type 1 falls through and shares the type-2 adapter setup.
		case 1:
			
		case 2:
			answerAdapter = new AnswerListAdapter(listType, this.getActivity(), cursor, PostCursorLoader.COLUMNS, answerViewIds);
		    postList.setAdapter(answerAdapter);
		    postObserver.setAdapter(answerAdapter);	
		    startTime = System.currentTimeMillis();
		    LogUtil.e(tag, "onLoadFinished startTime is " + startTime);
		    break;
			
		case 3:
			myAskAdapter = new MyAskListAdapter(this.getActivity(), cursor, PostCursorLoader.COLUMNS, myAskViewIds);
		    postList.setAdapter(myAskAdapter);
		    postObserver.setAdapter(myAskAdapter);
			break;

		default:
			break;
		}

  	// Types 1 and 3 fetch page 1 from timestamp 0; type 2 restarts its counter at 1.
  	switch (listType) {
  	case 1:
  	case 3:
  		// get first page data
  		requestPostList(1, 0L);
  	break;
  	
  	case 2:
  		pageIndex = 1;
		requestReplyCount(1, pageIndex);
  	break;
  	default:
  		break;
  	}
  }



  @Override
  protected final View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
	//listView
	View view = inflater.inflate(R.layout.answerearnscorelist, null);
	postList = (PullToRefreshListView) view.findViewById(R.id.post_list);
	refreshHelper = new ListStateManager<>(postList, this.getActivity(), ListStateManager.DEFAULT_TYPE);
	// Only type 1 loads prefs; for other types it stays null, which is why onResume and onDestroy
	// touch prefs only for type 1.
	if(1 == listType) {
		prefs = this.getActivity().getSharedPreferences("grade_subject", Context.MODE_PRIVATE);
		gradeId = prefs.getString("grade", "0");
		subjectId = prefs.getString("subject", "0");
	}
	
	postList.setMode(PullToRefreshBase.Mode.BOTH);
	
	postList.setOnItemClickListener(this);
	// Separate listeners handle pull-down, pull-up and scrolling, each given this fragment.
	postList.setOnRefreshListener(new PullDownRefreshListener(this));
	postList.setOnLastItemVisibleListener(new PullUpLoadListener(this));
	postList.setOnScrollListener(new ListScrollListener(this));

	return view;
  }
  
  /**
   * Clears the static SubjectDetailActivity.askMode before starting the screen, then applies a
   * slide-in transition.
   */
  private void openSubjectDetail(String postId, String isAuthor) {
		Intent intentToSubjectDetail = new Intent(getActivity(), SubjectDetailActivity.class);
		intentToSubjectDetail.putExtra("_id", postId);
		intentToSubjectDetail.putExtra("author", isAuthor);
		SubjectDetailActivity.askMode = false;
		getActivity().startActivity(intentToSubjectDetail);
		getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	// Takes the user id from the session's UserInfo and falls back to UserSession.getUserId when
	// it is empty; if there is no UserInfo, the id stays "" and no post counts as the user's own.
	String currentUserId = "";
	UserInfo info = UserSession.getUserInfo(this.getActivity());
    if(info != null) {
  	  currentUserId = info.getUser_id();
  	  if(StringUtils2.isEmpty(currentUserId))
  	  {
  		  currentUserId = UserSession.getUserId(this.getActivity());
  	  }
    }

	Cursor cursor;
	String postId;

    switch (listType) {
    case 1:
	case 2:
		// List positions are one ahead of adapter indexes: tapping position 1 reads adapter item
		// 0.
		cursor = (Cursor) answerAdapter.getItem(position - 1);
		String authorId = cursor.getString(cursor.getColumnIndex("author_id"));
		postId = cursor.getString(cursor.getColumnIndex("_id"));
		// The post belongs to the viewer only when its author_id equals the current user id.
		if(!authorId.equals(currentUserId)) {
    		isAuthor = "false";
    		openSubjectDetail(postId, isAuthor);
    	} else {
    		isAuthor = "true";
    		openSubjectDetail(postId, isAuthor);
    	}
		break;
		
	case 3:
		cursor = (Cursor) myAskAdapter.getItem(position - 1);
		postId = cursor.getString(cursor.getColumnIndex("_id"));
		// Type 3 lists only the user's own questions, so the author flag is always "true".
		isAuthor = "true";
		openSubjectDetail(postId, isAuthor);
		break;
		
	default:
		break;
	}
  }  

	@Override
	public void onResume() {
		super.onResume();
		// On each resume of a type-1 list, a "change" flag makes it re-read all three filters and
		// fetch page 1. The flag is then written back as "notchange" so the next resume doesn't
		// fetch again.
		if(listType == 1) {
			filterState = prefs.getString("filterchange", "notchange");
			if(filterState.equals("change")) {
				gradeId = prefs.getString("grade", "0");
	    		subjectId = prefs.getString("subject", "0");
	    		replyStatus = prefs.getString("replystatus", "0");
	        	switch (listType) {
	    	  	case 1:
	    	  	case 3:
	    	  		// get first page data
	    	  		requestPostList(1, 0L);
	    	  	break;
	    	  	
	    	  	case 2:
	    	  		pageIndex = 1;
	    			requestReplyCount(1, pageIndex);
	    	  	break;
	    	  	default:
	    	  		break;
	    	  	}
				prefsEditor = prefs.edit();
				prefsEditor.putString("filterchange", "notchange");
				prefsEditor.commit();
			}
		}
	}
	
  /**
   * Records page for onSuccess's first-page check, sets the loading state and sends a new
   * request for the given answers page.
   */
  public final void requestReplyCount(int page, int pageIndex) {
		this.page = page;
	    refreshHelper.setState(ListStateManager.STATE_LOADING);
	    
	    postRequest = new PostListRequest(this.getActivity());
	    postRequest.setCallback(this);
	    postRequest.loadMyAnswers(pageIndex);
	}

	/**
	 * Type 1 sends the current filters and type 3 sends only page and timestamp; for any other
	 * type only the loading state is set and no request is sent.
	 */
	public final void requestPostList(int page, long lastTime) {
	    this.page = page;
	    refreshHelper.setState(ListStateManager.STATE_LOADING);
	    
	    switch(listType)
	    {
	    case 1:
	    	postRequest = new PostListRequest(this.getActivity());
	        postRequest.setCallback(this);
	        postRequest.loadPosts(page, gradeId, subjectId, replyStatus, lastTime);
	    	break;
	    	
	    case 3:
	    	
	    	postRequest = new PostListRequest(this.getActivity());
	        postRequest.setCallback(this);
	        postRequest.loadMyAsks(page, lastTime);
	    	break;
	    }

	}

  @Override
  protected final void initData() {
    // register an observer to respond to post list changes
    postObserver = new PostContentObserver(getActivity());
    ContentResolver cr = getActivity().getApplicationContext().getContentResolver();
    cr.registerContentObserver(PostTable.PostColumns.POSTLISTURI, true, postObserver);
    getLoaderManager().initLoader(8, null, this);
  }

  @Override
  public final void onEmpty() {

  }
  
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
    // listType is passed as a string so the loader can choose the matching query.
    postLoader = new PostCursorLoader(this.getActivity(), "" + listType);
    return postLoader;
  }

  @Override
  public void onLoaderReset(Loader loader) {
    // Releases the cursor from whichever adapter this listType built.
    switch (listType) {
	case 1:
	case 2:
		answerAdapter.swapCursor(null);
		break;
	case 3:
		myAskAdapter.swapCursor(null);
		break;
	
	default:
		break;
	}
  }

  @Override
	public final void onSuccess(Object respData) {
		postList.onRefreshComplete();
		// Each case casts the response to the model type for its listType.
		switch (listType) {
		case 1:
			LogUtil.e(tag, "ANSWEREARNSCORELIST");
			PostWhole data = (PostWhole) respData;
			
			endTime = System.currentTimeMillis();
			lastTime = endTime - startTime;
			LogUtil.e(tag, "onSuccess endTime is  " + endTime);
			LogUtil.e(tag, "lastTime is " + lastTime);
			
			// An empty result only changes the list state when it is the first page; an empty
			// later page is ignored.
			if (1 == page) {
				if (data.result.topics.size() == 0) {
					refreshHelper.setState(ListStateManager.STATE_EMPTY);
				}
			}
			
			int count = answerAdapter.getCount();
			break;
		case 2:
			PostWhole answerData = (PostWhole) respData;
			if(1 == page)
			{
				if(answerData.result.topics.size() == 0)
				{
					// An empty first page of answers switches the host MyAnswerListActivity to its
					// empty layout, hides the list, sets its Loading flag and restyles the
					// answer-now button.
					MyAnswerListActivity activity = (MyAnswerListActivity) getActivity();
					activity.loading = true;
					activity.emptyLayout.setVisibility(View.VISIBLE);
					activity.listLayout.setVisibility(View.GONE);
					ColorStateList colorStateList = getActivity().getResources().getColorStateList(R.color.selector_yellow_default_white_pressed);				
					activity.answerNowButton.setTextColor(colorStateList);
					activity.answerNowButton.setBackgroundResource(R.drawable.selector_w1_default_yellow_pressed);
				}
			}
			// Advanced after every type-2 result, including an empty one.
			pageIndex ++;
		break;
		case 3:
			MyAskPostWhole askData= (MyAskPostWhole) respData;
			// Rows cached before page 1 came may have asked for page 2 meanwhile, so the list's own
			// rows, not the latest page, tell whether it is empty.
			if(myAskAdapter.getCursor().requery() && myAskAdapter.isEmpty())
			{
				if(askData.result.topics.size() == 0)
				{
					// An empty answer that leaves no question switches the host MyAskListActivity to
					// its empty layout.
					MyAskListActivity activity = (MyAskListActivity) getActivity();
					activity.emptyLayout.setVisibility(View.VISIBLE);
					activity.listLayout.setVisibility(View.GONE);
				}
			}
			break;

		default:
			break;
		}
		
	  
		
	}

	@Override
	public final void onFailure(Object error) {
		postList.onRefreshComplete();
		// Every failure sets the error state, whatever the error.
		refreshHelper.setState(ListStateManager.STATE_ERROR);
	}

	@Override
	public void onDestroy() {
	    super.onDestroy();
	    // Unregisters the observer added in initData.
	    ContentResolver cr = getActivity().getApplicationContext().getContentResolver();
	    cr.unregisterContentObserver(postObserver);
	    switch(listType)
	    {
	    case 1:
		    // Leaving a type-1 list writes back defaults for every filter, position and flag, so
		    // the next visit starts unfiltered.
		    prefsEditor = prefs.edit();
		    if(prefsEditor != null) {
				prefsEditor.putString("grade", "0");
				prefsEditor.putString("subject", "0");
				prefsEditor.putString("replystatus", "0");
				prefsEditor.putString("answerState", "0");
				prefsEditor.putInt("gradePosition2", 0);
				prefsEditor.putInt("subjectPosition2", 0);
				prefsEditor.putString("filter", "false");
				prefsEditor.commit();
			}
		    
		    break;
	    case 2:
	    	getActivity();
	    	
		
		    break;
	    }
	}
}
