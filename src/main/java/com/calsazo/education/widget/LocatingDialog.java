/*
 * Builds a dialog with no title from dialog_locating, wires both button views to itself, and
 * starts a location lookup at once by calling refresh from the constructor. refresh shows the
 * waiting text and creates an AppConfigLoader with this dialog as its LocationCallback. The result
 * comes back through onLocationReceived, which saves a non-null location on the application and
 * writes the place into the message. Taps do not close the dialog; the listener decides what each
 * button does.
 */
package com.calsazo.education.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.calsazo.education.EDUApplication;
import com.calsazo.education.location.AppConfigLoader;
import com.calsazo.education.location.LocationCallback;
import com.education.studyking.R;

/**
 * Finds the device's place (kept as the app's location) and says where it is, with two buttons
 * the listener answers: 1 the left one, 2 the right one.
 */
public class LocatingDialog extends Dialog implements View.OnClickListener, LocationCallback {
    public interface OnButtonClickListener {
        void onClick(LocatingDialog dialog, int type);
    }

    private final String locatingText;
    private final OnButtonClickListener listener;
    private final TextView messageView;
    private final TextView leftView;

    public LocatingDialog(Context context, String locatingText, String leftText, String rightText,
            OnButtonClickListener listener) {
        super(context);
        this.locatingText = locatingText;
        this.listener = listener;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_locating);
        messageView = (TextView) findViewById(R.id.locating_message);
        leftView = (TextView) findViewById(R.id.locating_left);
        TextView rightView = (TextView) findViewById(R.id.locating_right);
        leftView.setText(leftText);
        rightView.setText(rightText);
        leftView.setOnClickListener(this);
        rightView.setOnClickListener(this);
        refresh();
    }

    /** Looks for the place again. */
    public final void refresh() {
        messageView.setText(locatingText);
        // The loader is not kept, and the dialog hears of the result only through its callback;
        // each refresh creates a new loader with this dialog as the callback.
        new AppConfigLoader(getContext(), this);
    }

    @Override
    public void onLocationReceived(AMapLocation location) {
        // A null location leaves the stored app location as it was and only changes the message.
        if (location == null) {
            messageView.setText("定位失败，请打开定位开关");
            return;
        }
        EDUApplication.getInstance().setLocation(location);
        // Without an address, the longitude comes first and then the latitude, for example
        // "121.47, 31.23".
        String place = location.getAddress() != null ? location.getAddress() : location.getLongitude() + ", " + location.getLatitude();
        messageView.setText("当前位置：" + place);
    }

    @Override
    public void onClick(View v) {
        // Any view other than the left one reports 2; only the two buttons have this handler.
        listener.onClick(this, v == leftView ? 1 : 2);
    }
}
