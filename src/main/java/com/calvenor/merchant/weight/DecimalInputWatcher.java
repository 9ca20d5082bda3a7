package com.calvenor.merchant.weight;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Limits an EditText to maxDecimalDigits digits after the point and tidies leading zeros. Each
 * setText call runs this watcher again, and every rewrite produces text that no longer meets the
 * condition that caused it, so the calls stop.
 */
public class DecimalInputWatcher implements TextWatcher {
    private int maxDecimalDigits = 2;
    private EditText editText;

    public DecimalInputWatcher(EditText editText) {
        this.editText = editText;
    }
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // "12.345" has its point at index 2 and 6 - 1 - 2 = 3 digits after it, so it is cut to
        // "12.34" and the cursor moves to the end of the text, which the nested call may have cut
        // further ("05.12" becomes "0").
        if (s.toString().contains(".") && s.length() - 1 - s.toString().indexOf(".") > maxDecimalDigits) {
            s = s.toString().subSequence(0, s.toString().indexOf(".") + maxDecimalDigits + 1);
            editText.setText(s);
            editText.setSelection(editText.getText().length());
        }
        //以"."开始的时候,前面添"0"
        if (s.toString().trim().substring(0).equals(".")) {
            // "." becomes "0." with the cursor placed after the point.
            s = "0" + s;
            editText.setText(s);
            editText.setSelection(2);
        }
        // 首字母为‘0’后面加上任何数字,自动删除'0'
        // 首字母为‘0’，第2个字符如果为'.'后面加上任何数字保留'0',否则删除'0'
        if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
            // A leading 0 followed by anything other than a point cuts the text down to "0" and
            // drops the typed digit, so "05" becomes "0" while "0.5" is kept.
            if (!s.toString().substring(1, 2).equals(".")) {
                editText.setText(s.subSequence(0, 1));
                editText.setSelection(1);
                return;
            }
        }
    }
    @Override
    public void afterTextChanged(Editable s) {
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
}
