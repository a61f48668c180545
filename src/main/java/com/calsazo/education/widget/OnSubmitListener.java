package com.calsazo.education.widget;

/** Takes an InputView's accepted answer: the text is in its answer field, an uploaded image in result. */
public interface OnSubmitListener {
    void onSubmit();
}
