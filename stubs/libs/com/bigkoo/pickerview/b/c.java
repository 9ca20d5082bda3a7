/*
 * Stand-in for Android-PickerView's wheel item listener (com.bigkoo.pickerview, obfuscated here as
 * b.c), which no registry here serves: told the new index of a wheel.
 */
package com.bigkoo.pickerview.b;

public interface c {
    void a(int index);
}
