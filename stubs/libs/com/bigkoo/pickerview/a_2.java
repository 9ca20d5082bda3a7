/*
 * Stand-in for Android-PickerView 3.x's OptionsPickerView (com.bigkoo.pickerview) as imported under
 * its obfuscated name a_2, which no registry here serves. Hands on to the OptionsPickerView
 * stand-in beside it.
 */
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;

import java.util.List;

public class a_2 {

    /** OnOptionsSelectListener */
    public interface b {
        void a(int options1, int options2, int options3, View v);
    }

    private final OptionsPickerView picker;

    private a_2(OptionsPickerView picker) {
        this.picker = picker;
    }

    /** setPicker: the second wheel follows the first. */
    public void a(List<String> options1, List<List<String>> options2, List<String> options3) {
        picker.a(options1, options2, options3);
    }

    /** setSelectOptions */
    public void a(int option1, int option2, int option3) {
        picker.a(option1, option2, option3);
    }

    /** show */
    public void e() {
        picker.e();
    }

    /** Builder */
    public static class a {
        private final OptionsPickerView.Builder builder;

        public a(Context context, final b listener) {
            builder = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    listener.a(options1, options2, options3, v);
                }
            });
        }

        public a a(int color) {
            builder.a(color);
            return this;
        }

        public a b(int color) {
            builder.b(color);
            return this;
        }

        public a c(int size) {
            builder.c(size);
            return this;
        }

        public a d(int color) {
            builder.d(color);
            return this;
        }

        public a e(int color) {
            builder.e(color);
            return this;
        }

        public a_2 a() {
            return new a_2(builder.a());
        }
    }
}
