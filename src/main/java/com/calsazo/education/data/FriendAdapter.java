/*
 * Shows one list of users chosen by filterType: filterType 3 reads rankItems, and any other value
 * reads whoAddItems. getView maps either item type onto the same row fields. It picks the info
 * text and the friend-state label by filterType, and wires the support button to a
 * FriendDataLoader request. When that request succeeds, countSupport raises the stored count for
 * that row's user, and notifyDataSetChanged redraws the list with the new number.
 */
package com.calsazo.education.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calsazo.education.model.RankListItem;
import com.calsazo.education.model.WhoAddItem;
import com.calsazo.education.request.DataCallback;
import com.calsazo.education.request.FriendDataLoader;
import com.calsazo.education.util.AvatarOptions;
import com.education.studyking.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Users by filter type: 0 who wants to add me, 1 who supported me, 2 who is near (the who-add
 * items), 3 a rank (the rank items). Each row says whether the user is a friend and has a support
 * button, which supports the user and counts the support in the row.
 */
public class FriendAdapter extends BaseAdapter {
    /**
     * Info text per filterType: index 0 is the add request and index 1 the support. Types 2 and 3
     * never read their entries here; they show a distance or a rank instead.
     */
    private static final String[] INFO = {"想加你为好友", "赞了你", "", ""};
    final Context context;
    final int filterType;
    /**
     * Both lists start empty, so counts and appends work before any set call. The set methods keep
     * the caller's list itself, so clearItems and the append methods change that same list.
     */
    private ArrayList<WhoAddItem> whoAddItems = new ArrayList<WhoAddItem>();
    private ArrayList<RankListItem> rankItems = new ArrayList<RankListItem>();

    public FriendAdapter(Context context, int filterType) {
        this.context = context;
        this.filterType = filterType;
    }

    public final ArrayList<WhoAddItem> getWhoAddItems() {
        return whoAddItems;
    }

    public final void setWhoAddItems(ArrayList<WhoAddItem> items) {
        whoAddItems = items;
    }

    public final void appendWhoAddItems(ArrayList<WhoAddItem> items) {
        whoAddItems.addAll(items);
    }

    public final ArrayList<RankListItem> getRankItems() {
        return rankItems;
    }

    public final void setRankItems(ArrayList<RankListItem> items) {
        rankItems = items;
    }

    public final void appendRankItems(ArrayList<RankListItem> items) {
        rankItems.addAll(items);
    }

    public final void clearItems() {
        whoAddItems.clear();
        rankItems.clear();
    }

    @Override
    public int getCount() {
        // Only the list matching filterType is counted; the other one is ignored even if it is
        // filled.
        return filterType == 3 ? rankItems.size() : whoAddItems.size();
    }

    @Override
    public Object getItem(int position) {
        return filterType == 3 ? rankItems.get(position) : whoAddItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.friend_row, parent, false);
        }
        // Final because the support button's click handler reads it after getView has returned.
        final String userId;
        String name;
        String gender;
        String avatar;
        String count;
        String isFriend;
        String info;
        if (filterType == 3) {
            RankListItem item = rankItems.get(position);
            userId = item.user_id;
            name = item.loginname;
            gender = item.gender;
            avatar = item.profile_image_url;
            count = item.supports_count;
            isFriend = item.is_friend;
            // Rank text from the 1-based place: position 4 gives 第5名.
            info = "第" + (position + 1) + "名";
        } else {
            WhoAddItem item = whoAddItems.get(position);
            WhoAddItem.User user = item.user_info;
            userId = user.user_id;
            name = user.loginname;
            gender = user.gender;
            avatar = user.profile_image_url;
            count = user.supports_count;
            isFriend = user.is_friend;
            // For who-is-near this is the distance in meters, e.g. 120 gives 120米. Otherwise it is
            // INFO[filterType], which needs filterType within INFO's four entries.
            info = filterType == 2 ? item.distance + "米" : INFO[filterType];
        }
        ((TextView) view.findViewById(R.id.friend_row_name)).setText(name == null ? userId : name);
        ((TextView) view.findViewById(R.id.friend_row_info)).setText(info);
        ((TextView) view.findViewById(R.id.friend_row_state)).setText("true".equals(isFriend) ? "好友"
                : filterType == 0 ? "接受" : "加好友");
        // The avatar's display options are chosen from the user's gender.
        ImageLoader.getInstance().displayImage(avatar, (ImageView) view.findViewById(R.id.friend_row_avatar), AvatarOptions.forGender(gender), null);
        TextView support = (TextView) view.findViewById(R.id.friend_row_support);
        support.setText("赞 " + count);
        // Position is copied into a final, so the click handler knows which row to count once the
        // request succeeds.
        final int row = position;
        // The listener is set again on every bind because rows are recycled; a stale listener
        // would support the user the view showed before.
        support.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new loader is made for each click. On success the local count is raised and
                // the list redrawn; on failure nothing changes.
                FriendDataLoader loader = new FriendDataLoader(context, 0);
                loader.setCallback(new DataCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        countSupport(row);
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(Object data) {
                    }
                });
                loader.sendSupport(userId);
            }
        });
        return view;
    }

    /** One more support for the user of row position. */
    final void countSupport(int position) {
        // Picks the same list that getView read for this filterType.
        if (filterType == 3) {
            RankListItem item = rankItems.get(position);
            // The count is kept as a decimal string: "7" becomes "8". A count that is not an
            // integer string makes Integer.parseInt throw NumberFormatException.
            item.supports_count = String.valueOf(Integer.parseInt(item.supports_count) + 1);
        } else {
            WhoAddItem.User user = whoAddItems.get(position).user_info;
            user.supports_count = String.valueOf(Integer.parseInt(user.supports_count) + 1);
        }
    }
}
