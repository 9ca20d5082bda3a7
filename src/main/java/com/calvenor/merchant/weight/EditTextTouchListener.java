/*
 * Lets a scrollable EditText keep the touch gesture for itself inside a scrolling page.
 */
package com.calvenor.merchant.weight;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * Lets a multi-line field scroll its own text inside a scrolling page: while the text can scroll,
 * the page is asked not to take the gesture.
 */
public class EditTextTouchListener implements View.OnTouchListener {

    private final EditText editText;

    public EditTextTouchListener(EditText editText) {
        this.editText = editText;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Either direction counts, so a field scrolled to the bottom still keeps the gesture for
        // scrolling back up.
        boolean canScroll = editText.canScrollVertically(1) || editText.canScrollVertically(-1);
        if (canScroll && v.getParent() != null) {
            int action = event.getActionMasked();
            // The disallow flag is held for DOWN and MOVE and released on UP or CANCEL, so the
            // page regains its gestures afterwards.
            v.getParent().requestDisallowInterceptTouchEvent(
                    action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
        }
        // Returning false leaves the event to the EditText's own handling, so the cursor,
        // selection and scrolling still work.
        return false;
    }
}
