/*
 * Stand-in for the QQ SDK's UserInfo (com.tencent.connect), which no registry here serves.
 * get_user_info is an outside service: it answers, on the main thread, as QQ does for a signed-in
 * user who agrees: ret 0 with a nickname and no avatar.
 */
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {

    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(final IUiListener listener) {
        // The answer is built here with no network call, whereas the SDK asks QQ's get_user_info
        // service for the user's real nickname and avatars.
        final JSONObject answer = new JSONObject();
        try {
            answer.put("ret", 0);
            answer.put("msg", "");
            answer.put("nickname", "QQ用户");
            answer.put("figureurl", "");
            answer.put("figureurl_1", "");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (token.getOpenId() == null) {
                    listener.onError(new UiError(100030, "not signed in", null));
                } else {
                    listener.onComplete(answer);
                }
            }
        });
    }
}
