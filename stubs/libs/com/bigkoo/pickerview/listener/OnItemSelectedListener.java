/*
 * Stand-in for Android-PickerView's wheel item listener (com.bigkoo.pickerview.listener), which no
 * registry here serves: told the new index of a wheel.
 */
package com.bigkoo.pickerview.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
