/*
 * Shows one of four friend lists, chosen by filterType, in a pull-to-refresh list, and routes
 * every server reply through a single DataCallback. initData requests page 1 for the current
 * type from a lazily created FriendDataLoader. onSuccess either replaces or appends adapter
 * items and advances pageIndex, or updates the count header, depending on the reply type. A tapped
 * row either opens a friend's detail or sends a friend request. The fragment registers with
 * EventBus so that a FriendRefreshEvent reloads the list.
 */
package com.calsazo.education.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.education.studyking.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calsazo.education.EDUApplication;
import com.calsazo.education.FindFriendActivity;
import com.calsazo.education.FriendDetailActivity;
import com.calsazo.education.data.FriendAdapter;
import com.calsazo.education.event.FriendRefreshEvent;
import com.calsazo.education.model.JudegRelationModel;
import com.calsazo.education.model.NearbyFriendAmountModel;
import com.calsazo.education.model.RankList;
import com.calsazo.education.model.SupportDetailV2;
import com.calsazo.education.model.SupportMeAmountModel;
import com.calsazo.education.model.WhoAddAmountModel;
import com.calsazo.education.model.WhoAddModel;
import com.calsazo.education.request.DataCallback;
import com.calsazo.education.request.FriendDataLoader;
import com.calsazo.education.login.UserSession;
import com.calsazo.education.util.FriendHelper;
import com.calsazo.education.util.RefreshHelper;
import com.calsazo.education.util.StringUtils2;
import com.calsazo.education.widget.FrameFragment;
import com.calsazo.education.widget.SupportDialog;
import com.calsazo.education.widget.SupportListener;

public class FindFriendFragment extends FrameFragment implements View.OnClickListener, AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener, DataCallback, SupportListener {
	
	/**
	 * Static, so it is shared by all instances; it is updated with the rank adapter's item count
	 * whenever a rank page loads.
	 */
	public static int friendCount = 0;
	private PullToRefreshListView listView;
	private RelativeLayout nearbyStudentTop;
	private RelativeLayout topLayout;
	private RelativeLayout findFriendTopLayout;
	private TextView topText;
	private TextView nearbyStudentCount;
	private RelativeLayout studentTop;
	private CheckBox onlyUnfollowedCheck;
	private View horizontalLine;
	private FriendDataLoader friendLoader;
	private SupportDialog supportDialog;
	private SupportDetailV2 supportDetail;
	private FriendHelper friendHelper;
	
	/**
	 * Next page to request. It is reset to 1 by initData and refresh events, and grows only when
	 * a page returns items.
	 */
	int pageIndex;
	/**
	 * The types behave as follows: 0 loads who-add pages, 1 loads support pages, 2 loads nearby
	 * friends by location, and 3 loads the rank list.
	 */
	int filterType;
	
	private String countText;		
	/**
	 * These stay empty unless type 2 finds a location, in which case the empty strings are what
	 * gets sent.
	 */
	String longitude = "";
	String latitude = "";
	/**
	 * For type 2, onSuccess treats "0" as a first load that replaces the adapter and any other
	 * value as a page to append.
	 */
	String offset = "0";
	String radius = "10000";
	
	int onlyUnfollowed = 0;
	private RefreshHelper<PullToRefreshListView> refreshHelper;
	
	FriendAdapter adapter;
	
