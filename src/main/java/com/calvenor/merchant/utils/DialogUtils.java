/*
 * Wraps CommonDialog.Builder to give the two standard dialog shapes: a two-button confirm with a
 * handler for each side, and a titled notice with one button. Button labels are fixed here, so
 * callers pass only the text and the listeners.
 */
package com.calvenor.merchant.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.calvenor.merchant.weight.CommonDialog;

/**
 * The app's confirm dialogs, built on CommonDialog. The dialogs are returned unshown.
 */
public class DialogUtils {

    /** Right button 确定 runs ok, left button 取消 runs cancel. */
    public static Dialog showConfirmDialog(Context context, String message,
                                           DialogInterface.OnClickListener ok,
                                           DialogInterface.OnClickListener cancel) {
        // The confirm dialog gets no title, only the message, and each handler is bound to the
        // side its label names.
        return new CommonDialog.Builder(context)
                .setMessage(message)
                .setLeftButton("取消", cancel)
                .setRightButton("确定", ok)
                .create();
    }

    /** One button, 我知道了. */
    public static Dialog showSingleButtonDialog(Context context, String title, String message,
                                                DialogInterface.OnClickListener listener) {
        // The one button is set as the right button and built with createSingleButton instead of
        // create.
        return new CommonDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setRightButton("我知道了", listener)
                .createSingleButton();
    }
}
