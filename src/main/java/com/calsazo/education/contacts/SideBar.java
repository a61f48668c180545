/*
 * Draws the 27 index letters evenly down the view and turns vertical touches into letter picks.
 * When a touch moves onto a new slot, the listener is told and the linked text view shows that
 * letter. Lifting or cancelling the touch hides the text view and forgets the slot, so touching
 * the same letter again reports it anew.
 */
package com.calsazo.education.contacts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/** A column of the letters A to Z and #; touching one names it to the listener and shows it big in the text view. */
public class SideBar extends View {
    public interface OnLetterChangedListener {
        void onLetterChanged(String letter);
    }

    static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P",
            "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnLetterChangedListener listener;
    private TextView textView;
    /**
     * The index of the slot under the finger, or -1 between touches; further events inside the
     * same slot are not reported again.
     */
    private int chosen = -1;

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(12 * getResources().getDisplayMetrics().density);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public final void setTextView(TextView textView) {
        this.textView = textView;
    }

    public final void setOnLetterChangedListener(OnLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float each = getHeight() / (float) LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            // Each letter's baseline sits at the bottom of its slot. For example, on a view 540
            // pixels high each slot is 20 pixels, so A is drawn at y 20 and # at y 540.
            canvas.drawText(LETTERS[i], getWidth() / 2f, each * (i + 1), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Maps the touch height to a slot and clamps the result, so a finger dragged above or
        // below the view picks A or #.
        int index = Math.min(LETTERS.length - 1, Math.max(0, (int) (event.getY() / getHeight() * LETTERS.length)));
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            chosen = -1;
            if (textView != null) {
                textView.setVisibility(View.INVISIBLE);
            }
        } else if (index != chosen) {
            chosen = index;
            if (listener != null) {
                listener.onLetterChanged(LETTERS[index]);
            }
            if (textView != null) {
                textView.setText(LETTERS[index]);
                textView.setVisibility(View.VISIBLE);
            }
        }
        return true;
    }
}