	@Override
	protected final View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.find_friend_fragment, null);
		
		listView = (PullToRefreshListView)view.findViewById(R.id.find_friend_fragment);
		onlyUnfollowedCheck = (CheckBox) view.findViewById(R.id.checkbox_only_show_unfollowed);
		nearbyStudentTop = (RelativeLayout) view.findViewById(R.id.nearby_student_top);
		findFriendTopLayout = (RelativeLayout) view.findViewById(R.id.find_friend_top);
		topLayout = (RelativeLayout) view.findViewById(R.id.top_layout);
		topText = (TextView) view.findViewById(R.id.top_text);
		nearbyStudentCount = (TextView)  view.findViewById(R.id.nearby_student_count);
		horizontalLine = (View) view.findViewById(R.id.horizontal_line);
		
		// The list's initial state is set before any data request is made.
		refreshHelper = new RefreshHelper<PullToRefreshListView>(listView, getActivity());
		refreshHelper.showState(4, 0);
		
		listView.setOnItemClickListener(this);
		
		studentTop = (RelativeLayout) view.findViewById(R.id.student_top);
		studentTop.setOnClickListener(this);
		
		// Pulls from both ends are handled by FindFriendRefreshListener.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new FindFriendRefreshListener(this));
		
		onlyUnfollowedCheck.setOnCheckedChangeListener(this);
		// Must be registered before onEventMainThread can receive events, and greenrobot EventBus
		// delivers that method on the main thread.
		de.greenrobot.event.EventBus.getDefault().register(this);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		de.greenrobot.event.EventBus.getDefault().unregister(this);
	}
	
	/**
	 * Reloads page 1 only for types 0 and 1; types 2 and 3 only refresh friendHelper, if one
	 * exists.
	 */
	public void onEventMainThread(FriendRefreshEvent e) {
		pageIndex = 1;
		switch (filterType) {
		case 0: loadWhoAddPage(pageIndex + ""); break;
		case 1: loadSupportPage(pageIndex + ""); break;
		case 2: break;
		case 3: break;
		default: break;
		}
		
		if (friendHelper != null) {
			friendHelper.refresh();
		}
	}

	// 只显示未关注
	@Override
	public void onCheckedChanged(CompoundButton button, boolean checked) {
		if (checked) {
			onlyUnfollowed = 1;
		} else {
			onlyUnfollowed = 0;
		}
		// Resetting offset to "0" makes onSuccess replace the type 2 list rather than append
		// to it.
		offset = "0";
		radius = "10000";
		loadFriends(longitude,latitude,offset,radius, onlyUnfollowed + "");
	}
	
	public final void setFilterType(int type) {
		filterType = type;
	}
	
	/**
	 * Whichever load method runs first creates the shared loader, so the second constructor
	 * argument is fixed by that first call. For example, loadRankList reuses a loader already
	 * built with 0.
	 */
	final void loadFriends(String longitude, String latitude, String offset, String radius, String onlyUnfollowed) {
		if (friendLoader == null) {
			friendLoader = new FriendDataLoader(getActivity(), 0);
			friendLoader.setCallback(this);
		}
		friendLoader.loadFriendsPage(longitude, latitude, offset, radius, "10", onlyUnfollowed);
	}
	
	final void loadRankList(String page) {
		if (friendLoader == null) {
			friendLoader = new FriendDataLoader(getActivity(), 3);
			friendLoader.setCallback(this);
		}
		
		friendLoader.loadRankList(page);
	}
	
	final void loadWhoAddPage(String page) {
		if (friendLoader == null) {
			friendLoader = new FriendDataLoader(getActivity(), 0);
			friendLoader.setCallback(this);
		}
		
		// Requests pages of 10 items.
		friendLoader.loadWhoAdd(page, "10");
	}
	
	final void loadSupportPage(String page) {
		if (friendLoader == null) {
			friendLoader = new FriendDataLoader(getActivity(), 0);
			friendLoader.setCallback(this);
		}
		
		friendLoader.loadSupport(page, "10");
	}
	
	@Override
	protected final void initData() {	
		pageIndex = 1;
		
		switch (filterType) {
		case 0: 
			studentTop.setVisibility(View.GONE);
			topLayout.setVisibility(View.VISIBLE);
			if (friendLoader == null) {
				friendLoader = new FriendDataLoader(getActivity(), 0);
				friendLoader.setCallback(this);
			}
			
			// Type 0 calls reset and type 1 calls resetSupport before their page-1 requests.
			friendLoader.reset();
			
			loadWhoAddPage(pageIndex + ""); 
			break;
		case 1:
			studentTop.setVisibility(View.GONE);
			topLayout.setVisibility(View.VISIBLE);
			if (friendLoader == null) {
				friendLoader = new FriendDataLoader(getActivity(), 0);
				friendLoader.setCallback(this);
			}
			
			friendLoader.resetSupport();
			
			loadSupportPage(pageIndex + ""); 
			break;
		case 2:
			studentTop.setVisibility(View.GONE);
			topLayout.setVisibility(View.VISIBLE);
			if (EDUApplication.getInstance().getLocation() != null) {
				longitude = EDUApplication.getInstance().getLocation().getLongitude() + "";
				latitude =EDUApplication.getInstance().getLocation().getLatitude() + "";
			}
			// The list request and the count request go out with the same location and filters;
			// the count reply arrives as NearbyFriendAmountModel.
			this.loadFriends(longitude,latitude,offset,radius, onlyUnfollowed + ""); 
			if (friendLoader == null) {
				friendLoader = new FriendDataLoader(getActivity(), 0);
				friendLoader.setCallback(this);
			}
			friendLoader.loadFriendCount(longitude,latitude,offset,radius, onlyUnfollowed + "");
			break;
		case 3: 
			studentTop.setVisibility(View.VISIBLE);
			topLayout.setVisibility(View.GONE);
			pageIndex = 1;
			loadRankList(pageIndex + ""); 
			break;
			default : 
				break;
		}
	}
	
	

	@Override
	public final void refreshData() {
		
	}

	
	@Override
	public void onClick(View view) {
		FindFriendActivity.start(getActivity());
	}

	/**
	 * Positions are offset by one from adapter items, so position 0 is ignored and position 3
	 * reads item 2.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String targetUserId = "";
		String isFriend = "";
		
		switch (filterType) {
		case 0:
		case 1:
		case 2: 
			if (position > 0) {
				if (adapter != null && adapter.getWhoAddItems() != null 
						&& adapter.getWhoAddItems().size() != 0 && adapter.getWhoAddItems().get(position - 1).user_info != null) {
						isFriend = adapter.getWhoAddItems().get(position - 1).user_info.is_friend;
						targetUserId = adapter.getWhoAddItems().get(position - 1).user_info.user_id;
				}
			}
			break;
		case 3: 
			if (position > 0) {
				if (adapter != null && adapter.getRankItems() != null 
						&& adapter.getRankItems().size() != 0) {
					isFriend = adapter.getRankItems().get(position - 1).is_friend;
					targetUserId = adapter.getRankItems().get(position - 1).user_id;
				}
			}
			
			break;
		default : break;
		}
		
		// Empty ids and the current user's own id are ignored.
		if (StringUtils2.isEmpty(targetUserId) || targetUserId.equals(UserSession.getUserId(getActivity()))) {
			return;
		}
		// A value of "true" opens the detail screen, "false" or an empty value sends a friend
		// request, and any other value does nothing.
		if (!StringUtils2.isEmpty(isFriend)) {
			if ("true".equals(isFriend)) {
				FriendDetailActivity.start(getActivity(), targetUserId);
			} else if ("false".equals(isFriend)) {
				
				if (friendHelper == null) {
					// Created on first use and kept, so later refresh events can reach it.
					friendHelper = new FriendHelper(getActivity(), 1);
				}
				
				friendHelper.addFriend(targetUserId);
			}
		} else {
			if (friendHelper == null) {
				friendHelper = new FriendHelper(getActivity(), 1);
			}
			
			friendHelper.addFriend(targetUserId);
		}
	}
	
	/**
	 * When a count is not zero, only the header that matches filterType is made visible.
	 */
	private void updateTopVisibility(boolean hide){
		if (hide) {
			findFriendTopLayout.setVisibility(View.GONE);
		} else {
			findFriendTopLayout.setVisibility(View.VISIBLE);
			switch (filterType) {
			case 0:
			case 1: topLayout.setVisibility(View.VISIBLE); studentTop.setVisibility(View.GONE); nearbyStudentTop.setVisibility(View.GONE); break;
			case 2: topLayout.setVisibility(View.GONE); studentTop.setVisibility(View.GONE); nearbyStudentTop.setVisibility(View.VISIBLE); break;
			case 3: topLayout.setVisibility(View.GONE); studentTop.setVisibility(View.VISIBLE); nearbyStudentTop.setVisibility(View.GONE); break;
			default : break;
			}
		}
	}

	@Override
	public final void onSuccess(Object o) {
		listView.onRefreshComplete();
		// Only types 0 to 2 handle WhoAddModel; other types ignore it.
		if (o instanceof WhoAddModel) {
			WhoAddModel model = (WhoAddModel) o;
			if (model == null || model.result == null) {
				return;
			}
			
			switch (filterType) {
			case 0 :
			case 1: if (1 == pageIndex) {
				    
					// An empty first page clears any existing adapter and shows the empty state
					// instead of installing a new adapter.
					if (model.result.size() == 0) {
						if (adapter == null) {
							adapter = new FriendAdapter(getActivity(), filterType);
						}
						adapter.clearItems();
						adapter.notifyDataSetChanged();
						refreshHelper.showState(RefreshHelper.STATE_EMPTY, filterType);
						return;
					}
					
					adapter = new FriendAdapter(getActivity(), filterType);
					adapter.setWhoAddItems(model.result);
					listView.setAdapter(adapter);
					
					if (model.result.size() != 0) {
						// The empty case has already returned, so this always advances. For
						// example, a first page of 10 items moves pageIndex from 1 to 2.
						pageIndex++;
					}
				
				} else {
					// Later pages append to the existing adapter. An empty page leaves pageIndex
					// unchanged, so the same page number is used again next time.
					adapter.appendWhoAddItems(model.result);
					adapter.notifyDataSetChanged();
					
					if (model.result.size() != 0) {
						pageIndex++;
					}
				} 
				break;
			case 2: 
				if ("0".equals(offset)) {
					if (model.result.size() == 0) {
						if (adapter != null) {
							adapter.clearItems();
							adapter.notifyDataSetChanged();
						}
						refreshHelper.showState(RefreshHelper.STATE_EMPTY, filterType);
						
						return;
					}					
					adapter = new FriendAdapter(getActivity(), filterType);
					adapter.setWhoAddItems(model.result);
					listView.setAdapter(adapter);
				} else {
					adapter.appendWhoAddItems(model.result);
					adapter.notifyDataSetChanged();
				}
				break;
			default : break;
			}
		} else if (o instanceof RankList) {
			RankList rank = (RankList) o;
			// An empty first rank page shows the empty state and leaves pageIndex at 1.
			if (1 == pageIndex) {
				if (rank.result.size() == 0) {
					refreshHelper.showState(RefreshHelper.STATE_EMPTY, filterType);
				} else {
					adapter = new FriendAdapter(getActivity(), filterType);
					adapter.setRankItems(rank.result);
					listView.setAdapter(adapter);
					
					if (rank.result.size() != 0) {
						pageIndex++;
					}
				}
			} else {
				adapter.appendRankItems(rank.result);				
				adapter.notifyDataSetChanged();
				
				if (rank.result.size() != 0) {
					pageIndex++;
				}
			}
			// Reports the number of rank rows to LearnCircleDynamicFragment, or 0 when no adapter
			// exists.
			LearnCircleDynamicFragment.setRankCount(friendCount = adapter != null ? adapter.getCount() : 0);
		} else if (o instanceof WhoAddAmountModel) {
			WhoAddAmountModel amount = (WhoAddAmountModel) o;
			// A count of "0" hides the whole header; any other count is placed into a string
			// resource and rendered as HTML.
			if ("0".equals(amount.result.count)) {
				updateTopVisibility(true);
			} else {
				updateTopVisibility(false);
				countText = getString(R.string.who_add_amount, amount.result.count + "");
				topText.setText(Html.fromHtml(countText)); 
			}
		} else if (o instanceof JudegRelationModel) {
			
		} else if (o instanceof SupportDetailV2) {
			supportDetail = (SupportDetailV2) o;
			// A new dialog is built for each detail reply, with this fragment as its support
			// listener.
			supportDialog = new SupportDialog(getActivity(), supportDetail);
			supportDialog.setCanceledOnTouchOutside(true);
			supportDialog.setSupportListener(this);
			supportDialog.show();
		} else if (o instanceof SupportMeAmountModel) {
			SupportMeAmountModel amount = (SupportMeAmountModel) o;
			
			if ("0".equals(amount.result.count)) {
				updateTopVisibility(true);
			} else {
				updateTopVisibility(false);
				countText = getString(R.string.support_me_amount, amount.result.count + "");
				topText.setText(Html.fromHtml(countText)); 
			}
			
		} else if (o instanceof NearbyFriendAmountModel) {
			NearbyFriendAmountModel amount = (NearbyFriendAmountModel) o;
			
			if ("0".equals(amount.result.count)) {
				updateTopVisibility(true);
			} else {
				updateTopVisibility(false);
				countText = getString(R.string.nearby_friend_amount, amount.result.count + "");
				nearbyStudentCount.setText(Html.fromHtml(countText)); 
			}
		}
	}

	

	@Override
	public final void onFailure(Object o) {
		listView.onRefreshComplete();
		// Every failed load shows the same failure state, whatever the filter type.
		refreshHelper.showState(RefreshHelper.STATE_ERROR, 0);
	}

	@Override
	public final void onSupportSent(String content) {
		
	}

	@Override
	public final void onSupportCancel() {
	}

	@Override
	public final void onSupportFailed(String errorMsg) {
	}
}
