/*
 * Builds the wallet screen: it inflates the layout, routes the buy, close and help views to one
 * click handler, and adds a two-tab record pager below the coin bar. The pager gets this fragment
 * as its TabFragmentProvider and calls back into createFragment, which creates one record fragment
 * per tab on first request and caches it. Each record fragment keeps a reference back to this
 * fragment. The host activity must be an AudioWalletActivity, because setup and the buy click cast
 * getActivity() to it. The coin count and the visibility of the tips banner are read from
 * UserSession when the view is built, and closing the banner writes that choice back.
 */
package com.calsazo.education;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.education.studyking.R;
import com.calsazo.education.login.UserSession;
import com.calsazo.education.request.DataCallback;
import com.calsazo.education.widget.ConfirmDialog;
import com.calsazo.education.widget.FrameFragment;
import com.calsazo.education.widget.TabFragmentProvider;
import com.calsazo.education.widget.TabPageView;

/**
 * 我的钱包界面
 *
 */
public class AudioWalletFragment extends FrameFragment implements View.OnClickListener, DataCallback, TabFragmentProvider {
	// <editor-fold desc="private fields">
	private TabPageView tabPageView;
	private TextView buyAudioView;
	private ViewGroup container;
	private AudioWalletRecordFragment rechargeFragment;
	private AudioWalletRecordFragment consumeFragment;
	private RelativeLayout coinsBar;
	// </editor-fold>

	// <editor-fold desc="lifecycle">
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

    }

	@Override
	protected final View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
		// Inflated without a parent, so the returned view is the layout's own root. It is kept as
		// container for later lookups such as showCoinCount.
		container = (ViewGroup) inflater.inflate(R.layout.audio_wallet, null);
		coinsBar = (RelativeLayout) container.findViewById(R.id.coins_bar);
		buyAudioView = (TextView) container.findViewById(R.id.tv_buy_audio);
		buyAudioView.setOnClickListener(this);
		tipsLayout = (RelativeLayout) container.findViewById(R.id.rl_tips);
		imvClose = (ImageView) container.findViewById(R.id.imv_close);
		helpView = (ImageView) container.findViewById(R.id.iv_help);
		helpView.setOnClickListener(this);
		// This fragment is passed as the TabFragmentProvider, so the record pages of both tabs
		// come from createFragment.
		tabPageView = new TabPageView(getActivity(),
				"充值记录", "消费记录", this);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The BELOW rule only positions the pager if the inflated root is a RelativeLayout,
		// because the parent reads these params.
		params.addRule(RelativeLayout.BELOW, R.id.coins_bar);
		container.addView(tabPageView.getView(), params);
		((AudioWalletActivity) getActivity()).setRecordFragment(rechargeFragment);
        // Reads the flag that the close click stores through setWalletTipsClosed, so a banner
        // closed once stays hidden the next time this view is built.
        boolean show = UserSession.isWalletTipsVisible(getActivity());
        tipsLayout.setVisibility(show ? View.VISIBLE : View.GONE);
		imvClose.setOnClickListener(this);
		// Must come after the inflate above, because showCoinCount looks its text view up inside
		// container.
		showCoinCount(UserSession.getCoinCount(getActivity()));
		return container;
    }

	@Override
	protected final void initData() {

    }

	@Override
	public final void refreshData() {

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
    public void onDestroy() {
        super.onDestroy();
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_buy_audio:
				((AudioWalletActivity) getActivity()).rightTextViewClick();
				break;
			case R.id.imv_close:
                tipsLayout.setVisibility(View.GONE);
                UserSession.setWalletTipsClosed(getActivity());
				break;
			case R.id.iv_help:
                // Shows an HTML-formatted help prompt with cancel and call buttons. The user's
                // choice goes to a HelpDialogListener that holds this fragment.
                ConfirmDialog dialog = new ConfirmDialog(getActivity(), "<p>如果出现问题，请联系该应用</p>客服: <font color='#0091ff'>400-000-0000</font>",
                        "取消", "拨打", new HelpDialogListener(this), (byte) 0);
                dialog.show();
        }
	}

    @Override
	public final void onSuccess(Object data) {

    }

	// </editor-fold>

	// <editor-fold desc="data callbacks">
	@Override
	public final void onFailure(Object data) {

	}

	/**
	 * Looks the coin view up on every call, so it needs container to be set, which only happens in
	 * createContentView. It can be called again to update the shown count.
	 */
	public final void showCoinCount(int count) {
		((TextView) container.findViewById(R.id.cur_coins)).setText(String.valueOf(count));
	}

	private RelativeLayout tipsLayout;

	private ImageView imvClose, helpView;

	// </editor-fold>

	// <editor-fold desc="TabFragmentProvider implements">
	@Override
	public final Fragment createFragment(boolean first) {
		// true selects the recharge tab and false the consume tab. Each instance is built once and
		// then reused, so repeated calls for the same tab return the same fragment.
		if (first) {
			if (rechargeFragment == null) {
				rechargeFragment = new AudioWalletRecordFragment(true, this);
			}
			return rechargeFragment;
		}
		else {
			if (consumeFragment == null) {
				consumeFragment = new AudioWalletRecordFragment(false, this);
			}
			return consumeFragment;
		}
	}
	// </editor-fold>
}
