/*
 * Turns a failed request's HTTP status, server error code and server message into user feedback,
 * either as a toast or as an error state on a ProgressLayout. Both methods check in the same
 * order: a non-success HTTP status always wins and shows the network error text, then a code found
 * in the fixed code table, then the server's own message, and finally a generic server-busy text.
 * The code table is filled once in the static block and only read afterwards.
 */
package com.calvenor.merchant.app.http;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.dk.frame.utils.ToastUtils;
import com.dk.frame.widget.ProgressLayout;
import com.calvenor.merchant.R;

import java.util.HashMap;
import java.util.Map;

/**
 * http请求错误处理类，包含不同错误码的处理
 */
public class HttpErrorHandler {

    /**
     * HTTP status treated as success; both methods compare against this value, so any other
     * status, such as 500 or 404, is reported as a network problem.
     */
    public static int successCode = 200;
    /**
     * Local texts keyed by server error code; a code listed here always replaces whatever message
     * the server sent.
     */
    private static Map<Integer, String> errorMessages;

    static {
        errorMessages = new HashMap<Integer, String>();
        errorMessages.put(602, "抱歉,该接口已被停用");
        errorMessages.put(603, "正在拼命加载,请耐心等待");
        errorMessages.put(604, "抱歉,请求失败");
        errorMessages.put(1001, "抱歉,存在无效输入参数");
        errorMessages.put(1002, "抱歉,您已被禁言");
        errorMessages.put(1003, "抱歉,请先登录");
        errorMessages.put(1004, "抱歉,获取验证码次数过于频繁,请稍后再试");
        errorMessages.put(1005, "抱歉,手机图片验证码功能已关闭");
        errorMessages.put(1006, "抱歉,短信发送验证码失败");
        errorMessages.put(1007, "抱歉,无效Token");
        errorMessages.put(1018, "抱歉,验证码错误次数过多，禁止30分钟");
        errorMessages.put(1019, "抱歉,包含敏感词汇");
        errorMessages.put(1020, "抱歉,找回密码失败");
        errorMessages.put(1021, "抱歉,手机号或验证码错误");
        errorMessages.put(1022, "抱歉,绑定帐号失败");
        errorMessages.put(1023, "此帐号已被绑定，请使用其他账号");
        errorMessages.put(1024, "抱歉,交易密码已设置");
        errorMessages.put(1025, "抱歉,交易密码错误");
        errorMessages.put(1026, "抱歉,密码长度不合法");
        errorMessages.put(1027, "抱歉,订单数据不合法");
        errorMessages.put(9001, "抱歉,无对应文件");
        errorMessages.put(9003, "抱歉,不合法文件");
    }

    /**
     * 根据HTTP的status以及服务器返回的code显示相应的Toast
     *
     * @param context  上下文
     * @param status   HTTP的状态码
     * @param code     服务器返回的错误码
     * @param message  服务器返回的message
     * @return code
     */
    public static int showErrorToast(Context context, int status, int code, String message) {
        // Checked before the code table, so status 500 with code 1003 shows the network text, not
        // the login text.
        if (successCode != status) { //如果不是成功的状态码，说明是网络有问题
            ToastUtils.show(context, context.getString(R.string.life_http_req_err_network));
            // Every branch returns the incoming code unchanged; the method only adds the toast.
            return code;
        }
        // Example: status 200 with code 1025 shows the table's trade-password text even when the
        // server also returned a message.
        if (errorMessages.containsKey(code)) { //如果是自定义错误码，显示对应的错误信息
            ToastUtils.show(context, errorMessages.get(code));
            return code;
        } else if (!TextUtils.isEmpty(message)) { //服务器有返回信息，则显示服务器返回的错误信息
            ToastUtils.show(context, message);
            return code;
        } else { //其他均显示Toast提醒服务器繁忙
            ToastUtils.show(context, context.getString(R.string.life_http_req_err_server));
            return code;
        }
    }

    /**
     * 根据HTTP的status以及服务器返回的code显示相应的提示信息
     *
     * @param context    上下文
     * @param ptLayout   ProgressLayout控件
     * @param retryText  重试按钮显示的文字
     * @param status     提示类型，2为服务器异常，3为无数据
     * @param httpStatus HTTP的状态码
     * @param code       服务器返回的错误码
     * @param message    服务器返回的message
     */
    public static void showErrorLayout(Context context, ProgressLayout ptLayout, String retryText, int status, View.OnClickListener listener, int httpStatus, int code, String message) {
        // The status argument only picks the icon: 2 gives the service-error icon, 3 the no-data
        // icon, and any other value keeps this no-network icon.
        int errorIcon = R.mipmap.global_icon_no_network; //默认无网络图标
        switch (status) {
            case 2: //服务器异常
                errorIcon = R.mipmap.global_icon_service_error; //服务器异常图标
                break;
            case 3:
                errorIcon = R.mipmap.global_icon_no_data; //无数据图标
                break;
            default:
                break;
        }

        // A non-success HTTP status shows the network text with the icon chosen above and a retry
        // button, whatever the code or message.
        if (successCode != httpStatus) { //如果非200，说明是网络有问题
            ptLayout.setErrorIcon(errorIcon);
            ptLayout.showError(context.getString(R.string.life_http_req_err_network));
            ptLayout.setRetryButtonClickListener(retryText, listener);
        } else { //如果是200，才准许显示正常的数据
            // In the empty-data case, unlike every other branch, no retry listener is set.
            if (3 == status) {
                //无数据时显示空数据提示
                ptLayout.setErrorIcon(errorIcon);
                ptLayout.showError(context.getString(R.string.life_http_req_empty));
            } else {
                if (errorMessages.containsKey(code)) { //如果是自定义错误码，显示对应的错误信息
                    ptLayout.setErrorIcon(errorIcon);
                    ptLayout.showError(errorMessages.get(code));
                    ptLayout.setRetryButtonClickListener(retryText, listener);
                } else if (!TextUtils.isEmpty(message)) { //服务器有返回信息，则显示服务器返回的错误信息
                    ptLayout.setErrorIcon(errorIcon);
                    // The code is appended here but not in showErrorToast, e.g. message "failed"
                    // with code 2001 shows "failed (2001)".
                    ptLayout.showError(message + " (" + code + ")");
                    ptLayout.setRetryButtonClickListener(retryText, listener);
                } else { //服务器异常提示
                    ptLayout.setErrorIcon(errorIcon);
                    ptLayout.showError(context.getString(R.string.life_http_req_err_server));
                    ptLayout.setRetryButtonClickListener(retryText, listener);
                }
            }
        }
    }
}
