/*
 * Static helpers that show error toasts: showServerError shows one fixed server-error string
 * resource, and showError shows the text it is given.
 */
package com.calvenor.merchant.app.toast;

import android.content.Context;

import com.dk.frame.utils.ToastUtils;
import com.calvenor.merchant.R;

/**
 * 类描述：错误
 *
 */
public class ErrorToast {

    public static void showServerError(Context context, int requestCode, String resultCode) {
        // The message is the same string resource whatever requestCode and resultCode are.
        ToastUtils.show(context, context.getString(R.string.life_http_req_err_server));
    }

    /**
     * errorStr is passed to ToastUtils as given, with no fallback text.
     */
    public static void showError(Context context, int requestCode, String errorStr) {
        ToastUtils.show(context, errorStr);
    }

}
