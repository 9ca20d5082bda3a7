package com.calvenor.merchant.enter.callback;

/**
 * Each tab reports through its own callback whether its form is complete.
 */
public interface ToggleListener {
    void onLegalPersonChecked(boolean checked);

    void onQualificationChecked(boolean checked);
}
