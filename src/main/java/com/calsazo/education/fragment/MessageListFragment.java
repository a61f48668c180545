/*
 * Shows a pull-to-refresh list of messages of one type, backed by a cursor loader over the message
 * table and refreshed by network requests. initData registers a content observer on the message
 * URI and starts the loader. When the cursor arrives, onLoadFinished builds the adapter and hands
 * it to the list, the click listener and the observer, then asks StartupRequest for the newest
 * messages. Replies come back through the DataCallback methods, which move the list state view and
 * clear the unread counter and notification for the current type. setMessageType has to be called
 * before the load finishes, because the type is copied into the adapter and the first request only
 * at that point.
 */
package com.calsazo.education.fragment;

import android.app.NotificationManager;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;

import com.education.studyking.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calsazo.education.adapter.MessageAdapter;
import com.calsazo.education.data.MessageContentObserver;
import com.calsazo.education.data.MessageCursorLoader;
import com.calsazo.education.request.DataCallback;
import com.calsazo.education.request.StartupRequest;
import com.calsazo.education.model.MessageListModel;
import com.calsazo.education.model.MessageListTable;
import com.calsazo.education.login.UserSession;
import com.calsazo.education.util.ListStateManager;
import com.calsazo.education.widget.FrameFragment;
import com.calsazo.education.xmpp.PushService;

public class MessageListFragment extends FrameFragment implements LoaderManager.LoaderCallbacks, DataCallback {
    /**
     * View ids passed to MessageAdapter together with MessageCursorLoader.PROJECTION.
     */
    int[] itemViewIds = new int[]{R.id.img_photo, R.id.tv_nickname, R.id.tv_msg, R.id.tv_content, R.id.tv_time};
    PullToRefreshListView listView = null;
    boolean loading = false;
    /**
     * Chooses which message category is requested and which unread counter onSuccess resets;
     * only the values 1, 2 and 3 have a reset branch.
     */
    int messageType;
    MessageAdapter messageAdapter;
    String[] keywords = new String[]{"Good", "Day"};
    private ListStateManager stateView;
    private MessageContentObserver messageObserver;
    private NotificationManager notificationManager;
    /**
     * Identifies this fragment's loader to the LoaderManager; calling initLoader again with the
     * same id reuses the existing loader instead of creating a second one.
     */
    private final int loaderId = 10;

    public final void setMessageType(int index) {
        this.messageType = index;
    }

    @Override
    protected final void initData() {
        // Kept so onSuccess can cancel the notification that belongs to the current type.
        notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);

        messageObserver = new MessageContentObserver(getActivity());
        // Registered on the application context's resolver with descendants included, so changes
        // under any sub-URI of the message table reach the observer; onDestroy unregisters it from
        // the same resolver.
        getActivity().getApplicationContext().getContentResolver().registerContentObserver(MessageListTable.Columns.URI, true, messageObserver);
        // Starts the cursor load; onCreateLoader and then onLoadFinished follow, and the first
        // network request is sent only from onLoadFinished.
        getLoaderManager().initLoader(loaderId, null, this);
    }

    /**
     * Sends one StartupRequest for messages of the given type relative to lastId, with fresh and
     * forward passed through. When forward is true, the adapter's current messages are cleared
     * first. The reply arrives in onSuccess or onFailure.
     */
    public final void requestMessages(boolean fresh, int type, long lastId, boolean forward) {
        if (forward && messageAdapter != null)
            messageAdapter.clearMessages();
        StartupRequest messageRequest = new StartupRequest(getActivity());
        messageRequest.setCallback(this);
        messageRequest.loadMessages(fresh, type, lastId, forward);
    }


    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new MessageCursorLoader(getActivity());
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        Cursor cursor = (Cursor) data;
        // A new adapter is built on every finished load, so the list, the item click listener and
        // the observer are all repointed to it below.
        messageAdapter = new MessageAdapter(getActivity(), cursor, MessageCursorLoader.PROJECTION, itemViewIds);
        // set message type
        messageAdapter.setMessageType(messageType);
        // set adapter for listview
        listView.setAdapter(messageAdapter);
        // set listener
        listView.setOnItemClickListener(messageAdapter);
        // set adapter for observer which used to notify something
        messageObserver.setAdapter(messageAdapter);
        // Initial refresh with no last id and forward set, which also clears the adapter's
        // messages before the request goes out.
        requestMessages(false, messageType, 0, true);
    }

    @Override
    public void onLoaderReset(Loader loader) {
        // Detaches the cursor from the adapter when the loader is reset, so the list stops reading
        // from it.
        messageAdapter.swapCursor(null);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        // Removes the observer that initData registered on the same application resolver.
        getActivity().getApplicationContext().getContentResolver().unregisterContentObserver(messageObserver);
        super.onDestroy();
    }

    @Override
    protected final View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.message_list_main, null);
        listView = (PullToRefreshListView) contentView.findViewById(R.id.message_list);
        // The list starts in the loading state; onSuccess or onFailure later moves it to
        // success, empty or error.
        stateView = new ListStateManager<>(listView, getActivity(), ListStateManager.TYPE_LIST);
        stateView.setState(ListStateManager.STATE_LOADING);
        // Two-slot array handed to the pull-down listener; both slots start as null.
        Long[] PopId = new Long[2];
        // Pull-down and pull-up listeners are registered through the list's a() method, and both
        // receive this fragment; Mode.BOTH enables both gestures.
        listView.setOnRefreshListener(new MessagePullDownListener(this, PopId));
        listView.setOnLastItemVisibleListener(new MessagePullUpListener(this));
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        return contentView;
    }

    public final void onRequestStarted() {

    }

    @Override
    public final void onSuccess(Object o) {
        // Success is set first; an empty result further down overrides it with the empty state.
        stateView.setState(ListStateManager.STATE_SUCCESS);
        // A reply for a type resets that type's stored unread count, sets the push service's count
        // for the paired notification id to 0, and cancels that notification. Any type other than
        // 1, 2 or 3 leaves every counter untouched.
        if (1 == messageType) {
            UserSession.setStudyMessageCount(getActivity(), 0);
            PushService.updateNotificationCount(10041, 0);
            notificationManager.cancel(10041);
        } else if (2 == messageType) {
            UserSession.setTeacherMessageCount(getActivity(), 0);
            PushService.updateNotificationCount(10040, 0);
            notificationManager.cancel(10040);
        } else if (3 == messageType) {
            UserSession.setSystemMessageCount(getActivity(), 0);
            PushService.updateNotificationCount(10070, 0);
            notificationManager.cancel(10070);
        }
        if (o instanceof MessageListModel) {
            MessageListModel messageListModel = (MessageListModel) o;
            // Only a non-null list of size zero counts as empty; a null list keeps the success
            // state. The getActivity check skips the change once the fragment is detached.
            if ((messageListModel.messages != null) && messageListModel.messages.size() == 0 && getActivity() != null) {
                stateView.setState(ListStateManager.STATE_EMPTY);
            }
        }
    }

    @Override
    public final void onFailure(Object object) {
        // The error state is shown only while the fragment is still attached to an activity.
        if (getActivity() != null) {
            stateView.setState(ListStateManager.STATE_ERROR);
        }
    }
}
