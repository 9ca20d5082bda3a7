/*
 * Builds a bottom Dialog in code: a cancel and confirm bar, a divider line, and a row of three
 * NumberPicker wheels that share the width equally. The Builder holds the colours and text size,
 * and build() creates the views. setPicker must run before show, because each wheel's range and
 * labels come only from fill. setSelectOptions can then position the wheels, and confirm dismisses
 * the dialog and reads the three wheel values, which are indexes into the lists.
 */
package com.calvenor.merchant.weight;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnItemSelectedListener;

import java.util.List;

/**
 * A bottom dialog with up to three wheels. The first two columns are independent lists; each
 * wheel reports its new index while it scrolls, and the confirm button hands all three indexes to
 * the OnOptionSelectListener.
 */
public class LinkedOptionsPicker {

    public interface OnOptionSelectListener {
        void onOptionSelect(int options1, int options2, int options3, View v);
    }

    private final Dialog dialog;
    /**
     * There are always three wheels; a column with no list is hidden rather than removed and still
     * reports the value 0.
     */
    private final NumberPicker[] wheels = new NumberPicker[3];

    private LinkedOptionsPicker(final Builder builder) {
        Context context = builder.context;
        dialog = new Dialog(context);
        // This must come before setContentView, since window features cannot be requested once
        // content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setTextColor(builder.cancelColor);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        final Button submit = new Button(context);
        submit.setText("确定");
        submit.setTextColor(builder.submitColor);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first and the values read after; the wheel views keep
                // their state after dismissal.
                dialog.dismiss();
                if (builder.listener != null) {
                    // The values are list indexes because fill sets each range to 0..size-1, and a
                    // hidden wheel gives 0.
                    builder.listener.onOptionSelect(wheels[0].getValue(), wheels[1].getValue(), wheels[2].getValue(), v);
                }
            }
        });
        // Zero width with weight 1 splits the bar evenly between the two buttons.
        bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(bar);

        View divider = new View(context);
        divider.setBackgroundColor(builder.dividerColor);
        // The divider height is 2 raw pixels, not dp.
        root.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2));

        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < wheels.length; i++) {
            wheels[i] = new NumberPicker(context);
            // Blocking descendant focus keeps NumberPicker's inner text field from taking focus
            // and opening the keyboard when a wheel is tapped.
            wheels[i].setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            // NumberPicker's setTextColor and setTextSize exist only from API 29, so older devices
            // keep the platform's default wheel text.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                wheels[i].setTextColor(builder.textColorCenter);
                // contentTextSize is in sp while setTextSize takes pixels, so it is scaled; 18 at
                // a scaledDensity of 3 gives 54 px.
                wheels[i].setTextSize(builder.contentTextSize * context.getResources().getDisplayMetrics().scaledDensity);
            }
            row.addView(wheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(row);
        dialog.setContentView(root);
    }

    /**
     * Fills the wheels. A null list hides its wheel. The listeners get the new index of the first
     * and second wheel whenever the user moves them.
     */
    public void setPicker(List<String> options1, List<String> options2, List<String> options3,
                          final OnItemSelectedListener options1Listener, final OnItemSelectedListener options2Listener) {
        // All three wheels are refilled on every call, so passing null for a column hides it even
        // if it was shown before.
        fill(wheels[0], options1);
        fill(wheels[1], options2);
        fill(wheels[2], options3);
        // Only the first two wheels get listeners; moving the third reports nothing until confirm.
        wheels[0].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Listeners are optional and null ones are skipped; newVal is the index into that
                // column's list.
                if (options1Listener != null) {
                    options1Listener.onItemSelected(newVal);
                }
            }
        });
        wheels[1].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (options2Listener != null) {
                    options2Listener.onItemSelected(newVal);
                }
            }
        });
    }

    private static void fill(NumberPicker wheel, List<String> items) {
        // An empty list is treated like null: the range collapses to 0..0 and the wheel is hidden.
        if (items == null || items.isEmpty()) {
            wheel.setDisplayedValues(null);
            wheel.setMinValue(0);
            wheel.setMaxValue(0);
            wheel.setVisibility(View.GONE);
            return;
        }
        // Old labels are dropped before the range changes, and new ones are set only once min and
        // max match them, so a longer or shorter list never meets the previous array.
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        // For example, three items give a range of 0 to 2, matching label indexes 0 to 2 exactly.
        wheel.setMaxValue(items.size() - 1);
        wheel.setDisplayedValues(items.toArray(new String[0]));
        // Wrapping is off, so the wheel stops at its ends instead of cycling from the last item
        // back to the first.
        wheel.setWrapSelectorWheel(false);
        wheel.setVisibility(View.VISIBLE);
    }

    /** Moves the wheels without calling the scroll listeners. */
    public void setSelectOptions(int option1, int option2, int option3) {
        int[] values = {option1, option2, option3};
        for (int i = 0; i < wheels.length; i++) {
            // Each requested index is clamped into the wheel's range: 5 on a three-item wheel
            // selects 2, a negative value selects 0, and a hidden wheel stays at 0.
            wheels[i].setValue(Math.max(wheels[i].getMinValue(), Math.min(values[i], wheels[i].getMaxValue())));
        }
    }

    public void show() {
        Window window = dialog.getWindow();
        if (window != null) {
            // Bottom gravity is applied to the window each time, just before the dialog appears.
            window.setGravity(Gravity.BOTTOM);
        }
        dialog.show();
    }

    /**
     * Any setting left alone keeps its default, every setter returns the builder for chaining, and
     * each build() makes a new, independent picker.
     */
    public static class Builder {
        private final Context context;
        private final OnOptionSelectListener listener;
        private int submitColor = 0xFF057DFF;
        private int cancelColor = 0xFF999999;
        private int dividerColor = 0xFFD5D5D5;
        private int textColorCenter = 0xFF2A2A2A;
        /**
         * In sp, and applied only on API 29 and later.
         */
        private int contentTextSize = 18;

        public Builder(Context context, OnOptionSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setSubmitColor(int color) {
            submitColor = color;
            return this;
        }

        public Builder setCancelColor(int color) {
            cancelColor = color;
            return this;
        }

        public Builder setDividerColor(int color) {
            dividerColor = color;
            return this;
        }

        public Builder setTextColorCenter(int color) {
            textColorCenter = color;
            return this;
        }

        public Builder setContentTextSize(int size) {
            contentTextSize = size;
            return this;
        }

        public LinkedOptionsPicker build() {
            return new LinkedOptionsPicker(this);
        }
    }
}
