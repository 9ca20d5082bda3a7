/*
 * Builds a bottom sheet from an inflated layout with two text actions and a cancel row, then pins
 * its window to the bottom edge at full width. Each action row goes through bindAction, which
 * either hides the row or wraps the caller's listener so the dialog is dismissed before that
 * listener runs.
 */
package com.calvenor.merchant.weight;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.calvenor.merchant.R;

/**
 * 底部操作菜单：两个操作和取消。A null text hides its row; any row closes the sheet first.
 */
public class ShopActionDialog extends Dialog {

    public ShopActionDialog(Context context, String firstText, View.OnClickListener firstListener,
                            String secondText, View.OnClickListener secondListener) {
        // The style applies to the dialog window; size and gravity are then set in code below.
        super(context, R.style.BottomDialogStyle);
        View view = View.inflate(context, R.layout.dialog_shop_action, null);
        bindAction((TextView) view.findViewById(R.id.shop_action_first_tv), firstText, firstListener);
        bindAction((TextView) view.findViewById(R.id.shop_action_second_tv), secondText, secondListener);
        view.findViewById(R.id.shop_action_cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);
        // getWindow is read after setContentView. MATCH_PARENT width with BOTTOM gravity spans the
        // screen at its lower edge, and WRAP_CONTENT height fits the rows.
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }

    private void bindAction(TextView row, String text, final View.OnClickListener listener) {
        if (text == null) {
            row.setVisibility(View.GONE);
            return;
        }
        row.setText(text);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss runs before the listener, so the sheet is already closed whatever the
                // listener does, even if it throws. A null listener just closes the sheet.
                dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }
}
