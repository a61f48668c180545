package com.calsazo.education.widget;

/** Takes the text of a text-only InputView (types "5" and "6"). */
public interface OnTextSubmitListener {
    void onTextSubmit(String text);
}
