/*
 * Offers two invitation panels, a contact list and a set of share targets, and tapping either
 * title toggles between them. onCreate binds the views, builds a ContactAdapter over
 * ContactsLoader.PROJECTION and catalogIds, and starts loader 0x12. onCreateLoader builds and
 * prepares the ContactsLoader, onLoadFinished swaps its cursor into the adapter, and onLoaderReset
 * swaps in null. The five share rows use one click listener, while side-bar letter changes and
 * contact taps go to their own listener classes. A pending share is completed in onActivityResult
 * through ActivityResultHelper.
 */
package com.calsazo.education;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.education.studyking.R;
import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.contacts.ContactAdapter;
import com.calsazo.education.contacts.SideBar;
import com.calsazo.education.loader.ContactsLoader;
import com.calsazo.education.util.ActivityResultHelper;
import com.calsazo.education.util.AppConfig;

public class InviteFriendsActivity extends BaseFragmentActivity implements LoaderManager.LoaderCallbacks, View.OnClickListener{

    RelativeLayout layoutWeixin;
    RelativeLayout layoutWeibo;
    RelativeLayout layoutQq;
    RelativeLayout layoutFriend;
    RelativeLayout layoutQzone;
    
    ListView contactsList;
    EditText searchInput;
    ImageView clearSearchButton;
    private SideBar sideBar;
    private TextView dialogText;
    
    ContactAdapter contactsAdapter;
    
    private TextView contactsTitle;
    private TextView apkTitle;
    private LinearLayout contactsLayout;
    private LinearLayout inviteApkLayout;
    
    /**
     * Set to this activity in onCreate, for helpers that take a Context.
     */
    Context context = null;

    /**
     * Row view ids handed to ContactAdapter together with ContactsLoader.PROJECTION.
     */
    int[] catalogIds = {
            R.id.catalog,
            R.id.number,
            R.id.title,
            R.id.avatar,
            R.id.btn_invite
    };

    @Override
    public void onLoadFinished(Loader loader, Object object) {
        // The raw LoaderCallbacks type delivers an Object, so it is cast back to the Cursor the
        // contacts loader produces.
        Cursor cursor = (Cursor) object;
        contactsAdapter.swapCursor(cursor);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_invite_friends);
        
        context = this;
        layoutWeixin = (RelativeLayout) findViewById(R.id.layout_weixin);
        layoutQq = (RelativeLayout) findViewById(R.id.layout_qq);
        layoutWeibo = (RelativeLayout) findViewById(R.id.layout_weibo);
        layoutQzone = (RelativeLayout) findViewById(R.id.layout_qzone);
        layoutFriend = (RelativeLayout) findViewById(R.id.layout_friend);
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialogText = (TextView) findViewById(R.id.dialog);
        // The side bar is given this text view to show the current letter.
        sideBar.setTextView(dialogText);
        clearSearchButton = (ImageView) findViewById(R.id.ivClearText);
        searchInput = (EditText) findViewById(R.id.et_search);
        contactsList = (ListView) findViewById(R.id.lv_contacts);
        contactsTitle = (TextView) findViewById(R.id.tv_contacts_title);
        apkTitle = (TextView) findViewById(R.id.tv_apk_title);
        contactsLayout = (LinearLayout) findViewById(R.id.layout_contacts);
        inviteApkLayout = (LinearLayout) findViewById(R.id.layout_invite_apk);
        
        // The contact panel starts visible and the share panel hidden; onClick keeps the two in
        // opposite states.
        contactsLayout.setVisibility(View.VISIBLE);
        inviteApkLayout.setVisibility(View.GONE);

        contactsAdapter = new ContactAdapter(this, ContactsLoader.PROJECTION, catalogIds);
        contactsList.setAdapter(contactsAdapter);
        // On recreation, initLoader reuses an existing loader with id 0x12 instead of calling
        // onCreateLoader again.
        getSupportLoaderManager().initLoader(0x12, null, this);

        layoutWeixin.setOnClickListener(itemClickListener);
        layoutFriend.setOnClickListener(itemClickListener);
        layoutWeibo.setOnClickListener(itemClickListener);
        layoutQq.setOnClickListener(itemClickListener);
        layoutQzone.setOnClickListener(itemClickListener);
        contactsTitle.setOnClickListener(this);
        apkTitle.setOnClickListener(this);
        clearSearchButton.setOnClickListener(this);
        //滑动导航
        sideBar.setOnLetterChangedListener(new InviteSideBarListener(this));
        //点击事件
        contactsList.setOnItemClickListener(new InviteContactClickListener(this));

    }

    @Override
    public String title() {
        return "邀请好友";
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result is treated as a share only while AppConfig.sharePending is set. Clearing the
        // flag afterwards keeps a later unrelated result from being handled as a share.
        if (AppConfig.sharePending) {
            ActivityResultHelper.getInstance(this).handleResult(requestCode, resultCode, data, "下载该应用，立刻获得免费辅导。秒杀难题，豁然开朗，32个赞！ http://www.studyapp.example/html/download.html");
            AppConfig.sharePending = false;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 点击事件监听
     */
    View.OnClickListener itemClickListener = new InviteShareClickListener(this);

    @Override
    public void onClick(View v) {
        // Either title flips both panels: whichever one is hidden becomes visible and the other
        // becomes GONE.
        if (v == contactsTitle || v == apkTitle) {
            if (contactsLayout.getVisibility() == View.GONE) {
                contactsLayout.setVisibility(View.VISIBLE);
                inviteApkLayout.setVisibility(View.GONE);
            } else {
                contactsLayout.setVisibility(View.GONE);
                inviteApkLayout.setVisibility(View.VISIBLE);
            }
        } else if (v == clearSearchButton) {
            // The clear button only empties the search field.
            searchInput.setText("");
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        ContactsLoader loader = new ContactsLoader(this);
        // prepare is called on the new loader before it is returned to the loader manager.
        loader.prepare();
        return loader;
    }

    @Override
    public void onLoaderReset(Loader loader) {
        // Swapping in null detaches the adapter from the cursor that is being released.
        contactsAdapter.swapCursor(null);
    }
}
