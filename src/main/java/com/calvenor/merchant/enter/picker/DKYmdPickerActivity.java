/*
 * Runs a three-wheel date picker on top of BaseActivity. initViews picks a start date, either
 * today or the parsed preset, fills the year and month wheels, then lets updateDays size the day
 * wheel. A shared listener on the year and month wheels calls updateDays again on every change, so
 * the day wheel always matches the month shown. onClick posts the chosen values only for the
 * confirm button, and every click closes the screen.
 */
package com.calvenor.merchant.enter.picker;

import android.view.View;
import android.widget.NumberPicker;

import com.dk.frame.even.EventBusHelper;
import com.calvenor.merchant.R;
import com.calvenor.merchant.app.base.BaseActivity;
import com.calvenor.merchant.enter.picker.bean.DKYmdBean;
import com.calvenor.merchant.enter.picker.bean.DateSelectedEvent;

import java.util.Calendar;

/**
 * Picks a year, month and day. It opens at the "DK_Y_M_D" DKYmdBean when one is given, otherwise
 * at today, and on confirm posts a DateSelectedEvent and closes.
 */
public class DKYmdPickerActivity extends BaseActivity implements View.OnClickListener {

    private NumberPicker yearPicker;
    private NumberPicker monthPicker;
    private NumberPicker dayPicker;

    @Override
    public int getContentLayout() {
        return R.layout.activity_dk_ymd_picker;
    }

    @Override
    public String getTitleText() {
        return "选择日期";
    }

    @Override
    public void initViews(View view) {
        yearPicker = (NumberPicker) findViewById(R.id.dk_ymd_year);
        monthPicker = (NumberPicker) findViewById(R.id.dk_ymd_month);
        dayPicker = (NumberPicker) findViewById(R.id.dk_ymd_day);
        findViewById(R.id.dk_ymd_confirm).setOnClickListener(this);
        findViewById(R.id.dk_ymd_cancel).setOnClickListener(this);

        Calendar today = Calendar.getInstance();
        int year = today.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so March reads as 2 and becomes 3 to match the 1-12 month
        // wheel.
        int month = today.get(Calendar.MONTH) + 1;
        int day = today.get(Calendar.DAY_OF_MONTH);
        DKYmdBean start = (DKYmdBean) getIntent().getSerializableExtra("DK_Y_M_D");
        if (start != null) {
            // Each field is parsed in turn, so leading zeros such as "03" read as 3.
            try {
                year = Integer.parseInt(start.getYear());
                month = Integer.parseInt(start.getMonth());
                day = Integer.parseInt(start.getDay());
            } catch (NumberFormatException ignored) {
                // an unreadable preset opens at today
            }
        }
        yearPicker.setMinValue(1900);
        yearPicker.setMaxValue(2100);
        yearPicker.setValue(year);
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        monthPicker.setValue(month);
        // One listener serves both wheels, re-clamping the current day whenever the month length
        // may change; for example, day 31 in January becomes 28 on moving to February 2023.
        NumberPicker.OnValueChangeListener refreshDays = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDays(dayPicker.getValue());
            }
        };
        yearPicker.setOnValueChangedListener(refreshDays);
        monthPicker.setOnValueChangedListener(refreshDays);
        // The minimum is set here, while updateDays sets the maximum and the value, so it also
        // runs for the first fill.
        dayPicker.setMinValue(1);
        updateDays(day);
    }

    /** Limits the day wheel to the length of the chosen month. */
    private void updateDays(int day) {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the time fields, so only the year, month and day set next feed the
        // month-length query.
        calendar.clear();
        // The wheel's 1-12 month goes back to Calendar's 0-11 with the day fixed at 1; for
        // February 2024 the actual maximum is 29.
        calendar.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
        int max = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        dayPicker.setMaxValue(max);
        // Clamps the wanted day into 1..max, so 31 becomes 30 in April and a preset day of 0
        // becomes 1.
        dayPicker.setValue(Math.max(1, Math.min(day, max)));
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button posts an event; cancel and any other click fall through to
        // finish without one.
        if (v.getId() == R.id.dk_ymd_confirm) {
            EventBusHelper.getInstance().post(new DateSelectedEvent(String.valueOf(yearPicker.getValue()),
                    String.valueOf(monthPicker.getValue()), String.valueOf(dayPicker.getValue())));
        }
        finish();
    }
}
