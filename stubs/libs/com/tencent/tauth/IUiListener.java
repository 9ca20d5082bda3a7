/*
 * Stand-in for the QQ SDK's IUiListener (com.tencent.tauth), which no registry here serves: the
 * answer of a sign-in or API call.
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
